// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the coach tools' endpoints (coverage, scores, coverage requests, pay and player feedback).
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Coach tools. Coverage records ("coverageRecords", per coach) give the coverage score and
 * leaderboard; "retentionRecords" and "campRecords" the other scores; "coverageRequests" (shared)
 * name schedule items of their poster's programs (coachId -1: an admin's, under "Admin:-1"), and a
 * claim copies the item into the claimer's "Coverage:coachId" schedule and logs the coverage for
 * both coaches. Points, pay and leaderboards are computed at each read.
 */
final class CoachEndpoints {
    private static final int POINTS_GIVEN = 2;
    private static final int POINTS_RECEIVED = -1;
    private static final int POINTS_COACHING = 1;
    private final State state;
    private final ProgramEndpoints programs;

    CoachEndpoints(State state) {
        this.state = state;
        this.programs = new ProgramEndpoints(state);
        long now = System.currentTimeMillis();
        for (JsonElement element : state.shared("coverageRequests")) {
            JsonObject request = element.getAsJsonObject();
            if (!request.has("postedAt")) {
                request.addProperty("postedAt", now);
            }
            if (request.has("claimedBy") && !request.has("claimedAt")) {
                request.addProperty("claimedAt", now);
            }
        }
    }

    void register(Router router) {
        router.add("GET", "coaches", this::coaches);
        router.add("GET", "schedule/coach/{coachId}", r -> Reply.ok(programs.coachSchedule(coach(r.param("coachId")), false)));

        router.add("POST", "scores/addCoaching", this::addCoaching);
        router.add("GET", "scores/coverageLeaderboard", r -> Reply.ok(leaderboard("coverage")));
        router.add("GET", "scores/retentionRecord", r -> Reply.ok(record("retentionRecords", r.userId(), "retained", "lost")));
        router.add("GET", "scores/retentionLeaderboard", r -> Reply.ok(leaderboard("retention")));
        router.add("GET", "scores/campRecord", r -> Reply.ok(record("campRecords", r.userId(), "inCamps", "notInCamps")));
        router.add("GET", "scores/campLeaderboard", r -> Reply.ok(leaderboard("campScore")));

        router.add("GET", "coveragerequest/availableRequests", this::availableRequests);
        router.add("POST", "coveragerequest/create", this::createRequest);
        router.add("POST", "coveragerequest/claimRequest", r -> claim(r, false));
        router.add("POST", "coveragerequest/claimAdminRequest", r -> claim(r, true));
        router.add("DELETE", "coveragerequest/deleteCoverageRequest/{requestId}", this::deleteRequest);
        router.add("GET", "coveragerequest/coachMonthlyCoverageBreakdown/{coachId}",
                r -> Reply.ok(monthlyBreakdown(coach(r.param("coachId")))));
        router.add("GET", "coveragerequest/coveragePayout/{coachId}",
                r -> Reply.ok(payout(coach(r.param("coachId")))));

        router.add("GET", "coaches/scoreDefinitionBySeason/-1", r -> Reply.ok(state.objectOf("scoreDefinition", "-1")));
        router.add("GET", "compensation/currentCoachCompensationBreakdown/{coachId}",
                r -> Reply.ok(currentMonthPay(coach(r.param("coachId")))));
        router.add("GET", "compensation/coachCompensationBreakDownByMonths/{coachId}", this::payByMonths);
        router.add("GET", "coachbonus/coachBonus/{coachId}", r -> Reply.ok(state.listOf("coachBonus", coach(r.param("coachId")))));

        router.add("POST", "feedback/playerFeedback", this::playerFeedback);
    }

    // ---- coaches and coverage log ----

    /** AllCoachesResponse of every coach but the caller. */
    private Reply coaches(Request r) {
        JsonArray body = new JsonArray();
        for (JsonObject coach : allCoaches(state)) {
            if (!text(coach, "id").equals(r.userId())) {
                JsonObject item = new JsonObject();
                item.add("id", coach.get("id"));
                item.add("name", coach.get("name"));
                item.add("phone", coach.get("cell"));
                item.add("email", coach.get("email"));
                body.add(item);
            }
        }
        return Reply.ok(body);
    }

    /** CoverageModel body: a coverage of another coach's session, or a coaching session. */
    private Reply addCoaching(Request r) {
        requireCoachCaller(r);
        JsonObject body = r.body();
        String type = text(body, "type");
        String date = text(body, "date");
        String start = text(body, "startTime");
        String end = text(body, "endTime");
        String location = text(body, "location");
        String description = text(body, "description");
        if (blank(date) || blank(start) || blank(end) || blank(location) || blank(description)) {
            return Reply.error(400, "Date, start and end time, location and description are required");
        }
        if (!"coverage".equals(type) && !"coaching".equals(type)) {
            return Reply.error(400, "Please select coverage type!");
        }
        double hours;
        try {
            new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            SimpleDateFormat time = new SimpleDateFormat("hh:mm aa", Locale.US);
            hours = (time.parse(end).getTime() - time.parse(start).getTime()) / 3600000.0;
        } catch (ParseException e) {
            return Reply.error(400, "Dates are yyyy-MM-dd and times hh:mm AM/PM");
        }
        if (hours <= 0) {
            return Reply.error(400, "The end time must be after the start time");
        }
        JsonObject covered = null;
        if ("coverage".equals(type)) {
            String coveredId = text(body, "coveringCoachId");
            covered = coveredId == null ? null : state.userById(coveredId);
            if (covered == null || !"coach".equals(text(covered, "type"))) {
                return Reply.error(404, "No coach with id " + coveredId);
            }
            if (coveredId.equals(r.userId())) {
                return Reply.error(400, "You can't cover your own session");
            }
        }
        String id = String.valueOf(nextId("coverageRecords", "coverageId"));
        JsonObject given = coverageRecord(id, date, start, location, description, hours);
        if (covered == null) {
            given.addProperty("type", "Coaching Session");
            given.addProperty("points", signed(POINTS_COACHING));
        } else {
            given.addProperty("type", "Coverage Given");
            given.addProperty("points", signed(POINTS_GIVEN));
            given.addProperty("reason", text(body, "coveringReason"));
            JsonObject received = coverageRecord(id + "r", date, start, location,
                    text(r.user(), "name") + " covered your session: " + description, hours);
            received.addProperty("type", "Coverage Received");
            received.addProperty("points", signed(POINTS_RECEIVED));
            received.addProperty("canDelete", false);
            prepend(state.listOf("coverageRecords", text(covered, "id")), received);
            given.addProperty("pairId", id + "r");
            given.addProperty("pairCoachId", text(covered, "id"));
        }
        prepend(state.listOf("coverageRecords", r.userId()), given);
        return Reply.success("Coverage recorded");
    }

    private static JsonObject coverageRecord(String id, String date, String time, String location, String description, double hours) {
        JsonObject record = new JsonObject();
        record.addProperty("coverageId", id);
        record.addProperty("date", date);
        record.addProperty("time", time);
        record.addProperty("canDelete", true);
        record.addProperty("location", location);
        record.addProperty("description", description);
        record.addProperty("hours", hours);
        return record;
    }

    /** Deleting a logged coverage also removes the covered coach's record of it. */
    static void removePaired(State state, JsonObject record) {
        String pairId = text(record, "pairId");
        if (pairId != null) {
            JsonArray other = state.listOf("coverageRecords", text(record, "pairCoachId"));
            other.remove(State.find(other, "coverageId", pairId));
        }
    }

    // ---- scores ----

    /** The caller's ScoreModel list, its figures computed from the coach's records. */
    static JsonArray scores(State state, String coachId) {
        JsonArray body = new JsonArray();
        for (JsonElement element : state.listOf("scores", coachId)) {
            JsonObject score = element.getAsJsonObject().deepCopy();
            String type = text(score, "type");
            if ("Coverage Score".equals(type)) {
                int given = 0;
                double hours = 0;
                for (JsonElement record : state.listOf("coverageRecords", coachId)) {
                    if ("Coverage Given".equals(text(record.getAsJsonObject(), "type"))) {
                        given++;
                        hours += record.getAsJsonObject().get("hours").getAsDouble();
                    }
                }
                score.addProperty("coverage", given);
                score.addProperty("hours", number(hours));
                score.addProperty("score", signed(coveragePoints(state, coachId)));
            } else if ("Retention Score".equals(type)) {
                fillShare(score, state.objectOf("retentionRecords", coachId), "retained", "lost");
            } else if ("Camp Score".equals(type)) {
                fillShare(score, state.objectOf("campRecords", coachId), "inCamps", "notInCamps");
            }
            body.add(score);
        }
        return body;
    }

    private static void fillShare(JsonObject score, JsonObject record, String in, String out) {
        int yes = record.getAsJsonArray(in).size();
        int no = record.getAsJsonArray(out).size();
        score.addProperty(in, yes);
        score.addProperty(out, no);
        score.addProperty("score", percent(yes, no) + "%");
    }

    private static int percent(int yes, int no) {
        return yes + no == 0 ? 0 : Math.round(100f * yes / (yes + no));
    }

    static int coveragePoints(State state, String coachId) {
        int points = 0;
        for (JsonElement record : state.listOf("coverageRecords", coachId)) {
            points += Integer.parseInt(text(record.getAsJsonObject(), "points"));
        }
        return points;
    }

    private JsonObject record(String collection, String coachId, String in, String out) {
        JsonObject record = state.objectOf(collection, coachId);
        if (record == null) {
            record = new JsonObject();
            record.add(in, new JsonArray());
            record.add(out, new JsonArray());
        }
        return record;
    }

    /** Every coach, best first, by coverage points, retention share or camp share. */
    private JsonArray leaderboard(String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject coach : allCoaches(state)) {
            String id = text(coach, "id");
            JsonObject row = new JsonObject();
            row.add("name", coach.get("name"));
            int value;
            if ("coverage".equals(field)) {
                value = coveragePoints(state, id);
                row.addProperty(field, signed(value));
            } else {
                JsonObject record = "retention".equals(field) ? record("retentionRecords", id, "retained", "lost")
                        : record("campRecords", id, "inCamps", "notInCamps");
                JsonArray in = record.getAsJsonArray("retention".equals(field) ? "retained" : "inCamps");
                JsonArray out = record.getAsJsonArray("retention".equals(field) ? "lost" : "notInCamps");
                value = percent(in.size(), out.size());
                row.addProperty(field, value + "%");
            }
            row.addProperty("value", value);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject row) -> row.get("value").getAsInt()).reversed());
        JsonArray body = new JsonArray();
        for (JsonObject row : rows) {
            row.remove("value");
            body.add(row);
        }
        return body;
    }

    // ---- coverage requests ----

    private Reply availableRequests(Request r) {
        requireCoachCaller(r);
        JsonArray body = new JsonArray();
        for (JsonElement element : state.shared("coverageRequests")) {
            JsonObject request = element.getAsJsonObject();
            if ("open".equals(text(request, "status"))) {
                body.add(openRequest(request));
            }
        }
        return Reply.ok(body);
    }

    /** OpenRequestsModel: the request, with its session's time, place and program. */
    private JsonObject openRequest(JsonObject request) {
        JsonObject session = session(request);
        JsonObject poster = state.userById(text(request, "coachId"));
        long start = session.get("start").getAsLong();
        long end = session.get("end").getAsLong();
        long minutes = (end - start) / 60000;
        JsonObject body = new JsonObject();
        body.add("requestId", request.get("requestId"));
        body.add("coachId", request.get("coachId"));
        body.addProperty("coachRequested", poster == null ? "PPA Admin" : text(poster, "name"));
        body.addProperty("coachRequestedCell", poster == null ? "" : text(poster, "cell"));
        body.add("summary", session.get("summary"));
        body.add("description", request.get("description"));
        body.add("programInfo", session.get("programName"));
        body.addProperty("sport", sport(session.get("programId").getAsInt()));
        body.add("location", session.get("location"));
        body.addProperty("dateOfSession", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(start)));
        body.addProperty("start", start);
        body.addProperty("end", end);
        body.addProperty("sessionHours", minutes / 60);
        body.addProperty("sessionMinutes", minutes % 60);
        body.add("amount", request.get("amount"));
        return body;
    }

    /** The sport of a program some coach runs, or null. */
    private String sport(int programId) {
        for (JsonObject coach : allCoaches(state)) {
            JsonObject program = State.find(state.listOf("coachPrograms", text(coach, "id")), "id", String.valueOf(programId));
            if (program != null && program.get("sport").isJsonArray() && program.getAsJsonArray("sport").size() > 0) {
                return program.getAsJsonArray("sport").get(0).getAsString();
            }
        }
        return null;
    }

    /** The schedule item the request names. */
    private JsonObject session(JsonObject request) {
        for (Map.Entry<String, JsonElement> list : state.collectionOf("schedule").entrySet()) {
            for (JsonElement element : list.getValue().getAsJsonArray()) {
                JsonObject session = element.getAsJsonObject();
                if (same(session, request)) {
                    return session;
                }
            }
        }
        throw Reply.fail(404, "No session " + text(request, "ppaEventId") + " in the schedule");
    }

    private static boolean same(JsonObject session, JsonObject request) {
        return text(session, "ppaEventId").equals(text(request, "ppaEventId"))
                && text(session, "assignmentId").equals(text(request, "assignmentId"));
    }

    /**
     * Body: coachId, selectedSchedules [{id, assignmentId}], reason ("personal" or "ppa") and
     * requestDescription {eventId: text}. Each session picked becomes one open request.
     */
    private Reply createRequest(Request r) {
        requireCoachCaller(r);
        JsonObject body = r.body();
        JsonArray selected = body.has("selectedSchedules") && body.get("selectedSchedules").isJsonArray()
                ? body.getAsJsonArray("selectedSchedules") : new JsonArray();
        if (selected.size() == 0) {
            return Reply.error(400, "Please select the sessions you'd like to post for coverage.");
        }
        String reason = text(body, "reason");
        if (!"personal".equals(reason) && !"ppa".equals(reason)) {
            return Reply.error(400, "Please select the reason for coverage.");
        }
        JsonObject descriptions = body.has("requestDescription") && body.get("requestDescription").isJsonObject()
                ? body.getAsJsonObject("requestDescription") : new JsonObject();
        List<JsonObject> requests = new ArrayList<>();
        int nextId = nextRequestId();
        for (JsonElement element : selected) {
            JsonObject pick = element.getAsJsonObject();
            JsonObject request = new JsonObject();
            request.addProperty("requestId", nextId++);
            request.addProperty("coachId", Integer.parseInt(r.userId()));
            request.add("ppaEventId", pick.get("id"));
            request.add("assignmentId", pick.get("assignmentId"));
            boolean own = false;
            for (JsonElement item : programs.coachSchedule(r.userId(), false)) {
                own |= same(item.getAsJsonObject(), request);
            }
            if (!own) {
                return Reply.error(404, "Session " + text(request, "ppaEventId") + " is not in your schedule");
            }
            JsonObject session = session(request);
            if (session.get("start").getAsLong() <= System.currentTimeMillis()) {
                return Reply.error(400, text(session, "programName") + " - " + text(session, "summary") + " has already started");
            }
            for (JsonElement other : state.shared("coverageRequests")) {
                JsonObject posted = other.getAsJsonObject();
                if (!"deleted".equals(text(posted, "status")) && text(posted, "coachId").equals(r.userId())
                        && text(posted, "assignmentId").equals(text(request, "assignmentId"))) {
                    return Reply.error(409, text(session, "programName") + " - " + text(session, "summary") + " is already posted for coverage");
                }
            }
            String description = text(descriptions, text(request, "ppaEventId"));
            request.addProperty("reason", reason);
            request.addProperty("description", description == null ? "" : description);
            request.addProperty("status", "open");
            request.addProperty("amount", 0);
            request.addProperty("postedAt", System.currentTimeMillis());
            requests.add(request);
        }
        for (JsonObject request : requests) {
            state.shared("coverageRequests").add(request);
        }
        return Reply.success(requests.size() == 1 ? "Your session was posted for coverage" : "Your sessions were posted for coverage");
    }

    /** Body: requestId and coachId (the caller). */
    private Reply claim(Request r, boolean admin) {
        requireCoachCaller(r);
        JsonObject request = request(text(r.body(), "requestId"));
        String claimer = text(r.body(), "coachId");
        if (!r.userId().equals(claimer)) {
            return Reply.error(403, "You can only claim a session for yourself");
        }
        if (admin != "-1".equals(text(request, "coachId"))) {
            return Reply.error(400, admin ? "This request was not posted by PPA" : "Requests posted by PPA are claimed as admin requests");
        }
        if (claimer.equals(text(request, "coachId"))) {
            return Reply.error(400, "You can't claim your own request");
        }
        if (!"open".equals(text(request, "status"))) {
            return Reply.error(409, "This session was already claimed");
        }
        JsonObject session = session(request);
        JsonObject poster = state.userById(text(request, "coachId"));
        String posterName = poster == null ? "PPA" : text(poster, "name");
        request.addProperty("status", "claimed");
        request.addProperty("claimedBy", Integer.parseInt(claimer));
        request.addProperty("claimedAt", System.currentTimeMillis());

        JsonObject covering = session.deepCopy();
        covering.addProperty("assignmentId", nextAssignmentId());
        covering.addProperty("type", "Coach_Coverage");
        covering.addProperty("programType", "Covering");
        covering.addProperty("status", "Scheduled");
        covering.addProperty("description", "Covering for " + posterName + ".");
        state.listOf("schedule", "Coverage:" + claimer).add(covering);

        long start = session.get("start").getAsLong();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(start));
        String time = new SimpleDateFormat("hh:mm aa", Locale.US).format(new Date(start));
        double hours = (session.get("end").getAsLong() - start) / 3600000.0;
        String what = text(session, "programName") + " " + text(session, "summary").toLowerCase(Locale.US);
        String id = String.valueOf(nextId("coverageRecords", "coverageId"));
        JsonObject given = coverageRecord(id, date, time, text(session, "location"), "Covered " + what + " for " + posterName + ".", hours);
        given.addProperty("type", "Coverage Given");
        given.addProperty("points", signed(POINTS_GIVEN));
        given.addProperty("canDelete", false);
        prepend(state.listOf("coverageRecords", claimer), given);
        if (poster != null) {
            JsonObject received = coverageRecord(id + "r", date, time, text(session, "location"),
                    text(r.user(), "name") + " covered " + what + ".", hours);
            received.addProperty("type", "Coverage Received");
            received.addProperty("points", signed(POINTS_RECEIVED));
            received.addProperty("canDelete", false);
            prepend(state.listOf("coverageRecords", text(poster, "id")), received);
        }
        return Reply.success("You claimed this session");
    }

    private Reply deleteRequest(Request r) {
        requireCoachCaller(r);
        JsonObject request = request(r.param("requestId"));
        if (!r.userId().equals(text(request, "coachId"))) {
            return Reply.error(403, "You can only delete your own requests");
        }
        if (!"open".equals(text(request, "status"))) {
            return Reply.error(409, "This session was already claimed");
        }
        state.shared("coverageRequests").remove(request);
        return Reply.success("Coverage request deleted");
    }

    private JsonObject request(String id) {
        JsonObject request = id == null ? null : State.find(state.shared("coverageRequests"), "requestId", id);
        if (request == null) {
            throw Reply.fail(404, "No coverage request with id " + id);
        }
        return request;
    }

    /**
     * CoachCoveragePoints of this month: sessions claimed (and of those, already covered), sessions
     * posted (and of those, taken by others), pay for the claimed ones and the record.
     */
    private JsonObject monthlyBreakdown(String coachId) {
        long now = System.currentTimeMillis();
        int claimed = 0;
        int covered = 0;
        int posted = 0;
        int wasCovered = 0;
        long projected = 0;
        long net = 0;
        JsonArray record = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        for (JsonElement element : state.shared("coverageRequests")) {
            JsonObject request = element.getAsJsonObject();
            JsonObject session = session(request);
            String what = text(session, "programName") + " - " + text(session, "summary");
            String date = day.format(new Date(session.get("start").getAsLong()));
            if (coachId.equals(text(request, "claimedBy")) && thisMonth(request.get("claimedAt").getAsLong())) {
                long pay = pay(request, coachId);
                claimed++;
                projected += pay;
                JsonObject poster = state.userById(text(request, "coachId"));
                String line = "You claimed " + what + " for " + (poster == null ? "PPA" : text(poster, "name")) + ": $" + pay;
                if (session.get("end").getAsLong() < now) {
                    covered++;
                    net += pay;
                    line += ", covered";
                }
                record.add(historyLine(date, line));
            }
            if (coachId.equals(text(request, "coachId")) && thisMonth(request.get("postedAt").getAsLong())) {
                posted++;
                String line = "You posted " + what + " for coverage";
                if (request.has("claimedBy")) {
                    wasCovered++;
                    line += ", claimed by " + text(state.userById(text(request, "claimedBy")), "name");
                }
                record.add(historyLine(date, line));
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("claimed", claimed);
        body.addProperty("covered", covered);
        body.addProperty("posted", posted);
        body.addProperty("wasCovered", wasCovered);
        body.addProperty("netPayment", net);
        body.addProperty("projectedPayment", projected);
        body.addProperty("netPaymentText", "$" + net + " earned so far this month");
        body.add("coverageRecord", record);
        return body;
    }

    private static JsonObject historyLine(String date, String description) {
        JsonObject line = new JsonObject();
        line.addProperty("date", date);
        line.addProperty("description", description);
        return line;
    }

    /** A request's set amount, or the claimer's hourly payout times the session's hours. */
    private long pay(JsonObject request, String coachId) {
        if (request.get("amount").getAsInt() > 0) {
            return request.get("amount").getAsInt();
        }
        JsonObject session = session(request);
        double hours = (session.get("end").getAsLong() - session.get("start").getAsLong()) / 3600000.0;
        return Math.round(payout(coachId).get("payoutAmount").getAsInt() * hours);
    }

    /** The coach's hourly coverage payout, or the academy's ("-1") for a coach without one. */
    private JsonObject payout(String coachId) {
        JsonObject payout = state.objectOf("coveragePayout", coachId);
        return payout != null ? payout : state.objectOf("coveragePayout", "-1");
    }

    private static boolean thisMonth(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return YearMonth.from(Instant.ofEpochMilli(millis).atZone(zone)).equals(YearMonth.now(zone));
    }

    // ---- pay ----

    /**
     * CoachCompensationModelByMonth of this month: a monthly share of each program's
     * compensation, this month's coverage pay and this month's tips.
     */
    private JsonObject currentMonthPay(String coachId) {
        double programs = 0;
        for (JsonElement element : state.listOf("coachPrograms", coachId)) {
            JsonObject program = element.getAsJsonObject();
            programs += program.get("compensation").getAsDouble() / Math.max(1, program.get("numberOfPayments").getAsInt());
        }
        YearMonth month = YearMonth.now(ZoneId.systemDefault());
        double tips = 0;
        for (JsonElement element : state.listOf("coachFeedbacks", coachId)) {
            JsonObject feedback = element.getAsJsonObject();
            String created = text(feedback, "date_created");
            if ("tip".equals(text(feedback, "type")) && created != null && created.startsWith(month.toString())) {
                tips += Double.parseDouble(text(feedback, "tip"));
            }
        }
        JsonObject experience = state.objectOf("reviewExperience", coachId);
        JsonArray seasons = experience == null ? new JsonArray() : experience.getAsJsonArray("seasons");
        JsonObject body = new JsonObject();
        body.addProperty("seasonName", seasons.size() == 0 ? "" : seasons.get(seasons.size() - 1).getAsString());
        body.addProperty("month", month.getMonthValue());
        body.addProperty("year", month.getYear());
        body.addProperty("monthName", month.getMonth().getDisplayName(TextStyle.FULL, Locale.US));
        body.addProperty("programPayments", programs);
        body.addProperty("extraHours", 0);
        body.addProperty("extraHoursAmount", 0.0);
        body.addProperty("coveragePayments", monthlyBreakdown(coachId).get("projectedPayment").getAsDouble());
        body.addProperty("tips", tips);
        body.addProperty("coachLevel", experience == null ? 1 : experience.get("level").getAsInt());
        body.add("programPaymentsList", new JsonArray());
        body.add("extraHoursList", new JsonArray());
        body.add("coveragePaymentList", new JsonArray());
        body.add("tipsList", new JsonArray());
        return withTotal(body);
    }

    /** This month, then the months already paid, each with its total. */
    private Reply payByMonths(Request r) {
        String coachId = coach(r.param("coachId"));
        JsonArray body = new JsonArray();
        body.add(currentMonthPay(coachId));
        for (JsonElement element : state.listOf("compensationHistory", coachId)) {
            body.add(withTotal(element.getAsJsonObject().deepCopy()));
        }
        return Reply.ok(body);
    }

    private static JsonObject withTotal(JsonObject month) {
        double total = 0;
        for (String part : new String[] {"programPayments", "extraHoursAmount", "coveragePayments", "tips"}) {
            total += month.get(part).getAsDouble();
        }
        month.addProperty("totalPayment", total);
        return month;
    }

    // ---- reviews (read by Endpoints' review routes) ----

    /** The seeded review experience, its review figures computed from the coach's reviews. */
    static JsonObject reviewExperience(State state, String coachId, JsonObject seeded) {
        JsonObject body = seeded.deepCopy();
        Reviews reviews = new Reviews(state, coachId);
        body.addProperty("numberOfReviews", reviews.count);
        body.addProperty("technical", reviews.average("technical"));
        body.addProperty("communication", reviews.average("communication"));
        body.addProperty("professionalism", reviews.average("professionalism"));
        body.addProperty("coachFeedback", reviews.overall(1));
        body.addProperty("tips", reviews.tipCount);
        reviews.addCompliments(body);
        JsonObject retention = state.objectOf("retentionRecords", coachId);
        if (retention != null) {
            body.addProperty("retention", String.valueOf(percent(retention.getAsJsonArray("retained").size(), retention.getAsJsonArray("lost").size())));
        }
        return body;
    }

    /** The seeded overall feedback, its scores, tips and compliments computed from the reviews. */
    static JsonObject overallFeedback(State state, String coachId, JsonObject seeded) {
        JsonObject body = seeded.deepCopy();
        Reviews reviews = new Reviews(state, coachId);
        body.addProperty("technical", reviews.average("technical"));
        body.addProperty("communication", reviews.average("communication"));
        body.addProperty("professionalism", reviews.average("professionalism"));
        body.addProperty("averageScore", reviews.overall(2));
        body.addProperty("totalReviews", reviews.count);
        body.addProperty("tips", Math.round(reviews.tipTotal));
        body.addProperty("numberOfTips", reviews.tipCount);
        reviews.addCompliments(body);
        return body;
    }

    /** The reviews and tips (ReviewsAndTipsModel) of a coach, summed up. */
    private static final class Reviews {
        private static final String[][] COMPLIMENTS = {
            {"Great Teacher", "greatTeacher"}, {"Great Game Energy", "greatGameEnergy"}, {"Never Late", "neverLate"},
            {"Runs Great Practices", "runsGreatPractices"}, {"Players Love Coach", "playersLoveCoach"}
        };
        final List<JsonObject> reviews = new ArrayList<>();
        final int count;
        int tipCount;
        double tipTotal;

        Reviews(State state, String coachId) {
            for (JsonElement element : state.listOf("coachFeedbacks", coachId)) {
                JsonObject feedback = element.getAsJsonObject();
                if ("review".equals(text(feedback, "type"))) {
                    reviews.add(feedback);
                } else if ("tip".equals(text(feedback, "type"))) {
                    tipCount++;
                    tipTotal += Double.parseDouble(text(feedback, "tip"));
                }
            }
            count = reviews.size();
        }

        double sum(String field) {
            double sum = 0;
            for (JsonObject review : reviews) {
                sum += review.get(field).getAsDouble();
            }
            return sum;
        }

        String average(String field) {
            return String.format(Locale.US, "%.1f", count == 0 ? 0 : sum(field) / count);
        }

        String overall(int decimals) {
            double all = count == 0 ? 0 : (sum("technical") + sum("communication") + sum("professionalism")) / (3.0 * count);
            return String.format(Locale.US, "%." + decimals + "f", all);
        }

        void addCompliments(JsonObject body) {
            int total = 0;
            for (String[] compliment : COMPLIMENTS) {
                int n = 0;
                for (JsonObject review : reviews) {
                    String given = text(review, "compliment");
                    if (given != null && given.contains(compliment[0])) {
                        n++;
                    }
                }
                body.addProperty(compliment[1], n);
                total += n;
            }
            body.addProperty("totalCompliments", total);
        }
    }

    // ---- player feedback ----

    /**
     * PlayerFeedbackBody or PlayerFeedbackAttachFileBody; kept in the player's feedback list
     * ("playerFeedbacks", by player id) in the shape of PlayerFeedbackModel.
     */
    private Reply playerFeedback(Request r) {
        requireCoachCaller(r);
        JsonObject body = r.body();
        boolean attachment = body.has("file_link") || body.has("title");
        if (attachment ? blank(text(body, "title")) || blank(text(body, "file_link")) : blank(text(body, "comment"))) {
            return Reply.error(400, attachment ? "Please enter a title and a link" : "Please write your feedback first");
        }
        String playerId = text(body, "player_id");
        if (playerId == null || "0".equals(playerId)) {
            return Reply.error(400, "No player was given");
        }
        JsonObject feedback = body.deepCopy();
        feedback.addProperty("id", nextId("playerFeedbacks", "id"));
        feedback.addProperty("user_id", Integer.parseInt(r.userId()));
        feedback.addProperty("coach_id", Integer.parseInt(r.userId()));
        feedback.addProperty("coach_name", text(r.user(), "name"));
        feedback.addProperty("date_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        state.listOf("playerFeedbacks", playerId).add(feedback);
        return Reply.success("Feedback sent!");
    }

    // ---- helpers ----

    static List<JsonObject> allCoaches(State state) {
        List<JsonObject> coaches = new ArrayList<>();
        for (JsonElement element : state.users()) {
            if ("coach".equals(text(element.getAsJsonObject(), "type"))) {
                coaches.add(element.getAsJsonObject());
            }
        }
        return coaches;
    }

    /** The id, when it names a coach; else the 404 the app reads. */
    private String coach(String coachId) {
        JsonObject coach = coachId == null ? null : state.userById(coachId);
        if (coach == null || !"coach".equals(text(coach, "type"))) {
            throw Reply.fail(404, "No coach with id " + coachId);
        }
        return coachId;
    }

    private static void requireCoachCaller(Request r) {
        if (!"coach".equals(text(r.user(), "type"))) {
            throw Reply.fail(403, "Only coaches can do this");
        }
    }

    /** One more than the largest numeric id in a per-owner collection, over every owner. */
    private int nextId(String collection, String field) {
        int max = 0;
        for (String owner : new ArrayList<>(state.ownersOf(collection))) {
            for (JsonElement element : state.listOf(collection, owner)) {
                String id = text(element.getAsJsonObject(), field);
                if (id != null && id.matches("\\d+")) {
                    max = Math.max(max, Integer.parseInt(id));
                }
            }
        }
        return max + 1;
    }

    private int nextRequestId() {
        int max = 0;
        for (JsonElement element : state.shared("coverageRequests")) {
            max = Math.max(max, element.getAsJsonObject().get("requestId").getAsInt());
        }
        return max + 1;
    }

    private int nextAssignmentId() {
        int max = 0;
        for (Map.Entry<String, JsonElement> list : state.collectionOf("schedule").entrySet()) {
            for (JsonElement element : list.getValue().getAsJsonArray()) {
                max = Math.max(max, element.getAsJsonObject().get("assignmentId").getAsInt());
            }
        }
        return max + 1;
    }

    private static void prepend(JsonArray list, JsonObject item) {
        list.add(item);
        for (int i = list.size() - 1; i > 0; i--) {
            list.set(i, list.get(i - 1));
        }
        list.set(0, item);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String signed(int points) {
        return (points >= 0 ? "+" : "") + points;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
