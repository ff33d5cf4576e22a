/*
 * No-argument callback signalling that the event cart was confirmed; unlike the other cart
 * callbacks it carries no ids or price.
 */
package com.telnovex.ppa.listeners.registration.events;

public interface ConfirmEventCartListener {
    void onEventCartConfirmed();
}
