package com.telnovex.ppa.data.model.clinics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One clinic offered for registration.
 * Serializable because the cart list of clinics goes through a Bundle.
 */
public class GetClinicResponse implements Serializable {
    /**
     * A String here, and sent as such in ClinicPayModel's clinics list.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Program kind, e.g. "Tots" or "School Enrichment".
     */
    @SerializedName("program")
    @Expose
    private String program;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("day")
    @Expose
    private String day;
    @SerializedName("ageGroups")
    @Expose
    private List<String> ageGroups = null;
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("description")
    @Expose
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProgram() {
        return program;
    }

    public String getSport() {
        return sport;
    }

    public String getDay() {
        return day;
    }

    public List<String> getAgeGroups() {
        return ageGroups;
    }

    public Integer getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
