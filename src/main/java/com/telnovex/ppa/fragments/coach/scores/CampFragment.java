/*
 * Shows a coach's camp figures in three parts: a three-row score summary built from an optional
 * ScoreModel in the fragment arguments, two horizontal lists of players in camp and not in camp,
 * and a leaderboard of at most five names with camp scores. onCreateView reads the model back from
 * the arguments. Once the activity exists, initViews looks up every view, fills the summary, then
 * starts two independent Retrofit requests sent with the stored user token. Each request's
 * callback fills its own lists, in whichever order the responses arrive.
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
import com.telnovex.ppa.data.model.coach.CampLeaderboard;
import com.telnovex.ppa.data.model.coach.CampRecord;
import com.telnovex.ppa.data.model.coach.ScoreModel;
import com.telnovex.ppa.helper.DividerItemDecoration;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampFragment extends Fragment {

    private static final String TAG = "CampFragment";

    /**
     * Bundle key written by newInstance(ScoreModel) and read in onCreateView; both must use this
     * same string or the model is never read back.
     */
    private static final String SCORE_MODEL = "score_model";

    /**
     * Assigned only in initViews; the request callbacks and setCampScores use these fields, so
     * they must not run before onActivityCreated.
     */
    private RecyclerView inCampRecylcler, notInCampRecylcler, scoresRecycler, leaderboardRecyclerView;
    private TextView noInCampsText, noNotInCampsText;

    /**
     * Stays null when the fragment is built with the no-argument newInstance, and then the summary
     * list gets no adapter unless setCampScores is called later.
     */
    private ScoreModel scoreModel = null;


    /**
     * Sets no arguments, so onCreateView finds no model and the summary stays empty.
     */
    public static Fragment newInstance() {
        Fragment fragment = new CampFragment();
        return fragment;
    }

    /**
     * The model travels as a Serializable in the arguments bundle, which the fragment keeps when
     * it is recreated, rather than being held only in a field.
     */
    public static Fragment newInstance(ScoreModel scoreModel) {
        Bundle args = new Bundle();
        args.putSerializable(SCORE_MODEL, scoreModel);
        Fragment fragment = new CampFragment();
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

        // A missing key or a null value leaves the field unchanged instead of overwriting it.
        if (getArguments() != null && getArguments().getSerializable(SCORE_MODEL) != null)
            scoreModel = (ScoreModel)getArguments().getSerializable(SCORE_MODEL);

        return inflater.inflate(R.layout.fragment_camps, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews searches the activity's view hierarchy, which contains this fragment's
        // inflated layout only after it is attached, so the lookups run here and not in
        // onCreateView.
        initViews();
    }

    private void initViews() {
        // Every lookup below goes through the activity, not the fragment's own root view, so these
        // IDs must be unique across the activity's whole layout for the right views to be found.
        Activity activity = getActivity();

        // One decoration instance with the dashed drawable is added to both vertical lists; the
        // two horizontal player lists get none.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                ContextCompat.getDrawable(activity, R.drawable.dashed_line));

        leaderboardRecyclerView = (RecyclerView) activity.findViewById(R.id.leaderboard_recyler);
        leaderboardRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(),
                LinearLayoutManager.VERTICAL, false));
        leaderboardRecyclerView.addItemDecoration(dividerItemDecoration);

        inCampRecylcler = (RecyclerView) activity.findViewById(R.id.incamp_recyler);
        inCampRecylcler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        notInCampRecylcler = (RecyclerView) activity.findViewById(R.id.notincamp_recyler);
        notInCampRecylcler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.HORIZONTAL, false));

        scoresRecycler = (RecyclerView) activity.findViewById(R.id.scores_recyler);
        scoresRecycler.setLayoutManager(new LinearLayoutManager(PPAApp.app(), LinearLayoutManager.VERTICAL, false));
        scoresRecycler.addItemDecoration(dividerItemDecoration);

        noInCampsText = (TextView) activity.findViewById(R.id.no_incamps_text);
        noNotInCampsText = (TextView) activity.findViewById(R.id.no_notincamps_text);

        // The summary is filled at once from the local model, before either network call is made.
        if (scoreModel != null)
            setCampScores(scoreModel);

        // Both requests are asynchronous and independent, so the player lists and the leaderboard
        // may be filled in either order.
        getCampsRecord();
        getCampLeaderBoard();
    }

    private void getCampsRecord() {
        PPAApp.app().service().getCampsRecord(UserPreferences.getUserToken()).enqueue(new Callback<CampRecord>() {
            @Override
            public void onResponse(Call<CampRecord> call, Response<CampRecord> response) {
                // A failed status and a successful response with no body both take the error
                // branch.
                if (response.isSuccessful() && response.body() != null) {
                    // An absent list and an empty list are treated alike: the recycler is hidden
                    // and the placeholder text is shown. A non-empty list gets a new adapter and
                    // the placeholder is hidden.
                    if (response.body().getInCamps() != null && response.body().getInCamps().size() > 0) {
                        inCampRecylcler.setAdapter(new SimplePlayerAdapter(response.body().getInCamps()));
                        noInCampsText.setVisibility(View.GONE);
                    } else {
                        inCampRecylcler.setVisibility(View.GONE);
                        noInCampsText.setVisibility(View.VISIBLE);
                    }

                    // The not-in-camp section is decided separately, so one section can show
                    // players while the other shows its placeholder.
                    if (response.body().getNotInCamps() != null && response.body().getNotInCamps().size() > 0) {
                        notInCampRecylcler.setAdapter(new SimplePlayerAdapter(response.body().getNotInCamps()));
                        noNotInCampsText.setVisibility(View.GONE);
                    } else {
                        notInCampRecylcler.setVisibility(View.GONE);
                        noNotInCampsText.setVisibility(View.VISIBLE);
                    }
                }  else APIUtils.getErrorMessage(response.errorBody());
            }

            @Override
            public void onFailure(Call<CampRecord> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void getCampLeaderBoard() {
        PPAApp.app().service().getCampLeaderboard(UserPreferences.getUserToken()).enqueue(new Callback<List<CampLeaderboard>>() {
            @Override
            public void onResponse(Call<List<CampLeaderboard>> call, Response<List<CampLeaderboard>> response) {
                if (!response.isSuccessful())
                    APIUtils.getErrorMessage(response.errorBody());
                else if (response.body() != null) {
                    int size = response.body().size();
                    // The leaderboard shows at most five rows. With 3 entries all 3 are passed;
                    // with 8 entries only indices 0 to 4, in response order. An empty list
                    // produces an adapter with no rows.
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
            public void onFailure(Call<List<CampLeaderboard>> call, Throwable t) {
                // A leaderboard failure is only logged here; the record request also hands its
                // failure to APIUtils.
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Copies the name of each of the first size entries, in list order. size must not exceed the
     * list length or get throws IndexOutOfBoundsException; the caller keeps it within bounds by
     * capping at the list size.
     */
    private List<String> getItemNames(List<CampLeaderboard> campLeaderboardList, int size) {
        List<String> names = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            names.add(campLeaderboardList.get(x).getName());
        }

        return names;
    }

    /**
     * Builds the camp-score column in the same order as getItemNames, so index i of both lists
     * describes the same leaderboard entry.
     */
    private List<String> getItemValues(List<CampLeaderboard> campLeaderboardList, int size) {
        List<String> values = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            values.add(campLeaderboardList.get(x).getCampScore());
        }

        return values;
    }

    /**
     * Pairs three figures with their descriptions by position: in camps, not in camps, then
     * overall score. Because it is public it can refresh the summary from outside, but only after
     * initViews has assigned scoresRecycler.
     */
    public void setCampScores(ScoreModel scoreModel) {
        List<String> values = new ArrayList<>();
        List<String> descriptions = new ArrayList<>();

        values.add(String.valueOf(scoreModel.getInCamps()));
        values.add(String.valueOf(scoreModel.getNotInCamps()));
        values.add(String.valueOf(scoreModel.getScore()));

        descriptions.add(scoreModel.getInCampsDescription());
        descriptions.add(scoreModel.getNotInCampsDescription());
        descriptions.add(scoreModel.getScoreDescription());

        CoachScoresAdapter adapter = new CoachScoresAdapter(values, descriptions);
        scoresRecycler.setAdapter(adapter);
    }
}
