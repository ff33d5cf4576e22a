/*
 * Shows a coach's coverage figures: a three-row summary of score, hours and coverage taken from an
 * optional ScoreModel in the fragment arguments, a horizontal list of coverage records, and a
 * leaderboard of at most five names with coverage values. onCreateView reads the model back from
 * the arguments. onActivityCreated then looks up the views through the activity and fills the
 * summary. Two Retrofit requests sent with the stored user token fill the remaining lists when
 * their callbacks run. The request button of a MainActivity host is hidden on every resume.
 */
package com.telnovex.ppa.fragments.coach.scores;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.home.coach.CoachCoverageAdapter;
import com.telnovex.ppa.adapters.home.coach.CoachScoresAdapter;
import com.telnovex.ppa.adapters.home.coach.LeaderboardAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoverageLeaderboard;
import com.telnovex.ppa.data.model.coach.CoverageRecordResponse;
import com.telnovex.ppa.data.model.coach.ScoreModel;
import com.telnovex.ppa.helper.DividerItemDecoration;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoverageFragment extends Fragment {

    private static final String TAG = "CoverageFragment";

    /**
     * This key differs from the one CampFragment and RetentionFragment use, so newInstance and
     * onCreateView here must both use this value.
     */
    private static final String SCORE_MODEL = "model";

    /**
     * Assigned in initViews and read later by setCoverageScores and the request callbacks; the
     * coverage placeholder text is not kept in a field but looked up through the activity on each
     * response.
     */
    private RecyclerView coverageRecyclerView, scoresRecycler, leaderboardRecyclerView;

    private ScoreModel scoreModel = null;

    /**
     * No model is stored, so the summary list has no adapter unless setCoverageScores is called
     * afterwards.
     */
    public static Fragment newInstance() {
        Fragment fragment = new CoverageFragment();
        return fragment;
    }

    /**
     * The model is put in the arguments bundle as a Serializable, so it survives recreation of the
     * fragment along with its arguments.
     */
    public static Fragment newInstance(ScoreModel model) {
        Bundle args = new Bundle();
        args.putSerializable(SCORE_MODEL, model);
        Fragment fragment = new CoverageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A missing key or a null value leaves the field as it was.
        if (getArguments() != null && getArguments().getSerializable(SCORE_MODEL) != null) {
            scoreModel = (ScoreModel)getArguments().getSerializable(SCORE_MODEL);
        }

        return inflater.inflate(R.layout.fragment_coverage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews searches the activity's views, which include this fragment's layout only once
        // it is attached, so it runs here rather than in onCreateView.
        initViews();
    }

    /**
     * Its host is CoachScoresActivity, which has no Request button; a MainActivity host hides it.
     */
    @Override
    public void onResume() {
        // This runs on every resume, not only the first, so coming back to this screen hides the
        // button again; a host of any other type is left untouched.
        super.onResume();

        if (getActivity() instanceof MainActivity) ((MainActivity)getActivity()).hideRequestButton();
    }

    private void initViews() {
        Activity activity = getActivity();

        // A single decoration with the dashed drawable is shared by the leaderboard and the scores
        // list; the horizontal coverage list gets none.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ContextCompat.getDrawable(activity, R.drawable.dashed_line));

        // The lookups go through the activity, so these IDs must be unique within the activity's
        // whole layout.
        coverageRecyclerView = (RecyclerView) activity.findViewById(R.id.coverage_recyler);
        coverageRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        leaderboardRecyclerView = (RecyclerView) activity.findViewById(R.id.leaderboard_recyler);
        leaderboardRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.VERTICAL, false));
        leaderboardRecyclerView.addItemDecoration(dividerItemDecoration);

        scoresRecycler = (RecyclerView) activity.findViewById(R.id.scores_recyler);
        scoresRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.VERTICAL, false));
        scoresRecycler.addItemDecoration(dividerItemDecoration);

        // The summary is filled from the local model before any request starts.
        if (scoreModel != null)
            setCoverageScores(scoreModel);

        // The leaderboard request starts before the record request, but their responses may arrive
        // in either order.
        getCoverageLeaderboard();
        getCoverageRecord();
    }

    /**
     * Values and descriptions are paired by index in the order score, hours, coverage; the camp
     * summary puts the score last instead. Score and hours go in as returned, while coverage
     * passes through String.valueOf. scoresRecycler must already be assigned, so call this only
     * after initViews.
     */
    public void setCoverageScores(ScoreModel scoreModel) {
        List<String> values = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();

        values.add(scoreModel.getScore());
        values.add(scoreModel.getHours());
        values.add(String.valueOf(scoreModel.getCoverage()));

        descriptions.add(scoreModel.getScoreDescription());
        descriptions.add(scoreModel.getHoursDescription());
        descriptions.add(scoreModel.getCoverageDescription());

        CoachScoresAdapter coachScoresAdapter = new CoachScoresAdapter(values, descriptions);

        scoresRecycler.setAdapter(coachScoresAdapter);
    }

    private void getCoverageRecord() {
        PPAApp.app().service().getCoverageRecord(UserPreferences.getUserToken()).enqueue(new Callback<List<CoverageRecordResponse>>() {
            @Override
            public void onResponse(Call<List<CoverageRecordResponse>> call, Response<List<CoverageRecordResponse>> response) {
                if (response.isSuccessful()) {
                    // The response can arrive after the fragment has left its activity; returning
                    // here avoids calling findViewById on a null activity. Only the successful
                    // branch has this check.
                    if (getActivity() == null) return;
                    // A null or empty body hides the list and shows the placeholder. A non-empty
                    // body sets the list back to VISIBLE explicitly, so it reappears even if an
                    // earlier result had hidden it.
                    if (response.body() != null && response.body().size() > 0) {
                        // The adapter is given the activity as its context together with the
                        // records.
                        coverageRecyclerView.setAdapter(new CoachCoverageAdapter(response.body(), getActivity()));
                        getActivity().findViewById(R.id.no_coverages_tv).setVisibility(View.GONE);
                        coverageRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        coverageRecyclerView.setVisibility(View.GONE);
                        getActivity().findViewById(R.id.no_coverages_tv).setVisibility(View.VISIBLE);
                    }
                } else APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<List<CoverageRecordResponse>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getCoverageLeaderboard() {
        PPAApp.app().service().getCoverageLeaderboard(UserPreferences.getUserToken()).enqueue(new Callback<List<CoverageLeaderboard>>() {
            @Override
            public void onResponse(Call<List<CoverageLeaderboard>> call, Response<List<CoverageLeaderboard>> response) {
                if (!response.isSuccessful())
                    APIUtils.getErrorMessage(response.errorBody());
                else if (response.body() != null) {
                    int size = response.body().size();

                    // At most five rows are shown. With 2 entries both appear; with 7 only the
                    // first five in response order. An empty list produces an adapter with no
                    // rows.
                    if (size < 5) {
                        leaderboardRecyclerView.setAdapter(new LeaderboardAdapter(
                                getItemNames(response.body(), size),
                                getItemValues(response.body(), size)
                        ));
                    } else {
                        leaderboardRecyclerView.setAdapter(new LeaderboardAdapter(
                                getItemNames(response.body(), 5),
                                getItemValues(response.body(), 5)));
                    }

                }
            }

            @Override
            public void onFailure(Call<List<CoverageLeaderboard>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Collects the names of the first size entries, in list order. size must be no larger than the
     * list or get throws; the caller ensures this by capping at the list size.
     */
    private List<String> getItemNames(List<CoverageLeaderboard> coverageLeaderboardList, int size) {
        List<String> names = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            names.add(coverageLeaderboardList.get(x).getName());
        }

        return names;
    }

    /**
     * Reads the coverage field of the same first size entries, so both lists have equal length and
     * index i refers to the same leaderboard entry in each.
     */
    private List<String> getItemValues(List<CoverageLeaderboard> coverageLeaderboardList, int size) {
        List<String> values = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            values.add(coverageLeaderboardList.get(x).getCoverage());
        }

        return values;
    }
}
