/*
 * Collects three star ratings for a coach and hands them on to the host activity. newInstance
 * packs the review model into the fragment's arguments, and onCreateView reads it back and puts
 * the coach's name in the toolbar title. onActivityCreated then wires up the rating bars and the
 * submit button. Each rating change turns the submit button green only while all three bars are
 * above zero. A click either writes the three ratings into the model and passes it to the
 * listener's coachReviewCompliments, or shows a toast if any bar is still at zero.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.listeners.ReviewCoachListener;

public class CoachReviewStepOneFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the review model and onCreateView reads it back;
     * each step fragment uses its own key.
     */
    private static final String COACH_REVIEW = "coach_review_step_one";
    private ReviewCoachListener reviewCoachListener;
    private MainActivity activity;
    /**
     * Review model that this fragment fills in with the three ratings before passing the same
     * object on.
     */
    private CoachReviewModel coachReviewModel;
    private TextView reviewTechnical;
    private RatingBar ratingBarTechnical;
    private RatingBar ratingBarCommunication;
    private RatingBar ratingBarProfessionalism;
    private Button submitBtn;

    public CoachReviewStepOneFragment() {
    }

    /**
     * Use this to create the fragment: onCreateView reads the model from the arguments set here
     * and would throw if the fragment were built without them.
     */
    public static Fragment newInstance(CoachReviewModel coachReviewModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(COACH_REVIEW, coachReviewModel);
        Fragment fragment = new CoachReviewStepOneFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_review_step_one, container, false);
        coachReviewModel = (CoachReviewModel) getArguments().getSerializable(COACH_REVIEW);
        // The host must be MainActivity, or this cast throws. The field is kept because the
        // toolbar calls and view lookups later go through it.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_review)+" - "+coachReviewModel.getCoachName(), true);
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
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ReviewCoachListener, the cast throws, a warning is
            // logged and the listener stays null, so a valid submit then updates the model but
            // notifies nobody.
            reviewCoachListener = (ReviewCoachListener) context;
        } catch (ClassCastException e) {
            Log.w("CoachReviewStepOne", "onAttach: CoachReviewStepOne!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initViews searches the activity's view
        // hierarchy, which holds this layout only after it has been attached. By now onAttach and
        // onCreateView have already set the activity field.
        initViews();
    }

    private void initViews() {
        reviewTechnical = activity.findViewById(R.id.review_technical);
        ratingBarTechnical = activity.findViewById(R.id.rating_bar_technical);
        ratingBarCommunication = activity.findViewById(R.id.rating_bar_communication);
        ratingBarProfessionalism = activity.findViewById(R.id.rating_bar_professionalism);

        submitBtn = activity.findViewById(R.id.submit_coach_review_step_one);

        // All three rating listeners run the same check, so the button colour reflects all three
        // bars whichever one changed. Example: ratings 3, 0 and 5 give gray, and raising the
        // second to 1 turns it green.
        ratingBarTechnical.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (ratingBarTechnical.getRating() > 0 && ratingBarCommunication.getRating() > 0 &&
                        ratingBarProfessionalism.getRating() > 0) {
                    submitBtn.setBackgroundResource(R.drawable.background_green_rounded_corners);
                }
                else {
                    submitBtn.setBackgroundResource(R.drawable.background_gray_rounded_corners);
                }
            }
        });

        ratingBarCommunication.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (ratingBarTechnical.getRating() > 0 && ratingBarCommunication.getRating() > 0 &&
                        ratingBarProfessionalism.getRating() > 0) {
                    submitBtn.setBackgroundResource(R.drawable.background_green_rounded_corners);
                }
                else {
                    submitBtn.setBackgroundResource(R.drawable.background_gray_rounded_corners);
                }
            }
        });

        ratingBarProfessionalism.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (ratingBarTechnical.getRating() > 0 && ratingBarCommunication.getRating() > 0 &&
                        ratingBarProfessionalism.getRating() > 0) {
                    submitBtn.setBackgroundResource(R.drawable.background_green_rounded_corners);
                }
                else {
                    submitBtn.setBackgroundResource(R.drawable.background_gray_rounded_corners);
                }
            }
        });

        // The button can be clicked even while gray, so the same all-above-zero test chooses
        // between saving and the toast. Ratings are widened from float to double for the model
        // setters.
        submitBtn.setOnClickListener(view -> {
            if (ratingBarTechnical.getRating() > 0 && ratingBarCommunication.getRating() > 0 &&
                    ratingBarProfessionalism.getRating() > 0) {
                coachReviewModel.setTechical((double) ratingBarTechnical.getRating());
                coachReviewModel.setCommunication((double) ratingBarCommunication.getRating());
                coachReviewModel.setProfessionalism((double) ratingBarProfessionalism.getRating());

                if (reviewCoachListener != null) {
                    reviewCoachListener.coachReviewCompliments(coachReviewModel);
                }
            }
            else {
                String message = "Please rate coach on all coaching skills.";
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
