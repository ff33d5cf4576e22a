package com.telnovex.ppa.data.model.programs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One current or past program of a player (programs/current and programs/all). The player's
 * feedback for the program is attached on the client after a separate call.
 */
public class AllProgramsResponse {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("coach")
    @Expose
    private String coach;
    @SerializedName("seasonName")
    @Expose
    private String seasonName;
    @SerializedName("sport")
    @Expose
    private List<String> sport;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Filled on the client by addPlayerFeedback, never by Gson: transient fields are skipped, so it
     * is null until the first feedback is added.
     */
    private transient List<PlayerFeedbackModel> playerFeedbacks;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoach() {
        return coach;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public List<String> getSport() {
        return sport;
    }

    public String getType() {
        return type;
    }

    public List<PlayerFeedbackModel> getPlayerFeedbacks() {
        return playerFeedbacks;
    }

    public void addPlayerFeedback(PlayerFeedbackModel playerFeedback) {
        if (playerFeedbacks == null) {
            playerFeedbacks = new ArrayList<>();
        }
        // Both program lists' callbacks fetch the feedbacks again, so the same one can come twice.
        for (PlayerFeedbackModel added : playerFeedbacks) {
            if (java.util.Objects.equals(added.getId(), playerFeedback.getId())) return;
        }
        playerFeedbacks.add(playerFeedback);
    }
}
