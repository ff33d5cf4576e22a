/*
 * Builds the JSON body for paying a team fee. It carries the player and team ids, the chosen rate
 * plan id, a Stripe token, the charged and original amounts as Strings, and up to two coupon id
 * and offer pairs. Gson writes each annotated field under its key.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeamPayModel implements Serializable {
    @SerializedName("playerId")
    @Expose
    private String playerId;
    @SerializedName("teamId")
    @Expose
    private String teamId;
    /**
     * Boxed, so an unset plan id is null and is omitted from the JSON by default.
     */
    @SerializedName("ratePlanId")
    @Expose
    private Integer ratePlanId;
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;
    /**
     * Sent as a String, unlike the Double amount in EventPayModel, so the caller formats the
     * number before setting it.
     */
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("couponId")
    @Expose
    private Integer couponId;
    @SerializedName("couponOffer")
    @Expose
    private Double couponOffer;
    /**
     * Second coupon slot, paired with coupon2Offer and independent of the first pair.
     */
    @SerializedName("coupon2Id")
    @Expose
    private Integer coupon2Id;
    @SerializedName("coupon2Offer")
    @Expose
    private Double coupon2Offer;
    @SerializedName("originalAmount")
    @Expose
    private String originalAmount;
    private String teamName;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public Integer getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(Integer ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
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

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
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
}
