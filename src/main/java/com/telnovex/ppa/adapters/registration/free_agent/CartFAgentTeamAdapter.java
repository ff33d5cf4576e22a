/*
 * Shows team registrations as cart rows in the same item layout as the free-agent cart, binding
 * only the team pool's name and always hiding the description view.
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
import com.telnovex.ppa.data.model.registration.RegisterTeamModel;

import java.util.List;

public class CartFAgentTeamAdapter extends RecyclerView.Adapter<CartFAgentTeamAdapter.ViewHolder> {

    private List<RegisterTeamModel> freeAgents;
     Activity activity;



    public CartFAgentTeamAdapter(List<RegisterTeamModel> freeAgents, Activity activity) {
        // Stores the caller's list itself; getItemCount and binds read it directly.
        this.freeAgents = freeAgents;
        this.activity = activity;


    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so match-parent width is set on the next line.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_cart_itemview, null, false);
        mView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CartFAgentTeamAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        RegisterTeamModel model = freeAgents.get(position);
        // Each model must carry team pool info, since its name is read without a null check.
        holder.campName.setText(model.getTeamPoolInfo().getName());
        // Hidden on every bind, so no row ever needs it restored when a holder is recycled.
        holder.descTV.setVisibility(View.GONE);


    }

    @Override
    public int getItemCount() {
        return freeAgents.size();
    }


    /**
     * Same view lookups as the free-agent cart holder; only the name and description views are
     * used by this adapter.
     */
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
