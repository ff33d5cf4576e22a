package com.telnovex.ppa.listeners.registration.perso_training;

/**
 * sessions is boxed and may be null; the price per session here is a whole-number int.
 */
public interface TrainingPlanSelectionListener {
    void onTrainingPlanSelected(String sport, Integer sessions, int pricePerSession, int discountPercentage);
}
