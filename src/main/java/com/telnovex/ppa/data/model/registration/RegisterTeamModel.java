/*
 * Holds the request body for registering a player on a team. Gson maps each field to the JSON key
 * in its @SerializedName, and callers fill the object through the setters before sending it. It
 * carries the charged and pre-discount amounts, the chosen team pool ids, up to two coupon id and
 * offer pairs, and a Stripe token. Because it implements Serializable, Java serialization of an
 * instance also requires TeamPoolInfo and the list it holds to be serializable.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RegisterTeamModel implements Serializable {

    /**
     * Boxed, so an unset id stays null, and Gson by default leaves null fields out of the JSON it
     * writes.
     */
    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    /**
     * Primitive, so this field is always written; if it is never set, it goes out as 0.0 rather
     * than being left out.
     */
    @SerializedName("amount")
    @Expose
    private double amount;
    @SerializedName("originalAmount")
    @Expose
    private double originalAmount;
    /**
     * The JSON key is teampoolTeamInfo, which is spelled differently from the field. Renaming the
     * field does not change the wire format, but editing the annotation does.
     */
    @SerializedName("teampoolTeamInfo")
    @Expose
    private TeamPoolInfo teamPoolInfo;
    /**
     * Starts null, so a model built without calling setTeamPools sends no teamPools key under
     * Gson's default null handling.
     */
    @SerializedName("teamPools")
    @Expose
    private List<Integer> teamPools = null;
    @SerializedName("registrationSource")
    @Expose
    private String registrationSource;
    /**
     * Two coupon slots sit side by side. Each id pairs with the offer of the same number, and
     * either pair can stay null when no coupon applies.
     */
    @SerializedName("couponId")
    @Expose
    private Integer couponId;
    @SerializedName("couponOffer")
    @Expose
    private Double couponOffer;
    @SerializedName("coupon2Id")
    @Expose
    private Integer coupon2Id;
    @SerializedName("coupon2Offer")
    @Expose
    private Double coupon2Offer;
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public TeamPoolInfo getTeamPoolInfo() {
        return teamPoolInfo;
    }

    public void setTeamPoolInfo(TeamPoolInfo teamPoolInfo) {
        this.teamPoolInfo = teamPoolInfo;
    }

    public List<Integer> getTeamPools() {
        return teamPools;
    }

    public void setTeamPools(List<Integer> teamPools) {
        this.teamPools = teamPools;
    }

    public String getRegistrationSource() {
        return registrationSource;
    }

    public void setRegistrationSource(String registrationSource) {
        this.registrationSource = registrationSource;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public Double getCouponOffer() {
        return couponOffer;
    }

    public void setCouponOffer(Double couponOffer) {
        this.couponOffer = couponOffer;
    }

    public Integer getCoupon2Id() {
        return coupon2Id;
    }

    public void setCoupon2Id(Integer coupon2Id) {
        this.coupon2Id = coupon2Id;
    }

    public Double getCoupon2Offer() {
        return coupon2Offer;
    }

    public void setCoupon2Offer(Double coupon2Offer) {
        this.coupon2Offer = coupon2Offer;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }
}
