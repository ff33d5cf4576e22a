/*
 * Callback delivering chosen tryouts as TryoutsResponse items, plus a no-argument request to open
 * tryout filtering.
 */
package com.telnovex.ppa.listeners.registration.tryouts;

import com.telnovex.ppa.data.model.registration.programs.TryoutsResponse;

import java.util.ArrayList;

public interface SelectedTryoutsListener {

    void getSelectedTryouts(ArrayList<TryoutsResponse> tryoutsResponses);

    void filterTryoutsSelected();
}
