/*
 * Pairs a PlayerFormAnswers object with a player id. When reading JSON, Gson takes the answers
 * from the key answers, not from formAnswers as in PlayerHealthFormBody.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerHealthFormAnswers implements Serializable {
    @SerializedName("answers")
    @Expose
    private PlayerFormAnswers formAnswers;
    /**
     * Boxed, so the id is null when playerId is absent.
     */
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
