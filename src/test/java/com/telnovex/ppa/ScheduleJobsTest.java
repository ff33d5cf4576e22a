/*
 * Drives the app under Robolectric through its schedule features as different logins ("parent",
 * "coach") and checks both what the screens show and what the backend returns afterwards over
 * HTTP. Helpers open the schedule tab, find calendar cells by their tag, fill time and date
 * pickers and spinners, and query the backend with the login's token, so each test can confirm
 * that a tap actually reached the server. Tests act on a main activity from ProgramJobsTest.home,
 * follow each started screen with AppDriver.follow, and poll with AppDriver.waitUntil because
 * network work completes asynchronously. Event ids such as 1002, 1003 and 1022 and team id 11 must
 * match the backend's data.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.telnovex.ppa.activities.schedule.AttendingActivity;
import com.telnovex.ppa.activities.schedule.CreateScheduleActivity;
import com.telnovex.ppa.activities.schedule.MultiDateActivity;
import com.telnovex.ppa.fragments.coach.CoachGamesFragment;
import com.telnovex.ppa.fragments.schedule.RSVPFragment;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The schedule (all or one program, list and calendar), RSVP, creating, editing
 * and cancelling sessions, Premier scores and a coach's games by season.
 */
public class ScheduleJobsTest extends AppTestBase {

    /**
     * Opens home as the login, selects the tab at index 1, and waits for three things: the events
     * list exists, it shows the text in shown, and the programs drop-down holds more than one
     * child. The child-count check stops a test from using the drop-down before its programs have
     * arrived. The returned activity is the same main activity that home opened.
     */
    private static Activity scheduleTab(String login, String shown) {
        Activity main = ProgramJobsTest.home(login, "U10 Boys Lightning");
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        tabs.getTabAt(1).select();
        AppDriver.waitUntil("the schedule showing " + shown + " and the programs' list", () -> main.findViewById(R.id.events_layout) != null
                && AppDriver.listShows(main, R.id.events_layout, shown)
                && ((ViewGroup) main.findViewById(R.id.dropdown_items_container)).getChildCount() > 1);
        return main;
    }

    /** The stand-in's answer to a GET, as the app would get it for that user. */
    private static JsonElement get(String login, String path) {
        try {
            // The path is appended to baseUrl as is, so it must not start with a slash if baseUrl
            // already ends with one. Only the x-access-token header identifies the login; no other
            // request setup is done.
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            connection.setRequestProperty("x-access-token", backend.tokenFor(login));
            // getInputStream throws an IOException for an HTTP error status, so a refused request
            // fails the test here rather than returning an error body.
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Wrapping in AssertionError lets callers, including waitUntil lambdas, use the result
            // without declaring IOException.
            throw new AssertionError(e);
        }
    }

    /**
     * Fetches the whole array for path and returns the first object whose ppaEventId equals the
     * id, or null when none does; the delete test relies on that null. The response must be a JSON
     * array whose every element has an integer ppaEventId, or Gson throws.
     */
    private static JsonObject item(String login, String path, int ppaEventId) {
        for (JsonElement element : get(login, path).getAsJsonArray()) {
            if (element.getAsJsonObject().get("ppaEventId").getAsInt() == ppaEventId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Keeps every summary in response order, duplicates included, so a test can count events
     * sharing one summary, as the practice test expects two "Team meeting" entries.
     */
    private static List<String> summaries(String login, String path) {
        List<String> summaries = new ArrayList<>();
        for (JsonElement element : get(login, path).getAsJsonArray()) {
            summaries.add(element.getAsJsonObject().get("summary").getAsString());
        }
        return summaries;
    }

    /**
     * Calendar.add rolls over month and year, so inDays(1) on the last day of a month yields the
     * first of the next; the tests' fixed events are placed relative to today the same way.
     */
    private static CalendarDay inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return new CalendarDay(day.getTime());
    }

    /** Taps the day in the month calendar, turning to the next month if it is not shown. */
    private static void tapDay(Activity main, CalendarDay day) {
        View calendar = main.findViewById(R.id.calendarView);
        // A cell is found only if the calendar tags its day views with CalendarDay values.
        View cell = cellOf(calendar, day);
        if (cell == null) {
            ((ViewGroup) ((ViewGroup) calendar).getChildAt(0)).getChildAt(2).performClick();
            cell = cellOf(calendar, day);
        }
        cell.performClick();
    }

    /**
     * Depth-first search that tests a view's tag before its children and returns the first match,
     * or null when the subtree holds none.
     */
    private static View cellOf(View view, CalendarDay day) {
        if (day.equals(view.getTag())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cellOf(((ViewGroup) view).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Casts whatever view has that id to EditText; the missing-fields test also types into
     * select_dates_btn, which therefore must be an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the picker behind the field and sets it, as a person would. */
    private static void pickTime(Activity activity, int fieldId, int hour, int minute) {
        // Clicking the field must open a TimePickerDialog that becomes the latest dialog. Hours
        // are 24-hour values, so 19, 0 is seven in the evening. The positive button sends the time
        // to the dialog's listener, and settle(50) lets the field take the value before the next
        // step.
        activity.findViewById(fieldId).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(50);
    }

    private static void pickDate(Activity activity, CalendarDay day) {
        activity.findViewById(R.id.select_dates_btn).performClick();
        // Like pickTime, the button's click must leave a DatePickerDialog as the latest dialog.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.setTime(day.getDate());
        // DatePickerDialog takes a zero-based month, the same as Calendar.MONTH, so no offset is
        // added.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(50);
    }

    /** Picks the spinner's item with that text from its drop-down list. */
    private static void choose(MaterialSpinner spinner, String text) {
        // Expanding first makes the list view available. Each adapter item is compared by
        // String.valueOf against the text; the first match is clicked with a freshly built row
        // view and its position as both position and id. With no match the test fails, listing the
        // spinner's items.
        spinner.expand();
        ListView list = spinner.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("No " + text + " in " + spinner.getItems());
    }

    /** Waits until the create or edit screen has the seasons, one of which a save sends. */
    private static void seasonsLoaded(Activity form) {
        // The seasons spinner has null items until the seasons load; saving earlier would send no
        // season.
        AppDriver.waitUntil("the seasons", () -> ((MaterialSpinner) form.findViewById(R.id.seasons_spn)).getItems() != null);
    }

    /**
     * The toast is read only after the screen is finishing, so it must be the latest toast shown
     * by then.
     */
    private static void finishes(Activity activity, String toast) {
        AppDriver.waitUntil("the screen to close", activity::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The h900dp qualifier gives a taller screen, so more rows of the list and the month calendar
     * are laid out at once.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void parentSeesOneProgramsScheduleAndItsDaysOnTheCalendar() {
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        // The schedule icon in a program's row narrows the schedule to that one program, so the
        // toolbar shows its name and another program's camp is absent.
        ProgramJobsTest.clickInRow(main, R.id.programs_recyler, "U10 Boys Lightning", R.id.ivSchedule);
        AppDriver.waitUntil("the team's schedule", () -> main.findViewById(R.id.events_layout) != null
                && AppDriver.listShows(main, R.id.events_layout, "Bring shin guards"));
        assertEquals("U10 Boys Lightning", ((TextView) main.findViewById(R.id.toolbar_dropdown_text)).getText().toString());
        // The checks on "Select" and "Coverage description" confirm that those texts are not in
        // the parent's list.
        assertFalse(AppDriver.shows(main.findViewById(R.id.events_layout), "Select"));
        assertFalse(AppDriver.shows(main.findViewById(R.id.events_layout), "Coverage description"));
        assertFalse(AppDriver.listShows(main, R.id.events_layout, "Holiday Skills Camp"));
        assertTrue(AppDriver.listShows(main, R.id.events_layout, "Game U10 Boys Lightning vs Riverside"));

        // Switches to the month view: the day after today has the team's practice, and four days
        // ahead has no team event, so the empty view shows.
        main.findViewById(R.id.calendar_view).performClick();
        tapDay(main, inDays(1));
        AppDriver.waitUntil("tomorrow's practice", () -> AppDriver.listShows(main, R.id.date_events_recycler, "Bring shin guards"));
        tapDay(main, inDays(4));
        AppDriver.waitUntil("no event of the team", () -> main.findViewById(R.id.no_events_view).isShown());

        main.findViewById(R.id.toolbar_dropdown_text).performClick();
        ViewGroup dropdown = main.findViewById(R.id.dropdown_items_container);
        AppDriver.waitUntil("the programs' list", () -> AppDriver.shows(dropdown, "Holiday Skills Camp"));
        // Every drop-down row showing the camp's name is clicked, then event_view returns to the
        // list, now filtered to the camp.
        for (int i = 0; i < dropdown.getChildCount(); i++) {
            if (AppDriver.shows(dropdown.getChildAt(i), "Holiday Skills Camp")) {
                dropdown.getChildAt(i).performClick();
            }
        }
        main.findViewById(R.id.event_view).performClick();
        AppDriver.waitUntil("the camp's days", () -> AppDriver.listShows(main, R.id.events_layout, "Pizza lunch for everyone."));
        assertFalse(AppDriver.listShows(main, R.id.events_layout, "Bring shin guards"));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void parentAnswersAnRsvpFromTheListAndSeesItFromTheCalendar() {
        Activity main = scheduleTab("parent", "Bring shin guards");
        // From the list, the details label opens AttendingActivity with the answers given so far.
        ProgramJobsTest.clickInRow(main, R.id.events_layout, "Bring shin guards", R.id.details_view_lbl);
        Activity attending = AppDriver.follow(main, backend);
        assertEquals(AttendingActivity.class, attending.getClass());
        AppDriver.waitUntil("the answers so far", () -> AppDriver.shows(attending, "Riley Lee"));
        assertTrue(AppDriver.shows(attending, "Sam Rivera"));
        attending.findViewById(R.id.btn_going).performClick();
        // Going needs a confirmation in this screen; the alert's positive button sends the answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject practice = item("parent", "schedule", 1002);
        // The answers address combines team id 11 with the start time of event 1002 taken from the
        // schedule, so it names that one occurrence of the practice.
        String answers = "schedule/rsvpList/Team/11/" + practice.get("start").getAsLong();
        // The attending list is compared as JSON text, so both order and exact names must match.
        AppDriver.waitUntil("the answer kept", () -> get("coach", answers).getAsJsonObject()
                .get("attending").toString().equals("[\"Alex Parent\",\"Riley Lee\"]"));
        assertEquals("[\"Sam Rivera\"]", get("coach", answers).getAsJsonObject().get("notAnswered").toString());

        main.findViewById(R.id.calendar_view).performClick();
        tapDay(main, inDays(1));
        // From the calendar, the same label opens an RSVPFragment inside main instead of a new
        // activity.
        ProgramJobsTest.clickInRow(main, R.id.date_events_recycler, "Bring shin guards", R.id.details_view_lbl);
        AppDriver.waitUntil("the RSVP screen", () -> ProgramJobsTest.shownFragment(main) instanceof RSVPFragment);
        assertEquals("RSVP", ((TextView) main.findViewById(R.id.toolbar_text)).getText().toString());
        AppDriver.waitUntil("the parent's answer", () -> AppDriver.shows(main, "Alex Parent"));
        // Here the not-going button sends at once with no alert, and the changed answer is read as
        // the parent.
        main.findViewById(R.id.btn_not_going).performClick();
        AppDriver.waitUntil("the changed answer", () -> get("parent", answers).getAsJsonObject()
                .get("notAttending").toString().equals("[\"Alex Parent\"]"));

        AppDriver.leaveBeforeTheAnswer(main, backend, () -> main.findViewById(R.id.btn_not_going).performClick());
    }

    @Test
    public void coachCreatesPracticesOnSeveralDatesAndAPremierGame() {
        Activity main = scheduleTab("coach", "Bring shin guards");
        main.findViewById(R.id.add_practice_item).performClick();
        Activity create = AppDriver.follow(main, backend);
        AppDriver.waitUntil("the coach's programs", () -> ((MaterialSpinner) create.findViewById(R.id.programs_spn)).getItems() != null);
        seasonsLoaded(create);
        type(create, R.id.summary_edit, "Team meeting");
        type(create, R.id.session_location_edit, "PPA Clubhouse");
        create.findViewById(R.id.select_dates_btn).performClick();
        Activity dates = AppDriver.follow(create, backend);
        assertEquals(MultiDateActivity.class, dates.getClass());
        ((CalendarPickerView) dates.findViewById(R.id.calendar_view)).selectDate(inDays(2).getDate());
        dates.findViewById(R.id.days_selected_btn).performClick();
        // Robolectric does not pass a result between activities on its own, so the picker's result
        // intent is handed to create by hand.
        shadowOf(create).receiveResult(dates.getIntent(), Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        pickTime(create, R.id.starttime_edit, 19, 0);
        pickTime(create, R.id.endtime_edit, 20, 0);
        create.findViewById(R.id.create_schedule_btn).performClick();
        finishes(create, "Successfully created new schedule!");
        // The count of two is read as the parent, so the new practices reach the team's parents.
        // One date is picked above yet two events result, so the picker must already hold one
        // selected date when it opens; the manager test saves without picking any.
        assertEquals(2, summaries("parent", "schedule").stream().filter("Team meeting"::equals).count());

        main.findViewById(R.id.add_game_item).performClick();
        Activity game = AppDriver.follow(main, backend);
        AppDriver.waitUntil("the Premier programs", () -> ((MaterialSpinner) game.findViewById(R.id.programs_spn)).getItems() != null);
        seasonsLoaded(game);
        // The game form offers only Premier programs; this coach has exactly one.
        assertEquals("[U12 Premier Storm]", ((MaterialSpinner) game.findViewById(R.id.programs_spn)).getItems().toString());
        type(game, R.id.opponent_edit, "Wolves FC");
        type(game, R.id.league_edit, "Premier Winter League");
        type(game, R.id.session_location_edit, "Wolves Park");
        pickDate(game, inDays(3));
        pickTime(game, R.id.starttime_edit, 11, 0);
        pickTime(game, R.id.endtime_edit, 12, 30);
        game.findViewById(R.id.create_schedule_btn).performClick();

        finishes(game, "Successfully created new schedule!");

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        AppDriver.waitUntil("the new game", () -> AppDriver.listShows(main, R.id.events_layout, "Game U12 Premier Storm vs Wolves FC"));
        // A list row joins the program name, a dash and the summary.
        assertTrue(AppDriver.listShows(main, R.id.events_layout, "U10 Boys Lightning - Team meeting"));
    }

    @Test
    public void teamManagerAddsAPracticeToTheirTeamButNoGame() {
        Activity main = scheduleTab("parent", "Bring shin guards");
        // This parent's login manages a team, which the visible add menu confirms.
        AppDriver.waitUntil("the manager's add menu", () -> main.findViewById(R.id.fab_menu).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.add_game_item).performClick();
        // Adding a game without a Premier team shows a dialog with the no_premier_team text
        // instead of opening a form.
        assertTrue(AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.no_premier_team)));
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.add_practice_item).performClick();
        Activity create = AppDriver.follow(main, backend);
        AppDriver.waitUntil("the managed team", () -> ((MaterialSpinner) create.findViewById(R.id.programs_spn)).getItems() != null);
        seasonsLoaded(create);
        // The program spinner offers only the managed team.
        assertEquals("[U8 Coed Rockets]", ((MaterialSpinner) create.findViewById(R.id.programs_spn)).getItems().toString());
        type(create, R.id.summary_edit, "Parents' scrimmage");
        type(create, R.id.session_location_edit, "Elm Park");
        create.findViewById(R.id.select_dates_btn).performClick();
        Activity dates = AppDriver.follow(create, backend);
        // No date is picked, so the save relies on the date the picker already holds.
        dates.findViewById(R.id.days_selected_btn).performClick();
        shadowOf(create).receiveResult(dates.getIntent(), Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        pickTime(create, R.id.starttime_edit, 17, 0);
        pickTime(create, R.id.endtime_edit, 18, 0);
        create.findViewById(R.id.create_schedule_btn).performClick();
        finishes(create, "Successfully created new schedule!");
        JsonObject added = get("parent", "schedule").getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject)
                .filter(item -> item.get("summary").getAsString().equals("Parents' scrimmage")).findFirst().get();
        assertEquals("U8 Coed Rockets", added.get("programName").getAsString());
        // The saved event is flagged isManager and belongs to the managed program.
        assertTrue(added.get("isManager").getAsBoolean());
    }

    @Test
    public void createScheduleAsksForMissingFieldsAndShowsTheServersRefusal() {
        Activity main = scheduleTab("coach", "Bring shin guards");
        main.findViewById(R.id.add_practice_item).performClick();
        Activity create = AppDriver.follow(main, backend);
        seasonsLoaded(create);
        // Settling before counting lets the screen's own loading requests finish, so any later
        // change in requestCount can come only from the save.
        AppDriver.settle(300);
        int before = backend.requestCount();
        create.findViewById(R.id.create_schedule_btn).performClick();
        AppDriver.settle(300);
        // An empty form is rejected on the device: no request is sent and the summary and location
        // fields carry errors.
        assertEquals(before, backend.requestCount());
        assertTrue(((EditText) create.findViewById(R.id.summary_edit)).getError() != null);
        assertTrue(((EditText) create.findViewById(R.id.session_location_edit)).getError() != null);

        type(create, R.id.summary_edit, "Late session");
        type(create, R.id.session_location_edit, "PPA Clubhouse");
        // Only the field's text is set and no date is picked, so the save still carries no date.
        type(create, R.id.select_dates_btn, "today");
        pickTime(create, R.id.starttime_edit, 20, 0);
        // The end time is before the start, yet the expected toast is the one about dates.
        pickTime(create, R.id.endtime_edit, 19, 0);
        create.findViewById(R.id.create_schedule_btn).performClick();
        AppDriver.waitUntil("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Choose at least one date", ShadowToast.getTextOfLatestToast());
        // After a refusal the form stays open, so its inputs are not lost.
        assertFalse(create.isFinishing());
    }

    @Test
    public void coachEditsAPracticeAndCancelsAnother() {
        Activity main = scheduleTab("coach", "Bring shin guards");
        // The edit label opens CreateScheduleActivity filled with the event's current values.
        ProgramJobsTest.clickInRow(main, R.id.events_layout, "Bring shin guards", R.id.details_view_lbl_edit);
        Activity edit = AppDriver.follow(main, backend);
        assertEquals(CreateScheduleActivity.class, edit.getClass());
        assertEquals("Practice", ((EditText) edit.findViewById(R.id.summary_edit)).getText().toString());
        type(edit, R.id.summary_edit, "Practice indoors");
        type(edit, R.id.session_location_edit, "PPA Indoor Dome, 5 Field Lane");
        edit.findViewById(R.id.create_schedule_btn).performClick();
        finishes(edit, "Successfully edited!");
        // The edit is read back as the parent, so event 1002 changed for the whole team.
        JsonObject edited = item("parent", "schedule", 1002);
        assertEquals("Practice indoors", edited.get("summary").getAsString());
        assertEquals("PPA Indoor Dome, 5 Field Lane", edited.get("location").getAsString());

        ProgramJobsTest.clickInRow(main, R.id.events_layout, "vs Riverside", R.id.details_view_lbl_edit);
        Activity game = AppDriver.follow(main, backend);
        assertEquals("Riverside FC", ((EditText) game.findViewById(R.id.opponent_edit)).getText().toString());
        // The save sends a season, so its spinner must be loaded before the button is pressed.
        seasonsLoaded(game);
        type(game, R.id.opponent_edit, "Riverside United");
        game.findViewById(R.id.create_schedule_btn).performClick();
        finishes(game, "Successfully edited!");
        assertEquals("Riverside United", item("parent", "schedule", 1003).get("opponentName").getAsString());

        ProgramJobsTest.clickInRow(main, R.id.events_layout, "Shooting and finishing.", R.id.details_view_lbl_edit);
        Activity cancel = AppDriver.follow(main, backend);
        // Deleting asks for confirmation; the positive button sends it.
        cancel.findViewById(R.id.delete_schedule_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishes(cancel, "Schedule deleted!");
        // Event 1011 no longer appears in the coach's schedule/coach list.
        assertNull(item("coach", "schedule/coach", 1011));

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        AppDriver.waitUntil("the edited practice", () -> AppDriver.listShows(main, R.id.events_layout, "U10 Boys Lightning - Practice indoors"));
        assertFalse(AppDriver.listShows(main, R.id.events_layout, "Shooting and finishing."));
    }

    @Test
    public void coachEntersAPremierScoreAndTheRowShowsIt() {
        Activity main = scheduleTab("coach", "Game U12 Premier Storm vs Eagles SC");
        // The enter_score button in the game's row opens the score popup as the latest dialog.
        ProgramJobsTest.clickInRow(main, R.id.events_layout, "Game U12 Premier Storm vs Eagles SC", R.id.enter_score);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.home_score)).setText("4");
        ((EditText) popup.findViewById(R.id.away_score)).setText("2");
        ((EditText) popup.findViewById(R.id.notes)).setText("Two goals from corners.");
        popup.findViewById(R.id.btn_save).performClick();
        // The popup closes only after a successful save, so its closing marks the score as stored.
        AppDriver.waitUntil("the saved score", () -> !popup.isShowing());
        // The stored score is read from schedule/coachy, where game 1022 carries home and opponent
        // scores and notes.
        JsonObject game = item("coach", "schedule/coachy", 1022);
        assertEquals(4, game.get("home_team_score").getAsInt());
        assertEquals(2, game.get("opponent_team_score").getAsInt());
        assertEquals("Two goals from corners.", game.get("game_notes").getAsString());
        // Once a score exists the row's button turns into edit_score.
        AppDriver.waitUntil("the row's edit-score button", () -> rowShows(main, "vs Eagles SC", main.getString(R.string.edit_score)));
    }

    /**
     * RecyclerView holds child views only for rows on screen, so each position is scrolled into
     * view and settled for 20 ms before every attached child is checked for both texts. Returns
     * true on the first row holding both; false after all positions.
     */
    private static boolean rowShows(Activity main, String row, String text) {
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.events_layout);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            AppDriver.settle(20);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppDriver.shows(list.getChildAt(i), row) && AppDriver.shows(list.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void scoresAreRefusedForOtherGamesBadNumbersAndParents() {
        Activity main = scheduleTab("coach", "vs Riverside");
        // Each case gives the row, the home score typed, and the refusal expected: a score for a
        // non-Premier game, then a score that is not a number.
        String[][] cases = {
            {"vs Riverside", "3", "Scores are kept only for Premier games"},
            {"vs Eagles SC", "x", "Scores must be whole numbers"},
        };
        for (String[] refused : cases) {
            ProgramJobsTest.clickInRow(main, R.id.events_layout, refused[0], R.id.enter_score);
            Dialog popup = ShadowDialog.getLatestDialog();
            ((EditText) popup.findViewById(R.id.home_score)).setText(refused[1]);
            // Resetting before the save makes the wait below see the new toast, not an earlier
            // one.
            ShadowToast.reset();
            popup.findViewById(R.id.btn_save).performClick();
            AppDriver.waitUntil("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(refused[2], ShadowToast.getTextOfLatestToast());
            // A refused save leaves the popup open; it is dismissed so the next case opens a fresh
            // one.
            assertTrue(popup.isShowing());
            popup.dismiss();
        }
        Activity parent = scheduleTab("parent", "vs Riverside");
        ProgramJobsTest.clickInRow(parent, R.id.events_layout, "vs Riverside", R.id.enter_score);
        ShadowToast.reset();
        // The parent saves with the popup untouched and is refused for lacking the right to change
        // the session.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        AppDriver.waitUntil("the server's message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You can't change this session", ShadowToast.getTextOfLatestToast());
        // Game 1003's home score is still JSON null, so no refused attempt stored anything.
        assertTrue(item("coach", "schedule/coach", 1003).get("home_team_score").isJsonNull());
    }

    @Test
    public void coachSeesAPremierTeamsGamesBySeason() {
        Activity main = ProgramJobsTest.home("coach", "U10 Boys Lightning");
        // The league icon in the Premier program's row opens CoachGamesFragment with the current
        // season's games, scores included.
        ProgramJobsTest.clickInRow(main, R.id.programs_recyler, "U12 Premier Storm", R.id.ivLeague);
        AppDriver.waitUntil("this season's games", () -> main.findViewById(R.id.games_recycler) != null && AppDriver.listShows(main, R.id.games_recycler, "U12 Premier Storm 3 vs Hawks FC 1"));
        assertTrue(ProgramJobsTest.shownFragment(main) instanceof CoachGamesFragment);
        assertTrue(AppDriver.listShows(main, R.id.games_recycler, "Eagles SC"));
        assertEquals("Winter 2026 Season", ((MaterialSpinner) main.findViewById(R.id.seasons_spn)).getText().toString());

        // Choosing another season reloads the list with only that season's games.
        choose(main.findViewById(R.id.seasons_spn), "Fall 2026 Season");
        AppDriver.waitUntil("last season's game", () -> AppDriver.listShows(main, R.id.games_recycler, "U12 Premier Storm 2 vs Lions United 2"));
        assertFalse(AppDriver.listShows(main, R.id.games_recycler, "Hawks FC"));
        // The 2 to 2 game is a draw, so the draws counter reads 1.
        assertEquals("1", ((TextView) main.findViewById(R.id.draws_games)).getText().toString());

        ProgramJobsTest.clickInRow(main, R.id.games_recycler, "Lions United", R.id.edit_game);
        Activity edit = AppDriver.follow(main, backend);
        seasonsLoaded(edit);
        type(edit, R.id.session_location_edit, "Lions Park");
        edit.findViewById(R.id.create_schedule_btn).performClick();
        finishes(edit, "Successfully edited!");
        JsonObject game = item("coach", "schedule/coachy", 1023);
        assertEquals("Lions Park", game.get("location").getAsString());
        // Editing from the games list changes only the location; the saved game keeps seasonId 4.
        assertEquals(4, game.get("seasonId").getAsInt());
    }
}
