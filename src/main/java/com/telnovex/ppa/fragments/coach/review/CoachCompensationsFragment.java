/*
 * Lists the coach's payments grouped by month. After the activity is created, initViews finds the
 * payments recycler and spinner through the activity and issues one asynchronous request for
 * current payments. The callback reveals the recycler and hides the spinner whether the call
 * succeeds, fails or returns an error status. Only on an HTTP success does it bind a
 * CoachCompensationsAdapter to the returned list. The activity reference cached in onCreateView is
 * reused by the pause and resume hooks to set the shared toolbar state, so the host must be a
 * MainActivity.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.CoachCompensationsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachCompensationModelByMonth;
import com.telnovex.ppa.data.model.coach.CoachCoverageModel;
import com.telnovex.ppa.data.model.coach.CoverageHistory;
import com.telnovex.ppa.data.model.coach.ReviewsAndTipsModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachCompensationsFragment extends Fragment {

    private RecyclerView recyclerViewCompensations, recyclerViewCoverages, recyclerViewTips;
    private RelativeLayout paymentsRl;
    private ProgressBar progressBar;
    private MainActivity activity;
    /**
     * Starts as an empty list and is replaced wholesale by the response body, not appended to.
     */
    private List<CoachCompensationModelByMonth> coachCompensationModels = new ArrayList<>();
    private List<ReviewsAndTipsModel> reviewsAndTips = new ArrayList<>();
    private List<CoverageHistory> coverageHistory = new ArrayList<>();
    private CoachCoverageModel coachCoverageModel;

    private static final String COMPENSATION_MODEL = "compensation_model";

    public static Fragment newInstance() {
        return new CoachCompensationsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_compensations, container, false);

        // This cast has no check, so attaching to any other activity throws a ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_compensations), false);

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
        // This runs on every return to the foreground, so these hides are reapplied each time, not
        // only on first display.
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
        // initViews finds views through the activity, which only works after onCreateView has
        // placed this layout in the activity's hierarchy.
        initViews();
    }

    private void initViews() {

        paymentsRl = activity.findViewById(R.id.payments_rl);
        progressBar = activity.findViewById(R.id.progressBar);
        recyclerViewCompensations = activity.findViewById(R.id.compensations_recycler);
        recyclerViewCompensations.setHasFixedSize(true);
        recyclerViewCompensations.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewCompensations.setItemAnimator(new DefaultItemAnimator());

        getCoachPayments();
    }

    private void getCoachPayments() {

        PPAApp.app().service().getCurrentCoachPayments(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<List<CoachCompensationModelByMonth>>() {
            @Override
            public void onResponse(Call<List<CoachCompensationModelByMonth>> call, Response<List<CoachCompensationModelByMonth>> response) {
                // The body is logged before the status check, so an error response logs the Gson
                // form of a null body.
                Log.i("CurrentCoachPayments", "response: " + new Gson().toJson(response.body()));

                // The recycler is shown and the spinner hidden on any response or failure.
                recyclerViewCompensations.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    // The body is handed straight to the adapter, with no sorting or filtering
                    // here.
                    coachCompensationModels = response.body();
                    recyclerViewCompensations.setAdapter(new CoachCompensationsAdapter(coachCompensationModels, activity));

                } else {
                    // On an HTTP error the recycler has already been made visible but has no
                    // adapter, so it shows empty.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<CoachCompensationModelByMonth>> call, Throwable t) {
                recyclerViewCompensations.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
