// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// its endpoints, each answering from the in-memory state and the request.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The endpoints of PPAService served so far. Paths and verbs are PPAService's; bodies have the
 * shapes of the models its methods return. To add one: a route in register() and a handler.
 */
final class Endpoints {
    /** The keys of a user record that GetUserResponse has. */
    private static final String[] PROFILE_KEYS = {
        "firstName", "lastName", "email", "secondaryEmail", "address", "city", "state", "zip",
        "cell", "username", "emailNotifications", "pushNotifications", "isManager"
    };

    private final State state;
    private final Tokens tokens;

    Endpoints(State state, Tokens tokens) {
        this.state = state;
        this.tokens = tokens;
    }

    void register(Router router) {
        router.open("GET", "config/getCurrentAppVersion", r -> Reply.ok(state.config()));
        router.open("POST", "users/login", this::login);
        router.add("GET", "users", this::getUser);
        router.add("POST", "users/saveRegistrationToken", this::saveRegistrationToken);
        router.add("GET", "players", r -> Reply.ok(state.listOf("players", r.userId())));

        router.add("GET", "programs", r -> Reply.ok(state.listOf("programs", r.userId())));
        router.add("GET", "programs/coach", r -> Reply.ok(state.listOf("coachPrograms", r.userId())));
        router.add("GET", "ppalife", r -> Reply.ok(state.shared("ppaLife")));
        router.add("GET", "coachbanners", r -> Reply.ok(state.shared("coachBanners")));

        router.add("GET", "messages/newGeneralMessages", r -> Reply.ok(state.listOf("messages", r.userId())));
        router.add("PUT", "notifications/markAsSeen/{notificationId}", this::markNotificationSeen);
        router.add("DELETE", "notifications/{notificationId}", this::deleteNotification);
        router.add("GET", "teams/unreadMessages", this::unreadTeamMessages);
        router.add("GET", "programs/unreadMessages1", this::unreadProgramMessages);

        router.add("GET", "coaches/coachStats/reviewExperience/{coachId}",
                r -> Reply.ok(CoachEndpoints.reviewExperience(state, r.param("coachId"), coachObject("reviewExperience", r.param("coachId")))));
        router.add("GET", "feedback/coachOverallFeeedbackScore/{coachId}",
                r -> Reply.ok(CoachEndpoints.overallFeedback(state, r.param("coachId"), coachObject("overallFeedback", r.param("coachId")))));
        router.add("GET", "feedback/getCoachFeedbacks/{coachId}", this::coachFeedbacks);

        router.add("GET", "scores", r -> Reply.ok(CoachEndpoints.scores(state, r.userId())));
        router.add("GET", "scores/coverageRecord", r -> Reply.ok(state.listOf("coverageRecords", r.userId())));
        router.add("DELETE", "scores/deleteCoaching/{coverageId}", this::deleteCoverage);
    }

    /** LoginModel body; the username field may hold the username or the email. */
    private Reply login(Request r) {
        String login = r.bodyString("username");
        String password = r.bodyString("password");
        if (login == null || login.trim().isEmpty() || password == null || password.isEmpty()) {
            return Reply.error(400, "Username and password are required");
        }
        JsonObject user = state.userByLogin(login.trim());
        if (user == null || !password.equals(user.get("password").getAsString())) {
            return Reply.error(401, "Invalid username or password");
        }
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("token", tokens.issue(user));
        return Reply.ok(body);
    }

    /** GetUserResponse: the profile fields of the caller's record. */
    private Reply getUser(Request r) {
        JsonObject profile = new JsonObject();
        for (String key : PROFILE_KEYS) {
            if (r.user().has(key)) {
                profile.add(key, r.user().get(key));
            }
        }
        return Reply.ok(profile);
    }

    /** FirebaseTokenModel body; the token (possibly empty, on logout) is kept on the user. */
    private Reply saveRegistrationToken(Request r) {
        String token = r.bodyString("token");
        if (token == null) {
            r.user().remove("registrationToken");
        } else {
            r.user().addProperty("registrationToken", token);
        }
        return Reply.success("Registration token saved");
    }

    private Reply markNotificationSeen(Request r) {
        JsonObject message = callerMessage(r);
        message.addProperty("status", "Seen");
        return Reply.success("Notification marked as seen");
    }

    private Reply deleteNotification(Request r) {
        JsonArray messages = state.listOf("messages", r.userId());
        messages.remove(callerMessage(r));
        return Reply.success("Notification deleted");
    }

    private JsonObject callerMessage(Request r) {
        String id = r.param("notificationId");
        JsonObject message = State.find(state.listOf("messages", r.userId()), "id", id);
        if (message == null) {
            throw Reply.fail(404, "No notification with id " + id);
        }
        return message;
    }

    /** UnreadTeamMessages: the caller's new team-chat messages, counted per team. */
    private Reply unreadTeamMessages(Request r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonElement element : state.listOf("messages", r.userId())) {
            JsonObject message = element.getAsJsonObject();
            if ("Team Message".equals(text(message, "type")) && "New".equals(text(message, "status"))) {
                String team = text(message, "name");
                counts.put(team, counts.containsKey(team) ? counts.get(team) + 1 : 1);
            }
        }
        JsonArray teams = new JsonArray();
        int total = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject team = new JsonObject();
            team.addProperty("teamName", entry.getKey());
            team.addProperty("count", entry.getValue());
            teams.add(team);
            total += entry.getValue();
        }
        JsonObject body = new JsonObject();
        body.addProperty("total", total);
        body.add("teams", teams);
        return Reply.ok(body);
    }

    /** List of UnreadMessage: each program whose chat has a new message for the caller, once. */
    private Reply unreadProgramMessages(Request r) {
        String[][] chats = {
            {"Team Message", "teamId", "team"},
            {"Camp Message", "campId", "camp"},
            {"Clinic Message", "clinicId", "clinic"},
            {"Event Message", "eventId", "event"}
        };
        Map<String, JsonObject> programs = new LinkedHashMap<>();
        for (JsonElement element : state.listOf("messages", r.userId())) {
            JsonObject message = element.getAsJsonObject();
            if (!"New".equals(text(message, "status"))) {
                continue;
            }
            for (String[] chat : chats) {
                String programId = text(message, chat[1]);
                if (chat[0].equals(text(message, "type")) && programId != null
                        && !programs.containsKey(chat[2] + programId)) {
                    JsonObject program = new JsonObject();
                    program.addProperty("programId", Integer.parseInt(programId));
                    program.addProperty("programName", text(message, "name"));
                    program.addProperty("programType", chat[2]);
                    programs.put(chat[2] + programId, program);
                }
            }
        }
        JsonArray body = new JsonArray();
        for (JsonObject program : programs.values()) {
            body.add(program);
        }
        return Reply.ok(body);
    }

    private Reply coachFeedbacks(Request r) {
        String coachId = r.param("coachId");
        requireCoach(coachId);
        return Reply.ok(state.listOf("coachFeedbacks", coachId));
    }

    private JsonObject coachObject(String collection, String coachId) {
        requireCoach(coachId);
        JsonObject value = state.objectOf(collection, coachId);
        if (value == null) {
            throw Reply.fail(404, "No review data for coach " + coachId);
        }
        return value;
    }

    private void requireCoach(String coachId) {
        JsonObject coach = state.userById(coachId);
        if (coach == null || !"coach".equals(text(coach, "type"))) {
            throw Reply.fail(404, "No coach with id " + coachId);
        }
    }

    /** Removes one of the caller's coverage records, if it may be deleted. */
    private Reply deleteCoverage(Request r) {
        String id = r.param("coverageId");
        JsonArray records = state.listOf("coverageRecords", r.userId());
        for (Iterator<JsonElement> it = records.iterator(); it.hasNext(); ) {
            JsonObject record = it.next().getAsJsonObject();
            if (id.equals(text(record, "coverageId"))) {
                JsonElement canDelete = record.get("canDelete");
                if (canDelete == null || !canDelete.getAsBoolean()) {
                    return Reply.error(403, "This coverage can't be deleted");
                }
                it.remove();
                CoachEndpoints.removePaired(state, record);
                return Reply.success("Coverage deleted");
            }
        }
        return Reply.error(404, "No coverage with id " + id);
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
