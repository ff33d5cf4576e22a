/*
 * Shows the coach congratulations screen and, as soon as it opens, sends the coach registration
 * data stored as JSON in UserPreferences to the server. A successful response stores the returned
 * token and sets the logged-in flag. The dashboard button reads that flag to choose between
 * opening the main screen and sending the request again. The registrationInFlight field keeps at
 * most one request pending at a time.
 */
package com.telnovex.ppa.activities.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.user.RegistrationModel;
import com.telnovex.ppa.data.model.user.UserLoginResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachCongratsActivity extends AppCompatActivity {
    private static final String TAG = "CoachCongratsActivity";
    /**
     * Set when a request is enqueued and cleared in both callbacks, so a retry tap while a call is
     * pending does nothing.
     */
    private boolean registrationInFlight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_congrats);
        // The first attempt starts here without a tap; Gson rebuilds the RegistrationModel from
        // the stored JSON string.
        registerUser(new Gson().fromJson(UserPreferences.getCoachData(), RegistrationModel.class));
        findViewById(R.id.goto_dashboard).setOnClickListener(view -> {
            // The dashboard opens only after a registration response has stored a token and set
            // the logged-in flag. Until then, a tap submits the saved coach data again unless a
            // request is still pending.
            if(UserPreferences.getUserLoggedIn()){
                PPAApp.app().getNavigator().navigateToMainAfterLogin(CoachCongratsActivity.this);
            } else {
                registerUser(new Gson().fromJson(UserPreferences.getCoachData(), RegistrationModel.class));
            }
        });
    }

    public static Intent createIntent(Context context){
        return new Intent(context,CoachCongratsActivity.class);
    }

    private void registerUser(RegistrationModel registrationModel) {
        // This early return is what stops repeated taps from queuing duplicate registrations.
        if (registrationInFlight) {
            return;
        }
        registrationInFlight = true;
        PPAApp.app().service().registerUser(registrationModel)
                .enqueue(new Callback<UserLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserLoginResponse> call, @NonNull Response<UserLoginResponse> response) {
                        // Cleared before the result is read, so that after an error response the
                        // next tap can resend; on error the token is not saved and the logged-in
                        // flag stays unset.
                        registrationInFlight = false;
                        if (response.isSuccessful()) {
                            UserPreferences.saveUserToken(response.body().getToken());
                            UserPreferences.userLoggedIn(true);
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                        // A network failure also re-enables retry, and the user stays on this
                        // screen.
                        registrationInFlight = false;
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
