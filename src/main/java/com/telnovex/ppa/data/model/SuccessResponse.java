package com.telnovex.ppa.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic answer of the check and change calls: a success flag, and a message to show
 * when it is false.
 */
public class SuccessResponse {
    /**
     * A missing key reads as false.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
