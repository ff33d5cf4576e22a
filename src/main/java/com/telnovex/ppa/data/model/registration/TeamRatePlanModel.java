/*
 * Holds one rate plan read from JSON. It has getters only, so its values come from Gson
 * deserialization and cannot be changed through this class afterwards.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeamRatePlanModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Primitive ints: a missing rate or month key leaves 0, while a missing id leaves null.
     */
    @SerializedName("rate")
    @Expose
    private int rate;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("planType")
    @Expose
    private String planType;
    @SerializedName("month")
    @Expose
    private int month;

    public Integer getId() {
        return id;
    }

    public int getRate() {
        return rate;
    }

    public String getName() {
        return name;
    }

    public String getPlanType() {
        return planType;
    }

    public int getMonth() {
        return month;
    }
}
