package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One player of a parent, listed as a sibling on the player details screen.
 * Serializable because ParentExperience, which holds a list of them, is Serializable.
 */
public class PlayersInfo implements Serializable {
    @SerializedName("playerId")
    @Expose
    private int playerId;
    @SerializedName("playerName")
    @Expose
    private String playerName;

    public int getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }
}
