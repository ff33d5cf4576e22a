/*
 * Declares the app's screen transitions and its hand-offs to the web, dialer and email apps behind
 * one interface, with Navigator as the implementation shown. Callers pass the Activity to start
 * from, except navigateToCreatePlayer, which takes a Context. The three navigateToMainAfterLogin
 * overloads differ only in the extras they carry.
 */
package com.telnovex.ppa.navigator;

import android.app.Activity;
import android.content.Context;

import com.telnovex.ppa.data.model.players.PlayerAward;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;

import java.util.List;

public interface PPANavigator {
    void navigateToRegistration(Activity activity, boolean isParent);

    /**
     * In Navigator the caller is finished after LoginActivity starts whatever shouldFinish holds;
     * the flag is only passed on to LoginActivity.
     */
    void navigateToLogin(Activity activity, boolean shouldFinish);

    void navigateToResetPassword(Activity activity);

    void navigateToMainAfterLogin(Activity activity);

    void navigateToMainAfterLogin(Activity activity, String messageType, String programId, String programName);

    void navigateToCreateSchedule(Activity activity, String scheduleType);

    /**
     * Navigator reads these as schedule type, program name and program id, in that order.
     */
    void navigateToCreateSchedule(Activity activity, String scheduleType, String programName, String programId);

    void navigateToUpdateSchedule(Activity activity, ScheduleResponse scheduleResponse);

    /**
     * Navigator passes this value to MainActivity as its notification extra.
     */
    void navigateToMainAfterLogin(Activity activity, String notification);

    /**
     * Navigator starts this screen for a result with request code 1.
     */
    void navigateToMultiDateActivity(Activity activity);

    void navigateToParentCongratsActivity(Activity activity);

    void navigateToWeb(Activity activity, String url);

    void navigateToCoachCongratsActivity(Activity activity);

    void navigateToCreatePlayer(Context context, String option, PlayersModel player);

    void navigateToAttendingActivity(Activity context, ScheduleResponse response);

    /**
     * Navigator only opens the dialer; no call is placed.
     */
    void navigateToPhoneCall(Activity activity, String phoneNumber);

    void navigateToEmail(Activity activity, String[] email);

    /**
     * recordId is a boxed Integer, unlike the int ids taken by the player detail methods.
     */
    void navigateToUpdateCard(Activity activity, String paymentId, boolean chargeAfterUpdate, Integer recordId);

    void navigateToAddCoverage(Activity activity);

    void navigateToScores(Activity activity, int tabPosition);

    void navigateToAddCoachFeedback(Activity activity, Integer notificationId, Integer coachId, String coachName, String programId, String programType, String programName);

    /**
     * Navigator forwards these as player id, team id and program type.
     */
    void navigateToAddPlayerFeedback(Activity activity, Integer playerId, Integer teamId, String programType);

    void navigateToAddPlayerFeedbackAttachLink(Activity activity, Integer playerId, Integer teamId, String programType);

    void navigateToFindCoverage(Activity activity);

    void navigateToLeagueDetailsActivity(Activity activity, String leagueId);

    void navigateToPlayerDetailsActivity(Activity activity, int playerId, int teamId, String programType, boolean goToAwards);

    /**
     * Navigator opens the same screen as navigateToPlayerDetailsActivity with goToAwards set to
     * false.
     */
    void navigateToLeaguePlayerDetailsActivity(Activity activity, int playerId, int teamId, String programType);

    void navigateToPlayerFeedbackActivity (Activity activity, List<PlayerFeedbackModel> playerFeedback);

    void navigateToNewAwardActivity(Activity activity, PlayerAward playerAward, String playerId);

    /**
     * isCoach is passed as a String rather than a boolean.
     */
    void navigateToInvitation(Activity activity, String isCoach);

}
