package com.telnovex.ppa.data.model.registration.code;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of a coupon or credit code check: success flag, the coupon when valid, and a message.
 */
public class ValidCouponResponse {
    /**
     * Boxed: null when the key is absent.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("coupon")
    @Expose
    private Coupon coupon;
    @SerializedName("message")
    @Expose
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public String getMessage() {
        return message;
    }
}
