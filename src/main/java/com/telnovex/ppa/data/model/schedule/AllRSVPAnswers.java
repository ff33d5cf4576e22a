/*
 * Gson data holder that maps an RSVP summary object onto three string lists, one per answer state,
 * with plain getters and setters.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllRSVPAnswers {

    /**
     * All three lists start as null. A key missing from the JSON leaves its getter returning null
     * rather than an empty list, so callers must check before iterating.
     */
    @SerializedName("notAnswered")
    @Expose
    private List<String> notAnswered = null;
    @SerializedName("attending")
    @Expose
    private List<String> attending = null;
    @SerializedName("notAttending")
    @Expose
    private List<String> notAttending = null;

    public List<String> getNotAnswered() {
        return notAnswered;
    }

    public void setNotAnswered(List<String> notAnswered) {
        this.notAnswered = notAnswered;
    }

    public List<String> getAttending() {
        return attending;
    }

    public void setAttending(List<String> attending) {
        this.attending = attending;
    }

    public List<String> getNotAttending() {
        return notAttending;
    }

    public void setNotAttending(List<String> notAttending) {
        this.notAttending = notAttending;
    }

}
