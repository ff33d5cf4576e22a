/*
 * Shows the first free-agent registration screen and, when the next button is tapped, hands the
 * plan list it was created with back to the host activity. newInstance stores the list in the
 * argument bundle, and onCreateView reads it back and inflates the form. onAttach binds the host
 * as the listener, and onActivityCreated wires the button, so a click works only after all three
 * have run.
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

import java.util.ArrayList;

public class FreeAgentStep1Fragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreateView; both must use the same string or the list
     * reads back as null.
     */
    private static final String FREE_AGENT_TEAM = "free_agent_team";
    private ArrayList<FreeAgentPlanResponse> freeAgentPlanResponses;
    private SelectedFreeAgentsListener listener;

    /**
     * The list is stored under FREE_AGENT_TEAM in the arguments, which the framework restores when
     * the fragment is recreated.
     */
    public static Fragment newInstance(ArrayList<FreeAgentPlanResponse> plansResponses) {
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENT_TEAM, plansResponses);
        Fragment fragment = new FreeAgentStep1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without arguments the field stays null, and the later click passes null to the listener.
        if (getArguments() != null) {
            freeAgentPlanResponses = (ArrayList<FreeAgentPlanResponse>) getArguments().getSerializable(FREE_AGENT_TEAM);
        }
        ((MainActivity)getActivity()).setToolbarText(getString(R.string.register_player),true);
        return inflater.inflate(R.layout.player_registration_form_step, container, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host activity must implement SelectedFreeAgentsListener; any other host fails here
        // at attach time rather than on the first click.
        try {
            listener = (SelectedFreeAgentsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ConfirmFreeAgentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity().getWindow() != null)
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The button is looked up through the activity, so by this point in the lifecycle it must
        // already be in the activity's view tree.
        Button nextBtn = getActivity().findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getSelectedFreeAgents(freeAgentPlanResponses);
            }
        });
    }

}
