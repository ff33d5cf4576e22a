package com.telnovex.ppa.listeners.registration.free_agent;

import java.util.ArrayList;

/**
 * Receives the city, athlete type and age filter choices picked for free agents.
 */
public interface FilterFAgentsOptionsListener {
    void fAgentOptionsSelected(ArrayList<String> cityOptionsSelected, ArrayList<String> athleteTypeOptionsList,
                               ArrayList<String> ageTypeOptionsList);
}
