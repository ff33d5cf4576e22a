/*
 * A single-field Gson model holding payoutAmount as an Integer, which stays null when the key is
 * absent.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachCoverageAmountModel {

    @SerializedName("payoutAmount")
    @Expose
    private Integer payoutAmount;

    public Integer getPayoutAmount() {
        return payoutAmount;
    }

    public void setPayoutAmount(Integer payoutAmount) {
        this.payoutAmount = payoutAmount;
    }
}
