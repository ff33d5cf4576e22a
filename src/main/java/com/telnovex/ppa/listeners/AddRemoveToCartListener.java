package com.telnovex.ppa.listeners;

/**
 *  This is used to update the cart count. Executed
 *  when we removed or added item to cart.
 */
public interface AddRemoveToCartListener {

    /**
     * Carries no data, so implementers must re-read the cart count themselves.
     */
    void cartStateChanged();

}
