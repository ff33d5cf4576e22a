/*
 * Drives the app's team registration flows under Robolectric and checks what the shared `backend`
 * records for the "parent" account. ShadowStripe replaces Stripe token creation, so each card
 * payment gets a token and reaches the backend. Every test starts from `openDevelopment`, which
 * signs in, starts MainActivity and opens the Development options. The test then walks the screens
 * with AppDriver. Most flows end in `pay`, which counts the parent's registrations, pays by card,
 * waits for the home list and returns the one registration added. The form-a-team flow pays inline
 * instead, because an invite dialog follows the payment.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
import com.telnovex.ppa.fragments.registration.team.TeamRegistrationsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The team registrations: a development team joined with a code, a free agent in team pools, a
 * team formed in a pool, and a player put on a listed pool team. Each pays through the card.
 */
@Config(shadows = ShadowStripe.class)
public class TeamRegistrationJobsTest extends AppTestBase {

    /** Register → Teams → Development: the registration options. */
    private static Activity openDevelopment() {
        // Signing in comes before MainActivity starts, and every registration checked later is
        // read from the backend's "parent" list.
        signIn("parent");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        AppDriver.click(main, R.id.register_button);
        AppDriver.click(main, R.id.tvTeams);
        AppDriver.click(main, R.id.rlDevelopment);
        return main;
    }

    private static void waitForText(Activity main, String text) {
        AppDriver.waitUntil("screen showing " + text, () -> AppDriver.shows(main, text));
    }

    /** The player, then the card on the payment screen; back on the home screen the program is listed. */
    private static JsonObject payFor(Activity main, String player, String listed) {
        // The player's row is chosen by its visible name, so the name must match what the
        // backend's player list shows.
        AppDriver.clickInRow(main, player, R.id.select_button);
        return pay(main, listed);
    }

    private static JsonObject pay(Activity main, String listed) {
        // The count is taken before paying, so the new registration can be read at index `before`.
        // With 2 existing registrations, the check expects 3 and returns element 2, which relies
        // on the backend appending.
        int before = backend.listOf("registrations", "parent").size();
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
        // `findViewById` gives null until the home screen is shown, so the null check comes first
        // and keeps `listShows` from looking for a list that is not there yet.
        AppDriver.waitUntil("the home screen listing " + listed, () -> main.findViewById(R.id.programs_recyler) != null
                && AppDriver.listShows(main, R.id.programs_recyler, listed));
        JsonArray registrations = backend.listOf("registrations", "parent");
        // Exactly one registration must be added per payment; a second request or a lost one fails
        // here.
        assertEquals(before + 1, registrations.size());
        return registrations.get(before).getAsJsonObject();
    }

    /** A development team's code → its rate plan in the cart → player → pay. */
    @Test
    public void developmentTeamJoinedWithCodeIsPaid() {
        Activity main = openDevelopment();
        // The first code is applied and the screen is left before the answer arrives. The same
        // code is then entered again from a reopened Development screen, so the flow must still
        // work after an abandoned request.
        AppDriver.leaveBeforeTheAnswer(main, backend, () -> {
            AppDriver.type(main, R.id.team_code_edit, "HAWKS52");
            AppDriver.click(main, R.id.apply_code_btn);
        });
        AppDriver.click(main, R.id.rlDevelopment);
        AppDriver.type(main, R.id.team_code_edit, "HAWKS52");
        AppDriver.click(main, R.id.apply_code_btn);
        AppDriver.waitForDiscountPlans();
        // The join dialog stays open while its info dialog is shown and dismissed, and its cart
        // button is used afterwards.
        Dialog join = AppDriver.waitForDialog("U9 Boys Hawks");
        join.findViewById(R.id.info_button).performClick();
        AppDriver.waitForDialog("Development league team, one practice and one game a week.").dismiss();
        join.findViewById(R.id.cart_button).performClick();
        // The cart's "$180.0" is the same total that the registration's amount must carry at the
        // end.
        waitForText(main, "$180.0");
        AppDriver.click(main, R.id.confirm_pay_btn);
        JsonObject registration = payFor(main, "Alex Parent", "U9 Boys Hawks");
        assertEquals("180.0", registration.get("amount").getAsString());
        assertEquals("101", registration.get("playerId").getAsString());
        assertEquals(52, registration.getAsJsonArray("items").get(0).getAsJsonObject().get("programId").getAsInt());
    }

    /** The free-agent pools, filtered by sport → a pool in the cart → questions → player → pay. */
    @Test
    public void freeAgentRegistersInAFilteredPool() {
        Activity main = openDevelopment();
        AppDriver.click(main, R.id.register_free_agent);
        AppDriver.waitForScreen(main, FreeAgentPlanFragment.class);
        waitForText(main, "4 or more pools");
        AppDriver.click(main, R.id.toolbar_action_text);
        AppDriver.clickInRow(main, "Basketball", R.id.recycler_item_btn);
        AppDriver.waitForLists(main, R.id.seasons_buttons_recycler, R.id.agegroups_buttons_recycler);
        AppDriver.click(main, R.id.select_button);
        waitForText(main, "U12 Girls Basketball Pool");
        // The sport filter must hide the pool that is not basketball.
        assertTrue(!AppDriver.shows(main, "Spring Development Pool"));
        AppDriver.clickInRow(main, "U12 Girls Basketball Pool", R.id.cart_icon_player);
        AppDriver.click(main, R.id.checkout_btn);
        waitForText(main, "$170.0");
        // The "4 or more pools" text shown on the plan screen must not appear in the cart with a
        // single pool.
        assertFalse(AppDriver.shows(main, "4 or more pools"));
        AppDriver.click(main, R.id.confirm_pay_btn);
        waitForText(main, "Has your player played on a team before?");
        AppDriver.click(main, R.id.buttonNo);
        AppDriver.type(main, R.id.question1_et, "Basketball and soccer");
        AppDriver.click(main, R.id.continue_btn);
        JsonObject registration = payFor(main, "Jamie Parent", "U12 Girls Basketball Pool (free agent)");
        // The first answer comes from the No button and the second from the typed field; the four
        // other answers are sent as empty strings, six entries in all.
        assertEquals("[\"No\",\"Basketball and soccer\",\"\",\"\",\"\",\"\"]", registration.get("answers").toString());
    }

    /** A pool's "form a team" (PPA coach) → the team's name and answers → cart → player → pay → invite friends. */
    @Test
    public void teamFormedInAPoolIsPaidAndFriendsInvited() {
        Activity main = openDevelopment();
        AppDriver.click(main, R.id.register_free_agent);
        AppDriver.clickInRow(main, "Spring Development Pool", R.id.form_team_ppa_coach);
        AppDriver.click(main, R.id.next_btn);
        AppDriver.click(main, R.id.add_team_btn);
        // Adding the team without a name must put an error on the name field, which is why the
        // name is typed only afterwards.
        AppDriver.waitUntil("the missing name refused", () -> ((android.widget.EditText) main.findViewById(R.id.team_name)).getError() != null);
        AppDriver.type(main, R.id.team_name, "Green Dragons");
        AppDriver.type(main, R.id.first_registration_et, "Yes");
        AppDriver.waitForDiscountPlans();
        AppDriver.click(main, R.id.add_team_btn);
        waitForText(main, "$150");
        AppDriver.click(main, R.id.confirm_pay_btn);
        // This test pays inline rather than through `pay`, because success shows an invite dialog
        // instead of the home list that `pay` waits for.
        int before = backend.listOf("registrations", "parent").size();
        AppDriver.clickInRow(main, "Alex Parent", R.id.select_button);
        AppDriver.enterCard(main, "4242 4242 4242 4242", "12/34", "123", "07081");
        ((CheckBox) main.findViewById(R.id.check_box)).setChecked(true);
        AppDriver.click(main, R.id.pay_btn);
        android.app.Dialog invite = AppDriver.waitForDialog("You've successfully registered Green Dragons for Spring Development Pool");
        // `android.R.id.button2` is the dialog's negative button; here it must lead to a share
        // chooser.
        invite.findViewById(android.R.id.button2).performClick();
        // The short settle lets the started activity be recorded before it is read.
        AppDriver.settle(100);
        Intent share = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        JsonObject registration = backend.listOf("registrations", "parent").get(before).getAsJsonObject();
        assertEquals("Green Dragons", registration.getAsJsonObject("team").get("teamName").getAsString());
        // "101" is the player id of Alex Parent, as in the development-team test.
        assertEquals("101", registration.get("playerId").getAsString());
    }

    /** "Register a team" lists the pools' teams → register the player on one → the free-agent tail with two coupons. */
    @Test
    public void playerRegisteredOnAListedTeam() {
        Activity main = openDevelopment();
        AppDriver.click(main, R.id.register_team);
        AppDriver.waitForScreen(main, TeamRegistrationsFragment.class);
        AppDriver.clickInRow(main, "Spring Development Pool", R.id.cart_button_player);
        AppDriver.waitForDiscountPlans();
        AppDriver.click(main, R.id.next_btn);
        AppDriver.click(main, R.id.confirm_pay_btn);
        waitForText(main, "Has your player played on a team before?");
        AppDriver.click(main, R.id.buttonYes);
        AppDriver.click(main, R.id.continue_btn);
        AppDriver.clickInRow(main, "Alex Parent", R.id.select_button);
        AppDriver.type(main, R.id.coupon_edit, "SPRING10");
        AppDriver.click(main, R.id.apply_coupon_btn);
        // SPRING10 takes the pool's $150 to $135.0, 10 percent off.
        waitForText(main, "Total: $135.0");
        AppDriver.type(main, R.id.coupon_edit2, "REFER15");
        AppDriver.click(main, R.id.apply_coupon_btn2);
        // REFER15 applies to the already reduced total: 135.0 × 0.85 = 114.75, not 150 less 25
        // percent (112.50).
        waitForText(main, "Total: $114.75");
        JsonObject registration = pay(main, "Spring Development Pool (free agent)");
        // The amount sent to the backend must be the total after both coupons.
        assertEquals("114.75", registration.get("amount").getAsString());
    }
}
