/*
 * Shows the coach's upcoming schedule events that a coverage request has selected, along with a
 * post button. newInstance stores the request map in the arguments, and onCreateView reads it back
 * into request and titles the toolbar. onActivityCreated runs initViews, which finds the views and
 * calls getScheduleData. On a successful response, the callback reveals the selection views, keeps
 * only future events whose ids are listed under "selectedSchedules", and installs a
 * ScheduleItemAdapter.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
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
import com.telnovex.ppa.adapters.schedule.ScheduleItemAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.listeners.CoachCoverageListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoverageDescriptionFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the coverage request map.
     */
    private static final String COVERAGE_REQUEST = "coverage_request_step_three";

    private MainActivity activity;

    private CoachCoverageListener coachCoverageListener;


    private TextView coverageSelect;
    private View coverageLine;
    /**
     * Public, and the fragment itself is handed to ScheduleItemAdapter, so code outside this class
     * can reach this button and the request map.
     */
    public Button postButton;
    private RecyclerView recyclerView;
    private List<ScheduleResponse> scheduleResponses = new ArrayList<>();
    private ProgressBar progressBar;
    /**
     * Replaced in onCreateView by the map from the arguments; isSelected reads its
     * "selectedSchedules" entry.
     */
    public HashMap<String, Object> request = new HashMap<>();

    public CoverageDescriptionFragment() {

    }

    public static Fragment newInstance(HashMap<String, Object> coverageRequest) {

        Bundle arguments = new Bundle();

        arguments.putSerializable(COVERAGE_REQUEST, coverageRequest);

        CoverageDescriptionFragment fragment = new CoverageDescriptionFragment();

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_coverage_request_step3, container, false);

        // Unchecked cast; it assumes newInstance set the arguments and that the stored value is a
        // String-keyed HashMap.
        this.request = (HashMap<String, Object>) getArguments().getSerializable(COVERAGE_REQUEST);

        activity = (MainActivity) getActivity();

        activity.setToolbarText(getResources().getString(R.string.coverage_request_str), true);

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

        activity.hideRequestButton();

        activity.hideRegistrationButton();

        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);

        try {

            // If the host does not implement CoachCoverageListener, the failure is only logged and
            // the field stays null.
            coachCoverageListener = (CoachCoverageListener) context;

        } catch (ClassCastException e) {

            Log.w("CoverageDescription", "onAttach: CoverageDescription!!!", e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {

        Gson gson = new Gson();

        // Logs the whole request map as JSON through Gson.
        Log.i("hashmap", gson.toJson(request));

        coverageLine = activity.findViewById(R.id.coverage_line_1);

        coverageSelect = activity.findViewById(R.id.coverage_select);

        progressBar = activity.findViewById(R.id.progressBar);

        postButton = activity.findViewById(R.id.coverage_post);

        recyclerView = activity.findViewById(R.id.events_recycler);

        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The views must be found before this call, because its callback changes their visibility.
        getScheduleData();
    }

    private void getScheduleData() {
        Call<List<ScheduleResponse>> scheduleResponseCall = PPAApp.app().service().getCoachSchedule(UserPreferences.getUserToken());

        scheduleResponseCall.enqueue(new Callback<List<ScheduleResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<ScheduleResponse>> call,
                                   @NonNull Response<List<ScheduleResponse>> response) {
                if (response.isSuccessful()) {

                    // The selection views and post button are revealed only after a successful
                    // fetch, and the progress bar is hidden.
                    coverageLine.setVisibility(View.VISIBLE);
                    coverageSelect.setVisibility(View.VISIBLE);
                    postButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // getUpcomingAndSelectedEvents iterates this list, so it must be replaced
                    // before the adapter is built on the next line.
                    scheduleResponses = response.body();

                    // Tapping an event in the list opens the attending screen for that event
                    // through the app navigator.
                    ScheduleItemAdapter scheduleItemAdapter = new ScheduleItemAdapter(getUpcomingAndSelectedEvents(), getActivity(),
                            false, false,
                            ppaEvent -> PPAApp.app().getNavigator().navigateToAttendingActivity(getActivity(), ppaEvent), true, CoverageDescriptionFragment.this);

                    recyclerView.setAdapter(scheduleItemAdapter);

                } else {
                    // On an error response only the progress bar changes, so the selection views
                    // keep their layout visibility.
                    APIUtils.getErrorMessage(response.errorBody());
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<ScheduleResponse>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);
                Log.e("Error", call.request().toString());
            }
        });
    }

    /**
     * Keeps events whose start time is after now and which isSelected matches. For example, with
     * selectedSchedules holding a map with id 7, an event with id 7 starting tomorrow is kept,
     * while one that started yesterday or has no start is dropped.
     */
    private List<ScheduleResponse> getUpcomingAndSelectedEvents() {
        Date currentDate = new Date();
        currentDate.setTime(currentDate.getTime());

        List<ScheduleResponse> upcomingEvents = new ArrayList<>();

        for (ScheduleResponse ppaEvent : scheduleResponses) {
            // The null check on the start comes first, so getStart().toString() is never called on
            // a missing start.
            if (ppaEvent.getStart() != null && currentDate.before(APIUtils.getDateFromTimeStamp(ppaEvent.getStart().toString())) && isSelected(ppaEvent)) {
                upcomingEvents.add(ppaEvent);
            }
        }
        return upcomingEvents;
    }

    /**
     * Looks for the "selectedSchedules" key and treats its value as a list of maps, returning true
     * when any map's "id", cast to Integer, equals the event id. A missing key or an empty list
     * gives false.
     */
    private boolean isSelected(ScheduleResponse scheduleResponse) {
        for (String key : request.keySet()) {
            if (key.equals("selectedSchedules")) {
                List<HashMap> selectedSchedules = (List<HashMap>) request.get(key);
                for (HashMap id : selectedSchedules) {
                    for (String item : (Set<String>) id.keySet()) {
                        if (item.equals("id") && ((Integer) id.get(item)).equals(scheduleResponse.getPpaEventId())) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
}
