package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * One message of a team, camp, clinic or event chat, with its emoji reactions.
 */
public class TeamMessageModel {
    @SerializedName("messageId")
    @Expose
    private String messageId;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Reactions as JSON object text keyed by user id, e.g. {"12":1,"34":1}. Null or "" means no
     * reactions. Kept in step with the local map when the user reacts.
     */
    @SerializedName("emojis")
    @Expose
    private String emojis;
    /**
     * Parsed from emojis on first use; transient, so Gson neither reads nor writes it.
     */
    private transient HashMap<String, Integer> emojisHashMap;

    public String getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getUser() {
        return user;
    }

    public int getUserId() {
        return userId;
    }

    public String getDate() {
        return date;
    }

    public String getEmojis() {
        return emojis;
    }

    /**
     * Counts the users in the reaction map, so it follows local likes and unlikes.
     */
    public int getNumberOfLikes() {
        return getEmojisHashMap().size();
    }

    public boolean isUserReacted(String userId) {
        return getEmojisHashMap().containsKey(userId);
    }

    public void addToEmojisHashMap(String userId, int emoji) {
        getEmojisHashMap().put(userId, emoji);
        syncEmojis();
    }

    public void removeFromEmojiHashMap(String userId) {
        getEmojisHashMap().remove(userId);
        syncEmojis();
    }

    /**
     * Malformed emojis text counts as no reactions.
     */
    private HashMap<String, Integer> getEmojisHashMap() {
        if (emojisHashMap == null) {
            HashMap<String, Integer> parsed = null;
            if (emojis != null && !emojis.trim().isEmpty()) {
                try {
                    parsed = new Gson().fromJson(emojis, new TypeToken<HashMap<String, Integer>>() {}.getType());
                } catch (JsonParseException e) {
                    parsed = null;
                }
            }
            emojisHashMap = parsed != null ? parsed : new HashMap<>();
        }
        return emojisHashMap;
    }

    private void syncEmojis() {
        emojis = emojisHashMap.isEmpty() ? "" : new Gson().toJson(emojisHashMap);
    }
}
