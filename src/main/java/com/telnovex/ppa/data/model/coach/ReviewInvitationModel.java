/*
 * Gson fills the fields from the invitation answer, and the getters pass them on unchanged. The
 * fields mix boxed and primitive types, so only id can be null; the other number fields read as 0
 * when their key is missing.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Details of a coach review invitation, copied into a CoachReviewModel to start the review.
 */
public class ReviewInvitationModel {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("coachId")
    @Expose
    private int coachId;
    @SerializedName("coachName")
    @Expose
    private String coachName;
    @SerializedName("userId")
    @Expose
    private int userId;
    /**
     * If this is copied through CoachReviewModel.setPlayerId, a missing key becomes 0 there
     * instead of the null that keeps playerId out of the review JSON.
     */
    @SerializedName("playerId")
    @Expose
    private int playerId;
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
     * An int flag, so a missing key reads as 0.
     */
    @SerializedName("noInvitation")
    @Expose
    private int noInvitation;

    /**
     * id is the only boxed field here, so only this getter can return null.
     */
    public Integer getId() {
        return id;
    }

    public int getCoachId() {
        return coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public int getUserId() {
        return userId;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramType() {
        return programType;
    }

    public int getNoInvitation() {
        return noInvitation;
    }
}
