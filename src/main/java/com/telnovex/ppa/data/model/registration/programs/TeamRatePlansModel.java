/*
 * Holds a single id, a primitive int, so a missing key reads as 0.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One rate plan of a team.
 */
public class TeamRatePlansModel {
    @SerializedName("id")
    @Expose
    private int id;

    public int getId() {
        return id;
    }
}
