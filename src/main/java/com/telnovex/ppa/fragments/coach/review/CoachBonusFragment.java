/*
 * Shows the coach's bonus list, fetched with the stored user token. Once the host activity exists,
 * initViews finds the views through the activity, configures the recycler and starts one
 * asynchronous bonus request. The Retrofit callback then hides the spinner and either binds a
 * CoachBonusesAdapter or reveals the empty-state text. The host must be a MainActivity: the
 * activity reference cached in onCreateView is used by the pause and resume hooks, and the lookups
 * in initViews only work once this fragment's layout is in the activity's view tree.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.CoachBonusesAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachBonusModel;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachBonusFragment extends Fragment {


    /**
     * Cached in onCreateView. onPause and onResume rely on that having happened first, which the
     * fragment lifecycle guarantees.
     */
    private MainActivity activity;
    private CoachReviewsTipsListener coachReviewsTipsListener;

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView noBonus;

    /**
     * Holds the list from the last successful response. It is null until then, and
     * sortBonusesByDate reorders it in place.
     */
    private List<CoachBonusModel> bonuses;

    private static final String COACH_BONUS = "coach_bonus";

    public static Fragment newInstance() {
        return new CoachBonusFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coach_bonus, container, false);

        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_review), false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {

            // If the host does not implement the interface, the cast fails, a warning is logged
            // and the listener stays null instead of the fragment crashing.
            coachReviewsTipsListener = (CoachReviewsTipsListener) context;

        } catch (ClassCastException e) {
            Log.w(COACH_BONUS, "onAttach: CoachBonus!!!", e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView because initViews searches the
        // activity, and the inflated layout is only part of the activity's hierarchy after
        // onCreateView has returned.
        initViews();
    }

    private void initViews() {

        progressBar = activity.findViewById(R.id.progressBar);
        noBonus = activity.findViewById(R.id.no_bonus);
        recyclerView = activity.findViewById(R.id.bonus_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        getBonuses();
    }

    private void getBonuses() {

        // One request is made per initViews call and nothing blocks here. The token and the user
        // id are both read at call time.
        PPAApp.app().service().getCoachBonus(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<List<CoachBonusModel>>() {
            @Override
            public void onResponse(Call<List<CoachBonusModel>> call, Response<List<CoachBonusModel>> response) {
                // The spinner is hidden for any HTTP response, successful or not. onFailure hides
                // it as well.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    Log.i("CoachBonus", "response: " + new Gson().toJson(response.body()));
                    bonuses = response.body();

                    // An empty list shows the no-bonus text and leaves the recycler without an
                    // adapter. An unsuccessful HTTP status shows neither, leaving a blank area,
                    // while onFailure below does show the no-bonus text.
                    if (bonuses.size() > 0) {
                        recyclerView.setAdapter(new CoachBonusesAdapter(bonuses, activity));

                    } else {
                        noBonus.setVisibility(View.VISIBLE);
                    }

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<CoachBonusModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                noBonus.setVisibility(View.VISIBLE);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    // sort by date
    private void sortBonusesByDate() {

        // Newest first: obj2 is compared to obj1, so a later announcement date sorts ahead of an
        // earlier one. If either date parses to null, the pair counts as equal and no exception is
        // raised.
        Collections.sort(bonuses, new Comparator<CoachBonusModel>() {

            @Override
            public int compare(CoachBonusModel obj1, CoachBonusModel obj2) {

                if (APIUtils.getDateTimeFromString(obj2.getAnnouncementDate()) != null &&
                        APIUtils.getDateTimeFromString(obj1.getAnnouncementDate()) != null) {

                    return APIUtils.getDateTimeFromString(obj2.getAnnouncementDate()).
                            compareTo(APIUtils.getDateTimeFromString(obj1.getAnnouncementDate()));
                }

                return 0;
            }
        });
    }

}
