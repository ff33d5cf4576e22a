/*
 * Final step of a coach review: it offers to tip the reviewed coach or to return to the first step
 * of the flow. The review model and review id arrive in the arguments built by newInstance.
 * onCreateView reads the model for the toolbar title, and initViews reads the id and links the two
 * buttons to the host's listeners.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.listeners.TipCoachListener;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;

public class CoachReviewStepFinalFragment extends Fragment {

    private static final String COACH_REVIEW = "coach_review_step_final";
    private static final String REVIEW_ID = "review_id";
    private MainActivity activity;
    private PreviousFragmentListener listener;

    private TipCoachListener tipCoachListener;
    private CoachReviewModel coachReviewModel;

    private Integer reviewId;

    /**
     * reviewId must not be null, because putInt takes an int and the Integer is unboxed here.
     */
    public static Fragment newInstance(CoachReviewModel coachReviewModel, Integer reviewId) {
        Bundle args = new Bundle();
        args.putInt(REVIEW_ID, reviewId);
        args.putSerializable(COACH_REVIEW, coachReviewModel);

        Fragment fragment = new CoachReviewStepFinalFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_review_step_final, container, false);

        coachReviewModel = (CoachReviewModel) getArguments().getSerializable(COACH_REVIEW);

        activity = (MainActivity) getActivity();
        // The title is the coach review string, a dash and the name of the coach being reviewed.
        activity.setToolbarText(getResources().getString(R.string.str_coach_review) + " - " + coachReviewModel.getCoachName(), true);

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

        // Both listeners are cast inside one try block, so if the first cast fails the second is
        // never attempted and both fields stay null.
        try {
            tipCoachListener = (TipCoachListener) context;
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            Log.w("CoachReviewStepFinal", "onAttach: CoachReviewStepFinal!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {
        if (getArguments() != null){
            // -1 is returned only when the key is missing; arguments built by newInstance always
            // contain it.
            reviewId = getArguments().getInt(REVIEW_ID, -1);
        }

        // A tap passes the review model and id on to the tip flow; with no tip listener attached
        // it does nothing.
        activity.findViewById(R.id.coach_review_give_tip).setOnClickListener(view -> {
            if (tipCoachListener != null)
                tipCoachListener.startTipCoach(coachReviewModel, reviewId);
        });

        // Returns to the first fragment of the flow through the host's PreviousFragmentListener.
        activity.findViewById(R.id.coach_review_no_thanks).setOnClickListener(view -> listener.goToFirstFragment());
    }
}
