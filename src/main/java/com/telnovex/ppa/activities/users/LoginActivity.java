/*
 * Signs a user in from the username and password fields, showing a progress bar while the login
 * request runs in the background. On success it stores the returned token and the logged-in flag,
 * sends the stored Firebase token through APIUtils, then moves to the main screen. Error responses
 * and network failures hide the bar and hand the problem to APIUtils. The other buttons only
 * navigate to password reset or to registration on the parent or coach tab.
 */
package com.telnovex.ppa.activities.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.user.LoginModel;
import com.telnovex.ppa.data.model.user.UserLoginResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs a parent or coach in with a username or email and a password, and links to sign-up and
 * password reset.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private static final String SHOULD_FINISH = "should_finish";
    private EditText usernameEditText;
    private EditText passwordEditText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameEditText = findViewById(R.id.username_edit);
        passwordEditText = findViewById(R.id.pass_edit);
        progressBar = findViewById(R.id.progressBar);
        findViewById(R.id.login_btn).setOnClickListener(view -> login());
        findViewById(R.id.forgot_pass_btn).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToResetPassword(this));
        // RegistrationActivity opens on its parent tab when the flag is true.
        findViewById(R.id.parent_sign_up_btn).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToRegistration(this, true));
        findViewById(R.id.coach_sign_up_btn).setOnClickListener(view ->
                PPAApp.app().getNavigator().navigateToRegistration(this, false));
    }

    /**
     * An empty field shows an error and sends nothing.
     */
    private void login() {
        // Only the username is trimmed, so a username of spaces counts as empty, while a password
        // is sent exactly as typed, including its spaces.
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        // The username is checked first, so when both fields are empty only the username field
        // shows the error and the password field is left unmarked.
        if (Utils.emptyField(username)) {
            usernameEditText.setError(getString(R.string.blank_error));
            return;
        }
        if (Utils.emptyField(password)) {
            passwordEditText.setError(getString(R.string.blank_error));
            return;
        }
        // The keyboard is hidden and the bar shown only after both checks pass, so a rejected form
        // leaves the screen as it was.
        Utils.hideKeyboard(this);
        progressBar.setVisibility(View.VISIBLE);
        PPAApp.app().service().loginUser(new LoginModel(username, password)).enqueue(new Callback<UserLoginResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A 2xx reply with no body is treated like an error and goes to the else branch.
                if (response.isSuccessful() && response.body() != null) {
                    // The token and the logged-in flag are saved before navigating, so they are
                    // already stored when the next screen opens.
                    UserPreferences.saveUserToken(response.body().getToken());
                    UserPreferences.userLoggedIn(true);
                    APIUtils.saveFirebaseToken(UserPreferences.getFirebaseToken());
                    PPAApp.app().getNavigator().navigateToMainAfterLogin(LoginActivity.this);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                // Failures here mean no HTTP reply arrived, such as a timeout or an unreadable
                // body; the stack trace is logged before the bar is hidden.
                Log.e(TAG, "onFailure: ", t);
                progressBar.setVisibility(View.GONE);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * The flag says whether the screen that opened the login finishes; it travels as an extra.
     */
    public static Intent createIntent(Context context, boolean shouldFinishCurrentActivity) {
        return new Intent(context, LoginActivity.class).putExtra(SHOULD_FINISH, shouldFinishCurrentActivity);
    }
}
