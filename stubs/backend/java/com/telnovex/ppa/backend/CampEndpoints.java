// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the registration endpoints for camps, clinics, free clinics, tots, events, class requests and
// the camp health form.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Camps, clinics (tots clinics among them) and events are shared lists of the seed; what a parent
 * registers is kept in the per-user "registrations" collection and shown on the parent's home
 * through "programs". Camp and clinic places and event tickets are limited by each item's
 * capacity, counted from the registrations of every user.
 */
final class CampEndpoints {
    private static final String[] REQUEST_FIELDS = {
        "classFocus", "numberOfPlayers", "startDate", "playerAges", "gender", "name", "email", "cell"
    };

    private final State state;

    CampEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "registration/campsPlans", r -> Reply.ok(state.shared("campsPlans")));
        router.add("GET", "registration/clinicsPlans", r -> Reply.ok(state.shared("clinicsPlans")));
        router.add("GET", "registration/campTypes", r -> Reply.ok(state.shared("campTypes")));
        router.add("GET", "camps", r -> Reply.ok(withPlacesLeft("camps", "camp")));
        router.add("GET", "clinics", r -> Reply.ok(withPlacesLeft("clinics", "clinic")));
        router.add("GET", "registration/schoolPrograms/preK", r -> Reply.ok(state.shared("totsOptions")));
        router.add("GET", "events", r -> Reply.ok(events()));
        router.add("POST", "registration/camps", r -> registerPrograms(r, "camps", "camp", "Camp"));
        router.add("POST", "registration/clinics", r -> registerPrograms(r, "clinics", "clinic", "Clinic"));
        router.add("POST", "registration/freeclinics", this::claimFreeClinic);
        router.add("POST", "registration/events", this::registerEvents);
        router.add("POST", "parentrequest/create", this::parentRequest);
        router.add("POST", "campwaiver/saveQuestions", this::saveHealthForm);
    }

    /** The items of a shared list that still have a place left. */
    private JsonArray withPlacesLeft(String list, String kind) {
        JsonArray open = new JsonArray();
        for (JsonElement element : state.shared(list)) {
            JsonObject item = element.getAsJsonObject();
            if (placesTaken(kind, text(item, "id")) < item.get("capacity").getAsInt()) {
                open.add(item);
            }
        }
        return open;
    }

    /** EventResponse list: each event with the tickets still to be had. */
    private JsonArray events() {
        JsonArray events = new JsonArray();
        for (JsonElement element : state.shared("events")) {
            JsonObject event = element.getAsJsonObject().deepCopy();
            event.addProperty("remaining", event.get("capacity").getAsInt() - placesTaken("event", text(event, "name")));
            events.add(event);
        }
        return events;
    }

    /** Places (or tickets) of one camp, clinic or event taken by the registrations of all users. */
    private int placesTaken(String kind, String id) {
        int taken = 0;
        for (JsonElement owner : state.allOf("registrations")) {
            for (JsonElement element : owner.getAsJsonArray()) {
                JsonObject registration = element.getAsJsonObject();
                if (kind.equals(text(registration, "kind")) && id.equals(text(registration, "item"))) {
                    taken += registration.has("quantity") ? registration.get("quantity").getAsInt() : 1;
                }
            }
        }
        return taken;
    }

    /**
     * CampPayModel or ClinicPayModel: one of the caller's players, the ids of the camps or
     * clinics, the amount after the cart's discount, coupons and credits, and the card token.
     */
    private Reply registerPrograms(Request r, String list, String kind, String type) {
        JsonObject player = callerPlayer(r, r.bodyString("playerId"));
        JsonArray ids = r.body().has(list) && r.body().get(list).isJsonArray() ? r.body().getAsJsonArray(list) : new JsonArray();
        if (ids.size() == 0) {
            return Reply.error(400, "Choose at least one " + kind);
        }
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonElement id : ids) {
            JsonObject item = State.find(state.shared(list), "id", id.getAsString());
            if (item == null) {
                return Reply.error(404, "No " + kind + " with id " + id.getAsString());
            }
            if (isRegistered(r.userId(), kind, text(item, "id"), text(player, "id"))) {
                return Reply.error(409, fullName(player) + " is already registered for " + text(item, "name"));
            }
            if (placesTaken(kind, text(item, "id")) >= item.get("capacity").getAsInt()) {
                return Reply.error(409, text(item, "name") + " is full");
            }
            items.add(item);
            total += item.get("price").getAsInt();
        }
        double amount = checkPayment(r, total);
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject registration = record(r, kind, text(item, "id"), player, amount * item.get("price").getAsInt() / total);
            registration.add("couponId", r.body().get("couponId"));
            registration.add("coupon2Id", r.body().get("coupon2Id"));
            addProgram(r.userId(), item, type, player, null);
        }
        return Reply.success("Registered " + fullName(player) + " for " + items.size() + " " + kind + (items.size() > 1 ? "s" : ""));
    }

    /** FreeClinicModel: a player of the caller's claims one clinic, once per team it played on. */
    private Reply claimFreeClinic(Request r) {
        JsonObject player = callerPlayer(r, r.bodyString("playerId"));
        String teamId = r.bodyString("teamId");
        JsonObject team = null;
        for (JsonElement element : state.listOf("programs", r.userId())) {
            JsonObject program = element.getAsJsonObject();
            if ("Team".equals(text(program, "type")) && String.valueOf(teamId).equals(text(program, "programId"))
                    && text(player, "id").equals(text(program, "playerId"))) {
                team = program;
            }
        }
        if (team == null) {
            return Reply.error(403, fullName(player) + " has no team registration that offers a free clinic");
        }
        JsonObject clinic = State.find(state.shared("clinics"), "id", String.valueOf(r.bodyString("clinicId")));
        if (clinic == null) {
            return Reply.error(404, "No clinic with id " + r.bodyString("clinicId"));
        }
        for (JsonElement element : state.listOf("registrations", r.userId())) {
            JsonObject registration = element.getAsJsonObject();
            if ("freeClinic".equals(text(registration, "offer")) && text(player, "id").equals(text(registration, "playerId"))
                    && teamId.equals(text(registration, "teamId"))) {
                JsonObject body = new JsonObject();
                body.addProperty("status", "false");
                body.addProperty("message", fullName(player) + " already claimed the free clinic of " + text(team, "name"));
                return Reply.ok(body);
            }
        }
        JsonObject registration = record(r, "clinic", text(clinic, "id"), player, 0);
        registration.addProperty("offer", "freeClinic");
        registration.addProperty("teamId", teamId);
        addProgram(r.userId(), clinic, "Clinic", player, null);
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("message", fullName(player) + " is registered for " + text(clinic, "name"));
        return Reply.ok(body);
    }

    /** EventPayModel: event names with the tickets wanted of each, for the caller (no player). */
    private Reply registerEvents(Request r) {
        JsonArray names = r.body().has("events") && r.body().get("events").isJsonArray() ? r.body().getAsJsonArray("events") : new JsonArray();
        JsonArray quantities = r.body().has("quantities") && r.body().get("quantities").isJsonArray() ? r.body().getAsJsonArray("quantities") : new JsonArray();
        if (names.size() == 0 || names.size() != quantities.size()) {
            return Reply.error(400, "Choose the events and the tickets of each");
        }
        int total = 0;
        JsonArray events = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject event = State.find(state.shared("events"), "name", names.get(i).getAsString());
            int tickets = quantities.get(i).getAsInt();
            if (event == null) {
                return Reply.error(404, "No event named " + names.get(i).getAsString());
            }
            int left = event.get("capacity").getAsInt() - placesTaken("event", text(event, "name"));
            if (tickets < 1 || tickets > left) {
                return Reply.error(409, "Only " + left + " tickets are left for " + text(event, "name"));
            }
            events.add(event);
            total += tickets * Integer.parseInt(text(event, "price"));
        }
        double amount = checkPayment(r, total);
        for (int i = 0; i < events.size(); i++) {
            JsonObject event = events.get(i).getAsJsonObject();
            int tickets = quantities.get(i).getAsInt();
            JsonObject registration = record(r, "event", text(event, "name"), null, amount * tickets * Integer.parseInt(text(event, "price")) / total);
            registration.addProperty("quantity", tickets);
            addProgram(r.userId(), event, "Event", null, tickets);
        }
        return Reply.success("Bought tickets for " + events.size() + " event" + (events.size() > 1 ? "s" : ""));
    }

    /** ParenRequestModel: a request to start a class, every field filled. */
    private Reply parentRequest(Request r) {
        for (String field : REQUEST_FIELDS) {
            String value = r.bodyString(field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.error(400, "The field " + field + " is required");
            }
        }
        if (!r.userId().equals(r.bodyString("userId"))) {
            return Reply.error(403, "A class request is sent for your own account only");
        }
        JsonObject request = r.body().deepCopy();
        request.addProperty("status", "New");
        state.listOf("parentRequests", r.userId()).add(request);
        return Reply.success("Thank you! We will contact you about the " + r.bodyString("classFocus") + " class");
    }

    /**
     * PlayerHealthFormBody: the answers of one of the caller's players, kept as the player's
     * form (PlayerHealthFormAnswers: "answers" and "playerId") in the per-player "healthForms".
     */
    private Reply saveHealthForm(Request r) {
        JsonObject player = callerPlayer(r, r.bodyString("playerId"));
        JsonElement answers = r.body().get("formAnswers");
        if (answers == null || !answers.isJsonObject()) {
            return Reply.error(400, "The form answers are required");
        }
        JsonObject form = new JsonObject();
        form.add("answers", answers);
        form.addProperty("playerId", player.get("id").getAsInt());
        state.putObject("healthForms", text(player, "id"), form);
        return Reply.success("Health form saved for " + fullName(player));
    }

    /** The card token must be there, and the amount between 0 and the total of the items. */
    private double checkPayment(Request r, int total) {
        String token = r.bodyString("stripeToken");
        if (token == null || token.isEmpty()) {
            throw Reply.fail(402, "The payment has no card token");
        }
        String amount = r.bodyString("amount");
        if (amount == null) {
            throw Reply.fail(400, "The amount is required");
        }
        double value = Double.parseDouble(amount);
        if (value < 0 || value > total) {
            throw Reply.fail(400, "The amount " + amount + " does not fit the total of " + total);
        }
        return value;
    }

    private JsonObject record(Request r, String kind, String item, JsonObject player, double amount) {
        JsonObject registration = new JsonObject();
        registration.addProperty("kind", kind);
        registration.addProperty("item", item);
        registration.addProperty("playerId", player == null ? null : text(player, "id"));
        registration.addProperty("amount", Math.round(amount * 100) / 100.0);
        registration.addProperty("stripeToken", r.bodyString("stripeToken"));
        state.listOf("registrations", r.userId()).add(registration);
        return registration;
    }

    /** RegisteredProgramResponse on the parent's home. */
    private void addProgram(String userId, JsonObject item, String type, JsonObject player, Integer tickets) {
        JsonObject program = new JsonObject();
        int id = item.get("id").getAsInt();
        program.addProperty("id", id);
        program.addProperty("programId", id);
        program.addProperty("name", text(item, "name"));
        program.addProperty("type", type);
        program.addProperty("program", item.has("program") ? text(item, "program") : type);
        program.addProperty("player", player == null ? null : fullName(player));
        program.addProperty("playerId", player == null ? null : text(player, "id"));
        program.addProperty("seasonName", text(item, "season"));
        program.addProperty("sport", text(item, "sport"));
        program.addProperty("description", text(item, "description"));
        program.addProperty("subscriptionStatus", "paid");
        program.addProperty("isRecurring", 0);
        program.addProperty("numberOfTickets", tickets);
        program.addProperty("isManager", false);
        state.listOf("programs", userId).add(program);
    }

    private boolean isRegistered(String userId, String kind, String item, String playerId) {
        for (JsonElement element : state.listOf("registrations", userId)) {
            JsonObject registration = element.getAsJsonObject();
            if (kind.equals(text(registration, "kind")) && item.equals(text(registration, "item"))
                    && playerId.equals(text(registration, "playerId"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject callerPlayer(Request r, String playerId) {
        JsonObject player = playerId == null ? null : State.find(state.listOf("players", r.userId()), "id", playerId);
        if (player == null) {
            throw Reply.fail(404, "No player of yours with id " + playerId);
        }
        return player;
    }

    private static String fullName(JsonObject player) {
        return text(player, "firstName") + " " + text(player, "lastName");
    }
}
