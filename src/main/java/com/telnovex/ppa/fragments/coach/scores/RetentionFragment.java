/*
 * Shows a coach's retention figures: a three-row summary built from an optional ScoreModel in the
 * arguments, two horizontal lists of retained and lost players, and a leaderboard of at most five
 * names with retention values. onCreateView reads the model back from the arguments.
 * onActivityCreated looks up all views through the activity, fills the summary, then starts the
 * leaderboard and record requests with the stored user token. Each Retrofit callback fills only
 * its own lists, independently of the other.
 */
package com.telnovex.ppa.fragments.coach.scores;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.home.coach.CoachScoresAdapter;
import com.telnovex.ppa.adapters.home.coach.LeaderboardAdapter;
import com.telnovex.ppa.adapters.home.coach.SimplePlayerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.RetentionLeaderboard;
import com.telnovex.ppa.data.model.coach.ScoreModel;
import com.telnovex.ppa.data.model.home.RetentionRecord;
import com.telnovex.ppa.helper.DividerItemDecoration;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetentionFragment extends Fragment {

    private static final String TAG = "RetentionFragment";

    /**
     * Bundle key shared by newInstance(ScoreModel) and onCreateView, which must agree on it for
     * the model to be read back.
     */
    private static final String SCORE_MODEL = "score_model";

    /**
     * Assigned in initViews and used by the request callbacks and setRetentionScores, which
     * therefore depend on initViews having run.
     */
    private RecyclerView retainedRecycler, lostRecycler, scoresRecycler, leaderboardRecyclerView;
    /**
     * Placeholder texts that are shown in place of a player list when that list comes back empty.
     */
    private TextView noRetainedText, noLostText;

    /**
     * Remains null when the no-argument newInstance is used, leaving the summary list without an
     * adapter.
     */
    private ScoreModel scoreModel = null;

    public static Fragment newInstance() {
        Fragment fragment = new RetentionFragment();
        return fragment;
    }

    /**
     * The model is stored as a Serializable in the arguments so it is kept when the fragment is
     * recreated.
     */
    public static Fragment newInstance(ScoreModel scoreModel) {
        Bundle args = new Bundle();
        args.putSerializable(SCORE_MODEL, scoreModel);
        Fragment fragment = new RetentionFragment();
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

        // A missing key or a null value leaves the field unchanged.
        if (getArguments() != null && getArguments().getSerializable(SCORE_MODEL) != null)
            scoreModel = (ScoreModel)getArguments().getSerializable(SCORE_MODEL);

        return inflater.inflate(R.layout.fragment_retention, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found through the activity, whose hierarchy includes this fragment's
        // layout only once attached, so initViews runs here instead of in onCreateView.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        // One dashed-line decoration is added to both vertical lists; the horizontal player lists
        // get none.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ContextCompat.getDrawable(activity, R.drawable.dashed_line));

        leaderboardRecyclerView = (RecyclerView) activity.findViewById(R.id.leaderboard_recyler);
        leaderboardRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(),
                LinearLayoutManager.VERTICAL, false));
        leaderboardRecyclerView.addItemDecoration(dividerItemDecoration);

        // Each lookup searches the activity's whole layout, so these IDs must not repeat elsewhere
        // in it.
        retainedRecycler = (RecyclerView) activity.findViewById(R.id.retained_recyler);
        retainedRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
        noRetainedText = (TextView) activity.findViewById(R.id.no_retained_text);

        lostRecycler = (RecyclerView) activity.findViewById(R.id.lost_recyler);
        lostRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));
        noLostText = (TextView) activity.findViewById(R.id.no_lost_text);

        scoresRecycler = (RecyclerView) activity.findViewById(R.id.scores_recyler);
        scoresRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.VERTICAL, false));
        scoresRecycler.addItemDecoration(dividerItemDecoration);

        // The summary is filled from the local model before any network call begins.
        if (scoreModel != null)
            setRetentionScores(scoreModel);

        // Both requests run asynchronously, so the leaderboard and player lists may be filled in
        // either order.
        getRetentionLeaderBoard();
        getRetentionRecord();

    }

    private void getRetentionRecord() {
        PPAApp.app().service().getRetentionRecord(UserPreferences.getUserToken()).enqueue(new Callback<RetentionRecord>() {
            @Override
            public void onResponse(Call<RetentionRecord> call, Response<RetentionRecord> response) {
                // A successful response with a null body takes both else branches, hiding both
                // lists and showing both placeholders.
                if (response.isSuccessful()) {
                    // The retained and lost sections are decided separately, so one can show
                    // players while the other shows its placeholder.
                    if (response.body() != null && response.body().getRetained().size() > 0) {
                        retainedRecycler.setAdapter(new SimplePlayerAdapter(response.body().getRetained()));
                        noRetainedText.setVisibility(View.GONE);
                    } else {
                        noRetainedText.setVisibility(View.VISIBLE);
                        retainedRecycler.setVisibility(View.GONE);
                    }

                    if (response.body() != null && response.body().getLost().size() > 0) {
                        lostRecycler.setAdapter(new SimplePlayerAdapter(response.body().getLost()));
                        noLostText.setVisibility(View.GONE);
                    } else {
                        lostRecycler.setVisibility(View.GONE);
                        noLostText.setVisibility(View.VISIBLE);
                    }
                } else APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<RetentionRecord> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getRetentionLeaderBoard() {
        PPAApp.app().service().getRetentionLeaderBoard(UserPreferences.getUserToken()).enqueue(new Callback<List<RetentionLeaderboard>>() {
            @Override
            public void onResponse(Call<List<RetentionLeaderboard>> call, Response<List<RetentionLeaderboard>> response) {
                if (!response.isSuccessful())
                    APIUtils.getErrorMessage(response.errorBody());
                else if (response.body() != null) {
                    int size = response.body().size();

                    // The leaderboard is capped at five rows. With 4 entries all 4 are shown; with
                    // 10 only indices 0 to 4, in response order. An empty list yields an adapter
                    // with no rows.
                    if (size < 5) {
                        leaderboardRecyclerView.setAdapter(new LeaderboardAdapter(
                                getItemNames(response.body(), size), getItemValues(response.body(), size)
                        ));
                    } else {
                        leaderboardRecyclerView.setAdapter(new LeaderboardAdapter(
                                getItemNames(response.body(), 5), getItemValues(response.body(), 5)
                        ));
                    }

                }
            }

            @Override
            public void onFailure(Call<List<RetentionLeaderboard>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Copies the names of the first size entries, in order. size must not exceed the list length,
     * which the caller guarantees by capping at the list size.
     */
    private List<String> getItemNames(List<RetentionLeaderboard> retentionLeaderboardList, int size) {
        List<String> names = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            names.add(retentionLeaderboardList.get(x).getName());
        }

        return names;
    }

    /**
     * Reads the retention value of the same entries in the same order, keeping this list aligned
     * index by index with the names.
     */
    private List<String> getItemValues(List<RetentionLeaderboard> retentionLeaderboardList, int size) {
        List<String> values = new ArrayList<>();

        for (int x = 0; x < size; x++) {
            values.add(retentionLeaderboardList.get(x).getRetention());
        }

        return values;
    }

    /**
     * Values are retained, lost, then score. The first two descriptions come from the model, but
     * the third is the string resource retain_percentage_str, so the model's score description is
     * not used. getResources needs the fragment attached to a context and scoresRecycler must
     * already be assigned, so call this only after initViews.
     */
    public void setRetentionScores(ScoreModel scoreModel) {
        List<String> values = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();

        values.add(String.valueOf(scoreModel.getRetained()));
        values.add(String.valueOf(scoreModel.getLost()));
        values.add(String.valueOf(scoreModel.getScore()));

        descriptions.add(scoreModel.getRetainedDescription());
        descriptions.add(scoreModel.getLostDescription());
        descriptions.add(getResources().getString(R.string.retain_percentage_str));

        CoachScoresAdapter adapter = new CoachScoresAdapter(values, descriptions);
        scoresRecycler.setAdapter(adapter);
    }
}
