/*
 * Wraps a single review invitation id read from the JSON key reviewInvitationId. The id stays null
 * when the key is absent, and the class is Serializable with no declared serialVersionUID.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoachReviewInvitationId implements Serializable {
    @SerializedName("reviewInvitationId")
    @Expose
    private Integer reviewInvitationId;

    public Integer getReviewInvitationId() {
        return reviewInvitationId;
    }

    public void setReviewInvitationId(Integer reviewInvitationId) {
        this.reviewInvitationId = reviewInvitationId;
    }
}
