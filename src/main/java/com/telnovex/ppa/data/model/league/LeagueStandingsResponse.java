/*
 * Read-only Gson model for one team's row in league standings: the team's identity plus counts of
 * wins, losses, draws, points, games and goals. Every count is a primitive int, so a missing key
 * reads as 0. No totals are derived or checked here, so points and gamesPlayed are taken from the
 * JSON as given.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeagueStandingsResponse implements Serializable {
    @SerializedName("teamId")
    @Expose
    private int teamId;
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("wins")
    @Expose
    private int wins;
    @SerializedName("losses")
    @Expose
    private int losses;
    @SerializedName("draws")
    @Expose
    private int draws;
    @SerializedName("points")
    @Expose
    private int points;
    @SerializedName("gamesPlayed")
    @Expose
    private int gamesPlayed;
    @SerializedName("goalsScored")
    @Expose
    private int goalsScored;
    /**
     * Goal difference is not stored; it would be goalsScored minus goalsAgainst, so 12 and 7 give
     * 5.
     */
    @SerializedName("goalsAgainst")
    @Expose
    private int goalsAgainst;

    public int getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public int getDraws() {
        return draws;
    }

    public int getPoints() {
        return points;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public int getGoalsScored() {
        return goalsScored;
    }

    public int getGoalsAgainst() {
        return goalsAgainst;
    }


}
