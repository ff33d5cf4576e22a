/*
 * Callback delivering the chosen camps as CampsPlanResponse items, plus a no-argument request to
 * open camp filtering.
 */
package com.telnovex.ppa.listeners.registration.camps;

import com.telnovex.ppa.data.model.registration.CampsPlanResponse;

import java.util.ArrayList;

public interface SelectedCampsListener {
    void getSelectedCamps(ArrayList<CampsPlanResponse> selectedCamps);

    void filterCampsSelected();
}
