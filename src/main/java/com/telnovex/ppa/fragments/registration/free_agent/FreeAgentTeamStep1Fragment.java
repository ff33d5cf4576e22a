/*
 * First step of creating a team from a free-agent plan: it reads the plan from its arguments, sets
 * the toolbar title and, when Next is tapped, passes the plan to the host through
 * SelectedFreeAgentsListener.openTeamRegistrationPopUpStep2. The host has to be a MainActivity,
 * because onCreateView casts it, and it also has to implement that listener.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;

public class FreeAgentTeamStep1Fragment extends Fragment {
    private static final String FREE_AGENT_TEAM = "free_agent_team";
    private FreeAgentPlanResponse freeAgent;
    private SelectedFreeAgentsListener listener;

    public static Fragment newInstance(FreeAgentPlanResponse freeAgentTeam) {
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENT_TEAM, freeAgentTeam);
        Fragment fragment = new FreeAgentTeamStep1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments freeAgent stays null, and that null is what Next passes on.
            freeAgent = (FreeAgentPlanResponse) getArguments().getSerializable(FREE_AGENT_TEAM);
        }
        ((MainActivity)getActivity()).setToolbarText(getString(R.string.create_your_team_step_1), true);
        return inflater.inflate(R.layout.team_registration_form_step_1, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Attaching fails at once when the host does not implement SelectedFreeAgentsListener.
            listener = (SelectedFreeAgentsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ConfirmFreeAgentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getWindow() != null) {
            // Adjust-pan keeps focused form fields in view when the keyboard opens.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The Next button is found through the activity's views, so it can only be wired once the
        // layout is attached.
        Button nextBtn = getActivity().findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.openTeamRegistrationPopUpStep2(freeAgent);
            }
        });
    }
}
