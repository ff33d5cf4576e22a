/*
 * Shows, fills in and submits a player's health form inside a fragment whose arguments carry the
 * player id and two mode flags. onCreateView either builds an empty form at once or first fetches
 * saved answers from the API, storing them in formData. Both paths end in initForm, which inflates
 * the form asynchronously, swaps it into contentLayout and calls setData to bind every field and
 * copy any saved answers into it. When the form is editable, the submit button gathers every field
 * into a PlayerFormAnswers body and posts it, then notifies the host through HealthFormListener on
 * success. The static onRadioButtonClicked shows or hides the comment box that follows a yes/no
 * group.
 */
package com.telnovex.ppa.fragments.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerFormAnswers;
import com.telnovex.ppa.data.model.players.PlayerHealthFormBody;
import com.telnovex.ppa.data.model.players.PlayerHealthFormResponse;
import com.telnovex.ppa.listeners.registration.camps.HealthFormListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most view fields stay null until setData runs after the asynchronous inflate, so code that reads
 * them must run after that point.
 */
public class PlayerHealthFormsFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreateView, which reads
     * them back.
     */
    private static final String PLAYER_ID = "player_id";
    private static final String IS_EDITABLE = "is_editable";
    private static final String IS_NEW_FORM = "is_new_form";

    /**
     * Text inputs of the inflated form, bound by id in setData; read in addPlayerHealthForm and
     * filled from formData when saved answers exist.
     */
    private EditText parent1FullName, parent1RelationshipToChild, parent1WorkNumber, parent1CellNumber, parent1HomeNumber,
            parent2FullName, parent2RelationshipToChild, parent2WorkNumber, parent2CellNumber, parent2HomeNumber,
            doctorName, doctorAddress, doctorPhone, physicalExamMonth, physicalExamYear,
            dentalDoctorName, dentalDoctorAddress, dentalDoctorPhone, allergiesComment, allergiesSeasonalComment,
            asthmaComment, behavioralComment, birthDefectComment, bladderComment, bleedingComment, bowelsComment,
            cerebralPalsyComment, communicationComment, coughingComment, developmentalDelayComment,
            diabetesComment, dietaryRestrictionsComment, earsComment, eyesComment, feedingComment,
            headInjuryComment, heartComment, hospitalizationComment, leadPoisoningComment, lifeThreateningComment,
            limitsComment, meningitisComment, mobilityDevicesComment, prematurityComment, psychiatricConcernsComment,
            seizuresComment, cellDiseaseComment, speechComment, surgeryComment, otherComment, specialNeedsComment,
            usaResidentComment, exemptImmunizationsComment, noUsaResidentComment, medicationComment,
            specialTreatmentsComment, proceduresComment;

    /**
     * The first ("yes") option of each yes/no question; a checked button is sent as "1" and an
     * unchecked one as "0", and a saved "1" checks it again.
     */
    private RadioButton allergiesYes, allergiesSeasonalYes, asthmaYes, behavioralYes, birthDefectYes, bladderYes,
            bleedingYes, bowelsYes, cerebralPalsyYes, communicationYes, coughingYes, developmentalDelayYes,
            diabetesYes, dietaryRestrictionsYes, earsYes, eyesYes, feedingYes, headInjuryYes, heartYes,
            hospitalizationYes, leadPoisoningYes, lifeThreateningYes, limitsYes, meningitisYes, mobilityDevicesYes,
            prematurityYes, psychiatricConcernsYes, seizuresYes, cellDiseaseYes, speechYes, surgeryYes, otherYes,
            specialNeedsYes, usaResidentYes, exemptImmunizationsYes, noUsaResidentYes, medicationYes,
            specialTreatmentsYes, proceduresYes;

    /**
     * Root view returned from onCreateView; its children are replaced by either the inflated form
     * or a "no form" message, and setData looks up fields through it.
     */
    private ViewGroup contentLayout;
    /**
     * Shown with a click handler only in editable mode; hidden otherwise.
     */
    private TextView submitButton;
    /**
     * Host activity cast in onAttach; stays null when the host does not implement
     * HealthFormListener, and then a successful submit notifies nobody.
     */
    private HealthFormListener listener;

    /**
     * Sent as a string when fetching and as an int in the submit body.
     */
    private int playerId;
    /**
     * isEditable controls the toolbar title, the submit button and whether inputs are locked;
     * isNewForm skips the fetch and shows an empty form.
     */
    private boolean isEditable, isNewForm;

    /**
     * Saved answers from the last successful fetch; stays null for a new form, so setData then
     * fills nothing in.
     */
    private PlayerFormAnswers formData;

    /**
     * Public no-argument constructor that Fragment needs to recreate the instance; state arrives
     * only through the arguments bundle.
     */
    public PlayerHealthFormsFragment() {
    }

    /**
     * Packs the three values into arguments so they survive recreation. Example: newInstance(42,
     * true, true) opens an empty, editable form for player 42 with no network fetch.
     */
    public static Fragment newInstance(int playerId, boolean isEditable, boolean isNewForm) {
        Bundle args = new Bundle();
        args.putInt(PLAYER_ID, playerId);
        args.putBoolean(IS_EDITABLE, isEditable);
        args.putBoolean(IS_NEW_FORM, isNewForm);

        Fragment fragment = new PlayerHealthFormsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the host as the submit listener; a host that does not implement HealthFormListener
     * raises ClassCastException, which is printed and leaves listener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (HealthFormListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the arguments, sets the toolbar when editable, and chooses between showing an empty
     * form now and fetching saved answers first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; this view
        // is only a holder whose children are replaced later.
        View view = inflater.inflate(R.layout.fragment_player_health_forms, container, false);
        contentLayout = (ViewGroup) view;

        // Any missing key leaves its field at the Java default. Example: an empty bundle leaves
        // playerId 0 and both flags false, so the fragment fetches the form for id 0 in read-only
        // mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(PLAYER_ID)) {
                playerId = getArguments().getInt(PLAYER_ID);
            }

            if (bundle.containsKey(IS_EDITABLE)) {
                isEditable = getArguments().getBoolean(IS_EDITABLE);
            }

            if (bundle.containsKey(IS_NEW_FORM)) {
                isNewForm = getArguments().getBoolean(IS_NEW_FORM);
            }
        }

        // Casts the host to MainActivity, so editable mode requires that activity as host.
        if (isEditable)
            ((MainActivity) getActivity()).setToolbarText("Health Forms", true);

        // A new form has nothing to load, so it is built straight away; otherwise initForm runs
        // only from the fetch callback once answers arrive.
        if (isNewForm)
            initForm();
        else
            getPlayerHealthForms();

        return view;
    }

    /**
     * Inflates the form layout off the main thread; the callback runs on the main thread, so it
     * may touch views and contentLayout directly.
     */
    private void initForm() {
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(getContext());

        // contentLayout is passed only as the parent for layout parameters; the view is added by
        // hand further down.
        inflater.inflate(R.layout.player_health_forms, contentLayout,
                (view, resid, parent) -> {
            // Expects the layout root to be a ScrollView whose first child is the LinearLayout
            // that holds the questions; another structure would fail these casts.
            ScrollView scrollView = (ScrollView) view;
            LinearLayout formLayout = (LinearLayout) scrollView.getChildAt(0);

            submitButton = formLayout.findViewById(R.id.submit_button);

            // In editable mode the click handler is set here and submit reads fields that setData
            // binds at the end of this same callback, so no click can reach unbound fields.
            if (isEditable) {
                submitButton.setVisibility(View.VISIBLE);

                submitButton.setOnClickListener(v -> addPlayerHealthForm());
            } else {
                submitButton.setVisibility(View.GONE);

                // Locks only direct children of formLayout that are EditText or RadioGroup; inputs
                // nested deeper in other containers are not visited by this loop.
                for (int i = 0; i < formLayout.getChildCount(); i++) {
                    if (formLayout.getChildAt(i) instanceof EditText) {
                        EditText editText = (EditText) formLayout.getChildAt(i);
                        // Turning off focus, enabled state, cursor and key listener together
                        // leaves the field showing text without allowing input.
                        editText.setFocusable(false);
                        editText.setEnabled(false);
                        editText.setCursorVisible(false);
                        editText.setKeyListener(null);
                    }

                    if (formLayout.getChildAt(i) instanceof RadioGroup) {
                        RadioGroup radioGroup = ((RadioGroup) formLayout.getChildAt(i));
                        for (int j = 0; j < radioGroup.getChildCount(); j++) {
                            // Only RadioButton children of a group are made unclickable; other
                            // child types in the group are skipped.
                            if (radioGroup.getChildAt(j) instanceof RadioButton)
                                ((RadioButton) radioGroup.getChildAt(j)).setClickable(false);
                        }
                    }
                }
            }

            // Clears the placeholder or the earlier message so only the freshly inflated form
            // remains.
            contentLayout.removeAllViews();
            contentLayout.addView(view);

            // Must follow addView because setData finds every field through contentLayout; called
            // earlier, each lookup would return null. formData is null for a new form, so fields
            // are bound but left empty.
            setData(formData);
        });
    }

    /**
     * Fetches the saved form with the stored user token; the answers go to formData and then to
     * initForm, or a message replaces the content when none exist.
     */
    private void getPlayerHealthForms() {
        PPAApp.app().service()
                .getHealthForm(UserPreferences.getUserToken(), String.valueOf(playerId))
                .enqueue(new Callback<PlayerHealthFormResponse>() {
                    @Override
                    public void onResponse(Call<PlayerHealthFormResponse> call, Response<PlayerHealthFormResponse> response) {
                        if (response.isSuccessful()) {
                            // The response can arrive after the fragment is detached; returning
                            // here avoids building views with no context.
                            if (getContext() == null)
                                return;
                            PlayerHealthFormResponse healthFormResponse = response.body();

                            // Any missing level (no body, no form, or no answers) counts as no
                            // submitted form. Example: a body whose form is null shows the message
                            // instead of an empty form.
                            if (healthFormResponse != null
                                    && healthFormResponse.getForm() != null
                                    && healthFormResponse.getForm().getFormAnswers() != null) {
                                // Stored in the field before initForm because its inflate callback
                                // passes this field to setData later.
                                formData = healthFormResponse.getForm().getFormAnswers();
                                initForm();
                            } else {
                                // A plain message view replaces whatever is in contentLayout; the
                                // fragment stays in this state until it is rebuilt.
                                TextView noForm = new TextView(getContext());
                                noForm.setText("No health form submitted");
                                noForm.setTextColor(getContext().getResources().getColor(R.color.white));

                                contentLayout.removeAllViews();
                                contentLayout.addView(noForm);
                            }
                        } else {
                            // HTTP error statuses are handed to APIUtils with the error body; the
                            // view is left as it was.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayerHealthFormResponse> call, Throwable t) {
                        // Network or parsing failures go to APIUtils; no message view is shown
                        // here.
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Builds the submit body from the current state of every field and posts it; relies on setData
     * having bound all fields, which initForm ensures before the button can be clicked.
     */
    private void addPlayerHealthForm() {
        PlayerHealthFormBody body = new PlayerHealthFormBody();
        // The player id goes in the body itself, not in the URL as in the fetch.
        body.setPlayerId(playerId);

        // Arguments are positional and must keep the constructor's order. Each question
        // contributes its yes flag then its comment. Example: Asthma checked with comment
        // "inhaler" gives "1", "inhaler"; unchecked with empty comment gives "0", "". Hidden
        // comment fields are still read, so text typed before switching to No is still sent.
        PlayerFormAnswers formAnswers = new PlayerFormAnswers(
                parent1FullName.getText().toString(), // Parent Guardian 1 Full Name
                parent1RelationshipToChild.getText().toString(),// Parent Guardian 1 Relationship To Child
                parent1WorkNumber.getText().toString(), // Parent Guardian 1 Work Phone
                parent1CellNumber.getText().toString(), // Parent Guardian 1 Cell Phone
                parent1HomeNumber.getText().toString(), // Parent Guardian 1 Home Phone
                parent2FullName.getText().toString(), // Parent Guardian 2 Full Name
                parent2RelationshipToChild.getText().toString(),// Parent Guardian 2 Relationship To Child
                parent2WorkNumber.getText().toString(), // Parent Guardian 2 Work Phone
                parent2CellNumber.getText().toString(), // Parent Guardian 2 Cell Phone
                parent2HomeNumber.getText().toString(), // Parent Guardian 2 Home Phone
                doctorName.getText().toString(),// Doctor Name
                doctorAddress.getText().toString(),// Doctor Address
                doctorPhone.getText().toString(),// Doctor Phone Number
                physicalExamMonth.getText().toString(), // Last Physical Exam Month
                physicalExamYear.getText().toString(), // Last Physical Exam Year
                dentalDoctorName.getText().toString(),          // Dentist Name
                dentalDoctorAddress.getText().toString(),       // Dentist Address
                dentalDoctorPhone.getText().toString(),         // Dentist Phone Number
                allergiesYes.isChecked() ? "1" : "0",           // Allergies (food, insects, drugs, latex, etc)
                allergiesComment.getText().toString(),          // Allergies (food, insects, drugs, latex, etc) Comments
                allergiesSeasonalYes.isChecked() ? "1" : "0",           // Allergies Seasonal
                allergiesSeasonalComment.getText().toString(),          // Allergies Seasonal Comments
                asthmaYes.isChecked() ? "1" : "0",         // Asthma or Breathing
                asthmaComment.getText().toString(),        // Asthma or Breathing Comments
                behavioralYes.isChecked() ? "1" : "0",         // Behavioral or Emotional
                behavioralComment.getText().toString(),        // Behavioral or Emotional Comments
                birthDefectYes.isChecked() ? "1" : "0",         // Birth Defect(s)
                birthDefectComment.getText().toString(),        // Birth Defect(s) Comments
                bladderYes.isChecked() ? "1" : "0",         // Bladder
                bladderComment.getText().toString(),        // Bladder Comments
                bleedingYes.isChecked() ? "1" : "0",         // Bleeding
                bleedingComment.getText().toString(),        // Bleeding Comments
                bowelsYes.isChecked() ? "1" : "0",         // Bowels
                bowelsComment.getText().toString(),        // Bowels Comments
                cerebralPalsyYes.isChecked() ? "1" : "0",         // Cerebral Palsy
                cerebralPalsyComment.getText().toString(),        // Cerebral Palsy Comments
                communicationYes.isChecked() ? "1" : "0",         // Communication
                communicationComment.getText().toString(),        // Communication Comments
                coughingYes.isChecked() ? "1" : "0",               // Coughing
                coughingComment.getText().toString(),              // Coughing Comments
                developmentalDelayYes.isChecked() ? "1" : "0",     // Developmental Delay
                developmentalDelayComment.getText().toString(),    // Developmental Delay Comments
                diabetesYes.isChecked() ? "1" : "0",           // Diabetes
                diabetesComment.getText().toString(),          // Diabetes Comments
                dietaryRestrictionsYes.isChecked() ? "1" : "0",           // Dietary Restrictions
                dietaryRestrictionsComment.getText().toString(),          // Dietary Restrictions Comments
                earsYes.isChecked() ? "1" : "0",           // Ears or Deafness
                earsComment.getText().toString(),          // Ears or Deafness Comments
                eyesYes.isChecked() ? "1" : "0",           // Eyes or Vision
                eyesComment.getText().toString(),          // Eyes or Vision Comments
                feedingYes.isChecked() ? "1" : "0",           // Feeding
                feedingComment.getText().toString(),          // Feeding Comments
                headInjuryYes.isChecked() ? "1" : "0",           // Head Injury
                headInjuryComment.getText().toString(),          // Head Injury Comments
                heartYes.isChecked() ? "1" : "0",           // Heart
                heartComment.getText().toString(),          // Heart Comments
                hospitalizationYes.isChecked() ? "1" : "0",           // Hospitalization
                hospitalizationComment.getText().toString(),          // Hospitalization Comments
                leadPoisoningYes.isChecked() ? "1" : "0",           // Lead Poisoning Exposure
                leadPoisoningComment.getText().toString(),          // Lead Poisoning Exposure Comments
                lifeThreateningYes.isChecked() ? "1" : "0",           // Life Threatening Allergic Reactions
                lifeThreateningComment.getText().toString(),          // Life Threatening Allergic Reactions Comments
                limitsYes.isChecked() ? "1" : "0",           // Limits on Physical Activity
                limitsComment.getText().toString(),          // Limits on Physical Activity Comments
                meningitisYes.isChecked() ? "1" : "0",           // Meningitis
                meningitisComment.getText().toString(),          // Meningitis Comments
                mobilityDevicesYes.isChecked() ? "1" : "0",           // Mobility Assistive Devices
                mobilityDevicesComment.getText().toString(),          // Mobility Assistive Devices Comments
                prematurityYes.isChecked() ? "1" : "0",           // Prematurity
                prematurityComment.getText().toString(),          // Prematurity Comments
                psychiatricConcernsYes.isChecked() ? "1" : "0",           // Psychiatric Concerns
                psychiatricConcernsComment.getText().toString(),          // Psychiatric Concerns Comments
                seizuresYes.isChecked() ? "1" : "0",           // Seizures
                seizuresComment.getText().toString(),          // Seizures Comments
                cellDiseaseYes.isChecked() ? "1" : "0",           // Sickle Cell Disease
                cellDiseaseComment.getText().toString(),          // Sickle Cell Disease Comments
                speechYes.isChecked() ? "1" : "0",           // Speech/Language
                speechComment.getText().toString(),          // Speech/Language Comments
                surgeryYes.isChecked() ? "1" : "0",           // Surgery
                surgeryComment.getText().toString(),          // Surgery Comments
                otherYes.isChecked() ? "1" : "0", //Other
                otherComment.getText().toString(), // Other Comments
                specialNeedsYes.isChecked() ? "1" : "0", // Does your child have any restrictions or special needs?
                specialNeedsComment.getText().toString(), // Does your child have any restrictions or special needs? Comments
                usaResidentYes.isChecked() ? "1" : "0", // Did your child reside in the United States at birth?
                usaResidentComment.getText().toString(), // Did your child reside in the United States at birth? Comments
                exemptImmunizationsYes.isChecked() ? "1" : "0", // Are you exempt from Immunizations for Religious Purposes?
                exemptImmunizationsComment.getText().toString(), // Are you exempt from Immunizations for Religious Purposes? Comments
                noUsaResidentYes.isChecked() ? "1" : "0", // If No – How many years has your child resided in the U.S.?
                noUsaResidentComment.getText().toString(), // If No – How many years has your child resided in the U.S.? Comments
                medicationYes.isChecked() ? "1" : "0", // Is your child receiving any medication or supplement?
                medicationComment.getText().toString(), // Is your child receiving any medication or supplement? Comments
                specialTreatmentsYes.isChecked() ? "1" : "0", // Does your child receive any special treatments or services at home, school or therapy?
                specialTreatmentsComment.getText().toString(), // Does your child receive any special treatments or services at home, school or therapy? Comments
                proceduresYes.isChecked() ? "1" : "0", // Is there a special procedure to be followed for convulsion or other symptoms?
                proceduresComment.getText().toString() // Is there a special procedure to be followed for convulsion or other symptoms? Comments
        );

        // Answers are nested in the body alongside the player id set above.
        body.setFormAnswers(formAnswers);

        // Posts with the stored user token; the reply is taken as a raw JsonObject and its content
        // is not read on success.
        PPAApp.app().service()
                .addHealthForm(UserPreferences.getUserToken(), body)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only the success status matters; the listener decides what happens next,
                        // such as leaving this screen.
                        if (response.isSuccessful()) {
                            if (listener != null)
                                listener.onHealthFormSubmitted();
                        } else {
                            // Toasts need a context, so the message is skipped when the fragment
                            // has already been detached; the error body still goes to APIUtils.
                            if (getContext() != null)
                                Toast.makeText(getContext(), "Form update failed.", Toast.LENGTH_SHORT).show();
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Same detached-fragment guard as above for transport failures.
                        if (getContext() != null)
                            Toast.makeText(getContext(), "Form update failed.", Toast.LENGTH_SHORT).show();
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Binds every view field by id from contentLayout, then, when answers are given, copies text
     * into inputs and restores each yes/no answer with its comment.
     */
    private void setData(PlayerFormAnswers formData) {
        // These lookups must run after the form is added to contentLayout; if the inflated layout
        // lacks an id the field stays null and the later setText or getText call on it throws
        // NullPointerException.
        parent1FullName = contentLayout.findViewById(R.id.parent_1_full_name);
        parent1RelationshipToChild = contentLayout.findViewById(R.id.parent_1_relationship_to_child);
        parent1WorkNumber = contentLayout.findViewById(R.id.parent_1_work_number);
        parent1CellNumber = contentLayout.findViewById(R.id.parent_1_cell_number);
        parent1HomeNumber = contentLayout.findViewById(R.id.parent_1_home_number);

        parent2FullName = contentLayout.findViewById(R.id.parent_2_full_name);
        parent2RelationshipToChild = contentLayout.findViewById(R.id.parent_2_relationship_to_child);
        parent2WorkNumber = contentLayout.findViewById(R.id.parent_2_work_number);
        parent2CellNumber = contentLayout.findViewById(R.id.parent_2_cell_number);
        parent2HomeNumber = contentLayout.findViewById(R.id.parent_2_home_number);

        doctorName = contentLayout.findViewById(R.id.doctor_name);
        doctorAddress = contentLayout.findViewById(R.id.doctor_address);
        doctorPhone = contentLayout.findViewById(R.id.doctor_phone);
        physicalExamMonth = contentLayout.findViewById(R.id.physical_exam_month);
        physicalExamYear = contentLayout.findViewById(R.id.physical_exam_year);
        dentalDoctorName = contentLayout.findViewById(R.id.dental_exam_doctor_name);
        dentalDoctorAddress = contentLayout.findViewById(R.id.dental_exam_doctor_address);
        dentalDoctorPhone = contentLayout.findViewById(R.id.dental_exam_doctor_phone);

        // Each yes button is bound together with the comment box of the same question, matching
        // the pairing used when submitting.
        allergiesYes = contentLayout.findViewById(R.id.rb_allergies_yes);
        allergiesComment = contentLayout.findViewById(R.id.allergies_comment);
        allergiesSeasonalYes = contentLayout.findViewById(R.id.rb_allergies_seasonal_yes);
        allergiesSeasonalComment = contentLayout.findViewById(R.id.allergies_seasonal_comment);
        asthmaYes = contentLayout.findViewById(R.id.rb_asthma_yes);
        asthmaComment = contentLayout.findViewById(R.id.asthma_comment);
        behavioralYes = contentLayout.findViewById(R.id.rb_behavioral_yes);
        behavioralComment = contentLayout.findViewById(R.id.behavioral_comment);
        birthDefectYes = contentLayout.findViewById(R.id.rb_birth_defect_yes);
        birthDefectComment = contentLayout.findViewById(R.id.birth_defect_comment);
        bladderYes = contentLayout.findViewById(R.id.rb_bladder_yes);
        bladderComment = contentLayout.findViewById(R.id.bladder_comment);
        bleedingYes = contentLayout.findViewById(R.id.rb_bleeding_yes);
        bleedingComment = contentLayout.findViewById(R.id.bleeding_comment);
        bowelsYes = contentLayout.findViewById(R.id.rb_bowels_yes);
        bowelsComment = contentLayout.findViewById(R.id.bowels_comment);
        cerebralPalsyYes = contentLayout.findViewById(R.id.rb_cerebral_palsy_yes);
        cerebralPalsyComment = contentLayout.findViewById(R.id.cerebral_palsy_comment);
        communicationYes = contentLayout.findViewById(R.id.rb_communication_yes);
        communicationComment = contentLayout.findViewById(R.id.communication_comment);
        coughingYes = contentLayout.findViewById(R.id.rb_coughing_yes);
        coughingComment = contentLayout.findViewById(R.id.coughing_comment);
        developmentalDelayYes = contentLayout.findViewById(R.id.rb_developmental_delay_yes);
        developmentalDelayComment = contentLayout.findViewById(R.id.developmental_delay_comment);
        diabetesYes = contentLayout.findViewById(R.id.rb_diabetes_yes);
        diabetesComment = contentLayout.findViewById(R.id.diabetes_comment);
        dietaryRestrictionsYes = contentLayout.findViewById(R.id.rb_dietary_restrictions_yes);
        dietaryRestrictionsComment = contentLayout.findViewById(R.id.dietary_restrictions_comment);
        earsYes = contentLayout.findViewById(R.id.rb_ears_yes);
        earsComment = contentLayout.findViewById(R.id.ears_comment);
        eyesYes = contentLayout.findViewById(R.id.rb_eyes_yes);
        eyesComment = contentLayout.findViewById(R.id.eyes_comment);
        feedingYes = contentLayout.findViewById(R.id.rb_feeding_yes);
        feedingComment = contentLayout.findViewById(R.id.feeding_comment);
        headInjuryYes = contentLayout.findViewById(R.id.rb_head_injury_yes);
        headInjuryComment = contentLayout.findViewById(R.id.head_injury_comment);
        heartYes = contentLayout.findViewById(R.id.rb_heart_yes);
        heartComment = contentLayout.findViewById(R.id.heart_comment);
        hospitalizationYes = contentLayout.findViewById(R.id.rb_hospitalization_yes);
        hospitalizationComment = contentLayout.findViewById(R.id.hospitalization_comment);
        leadPoisoningYes = contentLayout.findViewById(R.id.rb_lead_poisoning_yes);
        leadPoisoningComment = contentLayout.findViewById(R.id.lead_poisoning_comment);
        lifeThreateningYes = contentLayout.findViewById(R.id.rb_life_threatening_yes);
        lifeThreateningComment = contentLayout.findViewById(R.id.life_threatening_comment);
        limitsYes = contentLayout.findViewById(R.id.rb_limits_yes);
        limitsComment = contentLayout.findViewById(R.id.limits_comment);
        meningitisYes = contentLayout.findViewById(R.id.rb_meningitis_yes);
        meningitisComment = contentLayout.findViewById(R.id.meningitis_comment);
        mobilityDevicesYes = contentLayout.findViewById(R.id.rb_mobility_devices_yes);
        mobilityDevicesComment = contentLayout.findViewById(R.id.mobility_devices_comment);
        prematurityYes = contentLayout.findViewById(R.id.rb_prematurity_yes);
        prematurityComment = contentLayout.findViewById(R.id.prematurity_comment);
        psychiatricConcernsYes = contentLayout.findViewById(R.id.rb_psychiatric_concerns_yes);
        psychiatricConcernsComment = contentLayout.findViewById(R.id.psychiatric_concerns_comment);
        seizuresYes = contentLayout.findViewById(R.id.rb_seizures_yes);
        seizuresComment = contentLayout.findViewById(R.id.seizures_comment);
        cellDiseaseYes = contentLayout.findViewById(R.id.rb_cell_disease_yes);
        cellDiseaseComment = contentLayout.findViewById(R.id.cell_disease_comment);
        speechYes = contentLayout.findViewById(R.id.rb_speech_yes);
        speechComment = contentLayout.findViewById(R.id.speech_comment);
        surgeryYes = contentLayout.findViewById(R.id.rb_surgery_yes);
        surgeryComment = contentLayout.findViewById(R.id.surgery_comment);
        otherYes = contentLayout.findViewById(R.id.rb_other_yes);
        otherComment = contentLayout.findViewById(R.id.other_comment);
        specialNeedsYes = contentLayout.findViewById(R.id.rb_special_needs_yes);
        specialNeedsComment = contentLayout.findViewById(R.id.special_needs_comment);
        usaResidentYes = contentLayout.findViewById(R.id.rb_usa_resident_yes);
        usaResidentComment = contentLayout.findViewById(R.id.usa_resident_comment);
        exemptImmunizationsYes = contentLayout.findViewById(R.id.rb_exempt_immunizations_yes);
        exemptImmunizationsComment = contentLayout.findViewById(R.id.exempt_immunizations_comment);
        noUsaResidentYes = contentLayout.findViewById(R.id.rb_no_usa_resident_yes);
        noUsaResidentComment = contentLayout.findViewById(R.id.no_usa_resident_comment);
        medicationYes = contentLayout.findViewById(R.id.rb_medication_yes);
        medicationComment = contentLayout.findViewById(R.id.medication_comment);
        specialTreatmentsYes = contentLayout.findViewById(R.id.rb_special_treatments_yes);
        specialTreatmentsComment = contentLayout.findViewById(R.id.special_treatments_comment);
        proceduresYes = contentLayout.findViewById(R.id.rb_procedures_yes);
        proceduresComment = contentLayout.findViewById(R.id.procedures_comment);

        // With null answers, as for a new form, only the binding above happens and the form keeps
        // its layout defaults.
        if (formData != null) {
            parent1FullName.setText(formData.getParentGuardian1FullName());
            parent1RelationshipToChild.setText(formData.getParentGuardian1RelationshipToChild());
            parent1WorkNumber.setText(formData.getParentGuardian1WorkPhone());
            parent1CellNumber.setText(formData.getParentGuardian1CellPhone());
            parent1HomeNumber.setText(formData.getParentGuardian1HomePhone());

            parent2FullName.setText(formData.getParentGuardian2FullName());
            parent2RelationshipToChild.setText(formData.getParentGuardian2RelationshipToChild());
            parent2WorkNumber.setText(formData.getParentGuardian2WorkPhone());
            parent2CellNumber.setText(formData.getParentGuardian2CellPhone());
            parent2HomeNumber.setText(formData.getParentGuardian2HomePhone());

            doctorName.setText(formData.getDoctorName());
            doctorAddress.setText(formData.getDoctorAddress());
            doctorPhone.setText(formData.getDoctorPhoneNumber());
            physicalExamMonth.setText(formData.getLastPhysicalExamMonth());
            physicalExamYear.setText(formData.getLastPhysicalExamYear());

            dentalDoctorName.setText(formData.getDentistName());
            dentalDoctorAddress.setText(formData.getDentistAddress());
            dentalDoctorPhone.setText(formData.getDentistPhoneNumber());

            // Only the exact string "1" checks Yes, shows the comment box and fills it. Example:
            // "0", null or "yes" leave the button and comment visibility as the layout defines
            // them, and the saved comment is not shown. Every question below follows this same
            // rule.
            if (formData.getAllergiesFoodInsectsDrugsLatexEtc() != null
                    && formData.getAllergiesFoodInsectsDrugsLatexEtc().equals("1")) {
                allergiesYes.setChecked(true);
                allergiesComment.setVisibility(View.VISIBLE);
                allergiesComment.setText(formData.getAllergiesFoodInsectsDrugsLatexEtcComments());
            }

            // Seasonal allergies are a separate question from the general allergies above, with
            // their own button and comment.
            if (formData.getAllergiesSeasonal() != null
                    && formData.getAllergiesSeasonal().equals("1")) {
                allergiesSeasonalYes.setChecked(true);
                allergiesSeasonalComment.setVisibility(View.VISIBLE);
                allergiesSeasonalComment.setText(formData.getAllergiesSeasonalComments());
            }

            if (formData.getAsthmaOrBreathing() != null
                    && formData.getAsthmaOrBreathing().equals("1")) {
                asthmaYes.setChecked(true);
                asthmaComment.setVisibility(View.VISIBLE);
                asthmaComment.setText(formData.getAsthmaOrBreathingComments());
            }

            if (formData.getBehavioralOrEmotional() != null
                    && formData.getBehavioralOrEmotional().equals("1")) {
                behavioralYes.setChecked(true);
                behavioralComment.setVisibility(View.VISIBLE);
                behavioralComment.setText(formData.getBehavioralOrEmotionalComments());
            }

            if (formData.getBirthDefectS() != null
                    && formData.getBirthDefectS().equals("1")) {
                birthDefectYes.setChecked(true);
                birthDefectComment.setVisibility(View.VISIBLE);
                birthDefectComment.setText(formData.getBirthDefectSComments());
            }

            if (formData.getBladder() != null
                    && formData.getBladder().equals("1")) {
                bladderYes.setChecked(true);
                bladderComment.setVisibility(View.VISIBLE);
                bladderComment.setText(formData.getBladderComments());
            }

            if (formData.getBleeding() != null
                    && formData.getBleeding().equals("1")) {
                bleedingYes.setChecked(true);
                bleedingComment.setVisibility(View.VISIBLE);
                bleedingComment.setText(formData.getBleedingComments());
            }

            if (formData.getBowels() != null
                    && formData.getBowels().equals("1")) {
                bowelsYes.setChecked(true);
                bowelsComment.setVisibility(View.VISIBLE);
                bowelsComment.setText(formData.getBowelsComments());
            }

            if (formData.getCerebralPalsy() != null
                    && formData.getCerebralPalsy().equals("1")) {
                cerebralPalsyYes.setChecked(true);
                cerebralPalsyComment.setVisibility(View.VISIBLE);
                cerebralPalsyComment.setText(formData.getCerebralPalsyComments());
            }

            if (formData.getCommunication() != null
                    && formData.getCommunication().equals("1")) {
                communicationYes.setChecked(true);
                communicationComment.setVisibility(View.VISIBLE);
                communicationComment.setText(formData.getCommunicationComments());
            }

            if (formData.getCoughing() != null
                    && formData.getCoughing().equals("1")) {
                coughingYes.setChecked(true);
                coughingComment.setVisibility(View.VISIBLE);
                coughingComment.setText(formData.getCoughingComments());
            }

            if (formData.getDevelopmentalDelay() != null
                    && formData.getDevelopmentalDelay().equals("1")) {
                developmentalDelayYes.setChecked(true);
                developmentalDelayComment.setVisibility(View.VISIBLE);
                developmentalDelayComment.setText(formData.getDevelopmentalDelayComments());
            }

            if (formData.getDiabetes() != null
                    && formData.getDiabetes().equals("1")) {
                diabetesYes.setChecked(true);
                diabetesComment.setVisibility(View.VISIBLE);
                diabetesComment.setText(formData.getDiabetesComments());
            }

            if (formData.getDietaryRestrictions() != null
                    && formData.getDietaryRestrictions().equals("1")) {
                dietaryRestrictionsYes.setChecked(true);
                dietaryRestrictionsComment.setVisibility(View.VISIBLE);
                dietaryRestrictionsComment.setText(formData.getDietaryRestrictionsComments());
            }

            if (formData.getEarsOrDeafness() != null
                    && formData.getEarsOrDeafness().equals("1")) {
                earsYes.setChecked(true);
                earsComment.setVisibility(View.VISIBLE);
                earsComment.setText(formData.getEarsOrDeafnessComments());
            }

            if (formData.getEyesOrVision() != null
                    && formData.getEyesOrVision().equals("1")) {
                eyesYes.setChecked(true);
                eyesComment.setVisibility(View.VISIBLE);
                eyesComment.setText(formData.getEyesOrVisionComments());
            }

            if (formData.getFeeding() != null
                    && formData.getFeeding().equals("1")) {
                feedingYes.setChecked(true);
                feedingComment.setVisibility(View.VISIBLE);
                feedingComment.setText(formData.getFeedingComments());
            }

            if (formData.getHeadInjury() != null
                    && formData.getHeadInjury().equals("1")) {
                headInjuryYes.setChecked(true);
                headInjuryComment.setVisibility(View.VISIBLE);
                headInjuryComment.setText(formData.getHeadInjuryComments());
            }

            if (formData.getHeart() != null
                    && formData.getHeart().equals("1")) {
                heartYes.setChecked(true);
                heartComment.setVisibility(View.VISIBLE);
                heartComment.setText(formData.getHeartComments());
            }

            if (formData.getHospitalization() != null
                    && formData.getHospitalization().equals("1")) {
                hospitalizationYes.setChecked(true);
                hospitalizationComment.setVisibility(View.VISIBLE);
                hospitalizationComment.setText(formData.getHospitalizationComments());
            }

            if (formData.getLeadPoisoningExposure() != null
                    && formData.getLeadPoisoningExposure().equals("1")) {
                leadPoisoningYes.setChecked(true);
                leadPoisoningComment.setVisibility(View.VISIBLE);
                leadPoisoningComment.setText(formData.getLeadPoisoningExposureComments());
            }

            // Getter names differ from field names for several questions; this pair maps the
            // life-threatening reaction answer to the lifeThreatening views.
            if (formData.getLifeThreateningAllergicReactions() != null
                    && formData.getLifeThreateningAllergicReactions().equals("1")) {
                lifeThreateningYes.setChecked(true);
                lifeThreateningComment.setVisibility(View.VISIBLE);
                lifeThreateningComment.setText(formData.getLifeThreateningAllergicReactionsComments());
            }

            if (formData.getLimitsOnPhysicalActivity() != null
                    && formData.getLimitsOnPhysicalActivity().equals("1")) {
                limitsYes.setChecked(true);
                limitsComment.setVisibility(View.VISIBLE);
                limitsComment.setText(formData.getLimitsOnPhysicalActivityComments());
            }

            if (formData.getMeningitis() != null
                    && formData.getMeningitis().equals("1")) {
                meningitisYes.setChecked(true);
                meningitisComment.setVisibility(View.VISIBLE);
                meningitisComment.setText(formData.getMeningitisComments());
            }

            if (formData.getMobilityAssistiveDevicesIfAny() != null
                    && formData.getMobilityAssistiveDevicesIfAny().equals("1")) {
                mobilityDevicesYes.setChecked(true);
                mobilityDevicesComment.setVisibility(View.VISIBLE);
                mobilityDevicesComment.setText(formData.getMobilityAssistiveDevicesIfAnyComments());
            }

            if (formData.getPrematurity() != null
                    && formData.getPrematurity().equals("1")) {
                prematurityYes.setChecked(true);
                prematurityComment.setVisibility(View.VISIBLE);
                prematurityComment.setText(formData.getPrematurityComments());
            }

            if (formData.getPsychiatricConcerns() != null
                    && formData.getPsychiatricConcerns().equals("1")) {
                psychiatricConcernsYes.setChecked(true);
                psychiatricConcernsComment.setVisibility(View.VISIBLE);
                psychiatricConcernsComment.setText(formData.getPsychiatricConcernsComments());
            }

            if (formData.getSeizures() != null
                    && formData.getSeizures().equals("1")) {
                seizuresYes.setChecked(true);
                seizuresComment.setVisibility(View.VISIBLE);
                seizuresComment.setText(formData.getSeizuresComments());
            }

            if (formData.getSickleCellDisease() != null
                    && formData.getSickleCellDisease().equals("1")) {
                cellDiseaseYes.setChecked(true);
                cellDiseaseComment.setVisibility(View.VISIBLE);
                cellDiseaseComment.setText(formData.getSickleCellDiseaseComments());
            }

            if (formData.getSpeechLanguage() != null
                    && formData.getSpeechLanguage().equals("1")) {
                speechYes.setChecked(true);
                speechComment.setVisibility(View.VISIBLE);
                speechComment.setText(formData.getSpeechLanguageComments());
            }

            if (formData.getSurgery() != null
                    && formData.getSurgery().equals("1")) {
                surgeryYes.setChecked(true);
                surgeryComment.setVisibility(View.VISIBLE);
                surgeryComment.setText(formData.getSurgeryComments());
            }

            if (formData.getOther() != null
                    && formData.getOther().equals("1")) {
                otherYes.setChecked(true);
                otherComment.setVisibility(View.VISIBLE);
                otherComment.setText(formData.getOtherComments());
            }

            if (formData.getSpecialNeeds() != null
                    && formData.getSpecialNeeds().equals("1")) {
                specialNeedsYes.setChecked(true);
                specialNeedsComment.setVisibility(View.VISIBLE);
                specialNeedsComment.setText(formData.getSpecialNeedsComments());
            }

            // Residence at birth maps to the usaResident views, while the separate
            // residence-outside question maps to the noUsaResident views.
            if (formData.getResideInUSA() != null
                    && formData.getResideInUSA().equals("1")) {
                usaResidentYes.setChecked(true);
                usaResidentComment.setVisibility(View.VISIBLE);
                usaResidentComment.setText(formData.getResideInUSAComments());
            }

            if (formData.getExemptFromImmunizations() != null
                    && formData.getExemptFromImmunizations().equals("1")) {
                exemptImmunizationsYes.setChecked(true);
                exemptImmunizationsComment.setVisibility(View.VISIBLE);
                exemptImmunizationsComment.setText(formData.getExemptFromImmunizationsComments());
            }

            // Saved as its own yes/no answer, independent of the residence-at-birth question
            // above; neither one changes the other here.
            if (formData.getResideOutsideUSA() != null
                    && formData.getResideOutsideUSA().equals("1")) {
                noUsaResidentYes.setChecked(true);
                noUsaResidentComment.setVisibility(View.VISIBLE);
                noUsaResidentComment.setText(formData.getResideOutsideUSAComments());
            }

            if (formData.getMedication() != null
                    && formData.getMedication().equals("1")) {
                medicationYes.setChecked(true);
                medicationComment.setVisibility(View.VISIBLE);
                medicationComment.setText(formData.getMedicationComments());
            }

            if (formData.getReceiveSpecialTreatments() != null
                    && formData.getReceiveSpecialTreatments().equals("1")) {
                specialTreatmentsYes.setChecked(true);
                specialTreatmentsComment.setVisibility(View.VISIBLE);
                specialTreatmentsComment.setText(formData.getReceiveSpecialTreatmentsComments());
            }

            // Last question in the form; its pair is also the last one sent by
            // addPlayerHealthForm.
            if (formData.getRequireSpecialProcedure() != null
                    && formData.getRequireSpecialProcedure().equals("1")) {
                proceduresYes.setChecked(true);
                proceduresComment.setVisibility(View.VISIBLE);
                proceduresComment.setText(formData.getRequireSpecialProcedureComments());
            }
        }
    }

    /*
     * Method to show the edittext following the
     * radio group when its first option is picked
     * */
    public static void onRadioButtonClicked(View view) {
        // Assumes the clicked view sits in a RadioGroup whose parent is a LinearLayout, and that
        // the comment EditText is the very next sibling of that group.
        try {
            RadioGroup radioGroup = (RadioGroup) view.getParent();
            LinearLayout linearLayout = (LinearLayout) radioGroup.getParent();
            // Takes the view one position after the group. Example: a group at index 4 in the
            // LinearLayout pairs with the EditText at index 5; a non-EditText there fails the cast
            // and lands in the catch.
            EditText editText = (EditText) linearLayout.getChildAt(linearLayout.indexOfChild(radioGroup) + 1);
            // Position within the group decides the action: index 0 shows the comment box, and any
            // other position hides it.
            int checkedIndex = radioGroup.indexOfChild(view);
            if (checkedIndex == 0) {
                editText.setVisibility(View.VISIBLE);
                // Moves focus into the revealed box so the user can type the comment at once.
                editText.requestFocus();
            } else {
                // Hiding keeps the text already typed, and addPlayerHealthForm still reads it.
                editText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any layout that breaks the assumed structure, whether by a wrong cast or a missing
            // sibling, is caught here and printed, and the click then changes nothing.
            e.printStackTrace();
        }
    }
}
