/*
 * Lets the user pick sports, seasons and camp types for filtering camps, then passes the three
 * chosen sets to the hosting activity. initViews wires the buttons and the horizontal lists, then
 * starts three independent Retrofit requests with the user token. Each successful response creates
 * that list's adapter and attaches it. Responses can arrive in any order, so the select-all and
 * select buttons check their adapters for null and do nothing until the needed data has loaded.
 */
package com.telnovex.ppa.fragments.registration.camp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.SportsRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.camps.CampTypesRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.camps.SeasonsRecyclerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.listeners.registration.camps.FilterCampOptionsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampOptionsFragment extends Fragment {

    private static final String TAG = "CampOptionsFragment";

    /**
     * Each recycler is found in initViews and gets its adapter only when its own request succeeds.
     */
    private RecyclerView sportsRecyclerView, seasonsRecyclerView, campTypesRecyclerView;
    /**
     * These adapters stay null until their request returns successfully, and the click handlers
     * treat null as not loaded yet.
     */
    private SportsRecyclerAdapter sportsAdapter;
    private SeasonsRecyclerAdapter seasonsAdapter;
    private CampTypesRecyclerAdapter campTypesAdapter;

    private FilterCampOptionsListener listener;

    public CampOptionsFragment() {
        // Required empty public constructor
    }


    public static Fragment newInstance() {
        return new CampOptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camp_options, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity without the interface fails here at attach time, rather than later when
        // the select button is tapped.
        if(context instanceof FilterCampOptionsListener) {
            listener = (FilterCampOptionsListener) context;
        } else {
            throw new ClassCastException(context.toString() + "must implement FilterCampOptionsListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so this waits until the fragment's layout is
        // attached, which has happened by onActivityCreated.
        initViews();
    }

    private void initViews() {

        Activity activity = getActivity();

        View selectButton = activity.findViewById(R.id.select_button);
        selectButton.setOnClickListener(v -> {
            // The select action needs all three filters. A tap before all three lists have loaded,
            // or after any of their requests failed, is ignored without feedback.
            if(sportsAdapter == null || seasonsAdapter == null || campTypesAdapter == null) {
                return;
            }
            listener.campOptionsSelected(sportsAdapter.getFilteredSports(), seasonsAdapter.getFilteredSeasons(), campTypesAdapter.getFilteredTypes());
        });

        TextView selectAllSports = activity.findViewById(R.id.select_all_sports);
        TextView selectAllSeasons = activity.findViewById(R.id.select_all_seasons);
        TextView selectAllCampTypes = activity.findViewById(R.id.select_all_camp_types);

        sportsRecyclerView = activity.findViewById(R.id.sport_buttons_recycler);
        // Each list scrolls horizontally, and the layout managers are built with the application
        // context rather than the activity.
        sportsRecyclerView .setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        seasonsRecyclerView  = activity.findViewById(R.id.seasons_buttons_recycler);
        seasonsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        campTypesRecyclerView  = activity.findViewById(R.id.camptypes_buttons_recycler);
        campTypesRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        // The adapter changes its own selection state, and notifyDataSetChanged then redraws every
        // row so the new selections show. Once sportsAdapter is set, getAdapter returns that same
        // object.
        selectAllSports.setOnClickListener(v -> {
            if(sportsAdapter != null) {
                sportsAdapter.selectAllSports();
                sportsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        selectAllSeasons.setOnClickListener(v -> {
            if(seasonsAdapter != null) {
                seasonsAdapter.selectAllSeasons();
                seasonsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        selectAllCampTypes.setOnClickListener(v -> {
            if(campTypesAdapter != null) {
                campTypesAdapter.selectAllCampTypes();
                campTypesRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // Requests start only after all three recycler fields are assigned, because the callbacks
        // attach adapters to them. The three run concurrently and finish in no fixed order.
        getActiveSeasons();
        getActiveSports();
        getCampTypes();
    }

    private void getActiveSeasons() {
        PPAApp.app().service().getActiveSeasons(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                // A non-2xx reply leaves seasonsAdapter null, so the select button stays inert.
                // The error body is handed to APIUtils, and its result is not used here.
                if(response.isSuccessful()){
                    seasonsAdapter = new SeasonsRecyclerAdapter(response.body());
                    seasonsRecyclerView.setAdapter(seasonsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getActiveSports() {
        PPAApp.app().service().getActiveSports(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                // Same pattern as seasons: success creates sportsAdapter, which also enables the
                // select-all sports button.
                if (response.isSuccessful()) {
                    sportsAdapter = new SportsRecyclerAdapter(response.body());
                    sportsRecyclerView.setAdapter(sportsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getCampTypes() {
        PPAApp.app().service().getCampTypes(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                // Success creates campTypesAdapter, the last of the three adapters the select
                // button checks before it acts.
                if(response.isSuccessful()){
                    campTypesAdapter = new CampTypesRecyclerAdapter(response.body());
                    campTypesRecyclerView.setAdapter(campTypesAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
