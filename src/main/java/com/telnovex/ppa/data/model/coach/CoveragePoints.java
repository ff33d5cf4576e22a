/*
 * Holds payment and points totals, each as a number with a matching preformatted text field, plus
 * covered and wasCovered values, all read from JSON. The getters and setters pass values straight
 * through, so this class never keeps a number in step with its text form.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoveragePoints implements Serializable {
    /**
     * The fixed serialVersionUID keeps Java-serialized instances readable across builds as long as
     * field changes stay compatible.
     */
    private final static long serialVersionUID = 2394003785561595943L;
    @SerializedName("totalPayment")
    @Expose
    private Integer totalPayment;
    @SerializedName("totalPaymentText")
    @Expose
    private String totalPaymentText;
    @SerializedName("totalPoints")
    @Expose
    private Integer totalPoints;
    @SerializedName("totalPointsText")
    @Expose
    private String totalPointsText;
    /**
     * Covered and wasCovered are boxed Integers, not booleans. They read as null when missing, and
     * unboxing them then throws NullPointerException.
     */
    @SerializedName("covered")
    @Expose
    private Integer covered;
    @SerializedName("wasCovered")
    @Expose
    private Integer wasCovered;

    public Integer getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(Integer totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getTotalPaymentText() {
        return totalPaymentText;
    }

    public void setTotalPaymentText(String totalPaymentText) {
        this.totalPaymentText = totalPaymentText;
    }

    public Integer getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Integer totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getTotalPointsText() {
        return totalPointsText;
    }

    public void setTotalPointsText(String totalPointsText) {
        this.totalPointsText = totalPointsText;
    }

    public Integer getCovered() {
        return covered;
    }

    public void setCovered(Integer covered) {
        this.covered = covered;
    }

    public Integer getWasCovered() {
        return wasCovered;
    }

    public void setWasCovered(Integer wasCovered) {
        this.wasCovered = wasCovered;
    }

}
