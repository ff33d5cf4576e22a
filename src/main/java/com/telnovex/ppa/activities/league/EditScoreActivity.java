/*
 * Edits the result of one league match and saves it to the server. onCreate takes the match record
 * and league id from the launch extras, then initViews shows the two team names and pre-fills any
 * existing score. Save creates a score when the match has none and otherwise updates the existing
 * one by its score id. Both paths first require whole-number input, and a success returns
 * RESULT_OK to the caller and closes the screen.
 */
package com.telnovex.ppa.activities.league;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.league.AddScoreModel;
import com.telnovex.ppa.data.model.league.LeagueScheduleResponse;
import com.telnovex.ppa.data.model.league.UpdateScoreModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditScoreActivity extends AppCompatActivity {
  private final static String TAG = "EditScoreActivity";


  /**
   * Required extra: initViews reads it with no null check, so launching without it fails when the
   * views are set up.
   */
  private LeagueScheduleResponse leagueScheduleResponse;
  /**
   * Stays 0 if the extra is absent; only addScore sends it.
   */
  private int leagueId;


  private EditText homeScoreText;
  private EditText awayScoreText;
  private TextView homeTeam;
  private TextView awayTeam;
  private TextView buttonSave;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_edit_score);

    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle bundle = getIntent().getExtras();

      if (bundle.containsKey("leagueScheduleResponse")) {
        leagueScheduleResponse =
            (LeagueScheduleResponse) bundle.getSerializable("leagueScheduleResponse");
      }

      if (bundle.containsKey("leagueId")) {
        leagueId = bundle.getInt("leagueId");
      }

    }

    initViews();

  }

  private void initViews() {
    findViewById(R.id.toolbar_back).setOnClickListener(v -> onBackPressed());

    homeScoreText = findViewById(R.id.home_score);
    awayScoreText = findViewById(R.id.away_score);
    homeTeam = findViewById(R.id.home_team);
    awayTeam = findViewById(R.id.away_team);
    buttonSave = findViewById(R.id.btn_save);

    homeTeam.setText(leagueScheduleResponse.getTeamOneName());
    awayTeam.setText(leagueScheduleResponse.getTeamTwoName());

    // The stored score is "home:away". "3:1" fills 3 and 1, and "3:1:2" uses only the first two
    // parts. "3:" splits to one part because trailing empty strings are dropped, so both fields
    // stay blank.
    if (leagueScheduleResponse.getScore() != null) {
      String[] score = leagueScheduleResponse.getScore().split(":");
      if (score.length > 1) {
        homeScoreText.setText(score[0]);
        awayScoreText.setText(score[1]);
      }
    }

    // This branch depends on the score the match was loaded with, not on what was typed, so a
    // match with no score always goes through addScore.
    buttonSave.setOnClickListener(v -> {
      if (leagueScheduleResponse.getScore() == null
          || leagueScheduleResponse.getScore().equals("")) {
        addScore();
      } else {
        updateScore();
      }
    });
  }

  /**
   * Creates a new score record, which unlike an update must identify the league and both teams.
   */
  private void addScore() {
    // Both fields must hold whole numbers. Empty or non-numeric text is rejected before any
    // request is made.
    int teamOneScore;
    int teamTwoScore;
    try {
      teamOneScore = Integer.parseInt(homeScoreText.getText().toString());
      teamTwoScore = Integer.parseInt(awayScoreText.getText().toString());
    } catch (NumberFormatException e) {
      Toast.makeText(getApplicationContext(), "Please enter both scores as whole numbers.", Toast.LENGTH_SHORT).show();
      return;
    }
    AddScoreModel addScoreModel = new AddScoreModel(
        leagueId,
        leagueScheduleResponse.getTeamOneId(),
        leagueScheduleResponse.getTeamTwoId(),
        teamOneScore,
        teamTwoScore
      );
    PPAApp.app()
        .service()
        .addScore(
          UserPreferences.getUserToken(),
          addScoreModel)
        .enqueue(
          new Callback<JsonObject>() {
            @Override
            public void onResponse(
                Call<JsonObject> call,
                Response<JsonObject> response) {
              if (response.isSuccessful()) {
                // Sets RESULT_OK only when the server accepts the request, so the launching screen
                // can tell a save from a back press.
                Toast.makeText(getApplicationContext(), "Score updated successfully!", Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
              } else {
                APIUtils.getErrorMessage(response.errorBody());
              }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
              Log.i(TAG, "onFailure: ", t);
              APIUtils.onFailureHandling(t);
            }
          });
  }

  /**
   * Replaces the scores on an existing record, validating the input the same way as addScore, for
   * example "2" and " 4" is rejected because parseInt does not trim spaces.
   */
  private void updateScore() {
    int teamOneScore;
    int teamTwoScore;
    try {
      teamOneScore = Integer.parseInt(homeScoreText.getText().toString());
      teamTwoScore = Integer.parseInt(awayScoreText.getText().toString());
    } catch (NumberFormatException e) {
      Toast.makeText(getApplicationContext(), "Please enter both scores as whole numbers.", Toast.LENGTH_SHORT).show();
      return;
    }
    // The body carries only the two scores; the record is identified by the score id passed
    // alongside it.
    UpdateScoreModel updateScoreModel = new UpdateScoreModel(
      teamOneScore,
      teamTwoScore
    );
    PPAApp.app()
      .service()
      .updateScore(
        UserPreferences.getUserToken(),
        updateScoreModel,
        leagueScheduleResponse.getScoreId())
      .enqueue(
        new Callback<JsonObject>() {
          @Override
          public void onResponse(
              Call<JsonObject> call,
              Response<JsonObject> response) {
            if (response.isSuccessful()) {
              Toast.makeText(getApplicationContext(), "Score updated successfully!", Toast.LENGTH_SHORT).show();
              // As in addScore, RESULT_OK is set only after a successful response and before
              // finishing.
              setResult(RESULT_OK);
              finish();
            } else {
              APIUtils.getErrorMessage(response.errorBody());
            }
          }

          @Override
          public void onFailure(Call<JsonObject> call, Throwable t) {
            Log.i(TAG, "onFailure: ", t);
            APIUtils.onFailureHandling(t);
          }
        });
  }
}
