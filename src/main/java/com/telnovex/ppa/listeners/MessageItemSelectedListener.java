/*
 * Single callback passing the ScheduleResponse of the selected message item.
 */
package com.telnovex.ppa.listeners;

import com.telnovex.ppa.data.model.schedule.ScheduleResponse;

public interface MessageItemSelectedListener {
    void messageItemSelected(ScheduleResponse scheduleResponse);
}
