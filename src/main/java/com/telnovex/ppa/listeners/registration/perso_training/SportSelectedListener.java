/*
 * Callback reporting the chosen training sport as a single TrainingSportsResponse item.
 */
package com.telnovex.ppa.listeners.registration.perso_training;

import com.telnovex.ppa.data.model.registration.TrainingSportsResponse;

public interface SportSelectedListener {
    void sportSelected(TrainingSportsResponse sportResponse);
}
