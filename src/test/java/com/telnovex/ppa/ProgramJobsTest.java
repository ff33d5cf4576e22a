/*
 * Drives the app's home screen under Robolectric as a signed-in parent or coach and checks what
 * each icon on a program card opens. The icons lead to the roster with its dial and mail intents,
 * a payment-details dialog, a share chooser, a details dialog or the team-pools activity, and home
 * workouts and live classes whose clicks the backend records. Each test starts from home, which
 * signs in, launches MainActivity against the shared backend and waits for a named program.
 * clickInRow then finds a card by its text and taps one of its icons. Started intents are read
 * back from the activity's shadow one at a time, in the order they were started.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.team.TeamPoolsActivity;
import com.telnovex.ppa.fragments.notifications.NotificationsFragment;
import com.telnovex.ppa.fragments.registration.RosterFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a program card of the parent's or coach's home to sharing it, its details,
 * its roster (and contacting a member) and its home workouts.
 */
public class ProgramJobsTest extends AppTestBase {

    /**
     * Signing in comes before the launch so that MainActivity loads that user's home. Waiting for
     * the program's name means the program list has loaded before any row is searched.
     */
    static Activity home(String login, String program) {
        signIn(login);
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        AppDriver.waitUntil("the home's programs", () -> AppDriver.shows(main, program));
        return main;
    }

    /** Clicks the view viewId inside the first row of the list that shows text. */
    static void clickInRow(Activity activity, int listId, String text, int viewId) {
        // The whole scan runs inside waitUntil, so it is repeated until a matching row appears.
        // Returning false lets the list load or rebind before the next try.
        AppDriver.waitUntil("a row showing " + text + " with its button", () -> {
            RecyclerView list = activity.findViewById(listId);
            // A missing list or adapter counts as zero rows, so the scan is simply retried instead
            // of failing on null.
            int count = list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int position = 0; position < count; position++) {
                // Only rows near the scrolled position are attached as children. Each position is
                // therefore scrolled into view and given a short settle before the children are
                // searched; without this, a row far down the list would never be found.
                list.scrollToPosition(position);
                AppDriver.settle(20);
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    View button = row.findViewById(viewId);
                    // A row that shows the text but has the icon missing or hidden is skipped, and
                    // the search moves on to later rows.
                    if (AppDriver.shows(row, text) && button != null && button.isShown()) {
                        button.performClick();
                        // Only the first matching button is clicked, so one call makes exactly one
                        // tap.
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** Opens the program's roster from its home card, once the team's details (its coach) are in. */
    static void openRoster(Activity main, String program) {
        clickInRow(main, R.id.programs_recyler, program, R.id.ivRoster);
        // The roster counts as ready only when it is the fragment in the main container and its
        // teamInfo is loaded, so the coach's row is present.
        AppDriver.waitUntil("the team's details", () -> shownFragment(main) instanceof RosterFragment
                && AppDriver.loaded(shownFragment(main), "teamInfo"));
    }

    /**
     * Tests identify the current screen by the type of the fragment held in main_container,
     * reached through the support fragment manager.
     */
    static Fragment shownFragment(Activity main) {
        return ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void parentOpensTheTeamRosterAndContactsTheCoach() {
        Activity main = home("parent", "U10 Boys Lightning");
        clickInRow(main, R.id.programs_recyler, "U10 Boys Lightning", R.id.ivRoster);
        // The coach appears as a row inside the roster list itself. That is why the phone and mail
        // icons below are found in roster_players_recyler.
        AppDriver.waitUntil("the team's roster", () -> AppDriver.shows(main, "Coach: Casey Coach"));
        assertTrue(AppDriver.listShows(main, R.id.roster_players_recyler, "Alex Parent"));
        assertTrue(AppDriver.listShows(main, R.id.roster_players_recyler, "Riley Lee"));

        clickInRow(main, R.id.roster_players_recyler, "Coach: Casey Coach", R.id.phone_tv);
        // getNextStartedActivity consumes the dial intent. The mail check that follows therefore
        // reads the mail intent, not this one.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-301-7788", dial.getDataString());
        clickInRow(main, R.id.roster_players_recyler, "Coach: Casey Coach", R.id.mail_tv);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"coach@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // On the roster screen the toolbar's action text leads to the team chat, which is shown as
        // a NotificationsFragment.
        main.findViewById(R.id.toolbar_action_text).performClick();
        AppDriver.waitUntil("the team's chat", () -> shownFragment(main) instanceof NotificationsFragment);
    }

    @Test
    public void coachOpensARosterOfTheirOwnTeamWithRatings() {
        Activity main = home("coach", "U10 Boys Lightning");
        // The coach's home is awaited on one program, but the roster is opened from another of the
        // coach's teams. The checks confirm that its list carries a rating as well as player
        // names.
        clickInRow(main, R.id.programs_recyler, "U12 Girls Thunder", R.id.ivRoster);
        AppDriver.waitUntil("the team's roster", () -> AppDriver.shows(main, "Avery Chen"));
        assertTrue(AppDriver.listShows(main, R.id.roster_players_recyler, "Harper Quinn"));
        assertTrue(AppDriver.listShows(main, R.id.roster_players_recyler, "4.0"));
    }

    /** A coach's program card's Payments icon shows its dates, rate per date and total. */
    @Test
    public void coachSeesAProgramsPaymentDetails() {
        Activity main = home("coach", "U10 Boys Lightning");
        clickInRow(main, R.id.programs_recyler, "U10 Boys Lightning", R.id.ivPayments);
        // The dialog is found by its dates line, and the rate and total lines are then read from
        // the same dialog's decor view. The $600 total is three times the $200 rate per date.
        android.app.Dialog details = AppDriver.waitForDialog("Payment Dates: 12/01/2026 - 02/28/2027");
        assertTrue(AppDriver.shows(details.getWindow().getDecorView(), "Payment per Date: $200"));
        assertTrue(AppDriver.shows(details.getWindow().getDecorView(), "Total Payment: $600"));
    }

    @Test
    public void parentSharesAProgramAndInvitesFriendsToTheManagedTeam() {
        Activity main = home("parent", "U10 Boys Lightning");
        clickInRow(main, R.id.programs_recyler, "U10 Boys Lightning", R.id.shareBtn);
        assertSharedText(main, "Join us at PPA: U10 Boys Lightning");
        // For the second program the share is started from the ivLeague icon rather than shareBtn.
        // It still yields the same share text, built from the program's name.
        clickInRow(main, R.id.programs_recyler, "U8 Coed Rockets", R.id.ivLeague);
        assertSharedText(main, "Join us at PPA: U8 Coed Rockets");
    }

    private static void assertSharedText(Activity main, String text) {
        // This pops the next started intent, so it must be called once per share and in order.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT extra, and the share
        // text is read from that inner intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void parentReadsProgramDetailsAndTheTeamPoolsDetails() {
        Activity main = home("parent", "U10 Boys Lightning");
        clickInRow(main, R.id.programs_recyler, "Holiday Skills Camp", R.id.ivDetails);
        // The camp card's details open an AlertDialog inside the same activity. It is dismissed so
        // that it does not cover the next card's icon.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(AppDriver.shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                "Morning camp: footwork, passing and small-sided games."));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        clickInRow(main, R.id.programs_recyler, "Spring Development Pool", R.id.ivDetails);
        // The pool card's details start a separate activity instead of a dialog. The checks cover
        // its class and the teampoolId extra, 41 for this pool.
        Activity pool = AppDriver.follow(main, backend);
        assertEquals(TeamPoolsActivity.class, pool.getClass());
        assertEquals(41, pool.getIntent().getIntExtra("teampoolId", 0));
        AppDriver.waitUntil("the pool's details", () -> AppDriver.shows(pool, "Jamie is in the U8 coed player pool"));
        assertTrue(AppDriver.listShows(pool, R.id.recyclerview, "development@example.com"));
    }

    @Test
    public void parentOpensAHomeWorkoutAndALiveClassAndTheClicksAreRecorded() {
        Activity main = home("parent", "U10 Boys Lightning");
        clickInRow(main, R.id.programs_recyler, "Virtual Skills Academy", R.id.ivHomeWorkouts);
        // The academy's workouts replace the home list. A workout's open-link icon then starts an
        // ACTION_VIEW intent on its link.
        AppDriver.waitUntil("the academy's workouts", () -> AppDriver.shows(main, "Ball mastery in 10 minutes"));
        assertTrue(AppDriver.listShows(main, R.id.home_workouts_recyler, "Wall passing"));
        clickInRow(main, R.id.home_workouts_recyler, "Wall passing", R.id.home_workout_open_link);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/ppa/workouts/wall-passing", link.getDataString());
        // The click is recorded asynchronously, so the test waits until the backend's
        // academyClicks entry for key "1" holds this workout's record: id 502, type workouts,
        // program 31.
        AppDriver.waitUntil("the recorded click",
                () -> backend.stored("academyClicks", "1").contains("{\"recordId\":502,\"type\":\"workouts\",\"programId\":31}"));
        // Only the opened workout is recorded, so the entry must not contain id 501.
        assertFalse(backend.stored("academyClicks", "1").contains("501"));

        // Back returns to home so that the same card's live-classes icon can be tapped.
        main.onBackPressed();
        clickInRow(main, R.id.programs_recyler, "Virtual Skills Academy", R.id.ivLiveClasses);
        // events_layout exists only once the live-classes screen is shown, hence the null check.
        // The list holds only this academy's classes, so another program's event must be absent.
        AppDriver.waitUntil("the live classes", () -> main.findViewById(R.id.events_layout) != null
                && AppDriver.listShows(main, R.id.events_layout, "Virtual Skills Academy - Live class: ball mastery"));
        assertFalse(AppDriver.listShows(main, R.id.events_layout, "U10 Boys Lightning"));
        // Tapping the event's location field starts a view intent on the class link, and that link
        // is what the assertion reads.
        clickInRow(main, R.id.events_layout, "Live class: ball mastery", R.id.cart_location_tv);
        assertEquals("https://example.com/ppa/live/ball-mastery", shadowOf(main).getNextStartedActivity().getDataString());
        // The live-class click is recorded like the workout: id 1041, type liveclasses, program
        // 31.
        AppDriver.waitUntil("the recorded class", () -> backend.stored("academyClicks", "1")
                .contains("{\"recordId\":1041,\"type\":\"liveclasses\",\"programId\":31}"));
    }
}
