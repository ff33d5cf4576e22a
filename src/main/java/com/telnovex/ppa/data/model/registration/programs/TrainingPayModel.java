/*
 * Builds the JSON body for paying for training sessions. It carries the player id, the sport,
 * answers to three questions, the session count, the charged amount with its Stripe token, the
 * original amount, and up to two coupon id and offer pairs. Gson writes each field under the key
 * in its @SerializedName. The setters only store values, so the caller must keep numberOfSessions,
 * amount and the coupon offers consistent with one another.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainingPayModel implements Serializable {
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;
    /**
     * A Double here while originalAmount is a String, so the charged and pre-discount prices are
     * set in different forms.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("playerId")
    @Expose
    private String playerId;
    /**
     * The three answers are plain strings in fixed slots; an unanswered one stays null and is
     * omitted under Gson's default.
     */
    @SerializedName("question1")
    @Expose
    private String question1;
    @SerializedName("question2")
    @Expose
    private String question2;
    @SerializedName("question3")
    @Expose
    private String question3;
    @SerializedName("sport")
    @Expose
    private String sport;
    /**
     * Primitive, so this field is always sent; if setNumberOfSessions is never called, the body
     * carries 0.
     */
    @SerializedName("numberOfSessions")
    @Expose
    private int numberOfSessions;

    /**
     * First coupon slot. couponOffer belongs to couponId, and both can stay null when no coupon
     * applies.
     */
    @SerializedName("couponId")
    @Expose
    private Integer couponId;
    @SerializedName("couponOffer")
    @Expose
    private Double couponOffer;
    /**
     * Second coupon slot. It is filled independently, so a body may carry coupon2Id with no
     * couponId.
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

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getQuestion3() {
        return question3;
    }

    public void setQuestion3(String question3) {
        this.question3 = question3;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public void setNumberOfSessions(int numberOfSessions) {
        this.numberOfSessions = numberOfSessions;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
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

    public Double getCoupon2Offer() {
        return coupon2Offer;
    }

    public void setCoupon2Offer(Double coupon2Offer) {
        this.coupon2Offer = coupon2Offer;
    }

    public Integer getCoupon2Id() {
        return coupon2Id;
    }

    public void setCoupon2Id(Integer coupon2Id) {
        this.coupon2Id = coupon2Id;
    }
}
