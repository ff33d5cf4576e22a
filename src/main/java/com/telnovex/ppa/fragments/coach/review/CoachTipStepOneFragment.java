/*
 * Lets the user pick one of five fixed tip amounts for a coach and passes a filled CoachTipModel
 * to the hosting activity. newInstance stores the CoachReviewModel, and optionally a review id, in
 * the arguments. onCreateView reads the model and titles the toolbar, and onActivityCreated then
 * runs initViews. initViews builds the tip model, starts the request that fills in the tip's ids,
 * and wires the amount buttons and the payment button. The five boolean flags mirror the button
 * backgrounds, and the payment tap turns the one set flag into a dollar amount before calling the
 * TipCoachListener.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewInvitationId;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.coach.CoachReviewModelData;
import com.telnovex.ppa.data.model.coach.CoachTipModel;
import com.telnovex.ppa.listeners.TipCoachListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachTipStepOneFragment extends Fragment {

    /**
     * Argument key for the serialized CoachReviewModel; both newInstance overloads write it and
     * onCreateView reads it back.
     */
    private static final String COACH_TIP = "coach_tip_step_one";
    /**
     * Argument key for the review id; only the two-argument newInstance writes it, and initViews
     * reads it with a default of 0.
     */
    private static final String REVIEW_ID = "review_id";

    /**
     * Set in onAttach only when the host context implements TipCoachListener; otherwise it stays
     * null and payment taps do nothing.
     */
    private TipCoachListener tipCoachListener;

    /**
     * Assigned in onCreateView, so onPause, onResume and initViews all rely on onCreateView having
     * run first and on the host being a MainActivity.
     */
    private MainActivity activity;

    private CoachReviewModel coachReviewModel;
    private CoachTipModel coachTipModel;
    private CoachReviewModelData coachReviewModelData;
    /**
     * Replaced by the response body when setCoachTipId succeeds.
     */
    private CoachReviewInvitationId tipIdWithNoInvitation;

    /**
     * Selection flags, one per amount button; after any button click at most one of the five is
     * true, and the payment handler maps that flag to an amount.
     */
    private boolean fiveDollarsActive = false;
    private boolean tenDollarsActive = false;
    private boolean twentyDollarsActive = false;
    private boolean fiftyDollarsActive = false;
    private boolean hundredDollarsActive = false;

    private TextView tipCoach;
    private Button fiveDollars, tenDollars, twentyDollars, fiftyDollars, hundredDollars;
    /**
     * Stays null when there are no arguments, and is 0 when the one-argument newInstance was used.
     */
    private Integer reviewId;

    public CoachTipStepOneFragment() {

    }

    /**
     * Builds the fragment without a review id, so initViews later reads the default of 0.
     */
    public static Fragment newInstance(CoachReviewModel coachReviewModel) {

        Bundle arguments = new Bundle();

        arguments.putSerializable(COACH_TIP, coachReviewModel);

        CoachTipStepOneFragment fragment = new CoachTipStepOneFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * reviewId must be non-null, because putInt unboxes it to an int.
     */
    public static Fragment newInstance(CoachReviewModel coachReviewModel, Integer reviewId) {
        Bundle bundle = new Bundle();
        bundle.putInt(REVIEW_ID, reviewId);
        bundle.putSerializable(COACH_TIP, coachReviewModel);

        CoachTipStepOneFragment fragment = new CoachTipStepOneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_tip_step_one, container, false);

        // Assumes arguments were set through newInstance; getArguments() returning null would
        // throw here.
        coachReviewModel = (CoachReviewModel) getArguments().getSerializable(COACH_TIP);

        activity = (MainActivity) getActivity();

        // The title is the tip string, a " - " separator and the coach name taken from the model
        // read just above.
        activity.setToolbarText(getResources().getString(R.string.str_coach_tip) + " - " + coachReviewModel.getCoachName(), true);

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
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        try {

            // If the cast fails, the warning is logged and tipCoachListener remains null rather
            // than the fragment crashing.
            tipCoachListener = (TipCoachListener) context;

        } catch (ClassCastException e) {

            Log.w("CoachTipStepOne", "onAttach: CoachTipStepOne!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {

        if (getArguments() != null) {
            // getInt with a default means a bundle without REVIEW_ID yields 0 instead of failing.
            this.reviewId = getArguments().getInt(REVIEW_ID, 0);
        }

        // coachTipModel must exist before setCoachTipId is called, because that call's callback
        // writes the id and review id into it.
        coachTipModel = new CoachTipModel();

        tipIdWithNoInvitation = new CoachReviewInvitationId();

        coachReviewModelData = new CoachReviewModelData();

        // Wraps the review model so it can be sent as the request body of setCoachTipId.
        coachReviewModelData.setData(coachReviewModel);

        // The call runs asynchronously, so the tip's id fields are filled some time after
        // initViews returns, and only if the request succeeds.
        setCoachTipId(coachReviewModelData);

        // Views are looked up through the activity rather than the fragment's own view; this works
        // because the fragment's inflated layout is already in the activity hierarchy by
        // onActivityCreated.
        tipCoach = activity.findViewById(R.id.tip_coach_step_one);

        fiveDollars = activity.findViewById(R.id.five_dollars);

        tenDollars = activity.findViewById(R.id.ten_dollars);

        twentyDollars = activity.findViewById(R.id.twenty_dollars);

        fiftyDollars = activity.findViewById(R.id.fifty_dollars);

        hundredDollars = activity.findViewById(R.id.hundred_dollars);

        // Toggle pattern shared by all five buttons: tapping an unselected button sets its flag,
        // makes it green and resets the other four to white. Tapping the selected button clears
        // it, leaving none selected. For example, tapping $10 and then $50 leaves only
        // fiftyDollarsActive true.
        fiveDollars.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (fiveDollarsActive == false) {

                    fiveDollarsActive = true;

                    fiveDollars.setBackgroundResource(R.drawable.background_green_rounded_corners);

                    tenDollarsActive = false;

                    tenDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    twentyDollarsActive = false;

                    twentyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    fiftyDollarsActive = false;

                    fiftyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    hundredDollarsActive = false;

                    hundredDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }

                else {

                    // After deselecting, all five flags are false, so a payment tap returns early.
                    fiveDollarsActive = false;

                    fiveDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
            }
        });

        // Same toggle as the five-dollar button, for the ten-dollar amount.
        tenDollars.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (tenDollarsActive == false) {

                    tenDollarsActive = true;

                    tenDollars.setBackgroundResource(R.drawable.background_green_rounded_corners);

                    fiveDollarsActive = false;

                    fiveDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    twentyDollarsActive = false;

                    twentyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    fiftyDollarsActive = false;

                    fiftyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    hundredDollarsActive = false;

                    hundredDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }

                else {

                    tenDollarsActive = false;

                    tenDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
            }
        });

        // Same toggle, for the twenty-dollar amount.
        twentyDollars.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (twentyDollarsActive ==  false) {

                    twentyDollarsActive = true;

                    twentyDollars.setBackgroundResource(R.drawable.background_green_rounded_corners);

                    fiveDollarsActive = false;

                    fiveDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    tenDollarsActive = false;

                    tenDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    fiftyDollarsActive = false;

                    fiftyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    hundredDollarsActive = false;

                    hundredDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                }

                else {

                    twentyDollarsActive = false;

                    twentyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                }
            }
        });

        // Same toggle, for the fifty-dollar amount.
        fiftyDollars.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (fiftyDollarsActive == false) {

                    fiftyDollarsActive = true;

                    fiftyDollars.setBackgroundResource(R.drawable.background_green_rounded_corners);

                    fiveDollarsActive = false;

                    fiveDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    tenDollarsActive = false;

                    tenDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    twentyDollarsActive = false;

                    twentyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    hundredDollarsActive = false;

                    hundredDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }

                else {

                    fiftyDollarsActive = false;

                    fiftyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
            }
        });

        // Same toggle, for the hundred-dollar amount.
        hundredDollars.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (hundredDollarsActive == false) {

                    hundredDollarsActive = true;

                    hundredDollars.setBackgroundResource(R.drawable.background_green_rounded_corners);

                    fiveDollarsActive = false;

                    fiveDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    tenDollarsActive = false;

                    tenDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    twentyDollarsActive = false;

                    twentyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);

                    fiftyDollarsActive = false;

                    fiftyDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }

                else {

                    hundredDollarsActive = false;

                    hundredDollars.setBackgroundResource(R.drawable.background_white_bordered_rounded);
                }
            }
        });

        // The flags are checked from smallest to largest amount. Because at most one is true, only
        // one setAmount runs. If none is selected, the tap is ignored.
        activity.findViewById(R.id.enter_payment).setOnClickListener(view -> {

            // Null when the host does not implement TipCoachListener, and then the tap is silently
            // ignored.
            if (tipCoachListener != null) {
                if (fiveDollarsActive) {
                    coachTipModel.setAmount(5);
                } else if (tenDollarsActive) {
                    coachTipModel.setAmount(10);
                } else if (twentyDollarsActive) {
                    coachTipModel.setAmount(20);
                } else if (fiftyDollarsActive) {
                    coachTipModel.setAmount(50);
                } else if (hundredDollarsActive) {
                    coachTipModel.setAmount(100);
                } else {
                    return;
                }

                // Coach and program fields are copied from the review model at tap time; the tip's
                // id and review id come from the setCoachTipId callback instead.
                coachTipModel.setCoachName(coachReviewModel.getCoachName());

                coachTipModel.setProgramId(coachReviewModel.getProgramId());

                coachTipModel.setProgramName(coachReviewModel.getProgramName());

                coachTipModel.setProgramType(coachReviewModel.getProgramType());

                tipCoachListener.enterTipPayment(coachTipModel);
            }
        });
    }

    /**
     * Posts the wrapped review model with the user's token. On success it sets coachTipModel's id
     * from either the response or the review model, then sets the review id. On error or failure
     * the model's id fields are left unset.
     */
    private void setCoachTipId(CoachReviewModelData coachReviewModelData) {

        Call<CoachReviewInvitationId> call = PPAApp.app().service().getCoachReviewId(UserPreferences.getUserToken(), coachReviewModelData);

        call.enqueue(new Callback<CoachReviewInvitationId>() {
                         @Override
                         public void onResponse(@NonNull Call<CoachReviewInvitationId> call,
                                                @NonNull Response<CoachReviewInvitationId> response) {

                             // The keyboard is hidden for both successful and error responses.
                             Utils.hideKeyboard(activity);

                             if (response.isSuccessful()) {

                                 tipIdWithNoInvitation = response.body();

                                 // A review whose no-invitation flag is 1 takes its tip id from
                                 // the server's invitation id. Any other value uses the tip id
                                 // already carried by the review model.
                                 if (coachReviewModel.getNoInvitation().equals(1)) {

                                     coachTipModel.setId(tipIdWithNoInvitation.getReviewInvitationId());

                                     Log.i("tipIdWithNoInvite:", tipIdWithNoInvitation.getReviewInvitationId().toString());
                                 }

                                 else {

                                     coachTipModel.setId(coachReviewModel.getTipId());
                                 }
                                 // The review id is applied only on a successful response; it is 0
                                 // if the fragment was built without one.
                                 coachTipModel.setReviewId(reviewId);

                             }

                             else {

                                 // On an error response the error body goes to APIUtils and
                                 // coachTipModel keeps no id.
                                 APIUtils.getErrorMessage(response.errorBody());
                             }
                         }

                         @Override
                         public void onFailure(@NonNull Call<CoachReviewInvitationId> call, @NonNull Throwable t) {

                             // A network failure is likewise handed to APIUtils, and
                             // coachTipModel's ids stay unset.
                             APIUtils.onFailureHandling(t);
                         }
                     }
        );
    }
}
