/*
 * Drives the coach's screens end to end under Robolectric against the test backend: each test
 * signs in as a coach, starts MainActivity, selects one of its tabs and then taps through
 * activities, spinners, pickers and dialogs as a user would. The private helpers wrap the
 * recurring gestures: opening a tab and waiting for its first load, confirming the newest dialog,
 * setting a time, picking a spinner item and finding a list row by scrolling. Loads are
 * asynchronous, so every check waits through AppDriver.waitUntil. Most tests also call read
 * afterwards, proving that a change reached the server and what another login now sees.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.coach.AddCoverageActivity;
import com.telnovex.ppa.activities.coach.CoachScoresActivity;
import com.telnovex.ppa.activities.coach.FindCoverageActivity;
import com.telnovex.ppa.activities.feedback.AddPlayerFeedbackActivity;
import com.telnovex.ppa.activities.feedback.AddPlayerFeedbackFileAttachActivity;
import com.telnovex.ppa.activities.player.PlayerDetailActivity;
import com.telnovex.ppa.activities.schedule.AttendingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coach's tools, from the coach's tabs: scores and leaderboards, the coverage log, finding a
 * coach to cover, the coverage dashboard and requests, and reviews and pay.
 */
public class CoachToolsTest extends AppTestBase {
    /**
     * Indices into main_tabs for the coach's tabs; they must match the order of the tabs
     * MainActivity builds, or each test lands on the wrong screen.
     */
    private static final int TAB_REVIEWS = 4;
    private static final int TAB_COVERAGE = 5;
    private static final int TAB_SCORES = 6;
    private static final int TAB_DASHBOARD = 7;

    /**
     * Signs in before starting MainActivity so the new activity opens with that login's session.
     * Each call starts a fresh MainActivity, which is how a test switches from one coach to
     * another. The call returns only once the expected text is on screen, so callers can rely on
     * the tab's first load having arrived.
     */
    private static Activity openTab(String login, int tab, String shown) {
        signIn(login);
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(tab).select();
        AppDriver.waitUntil(shown, () -> AppDriver.shows(main, shown));
        return main;
    }

    /** What the stand-in answers the user for a GET, read over HTTP as the app would. */
    private static String read(String login, String path) throws Exception {
        // Opens a plain connection outside the app's own client, so the result shows what the
        // server holds rather than what a screen has cached.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        // The token header makes the answer that login's view; for example, coach2 sees records
        // that another coach has logged.
        connection.setRequestProperty("x-access-token", backend.tokenFor(login));
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Parsing and re-serializing gives Gson's compact JSON, so substring checks such as
            // the coachId pattern match however the server spaces its output.
            JsonElement body = JsonParser.parseReader(reader);
            return body.toString();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Waits for a dialog that is both latest and showing, so a dialog dismissed earlier is not
     * clicked again.
     */
    private static void confirmLatestDialog(int button) {
        AppDriver.waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getButton is declared separately on the AppCompat and framework AlertDialog, hence the
        // two casts; any other dialog type fails the cast with ClassCastException.
        View view = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        // Lets the click's handler and any request it starts run before the caller checks results.
        AppDriver.settle(100);
    }

    /**
     * Relies on the field's click opening a TimePickerDialog as the latest dialog; hour and minute
     * are 24-hour values, so 17 and 0 mean 5 pm.
     */
    private static void setTime(Activity activity, int id, int hour, int minute) {
        click(activity, id);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(50);
    }

    /** Picks an item of a MaterialSpinner from its drop-down, which leaves out the selected one. */
    private static void pick(MaterialSpinner spinner, int index) {
        // Expanding builds the drop-down list, whose listener the next lines reuse.
        spinner.expand();
        ListView list = spinner.getListView();
        // Example: with index 0 selected, item 2 sits at position 1 of the drop-down; with index 2
        // selected, item 0 stays at position 0. The requested index should differ from the
        // selected one, because the selected item is not in the list.
        int position = index > spinner.getSelectedIndex() ? index - 1 : index;
        AdapterView.OnItemClickListener listener = list.getOnItemClickListener();
        // Invokes the list's listener directly with a null view, in the same way a real tap on
        // that row would; the position doubles as the id.
        listener.onItemClick(list, null, position, position);
        AppDriver.settle(50);
    }

    /**
     * The row of the list that shows the text, scrolled to as a person would. A row scrolled back
     * into view is bound again and may show its text only once its data has loaded, so this waits.
     */
    private static View row(Activity activity, int listId, String text) {
        // A one-element array lets the lambda hand the found row back out.
        View[] row = new View[1];
        AppDriver.waitUntil("a row showing " + text, () -> {
            RecyclerView list = activity.findViewById(listId);
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                // Scrolling makes the RecyclerView create and bind a holder for the position;
                // settle gives layout time to run before the holder is looked up.
                list.scrollToPosition(position);
                AppDriver.settle(20);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                if (holder != null && AppDriver.shows(holder.itemView, text)) {
                    row[0] = holder.itemView;
                    return true;
                }
            }
            // Returning false makes waitUntil repeat the whole pass, which covers rows whose data
            // arrives after binding.
            return false;
        });
        return row[0];
    }

    @Test
    public void scoreTilesOpenCoverageRetentionAndCampWithLeaderboards() {
        Activity main = openTab("coach", TAB_SCORES, "Coverage Score");
        // Waiting for the computed percentage ensures the score tiles are filled before the
        // coverage tile is tapped.
        AppDriver.waitUntil("the computed retention share", () -> AppDriver.shows(main, "88%"));
        click(main, R.id.coverage_layout);
        Activity scores = AppDriver.follow(main, backend);
        assertTrue(scores instanceof CoachScoresActivity);
        AppDriver.waitUntil("the coverage leaderboard and record", () -> AppDriver.shows(scores, "Jordan Lee")
                && AppDriver.shows(scores, "Points given minus points received.") && AppDriver.shows(scores, "Session Swap"));
        TabLayout tabs = scores.findViewById(R.id.tab_layout);
        // Tabs 1 and 2 of CoachScoresActivity hold the retention and camp views; each is waited on
        // separately because each loads its own data.
        tabs.getTabAt(1).select();
        AppDriver.waitUntil("the retention record and leaderboard", () -> AppDriver.shows(scores, "Jamie Brooks")
                && AppDriver.shows(scores, "71%"));
        tabs.getTabAt(2).select();
        AppDriver.waitUntil("the camp record and leaderboard", () -> AppDriver.shows(scores, "Jamie Parent")
                && AppDriver.shows(scores, "50%"));
    }

    @Test
    public void coverageLogAddsACoverageForBothCoachesAndDeletesIt() throws Exception {
        Activity main = openTab("coach", TAB_COVERAGE, "Coverage Given");
        click(main, R.id.add_coverage);
        Activity add = AppDriver.follow(main, backend);
        assertTrue(add instanceof AddCoverageActivity);
        MaterialSpinner coaches = add.findViewById(R.id.select_coach_spn);
        // Waits until both coaches have loaded, so pick index 1 refers to a real entry rather than
        // an empty list.
        AppDriver.waitUntil("the coaches", () -> coaches.getItems() != null && coaches.getItems().size() == 2);
        pick(add.findViewById(R.id.covering_type_spn), 1);
        pick(coaches, 1);
        pick(add.findViewById(R.id.select_reason_spn), 1);
        click(add, R.id.date_edit);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 11 is the twelfth month, which is why the record
        // is later found by a month-12 string.
        date.updateDate(2026, 11, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setTime(add, R.id.starttime_edit, 17, 0);
        setTime(add, R.id.endtime_edit, 18, 30);
        ((EditText) add.findViewById(R.id.session_location_edit)).setText("PPA South Field");
        ((EditText) add.findViewById(R.id.description_edit)).setText("Covered U8 Coed Rockets practice.");
        click(add, R.id.record_coverage_btn);
        click(add, R.id.record_coverage_btn);
        AppDriver.waitUntil("the form to close", add::isFinishing);
        // The other coach's record holds the covered note, showing that one save writes an entry
        // for both coaches.
        assertTrue(read("coach2", "scores/coverageRecord").contains("Casey Coach covered your session"));

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(TAB_COVERAGE).select();
        // Reselecting the tab reloads the list, so the new record shows without restarting the
        // activity.
        AppDriver.waitUntil("the new record", () -> AppDriver.shows(main, "2026-12-09"));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of matches, even when a match ends the string.
        assertEquals("one record for two taps", 1, read("coach", "scores/coverageRecord").split("\"date\":\"2026-12-09\"", -1).length - 1);
        row(main, R.id.coverage_recyler, "2026-12-09").findViewById(R.id.delete_coverage_btn).performClick();
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("the record gone", () -> !AppDriver.shows(main, "2026-12-09"));
        assertFalse(read("coach", "scores/coverageRecord").contains("2026-12-09"));
        // Deleting removes the entry from the other coach's record too.
        assertFalse(read("coach2", "scores/coverageRecord").contains("Casey Coach covered your session"));
    }

    @Test
    public void findCoverageShowsAnotherCoachsScheduleContactsAndRsvp() {
        Activity main = openTab("coach", TAB_COVERAGE, "Coverage Given");
        click(main, R.id.find_coverage_btn);
        Activity find = AppDriver.follow(main, backend);
        assertTrue(find instanceof FindCoverageActivity);
        AppDriver.waitUntil("the coach's session today", () -> AppDriver.shows(find, "555-404-5566")
                && AppDriver.shows(find, "U9 Girls Comets - Practice"));
        click(find, R.id.coach_phone);
        // getNextStartedActivity consumes the queued intent, so each tap's check sees only the
        // intent that tap started.
        assertEquals(Intent.ACTION_DIAL, shadowOf(find).getNextStartedActivity().getAction());
        click(find, R.id.coach_email);
        Intent email = shadowOf(find).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // EXTRA_EMAIL is an array of addresses; the coach's address must be first.
        assertEquals("coach2@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The row's message label stays hidden until it is asked for, and only the details label
        // is tapped here.
        assertFalse(row(find, R.id.date_events_recycler, "U9 Girls Comets").findViewById(R.id.details_view_lbl_message).isShown());
        row(find, R.id.date_events_recycler, "U9 Girls Comets").findViewById(R.id.details_view_lbl).performClick();
        assertEquals(AttendingActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardClaimsAnotherCoachsRequestAndDeletesOwn() throws Exception {
        Activity main = openTab("coach", TAB_DASHBOARD, "options available");
        AppDriver.waitUntil("the open requests", () -> AppDriver.listShows(main, R.id.coverage_recycler, "Coverage for Jordan Lee"));
        row(main, R.id.coverage_recycler, "Coverage for Jordan Lee").findViewById(R.id.coverage_claim).performClick();
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // A successful claim opens a second dialog with a got_it button; this waits for it rather
        // than for any showing dialog.
        AppDriver.waitUntil("the claimed session's details", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.got_it) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        // The non-null adapter check keeps the missing-row test from passing on a list that has
        // not been rebuilt yet.
        AppDriver.waitUntil("the open requests reloaded", () -> ((RecyclerView) main.findViewById(R.id.coverage_recycler)).getAdapter() != null
                && !AppDriver.listShows(main, R.id.coverage_recycler, "Coverage for Jordan Lee"));
        // A claimed session appears on the claimer's own schedule with a note naming the coach
        // covered for.
        assertTrue(read("coach", "schedule/coach").contains("Covering for Jordan Lee."));

        row(main, R.id.coverage_recycler, "Coverage for PPA Admin").findViewById(R.id.coverage_claim).performClick();
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitUntil("the admin session claimed", () -> ShadowDialog.getLatestDialog().findViewById(R.id.got_it) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.got_it).performClick();
        AppDriver.waitUntil("the open requests reloaded", () -> ((RecyclerView) main.findViewById(R.id.coverage_recycler)).getAdapter() != null
                && !AppDriver.listShows(main, R.id.coverage_recycler, "Coverage for PPA Admin"));
        assertTrue(read("coach", "schedule/coach").contains("Covering for PPA."));

        // Counting split pieces before and after deletion lets the test assert exactly one fewer
        // own request, whatever the starting count.
        int own = read("coach", "coveragerequest/availableRequests").split("\"coachId\":2,").length;
        row(main, R.id.coverage_recycler, main.getString(R.string.coverage_personal))
                .findViewById(R.id.coverage_remove).performClick();
        confirmLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The toast marks completion; the backend is only read after it has appeared.
        AppDriver.waitUntil("the own request gone", () -> ShadowToast.showedToast(main.getString(R.string.coverage_request_deleted)));
        assertEquals(own - 1, read("coach", "coveragerequest/availableRequests").split("\"coachId\":2,").length);
    }

    @Test
    public void requestCoverageGoesThroughReasonAndDescriptionToOtherCoaches() throws Exception {
        Activity main = openTab("coach", TAB_DASHBOARD, "options available");
        click(main, R.id.request_coverage_button);
        AppDriver.waitUntil("the coach's sessions", () -> main.findViewById(R.id.events_recycler) != null
                && AppDriver.listShows(main, R.id.events_recycler, "Game U10 Boys Lightning vs Riverside FC"));
        // Selects five sessions by unique text in their rows; row scrolls each one into view
        // before its button is tapped.
        for (String session : new String[] {"Bring shin guards", "Camp Day 1", "Camp Day 2", "Riverside FC", "Eagles SC"}) {
            row(main, R.id.events_recycler, session).findViewById(R.id.select_button).performClick();
        }
        click(main, R.id.continue_request);
        AppDriver.waitUntil("the reasons", () -> main.findViewById(R.id.coverage_reason_personal) != null);
        // A reason must be chosen before coverage_next moves on; the last test in this class
        // checks that refusal.
        click(main, R.id.coverage_reason_personal);
        click(main, R.id.coverage_next);
        AppDriver.waitUntil("the picked session", () -> main.findViewById(R.id.coverage_post) != null
                && AppDriver.listShows(main, R.id.events_recycler, "Riverside FC"));
        // Scrolling to the last session and back binds rows again, as a person scrolling would.
        row(main, R.id.events_recycler, "Eagles SC");
        ((EditText) row(main, R.id.events_recycler, "Riverside FC").findViewById(R.id.coverage_description))
                .setText("Out of town that weekend.");
        // Scrolling away again after typing rebinds the description row before posting, so the
        // post has to use the text that was entered.
        row(main, R.id.events_recycler, "Eagles SC");
        click(main, R.id.coverage_post);
        // The post dialog is confirmed with its neutral button, not the positive one.
        confirmLatestDialog(DialogInterface.BUTTON_NEUTRAL);
        AppDriver.waitUntil("back at the dashboard", () -> AppDriver.shows(main, "options available"));

        Activity other = openTab("coach2", TAB_DASHBOARD, "options available");
        AppDriver.waitUntil("the request among the other coach's", () -> AppDriver.listShows(other, R.id.coverage_recycler, "Coverage for Casey Coach")
                && AppDriver.listShows(other, R.id.coverage_recycler, "Game"));
        // Two pieces means the description occurs exactly once in the other coach's available
        // requests, since it is followed by more JSON.
        assertEquals(2, read("coach2", "coveragerequest/availableRequests").split("Out of town that weekend.").length);
    }

    @Test
    public void coverageHistoryShowsTheMonthsRecord() {
        Activity main = openTab("coach", TAB_DASHBOARD, "options available");
        // The dollar sign only appears once the month's pay has loaded, which must happen before
        // details are opened.
        AppDriver.waitUntil("the month's pay", () -> AppDriver.shows(main, "$"));
        click(main, R.id.view_details);
        AppDriver.waitUntil("the month's record", () -> AppDriver.shows(main, "Your Coverage Record for")
                && AppDriver.listShows(main, R.id.coverage_recycler, "You claimed U12 Girls Thunder - Practice for Jordan Lee: $38"));
        assertTrue(AppDriver.shows(main, "Coverage"));
    }

    @Test
    public void reviewsTabShowsSummaryPaymentsCompensationsStatsAndBonus() {
        Activity main = openTab("coach", TAB_REVIEWS, "3 reviews received.");
        AppDriver.waitUntil("the parents' reviews", () -> AppDriver.shows(main, "Alex can't wait for practice every week."));
        row(main, R.id.reviews_and_tips_recycler, "Tip from Pat Parent").findViewById(R.id.tip_cell).performClick();
        // Tapping a tip cell dials the parent's number through a tel URI.
        assertEquals("tel:555-201-3344", shadowOf(main).getNextStartedActivity().getDataString());
        TabLayout pages = main.findViewById(R.id.tabLayout);
        pages.getTabAt(1).select();
        AppDriver.waitUntil("the pay levels", () -> AppDriver.shows(main, "You are currently at Level 2."));
        click(main, R.id.compensation_view_all);
        AppDriver.waitUntil("the paid months", () -> AppDriver.shows(main, "November")
                && AppDriver.shows(main, "Total Payment: $558"));
        // Back returns from the compensation list to the levels page inside the same activity
        // rather than closing it.
        main.onBackPressed();
        AppDriver.waitUntil("the pay levels again", () -> AppDriver.shows(main, "You are currently at Level 2."));
        click(main, R.id.your_stats_question);
        AppDriver.waitUntil("the coach's stats", () -> AppDriver.shows(main, "Coach stats"));
        main.onBackPressed();
        // Lets the back navigation finish before switching pages.
        AppDriver.settle(200);
        pages.getTabAt(2).select();
        AppDriver.waitUntil("the bonuses", () -> AppDriver.shows(main, "Retention Bonus"));

        TabLayout tabs = main.findViewById(R.id.main_tabs);
        tabs.getTabAt(TAB_DASHBOARD).select();
        AppDriver.waitUntil("the dashboard", () -> AppDriver.shows(main, "options available"));
        // While the backend holds its answers, the reviews tab is opened and left; after release,
        // answers for a tab that is no longer selected arrive, and the dashboard must still be
        // shown afterwards.
        backend.hold();
        tabs.getTabAt(TAB_REVIEWS).select();
        AppDriver.settle(100);
        tabs.getTabAt(TAB_DASHBOARD).select();
        backend.release();
        AppDriver.settle(1000);
        AppDriver.waitUntil("the dashboard again", () -> AppDriver.shows(main, "options available"));
    }

    @Test
    public void rosterFeedbackAndProfileAttachmentReachThePlayersFeedback() throws Exception {
        signIn("coach");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        // Opens the team's roster from the programs list, then taps the player's feedback button
        // in the roster.
        ProgramJobsTest.clickInRow(main, R.id.programs_recyler, "U10 Boys Lightning", R.id.ivRoster);
        ProgramJobsTest.clickInRow(main, R.id.roster_players_recyler, "Alex Parent", R.id.player_feedback);
        Activity feedback = AppDriver.follow(main, backend);
        assertTrue(feedback instanceof AddPlayerFeedbackActivity);
        // Submitting needs the team info, so the test waits until it has loaded.
        AppDriver.waitUntil("the player and team", () -> AppDriver.shows(feedback, "Alex Parent") && AppDriver.loaded(feedback, "teamInfo"));
        click(feedback, R.id.submit_button);
        // Empty feedback is refused with a toast, and the activity stays open.
        AppDriver.waitUntil("the empty feedback's message", () -> "Please write your feedback first".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.step_2_comment)).setText("Strong week: first touch much improved.");
        click(feedback, R.id.submit_button);
        AppDriver.waitUntil("the feedback sent", feedback::isFinishing);
        assertTrue(read("coach", "feedback/getPlayerFeedbacks/101").contains("Strong week: first touch much improved."));
        JsonArray feedbacks = AppDriver.read(backend, "coach", "feedback/getPlayerFeedbacks/101").getAsJsonArray();
        // The newest feedback is last in the array, and roster feedback is stored with program
        // type Team.
        assertEquals("Team", feedbacks.get(feedbacks.size() - 1).getAsJsonObject().get("program_type").getAsString());

        ProgramJobsTest.clickInRow(main, R.id.roster_players_recyler, "Alex Parent", R.id.player_profile);
        Activity profile = AppDriver.follow(main, backend);
        assertTrue(profile instanceof PlayerDetailActivity);
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(1).select();
        AppDriver.waitUntil("the coach's buttons", () -> profile.findViewById(R.id.attach_file_btn) != null
                && profile.findViewById(R.id.attach_file_btn).isShown());
        click(profile, R.id.attach_file_btn);
        Activity attach = AppDriver.follow(profile, backend);
        assertTrue(attach instanceof AddPlayerFeedbackFileAttachActivity);
        ((EditText) attach.findViewById(R.id.title)).setText("Match video");
        ((EditText) attach.findViewById(R.id.link)).setText("https://example.com/ppa/video/alex");
        // The submit is tapped only after the team info and player name have both loaded.
        AppDriver.waitUntil("the player and team", () -> AppDriver.loaded(attach, "teamInfo") && AppDriver.loaded(attach, "playerName"));
        click(attach, R.id.submit_button);
        AppDriver.waitUntil("the link sent", attach::isFinishing);
        assertTrue(read("coach", "feedback/getPlayerFeedbacks/101").contains("https://example.com/ppa/video/alex"));
    }

    @Test
    public void coverageFormsReportWhatIsMissingOrRefused() throws Exception {
        Activity main = openTab("coach", TAB_COVERAGE, "Coverage Given");
        click(main, R.id.add_coverage);
        Activity add = AppDriver.follow(main, backend);
        // A snapshot of the record, so the refused submit can be shown to change nothing on the
        // server.
        String before = read("coach", "scores/coverageRecord");
        click(add, R.id.record_coverage_btn);
        // The empty form is refused synchronously, with the blank error set on the date field.
        assertEquals(add.getString(R.string.blank_error), ((EditText) add.findViewById(R.id.date_edit)).getError().toString());
        pick(add.findViewById(R.id.covering_type_spn), 2);
        click(add, R.id.date_edit);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker's default date fills the field without choosing a day.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        setTime(add, R.id.starttime_edit, 18, 0);
        // End before start, so the save must be refused with a toast and the form left open.
        setTime(add, R.id.endtime_edit, 17, 0);
        ((EditText) add.findViewById(R.id.session_location_edit)).setText("PPA South Field");
        ((EditText) add.findViewById(R.id.description_edit)).setText("Extra goalkeeper session.");
        click(add, R.id.record_coverage_btn);
        AppDriver.waitUntil("the refusal", () -> "The end time must be after the start time".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(before, read("coach", "scores/coverageRecord"));

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(TAB_DASHBOARD).select();
        AppDriver.waitUntil("the dashboard", () -> main.findViewById(R.id.request_coverage_button) != null);
        click(main, R.id.request_coverage_button);
        AppDriver.waitUntil("the coach's sessions", () -> main.findViewById(R.id.events_recycler) != null
                && AppDriver.listShows(main, R.id.events_recycler, "Riverside FC"));
        click(main, R.id.continue_request);
        // Continuing with no session selected shows its toast at once, so no wait is needed.
        assertEquals("Please select the sessions you'd like to post for coverage.", ShadowToast.getTextOfLatestToast());
        row(main, R.id.events_recycler, "Riverside FC").findViewById(R.id.select_button).performClick();
        click(main, R.id.continue_request);
        AppDriver.waitUntil("the reasons", () -> main.findViewById(R.id.coverage_next) != null);
        click(main, R.id.coverage_next);
        // A reason must be picked before the next step, also refused at once.
        assertEquals("Please select the reason for coverage.", ShadowToast.getTextOfLatestToast());
    }
}
