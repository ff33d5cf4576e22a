/*
 * Builds the payment request for a free-agent registration: player id, team pool ids, charged and
 * original amounts, two coupon id and offer pairs, the Stripe token, six free-text answers, a rate
 * plan, a team id and a registration source. Gson sends every annotated field under its key. The
 * plan list is kept beside the request for local use and never reaches the JSON. Callers fill it
 * through setters, and no method reads one field to set another.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreeAgentPayModel implements Serializable {
    @SerializedName("playerId")
    @Expose
    private String playerId;
    @SerializedName("teamPools")
    @Expose
    private List<Integer> teamPools = null;
    /**
     * Primitive, so it can never be null. An amount that is never set goes out as 0.0, rather than
     * being left out the way the boxed amounts in the other payment models are.
     */
    @SerializedName("amount")
    @Expose
    private double amount;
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
    /**
     * answer0 to answer5 are six separate keys, not an array. Each is left out of the JSON when
     * null, so unanswered questions simply do not appear in the request.
     */
    @SerializedName("answer0")
    @Expose
    private String answer0;
    @SerializedName("answer1")
    @Expose
    private String answer1;
    @SerializedName("answer2")
    @Expose
    private String answer2;
    @SerializedName("answer3")
    @Expose
    private String answer3;
    @SerializedName("answer4")
    @Expose
    private String answer4;
    @SerializedName("answer5")
    @Expose
    private String answer5;
    /**
     * ratePlanId and teamId are boxed and independent. Either may stay null, and it is then
     * omitted from the request.
     */
    @SerializedName("ratePlanId")
    @Expose
    private Integer ratePlanId;

    @SerializedName("teamId")
    @Expose
    private Integer teamId;



    @SerializedName("registrationSource")
    @Expose
    private String registrationSource;

    /**
     * transient keeps this list out of both Gson output and Java serialization. A copy that has
     * been serialized and read back therefore holds null here, even if the original had plans.
     */
    private transient ArrayList<FreeAgentPlanResponse> freeAgentPlanResponses;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public List<Integer> getTeamPools() {
        return teamPools;
    }

    public void setTeamPools(List<Integer> teamPools) {
        this.teamPools = teamPools;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(String originalAmount) {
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

    public String getStripeToken() {
        return stripeToken;
    }

    public void setStripeToken(String stripeToken) {
        this.stripeToken = stripeToken;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getAnswer3() {
        return answer3;
    }

    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    public String getAnswer4() {
        return answer4;
    }

    public void setAnswer4(String answer4) {
        this.answer4 = answer4;
    }

    public String getAnswer5() {
        return answer5;
    }

    public void setAnswer5(String answer5) {
        this.answer5 = answer5;
    }

    public String getAnswer0() {
        return answer0;
    }

    public void setAnswer0(String answer0) {
        this.answer0 = answer0;
    }

    /**
     * Stores the caller's list itself, not a copy. The parameter is typed ArrayList rather than
     * List, so callers must pass that concrete class or convert first.
     */
    public void setFreeAgentPlanResponses(ArrayList<FreeAgentPlanResponse> freeAgentPlanResponses) {
        this.freeAgentPlanResponses = freeAgentPlanResponses;
    }

    public ArrayList<FreeAgentPlanResponse> getFreeAgentPlanResponses() {
        return freeAgentPlanResponses;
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
    public String getRegistrationSource() {
        return registrationSource;
    }

    public void setRegistrationSource(String registrationSource) {
        this.registrationSource = registrationSource;
    }


    public Integer getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(Integer ratePlanId) {
        this.ratePlanId = ratePlanId;
    }


    public Integer getTeamId() {
        return teamId;
    }

    public void setTeamId(Integer teamId) {
        this.teamId = teamId;
    }
}
