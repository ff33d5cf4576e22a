package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body for a birthday party registration. Passed to BirthdayPayFragment in its arguments.
 */
public class BirthdayPayModel implements Serializable {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;

    public String getAmount() {
        return amount;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }
}
