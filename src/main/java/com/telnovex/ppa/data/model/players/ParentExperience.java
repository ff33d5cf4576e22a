/*
 * Read-only Gson model with a season count, a player count and a list of PlayersInfo entries.
 */
package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ParentExperience implements Serializable {
    @SerializedName("userSeasons")
    @Expose
    private int userSeasons;
    @SerializedName("numberOfPlayers")
    @Expose
    private int numberOfPlayers;
    /**
     * numberOfPlayers comes from the JSON on its own and is not checked against this list's size;
     * Java serialization of this object also needs PlayersInfo to be Serializable.
     */
    @SerializedName("playersInfo")
    @Expose
    private List<PlayersInfo> playersInfo;

    public int getUserSeasons() {
        return userSeasons;
    }

    public int getNumberOfPlayers() {
        return numberOfPlayers;
    }


    public List<PlayersInfo> getPlayersInfo() {
        return playersInfo;
    }

}
