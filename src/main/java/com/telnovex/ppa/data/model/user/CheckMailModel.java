package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body checking whether an email is free for registration.
 */
public class CheckMailModel {
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("userType")
    @Expose
    private String userType;

    public CheckMailModel(String email, String userType) {
        this.email = email;
        this.userType = userType;
    }
}
