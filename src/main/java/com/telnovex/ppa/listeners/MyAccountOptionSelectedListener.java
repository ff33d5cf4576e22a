/*
 * Five argument-free callbacks, one for each account option the implementer must handle.
 */
package com.telnovex.ppa.listeners;

public interface MyAccountOptionSelectedListener {
    void editProfileSelected();

    void changePasswordSelected();

    void settingsSelected();

    void myPlayersSelected();

    void paymentsSelected();
}
