/*
 * Mutable record filled field by field through its setters and then serialized, either to JSON
 * under the SerializedName keys or, being Serializable, through Java serialization. Only six
 * getters exist (id, price, name, minCapacity, teamName and teamCode), so every other field is
 * write-only and is read back only through serialization. Every field except active is a reference
 * type and stays null until set. active is a primitive boolean and is false until set.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A new team created from a team pool, sent as teampoolTeamInfo of RegisterTeamModel. Its fields
 * mirror FreeAgentPlanResponse, plus the team's name, code, type and four answers.
 */
public class TeamPoolInfo implements Serializable {
    /**
     * An Integer, unlike TeamResponse's String id; setId accepts null as well as a number.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * "agegroups", "ageGroups" and "ageGroup" are three distinct keys, as in FreeAgentPlanResponse.
     */
    @SerializedName("agegroups")
    @Expose
    private String agegroups;
    /**
     * Each name and id pair (season with seasonId, sport with sportId) is two independent fields.
     * No setter keeps a pair consistent, so a caller that changes one must set the other too.
     */
    @SerializedName("season")
    @Expose
    private String season;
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
     * gender and genderRaw are separate fields with no conversion between them; each holds only
     * what its own setter was given.
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("genderRaw")
    @Expose
    private String genderRaw;
    /**
     * A boxed whole number, so getPrice returns null until a price is set, and a caller that
     * unboxes it must check for null first.
     */
    @SerializedName("price")
    @Expose
    private Integer price;
    @SerializedName("duration")
    @Expose
    private String duration;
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
     * status is an Integer code, while statusText and registrationStatus are Strings. The three
     * are independent, and setting one leaves the others as they were.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * A numeric count kept apart from the players text; nothing ties the count to the number of
     * names in that text.
     */
    @SerializedName("numberOfPlayers")
    @Expose
    private Integer numberOfPlayers;
    @SerializedName("players")
    @Expose
    private String players;
    /**
     * capacity, minCapacity and maxCapacity are not checked against each other, so nothing
     * enforces min ≤ capacity ≤ max. Of the three, only minCapacity can be read back.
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
     * The JSON key is snake_case while the field is camelCase, so the field can be renamed but the
     * key string must stay as it is.
     */
    @SerializedName("registration_status")
    @Expose
    private String registrationStatus;
    @SerializedName("ageGroup")
    @Expose
    private String ageGroup;
    /**
     * Object, as in FreeAgentPlanResponse. Gson fills it with a String, a Double, a map or a list,
     * all Serializable.
     */
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * A primitive, so it is always written, as false when never set, and can never be null like
     * the other fields.
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * teamName and teamCode have both getters and setters, so their values can be read back before
     * the object is sent.
     */
    @SerializedName("teamName")
    @Expose
    private String teamName;
    @SerializedName("teamCode")
    @Expose
    private String teamCode;
    /**
     * The four registration answers, first to fourth.
     */
    @SerializedName("prviOdgovor")
    @Expose
    private String prviOdgovor;
    @SerializedName("drugiOdgovor")
    @Expose
    private String drugiOdgovor;
    @SerializedName("treciOdgovor")
    @Expose
    private String treciOdgovor;
    @SerializedName("cetvrtiOdgovor")
    @Expose
    private String cetvrtiOdgovor;

    /**
     * Stores the id as given, null included, and getId returns it unchanged.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public Integer getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAgegroups(String agegroups) {
        this.agegroups = agegroups;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setSportId(Integer sportId) {
        this.sportId = sportId;
    }

    public void setAgeGroups(String ageGroups) {
        this.ageGroups = ageGroups;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderRaw(String genderRaw) {
        this.genderRaw = genderRaw;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartWhen(String startWhen) {
        this.startWhen = startWhen;
    }

    public void setGamesWhen(String gamesWhen) {
        this.gamesWhen = gamesWhen;
    }

    public void setScheduleOverview(String scheduleOverview) {
        this.scheduleOverview = scheduleOverview;
    }

    public void setJerseyInfo(String jerseyInfo) {
        this.jerseyInfo = jerseyInfo;
    }

    public void setLeaguePerks(String leaguePerks) {
        this.leaguePerks = leaguePerks;
    }

    public void setTeamPlacement(String teamPlacement) {
        this.teamPlacement = teamPlacement;
    }

    public void setRegistrationDetails(String registrationDetails) {
        this.registrationDetails = registrationDetails;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setNumberOfPlayers(Integer numberOfPlayers) {
        this.numberOfPlayers = numberOfPlayers;
    }

    public void setPlayers(String players) {
        this.players = players;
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

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setRegistrationStatus(String registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    /**
     * Accepts any Object. A value that is not Serializable makes Java serialization of this whole
     * object throw NotSerializableException, while Gson writes whatever structure the value holds.
     */
    public void setDescription(Object description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * setActive is the only way to make active true, since the field starts false.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    /**
     * The four answer setters are independent. Nothing requires all four to be set, and any answer
     * left unset stays null.
     */
    public void setPrviOdgovor(String prviOdgovor) {
        this.prviOdgovor = prviOdgovor;
    }

    public void setDrugiOdgovor(String drugiOdgovor) {
        this.drugiOdgovor = drugiOdgovor;
    }

    public void setTreciOdgovor(String treciOdgovor) {
        this.treciOdgovor = treciOdgovor;
    }

    public void setCetvrtiOdgovor(String cetvrtiOdgovor) {
        this.cetvrtiOdgovor = cetvrtiOdgovor;
    }
}
