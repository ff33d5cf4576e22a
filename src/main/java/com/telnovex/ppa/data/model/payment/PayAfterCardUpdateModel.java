/*
 * Request body carrying one teamPlayerId, set through the constructor and serialized by Gson.
 */
package com.telnovex.ppa.data.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class   PayAfterCardUpdateModel {
    @SerializedName("teamPlayerId")
    @Expose
    private Integer teamPlayerId;

    public PayAfterCardUpdateModel(Integer teamPlayerId){
        this.teamPlayerId = teamPlayerId;
    }

    public Integer getTeamPlayerId() {
        return teamPlayerId;
    }

    public void setTeamPlayerId(Integer teamPlayerId) {
        this.teamPlayerId = teamPlayerId;
    }
}
