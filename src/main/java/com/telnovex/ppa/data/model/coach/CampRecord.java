/*
 * A Gson model with two string lists read from the keys inCamps and notInCamps.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampRecord {

    @SerializedName("inCamps")
    @Expose
    private List<String> inCamps = null;
    @SerializedName("notInCamps")
    @Expose
    private List<String> notInCamps = null;

    public List<String> getInCamps() {
        return inCamps;
    }

    public void setInCamps(List<String> inCamps) {
        this.inCamps = inCamps;
    }

    public List<String> getNotInCamps() {
        return notInCamps;
    }

    public void setNotInCamps(List<String> notInCamps) {
        this.notInCamps = notInCamps;
    }

}
