/*
 * Builds the JSON body for registering one player for tryouts. The player id and the tryout ids
 * are sent as strings, and the amount as a nullable Double.
 */
package com.telnovex.ppa.data.model.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TryoutRegisterModel implements Serializable {
    @SerializedName("playerId")
    @Expose
    private String playerId;
    /**
     * Starts null, so without a call to setTryouts the tryouts key is omitted under Gson's default
     * null handling rather than sent as an empty list.
     */
    @SerializedName("tryouts")
    @Expose
    private List<String> tryouts = null;
    @SerializedName("amount")
    @Expose
    private Double amount;

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public List<String> getTryouts() {
        return tryouts;
    }

    public void setTryouts(List<String> tryouts) {
        this.tryouts = tryouts;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

}
