/*
 * Lets the user choose tryout filters. Two horizontal lists offer sports and days, each with a
 * select-all control, and the select button passes both choices to the hosting activity through
 * its options listener. The sports come from the server, so their adapter exists only after a
 * successful response. The days adapter is built locally during initViews. Handlers that depend on
 * the sports list check that its adapter exists, so a tap made before the request returns does
 * nothing.
 */
package com.telnovex.ppa.fragments.registration.tryouts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.SportsRecyclerAdapter;
import com.telnovex.ppa.adapters.registration.clinics.DaysRecyclerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.listeners.registration.tryouts.TryoutOptionsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TryoutOptionsFragment extends Fragment {
    private static final String TAG = "TryoutOptionsFragment";
    private TryoutOptionsListener listener;
    private RecyclerView sportsRecyclerView, daysRecyclerView;
    private SportsRecyclerAdapter sportsAdapter;
    private DaysRecyclerAdapter daysAdapter;

    public static Fragment newInstance() {
        return new TryoutOptionsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tryout_options, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast accepts only hosts that implement the options listener, which receives the
            // chosen sports and days.
            listener = (TryoutOptionsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement TryoutOptionsListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        // This handler checks only the sports adapter, which is set late. The days adapter is
        // assigned further down in this same method, before any tap can run.
        activity.findViewById(R.id.select_button).setOnClickListener(v -> {
            if (sportsAdapter != null) {
                listener.tryoutOptionsSelected(sportsAdapter.getFilteredSports(), daysAdapter.getFilteredDays());
            }
        });
        TextView selectAllSports = activity.findViewById(R.id.select_all_sports);
        TextView selectAllDays = activity.findViewById(R.id.select_all_days);
        sportsRecyclerView = activity.findViewById(R.id.sport_buttons_recycler);
        // Both lists scroll horizontally and are built with the application context rather than
        // the activity.
        sportsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
        daysRecyclerView = activity.findViewById(R.id.days_buttons_recycler);
        daysRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
        // The request starts before the days adapter is created. The callback only touches the
        // sports list, so the order of these steps does not matter.
        getActiveSports();
        daysAdapter = new DaysRecyclerAdapter();
        daysRecyclerView.setAdapter(daysAdapter);
        selectAllSports.setOnClickListener(v -> {
            if (sportsAdapter != null) {
                sportsAdapter.selectAllSports();
                // The adapter changes its selection state in place, so the list is told to redraw
                // every row.
                sportsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
        selectAllDays.setOnClickListener(v -> {
            if (daysAdapter != null) {
                // The days adapter marks every day selected, and the whole days list is then
                // redrawn.
                daysAdapter.selectAllDays();
                daysRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Get programs active sports
     */
    private void getActiveSports() {
        PPAApp.app().service().getActiveSports(
                UserPreferences.getUserToken()
        ).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<IdNameModelResponse>> call, @NonNull Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    // A new adapter is created on each successful response. It becomes the source
                    // for the select button and for the select-all sports control.
                    sportsAdapter = new SportsRecyclerAdapter(response.body());
                    sportsRecyclerView.setAdapter(sportsAdapter);
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<IdNameModelResponse>> call, @NonNull Throwable t) {
                // Failures are logged at info level and passed to the shared failure handling.
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
