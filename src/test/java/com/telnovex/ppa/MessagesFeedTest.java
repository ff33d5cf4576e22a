/*
 * Exercises the notifications feed on the third main tab. Rows are marked seen when shown and can
 * be deleted from the backend, and their links, the dropdown, the floating button menu and the
 * reply and review buttons open their targets. The badge reflects unread team messages. Static
 * helpers sign in and open the main screen or feed, find a list row or nested view by its text,
 * tap a row's first link span, and read the backend's JSON as a given user so assertions can
 * compare server state with the screen. feedEntry returns null for a missing id so that deletions
 * can be awaited, while chatMessage throws instead.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.SplashActivity;
import com.telnovex.ppa.activities.league.LeagueActivity;
import com.telnovex.ppa.activities.player.PlayerDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The notifications feed: mark seen, delete, its dropdown and button, its links, the badge.
 */
public class MessagesFeedTest extends AppTestBase {

    /**
     * Signs in first, so the started MainActivity loads that user's data.
     */
    static Activity main(String login) {
        signIn(login);
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
    }

    static Activity feed(String login) {
        Activity main = main(login);
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // The feed counts as loaded once the team chat entry appears.
        AppDriver.waitUntil("the feed", () -> AppDriver.shows(main, "Chat: U10 Boys Lightning"));
        return main;
    }

    /** The shown row of the list whose texts include text, scrolling to it. */
    static View row(Activity activity, int listId, String text) {
        // The condition first checks that the list exists, since the tab may not have inflated it
        // yet.
        AppDriver.waitUntil("a row showing " + text, () -> activity.findViewById(listId) != null
                && AppDriver.listShows(activity, listId, text));
        RecyclerView list = activity.findViewById(listId);
        // Only the list's current children are searched, and the first whose texts contain the
        // string is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row showing " + text);
    }

    static void clickLink(View row) {
        // Only the first ClickableSpan is tapped; a text with no span would fail with an index
        // error.
        TextView text = row.findViewById(R.id.notification_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }

    /** A GET of the stand-in as the user, its JSON answer. */
    static JsonElement get(String login, String path) {
        return AppDriver.read(backend, login, path);
    }

    static JsonObject feedEntry(String login, int id) {
        for (JsonElement entry : get(login, "messages/newGeneralMessages").getAsJsonArray()) {
            // Entries are compared by numeric id, and null when absent lets callers wait for a
            // deletion.
            if (entry.getAsJsonObject().get("id").getAsInt() == id) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject chatMessage(String login, String path, String messageId) {
        for (JsonElement message : get(login, path).getAsJsonArray()) {
            // Looks up by messageId string; a missing message is an assertion failure rather than
            // null.
            if (message.getAsJsonObject().get("messageId").getAsString().equals(messageId)) {
                return message.getAsJsonObject();
            }
        }
        throw new AssertionError("No message " + messageId);
    }

    @Test
    public void feedMarksSeenDeletesAndOpensProgramChatsFromTheDropdown() {
        Activity main = feed("parent");
        // Showing the row is enough for entry 5007 to become Seen on the backend.
        row(main, R.id.notifications_recycler, "Alex won a new award");
        AppDriver.waitUntil("the shown notification marked seen",
                () -> "Seen".equals(feedEntry("parent", 5007).get("status").getAsString()));

        // Deleting removes entry 5006 from the backend and its row from the list.
        row(main, R.id.notifications_recycler, "Chat: Winter Showcase").findViewById(R.id.delete_notification).performClick();
        AppDriver.waitUntil("the deleted notification gone from the backend", () -> feedEntry("parent", 5006) == null);
        assertFalse(AppDriver.listShows(main, R.id.notifications_recycler, "Chat: Winter Showcase"));

        main.findViewById(R.id.toolbar_dropdown_text).performClick();
        View dropdown = main.findViewById(R.id.dropdown_items_container);
        // The dropdown lists programs with new messages, and Winter Showcase, whose notification
        // was just deleted, is not among them. The click then goes to the parent of the matching
        // text, the item that holds the label.
        AppDriver.waitUntil("the programs with new messages", () -> AppDriver.shows(dropdown, "Holiday Skills Camp"));
        assertFalse(AppDriver.shows(dropdown, "Winter Showcase"));
        ((View) findText(dropdown, "Holiday Skills Camp").getParent()).performClick();
        AppDriver.waitUntil("the camp chat", () -> AppDriver.shows(main, "Does Jamie need indoor shoes?"));
    }

    @Test
    public void feedLinksAndButtonOpenTheirScreens() {
        Activity main = feed("parent");
        // The league link passes leagueId "301" as a string extra.
        clickLink(row(main, R.id.notifications_recycler, "See the league"));
        Intent league = shadowOf(main).getNextStartedActivity();
        assertEquals(LeagueActivity.class.getName(), league.getComponent().getClassName());
        assertEquals("301", league.getStringExtra("leagueId"));

        clickLink(row(main, R.id.notifications_recycler, "See Alex's awards"));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), player.getComponent().getClassName());
        // player_id is an int extra, and a missing extra would read as the default 0.
        assertEquals(101, player.getIntExtra("player_id", 0));

        clickLink(row(main, R.id.notifications_recycler, "Register now"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // A plain web link opens with ACTION_VIEW and carries its URL as data.
        assertEquals("https://example.com/ppa/register", web.getDataString());

        FloatingActionMenu button = main.findViewById(R.id.fab_menu);
        // The floating menu's items appear only after loading, so the wait comes before the tap.
        AppDriver.waitUntil("the clinic in the button's list", () -> menuItem(button, "Saturday Skills Clinic") != null);
        menuItem(button, "Saturday Skills Clinic").performClick();
        AppDriver.waitUntil("the clinic chat", () -> AppDriver.shows(main, "Bring a size 4 ball on Saturday."));
    }

    @Test
    public void badgeCountsUnreadTeamMessagesAndGoesWhenTheFeedIsRead() {
        signIn("coach");
        // Reads the unread total before the app starts, to compare it with the badge.
        int unread = get("coach", "teams/unreadMessages").getAsJsonObject().get("total").getAsInt();
        assertTrue(unread > 0);
        // Starting from SplashActivity and following it runs the full start path into the main
        // screen, where the badge is set.
        Activity main = AppDriver.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), backend);
        TextView badge = main.findViewById(R.id.notifications_badge);
        assertTrue(badge.isShown());
        assertEquals(String.valueOf(unread), badge.getText().toString());

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        AppDriver.waitUntil("the coach's feed", () -> AppDriver.shows(main, "Alex will be 10 minutes late"));
        // Opening the feed hides the badge.
        assertFalse(badge.isShown());
        row(main, R.id.notifications_recycler, "Chat: U10 Boys Lightning").findViewById(R.id.reply).performClick();
        AppDriver.waitUntil("the team chat", () -> AppDriver.listShows(main, R.id.notifications_recycler, "Welcome to the U10"));
        // Opening the team chat through reply brings the backend's unread total to 0.
        assertEquals(0, get("coach", "teams/unreadMessages").getAsJsonObject().get("total").getAsInt());

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // The review tips button switches the main tabs to index 4.
        row(main, R.id.notifications_recycler, "new review from a parent").findViewById(R.id.check_reviews_tips).performClick();
        AppDriver.waitUntil("the coach reviews tab",
                () -> ((TabLayout) main.findViewById(R.id.main_tabs)).getSelectedTabPosition() == 4);
    }

    private static View menuItem(FloatingActionMenu menu, String label) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            // Matches the exact label, unlike findText's substring match, and considers only
            // FloatingActionButton children.
            if (child instanceof FloatingActionButton && label.equals(((FloatingActionButton) child).getLabelText())) {
                return child;
            }
        }
        return null;
    }

    static View findText(View root, String text) {
        // Searches depth-first, checking each node before its children; the first TextView
        // containing the text wins, and null is returned when none does.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
