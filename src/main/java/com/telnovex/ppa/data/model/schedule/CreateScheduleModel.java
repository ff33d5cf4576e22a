/*
 * Write-only request record: each field has only a setter, and Gson writes the fields under the
 * SerializedName keys. The body holds one list of dates but a single startTime, endTime, location
 * and description, so those single values are the only ones sent for all of the listed dates.
 * Fields that a given type does not use stay null unless a caller sets them.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Request body for creating practices or games on one or more dates.
 */
public class CreateScheduleModel {
    /**
     * Free text with no check here; summary, leagueName and opponentName sit in the same body
     * whatever the type.
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("leagueName")
    @Expose
    private String leagueName;
    @SerializedName("opponentName")
    @Expose
    private String opponentName;
    /**
     * Starts null. The setter stores the caller's ArrayList reference, so changes made to that
     * list before the body is written are sent as well.
     */
    @SerializedName("multipleDates")
    @Expose
    private ArrayList<String> multipleDates = null;
    /**
     * Times are Strings here, unlike the Long start and end of the edit bodies, so create and edit
     * carry times in different types.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * location and locationAddress are separate here, while the edit bodies carry only location.
     */
    @SerializedName("locationAddress")
    @Expose
    private String locationAddress;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Season id; primitive, so 0 is sent when never set.
     */
    @SerializedName("selectedSeason")
    @Expose
    private int selectedSeason;

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public void setOpponentName(String opponentName) {
        this.opponentName = opponentName;
    }

    public void setMultipleDates(ArrayList<String> multipleDates) {
        this.multipleDates = multipleDates;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelectedSeason(int selectedSeason) {
        this.selectedSeason = selectedSeason;
    }
}
