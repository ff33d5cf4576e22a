/*
 * Requests a password reset for a parent or coach account. The two tabs set userType, which is
 * sent with the email in a ResetPassModel when the button is tapped. The email is checked locally
 * first. A successful response shows a confirmation toast and closes the screen, and any other
 * result goes to APIUtils.
 */
package com.telnovex.ppa.activities.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.user.ResetPassModel;
import com.telnovex.ppa.data.model.user.UserLoginResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassActivity extends AppCompatActivity {
    private static final String TAG = "ResetPassActivity";
    private View parentsLine;
    /**
     * Either "user" or "coach"; initViews selects the parent tab, so it is set before the first
     * request.
     */
    private String userType;
    private EditText emilEditText;
    private View coachesLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass);
        initViews();
    }

    private void initViews() {
        emilEditText = findViewById(R.id.reset_pass_edit);
        parentsLine = findViewById(R.id.parent_line);
        coachesLine = findViewById(R.id.coaches_line);
        // Parent is the default tab when the screen opens.
        setLinesVisibility(true,false);
        findViewById(R.id.already_registered).setOnClickListener(view -> finish());
        findViewById(R.id.reset_pass_btn).setOnClickListener(view -> {
            // The raw text is passed on; resetPassAPICall does the validation.
            resetPassAPICall(emilEditText.getText().toString());
        });
        findViewById(R.id.parents_view).setOnClickListener(view -> setLinesVisibility(true,false));
        findViewById(R.id.coaches_view).setOnClickListener(view -> setLinesVisibility(false,true));
        findViewById(R.id.terms_tv).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToWeb(ResetPassActivity.this,
                        "https://app.example/images/terms_and_conditions.pdf")
        );
        findViewById(R.id.privacy_tv).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToWeb(ResetPassActivity.this,
                        "https://app.example/images/privacy_policy.pdf")
        );
    }

    private void resetPassAPICall(String email) {
        // The keyboard is hidden on every tap, whether or not the email passes.
        Utils.hideKeyboard(this);
        // A malformed address only sets a field error and sends nothing.
        if (Utils.regularMailAddress(email)) {
            ResetPassModel resetPassModel = new ResetPassModel(email, userType);
            PPAApp.app().service().resetPassword(resetPassModel)
                    .enqueue(new Callback<UserLoginResponse>() {
                        @Override
                        public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
                            // Any successful HTTP response counts as done; the success value in
                            // the body is only logged.
                            if (response.isSuccessful()) {
                                Log.i(TAG, "onResponse: " + response.body().getSuccess());
                                Toast.makeText(ResetPassActivity.this, "Your new password is sent to your email!", Toast.LENGTH_SHORT).show();
                                // Closing returns the user to the screen that opened this one.
                                finish();
                            } else {
                                // On an error response the screen stays open, so the email can be
                                // corrected and sent again.
                                APIUtils.getErrorMessage(response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                            Log.e(TAG, "onFailure: ", t);
                            APIUtils.onFailureHandling(t);
                        }
                    });
        } else {
            emilEditText.setError(getResources().getString(R.string.email_error));
        }
    }

    /**
     * Moves the underline and sets userType; with both arguments false, nothing changes.
     */
    private void setLinesVisibility(boolean isParent, boolean isCoach) {
        if (isParent) {
            parentsLine.setVisibility(View.VISIBLE);
            coachesLine.setVisibility(View.INVISIBLE);
            userType = "user";
        } else if(isCoach) {
            parentsLine.setVisibility(View.INVISIBLE);
            coachesLine.setVisibility(View.VISIBLE);
            userType = "coach";
        }
    }

    /**
     * No extras are needed, since the tab always starts on parents.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context,ResetPassActivity.class);
    }
}
