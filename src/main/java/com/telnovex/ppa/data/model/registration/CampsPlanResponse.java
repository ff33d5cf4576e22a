/*
 * Describes one camp as Gson reads it, with name, type, season, sport, age groups, schedule,
 * dates, place, price and text blocks. All fields are read-only through getters. Every field type
 * here is Serializable, so single objects and lists of them can go into a Bundle.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One camp offered for registration. A list of the selected camps goes to the cart in a Bundle.
 */
public class CampsPlanResponse implements Serializable {
    /**
     * A String, unlike most Integer ids.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * season, sport and ageGroups are single strings, and ageGroups is not split into parts here.
     */
    @SerializedName("season")
    @Expose
    private String season;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("ageGroups")
    @Expose
    private String ageGroups;
    /**
     * day, time, startDate and endDate are raw text, and nothing here parses them.
     */
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * locationUrl comes from its own key, beside the plain location name.
     */
    @SerializedName("locationUrl")
    @Expose
    private String locationUrl;
    /**
     * Boxed, so price is null when the key is absent, and callers need a null check before
     * unboxing.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * campInfo is a second text block, read from its own key, next to description.
     */
    @SerializedName("campInfo")
    @Expose
    private String campInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSeason() {
        return season;
    }

    public String getSport() {
        return sport;
    }

    public String getAgeGroups() {
        return ageGroups;
    }

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationUrl() {
        return locationUrl;
    }

    public Integer getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getCampInfo() {
        return campInfo;
    }
}
