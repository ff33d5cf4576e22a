/*
 * Collects a single rating and comment about one player and posts it with the team's details.
 * onCreate reads the player, team and program type from the extras, sets up the rating seek bar,
 * and starts two independent requests: one fills the toolbar with the player's name, the other
 * stores the team info. Submitting builds the body from the team info, the player name, the rating
 * label and the comment, and does nothing while the team info has not arrived. On success it shows
 * a toast and closes.
 */
package com.telnovex.ppa.activities.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.feedback.PlayerFeedbackBody;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.programs.teams.TeamInfoResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPlayerFeedbackActivity extends AppCompatActivity {

    private static final String PLAYER_ID = "player_id";
    private static final String TEAM_ID = "team_id";
    private static final String PROGRAM_TYPE = "program_type";
    private int playerId;
    private int teamId;
    private String programType;
    /**
     * Empty until the player request succeeds; whatever it holds at submit time is sent.
     */
    private String playerName = "";

    private ImageView toolbarBack;
    private TextView toolbarText;
    private TextView buttonSubmit;
    private TextView textSeekbar;
    private EditText comment;
    private TextView feedbackText;
    private SeekBar seekBar;

    /**
     * Null until getTeamInfo succeeds with a body; addPlayerFeedback needs it.
     */
    private TeamInfoResponse teamInfo;

    /**
     * Get Intent
     */
    public static Intent createIntent(Activity activity, int playerId, int teamId, String programType) {
        Intent intent = new Intent(activity, AddPlayerFeedbackActivity.class);
        intent.putExtra(PLAYER_ID, playerId);
        intent.putExtra(TEAM_ID, teamId);
        intent.putExtra(PROGRAM_TYPE, programType);

        return intent;
    }


    /**
     * Init
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_add_player_feedback);

        Bundle bundle = getIntent().getExtras();

        // Keys missing from the extras leave the ids at 0 and the program type null.
        if (bundle.containsKey(PLAYER_ID))
            playerId = bundle.getInt(PLAYER_ID, -1);

        if (bundle.containsKey(TEAM_ID))
            teamId = bundle.getInt(TEAM_ID);

        if (bundle.containsKey(PROGRAM_TYPE))
            programType = bundle.getString(PROGRAM_TYPE);

        toolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        toolbarText = (TextView) findViewById(R.id.toolbar_text);
        toolbarBack.setOnClickListener(v -> onBackPressed());

        feedbackText = (TextView) findViewById(R.id.feedback_text);
        feedbackText.setText(Html.fromHtml("<br/>The answers you give will <b>NOT</b> be shown to the player or their parents.<br/>So please be honest."));

        buttonSubmit = (TextView) findViewById(R.id.submit_button);
        buttonSubmit.setOnClickListener(v -> addPlayerFeedback());



        textSeekbar = (TextView) findViewById(R.id.step_2_text_seekbar);
        seekBar = (SeekBar) findViewById(R.id.step_2_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Label value is progress divided by ten, e.g. 50 gives 5.0; this text is later
                // parsed as the rating.
                textSeekbar.setText("" + progress / 10.0);
                textSeekbar.setX((seekBar.getThumb().getBounds().exactCenterX()) - seekBar.getThumbOffset());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Starts the rating at 5.0 with the label placed over the thumb, since the listener is
        // already attached.
        seekBar.setProgress(50);




        comment = (EditText) findViewById(R.id.step_2_comment);

        // The two requests are not ordered; whichever responses have arrived when Submit is tapped
        // are used.
        getPlayerData();
        getProgramDetails();

    }

    /**
     * Get player data
     */
    private void getPlayerData() {
        PPAApp.app().service()
                .getSelectedPlayer(UserPreferences.getUserToken(), String.valueOf(playerId))
                .enqueue(new Callback<PlayersModel>() {
                    @Override
                    public void onResponse(Call<PlayersModel> call, Response<PlayersModel> response) {
                        if (response.isSuccessful()) {
                            PlayersModel player = response.body();
                            // The full name is shown in the toolbar and also reused in the
                            // feedback body.
                            playerName = player.getFirstName() + " " + player.getLastName();
                            toolbarText.setText(playerName);
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<PlayersModel> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Add player feedback
     */
    private void addPlayerFeedback() {
        // Without team info a tap on Submit does nothing and shows no message.
        if (teamInfo != null) {
            // The author id comes from the user token parsed as an integer; team fields come from
            // teamInfo, the rating from the label text.
            PlayerFeedbackBody feedbackBody = new PlayerFeedbackBody(Integer.parseInt(APIUtils.getUserIdFromToken()),
                    playerId, teamInfo.getAgeGroup(), teamInfo.getName(), programType, teamId, teamInfo.getProgramName(),
                    teamInfo.getSportName(), playerName, Double.parseDouble(textSeekbar.getText().toString()),
                    comment.getText().toString(), "", "", "");

            PPAApp.app()
                    .service()
                    .addPlayerFeedback(UserPreferences.getUserToken(), feedbackBody)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                if (response.body().has("message"))
                                    Toast.makeText(AddPlayerFeedbackActivity.this, response.body().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                else
                                    Toast.makeText(AddPlayerFeedbackActivity.this, "Feedback sent!", Toast.LENGTH_SHORT).show();

                                // Closes only after a successful post; on error or failure the
                                // screen stays open for another try.
                                finish();
                            } else {
                                APIUtils.getErrorMessage(response.errorBody());
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            APIUtils.onFailureHandling(t);

                        }
                    });
        }
    }

    /**
     * Get player program details
     */
    private void getProgramDetails() {
        // Fetches the team by teamId with the user's token; the result is kept only when the body
        // is non-null, so Submit stays inactive otherwise.
        PPAApp.app().service()
                .getTeamInfo(UserPreferences.getUserToken(), teamId)
                .enqueue(new Callback<TeamInfoResponse>() {
                    @Override
                    public void onResponse(Call<TeamInfoResponse> call, Response<TeamInfoResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null)
                                teamInfo = response.body();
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

}
