/*
 * Callback reporting that the academy cart was confirmed, carrying its total price as a double.
 */
package com.telnovex.ppa.listeners.registration.academy;

public interface ConfirmAcademyCartListener {
    void onAcademyCartConfirmed(double totalPrice);
}
