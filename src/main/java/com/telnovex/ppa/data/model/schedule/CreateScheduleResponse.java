package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of creating or editing schedule entries: the ids of the entries written.
 */
public class CreateScheduleResponse {
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("scheduleIds")
    @Expose
    private List<Integer> scheduleIds = null;

    public Boolean getSuccess() {
        return success;
    }

    public List<Integer> getScheduleIds() {
        return scheduleIds;
    }
}
