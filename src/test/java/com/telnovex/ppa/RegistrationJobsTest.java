/*
 * Tests the first steps of a parent's registration. These cover the program picker with its open
 * and closed programs, home and notification banners, the premier-team code screen and its
 * refusals, the player picker, and the team payment with coupons, credits and card checks.
 * openPremier and openTeamPayment chain the screens so that each test starts where it needs to.
 * Tests that pay swap in ShadowStripe, and results are read back from the shared backend through
 * lastRegistration and AppDriver.read. Toasts are checked through ShadowToast's latest toast.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.stripe.android.Stripe;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.account.CreatePlayerActivity;
import com.telnovex.ppa.fragments.registration.camp.CampPlanFragment;
import com.telnovex.ppa.fragments.registration.clinic.ClinicPlanFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
import com.telnovex.ppa.fragments.registration.team.TeamFragment;
import com.telnovex.ppa.fragments.registration.tryouts.TryoutPlanFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration, part 1: choosing a program, the player, the checkout, and a premier team.
 */
public class RegistrationJobsTest extends AppTestBase {

    private static Activity startAsParent() {
        signIn("parent");
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
    }

    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil("screen showing " + text, () -> AppDriver.shows(activity, text));
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text would satisfy a
     * later wait. This is why the checkout test resets toasts between two identical messages.
     */
    private static void waitForToast(String text) {
        AppDriver.waitUntil("a toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Returns null when the field has no error, so the waits that compare with equals keep waiting
     * until the error is set.
     */
    private static String errorOf(Activity main, int inputId) {
        CharSequence error = ((EditText) main.findViewById(inputId)).getError();
        return error == null ? null : error.toString();
    }

    /** Register → Teams → premier: the team-code screen. */
    private static Activity openPremier() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTeams);
        AppDriver.click(main, R.id.rlPremier);
        return main;
    }

    /** The premier team's full-season plan, for the player: its payment screen. */
    private static Activity openTeamPayment(String player) {
        Activity main = openPremier();
        // The code THUNDER51 selects the team, and the $450 row is its full-season plan, whose
        // name the payment screen shows.
        AppDriver.type(main, R.id.team_code_edit, "THUNDER51");
        AppDriver.click(main, R.id.apply_code_btn);
        AppDriver.clickInRow(main, "$450", R.id.select_team_plan_btn);
        AppDriver.clickInRow(main, player, R.id.select_button);
        waitForText(main, "Full season");
        return main;
    }

    private static JsonObject lastRegistration() {
        JsonArray registrations = backend.listOf("registrations", "parent");
        return registrations.get(registrations.size() - 1).getAsJsonObject();
    }

    /** Teams → premier → code → plan → player → coupon, credit and card → pay → the free-clinic offer. */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void premierTeamIsPaidWithCouponAndCreditAndListedOnHome() {
        Activity main = openTeamPayment("Jamie Parent");
        // The parent's credits load separately. REFER15 must be listed before it can be typed into
        // the second coupon field.
        AppDriver.waitUntil("the parent's credits", () -> AppDriver.shows(main, "REFER15"));

        AppDriver.type(main, R.id.coupon_edit, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn);
        // SPRING10 takes 10% of the $450 plan, giving $45.00.
        waitForText(main, "Coupon discount: $45.00");
        AppDriver.type(main, R.id.coupon_edit2, "REFER15");
        AppDriver.click(main, R.id.apply_coupon_btn2);
        // REFER15 takes 15% of the already reduced 405, giving $60.75. The recorded amount 344.25
        // is 405 less 60.75.
        waitForText(main, "Coupon discount: $60.75");
        // Once used, the credit must leave the credits list.
        AppDriver.waitUntil("the used credit leaves the list",
                () -> !AppDriver.shows(main.findViewById(R.id.credits_recyclerview), "REFER15"));

        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((android.widget.CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
        // After payment the clinic plan screen opens, and the team has been added to the parent's
        // programs.
        AppDriver.waitForScreen(main, ClinicPlanFragment.class);
        assertTrue(AppDriver.read(backend, "parent", "programs").toString().contains("\"U12 Girls Thunder\""));

        JsonObject registration = lastRegistration();
        assertEquals("344.25", registration.get("amount").getAsString());
        assertEquals("102", registration.get("playerId").getAsString());
        // A recorded token beginning with tok_ shows that a card token was sent with the
        // registration.
        assertTrue(registration.get("stripeToken").getAsString().startsWith("tok_"));
        // Both codes are stored in the order they were applied.
        assertEquals("[\"SPRING10\",\"REFER15\"]", registration.get("coupons").toString());
        // After the payment the parent's credits list holds one entry.
        assertEquals(1, AppDriver.read(backend, "parent", "credits/userCredits").getAsJsonArray().size());
    }

    /** The team code's branches: an unknown or a full team's code is refused; the tryout and free-agent cards open theirs. */
    @Test
    public void premierScreenRefusesWrongCodesAndOpensTryoutsAndFreeAgents() {
        Activity main = openPremier();
        AppDriver.type(main, R.id.team_code_edit, "NOPE");
        AppDriver.click(main, R.id.apply_code_btn);
        // An unknown code and a full team's code each get a toast, and the code screen stays in
        // place for the next try.
        waitForToast("No team with code NOPE");
        AppDriver.type(main, R.id.team_code_edit, "STORM53");
        AppDriver.click(main, R.id.apply_code_btn);
        waitForToast("Team capacity is filled!");
        AppDriver.click(main, R.id.free_agent_card);
        AppDriver.waitForScreen(main, FreeAgentPlanFragment.class);
        // The free-agent screen counts as ready only when its pools and the discount label "1
        // pool" have both loaded.
        AppDriver.waitUntil("the team pools and their discounts", () -> AppDriver.shows(main, "Spring Development Pool")
                && "1 pool".contentEquals(((android.widget.TextView) main.findViewById(R.id.discount_team_1)).getText()));
        main.onBackPressed();
        AppDriver.click(main, R.id.tryout_card);
        AppDriver.waitForScreen(main, TryoutPlanFragment.class);

        main.onBackPressed();
        AppDriver.leaveBeforeTheAnswer(main, backend, () -> {
            AppDriver.type(main, R.id.team_code_edit, "THUNDER51");
            AppDriver.click(main, R.id.apply_code_btn);
        });
    }

    /** Teams opens the team kinds; Camps opens once its registration is open; closed Tots shows why. */
    @Test
    public void choosingAProgramChecksCampAndTotsRegistration() {
        // The Tots status is set on the backend before launch. Tapping Tots then shows the closing
        // message in a dialog and leaves the program picker in place, which the check on its title
        // string confirms.
        backend.setRegistrationStatus("Tots", "Closed", "Tots classes open in April.");
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTeams);
        AppDriver.waitForScreen(main, TeamFragment.class);
        main.onBackPressed();
        AppDriver.click(main, R.id.tvTots);
        AppDriver.waitForDialog("Tots classes open in April.").dismiss();
        assertTrue(AppDriver.shows(main, main.getString(R.string.program_registration)));
        // Camps, with no status set in this test, opens CampPlanFragment.
        AppDriver.click(main, R.id.tvCamps);
        AppDriver.waitForScreen(main, CampPlanFragment.class);
    }

    /** A home banner opens its program's registration, a web banner the browser, a notification banner its program. */
    @Test
    public void bannersOpenTheirProgramOrTheWeb() {
        Activity main = startAsParent();
        // Banner positions are looked up in the backend's ppalife JSON rather than fixed, so
        // reordering the banners does not break the taps.
        String ppaLife = AppDriver.read(backend, "parent", "ppalife").toString();
        // The banner with a url opens ACTION_VIEW on that link, while the banner with internalUrl
        // team opens TeamFragment.
        AppDriver.tapBanner(main, bannerAt(ppaLife, "\"url\":\"https://example.com/ppa/news\""));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/ppa/news", web.getDataString());
        AppDriver.tapBanner(main, bannerAt(ppaLife, "\"internalUrl\":\"team\""));
        AppDriver.waitForScreen(main, TeamFragment.class);

        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // The third tab shows the notifications, which load into notifications_recycler.
        tabs.getTabAt(2).select();
        AppDriver.waitUntil("the notifications", () -> main.findViewById(R.id.notifications_recycler) != null
                && AppDriver.listShows(main, R.id.notifications_recycler, "PPA Notification"));
        RecyclerView notifications = main.findViewById(R.id.notifications_recycler);
        // Scrolls one position at a time, settling after each, until a row with the notification
        // text shows its image. The loop also stops at the end of the list, and clickInRow then
        // taps the image.
        for (int i = 0; i < notifications.getAdapter().getItemCount() && !bannerShown(main); i++) {
            notifications.scrollToPosition(i);
            AppDriver.settle(50);
        }
        AppDriver.clickInRow(main, "PPA Notification", R.id.notification_image);
        AppDriver.waitForScreen(main, CampPlanFragment.class);
    }

    private static boolean bannerShown(Activity main) {
        RecyclerView notifications = main.findViewById(R.id.notifications_recycler);
        for (int i = 0; i < notifications.getChildCount(); i++) {
            android.view.View row = notifications.getChildAt(i);
            // Both conditions are needed: the row must show the text and its image must be
            // visible, since the image is what is tapped.
            if (row.findViewById(R.id.notification_image).isShown() && AppDriver.shows(row, "PPA Notification")) {
                return true;
            }
        }
        return false;
    }

    /** The position of the banner whose JSON holds the text. */
    private static int bannerAt(String ppaLife, String text) {
        // Parses the banners as a JSON array. When no banner holds the text, an AssertionError
        // with a message is thrown instead of returning an index.
        JsonArray banners = com.google.gson.JsonParser.parseString(ppaLife).getAsJsonArray();
        for (int i = 0; i < banners.size(); i++) {
            if (banners.get(i).toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError("No banner with " + text);
    }

    /** The player picker lists the parent's players and offers to create one. */
    @Test
    public void playerPickerListsPlayersAndCreatesOne() {
        Activity main = openPremier();
        AppDriver.type(main, R.id.team_code_edit, "THUNDER51");
        AppDriver.click(main, R.id.apply_code_btn);
        AppDriver.clickInRow(main, "$450", R.id.select_team_plan_btn);
        waitForText(main, "Alex Parent");
        waitForText(main, "Jamie Parent");
        AppDriver.click(main, R.id.create_player_button);
        // The started intent is read from the application's shadow. It must target
        // CreatePlayerActivity with option create.
        Intent create = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreatePlayerActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("create", create.getStringExtra("option"));
    }

    /** The payment's branches: refused coupons, terms, an incomplete card, and the unpaid card service. */
    @Test
    public void checkoutRefusesBadCouponsAndCardsAndStaysUnpaid() {
        Activity main = openTeamPayment("Alex Parent");
        AppDriver.type(main, R.id.coupon_edit, "NOSUCH");
        AppDriver.click(main, R.id.apply_coupon_btn);
        // Each refusal sets the coupon field's error with its own reason: an unknown code, a
        // used-up code, and a code valid only outside teams.
        AppDriver.waitUntil("unknown code refused", () -> "Invalid coupon code".equals(errorOf(main, R.id.coupon_edit)));
        AppDriver.type(main, R.id.coupon_edit, "WINTER15");
        AppDriver.click(main, R.id.apply_coupon_btn);
        AppDriver.waitUntil("used-up code refused",
                () -> "Coupon WINTER15 has been used up".equals(errorOf(main, R.id.coupon_edit)));
        AppDriver.type(main, R.id.coupon_edit, "CAMPONLY");
        AppDriver.click(main, R.id.apply_coupon_btn);
        AppDriver.waitUntil("camp-only code refused",
                () -> "Coupon CAMPONLY is not valid for teams".equals(errorOf(main, R.id.coupon_edit)));

        // Paying with the terms box unticked only gives the please-check toast.
        AppDriver.click(main, R.id.pay_btn);
        waitForToast(main.getString(R.string.please_check_box));
        ((android.widget.CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        // An empty expiry and then a number differing in its last digit both give Invalid Card
        // Data. Toasts are reset between the two so that the second wait needs a new toast.
        AppDriver.enterCard(main, "4242 4242 4242 4242", "", "123", "07081");
        AppDriver.click(main, R.id.pay_btn);
        waitForToast("Invalid Card Data");
        ShadowToast.reset();
        AppDriver.enterCard(main, "4242 4242 4242 4241", "12/34", "123", "07081");
        AppDriver.click(main, R.id.pay_btn);
        waitForToast("Invalid Card Data");
        // The count is taken before the valid-card attempt. Without ShadowStripe in this test, the
        // unpaid message shows, the pay button stays enabled for another try, and no registration
        // is added.
        int registrations = backend.listOf("registrations", "parent").size();
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        AppDriver.click(main, R.id.pay_btn);
        waitForToast(Stripe.UNPAID_MESSAGE);
        assertTrue(main.findViewById(R.id.pay_btn).isEnabled());
        assertEquals(registrations, backend.listOf("registrations", "parent").size());

        AppDriver.leaveBeforeTheAnswer(main, backend, () -> {
            AppDriver.type(main, R.id.coupon_edit, "SPRING10");
            AppDriver.click(main, R.id.apply_coupon_btn);
        });
    }
}
