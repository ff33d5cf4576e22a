/*
 * A Gson response model with a season id and a list of CoachPrograms read from the JSON key
 * "roster".
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachPlayersResponse {

    /**
     * The JSON key is snake case ("season_id"), while the field is camel case.
     */
    @SerializedName("season_id")
    @Expose
    private Integer seasonId;
    /**
     * The key "roster" fills the coachPrograms field, which stays null when the key is absent.
     */
    @SerializedName("roster")
    @Expose
    private List<CoachPrograms> coachPrograms = null;

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public List<CoachPrograms> getCoachPrograms() {
        return coachPrograms;
    }

    public void setCoachPrograms(List<CoachPrograms> coachPrograms) {
        this.coachPrograms = coachPrograms;
    }
}
