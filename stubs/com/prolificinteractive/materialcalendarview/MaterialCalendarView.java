/*
 * Stand-in, written for this project, for MaterialCalendarView of the material-calendarview
 * library, which can't be had here. A month calendar built in code: a header with the month
 * title and previous/next buttons, a weekday row and a 7 x 6 GridLayout of day cells. Tapping
 * a day selects it (drawn as a filled circle) and reports it to the OnDateSelectedListener.
 * Each DayViewDecorator that wants a day gets a DayViewFacade for it; the spans it adds (e.g.
 * DotSpan) are laid over the day number and its background drawable is set on the cell.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the library, whose calendar is a ViewPager of month pages that the user can swipe, this
 * stub has no swiping: the shown month changes only through the two arrow buttons in its header
 * (moveMonth with -1 or 1) or through setSelectedDate.
 */
public class MaterialCalendarView extends LinearLayout {

    private static final int CELLS = 42;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final TextView[] cells = new TextView[CELLS];
    private final TextView title;
    private final Calendar shownMonth = Calendar.getInstance();
    private final int accentColor;
    private CalendarDay selectedDay;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to LinearLayout. None of the library's own XML attributes, such as
     * its selection color, are read here, although the library reads them in its constructor. A
     * layout that sets them gets the theme accent color or the fixed fallback instead.
     */
    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedValue value = new TypedValue();
        accentColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT ? value.data : 0xFF2196F3;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow("\u2039");
        previous.setOnClickListener(v -> moveMonth(-1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView next = arrow("\u203A");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(previous, new LayoutParams(dp(48), dp(48)));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next, new LayoutParams(dp(48), dp(48)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int firstDay = shownMonth.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView label = cell(dp(32));
            label.setText(weekdays[(firstDay - 1 + i) % 7 + 1]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            grid.addView(label, cellParams(0, i, dp(32)));
        }
        for (int i = 0; i < CELLS; i++) {
            TextView day = cell(dp(48));
            day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            day.setOnClickListener(v -> {
                CalendarDay picked = (CalendarDay) v.getTag();
                if (picked != null) {
                    selectedDay = picked;
                    render();
                    if (listener != null) {
                        listener.onDateSelected(this, picked, true);
                    }
                }
            });
            cells[i] = day;
            grid.addView(day, cellParams(1 + i / 7, i % 7, dp(48)));
        }
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setShownMonth(new Date());
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the day of the given instant (null clears) and shows its month; not reported. */
    public void setSelectedDate(Date date) {
        selectedDay = date == null ? null : new CalendarDay(date);
        if (date != null) {
            setShownMonth(date);
        } else {
            render();
        }
    }

    /** The selected day, or null when none is selected. */
    public CalendarDay getSelectedDate() {
        return selectedDay;
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    private void setShownMonth(Date date) {
        shownMonth.setTime(date);
        moveMonth(0);
    }

    private void moveMonth(int delta) {
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        shownMonth.add(Calendar.MONTH, delta);
        render();
    }

    private void render() {
        title.setText(new SimpleDateFormat("LLLL yyyy", Locale.getDefault())
                .format(shownMonth.getTime()));
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH);
        int offset = (shownMonth.get(Calendar.DAY_OF_WEEK) - shownMonth.getFirstDayOfWeek() + 7) % 7;
        int length = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        CalendarDay today = CalendarDay.today();
        for (int i = 0; i < CELLS; i++) {
            TextView cell = cells[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > length) {
                cell.setTag(null);
                cell.setText(null);
                cell.setBackground(null);
                cell.setClickable(false);
                continue;
            }
            CalendarDay day = new CalendarDay(year, month, dayOfMonth);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            Drawable background = facade.background;
            if (background != null && background.getConstantState() != null) {
                background = background.getConstantState().newDrawable(getResources()).mutate();
            }
            boolean selected = day.equals(selectedDay);
            if (selected) {
                Drawable circle = new CircleDrawable(accentColor);
                background = background == null ? circle
                        : new LayerDrawable(new Drawable[]{background, circle});
            }
            cell.setTag(day);
            cell.setClickable(true);
            cell.setText(text);
            cell.setBackground(background);
            cell.setTypeface(day.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            if (selected) {
                cell.setTextColor(0xFFFFFFFF);
            } else if (day.equals(today)) {
                cell.setTextColor(accentColor);
            } else {
                cell.setTextColor(title.getTextColors());
            }
        }
    }

    private TextView arrow(String symbol) {
        TextView arrow = new TextView(getContext());
        arrow.setText(symbol);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        arrow.setGravity(Gravity.CENTER);
        arrow.setClickable(true);
        return arrow;
    }

    private TextView cell(int height) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(height);
        cell.setPadding(0, 0, 0, 0);
        cell.setMaxLines(1);
        return cell;
    }

    private static GridLayout.LayoutParams cellParams(int row, int column, int height) {
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(row), GridLayout.spec(column, 1f));
        params.width = 0;
        params.height = height;
        return params;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A filled circle centred in its bounds, marking the selected day. */
    private static final class CircleDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleDrawable(int color) {
            paint.setColor(color);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
