/*
 * Signs a user in, starts MainActivity and checks its tabs and toolbar buttons against backend
 * data. openEveryTab takes one expected text per tab, fails if the tab count differs, selects the
 * tabs in order and waits for each text, then requires that no toast appeared. Other tests cover
 * the home banner picture, the register and coverage request buttons, and a notification intent
 * opening the notifications tab.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;


import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each top-level tab of the main screen opens its screen with the user's data from the backend.
 */
public class MainScreenTest extends AppTestBase {

    private void openEveryTab(String login, String... shownPerTab) {
        signIn(login);
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The number of expected texts fixes the tab count: four for a parent, eight for a coach.
        assertEquals(shownPerTab.length, tabs.getTabCount());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            String expected = shownPerTab[i];
            AppDriver.waitUntil("tab " + tabs.getTabAt(i).getText() + " showing " + expected,
                    () -> AppDriver.shows(main, expected));
        }
        // Any toast raised while the tabs were opening fails the test, whichever tab caused it.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parentTabsOpenWithTheirData() {
        openEveryTab("parent", "Alex Parent", "U10 Boys Lightning - Practice",
                "Tuesday's practice moves to Field 3.", "Pat Parent");
    }

    @Test
    public void coachTabsOpenWithTheirData() {
        openEveryTab("coach", "U10 Boys Lightning", "RSVP List", "Alex will be 10 minutes late",
                "Casey Coach", "3 reviews received.", "Coverage Given", "Retention Score",
                "options available");
    }

    @Test
    public void parentHomeLoadsTheBannerPicturesFromTheirUrls() {
        signIn("parent");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        AppDriver.homeBanners(main);
        AppDriver.waitUntil("a banner picture", () -> {
            ImageView banner = main.findViewById(R.id.ppalife_imageview);
            return banner != null && banner.isShown() && banner.getDrawable() != null;
        });
        ImageView banner = main.findViewById(R.id.ppalife_imageview);
        // A positive intrinsic width shows that a decoded picture was set, not merely some
        // drawable.
        assertTrue(banner.getDrawable().getIntrinsicWidth() > 0);
    }

    @Test
    public void toolbarButtonsOpenRegistrationAndCoverageRequest() {
        signIn("coach");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        main.findViewById(R.id.register_button).performClick();
        AppDriver.waitUntil("the program registration screen",
                () -> AppDriver.shows(main, main.getString(R.string.program_registration)));
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The coverage request button is tapped only after selecting tab 3 and a short settle,
        // since it is looked up from the screen at that moment.
        tabs.getTabAt(3).select();
        AppDriver.settle(200);
        main.findViewById(R.id.request_button).performClick();
        AppDriver.waitUntil("the coverage request screen",
                () -> AppDriver.shows(main, main.getString(R.string.coverage_request_str)));
    }

    @Test
    public void pushMessageOpensTheNotifications() {
        signIn("parent");
        // Built but not set up; it serves only as the context for createIntent.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        Activity main = AppDriver.start(MainActivity.createIntent(caller, "notification"), backend);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The "notification" argument makes the screen start with tab index 2 selected, checked
        // before the feed has loaded.
        assertEquals(2, tabs.getSelectedTabPosition());
        AppDriver.waitUntil("the parent's notifications",
                () -> AppDriver.shows(main, "Tuesday's practice moves to Field 3."));
    }
}
