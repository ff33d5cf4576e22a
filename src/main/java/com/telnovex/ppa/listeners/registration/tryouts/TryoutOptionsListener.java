package com.telnovex.ppa.listeners.registration.tryouts;

import java.util.ArrayList;

/**
 * Receives the sport and day filter choices picked for tryouts.
 */
public interface TryoutOptionsListener {
    void tryoutOptionsSelected(ArrayList<String> sports, ArrayList<String> days);
}
