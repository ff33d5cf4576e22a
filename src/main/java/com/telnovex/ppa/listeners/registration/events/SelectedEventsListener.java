/*
 * Callback delivering the chosen events as an ArrayList of EventResponse items.
 */
package com.telnovex.ppa.listeners.registration.events;

import com.telnovex.ppa.data.model.registration.EventResponse;

import java.util.ArrayList;

public interface SelectedEventsListener {
    void onEventsSelected(ArrayList<EventResponse> events);

}
