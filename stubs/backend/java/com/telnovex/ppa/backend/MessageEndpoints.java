// A stand-in, written for this project, for the academy's REST backend, which can't be had here:
// the program chats (team, camp, clinic, event), their emoji reactions, the senders' contacts and
// the pictures sent to a chat.
package com.telnovex.ppa.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.telnovex.ppa.backend.Endpoints.text;

/**
 * A program's members are the users whose "programs" (parents) or "coachPrograms" (coaches) list
 * holds it, by id and type. Its chat is the list "chatMessages" → "TYPE-ID" (e.g. "team-11") of
 * TeamMessageModel items, oldest first; a message's id is "TYPE-ID-N", its reactions the
 * "emojis" text {"userId": emoji}. A post adds a "… Message" entry to the feed ("messages") of
 * every other member; reading a chat marks the reader's entries of it seen.
 */
final class MessageEndpoints {
    /** Path type → the feed entry's type and its id field. */
    private static final String[][] KINDS = {
        {"team", "Team Message", "teamId"},
        {"camp", "Camp Message", "campId"},
        {"clinic", "Clinic Message", "clinicId"},
        {"event", "Event Message", "eventId"}
    };

    private final State state;
    /** The picture files sent to the chats, by message id. */
    private final Map<String, List<byte[]>> pictures = new LinkedHashMap<>();

    MessageEndpoints(State state) {
        this.state = state;
    }

    void register(Router router) {
        for (String[] kind : KINDS) {
            String type = kind[0];
            router.add("GET", type + "s/" + type + "Messages/{programId}", r -> readChat(r, type));
            router.add("POST", type + "s/" + type + "Messages", r -> post(r, type));
        }
        router.add("POST", "emojis/emojiReaction", this::react);
        router.add("GET", "emojis/emojisAndUsers/{messageId}/{messageType}", this::reactions);
        router.add("GET", "messages/userInfoById/{userId}/{programId}/{programType}", this::contact);
        router.add("POST", "programs/sendFilesViaSendgrid", this::sendPictures);
    }

    /** List of TeamMessageModel; the caller's feed entries of this chat become seen. */
    private Reply readChat(Request r, String type) {
        String programId = r.param("programId");
        requireMember(r.userId(), type, programId);
        String idField = kind(type)[2];
        for (JsonElement element : state.listOf("messages", r.userId())) {
            JsonObject entry = element.getAsJsonObject();
            if (kind(type)[1].equals(text(entry, "type")) && programId.equals(text(entry, idField))) {
                entry.addProperty("status", "Seen");
            }
        }
        return Reply.ok(state.listOf("chatMessages", type + "-" + programId));
    }

    /** NewMessageModel body: teamId (the program's id), message, programType. */
    private Reply post(Request r, String type) {
        String programId = r.bodyString("teamId");
        String message = r.bodyString("message");
        if (programId == null) {
            return Reply.error(400, "teamId is required");
        }
        if (message == null || message.trim().isEmpty()) {
            return Reply.error(400, "The message is empty");
        }
        addMessage(r, type, programId, message, new JsonArray());
        return Reply.success("Message sent");
    }

    /**
     * Multipart form: programType, programId, message, note and one uploads[] file per picture. The
     * message goes to the chat with its pictures listed and counted.
     */
    private Reply sendPictures(Request r) {
        Map<String, String> fields = new LinkedHashMap<>();
        List<Request.Part> files = new ArrayList<>();
        for (Request.Part part : r.parts()) {
            if (part.fileName != null) {
                files.add(part);
            } else {
                fields.put(part.name, part.text());
            }
        }
        String type = fields.get("programType");
        String programId = fields.get("programId");
        if (type == null || kind(type.toLowerCase(Locale.US)) == null || programId == null) {
            return Reply.error(400, "programType and programId are required");
        }
        if (files.isEmpty()) {
            return Reply.error(400, "No pictures were sent");
        }
        JsonArray names = new JsonArray();
        List<byte[]> contents = new ArrayList<>();
        for (Request.Part file : files) {
            JsonObject picture = new JsonObject();
            picture.addProperty("name", file.fileName);
            picture.addProperty("size", file.content.length);
            names.add(picture);
            contents.add(file.content);
        }
        String message = fields.get("message") == null ? "" : fields.get("message");
        JsonObject sent = addMessage(r, type.toLowerCase(Locale.US), programId, message, names);
        pictures.put(text(sent, "messageId"), contents);
        return Reply.success(files.size() + " pictures sent");
    }

    private JsonObject addMessage(Request r, String type, String programId, String text, JsonArray pictureList) {
        Map<String, JsonObject> members = requireMember(r.userId(), type, programId);
        JsonArray chat = state.listOf("chatMessages", type + "-" + programId);
        String now = now();
        JsonObject message = new JsonObject();
        message.addProperty("messageId", type + "-" + programId + "-" + (chat.size() + 1));
        message.addProperty("message", text);
        message.addProperty("user", text(r.user(), "name"));
        message.addProperty("userId", r.user().get("id").getAsInt());
        message.addProperty("date", now);
        message.addProperty("emojis", "");
        message.add("pictures", pictureList);
        message.addProperty("pictureCount", pictureList.size());
        chat.add(message);

        String programName = text(members.values().iterator().next(), "name");
        int nextId = nextFeedId();
        for (String memberId : members.keySet()) {
            if (memberId.equals(r.userId())) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("id", nextId++);
            entry.addProperty("type", kind(type)[1]);
            entry.addProperty("status", "New");
            entry.addProperty("date", now);
            entry.addProperty("name", programName);
            entry.addProperty("notification", text);
            entry.addProperty("from", text(r.user(), "name"));
            entry.addProperty(kind(type)[2], Integer.parseInt(programId));
            entry.addProperty("programId", programId);
            entry.addProperty("programType", type);
            entry.addProperty("programName", programName);
            entry.addProperty("newMessagesNum", 0);
            state.listOf("messages", memberId).asList().add(0, entry);
        }
        return message;
    }

    /** AddEmojiReactionModel body: emoji 0 takes the caller's reaction back, any other sets it. */
    private Reply react(Request r) {
        JsonObject message = message(r.bodyString("messageId"), r.bodyString("programType"));
        String emoji = r.bodyString("emoji");
        if (emoji == null) {
            return Reply.error(400, "emoji is required");
        }
        JsonObject emojis = emojis(message);
        if ("0".equals(emoji)) {
            emojis.remove(r.userId());
        } else {
            emojis.addProperty(r.userId(), Integer.parseInt(emoji));
        }
        message.addProperty("emojis", emojis.size() == 0 ? "" : emojis.toString());
        return Reply.success("Reaction saved");
    }

    /** List of EmojiModel: who reacted, with what. */
    private Reply reactions(Request r) {
        JsonObject message = message(r.param("messageId"), r.param("messageType"));
        JsonArray body = new JsonArray();
        for (Map.Entry<String, JsonElement> reaction : emojis(message).entrySet()) {
            JsonObject user = state.userById(reaction.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("user", user == null ? "" : text(user, "name"));
            item.addProperty("emoji", reaction.getValue().getAsString());
            body.add(item);
        }
        return Reply.ok(body);
    }

    /** ContactUserInfoModel of a member of a program the caller is in. */
    private Reply contact(Request r) {
        String type = r.param("programType").toLowerCase(Locale.US);
        Map<String, JsonObject> members = requireMember(r.userId(), type, r.param("programId"));
        if (!members.containsKey(r.param("userId"))) {
            return Reply.error(404, "No member with id " + r.param("userId") + " in this program");
        }
        JsonObject user = state.userById(r.param("userId"));
        JsonObject body = new JsonObject();
        body.addProperty("email", text(user, "email"));
        body.addProperty("phone", text(user, "cell"));
        return Reply.ok(body);
    }

    /** The message of a chat of the type, by its id "TYPE-ID-N". */
    private JsonObject message(String messageId, String type) {
        if (messageId == null || type == null || messageId.lastIndexOf('-') < 0) {
            throw Reply.fail(400, "messageId and programType are required");
        }
        String chat = messageId.substring(0, messageId.lastIndexOf('-'));
        JsonObject message = chat.startsWith(type.toLowerCase(Locale.US) + "-")
                ? State.find(state.listOf("chatMessages", chat), "messageId", messageId) : null;
        if (message == null) {
            throw Reply.fail(404, "No " + type + " message with id " + messageId);
        }
        return message;
    }

    private static JsonObject emojis(JsonObject message) {
        String text = text(message, "emojis");
        return text == null || text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The program's members, user id → their list item of it; 404 for an unknown program, 403
     * when the caller is not one of them.
     */
    private Map<String, JsonObject> requireMember(String userId, String type, String programId) {
        Map<String, JsonObject> members = new LinkedHashMap<>();
        for (JsonElement element : state.users()) {
            String id = element.getAsJsonObject().get("id").getAsString();
            for (String collection : new String[] {"programs", "coachPrograms"}) {
                for (JsonElement item : state.listOf(collection, id)) {
                    JsonObject program = item.getAsJsonObject();
                    if (type.equalsIgnoreCase(text(program, "type")) && programId.equals(text(program, "id"))) {
                        members.put(id, program);
                    }
                }
            }
        }
        if (members.isEmpty()) {
            throw Reply.fail(404, "No " + type + " with id " + programId);
        }
        if (!members.containsKey(userId)) {
            throw Reply.fail(403, "You are not a member of this " + type);
        }
        return members;
    }

    private int nextFeedId() {
        int max = 0;
        for (JsonElement element : state.users()) {
            for (JsonElement entry : state.listOf("messages", element.getAsJsonObject().get("id").getAsString())) {
                max = Math.max(max, entry.getAsJsonObject().get("id").getAsInt());
            }
        }
        return max + 1;
    }

    private static String[] kind(String type) {
        for (String[] kind : KINDS) {
            if (kind[0].equals(type)) {
                return kind;
            }
        }
        return null;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
