/*
 * Request body whose constructor sets all four fields, which Gson then serializes under the names
 * in @SerializedName. There are no setters or getters, so the values are fixed when the object is
 * built.
 */
package com.telnovex.ppa.data.model.emoji;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body adding the current user's emoji reaction to a team or clinic message.
 */
public class AddEmojiReactionModel {
    /**
     * emoji is sent as a JSON number, while userId and messageId are sent as strings.
     */
    @SerializedName("emoji")
    @Expose
    private int emoji;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("messageId")
    @Expose
    private String messageId;
    @SerializedName("programType")
    @Expose
    private String programType;

    public AddEmojiReactionModel(int emoji, String userId, String messageId, String programType) {
        this.emoji = emoji;
        this.userId = userId;
        this.messageId = messageId;
        this.programType = programType;
    }
}
