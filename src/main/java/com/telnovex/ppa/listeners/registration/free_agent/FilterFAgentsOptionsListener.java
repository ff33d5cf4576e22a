package com.telnovex.ppa.listeners.registration.free_agent;

import java.util.ArrayList;

/**
 * Receives the sport, season and age-group filter choices picked for free agents.
 */
public interface FilterFAgentsOptionsListener {
    void fAgentOptionsSelected(ArrayList<String> sports, ArrayList<String> seasons,
                               ArrayList<String> ageGroups);
}
