package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the retention leaderboard: a coach name and the retention score as text.
 */
public class RetentionLeaderboard {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("retention")
    @Expose
    private String retention;

    public String getName() {
        return name;
    }

    public String getRetention() {
        return retention;
    }
}
