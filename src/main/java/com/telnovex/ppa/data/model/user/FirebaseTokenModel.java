package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body saving the device's Firebase registration token.
 */
public class FirebaseTokenModel {
    @SerializedName("token")
    @Expose
    private String token;

    public FirebaseTokenModel(String token) {
        this.token = token;
    }
}
