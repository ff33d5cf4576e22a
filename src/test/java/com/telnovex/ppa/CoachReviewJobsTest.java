/*
 * Drives coach reviews, and a parent's answer to a coach's feedback on a player, through the UI.
 * Results are checked through backend calls made as the coach or as the parent. notifications
 * opens a login's home on the notifications tab, and openReviewLink fires the link inside the
 * invitation's text. review fills the three review steps in order, waiting for each step before
 * its next tap, and CardPaymentJobsTest reuses it. Several tests count backend entries before
 * acting and compare afterwards, so they hold whatever other tests added first.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A parent reviews a coach (from the roster or a notification's review link),
 * and answers a coach's player feedback.
 */
public class CoachReviewJobsTest extends AppTestBase {

    /**
     * Tab 2 is the notifications list. The wait checks that the list exists before it searches the
     * list's rows for the text.
     */
    static Activity notifications(String login, String shown) {
        Activity main = ProgramJobsTest.home(login, "U10 Boys Lightning");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        AppDriver.waitUntil("the notification " + shown, () -> main.findViewById(R.id.notifications_recycler) != null
                && AppDriver.listShows(main, R.id.notifications_recycler, shown));
        return main;
    }

    /** Taps the review link of the review-invitation notification. */
    static void openReviewLink(Activity main) {
        // Looks only at rows already laid out and retries until one of them shows the invitation.
        // The link is a ClickableSpan inside the text, so the first span's onClick is called
        // directly with the text view. Returning true ends the wait as soon as the link has been
        // fired.
        AppDriver.waitUntil("the review link", () -> {
            RecyclerView list = main.findViewById(R.id.notifications_recycler);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.notification_text);
                if (text.getText().toString().contains("Review your coach")) {
                    ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
                    return true;
                }
            }
            return false;
        });
        AppDriver.waitUntil("the review's first step", () -> AppDriver.shows(main, "Coach Review - Casey Coach"));
    }

    /** Rates, compliments and comments through the three steps, then sends the review. */
    static void review(Activity main, String comment, int... compliments) {
        // Rates all three skills at 4.5, because step one refuses to continue unless every skill
        // is rated.
        for (int bar : new int[] {R.id.rating_bar_technical, R.id.rating_bar_communication, R.id.rating_bar_professionalism}) {
            ((RatingBar) main.findViewById(bar)).setRating(4.5f);
        }
        main.findViewById(R.id.submit_coach_review_step_one).performClick();
        // Each step's controls exist only once the previous step has been submitted, so the next
        // tap waits for them.
        AppDriver.waitUntil("the compliments step", () -> main.findViewById(R.id.submit_coach_review_step_two) != null);
        // Compliments are passed as view ids. The backend stores their labels joined by commas in
        // the order tapped, for example "Great Teacher,Never Late".
        for (int compliment : compliments) {
            main.findViewById(compliment).performClick();
        }
        main.findViewById(R.id.submit_coach_review_step_two).performClick();
        AppDriver.waitUntil("the comment step", () -> main.findViewById(R.id.review_comment) != null);
        ((EditText) main.findViewById(R.id.review_comment)).setText(comment);
        // Taps send without waiting; callers wait for the final step or for a toast.
        main.findViewById(R.id.submit_coach_review_step_three).performClick();
    }

    /**
     * Returns the newest element, assuming the backend appends. An empty list makes get(-1) throw.
     */
    static JsonObject last(JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void parentReviewsTheCoachFromTheRosterAndTheCoachCountsIt() {
        // Reads coach 2's review count before the test, so the expected text is computed from that
        // count. For example, 7 becomes "8 reviews received.".
        int reviews = AppDriver.backendCall(backend, "coach", "GET", "feedback/coachOverallFeeedbackScore/2", null)
                .getAsJsonObject().get("totalReviews").getAsInt();
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ProgramJobsTest.openRoster(main, "U10 Boys Lightning");
        ProgramJobsTest.clickInRow(main, R.id.roster_players_recyler, "Coach: Casey Coach", R.id.review_coach);
        AppDriver.waitUntil("the review's first step", () -> AppDriver.shows(main, "Coach Review - Casey Coach"));
        review(main, "Alex loves the new drills.", R.id.coach_review_great_teacher, R.id.coach_review_never_late);
        AppDriver.waitUntil("the final step", () -> main.findViewById(R.id.coach_review_no_thanks) != null);
        // The review just sent is the newest entry in coach 2's feedback list. It carries the
        // comment, the compliments and the signed-in parent's name.
        JsonObject sent = last(AppDriver.backendCall(backend, "coach", "GET", "feedback/getCoachFeedbacks/2", null).getAsJsonArray());
        assertEquals("Alex loves the new drills.", sent.get("comment").getAsString());
        assertEquals("Great Teacher,Never Late", sent.get("compliment").getAsString());
        assertEquals("Pat Parent", sent.get("parentName").getAsString());

        // Declining the tip returns the parent to the home list.
        main.findViewById(R.id.coach_review_no_thanks).performClick();
        AppDriver.waitUntil("the home again", () -> main.findViewById(R.id.programs_recyler) != null
                && main.findViewById(R.id.programs_recyler).isShown());

        Activity coach = ProgramJobsTest.home("coach", "U10 Boys Lightning");
        ((TabLayout) coach.findViewById(R.id.main_tabs)).getTabAt(4).select();
        AppDriver.waitUntil("the new review counted", () -> AppDriver.shows(coach, (reviews + 1) + " reviews received."));
    }

    @Test
    public void aSecondTapOnSubmitSendsTheReviewOnce() {
        int sent = AppDriver.backendCall(backend, "coach", "GET", "feedback/getCoachFeedbacks/2", null).getAsJsonArray().size();
        Activity main = ProgramJobsTest.home("parent", "U10 Boys Lightning");
        ProgramJobsTest.openRoster(main, "U10 Boys Lightning");
        ProgramJobsTest.clickInRow(main, R.id.roster_players_recyler, "Coach: Casey Coach", R.id.review_coach);
        AppDriver.waitUntil("the review's first step", () -> AppDriver.shows(main, "Coach Review - Casey Coach"));
        review(main, "Tapped submit twice.");
        // A second tap on the same submit button, right after the first, must not send the review
        // a second time.
        main.findViewById(R.id.submit_coach_review_step_three).performClick();
        AppDriver.waitUntil("the final step", () -> main.findViewById(R.id.coach_review_no_thanks) != null);
        main.findViewById(R.id.coach_review_no_thanks).performClick();
        AppDriver.waitUntil("the home again", () -> main.findViewById(R.id.programs_recyler) != null
                && main.findViewById(R.id.programs_recyler).isShown());
        // The list must have grown by exactly one.
        assertEquals(sent + 1, AppDriver.backendCall(backend, "coach", "GET", "feedback/getCoachFeedbacks/2", null).getAsJsonArray().size());
    }

    @Test
    public void reviewLinkNeedsEveryRatingAndIsAnsweredOnce() {
        Activity main = notifications("parent", "Review your coach");
        openReviewLink(main);
        // Submitting step one with no ratings is refused at once with a toast.
        main.findViewById(R.id.submit_coach_review_step_one).performClick();
        assertEquals("Please rate coach on all coaching skills.", ShadowToast.getTextOfLatestToast());
        // An empty comment is still accepted.
        review(main, "");
        AppDriver.waitUntil("the final step", () -> main.findViewById(R.id.coach_review_give_tip) != null);
        // Sending the review marks invitation 801 as Reviewed, as the parent sees it.
        JsonElement invitation = AppDriver.backendCall(backend, "parent", "GET", "feedback/coachInvitationDetails/801", null);
        assertEquals("Reviewed", invitation.getAsJsonObject().get("status").getAsString());

        // Opens a fresh home and follows the same invitation link again.
        Activity again = notifications("parent", "Review your coach");
        openReviewLink(again);
        review(again, "A second review");
        // The server refuses the second review, and the comment step stays on screen.
        AppDriver.waitUntil("the server's refusal", () -> "This coach review was already sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.findViewById(R.id.review_comment).isShown());
    }

    @Test
    public void parentSeesAndAnswersACoachsPlayerFeedback() {
        Activity main = notifications("parent", "left feedback for your player, Alex Parent.");
        // The see-review button shows the coach's feedback in a dialog, which is checked through
        // the dialog's own decor view.
        ProgramJobsTest.clickInRow(main, R.id.notifications_recycler, "left feedback for your player", R.id.see_review_btn);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.shows(feedback.getWindow().getDecorView(), "Weak-foot shooting"));
        feedback.dismiss();

        ProgramJobsTest.clickInRow(main, R.id.notifications_recycler, "left feedback for your player", R.id.give_review_btn);
        // The answer button opens a new activity, which is followed before stepping through it.
        Activity answer = AppDriver.follow(main, backend);
        // Three Next taps lead through the first three steps to the fourth, where the comment is
        // written.
        for (int step = 0; step < 3; step++) {
            answer.findViewById(R.id.next_button).performClick();
        }
        ((EditText) answer.findViewById(R.id.step_4_comment)).setText("Great club, thank you.");
        answer.findViewById(R.id.submit_button).performClick();
        // The answer activity finishes once the answer has been sent.
        AppDriver.waitUntil("the answer sent", answer::isFinishing);
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());

        Activity later = notifications("parent", "Thank you for answering Coach Casey Coach's feedback on Alex Parent.");
        // Finds message 5012 among the parent's general messages and requires it to be marked
        // answered. If the message is not listed, the loop asserts nothing.
        for (JsonElement message : AppDriver.backendCall(backend, "parent", "GET", "messages/newGeneralMessages", null).getAsJsonArray()) {
            if (message.getAsJsonObject().get("id").getAsInt() == 5012) {
                assertTrue(message.getAsJsonObject().get("answered").getAsBoolean());
            }
        }
        ProgramJobsTest.clickInRow(later, R.id.notifications_recycler, "left feedback for your player", R.id.give_review_btn);
        Activity again = AppDriver.follow(later, backend);
        for (int step = 0; step < 3; step++) {
            again.findViewById(R.id.next_button).performClick();
        }
        // The second answer is submitted without a comment, and the server refuses it because the
        // feedback was already answered.
        again.findViewById(R.id.submit_button).performClick();
        AppDriver.waitUntil("the server's refusal", () -> "You already answered this feedback".equals(ShadowToast.getTextOfLatestToast()));
    }
}
