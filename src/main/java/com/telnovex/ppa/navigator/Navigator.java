/*
 * Implements PPANavigator by building an Intent for each destination and starting it from the
 * given Activity or Context, holding no fields of its own. Most in-app screens are reached through
 * the target activity's static createIntent factory, with the arguments passed straight through.
 * navigateToLogin, the three navigateToMainAfterLogin overloads and
 * navigateToParentCongratsActivity also finish the caller once the new screen is started. The web,
 * dialer and email methods build implicit intents instead, so the system picks the app that
 * handles them.
 */
package com.telnovex.ppa.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.account.CreatePlayerActivity;
import com.telnovex.ppa.activities.account.UpdateCardActivity;
import com.telnovex.ppa.activities.coach.AddCoverageActivity;
import com.telnovex.ppa.activities.coach.CoachScoresActivity;
import com.telnovex.ppa.activities.coach.FindCoverageActivity;
import com.telnovex.ppa.activities.feedback.AddCoachFeedbackActivity;
import com.telnovex.ppa.activities.feedback.AddPlayerFeedbackActivity;
import com.telnovex.ppa.activities.feedback.AddPlayerFeedbackFileAttachActivity;
import com.telnovex.ppa.activities.invitation.InvitationActivity;
import com.telnovex.ppa.activities.league.LeagueActivity;
import com.telnovex.ppa.activities.player.NewAwardActivity;
import com.telnovex.ppa.activities.player.PlayerDetailActivity;
import com.telnovex.ppa.activities.player.PlayerFeedbackActivity;
import com.telnovex.ppa.activities.schedule.AttendingActivity;
import com.telnovex.ppa.activities.schedule.CreateScheduleActivity;
import com.telnovex.ppa.activities.schedule.MultiDateActivity;
import com.telnovex.ppa.activities.users.CoachCongratsActivity;
import com.telnovex.ppa.activities.users.LoginActivity;
import com.telnovex.ppa.activities.users.ParentCongratsActivity;
import com.telnovex.ppa.activities.users.RegistrationActivity;
import com.telnovex.ppa.activities.users.ResetPassActivity;
import com.telnovex.ppa.data.model.players.PlayerAward;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;

import java.util.List;

public class Navigator implements PPANavigator {

    @Override
    public void navigateToRegistration(Activity activity, boolean isParent) {
        activity.startActivity(RegistrationActivity.createIntent(activity, isParent));
    }

    /**
     * Starts LoginActivity with the flag forwarded into its intent, then finishes the caller
     * whatever the flag holds.
     */
    @Override
    public void navigateToLogin(Activity activity, boolean shouldFinishCurrentActivity) {
        activity.startActivity(LoginActivity.createIntent(activity, shouldFinishCurrentActivity));
        activity.finish();
    }

    @Override
    public void navigateToResetPassword(Activity activity) {
        activity.startActivity(ResetPassActivity.createIntent(activity));
    }

    /**
     * Starts MainActivity and then finishes the caller, so Back from the main screen does not
     * return to it.
     */
    @Override
    public void navigateToMainAfterLogin(Activity activity) {
        activity.startActivity(MainActivity.createIntent(activity));
        activity.finish();
    }


    /**
     * Same start-then-finish order as the one-argument overload; message type, program id and
     * program name are forwarded in that order.
     */
    @Override
    public void navigateToMainAfterLogin(Activity activity, String messageType, String programId, String programName) {
        activity.startActivity(MainActivity.createIntent(activity, messageType, programId, programName));
        activity.finish();
    }


    @Override
    public void navigateToCreateSchedule(Activity activity, String scheduleType) {
        activity.startActivity(CreateScheduleActivity.createIntent(activity, scheduleType));
    }

    /**
     * Arguments are forwarded in this order: schedule type, program name, then program id.
     */
    @Override
    public void navigateToCreateSchedule(Activity activity, String scheduleType, String programName, String programId) {
        activity.startActivity(CreateScheduleActivity.createIntent(activity, scheduleType, programName, programId));
    }

    /**
     * Opens CreateScheduleActivity with an existing ScheduleResponse instead of a schedule type
     * string.
     */
    @Override
    public void navigateToUpdateSchedule(Activity activity, ScheduleResponse scheduleResponse) {
        activity.startActivity(CreateScheduleActivity.createIntent(activity, scheduleResponse));
    }

    /**
     * Finishes the caller; the single string goes to MainActivity as its notification extra.
     */
    @Override
    public void navigateToMainAfterLogin(Activity activity, String notification) {
        activity.startActivity(MainActivity.createIntent(activity, notification));
        activity.finish();
    }

    /**
     * Starts MultiDateActivity for a result with request code 1, so the caller's onActivityResult
     * must match on 1 to read what comes back.
     */
    @Override
    public void navigateToMultiDateActivity(Activity activity) {
        activity.startActivityForResult(MultiDateActivity.createIntent(activity), 1);
    }

    /**
     * Finishes the caller after starting the congrats screen, unlike
     * navigateToCoachCongratsActivity, which leaves the caller open.
     */
    @Override
    public void navigateToParentCongratsActivity(Activity activity) {
        activity.startActivity(ParentCongratsActivity.createIntent(activity));
        activity.finish();

    }

    @Override
    public void navigateToWeb(Activity activity, String url) {
        // A null url shows a short URL error toast and starts nothing.
        if (url != null) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // The implicit ACTION_VIEW intent lets the system choose the app that opens the parsed
            // Uri.
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } else {
            Toast.makeText(activity, "URL error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void navigateToCoachCongratsActivity(Activity activity) {
        activity.startActivity(CoachCongratsActivity.createIntent(activity));
    }

    /**
     * Takes a Context rather than an Activity; the option string and player are passed on to
     * CreatePlayerActivity.createIntent, and no screen is finished.
     */
    @Override
    public void navigateToCreatePlayer(Context context, String option, PlayersModel player) {
        context.startActivity(CreatePlayerActivity.createIntent(context, option, player));
    }


    @Override
    public void navigateToAttendingActivity(Activity activity, ScheduleResponse response) {
        activity.startActivity(AttendingActivity.createIntent(activity, response));
    }

    @Override
    public void navigateToPhoneCall(Activity activity, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
        // number is appended after tel: without encoding, so 12345 gives tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // FLAG_ACTIVITY_NEW_TASK launches the dialer as the start of a new task rather than on the
        // caller's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void navigateToEmail(Activity activity, String[] emails) {

        // ACTION_SEND with every address in the emails array as a recipient, a fixed subject and
        // an empty body, started directly without a chooser.
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, emails);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Private Message");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        activity.startActivity(emailIntent);
    }

    /**
     * recordId is a boxed Integer forwarded as given, alongside the payment id and the
     * charge-after-update flag.
     */
    @Override
    public void navigateToUpdateCard(Activity activity, String paymentId, boolean chargeAfterUpdate, Integer recordId) {
        activity.startActivity(UpdateCardActivity.createIntent(activity, paymentId, chargeAfterUpdate, recordId));
    }


    @Override
    public void navigateToAddCoverage(Activity activity) {
        activity.startActivity(AddCoverageActivity.createIntent(activity));
    }

    @Override
    public void navigateToScores(Activity activity, int tabPosition) {
        activity.startActivity(CoachScoresActivity.createIntent(activity, tabPosition));
    }

    /**
     * Forwards all six values in declaration order: notification id, coach id, coach name, program
     * id, program type, program name.
     */
    @Override
    public void navigateToAddCoachFeedback(Activity activity, Integer notificationId, Integer coachId, String coachName, String programId, String programType, String programName) {
        activity.startActivity(AddCoachFeedbackActivity.createIntent(activity, notificationId, coachId, coachName, programId, programType, programName));
    }

    @Override
    public void navigateToAddPlayerFeedback(Activity activity, Integer playerId, Integer teamId, String programType) {
        activity.startActivity(AddPlayerFeedbackActivity.createIntent(activity, playerId, teamId, programType));
    }

    /**
     * Takes the same player id, team id and program type as navigateToAddPlayerFeedback, but opens
     * AddPlayerFeedbackFileAttachActivity.
     */
    @Override
    public void navigateToAddPlayerFeedbackAttachLink(Activity activity, Integer playerId, Integer teamId, String programType) {
        activity.startActivity(AddPlayerFeedbackFileAttachActivity.createIntent(activity, playerId, teamId, programType));
    }


    @Override
    public void navigateToFindCoverage(Activity activity) {
        activity.startActivity(FindCoverageActivity.createIntent(activity));
    }


    @Override
    public void navigateToLeagueDetailsActivity(Activity activity, String leagueId) {
        activity.startActivity(LeagueActivity.createIntent(activity, leagueId));
    }

    /**
     * goToAwards is forwarded to PlayerDetailActivity; the league variant below always passes
     * false in its place.
     */
    @Override
    public void navigateToPlayerDetailsActivity(Activity activity, int playerId, int teamId, String programType, boolean goToAwards) {
        activity.startActivity(PlayerDetailActivity.createIntent(activity, playerId, teamId, programType, goToAwards));
    }

    /**
     * Opens the same screen as navigateToPlayerDetailsActivity, with goToAwards forced to false.
     */
    @Override
    public void navigateToLeaguePlayerDetailsActivity(Activity activity, int playerId, int teamId, String programType) {
        activity.startActivity(PlayerDetailActivity.createIntent(activity, playerId, teamId, programType, false));
    }

    /**
     * The whole feedback list goes to PlayerFeedbackActivity.createIntent in one call.
     */
    @Override
    public void navigateToPlayerFeedbackActivity(Activity activity, List<PlayerFeedbackModel> playerFeedback) {
        activity.startActivity(PlayerFeedbackActivity.createIntent(activity, playerFeedback));
    }

    /**
     * The award object and the player id, held as a String, are forwarded together.
     */
    @Override
    public void navigateToNewAwardActivity(Activity activity, PlayerAward playerAward, String playerId) {
        activity.startActivity(NewAwardActivity.createIntent(activity, playerAward, playerId));

    }

    /**
     * isCoach is a String, not a boolean, and is forwarded as given.
     */
    @Override
    public void navigateToInvitation(Activity activity, String isCoach) {
        activity.startActivity(InvitationActivity.createIntent(activity, isCoach));
    }

}
