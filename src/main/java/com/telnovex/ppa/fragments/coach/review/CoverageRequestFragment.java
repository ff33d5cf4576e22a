/*
 * First step of a coverage request: it loads the coach's schedule and lists the upcoming sessions
 * that could be covered. onCreateView sets the title and caches the MainActivity,
 * onActivityCreated calls initViews, and initViews starts getScheduleData. That asynchronous call
 * fills scheduleResponses, filters it through getUpcomingEvents, and hands the result to a
 * ScheduleItemAdapter. The adapter also receives this fragment. The public fields are shared state
 * that the rest of the flow can reach.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoverageRequestFragment extends Fragment {
    public Button coveragePost;
    private MainActivity activity;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RelativeLayout coverageTop;
    public TextView eventsSelected;
    private TextView noEvents;
    /**
     * Starts empty and is replaced by the response body. getUpcomingEvents reads only this field,
     * never a parameter.
     */
    private List<ScheduleResponse> scheduleResponses = new ArrayList<>();
    public CoachCoverageListener coachCoverageListener;
    public HashMap<String, Object> request = new HashMap<>();
    public List<HashMap<String, Object>> selectedSchedules = new ArrayList<>();

    /**
     * Takes no arguments, because this step builds its data from the network call.
     */
    public static Fragment newInstance() {
        return new CoverageRequestFragment();
    }

    public CoverageRequestFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_coverage_request_step1, container, false);
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.coverage_request_str), true);
        return v;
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
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            coachCoverageListener = (CoachCoverageListener) context;
        } catch (ClassCastException castException) {
            Log.w("CoachCoverageRequest", "onAttach: CoachCoverageRequest!!!", castException);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Suppresses the lint warning about findViewById calls that appear to repeat view ids.
     */
    @SuppressLint("CutPasteId")
    private void initViews() {
        coverageTop = activity.findViewById(R.id.coverage_top);
        coveragePost = activity.findViewById(R.id.continue_request);
        progressBar = activity.findViewById(R.id.progressBar);
        eventsSelected = activity.findViewById(R.id.coverage_selected);
        noEvents = activity.findViewById(R.id.no_events);

        recyclerView = activity.findViewById(R.id.events_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Started last, so every view field is assigned before a callback can touch it.
        getScheduleData();

    }

    private void getScheduleData() {
        // The user token is sent with the request, and the result arrives later through enqueue's
        // callbacks. On Android, Retrofit runs those callbacks on the main thread, so they can
        // update views directly.
        PPAApp.app().service().getCoachSchedule(UserPreferences.getUserToken()).enqueue(new Callback<List<ScheduleResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<ScheduleResponse>> call, @NonNull Response<List<ScheduleResponse>> response) {

                // The spinner is hidden on every response. An error body is then handled by
                // APIUtils.
                coverageTop.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // A successful response is assumed to have a non-null body. An empty list
                    // shows "no events" without setting an adapter.
                    if (response.body().size() > 0) {
                        // Must be assigned before the adapter is built, because getUpcomingEvents
                        // reads this field. If every session is past or is a coverage session, the
                        // adapter gets an empty list and the "no events" view is shown.
                        scheduleResponses = response.body();
                        // Logs the whole schedule as JSON.
                        Log.i("scheduleResponse", "response: " + new Gson().toJson(response.body()));
                        List<ScheduleResponse> upcomingEvents = getUpcomingEvents();
                        noEvents.setVisibility(upcomingEvents.isEmpty() ? View.VISIBLE : View.GONE);
                        // Tapping an item opens the attending screen for that schedule through the
                        // app navigator.
                        ScheduleItemAdapter adapter = new ScheduleItemAdapter(upcomingEvents, getActivity(), false, false, schedule -> {
                            PPAApp.app().getNavigator().navigateToAttendingActivity(getActivity(), schedule);
                        }, true, CoverageRequestFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        noEvents.setVisibility(View.VISIBLE);
                    }

                } else {
                    // On an error body, the noEvents view is left as it is and no adapter is set.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ScheduleResponse>> call, Throwable t) {
                // Failure hides the spinner the same way a response does, so the screen never
                // stays stuck loading.
                coverageTop.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                APIUtils.onFailureHandling(t);
                Log.e("Error", call.request().toString());

            }
        });
    }

    // Future sessions that are not themselves coverage sessions
    private List<ScheduleResponse> getUpcomingEvents() {
        Date currentDate = new Date();
        currentDate.setTime(currentDate.getTime());
        List<ScheduleResponse> scheduleResponseList = new ArrayList<>();
        for (ScheduleResponse scheduleResponse : this.scheduleResponses) {
            // Entries without a start time are skipped.
            if (scheduleResponse.getStart() != null) {
                // The match ignores case; for example, "Covering Session" lowercases to contain
                // "covering" and is excluded, while "Private Lesson" is kept.
                if (!scheduleResponse.getProgramType().toLowerCase().contains("coverage") && !scheduleResponse.getProgramType().toLowerCase().contains("covering")) {
                    Date fireDate = APIUtils.getDateFromTimeStamp(scheduleResponse.getStart().toString());
                    // Only sessions that start strictly after now are kept, so a session starting
                    // at this exact moment is left out.
                    if (currentDate.before(fireDate))
                        scheduleResponseList.add(scheduleResponse);
                }
            }
        }
        return scheduleResponseList;
    }

}
