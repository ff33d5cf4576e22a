/*
 * Loads the active seasons, sports and age groups from the server and shows each as a horizontal
 * row of selectable buttons, then hands the filtered choices to the host. Each of the three lists
 * is fetched by its own asynchronous request, and each success installs the matching adapter, so
 * until then that adapter field stays null. Each select-all button acts on one adapter and does
 * nothing while that adapter is unset. The select button forwards all three filtered selections
 * through FilterFAgentsOptionsListener only once all three adapters exist, so a press before every
 * request has succeeded does nothing.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.SportsRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.camps.SeasonsRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.clinics.AgeGroupsRecyclerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.listeners.registration.free_agent.FilterFAgentsOptionsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeAgentOptionsFragment extends Fragment {

    private static final String TAG = "CampOptionsFragment";
    private RecyclerView seasonsRecyclerView, sportsRecyclerView, ageGroupsRecyclerView;
    private SeasonsRecyclerAdapter seasonsAdapter;
    private SportsRecyclerAdapter sportsAdapter;
    private AgeGroupsRecyclerAdapter ageGroupsAdapter;
    /**
     * Set in onAttach and called only from the select button.
     */
    private FilterFAgentsOptionsListener listener;

    public static Fragment newInstance() {

        return new FreeAgentOptionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_agent_options, container, false);
    }

    /**
     * Throws a ClassCastException when the host activity does not implement
     * FilterFAgentsOptionsListener, so later calls need no check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (FilterFAgentsOptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement FilterCampOptionsListener");
        }
    }

    /**
     * Views are found through the activity, so the fragment layout must already be attached to the
     * activity's hierarchy, which holds at this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        View selectBtn = activity.findViewById(R.id.select_button);
        selectBtn.setOnClickListener(view -> {
            // Any of the three requests may still be pending or may have failed, and a press at
            // that moment is ignored without feedback.
            if (sportsAdapter != null && seasonsAdapter != null && ageGroupsAdapter != null) {
                listener.fAgentOptionsSelected(sportsAdapter.getFilteredSports(),
                        seasonsAdapter.getFilteredSeasons(), ageGroupsAdapter.getFilteredAgeGroups());
            }
        });

        TextView selectAllSportsBtn = activity.findViewById(R.id.select_all_sports);
        TextView selectAllSeasonssBtn = activity.findViewById(R.id.select_all_seasons);
        TextView selectAllAgesBtn = activity.findViewById(R.id.select_all_ages);

        sportsRecyclerView = activity.findViewById(R.id.sport_buttons_recycler);
        // Each row is laid out horizontally and built with the application context rather than the
        // activity.
        sportsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayout.HORIZONTAL, false));

        seasonsRecyclerView = activity.findViewById(R.id.seasons_buttons_recycler);
        seasonsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayout.HORIZONTAL, false));

        ageGroupsRecyclerView = activity.findViewById(R.id.agegroups_buttons_recycler);
        ageGroupsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayout.HORIZONTAL, false));


        selectAllSportsBtn.setOnClickListener(view -> {
            if (sportsAdapter != null) {
                sportsAdapter.selectAllSports();
                // getAdapter returns the adapter that was just changed, and notifyDataSetChanged
                // redraws every button so the new selection shows.
                sportsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        selectAllSeasonssBtn.setOnClickListener(view -> {
            if (seasonsAdapter != null) {
                seasonsAdapter.selectAllSeasons();
                seasonsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        selectAllAgesBtn.setOnClickListener(view -> {
            if (ageGroupsAdapter != null) {
                ageGroupsAdapter.selectAllAges();
                ageGroupsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // The three requests run at the same time and may finish in any order, and no step here
        // depends on which finishes first.
        getActiveSeasons();
        getActiveSports();
        getClinicsAgeGroups();
    }

    private void getActiveSeasons() {
        PPAApp.app().service().getActiveSeasons(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    // The response body goes straight to the adapter, and the list takes it as
                    // soon as it arrives.
                    seasonsAdapter = new SeasonsRecyclerAdapter(response.body());
                    seasonsRecyclerView.setAdapter(seasonsAdapter);
                } else {
                    // On an error response the adapter stays null, which keeps the select button
                    // and this row's select-all button inactive.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                // The failure is logged and passed to APIUtils, and the seasons adapter stays
                // null.
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getActiveSports() {
        PPAApp.app().service().getActiveSports(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    sportsAdapter = new SportsRecyclerAdapter(response.body());
                    sportsRecyclerView.setAdapter(sportsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                // As with seasons, a failure leaves the sports adapter null, so selection cannot
                // be forwarded.
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getClinicsAgeGroups() {
        PPAApp.app().service().getClinicsAgeGroups(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    // Age groups come from the clinics age-group endpoint and fill the third row
                    // once this request succeeds.
                    ageGroupsAdapter = new AgeGroupsRecyclerAdapter(response.body());
                    ageGroupsRecyclerView.setAdapter(ageGroupsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                // A failure here leaves the age-groups adapter null, which blocks the select
                // button.
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
