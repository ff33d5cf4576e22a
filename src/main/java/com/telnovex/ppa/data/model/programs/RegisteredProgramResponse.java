/*
 * Describes one registered program as Gson reads it for the parent home screen. It covers the
 * program and player it concerns, the season, sport, age group and description, the payment state,
 * the session and ticket counts, a manager flag and a league link. Every field is read-only
 * through its getter. Boxed Integer fields read as null when their key is missing, while the int
 * and boolean fields fall back to 0 and false.
 */
package com.telnovex.ppa.data.model.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One program (team, clinic, camp, event, training...) the user is registered in, as shown on the
 * parent home screen.
 */
public class RegisteredProgramResponse {
    /**
     * id and programId come from separate keys: id is boxed and may be null, while programId is a
     * primitive that defaults to 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("programId")
    @Expose
    private int programId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("program")
    @Expose
    private String program;
    @SerializedName("player")
    @Expose
    private String player;
    /**
     * playerId is text here, while PlayersInfo holds an int under the same name.
     */
    @SerializedName("playerId")
    @Expose
    private String playerId;
    @SerializedName("seasonName")
    @Expose
    private String seasonName;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * dueDate and subscriptionStatus are raw strings, and nothing here parses them.
     */
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    @SerializedName("subscriptionStatus")
    @Expose
    private String subscriptionStatus;
    /**
     * A number, not a boolean, despite the accessor name: callers compare it with 1.
     */
    @SerializedName("isRecurring")
    @Expose
    private int recurring;
    /**
     * These counts are boxed, so they are null when the key is absent, and callers must check them
     * before unboxing.
     */
    @SerializedName("numOfSessions")
    @Expose
    private Integer numOfSessions;
    @SerializedName("numberOfTickets")
    @Expose
    private Integer numberOfTickets;
    /**
     * The JSON key isManager maps to the field manager, and a missing key leaves it false.
     */
    @SerializedName("isManager")
    @Expose
    private boolean manager;
    /**
     * Null when the program belongs to no league.
     */
    @SerializedName("leagueId")
    @Expose
    private Integer leagueId;
    @SerializedName("leagueUrl")
    @Expose
    private String leagueUrl;

    public Integer getId() {
        return id;
    }

    public int getProgramId() {
        return programId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getProgram() {
        return program;
    }

    public String getPlayer() {
        return player;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public String getSport() {
        return sport;
    }

    public String getGender() {
        return gender;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getDescription() {
        return description;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Returns the raw number, so a missing key, read as 0, does not equal 1.
     */
    public int isRecurring() {
        return recurring;
    }

    public Integer getNumOfSessions() {
        return numOfSessions;
    }

    public Integer getNumberOfTickets() {
        return numberOfTickets;
    }

    public boolean isManager() {
        return manager;
    }

    public Integer getLeagueId() {
        return leagueId;
    }

    public String getLeagueUrl() {
        return leagueUrl;
    }
}
