/*
 * Shows a coach's current monthly payment, their experience stats and the requirements for each
 * level, once three network requests have completed one after another. onActivityCreated calls
 * initViews, which finds the views through the host activity, links two buttons to the attached
 * listener and sends the first request. The requests run in a fixed order: experience, then score
 * definitions, then the payment breakdown. Each request is sent from the success callback of the
 * one before it, and each response body is stored in a field. setCoachData reads the stored
 * experience and definition bodies together, so it must run only after all of them have arrived.
 * On any error response or failure the chain stops, the progress bar is hidden and the content
 * container is not made visible.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachCompensationModelByMonth;
import com.telnovex.ppa.data.model.coach.CoachReviewExperienceModel;
import com.telnovex.ppa.data.model.coach.CoachScoreDefinitionBySeason;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachPaymentsFragment extends Fragment {

    private static final String COACH_PAYMENTS = "coach_payments";

    /**
     * Host activity, cast in onCreateView and used for toolbar calls, view lookups and resources,
     * so it is null until onCreateView has run.
     */
    private MainActivity activity;
    /**
     * Set in onAttach only when the host implements CoachReviewsTipsListener; otherwise it stays
     * null, which is why both button handlers check it before use.
     */
    private CoachReviewsTipsListener coachReviewsTipsListener;

    private ProgressBar progressBar;
    private LinearLayout reviewPayments;
    private TextView compensationDollars;
    private TextView compensationMonth;
    private TextView compensationCurrentLevel;

    private TextView teams;
    private TextView seasons;
    private TextView feedbackScore;
    private TextView coverageScore;
    private TextView commsScore;

    private Button viewAllCompensations;
    private Button yourStatsQuestion;

    /**
     * Each requirement row has a description text, an icon and a status text. setCoachData fills
     * every description from the score definitions and switches the icon and status to the
     * complete state only when the coach meets that threshold.
     */
    private TextView level2Desc1;
    private ImageView level2Desc1Img;
    private TextView level2Desc1Complete;

    private TextView level3Desc1;
    private ImageView level3Desc1Img;
    private TextView level3Desc1Complete;
    private TextView level3Desc2;
    private ImageView level3Desc2Img;
    private TextView level3Desc2Complete;

    private TextView level4Desc1;
    private ImageView level4Desc1Img;
    private TextView level4Desc1Complete;
    private TextView level4Desc2;
    private ImageView level4Desc2Img;
    private TextView level4Desc2Complete;
    private TextView level4Desc3;
    private ImageView level4Desc3Img;
    private TextView level4Desc3Complete;

    private TextView level5Desc1;
    private ImageView level5Desc1Img;
    private TextView level5Desc1Complete;
    private TextView level5Desc2;
    private ImageView level5Desc2Img;
    private TextView level5Desc2Complete;
    private TextView level5Desc3;
    private ImageView level5Desc3Img;
    private TextView level5Desc3Complete;

    /**
     * Cards for the five levels; setCoachData gives a bordered background to at most one of them,
     * the one matching the coach's level.
     */
    private RelativeLayout level1;
    private RelativeLayout level2;
    private RelativeLayout level3;
    private RelativeLayout level4;
    private RelativeLayout level5;

    /**
     * Response bodies of the three chained requests, assigned in request order; setCoachData
     * dereferences the first two, so it depends on the chain having stored them.
     */
    private CoachReviewExperienceModel coachReviewExperienceModel;
    private CoachScoreDefinitionBySeason coachScoreDefinitionBySeason;
    private CoachCompensationModelByMonth coachCompensationModel;

    /**
     * Takes no arguments, because all data is fetched after the view exists.
     */
    public static Fragment newInstance() {
        return new CoachPaymentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_payments, container, false);

        // The cast throws ClassCastException if the host is not a MainActivity; the reference is
        // kept for the fragment's whole lifecycle.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_review), false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including a return from another screen, so the toolbar state is
        // restored each time this screen is shown again.
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener only causes a logged warning; the field
        // stays null and both buttons then do nothing.
        try {
            coachReviewsTipsListener = (CoachReviewsTipsListener) context;
        } catch (ClassCastException e) {
            Log.w("CoachPayments", "onAttach: CoachPayments!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews searches the activity's view tree, so it runs after onCreateView has returned
        // the inflated layout.
        initViews();
    }

    /**
     * Finds every view through the activity instead of the fragment's own view, links the two
     * buttons, then starts the request chain. The buttons respond at once, before any data has
     * loaded.
     */
    private void initViews() {
        // The progress bar is never made visible in this class; it is only hidden, on every
        // failure path and at the end of setCoachData.
        progressBar = activity.findViewById(R.id.progressBar);

        reviewPayments = activity.findViewById(R.id.review_payments_ll);

        compensationDollars = activity.findViewById(R.id.compensation_dollars);
        compensationMonth = activity.findViewById(R.id.month_compensation);
        compensationCurrentLevel = activity.findViewById(R.id.compensation_current_level);

        teams = activity.findViewById(R.id.teams_number);
        seasons = activity.findViewById(R.id.seasons_number);
        feedbackScore = activity.findViewById(R.id.feedback_score_number);
        coverageScore = activity.findViewById(R.id.coverage_score_number);
        commsScore = activity.findViewById(R.id.comms_score_number);

        viewAllCompensations = activity.findViewById(R.id.compensation_view_all);
        yourStatsQuestion = activity.findViewById(R.id.your_stats_question);


        level2Desc1 = activity.findViewById(R.id.level_2_desc_1);
        level2Desc1Img = activity.findViewById(R.id.level_2_desc_1_img);
        level2Desc1Complete = activity.findViewById(R.id.level_2_desc_1_complete);

        level3Desc1 = activity.findViewById(R.id.level_3_desc_1);
        level3Desc1Img = activity.findViewById(R.id.level_3_desc_1_img);
        level3Desc1Complete = activity.findViewById(R.id.level_3_desc_1_complete);
        level3Desc2 = activity.findViewById(R.id.level_3_desc_2);
        level3Desc2Img = activity.findViewById(R.id.level_3_desc_2_img);
        level3Desc2Complete = activity.findViewById(R.id.level_3_desc_2_complete);

        level4Desc1 = activity.findViewById(R.id.level_4_desc_1);
        level4Desc1Img = activity.findViewById(R.id.level_4_desc_1_img);
        level4Desc1Complete = activity.findViewById(R.id.level_4_desc_1_complete);
        level4Desc2 = activity.findViewById(R.id.level_4_desc_2);
        level4Desc2Img = activity.findViewById(R.id.level_4_desc_2_img);
        level4Desc2Complete = activity.findViewById(R.id.level_4_desc_2_complete);
        level4Desc3 = activity.findViewById(R.id.level_4_desc_3);
        level4Desc3Img = activity.findViewById(R.id.level_4_desc_3_img);
        level4Desc3Complete = activity.findViewById(R.id.level_4_desc_3_complete);

        level5Desc1 = activity.findViewById(R.id.level_5_desc_1);
        level5Desc1Img = activity.findViewById(R.id.level_5_desc_1_img);
        level5Desc1Complete = activity.findViewById(R.id.level_5_desc_1_complete);
        level5Desc2 = activity.findViewById(R.id.level_5_desc_2);
        level5Desc2Img = activity.findViewById(R.id.level_5_desc_2_img);
        level5Desc2Complete = activity.findViewById(R.id.level_5_desc_2_complete);
        level5Desc3 = activity.findViewById(R.id.level_5_desc_3);
        level5Desc3Img = activity.findViewById(R.id.level_5_desc_3_img);
        level5Desc3Complete = activity.findViewById(R.id.level_5_desc_3_complete);

        level1 = activity.findViewById(R.id.compensation_level_1);
        level2 = activity.findViewById(R.id.compensation_level_2);
        level3 = activity.findViewById(R.id.compensation_level_3);
        level4 = activity.findViewById(R.id.compensation_level_4);
        level5 = activity.findViewById(R.id.compensation_level_5);

        // Both buttons hand navigation to the host listener; when no listener is attached, a tap
        // does nothing.
        viewAllCompensations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coachReviewsTipsListener != null){
                    coachReviewsTipsListener.coachCompensations();
                }
            }
        });

        yourStatsQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coachReviewsTipsListener != null){
                    coachReviewsTipsListener.coachStats();
                }
            }
        });

        // Must come after all the view lookups above, because the callbacks that arrive later
        // write into those fields.
        getCoachReviewExperience();
    }

    /**
     * First request of the chain: it fetches the coach's experience stats, using the stored token
     * and the user id derived from it.
     */
    private void getCoachReviewExperience() {
        Call<CoachReviewExperienceModel> call = PPAApp.app().service()
                .getCoachReviewExperience(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken());
        call.enqueue(new Callback<CoachReviewExperienceModel>() {
            @Override
            public void onResponse(Call<CoachReviewExperienceModel> call, Response<CoachReviewExperienceModel> response) {
                // The next request only starts on success. On an error response or a failure the
                // chain stops there and the progress bar is hidden.
                if (response.isSuccessful()){
                    Log.i("CoachReview", "response: " + new Gson().toJson(response.body()));
                    coachReviewExperienceModel = response.body();
                    // Sending the next request from here keeps the three requests strictly
                    // sequential, so the score definitions are fetched only after the experience
                    // body has been stored.
                    getCoachScoreDefinition();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<CoachReviewExperienceModel> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the level thresholds. Only the token is sent, with no user id. A successful response
     * stores the body and starts the payment request; an error or failure ends the chain and hides
     * the progress bar.
     */
    private void getCoachScoreDefinition() {
        Call<CoachScoreDefinitionBySeason> call = PPAApp.app().service()
                .getScoreDefinitions(UserPreferences.getUserToken());
        call.enqueue(new Callback<CoachScoreDefinitionBySeason>() {
            @Override
            public void onResponse(Call<CoachScoreDefinitionBySeason> call, Response<CoachScoreDefinitionBySeason> response) {
                if (response.isSuccessful()){
                    Log.i("CoachScoreDefinition", "response: " + new Gson().toJson(response.body()));
                    coachScoreDefinitionBySeason = response.body();
                    getCoachPayments();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<CoachScoreDefinitionBySeason> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Last request of the chain. On success it fills the payment header itself and then calls
     * setCoachData, which uses the two bodies stored earlier.
     */
    private void getCoachPayments() {
        Call<CoachCompensationModelByMonth> call = PPAApp.app().service()
                .getCurrentCoachPaymentBreakdown(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken());
        call.enqueue(new Callback<CoachCompensationModelByMonth>() {
            @Override
            public void onResponse(Call<CoachCompensationModelByMonth> call, Response<CoachCompensationModelByMonth> response) {
                // Unlike the two earlier requests, this one logs the body before the success
                // check; for an error response body() is null, and Gson writes it as null.
                Log.i("CoachPaymentBreak", "response: " + new Gson().toJson(response.body()));
                if (response.isSuccessful()){
                    coachCompensationModel = response.body();
                    // Math.round rounds half up and no cents are shown, so a total of 152.5
                    // displays as $153 and 152.49 as $152.
                    compensationDollars.setText("$" + Math.round(coachCompensationModel.getTotalPayment().doubleValue()));
                    compensationMonth.setText(coachCompensationModel.getMonthName());

                    setCoachData();
                    
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<CoachCompensationModelByMonth> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the stats and requirement panel from the experience and score-definition bodies, then
     * reveals the content. Requirement texts are written for every level, but completion marks are
     * only ever set, never cleared, so an unmet row keeps the icon and status the layout gave it.
     */
    private void setCoachData() {
        // The level value is concatenated as is, so level 3 produces "You are currently at Level
        // 3.".
        compensationCurrentLevel.setText("You are currently at Level " + coachReviewExperienceModel.getLevel() + ".");
        teams.setText(coachReviewExperienceModel.getNumberOfPrograms().toString());
        seasons.setText(coachReviewExperienceModel.getNumberOfSeasons().toString());
        // Scores are shown against fixed maxima: feedback out of 5, and coverage and comms out of
        // 100. The coverage figure comes from getRetention.
        feedbackScore.setText(coachReviewExperienceModel.getCoachFeedback() + "/5");
        coverageScore.setText(coachReviewExperienceModel.getRetention() + "/100");
        commsScore.setText(coachReviewExperienceModel.getCommScore() + "/100");


        // The singular "season" is used only when the threshold is exactly 1. For example, 1
        // produces "Coach at least 1 season with PPA." and 3 produces "Coach at least 3 seasons
        // with PPA.". The same pattern repeats for levels 3 to 5 and for the team counts.
        if (coachScoreDefinitionBySeason.getNumberOfSeasons2() == 1)
            level2Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons2() + " season with PPA.");
        else
            level2Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons2() + " seasons with PPA.");

        if (coachScoreDefinitionBySeason.getNumberOfSeasons3() == 1)
            level3Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons3() + " season with PPA.");
        else
            level3Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons3() + " seasons with PPA.");

        if (coachScoreDefinitionBySeason.getNumberOfSeasons4() == 1)
            level4Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons4() + " season with PPA.");
        else
            level4Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons4() + " seasons with PPA.");

        if (coachScoreDefinitionBySeason.getNumberOfSeasons5() == 1)
            level5Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons5() + " season with PPA.");
        else
            level5Desc1.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfSeasons5() + " seasons with PPA.");

        // Team thresholds exist only for levels 3 to 5; level 2 has only a season requirement.
        if (coachScoreDefinitionBySeason.getNumberOfPrograms3() == 1)
            level3Desc2.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfPrograms3() + " team with PPA.");
        else
            level3Desc2.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfPrograms3() + " teams with PPA.");

        if (coachScoreDefinitionBySeason.getNumberOfPrograms4() == 1)
            level4Desc2.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfPrograms4() + " team with PPA.");
        else
            level4Desc2.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfPrograms4() + " teams with PPA.");

        if (coachScoreDefinitionBySeason.getNumberOfPrograms5() == 1)
            level5Desc2.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfPrograms5() + " team with PPA.");
        else
            level5Desc2.setText("Coach at least " + coachScoreDefinitionBySeason.getNumberOfPrograms5() + " teams with PPA.");

        // Feedback thresholds exist only for levels 4 and 5, and each is printed exactly as the
        // definition returns it.
        level4Desc3.setText("Feedback rating at least " + coachScoreDefinitionBySeason.getCoachFeedback4() + ".");
        level5Desc3.setText("Feedback rating at least " + coachScoreDefinitionBySeason.getCoachFeedback5() + ".");

        // Each check compares the coach's count with one threshold using >=, so meeting it exactly
        // counts: 2 seasons against a threshold of 2 is complete. A met row gets the check icon,
        // the complete string and the level colour.
        if (coachReviewExperienceModel.getNumberOfSeasons() >= coachScoreDefinitionBySeason.getNumberOfSeasons2()) {
            level2Desc1Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level2Desc1Complete.setText(R.string.complete);
            level2Desc1Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (coachReviewExperienceModel.getNumberOfSeasons() >= coachScoreDefinitionBySeason.getNumberOfSeasons3()) {
            level3Desc1Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level3Desc1Complete.setText(R.string.complete);
            level3Desc1Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (coachReviewExperienceModel.getNumberOfPrograms() >= coachScoreDefinitionBySeason.getNumberOfPrograms3()) {
            level3Desc2Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level3Desc2Complete.setText(R.string.complete);
            level3Desc2Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (coachReviewExperienceModel.getNumberOfSeasons() >= coachScoreDefinitionBySeason.getNumberOfSeasons4()) {
            level4Desc1Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level4Desc1Complete.setText(R.string.complete);
            level4Desc1Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (coachReviewExperienceModel.getNumberOfPrograms() >= coachScoreDefinitionBySeason.getNumberOfPrograms4()) {
            level4Desc2Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level4Desc2Complete.setText(R.string.complete);
            level4Desc2Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        // The coach's feedback arrives as a string and is parsed for the comparison, so "4.6"
        // against a threshold of 4.5 is complete. Float.parseFloat throws NumberFormatException
        // for text that is not a number.
        if (Float.parseFloat(coachReviewExperienceModel.getCoachFeedback()) >= coachScoreDefinitionBySeason.getCoachFeedback4()) {
            level4Desc3Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level4Desc3Complete.setText(R.string.complete);
            level4Desc3Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (coachReviewExperienceModel.getNumberOfSeasons() >= coachScoreDefinitionBySeason.getNumberOfSeasons5()) {
            level5Desc1Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level5Desc1Complete.setText(R.string.complete);
            level5Desc1Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (coachReviewExperienceModel.getNumberOfPrograms() >= coachScoreDefinitionBySeason.getNumberOfPrograms5()) {
            level5Desc2Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level5Desc2Complete.setText(R.string.complete);
            level5Desc2Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        if (Float.parseFloat(coachReviewExperienceModel.getCoachFeedback()) >= coachScoreDefinitionBySeason.getCoachFeedback5()) {
            level5Desc3Img.setImageResource(R.drawable.ic_baseline_check_circle_24);
            level5Desc3Complete.setText(R.string.complete);
            level5Desc3Complete.setTextColor(activity.getResources().getColor(R.color.coach_level_color));
        }

        // Uses equals with int literals, which are boxed for the comparison. A level from 1 to 5
        // highlights its own card; any other value leaves all five cards unchanged.
        if (coachReviewExperienceModel.getLevel().equals(1)){
            level1.setBackgroundResource(R.drawable.background_with_borders);
        } else if (coachReviewExperienceModel.getLevel().equals(2))
            level2.setBackgroundResource(R.drawable.background_with_borders);
        else if (coachReviewExperienceModel.getLevel().equals(3))
            level3.setBackgroundResource(R.drawable.background_with_borders);
        else if (coachReviewExperienceModel.getLevel().equals(4))
            level4.setBackgroundResource(R.drawable.background_with_borders);
        else if (coachReviewExperienceModel.getLevel().equals(5))
            level5.setBackgroundResource(R.drawable.background_with_borders);

        // This is the only place that hides the progress bar and shows the content, and it runs
        // after every field has been filled, so a half-filled panel is never revealed.
        progressBar.setVisibility(View.GONE);
        reviewPayments.setVisibility(View.VISIBLE);
    }
}
