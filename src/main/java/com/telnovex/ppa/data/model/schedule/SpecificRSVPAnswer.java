/*
 * Gson pairing of one RSVP answer string with the id of the RSVP it belongs to.
 */
package com.telnovex.ppa.data.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpecificRSVPAnswer {

    @SerializedName("answer")
    @Expose
    private String answer;
    /**
     * Boxed Integer, so it is null when rsvpId is missing from the JSON.
     */
    @SerializedName("rsvpId")
    @Expose
    private Integer rsvpId;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public Integer getRsvpId() {
        return rsvpId;
    }

    public void setRsvpId(Integer rsvpId) {
        this.rsvpId = rsvpId;
    }

}
