/*
 * Shows a coach's scheduled games, each with a matchup line, date and time range, league,
 * location, notes, a result badge and two buttons. The result badge and the enter or edit label
 * depend on whether scores exist and how they compare. The edit button opens the schedule editor.
 * The score button opens a full-screen popup prefilled with the current scores. Saving sends the
 * new scores and notes to the service and, on success, asks the owning fragment to reload its
 * games, then closes the popup. The adapter never changes its own list.
 */
package com.telnovex.ppa.adapters.home.coach;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.schedule.PremierScoreModel;
import com.telnovex.ppa.data.model.schedule.ScheduleResponse;
import com.telnovex.ppa.fragments.coach.CoachGamesFragment;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachGamesAdapter extends RecyclerView.Adapter<CoachGamesAdapter.ViewHolder> {
    /**
     * Kept by reference; new data comes through the fragment's reload, not through edits made
     * here.
     */
    private List<ScheduleResponse> games;
    private Activity activity;
    /**
     * Used only to reload the games after a score is saved.
     */
    private CoachGamesFragment fragment;
    private static final String TAG = "CoachGamesAdapter";


    public CoachGamesAdapter(List<ScheduleResponse>games, Activity activity, CoachGamesFragment
            coachGamesFragment){
        this.activity = activity;
        this.games = games;
        fragment = coachGamesFragment;
    }

    @NonNull
    @Override
    public CoachGamesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_game, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CoachGamesAdapter.ViewHolder viewHolder, int i) {
        ScheduleResponse game = games.get(i);
        //setting score
        String score;
        // The matchup shows scores only when both are present. For example, program "U12 Red",
        // score 3, opponent "Hawks", score 1 gives "U12 Red 3 vs Hawks 1". A missing opponent name
        // becomes "Unknown Opponent".
        if(game.getHomeTeamScore() != null && game.getOpponentTeamScore() != null){
            if(game.getOpponentName()!=null) {
                score = game.getProgramName() + " "
                        + game.getHomeTeamScore() + " vs "
                        + game.getOpponentName() + " "
                        + game.getOpponentTeamScore();
                viewHolder.score.setText(score);
            }
            else{
                score = game.getProgramName() + " "
                        + game.getHomeTeamScore() + " vs Unknown Opponent "
                        + game.getOpponentTeamScore();
                viewHolder.score.setText(score);
            }
        }
        else{
            // Without both scores the line drops the numbers, for example "U12 Red vs Hawks".
            if(game.getOpponentName()!=null)
                viewHolder.score.setText(game.getProgramName() + " vs "+ game.getOpponentName());
            else
                viewHolder.score.setText(game.getProgramName() + " vs Unknown Opponent");
        }
        //setting time
        viewHolder.time.setText(APIUtils.getDateStringFromTimeStamp(game.getStart().toString()) + ", "
                + APIUtils.getTimeFromTimeStamp(game.getStart().toString())+ " - "
                + APIUtils.getTimeFromTimeStamp(game.getEnd().toString()));
        viewHolder.league.setText(game.getLeagueName());
        viewHolder.location.setText(game.getLocation());
        viewHolder.notes.setText(game.getGameNotes());

        //setting btn status
        if(game.getHomeTeamScore() == null && game.getOpponentTeamScore() == null){
            // The comments on the right name the two properties set, text and colour; the same
            // pairing repeats below.
            viewHolder.enterScore.setText(R.string.enter_score);        //set text
            viewHolder.enterScore.setBackgroundResource(R.color.btn_green);     //set colour;
            viewHolder.result.setText(R.string.not_submitted);          //set text
            viewHolder.result.setBackgroundResource(R.color.not_submitted);     //set colour
        }
        else{
            viewHolder.enterScore.setText(R.string.edit_score);
            viewHolder.enterScore.setBackgroundResource(R.color.green_new);
            //game result
            if(game.getHomeTeamScore()!=null && game.getOpponentTeamScore()!=null){
                // The outer else can be reached with just one score set, so this check on both is
                // still needed before comparing.
                if(game.getHomeTeamScore() > game.getOpponentTeamScore()){      //WIN
                    viewHolder.result.setText(R.string.win);                    //set text
                    viewHolder.result.setBackgroundResource(R.color.win);       //set colour
                }
                else if(game.getHomeTeamScore().equals(game.getOpponentTeamScore())){   //DRAW
                    viewHolder.result.setText(R.string.draw);
                    viewHolder.result.setBackgroundResource(R.color.draw);
                }
                else{                                                                   //LOSS
                    viewHolder.result.setText(R.string.loss);
                    viewHolder.result.setBackgroundResource(R.color.loss);
                }
            }
        }

        // Set on every bind, so a recycled holder's buttons always act on the game now shown.
        viewHolder.enterScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEnterScorePopUp(game);
            }
        });
        viewHolder.editGame.setOnClickListener(l->{
            // The editor gets the whole game object to prefill its form.
            PPAApp.app().getNavigator().navigateToUpdateSchedule(activity, game);
        });

    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView league,score,time,location,result,notes;
        private Button enterScore,editGame;

        /**
         * Looks up every view once; both buttons get their listeners at bind time, not here.
         */
        public ViewHolder(View view){
            super(view);
            result = view.findViewById(R.id.result);
            score = view.findViewById(R.id.score_tv);
            time = view.findViewById(R.id.time_tv);
            league = view.findViewById(R.id.league_tv);
            location = view.findViewById(R.id.location_tv);
            notes = view.findViewById(R.id.notes_tv);
            enterScore = view.findViewById(R.id.enter_score);
            editGame = view.findViewById(R.id.edit_game);
        }
    }

    /**
     * Builds the score popup for one game. Missing scores are prefilled with "0", and notes are
     * prefilled only when present. The save button sends the entered values for this game's event
     * id.
     */
    private void openEnterScorePopUp(ScheduleResponse scheduleResponse){
        View popUpView = LayoutInflater.from(activity).inflate(R.layout.edit_score_popup,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
        builder.setView(popUpView);
        final AlertDialog dialog = builder.create();
        // One model per popup, so pressing save again overwrites the same object and sends it
        // again.
        PremierScoreModel premierScoreModel = new PremierScoreModel();

        TextView homeTeam = popUpView.findViewById(R.id.home_team);
        TextView awayTeam = popUpView.findViewById(R.id.away_team);
        EditText homeScore = popUpView.findViewById(R.id.home_score);
        EditText awayScore = popUpView.findViewById(R.id.away_score);
        EditText notes = popUpView.findViewById(R.id.notes);
        Button btnSave = popUpView.findViewById(R.id.btn_save);

        homeTeam.setText(scheduleResponse.getProgramName());
        awayTeam.setText(scheduleResponse.getOpponentName());
        if(scheduleResponse.getHomeTeamScore()!= null){
            homeScore.setText(scheduleResponse.getHomeTeamScore().toString());
        }else
            homeScore.setText("0");
        if(scheduleResponse.getOpponentTeamScore()!= null){
            awayScore.setText(scheduleResponse.getOpponentTeamScore().toString());
        }else
            awayScore.setText("0");
        if(scheduleResponse.getGameNotes()!= null){
            notes.setText(scheduleResponse.getGameNotes());
        }
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before the request so it does not cover the result toast.
                Utils.hideKeyboard(activity);
                // The submitter name comes from the stored token, and the created time is the
                // device clock in epoch milliseconds.
                premierScoreModel.setNoteSubmitter(APIUtils.getUserNameFromToken());
                premierScoreModel.setNoteCreatedAt(System.currentTimeMillis());
                // Scores are sent as the raw typed text; nothing here parses or checks them.
                premierScoreModel.setHomeTeamScore(homeScore.getText().toString());
                premierScoreModel.setOpponentTeamScore(awayScore.getText().toString());
                premierScoreModel.setGameNotes(notes.getText().toString());
                // The dialog is passed along so it closes only after a successful response and
                // stays open on failure.
                addPremierScore(premierScoreModel, scheduleResponse.getPpaEventId(), dialog);
            }
        });

        dialog.show();
        // The window is resized after show(), so the popup fills the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
    }

    /**
     * Sends the score asynchronously. On success it logs the response body, reloads the fragment's
     * games, shows a toast and closes the popup. On an error status or a failure it leaves the
     * dialog open and hands off to the error helpers.
     */
    private void addPremierScore(PremierScoreModel premierScoreModel, int eventId, AlertDialog dialog){
        PPAApp.app().service().addPremierScore(UserPreferences.
                getUserToken(), premierScoreModel, eventId)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response .isSuccessful()){
                            Log.i(TAG, "addPremierScore: "+
                                    new Gson().toJson(response.body()));
                            // Reloading through the fragment, not updating a row here, makes the
                            // adapter's rows depend on that reload to show the new score.
                            fragment.getCoachGames();   //update the whole fragment!
                            Toast.makeText(activity,
                                    "Score successfully entered!",
                                    Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                        else{
                            // The message this returns is not used here; the popup simply stays
                            // open.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Logs the throwable with its stack trace before the shared failure
                        // handling runs.
                        Log.e(TAG, "onFailure: ",t );
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
