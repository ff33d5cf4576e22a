/*
 * Request body that Gson serializes into a league id, two team ids and two team scores; with no
 * getters or setters, the values are fixed once the constructor runs.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddScoreModel {
    @SerializedName("league_id")
    @Expose
    private int leagueId;
    @SerializedName("team1_id")
    @Expose
    private int team1Id;
    @SerializedName("team2_id")
    @Expose
    private int team2Id;
    @SerializedName("team1_score")
    @Expose
    private int team1Score;
    @SerializedName("team2_score")
    @Expose
    private int team2Score;

    /**
     * Arguments go in the order league, team 1 id, team 2 id, team 1 score, team 2 score; swapping
     * either pair still compiles but credits the wrong team.
     */
    public AddScoreModel(int league_id, int team1_id, int team2_id, int team1_score, int team2_score) {
        this.leagueId = league_id;
        this.team1Id = team1_id;
        this.team2Id = team2_id;
        this.team1Score = team1_score;
        this.team2Score = team2_score;
    }
}
