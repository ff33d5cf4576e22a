package com.telnovex.ppa.listeners;

import java.util.ArrayList;

/**
 * Both callbacks take the same three lists in sport, season, age-group order, so keep the order.
 */
public interface DevelopmentRegistrationListener {
    void onRegisterTeam(ArrayList<String> sports,ArrayList<String> seasons,ArrayList<String> ageGroups);
    void onRegisterFreeAgent(ArrayList<String> sports,ArrayList<String> seasons,ArrayList<String> ageGroups);
}
