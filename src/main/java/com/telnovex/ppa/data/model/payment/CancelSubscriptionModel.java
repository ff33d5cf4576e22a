package com.telnovex.ppa.data.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body cancelling the subscription of one payment record.
 */
public class CancelSubscriptionModel {
    @SerializedName("recordId")
    @Expose
    private int recordId;

    public CancelSubscriptionModel(int recordId) {
        this.recordId = recordId;
    }
}
