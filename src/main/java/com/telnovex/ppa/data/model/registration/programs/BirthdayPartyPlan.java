package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One birthday party plan.
 */
public class BirthdayPartyPlan {
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
