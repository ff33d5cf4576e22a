/*
 * Shows the schedule of one program (team, camp, event or clinic) both as a month calendar marked
 * with dots and as a list of upcoming entries. The full schedule is fetched from the coach or the
 * general endpoint, chosen by the user type in the token. It is then cut down to the entries whose
 * type matches the program kind and whose program id equals teamId. That filtered list, held in
 * scheduleResponses, drives the calendar dots, the selected-day list and the upcoming list. Two
 * tabs switch between the calendar and list layouts. For coaches and team managers, a floating
 * menu opens the create-schedule screen.
 */
package com.telnovex.ppa.activities.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.schedule.ScheduleItemAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamScheduleActivity extends AppCompatActivity {
    /**
     * These keys match the literal strings that initViews reads, so changing one here without
     * changing the literal there breaks the hand-off.
     */
    private static final String TEAM_ID = "team_id";
    private static final String TEAM_NAME = "team_name";
    private static final String TYPE = "program_type";
    private static final String TEAM_MANAGER = "TeamManager";
    private static final String TAG = "TeamScheduleActivity";

    private String teamId = null;
    private String teamName, programType;
    /**
     * Stays false unless the intent carries a true "TeamManager" extra; only the first
     * createIntent sets it.
     */
    private boolean teamManager = false;

    private HashSet<CalendarDay> calendarEventDates;
    private MaterialCalendarView calendarView;
    private RecyclerView dateEventsRecycler, eventsRecycler;
    private FloatingActionMenu floatingActionMenu;
    /**
     * Null until the first onResume or filtered reply; every view that reads it checks for null
     * first.
     */
    private List<ScheduleResponse> scheduleResponses;

    /**
     * Launch for a team screen that knows whether the user manages the team; no program type is
     * sent, so initViews falls back to "Team".
     */
    public static Intent createIntent(Activity context, String teamId, String teamName, boolean teamManager) {
        Intent intent = new Intent(context, TeamScheduleActivity.class);
        intent.putExtra(TEAM_ID, teamId);
        intent.putExtra(TEAM_NAME, teamName);
        intent.putExtra(TEAM_MANAGER, teamManager);
        return intent;
    }

    /**
     * Launch for a specific program kind; the type string must be one of "Camp", "Team", "Event"
     * or "Clinic" for the schedule filter to run.
     */
    public static Intent createIntent(Activity context, String teamId, String teamName, String type) {
        Intent intent = new Intent(context, TeamScheduleActivity.class);
        intent.putExtra(TEAM_ID, teamId);
        intent.putExtra(TEAM_NAME, teamName);
        intent.putExtra(TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_schedule);
        initViews();
    }

    private void initViews() {

        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("team_id");
            teamName = getIntent().getStringExtra("team_name");
            // A missing type defaults to "Team", so teams opened through the first createIntent
            // still get filtered.
            if (getIntent().getStringExtra("program_type") != null) {
                programType = getIntent().getStringExtra("program_type");
            }else
                programType="Team";
            if (getIntent().getBooleanExtra("TeamManager", false))
                teamManager = getIntent().getBooleanExtra("TeamManager", false);
        }
        floatingActionMenu = findViewById(R.id.fab_menu);

        // Non-coaches get the floating menu only when they manage this team, and then it is tied
        // to this team; coaches always get it, with no team attached.
        if (!APIUtils.getUserTypeFromToken().equals("coach")) {
            Utils.setParentToolbarText((TextView)findViewById(R.id.toolbar_text));
            if (teamManager)
                setFabOptions(teamName, teamId);
        }else{
            Utils.setCoachToolbarText((TextView)findViewById(R.id.toolbar_text));
            setFabOptions(null, null);
        }

        ((TextView) findViewById(R.id.team_name_tv)).setText("Schedule - "+ teamName);

        calendarView = findViewById(R.id.calendarView);

        //calendar events recycler view
        eventsRecycler = findViewById(R.id.events_layout);
        eventsRecycler.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        eventsRecycler.setLayoutManager(layoutManager);
        eventsRecycler.setItemAnimator(new DefaultItemAnimator());

        //calendar selected day events recycler
        dateEventsRecycler = findViewById(R.id.date_events_recycler);
        dateEventsRecycler.setHasFixedSize(true);

        LinearLayoutManager events_layoutManager = new LinearLayoutManager(this);
        dateEventsRecycler.setLayoutManager(events_layoutManager);
        dateEventsRecycler.setItemAnimator(new DefaultItemAnimator());

        // Selecting today up front gives the first reply a day to list events for.
        calendarView.setSelectedDate(new Date());

        //calendar view is selected initially
        setViewsVisibility(true, false);

        findViewById(R.id.calendar_view).setOnClickListener(v -> {
            setViewsVisibility(true, false);
        });
        findViewById(R.id.event_view).setOnClickListener(v -> {
            setViewsVisibility(false, true);
        });

        getScheduleData();

        // The listener is added after the fetch is started, but the reply arrives asynchronously
        // on the main thread, so it cannot run before this line.
        calendarView.setOnDateChangedListener((widget, date, selected) -> showEventsForSelectedDay(date));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the list before refetching. If the new reply filters to nothing, the calendar and
        // day list are cleared.
        scheduleResponses = new ArrayList<>();
        getScheduleData();
    }

    /**
     * With a null teamId the navigator gets only the screen title; otherwise it also gets the team
     * name and id so the new entry can be tied to this team.
     */
    private void setFabOptions(String teamName, String teamId) {
        floatingActionMenu.setVisibility(View.VISIBLE);
        if (teamId == null) {
            findViewById(R.id.add_game_item).setOnClickListener(v -> {
                PPAApp.app().getNavigator().navigateToCreateSchedule(this, "Add Game");
            });
            findViewById(R.id.add_practice_item).setOnClickListener(v -> {
                PPAApp.app().getNavigator().navigateToCreateSchedule(this, "Add Practice");
            });
            findViewById(R.id.add_event_item).setOnClickListener(v -> {
                PPAApp.app().getNavigator().navigateToCreateSchedule(this, "Add Event");
            });
        } else {
            findViewById(R.id.add_game_item).setOnClickListener(v -> {
                PPAApp.app().getNavigator().navigateToCreateSchedule(this, "Add Game", teamName, teamId);
            });
            findViewById(R.id.add_practice_item).setOnClickListener(v -> {
                PPAApp.app().getNavigator().navigateToCreateSchedule(this, "Add Practice", teamName, teamId);
            });
            findViewById(R.id.add_event_item).setOnClickListener(v -> {
                PPAApp.app().getNavigator().navigateToCreateSchedule(this, "Add Event", teamName, teamId);
            });
        }
    }

    private void showEventsForSelectedDay(CalendarDay date) {
        List<ScheduleResponse> eventsForDay = new ArrayList<>();
        // Comparing yyyyMMdd strings in the default locale matches by calendar day only, so an
        // event at 08:00 and another at 23:30 both show for that day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        // Before any schedule is loaded the views are left untouched, including the no-events placeholder.
        if (scheduleResponses != null) {
            Date selectedDate = date.getDate();
            for (ScheduleResponse response : scheduleResponses) {
                if (response.getStart() != null) {
                    Date apiDate = APIUtils.getDateFromTimeStamp(response.getStart().toString());
                    // getDateFromTimeStamp turns the start value's text form into a Date so it can
                    // be formatted the same way as the selected day.
                    if (formatter.format(selectedDate).equals(formatter.format(apiDate))) {
                        eventsForDay.add(response);
                    }
                }
            }

            if (eventsForDay.size() > 0) {
                findViewById(R.id.no_events_view).setVisibility(View.GONE);
                dateEventsRecycler.setVisibility(View.VISIBLE);
                // Coaches and other users get different first flags on ScheduleItemAdapter; the
                // second flag is true here and false in the upcoming list, and a tap opens the
                // attending screen for that entry.
                if (!APIUtils.getUserTypeFromToken().equals("coach"))
                    dateEventsRecycler.setAdapter(new ScheduleItemAdapter(eventsForDay,this, true, true,
                            (response) -> PPAApp.app().getNavigator().navigateToAttendingActivity(this, response)));
                else dateEventsRecycler.setAdapter(new ScheduleItemAdapter(eventsForDay,this, false, true,
                        (response) ->  PPAApp.app().getNavigator().navigateToAttendingActivity(this, response)));
            } else {
                findViewById(R.id.no_events_view).setVisibility(View.VISIBLE);
                dateEventsRecycler.setVisibility(View.GONE);
                // Clearing the adapter stops the hidden list from holding a previous day's rows.
                dateEventsRecycler.setAdapter(null);
            }
        }
    }

    /**
     * The endpoint is chosen on each call from the token's user type, so coaches get their own
     * schedule feed and all other users get the general one.
     */
    private void getScheduleData() {
        Call<List<ScheduleResponse>> call ;
        if (!APIUtils.getUserTypeFromToken().equals("coach")){
            call = PPAApp.app().service().getSchedule(UserPreferences.getUserToken());
        }else
            call = PPAApp.app().service().getCoachSchedule(UserPreferences.getUserToken());
        call.enqueue(new Callback<List<ScheduleResponse>>() {
            @Override
            public void onResponse(Call<List<ScheduleResponse>> call, Response<List<ScheduleResponse>> response) {
                if(response.isSuccessful()){
                    // Filtering needs a teamId. Without one, scheduleResponses keeps its previous
                    // value.
                    if (teamId != null){
                        // An unknown programType matches no case, so scheduleResponses keeps its
                        // value (an empty list after onResume) and the calendar is redrawn with no
                        // dots.
                        switch (programType){
                            case "Camp":
                                scheduleResponses = filterCampEvents(response.body());
                                break;
                            case "Team":
                                scheduleResponses = filterEvents(response.body());
                                break;
                            case "Event":
                                scheduleResponses = filterEventEvents(response.body());
                                break;
                            case "Clinic":
                                scheduleResponses = filterClinicEvents(response.body());
                                break;
                        }
                        if (scheduleResponses != null){
                            setEventsToCalendar();
                            // The day stays selected across reloads, so after returning from a
                            // create screen the same day's list is rebuilt.
                            CalendarDay day = calendarView.getSelectedDate();
                            if (day == null){
                                day = CalendarDay.today();
                            }
                            showEventsForSelectedDay(day);
                        }
                    }
                } else {
                    // Error bodies are passed to APIUtils, and nothing here changes the views.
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
     * An entry is kept only when both its type and program id match. For teamId "42", entries
     * (Team, 42), (Team, 7) and (Camps, 42) leave only the first; an entry with a null type throws
     * here.
     */
    private List<ScheduleResponse> filterEvents(List<ScheduleResponse> body) {
        List<ScheduleResponse> filteredScheduleList = new ArrayList<>();
        for (ScheduleResponse s : body) {
            if (s.getType().equals("Team") && teamId.equals(s.getProgramId())) {
                filteredScheduleList.add(s);
            }
        }
        return filteredScheduleList;
    }

    private List<ScheduleResponse> filterClinicEvents(List<ScheduleResponse> body) {
        List<ScheduleResponse> filteredScheduleList = new ArrayList<>();
        for (ScheduleResponse s : body) {
            // The server type strings are plural for clinics and camps ("Clinics", "Camps") while
            // the intent's programType is singular, so the two must be kept in step.
            if (s.getType().equals("Clinics") && teamId.equals(s.getProgramId())) {
                filteredScheduleList.add(s);
            }
        }
        return filteredScheduleList;
    }
    private List<ScheduleResponse> filterCampEvents(List<ScheduleResponse> body) {
        List<ScheduleResponse> filteredScheduleList = new ArrayList<>();
        for (ScheduleResponse s : body) {
            if (s.getType().equals("Camps") && teamId.equals(s.getProgramId())) {
                filteredScheduleList.add(s);
            }
        }
        return filteredScheduleList;
    }
    private List<ScheduleResponse> filterEventEvents(List<ScheduleResponse> body) {
        List<ScheduleResponse> filteredScheduleList = new ArrayList<>();
        for (ScheduleResponse s : body) {
            if (s.getType().equals("Event") && teamId.equals(s.getProgramId())) {
                filteredScheduleList.add(s);
            }
        }
        return filteredScheduleList;
    }
    /**
     * Switches tabs by underline and text color, then shows one layout and hides the other. If
     * both flags are false, nothing changes.
     */
    private void setViewsVisibility(boolean calendarView, boolean eventView) {
        View calendarLine = findViewById(R.id.calendar_line);
        View eventLine = findViewById(R.id.event_line);
        TextView calendarTv = findViewById(R.id.calendar_tv);
        TextView eventTv = findViewById(R.id.event_tv);

        if (calendarView) {
            calendarLine.setVisibility(View.VISIBLE);
            eventLine.setVisibility(View.INVISIBLE);
            calendarTv.setTextColor(ContextCompat.getColor(this, R.color.primary_blue));
            eventTv.setTextColor(ContextCompat.getColor(this, R.color.black));

            findViewById(R.id.calendar_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.events_layout).setVisibility(View.GONE);

        } else if (eventView) {
            calendarLine.setVisibility(View.INVISIBLE);
            eventLine.setVisibility(View.VISIBLE);
            calendarTv.setTextColor(ContextCompat.getColor(this, R.color.black));
            eventTv.setTextColor(ContextCompat.getColor(this, R.color.primary_blue));

            findViewById(R.id.calendar_layout).setVisibility(View.GONE);
            findViewById(R.id.events_layout).setVisibility(View.VISIBLE);

            // The upcoming list is rebuilt only when this tab is chosen and there is data. With an
            // empty schedule the previous adapter stays, and a reply arriving while this tab is
            // open does not refresh it.
            if (scheduleResponses != null) {
                if (scheduleResponses.size() > 0) {
                    if (!APIUtils.getUserTypeFromToken().equals("coach"))
                        eventsRecycler.setAdapter(new ScheduleItemAdapter(getUpcomingEvents(),this, true, false,
                                (response) ->PPAApp.app().getNavigator().navigateToAttendingActivity(this, response)));
                    else eventsRecycler.setAdapter(new ScheduleItemAdapter(getUpcomingEvents(),this, false, false,
                            (response) ->PPAApp.app().getNavigator().navigateToAttendingActivity(this, response)));
                }
            }

        }
    }

    /**
     * An entry counts as upcoming only when its start is strictly after now. An event that began
     * an hour ago today is left out, and so is any entry without a start.
     */
    private List<ScheduleResponse> getUpcomingEvents() {
        Date currentDate = new Date();
        List<ScheduleResponse> upcomingEvents = new ArrayList<>();
        Log.i(TAG, "getUpcomingEvents: "+currentDate.toString());
        for (ScheduleResponse s : scheduleResponses) {
            if (s.getStart() != null)
                if (currentDate.before(APIUtils.getDateFromTimeStamp(s.getStart().toString())))
                    upcomingEvents.add(s);
        }
        Log.i(TAG, "getUpcomingEvents: total: "+upcomingEvents.size());
        return upcomingEvents;
    }

    private void setEventsToCalendar() {
        // A set is used so that several events on the same day produce one dot for that day.
        calendarEventDates = new HashSet<>();

        for (ScheduleResponse s : scheduleResponses) {
            if (s.getStart() != null)
                calendarEventDates.add(new CalendarDay(APIUtils.getDateFromTimeStamp(s.getStart().toString())));
        }

        // The color is resolved here once, and the decorator takes its own copy of the date set.
        TeamScheduleActivity.EventDecorator eventDecorator = new TeamScheduleActivity.EventDecorator(
                ContextCompat.getColor(this, R.color.red_clr), calendarEventDates);
        // Each call replaces the earlier decorators on the calendar.
        calendarView.removeDecorators();
        calendarView.addDecorator(eventDecorator);
    }

    /**
     * Marks every calendar day found in its date set with a dot of the given color.
     */
    class EventDecorator implements DayViewDecorator {
        private final int color;
        private final HashSet<CalendarDay> dates;

        public EventDecorator(int color, Collection<CalendarDay> dates) {
            this.color = color;
            // Copying means later changes to the caller's collection do not change which days this
            // decorator marks.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The DotSpan is drawn under the day number; 8 is its radius in pixels.
            view.addSpan(new DotSpan(8, color));
        }
    }
}
