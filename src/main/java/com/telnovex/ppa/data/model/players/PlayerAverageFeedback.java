package com.telnovex.ppa.data.model.players;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A player's average feedback rating as text (empty or null when there is none).
 */
public class PlayerAverageFeedback {
    @SerializedName("averageRating")
    @Expose
    private String averageRating;

    public String getAverageRating() {
        return averageRating;
    }
}
