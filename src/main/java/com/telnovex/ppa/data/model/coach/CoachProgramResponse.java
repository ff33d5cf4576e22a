/*
 * Holds one coach program read from JSON, with each field bound to the key in its @SerializedName
 * annotation. It implements Serializable, so a whole instance can go through Java serialization.
 * Most accessors pass fields straight through, but getSport flattens its list into a display
 * string. Compensation, numberOfPayments, rate, gender, dates and curriculum have getters and no
 * setters, so the class offers no way to change them after parsing. Boxed fields stay null when
 * their key is absent, while the two int fields fall back to 0.
 */
package com.telnovex.ppa.data.model.coach;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CoachProgramResponse implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("sport")
    @Expose
    private List<String> sport;
    @SerializedName("program")
    @Expose
    private String program;
    /**
     * Paired keys such as program/programUri and league/leagueUri are stored independently, so
     * setting one never updates its partner.
     */
    @SerializedName("programUri")
    @Expose
    private String programUri;
    @SerializedName("league")
    @Expose
    private String league;
    @SerializedName("leagueUri")
    @Expose
    private String leagueUri;
    /**
     * Both capacity counts are boxed, so a missing value reads as null, and unboxing it for a
     * comparison or subtraction throws NullPointerException.
     */
    @SerializedName("currentCapacity")
    @Expose
    private Integer currentCapacity;
    @SerializedName("capacity")
    @Expose
    private Integer capacity;
    @SerializedName("coachDescription")
    @Expose
    private String coachDescription;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Date and dates are separate keys, both kept as raw unparsed strings, so their format is
     * whatever the response holds.
     */
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("dates")
    @Expose
    private String dates;

    /**
     * A primitive int: when the key is missing or JSON null, Gson leaves the default 0, so an
     * absent compensation cannot be told apart from a real 0.
     */
    @SerializedName("compensation")
    @Expose
    private int compensation;

    /**
     * The same primitive default applies, so a response without numberOfPayments reads as 0 rather
     * than null.
     */
    @SerializedName("numberOfPayments")
    @Expose
    private int numberOfPayments;

    @SerializedName("rate")
    @Expose
    private String rate;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;

    @SerializedName("curriculum")
    @Expose
    private String curriculum;

    /**
     * LeagueId is a boxed Integer kept apart from league and leagueUri, and nothing here derives
     * one from another.
     */
    @SerializedName("leagueId")
    @Expose
    private Integer leagueId;

    public String getCurriculum() {
        return curriculum;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Joins the list with a comma and a space, so ["Soccer", "Tennis"] gives "Soccer, Tennis" and
     * a one-item list gives just that item. A null list and an empty list both give "", so callers
     * never get null here, but the original list cannot be read back through this class.
     */
    public String getSport() {
        if(sport != null) {
            return TextUtils.join(", ", sport);
        }
        return "";
    }

    public void setSport(List<String> sport) {
        this.sport = sport;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getProgramUri() {
        return programUri;
    }

    public void setProgramUri(String programUri) {
        this.programUri = programUri;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getLeagueUri() {
        return leagueUri;
    }

    public void setLeagueUri(String leagueUri) {
        this.leagueUri = leagueUri;
    }

    public Integer getCurrentCapacity() {
        return currentCapacity;
    }

    public void setCurrentCapacity(Integer currentCapacity) {
        this.currentCapacity = currentCapacity;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public String getCoachDescription() {
        return coachDescription;
    }

    public void setCoachDescription(String coachDescription) {
        this.coachDescription = coachDescription;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the primitive, so absent data shows up as 0 and never as null.
     */
    public int getCompensation() {
        return compensation;
    }

    public int getNumberOfPayments() {
        return numberOfPayments;
    }

    public String getRate() {
        return rate;
    }

    public String getGender() {
        return gender;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public String getDates() {
        return dates;
    }

    public Integer getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(Integer leagueId) {
        this.leagueId = leagueId;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }
}
