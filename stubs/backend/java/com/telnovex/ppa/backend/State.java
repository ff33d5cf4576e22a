// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// its in-memory data, loaded from the seed file at each start.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The seed JSON, parsed and then changed in place by the endpoints. Its layout:
 * "config", "users" (array of user records) and "scheduleAnchorDate"; shared lists such as
 * "ppaLife"; and per-user collections, objects keyed by the owner's user id, such as
 * "programs": {"1": [...]} or "reviewExperience": {"2": {...}}. Items are stored, and sent, in the
 * shapes of the app's models.
 */
final class State {
    private final JsonObject root;
    private final String baseUrl;
    /** Files uploaded through the endpoints (e.g. POST uploads), by name, served under images/. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    /** "${baseUrl}" in the seed stands for the server's own address, e.g. in image URLs. */
    State(Path seedFile, String baseUrl) {
        String text;
        try {
            text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Can't read the seed file " + seedFile.toAbsolutePath(), e);
        }
        this.baseUrl = baseUrl;
        root = JsonParser.parseString(text.replace("${baseUrl}", baseUrl)).getAsJsonObject();
        moveScheduleToToday();
    }

    /** The server's own address, ending in "/". */
    String baseUrl() {
        return baseUrl;
    }

    /** Keeps an uploaded file under the name and gives the URL that serves it. */
    String storeUpload(String name, byte[] bytes) {
        uploads.put(name, bytes);
        return baseUrl + "images/" + name;
    }

    /** An uploaded file by name, or null. */
    byte[] upload(String name) {
        return uploads.get(name);
    }

    /** The owner ids of a per-user collection. */
    Set<String> ownersOf(String collection) {
        return collection(collection).keySet();
    }

    JsonObject config() {
        return root.getAsJsonObject("config");
    }

    /** The user whose username or email is login (ignoring case), or null. */
    JsonObject userByLogin(String login) {
        for (JsonElement element : root.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (login.equalsIgnoreCase(user.get("username").getAsString())
                    || login.equalsIgnoreCase(user.get("email").getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** Every user record. */
    JsonArray users() {
        return root.getAsJsonArray("users");
    }

    JsonObject userById(String id) {
        for (JsonElement element : root.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(id)) {
                return user;
            }
        }
        return null;
    }

    /** Adds a user record under the next free id, which it sets and returns. */
    int addUser(JsonObject user) {
        int id = 0;
        for (JsonElement element : root.getAsJsonArray("users")) {
            id = Math.max(id, element.getAsJsonObject().get("id").getAsInt());
        }
        user.addProperty("id", id + 1);
        root.getAsJsonArray("users").add(user);
        return id + 1;
    }

    /** A list shared by all users, e.g. "ppaLife"; made empty if the seed has none. */
    JsonArray shared(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The owner's list in a per-user collection; made empty (and kept) if missing. */
    JsonArray listOf(String collection, String ownerId) {
        JsonObject byOwner = collection(collection);
        if (!byOwner.has(ownerId)) {
            byOwner.add(ownerId, new JsonArray());
        }
        return byOwner.getAsJsonArray(ownerId);
    }

    /** The owner's object in a per-user collection, or null. */
    JsonObject objectOf(String collection, String ownerId) {
        JsonElement value = collection(collection).get(ownerId);
        return value == null || value.isJsonNull() ? null : value.getAsJsonObject();
    }

    /** Sets the owner's object in a per-user (or per-key) collection. */
    void setObjectOf(String collection, String ownerId, JsonObject value) {
        collection(collection).add(ownerId, value);
    }

    /** A whole per-user collection: owner id to list or object; made empty if missing. */
    JsonObject collectionOf(String name) {
        return collection(name);
    }

    /** The first item of list whose field, read as text, equals value; or null. */
    static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            JsonElement v = item.get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject collection(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /**
     * The seed's schedules are written around scheduleAnchorDate. Every start and end is moved by
     * the whole days from that date to today (local time zone), so the seeded week is this week.
     */
    private void moveScheduleToToday() {
        if (!root.has("scheduleAnchorDate") || !root.has("schedule")) {
            return;
        }
        ZoneId zone = ZoneId.systemDefault();
        LocalDate anchor = LocalDate.parse(root.get("scheduleAnchorDate").getAsString());
        long days = ChronoUnit.DAYS.between(anchor, LocalDate.now(zone));
        for (Map.Entry<String, JsonElement> owner : collection("schedule").entrySet()) {
            for (JsonElement element : owner.getValue().getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                for (String field : new String[] {"start", "end"}) {
                    JsonElement value = entry.get(field);
                    if (value != null && !value.isJsonNull()) {
                        long moved = Instant.ofEpochMilli(value.getAsLong()).atZone(zone)
                                .plusDays(days).toInstant().toEpochMilli();
                        entry.addProperty(field, moved);
                    }
                }
            }
        }
    }
}
