package com.telnovex.ppa.listeners.registration.academy;

import java.util.ArrayList;

/**
 * Receives the sport, season and age-group filter choices picked for academies.
 */
public interface FilterAcademiesOptionsListener {
    void academiesOptionsSelected(ArrayList<String> sports, ArrayList<String> seasons,
                                  ArrayList<String> ageGroups);
}
