/*
 * Holds the request body for an academy payment: the player, the academy ids being paid for, the
 * charged and original amounts, up to two coupon id and offer pairs, and the Stripe token. Gson
 * writes each field under the JSON key in its @SerializedName. The class has no logic, so callers
 * fill it through setters in any order before it is serialized.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AcademyPayModel implements Serializable {
    @SerializedName("playerId")
    @Expose
    private Integer playerId;
    /**
     * Sent as a JSON array of numbers, e.g. [3, 7]. The getter and setter hand over the same list
     * object, so later changes a caller makes to that list show up in the request.
     */
    @SerializedName("academy")
    @Expose
    private List<Integer> academy;
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("originalAmount")
    @Expose
    private Double originalAmount;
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

    public List<Integer> getAcademy() {
        return academy;
    }

    public void setAcademy(List<Integer> academy) {
        this.academy = academy;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(Double originalAmount) {
        this.originalAmount = originalAmount;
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
