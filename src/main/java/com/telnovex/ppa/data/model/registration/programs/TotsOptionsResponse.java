/*
 * Read-only option record filled by Gson. Every field, the id included, is a String that its
 * getter returns unchanged, and a missing key leaves a field null.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One preschool (tots) program option.
 */
public class TotsOptionsResponse {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * ages, grades, sports and types are each one String rather than a list, so splitting them
     * into items is left to the caller.
     */
    @SerializedName("ages")
    @Expose
    private String ages;
    @SerializedName("grades")
    @Expose
    private String grades;
    @SerializedName("sports")
    @Expose
    private String sports;
    @SerializedName("types")
    @Expose
    private String types;
    @SerializedName("description")
    @Expose
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAges() {
        return ages;
    }

    public String getGrades() {
        return grades;
    }

    public String getSports() {
        return sports;
    }

    public String getTypes() {
        return types;
    }

    public String getDescription() {
        return description;
    }
}
