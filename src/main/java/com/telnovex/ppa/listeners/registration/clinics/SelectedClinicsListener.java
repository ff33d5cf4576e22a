/*
 * Callback delivering chosen clinics as GetClinicResponse items, a request to open clinic
 * filtering with a selection-mode flag and a clinic category, and a signal that ends free clinic
 * selection.
 */
package com.telnovex.ppa.listeners.registration.clinics;

import com.telnovex.ppa.data.model.clinics.GetClinicResponse;

import java.util.ArrayList;

public interface SelectedClinicsListener {
    void getSelectedClinics(ArrayList<GetClinicResponse> getClinicResponses);

    void goToFilterClinics(boolean isNormalSelection, String clinicCategory);

    void finishFreeClinic();
}
