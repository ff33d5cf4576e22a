/*
 * Stand-in, written for this project, for MonthPickerDialog of the month-and-year-picker
 * library, which can't be had here. An AlertDialog with two NumberPickers, month and year.
 * Turning either wheel reports the new value to the month/year listener; OK reports the
 * picked month (0 = January, as in java.util.Calendar) and year to the OnDateSetListener.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class MonthPickerDialog {

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(int selectedMonth);
    }

    public interface OnYearChangedListener {
        void onYearChanged(int selectedYear);
    }

    private final AlertDialog dialog;

    private MonthPickerDialog(final Builder b) {
        Context context = b.context;
        int minMonth = Math.max(Calendar.JANUARY, Math.min(b.minMonth, Calendar.DECEMBER));
        int maxMonth = Math.max(minMonth, Math.min(b.maxMonth, Calendar.DECEMBER));
        int maxYear = Math.max(b.minYear, b.maxYear);

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(minMonth);
        monthPicker.setMaxValue(maxMonth);
        monthPicker.setDisplayedValues(Arrays.copyOfRange(
                new DateFormatSymbols().getShortMonths(), minMonth, maxMonth + 1));
        monthPicker.setValue(Math.max(minMonth, Math.min(b.activatedMonth, maxMonth)));
        monthPicker.setWrapSelectorWheel(false);
        monthPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (b.monthChangedListener != null) {
                b.monthChangedListener.onMonthChanged(newValue);
            }
        });

        final NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(b.minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(Math.max(b.minYear, Math.min(b.activatedYear, maxYear)));
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setOnValueChangedListener((picker, oldValue, newValue) -> {
            if (b.yearChangedListener != null) {
                b.yearChangedListener.onYearChanged(newValue);
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = Math.round(16 * context.getResources().getDisplayMetrics().density);
        params.setMargins(margin, 0, margin, 0);
        content.addView(monthPicker, params);
        content.addView(yearPicker, params);

        dialog = new AlertDialog.Builder(context)
                .setTitle(b.title)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    monthPicker.clearFocus();
                    yearPicker.clearFocus();
                    if (b.dateSetListener != null) {
                        b.dateSetListener.onDateSet(monthPicker.getValue(), yearPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {

        private final Context context;
        private final OnDateSetListener dateSetListener;
        private int activatedMonth;
        private int activatedYear;
        private int minMonth = Calendar.JANUARY;
        private int maxMonth = Calendar.DECEMBER;
        private int minYear = 1900;
        private int maxYear = 2100;
        private String title;
        private OnMonthChangedListener monthChangedListener;
        private OnYearChangedListener yearChangedListener;

        /** activatedMonth is 0-based (Calendar.JANUARY); both are the wheels' starting values. */
        public Builder(Context context, OnDateSetListener listener, int activatedYear,
                       int activatedMonth) {
            this.context = context;
            this.dateSetListener = listener;
            this.activatedYear = activatedYear;
            this.activatedMonth = activatedMonth;
        }

        public Builder setActivatedMonth(int month) {
            activatedMonth = month;
            return this;
        }

        public Builder setActivatedYear(int year) {
            activatedYear = year;
            return this;
        }

        public Builder setMinMonth(int month) {
            minMonth = month;
            return this;
        }

        public Builder setMonthRange(int minMonth, int maxMonth) {
            this.minMonth = minMonth;
            this.maxMonth = maxMonth;
            return this;
        }

        public Builder setMinYear(int year) {
            minYear = year;
            return this;
        }

        public Builder setMaxYear(int year) {
            maxYear = year;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnMonthChangedListener(OnMonthChangedListener listener) {
            monthChangedListener = listener;
            return this;
        }

        public Builder setOnYearChangedListener(OnYearChangedListener listener) {
            yearChangedListener = listener;
            return this;
        }

        public MonthPickerDialog build() {
            return new MonthPickerDialog(this);
        }
    }
}
