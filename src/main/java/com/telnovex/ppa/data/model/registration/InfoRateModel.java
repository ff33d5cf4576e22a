/*
 * Receives a team program's details and its rate plans from the server: ids, name, age group,
 * league and manager names, season, sport, gender, description, registration details and a list of
 * TeamRatePlanModel entries. Gson fills the fields by their @SerializedName keys, and callers read
 * them through getters.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InfoRateModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    @SerializedName("leagueName")
    @Expose
    private String leagueName;
    @SerializedName("managerName")
    @Expose
    private String managerName;
    /**
     * Stored as a String. Gson's String reading also accepts a JSON number, so a server value of
     * 12 is kept as "12", and comparing it with an Integer season id needs a conversion.
     */
    @SerializedName("seasonId")
    @Expose
    private String seasonId;
    @SerializedName("programId")
    @Expose
    private Integer programId;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("registrationDetails")
    @Expose
    private String registrationDetails;
    @SerializedName("teamRatePlans")
    @Expose
    private List<TeamRatePlanModel> teamRatePlans = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * description and registrationDetails have getters but no setters here. Gson writes fields by
     * reflection, so it can still fill them, but code building an instance by hand has no setter
     * for them.
     */
    public String getDescription() {
        return description;
    }

    public String getRegistrationDetails() {
        return registrationDetails;
    }

    /**
     * Returns the list Gson created, not a copy. It stays null when the key is absent, so callers
     * that iterate it need a null check.
     */
    public List<TeamRatePlanModel> getTeamRatePlans() {
        return teamRatePlans;
    }

    public void setTeamRatePlans(List<TeamRatePlanModel> teamRatePlans) {
        this.teamRatePlans = teamRatePlans;
    }
}
