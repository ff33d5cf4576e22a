/*
 * Read-only school record filled by Gson from the keys named in each SerializedName. Each getter
 * returns its field unchanged, and a key missing from the JSON leaves that field null.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One school listed for registration.
 */
public class SchoolsResponse {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("grades")
    @Expose
    private String grades;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getGrades() {
        return grades;
    }
}
