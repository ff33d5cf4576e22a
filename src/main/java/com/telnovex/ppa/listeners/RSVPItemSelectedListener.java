/*
 * Single callback passing the ScheduleResponse of the chosen RSVP item.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.schedule.ScheduleResponse;

public interface RSVPItemSelectedListener {
    void rsvpItemSelected(ScheduleResponse scheduleResponse);
}
