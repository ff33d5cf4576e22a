/*
 * Stand-in, written for this project, for the date listener of the material-calendarview
 * library, which can't be had here. MaterialCalendarView calls it when the user taps a day.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
