package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body asking for a password reset email.
 */
public class ResetPassModel {
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("userType")
    @Expose
    private String userType;

    public ResetPassModel(String email, String userType) {
        this.email = email;
        this.userType = userType;
    }
}
