/*
 * Receives one free-agent plan from the server: identity, season and sport, age groups, gender,
 * prices, dates and schedule texts, perks and placement notes, capacity and status fields, a
 * description and an image. Gson fills each field from the key named in its @SerializedName.
 * Values are read back through plain getters, and no value is derived from another. Instances are
 * held in the transient plan list of FreeAgentPayModel and are Serializable like the other models.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FreeAgentPlanResponse implements Serializable {

    /**
     * id is boxed, so a plan whose JSON lacks the key keeps null here rather than 0. Unboxing it
     * into an int would then throw NullPointerException.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * "agegroups" and "ageGroups" are two distinct keys because JSON keys are case-sensitive, and
     * each field is filled only from its own key. "ageGroup" is a third key. Merging or
     * renaming these strings changes which server value lands in which field.
     */
    @SerializedName("agegroups")
    @Expose
    private String agegroups;
    @SerializedName("season")
    @Expose
    private String season;
    /**
     * seasonId and sportId are read as numbers. Gson's Integer reading also accepts a quoted
     * numeric string such as "12".
     */
    @SerializedName("seasonId")
    @Expose
    private Integer seasonId;
    @SerializedName("sport")
    @Expose
    private String sport;
    @SerializedName("sportId")
    @Expose
    private Integer sportId;
    @SerializedName("ageGroups")
    @Expose
    private String ageGroups;
    /**
     * gender and genderRaw come from separate keys and are stored as received. Nothing here
     * relates one to the other.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("genderRaw")
    @Expose
    private String genderRaw;
    /**
     * Whole numbers only. Gson's Integer reading accepts 40 or 40.0, but a value like 40.5, or a
     * string that is not a number, fails the whole parse with a JsonSyntaxException.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("priceParent")
    @Expose
    private Integer priceParent;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * startDate and endDate are kept as raw strings. No date parsing happens here, so whatever
     * format the server sends reaches the getters unchanged.
     */
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("startWhen")
    @Expose
    private String startWhen;
    @SerializedName("gamesWhen")
    @Expose
    private String gamesWhen;
    @SerializedName("scheduleOverview")
    @Expose
    private String scheduleOverview;
    @SerializedName("jerseyInfo")
    @Expose
    private String jerseyInfo;
    @SerializedName("leaguePerks")
    @Expose
    private String leaguePerks;
    @SerializedName("teamPlacement")
    @Expose
    private String teamPlacement;
    @SerializedName("registrationDetails")
    @Expose
    private String registrationDetails;
    /**
     * status is a number, while statusText and registration_status are separate strings. The three
     * are independent keys, and none is computed from another.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("numberOfPlayers")
    @Expose
    private Integer numberOfPlayers;
    /**
     * numberOfPlayers is numeric but players is a String. They are filled from different keys, so
     * nothing keeps them in step.
     */
    @SerializedName("players")
    @Expose
    private String players;
    /**
     * capacity, minCapacity and maxCapacity are stored as sent. No check here keeps capacity
     * between the other two, or numberOfPlayers under any of them.
     */
    @SerializedName("capacity")
    @Expose
    private Integer capacity;
    @SerializedName("minCapacity")
    @Expose
    private Integer minCapacity;
    @SerializedName("maxCapacity")
    @Expose
    private Integer maxCapacity;
    @SerializedName("statusText")
    @Expose
    private String statusText;
    /**
     * The JSON key uses an underscore while the field is camelCase. Renaming the key string, not
     * the field, is what changes which value is read.
     */
    @SerializedName("registration_status")
    @Expose
    private String registrationStatus;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    /**
     * Typed Object so any JSON shape is accepted. Gson fills it with a String, Double, Boolean,
     * List or Map depending on what the server sends, so callers must check the runtime type
     * before using it.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("image")
    @Expose
    private String image;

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

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public Integer getSportId() {
        return sportId;
    }

    public void setSportId(Integer sportId) {
        this.sportId = sportId;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    /**
     * Returns the value from the lowercase "agegroups" key only. The value under "ageGroups" is
     * read through getAgeGroups instead.
     */
    public String getAgegroups() {
        return agegroups;
    }

    public void setAgegroups(String agegroups) {
        this.agegroups = agegroups;
    }

    public String getAgeGroups() {
        return ageGroups;
    }

    public void setAgeGroups(String ageGroups) {
        this.ageGroups = ageGroups;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderRaw() {
        return genderRaw;
    }

    public void setGenderRaw(String genderRaw) {
        this.genderRaw = genderRaw;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getPriceParent() {
        return priceParent;
    }

    public void setPriceParent(Integer priceParent) {
        this.priceParent = priceParent;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartWhen() {
        return startWhen;
    }

    public void setStartWhen(String startWhen) {
        this.startWhen = startWhen;
    }

    public String getGamesWhen() {
        return gamesWhen;
    }

    public void setGamesWhen(String gamesWhen) {
        this.gamesWhen = gamesWhen;
    }

    public String getScheduleOverview() {
        return scheduleOverview;
    }

    public void setScheduleOverview(String scheduleOverview) {
        this.scheduleOverview = scheduleOverview;
    }

    public String getJerseyInfo() {
        return jerseyInfo;
    }

    public void setJerseyInfo(String jerseyInfo) {
        this.jerseyInfo = jerseyInfo;
    }

    public String getLeaguePerks() {
        return leaguePerks;
    }

    public void setLeaguePerks(String leaguePerks) {
        this.leaguePerks = leaguePerks;
    }

    public String getTeamPlacement() {
        return teamPlacement;
    }

    public void setTeamPlacement(String teamPlacement) {
        this.teamPlacement = teamPlacement;
    }

    public String getRegistrationDetails() {
        return registrationDetails;
    }

    public void setRegistrationDetails(String registrationDetails) {
        this.registrationDetails = registrationDetails;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getNumberOfPlayers() {
        return numberOfPlayers;
    }

    public void setNumberOfPlayers(Integer numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    public String getPlayers() {
        return players;
    }

    public void setPlayers(String players) {
        this.players = players;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Integer getMinCapacity() {
        return minCapacity;
    }

    public void setMinCapacity(Integer minCapacity) {
        this.minCapacity = minCapacity;
    }

    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(String registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returns the raw value Gson produced. A JSON number here arrives as a Double, so 3 is
     * returned as 3.0.
     */
    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
