/*
 * Callback fired on camp cart confirmation, carrying the chosen camp ids and the total price.
 */
package com.telnovex.ppa.listeners.registration.camps;

import java.util.List;

public interface ConfirmCampCartListener {
    void onCampCartConfirmed(List<String> campIds, double totalPrice);
}
