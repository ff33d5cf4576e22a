/*
 * Read-only Gson model for one league award, filled from JSON by reflection and read only through
 * getters. It implements Serializable, and its fields are all Strings and ints, so Java
 * serialization can write it whole.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeagueAwardsResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as the raw JSON string; no date parsing happens here, so any format check belongs to
     * the caller.
     */
    @SerializedName("announcement_date")
    @Expose
    private String announcementDate;
    @SerializedName("winners")
    @Expose
    private String winners;
    @SerializedName("coach_winners")
    @Expose
    private String coachWinners;
    /**
     * Primitive int, so an absent league_id reads as 0 rather than null.
     */
    @SerializedName("league_id")
    @Expose
    private int leagueId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAnnouncementDate() {
        return announcementDate;
    }

    public String getWinners() {
        return winners;
    }

    public String getCoachWinners() {
        return coachWinners;
    }

    public int getLeagueId() {
        return leagueId;
    }

    public String getPriority() {
        return priority;
    }

    public String getWinnersInfo() {
        return winnersInfo;
    }

    /**
     * Fields declared after the getters still map normally, because Gson matches by the
     * SerializedName key, not by declaration order; winnersInfo uses a camelCase key unlike the
     * snake_case keys above.
     */
    @SerializedName("priority")
    @Expose
    private String priority;
    @SerializedName("winnersInfo")
    @Expose
    private String winnersInfo;


}
