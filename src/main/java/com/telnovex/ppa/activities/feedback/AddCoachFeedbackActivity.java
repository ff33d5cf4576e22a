/*
 * Collects four-step feedback about a coach and the club, then posts it. onCreate copies the
 * coach, program and notification values from the intent extras written by createIntent. initViews
 * builds the step texts and a Next button that reveals the steps one at a time, swapping itself
 * for Submit at the last step. Each of the two seek bars writes its progress divided by ten into a
 * label; addCoachFeedback parses those labels back as the ratings, so the labels are the values
 * sent. A successful post shows the server's message or a default toast and closes the screen.
 */
package com.telnovex.ppa.activities.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.feedback.CoachFeedbackBody;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCoachFeedbackActivity extends AppCompatActivity {

    private static final String TAG = "AddCoachFeedbackActvity";
    /**
     * Extra keys shared by createIntent and onCreate; both must use the same strings or onCreate
     * finds nothing.
     */
    private static final String NOTIFICATION_ID = "notification_id";
    private static final String COACH_ID = "coach_id";
    private static final String COACH_NAME = "coach_name";
    private static final String PROGRAM_ID = "program_id";
    private static final String PROGRAM_TYPE = "program_type";
    private static final String PROGRAM_NAME = "program_name";

    /**
     * Stays 0 when the extra is absent, and is sent as-is in the feedback body.
     */
    private int notificationId;
    private int coachId;
    private String coachName;
    private String programName;
    private String programId;
    private String programType;

    private RelativeLayout layoutStep1;
    private RelativeLayout layoutStep2;
    private RelativeLayout layoutStep3;
    private RelativeLayout layoutStep4;

    private TextView buttonNext;
    private TextView buttonSubmit;
    private TextView step1Text;
    private TextView step2TextSeekbar;
    private TextView step3Text;
    private TextView step4TextSeekbar;
    private EditText step2EditTextComment;
    private EditText step4EditTextComment;
    private SeekBar step2Seekbar;
    private SeekBar step4Seekbar;


    /**
     * Get Intent
     */
    public static Intent createIntent(Activity activity, Integer notificationId, Integer coachId, String coachName,
                                      String programId, String programType, String programName) {
        // Always puts all six extras, even when a value is null, so onCreate sees every key when
        // started through here.
        Intent intent = new Intent(activity, AddCoachFeedbackActivity.class);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.putExtra(COACH_ID, coachId);
        intent.putExtra(COACH_NAME, coachName);
        intent.putExtra(PROGRAM_NAME, programName);
        intent.putExtra(PROGRAM_ID, programId);
        intent.putExtra(PROGRAM_TYPE, programType);

        return intent;
    }

    /**
     * Init
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_coach_feedback);


        // Each field is read only if its key is present; a missing key leaves the field at its
        // default (0 or null).
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(NOTIFICATION_ID))
            notificationId = getIntent().getIntExtra(NOTIFICATION_ID, -1);

        if (bundle.containsKey(COACH_ID))
            coachId = getIntent().getIntExtra(COACH_ID, -1);

        if (bundle.containsKey(COACH_NAME))
            coachName = getIntent().getStringExtra(COACH_NAME);

        if (bundle.containsKey(PROGRAM_ID))
            programId = getIntent().getStringExtra(PROGRAM_ID);

        if (bundle.containsKey(PROGRAM_TYPE))
            programType = getIntent().getStringExtra(PROGRAM_TYPE);

        if (bundle.containsKey(PROGRAM_NAME))
            programName = getIntent().getStringExtra(PROGRAM_NAME);

        initViews();
    }

    /**
     * Init views
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(v -> onBackPressed());

        layoutStep1 = (RelativeLayout) findViewById(R.id.step_1);
        layoutStep2 = (RelativeLayout) findViewById(R.id.step_2);
        layoutStep3 = (RelativeLayout) findViewById(R.id.step_3);
        layoutStep4 = (RelativeLayout) findViewById(R.id.step_4);

        step1Text = (TextView) findViewById(R.id.step_1_text);
        // The coach name goes into the bold heading; Html.fromHtml turns the br and b tags into
        // line breaks and bold text.
        String step1Str = "Thank you for giving us your feedback. We'll ask you 4 questions, this shouldn't take long." +
                "<br/><br/><b>PART 1: Coach Review" +
                "<br/>Coach " + coachName + "</b><br/><br/>We have 2 questions for you about your coach.<br/>We won't share your answers with your coach, so please be honest.";

        step1Text.setText(Html.fromHtml(step1Str));

        step3Text = (TextView) findViewById(R.id.step_3_text);
        String step3Str = "<br/><b>PART 2: PPA Review</b><br/><br/>We have 2 questions for your general feedback for the club.<br/>We value your honesty.";

        step3Text.setText(Html.fromHtml(step3Str));


        buttonNext = (TextView) findViewById(R.id.next_button);
        // Advances whichever step is visible, checking from step 1; leaving step 3 shows step 4,
        // hides Next and shows Submit, so step 4 is left only by submitting.
        buttonNext.setOnClickListener(v -> {
            if (layoutStep1.getVisibility() == View.VISIBLE) {
                layoutStep1.setVisibility(View.GONE);
                layoutStep2.setVisibility(View.VISIBLE);

            } else if (layoutStep2.getVisibility() == View.VISIBLE) {
                layoutStep2.setVisibility(View.GONE);
                layoutStep3.setVisibility(View.VISIBLE);

            } else if (layoutStep3.getVisibility() == View.VISIBLE) {
                layoutStep3.setVisibility(View.GONE);
                layoutStep4.setVisibility(View.VISIBLE);
                buttonNext.setVisibility(View.GONE);
                // buttonSubmit is assigned a few lines below, before any click can run this
                // lambda.
                buttonSubmit.setVisibility(View.VISIBLE);
            }
        });

        buttonSubmit = (TextView) findViewById(R.id.submit_button);
        buttonSubmit.setOnClickListener(v -> addCoachFeedback());

        step2TextSeekbar = (TextView) findViewById(R.id.step_2_text_seekbar);
        step2Seekbar = (SeekBar) findViewById(R.id.step_2_seekbar);
        step2Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows progress divided by ten, e.g. progress 73 shows 7.3, and is
                // moved to sit over the thumb's centre.
                step2TextSeekbar.setText("" + progress / 10.0);
                step2TextSeekbar.setX((seekBar.getThumb().getBounds().exactCenterX()) - seekBar.getThumbOffset());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached so the label starts at 5.0 and is positioned over the
        // thumb.
        step2Seekbar.setProgress(50);

        step4TextSeekbar = (TextView) findViewById(R.id.step_4_text_seekbar);
        step4Seekbar = (SeekBar) findViewById(R.id.step_4_seekbar);
        step4Seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                step4TextSeekbar.setText("" + progress / 10.0);
                step4TextSeekbar.setX((seekBar.getThumb().getBounds().exactCenterX()) - seekBar.getThumbOffset());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same start value as step 2, so both ratings default to 5.0 if never moved.
        step4Seekbar.setProgress(50);


        step2EditTextComment = (EditText) findViewById(R.id.step_2_comment);
        step4EditTextComment = (EditText) findViewById(R.id.step_4_comment);

    }

    /**
     * Add Coach Feedback
     */
    private void addCoachFeedback() {

        // Ratings are parsed from the seek bar labels, not read from the seek bars; comments may
        // be empty strings, and the coach id is sent as text.
        CoachFeedbackBody coachFeedback = new CoachFeedbackBody(notificationId, String.valueOf(coachId),
                Double.parseDouble(step2TextSeekbar.getText().toString()),
                step2EditTextComment.getText().toString(), Double.parseDouble(step4TextSeekbar.getText().toString()),
                step4EditTextComment.getText().toString(), programType, programId, programName);


        PPAApp.app().service()
                .addCoachFeedback(UserPreferences.getUserToken(), coachFeedback)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // Prefers the server's "message" text for the toast, falling back to a
                            // fixed one.
                            if (response.body().has("message"))
                                Toast.makeText(AddCoachFeedbackActivity.this, response.body().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(AddCoachFeedbackActivity.this, "Feedback sent!", Toast.LENGTH_SHORT).show();

                            // The screen closes only on success; after an error or failure it
                            // stays open with its answers, so the user can submit again.
                            finish();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });

    }


}
