/*
 * Callback fired on training cart confirmation, carrying all payment details in one
 * TrainingPayModel.
 */
package com.telnovex.ppa.listeners.registration.perso_training;

import com.telnovex.ppa.data.model.registration.programs.TrainingPayModel;

public interface ConfirmTrainingCartListener {
    void onTrainingCartConfirmed(TrainingPayModel payModel);
}
