package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of a parent's tip to a coach, paid with a Stripe token.
 * Serializable because it goes to the payment fragment through a Bundle.
 */
public class CoachTipModel implements Serializable {
    /**
     * The review invitation id the tip belongs to.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("reviewId")
    @Expose
    private Integer reviewId;
    /**
     * Whole dollars: 5, 10, 20, 50 or 100.
     */
    @SerializedName("amount")
    @Expose
    private int amount;
    @SerializedName("coachName")
    @Expose
    private String coachName;
    @SerializedName("programId")
    @Expose
    private int programId;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("programType")
    @Expose
    private String programType;
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReviewId(Integer reviewId) {
        this.reviewId = reviewId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }
}
