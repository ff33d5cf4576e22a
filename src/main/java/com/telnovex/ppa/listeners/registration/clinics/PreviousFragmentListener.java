/*
 * Callback for backward moves: step back once, return to the first screen, or return first and
 * then open free clinic selection for a player and team.
 */
package com.telnovex.ppa.listeners.registration.clinics;

public interface PreviousFragmentListener {
    void backToPreviousSelected();
    void goToFirstThenSelectFreeClinic(String playerId, String teamId);
    void goToFirstFragment();
}
