/*
 * Shows the camps in the cart as read-only rows with the camp name and, when it has one, its
 * description; no click handling is set. The list given to the constructor is bound as is, one row
 * per camp.
 */
package com.telnovex.ppa.adapters.registration.camps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.CampsPlanResponse;

import java.util.List;

public class CartCampsAdapter extends RecyclerView.Adapter<CartCampsAdapter.ViewHolder> {
    private List<CampsPlanResponse> camps;
    private final Activity activity;

    public CartCampsAdapter(List<CampsPlanResponse> campsList, Activity activity) {
        this.activity = activity;
        this.camps = campsList;
    }

    // the view for one item
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view, which defines the UI of the list item
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cart_itemview, null, false);
        // The view was inflated without a parent, so full-width, wrap-height params are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    // binds the data to the ViewHolder
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // get element at a certain position
        CampsPlanResponse camp = camps.get(position);

        holder.campName.setText(camp.getName());

        // getDescription must not return null, since isEmpty is called on it directly. Visibility
        // is set in both branches, so a reused row that hid the text shows it again for a camp
        // that has a description.
        if(!camp.getDescription().isEmpty()) {
            holder.descTV.setText(camp.getDescription());
            holder.descTV.setVisibility(View.VISIBLE);
        } else
            holder.descTV.setVisibility(View.GONE);
    }



    @Override
    public int getItemCount() {
        return camps.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView campName;
        TextView campTime;
        TextView location;
        TextView ageGroups;
        TextView price;
        TextView descTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the name and description views are filled in onBindViewHolder; the other views
            // keep what the cart_itemview layout gives them.
            campName = itemView.findViewById(R.id.cart_name_tv);
            campTime = itemView.findViewById(R.id.cart_time_tv);
            location = itemView.findViewById(R.id.cart_location_tv);
            ageGroups = itemView.findViewById(R.id.age_groups_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            descTV = itemView.findViewById(R.id.cart_desc);
        }
    }
}
