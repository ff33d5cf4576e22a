/*
 * Starts SplashActivity and follows the activity it launches, checking that a signed-out user
 * reaches login, a signed-in one the main screen, and that a newer version reported by the backend
 * stops the launch at an update dialog.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;

import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.SplashActivity;
import com.telnovex.ppa.activities.users.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher checks the app version with the backend, then opens the login or the main screen.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void loggedOutUserLandsOnLogin() {
        // setup runs the lifecycle through resume, which starts the version check; follow then
        // waits for the next activity started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppDriver.follow(splash, backend);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserLandsOnMainScreen() {
        signIn("parent");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = AppDriver.follow(splash, backend);
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void newerServerVersionAsksForUpdate() {
        // Raises the version the backend reports; finally restores the default so later tests
        // launch normally.
        backend.setAndroidVersion("9");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AppDriver.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(AppDriver.shows(dialog.getWindow().getDecorView(), splash.getString(R.string.dialog_title_update_app)));
            // Even after two seconds no activity has started, so the update dialog halts the
            // launch.
            AppDriver.settle(2000);
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            backend.setAndroidVersion("8");
        }
    }
}
