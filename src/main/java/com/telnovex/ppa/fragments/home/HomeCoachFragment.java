/*
 * Shows a coach's home screen: a list of the coach's programs followed by a What's New row,
 * refreshed by swipe. Two separate network calls run on start and on each refresh. A programs
 * reply rebuilds the adapter, while What's New events are stored in a field and also handed to the
 * adapter if one exists. Because the two replies can arrive in either order, the events reach the
 * list either through the adapter constructor or through the adapter's setter. Toolbar buttons on
 * the host are switched in onResume and onPause, so the host must be a MainActivity.
 */
package com.telnovex.ppa.fragments.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.home.coach.CoachProgramsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.home.PpaLifeResponse;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.WhatsNewListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeCoachFragment extends Fragment {


    private static final String  TAG = "HomeCoachFragment";
    private RecyclerView programsRecyclerView;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private WhatsNewListener whatsNewListener;
    /**
     * Holds the latest What's New events. It is null until the first successful reply and is
     * passed into each adapter that getCoachPrograms builds.
     */
    private List<PpaLifeResponse> whatsNewEvents;
    private ProgressBar progressBar;
    /**
     * Null until the first successful programs reply, and replaced on every refresh.
     */
    private CoachProgramsAdapter coachProgramsAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static Fragment newInstance() {
        return  new HomeCoachFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            programItemActionSelectedListener = (ProgramItemActionSelectedListener) context;
            whatsNewListener = (WhatsNewListener) context;
        } catch (ClassCastException e) {
            Log.w(TAG, "onAttach: " + TAG +"!!", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).hideToolbarActionImage();
        ((MainActivity)getActivity()).showRegisteButton();
        ((MainActivity)getActivity()).hideRequestButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity)getActivity()).hideRegistrationButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_coach, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

        // Views are found on the host activity, so this must run after the layout is attached. The
        // swipe listener repeats the two start-up requests, and each programs reply stops both the
        // progress bar and the refresh indicator.
        MainActivity host =  ((MainActivity)getActivity());
        host.setToolbarText("", false);
        progressBar = host.findViewById(R.id.progressBar);
        programsRecyclerView = host.findViewById(R.id.programs_recyler);
        programsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.VERTICAL, false));
        swipeRefreshLayout = host.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(()->{
            getCoachPrograms();
            getWhatsNewSection();
        });
        getCoachPrograms();
        getWhatsNewSection();
    }


    /**
     * Events are always kept in whatsNewEvents and passed in when getCoachPrograms builds the
     * adapter. If the programs adapter already exists, they also go straight into it. The error message
     * from APIUtils is not used here.
     */
    private void getWhatsNewSection() {
        PPAApp.app().service().getCoachWhatsNewSection(UserPreferences.getUserToken()).enqueue(new Callback<List<PpaLifeResponse>>() {
            @Override
            public void onResponse(Call<List<PpaLifeResponse>> call, Response<List<PpaLifeResponse>> response) {
                if (response.isSuccessful()) {
                    whatsNewEvents = response.body();
                    if (coachProgramsAdapter != null) {
                        coachProgramsAdapter.setWhatsNewEvents(response.body());
                    } else {
                        whatsNewEvents = response.body();
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<PpaLifeResponse>> call, Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }


    private void getCoachPrograms() {
        PPAApp.app().service().getCoachPrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<CoachProgramResponse>>() {
            @Override
            public void onResponse(Call<List<CoachProgramResponse>> call, Response<List<CoachProgramResponse>> response) {
                // The isVisible check drops replies that arrive after the fragment has left the
                // screen, including the program list itself, so views are never touched in that
                // state.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        List<CoachProgramResponse> programsToShow = response.body();
                        if (programsToShow == null) {
                            programsToShow = new ArrayList<>();
                        }
                        // A trailing null placeholder row is appended, so a reply with 3 programs
                        // becomes a list of 4, and a null body becomes a list holding only the
                        // placeholder.
                        programsToShow.add(null);
                        coachProgramsAdapter = new CoachProgramsAdapter(
                                programsToShow, getActivity(), whatsNewEvents, programItemActionSelectedListener, whatsNewListener);
                        programsRecyclerView.setAdapter(coachProgramsAdapter);
                        // A size above 1 means at least one real program besides the placeholder;
                        // showNoProgramsLayout(true) then shows the list and hides the empty view.
                        // With only the placeholder, the empty view is shown and the list is then
                        // made visible again.
                        if (programsToShow.size() > 1) {
                            showNoProgramsLayout(true);
                        } else {
                            showNoProgramsLayout(false);
                            // The What's New row stays shown below the empty state.
                            programsRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CoachProgramResponse>> call, Throwable t) {
                // The logging and the shared failure handler run even when the fragment is not
                // visible; only the view updates are skipped.
                if (isVisible()) {
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
                Log.e(TAG, "onFailure: ", t );
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Passing true shows the list and hides the empty-state view, and false does the reverse.
     * Nothing changes if the fragment has no activity.
     */
    private void showNoProgramsLayout(boolean show) {
        Activity activity = getActivity();
        if (activity != null) {
            if  (!show) {
                programsRecyclerView.setVisibility(View.GONE);
                activity.findViewById(R.id.no_programs_view).setVisibility(View.VISIBLE);
            } else {
                programsRecyclerView.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.no_programs_view).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the stored field is replaced. An existing adapter is not touched, so these events
     * appear once the next programs reply builds a new adapter.
     */
    public void setWhatsNewEvents(List<PpaLifeResponse> whatsNewEvents) {
        this.whatsNewEvents = whatsNewEvents;
    }

}
