/*
 * Walks a signed-in parent through registration for academies, personal training, birthday
 * parties, tryouts and school programs, each starting from MainActivity. Each flow then checks
 * what the shared backend holds as the parent's newest registration: amount, player id, items, or
 * a null token when nothing is paid. Tests that pay a card run with ShadowStripe in place of the
 * card service. pickJamieAndPay chooses the player, enters a card, ticks the terms box and pays.
 * openTrainingPlayerPicker walks personal training up to the player list. lastRegistration is read
 * only after waitForHomeListing sees the program back on home, which is where each paid flow ends.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.fragments.home.HomeParentFragment;
import com.telnovex.ppa.fragments.registration.PlayersFragment;
import com.telnovex.ppa.fragments.registration.SelectProgramFragment;
import com.telnovex.ppa.fragments.registration.clinic.ClinicPlanFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
import com.telnovex.ppa.fragments.registration.perso_training.TrainingPayFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Registration, part 3: virtual academy, personal training, birthday parties, tryouts, and the
 * schools' programs, each from the parent's main screen to what the backend then holds.
 */
public class ProgramRegistrationJobsTest extends AppTestBase {

    /**
     * Unlike the roster tests' home helper, this does not wait for any program, so each test waits
     * for its own first screen.
     */
    private static Activity startAsParent() {
        signIn("parent");
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
    }

    private static void waitForText(Activity activity, String text) {
        AppDriver.waitUntil("screen showing " + text, () -> AppDriver.shows(activity, text));
    }

    /**
     * The terms check box must be ticked before paying. The pay button is passed in because the
     * birthday flow uses its own button instead of pay_btn.
     */
    private static void pickJamieAndPay(Activity main, int payButton) {
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, payButton);
    }

    /**
     * Takes the last element of the parent's registrations, so new entries are expected at the end
     * of the list. An empty list fails here with index -1.
     */
    private static JsonObject lastRegistration() {
        JsonArray registrations = backend.listOf("registrations", "parent");
        return registrations.get(registrations.size() - 1).getAsJsonObject();
    }

    private static void waitForHomeListing(Activity main, String program) {
        // programs_recyler exists only once home is shown again, so the null check keeps the wait
        // going through the payment screens.
        AppDriver.waitUntil(program + " on the home screen", () -> main.findViewById(R.id.programs_recyler) != null
                && AppDriver.listShows(main, R.id.programs_recyler, program));
    }

    /** Register → Personal Training → individual → Soccer, answers, the 8-session plan: the player picker. */
    private static void openTrainingPlayerPicker(Activity main) {
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTraining);
        AppDriver.click(main, R.id.rlIndividualTraining);
        AppDriver.clickInRow(main, "Soccer", R.id.recycler_item_btn);
        // Waiting for the questions' text makes sure the questions screen has replaced the sport
        // list before any typing.
        waitForText(main, "Which days and times suit you?");
        AppDriver.type(main, R.id.question1_et, "Shooting");
        AppDriver.type(main, R.id.question2_et, "Saturdays");
        AppDriver.type(main, R.id.question3_et, "None");
        // The discount labels appear together with the plans. Waiting for them means the plans are
        // shown before the second discount option is picked, and continue then opens the player
        // picker.
        waitForText(main, "% DISCOUNT");
        AppDriver.click(main, R.id.discount2_layout);
        AppDriver.click(main, R.id.continue_btn);
    }

    /** Register → Academy → Filters → an academy → cart → player → card → listed on home. */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void academyIsFilteredChosenPaidAndListedOnHome() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvAcademy);
        waitForText(main, "Goalkeeper Academy");
        AppDriver.click(main, R.id.toolbar_action_text);
        // Each filter option is awaited only to show that the filter screen has loaded. None of
        // them is tapped before select_button leaves the filters.
        for (String option : new String[] {"Soccer", "Spring 2027", "U10"}) {
            waitForText(main, option);
        }
        AppDriver.click(main, R.id.select_button);
        AppDriver.clickInRow(main, "Goalkeeper Academy", R.id.cart_button);
        AppDriver.click(main, R.id.checkout_btn);
        // A count of 1 confirms that only this academy is in the cart.
        waitForText(main, "Your Cart (1)");
        AppDriver.click(main, R.id.confirm_pay_btn);
        pickJamieAndPay(main, R.id.pay_btn);
        waitForHomeListing(main, "Goalkeeper Academy");

        JsonObject registration = lastRegistration();
        // The recorded amount is the academy's $90 price with no coupon. The player id 102 is the
        // player picked in pickJamieAndPay.
        assertEquals(90.0, registration.get("amount").getAsDouble(), 0.001);
        assertEquals("102", registration.get("playerId").getAsString());
    }

    /** The academy's payment: with SPRING10 applied, SPRING10 in the second field is refused even after the first field's text is edited. */
    @Test
    public void academySecondCouponIsCheckedAgainstTheAppliedFirstCode() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvAcademy);
        AppDriver.clickInRow(main, "Goalkeeper Academy", R.id.cart_button);
        AppDriver.click(main, R.id.checkout_btn);
        AppDriver.click(main, R.id.confirm_pay_btn);
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        AppDriver.type(main, R.id.coupon_edit, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn);
        // SPRING10 takes 10% off the $90 academy: 90 less 9 gives $81.0.
        waitForText(main, "Total: $81.0");
        // After the coupon is applied, the first field is retyped with a different code. The check
        // on the second field must therefore compare against the applied code, not the field's
        // current text.
        AppDriver.type(main, R.id.coupon_edit, "SAVE20");
        AppDriver.type(main, R.id.coupon_edit2, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn2);
        EditText second = main.findViewById(R.id.coupon_edit2);
        // Either outcome ends the wait: a field error, or $72.9, which is 81.0 less another 10%. A
        // wrong acceptance is then reported by the assertions instead of by a timeout.
        AppDriver.waitUntil("the second coupon answered", () -> second.getError() != null || AppDriver.shows(main, "Total: $72.9"));
        assertEquals("Coupon SPRING10 is already applied", String.valueOf(second.getError()));
        // The refused code leaves the total at the single-coupon $81.0.
        assertTrue(AppDriver.shows(main, "Total: $81.0"));
    }

    /** Register → Personal Training → individual → sport, answers, plan → player → cart → card. */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void individualTrainingIsPaidWithThePlansDiscount() {
        Activity main = startAsParent();
        openTrainingPlayerPicker(main);
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        // $432.0 is the 8-session plan's price with the discount picked in
        // openTrainingPlayerPicker. The recorded amount and the first item's description match it.
        waitForText(main, "$432.0");
        AppDriver.click(main, R.id.confirm_pay_btn);
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
        waitForHomeListing(main, "Soccer Personal Training");

        JsonObject registration = lastRegistration();
        assertEquals(432.0, registration.get("amount").getAsDouble(), 0.001);
        assertEquals("8 sessions", registration.getAsJsonArray("items").get(0).getAsJsonObject()
                .get("description").getAsString());
    }

    /** Personal training's payment: back to the pay screen from another screen shows the total before the coupon, and the coupon counts once. */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void trainingPayScreenRebuiltAfterBackDiscountsOnce() {
        Activity main = startAsParent();
        openTrainingPlayerPicker(main);
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        AppDriver.click(main, R.id.confirm_pay_btn);
        AppDriver.type(main, R.id.coupon_edit, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn);
        // SPRING10 is 10% of 432, giving $43.20.
        waitForText(main, "Coupon discount: $43.20");
        // Going to the program picker and back rebuilds TrainingPayFragment. Its total must read
        // $432.0 again, the amount before the coupon, rather than keep the reduced figure.
        AppDriver.click(main, R.id.register_button);
        AppDriver.waitForScreen(main, SelectProgramFragment.class);
        main.onBackPressed();
        AppDriver.waitForScreen(main, TrainingPayFragment.class);
        AppDriver.waitUntil("the pay screen's total", () -> main.findViewById(R.id.total_pay) != null
                && ((TextView) main.findViewById(R.id.total_pay)).length() > 0);
        assertEquals("$432.0", ((TextView) main.findViewById(R.id.total_pay)).getText().toString());

        // The same coupon is applied again after the rebuild and must count once. 432 less 43.20
        // gives 388.8, whereas a double discount would give 432 × 0.9 × 0.9 = 349.92.
        AppDriver.type(main, R.id.coupon_edit, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn);
        AppDriver.waitUntil("the coupon applied", () -> AppDriver.shows(main, "Coupon discount: $"));
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
        waitForHomeListing(main, "Soccer Personal Training");
        assertEquals(388.8, lastRegistration().get("amount").getAsDouble(), 0.001);
    }

    /** Personal training with the screen turned while the player picker shows: picking a player goes back to the first screen. */
    @Test
    public void pickingAPlayerAfterTheScreenTurnsReturnsToTheFirstScreen() {
        signIn("parent");
        // The activity is built through an ActivityController rather than AppDriver.start so that
        // the test can recreate it, as a screen turn does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        openTrainingPlayerPicker(controller.get());
        AppDriver.waitForScreen(controller.get(), PlayersFragment.class);
        // recreate rebuilds the activity from saved state. controller.get() then returns the new
        // instance, so main must be fetched after this line.
        controller.recreate();
        Activity main = controller.get();
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        // Picking a player on the recreated activity is expected to return to the parent's home
        // fragment.
        AppDriver.waitForScreen(main, HomeParentFragment.class);
    }

    /** Personal training when only two plans are offered: they are shown and one is picked. */
    @Test
    public void individualTrainingOffersTwoPlansWhenOnlyTwoExist() {
        // The backend is set to offer two training plans before the app starts. The shared walk,
        // which picks the second discount option, must still reach the player picker.
        backend.keepShared("trainingPlans", 2);
        Activity main = startAsParent();
        openTrainingPlayerPicker(main);
        waitForText(main, "Jamie Parent");
    }

    /** Personal training's other branch: group training opens the free-agent pools. */
    @Test
    public void groupTrainingOpensTheFreeAgentList() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTraining);
        AppDriver.click(main, R.id.rlGroupTraining);
        // Group training is identified by the type of the fragment in main_container rather than
        // by any text.
        AppDriver.waitUntil("the free-agent list", () -> ((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof FreeAgentPlanFragment);
    }

    /**
     * The birthday banner → a plan → the questions (a blank answer stops there) → player →
     * card → booked.
     */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void birthdayPartyIsBookedFromItsBanner() {
        Activity main = startAsParent();
        // The birthday banner is picked by its index, 2, in the home banners. A different banner
        // order would open another program.
        AppDriver.tapBanner(main, 2);
        AppDriver.clickInRow(main, "All-Star Party", R.id.select_plan_btn);
        waitForText(main, "How many children are coming?");
        AppDriver.type(main, R.id.question1_et, "March 6");
        // The second answer is left blank. Continue is tapped, but the player picker, checked by
        // the player's name, must not appear.
        AppDriver.type(main, R.id.question2_et, "");
        AppDriver.type(main, R.id.question3_et, "Jamie, 9");
        AppDriver.click(main, R.id.continue_btn);
        assertFalse(AppDriver.shows(main, "Jamie Parent"));

        // Filling in the blank answer lets continue go on to the player picker.
        AppDriver.type(main, R.id.question2_et, "12");
        AppDriver.click(main, R.id.continue_btn);
        pickJamieAndPay(main, R.id.birthday_pay_btn);
        waitForHomeListing(main, "All-Star Party");

        JsonObject registration = lastRegistration();
        // Here the amount is compared as the string "400", the form stored for this flow, where
        // other flows compare doubles.
        assertEquals("400", registration.get("amount").getAsString());
        assertEquals("102", registration.get("playerId").getAsString());
    }

    /** The tryout banner → filter by day → a tryout → player → confirm, with no payment. */
    @Test
    public void tryoutSignUpNeedsNoPayment() {
        Activity main = startAsParent();
        // Banner index 3 opens the tryouts list, which first shows the U10 tryout.
        AppDriver.tapBanner(main, 3);
        waitForText(main, "U10 Boys Premier Tryout");
        AppDriver.click(main, R.id.toolbar_action_text);
        AppDriver.waitUntil("the days", () -> main.findViewById(R.id.days_buttons_recycler) != null);
        ((RecyclerView) main.findViewById(R.id.days_buttons_recycler)).scrollToPosition(6);
        AppDriver.clickInRow(main, "Sun", R.id.recycler_item_btn);
        // The sport list must be loaded before select_button applies the day filter.
        AppDriver.waitForLists(main, R.id.sport_buttons_recycler);
        AppDriver.click(main, R.id.select_button);
        waitForText(main, "U12 Girls Premier Tryout");
        // With the Sunday filter applied, the Sunday tryout is listed and the U10 tryout drops
        // out.
        assertFalse(AppDriver.shows(main, "U10 Boys Premier Tryout"));
        AppDriver.clickInRow(main, "U12 Girls Premier Tryout", R.id.cart_button);
        AppDriver.click(main, R.id.checkout_btn);
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        // A tryout shows Free along with its day and place, and confirm_pay_btn completes the
        // sign-up with no card screen.
        waitForText(main, "Free");
        assertTrue(AppDriver.shows(main, "Sunday, 2027-01-24"));
        assertTrue(AppDriver.shows(main, "Springfield Park, Field 2"));
        AppDriver.click(main, R.id.confirm_pay_btn);
        waitForHomeListing(main, "U12 Girls Premier Tryout");

        JsonObject registration = lastRegistration();
        assertEquals(0.0, registration.get("amount").getAsDouble(), 0.001);
        // With nothing paid, the registration's amount is 0 and its stripeToken is JSON null.
        assertTrue(registration.get("stripeToken").isJsonNull());
    }

    /** Register → Leadership → a school → one of its programs → its enrichment clinics → player → card. */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void leadershipOpensTheSchoolsAndTheirPrograms() {
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvLeadership);
        waitForText(main, "Springfield Elementary");
        // Schools are listed first. Choosing one lists its programs, and choosing a program opens
        // a clinic list.
        AppDriver.clickInRow(main, "Lincoln Middle School", R.id.select_button);
        waitForText(main, "Middle School Leadership");
        AppDriver.clickInRow(main, "Middle School Leadership", R.id.select_button);
        AppDriver.waitUntil("the school programs' clinics", () -> ((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_container) instanceof ClinicPlanFragment);
        waitForText(main, "Junior Leaders Enrichment");
        // Only the chosen school program's clinics are listed, so an unrelated clinic must be
        // absent.
        assertFalse(AppDriver.listShows(main, R.id.clinics_recyclerview, "Tuesday Striker Clinic"));
        AppDriver.clickInRow(main, "Junior Leaders Enrichment", R.id.cart_button);
        // The discount plans are awaited before checkout continues to payment.
        AppDriver.waitForDiscountPlans();
        AppDriver.click(main, R.id.checkout_btn);
        AppDriver.click(main, R.id.confirm_pay_btn);
        pickJamieAndPay(main, R.id.pay_btn);
        waitForHomeListing(main, "Junior Leaders Enrichment");
        // The first item of the stored registration names the clinic that was put in the cart.
        assertEquals("Junior Leaders Enrichment", lastRegistration().getAsJsonArray("items").get(0).getAsJsonObject()
                .get("name").getAsString());
    }
}
