/*
 * Gson fills each private field from the JSON key named in its @SerializedName, and every getter
 * hands its field back unchanged, with nothing derived or checked.
 */
package com.telnovex.ppa.data.model.academy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One home workout video of an academy, opened through its web link.
 */
public class HomeWorkoutResponseModel {
    /**
     * id and academyId are primitive ints, so a missing key reads as 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("academyId")
    @Expose
    private int academyId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("link")
    @Expose
    private String link;

    public int getId() {
        return id;
    }

    public int getAcademyId() {
        return academyId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
