package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unread-message count of one team chat, an element of UnreadTeamMessages.
 */
public class UnreadTeamMessageModel {
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("count")
    @Expose
    private Integer count;

    public String getTeamName() {
        return teamName;
    }

    public Integer getCount() {
        return count;
    }
}
