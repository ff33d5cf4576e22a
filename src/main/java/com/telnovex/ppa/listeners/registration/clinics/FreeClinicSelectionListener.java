package com.telnovex.ppa.listeners.registration.clinics;

/**
 * Opens free clinic selection for a player, with the id of the team the player registered with.
 */
public interface FreeClinicSelectionListener {
    void goToFreeClinicSelection(String playerId, String teamId);
}
