/*
 * Shows an already chosen list of tryouts as read-only rows with name, day and date, time and
 * location. The only action is a tap on the location, which opens the tryout's location URL
 * through the app navigator, using the activity given at construction.
 */
package com.telnovex.ppa.adapters.registration.tryouts;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.TryoutsResponse;

import java.util.ArrayList;

public class ConfirmTryoutsAdapter extends RecyclerView.Adapter<ConfirmTryoutsAdapter.ViewHolder> {

    /**
     * The list is kept by reference, so changes to it appear in the rows only after the adapter is
     * notified of them.
     */
    private final ArrayList<TryoutsResponse> tryouts;
    private final Activity activity;

    public ConfirmTryoutsAdapter(ArrayList<TryoutsResponse> tryouts, Activity activity) {
        this.tryouts = tryouts;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root drops the layout's own root params, so the next step sets full-width,
        // content-height params explicitly.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.tryout_cart_itemview, null, false);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TryoutsResponse item = tryouts.get(position);

        holder.tryoutName.setText(item.getName());
        // Day and date are joined by a comma and a space, so day "Saturday" gives "Saturday, "
        // followed by the date string.
        holder.tryoutTime.setText(item.getDay() + ", " + item.getDate());
        holder.time.setText(item.getTime());
        holder.location.setText(item.getLocation());

        holder.location.setOnClickListener(v -> {
            // The URL goes to navigateToWeb exactly as getLocationUrl returns it, read from the
            // captured item at tap time.
            PPAApp.app().getNavigator().navigateToWeb(activity, item.getLocationUrl());
        });
    }

    @Override
    public int getItemCount() {
        return tryouts.size();
    }

    /**
     * Holds one row's four text views, looked up once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tryoutName;
        private TextView tryoutTime;
        private TextView location;
        private TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tryoutName = itemView.findViewById(R.id.cart_name_tv);
            tryoutTime = itemView.findViewById(R.id.meets_on_tv);
            location = itemView.findViewById(R.id.cart_location_tv);
            time = itemView.findViewById(R.id.time_tv);
        }
    }
}
