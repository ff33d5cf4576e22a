/*
 * Read-only credit record filled by Gson; each field is a String that its getter returns
 * unchanged.
 */
package com.telnovex.ppa.data.model.registration.code;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One credit of the user, offered as a code on the payment screens.
 */
public class CreditsResponseModel {
    @SerializedName("creditCode")
    @Expose
    private String creditCode;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Text rather than a number, so any discount math must parse it first and handle a null or
     * non-numeric value.
     */
    @SerializedName("percentage")
    @Expose
    private String percentage;
    @SerializedName("description")
    @Expose
    private String description;

    public String getCreditCode() {
        return creditCode;
    }

    public String getName() {
        return name;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getDescription() {
        return description;
    }
}
