/*
 * Reads the coachReviewId from a JSON response. The fixed serialVersionUID keeps Java-serialized
 * instances readable across builds as long as field changes stay compatible.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoachReviewResponseModel implements Serializable {
    private final static long serialVersionUID = 7190280680926341356L;
    @SerializedName("coachReviewId")
    @Expose
    private Integer coachReviewId;

    public Integer getCoachReviewId() {
        return coachReviewId;
    }

    public void setCoachReviewId(Integer coachReviewId) {
        this.coachReviewId = coachReviewId;
    }

}
