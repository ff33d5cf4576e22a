/*
 * Holds one program's unread-message summary as Gson reads it, naming the program by id, name and
 * type.
 */
package com.telnovex.ppa.data.model.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unread-message summary of one program (clinic, camp or event chat).
 */
public class UnreadMessage {
    /**
     * Boxed, so programId is null when the key is absent.
     */
    @SerializedName("programId")
    @Expose
    private Integer programId;
    @SerializedName("programName")
    @Expose
    private String programName;
    @SerializedName("programType")
    @Expose
    private String programType;

    public Integer getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramType() {
        return programType;
    }
}
