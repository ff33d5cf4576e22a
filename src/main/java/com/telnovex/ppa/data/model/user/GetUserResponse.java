/*
 * Mirrors the user's profile JSON key for key. Each of the ten text fields has a getter and a
 * setter, so a screen can load the reply, overwrite the edited values and post the same object
 * back; every field not overwritten keeps the value it was loaded with. The two notification ints
 * and the manager flag have getters only, so they go back unchanged.
 */
package com.telnovex.ppa.data.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile and notification settings. Sent back whole as the body of the
 * profile update.
 */
public class GetUserResponse {
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("secondaryEmail")
    @Expose
    private String secondaryEmail;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city")
    @Expose
    private String city;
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
     * Primitive, so a missing key reads as 0 here and is posted back as 0 rather than left out.
     */
    @SerializedName("emailNotifications")
    @Expose
    private int emailNotifications;
    @SerializedName("pushNotifications")
    @Expose
    private int pushNotifications;
    /**
     * The key is isManager while the field is manager; a missing key reads as false, and that
     * false is what the update body then carries.
     */
    @SerializedName("isManager")
    @Expose
    private boolean manager;

    public String getFirstName() {
        return firstName;
    }

    /**
     * Each setter changes only this object; a null argument makes the field null, which Gson
     * leaves out of the written JSON unless it is set to serialize nulls.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSecondaryEmail() {
        return secondaryEmail;
    }

    public void setSecondaryEmail(String secondaryEmail) {
        this.secondaryEmail = secondaryEmail;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getEmailNotifications() {
        return emailNotifications;
    }

    public int getPushNotifications() {
        return pushNotifications;
    }

    public boolean isManager() {
        return manager;
    }
}
