package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body posting a coverage (or coaching) request of a coach.
 */
public class CoverageModel {
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Null for a coaching request.
     */
    @SerializedName("coveringCoachId")
    @Expose
    private Integer coveringCoachId;
    /**
     * The reason spinner's item, a String; Object because the spinner returns Object.
     * Null for a coaching request.
     */
    @SerializedName("coveringReason")
    @Expose
    private Object coveringReason;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;

    public void setType(String type) {
        this.type = type;
    }

    public void setCoveringCoachId(Integer coveringCoachId) {
        this.coveringCoachId = coveringCoachId;
    }

    public void setCoveringReason(Object coveringReason) {
        this.coveringReason = coveringReason;
    }

    public void setDate(String date) {
        this.date = date;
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

    public void setDescription(String description) {
        this.description = description;
    }
}
