/*
 * Write-only request record for one non-game entry. It holds type, summary, times, location and
 * description but no season, league or opponent, and Gson writes each field under its
 * SerializedName key.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for editing one practice or other schedule entry.
 */
public class EditScheduleModel {
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("summary")
    @Expose
    private String summary;
    /**
     * Start and end are timestamps, as in ScheduleResponse.
     */
    @SerializedName("start")
    @Expose
    private Long start;
    /**
     * Boxed like start, so an end that is never set stays null.
     */
    @SerializedName("end")
    @Expose
    private Long end;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;

    public void setType(String type) {
        this.type = type;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * The setters take boxed Longs, so null passes through, and nothing checks that end falls
     * after start.
     */
    public void setStart(Long start) {
        this.start = start;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
