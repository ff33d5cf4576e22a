/*
 * Shows and edits the signed-in user's profile. When the host activity is created, it binds ten
 * edit fields and a name header, then fetches the user from the service and fills them in. On the
 * save button it validates the fields, copies their text back into the same GetUserResponse object
 * that was fetched, and sends that object with setUser. The fetched object is the state shared
 * between load and save, so saving does nothing until a load has succeeded. Error replies and
 * failures go to the APIUtils handlers, and the host must be a MainActivity.
 */
package com.telnovex.ppa.fragments.myaccount;

import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.user.GetUserResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileFragment extends Fragment {

    private static final String TAG = "EditProfileFragment";

    /**
     * Each field is bound in initViews and maps to one user property in both getUserDataFromAPI
     * and getUpdatedUserData, so adding a field means changing all three, plus validateFields if
     * it is required.
     */
    private EditText firstNameEdit, lastNameEdit, emailEdit, secondEmailEdit, addressEdit, cityEdit, stateEdit,
            zipEdit, cellEdit, usernameEdit;
    /**
     * Null until getUser succeeds. It then holds the server's object, which getUpdatedUserData
     * changes in place and sends back, so any property without an edit field goes back with the
     * value it was received with.
     */
    private GetUserResponse user;
    private TextView userNameText;

    public static Fragment newInstance() {
        EditProfileFragment fragment = new EditProfileFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_profile, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must come first, because the load callback writes into the fields it binds.
        initViews();
        getUserDataFromAPI();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideRequestButton();
    }

    private void getUserDataFromAPI() {
        // The call is asynchronous; Retrofit on Android runs these callbacks on the main thread,
        // so the views can be set directly.
        PPAApp.app().service().getUser(UserPreferences.getUserToken()).enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if (response.isSuccessful()) {
                    user = response.body();
                    // The header joins the names with a single space, so "Ana" and "Ruiz" show as
                    // "Ana Ruiz".
                    userNameText.setText(user.getFirstName() + " " + user.getLastName());
                    firstNameEdit.setText(user.getFirstName());
                    lastNameEdit.setText(user.getLastName());
                    emailEdit.setText(user.getEmail());
                    secondEmailEdit.setText(user.getSecondaryEmail());
                    addressEdit.setText(user.getAddress());
                    cityEdit.setText(user.getCity());
                    stateEdit.setText(user.getState());
                    zipEdit.setText(user.getZip());
                    cellEdit.setText(user.getCell());
                    usernameEdit.setText(user.getUsername());
                } else APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                // Failures are logged at info level here, unlike the save path, and then passed to
                // the shared handler.
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void initViews() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.edit_profile), false);
        // The listener can be set before the fields are bound because they are read only when the
        // button is clicked.
        activity.findViewById(R.id.editusr_btn).setOnClickListener(view -> updateUserDataAPICall());
        firstNameEdit = activity.findViewById(R.id.firstname_edit);
        lastNameEdit = activity.findViewById(R.id.lastname_edit);
        emailEdit = activity.findViewById(R.id.email_edit);
        secondEmailEdit = activity.findViewById(R.id.secmail_edit);
        addressEdit = activity.findViewById(R.id.address_edit);
        cityEdit = activity.findViewById(R.id.city_edit);
        stateEdit = activity.findViewById(R.id.state_edit);
        zipEdit = activity.findViewById(R.id.zipcode_edit);
        cellEdit = activity.findViewById(R.id.cell_edit);
        usernameEdit = activity.findViewById(R.id.username_edit);
        userNameText = activity.findViewById(R.id.username_tv);
    }

    private void updateUserDataAPICall() {
        // If the load has not finished or has failed, user is null and the click does nothing,
        // with no message; because && short-circuits, validateFields does not run then either, so
        // no field errors appear.
        if (user != null && validateFields()) {
            // getUpdatedUserData writes the form into user before the request goes out, so the
            // in-memory object keeps the edits even if the save fails.
            PPAApp.app().service().setUser(UserPreferences.getUserToken(), getUpdatedUserData()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        Log.i(TAG, "onResponse: " + response);
                        Toast.makeText(PPAApp.app(), R.string.user_updated, Toast.LENGTH_LONG).show();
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
    }

    /**
     * Changes and returns the shared object, so user must be non-null; its only caller here checks
     * that first.
     */
    public GetUserResponse getUpdatedUserData() {
        user.setFirstName(firstNameEdit.getText().toString());
        user.setLastName(lastNameEdit.getText().toString());
        user.setEmail(emailEdit.getText().toString());
        user.setSecondaryEmail(secondEmailEdit.getText().toString());
        user.setAddress(addressEdit.getText().toString());
        user.setCity(cityEdit.getText().toString());
        user.setState(stateEdit.getText().toString());
        user.setZip(zipEdit.getText().toString());
        user.setCell(cellEdit.getText().toString());
        user.setUsername(usernameEdit.getText().toString());
        return user;
    }

    private boolean validateFields() {
        // All checks run, so every invalid field shows its error in one pass.
        boolean isValid = true;
        if (Utils.emptyField(firstNameEdit.getText().toString())) {
            isValid = false;
            firstNameEdit.setError(getResources().getString(R.string.blank_error));
        }
        if (Utils.emptyField(lastNameEdit.getText().toString())) {
            isValid = false;
            lastNameEdit.setError(getResources().getString(R.string.blank_error));
        }
        if (!Utils.regularMailAddress(emailEdit.getText().toString())) {
            isValid = false;
            emailEdit.setError(getResources().getString(R.string.email_error));
        }
        if (!Utils.emptyField(secondEmailEdit.getText().toString()) && !Patterns.EMAIL_ADDRESS.matcher(secondEmailEdit.getText().toString()).matches()) {
            isValid = false;
            secondEmailEdit.setError(getResources().getString(R.string.email_error));
        }
        if (Utils.emptyField(addressEdit.getText().toString())) {
            isValid = false;
            addressEdit.setError(getResources().getString(R.string.blank_error));
        }
        if (Utils.emptyField(cityEdit.getText().toString())) {
            isValid = false;
            cityEdit.setError(getResources().getString(R.string.blank_error));
        }
        if (Utils.emptyField(stateEdit.getText().toString())) {
            isValid = false;
            stateEdit.setError(getResources().getString(R.string.blank_error));
        }
        if (Utils.emptyField(zipEdit.getText().toString())) {
            isValid = false;
            zipEdit.setError(getResources().getString(R.string.blank_error));
        }
        // Length counts every character, separators included, so "555-1234" (8) fails and
        // "5551234567" (10) passes.
        if (Utils.emptyField(cellEdit.getText().toString()) || cellEdit.getText().length() < 10) {
            isValid = false;
            cellEdit.setError(getResources().getString(R.string.phone_error));
        }
        if (Utils.emptyField(usernameEdit.getText().toString())) {
            isValid = false;
            usernameEdit.setError(getResources().getString(R.string.blank_error));
        }
        return isValid;
    }

}
