package com.telnovex.ppa;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.google.firebase.messaging.RemoteMessage;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.users.LoginActivity;
import com.telnovex.ppa.device.DeviceCalendarProvider;
import com.telnovex.ppa.fragments.notifications.NotificationsFragment;
import com.telnovex.ppa.service.MyFirebaseMessagingService;
import com.telnovex.ppa.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Account tab's jobs (log out, profile, password, settings with calendar sync) and push.
 */
public class AccountJobsTest extends AppTestBase {

    /** The signed-in user's main screen, on the Account tab. */
    private static Activity accountTab(String login) {
        signIn(login);
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        AppDriver.settle(200);
        return main;
    }

    /** Taps an Account option and lets its screen open. */
    private static void open(Activity main, int option) {
        main.findViewById(option).performClick();
        AppDriver.settle(200);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        AppDriver.waitUntil("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in on the login screen; returns what it leads to (itself when refused). */
    private static Activity logIn(String username, String password) {
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_edit, username);
        type(login, R.id.pass_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        AppDriver.waitUntil("the login's answer", () -> shadowOf(login).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return shadowOf(login).peekNextStartedActivity() != null ? AppDriver.follow(login, backend) : login;
    }

    @Test
    public void logoutClearsTheSessionAndTheAppStartsOnTheLoginScreen() {
        Activity main = accountTab("parent");
        main.findViewById(R.id.logout).performClick();
        assertEquals(LoginActivity.class, AppDriver.follow(main, backend).getClass());
        assertTrue(main.isFinishing());
        AppDriver.waitUntil("the registration token cleared on the backend",
                () -> "".equals(backend.userField("parent", "registrationToken")));
        assertNull(UserPreferences.getUserToken());
        assertNull(UserPreferences.getFirebaseToken());
        assertFalse(UserPreferences.getUserLoggedIn());

        Application app = RuntimeEnvironment.getApplication();
        Activity splash = AppDriver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), backend);
        assertEquals(LoginActivity.class, AppDriver.follow(splash, backend).getClass());
    }

    @Test
    public void editedProfileIsSavedAndShownOnReopening() {
        Activity main = accountTab("parent");
        open(main, R.id.edit_profile);
        AppDriver.waitUntil("the profile", () -> "Springfield".equals(field(main, R.id.city_edit)));
        assertEquals("parent@example.com", field(main, R.id.email_edit));
        type(main, R.id.city_edit, "Shelbyville");
        type(main, R.id.cell_edit, "555-999-0000");
        main.findViewById(R.id.editusr_btn).performClick();
        waitForToast(main.getString(R.string.user_updated));

        main.onBackPressed();
        AppDriver.settle(200);
        open(main, R.id.edit_profile);
        AppDriver.waitUntil("the saved profile", () -> "Shelbyville".equals(field(main, R.id.city_edit)));
        assertEquals("555-999-0000", field(main, R.id.cell_edit));
    }

    @Test
    public void changedPasswordIsTheOnlyOneThatLogsIn() {
        Activity main = accountTab("coach");
        open(main, R.id.change_pass);
        type(main, R.id.old_pass_edit, "coach123");
        type(main, R.id.new_pass_edit, "new-coach-pass");
        type(main, R.id.confirm_pass_edit, "new-coach-pass");
        main.findViewById(R.id.change_pass_btn).performClick();
        waitForToast(main.getString(R.string.pass_changed));

        assertTrue(logIn("coach", "coach123") instanceof LoginActivity);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertTrue(logIn("coach", "new-coach-pass") instanceof MainActivity);
    }

    @Test
    public void profileAndPasswordErrorsShowTheServersMessage() {
        Activity main = accountTab("parent");
        open(main, R.id.edit_profile);
        AppDriver.waitUntil("the profile", () -> !field(main, R.id.email_edit).isEmpty());
        type(main, R.id.email_edit, "coach@example.com");
        main.findViewById(R.id.editusr_btn).performClick();
        waitForToast("Email already in use.");

        main.onBackPressed();
        AppDriver.settle(200);
        open(main, R.id.change_pass);
        type(main, R.id.old_pass_edit, "not-my-password");
        type(main, R.id.new_pass_edit, "next-pass");
        type(main, R.id.confirm_pass_edit, "other-pass");
        int before = backend.requestCount();
        main.findViewById(R.id.change_pass_btn).performClick();
        AppDriver.settle(300);
        assertEquals("Please confirm new password.", ((EditText) main.findViewById(R.id.confirm_pass_edit)).getError().toString());
        assertEquals(before, backend.requestCount());
        type(main, R.id.confirm_pass_edit, "next-pass");
        main.findViewById(R.id.change_pass_btn).performClick();
        waitForToast("The old password is not correct");
    }

    @Test
    public void settingsSwitchNotificationsAndSyncTheScheduleIntoTheCalendar() throws IOException {
        Robolectric.setupContentProvider(DeviceCalendarProvider.class, CalendarContract.AUTHORITY);
        Activity main = accountTab("parent");
        open(main, R.id.settings);
        Switch email = main.findViewById(R.id.email_nots_switch);
        AppDriver.waitUntil("the settings", email::isChecked);
        email.performClick();
        ((Switch) main.findViewById(R.id.push_nots_switch)).performClick();
        AppDriver.waitUntil("email and push notifications off on the backend",
                () -> "0".equals(backend.userField("parent", "emailNotifications"))
                        && "0".equals(backend.userField("parent", "pushNotifications")));

        main.findViewById(R.id.sync_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(request.requestedPermissions[1].equals(Manifest.permission.WRITE_CALENDAR));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitForToast("Synced succesfully");
        int schedule = scheduleSize(UserPreferences.getUserToken());
        assertEquals(schedule, syncedEvents());
        ShadowToast.reset();
        main.findViewById(R.id.sync_button).performClick();
        waitForToast("Synced succesfully");
        assertEquals(schedule, syncedEvents());

        // The user's own events: one merely mentioning "PPA:", one "PPA: " event in another calendar.
        ContentResolver calendar = RuntimeEnvironment.getApplication().getContentResolver();
        String[][] own = {{"1", "Call PPA: fees"}, {"2", "PPA: Town swim meet"}};
        for (String[] event : own) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, Long.parseLong(event[0]));
            values.put(CalendarContract.Events.TITLE, event[1]);
            calendar.insert(CalendarContract.Events.CONTENT_URI, values);
        }
        ShadowToast.reset();
        main.findViewById(R.id.sync_button).performClick();
        waitForToast("Synced succesfully");
        for (String[] event : own) {
            try (Cursor kept = calendar.query(CalendarContract.Events.CONTENT_URI, null,
                    CalendarContract.Events.CALENDAR_ID + " = ? AND " + CalendarContract.Events.TITLE + " = ?", event, null)) {
                assertEquals(event[1] + " kept in calendar " + event[0], 1, kept.getCount());
            }
        }
    }

    /** How many entries GET schedule holds for the token's user. */
    private static int scheduleSize(String token) throws IOException {
        HttpURLConnection get = (HttpURLConnection) new URL(backend.baseUrl() + "schedule").openConnection();
        get.setRequestProperty("x-access-token", token);
        try (InputStreamReader body = new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(body).getAsJsonArray().size();
        }
    }

    /** The calendar's "PPA:" events, each checked to be in the owner's calendar; Dentist stays. */
    private static int syncedEvents() {
        try (Cursor events = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[] {CalendarContract.Events.TITLE, CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.DESCRIPTION},
                null, null, null)) {
            int synced = 0;
            boolean dentist = false;
            while (events.moveToNext()) {
                if (events.getString(0).startsWith("PPA: ")) {
                    synced++;
                    assertEquals(1, events.getLong(1));
                    if (events.getString(0).equals("PPA: Holiday Skills Camp")) {
                        assertTrue(events.getString(2).endsWith("Player: Jamie Parent"));
                    }
                }
                dentist |= events.getString(0).equals("Dentist");
            }
            assertTrue(dentist);
            return synced;
        }
    }

    @Test
    public void pushTokenIsSentAndAChatMessageOpensItsChat() {
        signIn("parent");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onNewToken("device-token-2");
        assertEquals("device-token-2", UserPreferences.getFirebaseToken());
        AppDriver.waitUntil("the token on the backend",
                () -> "device-token-2".equals(backend.userField("parent", "registrationToken")));

        service.onMessageReceived(new RemoteMessage.Builder("ppa@fcm.googleapis.com")
                .addData("type", "TEAM_MESSAGE").addData("teamId", "11").addData("teamName", "U10 Boys Lightning").build());
        service.onMessageReceived(new RemoteMessage.Builder("ppa@fcm.googleapis.com")
                .addData("type", "PPA_NOTIFICATION").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(2, posted.size());
        assertTrue((shadowOf(posted.get(0).contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);
        Intent chatTap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        Intent feedTap = shadowOf(posted.get(1).contentIntent).getSavedIntent();
        if (chatTap.getStringExtra("team_id") == null) {
            Intent other = chatTap;
            chatTap = feedTap;
            feedTap = other;
        }

        Activity chat = AppDriver.start(chatTap, backend);
        Fragment shown = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(shown instanceof NotificationsFragment);
        assertEquals(11, shown.getArguments().getInt("team_id"));
        assertEquals("Team", shown.getArguments().getString("program_type"));

        Activity feed = AppDriver.start(feedTap, backend);
        assertEquals(2, ((TabLayout) feed.findViewById(R.id.main_tabs)).getSelectedTabPosition());
        AppDriver.waitUntil("the notifications", () -> AppDriver.shows(feed, "Tuesday's practice moves to Field 3."));
    }
}
