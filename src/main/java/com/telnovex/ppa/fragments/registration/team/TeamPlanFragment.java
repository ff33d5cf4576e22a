/*
 * Lists the rate plans the server returns for one team id and hands them, with the host's
 * TeamPlanSelectedListener, to TeamPlanAdapter. The team id is read from the arguments in
 * onCreateView, before onActivityCreated starts the request that uses it. A text control hands
 * control back to the activity's back handling.
 */
package com.telnovex.ppa.fragments.registration.team;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.teams.TeamPlanAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.listeners.TeamPlanSelectedListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamPlanFragment extends Fragment {

    private static final String TAG = "TeamPlanFragment";
    private static final String TEAM_ID = "team_id";

    private RecyclerView recyclerView;
    private TeamPlanSelectedListener listener;
    private TextView buttonEnterNewCode;

    private String teamId;

    /**
     * The team id travels in the arguments so it is kept if the fragment is recreated.
     */
    public static Fragment newInstance(String teamId) {
        Bundle args = new Bundle();
        args.putString(TEAM_ID, teamId);
        TeamPlanFragment fragment = new TeamPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        teamId = getArguments().getString(TEAM_ID);
        return inflater.inflate(R.layout.fragment_team_plan, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement TeamPlanSelectedListener; otherwise attaching fails with a
            // descriptive ClassCastException.
            listener = (TeamPlanSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement TeamPlanSelectedListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Setup waits for onActivityCreated because views are found through the activity.
        initViews();
    }

    private void initViews() {
        // Only a MainActivity host works; the cast is needed to set the same registration toolbar
        // title the team type screen uses.
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);

        recyclerView = activity.findViewById(R.id.team_plan_recyclerview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        buttonEnterNewCode = activity.findViewById(R.id.button_enter_new_code);
        // Tapping it delegates to the activity's back handling rather than opening a screen
        // itself.
        buttonEnterNewCode.setOnClickListener(view -> activity.onBackPressed());

        getTeamRatePlan();
    }


    /**
     * Fetches plans for teamId and, on success, gives a new adapter the whole response, the
     * listener and the team id, replacing any earlier adapter. HTTP errors and failures go to
     * APIUtils and leave the list as it was.
     */
    private void getTeamRatePlan() {
        PPAApp.app().service().getInfoRatePlans(UserPreferences.getUserToken(), teamId)
                .enqueue(new Callback<InfoRateModel>() {
                    @Override
                    public void onResponse(Call<InfoRateModel> call, Response<InfoRateModel> response) {
                        if (response.isSuccessful()) {
                            recyclerView.setAdapter(new TeamPlanAdapter(response.body(), listener, teamId));
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<InfoRateModel> call, Throwable t) {
                        // Failures are logged at info level before APIUtils handles them.
                        Log.i(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
