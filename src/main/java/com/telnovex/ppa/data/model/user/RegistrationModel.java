/*
 * Gathers a new user's sign-up details into one JSON body. Two constructors fill the fields,
 * differing only in whether a secondary email is passed; nothing changes the fields after
 * construction, as there are no setters.
 */
package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of user registration. The coach path also stores it as JSON until the coach steps
 * are done.
 */
public class RegistrationModel {
    @SerializedName("userType")
    @Expose
    private String userType;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Left null by the coach constructor.
     */
    @SerializedName("secondaryEmail")
    @Expose
    private String secondaryEmail;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * The state's abbreviation.
     */
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("cell")
    @Expose
    private String cell;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * Stored exactly as passed in; the class neither checks nor transforms it.
     */
    @SerializedName("password")
    @Expose
    private String password;

    /**
     * Parameters follow field order; every one is a String, so two swapped arguments such as city
     * and state still compile and go out under the wrong keys.
     */
    public RegistrationModel(String userType, String firstName, String lastName, String email, String secondaryEmail, String address, String city, String state, String zip, String cell, String username, String password) {
        this.userType = userType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.secondaryEmail = secondaryEmail;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.cell = cell;
        this.username = username;
        this.password = password;
    }

    /**
     * Same order minus secondaryEmail, so the fifth argument binds to address here but to the
     * secondary email in the twelve-argument form; eleven values written for the longer form shift
     * each later value up one key.
     */
    public RegistrationModel(String userType, String firstName, String lastName, String email, String address, String city, String state, String zip, String cell, String username, String password) {
        this.userType = userType;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.address = address;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.cell = cell;
        this.username = username;
        this.password = password;
    }
}
