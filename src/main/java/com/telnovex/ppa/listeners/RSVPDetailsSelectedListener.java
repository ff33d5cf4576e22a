/*
 * Single callback passing the ScheduleResponse whose RSVP details were selected.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.schedule.ScheduleResponse;

public interface RSVPDetailsSelectedListener {
    void rsvpDetailsSelected(ScheduleResponse scheduleResponse);
}
