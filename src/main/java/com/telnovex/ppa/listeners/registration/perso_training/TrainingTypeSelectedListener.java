/*
 * Two no-argument callbacks, one for each training type: group or individual.
 */
package com.telnovex.ppa.listeners.registration.perso_training;

public interface TrainingTypeSelectedListener {
    void groupTrainingSelected();

    void individualTrainingSelected();
}
