package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A named discount plan (clinic, camp or free-agent plans), read for its name and discount.
 */
public class ClinicsPlanResponse {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Primitive, so a missing discount reads as 0.
     */
    @SerializedName("discount")
    @Expose
    private int discount;

    public String getName() {
        return name;
    }

    public int getDiscount() {
        return discount;
    }
}
