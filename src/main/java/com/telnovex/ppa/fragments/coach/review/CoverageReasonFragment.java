/*
 * Second step of a coverage request: the coach picks either a personal reason or a PPA reason,
 * then moves on. The request map built in the earlier step arrives through the arguments, gets a
 * "reason" entry, and is passed to the host's coverageRequestDescription. The two reason buttons
 * act as an exclusive toggle pair, tracked in two boolean flags and shown by their background
 * colours.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.listeners.CoachCoverageListener;

import java.util.HashMap;

public class CoverageReasonFragment extends Fragment {
    /**
     * Key for the request map from the earlier step; it is written in newInstance and read in
     * onCreateView.
     */
    private static final String COVERAGE_REQUEST = "coverage_request_step_two";
    private Button reasonPersonal, reasonPPA, nextButton;
    private boolean personal = false, PPA = false;
    private MainActivity activity;
    public CoachCoverageListener coachCoverageListener;
    /**
     * Replaced by the map from the arguments in onCreateView, so any entries added before that
     * point are lost.
     */
    public HashMap<String, Object> request = new HashMap<>();

    public static Fragment newInstance(HashMap<String, Object> requestStepTwo) {
        Bundle args = new Bundle();
        args.putSerializable(COVERAGE_REQUEST, requestStepTwo);
        CoverageReasonFragment fragment = new CoverageReasonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CoverageReasonFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_coverage_request_step2, container, false);
        // Unchecked cast; the argument must be the HashMap that newInstance stored.
        request = (HashMap<String, Object>) getArguments().getSerializable(COVERAGE_REQUEST);
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.coverage_request_str), true);
        return v;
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
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            coachCoverageListener = (CoachCoverageListener) context;
        } catch (ClassCastException castException) {
            Log.w("CoverageReason", "onAttach: CoverageReason!!!", castException);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        reasonPersonal = activity.findViewById(R.id.coverage_reason_personal);
        reasonPPA = activity.findViewById(R.id.coverage_reason_ppa);
        nextButton = activity.findViewById(R.id.coverage_next);


        reasonPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second press turns the choice off again, leaving no reason selected.
                personal = !personal;
                if (personal) {
                    reasonPersonal.setBackgroundResource(R.color.btn_green);
                    reasonPPA.setBackgroundResource(R.color.white);
                    // Selecting personal clears the PPA flag and its highlight, so at most one
                    // flag is ever true.
                    PPA = false;

                } else {
                    reasonPersonal.setBackgroundResource(R.color.white);
                }
            }
        });

        reasonPPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PPA = !PPA;
                if (PPA) {
                    reasonPPA.setBackgroundResource(R.color.btn_green);
                    reasonPersonal.setBackgroundResource(R.color.white);
                    personal = false;
                } else {
                    reasonPPA.setBackgroundResource(R.color.white);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Personal is checked first, but because the toggles exclude each other, only one
                // branch can match a real selection.
                if (personal) {
                    request.put("reason", "personal");
                    // The listener must be set; it receives the same map with "reason" set to
                    // either "personal" or "ppa".
                    coachCoverageListener.coverageRequestDescription(request);
                } else if (PPA) {
                    request.put("reason", "ppa");
                    coachCoverageListener.coverageRequestDescription(request);
                } else {
                    Toast.makeText(activity, "Please select the reason for coverage.", Toast.LENGTH_SHORT).show();
                }
                // Both flags are cleared after every press, including the toast case, so pressing
                // Next again shows the toast until a reason is chosen again.
                personal = false;
                PPA = false;
            }
        });
    }
}
