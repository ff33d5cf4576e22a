/*
 * Covers registrations that begin outside the camp list: clinics opened from a home banner, the
 * free clinic claimed from a notification or offered after a premier team payment, class requests,
 * tots clinics and event tickets. It reuses CampJobsTest's static helpers to start as the parent,
 * wait for text, tap list rows and pay. Each test runs the UI flow and then reads the in-process
 * backend through lastRegistration, listOf or AppDriver.read. The whole class runs with
 * ShadowStripe, so its payments are expected to succeed. The free-clinic test first sets the
 * registration status of free clinics on the backend and then changes it during the test.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telnovex.ppa.CampJobsTest.clickInList;
import static com.telnovex.ppa.CampJobsTest.lastRegistration;
import static com.telnovex.ppa.CampJobsTest.pay;
import static com.telnovex.ppa.CampJobsTest.startAsParent;
import static com.telnovex.ppa.CampJobsTest.waitForHomeListing;
import static com.telnovex.ppa.CampJobsTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Registration, part 2: clinics (from a home banner), the free clinic, class requests, tots and
 * event tickets.
 */
@Config(shadows = ShadowStripe.class)
public class ClinicEventJobsTest extends AppTestBase {

    /** The home's "What's new" banner that opens the clinics. */
    private static Activity openClinicsFromBanner() {
        // Finds the position of the banner whose internalUrl is "clinic" in the backend's ppalife
        // list. If no banner has that value, the loop runs past the end and get throws.
        JsonArray banners = AppDriver.read(backend, "parent", "ppalife").getAsJsonArray();
        int clinics = 0;
        while (!"clinic".equals(banners.get(clinics).getAsJsonObject().get("internalUrl").getAsString())) {
            clinics++;
        }
        // The app is started only after the backend has been read. tapBanner then uses the
        // position found there, which assumes the home shows the banners in the backend's order.
        Activity main = startAsParent();
        AppDriver.tapBanner(main, clinics);
        return main;
    }

    /** Cart of the shown clinics list → the player → pay. */
    private static void checkoutFor(Activity main, String cartTotal, String player) {
        // Waits for the discount plans first, so cartTotal is compared with the discounted figure.
        AppDriver.waitForDiscountPlans();
        AppDriver.click(main, R.id.checkout_btn);
        waitForText(main, cartTotal);
        AppDriver.click(main, R.id.confirm_pay_btn);
        AppDriver.clickInRow(main, player, R.id.select_button);
        // pay does not wait for the result, so callers follow checkoutFor with waitForHomeListing.
        pay(main);
    }

    /** A banner → clinics (no tots) → two in the cart at the plan's discount → player → pay. */
    @Test
    public void clinicsFromBannerArePaidAtTheCartDiscount() {
        Activity main = openClinicsFromBanner();
        waitForText(main, "Thursday Ball Handling Clinic");
        // The clinics opened from the banner must not include the tots clinic Little Kickers or
        // the enrichment program.
        assertFalse(AppDriver.shows(main, "Little Kickers"));
        assertFalse(AppDriver.listShows(main, R.id.clinics_recyclerview, "After-School Soccer Enrichment"));
        clickInList(main, R.id.clinics_recyclerview, "Tuesday Striker Clinic", R.id.cart_button);
        clickInList(main, R.id.clinics_recyclerview, "Thursday Ball Handling Clinic", R.id.cart_button);
        // Two clinics at the plan's discount come to 198.0, and the same amount is stored on the
        // registration.
        checkoutFor(main, "$198.0", "Jamie Parent");
        waitForHomeListing(main, "Tuesday Striker Clinic");

        JsonObject registration = lastRegistration();
        assertEquals("102", registration.get("playerId").getAsString());
        assertEquals(198.0, registration.get("amount").getAsDouble(), 0.001);
        assertEquals(2, registration.getAsJsonArray("items").size());
    }

    /** The clinics' filters: the days chosen on the options screen narrow the clinics; none left shows why. */
    @Test
    public void clinicsAreFilteredByDay() {
        Activity main = openClinicsFromBanner();
        waitForText(main, "Tuesday Striker Clinic");
        AppDriver.click(main, R.id.toolbar_action_text);
        // Selects Thursday on the options screen, then waits for the sport and age lists before
        // pressing select.
        clickInList(main, R.id.days_buttons_recycler, "Thu", R.id.recycler_item_btn);
        AppDriver.waitForLists(main, R.id.sport_buttons_recycler, R.id.agegroups_buttons_recycler);
        AppDriver.click(main, R.id.select_button);
        // Only the Thursday clinic may remain once the filter is applied.
        AppDriver.waitUntil("the Thursday clinic", () -> AppDriver.listShows(main, R.id.clinics_recyclerview, "Thursday Ball Handling Clinic"));
        assertFalse(AppDriver.listShows(main, R.id.clinics_recyclerview, "Tuesday Striker Clinic"));

        AppDriver.click(main, R.id.toolbar_action_text);
        // The second filter pass, with Mon, leaves no clinic, so the list is replaced by the empty
        // message that names the filters.
        clickInList(main, R.id.days_buttons_recycler, "Mon", R.id.recycler_item_btn);
        AppDriver.waitForLists(main, R.id.sport_buttons_recycler, R.id.agegroups_buttons_recycler);
        AppDriver.click(main, R.id.select_button);
        waitForText(main, "No clinics available. Filters:");
    }

    /** The clinics' age filter: a clinic for two of the chosen ages is listed once. */
    @Test
    public void clinicsForSeveralChosenAgesAreListedOnce() {
        Activity main = openClinicsFromBanner();
        waitForText(main, "Tuesday Striker Clinic");
        AppDriver.click(main, R.id.toolbar_action_text);
        AppDriver.waitForLists(main, R.id.sport_buttons_recycler, R.id.agegroups_buttons_recycler);
        // Selects two ages, U8 and U10, in one pass.
        clickInList(main, R.id.agegroups_buttons_recycler, "U8", R.id.recycler_item_btn);
        clickInList(main, R.id.agegroups_buttons_recycler, "U10", R.id.recycler_item_btn);
        AppDriver.click(main, R.id.select_button);
        AppDriver.waitUntil("the chosen ages' clinics", () -> AppDriver.listShows(main, R.id.clinics_recyclerview, "Tuesday Striker Clinic"));
        // Exactly 3 rows must be listed. A clinic open to both U8 and U10 counts once, not once
        // for each age.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.clinics_recyclerview)).getAdapter().getItemCount());
    }

    /** The free-clinic notification (closed: its dialog) → the clinics → a row claims it; a second claim is refused. */
    @Test
    public void freeClinicIsClaimedOncePerPlayerAndTeam() {
        // Closes free-clinic registration on the backend with a message, so the notification's tap
        // should show that message in a dialog.
        backend.setRegistrationStatus("freeclinics", "Closed", "Free clinics open again in March.");
        Activity main = startAsParent();
        ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        clickInList(main, R.id.notifications_recycler, "earned a free clinic", R.id.notification_text);
        AppDriver.waitUntil("the closed dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Free clinics open again in March."));
        // The dialog has to be dismissed before the notification is tapped again.
        ShadowDialog.getLatestDialog().dismiss();

        // Reopens registration, and the same notification now leads to the clinics list.
        backend.setRegistrationStatus("freeclinics", "Open", "");
        clickInList(main, R.id.notifications_recycler, "earned a free clinic", R.id.notification_text);
        // In this flow the row's cart button claims the clinic directly, with no checkout.
        clickInList(main, R.id.clinics_recyclerview, "Thursday Ball Handling Clinic", R.id.cart_button);
        AppDriver.waitUntil("the claim's message", () -> "Free clinic registered successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        waitForText(main, "earned a free clinic");
        JsonObject claim = lastRegistration();
        // The claim records the team that earned it, 11, and the single clinic chosen.
        assertEquals("11", claim.get("freeClinicOfTeam").getAsString());
        assertEquals("Thursday Ball Handling Clinic", claim.getAsJsonArray("items").get(0).getAsJsonObject().get("name").getAsString());

        clickInList(main, R.id.notifications_recycler, "earned a free clinic", R.id.notification_text);
        clickInList(main, R.id.clinics_recyclerview, "Tuesday Striker Clinic", R.id.cart_button);
        // A second claim for the same player and team is refused with a message containing
        // "already claimed".
        AppDriver.waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already claimed"));
        // The newest registration still has the first claim's id, so the refused claim stored
        // nothing.
        assertEquals(claim.get("id"), lastRegistration().get("id"));
    }

    /** The free clinics offered after a premier team's payment: a premier team paid while free clinics are open opens the free clinics. */
    @Test
    public void freeClinicIsOfferedAfterATeamRegistration() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTeams);
        AppDriver.click(main, R.id.rlPremier);
        // The premier team is found by its code before a plan can be chosen.
        AppDriver.type(main, R.id.team_code_edit, "THUNDER51");
        AppDriver.click(main, R.id.apply_code_btn);
        // Chooses the plan row showing $450.
        AppDriver.clickInRow(main, "$450", R.id.select_team_plan_btn);
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        pay(main);
        // After the team payment, the app shows the clinics list, and tapping a row's cart button
        // claims the free clinic.
        clickInList(main, R.id.clinics_recyclerview, "Wednesday Passing Clinic", R.id.cart_button);
        AppDriver.waitUntil("the claim's message", () -> "Free clinic registered successfully!!".equals(ShadowToast.getTextOfLatestToast()));
        waitForHomeListing(main, "Wednesday Passing Clinic");
        JsonObject claim = lastRegistration();
        assertEquals("102", claim.get("playerId").getAsString());
        // The claimed clinic is stored with amount 0 for player 102.
        assertEquals(0, claim.get("amount").getAsInt());
    }

    /** The clinics' "start a class" → class info (blank fields refused) → contact → confirmed → home. */
    @Test
    public void classRequestIsSentAndConfirmed() {
        Activity main = openClinicsFromBanner();
        AppDriver.click(main, R.id.start_class_button);
        // Pressing Next with blank fields must set an error on the focus field and stay on the
        // same step.
        AppDriver.click(main, R.id.next_btn);
        assertNotNull(((EditText) main.findViewById(R.id.focus_class_edit)).getError());
        AppDriver.type(main, R.id.focus_class_edit, "Volleyball");
        AppDriver.type(main, R.id.number_of_players_edit, "10");
        AppDriver.type(main, R.id.player_ages_edit, "8-10");
        ((MaterialSpinner) main.findViewById(R.id.gender_spinnner)).setSelectedIndex(3);
        AppDriver.click(main, R.id.start_date_edit);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(100);
        AppDriver.click(main, R.id.next_btn);
        // The contact step fills in the parent's email from the profile.
        waitForText(main, "parent@example.com");
        AppDriver.click(main, R.id.submit_btn);
        AppDriver.click(main, R.id.return_to_home_page);
        waitForHomeListing(main, "U10 Boys Lightning");

        // Reads the first class request of the parent. The name stored on it is the parent's own
        // name, not one typed into the form.
        JsonArray requests = backend.listOf("parentRequests", "parent");
        JsonObject request = requests.get(0).getAsJsonObject();
        assertEquals("Volleyball", request.get("classFocus").getAsString());
        assertEquals("CO-ED", request.get("gender").getAsString());
        assertEquals("Pat Parent", request.get("name").getAsString());
    }

    /** Register → Tots → register → an option → the tots clinics → cart → player → pay. */
    @Test
    public void totsClinicIsPaid() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTots);
        AppDriver.click(main, R.id.rlRegister);
        // The tots option leads to a clinic list that holds the tots clinics.
        clickInList(main, R.id.tots_options_recycler, "Weekend Tots", R.id.select_option_btn);
        clickInList(main, R.id.clinics_recyclerview, "Little Kickers", R.id.cart_button);
        checkoutFor(main, "$90.0", "Jamie Parent");
        waitForHomeListing(main, "Little Kickers");
        // The stored item points at program 43, the program of the clinic chosen.
        assertEquals("43", lastRegistration().getAsJsonArray("items").get(0).getAsJsonObject().get("programId").getAsString());
    }

    /** Register → Events → tickets → cart → pay (no player); fewer tickets are left. */
    @Test
    public void eventTicketsArePaid() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvEvents);
        // Each plus tap adds one ticket, so two taps show "2 tickets" at checkout.
        clickInList(main, R.id.events_recyclerview, "Pro Game Night", R.id.image_plus);
        clickInList(main, R.id.events_recyclerview, "Pro Game Night", R.id.image_plus);
        AppDriver.click(main, R.id.checkout_btn);
        waitForText(main, "2 tickets");
        AppDriver.click(main, R.id.confirm_pay_btn);
        // No player is chosen for tickets; 2 tickets at 30.0 each give the 60.0 total.
        waitForText(main, "Total: $60.0");
        pay(main);
        waitForHomeListing(main, "Pro Game Night");

        JsonObject registration = lastRegistration();
        assertEquals(60.0, registration.get("amount").getAsDouble(), 0.001);
        assertEquals(2, registration.getAsJsonArray("items").get(0).getAsJsonObject().get("numberOfTickets").getAsInt());
        // Index 1 of the events list is taken to be Pro Game Night; 38 remaining reflects the two
        // tickets just bought.
        JsonObject event = AppDriver.read(backend, "parent", "events").getAsJsonArray().get(1).getAsJsonObject();
        assertEquals(38, event.get("remaining").getAsInt());
    }
}
