/*
 * Drives the league screens through the app under Robolectric against the backend from
 * AppTestBase. A league is reached from a home card, from a schedule row, or by opening
 * LeagueActivity directly by id. Helpers wait for the league to load, read standings and schedule
 * rows by team name, scroll media rows into view, and run a coach's score edit end to end, handing
 * its result back to the league. Assertions check both what the screens show and what the backend
 * returns afterwards. While the class runs, a default ProxySelector sends every request not
 * addressed to localhost to a closed local port, and the earlier selector is put back afterwards.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.telnovex.ppa.activities.league.LeagueActivity;
import com.telnovex.ppa.activities.league.VideoWebViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A league's info, schedule, standings, awards and media from a schedule row or a
 * home card; its archives; a coach entering and correcting a game's score.
 */
public class LeagueJobsTest extends AppTestBase {
    /**
     * The selector in place before the class, saved so restoreProxies can reinstate it for later
     * test classes.
     */
    private static ProxySelector systemProxies;

    /** A video's thumbnail is an off-machine address: such requests go to a closed local port. */
    @BeforeClass
    public static void keepPicturesOnThisMachine() {
        systemProxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "localhost".equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Left empty, so a failed connection to the closed port needs no handling here.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @AfterClass
    public static void restoreProxies() {
        ProxySelector.setDefault(systemProxies);
    }

    /**
     * Opens the league through the league icon on the U10 Boys Lightning home card and returns it
     * once loaded.
     */
    private static Activity leagueFromHome(String login) {
        Activity main = ProgramJobsTest.home(login, "U10 Boys Lightning");
        ProgramJobsTest.clickInRow(main, R.id.programs_recyler, "U10 Boys Lightning", R.id.ivLeague);
        return loaded(AppDriver.follow(main, backend), "Winter Youth League");
    }

    /**
     * Reaches the same league from the second main tab by tapping the game's name in the events
     * list.
     */
    private static Activity leagueFromSchedule(String login) {
        Activity main = ProgramJobsTest.home(login, "U10 Boys Lightning");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        ProgramJobsTest.clickInRow(main, R.id.events_layout, "Game U10 Boys Lightning vs Riverside FC", R.id.cart_name_tv);
        return loaded(AppDriver.follow(main, backend), "Winter Youth League");
    }

    /**
     * A league counts as loaded only when it shows its name, the standings container has more than
     * two children and the contact container has at least one. Checking the name alone would leave
     * the standings and footer still pending.
     */
    private static Activity loaded(Activity league, String name) {
        AppDriver.waitUntil("the league with its standings and footer", () -> AppDriver.shows(league, name)
                && ((ViewGroup) league.findViewById(R.id.container_standings)).getChildCount() > 2
                && ((ViewGroup) league.findViewById(R.id.container_contact)).getChildCount() > 0);
        return league;
    }

    /** Games played and points of the team's standings row. */
    private static String standing(Activity league, String team) {
        ViewGroup rows = league.findViewById(R.id.container_standings);
        // Starts at 1 and stops before the last child, so the first and last children of the
        // standings container are never read as team rows; for example, with five children only
        // indexes 1 to 3 are checked.
        for (int i = 1; i < rows.getChildCount() - 1; i++) {
            if (text(rows.getChildAt(i), R.id.team_name).equals(team)) {
                return text(rows.getChildAt(i), R.id.team_games) + " " + text(rows.getChildAt(i), R.id.team_points);
            }
        }
        // Returning "none" instead of throwing lets wait conditions keep comparing while the
        // standings are still loading.
        return "none";
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The schedule row of the game between the two teams, with the schedule opened. */
    private static View game(Activity league, String home, String away) {
        // A one-element array, because the lambda cannot assign a local variable; it carries the
        // matched row out of the wait.
        View[] found = new View[1];
        AppDriver.waitUntil("the game " + home + " - " + away, () -> {
            ViewGroup games = league.findViewById(R.id.container_schedule);
            // Expands the schedule by tapping its title when the list is hidden; since this sits
            // inside the condition, it is retried on each check.
            if (!games.isShown()) {
                league.findViewById(R.id.schedule_and_results_title).performClick();
            }
            // Index 0 is skipped, every later row is checked, and the last row matching both team
            // names wins.
            for (int i = 1; i < games.getChildCount(); i++) {
                View row = games.getChildAt(i);
                if (text(row, R.id.event_home).equals(home) && text(row, R.id.event_away).equals(away)) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View mediaRow(RecyclerView media, int position) {
        // RecyclerView creates holders only for rows near the visible area, so the condition
        // scrolls to the position and lets the app settle before asking for its holder.
        AppDriver.waitUntil("media row " + position, () -> {
            media.scrollToPosition(position);
            AppDriver.settle(20);
            return media.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again after the wait rather than kept from inside the condition.
        return media.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the game's score, enters the score and saves; the league gets the result back. */
    private static void enterScore(Activity league, String home, String away, String homeScore, String awayScore) {
        game(league, home, away).findViewById(R.id.event_score).performClick();
        // Tapping the score starts the edit screen for a result. The recorded intent is both
        // started through AppDriver and later matched in receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(league).getNextStartedActivityForResult();
        Activity edit = AppDriver.start(started.intent, backend);
        ((EditText) edit.findViewById(R.id.home_score)).setText(homeScore);
        ((EditText) edit.findViewById(R.id.away_score)).setText(awayScore);
        edit.findViewById(R.id.btn_save).performClick();
        // Waiting for isFinishing makes sure the edit screen has set its result code before that
        // code is passed on.
        AppDriver.waitUntil("the score saved", edit::isFinishing);
        // Delivers the edit screen's result code to the league with no data, as the league would
        // receive it on return.
        shadowOf(league).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
        // The row shows scores as home:away; for example, "0" and "2" become "0:2".
        AppDriver.waitUntil("the new score", () -> text(game(league, home, away), R.id.event_score).equals(homeScore + ":" + awayScore));
    }

    @Test
    public void parentViewsTheLeagueScheduleStandingsAwardsAndMedia() {
        Activity league = leagueFromSchedule("parent");
        // In the standing helper's format, "1 3" reads as 1 game played and 3 points.
        assertEquals("1 3", standing(league, "U10 Boys Lightning"));
        View played = game(league, "U10 Boys Lightning", "Harbor United");
        assertEquals("3:1", text(played, R.id.event_score));
        // For a parent, a played game's score has no click listener, so it cannot open the score
        // editor.
        assertFalse(played.findViewById(R.id.event_score).hasOnClickListeners());
        played.findViewById(R.id.event_location).performClick();
        // The location tap starts an intent whose data is a map query built from the field name
        // and address.
        assertEquals("http://maps.google.com/?q=PPA North Field, 12 Park Road", shadowOf(league).getNextStartedActivity().getDataString());
        league.findViewById(R.id.buttonRules).performClick();
        assertEquals("https://example.com/ppa/leagues/winter-rules", shadowOf(league).getNextStartedActivity().getDataString());

        TabLayout tabs = league.findViewById(R.id.tabLayout);
        // Tab 1 holds the awards; tapping the first award opens a dialog naming the player and the
        // player's team.
        tabs.getTabAt(1).select();
        AppDriver.waitUntil("the awards", () -> AppDriver.shows(league, "Golden Boot"));
        ((ViewGroup) league.findViewById(R.id.container_tab_awards)).getChildAt(0).performClick();
        Dialog award = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.shows(award.getWindow().getDecorView(), "Jordan Fox (Harbor United)"));
        award.dismiss();

        tabs.getTabAt(2).select();
        RecyclerView media = league.findViewById(R.id.photosRecyclerView);
        // Tab 2 lists three media items, and each row's text view holds that item's heart count.
        AppDriver.waitUntil("the media", () -> media.getAdapter() != null && media.getAdapter().getItemCount() == 3);
        assertEquals("2", text(mediaRow(media, 0), R.id.text));
        assertEquals("0", text(mediaRow(media, 1), R.id.text));
        mediaRow(media, 1).findViewById(R.id.heart).performClick();
        // A heart on the second item raises its count from 0 to 1, and the backend's record for
        // the same item then reflects the new heart.
        AppDriver.waitUntil("the heart counted", () -> text(mediaRow(media, 1), R.id.text).equals("1"));
        JsonElement photo = AppDriver.backendCall(backend, "parent", "GET", "leagues/leagueMedia/301", null).getAsJsonArray().get(1);
        assertEquals("1_user", photo.getAsJsonObject().get("heartIt").getAsString());

        // The third item is a video; play starts VideoWebViewActivity with a video URL based on
        // the backend's address as an extra.
        mediaRow(media, 2).findViewById(R.id.play).performClick();
        Intent video = shadowOf(league).getNextStartedActivity();
        assertEquals(VideoWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "videos/video-703/view?usp=drivesdk", video.getStringExtra("videoUrl"));
    }

    @Test
    public void archivesOpenAPastLeague() {
        signIn("parent");
        // Starts LeagueActivity directly for league 301, skipping the home screen.
        Activity league = loaded(AppDriver.start(LeagueActivity.createIntent(RuntimeEnvironment.getApplication(), "301"), backend),
                "Winter Youth League");
        league.findViewById(R.id.buttonArchives).performClick();
        Activity archives = AppDriver.follow(league, backend);
        AppDriver.waitUntil("the archived leagues", () -> AppDriver.shows(archives, "Spring Youth League"));
        ViewGroup grid = archives.findViewById(R.id.grid);
        // Every grid child showing the past league's name gets clicked.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppDriver.shows(grid.getChildAt(i), "Fall Youth League")) {
                grid.getChildAt(i).performClick();
            }
        }
        Activity past = loaded(AppDriver.follow(archives, backend), "Fall Youth League");
        // The archived league shows its own standings: 2 games and 4 points.
        assertEquals("2 4", standing(past, "U10 Boys Lightning"));
    }

    @Test
    public void coachEntersAndCorrectsAGameScore() {
        Activity league = leagueFromHome("coach");
        // Enters 0:2 for Riverside FC at home against Harbor United, after which Harbor's
        // standings reach 3 games and 4 points.
        enterScore(league, "Riverside FC", "Harbor United", "0", "2");
        AppDriver.waitUntil("the standings with the win", () -> standing(league, "Harbor United").equals("3 4"));

        // Correcting to 1:0 keeps Harbor at 3 games but drops its points from 4 to 1. So the edit
        // replaces the earlier result instead of adding a game, and Riverside reaches 4 points.
        enterScore(league, "Riverside FC", "Harbor United", "1", "0");
        AppDriver.waitUntil("the standings with the loss", () -> standing(league, "Riverside FC").equals("2 4")
                && standing(league, "Harbor United").equals("3 1"));
        // The test expects entry 3 of the backend schedule for league 301 to be this game, holding
        // the corrected score.
        JsonElement game = AppDriver.backendCall(backend, "coach", "GET", "leagues/schedule/301", null).getAsJsonArray().get(3);
        assertEquals("1:0", game.getAsJsonObject().get("score").getAsString());
    }

    @Test
    public void aScoreWithAnEmptyFieldIsRefusedAndTheScreenStays() {
        Activity league = leagueFromHome("coach");
        game(league, "Riverside FC", "Harbor United").findViewById(R.id.event_score).performClick();
        // Follows the same flow as enterScore up to the save, but never hands a result back to the
        // league.
        Activity edit = AppDriver.start(shadowOf(league).getNextStartedActivityForResult().intent, backend);
        ((EditText) edit.findViewById(R.id.home_score)).setText("");
        ((EditText) edit.findViewById(R.id.away_score)).setText("2");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter both scores as whole numbers.", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the edit screen open.
        assertFalse(edit.isFinishing());
    }
}
