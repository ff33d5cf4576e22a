/*
 * Lets the user pick a coach from a server-loaded list, shows that coach's phone and email (tap to
 * call or email), and shows the coach's schedule on a calendar. initViews wires the views and
 * starts getAllCoaches; its response fills the spinner and loads the first coach's details and
 * schedule through getScheduleData. Each schedule response is stored in scheduleResponses and the
 * calendar is redrawn. Both the calendar's date listener and the schedule response call
 * showEventsForSelectedDay, which lists only that day's events and does nothing until a schedule
 * has arrived. setEventsToCalendar marks every day that has an event.
 */
package com.telnovex.ppa.activities.coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.schedule.ScheduleItemAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.AllCoachesResponse;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindCoverageActivity extends AppCompatActivity {

    private static final String TAG = "FindCoverageActivity";

    private MaterialSpinner coachesSpinner;
    private MaterialCalendarView calendarView;
    private RecyclerView dateEventsRecycler;
    /**
     * Days that have at least one event start; a set, so several events on one day give a single
     * mark. Rebuilt from scratch on each schedule response.
     */
    private HashSet<CalendarDay> calendarEventDates;
    private TextView phone;
    private TextView email;
    /**
     * Coach list from the server, in the same order as the spinner's names, so a spinner position
     * is also an index here; null until the coaches request succeeds.
     */
    private List<AllCoachesResponse> allCoaches;
    /**
     * Schedule of the coach whose details are shown; null until the first schedule response, which
     * keeps showEventsForSelectedDay inert.
     */
    private List<ScheduleResponse> scheduleResponses;
    private RelativeLayout coachLayout;
    private RelativeLayout selectCoachLayout;
    /**
     * Shown while the coaches request is pending; hidden on either success or failure.
     */
    private RelativeLayout loadingCoachesView;


    /**
     * Needs no extras; everything on the screen is fetched after it opens.
     */
    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, FindCoverageActivity.class);

        return intent;
    }


    /**
     * Init
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_find_coverage);
        initViews();
    }

    /**
     * Init views from xml
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(v -> onBackPressed());
        coachesSpinner = (MaterialSpinner) findViewById(R.id.select_coach_spn);
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        dateEventsRecycler = (RecyclerView) findViewById(R.id.date_events_recycler);
        phone = (TextView) findViewById(R.id.coach_phone);
        email = (TextView) findViewById(R.id.coach_email);
        coachLayout = (RelativeLayout) findViewById(R.id.coach_layout);
        selectCoachLayout = (RelativeLayout) findViewById(R.id.select_coach_layout);
        loadingCoachesView = (RelativeLayout) findViewById(R.id.loading_coaches_view);

        dateEventsRecycler.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        dateEventsRecycler.setLayoutManager(llm);
        dateEventsRecycler.setItemAnimator(new DefaultItemAnimator());

        // Tapping does nothing while the field is empty, e.g. before any coach is loaded or when
        // the coach has no phone.
        phone.setOnClickListener(v -> {
            if (!Utils.emptyField(phone.getText().toString())) {
                PPAApp.app().getNavigator().navigateToPhoneCall(this, phone.getText().toString());
            }
        });

        email.setOnClickListener(v -> {
            if (!Utils.emptyField(email.getText().toString())) {
                PPAApp.app().getNavigator().navigateToEmail(this, new String[]{email.getText().toString()});
            }
        });


        // Preselects today, so the first schedule response (which reads getSelectedDate) lists
        // today's events.
        calendarView.setSelectedDate(new Date());
        calendarView.setOnDateChangedListener((widget, date, selected) -> showEventsForSelectedDay(date));

        getAllCoaches();

        // position indexes allCoaches because getAllCoacheNames keeps the list order; each
        // selection replaces the contact fields and requests that coach's schedule.
        coachesSpinner.setOnItemSelectedListener((view, position, id, item) -> {

            AllCoachesResponse coach = allCoaches.get(position);
            phone.setText(coach.getPhone());
            email.setText(coach.getEmail());
            getScheduleData(coach.getId());

        });

    }

    /**
     * Get all coaches
     */
    private void getAllCoaches() {
        PPAApp.app().service()
                .getAllCoaches(UserPreferences.getUserToken())
                .enqueue(new Callback<List<AllCoachesResponse>>() {
                    @Override
                    public void onResponse(Call<List<AllCoachesResponse>> call, Response<List<AllCoachesResponse>> response) {
                        // Visibility is switched before checking success, so the loading view
                        // never stays up after the request ends.
                        coachesSpinner.setVisibility(View.VISIBLE);
                        coachLayout.setVisibility(View.VISIBLE);
                        loadingCoachesView.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            allCoaches = response.body();
                            coachesSpinner.setItems(getAllCoacheNames(allCoaches));

                            // Loads the first coach's contact details and schedule so the screen
                            // is filled before the user picks anything; an empty list leaves the
                            // fields blank and no schedule is requested.
                            if (allCoaches.size() > 0) {
                                AllCoachesResponse coach = allCoaches.get(0);
                                phone.setText(coach.getPhone());
                                email.setText(coach.getEmail());
                                getScheduleData(coach.getId());
                            }

                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AllCoachesResponse>> call, Throwable t) {
                        coachesSpinner.setVisibility(View.VISIBLE);
                        coachLayout.setVisibility(View.VISIBLE);
                        loadingCoachesView.setVisibility(View.GONE);
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);

                    }
                });
    }

    /**
     * Maps each coach to its name in list order; this order is what ties spinner positions to
     * allCoaches indexes.
     */
    private List<String> getAllCoacheNames(List<AllCoachesResponse> allCoaches) {
        List<String> coaches = new ArrayList<>();
        for (AllCoachesResponse coach : allCoaches) {
            coaches.add(coach.getName());
        }
        return coaches;
    }


    /**
     * Get coach schedule
     */
    private void getScheduleData(Integer coachId) {
        // Fetches one coach's events with the user's token; the response replaces
        // scheduleResponses and both the day list and calendar marks.
        PPAApp.app().service()
                .getCoachSchedule(UserPreferences.getUserToken(), coachId)
                .enqueue(new Callback<List<ScheduleResponse>>() {
                    @Override
                    public void onResponse(Call<List<ScheduleResponse>> call, Response<List<ScheduleResponse>> response) {

                        if (response.isSuccessful()) {
                            // An empty schedule clears the previous coach's events and calendar
                            // marks.
                            if (response.body() != null) {
                                calendarView.removeDecorators();
                                scheduleResponses = response.body();
                                // Lists the events of the day currently selected in the calendar.
                                CalendarDay selectedDay = calendarView.getSelectedDate();
                                // Falls back to today when nothing is selected, so the list always
                                // reflects some day of the new schedule.
                                showEventsForSelectedDay(selectedDay != null ? selectedDay : CalendarDay.today());
                                // Runs after scheduleResponses is set, because setEventsToCalendar
                                // iterates it without a null check.
                                setEventsToCalendar();
                            }
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ScheduleResponse>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Show events for selected day
     */
    private void showEventsForSelectedDay(CalendarDay date) {
        // Matches events to the day by formatting both dates as yyyyMMdd in the default locale and
        // time zone, so only the calendar day counts: an event starting at 18:30 matches the
        // selected day whose year, month and day are the same, at any time.
        List<ScheduleResponse> dateSchedule = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Before any schedule arrives this returns without touching the list or the no-events
        // view.
        if (scheduleResponses != null) {
            Date selectedDate = date.getDate();
            for (ScheduleResponse schedule : scheduleResponses) {
                // Events without a start time are never listed, since they cannot be placed on a
                // day.
                if (schedule.getStart() != null) {
                    Date eventDate = APIUtils.getDateFromTimeStamp(schedule.getStart().toString());
                    if (sdf.format(selectedDate).equals(sdf.format(eventDate))) {
                        dateSchedule.add(schedule);
                    }
                }
            }
            if (dateSchedule.size() > 0) {
                findViewById(R.id.no_events_view).setVisibility(View.GONE);
                dateEventsRecycler.setVisibility(View.VISIBLE);
                // A tap on an event opens the attending screen for that event.
                dateEventsRecycler.setAdapter(new ScheduleItemAdapter(dateSchedule, this, false, true,
                        event -> PPAApp.app().getNavigator().navigateToAttendingActivity(this, event)));

            } else {
                findViewById(R.id.no_events_view).setVisibility(View.VISIBLE);
                dateEventsRecycler.setVisibility(View.GONE);
                // Dropping the adapter clears rows left from a previous day or coach.
                dateEventsRecycler.setAdapter(null);
            }
        }
    }


    /* Set events to calendar */
    private void setEventsToCalendar() {
        // Marks every day on which an event starts, using one decorator for all of them; old marks
        // are removed first so a previous coach's days do not remain.
        calendarView.removeDecorators();
        calendarEventDates = new HashSet<>();
        for (ScheduleResponse schedule : scheduleResponses) {
            if (schedule.getStart() != null) {
                // CalendarDay keeps only the date, so two events starting on the same day become
                // equal entries and the set stores one.
                CalendarDay calendarDay = new CalendarDay(APIUtils.getDateFromTimeStamp(schedule.getStart().toString()));
                calendarEventDates.add(calendarDay);
            }

        }
        EventDecorator decorator = new EventDecorator(this, calendarEventDates);
        calendarView.addDecorator(decorator);
    }


}
