/*
 * Stand-in, written for this project, for DayViewDecorator of the material-calendarview
 * library, which can't be had here. MaterialCalendarView asks each decorator which days it
 * wants and lets it add spans or a background to those days through a DayViewFacade.
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
