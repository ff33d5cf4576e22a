/*
 * Carries a coach's written assessment of one player in a program as a JSON request body, with
 * fields set only by the constructor and read by Gson through reflection. Its first nine keys,
 * from user_id to player_name, are the same as in the attach-file body, and the assessment fields
 * follow them.
 */
package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerFeedbackBody {

    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("player_id")
    @Expose
    private Integer playerId;
    @SerializedName("age_group")
    @Expose
    private String ageGroup;
    @SerializedName("program_name")
    @Expose
    private String programName;
    @SerializedName("program_type")
    @Expose
    private String programType;
    @SerializedName("program_id")
    @Expose
    private Integer programId;
    @SerializedName("program")
    @Expose
    private String program;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("player_name")
    @Expose
    private String playerName;
    /**
     * Double, so a whole rating such as 3 is written as 3.0; under Gson's default settings a null
     * here is left out of the JSON rather than sent as zero.
     */
    @SerializedName("peers_compared")
    @Expose
    private Double peersCompared;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("strengths")
    @Expose
    private String strengths;
    @SerializedName("improvement")
    @Expose
    private String improvement;
    @SerializedName("best_positions")
    @Expose
    private String bestPositions;

    /**
     * There are fourteen positional parameters, eleven of them String, so the order must match the
     * fields: mixing up comment, strengths, improvement and bestPositions still compiles and sends
     * the text under the wrong keys.
     */
    public PlayerFeedbackBody(Integer userId, Integer playerId, String ageGroup, String programName, String programType,
                              Integer programId, String program, String sport, String playerName,
                              Double peersCompared, String comment, String strengths,
                              String improvement, String bestPositions) {
        this.userId = userId;
        this.playerId = playerId;
        this.ageGroup = ageGroup;
        this.programName = programName;
        this.programType = programType;
        this.programId = programId;
        this.program = program;
        this.sport = sport;
        this.playerName = playerName;
        this.peersCompared = peersCompared;
        this.comment = comment;
        this.strengths = strengths;
        this.improvement = improvement;
        this.bestPositions = bestPositions;
    }
}
