/*
 * Holds one player of the signed-in parent as Gson reads it, and the same keys are used when the
 * object is written back for a create or update. The player's own fields (id, names, birth date,
 * gender, grade and school) have setters so a form can fill them. The photo and the parent's
 * contact fields have only getters, so they keep whatever the server sent.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A player of the signed-in parent, as listed, created and updated.
 * Serializable because it goes through an Intent to the create/edit player screen.
 */
public class PlayersModel implements Serializable {
    /**
     * The id is text, not a number, and a player built with setters has a null id until setId is
     * called.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * The birth date is kept as a raw string, and no format is checked here.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("school")
    @Expose
    private String school;
    /**
     * Photo url; empty or "None" when there is no photo.
     */
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * The parent fields have no setters, so an object built on the client leaves them null.
     */
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("parentName")
    @Expose
    private String parentName;
    @SerializedName("parentEmail")
    @Expose
    private String parentEmail;
    @SerializedName("parentCell")
    @Expose
    private String parentCell;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getImage() {
        return image;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public String getParentCell() {
        return parentCell;
    }
}
