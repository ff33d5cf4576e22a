/*
 * A Serializable Gson model for a coach's coverage counts, payments and a list of coverage
 * records. Each field maps directly to a JSON key and has a plain getter and setter.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telnovex.ppa.data.model.coach.feedback.CoachCoverageRecord;

import java.io.Serializable;
import java.util.List;

public class CoachCoveragePoints implements Serializable {

    /**
     * All counters are boxed Integers, so a missing key gives null rather than 0.
     */
    @SerializedName("claimed")
    @Expose
    private Integer claimed;

    @SerializedName("covered")
    @Expose
    private Integer covered;

    @SerializedName("posted")
    @Expose
    private Integer posted;

    @SerializedName("wasCovered")
    @Expose
    private Integer wasCovered;

    /**
     * netPayment and netPaymentText come from separate keys, and the text is not formatted from
     * the number here.
     */
    @SerializedName("netPayment")
    @Expose
    private Integer netPayment;

    /**
     * projectedPayment is read as sent, not computed from the counts above.
     */
    @SerializedName("projectedPayment")
    @Expose
    private Integer projectedPayment;

    @SerializedName("netPaymentText")
    @Expose
    private String netPaymentText;

    /**
     * Java serialization of this object also serializes each CoachCoverageRecord, so that type
     * must be Serializable too.
     */
    @SerializedName("coverageRecord")
    @Expose
    private List<CoachCoverageRecord> coverageRecord = null;

    public Integer getClaimed() {
        return claimed;
    }

    public void setClaimed(Integer claimed) {
        this.claimed = claimed;
    }

    public Integer getCovered() {
        return covered;
    }

    public void setCovered(Integer covered) {
        this.covered = covered;
    }

    public Integer getPosted() {
        return posted;
    }

    public void setPosted(Integer posted) {
        this.posted = posted;
    }

    public Integer getWasCovered() {
        return wasCovered;
    }

    public void setWasCovered(Integer wasCovered) {
        this.wasCovered = wasCovered;
    }

    public Integer getNetPayment() {
        return netPayment;
    }

    public void setNetPayment(Integer netPayment) {
        this.netPayment = netPayment;
    }

    public Integer getProjectedPayment() {
        return projectedPayment;
    }

    public void setProjectedPayment(Integer projectedPayment) {
        this.projectedPayment = projectedPayment;
    }

    public String getNetPaymentText() {
        return netPaymentText;
    }

    public void setNetPaymentText(String netPaymentText) {
        this.netPaymentText = netPaymentText;
    }

    public List<CoachCoverageRecord> getCoverageRecord() {
        return coverageRecord;
    }

    public void setCoverageRecord(List<CoachCoverageRecord> coverageRecord) {
        this.coverageRecord = coverageRecord;
    }
}
