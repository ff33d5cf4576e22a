package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the coverage leaderboard: a coach name and the coverage score as text.
 */
public class CoverageLeaderboard {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("coverage")
    @Expose
    private String coverage;

    public String getName() {
        return name;
    }

    public String getCoverage() {
        return coverage;
    }
}
