/*
 * Robolectric tests of PlayerDetailActivity, reached the way each user gets there: the parent
 * through the clickable link in an award notification, the coach through a roster row's
 * player-profile button. The tests switch the profile's tabs with tab and check what each tab
 * shows. seasons and average compute the expected text from the backend's JSON for the same login,
 * so the checks follow the data rather than fixed numbers. The award and feedback tests also
 * confirm that actions taken in the views reach the backend.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.player.NewAwardActivity;
import com.telnovex.ppa.activities.player.PlayerDetailActivity;
import com.telnovex.ppa.activities.player.PlayerFeedbackActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A player's profile and its tabs, a new award scratched and a program's feedback
 * history, each from where its user starts: the parent from a notification's player link,
 * the coach from the team roster's "player profile".
 */
public class PlayerProfileTest extends AppTestBase {

    /** The parent's notifications tab, then the player link of the award notification. */
    private static Activity parentOpensAlexFromTheNotification() {
        // MessagesFeedTest.main opens the main screen signed in as the given login.
        Activity main = MessagesFeedTest.main("parent");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        View row = MessagesFeedTest.row(main, R.id.notifications_recycler, "Alex Parent has a new award!");
        TextView text = row.findViewById(R.id.notification_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity profile = AppDriver.follow(main, backend);
        assertTrue(profile instanceof PlayerDetailActivity);
        AppDriver.waitUntil("the player's name", () -> AppDriver.shows(profile, "Alex Parent"));
        return profile;
    }

    private static void tab(Activity profile, int position) {
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(position).select();
        AppDriver.settle(200);
    }

    private static JsonObject award(String playerId, int id) {
        // Reads all of the player's league awards and matches the numeric id. Returns null when
        // there is no match.
        for (JsonElement award : AppDriver.read(backend, "parent", "leagues/playerLeagueAwards/" + playerId).getAsJsonArray()) {
            if (award.getAsJsonObject().get("id").getAsInt() == id) {
                return award.getAsJsonObject();
            }
        }
        return null;
    }

    /** "N seasons": the seasons of the player's current and past programs, as the backend lists them. */
    private static String seasons(String login, String... playerIds) {
        // A set, so a season listed both as current and past, or for two players, counts once.
        // Seasons A and B current plus B past give "2 seasons".
        java.util.Set<String> seasons = new java.util.HashSet<>();
        for (String id : playerIds) {
            // Each player's current and past program lists are both read.
            for (String list : new String[] {"programs/current/", "programs/all/"}) {
                for (JsonElement program : AppDriver.read(backend, login, list + id).getAsJsonArray()) {
                    seasons.add(program.getAsJsonObject().get("seasonName").getAsString());
                }
            }
        }
        return seasons.size() + " seasons";
    }

    /** The mean of the player's feedback ratings, as the backend lists them, to one decimal. */
    private static String average(String login, String playerId) {
        // Entries whose peers_compared is JSON null are skipped. With no ratings at all, sum /
        // count is 0.0 / 0, which formats as "NaN".
        double sum = 0;
        int count = 0;
        for (JsonElement feedback : AppDriver.read(backend, login, "feedback/getPlayerFeedbacks/" + playerId).getAsJsonArray()) {
            JsonElement rating = feedback.getAsJsonObject().get("peers_compared");
            if (!rating.isJsonNull()) {
                sum += rating.getAsDouble();
                count++;
            }
        }
        // Locale.US fixes the dot as decimal separator, so ratings 8 and 7 give "7.5".
        return String.format(java.util.Locale.US, "%.1f", sum / count);
    }

    @Test
    public void parentSeesTheProfileTabsAndChangesThePhoto() {
        Activity profile = parentOpensAlexFromTheNotification();
        // The awards tab is the one showing when the profile opens.
        AppDriver.waitUntil("the awards tab first", () -> AppDriver.shows(profile, "Player of the Week")
                && AppDriver.shows(profile, "Best Teammate"));

        tab(profile, 0);
        AppDriver.waitUntil("the details", () -> AppDriver.shows(profile, "Jamie Parent")
                && AppDriver.shows(profile, "parent@example.com"));
        // experience_tv counts seasons for player 101 alone, while parent_experience_tv counts
        // them across both of the parent's players.
        assertEquals(seasons("parent", "101"), ((TextView) profile.findViewById(R.id.experience_tv)).getText().toString());
        assertEquals("2", ((TextView) profile.findViewById(R.id.parent_players_tv)).getText().toString());
        assertEquals(seasons("parent", "101", "102"), ((TextView) profile.findViewById(R.id.parent_experience_tv)).getText().toString());
        // The rating line stays hidden on this tab in the parent's view.
        assertFalse(profile.findViewById(R.id.rating_tv).isShown());
        // Tapping the photo goes through the same gallery path as the player form.
        PlayerJobsTest.pickFromGallery(profile, profile.findViewById(R.id.player_image), Color.GREEN);
        // Waits until the stored image URL points at the backend, meaning the new upload replaced
        // the old picture, then checks that it is green.
        AppDriver.waitUntil("the new photo kept", () -> AppDriver.read(backend, "parent", "players/101")
                .getAsJsonObject().get("image").getAsString().startsWith(backend.baseUrl()));
        PlayerJobsTest.assertServesPicture(AppDriver.read(backend, "parent", "players/101")
                .getAsJsonObject().get("image").getAsString(), Color.GREEN);

        tab(profile, 1);
        AppDriver.waitUntil("the programs", () -> AppDriver.listShows(profile, R.id.current_programs_recyler, "U10 Boys Lightning")
                && AppDriver.listShows(profile, R.id.past_programs_recyler, "U9 Boys Comets")
                && AppDriver.listShows(profile, R.id.past_programs_recyler, "Summer Soccer Camp"));
        // The programs tab shows the average worked out from the backend's feedback.
        assertTrue(AppDriver.shows(profile, "Average Player Rating: " + average("parent", "101")));

        // The health tab is read-only for the parent: the doctor field is disabled and the submit
        // button hidden.
        tab(profile, 3);
        AppDriver.waitUntil("the health form", () -> AppDriver.shows(profile, "Dr. Robin Hale"));
        assertTrue(AppDriver.shows(profile, "Peanuts"));
        EditText doctor = profile.findViewById(R.id.doctor_name);
        assertFalse(doctor.isEnabled());
        assertFalse(profile.findViewById(R.id.submit_button).isShown());
    }

    @Test
    public void aSiblingWithoutFormOrFeedbackShowsTheEmptyStates() {
        Activity profile = parentOpensAlexFromTheNotification();
        tab(profile, 0);
        AppDriver.waitUntil("the sibling", () -> AppDriver.shows(profile, "Jamie Parent"));
        ViewGroup siblings = profile.findViewById(R.id.siblings_layout);
        // Clicks every sibling view that shows Jamie's name.
        for (int i = 0; i < siblings.getChildCount(); i++) {
            if (AppDriver.shows(siblings.getChildAt(i), "Jamie Parent")) {
                siblings.getChildAt(i).performClick();
            }
        }
        Activity jamie = AppDriver.follow(profile, backend);
        AppDriver.waitUntil("Jamie's profile", () -> AppDriver.shows(jamie, "Jamie Parent")
                && AppDriver.shows(jamie, seasons("parent", "102")));
        tab(jamie, 1);
        AppDriver.waitUntil("Jamie's programs", () -> AppDriver.listShows(jamie, R.id.current_programs_recyler, "Holiday Skills Camp")
                && AppDriver.listShows(jamie, R.id.past_programs_recyler, "Little Kickers Clinic"));
        assertTrue(AppDriver.shows(jamie, "Average Player Rating: " + average("parent", "102")));
        tab(jamie, 3);
        AppDriver.waitUntil("no form", () -> AppDriver.shows(jamie, "No health form submitted"));
        tab(jamie, 2);
        AppDriver.waitUntil("Jamie's awards", () -> AppDriver.shows(jamie, "Rising Star"));
        // Without the new-award prompt, Rising Star counts as already seen.
        assertFalse(AppDriver.shows(jamie, "New award: tap to open"));
    }

    /**
     * Native graphics mode makes Canvas and Bitmap drawing real, so the strokes below actually
     * change the card's pixels.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void parentScratchesANewAwardAndItShowsAsSeen() {
        Activity profile = parentOpensAlexFromTheNotification();
        AppDriver.clickInRow(profile, "Player of the Week", R.id.new_award);
        Activity award = AppDriver.follow(profile, backend);
        assertTrue(award instanceof NewAwardActivity);
        AppDriver.waitUntil("the award", () -> AppDriver.shows(award, "Player of the Week")
                && AppDriver.shows(award, "Alex Parent"));

        // Before any stroke, award 401 is not scratched on the backend.
        assertFalse(award("101", 401).get("scratched").getAsBoolean());
        View card = award.findViewById(R.id.scratch_card);
        long time = SystemClock.uptimeMillis();
        // Strokes run down the card in steps of a tenth of its height, ends included. A
        // 300-pixel-high card gets strokes at y = 0, 30, …, 300. Each stroke is DOWN at x = 0,
        // MOVE every 10 pixels, then UP at the right edge.
        for (int y = 0; y <= card.getHeight(); y += card.getHeight() / 10) {
            // All events share one down time, and the MOVE times grow with x.
            card.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0, y, 0));
            for (int x = 0; x <= card.getWidth(); x += 10) {
                card.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            card.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, card.getWidth(), y, 0));
        }
        // Once scratched, the hint text is hidden.
        assertFalse(award.findViewById(R.id.scratch_to_reveal_tv).isShown());
        AppDriver.waitUntil("the award scratched", () -> award("101", 401).get("scratched").getAsBoolean());

        // Reopening the profile shows the award without its new-award prompt.
        Activity again = parentOpensAlexFromTheNotification();
        AppDriver.waitUntil("the awards", () -> AppDriver.shows(again, "Player of the Week"));
        assertFalse(AppDriver.shows(again, "New award: tap to open"));
    }

    @Test
    public void coachReadsAProgramsFeedbackFromTheRosterProfile() {
        Activity main = MessagesFeedTest.main("coach");
        // The roster icon in the program's row opens the roster; the player's row then offers the
        // profile.
        AppDriver.clickInRow(main, "U10 Boys Lightning", R.id.ivRoster);
        AppDriver.clickInRow(main, "Alex Parent", R.id.player_profile);
        Activity profile = AppDriver.follow(main, backend);
        // The average and seasons are computed with the coach's token, matching what the coach is
        // allowed to read.
        AppDriver.waitUntil("the coach's view of the details", () -> AppDriver.shows(profile, average("coach", "101"))
                && AppDriver.shows(profile, seasons("coach", "101")));
        // The coach's view hides the edit button.
        assertFalse(profile.findViewById(R.id.edit_player_btn).isShown());

        tab(profile, 1);
        AppDriver.waitUntil("the program's feedback", () -> AppDriver.listShows(profile, R.id.current_programs_recyler,
                profile.getString(R.string.show_feedback)));
        AppDriver.clickInRow(profile, "U10 Boys Lightning", R.id.show_feedback_button);
        Activity feedback = AppDriver.follow(profile, backend);
        assertTrue(feedback instanceof PlayerFeedbackActivity);
        RecyclerView list = feedback.findViewById(R.id.recycler_view);
        AppDriver.waitUntil("the feedbacks", () -> AppDriver.listShows(feedback, R.id.recycler_view, "Led the press all game."));
        assertTrue(AppDriver.listShows(feedback, R.id.recycler_view, "8.0/10"));
        // Counts the backend's feedback entries for program id 11. The list must hold exactly that
        // many, so it shows only that program's feedback.
        int forProgram = 0;
        for (JsonElement item : AppDriver.read(backend, "coach", "feedback/getPlayerFeedbacks/101").getAsJsonArray()) {
            forProgram += item.getAsJsonObject().get("program_id").getAsInt() == 11 ? 1 : 0;
        }
        assertEquals(forProgram, list.getAdapter().getItemCount());

        // The past program has no feedback and shows the no_feedback label.
        assertTrue(AppDriver.listShows(profile, R.id.past_programs_recyler, profile.getString(R.string.no_feedback)));
    }
}
