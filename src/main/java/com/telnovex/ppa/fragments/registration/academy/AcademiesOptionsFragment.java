/*
 * Builds the academy filter screen: three horizontal lists of sports, seasons and age groups, each
 * filled by its own server request. The three requests start together from initViews and may
 * finish in any order, and each adapter field stays null until its own response succeeds.
 * Select-all buttons act on one list each. The select button forwards the three filtered
 * selections to the host's FilterAcademiesOptionsListener only once all three lists have loaded.
 * The host must implement that listener.
 */
package com.telnovex.ppa.fragments.registration.academy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.telnovex.ppa.listeners.registration.academy.FilterAcademiesOptionsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcademiesOptionsFragment extends Fragment {

    private static final String TAG = "AcademyOptionsFragment";
    private SportsRecyclerAdapter sportsAdapter;
    private SeasonsRecyclerAdapter seasonsAdapter;
    private AgeGroupsRecyclerAdapter ageGroupsAdapter;
    private RecyclerView sportsRecyclerView, seasonsRecyclerView, ageGroupsRecyclerView;
    /**
     * Host callback captured in onAttach; it receives the chosen sports, seasons and age groups.
     */
    private FilterAcademiesOptionsListener listener;

    /**
     * No arguments are needed, since all options come from the server.
     */
    public static Fragment newInstance() {
        return new AcademiesOptionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_academies_options, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time rather than when
            // select is tapped.
            listener = (FilterAcademiesOptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement FilterAcademiesOptionsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews looks views up through the activity, so it must run once the fragment's layout
        // is part of the activity hierarchy.
        initViews();
    }

    private void initViews() {
        Activity act = getActivity();
        // The click handler reads the adapter fields at click time, so lists that load after
        // initViews are still seen.
        View selectButton = act.findViewById(R.id.select_button);
        selectButton.setOnClickListener(v -> {
            // If any of the three requests failed or has not returned yet, the tap is ignored with
            // no message.
            if (sportsAdapter != null && seasonsAdapter != null && ageGroupsAdapter != null) {
                listener.academiesOptionsSelected(sportsAdapter.getFilteredSports(), seasonsAdapter.getFilteredSeasons(), ageGroupsAdapter.getFilteredAgeGroups());
            }
        });

        // The select-all buttons are only wired here and are not kept as fields.
        TextView selectAllSportsButton, selectAllSeasonsButton, selectAllAgesButton;

        selectAllSportsButton = act.findViewById(R.id.select_all_sports);
        selectAllSeasonsButton = act.findViewById(R.id.select_all_seasons);
        selectAllAgesButton = act.findViewById(R.id.select_all_ages);

        sportsRecyclerView = act.findViewById(R.id.sport_buttons_recycler);
        // Layout managers are set before the requests start, so each list can show items as soon
        // as its adapter is attached; PPAApp.app() serves as the context.
        sportsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
        seasonsRecyclerView = act.findViewById(R.id.seasons_buttons_recycler);
        seasonsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
        ageGroupsRecyclerView = act.findViewById(R.id.agegroups_buttons_recycler);
        ageGroupsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        selectAllSportsButton.setOnClickListener(view -> {
            if (sportsAdapter != null) {
                sportsAdapter.selectAllSports();
                // getAdapter returns the adapter set in the matching response callback, so this
                // redraws the rows after selectAllSports changes their state.
                sportsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        selectAllSeasonsButton.setOnClickListener(view -> {
            if (seasonsAdapter != null) {
                seasonsAdapter.selectAllSeasons();
                // Same refresh pattern as for sports; a tap before seasons load does nothing.
                seasonsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        selectAllAgesButton.setOnClickListener(view -> {
            if (ageGroupsAdapter != null) {
                // Before age groups load, ageGroupsAdapter is null and the tap is ignored.
                ageGroupsAdapter.selectAllAges();
                ageGroupsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // The three requests are sent in parallel, and nothing here depends on the order in which
        // they complete.
        getActiveSeasons();
        getActiveSports();
        getClinicsAgeGroups();
    }

    private void getActiveSeasons() {
        PPAApp.app().service().getActiveSeasons(UserPreferences.getUserToken())
                .enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<IdNameModelResponse>> call,
                                   @NonNull Response<List<IdNameModelResponse>> response) {
                // Only a successful response creates seasonsAdapter; on an error status the field
                // stays null and select keeps ignoring taps.
                if (response.isSuccessful()) {
                    seasonsAdapter = new SeasonsRecyclerAdapter(response.body());
                    seasonsRecyclerView.setAdapter(seasonsAdapter);
                } else {
                    // The error body goes to APIUtils for interpretation, and no adapter is set.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IdNameModelResponse>> call,
                                  @NonNull Throwable t) {
                // Each request logs its failure and passes it to APIUtils.
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getActiveSports() {
        PPAApp.app().service().getActiveSports(UserPreferences.getUserToken())
                .enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<IdNameModelResponse>> call,
                                   @NonNull Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    // Same pattern as seasons: sportsAdapter exists only after a successful
                    // response.
                    sportsAdapter = new SportsRecyclerAdapter(response.body());
                    sportsRecyclerView.setAdapter(sportsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IdNameModelResponse>> call,
                                  @NonNull Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getClinicsAgeGroups() {
        PPAApp.app().service().getClinicsAgeGroups(UserPreferences.getUserToken())
                .enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<IdNameModelResponse>> call,
                                   @NonNull Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    // The clinics age-group list is reused here as the academy age-group filter.
                    ageGroupsAdapter = new AgeGroupsRecyclerAdapter(response.body());
                    ageGroupsRecyclerView.setAdapter(ageGroupsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IdNameModelResponse>> call,
                                  @NonNull Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
