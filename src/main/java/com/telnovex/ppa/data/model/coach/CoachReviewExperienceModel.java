/*
 * Carries a coach's review summary parsed from JSON: lists of seasons and programs, counts of
 * reviews, compliments and per-category tallies, text ratings, a level, a communication score and
 * a flag about showing compensation. Every field is a reference type, so any key missing from the
 * response leaves its field null. Every property has a plain getter and setter with no checks or
 * derived values. It implements Serializable with no declared serialVersionUID, so the version is
 * computed from the class shape. Changing the fields changes that version, and instances
 * serialized before the change then fail to deserialize.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoachReviewExperienceModel implements Serializable {
    @SerializedName("seasons")
    @Expose
    private List<String> seasons = null;
    @SerializedName("programs")
    @Expose
    private List<String> programs = null;
    @SerializedName("coachFeedback")
    @Expose
    private String coachFeedback;
    @SerializedName("numberOfReviews")
    @Expose
    private Integer numberOfReviews;

    @SerializedName("compensation")
    @Expose
    private Integer compensation;

    /**
     * Technical, communication and professionalism are Strings, not numbers, so they hold ratings
     * as text and need parsing before any arithmetic.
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

    @SerializedName("totalCompliments")
    @Expose
    private Integer totalCompliments;

    /**
     * CommScore is the only Double here, so it can hold a fractional score such as 4.5, while the
     * counters are whole-number Integers.
     */
    @SerializedName("commScore")
    @Expose
    private Double commScore;

    @SerializedName("level")
    @Expose
    private Integer level;

    @SerializedName("tips")
    @Expose
    private Integer tips;

    /**
     * The five compliment categories from playersLoveCoach to greatTeacher are separate Integer
     * counts. totalCompliments is stored on its own and not summed from them, so nothing in this
     * class keeps them consistent.
     */
    @SerializedName("playersLoveCoach")
    @Expose
    private Integer playersLoveCoach;

    @SerializedName("runsGreatPractices")
    @Expose
    private Integer runsGreatPractices;

    @SerializedName("neverLate")
    @Expose
    private Integer neverLate;

    @SerializedName("greatGameEnergy")
    @Expose
    private Integer greatGameEnergy;

    @SerializedName("greatTeacher")
    @Expose
    private Integer greatTeacher;

    @SerializedName("numberOfPrograms")
    @Expose
    private Integer numberOfPrograms;

    @SerializedName("numberOfSeasons")
    @Expose
    private Integer numberOfSeasons;

    @SerializedName("retention")
    @Expose
    private String retention;

    /**
     * A boxed Boolean has three states: true, false, or null when the key is missing. Unboxing it
     * straight into an if condition throws NullPointerException on null.
     */
    @SerializedName("showCompensation")
    @Expose
    private Boolean showCompensation;

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this model.
     */
    public List<String> getSeasons() {
        return seasons;
    }

    public void setSeasons(List<String> seasons) {
        this.seasons = seasons;
    }

    /**
     * Returns the stored programs list directly, with the same sharing as getSeasons.
     */
    public List<String> getPrograms() {
        return programs;
    }

    public void setPrograms(List<String> programs) {
        this.programs = programs;
    }

    public String getCoachFeedback() {
        return coachFeedback;
    }

    public void setCoachFeedback(String coachFeedback) {
        this.coachFeedback = coachFeedback;
    }
    public Integer getNumberOfReviews() {
        return numberOfReviews;
    }

    public void setNumberOfReviews(Integer numberOfReviews) {
        this.numberOfReviews = numberOfReviews;
    }

    public Integer getCompensation() {
        return compensation;
    }

    public void setCompensation(Integer compensation) {
        this.compensation = compensation;
    }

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

    public Integer getTotalCompliments() {
        return totalCompliments;
    }

    public void setTotalCompliments(Integer totalCompliments) {
        this.totalCompliments = totalCompliments;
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

    public Integer getTips() {
        return tips;
    }

    public void setTips(Integer tips) {
        this.tips = tips;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getNumberOfPrograms() {
        return numberOfPrograms;
    }

    public void setNumberOfPrograms(Integer numberOfPrograms) {
        this.numberOfPrograms = numberOfPrograms;
    }

    public Integer getNumberOfSeasons() {
        return numberOfSeasons;
    }

    public void setNumberOfSeasons(Integer numberOfSeasons) {
        this.numberOfSeasons = numberOfSeasons;
    }

    public String getRetention() {
        return retention;
    }

    public void setRetention(String retention) {
        this.retention = retention;
    }

    public Boolean getShowCompensation() {
        return showCompensation;
    }

    public void setShowCompensation(Boolean showCompensation) {
        this.showCompensation = showCompensation;
    }

    public Double getCommScore() {
        return commScore;
    }

    public void setCommScore(Double commScore) {
        this.commScore = commScore;
    }
}
