/*
 * Walks a coach through registration steps 2 to 6, one fragment per step, with step 5 split into
 * eleven pages of a single ReviewPoliciesFragment. The step and step5SubStep fields drive
 * everything. The continue button advances them, and goToNextStep turns them into the header,
 * indicator dots, checkbox state and fragment. previousStep moves them back while keeping the
 * fragment back stack in line. Only the step number survives recreation, and continuing past step
 * 6 opens the coach congratulations screen.
 */
package com.telnovex.ppa.activities.users;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.fragments.coach_reg.BackgroundCompleteFragment;
import com.telnovex.ppa.fragments.coach_reg.ReviewPoliciesFragment;
import com.telnovex.ppa.fragments.coach_reg.SendBioFragment;
import com.telnovex.ppa.fragments.coach_reg.SignContractFragment;
import com.telnovex.ppa.fragments.coach_reg.SlackStepFragment;

import java.util.ArrayList;

public class CoachRegistrationActivity extends AppCompatActivity {
    private static final String TAG = "CoachRegistrationActivity";
    private static final String KEY_STEP = "step";

    private TextView stepHeader;
    private TextView stepHeader2;
    /**
     * Ranges from 2 to 6; indicator i shows step i + 2.
     */
    private int step = 2;
    private ArrayList<ImageView> stepIndicators;
    /**
     * Page counter for step 5: 0 before its fragment is shown, then 1 to 11 for the page on
     * screen.
     */
    private int step5SubStep = 0;
    private CheckBox checkBox;
    private Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_registration);
        if (savedInstanceState != null) {
            step = savedInstanceState.getInt(KEY_STEP, step);
            // The restored back stack already ends with the current step; it is replaced by a
            // fresh entry below. Step 5 starts again at its first page.
            getSupportFragmentManager().popBackStack();
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STEP, step);
    }

    @Override
    public void onBackPressed() {
        previousStep();
    }

    private void initViews() {
        stepHeader = findViewById(R.id.step_header);
        stepHeader2 = findViewById(R.id.step_header2);
        checkBox = findViewById(R.id.check_box);
        continueButton = findViewById(R.id.continue_button);
        stepIndicators = new ArrayList<>();
        initializeIndicators();

        findViewById(R.id.continue_button).setOnClickListener(view -> {
            // A tap counts when the confirmation box is hidden or ticked; a visible but unticked
            // box only shows a toast.
            if ((checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked()) || checkBox.getVisibility() == View.GONE) {
                // Inside step 5 the step number holds until page 11 is on screen; earlier taps
                // only turn the page in goToNextStep.
                if(step != 5 || step == 5 && step5SubStep == 11) {
                    step++;
                }
                // Step 7 does not exist: the step is set back to 6 so that a later back press
                // still matches the contract step, and the congratulations screen opens instead.
                if (step != 7) {
                    goToNextStep();
                } else {
                    step = 6;
                    PPAApp.app().getNavigator().navigateToCoachCongratsActivity(this);
                }
            } else {
                Toast.makeText(CoachRegistrationActivity.this, "Please check the box.", Toast.LENGTH_SHORT).show();
            }
        });
        // Shows the current step when the screen opens; step 2 on a fresh start.
        goToNextStep();
    }

    private void goToNextStep() {
        Fragment fragment = null;
        setStepHeader();
        setIndicatorColors();
        checkBox.setVisibility(View.VISIBLE);
        if (step == 2) {
            fragment = SlackStepFragment.newInstance();
            stepHeader2.setText(R.string.step2_header);
        } else if (step == 3) {
            fragment = BackgroundCompleteFragment.newInstance();
            stepHeader2.setText(R.string.step3_header);
        } else if (step == 4) {
            fragment = SendBioFragment.newInstance();
            stepHeader2.setText(R.string.step4_header);
        } else if (step == 5) {
            stepHeader2.setText(R.string.step5_header);
            // Entering step 5 adds the policy fragment once and marks page 1; later pages reuse
            // that fragment in place, so they add no transaction and no back stack entry.
            if (step5SubStep == 0) {
                fragment = ReviewPoliciesFragment.newInstance();
                checkBox.setVisibility(View.GONE);
                step5SubStep++;
            } else {
                setStep5SubStep();
            }
        } else if (step == 6) {
            stepHeader2.setText(R.string.step6_header);
            fragment = SignContractFragment.newInstance();
        }

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.coach_registration_frame, fragment);
            // Each shown step adds one back stack entry, which previousStep relies on when it
            // pops.
            transaction.addToBackStack(null).commit();
        }
        checkBox.setChecked(false);
    }

    /**
     * Hides the box when the page number before the increment is 0, 1 or 10, then asks the
     * fragment on screen for the next page; with step5SubStep at 2 the box is shown and page 3 is
     * requested. The cast holds only while step is 5.
     */
    private void setStep5SubStep() {
        if(step5SubStep == 1 || step5SubStep == 0 || step5SubStep == 10){
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
        ReviewPoliciesFragment fragment = (ReviewPoliciesFragment) getSupportFragmentManager()
                .findFragmentById(R.id.coach_registration_frame);
        fragment.setCurrentStep(++step5SubStep);
    }

    private void previousStep() {
        // With one entry left the screen is at its first shown step, and back closes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            if(step != 5 || step5SubStep <= 1) {
                // Two pops remove the current step and the one before it, because goToNextStep
                // then re-adds the earlier step as a new entry. Going back from step 6 restarts
                // the policies at page 1.
                getSupportFragmentManager().popBackStack();
                getSupportFragmentManager().popBackStack();
                step--;
                step5SubStep = 0;
                goToNextStep();
            } else {
                // Subtracting 2 and letting setStep5SubStep add 1 moves back one page: from page
                // 4, step5SubStep becomes 2, the box is shown and page 3 is requested.
                step5SubStep-=2;
                setStep5SubStep();
            }
        } else {
            finish();
        }
    }

    private void setIndicatorColors() {
        for (int i = 0; i < stepIndicators.size(); i++) {
            stepIndicators.get(i).setImageDrawable(ContextCompat.getDrawable
                    (PPAApp.app(), R.drawable.gray_circle));
        }
        // Maps steps 2 to 6 onto list positions 0 to 4; any other step would throw.
        stepIndicators.get(step - 2).setImageDrawable(ContextCompat.getDrawable
                (PPAApp.app(), R.drawable.blue_circle));
    }

    private void initializeIndicators() {
        stepIndicators.add(0, findViewById(R.id.second_step_circle));
        stepIndicators.add(1, findViewById(R.id.third_step_circle));
        stepIndicators.add(2, findViewById(R.id.fourth_step_circle));
        stepIndicators.add(3, findViewById(R.id.fifth_step_circle));
        stepIndicators.add(4, findViewById(R.id.sixth_step_circle));
    }

    private void setStepHeader() {
        stepHeader.setText(getString(R.string.step_str) + " " + step);
    }
}
