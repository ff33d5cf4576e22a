/*
 * Callback with three confirmations: free agent registration with integer ids, fee charges, total
 * price and a Coupon; a no-argument team confirmation; and team registration with only a total
 * price.
 */
package com.telnovex.ppa.listeners.registration.free_agent;

import com.telnovex.ppa.data.model.registration.code.Coupon;

import java.util.List;

public interface ConfirmFreeAgentListener {
    void onFreeAgentConfirmed(List<Integer> freeAgentIds, double feeCharges, double totalPrice, Coupon promoCode);

    void onFreeAgentTeamConfirmed();

    void onTeamRegisterConfirmed(double totalPrice);
}
