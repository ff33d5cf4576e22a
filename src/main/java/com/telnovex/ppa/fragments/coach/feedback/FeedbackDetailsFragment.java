/*
 * Shows the details section of a coach's feedback form for one player and program, and turns the
 * chosen values into a PostFeedbackBody. newInstance packs the player id, program id and program
 * type into arguments, onCreateView unpacks them, and onActivityCreated finds the views and
 * requests the feedback info. Only a successful info response fills the text fields and starts the
 * sports, seasons and programs list requests. Each list reply fills its spinner and selects the
 * entry whose id matches the info response. getFeedbackData maps the spinner positions back to
 * ids, so it needs all three lists to have arrived.
 */
package com.telnovex.ppa.fragments.coach.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.FeedbackInfoResponse;
import com.telnovex.ppa.data.model.coach.feedback.PostFeedbackBody;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackDetailsFragment extends Fragment {

    /**
     * These argument keys are shared by newInstance and onCreateView, so changing one side alone
     * loses that value.
     */
    private static final String PLAYER_ID = "player_id";
    private static final String PROGRAM_ID = "program_id";
    private static final String PROGRAM_TYPE = "programType";

    private static final String TAG = "FeedbackDetailsFragment";
    private int playerId;
    private int programId;
    private String programType;

    /**
     * Each list stays null until its request succeeds, and holds items in spinner order, so a
     * spinner position is also an index into the list.
     */
    private List<IdNameModelResponse> seasons;
    private List<IdNameModelResponse> sports;
    private List<IdNameModelResponse> programs;

    private EditText playerNameEdit;
    private EditText nameEdit;
    private EditText coachEdit;
    private EditText typeEdit;

    private MaterialSpinner sportSpn;
    private MaterialSpinner programSpn;
    private MaterialSpinner seasonSpn;

    /**
     * The info request sets this value, and the three selection methods compare its sport, season
     * and program values with list ids, so they can only run after it is stored.
     */
    private FeedbackInfoResponse feedbackResponse;

    public FeedbackDetailsFragment() {
    }


    /**
     * putInt takes an int, so a null id or programId throws NullPointerException on unboxing here.
     */
    public static Fragment newInstance(Integer id, Integer programId, String programType) {
        Fragment fragment = new FeedbackDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(PLAYER_ID, id);
        args.putInt(PROGRAM_ID, programId);
        args.putString(PROGRAM_TYPE, programType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the ids stay 0 and the type stays null, and those values are still
        // sent with the info request.
        if (getArguments() != null) {
            playerId = getArguments().getInt(PLAYER_ID);
            programId = getArguments().getInt(PROGRAM_ID);
            programType = getArguments().getString(PROGRAM_TYPE);
        }

        return inflater.inflate(R.layout.fragment_feedback_details, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();

    }

    /**
     * Lookups go through the host activity's view tree, which holds this fragment's layout only
     * once it is attached; this is why the method is called from onActivityCreated. The info
     * request starts only after every field is assigned, because its callback writes to them.
     */
    private void initViews()
    {
        Activity activity = getActivity();
        playerNameEdit = activity.findViewById(R.id.player_name_edit);
        nameEdit = activity.findViewById(R.id.name_edit);
        coachEdit = activity.findViewById(R.id.coach_edit);
        typeEdit = activity.findViewById(R.id.type_edit);
        sportSpn = activity.findViewById(R.id.sport_spn);
        programSpn = activity.findViewById(R.id.program_spn);
        seasonSpn = activity.findViewById(R.id.season_spn);

        getCoachFeedbackInfo();
    }

    private void getCoachFeedbackInfo() {
        PPAApp.app().service().coachFeedbackInfo(UserPreferences.getUserToken(), playerId, programId, programType).enqueue(new Callback<FeedbackInfoResponse>() {
            @Override
            public void onResponse(Call<FeedbackInfoResponse> call, Response<FeedbackInfoResponse> response) {
                // The list requests start only here because their replies choose spinner entries
                // by comparing with feedbackResponse, which is set just above. A non-success code
                // leaves the fields unfilled and passes the error body to APIUtils.
                if (response.isSuccessful()) {
                    feedbackResponse = response.body();
                    showFeedbackInfo();
                    getActiveSports();
                    getActiveSeasons();
                    getActivePrograms();
                }
                else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<FeedbackInfoResponse> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    private void showFeedbackInfo() {
        playerNameEdit.setText(feedbackResponse.getPlayerName());
        nameEdit.setText(feedbackResponse.getProgramName());
        // Until their lists arrive and a matching entry is selected, the spinners show the raw
        // value through String.valueOf.
        sportSpn.setText(String.valueOf(feedbackResponse.getSport()));
        seasonSpn.setText(String.valueOf(feedbackResponse.getSeason()));
        programSpn.setText(String.valueOf(feedbackResponse.getProgram()));
        coachEdit.setText(feedbackResponse.getCoachName());
        typeEdit.setText(feedbackResponse.getProgramType());
    }

    private void getActiveSports() {
        PPAApp.app().service().getActiveSports(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    sports = response.body();

                    // Names are added in list order, so spinner position i stands for
                    // sports.get(i); setSportItem then moves the selection to the item whose id
                    // equals the feedback's sport value.
                    sportSpn.setItems(getSportNames(sports));
                    setSportItem(sports);


                }
                else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                // Like the season and program calls, a failure here is logged and handled.
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Copies each item's name in order, and an empty list gives an empty result.
     */
    private List<String> getSportNames(List<IdNameModelResponse> sports) {
        List<String> sportsName = new ArrayList<>();

        for (int i = 0; i < sports.size(); i++) {
            sportsName.add(sports.get(i).getName());
        }
        return sportsName;
    }

    /**
     * Every item is checked rather than stopping at the first match, so if several ids match, the
     * last one stays selected; with no match setSelectedIndex is never called. For a sport value
     * of 7 and ids [3, 7, 9], index 1 is selected.
     */
    private void setSportItem(List<IdNameModelResponse> sports) {
        for (IdNameModelResponse items: sports) {
            if (feedbackResponse.getSport().equals(items.getId())) {
                sportSpn.setSelectedIndex(sports.indexOf(items));
            }
        }
    }

    private void getActiveSeasons() {
        PPAApp.app().service().getActiveSeasons(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    seasons = response.body();

                    seasonSpn.setItems(setSeasonItems(seasons));
                    setSelectedSeason(seasons);

                }
                else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
    /**
     * Uses the same matching as setSportItem, applied to seasons: for a season value of 4 and ids
     * [2, 4], index 1 is selected.
     */
    private void setSelectedSeason(List<IdNameModelResponse> seasons) {
        for (IdNameModelResponse items: seasons) {
            if (feedbackResponse.getSeason().equals(items.getId())) {
                seasonSpn.setSelectedIndex(seasons.indexOf(items));
            }
        }
    }

    private List<String> setSeasonItems(List<IdNameModelResponse> seasons) {
        List<String> items = new ArrayList<>();

        for (IdNameModelResponse season:seasons) {
            items.add(season.getName());
        }
        return items;
    }

    /**
     * Runs alongside the sports and seasons requests, and the replies may arrive in any order,
     * because each one touches only its own list and spinner.
     */
    private void getActivePrograms() {
        PPAApp.app().service().getActivePrograms(UserPreferences.getUserToken()).enqueue(new Callback<List<IdNameModelResponse>>() {
            @Override
            public void onResponse(Call<List<IdNameModelResponse>> call, Response<List<IdNameModelResponse>> response) {
                if (response.isSuccessful()) {
                    programs = response.body();
                    programSpn.setItems(setProgramItem(programs));
                    setSelectedProgram(programs);

                }
                else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<IdNameModelResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: " + t);
                APIUtils.onFailureHandling(t);
            }
        });
    }
    private List<String> setProgramItem(List<IdNameModelResponse> programs) {
        List<String> items = new ArrayList<>();

        for (IdNameModelResponse program: programs) {
            items.add(program.getName());
        }
        return items;
    }
    private void setSelectedProgram(List<IdNameModelResponse> programs) {
        for (IdNameModelResponse items: programs) {
            if (feedbackResponse.getProgram().equals(items.getId())) {
                programSpn.setSelectedIndex(programs.indexOf(items));
            }
        }
    }

    /**
     * Maps each spinner position back to an id: with seasons holding ids [2, 4] and the second
     * season chosen, index 1 gives id 4. All three lists must be non-null, so this can be called
     * only after every list reply has arrived. The type comes from the editable field, not the
     * argument, so the user's edits are sent.
     */
    public PostFeedbackBody getFeedbackData() {
        return new PostFeedbackBody(playerId,
                seasons.get(seasonSpn.getSelectedIndex()).getId(),
                sports.get(sportSpn.getSelectedIndex()).getId(),
                programs.get(programSpn.getSelectedIndex()).getId(),
                programId,
                typeEdit.getText().toString());
    }
}
