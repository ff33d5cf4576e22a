/*
 * Request body that Gson writes as team1_score and team2_score; unlike AddScoreModel it carries no
 * league or team ids.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateScoreModel {
    @SerializedName("team1_score")
    @Expose
    private int team1Score;
    @SerializedName("team2_score")
    @Expose
    private int team2Score;

    public UpdateScoreModel(int team1Score, int team2Score) {
        this.team1Score = team1Score;
        this.team2Score = team2Score;
    }
}
