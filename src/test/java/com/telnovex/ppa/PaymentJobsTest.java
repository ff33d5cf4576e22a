/*
 * Follows a parent's payments screens to check the listed payments and subscription cancellation
 * against the backend. Two entry helpers reach the list: the payments item on the account tab, or
 * the payment banner on the Virtual Skills Academy home card, which lands on the subscriptions
 * with the declined card shown. payment reads the backend's payment list as the parent and finds a
 * record by id, failing if it is absent. Cancelling taps a row's cancel button and confirms the
 * alert; a subscription already stopped through the backend shows the server's refusal as a toast.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The parent's payments (past, ongoing, subscriptions and their cards), reached from
 * the account screen or a home card's failed-payment banner; cancelling a subscription.
 */
public class PaymentJobsTest extends AppTestBase {

    private static Activity paymentsFromAccount() {
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // The payments entry appears only once the account tab has been built, so the wait comes
        // before the tap.
        AppDriver.waitUntil("the account screen", () -> main.findViewById(R.id.payments) != null);
        main.findViewById(R.id.payments).performClick();
        return main;
    }

    private static Activity subscriptionsFromBanner() {
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        // Tapping the payment banner on that card opens the subscriptions view directly.
        ProgramJobsTest.clickInRow(main, R.id.programs_recyler, "Virtual Skills Academy", R.id.payment_layout);
        AppDriver.waitUntil("the declined subscription with its card",
                () -> AppDriver.shows(main, "Your card was declined") && AppDriver.shows(main, "Visa ending in 4242"));
        return main;
    }

    static JsonObject payment(String recordId) {
        for (JsonElement payment : AppDriver.backendCall(backend, "parent", "GET", "payments", null).getAsJsonArray()) {
            if (payment.getAsJsonObject().get("recordId").getAsString().equals(recordId)) {
                return payment.getAsJsonObject();
            }
        }
        throw new AssertionError("No payment " + recordId);
    }

    @Test
    public void parentSeesPastOngoingAndSubscriptionPayments() {
        Activity main = paymentsFromAccount();
        AppDriver.waitUntil("the past payments", () -> AppDriver.shows(main, "Holiday Skills Camp"));
        AppDriver.waitUntil("the clinic payment", () -> AppDriver.listShows(main, R.id.payments_recylerview, "Fall Soccer Clinic"));
        main.findViewById(R.id.ongoing_view).performClick();
        AppDriver.waitUntil("the ongoing payments", () -> AppDriver.shows(main, "Spring Premier Team Deposit"));
        AppDriver.waitUntil("the monthly amount", () -> AppDriver.listShows(main, R.id.payments_recylerview, "$120 / Month"));
        main.findViewById(R.id.subs_view).performClick();
        // The expected card line is built from the backend's card details, so the check follows
        // whatever brand, last digits and expiry the backend returns. For example, an expMonth of
        // 3 gives "Expires: 3/" followed by the year, with no leading zero.
        JsonObject card = AppDriver.read(backend, "parent", "payments/cardDetails/tp/9003").getAsJsonObject();
        String shown = card.get("brand").getAsString() + " ending in " + card.get("last4").getAsString();
        String expiry = "Expires: " + card.get("expMonth").getAsInt() + "/" + card.get("expYear").getAsInt();
        AppDriver.waitUntil("the declined subscription's card", () -> AppDriver.listShows(main, R.id.payments_recylerview, shown)
                && AppDriver.listShows(main, R.id.payments_recylerview, expiry));
    }

    @Test
    public void parentCancelsASubscriptionFromTheFailedPaymentBanner() {
        Activity main = subscriptionsFromBanner();
        ProgramJobsTest.clickInRow(main, R.id.payments_recylerview, "Winter Academy Membership", R.id.cancel_card_btn);
        // Confirming the alert is what sends the cancellation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the subscription gone", () -> !AppDriver.shows(main, "Winter Academy Membership"));
        // The backend now holds record 9004 as Stopped.
        assertEquals("Stopped", payment("9004").get("status").getAsString());

        // Opening the banner again loads the list afresh, and it no longer includes the cancelled
        // subscription.
        Activity again = subscriptionsFromBanner();
        assertFalse(AppDriver.listShows(again, R.id.payments_recylerview, "Winter Academy Membership"));
    }

    @Test
    public void cancellingASubscriptionStoppedElsewhereShowsTheServerMessage() {
        Activity main = subscriptionsFromBanner();
        AppDriver.waitUntil("the membership", () -> AppDriver.listShows(main, R.id.payments_recylerview, "Goalkeeper Academy"));
        // Stops record 9006 on the backend while its row is still on screen, so the app's later
        // cancel finds no running subscription.
        AppDriver.backendCall(backend, "parent", "POST", "payments/stopRecurring", "{\"recordId\": 9006}");
        ProgramJobsTest.clickInRow(main, R.id.payments_recylerview, "Goalkeeper Academy", R.id.cancel_card_btn);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil("the server's message", () -> "No running subscription 9006".equals(ShadowToast.getTextOfLatestToast()));
    }
}
