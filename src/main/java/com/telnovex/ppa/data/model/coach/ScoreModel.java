/*
 * Holds one scored entry that Gson reads from or writes to JSON. Each field takes its JSON key
 * from @SerializedName and is marked @Expose, so it is kept even when Gson is set to skip fields
 * without that annotation. The counts coverage, retained, lost, inCamps and notInCamps are
 * Integer, while hours and score are held as strings, and each of these seven values has a
 * matching description string. Implementing Serializable lets an instance go through Java
 * serialization together with the strings and boxed integers it holds.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No constructor is declared, so Gson creates the object through the implicit no-argument
 * constructor and fills the fields by reflection.
 */
public class ScoreModel implements Serializable{

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Integer rather than int, so a key missing from the JSON stays null; unboxing it into an int,
     * for example in arithmetic, throws NullPointerException.
     */
    @SerializedName("coverage")
    @Expose
    private Integer coverage;
    /**
     * Held as text rather than as a number, so a value such as 12.5 comes back as the string
     * "12.5", and callers must parse it before comparing or summing.
     */
    @SerializedName("hours")
    @Expose
    private String hours;
    @SerializedName("score")
    @Expose
    private String score;
    /**
     * retained and lost, like inCamps and notInCamps below, are separate boxed counts with no
     * check that they add up to any total, and each may be null on its own.
     */
    @SerializedName("retained")
    @Expose
    private Integer retained;
    @SerializedName("lost")
    @Expose
    private Integer lost;
    @SerializedName("inCamps")
    @Expose
    private Integer inCamps;
    @SerializedName("notInCamps")
    @Expose
    private Integer notInCamps;
    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Each description pairs by name with a value field above, but nothing here ties the two
     * together, so either can be set or left null without the other.
     */
    @SerializedName("coverageDescription")
    @Expose
    private String coverageDescription;
    @SerializedName("hoursDescription")
    @Expose
    private String hoursDescription;
    @SerializedName("scoreDescription")
    @Expose
    private String scoreDescription;
    @SerializedName("retainedDescription")
    @Expose
    private String retainedDescription;
    @SerializedName("lostDescription")
    @Expose
    private String lostDescription;
    @SerializedName("inCampsDescription")
    @Expose
    private String inCampsDescription;
    @SerializedName("notInCampsDescription")
    @Expose
    private String notInCampsDescription;


    /**
     * Getters and setters only copy references; setting null clears the field, and Gson then
     * leaves that key out of its output unless it is configured to serialize nulls.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getCoverage() {
        return coverage;
    }

    public void setCoverage(Integer coverage) {
        this.coverage = coverage;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Integer getRetained() {
        return retained;
    }

    public void setRetained(Integer retained) {
        this.retained = retained;
    }

    public Integer getLost() {
        return lost;
    }

    public void setLost(Integer lost) {
        this.lost = lost;
    }

    public Integer getInCamps() {
        return inCamps;
    }

    public void setInCamps(Integer inCamps) {
        this.inCamps = inCamps;
    }

    public Integer getNotInCamps() {
        return notInCamps;
    }

    public void setNotInCamps(Integer notInCamps) {
        this.notInCamps = notInCamps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverageDescription() {
        return coverageDescription;
    }

    public void setCoverageDescription(String coverageDescription) {
        this.coverageDescription = coverageDescription;
    }

    public String getHoursDescription() {
        return hoursDescription;
    }

    public void setHoursDescription(String hoursDescription) {
        this.hoursDescription = hoursDescription;
    }

    public String getScoreDescription() {
        return scoreDescription;
    }

    public void setScoreDescription(String scoreDescription) {
        this.scoreDescription = scoreDescription;
    }

    public String getRetainedDescription() {
        return retainedDescription;
    }

    public void setRetainedDescription(String retainedDescription) {
        this.retainedDescription = retainedDescription;
    }

    public String getLostDescription() {
        return lostDescription;
    }

    public void setLostDescription(String lostDescription) {
        this.lostDescription = lostDescription;
    }

    public String getInCampsDescription() {
        return inCampsDescription;
    }

    public void setInCampsDescription(String inCampsDescription) {
        this.inCampsDescription = inCampsDescription;
    }

    public String getNotInCampsDescription() {
        return notInCampsDescription;
    }

    public void setNotInCampsDescription(String notInCampsDescription) {
        this.notInCampsDescription = notInCampsDescription;
    }
}
