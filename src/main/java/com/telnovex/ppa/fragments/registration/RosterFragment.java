/*
 * Shows the roster of one program (team, event, camp or clinic) as a list and prepares a
 * CoachReviewModel shared by the list rows. initViews reads the arguments, fills the model, then
 * starts two independent requests: one for team info, which later adds the coach id and name to
 * the model, and one for the roster of the program type. When the roster arrives, filterPlayers
 * moves non-player entries to the top, and getPlayersAPI loads the user's own players before the
 * adapter is built. While the fragment is resumed, the toolbar has a new-message action that opens
 * the program chat through the host listener.
 */
package com.telnovex.ppa.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.teams.RosterPlayerAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewModel;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.programs.teams.TeamInfoResponse;
import com.telnovex.ppa.data.model.programs.teams.TeamRosterPlayer;
import com.telnovex.ppa.listeners.ProgramItemActionSelectedListener;
import com.telnovex.ppa.listeners.ReviewCoachListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RosterFragment extends Fragment {
    /**
     * Argument keys for the bundle that newInstance writes and initViews reads.
     */
    private static final String TEAM_ID = "team_id";
    private static final String PROGRAM_TYPE = "program_type";
    private static final String PROGRAM_NAME = "program_name";
    private static final String PLAYER_ID = "player_id";
    private RecyclerView recyclerView;
    /**
     * Roster from the server, reordered in place by filterPlayers; it is null until the roster
     * request succeeds.
     */
    private List<TeamRosterPlayer> players;
    private int teamId;
    private MainActivity activity;
    private ReviewCoachListener reviewCoachListener;
    private String programType;
    private String programName;
    private String playerId;
    private ProgramItemActionSelectedListener programItemActionSelectedListener;
    private TeamInfoResponse teamInfo;
    /**
     * One model object is passed to every adapter created here. getTeamInfo sets its coach fields
     * and can finish before or after the adapter is built, so the adapter sees them only through
     * this same reference.
     */
    private CoachReviewModel coachReviewModel;

    public static Fragment newInstance(int rosterId, String programType, String
            programName) {

        Fragment fragment = new RosterFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(TEAM_ID, rosterId);
        bundle.putString(PROGRAM_TYPE, programType);
        bundle.putString(PROGRAM_NAME, programName);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the three-argument factory, plus a player id that initViews parses as an int into
     * the review model.
     */
    public static Fragment newInstance(int rosterId, String programType, String
            programName, String playerId) {

        Fragment fragment = new RosterFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(TEAM_ID, rosterId);
        bundle.putString(PROGRAM_TYPE, programType);
        bundle.putString(PROGRAM_NAME, programName);
        bundle.putString(PLAYER_ID, playerId);

        fragment.setArguments(bundle);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_roster, container, false);
        // The fragment assumes its host is MainActivity and uses it for the toolbar.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.roster_str), true);
        initViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the toolbar action added in onResume so it does not stay after this screen is
        // paused.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setToolbarActionItemTextAndListener(getResources().getString(R.string
                .new_message), v -> {
            // This listener is null when the host does not implement
            // ProgramItemActionSelectedListener (see onAttach), and the tap then does nothing.
            if (programItemActionSelectedListener != null) {
                programItemActionSelectedListener.programItemChatSelected(teamId, programName,
                        programType);
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the first cast fails, the second is not attempted and both listeners stay null; the
        // failure is only logged, so the fragment still runs without them.
        try {
            reviewCoachListener = (ReviewCoachListener) context;
            programItemActionSelectedListener = (ProgramItemActionSelectedListener) context;
        } catch (ClassCastException e) {
            Log.w("RosterFragment", "onAttach: RosterFragment!!!", e);
        }
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.roster_players_recyler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        coachReviewModel = new CoachReviewModel();

        if (getArguments() != null) {
            // -1 marks a missing team id; in that case no request is made and the list stays
            // empty.
            teamId = getArguments().getInt(TEAM_ID, -1);
            programName = getArguments().getString(PROGRAM_NAME);
            if (getArguments().getString(PROGRAM_TYPE) != null) {
                programType = getArguments().getString(PROGRAM_TYPE);
            } else {
                // A missing program type defaults to "Team", so the team roster endpoint is used.
                programType = "Team";
            }
            if (getArguments().getString(PLAYER_ID) != null) {
                playerId = getArguments().getString(PLAYER_ID);
                // A non-numeric player id throws NumberFormatException here.
                coachReviewModel.setPlayerId(Integer.parseInt(playerId));
            }
            coachReviewModel.setUserId(Integer.parseInt(APIUtils.getUserIdFromToken()));
            coachReviewModel.setProgramId(teamId);
            coachReviewModel.setProgramType(programType);
            coachReviewModel.setProgramName(programName);
            coachReviewModel.setNoInvitation(1);
            if (teamId != -1) {
                // Runs alongside the roster request, not before it; nothing sets the order in
                // which the two responses arrive.
                getTeamInfo(teamId);
                Call<List<TeamRosterPlayer>> call = null;
                // Only these four exact, case-sensitive values pick an endpoint; any other type
                // leaves call null, and nothing is loaded.
                switch (programType) {
                    case "Team":
                        call = PPAApp.app().service().getTeamRoster(UserPreferences.getUserToken
                                (), teamId);
                        break;
                    case "Event":
                        call = PPAApp.app().service().getEventRoster(UserPreferences
                                .getUserToken(), teamId);
                        break;
                    case "Camp":
                        call = PPAApp.app().service().getCampRoster(UserPreferences
                                .getUserToken(), teamId);
                        break;
                    case "Clinic":
                        call = PPAApp.app().service().getClinicRoster(UserPreferences
                                .getUserToken(), teamId);
                        break;
                }
                if (call != null) {
                    call.enqueue(new Callback<List<TeamRosterPlayer>>() {
                        @Override
                        public void onResponse(Call<List<TeamRosterPlayer>> call,
                                               Response<List<TeamRosterPlayer>>
                                                       response) {
                            if (response.isSuccessful()) {
                                players = response.body();
                                // Reorders the list before the adapter is created, so the
                                // non-player entries appear first.
                                filterPlayers();

                                // The adapter is built only after the user's players arrive, so
                                // the roster is shown only when both this request and the roster
                                // request succeed.
                                getPlayersAPI(programType);
                            } else {
                                APIUtils.getErrorMessage(response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<List<TeamRosterPlayer>> call, Throwable t) {
                            APIUtils.onFailureHandling(t);
                        }
                    });
                }
            }
        }
    }

    private void getPlayersAPI(String programType) {
        PPAApp.app().service().getPlayers(UserPreferences.getUserToken())
                .enqueue(new Callback<List<PlayersModel>>() {
                    @Override
                    public void onResponse(Call<List<PlayersModel>> call, Response<List<PlayersModel>>
                            response) {
                        if (response.isSuccessful()) {
                            List<PlayersModel> playersList = new ArrayList<>();
                            // A successful response with no body falls back to an empty list.
                            playersList = response.body() != null ? response.body() : playersList;
                            // Events use the adapter constructor with an extra true flag; all
                            // other types use the shorter constructor.
                            if (!programType.equals("Event")) {
                                recyclerView.setAdapter(new RosterPlayerAdapter(teamId, programType,
                                        players, activity, playersList, reviewCoachListener, coachReviewModel));
                            } else {
                                recyclerView.setAdapter(new RosterPlayerAdapter(teamId, programType,
                                        players, activity, true, playersList, reviewCoachListener, coachReviewModel));
                            }
                        } else if (response.code() == 404) {
                            // do nothing
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<PlayersModel>> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    private void getTeamInfo(int teamId) {
        PPAApp.app().service().getTeamInfo(UserPreferences.getUserToken(), teamId)
                .enqueue(new Callback<TeamInfoResponse>() {
                    @Override
                    public void onResponse(Call<TeamInfoResponse> call, Response<TeamInfoResponse> response) {
                        if (response.isSuccessful()) {
                            // Logs the whole response body after Gson serializes it to JSON.
                            Log.i("getTeamInfo", "response: " + new Gson().toJson(response.body()));
                            teamInfo = response.body();
                            // Changes the shared review model; an adapter that already holds the
                            // model sees the coach data from this point on.
                            coachReviewModel.setCoachId(teamInfo.getCoachId());
                            coachReviewModel.setCoachName(teamInfo.getCoach());
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<TeamInfoResponse> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Moves every entry whose type is set and is not "player" (case-insensitive) to the front;
     * entries with a null type stay among the players. Each move inserts a copy at index 0 and
     * removes the original, which is now at i + 1, so the list size is unchanged and i still
     * points to the next unchecked item. Example: [P, C1, C2] becomes [C1, P, C2] at i = 1 and
     * [C2, C1, P] at i = 2, so moved entries end up in the reverse of their original order.
     */
    private void filterPlayers() {
        for (int i = 0; i < players.size(); i++) {
            if (players.get(i).getType() != null && !players.get(i).getType().equalsIgnoreCase("player")) {
                players.add(0, players.get(i));
                players.remove(i + 1);
            }
        }
    }

}
