/*
 * Read-only holder that Gson fills from the feedback info answer, matching each field to the key
 * in its @SerializedName. Every getter returns its field unchanged, with no default or conversion.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Program and player details a coach sees before writing player feedback. The keys follow the
 * snake_case of PlayerFeedbackBody; sport, season and program are ids.
 */
public class FeedbackInfoResponse {
    /**
     * The four text fields stay null when their key is missing.
     */
    @SerializedName("player_name")
    @Expose
    private String playerName;
    @SerializedName("program_name")
    @Expose
    private String programName;
    @SerializedName("program_type")
    @Expose
    private String programType;
    @SerializedName("coach_name")
    @Expose
    private String coachName;
    /**
     * sport, season and program are Integer rather than int, so a missing key gives null, and
     * unboxing one into an int then throws a NullPointerException.
     */
    @SerializedName("sport")
    @Expose
    private Integer sport;
    @SerializedName("season")
    @Expose
    private Integer season;
    @SerializedName("program")
    @Expose
    private Integer program;

    public String getPlayerName() {
        return playerName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramType() {
        return programType;
    }

    public String getCoachName() {
        return coachName;
    }

    public Integer getSport() {
        return sport;
    }

    public Integer getSeason() {
        return season;
    }

    public Integer getProgram() {
        return program;
    }
}
