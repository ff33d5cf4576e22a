/*
 * Request record fixed at construction: all five values are set once in the constructor, with no
 * setters or getters, so they are read back only when the body is serialized.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of a player's RSVP answer for one event.
 */
public class RSVPAnswerModel {
    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    @SerializedName("programId")
    @Expose
    private Integer programId;
    @SerializedName("programType")
    @Expose
    private String programType;
    /**
     * The event's start timestamp (ScheduleResponse.start).
     */
    @SerializedName("start")
    @Expose
    private long start;
    /**
     * "Yes" or "No".
     */
    @SerializedName("answer")
    @Expose
    private String answer;

    /**
     * start is a primitive long, so passing ScheduleResponse.getStart(), which returns a Long,
     * unboxes that value and throws NullPointerException when it is null.
     */
    public RSVPAnswerModel(Integer playerId, Integer programId, String programType, long start, String answer) {
        this.playerId = playerId;
        this.programId = programId;
        this.programType = programType;
        this.start = start;
        this.answer = answer;
    }
}
