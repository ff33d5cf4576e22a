/*
 * Holds one school entry read from JSON, with Gson filling each field from the key named in its
 * @SerializedName. Every field is a String, so sports, levels, ages, programs and types each
 * arrive as a single text value rather than a list, and the caller must do any splitting or number
 * parsing. Unlike the request models it does not implement Serializable, so it cannot be put
 * through Java serialization as it stands.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolProgramsResponse {

    /**
     * Kept as a String even though it is an id, so compare it as text, not as a number.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("sports")
    @Expose
    private String sports;
    @SerializedName("levels")
    @Expose
    private String levels;
    @SerializedName("ages")
    @Expose
    private String ages;
    @SerializedName("moreInfo")
    @Expose
    private String moreInfo;
    @SerializedName("programs")
    @Expose
    private String programs;
    @SerializedName("types")
    @Expose
    private String types;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getPrograms() {
        return programs;
    }

    public void setPrograms(String programs) {
        this.programs = programs;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

}
