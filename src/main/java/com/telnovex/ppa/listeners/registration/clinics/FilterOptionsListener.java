package com.telnovex.ppa.listeners.registration.clinics;

import java.util.ArrayList;

/**
 * Receives the clinic filters, plus a free-only flag and a fee sort option as a String.
 */
public interface FilterOptionsListener {
    void clinicOptionsSelected(ArrayList<String> sportTypeOptionsSelected,
                               ArrayList<String> athleteTypeOptionsSelected,
                               ArrayList<String> ageTypeOptionsSelected,
                               boolean isFree, String feeSortOption);
}
