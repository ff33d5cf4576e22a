/*
 * Holds a chat participant's email and phone as read from the JSON keys of the same names; with no
 * setters, Gson is the only writer.
 */
package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Contact details of a chat participant.
 */
public class ContactUserInfoModel {
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
