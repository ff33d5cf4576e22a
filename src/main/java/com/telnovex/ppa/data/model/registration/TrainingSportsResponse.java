/*
 * Read-only record filled by Gson. id and rate are primitive ints, so a missing key reads as 0 and
 * cannot be told apart from a real 0.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sport offered for personal training, with its rate.
 */
public class TrainingSportsResponse {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("rate")
    @Expose
    private int rate;

    public int getId() {
        return id;
    }

    public String getSport() {
        return sport;
    }

    public int getRate() {
        return rate;
    }
}
