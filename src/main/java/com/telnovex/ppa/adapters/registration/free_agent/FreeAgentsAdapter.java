/*
 * Lists free-agent plans with actions on each row. The player cart icon toggles the plan in
 * selectedFreeAgents and reports the new count plus a cart change, while the two form-team links
 * hand the plan to a SelectedFreeAgentsListener to open a registration pop-up.
 * getSelectedFreeAgents exposes the live selection. getItemViewType can mark the first row
 * differently after setTeamCodeVisible(true), but onCreateViewHolder builds a FreeAgentViewHolder
 * whatever type it gets.
 */
package com.telnovex.ppa.adapters.registration.free_agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.RegisterTeamModel;
import com.telnovex.ppa.data.model.registration.TeamPoolInfo;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FreeAgentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for position 0 only while teamCodeVisible is true;
     * TYPE_FREE_AGENTS covers all other rows.
     */
    private static final int TYPE_TEAM_FROM_CODE = 1;
    private static final int TYPE_FREE_AGENTS = 2;
    private final Activity activity;
    private final FreeAgentSelectedListener listener;
    private AddRemoveToCartListener addRemoveToCartListener;
    private TeamPoolInfo freeAgentTeam = null;
    private RegisterTeamModel registerTeamModel = null;
    private List<FreeAgentPlanResponse> freeAgents;
    private boolean teamCodeVisible = false;
    private String daysOne;
    private String daysTwo;
    private ArrayList<FreeAgentPlanResponse> selectedFreeAgents;
    private FreeAgentPlanFragment fragment;
    /**
     * Set only by the six-argument constructor; with the four-argument one it stays null, and both
     * form-team links call it.
     */
    private SelectedFreeAgentsListener selectedFreeAgentsListener;


    public FreeAgentsAdapter(List<FreeAgentPlanResponse> freeAgents, Activity activity, FreeAgentSelectedListener listener, AddRemoveToCartListener addRemoveToCartListener) {
        this.freeAgents = freeAgents;
        this.activity = activity;
        this.listener = listener;
        this.addRemoveToCartListener = addRemoveToCartListener;
        selectedFreeAgents = new ArrayList<>();

    }

    /**
     * Same as the four-argument constructor, plus the fragment and the listener that the form-team
     * links need.
     */
    public FreeAgentsAdapter(List<FreeAgentPlanResponse> freeAgents, Activity activity, FreeAgentSelectedListener listener, AddRemoveToCartListener addRemoveToCartListener, FreeAgentPlanFragment fragment,SelectedFreeAgentsListener selectedFreeAgentsListener) {
        this.freeAgents = freeAgents;
        this.activity = activity;
        this.listener = listener;
        this.addRemoveToCartListener = addRemoveToCartListener;
        selectedFreeAgents = new ArrayList<>();
        this.fragment = fragment;
        this.selectedFreeAgentsListener = selectedFreeAgentsListener;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView;

        // Passing the parent with attachToRoot false lets the inflater build fitting layout
        // params; the next line then forces match-parent width and wrap-content height anyway.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_agent_itemview, parent, false);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FreeAgentViewHolder(rootView);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FreeAgentPlanResponse freeAgentPlanResponse = freeAgents.get(position);
        // Always true here, since every holder this adapter creates is a FreeAgentViewHolder.
        if (holder instanceof FreeAgentViewHolder) {
            FreeAgentViewHolder freeAgentViewHolder = (FreeAgentViewHolder) holder;
            freeAgentViewHolder.campName.setText(freeAgentPlanResponse.getName());
            freeAgentViewHolder.campTime.setText(freeAgentPlanResponse.getStartWhen());
            freeAgentViewHolder.seasonDuration.setText(freeAgentPlanResponse.getGamesWhen());
            freeAgentViewHolder.season.setText(freeAgentPlanResponse.getSeason());
            // A dollar sign is prepended to getPrice's value as it stands.
            freeAgentViewHolder.price.setText("$" + freeAgentPlanResponse.getPrice());
            freeAgentViewHolder.formTeamParentCoach.setOnClickListener(v -> {

               // A tap appends the plan only if it is not already in selectedFreeAgents.
               if (!selectedFreeAgents.contains(freeAgentPlanResponse)) selectedFreeAgents.add(freeAgentPlanResponse);

                // The plan stays in the selection whether or not the pop-up completes; a later
                // cart-icon tap on this row would remove it.
                selectedFreeAgentsListener.openParentCoachRegistrationPopUpStep1(freeAgentPlanResponse);
            });
            // The player's cart icon puts the pool in the cart as a free agent, or takes it out.
            freeAgentViewHolder.cartIconPlayer.setOnClickListener(v -> {
                // remove returns false when the plan was absent (matched by equals), and only then
                // is it added, so one tap flips membership.
                if (!selectedFreeAgents.remove(freeAgentPlanResponse)) selectedFreeAgents.add(freeAgentPlanResponse);
                // The count is the selection size after the toggle: with two plans selected,
                // tapping a third reports 3, while tapping one of the two reports 1.
                listener.freeAgentsSelected(selectedFreeAgents.size());
                addRemoveToCartListener.cartStateChanged();
            });
            freeAgentTeam = new TeamPoolInfo();
            freeAgentViewHolder.formTeamPpaCoach.setOnClickListener(v -> {

                // Unlike the parent-coach link, this one leaves selectedFreeAgents untouched.
                selectedFreeAgentsListener.openTeamRegistrationPopUpStep1(freeAgentPlanResponse);

            });

            freeAgentViewHolder.infoButton.setOnClickListener(view -> {

                // Both branches pass the raw registration details as the third argument; only the
                // body text differs, with No Description used when details are null.
                if (freeAgentPlanResponse.getRegistrationDetails() != null) {
                    Utils.showProgramDetails(freeAgentPlanResponse.getName(),
                            "Description: " + freeAgentPlanResponse.getRegistrationDetails() + "\n", freeAgentPlanResponse.getRegistrationDetails(), "Program Information", activity);
                } else {
                    Utils.showProgramDetails(freeAgentPlanResponse.getName(),
                            "No Description"
                                    + "\n", freeAgentPlanResponse.getRegistrationDetails(), "Program Information", activity);
                }

            });

        }


    }

    @Override
    public int getItemCount() {
        return freeAgents.size();
    }

    @Override
    public int getItemViewType(int position) {

        if (teamCodeVisible && position == 0) {
            return TYPE_TEAM_FROM_CODE;
        } else {
            return TYPE_FREE_AGENTS;
        }
    }


    /**
     * Returns the live list, so it reflects every tap made after the call.
     */
    public ArrayList<FreeAgentPlanResponse> getSelectedFreeAgents() {
        return selectedFreeAgents;
    }


    /**
     * Changes only the type that getItemViewType reports for position 0.
     */
    public void setTeamCodeVisible(boolean teamCodeVisible) {
        this.teamCodeVisible = teamCodeVisible;
    }

    /**
     * Receives the selection size after each cart-icon toggle.
     */
    public interface FreeAgentSelectedListener {

        void freeAgentsSelected(int count);
    }

    public class FreeAgentViewHolder extends RecyclerView.ViewHolder {

        TextView campName;
        TextView campTime;
        TextView season;
        TextView seasonDuration;
        TextView price;
        TextView formTeamParentCoach;
        TextView formTeamPpaCoach;
        ImageView cartIconPlayer;
        /**
         * Looked up but given no listener or data in this adapter.
         */
        ImageView cartIconTeam;
        TextView infoButton;


        public FreeAgentViewHolder(@NonNull View itemView) {
            super(itemView);

            campName = itemView.findViewById(R.id.cart_name_tv);
            campTime = itemView.findViewById(R.id.cart_time_tv);
            season = itemView.findViewById(R.id.season_name);
            seasonDuration = itemView.findViewById(R.id.cart_season_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            formTeamParentCoach = itemView.findViewById(R.id.form_team_parent_coach);
            formTeamPpaCoach = itemView.findViewById(R.id.form_team_ppa_coach);
            cartIconPlayer = itemView.findViewById(R.id.cart_icon_player);
            cartIconTeam = itemView.findViewById(R.id.cart_icon_team);
            infoButton = itemView.findViewById(R.id.info_button);


        }
    }
}
