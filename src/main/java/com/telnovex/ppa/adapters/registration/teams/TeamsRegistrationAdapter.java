/*
 * Shows free-agent program offers as rows with name, start time, games schedule, season and price,
 * and gathers the offers a user taps into one selection list. Each cart tap grows that list and
 * passes it to SelectedFreeAgentsListener, which can open the player registration pop-up. The info
 * tap shows the program's registration details through Utils.showProgramDetails. The selection
 * list is created with the adapter and is also exposed through getSelectedFreeAgents.
 */
package com.telnovex.ppa.adapters.registration.teams;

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
import com.telnovex.ppa.fragments.registration.team.TeamRegistrationsFragment;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TeamsRegistrationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; the first is only returned for position 0 while
     * teamCodeVisible is true.
     */
    private static final int TYPE_TEAM_FROM_CODE = 1;
    private static final int TYPE_FREE_AGENTS = 2;
    private List<FreeAgentPlanResponse> freeAgents;
    private final Activity activity;
    /**
     * Offers chosen by cart taps, kept in tap order with no repeats as judged by equals.
     */
    private ArrayList<FreeAgentPlanResponse> selectedFreeAgents;
    private TeamPoolInfo freeAgentTeam = null;
    private RegisterTeamModel registerTeamModel = null;
    private boolean teamCodeVisible = false;
    private TeamRegistrationsFragment fragment;
    private String daysOne, daysTwo;
    private SelectedFreeAgentsListener selectedFreeAgentsListener;

    public TeamsRegistrationAdapter(List<FreeAgentPlanResponse> freeAgents, Activity activity) {
        this.freeAgents = freeAgents;
        this.activity = activity;
        selectedFreeAgents = new ArrayList<>();
    }

    /**
     * Besides the list and activity, this sets the fragment and the listener that cart taps call;
     * the two-argument constructor leaves both null.
     */
    public TeamsRegistrationAdapter(List<FreeAgentPlanResponse> freeAgents, Activity activity,
                                    TeamRegistrationsFragment fragment, SelectedFreeAgentsListener selectedFreeAgentsListener) {
        this.freeAgents = freeAgents;
        this.activity = activity;
        selectedFreeAgents = new ArrayList<>();
        this.fragment = fragment;
        this.selectedFreeAgentsListener = selectedFreeAgentsListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is, so each holder made here is a
        // TeamsViewHolder. The parent is passed only to resolve layout params, and the next line
        // replaces them with full-width, content-height ones.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.teams_registration_itemview, parent, false);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TeamsViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is read before the holder type is checked; each position maps directly to the
        // same index in freeAgents.
        FreeAgentPlanResponse item = freeAgents.get(position);

        if (holder instanceof TeamsViewHolder) {
            TeamsViewHolder teamsViewHolder = (TeamsViewHolder) holder;

            teamsViewHolder.campName.setText(item.getName());
            teamsViewHolder.campTime.setText(item.getStartWhen());
            teamsViewHolder.seasonDuration.setText(item.getGamesWhen());
            teamsViewHolder.season.setText(item.getSeason());

            // The price follows a dollar sign in whatever string form getPrice returns.
            teamsViewHolder.price.setText("$" + item.getPrice());

            // A tap adds the item to the shared selection list if it is not already there, and
            // nothing here clears it. The listener gets that same list, not a copy.
            teamsViewHolder.cartButtonPlayer.setOnClickListener(v -> {
                // contains relies on the model's equals, so whether two similar offers count as
                // one depends on how FreeAgentPlanResponse defines equality.
                if (!selectedFreeAgents.contains(item)) selectedFreeAgents.add(item);
                selectedFreeAgentsListener.openPlayerRegistrationPopUp(getSelectedFreeAgents());
            });

            freeAgentTeam = new TeamPoolInfo();
            teamsViewHolder.infoButton.setOnClickListener(v -> {

                // With details present the body reads "Description: " plus the details; with none
                // it reads "No Description". Both branches also pass the raw details value, which
                // may be null, as the third argument.
                if (item.getRegistrationDetails() != null) {
                    Utils.showProgramDetails(item.getName(), "Description: " + item.getRegistrationDetails() + "\n",
                            item.getRegistrationDetails(), "Program Information", activity);
                } else {
                    Utils.showProgramDetails(item.getName(), "No Description\n",
                            item.getRegistrationDetails(), "Program Information", activity);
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
        // teamCodeVisible starts false, and while it stays false every position gets
        // TYPE_FREE_AGENTS.
        if (teamCodeVisible && position == 0) {
            return TYPE_TEAM_FROM_CODE;
        }
        return TYPE_FREE_AGENTS;
    }

    /**
     * Returns the live list, not a copy: changes a caller makes show up in later cart taps, and
     * later cart taps show up in lists callers already hold.
     */
    public ArrayList<FreeAgentPlanResponse> getSelectedFreeAgents() {
        return selectedFreeAgents;
    }

    /**
     * Holds one row's views, looked up once per holder so that binding does not repeat
     * findViewById.
     */
    public class TeamsViewHolder extends RecyclerView.ViewHolder {

        TextView campName;
        TextView campTime;
        TextView season;
        TextView seasonDuration;
        TextView price;
        TextView infoButton;
        TextView cartButtonPlayer;
        ImageView cartIconPlayer;

        public TeamsViewHolder(@NonNull View itemView) {
            super(itemView);

            campName = itemView.findViewById(R.id.cart_name_tv);
            campTime = itemView.findViewById(R.id.cart_time_tv);
            season = itemView.findViewById(R.id.season_name);
            seasonDuration = itemView.findViewById(R.id.cart_season_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            cartButtonPlayer = itemView.findViewById(R.id.cart_button_player);
            cartIconPlayer = itemView.findViewById(R.id.cart_icon_player);
            infoButton = itemView.findViewById(R.id.info_button);
        }
    }
}
