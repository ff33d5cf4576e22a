/*
 * Packs the user type and the old and new passwords into one JSON body; the constructor is the
 * only place the three fields are set, and no getter reads them back.
 */
package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for changing the user's password.
 */
public class ChangePassModel {
    @SerializedName("userType")
    @Expose
    private String userType;
    @SerializedName("oldPassword")
    @Expose
    private String oldPassword;
    @SerializedName("newPassword")
    @Expose
    private String newPassword;

    public ChangePassModel(String userType, String oldPassword, String newPassword) {
        this.userType = userType;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
