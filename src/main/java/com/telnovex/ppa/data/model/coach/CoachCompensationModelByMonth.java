/*
 * A Gson model for one month of coach payments. Count fields are Integer and money fields are
 * Double, and itemized lists sit beside the totals. Every value is read directly from JSON; no
 * total is computed from the lists or the other fields.
 */
package com.telnovex.ppa.data.model.coach;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoachCompensationModelByMonth {

    @SerializedName("seasonName")
    @Expose
    private String seasonName;

    /**
     * month and monthName come from separate keys; this class does not derive one from the other.
     */
    @SerializedName("month")
    @Expose
    private Integer month;

    /**
     * extraHours is a count as an Integer, while extraHoursAmount holds the money for it as a
     * Double.
     */
    @SerializedName("extraHours")
    @Expose
    private Integer extraHours;

    @SerializedName("monthName")
    @Expose
    private String monthName;

    /**
     * Money fields are Double, so values such as 12.5 survive parsing; any absent key leaves the
     * field null.
     */
    @SerializedName("coveragePayments")
    @Expose
    private Double coveragePayments;

    @SerializedName("extraHoursAmount")
    @Expose
    private Double extraHoursAmount;

    @SerializedName("programPayments")
    @Expose
    private Double programPayments;

    @SerializedName("tips")
    @Expose
    private Double tips;

    /**
     * Here totalPayment is a Double, unlike the Integer field of the same name in
     * CoachCompensationModel.
     */
    @SerializedName("totalPayment")
    @Expose
    private Double totalPayment;

    @SerializedName("year")
    @Expose
    private Integer year;

    /**
     * The list stays null if the key is absent; each element is parsed as a ProgramPaymentList.
     */
    @SerializedName("programPaymentsList")
    @Expose
    private List<ProgramPaymentList> programPaymentsList = null;

    /**
     * With the element type Object, Gson yields a LinkedTreeMap for each JSON object and a Double
     * for each number, so readers must cast.
     */
    @SerializedName("extraHoursList")
    @Expose
    private List<Object> extraHoursList = null;

    @SerializedName("coveragePaymentList")
    @Expose
    private List<CoveragePaymentList> coveragePaymentList = null;

    /**
     * tipsList, like extraHoursList, holds untyped Gson values.
     */
    @SerializedName("tipsList")
    @Expose
    private List<Object> tipsList = null;

    /**
     * coachLevel is a separate Integer with no link to the payment fields in this class.
     */
    @SerializedName("coachLevel")
    @Expose
    private Integer coachLevel;

    public Integer getExtraHours() {
        return extraHours;
    }

    public void setExtraHours(Integer extraHours) {
        this.extraHours = extraHours;
    }

    public Double getCoveragePayments() {
        return coveragePayments;
    }

    public void setCoveragePayments(Double coveragePayments) {
        this.coveragePayments = coveragePayments;
    }

    public List<ProgramPaymentList> getProgramPaymentsList() {
        return programPaymentsList;
    }

    public void setProgramPaymentsList(List<ProgramPaymentList> programPaymentsList) {
        this.programPaymentsList = programPaymentsList;
    }

    public Double getProgramPayments() {
        return programPayments;
    }

    public void setProgramPayments(Double programPayments) {
        this.programPayments = programPayments;
    }

    public Double getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(Double totalPayment) {
        this.totalPayment = totalPayment;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public List<Object> getExtraHoursList() {
        return extraHoursList;
    }

    public void setExtraHoursList(List<Object> extraHoursList) {
        this.extraHoursList = extraHoursList;
    }

    public List<CoveragePaymentList> getCoveragePaymentList() {
        return coveragePaymentList;
    }

    public void setCoveragePaymentList(List<CoveragePaymentList> coveragePaymentList) {
        this.coveragePaymentList = coveragePaymentList;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public Double getExtraHoursAmount() {
        return extraHoursAmount;
    }

    public void setExtraHoursAmount(Double extraHoursAmount) {
        this.extraHoursAmount = extraHoursAmount;
    }

    public Double getTips() {
        return tips;
    }

    public void setTips(Double tips) {
        this.tips = tips;
    }

    public List<Object> getTipsList() {
        return tipsList;
    }

    public void setTipsList(List<Object> tipsList) {
        this.tipsList = tipsList;
    }

    public Integer getCoachLevel() {
        return coachLevel;
    }

    public void setCoachLevel(Integer coachLevel) {
        this.coachLevel = coachLevel;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }
}
