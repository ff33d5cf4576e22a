/*
 * Logs in through LoginActivity against the backend and checks where each user lands. A parent and
 * a coach reach MainActivity with their own programs. A wrong password leaves the server's message
 * on the login screen, an empty password sends no request, and the sign-up and reset links open
 * their screens. enter builds the login screen, fills both fields and taps login; AppDriver.follow
 * then starts whatever activity it launched.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.widget.EditText;

import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.users.LoginActivity;
import com.telnovex.ppa.activities.users.RegistrationActivity;
import com.telnovex.ppa.activities.users.ResetPassActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in against the backend lands each user type on its own home screen.
 */
public class LoginTest extends AppTestBase {

    /**
     * Returns the login screen itself, so a test can either follow the activity it started or
     * check that it stayed put.
     */
    private LoginActivity enter(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.pass_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void parentLandsOnHomeWithOwnPrograms() {
        Activity main = AppDriver.follow(enter("parent", "parent123"), backend);
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.waitUntil("the parent's programs", () -> AppDriver.shows(main, "U10 Boys Lightning")
                && AppDriver.shows(main, "Holiday Skills Camp"));
        assertTrue(AppDriver.shows(main, "Alex"));
        // U12 Girls Thunder is in the coach's program list but not the parent's, and the reviews
        // label appears only for the coach.
        assertFalse(AppDriver.listShows(main, R.id.programs_recyler, "U12 Girls Thunder"));
        assertFalse(AppDriver.shows(main, main.getString(R.string.reviews_str)));
    }

    @Test
    public void coachLandsOnHomeWithOwnPrograms() {
        // The coach logs in with an email address as the username.
        Activity main = AppDriver.follow(enter("coach@example.com", "coach123"), backend);
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.waitUntil("the coach's programs", () -> AppDriver.shows(main, "U10 Boys Lightning"));
        assertTrue(AppDriver.listShows(main, R.id.programs_recyler, "U12 Girls Thunder"));
        assertTrue(AppDriver.shows(main, main.getString(R.string.reviews_str)));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        LoginActivity login = enter("parent", "wrong");
        AppDriver.waitUntil("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // Waits a further second so that a late navigation would still be caught by the next two
        // checks.
        AppDriver.settle(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothing() {
        // The backend's request count before login; an equal count afterwards means the empty
        // password was stopped before any request.
        int before = backend.requestCount();
        LoginActivity login = enter("parent", "");
        AppDriver.settle(1000);
        assertNotNull(((EditText) login.findViewById(R.id.pass_edit)).getError());
        assertEquals(before, backend.requestCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void linksOpenParentAndCoachSignUpAndPasswordReset() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.parent_sign_up_btn).performClick();
        Activity parentSignUp = AppDriver.follow(login, backend);
        assertEquals(RegistrationActivity.class, parentSignUp.getClass());
        // Parent sign-up carries user=true. The coach check reads the extra with default true, so
        // it passes only if the extra is present and false.
        assertTrue(parentSignUp.getIntent().getBooleanExtra("user", false));
        login.findViewById(R.id.coach_sign_up_btn).performClick();
        Activity coachSignUp = AppDriver.follow(login, backend);
        assertFalse(coachSignUp.getIntent().getBooleanExtra("user", true));
        login.findViewById(R.id.forgot_pass_btn).performClick();
        assertEquals(ResetPassActivity.class, AppDriver.follow(login, backend).getClass());
    }
}
