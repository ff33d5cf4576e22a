/*
 * Lets a coach attach a titled link as feedback for one player on one team, then sends it to the
 * server. onCreate reads the player id, team id and program type from the launch extras and starts
 * two independent asynchronous requests, one for the player's name and one for the team's details.
 * Their results land in the playerName and teamInfo fields, which addPlayerFeedback reads when the
 * submit button is tapped. A successful post shows a short message and closes the screen; a failed
 * one leaves the screen open with the entered text intact.
 */
package com.telnovex.ppa.activities.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.feedback.PlayerFeedbackAttachFileBody;
import com.telnovex.ppa.data.model.players.PlayersModel;
import com.telnovex.ppa.data.model.programs.teams.TeamInfoResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPlayerFeedbackFileAttachActivity extends AppCompatActivity {

  /**
   * Extra keys shared by createIntent and onCreate, so both sides must use the same constants.
   */
  private static final String PLAYER_ID = "player_id";
  private static final String TEAM_ID = "team_id";
  private static final String PROGRAM_TYPE = "program_type";

  private int playerId;
  private int teamId;
  /**
   * Set asynchronously by getPlayerData; until that response arrives, submit sends this initial
   * value as the player name.
   */
  private String playerName = "";
  private String programType;
  /**
   * Null until getProgramDetails succeeds; addPlayerFeedback checks it before building the
   * request.
   */
  private TeamInfoResponse teamInfo;

  private EditText title;
  private EditText link;
  private TextView buttonSubmit;

  /**
   * Builds the launch intent; callers should use this so the extras carry the keys onCreate looks
   * for.
   */
  public static Intent createIntent(
      Activity activity, int playerId, int teamId, String programType) {
    Intent intent = new Intent(activity, AddPlayerFeedbackFileAttachActivity.class);
    intent.putExtra(PLAYER_ID, playerId);
    intent.putExtra(TEAM_ID, teamId);
    intent.putExtra(PROGRAM_TYPE, programType);
    return intent;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_player_feedback_file_attach);

    Bundle bundle = getIntent().getExtras();
    if (bundle.containsKey(PLAYER_ID)) {
      // The -1 fallback applies only if the stored value is not an int, because containsKey has
      // already confirmed the key exists.
      playerId = bundle.getInt(PLAYER_ID, -1);
    }

    if (bundle.containsKey(TEAM_ID)) {
      teamId = bundle.getInt(TEAM_ID);
    }

    if (bundle.containsKey(PROGRAM_TYPE)) {
      programType = bundle.getString(PROGRAM_TYPE);
    }

    findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());

    title = findViewById(R.id.title);
    link = findViewById(R.id.link);

    buttonSubmit = findViewById(R.id.submit_button);
    buttonSubmit.setOnClickListener(v -> addPlayerFeedback());

    // Both requests run concurrently and may finish in either order; neither depends on the other.
    getPlayerData();
    getProgramDetails();
  }

  /**
   * Fetches the selected player, sending the numeric id as a string path value, for example 42
   * becomes "42".
   */
  private void getPlayerData() {
    PPAApp.app()
        .service()
        .getSelectedPlayer(UserPreferences.getUserToken(), String.valueOf(playerId))
        .enqueue(
            new Callback<PlayersModel>() {
              @Override
              public void onResponse(
                  Call<PlayersModel> call, Response<PlayersModel> response) {
                if (response.isSuccessful()) {
                  PlayersModel playersModel = response.body();
                  // Joins the names with one space, so first name "A" and last name "B" give "A
                  // B".
                  playerName = playersModel.getFirstName() + " " + playersModel.getLastName();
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
   * Taps made before the team details have loaded do nothing, because every team-derived field in
   * the body comes from teamInfo.
   */
  private void addPlayerFeedback() {
    if (teamInfo != null) {
      // The sender id is parsed from the stored user token; the title and link are taken as typed,
      // with no validation.
      PlayerFeedbackAttachFileBody playerFeedbackAttachFileBody =
          new PlayerFeedbackAttachFileBody(
              Integer.parseInt(APIUtils.getUserIdFromToken()),
              playerId,
              teamInfo.getAgeGroup(),
              teamInfo.getName(),
              programType,
              teamId,
              teamInfo.getProgramName(),
              teamInfo.getSportName(),
              playerName,
              title.getText().toString(),
              link.getText().toString());

      PPAApp.app()
          .service()
          .addPlayerFeedback(UserPreferences.getUserToken(), playerFeedbackAttachFileBody)
          .enqueue(
              new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                  if (response.isSuccessful()) {
                    // Shows the server's own "message" text when the response has one, and falls
                    // back to a fixed confirmation otherwise.
                    if (response.body().has("message")) {
                      Toast.makeText(
                              AddPlayerFeedbackFileAttachActivity.this,
                              response.body().get("message").getAsString(),
                              Toast.LENGTH_SHORT)
                          .show();
                    } else {
                      Toast.makeText(
                              AddPlayerFeedbackFileAttachActivity.this,
                              "Feedback sent!",
                              Toast.LENGTH_SHORT)
                          .show();
                    }
                    // Closes only on success, so after an error the user can retry without
                    // retyping.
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
   * Loads the team's age group, name, program and sport, which the feedback body needs.
   */
  private void getProgramDetails() {
    PPAApp.app()
        .service()
        .getTeamInfo(UserPreferences.getUserToken(), teamId)
        .enqueue(
            new Callback<TeamInfoResponse>() {
              @Override
              public void onResponse(
                  Call<TeamInfoResponse> call, Response<TeamInfoResponse> response) {
                if (response.isSuccessful()) {
                  // A successful response with no body leaves teamInfo null, so submit stays
                  // inactive.
                  if (response.body() != null) {
                    teamInfo = response.body();
                  }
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
