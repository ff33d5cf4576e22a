/*
 * Gson model holding two string lists read from the retained and lost JSON keys, with setters so
 * callers can replace either list.
 */
package com.telnovex.ppa.data.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RetentionRecord {
    @SerializedName("retained")
    @Expose
    private List<String> retained = null;
    @SerializedName("lost")
    @Expose
    private List<String> lost = null;

    public List<String> getRetained() {
        return retained;
    }

    public void setRetained(List<String> retained) {
        this.retained = retained;
    }

    public List<String> getLost() {
        return lost;
    }

    public void setLost(List<String> lost) {
        this.lost = lost;
    }
}
