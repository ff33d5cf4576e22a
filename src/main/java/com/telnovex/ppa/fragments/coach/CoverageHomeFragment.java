/*
 * Lists the coach's coverage records in a horizontal strip, or an empty view when there are none,
 * with buttons to add or find coverage. onActivityCreated finds the views before the first
 * onResume, and every onResume downloads the records again and installs a new adapter.
 */
package com.telnovex.ppa.fragments.coach;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.home.coach.CoachCoverageAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoverageRecordResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoverageHomeFragment extends Fragment {

    private static final String TAG = "HomeCoachFragment";

    private RecyclerView coverageRecyclerView;
    private RelativeLayout  noCoverageButtonsLayout, noCoverageView;

    public static Fragment newInstance() {
        return new CoverageHomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on each resume, so records added from the add or find screens appear when the
        // user returns.
        getCoverageRecord();
        ((MainActivity) getActivity()).hideRequestButton();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home_coverage, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getString(R.string.str_coverage), false);

        noCoverageButtonsLayout = activity.findViewById(R.id.no_coverage_buttons);
        noCoverageView = activity.findViewById(R.id.no_coverages_view);

        activity.findViewById(R.id.add_coverage).setOnClickListener(view -> PPAApp.app().getNavigator().navigateToAddCoverage(activity));
        activity.findViewById(R.id.find_coverage_btn).setOnClickListener(view -> PPAApp.app().getNavigator().navigateToFindCoverage(activity));

        coverageRecyclerView = activity.findViewById(R.id.coverage_recyler);

        // Horizontal, not reversed, and built with the application context rather than the
        // activity.
        coverageRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * true means records exist and the list is shown; false hides the list and shows the empty
     * view. Nothing changes once the fragment has no activity.
     */
    private void showNoCoverages(boolean value) {
        if (getActivity() != null)
            if (!value) {
                coverageRecyclerView.setVisibility(View.GONE);
                noCoverageView.setVisibility(View.VISIBLE);
            } else {
                coverageRecyclerView.setVisibility(View.VISIBLE);
                noCoverageView.setVisibility(View.GONE);
            }
    }

    private void getCoverageRecord() {
        PPAApp.app().service().getCoverageRecord(UserPreferences.getUserToken()).enqueue(new Callback<List<CoverageRecordResponse>>() {
            @Override
            public void onResponse(Call<List<CoverageRecordResponse>> call, Response<List<CoverageRecordResponse>> response) {
                if (response.isSuccessful()) {

                    // The adapter is set before the size check, so even an empty result replaces
                    // the previous list; a successful response is expected to carry a body.
                    coverageRecyclerView.setAdapter(new CoachCoverageAdapter(response.body(), getActivity()));
                    // One or more records shows the list; zero shows the empty view.
                    if (response.body().size() > 0) {
                        showNoCoverages(true);
                    } else {
                        showNoCoverages(false);
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<CoverageRecordResponse>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

}
