/*
 * Collects a birthday party registration on the client through setters, and Gson turns it into
 * JSON with the keys shown. Because it is Serializable, it can travel in fragment arguments.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Request body for a birthday party registration. Passed to BirthdayPayFragment in its arguments.
 */
public class BirthdayPayModel implements Serializable {
    @SerializedName("playerId")
    @Expose
    private String playerId;
    @SerializedName("planId")
    @Expose
    private String planId;
    /**
     * The answers are sent in list order, so the order of the list given to the setter is kept.
     */
    @SerializedName("answers")
    @Expose
    private List<String> answers;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    /**
     * amount is the only value with a getter, so it can be read back after the model is filled.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }
}
