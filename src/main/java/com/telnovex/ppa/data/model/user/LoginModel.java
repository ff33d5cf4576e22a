/*
 * Carries the username and password given to the constructor under the JSON keys of the same
 * names; with no getter or setter, both are fixed once built.
 */
package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the login call.
 */
public class LoginModel {
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;

    public LoginModel(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
