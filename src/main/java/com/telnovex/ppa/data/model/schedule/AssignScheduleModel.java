/*
 * Write-only request record whose setters fill a program type, a String program id and a list of
 * schedule ids, which Gson writes under the SerializedName keys.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body assigning created schedule entries to a program.
 */
public class AssignScheduleModel {
    @SerializedName("programType")
    @Expose
    private String programType;
    @SerializedName("programId")
    @Expose
    private String programId;
    /**
     * Same shape as CreateScheduleResponse.getScheduleIds(). The setter stores the list reference,
     * so later changes to that list appear in the body.
     */
    @SerializedName("scheduleIds")
    @Expose
    private List<Integer> scheduleIds = null;

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setScheduleIds(List<Integer> scheduleIds) {
        this.scheduleIds = scheduleIds;
    }
}
