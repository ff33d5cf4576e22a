package com.telnovex.ppa.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.coach.CoachCoveragePoints;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessageModel;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessages;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.fragments.coach.CoachGamesFragment;
import com.telnovex.ppa.fragments.coach.CoachingScoreFragment;
import com.telnovex.ppa.fragments.coach.CoverageHomeFragment;
import com.telnovex.ppa.fragments.coach.review.CoachBonusFragment;
import com.telnovex.ppa.fragments.coach.review.CoachCompensationsFragment;
import com.telnovex.ppa.fragments.coach.review.CoachCoverageFragment;
import com.telnovex.ppa.fragments.coach.review.CoachPaymentsFragment;
import com.telnovex.ppa.fragments.coach.review.CoachReviewStepFinalFragment;
import com.telnovex.ppa.fragments.coach.review.CoachReviewStepOneFragment;
import com.telnovex.ppa.fragments.coach.review.CoachReviewStepThreeFragment;
import com.telnovex.ppa.fragments.coach.review.CoachReviewStepTwoFragment;
import com.telnovex.ppa.fragments.coach.review.CoachReviewsAndTipsFragment;
import com.telnovex.ppa.fragments.coach.review.CoachReviewsFragment;
import com.telnovex.ppa.fragments.coach.review.CoachStatsFragment;
import com.telnovex.ppa.fragments.coach.review.CoachSummaryFragment;
import com.telnovex.ppa.fragments.coach.review.CoachTipStepOneFragment;
import com.telnovex.ppa.fragments.coach.review.CoverageDescriptionFragment;
import com.telnovex.ppa.fragments.coach.review.CoverageHistoryFragment;
import com.telnovex.ppa.fragments.coach.review.CoverageReasonFragment;
import com.telnovex.ppa.fragments.coach.review.CoverageRequestFragment;
import com.telnovex.ppa.fragments.home.HomeCoachFragment;
import com.telnovex.ppa.fragments.home.HomeParentFragment;
import com.telnovex.ppa.fragments.myaccount.ChangePassFragment;
import com.telnovex.ppa.fragments.myaccount.EditProfileFragment;
import com.telnovex.ppa.fragments.myaccount.MyAccountFragment;
import com.telnovex.ppa.fragments.myaccount.MyPlayersFragment;
import com.telnovex.ppa.fragments.myaccount.PaymentsFragment;
import com.telnovex.ppa.fragments.myaccount.UserSettingsFragment;
import com.telnovex.ppa.fragments.notifications.NotificationsFragment;
import com.telnovex.ppa.fragments.registration.RosterFragment;
import com.telnovex.ppa.fragments.registration.SelectProgramFragment;
import com.telnovex.ppa.fragments.registration.academy.HomeWorkoutsFragment;
import com.telnovex.ppa.fragments.schedule.RSVPFragment;
import com.telnovex.ppa.fragments.schedule.ScheduleFragment;
import com.telnovex.ppa.listeners.CoachCoverageListener;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.listeners.MainProgramSelectedListener;
import com.telnovex.ppa.listeners.MessageBannerClickListener;
import com.telnovex.ppa.listeners.MessageItemSelectedListener;
import com.telnovex.ppa.listeners.MyAccountOptionSelectedListener;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.RSVPDetailsSelectedListener;
import com.telnovex.ppa.listeners.RegisterSelectedListener;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.listeners.ShareProgramListener;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.listeners.registration.clinics.FreeClinicSelectionListener;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Constants;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.HashMap;

/**
 * Main screen after login. It hosts the top-level screens of the user type that the token's
 * "permissions" claim names, behind a tab bar, and every screen they open; its toolbar holds the
 * title, back arrow, dropdown, action item, right icon and the Register and Request buttons.
 */
public class MainActivity extends AppCompatActivity implements RegisterSelectedListener,
        ProgramItemActionSelectedListener, WhatsNewListener, ShareProgramListener,
        MessageItemSelectedListener, RSVPDetailsSelectedListener, MessageBannerClickListener,
        ReviewCoachListener, CoachReviewsTipsListener, FreeClinicSelectionListener,
        MyAccountOptionSelectedListener, CoachCoverageListener, PreviousFragmentListener,
        MainProgramSelectedListener {

    private static final String NOTIFICATION = "notification";
    private static final String TEAM_ID = "team_id";
    private static final String TEAM_NAME = "team_name";
    private static final String PROGRAM_TYPE = "program_type";
    private static final String MESSAGE_TYPE = "type";

    private static final int TAB_HOME = 0;
    private static final int TAB_SCHEDULE = 1;
    private static final int TAB_NOTIFICATIONS = 2;
    private static final int TAB_ACCOUNT = 3;
    private static final int TAB_REVIEWS = 4;
    private static final int TAB_COVERAGE = 5;
    private static final int TAB_SCORES = 6;
    private static final int TAB_COACH_COVERAGE = 7;

    private boolean coach;
    private TabLayout tabs;
    private ImageView toolbarBack;
    private ImageView toolbarLogo;
    private TextView toolbarText;
    private TextView toolbarDropdownText;
    private LinearLayout dropdownItemsContainer;
    private TextView toolbarActionText;
    private ImageView toolbarActionImage;
    private Button registerButton;
    private Button requestButton;
    private TextView badge;

    public static Intent createIntent(Activity activity) {
        return new Intent(activity, MainActivity.class);
    }

    /**
     * Opens the notifications screen.
     */
    public static Intent createIntent(Activity activity, String calenderView) {
        return createIntent(activity).putExtra(NOTIFICATION, calenderView);
    }

    /**
     * Opens the chat of the program that a push message names: its message type, id and name.
     */
    public static Intent createIntent(Activity activity, String calenderView, String selectedDate, String actionBarTitle) {
        String programType = null;
        switch (calenderView) {
            case Constants.TEAM_MESSAGE_TYPE:
                programType = Constants.TEAM_TYPE;
                break;
            case Constants.CAMP_MESSAGE_TYPE:
                programType = Constants.CAMP_TYPE;
                break;
            case Constants.CLINIC_MESSAGE_TYPE:
                programType = Constants.CLINIC_TYPE;
                break;
            case Constants.EVENT_MESSAGE_TYPE:
                programType = Constants.EVENT_TYPE;
                break;
        }
        return createIntent(activity, NOTIFICATION)
                .putExtra(MESSAGE_TYPE, calenderView)
                .putExtra(TEAM_ID, selectedDate)
                .putExtra(TEAM_NAME, actionBarTitle)
                .putExtra(PROGRAM_TYPE, programType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coach = Constants.COACH_USER.equals(APIUtils.getUserTypeFromToken());

        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarLogo = findViewById(R.id.toolbar_logo);
        toolbarText = findViewById(R.id.toolbar_text);
        toolbarDropdownText = findViewById(R.id.toolbar_dropdown_text);
        dropdownItemsContainer = findViewById(R.id.dropdown_items_container);
        toolbarActionText = findViewById(R.id.toolbar_action_text);
        toolbarActionImage = findViewById(R.id.toolbar_action_image);
        registerButton = findViewById(R.id.register_button);
        requestButton = findViewById(R.id.request_button);
        badge = findViewById(R.id.notifications_badge);

        toolbarBack.setOnClickListener(v -> onBackPressed());
        registerButton.setOnClickListener(v -> registerSelected());
        requestButton.setOnClickListener(v -> coverageRequest());

        tabs = findViewById(R.id.main_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.tab_home), false);
        tabs.addTab(tabs.newTab().setText(R.string.tab_schedule), false);
        tabs.addTab(tabs.newTab().setText(R.string.str_notifications), false);
        tabs.addTab(tabs.newTab().setText(R.string.tab_account), false);
        if (coach) {
            tabs.addTab(tabs.newTab().setText(R.string.reviews_str), false);
            tabs.addTab(tabs.newTab().setText(R.string.str_coverage), false);
            tabs.addTab(tabs.newTab().setText(R.string.tab_scores), false);
            tabs.addTab(tabs.newTab().setText(R.string.coach_coverage), false);
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                openTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                openTab(tab);
            }
        });
        updateBadge();

        if (savedInstanceState == null) {
            openStartScreen(getIntent());
        }
    }

    /**
     * A push message opens the notifications tab, on the program's chat when its id, name and
     * type all come; any other start opens the home tab.
     */
    private void openStartScreen(Intent intent) {
        if (intent.getStringExtra(NOTIFICATION) == null) {
            tabs.selectTab(tabs.getTabAt(TAB_HOME));
            return;
        }
        String teamId = intent.getStringExtra(TEAM_ID);
        String teamName = intent.getStringExtra(TEAM_NAME);
        String programType = intent.getStringExtra(PROGRAM_TYPE);
        tabs.selectTab(tabs.getTabAt(TAB_NOTIFICATIONS));
        if (teamId != null && teamId.matches("\\d+") && teamName != null && !teamName.isEmpty() && programType != null) {
            showTopLevel(NotificationsFragment.newInstance(Integer.parseInt(teamId), teamName, programType));
        }
    }

    /**
     * Shows the tab's screen under a toolbar reset to the tab's title; a coach gets the Request
     * button, which the screens that have no use for it hide.
     */
    private void openTab(TabLayout.Tab tab) {
        setToolbarText(String.valueOf(tab.getText()), false);
        hideToolbarActionItem();
        hideToolbarActionImage();
        requestButton.setVisibility(coach ? View.VISIBLE : View.GONE);
        showTopLevel(topLevelScreen(tab.getPosition()));
    }

    private Fragment topLevelScreen(int position) {
        switch (position) {
            case TAB_SCHEDULE:
                return ScheduleFragment.newInstance();
            case TAB_NOTIFICATIONS:
                return NotificationsFragment.newInstance();
            case TAB_ACCOUNT:
                return MyAccountFragment.newInstance(coach);
            case TAB_REVIEWS:
                return CoachReviewsFragment.newInstance(true);
            case TAB_COVERAGE:
                return CoverageHomeFragment.newInstance();
            case TAB_SCORES:
                return CoachingScoreFragment.newInstance();
            case TAB_COACH_COVERAGE:
                return CoachCoverageFragment.newInstance();
            default:
                return coach ? HomeCoachFragment.newInstance() : HomeParentFragment.newInstance();
        }
    }

    /**
     * Clears every screen opened so far and shows a top-level one.
     */
    private void showTopLevel(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment added : manager.getFragments()) {
            transaction.remove(added);
        }
        transaction.add(R.id.main_container, fragment).commit();
    }

    /**
     * Opens a screen over the current one; back returns to it.
     */
    private void showScreen(Fragment fragment) {
        showScreen(R.id.main_container, fragment);
    }

    private void showScreen(int containerId, Fragment fragment) {
        dropdownItemsContainer.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows a page of the coach reviews screen below its tabs.
     */
    private void showReviewsPage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.coach_reviews_container, fragment)
                .commit();
    }

    private void updateBadge() {
        int unread = 0;
        UnreadTeamMessages messages = UserPreferences.getNewUnreadTeamMessages();
        if (messages != null && messages.getTeams() != null) {
            for (UnreadTeamMessageModel team : messages.getTeams()) {
                if (team.getCount() != null) unread += team.getCount();
            }
        }
        badge.setText(String.valueOf(unread));
        badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public void setToolbarText(String title, boolean subScreen) {
        toolbarText.setText(title);
        toolbarText.setVisibility(View.VISIBLE);
        toolbarDropdownText.setVisibility(View.GONE);
        dropdownItemsContainer.setVisibility(View.GONE);
        toolbarBack.setVisibility(subScreen ? View.VISIBLE : View.GONE);
        toolbarLogo.setVisibility(subScreen ? View.GONE : View.VISIBLE);
        toolbarBack.setOnClickListener(v -> onBackPressed());
    }

    public void setToolbarActionItemTextAndListener(String text, View.OnClickListener listener) {
        toolbarActionText.setText(text);
        toolbarActionText.setOnClickListener(listener);
        toolbarActionText.setVisibility(View.VISIBLE);
    }

    public void setToolbatActionItemImageAndListener(Drawable image, View.OnClickListener listener) {
        toolbarActionImage.setImageDrawable(image);
        toolbarActionImage.setOnClickListener(listener);
        toolbarActionImage.setVisibility(View.VISIBLE);
    }

    public void hideToolbarActionItem() {
        toolbarActionText.setVisibility(View.GONE);
    }

    public void hideToolbarActionImage() {
        toolbarActionImage.setVisibility(View.GONE);
    }

    public void showToolbarRightIcon() {
        toolbarActionImage.setVisibility(View.VISIBLE);
    }

    public void hideToolbarRightIcon() {
        toolbarActionImage.setVisibility(View.GONE);
    }

    public void showRegisteButton() {
        registerButton.setVisibility(View.VISIBLE);
    }

    public void hideRegistrationButton() {
        registerButton.setVisibility(View.GONE);
    }

    public void hideRequestButton() {
        requestButton.setVisibility(View.GONE);
    }

    public void removeBadge() {
        badge.setVisibility(View.GONE);
    }

    @Override
    public void registerSelected() {
        showScreen(SelectProgramFragment.newInstance());
    }

    /**
     * The registration steps of each program join this screen with their own listeners.
     */
    @Override
    public void mainProgramSelected(ProgramsChild programsChild) {
        Toast.makeText(this, getString(R.string.registration_not_available, programsChild.getName()), Toast.LENGTH_LONG).show();
    }

    @Override
    public void whatsNewItemSelected(ProgramsChild programsChild) {
        mainProgramSelected(programsChild);
    }

    @Override
    public void bannerClicked(ProgramsChild programsChild) {
        mainProgramSelected(programsChild);
    }

    @Override
    public void goToFreeClinicSelection(String playerId, String teamId) {
        mainProgramSelected(new ProgramsChild(Constants.CLINICS));
    }

    @Override
    public void shareProgram(RegisteredProgramResponse registeredProgramResponse) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_program_text, registeredProgramResponse.getName()));
        startActivity(Intent.createChooser(share, getString(R.string.share_program)));
    }

    @Override
    public void scheduleItemSelected(Integer programId, String name, String programType) {
        showScreen(ScheduleFragment.newInstance(programId, name, programType));
    }

    @Override
    public void rosterItemSelected(Integer programId, String name, String programType, String playerId) {
        showScreen(RosterFragment.newInstance(programId, programType, name, playerId));
    }

    @Override
    public void rosterItemSelected(Integer programId, String name, String programType) {
        showScreen(RosterFragment.newInstance(programId, programType, name));
    }

    @Override
    public void programItemChatSelected(Integer programId, String name, String programType) {
        showScreen(NotificationsFragment.newInstance(programId, name, programType));
    }

    @Override
    public void gamesItemSelected(CoachProgramResponse coachProgramResponse) {
        showScreen(CoachGamesFragment.newInstance(coachProgramResponse));
    }

    @Override
    public void homeWorkoutsItemSelected(Integer programId) {
        showScreen(HomeWorkoutsFragment.newInstance(programId));
    }

    @Override
    public void failedPaymentSelected() {
        showScreen(PaymentsFragment.newInstance(PaymentsFragment.TYPE_SUBSCRIPTIONS));
    }

    @Override
    public void messageItemSelected(ScheduleResponse scheduleResponse) {
        showScreen(NotificationsFragment.newInstance(scheduleResponse.getProgramId(),
                scheduleResponse.getProgramName(), scheduleResponse.getType()));
    }

    @Override
    public void rsvpDetailsSelected(ScheduleResponse scheduleResponse) {
        showScreen(RSVPFragment.newInstance(scheduleResponse));
    }

    @Override
    public void startCoachReview(CoachReviewModel coachReviewModel) {
        showScreen(CoachReviewStepOneFragment.newInstance(coachReviewModel));
    }

    @Override
    public void startTipCoachReview(CoachReviewModel coachReviewModel) {
        showScreen(CoachTipStepOneFragment.newInstance(coachReviewModel));
    }

    @Override
    public void coachReviewCompliments(CoachReviewModel coachReviewModel) {
        showScreen(CoachReviewStepTwoFragment.newInstance(coachReviewModel));
    }

    @Override
    public void coachReviewComments(CoachReviewModel coachReviewModel) {
        showScreen(CoachReviewStepThreeFragment.newInstance(coachReviewModel));
    }

    @Override
    public void coachReviewFinal(CoachReviewModel coachReviewModel, Integer reviewId) {
        showScreen(CoachReviewStepFinalFragment.newInstance(coachReviewModel, reviewId));
    }

    @Override
    public void navigateToCoachReviewsFragment() {
        if (coach) {
            tabs.selectTab(tabs.getTabAt(TAB_REVIEWS));
        } else {
            showScreen(CoachReviewsFragment.newInstance(false));
        }
    }

    @Override
    public void coachReviewsAndTips() {
        showReviewsPage(CoachReviewsAndTipsFragment.newInstance());
    }

    @Override
    public void coachSummary() {
        showReviewsPage(CoachSummaryFragment.newInstance());
    }

    @Override
    public void coachPayments() {
        showReviewsPage(CoachPaymentsFragment.newInstance());
    }

    @Override
    public void coachBonus() {
        showReviewsPage(CoachBonusFragment.newInstance());
    }

    @Override
    public void coachStats() {
        showScreen(R.id.coach_reviews_container, CoachStatsFragment.newInstance());
    }

    @Override
    public void coachCompensations() {
        showScreen(R.id.coach_reviews_container, CoachCompensationsFragment.newInstance());
    }

    @Override
    public void editProfileSelected() {
        showScreen(EditProfileFragment.newInstance());
    }

    @Override
    public void changePasswordSelected() {
        showScreen(ChangePassFragment.newInstance());
    }

    @Override
    public void settingsSelected() {
        showScreen(UserSettingsFragment.newInstance());
    }

    @Override
    public void myPlayersSelected() {
        showScreen(MyPlayersFragment.newInstance());
    }

    @Override
    public void paymentsSelected() {
        showScreen(PaymentsFragment.newInstance());
    }

    @Override
    public void coverageRequest() {
        showScreen(CoverageRequestFragment.newInstance());
    }

    @Override
    public void coverageHistory(CoachCoveragePoints coveragePoints) {
        showScreen(CoverageHistoryFragment.newInstance(coveragePoints));
    }

    @Override
    public void coverageRequestReason(HashMap<String, Object> requestCoverage) {
        showScreen(CoverageReasonFragment.newInstance(requestCoverage));
    }

    @Override
    public void coverageRequestDescription(HashMap<String, Object> requestCoverage) {
        showScreen(CoverageDescriptionFragment.newInstance(requestCoverage));
    }

    @Override
    public void navigateToCoachCoverageFragment() {
        tabs.selectTab(tabs.getTabAt(TAB_COACH_COVERAGE));
    }

    @Override
    public void backToPreviousSelected() {
        onBackPressed();
    }

    @Override
    public void goToFirstFragment() {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void goToFirstThenSelectFreeClinic(String playerId, String teamId) {
        goToFirstFragment();
        goToFreeClinicSelection(playerId, teamId);
    }
}
