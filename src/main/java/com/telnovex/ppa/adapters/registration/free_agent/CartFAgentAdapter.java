/*
 * Shows free-agent plans as cart rows, binding only the plan name and, depending on isTeam, a
 * fixed description string. The six TextViews are looked up in every holder, but bind touches just
 * two of them.
 */
package com.telnovex.ppa.adapters.registration.free_agent;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;

import java.util.List;

public class CartFAgentAdapter extends RecyclerView.Adapter<CartFAgentAdapter.ViewHolder> {

    private List<FreeAgentPlanResponse> freeAgents;
    private Activity activity;
    /**
     * Fixed per adapter: false from the two-argument constructor, so every row shows the
     * description; true hides it on every row.
     */
    private boolean isTeam = false;

    public CartFAgentAdapter(List<FreeAgentPlanResponse> freeAgents, Activity activity) {
        // The caller's list object is kept, not copied, so its size is what getItemCount reports
        // at each layout.
        this.freeAgents = freeAgents;
        this.activity = activity;

    }

    public CartFAgentAdapter(List<FreeAgentPlanResponse> freeAgents, Activity activity , boolean isTeam) {
        this.freeAgents = freeAgents;
        this.activity = activity;
        this.isTeam = isTeam;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_cart_itemview, null, false);
        mView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CartFAgentAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        FreeAgentPlanResponse model = freeAgents.get(position);
        holder.campName.setText(model.getName());
        if (!isTeam) {
            // The description is the same string resource on every row; nothing specific to the
            // plan goes into it.
            holder.descTV.setText(activity.getString(R.string.chart_description));
        } else {
            // No branch sets it visible again, which holds because isTeam never changes after
            // construction, so a recycled holder always needs the same state.
            holder.descTV.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return freeAgents.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView campName;
        TextView campTime;
        TextView season;
        TextView location;
        TextView price;
        TextView descTV;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            campName = itemView.findViewById(R.id.cart_name_tv);
            campTime = itemView.findViewById(R.id.cart_time_tv);
            season = itemView.findViewById(R.id.season_name);
            location = itemView.findViewById(R.id.cart_location_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            descTV = itemView.findViewById(R.id.cart_desc);
        }
    }
}
