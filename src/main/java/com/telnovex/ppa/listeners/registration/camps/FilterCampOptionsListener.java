package com.telnovex.ppa.listeners.registration.camps;

import java.util.ArrayList;

/**
 * Receives the sport, season and camp type filter choices picked for camps.
 */
public interface FilterCampOptionsListener {
    void campOptionsSelected(ArrayList<String> sports, ArrayList<String> seasons,
                             ArrayList<String> campTypes);
}
