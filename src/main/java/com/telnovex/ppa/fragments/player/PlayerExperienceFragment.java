/*
 * Shows one player's current and past programs in two vertical lists, with an average rating line
 * and, for coaches, a feedback panel. onCreateView reads the player id, team id and program type
 * from the arguments and then starts three independent requests: current programs, past programs
 * and average rating. Each successful program-list response replaces its shared list field and
 * adapter, then fetches the player's feedbacks. Those feedbacks are matched to programs in both
 * lists by program id, and both adapters are refreshed. Because the responses arrive in no fixed
 * order, the feedback pass runs once for each successful list, against whatever both lists hold at
 * that moment.
 */
package com.telnovex.ppa.fragments.player;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.player.AllProgramsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.players.PlayerAverageFeedback;
import com.telnovex.ppa.data.model.players.PlayerFeedbackModel;
import com.telnovex.ppa.data.model.programs.AllProgramsResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlayerExperienceFragment extends Fragment {

    private static final String TAG = "PlayerExprienceFragment";
    /**
     * Argument keys are written by newInstance and read back in onCreateView; the same three
     * values are later passed to both navigation calls.
     */
    private static final String PLAYER_ID = "player_id";
    private static final String TEAM_ID = "team_id";
    private static final String PROGRAM_TYPE = "program_type";

    private RecyclerView pastProgramsRecyclerView, currentProgramsRecyclerView;
    private TextView avgRating, noPastProgramsView, noCurrentProgramsView, giveFeedbackBtn, attachFileBtn;
    private AllProgramsAdapter pastProgramsAdapter, currentProgramsAdapter;
    /**
     * playerId is sent as a string in every request; teamId must be above 0 for the feedback panel
     * to appear.
     */
    private int playerId, teamId;
    private String programType;
    /**
     * Both lists start empty and are replaced by the response bodies, which may be null;
     * getPlayerFeedbacks reads whichever lists are present when it runs.
     */
    private List<AllProgramsResponse> currentPrograms = new ArrayList<>();
    private List<AllProgramsResponse> pastPrograms = new ArrayList<>();
    private RelativeLayout feedbackLayout;

    /**
     * Packs the three values into the argument bundle so onCreateView can read them after the
     * fragment is created.
     */
    public static Fragment newInstance(int playerId, int teamId, String programType) {
        Bundle bundle = new Bundle();
        bundle.putInt(PLAYER_ID, playerId);
        bundle.putInt(TEAM_ID, teamId);
        bundle.putString(PROGRAM_TYPE, programType);

        PlayerExperienceFragment fragment = new PlayerExperienceFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_experience, container, false);

        // A missing key leaves the field at its default: 0 for the ids, null for programType.
        if(getArguments().containsKey(PLAYER_ID))
            playerId = getArguments().getInt(PLAYER_ID);

        if(getArguments().containsKey(TEAM_ID))
            teamId = getArguments().getInt(TEAM_ID);

        if(getArguments().containsKey(PROGRAM_TYPE))
            programType = getArguments().getString(PROGRAM_TYPE);

        pastProgramsRecyclerView = (RecyclerView) view.findViewById(R.id.past_programs_recyler);
        // The application instance serves as the Context for the layout manager.
        pastProgramsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.VERTICAL, false));

        currentProgramsRecyclerView = (RecyclerView) view.findViewById(R.id.current_programs_recyler);
        currentProgramsRecyclerView.setLayoutManager(new LinearLayoutManager(PPAApp.app(), RecyclerView.VERTICAL, false));

        noCurrentProgramsView = (TextView) view.findViewById(R.id.no_current_programs_tv);
        avgRating = (TextView) view.findViewById(R.id.avg_rating);
        noPastProgramsView = (TextView) view.findViewById(R.id.no_past_programs_tv);

        giveFeedbackBtn = view.findViewById(R.id.give_feedback_btn);
        attachFileBtn = view.findViewById(R.id.attach_file_btn);
        feedbackLayout = view.findViewById(R.id.feedback_layout);

        // The panel shows only when the token's user type is "coach", teamId is positive and
        // programType is set; otherwise it is GONE and takes no space.
        if (APIUtils.getUserTypeFromToken().equals("coach") && teamId > 0 && programType != null)
            feedbackLayout.setVisibility(View.VISIBLE);
        else
            feedbackLayout.setVisibility(View.GONE);

        giveFeedbackBtn.setOnClickListener(v -> {
            PPAApp.app().getNavigator().navigateToAddPlayerFeedback(getActivity(), playerId,
                    teamId, programType);
        });

        attachFileBtn.setOnClickListener(v -> {
            PPAApp.app().getNavigator().navigateToAddPlayerFeedbackAttachLink(getActivity(),
                    playerId, teamId, programType);
        });

        // The three calls are enqueued back to back, and their callbacks may complete in any
        // order.
        getCurrentPrograms();
        getPastPrograms();
        getAveragePlayerRating();

        return view;
    }

    private void getPastPrograms() {
        // Loads past programs and either fills the past list or shows its empty-state text.
        PPAApp.app().service().getPastPrograms(UserPreferences.getUserToken(), String.valueOf(playerId)).enqueue(new Callback<List<AllProgramsResponse>>() {
            @Override
            public void onResponse(Call<List<AllProgramsResponse>> call, Response<List<AllProgramsResponse>> response) {
                if(response.isSuccessful()) {
                    // This can set the field to null; the null check below and the one in
                    // getPlayerFeedbacks handle that case.
                    pastPrograms = response.body();
                    if(pastPrograms != null && pastPrograms.size() > 0) {
                        noPastProgramsView.setVisibility(View.GONE);

                        // A new adapter is built for each response and wraps the list object, so
                        // later changes to its programs show after notifyDataSetChanged.
                        pastProgramsAdapter = new AllProgramsAdapter(getActivity(), pastPrograms);
                        pastProgramsRecyclerView.setAdapter(pastProgramsAdapter);
                    } else {
                        noPastProgramsView.setVisibility(View.VISIBLE);
                    }

                    // Feedbacks are fetched only after a list has arrived, so they have programs
                    // to attach to; if the other list has not loaded yet, its later callback
                    // fetches the feedbacks again.
                    getPlayerFeedbacks();
                }else {
                    // On an HTTP error the error body goes to the shared handler and the
                    // empty-state text is shown.
                    APIUtils.getErrorMessage(response.errorBody());
                    noPastProgramsView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<List<AllProgramsResponse>> call, Throwable throwable) {
                Log.e(TAG, "onFailure: ",throwable );
                APIUtils.onFailureHandling(throwable);
                // On a network failure the throwable is logged, passed to the shared handler, and
                // the empty-state text is shown.
                noPastProgramsView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mirrors getPastPrograms for the current list; it also calls getPlayerFeedbacks on success.
     */
    private void getCurrentPrograms() {
        PPAApp.app().service().getCurrentPrograms(UserPreferences.getUserToken(), String.valueOf(playerId)).enqueue(new Callback<List<AllProgramsResponse>>() {
            @Override
            public void onResponse(Call<List<AllProgramsResponse>> call, Response<List<AllProgramsResponse>> response) {
                if(response.isSuccessful()) {
                    currentPrograms = response.body();
                    if(currentPrograms != null && currentPrograms.size() > 0) {
                        noCurrentProgramsView.setVisibility(View.GONE);

                        currentProgramsAdapter = new AllProgramsAdapter(getActivity(), currentPrograms);
                        currentProgramsRecyclerView.setAdapter(currentProgramsAdapter);
                    } else {
                        noCurrentProgramsView.setVisibility(View.VISIBLE);
                    }

                    getPlayerFeedbacks();
                }else {
                    APIUtils.getErrorMessage(response.errorBody());
                    noCurrentProgramsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<List<AllProgramsResponse>> call, Throwable throwable) {
                Log.e(TAG, "onFailure: ",throwable );
                APIUtils.onFailureHandling(throwable);
                noCurrentProgramsView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches every feedback for the player and attaches each one to any program in either list
     * whose id equals its program id. For example, a feedback with program id 7 is added to
     * program 7 wherever that program appears.
     */
    private void getPlayerFeedbacks() {
        PPAApp.app().service().getPlayerFeedbacks(UserPreferences.getUserToken(), String.valueOf(playerId)).enqueue(new Callback<List<PlayerFeedbackModel>>() {
            @Override
            public void onResponse(Call<List<PlayerFeedbackModel>> call, Response<List<PlayerFeedbackModel>> response) {
                if (response.isSuccessful()) {
                    List<PlayerFeedbackModel> playerFeedbacks = response.body();
                    if (playerFeedbacks != null) {
                        for (PlayerFeedbackModel playerFeedback: playerFeedbacks)
                        {
                            // attach feedbacks to current programs
                            if(currentPrograms != null) {
                                for (AllProgramsResponse program: currentPrograms){
                                    // Ids are compared with equals, so the match depends on the
                                    // value and not on object identity.
                                    if (playerFeedback.getProgramId().equals(program.getId())){
                                        // add player feedback to the program's feedbacks list
                                        program.addPlayerFeedback(playerFeedback);
                                    }
                                }
                            }
                            // attach feedbacks to past programs
                            if(pastPrograms != null) {
                                for (AllProgramsResponse program: pastPrograms){
                                    if (playerFeedback.getProgramId().equals(program.getId())){
                                        // add player feedback to the program's feedbacks list
                                        program.addPlayerFeedback(playerFeedback);
                                    }
                                }
                            }
                        }

                        // An adapter is null when its list was empty or its request failed, so
                        // there is nothing to refresh.
                        if(currentProgramsAdapter != null)
                            currentProgramsAdapter.notifyDataSetChanged();

                        if(pastProgramsAdapter != null)
                            pastProgramsAdapter.notifyDataSetChanged();
                    }

                }else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<PlayerFeedbackModel>> call, Throwable throwable) {
                Log.e(TAG, "onFailure: ",throwable );
                APIUtils.onFailureHandling(throwable);
            }
        });
    }

    /**
     * Fills the rating line from the average-feedback endpoint; on an error or failure the text is
     * left unchanged.
     */
    private void getAveragePlayerRating() {
        PPAApp.app().service().getPlayerAverageFeedback(UserPreferences.getUserToken(),
                String.valueOf(playerId)).enqueue(new Callback<PlayerAverageFeedback>() {
            @Override
            public void onResponse(Call<PlayerAverageFeedback> call, Response<PlayerAverageFeedback> response) {
                if (response.isSuccessful()) {
                    if(response.body() != null) {
                        String avg = response.body().getAverageRating();
                        // A null or empty value shows "N/A"; a value of "4.5" produces "Average
                        // Player Rating: 4.5".
                        if(avg != null && !avg.equals(""))
                            avgRating.setText("Average Player Rating: " + avg);
                        else
                            avgRating.setText("Average Player Rating: N/A");
                    }

                }else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PlayerAverageFeedback> call, Throwable throwable) {
                Log.e(TAG, "onFailure: ",throwable );
                APIUtils.onFailureHandling(throwable);
            }
        });
    }
}
