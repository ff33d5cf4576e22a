/*
 * Holds a coupon as read from JSON: its id, type, offer, and the original, reduced and discount
 * amounts. The three amounts are Strings, so they must be parsed before any arithmetic.
 * couponOffer is an Integer here while the pay models send offers as Double, so a caller copying
 * it across must convert the type.
 */
package com.telnovex.ppa.data.model.registration.code;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {
    @SerializedName("couponId")
    @Expose
    private Integer couponId;
    @SerializedName("couponType")
    @Expose
    private String couponType;
    /**
     * Null when the key is absent, so unboxing it to int without a check throws
     * NullPointerException.
     */
    @SerializedName("couponOffer")
    @Expose
    private Integer couponOffer;
    @SerializedName("originalAmount")
    @Expose
    private String originalAmount;
    @SerializedName("reducedAmount")
    @Expose
    private String reducedAmount;
    @SerializedName("discount")
    @Expose
    private String discount;
    /**
     * Has a getter but no setter, so the name is set only by deserialization.
     */
    @SerializedName("couponName")
    @Expose
    private String couponName;

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public Integer getCouponOffer() {
        return couponOffer;
    }

    public void setCouponOffer(Integer couponOffer) {
        this.couponOffer = couponOffer;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
        this.originalAmount = originalAmount;
    }

    public String getReducedAmount() {
        return reducedAmount;
    }

    public void setReducedAmount(String reducedAmount) {
        this.reducedAmount = reducedAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getCouponName() {
        return couponName;
    }
}
