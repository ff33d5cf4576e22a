package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.players.PlayersModel;

public interface PlayerSelectedListener {
    /**
     * The id and name are passed alongside the model, so callers must keep them consistent.
     */
    void playerSelected(PlayersModel playersModel,String playerId,String playerName);
}
