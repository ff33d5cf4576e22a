/*
 * Shows the coach's scores in three fixed slots (coverage, retention, camp) and an optional plan
 * button, all from one request. Slots are matched by list position: entries 0, 1 and 2 fill the
 * slots' text and score, and entry 3 can reveal a button that opens a web page. Tapping a slot
 * opens the scores screen with the index of that slot. Views are looked up in the host activity.
 */
package com.telnovex.ppa.fragments.coach;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.ScoreModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachingScoreFragment extends Fragment {

    private static final String TAG = "HomeCoachFragment";

    public static Fragment newInstance() {
        return new CoachingScoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_coaching_score, container, false);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).hideRequestButton();
    }

    private void initViews() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setToolbarText(getString(R.string.coaching_score), false);

        // The indexes 0, 1 and 2 follow the order in which getCoachScores fills the slots from the
        // response.
        activity.findViewById(R.id.coverage_layout).setOnClickListener(view -> PPAApp.app().getNavigator().navigateToScores(activity, 0));
        activity.findViewById(R.id.retention_layout).setOnClickListener(view -> PPAApp.app().getNavigator().navigateToScores(activity, 1));
        activity.findViewById(R.id.camp_layout).setOnClickListener(view -> PPAApp.app().getNavigator().navigateToScores(activity, 2));
        getCoachScores(activity);
    }

    /**
     * Takes the activity captured in initViews; the callback null-checks it before touching views.
     */
    private void getCoachScores(Activity activity) {
        PPAApp.app().service().getCoachScores(UserPreferences.getUserToken()).enqueue(new Callback<List<ScoreModel>>() {
            @Override
            public void onResponse(Call<List<ScoreModel>> call, Response<List<ScoreModel>> response) {

                if (response.isSuccessful()) {
                    List<ScoreModel> scoreModelList = response.body();
                    // A successful response is expected to carry a body; an empty list leaves
                    // every slot as the layout defines it.
                    if (activity != null && scoreModelList.size() > 0) {
                        // A slot is filled only when its entry exists and has a non-empty type;
                        // each view lookup is null-checked because findViewById returns null when
                        // the id is not on the current screen.
                        if (scoreModelList.get(0) != null && !Utils.emptyField(scoreModelList.get(0).getType())) {
                            TextView tv = activity.findViewById(R.id.coverage_text);
                            if (tv != null) {
                                tv.setText(scoreModelList.get(0).getType());
                            }
                            tv = activity.findViewById(R.id.coverage_score);
                            if (tv != null) {
                                tv.setText(scoreModelList.get(0).getScore());
                            }
                        }

                        // The size check comes first so a shorter list never reads past its end.
                        if (scoreModelList.size() > 1 && scoreModelList.get(1) != null && !Utils.emptyField(scoreModelList.get(1).getType())) {
                            TextView tv = activity.findViewById(R.id.retention_text);
                            if (tv != null) {
                                tv.setText(scoreModelList.get(1).getType());
                            }
                            tv = activity.findViewById(R.id.retention_score);
                            if (tv != null) {
                                tv.setText(scoreModelList.get(1).getScore());
                            }
                        }

                        if (scoreModelList.size() > 2 && scoreModelList.get(2) != null && !Utils.emptyField(scoreModelList.get(2).getType())) {
                            TextView tv = activity.findViewById(R.id.camp_text);
                            if (tv != null) {
                                tv.setText(scoreModelList.get(2).getType());
                            }
                            tv = activity.findViewById(R.id.camp_score);
                            if (tv != null) {
                                tv.setText(scoreModelList.get(2).getScore());
                            }
                        }

                        // The fourth entry only shows the button when its type is exactly "plan"
                        // and it has a URL; this code never hides the button again.
                        if (scoreModelList.size() > 3 && scoreModelList.get(3) != null)
                            if (scoreModelList.get(3).getType().equals("plan") && !Utils.emptyField(scoreModelList.get(3).getUrl())) {
                                TextView btn = activity.findViewById(R.id.coach_plan_btn);
                                if (btn != null) {
                                    btn.setVisibility(View.VISIBLE);
                                    // The URL is read from the same list when tapped, so it
                                    // matches the entry checked above.
                                    btn.setOnClickListener(view -> PPAApp.app().getNavigator().navigateToWeb(activity, scoreModelList.get(3).getUrl()));
                                }
                            }
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<List<ScoreModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
