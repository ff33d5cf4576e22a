// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the endpoints of programs and schedules (team info, rosters, team pools, home workouts, the
// schedule's items and their RSVPs and scores, seasons).
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Rosters are computed: the coaches whose "coachPrograms" hold the program, the players whose
 * parents' "programs" hold it (with the parent as manager where isManager), and the seed's
 * "rosterMembers" (families that are not app users), keyed "Type:id".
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
    }

    /** TeamInfoResponse of the program with that id (a team's first), from its coach's list. */
    private Reply teamInfo(Request r) {
        String id = r.param("teamId");
        JsonObject found = null;
        JsonObject coach = null;
        for (Map.Entry<String, JsonElement> owner : state.collectionOf("coachPrograms").entrySet()) {
            for (JsonElement element : owner.getValue().getAsJsonArray()) {
                JsonObject program = element.getAsJsonObject();
                if (id.equals(text(program, "id")) && (found == null || "Team".equals(text(program, "type")))) {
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
            if (holds(owner.getValue().getAsJsonArray(), type, id) != null) {
                JsonObject coach = state.userById(owner.getKey());
                roster.add(member("", text(coach, "name"), "Coach", coach, null));
            }
        }
        for (Map.Entry<String, JsonElement> owner : state.collectionOf("programs").entrySet()) {
            JsonObject parent = state.userById(owner.getKey());
            for (JsonElement element : owner.getValue().getAsJsonArray()) {
                JsonObject program = element.getAsJsonObject();
                if (!matches(program, type, id)) {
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
