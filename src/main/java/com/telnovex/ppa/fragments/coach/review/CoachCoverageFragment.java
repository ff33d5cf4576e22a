/*
 * Shows the coach's coverage screen: projected net pay for the current month plus open coverage
 * requests sorted by start date. initViews wires the views, connects the history and request
 * buttons to the host's CoachCoverageListener, and starts a chain of two calls. A successful
 * coverage-points response triggers getOpenRequests, whose callback reveals the top panel, hides
 * the spinner and binds the list. getOpenRequests is public and clears the list before each fetch,
 * so it can be run again after the first load. The callbacks and click handlers share the coverage
 * points and open requests held in fields.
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
import android.widget.RelativeLayout;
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
import com.telnovex.ppa.adapters.OpenRequestsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachCoveragePoints;
import com.telnovex.ppa.data.model.coach.OpenRequestsModel;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.listeners.CoachCoverageListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachCoverageFragment extends Fragment {

    private TextView programsDropdown, coverageMonth, optionsAvailable, netPay, coverageHistory, coverageDesc13, coverageDesc23, noCoverages;
    private Button requestButton;
    private LinearLayout dropdownItemsContainer;

    private List<IdNameModelResponse> sports;
    private List<OpenRequestsModel> openRequests;

    private CoachCoverageListener coachCoverageListener;
    /**
     * Starts as an empty object in initViews and is swapped for the response body. The history
     * click handler reads the field at click time, so it passes whichever object is current.
     */
    private CoachCoveragePoints coachCoveragePoints;

    /**
     * Default sport label. The first load in getCoachCoveragePoints passes the literal "All"
     * rather than reading this field.
     */
    public String sportName = "All";

    private MainActivity activity;
    private RecyclerView recyclerView;
    private RelativeLayout coverageTop;
    private ProgressBar progressBar;

    private static final String TAG = "CoachCoverage";

    public static Fragment newInstance() {
        return new CoachCoverageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_coverage, container, false);

        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.coach_coverage), false);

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

        // Unlike the other review screens, this also hides the activity's request button. This
        // screen's own request button is found in initViews.
        activity.hideRequestButton();
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {

            // A failed cast is only logged. The history and request click handlers set in
            // initViews both go through this listener.
            coachCoverageListener = (CoachCoverageListener) context;

        } catch (ClassCastException e) {
            Log.w(TAG, "onAttach: CoachCoverage!!!", e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // Created before the request so that the history button has an object to pass if it is
        // tapped before the response arrives.
        coachCoveragePoints = new CoachCoveragePoints();

        coverageTop = activity.findViewById(R.id.coverage_top);
        progressBar = activity.findViewById(R.id.progressBar);
        noCoverages = activity.findViewById(R.id.no_coverages);
        requestButton = activity.findViewById(R.id.request_coverage_button);
        coverageMonth = activity.findViewById(R.id.coverage_month);
        netPay = activity.findViewById(R.id.coverage_net_pay);
        coverageHistory = activity.findViewById(R.id.view_details);
        optionsAvailable = activity.findViewById(R.id.options_available);
        recyclerView = activity.findViewById(R.id.coverage_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The month label is computed locally by APIUtils, not taken from any server response.
        coverageMonth.setText(APIUtils.getCurrentMonthAndYear());

        coverageHistory.setOnClickListener(view -> coachCoverageListener.coverageHistory(coachCoveragePoints));

        requestButton.setOnClickListener(view -> coachCoverageListener.coverageRequest());

        getCoachCoveragePoints();
    }

    private void getCoachCoveragePoints() {

        PPAApp.app().service().getCoachCoveragePoints(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<CoachCoveragePoints>() {
            @Override
            public void onResponse(Call<CoachCoveragePoints> call, Response<CoachCoveragePoints> response) {

                if (response.isSuccessful()) {
                    Log.i("CoachCoveragePoints", "response: " + new Gson().toJson(response.body()));
                    // The open-requests call starts before the body is stored, which does not
                    // matter because its callback never reads coachCoveragePoints. The spinner
                    // stays visible until that second call finishes.
                    getOpenRequests("All");
                    coachCoveragePoints = response.body();
                    // The value is appended after a dollar sign as it is, so a projected payment
                    // of 125.5 shows as $125.5, with no rounding to cents.
                    netPay.setText("$" + coachCoveragePoints.getProjectedPayment());

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                    // The spinner is hidden here because getOpenRequests never runs on this path,
                    // so coverageTop is never made visible.
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<CoachCoveragePoints> call, Throwable t) {

                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);

                Log.e("Error", call.request().toString());
            }
        });
    }

    public void getOpenRequests(String sport) {
        // Clearing the adapter first keeps the previous results off screen while the new request
        // is in flight. The request sends only the token.
        recyclerView.setAdapter(null);
        PPAApp.app().service().getOpenRequests(UserPreferences.getUserToken()).enqueue(new Callback<List<OpenRequestsModel>>() {
            @Override
            public void onResponse(Call<List<OpenRequestsModel>> call, Response<List<OpenRequestsModel>> response) {

                if (response.isSuccessful()) {
                    Log.i("OpenRequests", "response: " + new Gson().toJson(response.body()));

                    openRequests = response.body();
                    coverageTop.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // The count comes from the full response, and the sort that follows keeps
                    // every item. With 4 requests, the label reads "4 options available" and the
                    // recycler shows those same 4.
                    optionsAvailable.setText(openRequests.size() + " options available");
                    openRequests = filterOpenRequestsBySportAndDate(openRequests, sport);

                    // With an empty list only the no-coverages text shows, since the recycler was
                    // already cleared at the start of getOpenRequests.
                    if (openRequests.size() > 0) {
                        recyclerView.setAdapter(new OpenRequestsAdapter(openRequests, activity, CoachCoverageFragment.this));
                        noCoverages.setVisibility(View.GONE);
                    } else
                        noCoverages.setVisibility(View.VISIBLE);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<OpenRequestsModel>> call, Throwable t) {

                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);

                Log.e("Error", call.request().toString());
            }
        });
    }

    /**
     * Sorts the given list in place, earliest start first, and returns that same list; a null
     * input returns null. Each comparison turns getStart() into a string and parses it with
     * APIUtils.getDate. If either side parses to null, the pair is treated as equal rather than
     * raising an error.
     */
    private List<OpenRequestsModel> filterOpenRequestsBySportAndDate(List<OpenRequestsModel> open, String sport) {

        if (open != null) {
            // sort by dates
            Collections.sort(open, new Comparator<OpenRequestsModel>() {

                @Override
                public int compare(OpenRequestsModel obj1, OpenRequestsModel obj2) {

                    if (APIUtils.getDate(obj1.getStart().toString()) != null &&
                            APIUtils.getDate(obj2.getStart().toString()) != null) {

                        return APIUtils.getDate(obj1.getStart().toString()).compareTo(APIUtils.getDate(obj2.getStart().toString()));
                    }

                    return 0;
                }
            });

            return open;
        } else
            return null;
    }
}
