/*
 * Callback reporting a chosen birthday plan by id, name and price, all passed as Strings.
 */
package com.telnovex.ppa.listeners.registration.birthday;

public interface BirthdayPlanSelectionListener {
    void birthdayPlanSelected(String planId, String planName, String price);
}
