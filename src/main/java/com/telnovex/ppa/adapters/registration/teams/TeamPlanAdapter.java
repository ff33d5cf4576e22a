/*
 * Lists the rate plans of one team offer as rows, each row repeating the offer's name, sport,
 * gender and age group from the InfoRateModel and adding its own rate text. The plan list is read
 * from the model once, at construction. Each row's select button hands the team id, the whole
 * model and that row's plan to TeamPlanSelectedListener. The adapter keeps no selection state, so
 * acting on a choice is left to the listener.
 */
package com.telnovex.ppa.adapters.registration.teams;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.InfoRateModel;
import com.telnovex.ppa.data.model.registration.TeamRatePlanModel;
import com.telnovex.ppa.listeners.TeamPlanSelectedListener;

import java.util.List;

public class TeamPlanAdapter extends RecyclerView.Adapter<TeamPlanAdapter.ViewHolder> {

    private List<TeamRatePlanModel> teamRatePlans;
    private InfoRateModel teamPlanModel;
    private TeamPlanSelectedListener listener;
    private String teamId;

    public TeamPlanAdapter(InfoRateModel teamPlanModel, TeamPlanSelectedListener listener, String teamId) {
        // The list reference is read once here, and row counting and binding use this reference,
        // so getTeamRatePlans must return a non-null list before the adapter is asked for its
        // size.
        this.teamRatePlans = teamPlanModel.getTeamRatePlans();
        this.teamPlanModel = teamPlanModel;
        this.listener = listener;
        this.teamId = teamId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params declared on the layout's root, so the
        // next step supplies full-width, content-height params for the row.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_plan_itemview, null, false);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TeamRatePlanModel item = teamRatePlans.get(position);

        // These four header values come from the shared model, so every row shows the same ones;
        // only the rate and its description below vary per plan.
        holder.teamPlanName.setText(teamPlanModel.getName());
        holder.teamPlanSport.setText(teamPlanModel.getSport());
        holder.teamPlanGender.setText(teamPlanModel.getGender());
        holder.teamPlanAgeGroup.setText(teamPlanModel.getAgeGroup());

        // A Fixed plan with month 0 shows as a single charge, e.g. rate 50 gives "$50" and the
        // one-time-fee string. Any other pair takes the monthly branch, including a Fixed plan
        // with a non-zero month: rate 30 with month 6 gives "$30 / Month" and "6 months".
        if(item.getPlanType().equals("Fixed") && item.getMonth() == 0) {
            holder.teamPlanRate.setText("$" + item.getRate());
            holder.teamPlanRateDesc.setText(R.string.one_time_fee_str);
        }
        else {
            holder.teamPlanRate.setText("$" + item.getRate() + " / Month");
            holder.teamPlanRateDesc.setText(item.getMonth() + " months");
        }

        // Month 10000 hides the description whichever branch filled it. The explicit VISIBLE case
        // is needed because a recycled holder keeps the visibility of the row it showed before.
        if(item.getMonth() == 10000) {
            holder.teamPlanRateDesc.setVisibility(View.GONE);
        }
        else {
            holder.teamPlanRateDesc.setVisibility(View.VISIBLE);
        }

        // The lambda captures this bind's item, so the listener gets the plan bound at this
        // position rather than one looked up at tap time.
        holder.selectTeamPlanButton.setOnClickListener(v -> {
            listener.onTeamPlanSelected(teamId, teamPlanModel, item);
        });
    }

    @Override
    public int getItemCount() {
        return teamRatePlans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView teamPlanName;
        TextView teamPlanRate;
        TextView teamPlanRateDesc;
        TextView teamPlanSport;
        TextView teamPlanGender;
        TextView teamPlanAgeGroup;
        Button selectTeamPlanButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            teamPlanName = itemView.findViewById(R.id.team_plan_name);
            teamPlanGender = itemView.findViewById(R.id.gender);
            teamPlanAgeGroup = itemView.findViewById(R.id.age_group);
            teamPlanSport = itemView.findViewById(R.id.sport);
            teamPlanRate = itemView.findViewById(R.id.team_plan_rate);
            teamPlanRateDesc = itemView.findViewById(R.id.team_plan_rate_desc);
            selectTeamPlanButton = itemView.findViewById(R.id.select_team_plan_btn);
        }
    }
}
