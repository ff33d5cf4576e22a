/*
 * A Gson model for one season's row of coach compensation data, mapping each JSON key to a boxed
 * field with a plain getter and setter. It does no calculation; every value, including
 * totalPayment, is taken as sent.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachCompensationModel {

    /**
     * Boxed types let an absent key stay null; unboxing such a value into an int throws a
     * NullPointerException.
     */
    @SerializedName("seasonId")
    @Expose
    private Integer seasonId;

    @SerializedName("seasonName")
    @Expose
    private String seasonName;
    @SerializedName("amount")
    @Expose
    private Integer amount;

    /**
     * seasonOrder is a string here, not a number, so any ordering done with it compares text
     * unless callers parse it.
     */
    @SerializedName("seasonOrder")
    @Expose
    private String seasonOrder;

    @SerializedName("numberOfPrograms")
    @Expose
    private Integer numberOfPrograms;

    @SerializedName("compensationLevel")
    @Expose
    private Integer compensationLevel;

    @SerializedName("coverage")
    @Expose
    private Integer coverage;
    @SerializedName("bonusTips")
    @Expose
    private Integer bonusTips;
    /**
     * totalPayment is read from its own key; nothing here adds amount, coverage or bonusTips into
     * it.
     */
    @SerializedName("totalPayment")
    @Expose
    private Integer totalPayment;

    /**
     * wasCovered and covered come from two separate keys and are never related to each other in
     * this class.
     */
    @SerializedName("wasCovered")
    @Expose
    private Integer wasCovered;

    @SerializedName("covered")
    @Expose
    private Integer covered;

    /**
     * feedbackScore is kept as a string, so any numeric use needs parsing by the caller.
     */
    @SerializedName("feedbackScore")
    @Expose
    private String feedbackScore;

    /**
     * The list stays null when "programs" is absent, and its size is not checked against
     * numberOfPrograms.
     */
    @SerializedName("programs")
    @Expose
    private List<String> programs = null;

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getNumberOfPrograms() {
        return numberOfPrograms;
    }

    public void setNumberOfPrograms(Integer numberOfPrograms) {
        this.numberOfPrograms = numberOfPrograms;
    }

    public Integer getCompensationLevel() {
        return compensationLevel;
    }

    public void setCompensationLevel(Integer compensationLevel) {
        this.compensationLevel = compensationLevel;
    }

    public Integer getCoverage() {
        return coverage;
    }

    public void setCoverage(Integer coverage) {
        this.coverage = coverage;
    }

    public Integer getBonusTips() {
        return bonusTips;
    }

    public void setBonusTips(Integer bonusTips) {
        this.bonusTips = bonusTips;
    }

    public Integer getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(Integer totalPayment) {
        this.totalPayment = totalPayment;
    }

    public String getSeasonOrder() {
        return seasonOrder;
    }

    public void setSeasonOrder(String seasonOrder) {
        this.seasonOrder = seasonOrder;
    }

    public Integer getWasCovered() {
        return wasCovered;
    }

    public void setWasCovered(Integer wasCovered) {
        this.wasCovered = wasCovered;
    }

    public Integer getCovered() {
        return covered;
    }

    public void setCovered(Integer covered) {
        this.covered = covered;
    }

    public List<String> getPrograms() {
        return programs;
    }

    public void setPrograms(List<String> programs) {
        this.programs = programs;
    }

    public String getFeedbackScore() {
        return feedbackScore;
    }

    public void setFeedbackScore(String feedbackScore) {
        this.feedbackScore = feedbackScore;
    }
}
