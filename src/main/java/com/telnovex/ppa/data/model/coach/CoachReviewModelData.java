/*
 * Unwraps a JSON envelope whose "data" key holds a CoachReviewModel; getData returns null when
 * that key is absent.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoachReviewModelData implements Serializable {
    @SerializedName("data")
    @Expose
    private CoachReviewModel data;

    public CoachReviewModel getData() {
        return data;
    }

    public void setData(CoachReviewModel data) {
        this.data = data;
    }

}
