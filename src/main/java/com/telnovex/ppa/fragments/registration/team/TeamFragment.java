/*
 * Registration step where the user picks a team type. It sets the host activity's toolbar title,
 * and tapping either of two rows passes a fixed string, "development" or "premier", to the host
 * through TeamTypeSelectedListener. The listener is taken from the host in onAttach, which runs
 * before onCreateView wires the clicks.
 */
package com.telnovex.ppa.fragments.registration.team;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.listeners.TeamTypeSelectedListener;

public class TeamFragment extends Fragment {

    private RelativeLayout rlDevelopment, rlPremier;

    private TeamTypeSelectedListener teamTypeSelectedListener;
    private MainActivity activity;

    public static Fragment newInstance() {
        return new TeamFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_team, container, false);

        // Casts the host to MainActivity, so this fragment only works inside that activity; any
        // other host fails here with ClassCastException.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);

        rlDevelopment = view.findViewById(R.id.rlDevelopment);
        rlDevelopment.setOnClickListener(view1 -> {
            // A null listener makes the tap do nothing instead of crashing.
            if (teamTypeSelectedListener != null) {
                teamTypeSelectedListener.teamTypeSelected("development");
            }
        });

        rlPremier = view.findViewById(R.id.rlPremier);
        rlPremier.setOnClickListener(view12 -> {
            if (teamTypeSelectedListener != null) {
                teamTypeSelectedListener.teamTypeSelected("premier");
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host context itself must implement the listener; otherwise the cast error is
            // rethrown with a message naming the requirement.
            teamTypeSelectedListener = (TeamTypeSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement TeamTypeSelectedListener");
        }
    }
}
