/*
 * Lists the clinics in the cart as read-only rows showing each clinic's name and, if it has one,
 * its description. The constructor also takes the activity and a DeleteClinicListener and keeps
 * both in final fields. The interface declares one method, which receives a GetClinicResponse.
 */
package com.telnovex.ppa.adapters.registration.clinics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;

import java.util.List;

public class CartClinicsAdapter extends RecyclerView.Adapter<CartClinicsAdapter.ViewHolder> {
    private List<GetClinicResponse> clinics;
    private final Activity activity;
    private final DeleteClinicListener listener;

    public CartClinicsAdapter(List<GetClinicResponse> clinicList, Activity activity, DeleteClinicListener listener) {
        this.clinics = clinicList;
        this.activity = activity;
        this.listener = listener;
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
        GetClinicResponse clinic = clinics.get(position);

        holder.clinicName.setText(clinic.getName());

        // Making the description visible first undoes a GONE left on a reused row; it is hidden
        // again only when the description is empty. getDescription must not be null here.
        holder.descTV.setVisibility(View.VISIBLE);
        if(!clinic.getDescription().isEmpty())
            holder.descTV.setText(clinic.getDescription());
        else
            holder.descTV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return clinics.size();
    }


    /**
     * Callback interface whose single method receives a clinic; the adapter keeps the instance in
     * listener.
     */
    public interface DeleteClinicListener {
        void deleteClinic(GetClinicResponse clinic);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView clinicName;
        TextView clinicTime;
        TextView location;
        TextView ageGroups;
        TextView price;
        TextView descTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Only the name and description are bound; the time, location, age and price views
            // keep what the layout gives them.
            clinicName = itemView.findViewById(R.id.cart_name_tv);
            clinicTime = itemView.findViewById(R.id.cart_time_tv);
            location = itemView.findViewById(R.id.cart_location_tv);
            ageGroups = itemView.findViewById(R.id.age_groups_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            descTV = itemView.findViewById(R.id.cart_desc);
        }
    }
}
