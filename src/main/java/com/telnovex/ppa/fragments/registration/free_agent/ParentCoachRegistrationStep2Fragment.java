/*
 * Second step of the parent-coach registration: turns a plan passed in at creation, plus the
 * user's form answers, into a team-pool entry and gives it to the host activity. The lifecycle
 * flow matches FreeAgentTeamStep2Fragment: arguments are read in onCreateView, the listener is
 * bound in onAttach, and the add button is wired in initViews, called from onActivityCreated. This
 * step reads five text fields, takes the price from the plan's parent price, and fills four answer
 * slots in a different order from the free-agent team step.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.TeamPoolInfo;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.utils.Utils;

import java.security.SecureRandom;

public class ParentCoachRegistrationStep2Fragment extends Fragment {

    /**
     * newInstance writes the plan under this key and onCreateView reads it back, so both must use
     * the same value.
     */
    private static final String PARENT_COACH = "parent_coach";

    private SelectedFreeAgentsListener listener;
    private FreeAgentPlanResponse freeAgent;
    /**
     * Created once in initViews; every valid click rewrites its fields and sends the same instance
     * to the listener again.
     */
    private TeamPoolInfo freeAgentTeam = null;
    private String daysOne, daysTwo;


    /**
     * The plan travels in the arguments Bundle as a Serializable, so it is still available through
     * getArguments after the framework recreates the fragment.
     */
    public static Fragment newInstance(FreeAgentPlanResponse response) {
        Bundle args = new Bundle();
        args.putSerializable(PARENT_COACH, response);

        Fragment fragment = new ParentCoachRegistrationStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            freeAgent = (FreeAgentPlanResponse) getArguments().getSerializable(PARENT_COACH);
        }

        ((MainActivity) getActivity()).setToolbarText(getString(R.string.create_your_team_step_2), true);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        final View view = inflater.inflate(R.layout.parent_coach_registration_form_step_2, container, false);
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the listener; a failed cast is rethrown at attach time with
            // a message instead of failing later on a click.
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
            // Pans the window so the focused field stays visible above the soft keyboard instead
            // of resizing the layout.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // Called after onCreateView has returned the layout, so the activity-level findViewById
        // calls in initViews can reach the form fields.
        initViews();
    }

    private void initViews() {
        freeAgentTeam = new TeamPoolInfo();
        final Activity activity = getActivity();
        final EditText teamName = activity.findViewById(R.id.team_name);
        final EditText firstRegistration = activity.findViewById(R.id.first_registration_et);
        final EditText topTwoPreferences = activity.findViewById(R.id.top_two_preferences_et);
        // These two fields are the ones this form has beyond the free-agent team form.
        final EditText preferredTimes = activity.findViewById(R.id.preferred_times_et);
        final EditText parentCoach = activity.findViewById(R.id.who_is_parent_coach_et);

        Button addTeamBtn = activity.findViewById(R.id.add_team_btn);
        addTeamBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the team name is required; the other four fields may be blank and are then
                // stored as empty strings.
                if (!Utils.emptyField(teamName.getText().toString())) {
                    Utils.hideKeyboard(activity);
                    // Team code in the range 860000..869998
                    int min = 860000;
                    int max = 9999;
                    // nextInt(9999) yields an offset from 0 to 9998 that is added to 860000; an
                    // offset of 17 gives 860017. Each click draws a fresh code.
                    int random_int = new SecureRandom().nextInt(max) + min;
                    freeAgentTeam.setActive(false);
                    freeAgentTeam.setAgeGroup(freeAgent.getAgeGroup());
                    freeAgentTeam.setAgeGroups(freeAgent.getAgeGroups());
                    freeAgentTeam.setAgegroups(freeAgent.getAgegroups());
                    freeAgentTeam.setCapacity(freeAgent.getCapacity());
                    freeAgentTeam.setDescription(freeAgent.getDescription());
                    freeAgentTeam.setDuration(freeAgent.getDuration());
                    freeAgentTeam.setEndDate(freeAgent.getEndDate());
                    freeAgentTeam.setGamesWhen(freeAgent.getGamesWhen());
                    freeAgentTeam.setGender(freeAgent.getGender());
                    freeAgentTeam.setGenderRaw(freeAgent.getGenderRaw());
                    freeAgentTeam.setId(freeAgent.getId());
                    freeAgentTeam.setImage(freeAgent.getImage());
                    freeAgentTeam.setJerseyInfo(freeAgent.getJerseyInfo());
                    freeAgentTeam.setLeaguePerks(freeAgent.getLeaguePerks());
                    freeAgentTeam.setMaxCapacity(freeAgent.getMaxCapacity());
                    freeAgentTeam.setMinCapacity(freeAgent.getMinCapacity());
                    freeAgentTeam.setName(freeAgent.getName());
                    freeAgentTeam.setNumberOfPlayers(freeAgent.getNumberOfPlayers());
                    freeAgentTeam.setPlayers(freeAgent.getPlayers());
                    // Takes the plan's parent price instead of its regular price; this is the one
                    // plan field copied differently from the free-agent team step.
                    freeAgentTeam.setPrice(freeAgent.getPriceParent());
                    freeAgentTeam.setRegistrationDetails(freeAgent.getRegistrationDetails());
                    freeAgentTeam.setRegistrationStatus(freeAgent.getRegistrationStatus());
                    freeAgentTeam.setScheduleOverview(freeAgent.getScheduleOverview());
                    freeAgentTeam.setSeason(freeAgent.getSeason());
                    freeAgentTeam.setSeasonId(freeAgent.getSeasonId());
                    freeAgentTeam.setSport(freeAgent.getSport());
                    freeAgentTeam.setSportId(freeAgent.getSportId());
                    freeAgentTeam.setStartDate(freeAgent.getStartDate());
                    freeAgentTeam.setStartWhen(freeAgent.getStartWhen());
                    freeAgentTeam.setStatus(freeAgent.getStatus());
                    freeAgentTeam.setStatusText(freeAgent.getStatusText());
                    freeAgentTeam.setTeamCode(String.valueOf(random_int));
                    freeAgentTeam.setTeamName(teamName.getText().toString());
                    freeAgentTeam.setTeamPlacement(freeAgent.getTeamPlacement());
                    freeAgentTeam.setType("teampoolTeam");
                    // The slots are filled with parent coach, top two preferences, preferred times
                    // and first registration, in that order; the free-agent team step puts first
                    // registration in the first slot, so the same slot holds different answers
                    // depending on which step built the entry.
                    freeAgentTeam.setPrviOdgovor(parentCoach.getText().toString());
                    freeAgentTeam.setDrugiOdgovor(topTwoPreferences.getText().toString());
                    freeAgentTeam.setTreciOdgovor(preferredTimes.getText().toString());
                    freeAgentTeam.setCetvrtiOdgovor(firstRegistration.getText().toString());

                    // Hands the completed entry to the host activity, which decides what happens
                    // next.
                    listener.getSelectedFreeAgentTeam(freeAgentTeam);
                } else {

                    Resources res = activity.getResources();
                    // A blank name leaves freeAgentTeam unchanged and only shows the error on the
                    // name field.
                    teamName.setError(res.getString(R.string.blank_error));
                }
            }
        });

    }
}
