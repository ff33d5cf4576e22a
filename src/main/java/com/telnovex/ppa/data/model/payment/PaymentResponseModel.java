/*
 * Holds one payment record as Gson reads it, with ids, program name, status, amount, dates and
 * month counts, all exposed only through getters.
 */
package com.telnovex.ppa.data.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One payment of the user: past, ongoing (monthly) or a declined subscription.
 */
public class PaymentResponseModel {
    /**
     * Boxed, so recordId is null when the key is absent; CancelSubscriptionModel sends a key of
     * the same name.
     */
    @SerializedName("recordId")
    @Expose
    private Integer recordId;
    @SerializedName("paymentId")
    @Expose
    private String paymentId;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Monthly amount as text; a JSON number is read as its text.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("dueDate")
    @Expose
    private String dueDate;
    /**
     * 10000 marks an open-ended subscription.
     */
    @SerializedName("totalMonths")
    @Expose
    private Integer totalMonths;
    /**
     * monthsCompleted and monthDiff are primitive ints, so missing keys read as 0, while the boxed
     * totalMonths reads as null.
     */
    @SerializedName("monthsCompleted")
    @Expose
    private int monthsCompleted;
    @SerializedName("monthDiff")
    @Expose
    private int monthDiff;

    public Integer getRecordId() {
        return recordId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the text as received, and callers parse it themselves if they need a number.
     */
    public String getAmount() {
        return amount;
    }

    public String getDate() {
        return date;
    }

    public String getDueDate() {
        return dueDate;
    }

    public Integer getTotalMonths() {
        return totalMonths;
    }

    public int getMonthsCompleted() {
        return monthsCompleted;
    }

    public int getMonthDiff() {
        return monthDiff;
    }
}
