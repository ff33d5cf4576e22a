package com.telnovex.ppa.listeners;

/**
 * Only teamCodeValid carries data (code and team name), and the other callbacks carry none.
 */
public interface TeamCodeListener {
    void teamCodeValid(String teamCode,String teamName);
    void goToTryouts();
    void goToFreeAgents();
}
