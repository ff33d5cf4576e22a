package com.telnovex.ppa.data.model.programs.teams;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for posting a new chat message to a team, camp, clinic or event.
 */
public class NewMessageModel {
    /**
     * Id of the team, camp, clinic or event the message is posted to.
     */
    @SerializedName("teamId")
    @Expose
    private Integer teamId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * "Team", "Camp", "Clinic" or "Event".
     */
    @SerializedName("programType")
    @Expose
    private String programType;

    public NewMessageModel(Integer teamId, String message, String programType) {
        this.teamId = teamId;
        this.message = message;
        this.programType = programType;
    }
}
