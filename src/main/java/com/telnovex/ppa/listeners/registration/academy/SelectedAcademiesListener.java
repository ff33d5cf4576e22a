/*
 * Callback with two events: the chosen academies as a list of AcademiesResponseModel items, and a
 * no-argument request to open academy filtering.
 */
package com.telnovex.ppa.listeners.registration.academy;

import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;

import java.util.ArrayList;

public interface SelectedAcademiesListener {
    void getSelectedAcademies(ArrayList<AcademiesResponseModel> selectedAcademies);

    void filterAcademiesSelected();
}
