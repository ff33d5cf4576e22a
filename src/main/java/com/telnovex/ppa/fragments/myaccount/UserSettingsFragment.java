/*
 * A settings screen with email and push notification switches and a button that copies the user's
 * schedule into the device calendar. initViews loads the current switch states through getUser,
 * and each switch click sends its new value through setNotifications. The sync button needs both
 * calendar read and write permission. When either is missing it requests both, and
 * onRequestPermissionsResult restarts the sync if the grant succeeds. getAndSyncScheduleData
 * fetches the coach or player schedule, chosen by the user type in the token. syncCalendar then
 * replaces the earlier "PPA: " events in the matched calendar with one event per schedule entry.
 */
package com.telnovex.ppa.fragments.myaccount;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.data.model.user.GetUserResponse;
import com.telnovex.ppa.data.model.user.SetNotificationModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSettingsFragment extends Fragment {

    private TextView syncButton;
    private static final String TAG = "UserSettingsFragment";
    /**
     * Links requestPermissions to the matching case in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_WRITE_CALENDAR = 457;
    private Switch emailSwitch;
    private Switch pushSwitch;
    /**
     * Set only in the schedule callback, just before syncCalendar reads it.
     */
    private List<ScheduleResponse> scheduleResponses;
    private ProgressBar syncProgressBar;

    public static Fragment newInstance() {
        return new UserSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).hideRequestButton();
    }

    private void initViews() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarText(getResources().getString(R.string.settings), false);
        emailSwitch = mainActivity.findViewById(R.id.email_nots_switch);
        pushSwitch = mainActivity.findViewById(R.id.push_nots_switch);
        // A click listener rather than a change listener, so the setChecked calls in
        // getUserDataFromAPI do not send requests back to the server.
        emailSwitch.setOnClickListener(v -> {
            // The second argument true selects "email", and false selects "push".
            setNotifications(emailSwitch.isChecked(), true);
        });
        pushSwitch.setOnClickListener(v -> {
            setNotifications(pushSwitch.isChecked(), false);
        });
        syncButton = mainActivity.findViewById(R.id.sync_button);
        syncButton.setOnClickListener(v -> {
            // Sync only runs straight away when both calendar permissions are already granted.
            if(ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                getAndSyncScheduleData();
            } else{
                // Uses the fragment's requestPermissions, so the result comes back to this
                // fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},PERMISSIONS_REQUEST_READ_WRITE_CALENDAR);
            }
        });
        syncProgressBar = mainActivity.findViewById(R.id.sync_progress_bar);
        getUserDataFromAPI();
    }

    /**
     * Picks the first Google calendar whose display name, account name and owner match, ignoring
     * case. It deletes that calendar's events whose title starts with "PPA: " and inserts one event
     * per schedule entry. It runs on the main thread from the Retrofit callback.
     */
    private void syncCalendar() {
        // Stays 0 unless a calendar matches, and the toast at the end depends on that.
        long calID = 0;

        // Run query
        Cursor cur = null;
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        // Columns come back in EVENT_PROJECTION order, which the PROJECTION_*_INDEX constants
        // mirror.
        cur = cr.query(uri, EVENT_PROJECTION, null, null, null);
        // Use the first Google calendar whose display name, account name and owner match
        while (cur.moveToNext()) {
            long calId = 0;
            String displayName = null;
            String accountName = null;
            String ownerName = null;
            String account_type = null;

            // Get the field values
            calId = cur.getLong(PROJECTION_ID_INDEX);
            displayName = cur.getString(PROJECTION_DISPLAY_NAME_INDEX);
            accountName = cur.getString(PROJECTION_ACCOUNT_NAME_INDEX);
            ownerName = cur.getString(PROJECTION_OWNER_ACCOUNT_INDEX);
            account_type = cur.getString(PROJECTION_ACCOUNT_TYPE_INDEX);

            // Example: a calendar whose display name, account name and owner are all the same
            // account string, with account type "com.google", matches. A calendar whose display
            // name differs from its account name is skipped.
            if(displayName.equalsIgnoreCase(accountName) &&
                    accountName.equalsIgnoreCase(ownerName) && account_type.equalsIgnoreCase("com.google")) {
                calID = calId;
                Uri.Builder uriBuilder = CalendarContract.Events.CONTENT_URI.buildUpon();
                // The delete query is limited to this calendar, where the "PPA: " events are
                // written. Titles built below must keep the "PPA: " prefix, or the next sync will
                // not replace them.
                String search = "PPA: %";
                ContentResolver contentResolver = getActivity().getContentResolver();
                // The ? placeholders bind the calendar id and the pattern, and % in LIKE matches
                // any text after "PPA: ".
                Cursor eventCursor = contentResolver.query(uriBuilder.build(), new String[]{"_id"},
                        CalendarContract.Events.CALENDAR_ID + " = ? AND title LIKE ?",
                        new String[]{String.valueOf(calID), search}, null);
                // Delete every previously synced PPA event
                while (eventCursor.moveToNext()) {
                    // _id is read as a string and parsed back to a long for the delete URI.
                    String _id = eventCursor.getString(0);
                    contentResolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,
                            Long.parseLong(_id)), null, null);
                }
                eventCursor.close();

                for (ScheduleResponse response : scheduleResponses) {
                    // Set event start time, end time, title, and other values
                    Calendar beginTime = Calendar.getInstance();
                    beginTime.setTimeInMillis(response.getStart());
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(response.getEnd());
                    long startMillis = beginTime.getTimeInMillis();
                    long endMillis = endTime.getTimeInMillis();
                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Events.DTSTART, startMillis);
                    values.put(CalendarContract.Events.DTEND, endMillis);
                    values.put(CalendarContract.Events.TITLE, "PPA: " + response.getProgramName());
                    values.put(CalendarContract.Events.DESCRIPTION, "Description: "+response.getDescription() + ", Player: " + response.getPlayer());
                    values.put(CalendarContract.Events.EVENT_LOCATION, response.getLocation());
                    values.put(CalendarContract.Events.CALENDAR_ID, calID);
                    // Every event gets this fixed time zone, whatever the device's own zone is.
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, "America/New_York");
                    cr.insert(CalendarContract.Events.CONTENT_URI, values);
                }
                // Stops after the first matching calendar, so only one calendar is ever cleared
                // and filled.
                break;
            }
        }
        cur.close();
        // Shown only when a calendar matched and the events were written.
        if (calID != 0) {
            Toast.makeText(getContext(),"Synced succesfully", Toast.LENGTH_SHORT).show();
        }
    }

    private void getAndSyncScheduleData() {
        // The progress bar replaces the button until one of the callbacks restores it.
        syncProgressBar.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.GONE);
        Call<List<ScheduleResponse>> call;
        // A user type of "coach" fetches the coach schedule. Any other type fetches the regular
        // schedule.
        if(!APIUtils.getUserTypeFromToken().equals("coach")){
            call = PPAApp.app().service().getSchedule(UserPreferences.getUserToken());
        } else {
            call = PPAApp.app().service().getCoachSchedule(UserPreferences.getUserToken());
        }
        call.enqueue(new Callback<List<ScheduleResponse>>() {
            @Override
            public void onResponse(Call<List<ScheduleResponse>> call, Response<List<ScheduleResponse>> response) {
                // When the fragment is no longer visible, the reply is dropped, the calendar is
                // not touched and the button is not restored.
                if(isVisible()) {
                    syncProgressBar.setVisibility(View.GONE);
                    syncButton.setVisibility(View.VISIBLE);
                    // Reset on every reply. An empty body skips syncCalendar, so no old events are
                    // deleted and no toast appears.
                    scheduleResponses = new ArrayList<>();
                    if (response.isSuccessful()) {
                        if (response.body().size() > 0) {
                            scheduleResponses = response.body();
                            syncCalendar();
                        }
                    } else {
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ScheduleResponse>> call, Throwable t) {
                // The button comes back only while visible, but the error is logged and handled
                // either way.
                if(isVisible()) {
                    syncProgressBar.setVisibility(View.GONE);
                    syncButton.setVisibility(View.VISIBLE);
                }
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Sends one switch's new value, typed "email" or "push". The switch keeps its new position
     * whatever the reply is.
     */
    private void setNotifications(boolean setValue, boolean isEmail) {
        SetNotificationModel setNotificationModel = new SetNotificationModel((isEmail) ? "email" : "push", setValue);
        PPAApp.app().service().setNotifications(UserPreferences.getUserToken(), setNotificationModel).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()){
                    Log.i(TAG, "onResponse: " + response);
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

    private void getUserDataFromAPI() {
        Call<GetUserResponse> getUserResponseCall = PPAApp.app().service().getUser(UserPreferences.getUserToken());
        getUserResponseCall.enqueue(new Callback<GetUserResponse>() {
            @Override
            public void onResponse(Call<GetUserResponse> call, Response<GetUserResponse> response) {
                if(response.isSuccessful()) {
                    GetUserResponse userResponse = response.body();
                    // A value of 1 turns the switch on, and any other value turns it off.
                    emailSwitch.setChecked(userResponse.getEmailNotifications() == 1);
                    pushSwitch.setChecked(userResponse.getPushNotifications() == 1);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<GetUserResponse> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the calendar request code is handled. Other codes fall through with no action.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_WRITE_CALENDAR:
                // grantResults follow the order of the requested array, so index 0 is
                // READ_CALENDAR.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAndSyncScheduleData();
                }
                break;
        }
    }

    // Projection array for the calendars query.
    public static final String[] EVENT_PROJECTION = new String[] {
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.OWNER_ACCOUNT,                 // 3
            CalendarContract.Calendars.ACCOUNT_TYPE,                  // 4
    };

    // The indices for the projection array above.
    private static final int PROJECTION_ID_INDEX = 0;
    /**
     * Note the order: account name is column 1 and display name is column 2, matching
     * EVENT_PROJECTION.
     */
    private static final int PROJECTION_ACCOUNT_NAME_INDEX = 1;
    private static final int PROJECTION_DISPLAY_NAME_INDEX = 2;
    private static final int PROJECTION_OWNER_ACCOUNT_INDEX = 3;
    private static final int PROJECTION_ACCOUNT_TYPE_INDEX = 4;
}
