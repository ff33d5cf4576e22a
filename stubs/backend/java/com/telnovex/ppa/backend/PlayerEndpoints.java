// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the players area (a parent's players, their photos, profile, experience, feedback and awards).
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * Players are kept per parent in "players"; what belongs to one player is kept by player id in
 * "pastPrograms", "playerFeedbacks", "playerAwards" and "healthForms". A player's current programs
 * are the parent's registrations ("programs") for that player. A parent reaches only their own
 * players; a coach reaches every player.
 */
final class PlayerEndpoints {
    private static final String[] REQUIRED = {"firstName", "lastName", "dob", "gender", "grade", "school"};
    private static final String[] EDITABLE = {"firstName", "lastName", "dob", "gender", "grade", "school"};
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    private final State state;
    private int uploads;
    /** The highest player id given so far; ids of deleted players are not given again. */
    private int lastPlayerId;

    PlayerEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.add("POST", "players", this::createPlayer);
        router.add("GET", "players/{playerId}", r -> Reply.ok(player(r)));
        router.add("PUT", "players/{playerId}", this::updatePlayer);
        router.add("DELETE", "players/{playerId}", this::deletePlayer);
        router.add("POST", "uploads", this::upload);
        router.add("GET", "analytics/playerExperience/{playerId}", r -> Reply.ok(seasons(player(r))));
        router.add("GET", "analytics/userExperience/{parentId}", this::parentExperience);
        router.add("GET", "feedback/playerAverageFeedback/{playerId}", this::averageFeedback);
        router.add("GET", "feedback/getPlayerFeedbacks/{playerId}", r -> Reply.ok(ofPlayer("playerFeedbacks", r)));
        router.add("GET", "programs/current/{playerId}", r -> Reply.ok(currentPrograms(player(r))));
        router.add("GET", "programs/all/{playerId}", r -> Reply.ok(ofPlayer("pastPrograms", r)));
        router.add("GET", "leagues/playerLeagueAwards/{playerId}", r -> Reply.ok(ofPlayer("playerAwards", r)));
        router.add("GET", "leagues/scratchLeagueAward/{awardId}", this::scratchAward);
        router.add("GET", "campwaiver/formAnswers/{playerId}", this::healthForm);
    }

    /** PlayersModel body; every field of the form is required. Answers the new id as playerId. */
    private Reply createPlayer(Request r) {
        JsonObject body = r.body();
        for (String field : REQUIRED) {
            String value = text(body, field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.error(400, "The player's " + field + " is required");
            }
        }
        int id = lastPlayerId;
        for (String owner : state.ownersOf("players")) {
            for (JsonElement player : state.listOf("players", owner)) {
                id = Math.max(id, player.getAsJsonObject().get("id").getAsInt());
            }
        }
        lastPlayerId = id + 1;
        JsonObject player = new JsonObject();
        player.addProperty("id", String.valueOf(id + 1));
        copyEditable(body, player);
        player.addProperty("image", "");
        player.addProperty("parentId", r.userId());
        player.addProperty("parentName", text(r.user(), "name"));
        player.addProperty("parentEmail", text(r.user(), "email"));
        player.addProperty("parentCell", text(r.user(), "cell"));
        state.listOf("players", r.userId()).add(player);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "Player created");
        reply.addProperty("playerId", id + 1);
        return Reply.ok(reply);
    }

    /** PlayersModel body; the player is the one in the path, and must be the caller's. */
    private Reply updatePlayer(Request r) {
        JsonObject player = ownPlayer(r, r.param("playerId"));
        JsonObject body = r.body();
        for (String field : EDITABLE) {
            String value = text(body, field);
            if (value != null && value.trim().isEmpty()) {
                return Reply.error(400, "The player's " + field + " is required");
            }
        }
        copyEditable(body, player);
        return Reply.success("Player updated");
    }

    private Reply deletePlayer(Request r) {
        JsonObject player = ownPlayer(r, r.param("playerId"));
        state.listOf("players", r.userId()).remove(player);
        return Reply.success("Player deleted");
    }

    /** Multipart: the picture (part "playerImage" or "image") and "playerId"; it becomes the player's picture. */
    private Reply upload(Request r) {
        byte[] image = null;
        String playerId = null;
        for (Request.Part part : r.parts()) {
            if ("playerImage".equals(part.name) || "image".equals(part.name)) {
                image = part.content;
            } else if ("playerId".equals(part.name)) {
                playerId = part.text().trim();
            }
        }
        if (image == null || image.length == 0 || playerId == null) {
            return Reply.error(400, "An image and a playerId are required");
        }
        JsonObject player = ownPlayer(r, playerId);
        String url = state.storeUpload("player-" + text(player, "id") + "-" + (++uploads) + ".jpeg", image);
        player.addProperty("image", url);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.addProperty("message", "Image uploaded");
        reply.addProperty("image", url);
        return Reply.ok(reply);
    }

    /** ParentExperience: the parent's players and the seasons they played, all told. */
    private Reply parentExperience(Request r) {
        String parentId = r.param("parentId");
        if (!parentId.equals(r.userId()) && !isCoach(r)) {
            throw Reply.fail(404, "No parent with id " + parentId);
        }
        Set<String> seasons = new LinkedHashSet<>();
        JsonArray players = new JsonArray();
        for (JsonElement element : state.listOf("players", parentId)) {
            JsonObject player = element.getAsJsonObject();
            for (JsonElement season : seasons(player)) {
                seasons.add(text(season.getAsJsonObject(), "seasonName"));
            }
            JsonObject info = new JsonObject();
            info.addProperty("playerId", player.get("id").getAsInt());
            info.addProperty("playerName", text(player, "firstName") + " " + text(player, "lastName"));
            players.add(info);
        }
        JsonObject body = new JsonObject();
        body.addProperty("userSeasons", seasons.size());
        body.addProperty("numberOfPlayers", players.size());
        body.add("playersInfo", players);
        return Reply.ok(body);
    }

    /** PlayerAverageFeedback: the mean of the player's feedback ratings (peers_compared), or "". */
    private Reply averageFeedback(Request r) {
        double sum = 0;
        int count = 0;
        for (JsonElement element : ofPlayer("playerFeedbacks", r)) {
            JsonElement rating = element.getAsJsonObject().get("peers_compared");
            if (rating != null && !rating.isJsonNull()) {
                sum += rating.getAsDouble();
                count++;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("averageRating", count == 0 ? "" : String.format(Locale.US, "%.1f", sum / count));
        return Reply.ok(body);
    }

    /** Marks one of the caller's players' awards as scratched (seen). */
    private Reply scratchAward(Request r) {
        String awardId = r.param("awardId");
        for (JsonElement player : state.listOf("players", r.userId())) {
            JsonObject award = State.find(state.listOf("playerAwards", text(player.getAsJsonObject(), "id")), "id", awardId);
            if (award != null) {
                award.addProperty("scratched", true);
                return Reply.success("Award scratched");
            }
        }
        return Reply.error(404, "No award with id " + awardId);
    }

    /** PlayerHealthFormResponse: {"form": {"playerId", "answers"}}, form null when none was sent. */
    private Reply healthForm(Request r) {
        JsonObject player = player(r);
        JsonObject body = new JsonObject();
        body.add("form", state.objectOf("healthForms", text(player, "id")));
        return Reply.ok(body);
    }

    /** One entry per season the player played in, current and past programs together. */
    private JsonArray seasons(JsonObject player) {
        Set<String> names = new LinkedHashSet<>();
        JsonArray programs = currentPrograms(player);
        programs.addAll(state.listOf("pastPrograms", text(player, "id")));
        for (JsonElement program : programs) {
            names.add(text(program.getAsJsonObject(), "seasonName"));
        }
        JsonArray seasons = new JsonArray();
        for (String name : names) {
            JsonObject season = new JsonObject();
            season.addProperty("seasonName", name);
            seasons.add(season);
        }
        return seasons;
    }

    /** AllProgramsResponse of each registration the parent holds for the player. */
    private JsonArray currentPrograms(JsonObject player) {
        JsonArray programs = new JsonArray();
        for (JsonElement element : state.listOf("programs", text(player, "parentId"))) {
            JsonObject registration = element.getAsJsonObject();
            if (!text(player, "id").equals(text(registration, "playerId"))) {
                continue;
            }
            JsonObject program = new JsonObject();
            program.add("id", registration.get("programId"));
            program.add("name", registration.get("name"));
            program.addProperty("coach", coachOf(text(registration, "programId"), text(registration, "type")));
            program.add("seasonName", registration.get("seasonName"));
            JsonArray sport = new JsonArray();
            sport.add(registration.get("sport"));
            program.add("sport", sport);
            program.add("type", registration.get("type"));
            programs.add(program);
        }
        return programs;
    }

    /** The name of the coach whose programs hold this one, or "". */
    private String coachOf(String programId, String type) {
        for (String coachId : state.ownersOf("coachPrograms")) {
            for (JsonElement element : state.listOf("coachPrograms", coachId)) {
                JsonObject program = element.getAsJsonObject();
                if (programId.equals(text(program, "id")) && type.equals(text(program, "type"))) {
                    return text(state.userById(coachId), "name");
                }
            }
        }
        return "";
    }

    private JsonArray ofPlayer(String collection, Request r) {
        return state.listOf(collection, text(player(r), "id"));
    }

    /** The player of the path that the caller may see: their own, or any for a coach. */
    private JsonObject player(Request r) {
        String id = r.param("playerId");
        if (!isCoach(r)) {
            return ownPlayer(r, id);
        }
        for (String owner : state.ownersOf("players")) {
            JsonObject player = State.find(state.listOf("players", owner), "id", id);
            if (player != null) {
                return player;
            }
        }
        throw Reply.fail(404, "No player with id " + id);
    }

    private JsonObject ownPlayer(Request r, String id) {
        JsonObject player = State.find(state.listOf("players", r.userId()), "id", id);
        if (player == null) {
            throw Reply.fail(404, "No player with id " + id);
        }
        return player;
    }

    private static boolean isCoach(Request r) {
        return "coach".equals(text(r.user(), "type"));
    }

    /** The form's fields; a date of birth shown as MM/dd/yyyy is kept as yyyy-MM-dd. */
    private static void copyEditable(JsonObject from, JsonObject to) {
        for (String field : EDITABLE) {
            String value = text(from, field);
            if (value == null) {
                continue;
            }
            if (field.equals("dob")) {
                try {
                    value = LocalDate.parse(value, SHOWN_DATE).toString();
                } catch (DateTimeParseException e) {
                    // already yyyy-MM-dd (or a timestamp), kept as sent
                }
            }
            to.addProperty(field, value.trim());
        }
    }
}
