/*
 * Collects a class request (focus, number of players, start date, player ages and gender). When
 * Next is tapped and every field passes validation, it hands the data to the host as a
 * ParenRequestModel. Views are looked up through the activity in onActivityCreated, so they must
 * exist in the activity's view tree by then. The start date is picked from a dialog rather than
 * typed, and the host receives the model through StartClassListener if it implements it.
 */
package com.telnovex.ppa.fragments.registration;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.registration.ParenRequestModel;
import com.telnovex.ppa.listeners.StartClassListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import java.util.Calendar;

public class StartClassesFragment extends Fragment {
    /**
     * Gender strings stored in the model; the Next handler picks one by spinner position.
     */
    private static final String FEMALE = "FEMALE";
    private static final String MALE = "MALE";
    private static final String CO_ED = "CO-ED";
    private EditText classFocusEdit;
    private EditText numberOfPlayersEdit;
    private EditText startDateEdit;
    private EditText playerAgesEdit;
    private MaterialSpinner genderSpinner;
    private MainActivity activity;
    private ParenRequestModel parenRequestModel;
    /**
     * Holds the last picked date and sets the date dialog's starting date, so reopening the dialog
     * shows the previous choice.
     */
    private Calendar myCalendar;
    private StartClassListener startClassListener;

    public static Fragment newInstance() {
        return new StartClassesFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_classes, container, false);
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_class_info), true);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the registration button and the toolbar action while this form is visible.
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A failed cast is only logged; startClassListener then stays null, and Next validates
            // the form but sends nothing.
            startClassListener = (StartClassListener) context;
        } catch (ClassCastException e) {
            Log.w("StartClassesFragment", "onAttach: StartClassesFragment!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // One model is created per initViews call and refilled on each valid Next tap.
        parenRequestModel = new ParenRequestModel();

        classFocusEdit = activity.findViewById(R.id.focus_class_edit);
        numberOfPlayersEdit = activity.findViewById(R.id.number_of_players_edit);
        startDateEdit = activity.findViewById(R.id.start_date_edit);
        playerAgesEdit = activity.findViewById(R.id.player_ages_edit);
        genderSpinner = activity.findViewById(R.id.gender_spinnner);
        genderSpinner.setItems(getResources().getStringArray(R.array.genders_array));

        activity.findViewById(R.id.next_btn).setOnClickListener(v -> {

            if (validateFields()) {
                // The user id is taken from the token as a string; every text field is stored as
                // entered, without parsing.
                parenRequestModel.setUserId(APIUtils.getUserIdFromToken());
                parenRequestModel.setClassFocus(classFocusEdit.getText().toString());
                parenRequestModel.setNumberOfPlayers(numberOfPlayersEdit.getText().toString());
                parenRequestModel.setStartDate(startDateEdit.getText().toString());
                parenRequestModel.setPlayerAges(playerAgesEdit.getText().toString());

                // Position 0 is the unselected entry that validateFields rejects. Positions 1, 2
                // and 3 map to MALE, FEMALE and CO-ED in that order, so this mapping depends on
                // the order of genders_array.
                if (genderSpinner.getSelectedIndex() == 1) {
                    parenRequestModel.setGender(MALE);
                } else if (genderSpinner.getSelectedIndex() == 2) {
                    parenRequestModel.setGender(FEMALE);
                } else if (genderSpinner.getSelectedIndex() == 3) {
                    parenRequestModel.setGender(CO_ED);
                }

                if (startClassListener != null) {
                    startClassListener.userDataSelected(parenRequestModel);
                }
            }
        });

        myCalendar = Calendar.getInstance();

        // DatePickerDialog reports a zero-based month, which matches Calendar.MONTH, so the value
        // is stored as is.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        };

        // The dialog opens on the date held in myCalendar, which is the current date until one is
        // picked.
        startDateEdit.setOnClickListener(v -> new DatePickerDialog(activity, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        genderSpinner.setOnItemSelectedListener((MaterialSpinner.OnItemSelectedListener<String>)
                (view, position, id, item) -> {
                    // Clears the error that validateFields set as soon as a real gender is chosen.
                    if (position != 0)
                        genderSpinner.setError(null);
                });

    }

    private void updateLabel() {

        // Formats the date with the shared APIUtils.showDate and clears any blank-field error left
        // on this field.
        startDateEdit.setText(APIUtils.showDate.format(myCalendar.getTime()));
        startDateEdit.setError(null);
    }

    private boolean validateFields() {

        // Checks every field instead of stopping at the first failure, so all blank fields show an
        // error at once.
        boolean valid = true;
        if (Utils.emptyField(classFocusEdit.getText().toString())) {
            classFocusEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        if (Utils.emptyField(numberOfPlayersEdit.getText().toString())) {
            numberOfPlayersEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        if (Utils.emptyField(startDateEdit.getText().toString())) {
            startDateEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        if (Utils.emptyField(playerAgesEdit.getText().toString())) {
            playerAgesEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }

        // Index 0 means no gender has been chosen.
        if (genderSpinner.getSelectedIndex() == 0) {
            genderSpinner.setError("Please select gender!");
            valid = false;
        } else {
            genderSpinner.setError(null);
        }
        return valid;
    }

}
