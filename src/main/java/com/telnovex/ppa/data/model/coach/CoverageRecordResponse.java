package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One coverage record of the current coach with its signed points, e.g. "+2" or "-1".
 */
public class CoverageRecordResponse {
    @SerializedName("coverageId")
    @Expose
    private String coverageId;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("points")
    @Expose
    private String points;
    /**
     * A missing key reads as false, so the row shows no delete button.
     */
    @SerializedName("canDelete")
    @Expose
    private boolean canDelete;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("description")
    @Expose
    private String description;

    public String getCoverageId() {
        return coverageId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getPoints() {
        return points;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }
}
