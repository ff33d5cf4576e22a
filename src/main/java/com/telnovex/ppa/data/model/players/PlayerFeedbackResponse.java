package com.telnovex.ppa.data.model.players;

/**
 * One feedback entry of a player (getPlayerFeedback). No key is read yet.
 */
public class PlayerFeedbackResponse {
}
