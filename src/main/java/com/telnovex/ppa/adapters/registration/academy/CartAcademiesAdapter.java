/*
 * Lists the academies already placed in the cart, showing each name and, when there is one, its
 * description. Rows are read-only here, since binding sets only text and visibility and attaches
 * no click handlers.
 */
package com.telnovex.ppa.adapters.registration.academy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;

import java.util.List;

public class CartAcademiesAdapter extends RecyclerView.Adapter<CartAcademiesAdapter.ViewHolder> {

    /**
     * Backing list read by position; its size sets the row count.
     */
    private List<AcademiesResponseModel> academies;
    private final DeleteClinicListener listener;
    private final Activity activity;


    public interface DeleteClinicListener {
        void deleteClinic(GetClinicResponse clinic);
    }

    public CartAcademiesAdapter(
            List<AcademiesResponseModel> academies,
            Activity activity,
            CartAcademiesAdapter.DeleteClinicListener listener
    ) {
        this.academies = academies;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public CartAcademiesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the next line gives the row explicit full-width,
        // wrap-height layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_itemview_academy, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new CartAcademiesAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CartAcademiesAdapter.ViewHolder holder, int position) {
        AcademiesResponseModel academy = academies.get(position);
        holder.academyName.setText(academy.getName());


        // Expects a non-null description. An empty string hides the text view with GONE so it
        // takes no space. Any other value is set and shown, which also makes a recycled holder
        // visible again after it was hidden.
        if (!academy.getDescription().isEmpty()) {
            holder.descTV.setText(academy.getDescription());
            holder.descTV.setVisibility(View.VISIBLE);
        } else holder.descTV.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return academies.size();
    }


    /**
     * Holds row views looked up once per inflation, so binding does not search the hierarchy
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView
                academyName,
                academyTime,
                location,
                ageGroups,
                price,
                descTV;


        public ViewHolder(View itemView) {
            super(itemView);
            this.academyName = itemView.findViewById(R.id.cart_name_tv);
            this.academyTime = itemView.findViewById(R.id.cart_time_tv);
            this.location = itemView.findViewById(R.id.cart_location_tv);
            this.ageGroups = itemView.findViewById(R.id.age_groups_tv);
            this.price = itemView.findViewById(R.id.clinic_price_tv);
            this.descTV = itemView.findViewById(R.id.cart_desc);
        }
    }
}
