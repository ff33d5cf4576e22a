package com.telnovex.ppa.listeners.registration.tots;

/**
 * Reports the id of the chosen tots option.
 */
public interface TotsOptionSelectedListener {
    void optionSelected(String optionId);
}
