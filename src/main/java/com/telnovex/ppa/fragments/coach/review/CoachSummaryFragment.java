/*
 * Shows a coach's review summary: overall scores, per-category star ratings, compliment counts,
 * total tips and a list of reviews and tips. Once the host activity is created, initViews binds
 * every view by looking it up through the activity, wires the four info buttons and starts the
 * overall-feedback request. When that request succeeds it starts the reviews-and-tips request and
 * fills the score section through setCoachData. The second callback hides the progress bar, makes
 * the summary visible and, if there are entries, sorts them newest first before handing them to
 * the list adapter. Both callbacks write to fields bound in initViews, so the requests must not
 * start before binding.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.CoachReviewsAndTipsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachOverallFeedbackModel;
import com.telnovex.ppa.data.model.coach.CoachReviewExperienceModel;
import com.telnovex.ppa.data.model.coach.ReviewsAndTipsModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachSummaryFragment extends Fragment {

    /**
     * Host cast in onCreateView and used later by the lifecycle methods, every view lookup and the
     * info dialogs.
     */
    private MainActivity activity;
    private LinearLayout reviewSummary;
    private ProgressBar progressBar;
    private View reviewsAndTipsLine;
    private TextView reviewsAndTipsTitle;
    private RecyclerView recyclerView;
    private TextView reviewScore;
    private TextView reviewsReceived;
    private RatingBar ratingBarCommunication;
    private RatingBar ratingBarProfessionalism;
    private RatingBar ratingBarAttendance;
    private Button reviewTechnicalQuestion;
    private Button reviewCommunicationQuestion;
    private Button reviewProfessionalismQuestion;
    private Button reviewAttendanceQuestion;
    private TextView technicalStarsOutOfFive;
    private TextView communicationStarsOutOfFive;
    private TextView professionalismStarsOutOfFive;
    private TextView attendanceStarsOutOfFive;
    private TextView greatTeacherNumber;
    private TextView greatGameEnergyNumber;
    private TextView neverLateNumber;
    private TextView runsGreatPracticesNumber;
    private TextView playersLoveCoachNumber;
    private TextView complimentsReceived;
    private TextView totalTipsCoach;

    /**
     * Starts empty and is replaced by the reviews-and-tips response body, which is then sorted in
     * place and passed to the adapter.
     */
    private List<ReviewsAndTipsModel> reviewsAndTips = new ArrayList<>();
    private CoachReviewExperienceModel coachReviewExperienceModel;
    /**
     * Holds a placeholder instance until a successful overall-feedback response replaces it.
     */
    private CoachOverallFeedbackModel coachOverallFeedbackModel;
    private RatingBar ratingBarTechnical;

    /**
     * Takes no arguments, because the coach is identified from the stored user token when the
     * requests run.
     */
    public static Fragment newInstance() {
        return new CoachSummaryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coach_summary, container, false);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_review), false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the toolbar action each time the screen leaves the foreground.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the registration button and toolbar action stay
        // hidden even if another screen showed them.
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews finds views through the activity rather than the inflated view, so it relies
        // on the fragment's layout already being in the activity's view hierarchy.
        initViews();
    }

    private void initViews() {
        coachOverallFeedbackModel = new CoachOverallFeedbackModel();
        // Each lookup searches the whole activity, so it returns the first view with that id
        // anywhere in the activity.
        progressBar = activity.findViewById(R.id.progressBar);
        reviewSummary = activity.findViewById(R.id.review_summary_ll);
        reviewScore = activity.findViewById(R.id.review_score);
        reviewsReceived = activity.findViewById(R.id.reviews_received);
        ratingBarTechnical = activity.findViewById(R.id.rating_bar_technical_coach);
        reviewTechnicalQuestion = activity.findViewById(R.id.review_technical_question);
        technicalStarsOutOfFive = activity.findViewById(R.id.review_technical_stars_out_of_5);
        ratingBarCommunication = activity.findViewById(R.id.rating_bar_communication_coach);
        reviewCommunicationQuestion = activity.findViewById(R.id.review_communication_question);
        communicationStarsOutOfFive = activity.findViewById(R.id.review_communication_stars_out_of_5);
        ratingBarProfessionalism = activity.findViewById(R.id.rating_bar_professionalism_coach);
        reviewProfessionalismQuestion = activity.findViewById(R.id.review_professionalism_question);
        professionalismStarsOutOfFive = activity.findViewById(R.id.review_professionalism_stars_out_of_5);
        ratingBarAttendance = activity.findViewById(R.id.rating_bar_attendance_coach);
        reviewAttendanceQuestion = activity.findViewById(R.id.review_attendance_question);
        attendanceStarsOutOfFive = activity.findViewById(R.id.review_attendance_stars_out_of_5);
        greatTeacherNumber = activity.findViewById(R.id.great_teacher_number);
        greatGameEnergyNumber = activity.findViewById(R.id.great_game_energy_number);
        neverLateNumber = activity.findViewById(R.id.never_late_number);
        runsGreatPracticesNumber = activity.findViewById(R.id.runs_great_practices_number);
        playersLoveCoachNumber = activity.findViewById(R.id.players_love_coach_number);
        complimentsReceived = activity.findViewById(R.id.compliments_received);
        totalTipsCoach = activity.findViewById(R.id.total_tips_coach);
        reviewsAndTipsLine = activity.findViewById(R.id.line_1);
        reviewsAndTipsTitle = activity.findViewById(R.id.reviews_and_tips_title);
        recyclerView = activity.findViewById(R.id.reviews_and_tips_recycler);
        // The list's size stays fixed and nested scrolling is off, so the list scrolls with its
        // enclosing layout instead of on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each info button opens a details dialog with its category title and a description. A
        // newline is added to the end of the description text.
        reviewTechnicalQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgramDetails(getString(R.string.review_technical), getString(R.string.review_technical_desc) + "\n", activity);
            }
        });
        reviewCommunicationQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgramDetails(getString(R.string.review_communication), getString(R.string.review_communication_desc) + "\n", activity);
            }
        });
        reviewProfessionalismQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgramDetails(getString(R.string.review_professionalism), getString(R.string.review_professionalism_desc) + "\n", activity);
            }
        });
        reviewAttendanceQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showProgramDetails(getString(R.string.review_attendance), getString(R.string.review_attendance_desc) + "\n", activity);
            }
        });

        // Started last, after every field the callbacks touch has been bound.
        getCoachOverallFeedback();
    }

    private void getCoachReviewExperience() {
        PPAApp.app().service()
                .getCoachReviewExperience(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken())
                .enqueue(new Callback<CoachReviewExperienceModel>() {
                    @Override
                    public void onResponse(Call<CoachReviewExperienceModel> call, final Response<CoachReviewExperienceModel> response) {
                        if (!response.isSuccessful()) {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<CoachReviewExperienceModel> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Fills the score section. On success it also starts the reviews and tips request. On any
     * failure that second request never runs, so the progress bar is hidden and the summary stays
     * hidden.
     */
    private void getCoachOverallFeedback() {
        // The user token and the user id taken from it identify the coach. This is also true of
        // the reviews-and-tips request.
        PPAApp.app().service()
                .getCoachOverallFeedbackScore(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken())
                .enqueue(new Callback<CoachOverallFeedbackModel>() {
                    @Override
                    public void onResponse(Call<CoachOverallFeedbackModel> call, final Response<CoachOverallFeedbackModel> response) {
                        if (response.isSuccessful()) {
                            // The second request is queued before setCoachData runs, so it still
                            // goes out even if filling the scores throws.
                            getCoachReviewsAndTips();
                            Log.i("CoachOverallFeedback", "response: " + new Gson().toJson(response.body()));
                            coachOverallFeedbackModel = response.body();
                            setCoachData(coachOverallFeedbackModel);

                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<CoachOverallFeedbackModel> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Ends the loading sequence. Only its success path shows the summary layout, so scores filled
     * earlier stay hidden until this request succeeds.
     */
    private void getCoachReviewsAndTips() {
        PPAApp.app().service()
                .getCoachReviewsAndTips(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken())
                .enqueue(new Callback<List<ReviewsAndTipsModel>>() {
                    @Override
                    public void onResponse(Call<List<ReviewsAndTipsModel>> call, final Response<List<ReviewsAndTipsModel>> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            // The summary layout becomes visible only here.
                            reviewSummary.setVisibility(View.VISIBLE);
                            Log.i("CoachReviewsAndTips", "response: " + new Gson().toJson(response.body()));

                            reviewsAndTips = response.body();
                            // The body is used without a null check. An empty list leaves the
                            // divider and title hidden and attaches no adapter.
                            if (reviewsAndTips.size()>0){
                                reviewsAndTipsLine.setVisibility(View.VISIBLE);
                                reviewsAndTipsTitle.setVisibility(View.VISIBLE);
                                // Sorting happens before the adapter is built, and the adapter
                                // receives this same list, so rows appear newest first.
                                sortReviewsAndTipsByDate();
                                recyclerView.setAdapter(new CoachReviewsAndTipsAdapter(reviewsAndTips, activity));
                            }
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                            // The summary layout stays hidden on this path, so only the loading
                            // indicator goes away.
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ReviewsAndTipsModel>> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    // Newest first
    private void sortReviewsAndTipsByDate() {
        // Example: entries A (older date), B (newer date) and C (no date) sort to B, A, C.
        // Collections.sort is stable, so several undated entries keep the order the server sent.
        Collections.sort(reviewsAndTips, new Comparator<ReviewsAndTipsModel>() {
            @Override
            public int compare(ReviewsAndTipsModel o1, ReviewsAndTipsModel o2) {
                // Entries whose date is null or does not parse go after all dated entries and
                // compare as equal among themselves.
                boolean v1 = o1.getDate_created() != null && APIUtils.getDateTimeFromString(o1.getDate_created()) != null;
                boolean v2 = o2.getDate_created() != null && APIUtils.getDateTimeFromString(o2.getDate_created()) != null;
                if (v1 != v2) {
                    return v1 ? -1 : 1;
                }
                if (v1) {
                    // The arguments are compared in reverse, o2 against o1, which puts later dates
                    // first.
                    return APIUtils.getDateTimeFromString(o2.getDate_created()).compareTo(APIUtils.getDateTimeFromString(o1.getDate_created()));
                }
                // Returning 0 lets the stable sort keep the server order among undated entries.
                return 0;
            }
        });
    }


    /**
     * Every getter used here must return a non-null value. The four category scores must also be
     * numeric strings.
     */
    private void setCoachData(CoachOverallFeedbackModel coachOverallFeedbackModel) {
        // The average score is shown exactly as the server sent it, with no formatting.
        reviewScore.setText(coachOverallFeedbackModel.getAverageScore());
        reviewsReceived.setText(coachOverallFeedbackModel.getTotalReviews() + " reviews received.");
        // Float.parseFloat turns "4.5" into 4.5 filled stars. It throws NumberFormatException for
        // a non-numeric string and NullPointerException for null.
        ratingBarTechnical.setRating(Float.parseFloat(coachOverallFeedbackModel.getTechnical()));
        ratingBarCommunication.setRating(Float.parseFloat(coachOverallFeedbackModel.getCommunication()));
        ratingBarProfessionalism.setRating(Float.parseFloat(coachOverallFeedbackModel.getProfessionalism()));
        ratingBarAttendance.setRating(Float.parseFloat(coachOverallFeedbackModel.getAttendance()));
        // The caption uses the raw string, so "4.5" reads "4.5 stars out of 5."
        technicalStarsOutOfFive.setText(coachOverallFeedbackModel.getTechnical() + " stars out of 5.");
        communicationStarsOutOfFive.setText(coachOverallFeedbackModel.getCommunication() + " stars out of 5.");
        professionalismStarsOutOfFive.setText(coachOverallFeedbackModel.getProfessionalism() + " stars out of 5.");
        attendanceStarsOutOfFive.setText(coachOverallFeedbackModel.getAttendance() + " stars out of 5.");
        // The compliment counts are objects rendered with toString(), so a missing count throws
        // NullPointerException here.
        greatTeacherNumber.setText(coachOverallFeedbackModel.getGreatTeacher().toString());
        greatGameEnergyNumber.setText(coachOverallFeedbackModel.getGreatGameEnergy().toString());
        neverLateNumber.setText(coachOverallFeedbackModel.getNeverLate().toString());
        runsGreatPracticesNumber.setText(coachOverallFeedbackModel.getRunsGreatPractices().toString());
        playersLoveCoachNumber.setText(coachOverallFeedbackModel.getPlayersLoveCoach().toString());
        complimentsReceived.setText(coachOverallFeedbackModel.getTotalCompliments() + " total compliments received.");
        // The tips value is only prefixed with a dollar sign and not formatted, so "25" shows as
        // "$25".
        totalTipsCoach.setText("$" + coachOverallFeedbackModel.getTips());

    }


}
