/*
 * Same shape as PlayerHealthFormAnswers but serialized under the key formAnswers, so the two types
 * cannot stand in for each other in JSON even though their fields match.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerHealthFormBody implements Serializable {
    /**
     * With Gson's default of skipping nulls, leaving this unset drops the formAnswers key from the
     * written JSON.
     */
    @SerializedName("formAnswers")
    @Expose
    private PlayerFormAnswers formAnswers;
    @SerializedName("playerId")
    @Expose
    private Integer playerId;

    public PlayerFormAnswers getFormAnswers() {
        return formAnswers;
    }

    public void setFormAnswers(PlayerFormAnswers formAnswers) {
        this.formAnswers = formAnswers;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }
}
