/*
 * Carries the card summary that Gson reads for a subscription; it holds only the last four digits,
 * as text, and no full card number.
 */
package com.telnovex.ppa.data.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The card on file for a subscription: brand, last four digits and expiry.
 */
public class PaymentDetailsModel {
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("last4")
    @Expose
    private String last4;
    /**
     * Boxed as Integer rather than int, so a missing month or year stays null, and callers must
     * check it before unboxing.
     */
    @SerializedName("expMonth")
    @Expose
    private Integer expMonth;
    @SerializedName("expYear")
    @Expose
    private Integer expYear;

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }
}
