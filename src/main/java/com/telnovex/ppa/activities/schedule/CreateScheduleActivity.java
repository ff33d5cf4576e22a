/*
 * Lets a coach or a managing parent create a practice or game schedule entry, or edit or delete an
 * existing one, sending each change through Retrofit calls on the app service. initViews fixes the
 * screen mode from the launching intent: a type string selects create mode and a serialized
 * ScheduleResponse selects edit mode. Pickers and spinners write straight into shared request
 * models (create, edit, edit-game, assign) as the user works, and the submit button copies the
 * remaining text fields in before sending. Creating takes two calls: create, then assign the
 * returned schedule ids to the chosen program. Seasons also load in two steps: the current
 * season's name is fetched first so the full list can label it.
 */
package com.telnovex.ppa.activities.schedule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.data.model.schedule.ActiveSeasonModel;
import com.telnovex.ppa.data.model.schedule.AssignScheduleModel;
import com.telnovex.ppa.data.model.schedule.CreateScheduleModel;
import com.telnovex.ppa.data.model.schedule.CreateScheduleResponse;
import com.telnovex.ppa.data.model.schedule.CurrentSeasonModel;
import com.telnovex.ppa.data.model.schedule.DeleteScheduleModel;
import com.telnovex.ppa.data.model.schedule.EditGameScheduleModel;
import com.telnovex.ppa.data.model.schedule.EditScheduleModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all screen state in fields because network callbacks, picker callbacks and spinner
 * listeners run later on the same instance and read or write the same models and selections.
 */
public class CreateScheduleActivity extends AppCompatActivity {

    private static final String TAG = "CreateScheduleActivity";

    private EditText summary;
    private EditText startTime;
    private EditText endTime;
    private EditText location;
    private EditText address;
    private EditText notes;
    private EditText opponent, league;
    private EditText teamName;
    private EditText multipleDates;
    private MaterialSpinner programsSpinner;
    private MaterialSpinner seasonsSpinner;
    private Button deleteButton;
    /**
     * Coach programs as the server returned them, unfiltered; each successful coach programs
     * response replaces the whole list.
     */
    private List<CoachProgramResponse> programCoachResponses = new ArrayList<>();
    private List<ScheduleResponse> schedulesCoachResponses = new ArrayList<>();
    /**
     * Parent programs that remain after dropping those the user does not manage; the list is
     * cleared and refilled on each response.
     */
    private List<RegisteredProgramResponse> programParentResponses = new ArrayList<>();
    /**
     * Seasons in display order, which is the reverse of the server's order, so a seasons spinner
     * position indexes straight into this list.
     */
    private List<ActiveSeasonModel> activeSeasons = new ArrayList<>();
    // Programs in the order the programs spinner shows them.
    private List<CoachProgramResponse> shownCoachPrograms = new ArrayList<>();
    private List<RegisteredProgramResponse> shownParentPrograms = new ArrayList<>();

    /**
     * Intent extra keys; initViews uses TYPE and EVENT_DATA to decide the screen mode.
     */
    private static final String TYPE = "type";
    private static final String EVENT_DATA = "event_data";
    private static final String PROGRAM_NAME = "program_name";
    private static final String PROGRAM_ID = "program_id";
    /**
     * Selected program id. It stays -1 until a program list arrives and one is preselected or
     * picked, and it mirrors the program id in assignScheduleModel.
     */
    private int programId = -1;
    /**
     * Selected season id. It stays -1 until the season list loads, and it is copied into both the
     * create and the edit-game models.
     */
    private int seasonId = -1;

    /**
     * Request bodies built up field by field over the screen's life: pickers and spinners set some
     * values as soon as they change, and the submit handler sets the rest.
     */
    private CreateScheduleModel createScheduleModel;
    private EditScheduleModel editScheduleModel;
    private EditGameScheduleModel editGameScheduleModel;
    private AssignScheduleModel assignScheduleModel;
    /**
     * Event under edit, non-null only in edit mode; the date and time pickers rewrite its start
     * and end in place, and those values are then sent as the edited times.
     */
    private ScheduleResponse eventData;

    /**
     * Header text taken from the TYPE extra; "Add Game" and "Add Practice" choose the layout and
     * the create call, and any other value matches neither switch case.
     */
    private String scheduleType = "";
    /**
     * Name of the current season, compared with each active season's name to label that season in
     * the seasons spinner.
     */
    private String currentSeason = "";
    private boolean editEvent = false;


    /**
     * Intent for create mode; the type becomes the header and must be "Add Game" or "Add Practice"
     * for that type's fields and submit path to apply.
     */
    @NonNull
    public static Intent createIntent(@NonNull Activity activity, String type) {
        Intent intent = new Intent(activity, CreateScheduleActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    /**
     * Intent for edit mode; the event travels as a Serializable extra, which initViews reads back
     * into eventData.
     */
    @NonNull
    public static Intent createIntent(@NonNull Activity activity, ScheduleResponse data) {
        Intent intent = new Intent(activity, CreateScheduleActivity.class);
        intent.putExtra(EVENT_DATA, data);
        return intent;
    }

    /**
     * Create-mode intent that also carries a program name and a program id as string extras next
     * to the type.
     */
    @NonNull
    public static Intent createIntent(@NonNull Activity activity, String type, String program_name, String program_id) {
        Intent intent = new Intent(activity, CreateScheduleActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(PROGRAM_NAME, program_name);
        intent.putExtra(PROGRAM_ID, program_id);
        return intent;
    }

    /**
     * Inflates the layout before initViews runs, since initViews looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_schedule);
        initViews();
    }

    /**
     * Takes results with request code 1 that report RESULT_OK and carry a "dates" string list. The
     * field shows the list's toString, so two picks appear as "[first, second]", and the list
     * becomes the create model's dates. Clearing the error removes any blank-field mark left by
     * validateFields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> selectedDates = data.getStringArrayListExtra("dates");
                Log.i(TAG, "onActivityResult: dates: " + selectedDates.toString());
                multipleDates.setText(selectedDates.toString());
                if (createScheduleModel != null) {
                    createScheduleModel.setMultipleDates(selectedDates);
                }
                multipleDates.setError(null);

            }

        }

    }

    /**
     * Wires the whole screen in one pass. It chooses the mode, binds the views, creates the
     * request models with their fixed defaults and starts the season loads. It then sets up either
     * the create branch (programs spinner and picker listeners) or the edit branch (fields filled
     * from eventData, delete button), and finally the shared submit handler.
     */
    private void initViews() {
        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(view -> onBackPressed());

        // TYPE is checked first, so an intent carrying both extras opens in create mode; with
        // neither extra, scheduleType stays empty and editEvent stays false.
        if (getIntent() != null && getIntent().getStringExtra(TYPE) != null) {
            scheduleType = getIntent().getStringExtra(TYPE);
            TextView screenLabel = findViewById(R.id.screen_label);
            screenLabel.setText(scheduleType);
        } else if (getIntent().getSerializableExtra(EVENT_DATA) != null) {
            editEvent = true;
            eventData = (ScheduleResponse) getIntent().getSerializableExtra(EVENT_DATA);
            TextView screenLabel = findViewById(R.id.screen_label);
            screenLabel.setText("Edit Event");
            TextView createScheduleButton = findViewById(R.id.create_schedule_btn);
            createScheduleButton.setText("Edit schedule");
        }

        programsSpinner = findViewById(R.id.programs_spn);
        seasonsSpinner = findViewById(R.id.seasons_spn);

        summary = findViewById(R.id.summary_edit);
        startTime = findViewById(R.id.starttime_edit);
        endTime = findViewById(R.id.endtime_edit);
        location = findViewById(R.id.session_location_edit);
        address = findViewById(R.id.session_address_edit);
        notes = findViewById(R.id.notes_edit);
        league = findViewById(R.id.league_edit);
        opponent = findViewById(R.id.opponent_edit);
        teamName = findViewById(R.id.team_edit);
        multipleDates = findViewById(R.id.select_dates_btn);

        // Fresh models are built each time; the "Fixed" type and the "Team" program type are
        // constants sent with every create, plain edit and assign request.
        createScheduleModel = new CreateScheduleModel();
        editScheduleModel = new EditScheduleModel();
        editGameScheduleModel = new EditGameScheduleModel();
        assignScheduleModel = new AssignScheduleModel();

        createScheduleModel.setType("Fixed");
        editScheduleModel.setType("Fixed");
        assignScheduleModel.setProgramType("Team");

        // Started in both modes; its chain fills the seasons spinner and sets a default season in
        // the create and edit-game models.
        getCurrentSeason();

        if (!editEvent) {


            // The current hour and minute seed the create-mode time pickers; they are captured
            // once here, so the pickers always open at the time the screen was built.
            Calendar cal = Calendar.getInstance();
            int startHour = cal.get(Calendar.HOUR_OF_DAY);
            int startMinute = cal.get(Calendar.MINUTE);

            switch (scheduleType) {
                // Games hide the summary and show league, opponent and season. A single date comes
                // from the date dialog, and times become timestamps built from that date
                // (addingPractice false).
                case "Add Game":
                    summary.setVisibility(View.GONE);
                    league.setVisibility(View.VISIBLE);
                    opponent.setVisibility(View.VISIBLE);
                    seasonsSpinner.setVisibility(View.VISIBLE);
                    multipleDates.setOnClickListener(view -> showDateDialog());
                    startTime.setOnClickListener(view -> showTimeDialog(startHour, startMinute, true, false));
                    endTime.setOnClickListener(view -> showTimeDialog(startHour, startMinute, false, false));
                    break;

                // Practices show the summary, pick their dates on a separate multi-date screen,
                // and store times as plain hour:minute (addingPractice true).
                case "Add Practice":
                    summary.setVisibility(View.VISIBLE);
                    multipleDates.setVisibility(View.VISIBLE);
                    multipleDates.setOnClickListener(view -> PPAApp.app().getNavigator().navigateToMultiDateActivity(CreateScheduleActivity.this));
                    startTime.setOnClickListener(view -> showTimeDialog(startHour, startMinute, true, true));
                    endTime.setOnClickListener(view -> showTimeDialog(startHour, startMinute, false, true));
                    break;

            }

            // In create mode the team field is always hidden and the programs spinner always
            // shown, for either type.
            teamName.setVisibility(View.GONE);
            programsSpinner.setVisibility(View.VISIBLE);
            // The user type read from the token decides whose programs load; any value other than
            // "coach" takes the parent path.
            if (APIUtils.getUserTypeFromToken().equals("coach")) {
                getCoachPrograms();
            } else {
                getParentPrograms();
            }
            // The position indexes the shown list that was rebuilt together with the spinner
            // items, not the raw response, because filtering drops entries. For example, raw [A
            // Team, B Academy, C Team] shows [A, C], so position 1 is C. Coaches use the program's
            // id and parents its programId.
            programsSpinner.setOnItemSelectedListener((view, position, id, item) -> {
                if (APIUtils.getUserTypeFromToken().equals("coach")) {
                    CoachProgramResponse coachProgramResponse = shownCoachPrograms.get(position);
                    programId = coachProgramResponse.getId();
                    assignScheduleModel.setProgramId(String.valueOf(coachProgramResponse.getId()));
                } else {
                    RegisteredProgramResponse parentProgramResponse = shownParentPrograms.get(position);
                    programId = parentProgramResponse.getProgramId();
                    assignScheduleModel.setProgramId(String.valueOf(parentProgramResponse.getProgramId()));
                }
            });
        } else {
            // An event with neither an opponent nor a league is treated as a practice: the summary
            // is editable and the season hidden. If either is set, it is a game and league,
            // opponent and season are shown. The submit handler repeats this test to pick the edit
            // call.
            if (eventData.getOpponentName() == null && eventData.getLeagueName() == null) {
                summary.setVisibility(View.VISIBLE);
                summary.setText(eventData.getSummary());
                seasonsSpinner.setVisibility(View.GONE);
            } else {
                summary.setVisibility(View.GONE);
                league.setVisibility(View.VISIBLE);
                league.setText(eventData.getLeagueName());
                opponent.setVisibility(View.VISIBLE);
                opponent.setText(eventData.getOpponentName());
                seasonsSpinner.setVisibility(View.VISIBLE);
            }
            // The program cannot change in edit mode, so its spinner is hidden and the assign
            // model is not sent.
            programsSpinner.setVisibility(View.GONE);
            teamName.setVisibility(View.GONE);
            location.setText(eventData.getLocation());
            multipleDates.setVisibility(View.VISIBLE);
            // The date and times come from the stored start and end timestamps, which are passed
            // to APIUtils as strings.
            multipleDates.setText(APIUtils.getDateStringFromTimeStamp(eventData.getStart().toString()));
            startTime.setText(APIUtils.getTimeFromTimeStamp(eventData.getStart().toString()));
            endTime.setText(APIUtils.getTimeFromTimeStamp(eventData.getEnd().toString()));
            location.setText(eventData.getLocation());
            notes.setText(eventData.getDescription());
            multipleDates.setOnClickListener(view -> showDateDialog());
            // Edit-mode pickers open at the event's own hour and minute, read from eventData at
            // click time, so a time already changed in this session is the one shown.
            startTime.setOnClickListener(view -> showTimeDialog(APIUtils.getHourFromTimeStamp(eventData.getStart().toString()), APIUtils.getMinuteFromTimeStamp(eventData.getStart().toString()), true, false));
            endTime.setOnClickListener(view -> showTimeDialog(APIUtils.getHourFromTimeStamp(eventData.getEnd().toString()), APIUtils.getMinuteFromTimeStamp(eventData.getEnd().toString()), false, false));
            deleteButton = findViewById(R.id.delete_schedule_btn);
            deleteButton.setVisibility(View.VISIBLE);
            // Deleting needs confirmation; only the positive button calls deleteSchedule.
            deleteButton.setOnClickListener(view -> new AlertDialog.Builder(CreateScheduleActivity.this)
                    .setMessage(getString(R.string.are_you_sure_delete_event))
                    .setPositiveButton("Delete", (dialogInterface, i) -> deleteSchedule())
                    .setNegativeButton("Close", null)
                    .show());
        }

        // validateFields runs every check first, and only when all of them pass are the text
        // fields copied into a model and a request sent.
        findViewById(R.id.create_schedule_btn).setOnClickListener(view -> {
            if (validateFields()) {
                String date = multipleDates.getText().toString();
                String startTimeString = startTime.getText().toString();
                String endTimeString = endTime.getText().toString();
                switch (scheduleType) {
                    case "Add Game":
                        // The game summary is built from the opponent, so an opponent of Tigers
                        // gives "Game vs Tigers". Start and end are set to the field texts as
                        // shown, such as "03:05 PM", replacing whatever the time picker stored.
                        createScheduleModel.setSummary("Game vs " + opponent.getText().toString());
                        createScheduleModel.setLeagueName(league.getText().toString());
                        createScheduleModel.setOpponentName(opponent.getText().toString());
                        createScheduleModel.setStartTime(startTimeString);
                        createScheduleModel.setEndTime(endTimeString);
                        break;

                    // Practices keep the start, end and dates already stored by the pickers and by
                    // the multi-date result.
                    case "Add Practice":
                        createScheduleModel.setSummary(summary.getText().toString());
                        break;
                }
                // Location, address and notes are copied for both types, after the switch.
                createScheduleModel.setLocation(location.getText().toString());
                createScheduleModel.setLocationAddress(address.getText().toString());
                createScheduleModel.setDescription(notes.getText().toString());
                Log.i(TAG, "initViews: MODEL: " + new Gson().toJson(createScheduleModel));
                Log.i(TAG, "initViews: Assign MODEL: " + new Gson().toJson(assignScheduleModel));
                // Create mode calls createNewGame only for "Add Game"; every other type, including
                // an empty one, goes to createNewSchedule.
                if (!editEvent) {
                    if (scheduleType.equals("Add Game")) {
                        createNewGame();
                    } else {
                        createNewSchedule();
                    }
                } else {
                    // Edit mode sends the eventData times, which the pickers have already kept in
                    // step with the fields; for games, the season comes from the seasons spinner
                    // through editGameScheduleModel.
                    if (eventData.getOpponentName() != null || eventData.getLeagueName() != null) {
                        editGameScheduleModel.setLeagueName(league.getText().toString());
                        editGameScheduleModel.setOpponentName(opponent.getText().toString());
                        editGameScheduleModel.setStart(eventData.getStart());
                        editGameScheduleModel.setEnd(eventData.getEnd());
                        editGameScheduleModel.setLocation(location.getText().toString());
                        editGameScheduleModel.setDescription(notes.getText().toString());
                        editGameSchedule();
                    } else {
                        editScheduleModel.setSummary(summary.getText().toString());
                        editScheduleModel.setStart(eventData.getStart());
                        editScheduleModel.setEnd(eventData.getEnd());
                        editScheduleModel.setLocation(location.getText().toString());
                        editScheduleModel.setDescription(notes.getText().toString());
                        editSchedule();
                    }

                }


            }
        });
    }

    // addingPractice: store the time as plain "hour:minute" instead of a timestamp built from the selected date
    private void showTimeDialog(int startHour,
                                int startMinute,
                                final boolean start,
                                final boolean addingPractice) {

        // Formats the picked time for display in 12-hour form, where hours above 12 drop by 12:
        // 15:05 shows "03:05 PM", while 12:30 stays "12:30 PM" because only hours over 12 are
        // reduced.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            boolean isPM = (hourOfDay >= 12);
            String formattedTime = String.format("%02d:%02d %s", hourOfDay, minute, isPM ? "PM" : "AM");
            if (hourOfDay > 12) {
                formattedTime = String.format("%02d:%02d %s", hourOfDay % 12, minute, (isPM ? "PM" : "AM"));
            }
            // Non-practice times are combined with whatever date text the field holds at that
            // moment, so the date should be picked first. Choosing a new date later rebuilds the
            // edit-mode event's times but not the create model's.
            String date = multipleDates.getText().toString();

            if (start) {
                startTime.setText(formattedTime);
                if (addingPractice) {
                    // Practice times are unpadded, so 9:05 is stored as "9:5".
                    createScheduleModel.setStartTime(hourOfDay + ":" + minute);
                } else {
                    createScheduleModel.setStartTime(APIUtils.getTimeStampFromDateString(date, formattedTime));
                }
                // In edit mode the event's start is replaced by the new date-plus-time timestamp,
                // parsed as a long; this is the value the edit request sends.
                if ((eventData != null)) {
                    eventData.setStart(Long.parseLong(APIUtils.getTimeStampFromDateString(date, formattedTime)));
                }
                startTime.setError(null);
            } else {
                endTime.setText(formattedTime);
                if (addingPractice) {
                    createScheduleModel.setEndTime(hourOfDay + ":" + minute);
                } else {
                    createScheduleModel.setEndTime(APIUtils.getTimeStampFromDateString(date, formattedTime));
                }
                if (eventData != null) {
                    eventData.setEnd(Long.parseLong(APIUtils.getTimeStampFromDateString(date, formattedTime)));
                }
                endTime.setError(null);
            }
        }, startHour, startMinute, false);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();

    }

    /**
     * Picks one date. In edit mode the dialog opens on the event's start, read as epoch
     * milliseconds by Date; otherwise it opens on today.
     */
    private void showDateDialog() {
        final Calendar c = Calendar.getInstance();
        if (editEvent) {
            c.setTime(new Date(eventData.getStart()));
        }

        // The chosen date replaces any earlier list with a single entry formatted by
        // APIUtils.showDate, the same text shown in the field.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, monthOfYear, dayOfMonth) -> {
            Calendar myCalendar = Calendar.getInstance();
            myCalendar.set(year, monthOfYear, dayOfMonth);
            multipleDates.setText(APIUtils.showDate.format(myCalendar.getTime()));
            ArrayList<String> dates = new ArrayList<>();
            dates.add(APIUtils.showDate.format(myCalendar.getTime()));
            createScheduleModel.setMultipleDates(dates);
            String date = multipleDates.getText().toString();
            // In edit mode both event timestamps are rebuilt from the new date and the times
            // already in the fields, so moving the day keeps the times.
            if (eventData != null) {
                eventData.setStart(Long.parseLong(APIUtils.getTimeStampFromDateString(date, startTime.getText().toString())));
                eventData.setEnd(Long.parseLong(APIUtils.getTimeStampFromDateString(date, endTime.getText().toString())));
            }
            multipleDates.setError(null);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("Select Date");
        datePickerDialog.show();
    }

    /**
     * Loads the user's registered programs, keeps only those the user manages, and fills the
     * spinner with the non-academy ones through getAllPrograms.
     */
    private void getParentPrograms() {
        PPAApp.app().service().getRegisteredPrograms(UserPreferences.getUserToken())
                .enqueue(new Callback<List<RegisteredProgramResponse>>() {
                    @Override
                    public void onResponse(Call<List<RegisteredProgramResponse>> call, Response<List<RegisteredProgramResponse>> response) {
                        if (response.isSuccessful()) {
                            List<RegisteredProgramResponse> parentPrograms = response.body();
                            // Cleared first so that a repeated response does not duplicate
                            // entries.
                            programParentResponses.clear();
                            for (RegisteredProgramResponse parentProgram : parentPrograms) {
                                if (parentProgram.isManager()) {
                                    programParentResponses.add(parentProgram);
                                }
                            }

                            // With no managed programs the spinner is left unfilled and no program
                            // id is set; otherwise the first is preselected, as for coaches.
                            if (programParentResponses.size() > 0) {
                                programsSpinner.setItems(getAllPrograms());
                                if (!shownParentPrograms.isEmpty()) {
                                    programId = shownParentPrograms.get(0).getProgramId();
                                    assignScheduleModel.setProgramId(String.valueOf(programId));
                                }
                            }
                        } else {
                            // Error bodies are handed to APIUtils; the screen stays open and no
                            // program is preselected.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RegisteredProgramResponse>> call, Throwable t) {
                        // Network failures are logged and passed to APIUtils; nothing on screen is
                        // reset.
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Loads the coach's programs. Games list only Premier programs, which getPremierPrograms also
     * preselects; practices list every non-academy program and preselect the first one here.
     */
    private void getCoachPrograms() {
        PPAApp.app().service().getCoachPrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<CoachProgramResponse>>() {
            @Override
            public void onResponse(Call<List<CoachProgramResponse>> call, Response<List<CoachProgramResponse>> response) {
                if (response.isSuccessful()) {
                    // Replaces the list reference with the response body rather than copying the
                    // body into the existing list.
                    programCoachResponses = response.body();
                    if (programCoachResponses.size() > 0) {
                        if (scheduleType.equals("Add Game")) {
                            programsSpinner.setItems(getPremierPrograms());
                        } else {
                            programsSpinner.setItems(getAllPrograms());
                            if (!shownCoachPrograms.isEmpty()) {
                                programId = shownCoachPrograms.get(0).getId();
                                assignScheduleModel.setProgramId(String.valueOf(shownCoachPrograms.get(0).getId()));
                            }
                        }
                    }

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
     * First step of creating a game: on success the returned schedule ids go into the assign
     * model, and assignSchedule links them to the selected program. The screen closes only after
     * that second call succeeds.
     */
    private void createNewGame() {
        PPAApp.app().service().createGame(UserPreferences.getUserToken(), createScheduleModel).enqueue(new Callback<CreateScheduleResponse>() {
            @Override
            public void onResponse(Call<CreateScheduleResponse> call, Response<CreateScheduleResponse> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse NewGame: " + new Gson().toJson(response.body()));
                    assignScheduleModel.setScheduleIds(response.body().getScheduleIds());
                    assignSchedule();

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CreateScheduleResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Practice counterpart of createNewGame; it uses the create-schedule endpoint with the same
     * create model and the same follow-up assign step.
     */
    private void createNewSchedule() {
        PPAApp.app().service().createSchedule(UserPreferences.getUserToken(), createScheduleModel).enqueue(new Callback<CreateScheduleResponse>() {
            @Override
            public void onResponse(Call<CreateScheduleResponse> call, Response<CreateScheduleResponse> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse newSchedule: " + response.body().getSuccess());
                    assignScheduleModel.setScheduleIds(response.body().getScheduleIds());
                    assignSchedule();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CreateScheduleResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Sends the plain edit model for the event's id; success shows a toast and closes the screen,
     * while failure leaves it open for another try.
     */
    private void editSchedule() {
        PPAApp.app().service().editSchedule(UserPreferences.getUserToken(), editScheduleModel, eventData.getPpaEventId().toString())
                .enqueue(new Callback<CreateScheduleResponse>() {
                    @Override
                    public void onResponse(Call<CreateScheduleResponse> call, Response<CreateScheduleResponse> response) {
                        Log.i(TAG, "editSchedule: " + new Gson().toJson(response.body()));
                        if (response.isSuccessful()) {
                            Toast.makeText(CreateScheduleActivity.this, "Successfully edited!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateScheduleResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Same flow as editSchedule, but with the game model, which also carries league, opponent and
     * the selected season.
     */
    private void editGameSchedule() {
        PPAApp.app().service().editGameSchedule(UserPreferences.getUserToken(), editGameScheduleModel, eventData.getPpaEventId().toString())
                .enqueue(new Callback<CreateScheduleResponse>() {
                    @Override
                    public void onResponse(Call<CreateScheduleResponse> call, Response<CreateScheduleResponse> response) {
                        Log.i(TAG, "editGameSchedule: " + new Gson().toJson(response.body()));
                        if (response.isSuccessful()) {
                            Toast.makeText(CreateScheduleActivity.this, "Successfully edited!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateScheduleResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });

    }

    /**
     * Deletes by event id with an empty request model; it is reached only through the confirmation
     * dialog.
     */
    private void deleteSchedule() {
        PPAApp.app().service().deleteSchedule(UserPreferences.getUserToken(), new DeleteScheduleModel(), eventData.getPpaEventId().toString())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(CreateScheduleActivity.this, "Schedule deleted!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Second step of both create flows. The assign model already holds the program id from program
     * selection and the schedule ids from the create response.
     */
    private void assignSchedule() {
        PPAApp.app().service().assignSchedule(UserPreferences.getUserToken(), assignScheduleModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "assignedSchedule: " + new Gson().toJson(response.body()));
                    Toast.makeText(CreateScheduleActivity.this, "Successfully created new schedule!", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Builds the spinner names and, in step with them, the shown program list, dropping "Academy"
     * and "Virtual Academy" types, so index i of the returned names and of the shown list always
     * refer to the same program. Coaches read programCoachResponses; everyone else reads
     * programParentResponses.
     */
    private List<String> getAllPrograms() {
        List<String> allPrograms = new ArrayList<>();
        if (APIUtils.getUserTypeFromToken().equals("coach")) {
            shownCoachPrograms = new ArrayList<>();
            for (CoachProgramResponse coachProgramsResponse : programCoachResponses) {
                if (!coachProgramsResponse.getType().equals("Academy") && !coachProgramsResponse.getType().equals("Virtual Academy")) {
                    allPrograms.add(coachProgramsResponse.getName());
                    shownCoachPrograms.add(coachProgramsResponse);
                }
            }
        } else {
            shownParentPrograms = new ArrayList<>();
            for (RegisteredProgramResponse coachProgramsResponse : programParentResponses) {
                if (!coachProgramsResponse.getType().equals("Academy") && !coachProgramsResponse.getType().equals("Virtual Academy")) {
                    allPrograms.add(coachProgramsResponse.getName());
                    shownParentPrograms.add(coachProgramsResponse);
                }
            }
        }

        return allPrograms;
    }

    /**
     * Coach-only filter for games: it keeps non-academy programs whose program value is "Premier".
     * Unlike getAllPrograms, it also sets the shown list, programId and the assign model's program
     * id to the first match; with no match, programId keeps its earlier value.
     */
    private List<String> getPremierPrograms() {
        List<String> premierPrograms = new ArrayList<>();
        List<CoachProgramResponse> programsResponses = new ArrayList<>();
        for (CoachProgramResponse coachProgramsResponse : programCoachResponses) {
            if (!coachProgramsResponse.getType().equals("Academy") && !coachProgramsResponse.getType().equals("Virtual Academy")) {
                if (coachProgramsResponse.getProgram().equals("Premier")) {
                    premierPrograms.add(coachProgramsResponse.getName());
                    programsResponses.add(coachProgramsResponse);
                }
            }
        }

        shownCoachPrograms = programsResponses;
        if (!programsResponses.isEmpty()) {
            programId = programsResponses.get(0).getId();
            assignScheduleModel.setProgramId(String.valueOf(programsResponses.get(0).getId()));
        }
        return premierPrograms;
    }

    /**
     * Fetches the current season first because getAllSeasons compares names against it.
     * getAllSeasons starts only after this call succeeds, so a failure here leaves the seasons
     * spinner empty.
     */
    private void getCurrentSeason() {
        PPAApp.app().service().getCurrentSeason(UserPreferences.getUserToken()).enqueue(new Callback<CurrentSeasonModel>() {
            @Override
            public void onResponse(Call<CurrentSeasonModel> call, Response<CurrentSeasonModel> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "current season: " + response.body());
                    CurrentSeasonModel current = response.body();
                    if (current != null) {
                        currentSeason = current.getName();
                    }
                    getAllSeasons();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<CurrentSeasonModel> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Fills the seasons spinner from the active seasons; the names list is created before the call
     * so the callback can capture it.
     */
    private void getAllSeasons() {
        List<String> seasonNames = new ArrayList<>();
        PPAApp.app().service().getCoachActiveSeasons(UserPreferences.getUserToken()).enqueue(new Callback<List<ActiveSeasonModel>>() {
            @Override
            public void onResponse(Call<List<ActiveSeasonModel>> call, Response<List<ActiveSeasonModel>> response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "active seasons: " + response.body());
                    activeSeasons = response.body();
                    if (activeSeasons != null) {
                        // The list is reversed in place before both the names and the listener use
                        // it, which keeps spinner positions and list indexes aligned. For example,
                        // server order [S1, S2, S3] shows as [S3, S2, S1], and position 0 is S3.
                        Collections.reverse(activeSeasons);
                        for (ActiveSeasonModel season : activeSeasons) {
                            // The season whose name matches the current season shows the
                            // current-season label from resources instead of its name; its id
                            // stays the same.
                            if (season.getName().equals(currentSeason)) {
                                seasonNames.add(getResources().getString(R.string.current_season));
                            } else {
                                seasonNames.add(season.getName());
                            }
                        }
                        seasonsSpinner.setItems(seasonNames);
                        // Each pick sets the season on both the create and the edit-game models,
                        // so either submit path carries it.
                        seasonsSpinner.setOnItemSelectedListener((spinner, position, id, item) -> {
                            ActiveSeasonModel seasonResponse = activeSeasons.get(position);
                            seasonId = seasonResponse.getId();
                            createScheduleModel.setSelectedSeason(seasonId);
                            editGameScheduleModel.setSelectedSeason(seasonId);
                        });
                        // In edit mode the spinner moves to the season whose id matches the
                        // event's season id; if several match, the last one wins, and if none
                        // matches, the spinner keeps its index.
                        if (editEvent) {
                            for (int i = 0; i < activeSeasons.size(); i++) {
                                if (activeSeasons.get(i).getId().equals(eventData.getSeasonId())) {
                                    seasonsSpinner.setSelectedIndex(i);
                                }
                            }
                        }
                        // Defaults both models to the shown season (the first listed one, or the
                        // edited item's), so a season is sent even if the spinner is never touched.
                        if (!activeSeasons.isEmpty()) {
                            seasonId = activeSeasons.get(seasonsSpinner.getSelectedIndex()).getId();
                            createScheduleModel.setSelectedSeason(seasonId);
                            editGameScheduleModel.setSelectedSeason(seasonId);
                        }
                    }

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<ActiveSeasonModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Checks every field without stopping at the first failure, so all blanks get an error at
     * once. Summary, opponent and dates are required only while visible, which follows the mode
     * and type set in initViews; location, start and end are always required.
     */
    private boolean validateFields() {
        boolean valid = true;

        if (summary.getVisibility() == View.VISIBLE && Utils.emptyField(summary.getText().toString())) {
            summary.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        if (opponent.getVisibility() == View.VISIBLE && Utils.emptyField(opponent.getText().toString())) {
            opponent.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        if (Utils.emptyField(location.getText().toString())) {
            location.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }
        if (Utils.emptyField(startTime.getText().toString())) {
            startTime.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }
        if (Utils.emptyField(endTime.getText().toString())) {
            endTime.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }
        if (multipleDates.getVisibility() == View.VISIBLE && Utils.emptyField(multipleDates.getText().toString())) {
            multipleDates.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        return valid;
    }
}
