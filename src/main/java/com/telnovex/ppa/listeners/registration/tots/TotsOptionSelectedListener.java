package com.telnovex.ppa.listeners.registration.tots;

/**
 * Reports the chosen tots option, with its dates packed into one string.
 */
public interface TotsOptionSelectedListener {
    void optionSelected(String optionStringDates);
}
