/*
 * A Gson model for a coach's overall feedback. It holds per-category scores and an average as
 * strings, plus review, tip and other counters as Integers. Every value is taken from JSON as
 * sent, with no computation.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachOverallFeedbackModel {

    /**
     * The category scores are strings, so callers that compare or average them must parse them and
     * handle null or non-numeric text.
     */
    @SerializedName("technical")
    @Expose
    private String technical;
    @SerializedName("communication")
    @Expose
    private String communication;
    @SerializedName("professionalism")
    @Expose
    private String professionalism;
    @SerializedName("attendance")
    @Expose
    private String attendance;

    /**
     * averageScore is read from its own key and is not computed from the four category fields.
     */
    @SerializedName("averageScore")
    @Expose
    private String averageScore;

    /**
     * totalReviews is a count; like every Integer field here, it is null when its key is missing.
     */
    @SerializedName("totalReviews")
    @Expose
    private Integer totalReviews;

    /**
     * tips and numberOfTips come from separate keys; the class does not relate the two.
     */
    @SerializedName("tips")
    @Expose
    private Integer tips;

    /**
     * The named counters from here to playersLoveCoach are independent Integers, each mapped from
     * its own key.
     */
    @SerializedName("greatTeacher")
    @Expose
    private Integer greatTeacher;

    @SerializedName("numberOfTips")
    @Expose
    private Integer numberOfTips;

    @SerializedName("greatGameEnergy")
    @Expose
    private Integer greatGameEnergy;

    @SerializedName("neverLate")
    @Expose
    private Integer neverLate;

    @SerializedName("runsGreatPractices")
    @Expose
    private Integer runsGreatPractices;

    @SerializedName("playersLoveCoach")
    @Expose
    private Integer playersLoveCoach;

    /**
     * totalCompliments comes from its own key; nothing here sums the other counters into it.
     */
    @SerializedName("totalCompliments")
    @Expose
    private Integer totalCompliments;

    public String getTechnical() {
        return technical;
    }

    public void setTechnical(String technical) {
        this.technical = technical;
    }

    public String getCommunication() {
        return communication;
    }

    public void setCommunication(String communication) {
        this.communication = communication;
    }

    public String getProfessionalism() {
        return professionalism;
    }

    public void setProfessionalism(String professionalism) {
        this.professionalism = professionalism;
    }

    public String getAttendance() {
        return attendance;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public Integer getTotalReviews() {
        return totalReviews;
    }

    public void setTotalReviews(Integer totalReviews) {
        this.totalReviews = totalReviews;
    }

    public Integer getTips() {
        return tips;
    }

    public void setTips(Integer tips) {
        this.tips = tips;
    }

    public Integer getNumberOfTips() {
        return numberOfTips;
    }

    public void setNumberOfTips(Integer numberOfTips) {
        this.numberOfTips = numberOfTips;
    }

    public Integer getGreatTeacher() {
        return greatTeacher;
    }

    public void setGreatTeacher(Integer greatTeacher) {
        this.greatTeacher = greatTeacher;
    }

    public Integer getGreatGameEnergy() {
        return greatGameEnergy;
    }

    public void setGreatGameEnergy(Integer greatGameEnergy) {
        this.greatGameEnergy = greatGameEnergy;
    }

    public Integer getNeverLate() {
        return neverLate;
    }

    public void setNeverLate(Integer neverLate) {
        this.neverLate = neverLate;
    }

    public Integer getRunsGreatPractices() {
        return runsGreatPractices;
    }

    public void setRunsGreatPractices(Integer runsGreatPractices) {
        this.runsGreatPractices = runsGreatPractices;
    }

    public Integer getPlayersLoveCoach() {
        return playersLoveCoach;
    }

    public void setPlayersLoveCoach(Integer playersLoveCoach) {
        this.playersLoveCoach = playersLoveCoach;
    }

    public Integer getTotalCompliments() {
        return totalCompliments;
    }

    public void setTotalCompliments(Integer totalCompliments) {
        this.totalCompliments = totalCompliments;
    }
}
