/*
 * Collects the registration form for a parent or a coach and passes it on. The tab chosen, first
 * from the "user" extra and then by tapping, sets userType, which goes into every server request.
 * Email and username are checked with the server when their fields lose focus and on each tab
 * switch, with results stored in validEmail and validUsername; editing either field clears its
 * flag. On submit, validateFields combines these flags with local checks. A parent is then
 * registered directly, while a coach's data is stored as JSON and the coach steps screen opens.
 */
package com.telnovex.ppa.activities.users;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.SuccessResponse;
import com.telnovex.ppa.data.model.user.CheckMailModel;
import com.telnovex.ppa.data.model.user.CheckUserModel;
import com.telnovex.ppa.data.model.user.RegistrationModel;
import com.telnovex.ppa.data.model.user.State;
import com.telnovex.ppa.data.model.user.UserLoginResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends AppCompatActivity {
    private static final String TAG = "RegistrationActivity";
    private TextView registrationHeaderTv;
    /**
     * True for the parent tab; the default of true also picks the parent tab when the extra is
     * absent.
     */
    private boolean parentUser;
    private View parentsLine;
    private View coachesLine;
    /**
     * Either "user" for parents or "coach"; assigned only in setLinesVisibility, which setupViews
     * calls before any check can read it.
     */
    private String userType;
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText secondEmailEdit;
    private EditText addressEdit;
    private EditText cityEdit;
    private MaterialSpinner stateSpinner;
    private EditText zipEdit;
    private EditText cellEdit;
    private EditText usernameEdit;
    private EditText passEditText;
    /**
     * Spinner position p corresponds to states.get(p - 1), because position 0 holds the "Select
     * State" entry.
     */
    private List<State> states;

    /**
     * Both flags start false and become true only through the server checks. The form cannot
     * pass until each field has been checked and received a response.
     */
    private boolean validEmail = false;
    private boolean validUsername = false;

    /**
     * The boolean travels under the key "user" and is read back in setupViews.
     */
    public static Intent createIntent(Context context, boolean isParent) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra("user", isParent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        setupViews();
    }

    private void setupViews() {

        if (getIntent() != null) {
            parentUser = getIntent().getBooleanExtra("user", true);
        }

        // Loaded before the spinner is filled, since getStateNames and getStateAbbreviation both
        // read this list.
        states = Utils.getStatesFromJson();

        registrationHeaderTv = findViewById(R.id.registration_header_tv);
        // Closing returns the user to the screen that opened this one.
        findViewById(R.id.already_registered).setOnClickListener(view -> finish());
        findViewById(R.id.registered_btn).setOnClickListener(view -> {
            // Every check runs on each tap, so all faulty fields show their errors at once;
            // nothing is sent unless all of them pass.
            if (validateFields()) {
                // validateFields has already rejected position 0, so the lookup stays in range.
                String abbreviation = getStateAbbreviation(stateSpinner.getSelectedIndex());
                // Parents use the constructor that includes the second email; the coach
                // constructor has none, matching the field hidden on the coach tab.
                if (userType.equals("user")) {
                    registerUser(new RegistrationModel(userType, firstNameEdit.getText().toString(),
                            lastNameEdit.getText().toString(), emailEdit.getText().toString(),
                            secondEmailEdit.getText().toString(), addressEdit.getText().toString(),
                            cityEdit.getText().toString(), abbreviation, zipEdit.getText().toString(),
                            cellEdit.getText().toString(), usernameEdit.getText().toString(),
                            passEditText.getText().toString()));
                } else {
                    RegistrationModel registrationModel = new RegistrationModel(userType, firstNameEdit.getText().toString(),
                            lastNameEdit.getText().toString(), emailEdit.getText().toString(),
                            addressEdit.getText().toString(), cityEdit.getText().toString(), abbreviation,
                            zipEdit.getText().toString(), cellEdit.getText().toString(),
                            usernameEdit.getText().toString(), passEditText.getText().toString());
                    // Nothing is sent to the server for coaches here; the JSON is stored and the
                    // coach registration steps take over.
                    String registration = new Gson().toJson(registrationModel);
                    UserPreferences.saveCoachRegistration(registration);
                    startActivity(new Intent(RegistrationActivity.this, CoachRegistrationActivity.class));
                }

            }
        });

        parentsLine = findViewById(R.id.parent_line);
        coachesLine = findViewById(R.id.coaches_line);

        // The second email field is shown by default and hidden only for coaches.
        if (parentUser) {
            setLinesVisibility(true, false);
        } else {
            setLinesVisibility(false, true);
            findViewById(R.id.secmail_edit).setVisibility(View.GONE);
        }

        // Switching tabs changes userType, so email and username checks are repeated for the
        // new type.
        findViewById(R.id.parents_view).setOnClickListener(view -> {
            // setLinesVisibility runs first because both checks read userType when they build
            // their requests.
            setLinesVisibility(true, false);
            validEmail = false;
            validUsername = false;
            checkEmailAPI();
            checkUsernameAPI();
            findViewById(R.id.secmail_edit).setVisibility(View.VISIBLE);
        });

        findViewById(R.id.coaches_view).setOnClickListener(view -> {
            setLinesVisibility(false, true);
            findViewById(R.id.secmail_edit).setVisibility(View.GONE);
            validEmail = false;
            validUsername = false;
            checkEmailAPI();
            checkUsernameAPI();
        });
        // Both links open a document through the navigator's web screen.
        findViewById(R.id.terms_tv).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToWeb(RegistrationActivity.this,
                        "https://app.example/images/terms_and_conditions.pdf")
        );
        findViewById(R.id.privacy_tv).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToWeb(RegistrationActivity.this,
                        "https://app.example/images/privacy_policy.pdf")
        );
        firstNameEdit = findViewById(R.id.firstname_edit);
        lastNameEdit = findViewById(R.id.lastname_edit);
        emailEdit = findViewById(R.id.email_edit);
        secondEmailEdit = findViewById(R.id.secmail_edit);
        addressEdit = findViewById(R.id.address_edit);
        cityEdit = findViewById(R.id.city_edit);
        stateSpinner = findViewById(R.id.state_spn);
        // Items are the placeholder followed by the state names in list order.
        stateSpinner.setItems(getStateNames());
        zipEdit = findViewById(R.id.zipcode_edit);
        cellEdit = findViewById(R.id.cell_edit);
        usernameEdit = findViewById(R.id.username_edit);
        passEditText = findViewById(R.id.pass_edit);

        // Leaving the field is what triggers the email check; typing alone never does.
        emailEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus){
                checkEmailAPI();
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit voids an earlier result, so the new text must pass a check before
                // submit can succeed.
                validEmail = false;
            }
        });

        usernameEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if(!hasFocus){
                checkUsernameAPI();
            }
        });

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validUsername = false;
            }
        });

        stateSpinner.setOnItemSelectedListener((view, position, id, item) -> {
            // Position 0 is the placeholder; picking a real state clears the error set by
            // validateFields.
            if(position != 0) stateSpinner.setError(null);
        });
    }

    /**
     * Expects a spinner position of at least 1: position 3 returns the abbreviation of
     * states.get(2), and position 0 would ask for index -1 and throw.
     */
    private String getStateAbbreviation(int selectedIndex) {
        return states.get(selectedIndex - 1).getAbbreviation();
    }

    private List<String> getStateNames() {
        List<String> stateNames = new ArrayList<>();
        stateNames.add("Select State");
        for (State state: states) {
            stateNames.add(state.getName());
        }
        return stateNames;
    }

    /**
     * Used only for parents. A successful response saves the token, sets the logged-in flag and
     * opens the parent congratulations screen; any other response goes to APIUtils.getErrorMessage
     * and the form stays open.
     */
    private void registerUser(RegistrationModel registrationModel) {
        PPAApp.app().service().registerUser(registrationModel)
                .enqueue(new Callback<UserLoginResponse>() {
                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
                        if (response.isSuccessful()) {
                            Log.i("TAG", "onResponse: token received");
                            UserPreferences.saveUserToken(response.body().getToken());
                            UserPreferences.userLoggedIn(true);
                            PPAApp.app().getNavigator().navigateToParentCongratsActivity(RegistrationActivity.this);
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @SuppressLint("LogNotTimber")
                    @Override
                    public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }


    /**
     * Updates the header, the underline under each tab and userType together; with both arguments
     * false, nothing changes.
     */
    private void setLinesVisibility(boolean isParent, boolean isCoach) {
        if (isParent) {
            registrationHeaderTv.setText(getResources().getString(R.string.toolbar_name_parent));
            parentsLine.setVisibility(View.VISIBLE);
            coachesLine.setVisibility(View.INVISIBLE);
            userType = "user";
        } else if (isCoach) {
            registrationHeaderTv.setText(getResources().getString(R.string.toolbar_name_coach));
            parentsLine.setVisibility(View.INVISIBLE);
            coachesLine.setVisibility(View.VISIBLE);
            userType = "coach";
        }
    }

    private boolean validateFields() {
        // Each check sets its own field error and clears isValid, and no check stops the ones
        // after it.
        boolean isValid = true;
        if (Utils.emptyField(firstNameEdit.getText().toString())) {
            firstNameEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(lastNameEdit.getText().toString())) {
            lastNameEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (!Utils.regularMailAddress(emailEdit.getText().toString())) {
            emailEdit.setError(getResources().getString(R.string.email_error));
            isValid = false;
        }
        // The second email is optional; only a filled-in, malformed address is an error
        if (!Utils.emptyField(secondEmailEdit.getText().toString())
                && !Patterns.EMAIL_ADDRESS.matcher(secondEmailEdit.getText().toString()).matches()) {
            secondEmailEdit.setError(getResources().getString(R.string.email_error));
            isValid = false;
        }
        // The flag stays false until a check has answered, so submitting before any check returns
        // also shows this message.
        if (!validEmail) {
            emailEdit.setError("Email already in use.");
            isValid = false;
        }
        if (!validUsername) {
            usernameEdit.setError("Username already taken.");
            isValid = false;
        }
        if (Utils.emptyField(addressEdit.getText().toString())) {
            addressEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(cityEdit.getText().toString())) {
            cityEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        // Index 0 means the placeholder is still selected.
        if (stateSpinner.getSelectedIndex() == 0) {
            stateSpinner.setError("Please select state!");
            isValid = false;
        }
        if (Utils.emptyField(zipEdit.getText().toString())) {
            zipEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        // Any text shorter than 10 characters fails; for example, a 9-digit number is rejected.
        if (Utils.emptyField(cellEdit.getText().toString()) || cellEdit.getText().length() < 10) {
            cellEdit.setError(getResources().getString(R.string.phone_error));
            isValid = false;
        }
        if (Utils.emptyField(usernameEdit.getText().toString())) {
            usernameEdit.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }
        if (Utils.emptyField(passEditText.getText().toString())) {
            passEditText.setError(getResources().getString(R.string.blank_error));
            isValid = false;
        }

        return isValid;
    }

    /**
     * Sends the current email text and userType. A successful call whose body reports failure
     * shows the server message and clears the flag, and a body reporting success sets it. An
     * unsuccessful HTTP response also sets it, while a network failure leaves the flag as it was.
     */
    private void checkEmailAPI(){
        CheckMailModel model = new CheckMailModel(emailEdit.getText().toString(),userType);
        PPAApp.app().service().checkRegistrationEmail(model).enqueue(new Callback<SuccessResponse>() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                if(response.isSuccessful()){
                    if(!response.body().getSuccess()){
                        emailEdit.setError(response.body().getMessage());
                        validEmail = false;
                    } else {
                        validEmail = true;
                    }
                } else {
                    validEmail = true;
                }
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Follows the same rules as checkEmailAPI for the username field, except that a network
     * failure is not logged here.
     */
    private void checkUsernameAPI(){
        CheckUserModel model = new CheckUserModel(usernameEdit.getText().toString(),userType);
        PPAApp.app().service().checkUsername(model).enqueue(new Callback<SuccessResponse>() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onResponse(@NonNull Call<SuccessResponse> call, @NonNull Response<SuccessResponse> response) {
                if(response.isSuccessful()){
                    if(!response.body().getSuccess()){
                        usernameEdit.setError(response.body().getMessage());
                        validUsername = false;
                    } else {
                        validUsername = true;
                    }
                } else {
                    validUsername = true;
                }
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onFailure(@NonNull Call<SuccessResponse> call, @NonNull Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
