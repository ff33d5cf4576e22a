package com.telnovex.ppa.listeners.registration.tryouts;

import java.util.ArrayList;

/**
 * Receives the team and fee filter choices picked for tryouts.
 */
public interface TryoutOptionsListener {
    void tryoutOptionsSelected(ArrayList<String> teamSelected, ArrayList<String> feeOptionSelected);
}
