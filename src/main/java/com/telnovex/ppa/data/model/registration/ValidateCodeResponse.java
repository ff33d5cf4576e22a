/*
 * Carries the result of a code check read from JSON: a success flag and the matched team.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ValidateCodeResponse {

    /**
     * Boxed Boolean, so a missing key leaves null, and unboxing it straight into a boolean throws
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("team")
    @Expose
    private TeamResponse team;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public TeamResponse getTeam() {
        return team;
    }

    public void setTeam(TeamResponse team) {
        this.team = team;
    }
}
