package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.players.PlayersModel;

public interface PlayerSelectedListener {
    /**
     * The training type and team type the player picker was opened with are passed alongside the
     * model.
     */
    void playerSelected(PlayersModel playersModel,String trainingType,String teamType);
}
