package com.telnovex.ppa.listeners;

/**
 * Only teamCodeValid carries data (team id and team name), and the other callbacks carry none.
 */
public interface TeamCodeListener {
    void teamCodeValid(String teamId,String teamName);
    void goToTryouts();
    void goToFreeAgents();
}
