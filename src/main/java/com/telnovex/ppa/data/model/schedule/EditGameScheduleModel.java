/*
 * Write-only request record for one game. Unlike EditScheduleModel, it carries league, opponent
 * and season but no type or summary, and Gson writes each field under its SerializedName key.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for editing one game.
 */
public class EditGameScheduleModel {
    @SerializedName("leagueName")
    @Expose
    private String leagueName;
    @SerializedName("opponentName")
    @Expose
    private String opponentName;
    /**
     * Start and end are timestamps, as in ScheduleResponse.
     */
    @SerializedName("start")
    @Expose
    private Long start;
    /**
     * Boxed like start, so an end that is never set stays null rather than 0.
     */
    @SerializedName("end")
    @Expose
    private Long end;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A primitive int, so it is 0 whenever setSelectedSeason is never called.
     */
    @SerializedName("selectedSeason")
    @Expose
    private int selectedSeason;

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    /**
     * Takes a boxed Long, so null is accepted, and nothing checks that end falls after start.
     */
    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelectedSeason(int selectedSeason) {
        this.selectedSeason = selectedSeason;
    }
}
