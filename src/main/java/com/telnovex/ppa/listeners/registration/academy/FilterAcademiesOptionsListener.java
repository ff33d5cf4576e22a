package com.telnovex.ppa.listeners.registration.academy;

import java.util.ArrayList;

/**
 * Receives the city, athlete type and age filter choices picked for academies.
 */
public interface FilterAcademiesOptionsListener {
    void academiesOptionsSelected(ArrayList<String> cityOptionsSelected, ArrayList<String> athleteTypeOptionsList,
                                  ArrayList<String> ageTypeOptionsList);
}
