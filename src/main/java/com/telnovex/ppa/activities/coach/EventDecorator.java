/*
 * Marks calendar days by giving each day in a given set a green background drawable. The
 * constructor copies the passed collection into a HashSet, so later changes to the caller's
 * collection do not affect which days are marked, and shouldDecorate is a set lookup.
 */
package com.telnovex.ppa.activities.coach;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.telnovex.ppa.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

class EventDecorator implements DayViewDecorator {

    private final HashSet<CalendarDay> dates;
    private final Context context;

    public EventDecorator(Context context, Collection<CalendarDay> dates) {
        this.dates = new HashSet<>(dates);
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // If loading or applying the drawable throws, the stack trace is printed and the day is
        // left undecorated.
        try {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.background_calendar_green_day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
