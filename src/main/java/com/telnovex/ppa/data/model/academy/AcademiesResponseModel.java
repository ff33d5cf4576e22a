package com.telnovex.ppa.data.model.academy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One active virtual academy offered for registration.
 * Serializable because the cart list of academies goes through a Bundle.
 */
public class AcademiesResponseModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("weeks")
    @Expose
    private String weeks;
    @SerializedName("starts")
    @Expose
    private String starts;
    /**
     * Whole dollars. Null when the key is missing, and the cart totals then throw on
     * unboxing.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("description")
    @Expose
    private String description;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWeeks() {
        return weeks;
    }

    public String getStarts() {
        return starts;
    }

    public Integer getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
