/*
 * No-argument callback signalling that the camp health form was submitted.
 */
package com.telnovex.ppa.listeners.registration.camps;

public interface HealthFormListener {
    void onHealthFormSubmitted();
}
