/*
 * Read-only Gson model pairing a user string with an emoji string; a key missing from the JSON
 * leaves its field null.
 */
package com.telnovex.ppa.data.model.emoji;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmojiModel {
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("emoji")
    @Expose
    private String emoji;

    public String getUser() {
        return user;
    }

    public String getEmoji() {
        return emoji;
    }
}
