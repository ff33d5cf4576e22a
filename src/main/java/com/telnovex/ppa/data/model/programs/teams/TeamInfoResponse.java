/*
 * Carries team details as Gson reads them: the team name, age group, program and sport names, and
 * the coach's id and name, all read-only.
 */
package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Team details used to prefill player feedback and coach reviews.
 */
public class TeamInfoResponse {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("sportName")
    @Expose
    private String sportName;
    /**
     * A primitive int, so a missing coachId reads as 0; coach holds the display name that goes
     * with it.
     */
    @SerializedName("coachId")
    @Expose
    private int coachId;
    @SerializedName("coach")
    @Expose
    private String coach;

    public String getName() {
        return name;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getProgramName() {
        return programName;
    }

    public String getSportName() {
        return sportName;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getCoach() {
        return coach;
    }
}
