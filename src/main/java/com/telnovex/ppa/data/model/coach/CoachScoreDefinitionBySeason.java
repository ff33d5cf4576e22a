/*
 * Holds one season's scoring values as five numbered groups, each with a numberOfSeasons,
 * numberOfPrograms and coachFeedback value. The groups sit alongside an id, a seasonId and a
 * creation date string. The class only stores and returns these values and has no logic comparing
 * them to anything. It does not implement Serializable, so it cannot be written through Java
 * serialization or held inside a Serializable object that is.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CoachScoreDefinitionBySeason {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("seasonId")
    @Expose
    private Integer seasonId;

    /**
     * The digit suffix ties each numberOfSeasons, numberOfPrograms and coachFeedback trio
     * together. Code picking group n must read all three getters with the same digit.
     */
    @SerializedName("numberOfSeasons1")
    @Expose
    private Integer numberOfSeasons1;
    @SerializedName("numberOfPrograms1")
    @Expose
    private Integer numberOfPrograms1;
    /**
     * Groups 1 to 3 store coachFeedback as Integer. Gson accepts a whole number such as 4 or 4.0
     * but fails parsing on a fractional value such as 4.5.
     */
    @SerializedName("coachFeedback1")
    @Expose
    private Integer coachFeedback1;

    @SerializedName("numberOfSeasons2")
    @Expose
    private Integer numberOfSeasons2;
    @SerializedName("numberOfPrograms2")
    @Expose
    private Integer numberOfPrograms2;
    @SerializedName("coachFeedback2")
    @Expose
    private Integer coachFeedback2;


    @SerializedName("numberOfSeasons3")
    @Expose
    private Integer numberOfSeasons3;
    @SerializedName("numberOfPrograms3")
    @Expose
    private Integer numberOfPrograms3;
    @SerializedName("coachFeedback3")
    @Expose
    private Integer coachFeedback3;

    @SerializedName("numberOfSeasons4")
    @Expose
    private Integer numberOfSeasons4;
    @SerializedName("numberOfPrograms4")
    @Expose
    private Integer numberOfPrograms4;
    /**
     * From group 4 on, coachFeedback is a Double, so 4.5 is accepted. Code reading all five groups
     * in a loop must handle both Integer and Double, for example by converting through
     * Number.doubleValue().
     */
    @SerializedName("coachFeedback4")
    @Expose
    private Double coachFeedback4;

    @SerializedName("numberOfSeasons5")
    @Expose
    private Integer numberOfSeasons5;
    @SerializedName("numberOfPrograms5")
    @Expose
    private Integer numberOfPrograms5;
    @SerializedName("coachFeedback5")
    @Expose
    private Double coachFeedback5;

    /**
     * The JSON key is snake_case date_created while the Java field is camelCase. The value is kept
     * as a raw string with no date parsing.
     */
    @SerializedName("date_created")
    @Expose
    private String dateCreated;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(Integer seasonId) {
        this.seasonId = seasonId;
    }

    public Integer getNumberOfSeasons1() {
        return numberOfSeasons1;
    }

    public void setNumberOfSeasons1(Integer numberOfSeasons1) {
        this.numberOfSeasons1 = numberOfSeasons1;
    }

    public Integer getNumberOfPrograms1() {
        return numberOfPrograms1;
    }

    public void setNumberOfPrograms1(Integer numberOfPrograms1) {
        this.numberOfPrograms1 = numberOfPrograms1;
    }

    public Integer getCoachFeedback1() {
        return coachFeedback1;
    }

    public void setCoachFeedback1(Integer coachFeedback1) {
        this.coachFeedback1 = coachFeedback1;
    }

    public Integer getNumberOfSeasons2() {
        return numberOfSeasons2;
    }

    public void setNumberOfSeasons2(Integer numberOfSeasons2) {
        this.numberOfSeasons2 = numberOfSeasons2;
    }

    public Integer getNumberOfPrograms2() {
        return numberOfPrograms2;
    }

    public void setNumberOfPrograms2(Integer numberOfPrograms2) {
        this.numberOfPrograms2 = numberOfPrograms2;
    }

    public Integer getCoachFeedback2() {
        return coachFeedback2;
    }

    public void setCoachFeedback2(Integer coachFeedback2) {
        this.coachFeedback2 = coachFeedback2;
    }

    public Integer getNumberOfSeasons3() {
        return numberOfSeasons3;
    }

    public void setNumberOfSeasons3(Integer numberOfSeasons3) {
        this.numberOfSeasons3 = numberOfSeasons3;
    }

    public Integer getNumberOfPrograms3() {
        return numberOfPrograms3;
    }

    public void setNumberOfPrograms3(Integer numberOfPrograms3) {
        this.numberOfPrograms3 = numberOfPrograms3;
    }

    public Integer getCoachFeedback3() {
        return coachFeedback3;
    }

    public void setCoachFeedback3(Integer coachFeedback3) {
        this.coachFeedback3 = coachFeedback3;
    }

    public Integer getNumberOfSeasons4() {
        return numberOfSeasons4;
    }

    public void setNumberOfSeasons4(Integer numberOfSeasons4) {
        this.numberOfSeasons4 = numberOfSeasons4;
    }

    public Integer getNumberOfPrograms4() {
        return numberOfPrograms4;
    }

    public void setNumberOfPrograms4(Integer numberOfPrograms4) {
        this.numberOfPrograms4 = numberOfPrograms4;
    }

    /**
     * Returns Double, unlike getCoachFeedback1 to 3. Changing any group's type means updating its
     * setter and every caller together.
     */
    public Double getCoachFeedback4() {
        return coachFeedback4;
    }

    public void setCoachFeedback4(Double coachFeedback4) {
        this.coachFeedback4 = coachFeedback4;
    }

    public Integer getNumberOfSeasons5() {
        return numberOfSeasons5;
    }

    public void setNumberOfSeasons5(Integer numberOfSeasons5) {
        this.numberOfSeasons5 = numberOfSeasons5;
    }

    public Integer getNumberOfPrograms5() {
        return numberOfPrograms5;
    }

    public void setNumberOfPrograms5(Integer numberOfPrograms5) {
        this.numberOfPrograms5 = numberOfPrograms5;
    }

    public Double getCoachFeedback5() {
        return coachFeedback5;
    }

    public void setCoachFeedback5(Double coachFeedback5) {
        this.coachFeedback5 = coachFeedback5;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
