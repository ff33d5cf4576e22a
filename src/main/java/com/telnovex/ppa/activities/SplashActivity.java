/*
 * Shows the splash screen, asks the server for the current app version on every resume, and then
 * either shows a blocking update dialog or, after a one-second delay, routes the user onward.
 * onCreate prefetches unread team messages only for a logged-in user with a token. onResume starts
 * the version request, and its asynchronous callback chooses between the update dialog and
 * appVersionOK. appVersionOK reads notification extras from the launch intent and picks one of the
 * navigator's overloads.
 */
package com.telnovex.ppa.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
	private static final String TAG = "SplashActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Logs only whether a token exists, never the token itself.
		Log.i(TAG, "User token is set:" + (UserPreferences.getUserToken() != null));
		if (UserPreferences.getUserLoggedIn() && UserPreferences.getUserToken() != null) {
			APIUtils.getUnreadTeamMessages();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Running the check in onResume rather than onCreate repeats it each time the screen
		// returns to the foreground, for example after the user comes back from the store.
		getCurrentAppVersion();
	}

	private void getCurrentAppVersion() {
		PPAApp.app().service().getCurrentAppVersion(UserPreferences.getUserToken()).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (response.isSuccessful()) {
					Log.i("getCurrentAppVersion", "response: " + new Gson().toJson(response.body()));
					try {
						// The Gson body is turned into an org.json object, so getString throws
						// JSONException if "android" or "ios" is absent; that path neither shows
						// the dialog nor navigates.
						JSONObject object = new JSONObject(new Gson().toJson(response.body()));
						String androidAppVersion = object.getString("android");
						String iosAppVersion = object.getString("ios");
						Log.i("Android version", "response: " + androidAppVersion);
						Log.i("iOS version", "response: " + iosAppVersion);

						// the server reports a newer Android version than this build supports
						if (Integer.parseInt(androidAppVersion) > 8) {
							AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
							builder.setTitle(getString(R.string.dialog_title_update_app))
									.setMessage(getString(R.string.dialog_message))
									.setPositiveButton(getString(R.string.dialog_update), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												// The market URI needs a store app to handle it;
												// without one, ActivityNotFoundException triggers
												// the web-page fallback.
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.telnovex.ppa")));
											} catch (ActivityNotFoundException ignore) {
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.telnovex.ppa")));
											}
										}
									})
									.setCancelable(false);
							AlertDialog alert = builder.create();
							alert.show();
						} else {
							appVersionOK();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A non-success HTTP status does not block the user: navigation is scheduled
					// first, then the error body is passed to APIUtils.
					appVersionOK();
					APIUtils.getErrorMessage(response.errorBody());
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				APIUtils.onFailureHandling(t);
				// Network failures also let the user continue after the usual delay.
				appVersionOK();
			}
		});
	}

	private void appVersionOK() {
		int WAIT_TIME_MS = 1000;
		// The no-argument Handler uses the calling thread's looper, which is the main thread here
		// because Retrofit delivers callbacks there on Android.
		new Handler().postDelayed(() -> {
			// opens the main screen (or the notification target) when logged in, otherwise the login screen
			if (UserPreferences.getUserLoggedIn() && UserPreferences.getUserToken() != null) {
				String type = null;
				String programId = null;
				String programName = null;

				// getStringExtra returns null for a missing key, so a missing or unrecognised type
				// leaves programId and programName null.
				if (getIntent().getExtras() != null && getIntent().getStringExtra("type") != null) {
					type = getIntent().getStringExtra("type");
					switch (type) {
						case "TEAM_MESSAGE":
							type = getIntent().getStringExtra("type");
							programId = getIntent().getStringExtra("teamId");
							programName = getIntent().getStringExtra("teamName");
							break;
						case "ADMIN_MESSAGE":
							type = getIntent().getStringExtra("type");
							programId = getIntent().getStringExtra("programId");
							break;
						case "EVENT_MESSAGE":
							type = getIntent().getStringExtra("type");
							programId = getIntent().getStringExtra("eventId");
							programName = getIntent().getStringExtra("eventName");
							break;
						case "CAMP_MESSAGE":
							type = getIntent().getStringExtra("type");
							programId = getIntent().getStringExtra("campId");
							programName = getIntent().getStringExtra("campName");
							break;
						case "CLINIC_MESSAGE":
							type = getIntent().getStringExtra("type");
							programId = getIntent().getStringExtra("clinicId");
							programName = getIntent().getStringExtra("clinicName");
							break;
					}
				}

				Log.d(TAG, "Type: " + type);
				Log.d(TAG, "Param1: " + programId);
				Log.d(TAG, "Param2: " + programName);
				// Example: TEAM_MESSAGE with both teamId and teamName opens the team target; if
				// teamName is missing, the plain main screen opens instead.
				if (getIntent().getExtras() != null && type != null) {
					// ADMIN_MESSAGE never sets programName, so with a programId it goes to the plain
					// main screen; only with no programId does it open the notification tab.
					if (type.equals("ADMIN_MESSAGE") && programId == null && programName == null) {
						PPAApp.app().getNavigator().navigateToMainAfterLogin(SplashActivity.this, "notification");
					} else if (programId != null && programName != null) {
						PPAApp.app().getNavigator().navigateToMainAfterLogin(SplashActivity.this, type, programId, programName);
					} else {
						PPAApp.app().getNavigator().navigateToMainAfterLogin(SplashActivity.this);
					}
				} else {
					PPAApp.app().getNavigator().navigateToMainAfterLogin(SplashActivity.this);
				}
			} else {
				PPAApp.app().getNavigator().navigateToLogin(SplashActivity.this, true);
			}
		}, WAIT_TIME_MS);
	}
}
