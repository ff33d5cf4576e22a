// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the endpoints of programs and schedules (team info, rosters, team pools, home workouts, the
// schedule's items and their RSVPs and scores, seasons).
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Rosters are computed: the coaches whose "coachPrograms" hold the program, the players whose
 * parents' "programs" hold it (with the parent as manager where isManager), and the seed's
 * "rosterMembers" (families that are not app users), keyed "Type:id".
 * <p>
 * The schedule's items are kept once, in "schedule", keyed by their program ("Team:11"), plus
 * "Coverage:coachId" (sessions a coach covers) and "Unassigned:userId" (created, not yet
 * assigned). A parent's schedule is the items of their registrations, with the player added; a
 * coach's, those of their programs. Items stay in ScheduleResponse's shape; RSVP answers are
 * kept in "rsvps" by item id and player id.
 */
final class ProgramEndpoints {
    private final State state;

    ProgramEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("GET", "teams/teamInfo/{teamId}", this::teamInfo);
        router.add("GET", "teams/teamRoster/{id}", r -> Reply.ok(roster("Team", r.param("id"))));
        router.add("GET", "camps/campRoster/{id}", r -> Reply.ok(roster("Camp", r.param("id"))));
        router.add("GET", "clinics/clinicRoster/{id}", r -> Reply.ok(roster("Clinic", r.param("id"))));
        router.add("GET", "events/eventRoster/{id}", r -> Reply.ok(roster("Event", r.param("id"))));
        router.add("GET", "teampools/teampool/{teampoolId}", this::teamPool);
        router.add("GET", "virtualacademy/getHomeWorkouts/{academyId}", this::homeWorkouts);
        router.add("POST", "virtualacademy/recordAcademyClick", this::recordAcademyClick);

        router.add("GET", "schedule", r -> Reply.ok(parentSchedule(r.userId())));
        router.add("GET", "schedule/coach", r -> Reply.ok(coachSchedule(r.userId(), false)));
        router.add("GET", "schedule/coachy", r -> Reply.ok(coachSchedule(r.userId(), true)));
        router.add("POST", "schedule/createSchedule", r -> create(r, false));
        router.add("POST", "schedule/create-game", r -> create(r, true));
        router.add("POST", "schedule/assignSchedule", this::assign);
        router.add("PUT", "schedule/createSchedule/{scheduleId}", r -> edit(r, false));
        router.add("POST", "schedule/update-game/{scheduleId}", r -> edit(r, true));
        router.add("PUT", "schedule/setStatus/{scheduleId}", this::setStatus);
        router.add("POST", "premierleagues/update-score-data/{scheduleId}", this::score);
        router.add("POST", "schedule/rsvp", this::rsvp);
        router.add("GET", "schedule/rsvpList/{type}/{programId}/{start}", this::rsvpList);
        router.add("GET", "admin/allSeasons/current", this::currentSeason);
        router.add("GET", "coaches/active-seasons", this::activeSeasons);
    }

    /** TeamInfoResponse of the program with that id (a team's first), from its coach's list. */
    private Reply teamInfo(Request r) {
        String id = r.param("teamId");
        JsonObject found = null;
        JsonObject coach = null;
        for (Map.Entry<String, JsonElement> owner : state.collectionOf("coachPrograms").entrySet()) {
            for (JsonElement element : owner.getValue().getAsJsonArray()) {
                JsonObject program = element.getAsJsonObject();
                if (id.equals(text(program, "id")) && state.userById(owner.getKey()) != null
                        && (found == null || "Team".equals(text(program, "type")))) {
                    found = program;
                    coach = state.userById(owner.getKey());
                }
            }
        }
        if (found == null) {
            return Reply.error(404, "No team with id " + id);
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", text(found, "name"));
        info.addProperty("ageGroup", text(found, "ageGroup"));
        info.addProperty("programName", text(found, "program"));
        JsonElement sport = found.get("sport");
        info.addProperty("sportName", sport != null && sport.isJsonArray() && sport.getAsJsonArray().size() > 0
                ? sport.getAsJsonArray().get(0).getAsString() : text(found, "sport"));
        info.addProperty("coachId", coach.get("id").getAsInt());
        info.addProperty("coach", text(coach, "name"));
        return Reply.ok(info);
    }

    /** List of TeamRosterPlayer: coaches, then managers and players, then other families. */
    private JsonArray roster(String type, String id) {
        JsonArray roster = new JsonArray();
        for (Map.Entry<String, JsonElement> owner : state.collectionOf("coachPrograms").entrySet()) {
            JsonObject coach = state.userById(owner.getKey());
            if (coach != null && holds(owner.getValue().getAsJsonArray(), type, id) != null) {
                roster.add(member("", text(coach, "name"), "Coach", coach, null));
            }
        }
        for (Map.Entry<String, JsonElement> owner : state.collectionOf("programs").entrySet()) {
            JsonObject parent = state.userById(owner.getKey());
            for (JsonElement element : owner.getValue().getAsJsonArray()) {
                JsonObject program = element.getAsJsonObject();
                if (parent == null || !matches(program, type, id)) {
                    continue;
                }
                JsonElement manager = program.get("isManager");
                if (manager != null && !manager.isJsonNull() && manager.getAsBoolean()
                        && State.find(roster, "email", text(parent, "email")) == null) {
                    roster.add(member("", text(parent, "name"), "Manager", parent, null));
                }
                JsonObject player = State.find(state.listOf("players", owner.getKey()), "id", text(program, "playerId"));
                if (player != null && State.find(roster, "playerId", text(player, "id")) == null) {
                    roster.add(member(text(player, "id"), text(player, "firstName") + " " + text(player, "lastName"),
                            "Player", parent, player));
                }
            }
        }
        JsonElement extra = state.collectionOf("rosterMembers").get(type + ":" + id);
        if (extra != null) {
            roster.addAll(extra.getAsJsonArray());
        }
        return roster;
    }

    /** TeamPoolModel of a pool the caller's player is in. */
    private Reply teamPool(Request r) {
        String id = r.param("teampoolId");
        JsonObject pool = state.objectOf("teamPoolDetails", id);
        if (pool == null || holds(state.listOf("programs", r.userId()), "TeamPool", id) == null) {
            return Reply.error(404, "No team pool " + id + " among your programs");
        }
        return Reply.ok(pool);
    }

    /** List of HomeWorkoutResponseModel of an academy the caller's player is in. */
    private Reply homeWorkouts(Request r) {
        String id = r.param("academyId");
        if (holds(state.listOf("programs", r.userId()), "Virtual Academy", id) == null) {
            return Reply.error(403, "Home workouts are for the academy's players");
        }
        return Reply.ok(state.listOf("homeWorkouts", id));
    }

    /** RecordAcademyClick: a workout ("workouts") or a live class ("liveclasses") the caller opened. */
    private Reply recordAcademyClick(Request r) {
        JsonObject body = r.body();
        String recordId = text(body, "recordId");
        String programId = text(body, "programId");
        String type = text(body, "type");
        boolean known = "workouts".equals(type)
                ? State.find(state.listOf("homeWorkouts", programId == null ? "" : programId), "id", recordId) != null
                : "liveclasses".equals(type) && State.find(state.listOf(SCHEDULE, "Virtual Academy:" + programId), "ppaEventId", recordId) != null;
        if (!known) {
            return Reply.error(404, "No " + type + " " + recordId + " in academy " + programId);
        }
        JsonObject click = new JsonObject();
        click.addProperty("recordId", Integer.parseInt(recordId));
        click.addProperty("type", type);
        click.addProperty("programId", Integer.parseInt(programId));
        state.listOf("academyClicks", r.userId()).add(click);
        return Reply.success("Click recorded");
    }

    // ---- the schedule ----

    private static final String SCHEDULE = "schedule";
    private static final Pattern TIME = Pattern.compile("\\s*(\\d{1,2}):(\\d{1,2})\\s*([AaPp][Mm])?\\s*");

    /** The parent's items: those of each registration, for its player. */
    JsonArray parentSchedule(String parentId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : state.listOf("programs", parentId)) {
            JsonObject registration = element.getAsJsonObject();
            for (JsonObject item : live(text(registration, "type") + ":" + text(registration, "id"))) {
                String playerId = text(registration, "playerId");
                item.add("playerId", playerId == null || !playerId.matches("\\d+") ? JsonNull.INSTANCE
                        : new JsonPrimitive(Integer.parseInt(playerId)));
                item.addProperty("player", text(registration, "player"));
                JsonElement manager = registration.get("isManager");
                item.addProperty("isManager", manager != null && !manager.isJsonNull() && manager.getAsBoolean());
                items.add(item);
            }
        }
        return sorted(items);
    }

    /** The coach's items: those of the coach's programs and the sessions the coach covers. */
    JsonArray coachSchedule(String coachId, boolean gamesOnly) {
        List<JsonObject> items = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (JsonElement element : state.listOf("coachPrograms", coachId)) {
            keys.add(text(element.getAsJsonObject(), "type") + ":" + text(element.getAsJsonObject(), "id"));
        }
        keys.add("Coverage:" + coachId);
        for (String key : keys) {
            for (JsonObject item : live(key)) {
                if (!gamesOnly || isGame(item)) {
                    item.addProperty("isManager", false);
                    items.add(item);
                }
            }
        }
        return sorted(items);
    }

    /** Copies of the program's items that are not deleted. */
    private List<JsonObject> live(String key) {
        List<JsonObject> items = new ArrayList<>();
        JsonElement list = state.collectionOf(SCHEDULE).get(key);
        if (list != null) {
            for (JsonElement element : list.getAsJsonArray()) {
                if (!"DELETED".equalsIgnoreCase(text(element.getAsJsonObject(), "status"))) {
                    items.add(element.getAsJsonObject().deepCopy());
                }
            }
        }
        return items;
    }

    private static JsonArray sorted(List<JsonObject> items) {
        items.sort(Comparator.comparingLong(item -> item.get("start").getAsLong()));
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static boolean isGame(JsonObject item) {
        return text(item, "opponentName") != null || text(item, "leagueName") != null;
    }

    /** CreateScheduleModel: one item a date, kept unassigned until assignSchedule. */
    private Reply create(Request r, boolean game) {
        JsonObject body = r.body();
        JsonElement dates = body.get("multipleDates");
        if (dates == null || !dates.isJsonArray() || dates.getAsJsonArray().size() == 0) {
            return Reply.error(400, "Choose at least one date");
        }
        String summary = text(body, "summary");
        if (summary == null || summary.trim().isEmpty() || (game && blank(text(body, "opponentName")))) {
            return Reply.error(400, game ? "The opponent is required" : "The summary is required");
        }
        if (blank(text(body, "location"))) {
            return Reply.error(400, "The location is required");
        }
        LocalTime from = time(text(body, "startTime"));
        LocalTime to = time(text(body, "endTime"));
        if (!to.isAfter(from)) {
            return Reply.error(400, "The end time must be after the start time");
        }
        JsonElement season = body.get("selectedSeason");
        int seasonId = season == null || season.getAsInt() <= 0 ? currentSeasonId() : season.getAsInt();
        String address = text(body, "locationAddress");
        JsonArray ids = new JsonArray();
        for (JsonElement date : dates.getAsJsonArray()) {
            LocalDate day = date(date.getAsString());
            JsonObject item = new JsonObject();
            int id = nextId("ppaEventId");
            item.addProperty("ppaEventId", id);
            item.addProperty("assignmentId", nextId("assignmentId"));
            item.add("programId", JsonNull.INSTANCE);
            item.add("programName", JsonNull.INSTANCE);
            item.add("programType", JsonNull.INSTANCE);
            item.add("type", JsonNull.INSTANCE);
            item.addProperty("seasonId", seasonId);
            item.addProperty("summary", summary.trim());
            item.addProperty("description", text(body, "description") == null ? "" : text(body, "description"));
            item.addProperty("location", blank(address) ? text(body, "location") : text(body, "location") + ", " + address);
            item.addProperty("link", "");
            item.addProperty("start", epoch(day, from));
            item.addProperty("end", epoch(day, to));
            item.addProperty("status", "Scheduled");
            item.addProperty("leagueName", game ? text(body, "leagueName") : null);
            item.addProperty("leagueId", 0);
            item.addProperty("opponentName", game ? text(body, "opponentName") : null);
            item.add("home_team_score", JsonNull.INSTANCE);
            item.add("opponent_team_score", JsonNull.INSTANCE);
            item.add("game_notes", JsonNull.INSTANCE);
            state.listOf(SCHEDULE, "Unassigned:" + r.userId()).add(item);
            ids.add(id);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("scheduleIds", ids);
        return Reply.ok(reply);
    }

    /** AssignScheduleModel: moves the caller's new items to a program the caller coaches or manages. */
    private Reply assign(Request r) {
        JsonObject body = r.body();
        String programId = text(body, "programId");
        JsonElement ids = body.get("scheduleIds");
        if (programId == null || ids == null || !ids.isJsonArray()) {
            return Reply.error(400, "Choose a program");
        }
        JsonObject program = managedProgram(r, text(body, "programType"), programId);
        if (program == null) {
            return Reply.error(403, "You can't add sessions to this program");
        }
        JsonArray unassigned = state.listOf(SCHEDULE, "Unassigned:" + r.userId());
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject item = State.find(unassigned, "ppaEventId", id.getAsString());
            if (item == null) {
                return Reply.error(404, "No new session with id " + id.getAsString());
            }
            if (isGame(item) && !"Premier".equals(text(program, "program"))) {
                return Reply.error(400, "Games can only be added to a Premier program");
            }
            items.add(item);
        }
        String type = text(program, "type");
        for (JsonObject item : items) {
            unassigned.remove(item);
            item.addProperty("programId", program.get("id").getAsInt());
            item.addProperty("programName", text(program, "name"));
            item.addProperty("programType", type);
            item.addProperty("type", "Camp".equals(type) ? "Camps" : type.endsWith("Academy") ? "Academy" : type);
            state.listOf(SCHEDULE, type + ":" + text(program, "id")).add(item);
        }
        return Reply.success("Schedule assigned");
    }

    /** EditScheduleModel or EditGameScheduleModel: changes an item of a program the caller runs. */
    private Reply edit(Request r, boolean game) {
        JsonObject item = managedItem(r);
        if (game != isGame(item)) {
            return Reply.error(400, game ? "This session is not a game" : "Edit a game as a game");
        }
        JsonObject body = r.body();
        if (blank(text(body, "location")) || (!game && blank(text(body, "summary")))
                || (game && blank(text(body, "opponentName")))) {
            return Reply.error(400, game ? "The opponent and location are required" : "The summary and location are required");
        }
        JsonElement start = body.get("start");
        JsonElement end = body.get("end");
        if (start == null || end == null || start.isJsonNull() || end.isJsonNull() || end.getAsLong() <= start.getAsLong()) {
            return Reply.error(400, "The end time must be after the start time");
        }
        for (String field : game ? new String[] {"leagueName", "opponentName", "location", "description"}
                : new String[] {"summary", "location", "description"}) {
            item.add(field, body.get(field) == null ? JsonNull.INSTANCE : body.get(field));
        }
        item.addProperty("start", start.getAsLong());
        item.addProperty("end", end.getAsLong());
        if (game && body.has("selectedSeason") && body.get("selectedSeason").getAsInt() > 0) {
            item.addProperty("seasonId", body.get("selectedSeason").getAsInt());
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        JsonArray ids = new JsonArray();
        ids.add(item.get("ppaEventId"));
        reply.add("scheduleIds", ids);
        return Reply.ok(reply);
    }

    /** DeleteScheduleModel: sets the status; a DELETED item leaves every schedule. */
    private Reply setStatus(Request r) {
        JsonObject item = managedItem(r);
        String status = r.bodyString("status");
        if (blank(status)) {
            return Reply.error(400, "The status is required");
        }
        item.addProperty("status", status);
        return Reply.success("Schedule status set to " + status);
    }

    /** PremierScoreModel: the score of a game of a Premier program. */
    private Reply score(Request r) {
        JsonObject item = managedItem(r);
        JsonObject program = managedProgram(r, text(item, "programType"), text(item, "programId"));
        if (!isGame(item) || !"Premier".equals(text(program, "program"))) {
            return Reply.error(400, "Scores are kept only for Premier games");
        }
        String home = r.bodyString("home_team_score");
        String away = r.bodyString("opponent_team_score");
        if (home == null || away == null || !home.trim().matches("\\d{1,3}") || !away.trim().matches("\\d{1,3}")) {
            return Reply.error(400, "Scores must be whole numbers");
        }
        item.addProperty("home_team_score", Integer.parseInt(home.trim()));
        item.addProperty("opponent_team_score", Integer.parseInt(away.trim()));
        item.addProperty("game_notes", r.bodyString("game_notes"));
        return Reply.success("Score saved");
    }

    /** The item {scheduleId}, if the caller coaches or manages its program; else 404 or 403. */
    private JsonObject managedItem(Request r) {
        String id = r.param("scheduleId");
        for (Map.Entry<String, JsonElement> list : state.collectionOf(SCHEDULE).entrySet()) {
            JsonObject item = State.find(list.getValue().getAsJsonArray(), "ppaEventId", id);
            if (item != null && !"DELETED".equalsIgnoreCase(text(item, "status"))) {
                if (list.getKey().startsWith("Unassigned:")
                        || managedProgram(r, text(item, "programType"), text(item, "programId")) == null) {
                    throw Reply.fail(403, "You can't change this session");
                }
                return item;
            }
        }
        throw Reply.fail(404, "No session with id " + id);
    }

    /** The caller's program with that id (of that type if there are several): coached, or managed. */
    private JsonObject managedProgram(Request r, String type, String id) {
        boolean coach = "coach".equals(text(r.user(), "type"));
        JsonObject found = null;
        for (JsonElement element : state.listOf(coach ? "coachPrograms" : "programs", r.userId())) {
            JsonObject program = element.getAsJsonObject();
            JsonElement manager = program.get("isManager");
            boolean runs = coach || (manager != null && !manager.isJsonNull() && manager.getAsBoolean());
            if (runs && id != null && id.equals(text(program, "id")) && (found == null || text(program, "type").equals(type))) {
                found = program;
            }
        }
        return found;
    }

    /** RSVPAnswerModel: a parent's answer for one of their players registered in the program. */
    private Reply rsvp(Request r) {
        JsonObject body = r.body();
        String answer = text(body, "answer");
        if (!"Yes".equals(answer) && !"No".equals(answer)) {
            return Reply.error(400, "The answer must be Yes or No");
        }
        JsonObject item = itemAt(text(body, "programType"), text(body, "programId"), text(body, "start"));
        String playerId = text(body, "playerId");
        JsonObject registration = null;
        for (JsonElement element : state.listOf("programs", r.userId())) {
            JsonObject program = element.getAsJsonObject();
            if (playerId != null && playerId.equals(text(program, "playerId"))
                    && matches(program, text(item, "programType"), text(item, "programId"))) {
                registration = program;
            }
        }
        if (registration == null) {
            return Reply.error(403, "This player is not registered in the program");
        }
        JsonObject answers = state.collectionOf("rsvps").has(text(item, "ppaEventId"))
                ? state.objectOf("rsvps", text(item, "ppaEventId")) : new JsonObject();
        answers.addProperty(playerId, answer);
        state.collectionOf("rsvps").add(text(item, "ppaEventId"), answers);
        return Reply.success("RSVP saved");
    }

    /** AllRSVPAnswers: the names of the program's players, by their answer for the item. */
    private Reply rsvpList(Request r) {
        JsonObject item = itemAt(r.param("type"), r.param("programId"), r.param("start"));
        JsonObject answers = state.objectOf("rsvps", text(item, "ppaEventId"));
        JsonArray attending = new JsonArray();
        JsonArray notAttending = new JsonArray();
        JsonArray notAnswered = new JsonArray();
        for (JsonElement element : roster(text(item, "programType"), text(item, "programId"))) {
            JsonObject member = element.getAsJsonObject();
            if (!"Player".equals(text(member, "type"))) {
                continue;
            }
            String answer = answers == null ? null : text(answers, text(member, "playerId"));
            ("Yes".equals(answer) ? attending : "No".equals(answer) ? notAttending : notAnswered).add(text(member, "player"));
        }
        JsonObject reply = new JsonObject();
        reply.add("notAnswered", notAnswered);
        reply.add("attending", attending);
        reply.add("notAttending", notAttending);
        return Reply.ok(reply);
    }

    /** The live item of that type ("Team", "Camps", ...), program and start; else 404. */
    private JsonObject itemAt(String type, String programId, String start) {
        for (Map.Entry<String, JsonElement> list : state.collectionOf(SCHEDULE).entrySet()) {
            for (JsonElement element : list.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (type != null && type.equals(text(item, "type")) && programId != null
                        && programId.equals(text(item, "programId")) && start != null && start.equals(text(item, "start"))
                        && !"DELETED".equalsIgnoreCase(text(item, "status"))) {
                    return item;
                }
            }
        }
        throw Reply.fail(404, "No session of " + type + " " + programId + " at " + start);
    }

    /** CurrentSeasonModel: the seeded season marked current. */
    private Reply currentSeason(Request r) {
        JsonObject season = State.find(state.shared("seasons"), "current", "true");
        if (season == null) {
            return Reply.error(404, "No current season");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("name", text(season, "name"));
        return Reply.ok(reply);
    }

    /** List of ActiveSeasonModel: the seeded seasons, oldest first. */
    private Reply activeSeasons(Request r) {
        JsonArray seasons = new JsonArray();
        for (JsonElement element : state.shared("seasons")) {
            JsonObject season = new JsonObject();
            season.add("id", element.getAsJsonObject().get("id"));
            season.add("name", element.getAsJsonObject().get("name"));
            seasons.add(season);
        }
        return Reply.ok(seasons);
    }

    private int currentSeasonId() {
        JsonObject season = State.find(state.shared("seasons"), "current", "true");
        return season == null ? 0 : season.get("id").getAsInt();
    }

    /** One more than the highest value of the field among all items. */
    private int nextId(String field) {
        int max = 0;
        for (Map.Entry<String, JsonElement> list : state.collectionOf(SCHEDULE).entrySet()) {
            for (JsonElement element : list.getValue().getAsJsonArray()) {
                JsonElement value = element.getAsJsonObject().get(field);
                if (value != null && !value.isJsonNull()) {
                    max = Math.max(max, value.getAsInt());
                }
            }
        }
        return max + 1;
    }

    /** "2026-12-17" (the multi-date screen) or "12/17/2026" (the date picker). */
    private static LocalDate date(String text) {
        try {
            return text.contains("/") ? LocalDate.parse(text, DateTimeFormatter.ofPattern("MM/dd/yyyy")) : LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            throw Reply.fail(400, "Not a date: " + text);
        }
    }

    /** "17:5" (a practice's time) or "05:05 PM" (a game's). */
    private static LocalTime time(String text) {
        Matcher m = text == null ? null : TIME.matcher(text);
        if (m == null || !m.matches()) {
            throw Reply.fail(400, "Start and end times are required");
        }
        int hour = Integer.parseInt(m.group(1));
        if (m.group(3) != null) {
            hour = hour % 12 + (m.group(3).equalsIgnoreCase("PM") ? 12 : 0);
        }
        if (hour > 23 || Integer.parseInt(m.group(2)) > 59) {
            throw Reply.fail(400, "Not a time: " + text);
        }
        return LocalTime.of(hour, Integer.parseInt(m.group(2)));
    }

    private static long epoch(LocalDate day, LocalTime time) {
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject member(String playerId, String name, String type, JsonObject parent, JsonObject player) {
        JsonObject member = new JsonObject();
        member.addProperty("playerId", playerId);
        member.addProperty("player", name);
        member.addProperty("type", type);
        member.addProperty("playerGrade", player == null ? null : text(player, "grade"));
        member.addProperty("playerImage", player == null ? null : text(player, "image"));
        member.addProperty("dateOfBirth", player == null ? null : text(player, "dob"));
        member.add("rating", player == null || !player.has("rating") ? JsonNull.INSTANCE : player.get("rating"));
        member.addProperty("parent", player == null ? "" : text(parent, "name"));
        member.addProperty("parentName", player == null ? "" : text(parent, "name"));
        member.addProperty("cell", text(parent, "cell"));
        member.addProperty("email", text(parent, "email"));
        return member;
    }

    private static JsonObject holds(JsonArray programs, String type, String id) {
        for (JsonElement element : programs) {
            if (matches(element.getAsJsonObject(), type, id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject program, String type, String id) {
        return type.equals(text(program, "type")) && id.equals(text(program, "id"));
    }

}
