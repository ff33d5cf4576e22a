package com.telnovex.ppa.listeners.registration.clinics;

/**
 * Opens free clinic selection for a school, with its dates as one string.
 */
public interface FreeClinicSelectionListener {
    void goToFreeClinicSelection(String schoolId, String freeCampStringDates);
}
