/*
 * Holds one archived league that Gson reads from JSON, filling each field from the key in its
 * @SerializedName and giving it out only through getters.
 */
package com.telnovex.ppa.data.model.league;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One archived league of a past season.
 */
public class LeagueArchive {
    /**
     * A primitive int, so a missing or null id reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("seasonName")
    @Expose
    private String seasonName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSeasonName() {
        return seasonName;
    }
}
