/*
 * Stand-in, written for this project, for DayViewFacade of the material-calendarview library,
 * which can't be had here. Collects what decorators add to one day: text spans (such as
 * DotSpan) laid over the day number, and a background drawable for the day cell.
 */
package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class DayViewFacade {

    final List<Object> spans = new ArrayList<>();
    Drawable background;

    DayViewFacade() {
    }

    /** Adds a span (any android.text span) over the day's number. */
    public void addSpan(Object span) {
        if (span != null) {
            spans.add(span);
        }
    }

    /** Sets the drawable drawn behind the day; a later call replaces an earlier one. */
    public void setBackgroundDrawable(Drawable drawable) {
        background = drawable;
    }
}
