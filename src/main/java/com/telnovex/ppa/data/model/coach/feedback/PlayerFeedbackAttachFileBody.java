/*
 * Describes a file link attached to feedback about a player; it is built once through the
 * constructor and then turned into JSON by Gson, and it has no getters or setters.
 */
package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayerFeedbackAttachFileBody {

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
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Written under the JSON key "file_link", not "link".
     */
    @SerializedName("file_link")
    @Expose
    private String link;


    /**
     * The arguments are positional and most are String, so swapping two of them, such as
     * programName and programType, still compiles and sends the values under the wrong keys; under
     * Gson's default settings, null arguments are left out of the JSON.
     */
    public PlayerFeedbackAttachFileBody(Integer userId, Integer playerId, String ageGroup, String programName,
                                        String programType, Integer programId, String program, String sport,
                                        String playerName, String title, String link) {
        this.userId = userId;
        this.playerId = playerId;
        this.ageGroup = ageGroup;
        this.programName = programName;
        this.programType = programType;
        this.programId = programId;
        this.program = program;
        this.sport = sport;
        this.playerName = playerName;
        this.title = title;
        this.link = link;
    }
}
