package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Unread team-chat counts of the user, per team and in total. Also stored as JSON in
 * UserPreferences.
 */
public class UnreadTeamMessages {
    @SerializedName("total")
    @Expose
    private int total;
    @SerializedName("teams")
    @Expose
    private List<UnreadTeamMessageModel> teams = null;

    public void setTotal(int total) {
        this.total = total;
    }

    public List<UnreadTeamMessageModel> getTeams() {
        return teams;
    }
}
