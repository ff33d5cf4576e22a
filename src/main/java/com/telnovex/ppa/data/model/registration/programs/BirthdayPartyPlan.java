/*
 * Read-only plan record filled by Gson. id and price are both Strings, so a price must be parsed
 * before any sum, and a missing key leaves a field null.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One birthday party plan.
 */
public class BirthdayPartyPlan {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("price")
    @Expose
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
