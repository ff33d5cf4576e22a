package com.telnovex.ppa.data.model.academy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body recording a tap on an academy link: a home workout (type "workouts") or a live
 * class of the schedule (type "liveclasses").
 */
public class RecordAcademyClick {
    /**
     * The workout video id, or the schedule event id for a live class.
     */
    @SerializedName("recordId")
    @Expose
    private int recordId;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The academy id for a workout, or the event's program id for a live class.
     */
    @SerializedName("programId")
    @Expose
    private int programId;

    public RecordAcademyClick(int recordId, String type, int programId) {
        this.recordId = recordId;
        this.type = type;
        this.programId = programId;
    }
}
