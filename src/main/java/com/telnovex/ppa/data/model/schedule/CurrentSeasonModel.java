/*
 * Read-only record with one name filled by Gson; the name is null when its key is absent.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The current season.
 */
public class CurrentSeasonModel {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
