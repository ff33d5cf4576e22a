/*
 * Read-only plan record filled by Gson: a name and two boxed Integers, the session count and the
 * discount. Each Integer is null when its key is absent, so callers must check before doing
 * arithmetic with it.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One personal-training plan: a number of sessions at a discount.
 */
public class TrainingPlan {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("numberOfSessions")
    @Expose
    private Integer numberOfSessions;
    @SerializedName("discount")
    @Expose
    private Integer discount;

    public String getName() {
        return name;
    }

    public Integer getNumberOfSessions() {
        return numberOfSessions;
    }

    public Integer getDiscount() {
        return discount;
    }
}
