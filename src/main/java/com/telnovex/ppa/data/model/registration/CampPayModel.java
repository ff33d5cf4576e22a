/*
 * Carries a camp payment request: player and camp ids as strings, the charged amount as a number,
 * the original amount as text, two optional coupon id and offer pairs, and the Stripe token. Gson
 * writes each field under its @SerializedName key, and the class only stores values set by
 * callers.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape.
 * Adding, removing or retyping a field makes instances written before the change fail to read
 * back.
 */
public class CampPayModel implements Serializable {
    @SerializedName("playerId")
    @Expose
    private String playerId;
    /**
     * The explicit null equals the default. A null list is left out of the JSON, while an empty
     * list is sent as [].
     */
    @SerializedName("camps")
    @Expose
    private List<String> camps = null;
    @SerializedName("amount")
    @Expose
    private Double amount;
    /**
     * Declared as String, so Gson writes it quoted, e.g. "50.00", while amount goes out as a bare
     * number such as 50.0.
     */
    @SerializedName("originalAmount")
    @Expose
    private String originalAmount;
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

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public List<String> getCamps() {
        return camps;
    }

    public void setCamps(List<String> camps) {
        this.camps = camps;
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
