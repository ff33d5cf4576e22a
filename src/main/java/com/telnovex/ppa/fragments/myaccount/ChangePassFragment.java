/*
 * Lets the signed-in user change their password. Once the host activity exists, it binds the three
 * password fields and the submit button through the activity and checks the input locally when the
 * button is pressed. If the input passes, it sends the old and new passwords with the stored user
 * token to the service. A confirmed success shows a toast; error replies and network failures go
 * to the APIUtils handlers. The host must be a MainActivity, because the code casts to it.
 */
package com.telnovex.ppa.fragments.myaccount;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.SuccessResponse;
import com.telnovex.ppa.data.model.user.ChangePassModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassFragment extends Fragment {

    private static final String TAG = "ChangePassFragment";

    /**
     * Bound in initViews and null until onActivityCreated has run; validateInput and
     * changePassAPICall read them only from the button click, which is wired in that same method.
     */
    private EditText oldPass, newPass, confirmPass;

    public static Fragment newInstance() {
        ChangePassFragment fragment = new ChangePassFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_change_pass, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated layout exists when initViews looks its views up
        // through the activity.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideRequestButton();
    }

    private void initViews() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.change_pass), false);
        oldPass = activity.findViewById(R.id.old_pass_edit);
        newPass = activity.findViewById(R.id.new_pass_edit);
        confirmPass = activity.findViewById(R.id.confirm_pass_edit);
        // The API is called only when validateInput returns true, so a form with blank or
        // mismatched fields never reaches the network.
        activity.findViewById(R.id.change_pass_btn).setOnClickListener(view -> {
            if (validateInput())
                changePassAPICall();
        });
    }

    private void changePassAPICall() {
        Utils.hideKeyboard(getActivity());
        // The model is built from the current field text, with the fixed string "user" as its
        // first argument; the confirm field is only compared locally and is not sent.
        final ChangePassModel changePassModel = new ChangePassModel("user", oldPass.getText().toString(), newPass.getText().toString());
        PPAApp.app().service().changePassword(UserPreferences.getUserToken(), changePassModel).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                // Success needs both a 2xx status and a true success flag in the body, so a 2xx
                // reply whose flag is false also takes the else branch; the toast uses the
                // app-wide context from PPAApp, not the fragment's.
                if (response.isSuccessful() && response.body().getSuccess())
                    Toast.makeText(PPAApp.app(), R.string.pass_changed, Toast.LENGTH_SHORT).show();
                else APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private boolean validateInput() {
        // Every check runs instead of returning early, so all problems are flagged at once: with
        // the old password filled and the other two blank, both blank fields get an error and the
        // method returns false.
        boolean isValid = true;
        if (Utils.emptyField(oldPass.getText().toString())) {
            isValid = false;
            oldPass.setError(getResources().getString(R.string.blank_error));
        }
        if (Utils.emptyField(newPass.getText().toString())) {
            isValid = false;
            newPass.setError(getResources().getString(R.string.blank_error));
        }
        if (Utils.emptyField(confirmPass.getText().toString())) {
            isValid = false;
            confirmPass.setError(getResources().getString(R.string.blank_error));
        }
        // The mismatch check runs only when all three fields are filled, so a blank confirm field
        // keeps the blank error. For example, "abc1" against "abc2" marks the confirm field and
        // returns false.
        if (isValid) {
            if (!newPass.getText().toString().equals(confirmPass.getText().toString())) {
                isValid = false;
                confirmPass.setError("Please confirm new password.");
            }
        }
        return isValid;
    }

}
