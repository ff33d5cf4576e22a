/*
 * Builds the answers to a feedback questionnaire so they can be posted as JSON through Gson. The
 * constructor fixes the player, season, sport, program, teamClinicCampTryoutId and a type string.
 * The eight answer fields start as null and are filled afterwards through their setters. Its keys
 * are camelCase, unlike the snake_case keys of the other feedback bodies.
 */
package com.telnovex.ppa.data.model.coach.feedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostFeedbackBody {

    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    @SerializedName("seasonId")
    @Expose
    private Integer seasonId;
    @SerializedName("sportId")
    @Expose
    private Integer sportId;
    @SerializedName("programId")
    @Expose
    private Integer programId;
    @SerializedName("teamClinicCampTryoutId")
    @Expose
    private Integer teamClinicCampTryoutId;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The four internal and four external answer slots are fixed fields, so there is no place for
     * a fifth answer in either group; slots left unset stay null and, under Gson's default
     * settings, are dropped from the JSON.
     */
    @SerializedName("internalAnswer1")
    @Expose
    private String internalAnswer1;
    @SerializedName("internalAnswer2")
    @Expose
    private String internalAnswer2;
    @SerializedName("internalAnswer3")
    @Expose
    private String internalAnswer3;
    @SerializedName("internalAnswer4")
    @Expose
    private String internalAnswer4;
    @SerializedName("externalAnswer1")
    @Expose
    private String externalAnswer1;
    @SerializedName("externalAnswer2")
    @Expose
    private String externalAnswer2;
    @SerializedName("externalAnswer3")
    @Expose
    private String externalAnswer3;
    @SerializedName("externalAnswer4")
    @Expose
    private String externalAnswer4;

    /**
     * playerId, programId and teamClinicCampTryoutId are taken as int and autoboxed, so they are
     * not null right after construction, and passing a null Integer for one of them throws
     * NullPointerException at the call site; seasonId and sportId stay Integer and may be null.
     */
    public PostFeedbackBody(int playerId, Integer seasonId, Integer sportId, int programId, int teamClinicCampTryoutId, String type) {
        this.playerId = playerId;
        this.seasonId = seasonId;
        this.sportId = sportId;
        this.programId = programId;
        this.teamClinicCampTryoutId = teamClinicCampTryoutId;
        this.type = type;
    }

    /**
     * Getters return the boxed value, so assigning one to an int throws NullPointerException when
     * it is null, which can happen for seasonId, sportId or any field cleared through its setter.
     */
    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public Integer getSportId() {
        return sportId;
    }

    public void setSportId(Integer sportId) {
        this.sportId = sportId;
    }

    public Integer getProgramId() {
        return programId;
    }

    public void setProgramId(Integer programId) {
        this.programId = programId;
    }

    public Integer getTeamClinicCampTryoutId() {
        return teamClinicCampTryoutId;
    }

    public void setTeamClinicCampTryoutId(Integer teamClinicCampTryoutId) {
        this.teamClinicCampTryoutId = teamClinicCampTryoutId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Answers get filled through these setters after construction. Gson reads the fields only when
     * it serializes the body, so any change made before the body is sent is included.
     */
    public String getInternalAnswer1() {
        return internalAnswer1;
    }

    public void setInternalAnswer1(String internalAnswer1) {
        this.internalAnswer1 = internalAnswer1;
    }

    public String getInternalAnswer2() {
        return internalAnswer2;
    }

    public void setInternalAnswer2(String internalAnswer2) {
        this.internalAnswer2 = internalAnswer2;
    }

    public String getInternalAnswer3() {
        return internalAnswer3;
    }

    public void setInternalAnswer3(String internalAnswer3) {
        this.internalAnswer3 = internalAnswer3;
    }

    public String getInternalAnswer4() {
        return internalAnswer4;
    }

    public void setInternalAnswer4(String internalAnswer4) {
        this.internalAnswer4 = internalAnswer4;
    }

    public String getExternalAnswer1() {
        return externalAnswer1;
    }

    public void setExternalAnswer1(String externalAnswer1) {
        this.externalAnswer1 = externalAnswer1;
    }

    public String getExternalAnswer2() {
        return externalAnswer2;
    }

    public void setExternalAnswer2(String externalAnswer2) {
        this.externalAnswer2 = externalAnswer2;
    }

    public String getExternalAnswer3() {
        return externalAnswer3;
    }

    public void setExternalAnswer3(String externalAnswer3) {
        this.externalAnswer3 = externalAnswer3;
    }

    public String getExternalAnswer4() {
        return externalAnswer4;
    }

    public void setExternalAnswer4(String externalAnswer4) {
        this.externalAnswer4 = externalAnswer4;
    }
}
