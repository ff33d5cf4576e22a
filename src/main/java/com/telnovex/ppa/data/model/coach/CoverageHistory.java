package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One past coverage session of a coach.
 * Serializable because CoachCoverageModel, which holds a list of them, is Serializable.
 */
public class CoverageHistory implements Serializable {
    @SerializedName("dateOfSession")
    @Expose
    private String dateOfSession;
    @SerializedName("amountText")
    @Expose
    private String amountText;

    public String getDateOfSession() {
        return dateOfSession;
    }

    public String getAmountText() {
        return amountText;
    }
}
