package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the camp leaderboard: a coach name and the camp score as text.
 */
public class CampLeaderboard {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("campScore")
    @Expose
    private String campScore;

    public String getName() {
        return name;
    }

    public String getCampScore() {
        return campScore;
    }
}
