/*
 * Read-only Gson model for one scheduled league game, holding its text details, location, round,
 * sort values, coach lists, both teams and a score. Values arrive only through Gson reflection and
 * leave through getters; with no setters, the object stays exactly as the JSON delivered it. It
 * implements Serializable, and Gson fills List fields with ArrayList by default, which Java
 * serialization can also write.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeagueScheduleResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * The JSON key is spelled sumamry, so this field fills only from that exact key; a payload
     * that sends summary leaves it null.
     */
    @SerializedName("sumamry")
    @Expose
    private String summary;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("locationAddress")
    @Expose
    private String locationAddress;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("round")
    @Expose
    private int round;
    /**
     * Declared long, unlike the int fields, so the JSON number may exceed 2147483647 without
     * overflow; if absent it reads 0.
     */
    @SerializedName("dateSort")
    @Expose
    private long dateSort;
    @SerializedName("dateSortEnd")
    @Expose
    private long dateSortEnd;
    /**
     * date and time arrive as separate strings; nothing here keeps them consistent with dateSort
     * or dateSortEnd.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("game")
    @Expose
    private String game;
    /**
     * coaches and coachesIds are separate lists; nothing here ties their lengths or order
     * together.
     */
    @SerializedName("coaches")
    @Expose
    private List<String> coaches;

    public int getId() {
        return id;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public String getStatus() {
        return status;
    }

    public int getRound() {
        return round;
    }

    public long getDateSort() {
        return dateSort;
    }

    public long getDateSortEnd() {
        return dateSortEnd;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getGame() {
        return game;
    }

    public List<String> getCoaches() {
        return coaches;
    }

    public List<Integer> getCoachesIds() {
        return coachesIds;
    }

    public int getTeamOneId() {
        return teamOneId;
    }

    public String getTeamOneName() {
        return teamOneName;
    }

    public int getTeamTwoId() {
        return teamTwoId;
    }

    public String getTeamTwoName() {
        return teamTwoName;
    }

    public String getScore() {
        return score;
    }

    public int getScoreId() {
        return scoreId;
    }

    @SerializedName("coachesIds")
    @Expose
    private List<Integer> coachesIds;
    /**
     * Team ids are primitive ints, so an absent teamOneId or teamTwoId reads as 0.
     */
    @SerializedName("teamOneId")
    @Expose
    private int teamOneId;
    @SerializedName("teamOneName")
    @Expose
    private String teamOneName;
    @SerializedName("teamTwoId")
    @Expose
    private int teamTwoId;
    @SerializedName("teamTwoName")
    @Expose
    private String teamTwoName;
    /**
     * score is a string while scoreId is an int; scoreId reads 0 when the JSON omits it, which
     * cannot be told apart from an explicit 0.
     */
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("scoreId")
    @Expose
    private int scoreId;


}
