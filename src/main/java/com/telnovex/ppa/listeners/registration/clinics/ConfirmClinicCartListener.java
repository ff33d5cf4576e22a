package com.telnovex.ppa.listeners.registration.clinics;

import java.util.List;

/**
 * Fired on clinic cart confirmation with the clinic ids and total price.
 */
public interface ConfirmClinicCartListener {
    void onCartConfirmed(List<String> clinicIds, double totalPrice);
}
