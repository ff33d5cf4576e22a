/*
 * Request body pairing a payment id with a Stripe card token, written by Gson under the keys
 * stripeToken and paymentId.
 */
package com.telnovex.ppa.data.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCardModel {
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;
    @SerializedName("paymentId")
    @Expose
    private String paymentId;

    /**
     * Parameters come paymentId first, then stripeToken, the reverse of the field order; both are
     * Strings, so swapping them compiles without error.
     */
    public UpdateCardModel(String paymentId, String stripeToken) {
        this.paymentId = paymentId;
        this.stripeToken = stripeToken;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }
}
