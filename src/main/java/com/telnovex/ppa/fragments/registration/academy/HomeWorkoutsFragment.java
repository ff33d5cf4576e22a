/*
 * Shows the home workouts for one academy. newInstance stores the academy id in the arguments,
 * onCreateView sets the MainActivity toolbar title and builds the list, and a request through the
 * app's service fills it with an adapter when the reply arrives. The host must be a MainActivity,
 * because its toolbar methods are called on create, pause and resume. The listener cast in
 * onAttach only logs when it fails.
 */
package com.telnovex.ppa.fragments.registration.academy;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.academy.HomeWorkoutsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.academy.HomeWorkoutResponseModel;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeWorkoutsFragment extends Fragment {

    private static final String ACADEMY_ID = "academy_id";
    private RecyclerView recyclerView;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private int academyId;
    /**
     * The host, cast in onCreateView, is reused by the lifecycle methods and handed to the
     * adapter.
     */
    private MainActivity activity;

    public static Fragment newInstance(int academyId) {
        Fragment fragment = new HomeWorkoutsFragment();
        Bundle args = new Bundle();
        args.putInt(ACADEMY_ID, academyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_workouts, container, false);

        // The cast throws a ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_home_workouts), true);

        initViews(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause, the toolbar action item is hidden again.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are hidden on every resume, so they stay hidden when the user returns to this
        // screen.
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // On failure the exception is only logged and the field stays null.
            programItemActionSelectedListener = (ProgramItemActionSelectedListener) context;
        } catch (ClassCastException e) {
            Log.w("HomeWorkoutsFragment", "onAttach: HomeWorkoutsFragment!!!", e);
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.home_workouts_recyler);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Without arguments no request is made and the list stays without an adapter. If the key
        // is missing, the id is -1 and is sent as "-1".
        if (getArguments() != null) {
            academyId = getArguments().getInt(ACADEMY_ID, -1);
            getHomeWorkouts();
        }

    }

    private void getHomeWorkouts() {
        PPAApp.app().service().getHomeWorkouts(UserPreferences.getUserToken(), String.valueOf(academyId))
                .enqueue(new Callback<List<HomeWorkoutResponseModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<HomeWorkoutResponseModel>> call, @NonNull Response<List<HomeWorkoutResponseModel>> response) {
                        if (response.isSuccessful()) {
                            Log.i("getHomeWorkouts", "response: " + new Gson().toJson(response.body()));
                            // A null body becomes an empty list, so the adapter always receives a
                            // list.
                            List<HomeWorkoutResponseModel> homeWorkouts = new ArrayList<>();
                            if (response.body() != null) {
                                homeWorkouts = response.body();
                            }
                            recyclerView.setAdapter(new HomeWorkoutsAdapter(homeWorkouts, activity));
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<HomeWorkoutResponseModel>> call, @NonNull Throwable t) {
                        // On failure the error is logged and handed to the shared handler, and the
                        // list is left as it was.
                        Log.i("getHomeWorkouts", "onFailure: " + t.toString());
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
