/*
 * Read-only tryout record filled by Gson, with getters only. Every field is a String or an
 * Integer, both Serializable, so Java serialization of the whole object works. A field added with
 * a non-Serializable type would make that serialization throw NotSerializableException.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One tryout offered for registration. A list of the selected tryouts goes to the final step in a
 * Bundle.
 */
public class TryoutsResponse implements Serializable {
    /**
     * A String, unlike most Integer ids.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("season")
    @Expose
    private String season;
    @SerializedName("sport")
    @Expose
    private String sport;
    /**
     * day, date and time are three separate Strings with no format enforced here, and nothing
     * keeps day consistent with date.
     */
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * The location link is kept apart from the location text, and either one may be null.
     */
    @SerializedName("locationUrl")
    @Expose
    private String locationUrl;
    /**
     * Boxed, so it is null when the key is absent; callers must check before unboxing it or adding
     * it to a total.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("tryoutInfo")
    @Expose
    private String tryoutInfo;
    @SerializedName("description")
    @Expose
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSeason() {
        return season;
    }

    public String getSport() {
        return sport;
    }

    public String getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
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

    public String getTryoutInfo() {
        return tryoutInfo;
    }

    public String getDescription() {
        return description;
    }
}
