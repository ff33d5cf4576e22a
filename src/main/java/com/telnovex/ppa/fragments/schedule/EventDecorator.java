/*
 * Marks calendar days that have events: the calendar asks shouldDecorate about each day, and each
 * day found in the date set gets the green day background from decorate.
 */
package com.telnovex.ppa.fragments.schedule;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telnovex.ppa.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

class EventDecorator implements DayViewDecorator {

    public EventDecorator(Context context, Collection<CalendarDay> dates) {
        // The dates are copied into a hash set, so each shouldDecorate call is a quick membership
        // check and later changes to the caller's collection do not change which days are marked.
        this.dates = new HashSet<>(dates);
        this.context = context;
    }

    private final HashSet<CalendarDay> dates;
    private final Context context;

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        try {
            view.setBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.background_calendar_green_day)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
