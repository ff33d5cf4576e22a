/*
 * Builds the JSON body for paying for events, with Gson writing each field under its
 * @SerializedName key. The caller sets the event ids and quantities as string lists, the charged
 * amount, a Stripe token and up to two coupon id and offer pairs, then sends the object. The
 * amount is a Double while originalAmount is a String, so the two are set from different forms of
 * the price.
 */
package com.telnovex.ppa.data.model.registration.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EventPayModel implements Serializable {
    @SerializedName("events")
    @Expose
    private List<String> events = null;
    /**
     * Held as a separate list from events, and nothing in this class checks that the two lists
     * have the same length or order.
     */
    @SerializedName("quantities")
    @Expose
    private List<String> quantities = null;
    @SerializedName("stripeToken")
    @Expose
    private String stripeToken;
    /**
     * Boxed, so an unset amount is null and is left out of the JSON by default, unlike the
     * primitive amount in RegisterTeamModel.
     */
    @SerializedName("amount")
    @Expose
    private Double amount;
    @SerializedName("couponId")
    @Expose
    private Integer couponId;
    @SerializedName("couponOffer")
    @Expose
    private Double couponOffer;
    /**
     * Second coupon slot, set independently of the first; both pairs may be null.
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

    public List<String> getEvents() {
        return events;
    }

    public void setEvents(List<String> events) {
        this.events = events;
    }

    public List<String> getQuantities() {
        return quantities;
    }

    public void setQuantities(List<String> quantities) {
        this.quantities = quantities;
    }

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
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
