/*
 * Shows the signed-in user's schedule in two tabs: an "upcoming" list and a calendar that marks
 * event days and lists the events of a tapped day. Each resume fetches the schedule and the user's
 * programs through Retrofit callbacks. The programs fill a toolbar dropdown, and picking one sets
 * teamId, teamName and programType, then fetches the schedule again and filters it to that
 * program. The user type read from the token picks coach or non-coach endpoints, the role flags
 * handed to the adapters, and whether the add-event menu shows. Views are looked up through the
 * host activity in onActivityCreated, so callbacks that touch them first check isVisible or
 * isAdded.
 */
package com.telnovex.ppa.fragments.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.schedule.ScheduleItemAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.data.model.user.GetUserResponse;
import com.telnovex.ppa.listeners.MessageItemSelectedListener;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.RSVPDetailsSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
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

/**
 * The host must be a MainActivity that also implements the three listener interfaces cast in
 * onAttach.
 */
public class ScheduleFragment extends Fragment {
    private static final String TAG = "ScheduleFragment";
    /**
     * Boxed so that null can mean "no program selected". The "All" dropdown item resets it to null
     * together with teamName and programType.
     */
    private Integer teamId;
    private String teamName;
    /**
     * Chooses the filter branch in getScheduleData. When null the whole schedule is shown and the
     * dropdown label reads "all schedules".
     */
    private String programType;
    /**
     * True for every user type other than "coach". It is passed to each ScheduleItemAdapter.
     */
    private boolean isParent = false;
    /**
     * Filled asynchronously by getUserDataFromAPI. A true value shows and recolors the add menu.
     */
    private boolean isManager = false;
    private MessageItemSelectedListener messageItemSelectedListener;

    private RecyclerView eventsRecycler;
    private RecyclerView dateEventsRecycler;
    private TextView toolbarText;
    private TextView dropdownText;
    private LinearLayout dropdownItemsContainer;
    /**
     * Rebuilt from scratch on each setEventsToCalendar call. As a set, several events on one day
     * add a single entry.
     */
    private HashSet<CalendarDay> calendarEventDates;
    private MaterialCalendarView calendarView;
    private ProgressBar progressBar;
    private TextView noDayEvents;
    private TextView noUpcomingEvents;
    /**
     * The last date tapped in the calendar. setEventsToCalendar leaves it out of the decorated
     * days.
     */
    private CalendarDay selectedDay;

    /**
     * Registered programs with duplicate ids removed, in first-seen order.
     */
    private List<RegisteredProgramResponse> parentPrograms;
    private List<CoachProgramResponse> coachPrograms;
    /**
     * Null until the first schedule response, then replaced on every response with the list
     * filtered to the current program.
     */
    private List<ScheduleResponse> scheduleResponses;
    /**
     * Separates "not loaded yet" from "loaded but empty", so the no-upcoming-events message only
     * appears after a response. It is never reset to false.
     */
    private boolean scheduleLoaded;

    private FloatingActionButton addEvent;
    private FloatingActionButton addGame;
    private FloatingActionButton addPractice;
    private FloatingActionMenu floatingActionMenu;
    private RSVPDetailsSelectedListener listener;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;


    /**
     * Passes no arguments, so getArguments stays null in onCreate and all program filters stay
     * null.
     */
    public static Fragment newInstance() {
        return new ScheduleFragment();
    }

    /**
     * putInt unboxes teamId, so a null teamId throws NullPointerException here. All three values
     * are stored together, which lets the filter methods rely on teamId whenever programType is
     * set.
     */
    public static Fragment newInstance(Integer teamId, String teamName, String programType) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        args.putInt("team_id", teamId);
        args.putString("team_name", teamName);
        args.putString("program_type", programType);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the no-argument newInstance. Each key is read only
        // if present, so missing keys leave the fields null.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("team_id")) {
                teamId = args.getInt("team_id");
            }
            if (args.containsKey("team_name")) {
                teamName = args.getString("team_name");
            }
            if (args.containsKey("program_type")) {
                programType = args.getString("program_type");
            }
        }
        // Any user type except "coach" is treated as a parent.
        String userType = APIUtils.getUserTypeFromToken();
        if (!userType.equals("coach")) {
            isParent = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initViews finds views through the
        // activity, which needs the fragment layout already attached to the activity's hierarchy.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarText("", false);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity mainActivity = (MainActivity) getActivity();
        // Clears the toolbar action text and sets a click listener that does nothing, so no action
        // is left over from another screen.
        mainActivity.setToolbarActionItemTextAndListener("", view -> {
        });
        // Both requests start on every resume, so the data is reloaded each time the fragment
        // returns to the foreground. Their responses can arrive in either order.
        getScheduleData();
        getPrograms();
        ((MainActivity) getActivity()).hideRequestButton();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A failure in any of the three casts lands here and is rethrown with this one message.
        try {
            programItemActionSelectedListener = (ProgramItemActionSelectedListener) context;
            listener = (RSVPDetailsSelectedListener) context;
            messageItemSelectedListener = (MessageItemSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement RSVPDetailsSelectedListener");
        }
    }

    /**
     * Wires the lists, toolbar dropdown, calendar and add menu. It opens on the events tab, and it
     * starts the user lookup that may later reveal the add menu for managers.
     */
    private void initViews() {
        final Activity activity = getActivity();
        progressBar = activity.findViewById(R.id.progressBar);
        calendarView = activity.findViewById(R.id.calendarView);
        eventsRecycler = activity.findViewById(R.id.events_layout);
        eventsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        eventsRecycler.setLayoutManager(layoutManager);
        eventsRecycler.setItemAnimator(new DefaultItemAnimator());
        dateEventsRecycler = activity.findViewById(R.id.date_events_recycler);
        dateEventsRecycler.setHasFixedSize(true);
        LinearLayoutManager dateRecyclerLayoutManager = new LinearLayoutManager(activity);
        dateEventsRecycler.setLayoutManager(dateRecyclerLayoutManager);
        dateEventsRecycler.setItemAnimator(new DefaultItemAnimator());

        toolbarText = activity.findViewById(R.id.toolbar_text);
        dropdownText = activity.findViewById(R.id.toolbar_dropdown_text);
        dropdownItemsContainer = activity.findViewById(R.id.dropdown_items_container);
        // The container belongs to the activity toolbar, so items from an earlier visit are
        // cleared. updateDropdownMenu refills it once programs arrive.
        dropdownItemsContainer.removeAllViews();
        dropdownText.setVisibility(View.VISIBLE);
        toolbarText.setVisibility(View.GONE);
        // When opened for a specific program the label shows that program's name; otherwise it
        // shows the "all schedules" string.
        if (programType != null) {
            dropdownText.setText(teamName);
        } else {
            dropdownText.setText(getResources().getString(R.string.all_schedules));
        }
        // Tapping the label toggles the dropdown list open or closed.
        dropdownText.setOnClickListener(view -> {
            if (dropdownItemsContainer.getVisibility() == View.VISIBLE) {
                dropdownItemsContainer.setVisibility(View.GONE);
            } else {
                dropdownItemsContainer.setVisibility(View.VISIBLE);
            }
        });

        //By default setting to current date.
        calendarView.setSelectedDate(new Date());
        noUpcomingEvents = activity.findViewById(R.id.no_upcoming_events_view);
        noDayEvents = activity.findViewById(R.id.no_events_view);

        floatingActionMenu = activity.findViewById(R.id.fab_menu);
        addGame = activity.findViewById(R.id.add_game_item);
        // Adding a game needs at least one qualifying program according to hasPremierPrograms.
        // Otherwise an informational dialog is shown instead of navigating.
        addGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPremierPrograms()) {
                    PPAApp.app().getNavigator().navigateToCreateSchedule(activity, "Add Game");
                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle("No Premier Teams")
                            .setMessage(getResources().getString(R.string.no_premier_team))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                // The OK button only dismisses the dialog.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setIcon(R.drawable.ppa_logo).show();
                }
            }
        });
        addPractice = activity.findViewById(R.id.add_practice_item);
        addPractice.setOnClickListener(view -> PPAApp.app().getNavigator()
                .navigateToCreateSchedule(activity, "Add Practice"));
        // Coaches always see the menu. Other users start with it hidden, and getUserDataFromAPI
        // may show it for managers.
        String userType = APIUtils.getUserTypeFromToken();
        if (userType.equals("coach")) {
            floatingActionMenu.setVisibility(View.VISIBLE);
        } else {
            floatingActionMenu.setVisibility(View.GONE);
        }
        getUserDataFromAPI();
        // Starts on the events tab. Before a schedule response arrives, scheduleLoaded is false,
        // so no empty message is shown yet.
        setViewsVisibility(false, true);
        View calendarTab = activity.findViewById(R.id.calendar_view);
        calendarTab.setOnClickListener(view -> setViewsVisibility(true, false));
        View eventView = activity.findViewById(R.id.event_view);
        eventView.setOnClickListener(view -> setViewsVisibility(false, true));


        // Every date tap rebuilds both the calendar decorations and the per-day list.
        calendarView.setOnDateChangedListener((widget, date, selected) -> showEventsOnSelectedDay(date));
    }

    /**
     * On success, stores the manager flag and, for managers while the fragment is still added,
     * shows the menu and paints the menu button, both items and their labels in one color for
     * normal and pressed states. The isAdded check guards getResources, which needs an attached
     * fragment. Error bodies go to APIUtils.getErrorMessage, and failures are logged and passed
     * on.
     */
    private void getUserDataFromAPI() {
        PPAApp.app().service().getUser(UserPreferences.getUserToken()).enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if (response.isSuccessful()) {
                    GetUserResponse userResponse = response.body();
                    isManager = userResponse.isManager();
                    if (isManager && isAdded()) {
                        floatingActionMenu.setVisibility(View.VISIBLE);
                        floatingActionMenu.setMenuButtonColorNormal(getResources().getColor(R.color.oragne_clr));
                        floatingActionMenu.setMenuButtonColorPressed(getResources().getColor(R.color.oragne_clr));
                        addGame.setColorNormal(getResources().getColor(R.color.oragne_clr));
                        addGame.setColorPressed(getResources().getColor(R.color.oragne_clr));
                        addGame.setLabelColors(getResources().getColor(R.color.oragne_clr),
                                getResources().getColor(R.color.oragne_clr), getResources().getColor(R.color.oragne_clr));
                        addPractice.setColorNormal(getResources().getColor(R.color.oragne_clr));
                        addPractice.setColorPressed(getResources().getColor(R.color.oragne_clr));
                        addPractice.setLabelColors(getResources().getColor(R.color.oragne_clr),
                                getResources().getColor(R.color.oragne_clr), getResources().getColor(R.color.oragne_clr));
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }


    /**
     * Non-coach users load registered programs and coaches load coach programs. Each callback ends
     * by rebuilding the dropdown.
     */
    private void getPrograms() {
        String userType = APIUtils.getUserTypeFromToken();
        if (!userType.equals("coach")) {
            getParentPrograms();
        } else {
            getCoachPrograms();
        }
    }

    private void getParentPrograms() {
        PPAApp.app().service().getRegisteredPrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<RegisteredProgramResponse>>() {
            @Override
            public void onResponse(Call<List<RegisteredProgramResponse>> call, Response<List<RegisteredProgramResponse>> response) {
                if (response.isSuccessful()) {
                    List<RegisteredProgramResponse> programResponses = response.body();
                    // Duplicates are removed before the dropdown is built, so each program id
                    // appears once.
                    filterPrograms(programResponses);
                    updateDropdownMenu();
                }
            }

            @Override
            public void onFailure(Call<List<RegisteredProgramResponse>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getCoachPrograms() {
        PPAApp.app().service().getCoachPrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<CoachProgramResponse>>() {
            @Override
            public void onResponse(Call<List<CoachProgramResponse>> call, Response<List<CoachProgramResponse>> response) {
                if (response.isSuccessful()) {
                    // Stored as returned, without removing duplicates. hasPremierPrograms reads
                    // this list later.
                    coachPrograms = response.body();
                    updateDropdownMenu();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<CoachProgramResponse>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Keeps the first program seen for each id by scanning the list built so far, which is
     * quadratic in size. Example: ids 4, 7, 4 give a list with ids 4 and 7 only. The list is
     * replaced, not appended to.
     */
    private void filterPrograms(List<RegisteredProgramResponse> programResponses) {
        parentPrograms = new ArrayList<>();
        boolean idExists;
        for (RegisteredProgramResponse program : programResponses) {
            idExists = false;
            for (RegisteredProgramResponse parent : parentPrograms) {
                if (program.getId().equals(parent.getId())) {
                    idExists = true;
                    break;
                }
            }
            if (!idExists) {
                parentPrograms.add(program);
            }
        }
    }

    /**
     * Returns early if the fragment is not visible, because the response can arrive after it was
     * hidden. The program lists are already stored, so later checks still see them. Otherwise it
     * rebuilds "All" plus one item per program.
     */
    private void updateDropdownMenu() {
        if (!isVisible()) {
            return;
        }
        dropdownItemsContainer.removeAllViews();
        LinearLayout all = (LinearLayout) getLayoutInflater().inflate(R.layout.dropdown_item, null);
        // "All" clears every program filter, reloads the unfiltered schedule, closes the list and
        // restores the default label.
        all.setOnClickListener(view -> {
            teamId = null;
            teamName = null;
            programType = null;
            getScheduleData();
            dropdownItemsContainer.setVisibility(View.GONE);
            dropdownText.setText(getResources().getString(R.string.all_schedules));
        });
        TextView allDropDownText = all.findViewById(R.id.dropdown_item_text);
        allDropDownText.setText(getResources().getString(R.string.all));
        dropdownItemsContainer.addView(all);
        // Coaches get their coach programs and other users their deduplicated registered programs.
        // A null or empty list leaves only "All".
        if (APIUtils.getUserTypeFromToken().equals("coach")) {
            if (coachPrograms != null && coachPrograms.size() > 0) {
                for (CoachProgramResponse result : coachPrograms) {
                    // add menu items to dropdown
                    addDropdownItem(result.getId(), result.getName(), result.getType());
                }
            }
        } else {
            if (parentPrograms != null && parentPrograms.size() > 0) {
                for (RegisteredProgramResponse result : parentPrograms) {
                    addDropdownItem(result.getId(), result.getName(), result.getType());
                }
            }
        }
    }

    /**
     * The lambda captures this program's id, name and type. A click reloads the schedule filtered
     * to it and shows its name as the dropdown label.
     */
    private void addDropdownItem(int id, String name, String type) {
        LinearLayout dropDown = (LinearLayout) getLayoutInflater().inflate(R.layout.dropdown_item, null);
        TextView dropDownText = dropDown.findViewById(R.id.dropdown_item_text);
        dropDownText.setText(name);
        dropDown.setOnClickListener(view -> {
            getScheduleByProgram(id, name, type);
            dropdownItemsContainer.setVisibility(View.GONE);
            dropdownText.setText(name);

        });
        dropdownItemsContainer.addView(dropDown);
    }

    /**
     * Records the tapped day and redecorates so that day loses its marker. It resets the day list
     * to the empty message, then shows the events that start on that calendar day.
     */
    private void showEventsOnSelectedDay(CalendarDay date) {
        selectedDay = date;
        setEventsToCalendar();
        List<ScheduleResponse> selected = new ArrayList<>();
        noDayEvents.setVisibility(View.VISIBLE);
        dateEventsRecycler.setVisibility(View.GONE);
        dateEventsRecycler.setAdapter(null);
        // Both dates are formatted as yyyyMMdd in the default time zone, so only the calendar day
        // is compared. An event at 23:30 and a selection at 00:00 on the same day give equal
        // strings.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        if (scheduleResponses != null && scheduleResponses.size() > 0) {
            Date selectedDate = date.getDate();
            for (ScheduleResponse response : scheduleResponses) {
                Log.i("scheduleResponseXxx", response.getProgramName());
                if (response.getStart() != null) {
                    Date eventDate = APIUtils.getDateFromTimeStamp(response.getStart().toString());
                    if (dayFormat.format(selectedDate).equals(dayFormat.format(eventDate))) {
                        selected.add(response);
                        continue;
                    }
                }
            }
            // The adapter is created only if the fragment is attached and something matched. The
            // true flag marks this as the day list, where the upcoming list passes false. RSVP
            // taps go to the host listener.
            if (getActivity() != null && selected.size() > 0) {
                noDayEvents.setVisibility(View.GONE);
                dateEventsRecycler.setVisibility(View.VISIBLE);
                ScheduleItemAdapter adapter = new ScheduleItemAdapter(selected, getActivity(),
                        this, isParent, true, programItemActionSelectedListener, response -> listener.rsvpDetailsSelected(response),
                        response -> messageItemSelectedListener.messageItemSelected(response));
                dateEventsRecycler.setAdapter(adapter);
            }
        }
    }

    /**
     * Removes every decorator, then adds one EventDecorator for each distinct start day. Days
     * whose date string equals APIUtils.getCurrentDate() and the currently selected day are
     * skipped. A null schedule yields a decorator with an empty set.
     */
    private void setEventsToCalendar() {
        calendarView.removeDecorators();
        calendarEventDates = new HashSet<>();
        if (scheduleResponses != null) {
            for (ScheduleResponse result : scheduleResponses) {
                if (result.getStart() != null
                        && !APIUtils.getDate(result.getStart().toString()).equalsIgnoreCase(APIUtils.getCurrentDate())) {
                    CalendarDay calendarDay = new CalendarDay(APIUtils.getDateFromTimeStamp(result.getStart().toString()));
                    if (selectedDay == null || !calendarDay.equals(selectedDay)) {
                        calendarEventDates.add(calendarDay);
                    }
                }
            }
        }
        EventDecorator decorator = new EventDecorator(getContext(), calendarEventDates);
        calendarView.addDecorator(decorator);
    }

    /**
     * Switches between the tabs; callers pass exactly one true flag. The calendar tab clears the
     * day list and shows the empty message until a date is tapped. The events tab rebuilds the
     * upcoming adapter from the stored schedule, or shows the empty message only after a response
     * has arrived.
     */
    private void setViewsVisibility(boolean calendar, boolean events) {
        noDayEvents.setVisibility(View.GONE);
        noUpcomingEvents.setVisibility(View.GONE);
        final Activity activity = getActivity();
        View calendarLine = activity.findViewById(R.id.calendar_line);
        View eventLine = activity.findViewById(R.id.event_line);
        TextView calendarText = activity.findViewById(R.id.calendar_tv);
        TextView eventsText = activity.findViewById(R.id.event_tv);
        if (calendar) {
            noDayEvents.setVisibility(View.VISIBLE);
            dateEventsRecycler.setVisibility(View.GONE);
            dateEventsRecycler.setAdapter(null);
            calendarLine.setVisibility(View.VISIBLE);
            eventLine.setVisibility(View.INVISIBLE);
            calendarText.setTextColor(ContextCompat.getColor(activity, R.color.primary_blue));
            eventsText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            activity.findViewById(R.id.calendar_layout).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.events_layout).setVisibility(View.GONE);

        } else if (events) {
            calendarLine.setVisibility(View.INVISIBLE);
            eventLine.setVisibility(View.VISIBLE);
            calendarText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            eventsText.setTextColor(ContextCompat.getColor(activity, R.color.primary_blue));
            activity.findViewById(R.id.calendar_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.events_layout).setVisibility(View.VISIBLE);
            if (scheduleResponses != null && scheduleResponses.size() > 0) {
                ScheduleItemAdapter adapter = new ScheduleItemAdapter(getUpcomingEvents(), getActivity(),
                        this, isParent, false, programItemActionSelectedListener,
                        response -> listener.rsvpDetailsSelected(response),
                        response -> messageItemSelectedListener.messageItemSelected(response));
                eventsRecycler.setAdapter(adapter);
            } else if (scheduleLoaded) {
                noUpcomingEvents.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads scheduleResponses without a null check, so callers invoke it only after the list is
     * assigned.
     */
    private List<ScheduleResponse> getUpcomingEvents() {
        Date currentDate = new Date();
        Date pastDate = new Date();
        // currentDate becomes now minus 24 hours. The products stay within int range: 86,400,000
        // ms for one day and 432,000,000 ms for five.
        currentDate.setTime(currentDate.getTime() - (1000 * 60 * 60 * 24));
        // pastDate is five days before the shifted currentDate, so six days before now.
        pastDate.setTime(currentDate.getTime() - (1000 * 60 * 60 * 24 * 5));
        List<ScheduleResponse> upcomingEvents = new ArrayList<>();
        Log.i(TAG, "getUpcomingEvents: " + currentDate.toString());
        for (ScheduleResponse event : scheduleResponses) {
            if (event.getStart() != null) {
                // Games (with an opponent or league) stay listed for five more days
                if (event.getOpponentName() != null || event.getLeagueName() != null) {
                    // Example: an event that started three days ago is kept if it has an opponent
                    // or league name. Without either, the 24-hour cutoff drops it.
                    if(pastDate.before(APIUtils.getDateFromTimeStamp(event.getStart().toString()))) {
                        upcomingEvents.add(event);
                    }
                } else if (currentDate.before(APIUtils.getDateFromTimeStamp(event.getStart().toString()))) {
                    upcomingEvents.add(event);
                }
            }
        }
        Log.i(TAG, "getUpcomingEvents: total: " + upcomingEvents.size());
        return upcomingEvents;
    }

    /**
     * Public entry point, also used by the dropdown items, that reloads the schedule for the
     * current filter. The user type picks the parent or coach endpoint.
     */
    public void getScheduleData() {
        String userType = APIUtils.getUserTypeFromToken();
        Call<List<ScheduleResponse>> call;
        if (!userType.equals("coach")) {
            call = PPAApp.app().service().getSchedule(UserPreferences.getUserToken());
        } else {
            call = PPAApp.app().service().getCoachSchedule(UserPreferences.getUserToken());
        }
        call.enqueue(new Callback<List<ScheduleResponse>>() {
            @Override
            public void onResponse(Call<List<ScheduleResponse>> call, Response<List<ScheduleResponse>> response) {
                // Set before the visibility check so a later switch to the events tab can show the
                // empty message even if this response was skipped.
                scheduleLoaded = true;
                if (!isVisible()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // Reset before the status check, so an error or empty body leaves no stale events.
                // The closing setEventsToCalendar call then clears the markers.
                scheduleResponses = new ArrayList<>();
                if (response.isSuccessful()) {
                    if (response.body().size() > 0) {
                        // Each case keeps entries whose type matches that case's filter and whose
                        // program id equals teamId. "Virtual Academy" reuses the academy filter,
                        // and an unknown type leaves the list empty.
                        if(programType != null) {
                            switch (programType) {
                                case "Team":
                                    scheduleResponses = filterEvents(response.body());
                                    break;
                                case "Camp":
                                    scheduleResponses = filterCampEvents(response.body());
                                    break;
                                case "Clinic":
                                    scheduleResponses = filterClinicEvents(response.body());
                                    break;
                                case "Event":
                                    scheduleResponses = filterEventEvents(response.body());
                                    break;
                                case "Academy":
                                    scheduleResponses = filterAcademyEvents(response.body());
                                    Log.i("getScheduleData A", "response: " + new Gson().toJson(scheduleResponses));
                                    break;
                                case "Virtual Academy":
                                    scheduleResponses = filterAcademyEvents(response.body());
                                    Log.i("getScheduleData VA", "response: " + new Gson().toJson(scheduleResponses));
                                    break;
                                default:
                                    break;
                            }
                        }else {
                            scheduleResponses = response.body();
                        }
                        Log.i("scheduleResponse", "response: " + new Gson().toJson(response.body()));
                        // The upcoming window from getUpcomingEvents applies to the filtered list.
                        // Here attending taps open the attending screen through the navigator
                        // rather than the RSVP listener.
                        List<ScheduleResponse> events = getUpcomingEvents();
                        FragmentActivity activity = getActivity();
                        ScheduleItemAdapter adapter = new ScheduleItemAdapter(events, activity,
                                ScheduleFragment.this, isParent, false, programItemActionSelectedListener,
                                        attendingEvent -> PPAApp.app().getNavigator()
                                                .navigateToAttendingActivity(getActivity(), attendingEvent),
                                messageEvent -> messageItemSelectedListener.messageItemSelected(messageEvent));
                        eventsRecycler.setAdapter(adapter);
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
                // Runs on both successful and unsuccessful responses, so the markers always match
                // scheduleResponses.
                setEventsToCalendar();
            }

            @Override
            public void onFailure(Call<List<ScheduleResponse>> call, Throwable t) {
                // The progress bar is hidden only while visible. scheduleLoaded stays unchanged,
                // so no empty message follows a failure.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                }
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }


    /**
     * Stores the selection in the fields, so it persists and is applied again by the reload on
     * each resume.
     */
    private void getScheduleByProgram(int teamId, String teamName, String type) {
        this.teamId = teamId;
        this.teamName = teamName;
        this.programType = type;
        getScheduleData();
    }

    /**
     * Keeps entries of type "Team" whose program id equals teamId. Both ids are unboxed, so teamId
     * must be non-null, which holds whenever programType is set.
     */
    private List<ScheduleResponse> filterEvents(List<ScheduleResponse> response) {
        List<ScheduleResponse> team = new ArrayList<>();
        for (ScheduleResponse result : response) {
            int programId = result.getProgramId();
            if (result.getType().equals("Team") && teamId.intValue() == programId) {
                team.add(result);
            }
        }
        return team;
    }

    private List<ScheduleResponse> filterClinicEvents(List<ScheduleResponse> response) {
        List<ScheduleResponse> clinic = new ArrayList<>();
        for (ScheduleResponse result : response) {
            int programId = result.getProgramId();
            if (result.getType().equals("Clinic") && teamId.intValue() == programId) {
                clinic.add(result);
            }
        }
        return clinic;
    }

    /**
     * Matches the type string "Camps" together with the selected program id.
     */
    private List<ScheduleResponse> filterCampEvents(List<ScheduleResponse> response) {
        List<ScheduleResponse> camp = new ArrayList<>();
        for (ScheduleResponse result : response) {
            int programId = result.getProgramId();
            if (result.getType().equals("Camps") && teamId.intValue() == programId) {
                camp.add(result);
            }
        }
        return camp;
    }

    /**
     * Matches on program id alone, whatever the type. With a null teamId, equals returns false and
     * nothing matches.
     */
    private List<ScheduleResponse> filterEventsByTeamId(List<ScheduleResponse> response) {
        List<ScheduleResponse> team = new ArrayList<>();
        for (ScheduleResponse result : response) {
            if (result.getProgramId().equals(teamId)) {
                team.add(result);
            }
        }
        return team;
    }

    private List<ScheduleResponse> filterEventEvents(List<ScheduleResponse> response) {
        List<ScheduleResponse> event = new ArrayList<>();
        for (ScheduleResponse result : response) {
            int programId = result.getProgramId();
            if (result.getType().equals("Event") && teamId.intValue() == programId) {
                event.add(result);
            }
        }
        return event;
    }

    /**
     * Only the type string "Academy" matches. The "Virtual Academy" case in getScheduleData also
     * uses this filter.
     */
    private List<ScheduleResponse> filterAcademyEvents(List<ScheduleResponse> response) {
        List<ScheduleResponse> academy = new ArrayList<>();
        for (ScheduleResponse result : response) {
            int programId = result.getProgramId();
            if (result.getType().equals("Academy") && teamId.intValue() == programId) {
                academy.add(result);
            }
        }
        return academy;
    }


    /**
     * For coaches it shows the menu only when a non-Academy program is selected and otherwise
     * leaves it unchanged. For other users it always hides the menu.
     */
    private void floatingButtonCheck() {
        if (APIUtils.getUserTypeFromToken().equals("coach")) {
            if (programType != null && !programType.equals("Academy")) {
                floatingActionMenu.setVisibility(View.VISIBLE);
            }
        } else {
            floatingActionMenu.setVisibility(View.GONE);
        }
    }

    /**
     * For coaches it returns true when any program is neither "Academy" nor "Virtual Academy" and
     * its getProgram value is "Premier". It returns false if the programs have not loaded. For
     * other users the loop only collects names, and the method returns false.
     */
    private boolean hasPremierPrograms() {
        List<String> coachTeams = new ArrayList<>();
        if (APIUtils.getUserTypeFromToken().equals("coach")) {
            if (coachPrograms == null) {
                return false;
            }
            for (CoachProgramResponse response : coachPrograms) {
                if ((!response.getType().equals("Academy") && !response.getType().equals("Virtual Academy")) &&
                        response.getProgram().equals("Premier")) {
                    return true;
                }
            }
        } else {
            if (parentPrograms == null) {
                return false;
            }
            for (RegisteredProgramResponse response : parentPrograms) {
                if (!response.getType().equals("Academy") && !response.getType().equals("Virtual Academy")) {
                    coachTeams.add(response.getName());
                }
            }
        }
        return false;
    }


}
