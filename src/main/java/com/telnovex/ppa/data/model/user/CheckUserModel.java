package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body checking whether a username is free for registration.
 */
public class CheckUserModel {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("userType")
    @Expose
    private String userType;

    public CheckUserModel(String username, String userType) {
        this.username = username;
        this.userType = userType;
    }
}
