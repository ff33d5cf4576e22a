package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a coach's coverage request history.
 * Serializable because CoachCoveragePoints, which holds a list of them, goes through a Bundle.
 */
public class CoachCoverageRecord implements Serializable {
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("description")
    @Expose
    private String description;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
