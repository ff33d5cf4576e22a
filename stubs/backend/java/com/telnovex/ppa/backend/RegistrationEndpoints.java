// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the registration endpoints shared by every program kind (status, filters, credits, coupons), the
// team and team-pool registrations, and the shared way to record a registration.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Seed keys: "registrationStatus" (program → {status, description}), "activeSports",
 * "activeSeasons", "clinicsAgeGroups" (IdNameModelResponse lists), "coupons" (shared: couponId,
 * code, couponName, couponType "percentage" or "amount", couponOffer, events, remaining),
 * "credits" (per user: CreditsResponseModel with its couponId), "registrationTeams" (teams with a
 * code, full flag and teamRatePlans), "teamPools" (FreeAgentPlanResponse), "freeAgentPlans",
 * "freeAgentQuestions"; written: "registrations" (per user) and "programs" (the parent's home).
 */
final class RegistrationEndpoints {
    private final State state;

    RegistrationEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "registration/checkRegistrationStatus/{program}", this::registrationStatus);
        router.add("GET", "registration/activeSports", r -> Reply.ok(state.shared("activeSports")));
        router.add("GET", "registration/activeSeasons", r -> Reply.ok(state.shared("activeSeasons")));
        router.add("GET", "registration/clinicsAgeGroups", r -> Reply.ok(state.shared("clinicsAgeGroups")));
        router.add("GET", "credits/userCredits", r -> Reply.ok(state.listOf("credits", r.userId())));
        router.add("GET", "registration/couponCreditValidation/{code}/{amount}/{event}", r -> validateCoupon(r, null, 0));
        router.add("GET", "registration/couponCreditValidation/{code}/{amount}/{event}/{firstCouponCode}/{firstDiscount}",
                r -> validateCoupon(r, r.param("firstCouponCode"), number(r.param("firstDiscount"))));

        router.add("GET", "registration/validateTeamCode/{team_code}", this::validateTeamCode);
        router.add("GET", "teams/infoForRatePlans/{plan_id}", r -> Reply.ok(rateInfo(team(r.param("plan_id")))));
        router.add("GET", "registration/getTeamRatePlans/{teamId}", this::teamRatePlanIds);
        router.add("POST", "registration/team", this::registerTeam);
        router.add("GET", "teampools", r -> Reply.ok(state.shared("teamPools")));
        router.add("GET", "registration/freeagentsPlans", r -> Reply.ok(state.shared("freeAgentPlans")));
        router.add("GET", "registration/freeAgentQuestions", this::freeAgentQuestions);
        router.add("POST", "registration/teamPools", this::registerFreeAgent);
        router.add("POST", "registration/teampoolTeam", this::registerPoolTeam);
    }

    /**
     * The shared way to record a registration, for every area's registration POST. It needs the
     * card token (body "stripeToken") unless the amount is 0, and, when playerId is not null, one of the caller's players;
     * it uses up the coupons or credits the body names ("couponId", "coupon2Id"), keeps the
     * registration (body "amount", "originalAmount", the token, the items) in the caller's
     * "registrations", and lists each program on the parent's home (GET programs). Programs are
     * items in RegisteredProgramResponse's shape (name, type, program, sport, ...): id, programId,
     * player, playerId and subscriptionStatus are filled in when missing. Returns the record.
     */
    static JsonObject record(State state, Request r, String playerId, List<JsonObject> programs) {
        JsonObject body = r.body();
        String token = text(body, "stripeToken");
        boolean free = body.has("amount") && body.get("amount").getAsDouble() == 0;
        if (!free && (token == null || token.trim().isEmpty())) {
            throw Reply.fail(400, "A card token is required to pay");
        }
        JsonObject player = null;
        if (playerId != null) {
            player = State.find(state.listOf("players", r.userId()), "id", playerId);
            if (player == null) {
                throw Reply.fail(404, "No player with id " + playerId);
            }
        }
        List<String> coupons = new ArrayList<>();
        for (String field : new String[] {"couponId", "coupon2Id"}) {
            String couponId = text(body, field);
            if (couponId != null) {
                coupons.add(useCoupon(state, r, couponId));
            }
        }
        JsonArray registrations = state.listOf("registrations", r.userId());
        JsonObject registration = new JsonObject();
        registration.addProperty("id", registrations.size() + 1);
        registration.addProperty("playerId", playerId);
        registration.add("amount", body.get("amount"));
        registration.add("originalAmount", body.get("originalAmount"));
        registration.addProperty("stripeToken", token);
        JsonArray codes = new JsonArray();
        coupons.forEach(codes::add);
        registration.add("coupons", codes);
        JsonArray items = new JsonArray();
        JsonArray home = state.listOf("programs", r.userId());
        for (JsonObject program : programs) {
            JsonObject listed = program.deepCopy();
            if (!listed.has("programId")) {
                listed.add("programId", listed.get("id"));
            }
            listed.add("id", listed.get("programId"));
            if (player != null) {
                listed.addProperty("player", text(player, "firstName") + " " + text(player, "lastName"));
                listed.addProperty("playerId", playerId);
            }
            if (!listed.has("subscriptionStatus")) {
                listed.addProperty("subscriptionStatus", "paid");
            }
            home.add(listed);
            items.add(listed);
        }
        registration.add("items", items);
        registrations.add(registration);
        return registration;
    }

    /** Takes one use off a coupon, or the credit off the caller's credits; answers its code. */
    private static String useCoupon(State state, Request r, String couponId) {
        JsonObject coupon = State.find(state.shared("coupons"), "couponId", couponId);
        if (coupon != null) {
            int remaining = coupon.get("remaining").getAsInt();
            if (remaining <= 0) {
                throw Reply.fail(400, "Coupon " + text(coupon, "code") + " has been used up");
            }
            coupon.addProperty("remaining", remaining - 1);
            return text(coupon, "code");
        }
        for (Iterator<JsonElement> it = state.listOf("credits", r.userId()).iterator(); it.hasNext(); ) {
            JsonObject credit = it.next().getAsJsonObject();
            if (couponId.equals(text(credit, "couponId"))) {
                it.remove();
                return text(credit, "creditCode");
            }
        }
        throw Reply.fail(400, "No coupon or credit with id " + couponId);
    }

    private Reply registrationStatus(Request r) {
        JsonObject statuses = state.objectOf("registrationStatus", r.param("program"));
        if (statuses == null) {
            return Reply.error(404, "No registration status for " + r.param("program"));
        }
        return Reply.ok(statuses);
    }

    /**
     * ValidCouponResponse for a coupon (shared) or one of the caller's credits, priced on amount
     * (less the first coupon's discount when there is one). An unknown code answers 404; a code
     * used up, for another program kind, or applied twice answers success false with why.
     */
    private Reply validateCoupon(Request r, String firstCode, double firstDiscount) {
        String code = r.param("code");
        String event = r.param("event");
        JsonObject found = State.find(state.shared("coupons"), "code", code);
        String type;
        double offer;
        String name;
        JsonElement couponId;
        if (found != null) {
            if (found.get("remaining").getAsInt() <= 0) {
                return refused("Coupon " + code + " has been used up");
            }
            if (!found.getAsJsonArray("events").toString().contains("\"" + event + "\"")) {
                return refused("Coupon " + code + " is not valid for " + event);
            }
            type = text(found, "couponType");
            offer = found.get("couponOffer").getAsDouble();
            name = text(found, "couponName");
            couponId = found.get("couponId");
        } else {
            found = State.find(state.listOf("credits", r.userId()), "creditCode", code);
            if (found == null) {
                return Reply.error(404, "No coupon or credit with code " + code);
            }
            type = "percentage";
            offer = number(text(found, "percentage"));
            name = text(found, "name");
            couponId = found.get("couponId");
        }
        if (code.equals(firstCode)) {
            return refused("Coupon " + code + " is already applied");
        }
        double original = number(r.param("amount"));
        double base = Math.max(0, original - firstDiscount);
        double discount = Math.min(base, "percentage".equals(type) ? base * offer / 100 : offer);
        JsonObject coupon = new JsonObject();
        coupon.add("couponId", couponId);
        coupon.addProperty("couponType", type);
        coupon.addProperty("couponOffer", (int) offer);
        coupon.addProperty("originalAmount", money(original));
        coupon.addProperty("reducedAmount", money(base - discount));
        coupon.addProperty("discount", money(discount));
        coupon.addProperty("couponName", name);
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.add("coupon", coupon);
        return Reply.ok(body);
    }

    private static Reply refused(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return Reply.ok(body);
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw Reply.fail(400, "Not a number: " + value);
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** ValidateCodeResponse: the team a code names; a full team answers success false. */
    private Reply validateTeamCode(Request r) {
        String code = r.param("team_code");
        JsonObject team = null;
        for (JsonElement element : state.shared("registrationTeams")) {
            if (code.equalsIgnoreCase(text(element.getAsJsonObject(), "code"))) {
                team = element.getAsJsonObject();
            }
        }
        if (team == null) {
            return Reply.error(404, "No team with code " + code);
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", !team.get("full").getAsBoolean());
        JsonObject found = new JsonObject();
        found.add("id", team.get("id"));
        found.add("name", team.get("name"));
        body.add("team", found);
        return Reply.ok(body);
    }

    private JsonObject team(String teamId) {
        JsonObject team = State.find(state.shared("registrationTeams"), "id", teamId);
        if (team == null) {
            throw Reply.fail(404, "No team with id " + teamId);
        }
        return team;
    }

    /** InfoRateModel: the team without its code and capacity. */
    private static JsonObject rateInfo(JsonObject team) {
        JsonObject info = team.deepCopy();
        info.remove("code");
        info.remove("full");
        return info;
    }

    /** TeamRatePlansModel list: the ids of the team's rate plans. */
    private Reply teamRatePlanIds(Request r) {
        JsonArray ids = new JsonArray();
        for (JsonElement plan : team(r.param("teamId")).getAsJsonArray("teamRatePlans")) {
            JsonObject id = new JsonObject();
            id.add("id", plan.getAsJsonObject().get("id"));
            ids.add(id);
        }
        return Reply.ok(ids);
    }

    /** TeamPayModel (premier) or FreeAgentPayModel (development): a player on a team's rate plan. */
    private Reply registerTeam(Request r) {
        JsonObject body = r.body();
        String teamId = text(body, "teamId");
        String planId = text(body, "ratePlanId");
        if (teamId == null || planId == null) {
            return Reply.error(400, "A team and a rate plan are required");
        }
        JsonObject team = team(teamId);
        JsonObject plan = State.find(team.getAsJsonArray("teamRatePlans"), "id", planId);
        if (plan == null) {
            return Reply.error(404, "No rate plan " + planId + " for team " + text(team, "name"));
        }
        if (team.get("full").getAsBoolean()) {
            return Reply.error(400, "Team " + text(team, "name") + " is full");
        }
        JsonObject program = new JsonObject();
        program.add("programId", team.get("id"));
        program.add("name", team.get("name"));
        program.addProperty("type", "Team");
        program.add("program", team.get("leagueName"));
        for (String field : new String[] {"sport", "gender", "ageGroup", "seasonName", "description"}) {
            program.add(field, team.get(field));
        }
        boolean recurring = plan.get("month").getAsInt() > 0;
        program.addProperty("isRecurring", recurring ? 1 : 0);
        program.addProperty("subscriptionStatus", recurring ? "active" : "paid");
        JsonObject registration = record(state, r, text(body, "playerId"), Collections.singletonList(program));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("registrationId", registration.get("id"));
        return Reply.ok(reply);
    }

    private Reply freeAgentQuestions(Request r) {
        JsonObject body = new JsonObject();
        body.add("questions", state.shared("freeAgentQuestions"));
        return Reply.ok(body);
    }

    private JsonObject pool(String poolId) {
        JsonObject pool = State.find(state.shared("teamPools"), "id", poolId);
        if (pool == null) {
            throw Reply.fail(404, "No team pool with id " + poolId);
        }
        return pool;
    }

    private static JsonObject poolProgram(JsonObject pool, String name) {
        JsonObject program = new JsonObject();
        program.add("programId", pool.get("id"));
        program.addProperty("name", name);
        program.addProperty("type", "TeamPool");
        program.addProperty("program", "League");
        program.add("sport", pool.get("sport"));
        program.add("gender", pool.get("gender"));
        program.add("ageGroup", pool.get("ageGroup"));
        program.add("seasonName", pool.get("season"));
        program.add("description", pool.get("registrationDetails"));
        program.addProperty("isRecurring", 0);
        return program;
    }

    /** FreeAgentPayModel: a player as a free agent in each pool of teamPools, with the answers. */
    private Reply registerFreeAgent(Request r) {
        JsonObject body = r.body();
        JsonArray pools = body.getAsJsonArray("teamPools");
        if (pools == null || pools.size() == 0) {
            return Reply.error(400, "Choose at least one team pool");
        }
        List<JsonObject> programs = new ArrayList<>();
        for (JsonElement id : pools) {
            JsonObject pool = pool(id.getAsString());
            programs.add(poolProgram(pool, text(pool, "name") + " (free agent)"));
        }
        JsonObject registration = record(state, r, text(body, "playerId"), programs);
        JsonArray answers = new JsonArray();
        for (int i = 0; i < 6; i++) {
            if (text(body, "answer" + i) != null) {
                answers.add(text(body, "answer" + i));
            }
        }
        registration.add("answers", answers);
        return Reply.success("Registered as a free agent");
    }

    /**
     * RegisterTeamModel: a new team formed in a pool (teampoolTeamInfo: its name, code and answers);
     * the team joins the pool's list, and the player its roster.
     */
    private Reply registerPoolTeam(Request r) {
        JsonObject body = r.body();
        JsonObject info = body.getAsJsonObject("teampoolTeamInfo");
        JsonArray pools = body.getAsJsonArray("teamPools");
        if (info == null || pools == null || pools.size() == 0) {
            return Reply.error(400, "A team pool and the team's details are required");
        }
        String teamName = text(info, "teamName");
        if (teamName == null || teamName.trim().isEmpty()) {
            return Reply.error(400, "The team needs a name");
        }
        JsonObject pool = pool(pools.get(0).getAsString());
        JsonObject registration = record(state, r, text(body, "playerId"),
                Collections.singletonList(poolProgram(pool, teamName + " (" + text(pool, "name") + ")")));
        registration.add("team", info);
        if (!pool.has("teams")) {
            pool.add("teams", new JsonArray());
        }
        pool.getAsJsonArray("teams").add(info);
        return Reply.success("Team " + teamName + " registered; its code is " + text(info, "teamCode"));
    }
}
