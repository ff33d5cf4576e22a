/*
 * Presents a form for recording a coach session either as a coverage, which also needs a covering
 * coach and a reason, or as a coaching entry, then validates it and posts it to the server.
 * initViews wires up the spinners, the date and time pickers and the submit button, then starts
 * loading the coach list. The fetched list is kept in coaches, and its names fill coachesSpinner
 * after a hint item at index 0, so a spinner index minus one gives the list index used when
 * sending. The isSending flag blocks repeat submits until a request errors or fails; on success
 * the screen finishes.
 */
package com.telnovex.ppa.activities.coach;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.AllCoachesResponse;
import com.telnovex.ppa.data.model.coach.CoverageModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCoverageActivity extends AppCompatActivity {

    private static final String TAG = "AddCoverageActivity";
    /**
     * Type values sent to the server: COVERAGE when coverage type index 1 is selected, COACHING
     * when index 2 is selected.
     */
    private static final String COVERAGE = "coverage";
    private static final String COACHING = "coaching";
    private EditText coverageDate, startTime, endTime, location, description;
    private MaterialSpinner coverageTypeSpinner;
    MaterialSpinner coachesSpinner, reasonSpinner;
    private RelativeLayout loadingCoachesLayout;
    /**
     * Null until getAllCoaches succeeds; its order matches the coachesSpinner items shifted by one
     * for the hint at index 0.
     */
    private List<AllCoachesResponse> coaches;
    /**
     * Set true when a submit starts and reset only on an error response or a failure, because
     * success finishes the activity.
     */
    private boolean isSending = false;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, AddCoverageActivity.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coverage);
        initViews();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(view -> onBackPressed());
        coverageDate = findViewById(R.id.date_edit);
        startTime = findViewById(R.id.starttime_edit);
        endTime = findViewById(R.id.endtime_edit);
        location = findViewById(R.id.session_location_edit);
        description = findViewById(R.id.description_edit);
        coverageTypeSpinner = findViewById(R.id.covering_type_spn);
        coachesSpinner = findViewById(R.id.select_coach_spn);
        reasonSpinner = findViewById(R.id.select_reason_spn);
        loadingCoachesLayout = findViewById(R.id.loading_coaches_view);

        coverageTypeSpinner.setItems(getResources().getStringArray(R.array.coach_covering_array));
        // Index 0 of the type array acts as an unselected placeholder that validateFields rejects.
        // Index 1 shows the covering coach and reason section and index 2 hides it, while picking
        // 0 leaves the visibility unchanged.
        coverageTypeSpinner.setOnItemSelectedListener((view, position, id, item) -> {
            if (position == 1) {
                coverageTypeSpinner.setError(null);
                findViewById(R.id.coach_covering_layout).setVisibility(View.VISIBLE);

            } else if (position == 2) {
                coverageTypeSpinner.setError(null);
                findViewById(R.id.coach_covering_layout).setVisibility(View.GONE);

            }
        });

        // Only a real pick clears the error, because index 0 is the hint item added in
        // getAllCoaches.
        coachesSpinner.setOnItemSelectedListener((view, position, id, item) -> {
            if (position != 0) {
                coachesSpinner.setError(null);
            }
        });

        reasonSpinner.setItems(getResources().getStringArray(R.array.covering_reason_array));
        reasonSpinner.setOnItemSelectedListener((view, position, id, item) -> {
            if (position != 0) {
                reasonSpinner.setError(null);
            }
        });

        // The flag is checked before validation and set before sending, so a quick second tap
        // while a request is in flight is ignored.
        findViewById(R.id.record_coverage_btn).setOnClickListener(view -> {
            if (!isSending && validateFields()) {
                isSending = true;
                sendCoverageData();
            }
        });

        //NOTE: Set Date and time on screen
        final Calendar myCalendar = Calendar.getInstance();

        // myCalendar is shared by this listener and the click handler below, so the picker reopens
        // on the last chosen date, or on today before any choice. The text formatted with
        // APIUtils.setApiDate is sent to the server as is.
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            coverageDate.setText(APIUtils.setApiDate.format(myCalendar.getTime()));
            coverageDate.setError(null);
        };

        coverageDate.setOnClickListener(view -> new DatePickerDialog(AddCoverageActivity.this, dateSetListener, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        // Each open builds a fresh Calendar, so the picker starts at the current time rather than
        // at the previous choice; false selects 12-hour mode. The APIUtils.showTime text is what
        // gets sent.
        startTime.setOnClickListener(view -> {
            Calendar mcurrentTime = Calendar.getInstance();
            TimePickerDialog mTimePicker = new TimePickerDialog(AddCoverageActivity.this, (timePicker, selectedHour, selectedMinute) -> {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                startTime.setText(APIUtils.showTime.format(mcurrentTime.getTime()));
                startTime.setError(null);
            }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();

        });

        endTime.setOnClickListener(view -> {
            Calendar mcurrentTime = Calendar.getInstance();
            TimePickerDialog mTimePicker = new TimePickerDialog(AddCoverageActivity.this, (timePicker, selectedHour, selectedMinute) -> {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                endTime.setText(APIUtils.showTime.format(mcurrentTime.getTime()));
                endTime.setError(null);
            }, mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), false);
            mTimePicker.setTitle("Select Time");
            mTimePicker.show();

        });

        // Coach loading starts only after the spinner and loading view are bound, since both
        // callbacks touch them.
        getAllCoaches();
    }

    /**
     * Builds the request from the current widget state and assumes validateFields has passed. For
     * a coaching entry the covering fields are sent as null.
     */
    private void sendCoverageData() {
        CoverageModel coverageModel = new CoverageModel();
        if (coverageTypeSpinner.getSelectedIndex() == 2) {
            coverageModel.setType(COACHING);
            coverageModel.setCoveringCoachId(null);
            coverageModel.setCoveringReason(null);
        } else if (coverageTypeSpinner.getSelectedIndex() == 1) {
            coverageModel.setType(COVERAGE);
            // Subtracting one skips the hint item: spinner index 3 picks coaches.get(2).
            // Validation guarantees the index is not 0, but the list must already have loaded.
            coverageModel.setCoveringCoachId(coaches.get(coachesSpinner.getSelectedIndex() - 1).getId());
            // The reason is sent as the displayed item text, not as its index.
            coverageModel.setCoveringReason(reasonSpinner.getItems().get(reasonSpinner.getSelectedIndex()));
        }
        coverageModel.setDate(coverageDate.getText().toString());
        coverageModel.setStartTime(startTime.getText().toString());
        coverageModel.setEndTime(endTime.getText().toString());
        coverageModel.setLocation(location.getText().toString());
        coverageModel.setDescription(description.getText().toString());

        Log.i(TAG, "sendCoverageData: " +new Gson().toJson(coverageModel));
        // Only the success status of the response is used; the JsonObject body is not read.
        PPAApp.app().service().addCoverage(UserPreferences.getUserToken(), coverageModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(AddCoverageActivity.this, "Coverage recorded successfully!", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Re-enables submission so the user can retry after an error response.
                            isSending = false;
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        isSending = false;
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors show at once, and
     * returns false if any check fails. The covering coach and reason are required only when the
     * coverage type is index 1.
     */
    private boolean validateFields() {
        boolean isValid = true;
        if (Utils.emptyField(coverageDate.getText().toString())) {
            coverageDate.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(startTime.getText().toString())) {
            startTime.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(endTime.getText().toString())) {
            endTime.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(location.getText().toString())) {
            location.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(description.getText().toString())) {
            description.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        // Index 0 is the placeholder entry, so it counts as no type chosen.
        if (coverageTypeSpinner.getSelectedIndex() == 0) {
            coverageTypeSpinner.setError("Please select coverage type!");
            isValid = false;
        } else coverageTypeSpinner.setError(null);

        if (coverageTypeSpinner.getSelectedIndex() == 1) {
            if (coachesSpinner.getSelectedIndex() == 0) {
                coachesSpinner.setError("Please select coach!");
                isValid = false;
            } else coachesSpinner.setError(null);
            if (reasonSpinner.getSelectedIndex() == 0) {
                reasonSpinner.setError("Please select reason!");
                isValid = false;
            }
            else reasonSpinner.setError(null);
        }

        return isValid;
    }

    /**
     * Both callbacks hide the loading view and show the spinner. After an error or failure, the
     * spinner keeps whatever items it had and coaches stays unset.
     */
    private void getAllCoaches() {
        PPAApp.app().service().getAllCoaches(UserPreferences.getUserToken())
                .enqueue(new Callback<List<AllCoachesResponse>>() {
                    @Override
                    public void onResponse(Call<List<AllCoachesResponse>> call, Response<List<AllCoachesResponse>> response) {
                        loadingCoachesLayout.setVisibility(View.GONE);
                        coachesSpinner.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()) {
                            coaches = response.body();
                            List<String> coachesNames = new ArrayList<>();
                            // This hint at index 0 is why spinner selections are offset by one in
                            // sendCoverageData and validateFields.
                            coachesNames.add(getString(R.string.covering_who_hint));
                            coachesNames.addAll(getAllCoachNames(coaches));
                            coachesSpinner.setItems(coachesNames);
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AllCoachesResponse>> call, Throwable t) {
                        loadingCoachesLayout.setVisibility(View.GONE);
                        coachesSpinner.setVisibility(View.VISIBLE);
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Keeps the names in list order so that spinner positions after the hint line up with entries
     * in coaches.
     */
    private List<String> getAllCoachNames(List<AllCoachesResponse> coaches) {
        List<String> coachNames = new ArrayList<>();
        for (AllCoachesResponse coach : coaches) {
            coachNames.add(coach.getName());
        }
        return coachNames;
    }
}
