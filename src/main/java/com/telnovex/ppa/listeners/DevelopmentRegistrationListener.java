package com.telnovex.ppa.listeners;

import java.util.ArrayList;

/**
 * Both callbacks take the same three lists in team, agent, coach order, so keep the order.
 */
public interface DevelopmentRegistrationListener {
    void onRegisterTeam(ArrayList<String> registerTeam,ArrayList<String> registerAgent,ArrayList<String> registerCoach);
    void onRegisterFreeAgent(ArrayList<String> registerTeam,ArrayList<String> registerAgent,ArrayList<String> registerCoach);
}
