/*
 * Lets the user pick several calendar dates and returns them to the caller. initViews sets up a
 * multi-select calendar from one year back to one year ahead, with today preselected. The confirm
 * button formats each selected date with APIUtils, and prepareResult sends the strings back as an
 * activity result under the "dates" key, then finishes.
 */
package com.telnovex.ppa.activities.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;
import com.telnovex.ppa.utils.APIUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MultiDateActivity extends AppCompatActivity {

    private static final String TAG = "MultiDateActivity";
    /**
     * Collects the formatted dates; it is filled only by the confirm click and read once in
     * prepareResult just before the activity finishes.
     */
    private ArrayList<String> datesList = new ArrayList<>();

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, MultiDateActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_date);
        initViews();
    }

    private void initViews() {
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(v -> onBackPressed());

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

        // MULTIPLE mode lets any number of days in the range be toggled, and today starts
        // selected, so confirming without touching the calendar returns one date.
        calendar.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
                .withSelectedDate(new Date());

        //Day Selected - for multiple dates
        findViewById(R.id.days_selected_btn).setOnClickListener(v -> {
            List<Date> selectedDates = calendar.getSelectedDates();
            // Each date is formatted in the order getSelectedDates returns them, with the same
            // formatter used for logging; with two days picked, datesList holds two strings.
            for (Date selectedDate : selectedDates) {
                datesList.add(APIUtils.getFormattedDateString(selectedDate));
                Log.i(TAG, "initViews: " + APIUtils.getFormattedDateString(selectedDate));
            }
            prepareResult();
        });
    }

    /*
     * Method to return the selected dates
     * back to previous activity
     * */
    private void prepareResult() {
        // A caller that started this activity for a result reads the string list from the "dates"
        // extra when the result code is RESULT_OK.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("dates", datesList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
