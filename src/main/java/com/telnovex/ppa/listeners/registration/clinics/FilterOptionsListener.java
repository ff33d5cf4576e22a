package com.telnovex.ppa.listeners.registration.clinics;

import java.util.ArrayList;

/**
 * Receives the clinic filters, plus the enrichment flag and the preK value as a String.
 */
public interface FilterOptionsListener {
    void clinicOptionsSelected(ArrayList<String> sports,
                               ArrayList<String> days,
                               ArrayList<String> ageGroups,
                               boolean filterEnrichment, String preK);
}
