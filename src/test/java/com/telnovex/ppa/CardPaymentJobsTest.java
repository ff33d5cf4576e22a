/*
 * Exercises the card screens against the in-process backend. It covers replacing the card on a
 * subscription payment, charging the balance when one is owed, and sending a coach tip either
 * after a review or straight from the roster. Tests that carry the ShadowStripe config expect the
 * charge to go through. Tests without it expect Stripe.UNPAID_MESSAGE and then check that the
 * backend kept its earlier card, entries and counts. The navigation comes from ProgramJobsTest and
 * CoachReviewJobsTest, and the private helpers read backend state once a flow has ended.
 */
package com.telnovex.ppa;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The card screens: updating the card of a subscription (and paying what it
 * owes), and tipping a coach. The Stripe stand-in answers unpaid unless a test takes ShadowStripe.
 */
public class CardPaymentJobsTest extends AppTestBase {

    /**
     * Reads the stored card details of a payment record as the parent; for example "9003" reads
     * payments/cardDetails/tp/9003.
     */
    private static JsonObject card(String recordId) {
        return AppDriver.read(backend, "parent", "payments/cardDetails/tp/" + recordId).getAsJsonObject();
    }

    /**
     * Returns the newest element of the list that the login sees at the given path, assuming the
     * backend appends. An empty list makes get(-1) throw.
     */
    private static JsonObject last(String login, String path) {
        JsonArray list = AppDriver.read(backend, login, path).getAsJsonArray();
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /**
     * Waits for both the tip header and the shown fragment's tipIdWithNoInvitation before tapping,
     * so the amount buttons are not tapped before the tip screen is ready.
     */
    private static Activity tipStep(Activity main) {
        AppDriver.waitUntil("the tip amounts", () -> AppDriver.shows(main, "Coach Tip - Casey Coach")
                && AppDriver.loaded(ProgramJobsTest.shownFragment(main), "tipIdWithNoInvitation"));
        // The ten-dollar choice is what the backend later stores as tip "10".
        main.findViewById(R.id.ten_dollars).performClick();
        main.findViewById(R.id.enter_payment).performClick();
        AppDriver.waitUntil("the tip's payment screen", () -> AppDriver.shows(main, "Tip for Casey Coach"));
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        // Taps pay without waiting. Callers tell success from refusal by the toast that follows.
        main.findViewById(R.id.pay_btn).performClick();
        return main;
    }

    @Test
    @Config(shadows = ShadowStripe.class)
    public void parentUpdatesTheDeclinedCardAndPaysTheBalance() {
        // The parent's home, once it lists U10 Boys Lightning, is the starting point for both
        // card-update paths.
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ProgramJobsTest.clickInRow(main, R.id.programs_recyler, "Virtual Skills Academy", R.id.payment_layout);
        // Picks the payment row that carries the declined-card message. That row's payment, 9003,
        // owes a balance.
        ProgramJobsTest.clickInRow(main, R.id.payments_recylerview, "Your card was declined", R.id.update_card_btn);
        // The update screen is a new activity started by the tap, so the test follows it and
        // enters the card there.
        Activity update = AppDriver.follow(main, backend);
        AppDriver.enterCard(update, "4242 4242 4242 4242", "12/34", "123", "07081");
        update.findViewById(R.id.update_card_btn).performClick();
        AppDriver.waitUntil("the card updated", () -> ShadowToast.showedToast("Card updated!"));
        // Right after the card update, while the owed balance is being charged, the update button
        // has to be disabled so that a second tap cannot start another update.
        assertFalse("update button enabled while the balance is charged", update.findViewById(R.id.update_card_btn).isEnabled());
        // The activity finishing marks the end of the balance charge, and the success toast is
        // checked only after that.
        AppDriver.waitUntil("the balance paid", update::isFinishing);
        assertEquals("Payment successful!", ShadowToast.getTextOfLatestToast());

        assertEquals("Ongoing", PaymentJobsTest.payment("9003").get("status").getAsString());
        assertEquals("Card", card("9003").get("brand").getAsString());
        // The newest parent payment is the balance itself: 20 for Virtual Skills Academy.
        JsonObject paid = last("parent", "payments");
        assertEquals("Virtual Skills Academy", paid.get("programName").getAsString());
        assertEquals("20", paid.get("amount").getAsString());
        // Looks for program 31 among the parent's programs and requires an active subscription for
        // it. If program 31 is not in the list, the loop asserts nothing.
        for (com.google.gson.JsonElement program : AppDriver.read(backend, "parent", "programs").getAsJsonArray()) {
            if (program.getAsJsonObject().get("id").getAsInt() == 31) {
                assertEquals("active", program.getAsJsonObject().get("subscriptionStatus").getAsString());
            }
        }
    }

    /**
     * Reaches the update screen through tab 3, the payments view and the ongoing list, which is
     * the path for a payment that owes nothing.
     */
    private static Activity updateOngoing(String program) {
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        AppDriver.click(main, R.id.payments);
        AppDriver.click(main, R.id.ongoing_view);
        ProgramJobsTest.clickInRow(main, R.id.payments_recylerview, program, R.id.update_card_btn);
        return AppDriver.follow(main, backend);
    }

    @Test
    @Config(shadows = ShadowStripe.class)
    public void parentUpdatesTheCardOfAnOngoingPayment() {
        Activity update = updateOngoing("Winter Academy Membership");
        AppDriver.enterCard(update, "4242 4242 4242 4242", "12/34", "123", "07081");
        update.findViewById(R.id.update_card_btn).performClick();
        // No activity finish is awaited here; the update toast is the only sign that the update is
        // done.
        AppDriver.waitUntil("the card updated", () -> "Card updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Card", card("9004").get("brand").getAsString());
        assertEquals("Ongoing", PaymentJobsTest.payment("9004").get("status").getAsString());
    }

    @Test
    public void unpaidOrInvalidCardChangesNothing() {
        // This test runs without ShadowStripe, so a well-formed card is still refused.
        Activity update = updateOngoing("Spring Premier Team Deposit");
        AppDriver.enterCard(update, "1234 5678", "12/34", "123", "07081");
        update.findViewById(R.id.update_card_btn).performClick();
        // The malformed number is rejected at once with a toast, before anything reaches Stripe,
        // so no wait is needed.
        assertEquals("Invalid Card Data", ShadowToast.getTextOfLatestToast());
        AppDriver.enterCard(update, "4242 4242 4242 4242", "12/34", "123", "07081");
        update.findViewById(R.id.update_card_btn).performClick();
        // A valid number does reach Stripe, which answers unpaid. The stored card of payment 9005
        // keeps last4 "1881", and the screen stays open.
        AppDriver.waitUntil("Stripe's refusal", () -> Stripe.UNPAID_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1881", card("9005").get("last4").getAsString());
        assertFalse(update.isFinishing());
    }

    @Test
    @Config(shadows = ShadowStripe.class)
    public void parentTipsTheCoachAfterTheReview() {
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ProgramJobsTest.openRoster(main, "U10 Boys Lightning");
        // Opens the review from the coach's row in the roster.
        ProgramJobsTest.clickInRow(main, R.id.roster_players_recyler, "Coach: Casey Coach", R.id.review_coach);
        AppDriver.waitUntil("the review's first step", () -> AppDriver.shows(main, "Coach Review - Casey Coach"));
        // Sends the review with a comment and no compliments.
        CoachReviewJobsTest.review(main, "Thanks, coach!");
        // The give-tip button on the review's final step leads into the same tip screen that the
        // roster's tip button opens.
        AppDriver.click(main, R.id.coach_review_give_tip);
        tipStep(main);
        AppDriver.waitUntil("the tip sent", () -> "Tip sent. Thank you!".equals(ShadowToast.getTextOfLatestToast()));

        // The tip is stored in coach 2's feedback list as an entry of type "tip". The parent's
        // payments gain an entry named after the tip.
        JsonObject tip = last("coach", "feedback/getCoachFeedbacks/2");
        assertEquals("tip", tip.get("type").getAsString());
        assertEquals("10", tip.get("tip").getAsString());
        assertEquals("Tip for Casey Coach", last("parent", "payments").get("programName").getAsString());
        AppDriver.waitUntil("the home again", () -> main.findViewById(R.id.programs_recyler) != null
                && main.findViewById(R.id.programs_recyler).isShown());
    }

    @Test
    public void unpaidTipFromTheRosterIsNotSent() {
        // Counts coach 2's feedback entries first, so the check holds whatever earlier tests
        // added.
        int tips = AppDriver.read(backend, "coach", "feedback/getCoachFeedbacks/2").getAsJsonArray().size();
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ProgramJobsTest.openRoster(main, "U10 Boys Lightning");
        ProgramJobsTest.clickInRow(main, R.id.roster_players_recyler, "Coach: Casey Coach", R.id.tip_coach);
        tipStep(main);
        AppDriver.waitUntil("Stripe's refusal", () -> Stripe.UNPAID_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        // Without ShadowStripe the charge is refused, and the count of coach 2's feedback entries
        // must not change.
        assertEquals(tips, AppDriver.read(backend, "coach", "feedback/getCoachFeedbacks/2").getAsJsonArray().size());
    }
}
