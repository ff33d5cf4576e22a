/*
 * Read-only Gson model for one player award; Gson fills the fields by key, and callers read them
 * only through the getters declared above the fields.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerAward implements Serializable {
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * teamId is a String here, while LeagueStandingsResponse holds teamId as an int, so comparing
     * the two needs a conversion.
     */
    public String getTeamId() {
        return teamId;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This getter keeps the snake_case name of its field, unlike the camelCase of the other
     * getters.
     */
    public String getAnnouncement_date() {
        return announcement_date;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public boolean isScratched() {
        return scratched;
    }

    public String getSport() {
        return sport;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getCoachName() {
        return coachName;
    }

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("teamId")
    @Expose
    private String teamId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("announcement_date")
    @Expose
    private String announcement_date;
    @SerializedName("seasonName")
    @Expose
    private String seasonName;
    /**
     * Primitive boolean, so an absent scratched key reads as false.
     */
    @SerializedName("scratched")
    @Expose
    private boolean scratched;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    @SerializedName("coachName")
    @Expose
    private String coachName;
}
