/*
 * Read-only Gson model for one piece of written feedback about a player: ids for the user, player,
 * program and coach, descriptive text, a numeric peer comparison, a file link and name fields. The
 * ids are boxed Integers, so a missing key reads as null rather than 0, and callers must unbox
 * with care. The JSON keys are snake_case while the Java fields are camelCase, except
 * peers_compared, which the getter getPeersCompared renames.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerFeedbackModel implements Serializable {
    /**
     * Unboxing any of these Integer ids after its key was absent throws NullPointerException, as
     * in int id = model.getId().
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("player_id")
    @Expose
    private Integer playerId;
    /**
     * programType, programName and program are three independent strings; nothing here derives one
     * from another.
     */
    @SerializedName("program_type")
    @Expose
    private String programType;
    @SerializedName("program_id")
    @Expose
    private Integer programId;
    @SerializedName("program_name")
    @Expose
    private String programName;
    @SerializedName("age_group")
    @Expose
    private String ageGroup;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("program")
    @Expose
    private String program;
    @SerializedName("coach_id")
    @Expose
    private Integer coachId;
    @SerializedName("coach_name")
    @Expose
    private String coachName;
    @SerializedName("player_name")
    @Expose
    private String playerName;
    /**
     * Double, so fractional values such as 0.75 survive, and an absent key stays null instead of
     * 0.0.
     */
    @SerializedName("peers_compared")
    @Expose
    private Double peers_compared;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("strengths")
    @Expose
    private String strengths;
    @SerializedName("best_positions")
    @Expose
    private String bestPositions;
    @SerializedName("improvement")
    @Expose
    private String improvement;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * parentsView is a String rather than a boolean, so it holds whatever text the JSON sends and
     * no true or false parsing happens here.
     */
    @SerializedName("parents_view")
    @Expose
    private String parentsView;
    /**
     * dateCreated stays an unparsed string.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    /**
     * firstname and lastname sit beside playerName and coachName; no full name is built from the
     * parts here.
     */
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getProgramType() {
        return programType;
    }

    public Integer getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getSport() {
        return sport;
    }

    public String getProgram() {
        return program;
    }

    public Integer getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * The getter name differs from the field name; renaming the field would not change the JSON
     * key, which comes from SerializedName.
     */
    public Double getPeersCompared() {
        return peers_compared;
    }

    public String getComment() {
        return comment;
    }

    public String getStrengths() {
        return strengths;
    }

    public String getBestPositions() {
        return bestPositions;
    }

    public String getImprovement() {
        return improvement;
    }

    public String getFileLink() {
        return fileLink;
    }

    public String getTitle() {
        return title;
    }

    public String getParentsView() {
        return parentsView;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
