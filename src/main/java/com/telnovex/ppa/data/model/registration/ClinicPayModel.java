/*
 * Carries a clinic payment request with the same fields as the camp request, except that the ids
 * are sent under "clinics": string player and clinic ids, a numeric amount, a text original
 * amount, two coupon id and offer pairs, and the Stripe token. Gson maps the fields by their
 * @SerializedName keys, and nothing beyond getters and setters runs here.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ClinicPayModel implements Serializable {

    @SerializedName("playerId")
    @Expose
    private String playerId;
    /**
     * Getter and setter share one list reference with the caller. For Java serialization to
     * succeed, the list object passed in must itself be serializable, because the List type alone
     * does not guarantee it.
     */
    @SerializedName("clinics")
    @Expose
    private List<String> clinics = null;
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("originalAmount")
    @Expose
    private String originalAmount;
    /**
     * Each coupon is an id paired with its offer value. Each of the four is boxed and set on its
     * own, so any can be null, and Gson omits null keys by default: a request with one coupon
     * sends only couponId and couponOffer.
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

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public List<String> getClinics() {
        return clinics;
    }

    public void setClinics(List<String> clinics) {
        this.clinics = clinics;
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
