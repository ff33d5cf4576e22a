package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body turning email or push notifications on or off.
 */
public class SetNotificationModel {
    /**
     * "email" or "push".
     */
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("value")
    @Expose
    private boolean value;

    public SetNotificationModel(String type, boolean value) {
        this.type = type;
        this.value = value;
    }
}
