package com.telnovex.ppa.listeners.registration.camps;

import java.util.ArrayList;

/**
 * Receives the sport, gender and age filter choices picked for camps.
 */
public interface FilterCampOptionsListener {
    void campOptionsSelected(ArrayList<String> sportTypeOptionsSelected, ArrayList<String> genderOptionsSelected,
                             ArrayList<String> ageTypeOptionsSelected);
}
