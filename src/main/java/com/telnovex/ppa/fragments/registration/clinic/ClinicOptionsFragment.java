/*
 * Collects clinic filter choices from three horizontal button lists (sports, days and age groups)
 * and passes them, along with the enrichment flag and pre-K value from the arguments, to the host
 * activity. initViews, run from onActivityCreated, sets up the lists and starts two requests.
 * Sports come only from the server, the days list is built without any data from this fragment,
 * and the age-group list starts with a placeholder adapter that the server response replaces. The
 * select and select-all buttons read whichever adapters exist when they are clicked.
 */
package com.telnovex.ppa.fragments.registration.clinic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.SportsRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.clinics.AgeGroupsRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.clinics.DaysRecyclerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.listeners.registration.clinics.FilterOptionsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClinicOptionsFragment extends Fragment {
    private static final String TAG = "ClinicOptionsFragment";

    /**
     * Defaults used when the arguments lack these keys; both values are passed unchanged to
     * clinicOptionsSelected.
     */
    private boolean filterEnrichment = false;
    private String preK = "";

    private RecyclerView sportsRecyclerView;
    private RecyclerView daysRecyclerView;
    private RecyclerView ageGroupsRecyclerView;

    private DaysRecyclerAdapter daysAdapter;
    private SportsRecyclerAdapter sportsAdapter;
    private AgeGroupsRecyclerAdapter ageGroupsAdapter;

    private FilterOptionsListener listener;

    private static final String ENRICHMENT = "enrichment";
    private static final String PREK = "prek";

    public static Fragment newInstance(boolean enrichmentSelected, String prek) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ENRICHMENT, enrichmentSelected);
        bundle.putString(PREK, prek);
        Fragment fragment = new ClinicOptionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // get(...) != null tests that the key was actually stored, so a missing flag keeps the
        // false default.
        if (getArguments() != null && getArguments().get(ENRICHMENT) != null) {
            filterEnrichment = getArguments().getBoolean(ENRICHMENT);
        }

        // A key stored with a null value also fails this check, so preK is never set to null here.
        if (getArguments() != null && getArguments().get(PREK) != null) {
            preK = getArguments().getString(PREK);
        }

        return inflater.inflate(R.layout.fragment_clinic_options, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            listener = (FilterOptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement FilterOptionsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {
        Activity act = getActivity();

        View select = act.findViewById(R.id.select_button);
        // Ignored until the sports response has created sportsAdapter; the days and age-group
        // adapters already exist by then because they are created below before initViews returns.
        select.setOnClickListener(v -> {
            if (sportsAdapter == null) return;
            listener.clinicOptionsSelected(
                    sportsAdapter.getFilteredSports(),
                    daysAdapter.getFilteredDays(),
                    ageGroupsAdapter.getFilteredAgeGroups(),
                    filterEnrichment, preK);
        });

        TextView selectAllSports = act.findViewById(R.id.select_all_sports);
        TextView selectAllDays = act.findViewById(R.id.select_all_days);
        TextView selectAllAgeGroups = act.findViewById(R.id.select_all_ages);

        sportsRecyclerView = act.findViewById(R.id.sport_buttons_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PPAApp.app(),LinearLayoutManager.HORIZONTAL,false);
        sportsRecyclerView.setLayoutManager(layoutManager);


        daysRecyclerView = act.findViewById(R.id.days_buttons_recycler);
        LinearLayoutManager daysManager = new LinearLayoutManager(PPAApp.app(),LinearLayoutManager.HORIZONTAL,false);
        daysRecyclerView.setLayoutManager(daysManager);

        ageGroupsRecyclerView = act.findViewById(R.id.agegroups_buttons_recycler);
        LinearLayoutManager ageGroupsManager = new LinearLayoutManager(PPAApp.app(),LinearLayoutManager.HORIZONTAL,false);
        ageGroupsRecyclerView.setLayoutManager(ageGroupsManager);

        // Both requests are queued before the local adapters below are created. Retrofit on
        // Android delivers the callbacks on the main thread after initViews returns, so the server
        // age-group adapter replaces the placeholder below and is not overwritten by it.
        getActiveSports();
        getClinicsAgeGroups();

        // Created with no data passed from this fragment, unlike the sports and age-group
        // adapters.
        daysAdapter = new DaysRecyclerAdapter();
        daysRecyclerView.setAdapter(daysAdapter);

        ageGroupsAdapter = new AgeGroupsRecyclerAdapter();
        ageGroupsRecyclerView.setAdapter(ageGroupsAdapter);

        // Does nothing until the sports response arrives; after that it calls selectAllSports and
        // then notifyDataSetChanged, so the rows are redrawn from the adapter's new state.
        selectAllSports.setOnClickListener(v->{

            if(sportsAdapter!=null) {
                sportsAdapter.selectAllSports();
                sportsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        selectAllDays.setOnClickListener(v->{

            if(daysAdapter!=null) {
                daysAdapter.selectAllDays();
                daysRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        // getAdapter() returns the current age-group adapter, whether placeholder or server-built,
        // which is the same object held in ageGroupsAdapter.
        selectAllAgeGroups.setOnClickListener(v->{

            if(ageGroupsAdapter!=null) {
                ageGroupsAdapter.selectAllAges();
                ageGroupsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });

    }

    private void getActiveSports() {
        PPAApp.app().service().getActiveSports(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                // On success the adapter is stored in the field that the select buttons check; on
                // an error answer the sports list stays without an adapter and select keeps
                // returning early.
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


    /**
     * Replaces the placeholder age-group adapter with one built from the server list. Both the
     * field and the RecyclerView are updated, so select and select-all use the same instance.
     */
    private void getClinicsAgeGroups() {
        PPAApp.app().service().getClinicsAgeGroups(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    ageGroupsAdapter = new AgeGroupsRecyclerAdapter(response.body());
                    ageGroupsRecyclerView.setAdapter(ageGroupsAdapter);

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                // The placeholder adapter remains in place.
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

}
