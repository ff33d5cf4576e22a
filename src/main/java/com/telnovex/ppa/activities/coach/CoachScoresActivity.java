/*
 * Shows a coach's scores in three tabs, coverage, retention and camp, each backed by a fragment
 * placed in coachscore_frame. The starting tab comes from the launching intent, and a fragment is
 * shown at once, possibly with no data, while getCoachScores fetches a list whose indexes 0, 1 and
 * 2 map to the three tabs. When the response arrives, the stored list feeds the fragment currently
 * on screen. Later tab switches build their fragments from it.
 */
package com.telnovex.ppa.activities.coach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.ScoreModel;
import com.telnovex.ppa.fragments.coach.scores.CampFragment;
import com.telnovex.ppa.fragments.coach.scores.CoverageFragment;
import com.telnovex.ppa.fragments.coach.scores.RetentionFragment;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachScoresActivity extends AppCompatActivity {

    private static final String TAG = "CoachScoresActivity";
    /**
     * Intent extra key carrying the tab index to open first.
     */
    private static final String POSITION = "position";

    private int tabPosition = 0;
    /**
     * Stays null until the score request succeeds; until then, replaceFragment builds fragments
     * without data.
     */
    private List<ScoreModel> scoreModels = null;

    public static Intent createIntent(Activity activity, Integer position) {
        Intent coachScoresIntent = new Intent(activity, CoachScoresActivity.class);
        coachScoresIntent.putExtra(POSITION, position);
        return coachScoresIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_scores);
        initViews();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(view -> onBackPressed());
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // A missing extra defaults to tab 0. The tab listener is registered before the delayed
        // select runs, so selecting a tab other than the current one also fires onTabSelected and
        // replaces the fragment a second time.
        if (getIntent() != null) {
            tabPosition = getIntent().getIntExtra(POSITION, 0);
            replaceFragment(tabPosition);
            new Handler().postDelayed(() ->
                    tabLayout.getTabAt(tabPosition).select(), 80);
        } else {
            replaceFragment(0);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                replaceFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getCoachScores();
    }

    /**
     * Each size check guards its own index. For example, a two-item list gives the retention tab
     * data but leaves the camp tab empty. A position outside 0 to 2 leaves fragment null, and
     * nothing is committed.
     */
    private void replaceFragment(int position) {
        Fragment fragment = null;

        switch (position) {
            case 1:
                if (scoreModels != null && scoreModels.size() > 1 && scoreModels.get(1) != null) {
                    fragment = RetentionFragment.newInstance(scoreModels.get(1));
                } else {
                    fragment = RetentionFragment.newInstance();
                }
                break;
            case 2:
                if (scoreModels != null && scoreModels.size() > 2 && scoreModels.get(2) != null) {
                    fragment = CampFragment.newInstance(scoreModels.get(2));
                } else {
                    fragment = CampFragment.newInstance();
                }
                break;
            case 0:
                if (scoreModels != null && scoreModels.size() > 0 && scoreModels.get(0) != null) {
                    fragment = CoverageFragment.newInstance(scoreModels.get(0));
                } else {
                    fragment = CoverageFragment.newInstance();
                }
                break;
        }

        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.coachscore_frame, fragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Only the fragment on screen when the response arrives is updated in place; the other tabs
     * pick up the stored list the next time replaceFragment runs.
     */
    private void getCoachScores() {
        PPAApp.app().service().getCoachScores(UserPreferences.getUserToken())
                .enqueue(new Callback<List<ScoreModel>>() {
                    @Override
                    public void onResponse(Call<List<ScoreModel>> call, Response<List<ScoreModel>> response) {
                        if (response.isSuccessful()) {
                            scoreModels = response.body();
                            // Looks up the fragment currently in the frame, which may differ from
                            // the tab that was shown when the request started.
                            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.coachscore_frame);

                            if (fragment instanceof CoverageFragment) {
                                if (scoreModels.size() > 0 && scoreModels.get(0) != null) {
                                    ((CoverageFragment) fragment).setCoverageScores(scoreModels.get(0));
                                }
                            } else if (fragment instanceof RetentionFragment) {
                                if (scoreModels.size() > 1 && scoreModels.get(1) != null) {
                                    ((RetentionFragment) fragment).setRetentionScores(scoreModels.get(1));
                                }
                            } else if (fragment instanceof CampFragment) {
                                if (scoreModels.size() > 2 && scoreModels.get(2) != null) {
                                    ((CampFragment) fragment).setCampScores(scoreModels.get(2));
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
