/*
 * Shows a coach's game record for one program and season: win, draw and loss counts, a win
 * percentage and the matching games, with a toolbar dropdown to switch program and a spinner to
 * switch season. Each onResume starts two request chains that may finish in any order: one fills
 * the dropdown with Premier programs, the other loads games at once if a season is already chosen,
 * or else fetches the current season, then the active seasons, then the games. getCoachGames
 * downloads the coach's full game list and filters it locally by programId and seasonId, so each
 * selection change triggers a fresh download.
 */
package com.telnovex.ppa.fragments.coach;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.home.coach.CoachGamesAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachProgramResponse;
import com.telnovex.ppa.data.model.schedule.ActiveSeasonModel;
import com.telnovex.ppa.data.model.schedule.CurrentSeasonModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachGamesFragment extends Fragment {

    private static final String TAG = "CoachGamesFragment";
    /**
     * Argument key under which newInstance stores the program and onCreateView reads it back; both
     * must use this same key.
     */
    private static final String GAMES_MODEL = "games_model";

    /**
     * Shared by every instance; always prints two decimals, so a ratio of two wins in three
     * decided games, 66.666..., shows as "66.67".
     */
    private static DecimalFormat df = new DecimalFormat("0.00");

    private RelativeLayout games;
    private RecyclerView recyclerView;
    private TextView wins, draws, losses, percentage, noGames, dropdownText, toolbarText;
    private MainActivity activity;
    private CoachGamesAdapter adapter;

    private ProgressBar progressBar;
    private MaterialSpinner seasonsSpinner;

    /**
     * Unfiltered list from the latest successful games response; getSelectedSeasonGames reads it
     * to build what is shown.
     */
    private List<ScheduleResponse> gamesResponse = new ArrayList<>();
    /**
     * Held in reversed server order, so a spinner position indexes straight into this list.
     */
    private List<ActiveSeasonModel> activeSeasons = new ArrayList<>();
    /**
     * Stays empty until getCurrentSeason gets a body; it only feeds the season labels.
     */
    private String currentSeason = "";
    /**
     * -1 means no season chosen yet; onResume uses this to decide whether the season lookup must
     * run first.
     */
    private int seasonId = -1;
    private int programId = -1;
    private CoachProgramResponse coachProgramResponse;
    private LinearLayout dropdownItemsContainer;
    private List<CoachProgramResponse> coachPremierTeams;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton addGame;

    /**
     * The program passed here is required, because onCreateView reads it from the arguments
     * without a null check, so the fragment must be built through this factory.
     */
    public static Fragment newInstance(CoachProgramResponse coachProgramResponse) {
        Bundle args = new Bundle();
        args.putSerializable(GAMES_MODEL, coachProgramResponse);
        Fragment fragment = new CoachGamesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_coach_games, container, false);
        // Assumes the host is MainActivity; the toolbar helpers called in onPause and onResume
        // need that type.
        activity = (MainActivity) getActivity();

        coachProgramResponse = (CoachProgramResponse) getArguments().getSerializable(GAMES_MODEL);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideRequestButton();
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();

        // Runs alongside the season or games request below, so the dropdown may be filled before
        // or after the list.
        getCoachPremierPrograms();
        // On a return to the screen the chosen season and program are reused, skipping the
        // current-season and active-season requests.
        if (seasonId != -1) {
            getCoachGames();
        } else {
            getCurrentSeason();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Looks views up in the activity's hierarchy rather than this fragment's own view, so the ids
     * must be unique on the screen; it also creates coachPremierTeams, which the programs callback
     * relies on.
     */
    private void initViews() {
        coachPremierTeams = new ArrayList<>();
        games = (RelativeLayout) activity.findViewById(R.id.games_top);
        progressBar = activity.findViewById(R.id.progressBar);
        wins = (TextView) activity.findViewById(R.id.wins_games);
        draws = (TextView) activity.findViewById(R.id.draws_games);
        losses = (TextView) activity.findViewById(R.id.losses_games);
        percentage = (TextView) activity.findViewById(R.id.percentage_games);
        noGames = (TextView) activity.findViewById(R.id.no_games);
        seasonsSpinner = activity.findViewById(R.id.seasons_spn);
        toolbarText = activity.findViewById(R.id.toolbar_text);
        dropdownText = activity.findViewById(R.id.toolbar_dropdown_text);

        dropdownItemsContainer = activity.findViewById(R.id.dropdown_items_container);
        // Clears rows left from an earlier fill; updateDropdownMenu adds them back when the
        // programs response arrives.
        dropdownItemsContainer.removeAllViews();
        dropdownText.setVisibility(View.VISIBLE);
        toolbarText.setVisibility(View.GONE);

        dropdownText.setText(coachProgramResponse.getName());
        // programId and the title start from the program passed to newInstance whenever the view
        // is built; a program picked from the dropdown is kept across a pause.
        programId = coachProgramResponse.getId();

        dropdownText.setOnClickListener(v -> {
            if (dropdownItemsContainer.getVisibility() == View.VISIBLE) {
                dropdownItemsContainer.setVisibility(View.GONE);
            } else {
                dropdownItemsContainer.setVisibility(View.VISIBLE);
            }
        });

        recyclerView = activity.findViewById(R.id.games_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        floatingActionMenu = (FloatingActionMenu) activity.findViewById(R.id.fab_menu);

        addGame = (FloatingActionButton) activity.findViewById(R.id.add_game_item);
        // Opens the create-schedule screen; when the user comes back, onResume reloads the games
        // for the chosen season.
        addGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PPAApp.app().getNavigator().navigateToCreateSchedule(activity, "Add Game");

            }
        });
    }

    private void getCoachPremierPrograms() {
        PPAApp.app().service().getCoachPrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<CoachProgramResponse>>() {
            @Override
            public void onResponse(Call<List<CoachProgramResponse>> call, Response<List<CoachProgramResponse>> response) {
                // Skips the response once the fragment is not shown, so no views are touched after
                // it leaves the screen.
                if (isVisible()) {

                    if (response.isSuccessful()) {
                        List<CoachProgramResponse> teamsList = response.body();
                        if (teamsList != null) {
                            // Cleared first so each onResume fetch replaces the list instead of
                            // appending duplicates.
                            coachPremierTeams.clear();
                            for (CoachProgramResponse programResponse : teamsList) {
                                // Exact, case-sensitive match; programs of any other type never
                                // appear in the dropdown.
                                if (programResponse.getProgram().equals("Premier")) {
                                    coachPremierTeams.add(programResponse);
                                }
                            }
                            updateDropdownMenu(coachPremierTeams);
                        }
                    } else {
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CoachProgramResponse>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    public void getCoachGames() {
        PPAApp.app().service().getCoachGames(UserPreferences.getUserToken()).enqueue(new Callback<List<ScheduleResponse>>() {
            @Override
            public void onResponse(Call<List<ScheduleResponse>> call, Response<List<ScheduleResponse>> response) {
                // Hidden before the success check, so an error response also stops the spinner.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    gamesResponse = response.body();
                    Log.i(TAG, "onResponse CoachGames: " + new Gson().toJson(response.body()));

                    List<ScheduleResponse> filteredGames = getSelectedSeasonGames(programId, seasonId);

                    // Runs even for an empty result, so the counters reset to zero and "0.00 %".
                    updateCoachGames(filteredGames);
                    if (filteredGames.size() > 0) {
                        // A new adapter is built per response rather than updating the old one,
                        // which also resets the scroll position.
                        adapter = new CoachGamesAdapter(filteredGames, activity, CoachGamesFragment.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.setVisibility(View.VISIBLE);
                        noGames.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noGames.setVisibility(View.VISIBLE);
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<ScheduleResponse>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
                progressBar.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Counts only games where both scores are present: home above opponent is a win, equal is a
     * draw, anything else a loss. The percentage leaves draws out: 3 wins, 2 draws and 1 loss give
     * 3 / (3 + 1) * 100 = 75, shown as "75.00 %". With no decided games the divisor check keeps it
     * at 0.
     */
    private void updateCoachGames(List<ScheduleResponse> scheduleResponse) {
        int w = 0, l = 0, d = 0;
        for (ScheduleResponse item : scheduleResponse) {
            if (item.getHomeTeamScore() != null && item.getOpponentTeamScore() != null) {
                if (item.getHomeTeamScore() > item.getOpponentTeamScore()) {
                    w++;
                } else if (item.getHomeTeamScore().equals(item.getOpponentTeamScore())) {
                    d++;
                } else
                    l++;
            }
        }
        float pct = 0;
        if ((w + l) > 0)
            pct = (w / (float) (w + l)) * 100;

        wins.setText(String.valueOf(w));
        draws.setText(String.valueOf(d));
        losses.setText(String.valueOf(l));
        percentage.setText(df.format(pct) + " %");
        games.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps games that have an opponent name or a league name, non-null program and season ids,
     * and both ids equal to the arguments; any game missing one of these is dropped.
     */
    private List<ScheduleResponse> getSelectedSeasonGames(int programId, int seasonId) {
        List<ScheduleResponse> scheduleResponse = new ArrayList<>();
        for (ScheduleResponse response : gamesResponse) {
            if (response.getOpponentName() != null || response.getLeagueName() != null) {
                if (response.getProgramId() != null && response.getSeasonId() != null)
                    if (response.getProgramId().equals(programId) && response.getSeasonId().equals(seasonId))
                        scheduleResponse.add(response);
            }
        }
        return scheduleResponse;
    }

    /**
     * First link of the season chain; getAllSeasons runs even if the body is null, leaving
     * currentSeason empty.
     */
    private void getCurrentSeason() {
        PPAApp.app().service().getCurrentSeason(UserPreferences.getUserToken()).enqueue(new Callback<CurrentSeasonModel>() {
            @Override
            public void onResponse(Call<CurrentSeasonModel> call, Response<CurrentSeasonModel> response) {

                if (response.isSuccessful()) {
                    Log.i(TAG, "current season: " + String.valueOf(response.body()));
                    CurrentSeasonModel currentSeasonModel = response.body();
                    if (currentSeasonModel != null) {
                        currentSeason = currentSeasonModel.getName();
                    }
                    // Called only here, after the current season name is set, so the labels below
                    // can compare against it.
                    getAllSeasons();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<CurrentSeasonModel> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Builds one label per active season, wires the spinner, then selects the first season in
     * reversed order and loads its games.
     */
    private void getAllSeasons() {
        List<String> seasonNames = new ArrayList<>();
        PPAApp.app().service().getCoachActiveSeasons(UserPreferences.getUserToken()).enqueue(new Callback<List<ActiveSeasonModel>>() {
            @Override
            public void onResponse(Call<List<ActiveSeasonModel>> call, Response<List<ActiveSeasonModel>> response) {

                if (response.isSuccessful()) {
                    Log.i(TAG, "active seasons: " + String.valueOf(response.body()));
                    activeSeasons = response.body();
                    if (activeSeasons != null) {
                        // Reversed in place, so the spinner items and activeSeasons share the same
                        // order and the listener can use position directly.
                        Collections.reverse(activeSeasons);
                        for (ActiveSeasonModel season : activeSeasons) {
                            // Both branches give the same text, the name plus " Season", so
                            // "Spring" becomes "Spring Season".
                            if (season.getName().equals(currentSeason)) {
                                seasonNames.add(currentSeason + " Season");
                            } else {
                                seasonNames.add(season.getName() + " Season");
                            }
                        }
                        seasonsSpinner.setItems(seasonNames);
                        // A pick maps the position back to its season and reloads games with the
                        // program currently selected.
                        seasonsSpinner.setOnItemSelectedListener((view, position, id, item) -> {
                            ActiveSeasonModel activeSeasonModel = activeSeasons.get(position);
                            seasonId = activeSeasonModel.getId();
                            getCoachGames();
                        });

                    /* Default to the first season of the reversed list. */
                        if (!activeSeasons.isEmpty()) {
                            ActiveSeasonModel mostActiveSeason = activeSeasons.get(0);
                            seasonId = mostActiveSeason.getId();
                            // With an empty season list this is skipped, seasonId stays -1 and no
                            // games load.
                            getCoachGames();
                        }

                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<List<ActiveSeasonModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Rebuilds one row per Premier program; a tap sets programId, reloads the games for the
     * current season, closes the menu and shows the program's name as the title.
     */
    private void updateDropdownMenu(List<CoachProgramResponse> teamsList) {
        if (isVisible()) {
            dropdownItemsContainer.removeAllViews();

            for (CoachProgramResponse program : teamsList) {
                // Inflated with no parent, so the row root's own layout attributes are not applied
                // when it is added.
                LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dropdown_item, null);
                TextView itemTitle = itemLayout.findViewById(R.id.dropdown_item_text);
                itemTitle.setText(program.getName());
                itemLayout.setOnClickListener(v -> {
                    programId = program.getId();
                    getCoachGames();
                    dropdownItemsContainer.setVisibility(View.GONE);
                    dropdownText.setText(program.getName());

                });
                dropdownItemsContainer.addView(itemLayout);
            }
        }
    }

}
