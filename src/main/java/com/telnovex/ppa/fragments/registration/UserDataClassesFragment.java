/*
 * Collects the parent's name, email and cell phone for a class registration and sends them inside
 * the ParenRequestModel passed in through the fragment arguments. Once the activity exists, the
 * fields are prefilled from the APIUtils token helpers. The submit button checks that no field is
 * blank, copies the values into the model and posts it with the stored user token. A successful
 * response shows a confirmation toast and calls the host's StartClassListener.classConfirmed;
 * other outcomes go to APIUtils. The host must be a MainActivity that implements
 * StartClassListener.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.ParenRequestModel;
import com.telnovex.ppa.listeners.StartClassListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDataClassesFragment extends Fragment {

    private static final String TAG = "UserDataClassesFragment";
    /**
     * Bundle key for the serialized request model; newInstance writes it and onCreateView reads it
     * back.
     */
    static final private String PARENT_REQUEST = "parent_request";
    private MainActivity activity;
    private EditText nameEdit;
    private EditText emailEdit;
    private EditText cellEdit;
    private Button submit;

    private StartClassListener startClassListener;
    private ParenRequestModel parenRequestModel;

    /**
     * Build this screen through this method, because onCreateView reads the model from the
     * arguments without a null check.
     */
    public static Fragment newInstance(ParenRequestModel parenRequestModel) {
        Bundle args = new Bundle();
        args.putSerializable(PARENT_REQUEST, parenRequestModel);
        UserDataClassesFragment fragment = new UserDataClassesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        parenRequestModel = (ParenRequestModel) getArguments().getSerializable(PARENT_REQUEST);
        // The cast throws ClassCastException unless the host is a MainActivity, which also
        // supplies the toolbar title setter.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_contact_info), true);

        return inflater.inflate(R.layout.fragment_start_classes_user_data, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The listener is captured at attach time so the network callback can notify the host
            // later; a host that is not a StartClassListener is rejected at once with a
            // descriptive message.
            startClassListener = (StartClassListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement StartClassListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Views are looked up through the activity, so this must run after the inflated layout is
        // attached, which is why initViews is called from onActivityCreated.
        nameEdit = activity.findViewById(R.id.name_edit);
        emailEdit = activity.findViewById(R.id.email_edit);
        cellEdit = activity.findViewById(R.id.cell_edit);
        submit = activity.findViewById(R.id.submit_btn);

        nameEdit.setText(APIUtils.getUserNameFromToken());
        emailEdit.setText(APIUtils.getEmailFromToken());
        cellEdit.setText(APIUtils.getCellFromToken());

        submit.setOnClickListener(v -> {
            // The model is filled and sent only when all three fields are non-blank; otherwise the
            // errors set by validateFields stay on screen and nothing is posted.
            if (validateFields()) {
                parenRequestModel.setName(nameEdit.getText().toString());
                parenRequestModel.setEmail(emailEdit.getText().toString());
                parenRequestModel.setCell(cellEdit.getText().toString());
                sendParentRequest(parenRequestModel);
            }
        });
    }

    private void sendParentRequest(ParenRequestModel parenRequestModel) {
        PPAApp.app().service().sendParentRequest(UserPreferences.getUserToken(),
                parenRequestModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The keyboard is hidden for both successful and unsuccessful HTTP responses, but
                // not in onFailure.
                Utils.hideKeyboard(activity);
                if (response.isSuccessful()) {
                    Log.i("sendParentRequest", "response: " + new Gson().toJson(response.body()));
                    Toast.makeText(getActivity(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                    if (startClassListener != null) {
                        startClassListener.classConfirmed();
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Each field is checked in turn without stopping at the first blank one, so every empty field
     * gets its own error; for example, a blank name and a blank cell both get blank_error and the
     * result is false.
     */
    private boolean validateFields() {
        boolean valid = true;
        if (Utils.emptyField(nameEdit.getText().toString())) {
            nameEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }
        if (Utils.emptyField(emailEdit.getText().toString())) {
            emailEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }
        if (Utils.emptyField(cellEdit.getText().toString())) {
            cellEdit.setError(getResources().getString(R.string.blank_error));
            valid = false;
        }
        return valid;
    }
}
