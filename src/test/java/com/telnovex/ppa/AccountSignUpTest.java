package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.account.CreatePlayerActivity;
import com.telnovex.ppa.activities.users.CoachCongratsActivity;
import com.telnovex.ppa.activities.users.CoachRegistrationActivity;
import com.telnovex.ppa.activities.users.LoginActivity;
import com.telnovex.ppa.activities.users.ParentCongratsActivity;
import com.telnovex.ppa.activities.users.ResetPassActivity;
import com.telnovex.ppa.utils.UserPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing up as a parent or a coach from the login screen, and resetting a password.
 */
public class AccountSignUpTest extends AppTestBase {

    private static LoginActivity loginScreen() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to clicks.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in on the login screen; returns it (a failure stays on it). */
    private static LoginActivity logIn(String username, String password) {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.username_edit)).setText(username);
        ((EditText) login.findViewById(R.id.pass_edit)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The screen is returned so that the caller can follow whatever activity a successful
        // login starts, or watch for the refusal toast.
        return login;
    }

    /** Opens the sign-up form from the login screen's link and fills it in, field after field. */
    private static Activity signUpForm(int link, String username, String email) {
        LoginActivity login = loginScreen();
        login.findViewById(link).performClick();
        // follow waits until the login screen has asked to start the form, then builds that
        // activity itself with the backend held, so the form's first frame draws before any
        // answer.
        Activity form = AppDriver.follow(login, backend);
        type(form, R.id.firstname_edit, "Robin");
        type(form, R.id.lastname_edit, "Rivers");
        type(form, R.id.email_edit, email);
        type(form, R.id.address_edit, "8 Oak Lane");
        type(form, R.id.city_edit, "Springfield");
        type(form, R.id.zipcode_edit, "07081");
        type(form, R.id.cell_edit, "555-777-1234");
        type(form, R.id.username_edit, username);
        type(form, R.id.pass_edit, "robin-pass");
        // Typing the password moved the focus off the username, and typing the address moved it
        // off the email, so both checks are in flight here. Either check counts as answered once
        // it sets its flag field or puts an error on its input.
        AppDriver.waitUntil("the email and username checks' answers", () -> checked(form, R.id.email_edit, "validEmail")
                && checked(form, R.id.username_edit, "validUsername"));
        MaterialSpinner states = form.findViewById(R.id.state_spn);
        states.setSelectedIndex(states.getItems().indexOf("New Jersey"));
        return form;
    }

    /** Whether the check of the field has answered: the flag it sets, or the error it shows. */
    private static boolean checked(Activity form, int id, String flag) {
        // loaded reads the form's private flag by reflection and is true when it is non-null, not
        // false and not empty.
        return AppDriver.loaded(form, flag) || ((EditText) form.findViewById(id)).getError() != null;
    }

    /** Moves the focus to the field (the one left is checked on losing it) and types in it. */
    private static void type(Activity form, int id, String text) {
        EditText field = form.findViewById(id);
        // Requesting focus takes it from the previous field, which is what triggers that field's
        // check; the first field typed has nothing before it to check.
        field.requestFocus();
        field.setText(text);
        // Runs the main looper for 50 ms so that focus changes and posted work happen before the
        // next field.
        AppDriver.settle(50);
    }

    @Test
    public void parentSignsUpAddsAPlayerAndCanLogIn() {
        Activity form = signUpForm(R.id.parent_sign_up_btn, "robin", "robin@example.com");
        form.findViewById(R.id.registered_btn).performClick();
        Activity congrats = AppDriver.follow(form, backend);
        assertEquals(ParentCongratsActivity.class, congrats.getClass());
        // The form finishes itself once the sign-up succeeds, so Back cannot return to it.
        assertTrue(form.isFinishing());

        congrats.findViewById(R.id.add_player).performClick();
        // The tap started MainActivity and then CreatePlayerActivity, so the player screen's
        // intent is taken first.
        Intent createPlayer = shadowOf(congrats).getNextStartedActivity(); // the latest first
        Intent main = shadowOf(congrats).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(CreatePlayerActivity.class.getName(), createPlayer.getComponent().getClassName());
        assertEquals("create", createPlayer.getStringExtra("option"));
        Activity home = AppDriver.start(main, backend);
        // A parent's home has 4 tabs; the coach test below expects 8.
        assertEquals(4, ((TabLayout) home.findViewById(R.id.main_tabs)).getTabCount());

        // A parent can log in with the email in the username box.
        Activity loggedIn = AppDriver.follow(logIn("robin@example.com", "robin-pass"), backend);
        assertEquals(MainActivity.class, loggedIn.getClass());
    }

    @Test
    public void coachSignsUpThroughTheStepsAndCanLogIn() {
        Activity form = signUpForm(R.id.coach_sign_up_btn, "rivers", "rivers@example.com");
        form.findViewById(R.id.registered_btn).performClick();
        Activity steps = AppDriver.follow(form, backend);
        assertEquals(CoachRegistrationActivity.class, steps.getClass());
        CheckBox agree = steps.findViewById(R.id.check_box);
        int continues = 0;
        // The loop stops at the first pending start or after the cap. The counter counts taps:
        // with 15 taps and then a start, the short-circuit skips the increment, so continues stays
        // 15. If the cap is hit, the final check makes it 21.
        while (shadowOf(steps).peekNextStartedActivity() == null && continues++ < 20) {
            if (agree.getVisibility() == View.VISIBLE) {
                // Some steps show the agreement box, and the step is presumably held until it is
                // ticked.
                agree.setChecked(true);
            }
            steps.findViewById(R.id.continue_button).performClick();
            AppDriver.settle(100);
        }
        // Pins the coach flow at exactly 15 continue taps before the congratulations screen.
        assertEquals(15, continues);
        Activity congrats = AppDriver.follow(steps, backend);
        assertEquals(CoachCongratsActivity.class, congrats.getClass());
        // The dashboard button is tapped only after the registration has stored the user as logged
        // in.
        AppDriver.waitUntil("the coach's registration", UserPreferences::getUserLoggedIn);
        congrats.findViewById(R.id.goto_dashboard).performClick();
        Activity home = AppDriver.follow(congrats, backend);
        assertEquals(8, ((TabLayout) home.findViewById(R.id.main_tabs)).getTabCount());

        Activity loggedIn = AppDriver.follow(logIn("rivers", "robin-pass"), backend);
        assertTrue(AppDriver.shows(loggedIn, loggedIn.getString(R.string.reviews_str)));
    }

    @Test
    public void takenUsernameAndEmailAndEmptyFieldsAreShownAndNothingIsSent() {
        Activity form = signUpForm(R.id.parent_sign_up_btn, "coach", "parent@example.com");
        assertEquals("Username already taken.", ((EditText) form.findViewById(R.id.username_edit)).getError().toString());
        assertEquals("Email already in use.", ((EditText) form.findViewById(R.id.email_edit)).getError().toString());
        ((EditText) form.findViewById(R.id.firstname_edit)).setText("");
        // Snapshot of the requests so far; an unchanged count after the tap proves the form sent
        // nothing.
        int before = backend.requestCount();
        form.findViewById(R.id.registered_btn).performClick();
        AppDriver.settle(500);
        assertEquals(form.getString(R.string.blank_error), ((EditText) form.findViewById(R.id.firstname_edit)).getError().toString());
        assertEquals(before, backend.requestCount());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void emailChangedAfterItsCheckIsCheckedAgainBeforeTheCoachGoesOn() {
        Activity form = signUpForm(R.id.coach_sign_up_btn, "rivers2", "rivers2@example.com");
        assertTrue(AppDriver.loaded(form, "validEmail"));
        // The email had been accepted (validEmail is set); replacing it with a taken one must not
        // ride on that earlier answer.
        type(form, R.id.email_edit, "parent@example.com");
        form.findViewById(R.id.registered_btn).performClick();
        AppDriver.settle(300);
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // rather than a NullPointerException.
        assertEquals("Email already in use.", String.valueOf(((EditText) form.findViewById(R.id.email_edit)).getError()));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void coachResetsPasswordAndTheOldOneNoLongerLogsIn() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.forgot_pass_btn).performClick();
        Activity reset = AppDriver.follow(login, backend);
        assertEquals(ResetPassActivity.class, reset.getClass());
        // Switches the reset to coach accounts; the last test, which skips this tap, gets a
        // parent-account refusal for the same email.
        reset.findViewById(R.id.coaches_view).performClick();
        ((EditText) reset.findViewById(R.id.reset_pass_edit)).setText("coach@example.com");
        reset.findViewById(R.id.reset_pass_btn).performClick();
        AppDriver.waitUntil("the reset", reset::isFinishing);
        assertEquals("Your new password is sent to your email!", ShadowToast.getTextOfLatestToast());

        // "coach123" is the password in place before the reset, and it must now be refused.
        logIn("coach", "coach123");
        AppDriver.waitUntil("the refusal", () -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetRefusesUnknownAndMalformedEmails() {
        Activity reset = Robolectric.buildActivity(ResetPassActivity.class).setup().get();
        EditText email = reset.findViewById(R.id.reset_pass_edit);
        email.setText("coach@example.com");
        reset.findViewById(R.id.reset_pass_btn).performClick();
        AppDriver.waitUntil("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No parent account with this email", ShadowToast.getTextOfLatestToast());
        // A refused reset keeps the screen open.
        assertFalse(reset.isFinishing());

        int before = backend.requestCount();
        email.setText("not-an-email");
        reset.findViewById(R.id.reset_pass_btn).performClick();
        // A malformed email is rejected on the device: the error shows and the request count stays
        // the same.
        AppDriver.settle(500);
        assertEquals(reset.getString(R.string.email_error), email.getError().toString());
        assertEquals(before, backend.requestCount());
    }
}
