package com.telnovex.ppa.listeners.registration.perso_training;

/**
 * sportId is boxed and may be null; the price here is a whole-number int.
 */
public interface TrainingPlanSelectionListener {
    void onTrainingPlanSelected(String planId, Integer sportId, int price, int selectedAthletesNo);
}
