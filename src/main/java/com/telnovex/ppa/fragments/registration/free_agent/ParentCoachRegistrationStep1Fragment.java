/*
 * Shows the first step of the parent-coach registration for a plan passed in at creation, and
 * moves on to step two when the next button is pressed. newInstance stores the plan in the
 * arguments, and onCreateView reads it back, sets the toolbar title and inflates the layout.
 * onAttach binds the host activity as the listener, and onActivityCreated wires the next button to
 * hand the same plan to the listener unchanged.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;

public class ParentCoachRegistrationStep1Fragment extends Fragment {

    /**
     * Bundle key shared by newInstance, which writes the plan, and onCreateView, which reads it.
     */
    private static final String PARENT_COACH = "parent_coach";

    private SelectedFreeAgentsListener listener;
    private FreeAgentPlanResponse freeAgent;


    public static Fragment newInstance(FreeAgentPlanResponse response) {
        Bundle args = new Bundle();
        args.putSerializable(PARENT_COACH, response);

        Fragment fragment = new ParentCoachRegistrationStep1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Stays null if the fragment was built without newInstance, and that null is then what
            // the next button passes on.
            freeAgent = (FreeAgentPlanResponse) getArguments().getSerializable(PARENT_COACH);
        }

        ((MainActivity) getActivity()).setToolbarText(getString(R.string.create_your_team_step_1), true);

        final View view = inflater.inflate(R.layout.parent_coach_registration_form_step_1, container, false);
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach if the host does not implement the listener, before the next button
            // can ever be pressed.
            listener = (SelectedFreeAgentsListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString() +
                    "must implement ConfirmFreeAgentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Looked up on the activity, which works here because onCreateView has already returned
        // the inflated layout by the time onActivityCreated runs.
        Button nextBtn = getActivity().findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the plan exactly as read in onCreateView; this step collects no input
                // of its own.
                listener.openParentCoachRegistrationPopUpStep2(freeAgent);
            }
        });
    }
}
