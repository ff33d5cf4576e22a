/*
 * Gson fills each field from the key named in its @SerializedName, and the getters return the
 * fields unchanged. Every field is a boxed type, so any missing key reads as null rather than 0,
 * and a caller that unboxes start, end, amount or the session counts must check for null first.
 * The session's timing comes in three forms: the dateOfSession text, the start and end pair, and
 * sessionHours with sessionMinutes. Nothing here keeps these forms consistent with one another.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One open coverage request that coaches can claim (or remove when they posted it).
 */
public class OpenRequestsModel {
    @SerializedName("requestId")
    @Expose
    private Integer requestId;
    /**
     * -1 marks a request posted by an admin.
     */
    @SerializedName("coachId")
    @Expose
    private Integer coachId;
    @SerializedName("coachRequested")
    @Expose
    private String coachRequested;
    @SerializedName("coachRequestedCell")
    @Expose
    private String coachRequestedCell;
    @SerializedName("summary")
    @Expose
    private String summary;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("programInfo")
    @Expose
    private String programInfo;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("dateOfSession")
    @Expose
    private String dateOfSession;
    /**
     * start and end are epoch milliseconds.
     */
    @SerializedName("start")
    @Expose
    private Long start;
    @SerializedName("end")
    @Expose
    private Long end;
    /**
     * sessionHours and sessionMinutes are separate whole counts. Nothing here combines them or
     * checks them against start and end.
     */
    @SerializedName("sessionHours")
    @Expose
    private Integer sessionHours;
    @SerializedName("sessionMinutes")
    @Expose
    private Integer sessionMinutes;
    /**
     * Whole dollars; zero or less makes the app compute it from the coach's payout
     * rate.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;

    public Integer getRequestId() {
        return requestId;
    }

    /**
     * To compare with another coach's Integer id, use equals, because == on two Integer objects
     * compares references. Comparing with the literal -1 unboxes the value and throws when it is
     * null.
     */
    public Integer getCoachId() {
        return coachId;
    }

    public String getCoachRequested() {
        return coachRequested;
    }

    public String getCoachRequestedCell() {
        return coachRequestedCell;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getProgramInfo() {
        return programInfo;
    }

    public String getSport() {
        return sport;
    }

    public String getLocation() {
        return location;
    }

    public String getDateOfSession() {
        return dateOfSession;
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    public Integer getSessionHours() {
        return sessionHours;
    }

    public Integer getSessionMinutes() {
        return sessionMinutes;
    }

    /**
     * Check for null before comparing with 0, because unboxing a missing amount throws.
     */
    public Integer getAmount() {
        return amount;
    }
}
