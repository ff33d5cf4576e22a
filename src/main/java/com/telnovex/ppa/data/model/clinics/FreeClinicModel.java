/*
 * A Gson-mapped holder for a player id, a clinic id and a team id, all set together by the
 * constructor.
 */
package com.telnovex.ppa.data.model.clinics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeClinicModel {

    @SerializedName("playerId")
    @Expose
    private String playerId;

    @SerializedName("clinicId")
    @Expose
    private String clinicIc;

    @SerializedName("teamId")
    @Expose
    private String teamId;

    /**
     * Any argument may be null; Gson omits null fields when serializing unless it is configured to
     * keep them.
     */
    public FreeClinicModel(String playerId, String clinicIc, String teamId) {
        this.playerId = playerId;
        this.clinicIc = clinicIc;
        this.teamId = teamId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getClinicIc() {
        return clinicIc;
    }

    public void setClinicIc(String clinicIc) {
        this.clinicIc = clinicIc;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
