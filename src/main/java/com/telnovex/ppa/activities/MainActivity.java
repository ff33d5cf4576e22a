/*
 * Hosts every screen of the logged-in app in one fragment container, under a shared toolbar and a
 * tab bar with four tabs, or eight for a coach. Tab selection clears all screens and shows a
 * top-level one, while the listener callbacks that the fragments fire push the next screen onto
 * the back stack, so the back button walks the steps in reverse. Registration flows chain their
 * steps through pickPlayer and askQuestions, which store the flow's next step in a field before
 * showing the shared picker or questions screen. Partly built payments and selections wait in
 * fields between callbacks, so each flow's steps must arrive in order, each after the one that
 * fills the field it reads. Fragments call the public toolbar and button methods to fit the chrome
 * to their screen.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachCoveragePoints;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.coach.CoachTipModel;
import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;
import com.telnovex.ppa.data.model.players.PlayerHealthFormResponse;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.programs.RegisteredProgramResponse;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessageModel;
import com.telnovex.ppa.data.model.programs.teams.UnreadTeamMessages;
import com.telnovex.ppa.data.model.registration.CampPayModel;
import com.telnovex.ppa.data.model.registration.CampsPlanResponse;
import com.telnovex.ppa.data.model.registration.ClinicPayModel;
import com.telnovex.ppa.data.model.registration.FreeAgentPayModel;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.data.model.registration.ParenRequestModel;
import com.telnovex.ppa.data.model.registration.RegisterTeamModel;
import com.telnovex.ppa.data.model.registration.SchoolsResponse;
import com.telnovex.ppa.data.model.registration.TeamPoolInfo;
import com.telnovex.ppa.data.model.registration.TeamRatePlanModel;
import com.telnovex.ppa.data.model.registration.TryoutRegisterModel;
import com.telnovex.ppa.data.model.registration.programs.TryoutsResponse;
import com.telnovex.ppa.data.model.registration.code.Coupon;
import com.telnovex.ppa.data.model.registration.EventResponse;
import com.telnovex.ppa.data.model.registration.programs.EventPayModel;
import com.telnovex.ppa.data.model.registration.programs.ProgramsChild;
import com.telnovex.ppa.data.model.registration.programs.TeamPayModel;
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
import com.telnovex.ppa.fragments.coach.review.CoachTipPaymentFragment;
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
import com.telnovex.ppa.fragments.player.PlayerHealthFormsFragment;
import com.telnovex.ppa.fragments.registration.ClassConfirmedFragment;
import com.telnovex.ppa.fragments.registration.PlayersFragment;
import com.telnovex.ppa.fragments.registration.ProgramsFragment;
import com.telnovex.ppa.fragments.registration.RosterFragment;
import com.telnovex.ppa.fragments.registration.SchoolsFragment;
import com.telnovex.ppa.fragments.registration.SelectProgramFragment;
import com.telnovex.ppa.fragments.registration.StartClassesFragment;
import com.telnovex.ppa.fragments.registration.UserDataClassesFragment;
import com.telnovex.ppa.fragments.registration.academy.AcademiesFragment;
import com.telnovex.ppa.fragments.registration.academy.AcademiesOptionsFragment;
import com.telnovex.ppa.fragments.registration.academy.AcademyCartFragment;
import com.telnovex.ppa.fragments.registration.academy.HomeWorkoutsFragment;
import com.telnovex.ppa.fragments.registration.birthday.BirthdayPlanFragment;
import com.telnovex.ppa.fragments.registration.birthday.BirthdayQuestionsFragment;
import com.telnovex.ppa.fragments.registration.camp.CampCartFragment;
import com.telnovex.ppa.fragments.registration.camp.CampOptionsFragment;
import com.telnovex.ppa.fragments.registration.camp.CampPaymentFragment;
import com.telnovex.ppa.fragments.registration.camp.CampPlanFragment;
import com.telnovex.ppa.fragments.registration.clinic.ClinicCartFragment;
import com.telnovex.ppa.fragments.registration.clinic.ClinicOptionsFragment;
import com.telnovex.ppa.fragments.registration.clinic.ClinicPaymentFragment;
import com.telnovex.ppa.fragments.registration.clinic.ClinicPlanFragment;
import com.telnovex.ppa.fragments.registration.events.EventCartFragment;
import com.telnovex.ppa.fragments.registration.events.EventPaymentFragment;
import com.telnovex.ppa.fragments.registration.events.EventsFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentCartFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentOptionsFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPaymentFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentQuestionsFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentStep1Fragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentTeamCartFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentTeamPaymentFragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentTeamStep1Fragment;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentTeamStep2Fragment;
import com.telnovex.ppa.fragments.registration.free_agent.ParentCoachRegistrationStep1Fragment;
import com.telnovex.ppa.fragments.registration.free_agent.ParentCoachRegistrationStep2Fragment;
import com.telnovex.ppa.fragments.registration.free_agent.RegisterTeamCartFragment;
import com.telnovex.ppa.fragments.registration.free_agent.RegisterTeamPaymentFragment;
import com.telnovex.ppa.fragments.registration.perso_training.TrainingFragment;
import com.telnovex.ppa.fragments.registration.perso_training.TrainingGroupPlanFragment;
import com.telnovex.ppa.fragments.registration.perso_training.TrainingIndividualPlanFragment;
import com.telnovex.ppa.fragments.registration.registration_options.RegistrationOptionsFragment;
import com.telnovex.ppa.fragments.registration.team.TeamFragment;
import com.telnovex.ppa.fragments.registration.team.TeamPaymentFragment;
import com.telnovex.ppa.fragments.registration.team.TeamPlanFragment;
import com.telnovex.ppa.fragments.registration.team.TeamPremierFragment;
import com.telnovex.ppa.fragments.registration.team.TeamRegistrationsFragment;
import com.telnovex.ppa.fragments.registration.tots.GamesOptionFragment;
import com.telnovex.ppa.fragments.registration.tots.TotsOptionFragment;
import com.telnovex.ppa.fragments.registration.tryouts.TryoutFinalFragment;
import com.telnovex.ppa.fragments.registration.tryouts.TryoutOptionsFragment;
import com.telnovex.ppa.fragments.registration.tryouts.TryoutPlanFragment;
import com.telnovex.ppa.fragments.schedule.RSVPFragment;
import com.telnovex.ppa.fragments.schedule.ScheduleFragment;
import com.telnovex.ppa.listeners.CoachCoverageListener;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.listeners.DevelopmentRegistrationListener;
import com.telnovex.ppa.listeners.MainProgramSelectedListener;
import com.telnovex.ppa.listeners.MessageBannerClickListener;
import com.telnovex.ppa.listeners.MessageItemSelectedListener;
import com.telnovex.ppa.listeners.MyAccountOptionSelectedListener;
import com.telnovex.ppa.listeners.PlayerSelectedListener;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.RSVPDetailsSelectedListener;
import com.telnovex.ppa.listeners.RegisterSelectedListener;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.listeners.SchoolSelectedListener;
import com.telnovex.ppa.listeners.ShareProgramListener;
import com.telnovex.ppa.listeners.TipCoachListener;
import com.telnovex.ppa.listeners.StartClassListener;
import com.telnovex.ppa.listeners.TeamCodeListener;
import com.telnovex.ppa.listeners.TeamPlanSelectedListener;
import com.telnovex.ppa.listeners.TeamTypeSelectedListener;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.listeners.registration.academy.SelectedAcademiesListener;
import com.telnovex.ppa.listeners.registration.birthday.BirthdayPlanSelectionListener;
import com.telnovex.ppa.listeners.registration.camps.ConfirmCampCartListener;
import com.telnovex.ppa.listeners.registration.camps.FilterCampOptionsListener;
import com.telnovex.ppa.listeners.registration.camps.HealthFormListener;
import com.telnovex.ppa.listeners.registration.camps.SelectedCampsListener;
import com.telnovex.ppa.listeners.registration.clinics.ConfirmClinicCartListener;
import com.telnovex.ppa.listeners.registration.clinics.FilterOptionsListener;
import com.telnovex.ppa.listeners.registration.clinics.FreeClinicSelectionListener;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.listeners.registration.clinics.SelectedClinicsListener;
import com.telnovex.ppa.listeners.registration.events.ConfirmEventCartListener;
import com.telnovex.ppa.listeners.registration.events.SelectedEventsListener;
import com.telnovex.ppa.listeners.registration.free_agent.ConfirmFreeAgentListener;
import com.telnovex.ppa.listeners.registration.free_agent.FilterFAgentsOptionsListener;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.listeners.registration.perso_training.AnswersListener;
import com.telnovex.ppa.listeners.registration.perso_training.TrainingTypeSelectedListener;
import com.telnovex.ppa.listeners.registration.tots.GamesSelectionListener;
import com.telnovex.ppa.listeners.registration.tots.TotsOptionSelectedListener;
import com.telnovex.ppa.listeners.registration.tryouts.SelectedTryoutsListener;
import com.google.gson.JsonObject;
import com.telnovex.ppa.data.model.registration.AcademyPayModel;
import com.telnovex.ppa.data.model.registration.BirthdayPayModel;
import com.telnovex.ppa.data.model.registration.programs.TrainingPayModel;
import com.telnovex.ppa.fragments.registration.academy.AcademyPaymentFragment;
import com.telnovex.ppa.fragments.registration.birthday.BirthdayPayFragment;
import com.telnovex.ppa.fragments.registration.free_agent.TrainingCartFragment;
import com.telnovex.ppa.fragments.registration.perso_training.TrainingPayFragment;
import com.telnovex.ppa.listeners.ProgramSelectedListener;
import com.telnovex.ppa.listeners.registration.academy.ConfirmAcademyCartListener;
import com.telnovex.ppa.listeners.registration.academy.FilterAcademiesOptionsListener;
import com.telnovex.ppa.listeners.registration.perso_training.ConfirmTrainingCartListener;
import com.telnovex.ppa.listeners.registration.perso_training.TrainingPlanSelectionListener;
import com.telnovex.ppa.listeners.registration.tryouts.TryoutOptionsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Constants;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        MainProgramSelectedListener, TipCoachListener,
        // registration: program kinds' first screens, player picker, team and free-agent flows
        SelectedCampsListener, SelectedClinicsListener, StartClassListener, GamesSelectionListener,
        SelectedEventsListener, TrainingTypeSelectedListener, BirthdayPlanSelectionListener,
        SelectedTryoutsListener, SelectedAcademiesListener, SchoolSelectedListener,
        PlayerSelectedListener, AnswersListener, TeamTypeSelectedListener, TeamCodeListener,
        TeamPlanSelectedListener, DevelopmentRegistrationListener, SelectedFreeAgentsListener,
        FilterFAgentsOptionsListener, ConfirmFreeAgentListener, FilterAcademiesOptionsListener,
        ConfirmAcademyCartListener, TrainingPlanSelectionListener, ConfirmTrainingCartListener,
        TryoutOptionsListener, ProgramSelectedListener,
        // camps with the health form, clinics, tots, events
        FilterCampOptionsListener, ConfirmCampCartListener, HealthFormListener, FilterOptionsListener,
        ConfirmClinicCartListener, TotsOptionSelectedListener, ConfirmEventCartListener {

    /**
     * Extra key whose presence alone marks a start from a push message; only null or non-null is
     * checked, so any value counts, and the four-argument createIntent stores the key's own name
     * as the value.
     */
    private static final String NOTIFICATION = "notification";
    /**
     * Extra keys for the program chat that openStartScreen opens; the id must hold only digits to
     * be used.
     */
    private static final String TEAM_ID = "team_id";
    private static final String TEAM_NAME = "team_name";
    private static final String PROGRAM_TYPE = "program_type";
    /**
     * Stores the push message type next to the program type derived from it.
     */
    private static final String MESSAGE_TYPE = "type";

    /**
     * Positions follow the order in which onCreate adds the tabs, and topLevelScreen and selectTab
     * rely on them, so reordering the tabs means renumbering these; positions 4 to 7 exist only
     * for a coach.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_SCHEDULE = 1;
    private static final int TAB_NOTIFICATIONS = 2;
    private static final int TAB_ACCOUNT = 3;
    private static final int TAB_REVIEWS = 4;
    private static final int TAB_COVERAGE = 5;
    private static final int TAB_SCORES = 6;
    private static final int TAB_COACH_COVERAGE = 7;

    /**
     * Set once in onCreate from the token's user type; it decides the extra tabs, the home screen,
     * whether the Request button shows, and where the reviews navigation goes.
     */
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

    /** The step of the registration in progress that the picked player, or the answers, go on to. */
    private PlayerSelectedListener playerStep;
    /**
     * Set by askQuestions and overwritten by each later call, so only the most recent flow's step
     * receives the answers.
     */
    private AnswersListener answersStep;
    /**
     * The screen that was in the main container when the free-agent filters opened;
     * fAgentOptionsSelected checks its type to pick which list to rebuild.
     */
    private Fragment filtersFor;
    /**
     * Saved by getSelectedFreeAgents and attached to the payment in onFreeAgentConfirmed, so the
     * cart must come before the confirmation.
     */
    private ArrayList<FreeAgentPlanResponse> freeAgents;
    /**
     * Built by getSelectedTeam and completed by onTeamRegisterConfirmed, which reads it without
     * building it, so the cart step must run first.
     */
    private FreeAgentPayModel teamRegistration;
    /**
     * Built by getSelectedFreeAgentTeam and completed with the player in onFreeAgentTeamConfirmed.
     */
    private RegisterTeamModel poolTeam;
    /**
     * The academies in the cart; onAcademyCartConfirmed turns them into the id list of the
     * payment.
     */
    private ArrayList<AcademiesResponseModel> academies;
    /**
     * The individual-training answers stored by the questions step; onTrainingPlanSelected reads
     * the first three of them.
     */
    private List<String> trainingAnswers;
    /**
     * Holds the camp payment across the health form lookup and the form screen until
     * onHealthFormSubmitted opens the payment.
     */
    private CampPayModel campPayment;
    /**
     * The events chosen on the events screen; onEventCartConfirmed reads each one's ticket count
     * from this list.
     */
    private ArrayList<EventResponse> selectedEvents;

    /**
     * With no extras, openStartScreen finds no notification value and opens the home tab.
     */
    public static Intent createIntent(Activity activity) {
        return new Intent(activity, MainActivity.class);
    }

    /**
     * Opens the notifications screen.
     */
    public static Intent createIntent(Activity activity, String notification) {
        // Passing a null notification gives the same start as the plain intent, since only a
        // non-null value selects the notifications tab.
        return createIntent(activity).putExtra(NOTIFICATION, notification);
    }

    /**
     * Opens the chat of the program that a push message names: its message type, id and name.
     */
    public static Intent createIntent(Activity activity, String messageType, String programId, String programName) {
        // A message type matching none of the cases leaves the program type null, and
        // openStartScreen then shows the notifications list without opening a chat; messageType
        // must not be null, as a switch on a null String throws NullPointerException.
        String programType = null;
        switch (messageType) {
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
        // Chains to the notification intent so the NOTIFICATION extra is non-null, then adds the
        // chat's id, name and derived type.
        return createIntent(activity, NOTIFICATION)
                .putExtra(MESSAGE_TYPE, messageType)
                .putExtra(TEAM_ID, programId)
                .putExtra(TEAM_NAME, programName)
                .putExtra(PROGRAM_TYPE, programType);
    }

    /**
     * Binds the toolbar views, builds the tabs and shows the first screen; the start screen opens
     * only on a fresh start, because after a recreation the fragment manager restores the screens
     * that were showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before the tabs are built, since the coach tabs and the tab screens depend on it.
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

        // The back arrow undoes the last showScreen through onBackPressed; with nothing left on
        // the back stack the activity's default back handling runs.
        toolbarBack.setOnClickListener(v -> onBackPressed());
        registerButton.setOnClickListener(v -> registerSelected());
        // The coach's Request button starts the same coverage request flow as the coverageRequest
        // callback.
        requestButton.setOnClickListener(v -> coverageRequest());

        tabs = findViewById(R.id.main_tabs);
        // Tabs are added unselected, so no screen opens while the bar is being built; the first
        // selection, made in openStartScreen after the listener is registered, opens it.
        tabs.addTab(tabs.newTab().setText(R.string.tab_home), false);
        tabs.addTab(tabs.newTab().setText(R.string.tab_schedule), false);
        tabs.addTab(tabs.newTab().setText(R.string.str_notifications), false);
        tabs.addTab(tabs.newTab().setText(R.string.tab_account), false);
        // Adding the coach tabs after the four shared ones puts them at the positions TAB_REVIEWS
        // to TAB_COACH_COVERAGE.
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

            // Tapping the current tab again rebuilds its screen; because showTopLevel pops the
            // back stack, this also closes every screen opened over the tab.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                openTab(tab);
            }
        });
        // The badge is worked out once here from the stored unread counts; removeBadge is the only
        // other change this class makes to it.
        updateBadge();

        // A null bundle means a fresh start rather than a recreation.
        if (savedInstanceState == null) {
            openStartScreen(getIntent());
        }
    }

    /**
     * A push message opens the notifications tab, on the program's chat when its id, name and
     * type all come; any other start opens the home tab.
     */
    private void openStartScreen(Intent intent) {
        // Without the notification extra the start goes to the home tab and the chat extras are
        // ignored.
        if (intent.getStringExtra(NOTIFICATION) == null) {
            tabs.selectTab(tabs.getTabAt(TAB_HOME));
            return;
        }
        String teamId = intent.getStringExtra(TEAM_ID);
        String teamName = intent.getStringExtra(TEAM_NAME);
        String programType = intent.getStringExtra(PROGRAM_TYPE);
        // Selecting the tab shows the notifications list first; the chat then replaces it through
        // another showTopLevel, so back from the chat does not return to the list, and the toolbar
        // keeps the tab's title.
        tabs.selectTab(tabs.getTabAt(TAB_NOTIFICATIONS));
        // The id must be all digits so parseInt can read it: "42" opens the chat of program 42,
        // while "", "4a" or a missing name or type leave the notifications list showing.
        if (teamId != null && teamId.matches("\\d+") && teamName != null && !teamName.isEmpty() && programType != null) {
            showTopLevel(NotificationsFragment.newInstance(Integer.parseInt(teamId), teamName, programType));
        }
    }

    /**
     * Shows the tab's screen under a toolbar reset to the tab's title; a coach gets the Request
     * button, which the screens that have no use for it hide.
     */
    private void openTab(TabLayout.Tab tab) {
        // A top-level title shows the logo and hides the back arrow.
        setToolbarText(String.valueOf(tab.getText()), false);
        hideToolbarActionItem();
        hideToolbarActionImage();
        // Reset on every tab change, so a screen that hid the Request button gets it back for a
        // coach as soon as another tab is chosen.
        requestButton.setVisibility(coach ? View.VISIBLE : View.GONE);
        showTopLevel(topLevelScreen(tab.getPosition()));
    }

    /**
     * Maps a tab position to a new screen; TAB_HOME and any unmatched position take the default
     * branch, which gives a coach or a parent their own home.
     */
    private Fragment topLevelScreen(int position) {
        switch (position) {
            case TAB_SCHEDULE:
                return ScheduleFragment.newInstance();
            case TAB_NOTIFICATIONS:
                return NotificationsFragment.newInstance();
            case TAB_ACCOUNT:
                return MyAccountFragment.newInstance(coach);
            case TAB_REVIEWS:
                // The true flag is the coach's own reviews tab; navigateToCoachReviewsFragment
                // passes false when a parent opens the list.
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
        // Pops the whole back stack at once rather than queuing the pop, so the fragments listed
        // next are only those left afterwards, such as the previous top-level screen, which was
        // added without a back stack entry.
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        // Removes the screens the pop leaves behind so the new top-level one is alone in the
        // container.
        for (Fragment added : manager.getFragments()) {
            transaction.remove(added);
        }
        // Not added to the back stack, so back from a top-level screen has nothing to pop and
        // falls to the activity's default handling.
        transaction.add(R.id.main_container, fragment).commit();
    }

    /**
     * Opens a screen over the current one; back returns to it.
     */
    private void showScreen(Fragment fragment) {
        showScreen(R.id.main_container, fragment);
    }

    /**
     * Closes the dropdown so it does not stay open over the new screen; replace plus
     * addToBackStack lets back undo the replace and bring the previous screen back.
     */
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
        // Replaces the page with no back stack entry, so back leaves the reviews screen rather
        // than returning to the previous page; the container belongs to the coach reviews screen,
        // which has to be showing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.coach_reviews_container, fragment)
                .commit();
    }

    /**
     * Adds up the unread counts of all teams, skipping null counts: counts 2, null and 3 show "5",
     * and a total of 0, a missing store or a missing team list hides the badge.
     */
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

    /**
     * Resets the toolbar for a screen: the plain title shows and the dropdown hides, and a
     * sub-screen gets the back arrow in place of the logo; the arrow's handler is set again,
     * replacing any handler a screen put on it.
     */
    public void setToolbarText(String title, boolean subScreen) {
        toolbarText.setText(title);
        toolbarText.setVisibility(View.VISIBLE);
        toolbarDropdownText.setVisibility(View.GONE);
        dropdownItemsContainer.setVisibility(View.GONE);
        toolbarBack.setVisibility(subScreen ? View.VISIBLE : View.GONE);
        toolbarLogo.setVisibility(subScreen ? View.GONE : View.VISIBLE);
        toolbarBack.setOnClickListener(v -> onBackPressed());
    }

    /**
     * The listener stays attached while the item is hidden; hideToolbarActionItem changes only the
     * visibility.
     */
    public void setToolbarActionItemTextAndListener(String text, View.OnClickListener listener) {
        toolbarActionText.setText(text);
        toolbarActionText.setOnClickListener(listener);
        toolbarActionText.setVisibility(View.VISIBLE);
    }

    /**
     * Shares its view with the right icon, so the icon methods below show or hide this same image
     * with its last drawable and listener.
     */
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

    /**
     * Shows the action image as it was last set; it has no drawable or listener of its own.
     */
    public void showToolbarRightIcon() {
        toolbarActionImage.setVisibility(View.VISIBLE);
    }

    /**
     * Same effect as hideToolbarActionImage, since both hide the one action image view.
     */
    public void hideToolbarRightIcon() {
        toolbarActionImage.setVisibility(View.GONE);
    }

    /**
     * The Register button is visible only when a screen asks for it; no code in this activity
     * shows it otherwise.
     */
    public void showRegisteButton() {
        registerButton.setVisibility(View.VISIBLE);
    }

    public void hideRegistrationButton() {
        registerButton.setVisibility(View.GONE);
    }

    /**
     * Stays hidden only until the next tab change, where openTab shows it again for a coach.
     */
    public void hideRequestButton() {
        requestButton.setVisibility(View.GONE);
    }

    /**
     * Only hides the view; the count text stays as it was.
     */
    public void removeBadge() {
        badge.setVisibility(View.GONE);
    }

    /**
     * The toolbar's Register button and this callback both push the program picker over the
     * current screen.
     */
    @Override
    public void registerSelected() {
        showScreen(SelectProgramFragment.newInstance());
    }

    /**
     * Opens the first registration screen of the program kind the name gives.
     */
    @Override
    public void mainProgramSelected(ProgramsChild programsChild) {
        // The what's-new list and the banner pass their items here too, so every way into a
        // program kind starts on the same first screen.
        showScreen(firstRegistrationScreen(programsChild.getName()));
    }

    /**
     * Case labels are the program names held in Constants; a name matching none of them goes back
     * to the program picker, and a null name throws NullPointerException in the switch.
     */
    private Fragment firstRegistrationScreen(String program) {
        switch (program) {
            case Constants.TEAMS:
                return TeamFragment.newInstance();
            case Constants.CAMPS:
                return CampPlanFragment.newInstance();
            case Constants.CLINICS:
                // The regular clinic list with no category; programSelected opens the same screen
                // with the flag set to true.
                return ClinicPlanFragment.newInstance(false, "");
            case Constants.TOTS:
                return GamesOptionFragment.newInstance();
            case Constants.EVENTS:
                return EventsFragment.newFragment();
            case Constants.PERSONAL:
                return TrainingFragment.newInstance();
            case Constants.PARTIES:
                return BirthdayPlanFragment.newInstance();
            case Constants.TRYOUTS:
                return TryoutPlanFragment.newInstance();
            case Constants.ACADEMY:
                return AcademiesFragment.newInstance();
            case Constants.LEADERSHIPS:
                return SchoolsFragment.newInstance();
            default:
                return SelectProgramFragment.newInstance();
        }
    }

    /**
     * A what's-new item opens the program kind exactly as a pick from the program list does.
     */
    @Override
    public void whatsNewItemSelected(ProgramsChild programsChild) {
        mainProgramSelected(programsChild);
    }

    /**
     * The banner routes the same way as a program pick.
     */
    @Override
    public void bannerClicked(ProgramsChild programsChild) {
        mainProgramSelected(programsChild);
    }

    /**
     * The clinic list in free-clinic mode for one player and team; finishFreeClinic ends this mode
     * by returning to the top-level screen.
     */
    @Override
    public void goToFreeClinicSelection(String playerId, String teamId) {
        showScreen(ClinicPlanFragment.newInstanceFreeClinics(playerId, teamId));
    }

    @Override
    public void shareProgram(RegisteredProgramResponse registeredProgramResponse) {
        // Shares plain text built from a string resource and the program's name, through the
        // system chooser so the user picks the app.
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_program_text, registeredProgramResponse.getName()));
        startActivity(Intent.createChooser(share, getString(R.string.share_program)));
    }

    /**
     * The schedule of one program, pushed over the current screen; the Schedule tab instead opens
     * the general one.
     */
    @Override
    public void scheduleItemSelected(Integer programId, String name, String programType) {
        showScreen(ScheduleFragment.newInstance(programId, name, programType));
    }

    @Override
    public void rosterItemSelected(Integer programId, String name, String programType, String playerId) {
        // RosterFragment takes the type before the name, the reverse of this callback's order.
        showScreen(RosterFragment.newInstance(programId, programType, name, playerId));
    }

    /**
     * Same roster without a player id.
     */
    @Override
    public void rosterItemSelected(Integer programId, String name, String programType) {
        showScreen(RosterFragment.newInstance(programId, programType, name));
    }

    @Override
    public void programItemChatSelected(Integer programId, String name, String programType) {
        // Opens a program's chat over the current screen, so back returns to where it was opened;
        // a push start instead replaces the notifications list.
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
        // Failed payments open the payments screen on its subscriptions list rather than on the
        // default one.
        showScreen(PaymentsFragment.newInstance(PaymentsFragment.TYPE_SUBSCRIPTIONS));
    }

    @Override
    public void messageItemSelected(ScheduleResponse scheduleResponse) {
        // The chat is named from the schedule item's own program id, name and type.
        showScreen(NotificationsFragment.newInstance(scheduleResponse.getProgramId(),
                scheduleResponse.getProgramName(), scheduleResponse.getProgramType()));
    }

    @Override
    public void rsvpDetailsSelected(ScheduleResponse scheduleResponse) {
        showScreen(RSVPFragment.newInstance(scheduleResponse));
    }

    /**
     * The review flow runs step one, then compliments, comments and the final step, each pushed so
     * back returns one step; the same model goes through every step.
     */
    @Override
    public void startCoachReview(CoachReviewModel coachReviewModel) {
        showScreen(CoachReviewStepOneFragment.newInstance(coachReviewModel));
    }

    /**
     * A tip started on its own carries no review id, unlike startTipCoach, which passes the id of
     * a finished review.
     */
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
        // The review id comes from the fragment that saved the review and goes on to the final
        // screen.
        showScreen(CoachReviewStepFinalFragment.newInstance(coachReviewModel, reviewId));
    }

    @Override
    public void startTipCoach(CoachReviewModel coachReviewModel, Integer reviewId) {
        showScreen(CoachTipStepOneFragment.newInstance(coachReviewModel, reviewId));
    }

    @Override
    public void enterTipPayment(CoachTipModel coachTipModel) {
        // The tip model built in the tip steps goes to the payment screen.
        showScreen(CoachTipPaymentFragment.newInstance(coachTipModel));
    }

    @Override
    public void navigateToCoachReviewsFragment() {
        // A coach has a reviews tab and goes there, which also clears the screens above it; a
        // parent gets the reviews list pushed over the current screen instead.
        if (coach) {
            tabs.selectTab(tabs.getTabAt(TAB_REVIEWS));
        } else {
            showScreen(CoachReviewsFragment.newInstance(false));
        }
    }

    @Override
    public void coachReviewsAndTips() {
        // The reviews pages below swap in place with no back stack entry, except stats and
        // compensations.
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
        // Pushed on the back stack inside the reviews container, so back returns to the previous
        // page; as with every showScreen, the dropdown also closes.
        showScreen(R.id.coach_reviews_container, CoachStatsFragment.newInstance());
    }

    @Override
    public void coachCompensations() {
        showScreen(R.id.coach_reviews_container, CoachCompensationsFragment.newInstance());
    }

    @Override
    public void editProfileSelected() {
        // Each account option pushes its screen over the account tab so back returns to it.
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
        // The default payments screen, unlike failedPaymentSelected, which opens the subscriptions
        // list.
        showScreen(PaymentsFragment.newInstance());
    }

    @Override
    public void coverageRequest() {
        // The first step of a coverage request; reason and description follow, passing along the
        // same map.
        showScreen(CoverageRequestFragment.newInstance());
    }

    @Override
    public void coverageHistory(CoachCoveragePoints coveragePoints) {
        showScreen(CoverageHistoryFragment.newInstance(coveragePoints));
    }

    @Override
    public void coverageRequestReason(HashMap<String, Object> requestCoverage) {
        // The request map is handed from step to step; the fragments fill in its entries.
        showScreen(CoverageReasonFragment.newInstance(requestCoverage));
    }

    @Override
    public void coverageRequestDescription(HashMap<String, Object> requestCoverage) {
        showScreen(CoverageDescriptionFragment.newInstance(requestCoverage));
    }

    @Override
    public void navigateToCoachCoverageFragment() {
        // Switches to the coach coverage tab, which only a coach's tab bar has.
        tabs.selectTab(tabs.getTabAt(TAB_COACH_COVERAGE));
    }

    @Override
    public void backToPreviousSelected() {
        // Goes back exactly as the toolbar arrow does.
        onBackPressed();
    }

    @Override
    public void goToFirstFragment() {
        // Queues a pop of the whole back stack; the top-level screen stays, since it was never
        // added to the stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void goToFirstThenSelectFreeClinic(String playerId, String teamId) {
        // The pop is queued and runs before the push that follows, because the fragment manager
        // runs its pending operations in the order they were queued, so the free-clinic list ends
        // up alone over the top-level screen.
        goToFirstFragment();
        goToFreeClinicSelection(playerId, teamId);
    }

    // Registration: the player picker and questions steps that the flows share, then each program
    // kind's steps.

    /**
     * Opens the player picker; the picked player goes to next, the flow's following step.
     */
    public void pickPlayer(String programName, PlayerSelectedListener next) {
        // Overwrites any earlier step, so only the flow that opened the picker last receives the
        // player.
        playerStep = next;
        showScreen(PlayersFragment.newInstance(programName));
    }

    @Override
    public void playerSelected(PlayersModel playersModel, String trainingType, String teamType) {
        // With no step set, as in a new instance of the activity where no flow has run, the picker
        // returns to the top-level screen instead of continuing.
        if (playerStep == null) {
            goToFirstFragment();
            return;
        }
        playerStep.playerSelected(playersModel, trainingType, teamType);
    }

    /**
     * Opens a questions screen; the answers go to next, the flow's following step.
     */
    public void askQuestions(Fragment questions, AnswersListener next) {
        // The answers step is stored before the screen is pushed, so it is ready when the screen
        // reports its answers.
        answersStep = next;
        showScreen(questions);
    }

    @Override
    public void selectedAnswers(List<String> answers) {
        // Forwards to the step the latest askQuestions stored.
        answersStep.selectedAnswers(answers);
    }

    @Override
    public void getSelectedCamps(ArrayList<CampsPlanResponse> selectedCamps) {
        // The chosen camps go straight to the cart; the payment is built only when
        // onCampCartConfirmed receives the ids and total.
        showScreen(CampCartFragment.newInstance(selectedCamps));
    }

    @Override
    public void filterCampsSelected() {
        showScreen(CampOptionsFragment.newInstance());
    }

    @Override
    public void getSelectedClinics(ArrayList<GetClinicResponse> getClinicResponses) {
        // The chosen clinics go to the cart; onCartConfirmed builds the payment later.
        showScreen(ClinicCartFragment.newInstance(getClinicResponses));
    }

    @Override
    public void goToFilterClinics(boolean isNormalSelection, String clinicCategory) {
        // The filter screen keeps the mode and category so its result reopens the same kind of
        // list.
        showScreen(ClinicOptionsFragment.newInstance(isNormalSelection, clinicCategory));
    }

    @Override
    public void finishFreeClinic() {
        // A finished free-clinic pick returns to the top-level screen.
        goToFirstFragment();
    }

    @Override
    public void startClassSelected() {
        // The class flow pushes start, user data and confirmation screens in that order.
        showScreen(StartClassesFragment.newInstance());
    }

    @Override
    public void userDataSelected(ParenRequestModel parenRequestModel) {
        showScreen(UserDataClassesFragment.newInstance(parenRequestModel));
    }

    @Override
    public void classConfirmed() {
        showScreen(ClassConfirmedFragment.newInstance());
    }

    @Override
    public void onGamesSelected() {
        // Tots go from the games choice to the tots options.
        showScreen(TotsOptionFragment.newInstance());
    }

    @Override
    public void onEventsSelected(ArrayList<EventResponse> events) {
        // Saved for onEventCartConfirmed, which builds the payment from these events' ticket
        // counts.
        selectedEvents = events;
        showScreen(EventCartFragment.newInstance(events));
    }

    @Override
    public void individualTrainingSelected() {
        // The answers step only stores the answers and opens nothing; the plan pick that follows
        // reads them in onTrainingPlanSelected.
        askQuestions(TrainingIndividualPlanFragment.newInstance(), answers -> trainingAnswers = answers);
    }

    @Override
    public void groupTrainingSelected() {
        // Group training goes straight to its plan with no questions step.
        showScreen(TrainingGroupPlanFragment.newInstance());
    }

    @Override
    public void birthdayPlanSelected(String planId, String planName, String price) {
        // Birthday: questions, then the player, then the payment; the plan's id, name and price
        // are captured by the lambdas, and the price goes into the payment as the same string.
        askQuestions(BirthdayQuestionsFragment.newInstance(), answers ->
                pickPlayer(Constants.PARTIES, (player, trainingType, teamType) -> {
                    BirthdayPayModel payment = new BirthdayPayModel();
                    payment.setPlayerId(player.getId());
                    payment.setPlanId(planId);
                    payment.setAnswers(answers);
                    payment.setAmount(price);
                    showScreen(BirthdayPayFragment.newInstance(payment, planName));
                }));
    }

    @Override
    public void getSelectedTryouts(ArrayList<TryoutsResponse> tryoutsResponses) {
        // Tryouts: the player, then the final screen; ids are kept in list order and missing
        // prices count as 0, so prices 25.0, null and 40.0 give an amount of 65.0, and an empty
        // list gives no ids and 0.
        pickPlayer(Constants.TRYOUTS, (player, trainingType, teamType) -> {
            TryoutRegisterModel registration = new TryoutRegisterModel();
            List<String> ids = new ArrayList<>();
            double amount = 0;
            for (TryoutsResponse tryout : tryoutsResponses) {
                ids.add(tryout.getId());
                amount += tryout.getPrice() == null ? 0 : tryout.getPrice();
            }
            registration.setPlayerId(player.getId());
            registration.setTryouts(ids);
            registration.setAmount(amount);
            showScreen(TryoutFinalFragment.newInstance(registration, tryoutsResponses));
        });
    }

    @Override
    public void filterTryoutsSelected() {
        showScreen(TryoutOptionsFragment.newInstance());
    }

    @Override
    public void getSelectedAcademies(ArrayList<AcademiesResponseModel> selectedAcademies) {
        academies = selectedAcademies;
        showScreen(AcademyCartFragment.newInstance(selectedAcademies));
    }

    @Override
    public void filterAcademiesSelected() {
        showScreen(AcademiesOptionsFragment.newInstance());
    }

    @Override
    public void schoolSelected(SchoolsResponse schoolsResponse) {
        // The school's numeric id goes to the programs screen as a string.
        showScreen(ProgramsFragment.newInstance(String.valueOf(schoolsResponse.getId())));
    }

    @Override
    public void teamTypeSelected(String teamType) {
        // Only the exact "premier" value opens the premier screen; any other value, null included,
        // opens the registration options, since equals is called on the literal.
        showScreen("premier".equals(teamType) ? TeamPremierFragment.newInstance() : RegistrationOptionsFragment.newInstance());
    }

    @Override
    public void teamCodeValid(String teamId, String teamName) {
        // Only the team id goes on to the plan screen.
        showScreen(TeamPlanFragment.newInstance(teamId));
    }

    @Override
    public void goToTryouts() {
        showScreen(TryoutPlanFragment.newInstance());
    }

    @Override
    public void goToFreeAgents() {
        showScreen(FreeAgentPlanFragment.newInstance());
    }

    /**
     * A premier team's rate plan: the player, then the payment of the plan's rate.
     */
    @Override
    public void onTeamPlanSelected(String teamId, InfoRateModel infoRateModel, TeamRatePlanModel teamRatePlanModel) {
        // The rate is written as its string form for both amount and original amount, so the
        // payment starts with no discount applied.
        pickPlayer(Constants.TEAMS, (player, trainingType, teamType) -> {
            TeamPayModel payment = new TeamPayModel();
            payment.setPlayerId(player.getId());
            payment.setTeamId(teamId);
            payment.setTeamName(infoRateModel.getName());
            payment.setRatePlanId(teamRatePlanModel.getId());
            payment.setAmount(String.valueOf(teamRatePlanModel.getRate()));
            payment.setOriginalAmount(payment.getAmount());
            showScreen(TeamPaymentFragment.newInstance(payment, teamRatePlanModel));
        });
    }

    @Override
    public void onRegisterTeam(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> ageGroups) {
        // The list of teams to join, filtered by the given sports, seasons and age groups.
        showScreen(TeamRegistrationsFragment.newInstance(sports, seasons, ageGroups));
    }

    @Override
    public void onRegisterFreeAgent(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> ageGroups) {
        // The free-agent pools, filtered the same way.
        showScreen(FreeAgentPlanFragment.newInstance(sports, seasons, ageGroups));
    }

    @Override
    public void filterFAgentsSelected() {
        // Records the screen that asked for the filters before pushing the filter screen over it.
        filtersFor = getSupportFragmentManager().findFragmentById(R.id.main_container);
        showScreen(FreeAgentOptionsFragment.newInstance());
    }

    /**
     * The filters go back to the list that asked for them: the teams to join, or the free-agent pools.
     */
    @Override
    public void fAgentOptionsSelected(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> ageGroups) {
        // Anything other than the team list, null included, rebuilds the free-agent pools; the
        // rebuilt list is pushed over the filter screen.
        showScreen(filtersFor instanceof TeamRegistrationsFragment
                ? TeamRegistrationsFragment.newInstance(sports, seasons, ageGroups)
                : FreeAgentPlanFragment.newInstance(sports, seasons, ageGroups));
    }

    @Override
    public void getSelectedFreeAgents(ArrayList<FreeAgentPlanResponse> freeAgentPlans) {
        freeAgents = freeAgentPlans;
        // Kept for onFreeAgentConfirmed, which attaches these plans to the payment.
        showScreen(FreeAgentCartFragment.newInstance(freeAgentPlans));
    }

    @Override
    public void openPlayerRegistrationPopUp(ArrayList<FreeAgentPlanResponse> freeAgentPlans) {
        showScreen(FreeAgentStep1Fragment.newInstance(freeAgentPlans));
    }

    /**
     * Free agent: the pools' questions, then the player, then the payment.
     */
    @Override
    public void onFreeAgentConfirmed(List<Integer> freeAgentIds, double feeCharges, double totalPrice, Coupon promoCode) {
        // The payment is built here and completed by the two lambdas below, first with the answers
        // and then with the player; the amount is the fee charges and the original amount the
        // total price as a string.
        FreeAgentPayModel payment = new FreeAgentPayModel();
        payment.setTeamPools(freeAgentIds);
        payment.setAmount(feeCharges);
        payment.setOriginalAmount(String.valueOf(totalPrice));
        payment.setFreeAgentPlanResponses(freeAgents);
        askQuestions(FreeAgentQuestionsFragment.newInstance(), answers -> {
            // Copies up to six answers into fixed slots: four answers leave answer4 and answer5
            // null, and answers after the sixth are dropped.
            String[] given = new String[6];
            for (int i = 0; i < given.length && i < answers.size(); i++) {
                given[i] = answers.get(i);
            }
            payment.setAnswer0(given[0]);
            payment.setAnswer1(given[1]);
            payment.setAnswer2(given[2]);
            payment.setAnswer3(given[3]);
            payment.setAnswer4(given[4]);
            payment.setAnswer5(given[5]);
            pickPlayer(Constants.TEAMS, (player, trainingType, teamType) -> {
                payment.setPlayerId(player.getId());
                showScreen(FreeAgentPaymentFragment.newInstance(payment));
            });
        });
    }

    /**
     * Development league: the team a code found, on its first rate plan.
     */
    @Override
    public void getSelectedTeam(ArrayList<FreeAgentPlanResponse> freeAgentPlans, int teamPlanId) {
        // Takes the team id and original price from the first plan in the list, so the list must
        // not be empty.
        teamRegistration = new FreeAgentPayModel();
        teamRegistration.setTeamId(freeAgentPlans.get(0).getId());
        teamRegistration.setRatePlanId(teamPlanId);
        teamRegistration.setOriginalAmount(String.valueOf(freeAgentPlans.get(0).getPrice()));
        teamRegistration.setFreeAgentPlanResponses(freeAgentPlans);
        showScreen(RegisterTeamCartFragment.newInstance(freeAgentPlans));
    }

    @Override
    public void onTeamRegisterConfirmed(double totalPrice) {
        // Completes the model getSelectedTeam built, with the cart's total as the amount.
        FreeAgentPayModel payment = teamRegistration;
        payment.setAmount(totalPrice);
        pickPlayer(Constants.TEAMS, (player, trainingType, teamType) -> {
            payment.setPlayerId(player.getId());
            showScreen(RegisterTeamPaymentFragment.newInstance(payment));
        });
    }

    @Override
    public void openTeamRegistrationPopUpStep1(FreeAgentPlanResponse singleFreeAgentPlan) {
        // The team and parent-coach pop-up steps are pushed as screens, so back returns from each.
        showScreen(FreeAgentTeamStep1Fragment.newInstance(singleFreeAgentPlan));
    }

    @Override
    public void openTeamRegistrationPopUpStep2(FreeAgentPlanResponse singleFreeAgentPlan) {
        showScreen(FreeAgentTeamStep2Fragment.newInstance(singleFreeAgentPlan));
    }

    @Override
    public void openParentCoachRegistrationPopUpStep1(FreeAgentPlanResponse singleFreeAgentPlan) {
        showScreen(ParentCoachRegistrationStep1Fragment.newInstance(singleFreeAgentPlan));
    }

    @Override
    public void openParentCoachRegistrationPopUpStep2(FreeAgentPlanResponse singleFreeAgentPlan) {
        showScreen(ParentCoachRegistrationStep2Fragment.newInstance(singleFreeAgentPlan));
    }

    /**
     * A team formed in a pool: its cart, then the player, then the payment of the pool's price.
     */
    @Override
    public void getSelectedFreeAgentTeam(TeamPoolInfo poolInfo) {
        // A single pool: the amount and original amount are both its price, and the cart gets a
        // one-item list holding this model.
        poolTeam = new RegisterTeamModel();
        poolTeam.setTeamPoolInfo(poolInfo);
        poolTeam.setTeamPools(Collections.singletonList(poolInfo.getId()));
        poolTeam.setAmount(poolInfo.getPrice());
        poolTeam.setOriginalAmount(poolInfo.getPrice());
        showScreen(FreeAgentTeamCartFragment.newInstance(new ArrayList<>(Collections.singletonList(poolTeam))));
    }

    @Override
    public void onFreeAgentTeamConfirmed() {
        RegisterTeamModel team = poolTeam;
        pickPlayer(Constants.TEAMS, (player, trainingType, teamType) -> {
            // The player id is stored as a String and converted here, so it must be numeric or
            // Integer.valueOf throws NumberFormatException.
            team.setPlayerId(Integer.valueOf(player.getId()));
            showScreen(FreeAgentTeamPaymentFragment.newInstance(team));
        });
    }

    @Override
    public void academiesOptionsSelected(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> ageGroups) {
        // Rebuilds the academies list with the chosen filters, pushed over the filter screen.
        showScreen(AcademiesFragment.newInstance(sports, seasons, ageGroups));
    }

    /**
     * Virtual academy: the cart's total, then the player, then the payment of the academies.
     */
    @Override
    public void onAcademyCartConfirmed(double totalPrice) {
        // Ids come from the academies saved by getSelectedAcademies, in the cart's order, and are
        // read before the player is picked.
        List<Integer> academyIds = new ArrayList<>();
        for (AcademiesResponseModel academy : academies) {
            academyIds.add(academy.getId());
        }
        pickPlayer(Constants.ACADEMY, (player, trainingType, teamType) -> {
            AcademyPayModel payment = new AcademyPayModel();
            // The player's String id is converted to Integer here, as in the pool team flow.
            payment.setPlayerId(Integer.valueOf(player.getId()));
            payment.setAcademy(academyIds);
            // The cart's total is both the amount and the original amount.
            payment.setAmount(totalPrice);
            payment.setOriginalAmount(totalPrice);
            showScreen(AcademyPaymentFragment.newInstance(payment));
        });
    }

    /**
     * Personal training: the plan and the answers given with it, then the player, then the cart.
     */
    @Override
    public void onTrainingPlanSelected(String sport, Integer sessions, int pricePerSession, int discount) {
        // Captures the answers stored earlier; the model reads their first three entries, so at
        // least three must be there when the player is picked.
        List<String> answers = trainingAnswers;
        pickPlayer(Constants.PERSONAL, (player, trainingType, teamType) -> {
            TrainingPayModel payment = new TrainingPayModel();
            payment.setPlayerId(player.getId());
            payment.setQuestion1(answers.get(0));
            payment.setQuestion2(answers.get(1));
            payment.setQuestion3(answers.get(2));
            payment.setSport(sport);
            payment.setNumberOfSessions(sessions);
            showScreen(TrainingCartFragment.newInstance(payment, pricePerSession, discount));
        });
    }

    @Override
    public void onTrainingCartConfirmed(TrainingPayModel payModel) {
        // The cart's completed model goes straight to the payment.
        showScreen(TrainingPayFragment.newInstance(payModel));
    }

    @Override
    public void tryoutOptionsSelected(ArrayList<String> sports, ArrayList<String> days) {
        // Tryout filters are sports and days and rebuild the tryout list.
        showScreen(TryoutPlanFragment.newInstance(sports, days));
    }

    /**
     * A school's program: its enrichment clinics, registered as any clinic.
     */
    @Override
    public void programSelected(JsonObject program) {
        // Opens the clinic list with the flag set to true and no category.
        showScreen(ClinicPlanFragment.newInstance(true, ""));
    }

    // ---- Registration: camps (with the player's health form), clinics, tots and events.

    @Override
    public void campOptionsSelected(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> types) {
        // Rebuilds the camp list with the chosen sports, seasons and types.
        showScreen(CampPlanFragment.newInstance(sports, seasons, types));
    }

    /**
     * Camps: the player, then the player's health form (filled from the one on file, or a new
     * one), then the payment.
     */
    @Override
    public void onCampCartConfirmed(List<String> campIds, double totalPrice) {
        // The camps and total are set now; the player id is added once the player is picked.
        CampPayModel payment = new CampPayModel();
        payment.setCamps(campIds);
        payment.setAmount(totalPrice);
        pickPlayer(Constants.CAMPS, (player, trainingType, teamType) -> {
            payment.setPlayerId(player.getId());
            // Stored before the request so onHealthFormSubmitted can open the payment after the
            // form screen.
            campPayment = payment;
            PPAApp.app().service().getHealthForm(UserPreferences.getUserToken(), player.getId())
                    .enqueue(new Callback<PlayerHealthFormResponse>() {
                        @Override
                        public void onResponse(Call<PlayerHealthFormResponse> call, Response<PlayerHealthFormResponse> response) {
                            // The form counts as on file only when the call succeeded and the
                            // body, its form and the form's answers are all non-null; otherwise
                            // the screen is told to start a new form.
                            boolean onFile = response.isSuccessful() && response.body() != null
                                    && response.body().getForm() != null && response.body().getForm().getFormAnswers() != null;
                            // The player's String id must be numeric for parseInt.
                            showScreen(PlayerHealthFormsFragment.newInstance(Integer.parseInt(player.getId()), true, !onFile));
                        }

                        @Override
                        public void onFailure(Call<PlayerHealthFormResponse> call, Throwable t) {
                            // On failure no screen opens, so the user stays on the player picker.
                            APIUtils.onFailureHandling(t);
                        }
                    });
        });
    }

    @Override
    public void onHealthFormSubmitted() {
        // Opens the payment saved in onCampCartConfirmed.
        showScreen(CampPaymentFragment.newInstance(campPayment));
    }

    /**
     * The health form's Yes/No buttons name this handler in the layout; it runs in the form.
     */
    public void onRadioButtonClicked(View view) {
        PlayerHealthFormsFragment.onRadioButtonClicked(view);
    }

    @Override
    public void clinicOptionsSelected(ArrayList<String> sports, ArrayList<String> days, ArrayList<String> ages,
                                      boolean filterEnrichment, String preK) {
        // Rebuilds the clinic list with the filters and the enrichment and pre-K choices.
        showScreen(ClinicPlanFragment.newInstance(sports, days, ages, filterEnrichment, preK));
    }

    @Override
    public void onCartConfirmed(List<String> clinicIds, double totalPrice) {
        // The clinics and total are set now; the player id is added once the player is picked.
        ClinicPayModel payment = new ClinicPayModel();
        payment.setClinics(clinicIds);
        payment.setAmount(totalPrice);
        pickPlayer(Constants.CLINICS, (player, trainingType, teamType) -> {
            payment.setPlayerId(player.getId());
            showScreen(ClinicPaymentFragment.newInstance(payment));
        });
    }

    @Override
    public void optionSelected(String optionId) {
        // Opens the clinic list on the pre-K category for the chosen option.
        showScreen(ClinicPlanFragment.newInstance(false, Constants.PREK, optionId, true));
    }

    /**
     * Events: the tickets chosen on the events screen, paid by the parent (no player).
     */
    @Override
    public void onEventCartConfirmed() {
        // Only events with at least one ticket are listed, and names and quantities are parallel
        // lists: A with 2 tickets, B with 0 and C with 1 give names A and C and quantities "2" and
        // "1".
        EventPayModel payment = new EventPayModel();
        List<String> names = new ArrayList<>();
        List<String> quantities = new ArrayList<>();
        for (EventResponse event : selectedEvents) {
            if (event.getNumOfTickets() > 0) {
                names.add(event.getName());
                quantities.add(String.valueOf(event.getNumOfTickets()));
            }
        }
        payment.setEvents(names);
        payment.setQuantities(quantities);
        // The amount is worked out by Utils over the whole saved list, including events with no
        // tickets.
        payment.setAmount(Utils.getTotalAmountFromSelectedEvents(selectedEvents));
        showScreen(EventPaymentFragment.newInstance(payment));
    }
}
