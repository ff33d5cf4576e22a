/*
 * No-argument callback signalling that tots games were selected.
 */
package com.telnovex.ppa.listeners.registration.tots;

public interface GamesSelectionListener {
    void onGamesSelected();
}
