/*
 * Holds the nine values of a parent's class request, each a String filled through its own setter.
 * With no getters, the values leave the object only through serialization: as JSON under the
 * SerializedName keys or, being Serializable, through Java serialization.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of a parent's request to start a class. Passed to UserDataClassesFragment in its
 * arguments.
 */
public class ParenRequestModel implements Serializable {
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("classFocus")
    @Expose
    private String classFocus;
    /**
     * A String like every other field, so the player count travels as text, for example "4" rather
     * than 4.
     */
    @SerializedName("numberOfPlayers")
    @Expose
    private String numberOfPlayers;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("playerAges")
    @Expose
    private String playerAges;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("cell")
    @Expose
    private String cell;

    /**
     * Each setter stores its argument unchanged, with no trimming or checks, and a field never set
     * stays null.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClassFocus(String classFocus) {
        this.classFocus = classFocus;
    }

    public void setNumberOfPlayers(String numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setPlayerAges(String playerAges) {
        this.playerAges = playerAges;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }
}
