/*
 * Takes the written comment for a coach review and submits the review through two chained network
 * calls. The submit click copies the comment into the shared model, wraps it in a
 * CoachReviewModelData and calls setCoachReviewId. If that call succeeds, its response may supply
 * the review id, and sendCoachReview then posts the wrapped model. A successful send reports the
 * returned review id to the listener's coachReviewFinal. The submitting flag ignores repeated
 * clicks from the first request until a failure or an error response clears it.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewInvitationId;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.coach.CoachReviewModelData;
import com.telnovex.ppa.data.model.coach.CoachReviewResponseModel;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachReviewStepThreeFragment extends Fragment {
    private static final String COACH_REVIEW = "coach_review_step_three";
    private ReviewCoachListener reviewCoachListener;
    private MainActivity activity;
    private CoachReviewModel coachReviewModel;
    private CoachReviewInvitationId coachReviewInvitationId;
    private EditText reviewCoachComment;
    private CoachReviewModelData coachReviewModelData;
    /**
     * Guards against duplicate submissions. It is set on click and reset only by failures or error
     * responses of either call, so after a successful send it stays true and later clicks do
     * nothing.
     */
    private boolean submitting;

    public CoachReviewStepThreeFragment() {
    }

    public static Fragment newInstance(CoachReviewModel coachReviewModel) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(COACH_REVIEW, coachReviewModel);
        Fragment fragment = new CoachReviewStepThreeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_review_step_three, container, false);
        // Requires the arguments set by newInstance; the model read here is the one that both
        // requests send.
        coachReviewModel = (CoachReviewModel) getArguments().getSerializable(COACH_REVIEW);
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
            // If the host does not implement ReviewCoachListener, the listener stays null and a
            // successful send shows the toast but reports to no one.
            reviewCoachListener = (ReviewCoachListener) context;
        } catch (ClassCastException e) {
            Log.w("CoachReviewStepThree", "onAttach: CoachReviewStepThree!!!", e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // New holder objects are made each time initViews runs; coachReviewInvitationId is
        // replaced later by the first call's response body.
        coachReviewInvitationId = new CoachReviewInvitationId();
        coachReviewModelData = new CoachReviewModelData();
        // Looked up through the activity, which works only because onActivityCreated runs after
        // this layout is attached.
        reviewCoachComment = activity.findViewById(R.id.review_comment);

        activity.findViewById(R.id.submit_coach_review_step_three).setOnClickListener(view -> {
            if (submitting) {
                return;
            }
            submitting = true;
            // The comment is taken exactly as typed, so an empty field sends an empty string.
            coachReviewModel.setComment(reviewCoachComment.getText().toString());
            coachReviewModelData.setData(coachReviewModel);

            setCoachReviewId(coachReviewModelData);
        });
    }

    /**
     * First request: sends the wrapped model with the user's token and expects an invitation id
     * back. Only a successful response goes on to sendCoachReview.
     */
    private void setCoachReviewId (CoachReviewModelData coachReviewModelData) {
        PPAApp.app().service().getCoachReviewId(UserPreferences.getUserToken(), coachReviewModelData).enqueue(new Callback<CoachReviewInvitationId>() {
            @Override
            public void onResponse(@NonNull Call<CoachReviewInvitationId> call, @NonNull Response<CoachReviewInvitationId> response) {
                // Runs for success and error responses alike, using the activity captured in
                // onCreateView.
                Utils.hideKeyboard(activity);

                if(response.isSuccessful()) {
                    Log.i("setCoachReviewId", "response: " + new Gson().toJson(response.body()));
                    coachReviewInvitationId = response.body();

                    // When getNoInvitation equals 1, the model's id is replaced by the invitation
                    // id from the response; otherwise the model keeps the id it came with. equals
                    // is called on the returned value, so that value must not be null.
                    if (coachReviewModel.getNoInvitation().equals(1)) {
                        coachReviewModel.setId(coachReviewInvitationId.getReviewInvitationId());
                    }

                    // Rewrapped so that the second request carries the model with its possibly
                    // updated id.
                    coachReviewModelData.setData(coachReviewModel);
                    sendCoachReview(coachReviewModelData);
                }
                else {
                    submitting = false;
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CoachReviewInvitationId> call, @NonNull Throwable t) {
                submitting = false;
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Second request: posts the finished review. Its response body supplies the coach review id
     * that is handed to coachReviewFinal.
     */
    private void sendCoachReview (CoachReviewModelData coachReviewModelData) {
        PPAApp.app().service().sendCoachReview(UserPreferences.getUserToken(), coachReviewModelData).enqueue(new Callback<CoachReviewResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<CoachReviewResponseModel> call, @NonNull Response<CoachReviewResponseModel> response) {
                Utils.hideKeyboard(activity);

                if(response.isSuccessful()) {
                    Log.i("sendCoachReview", "response: " + new Gson().toJson(response.body()));
                    // The response may arrive after the fragment has left its activity, so the
                    // toast is shown only while an activity is still attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.review_sent, Toast.LENGTH_SHORT).show();
                    }

                    if (reviewCoachListener != null) {
                        // Relies on a successful response having a non-null body. submitting stays
                        // true from here on.
                        reviewCoachListener.coachReviewFinal(coachReviewModel, response.body().getCoachReviewId());
                    }
                }
                else {
                    submitting = false;
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<CoachReviewResponseModel> call, @NonNull Throwable t) {
                submitting = false;
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
