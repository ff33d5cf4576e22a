package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private static Dialog waitForDialog(String text) {
        AppDriver.waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog();
    }

    private static JsonObject lastRegistration() {
        JsonArray registrations = backend.listOf("registrations", "parent");
        return registrations.get(registrations.size() - 1).getAsJsonObject();
    }

    /** J38 with J35, J36, J37: Register → Teams → premier → code → plan → player → coupons and card → pay. */
    @Test
    @Config(shadows = ShadowStripe.class)
    public void premierTeamIsPaidWithCouponAndCreditAndListedOnHome() {
        backend.setRegistrationStatus("freeclinics", "Closed", "Free clinics open in March.");
        Activity main = startAsParent();
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTeams);
        AppDriver.click(main, R.id.rlPremier);
        AppDriver.type(main, R.id.team_code_edit, "THUNDER51");
        AppDriver.click(main, R.id.apply_code_btn);
        AppDriver.clickInRow(main, "$450", R.id.select_team_plan_btn);
        AppDriver.clickInRow(main, "Jamie Parent", R.id.select_button);
        waitForText(main, "Full season");
        AppDriver.waitUntil("the parent's credits", () -> AppDriver.shows(main, "REFER15"));

        AppDriver.type(main, R.id.coupon_edit, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn);
        waitForText(main, "Coupon discount: $45.00");
        AppDriver.type(main, R.id.coupon_edit2, "REFER15");
        AppDriver.click(main, R.id.apply_coupon_btn2);
        waitForText(main, "Coupon discount: $60.75");
        AppDriver.waitUntil("the used credit leaves the list",
                () -> !AppDriver.shows(main.findViewById(R.id.credits_recyclerview), "REFER15"));

        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((android.widget.CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
        Dialog closed = waitForDialog("Free clinics open in March.");
        closed.findViewById(android.R.id.button3).performClick();
        AppDriver.waitUntil("the new team on the home screen",
                () -> main.findViewById(R.id.programs_recyler) != null
                        && AppDriver.listShows(main, R.id.programs_recyler, "U12 Girls Thunder"));

        JsonObject registration = lastRegistration();
        assertEquals("344.25", registration.get("amount").getAsString());
        assertEquals("102", registration.get("playerId").getAsString());
        assertTrue(registration.get("stripeToken").getAsString().startsWith("tok_"));
        assertEquals("[\"SPRING10\",\"REFER15\"]", registration.get("coupons").toString());
        assertEquals(1, AppDriver.read(backend, "parent", "credits/userCredits").getAsJsonArray().size());
    }
}
