package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A parent's review of a coach, filled step by step (ratings, compliments, comment) and sent
 * wrapped in CoachReviewModelData. Serializable: it goes through the step fragments' Bundles.
 */
public class CoachReviewModel implements Serializable {
    /**
     * The review invitation id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("tipId")
    @Expose
    private Integer tipId;
    @SerializedName("coachId")
    @Expose
    private Integer coachId;
    @SerializedName("coachName")
    @Expose
    private String coachName;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * Stays null (and is left out of the JSON) when the roster has no player.
     */
    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    @SerializedName("programId")
    @Expose
    private int programId;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("programType")
    @Expose
    private String programType;
    /**
     * 1 when the review was started without an invitation (from a roster).
     */
    @SerializedName("noInvitation")
    @Expose
    private Integer noInvitation;
    /**
     * Ratings come from RatingBars, so they can hold halves such as 3.5.
     */
    @SerializedName("technical")
    @Expose
    private Double technical;
    @SerializedName("communication")
    @Expose
    private Double communication;
    @SerializedName("professionalism")
    @Expose
    private Double professionalism;
    /**
     * The chosen compliments joined into one string.
     */
    @SerializedName("compliment")
    @Expose
    private String compliment;
    @SerializedName("comment")
    @Expose
    private String comment;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTipId() {
        return tipId;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setCoachId(int coachId) {
        this.coachId = coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public Integer getNoInvitation() {
        return noInvitation;
    }

    public void setNoInvitation(int noInvitation) {
        this.noInvitation = noInvitation;
    }

    public void setTechical(double technical) {
        this.technical = technical;
    }

    public void setCommunication(double communication) {
        this.communication = communication;
    }

    public void setProfessionalism(double professionalism) {
        this.professionalism = professionalism;
    }

    public void setCompliment(String compliment) {
        this.compliment = compliment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
