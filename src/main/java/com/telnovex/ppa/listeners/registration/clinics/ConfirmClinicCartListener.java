package com.telnovex.ppa.listeners.registration.clinics;

import java.util.List;

/**
 * Fired on clinic cart confirmation with the child ids and total price.
 */
public interface ConfirmClinicCartListener {
    void onCartConfirmed(List<String> childIds, double totalPrice);
}
