/*
 * Drives the parent's camp registration through the UI and then checks what the in-process backend
 * stored. Each test signs in with startAsParent, moves from Register to the camp list, fills the
 * cart, confirms, picks a player, fills or edits the health form and pays with pay.
 * waitForHomeListing marks the end of each flow, and only after it are the registrations and form
 * answers read back. The static helpers here are also imported by ClinicEventJobsTest, so a change
 * to one of them changes both classes.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.player.PlayerDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Registration, part 2: camps, with the player's health form on the way to the payment.
 */
@Config(shadows = ShadowStripe.class)
public class CampJobsTest extends AppTestBase {

    /**
     * signIn has to run before MainActivity is created, so the app starts already logged in as the
     * seeded parent.
     */
    static Activity startAsParent() {
        signIn("parent");
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
    }

    /**
     * Polls until the text appears anywhere in the activity; the string passed first only names
     * the state being awaited.
     */
    static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil("screen showing " + text, () -> AppDriver.shows(activity, text));
    }

    /** Scrolls the list to the row that shows the text, then taps the view with the id in it. */
    static void clickInList(Activity activity, int listId, String rowText, int id) {
        // Checks that the list exists and is shown before it searches its rows, because the list
        // can still be missing or hidden right after the previous tap. Rows are found by their
        // text, not by their position.
        AppDriver.waitUntil("the list showing " + rowText, () -> activity.findViewById(listId) != null
                && activity.findViewById(listId).isShown() && AppDriver.listShows(activity, listId, rowText));
        AppDriver.clickInRow(activity, rowText, id);
    }

    /** Waits for the parent's home to list the program. */
    static void waitForHomeListing(Activity main, String program) {
        // Uses the same null and visibility checks as clickInList, because the home's list only
        // returns once the payment flow has closed.
        AppDriver.waitUntil("the home listing " + program, () -> main.findViewById(R.id.programs_recyler) != null
                && main.findViewById(R.id.programs_recyler).isShown() && AppDriver.listShows(main, R.id.programs_recyler, program));
    }

    /**
     * Uses the same card details as the other successful payments, and ticks R.id.check_box before
     * the pay tap. This method does not wait for the result; callers wait for the home listing
     * instead.
     */
    static void pay(Activity main) {
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
    }

    /**
     * Takes element size() - 1 of the parent's registrations, which is the newest entry as long as
     * the backend appends. It must only be called after at least one registration exists, because
     * an empty list makes get(-1) throw.
     */
    static JsonObject lastRegistration() {
        return backend.listOf("registrations", "parent").get(backend.listOf("registrations", "parent").size() - 1).getAsJsonObject();
    }

    /** Register → Camps → cart → player → new health form → pay; the profile shows the form. */
    @Test
    public void campWithNewHealthFormIsPaidAndListedOnHome() {
        // Every test here starts from a fresh MainActivity that shares the one backend started for
        // the class.
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvCamps);
        // Two camps go into the cart, and the registration later checks for exactly two items.
        clickInList(main, R.id.camps_recyclerview, "Spring Break Soccer Camp", R.id.cart_button);
        clickInList(main, R.id.camps_recyclerview, "Presidents Day Basketball Camp", R.id.cart_button);
        // Waits for the discount plans before checkout, so the cart total asserted next is already
        // the discounted one.
        AppDriver.waitForDiscountPlans();
        AppDriver.click(main, R.id.checkout_btn);
        // The cart total 313.5 shows up again as "Total: $313.5" after the health form and as the
        // stored amount. This shows that the form step leaves the price unchanged.
        waitForText(main, "$313.5");
        AppDriver.click(main, R.id.confirm_pay_btn);
        // Jamie Parent is the player whose id the backend records as 102.
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);

        // Answering yes to allergies should reveal the comment field, and the assertion checks
        // that it became visible.
        AppDriver.click(main, R.id.rb_allergies_yes);
        assertTrue(main.findViewById(R.id.allergies_comment).isShown());
        AppDriver.type(main, R.id.allergies_comment, "Peanuts");
        AppDriver.type(main, R.id.parent_1_full_name, "Pat Parent");
        AppDriver.click(main, R.id.submit_button);
        // The total text appears only after the form has been submitted and the payment screen is
        // shown.
        waitForText(main, "Total: $313.5");
        pay(main);
        // Waits for the home listing before reading the backend, so the registration and the form
        // have both been stored.
        waitForHomeListing(main, "Presidents Day Basketball Camp");

        JsonObject registration = lastRegistration();
        assertEquals("102", registration.get("playerId").getAsString());
        assertEquals(313.5, registration.get("amount").getAsDouble(), 0.001);
        assertEquals(2, registration.getAsJsonArray("items").size());
        // Reads player 102's stored health form as the parent. The answers are keyed by question
        // text, a yes is stored as "1", and the comment is stored under the question text followed
        // by " Comments".
        JsonObject answers = AppDriver.read(backend, "parent", "campwaiver/formAnswers/102")
                .getAsJsonObject().getAsJsonObject("form").getAsJsonObject("answers");
        assertEquals("1", answers.get("Allergies (Food, Insects, Drugs, Latex, etc.)").getAsString());
        assertEquals("Peanuts", answers.get("Allergies (Food, Insects, Drugs, Latex, etc.) Comments").getAsString());
    }

    /**
     * The camps' filters, and a player with a form on file: it opens filled, the change is
     * saved, and the player's profile shows it.
     */
    @Test
    public void filteredCampWithTheFormOnFileChangedShowsOnTheProfile() {
        // The test reuses the same camp list, but filters it by camp type first.
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvCamps);
        AppDriver.waitUntil("the camps", () -> AppDriver.shows(main, "Spring Break Soccer Camp"));
        // The toolbar action opens the filter options screen.
        AppDriver.click(main, R.id.toolbar_action_text);
        clickInList(main, R.id.camptypes_buttons_recycler, "Day Camp", R.id.recycler_item_btn);
        // Waits for the sport and season lists to load before pressing select, so the filter is
        // applied with every option list present.
        AppDriver.waitForLists(main, R.id.sport_buttons_recycler, R.id.seasons_buttons_recycler);
        AppDriver.click(main, R.id.select_button);
        clickInList(main, R.id.camps_recyclerview, "Presidents Day Basketball Camp", R.id.cart_button);
        // The Day Camp filter has to leave Spring Break Soccer Camp out of the list.
        assertFalse(AppDriver.listShows(main, R.id.camps_recyclerview, "Spring Break Soccer Camp"));
        AppDriver.waitForDiscountPlans();
        AppDriver.click(main, R.id.checkout_btn);
        AppDriver.click(main, R.id.confirm_pay_btn);
        // Alex Parent is player 101, who already has a health form on file.
        AppDriver.clickInRow(main, "Alex Parent", R.id.select_button);

        // The form opens filled in, shown here by the doctor's name on file.
        AppDriver.waitUntil("the form on file", () -> AppDriver.shows(main, "Dr. Robin Hale"));
        AppDriver.type(main, R.id.doctor_name, "Dr. Sam Lee");
        AppDriver.click(main, R.id.submit_button);
        // One camp costs 80.0, which is the figure shown after the form is submitted.
        waitForText(main, "Total: $80.0");
        pay(main);
        waitForHomeListing(main, "Presidents Day Basketball Camp");
        assertEquals("101", lastRegistration().get("playerId").getAsString());

        // Opens player 101's profile directly, as its own activity, and not through the app's
        // navigation.
        Activity profile = AppDriver.start(PlayerDetailActivity.createIntent(main, 101, 0, null, false), backend);
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(3).select();
        AppDriver.waitUntil("the changed form", () -> AppDriver.shows(profile, "Dr. Sam Lee"));
        // The allergy answer is not edited in this test but still shows, so saving the doctor
        // change kept the rest of the form.
        assertTrue(AppDriver.shows(profile, "Peanuts"));
    }
}
