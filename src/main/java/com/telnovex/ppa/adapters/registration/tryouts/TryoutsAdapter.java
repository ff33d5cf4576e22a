/*
 * Lists available tryouts with date, time, location and price, and lets the user toggle each one
 * into a selection kept inside the adapter. Every toggle flips the row's cart label, reports the
 * new selection size to TryoutSelectedListener and then calls
 * AddRemoveToCartListener.cartStateChanged. Location taps open the location URL through the app
 * navigator. The info button shows a details dialog built from the tryout's fields through
 * Utils.showProgramDetails. Callers read the current selection through getSelectedTryouts.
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
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TryoutsAdapter extends RecyclerView.Adapter<TryoutsAdapter.ViewHolder> {

    private List<TryoutsResponse> tryouts;
    private TryoutSelectedListener listener;
    private AddRemoveToCartListener addRemoveToCartListener;
    /**
     * Tryouts currently in the cart; contains and remove both test membership with the model's
     * equals.
     */
    private ArrayList<TryoutsResponse> selectedTryouts;
    private final Activity activity;

    public TryoutsAdapter(Activity activity, List<TryoutsResponse> tryouts, TryoutSelectedListener listener, AddRemoveToCartListener addRemoveToCartListener) {
        this.activity = activity;
        this.tryouts = tryouts;
        this.listener = listener;
        this.addRemoveToCartListener = addRemoveToCartListener;
        this.selectedTryouts = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root drops the layout's own root params, so the next step sets full-width,
        // content-height params explicitly.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.tryout_itemview, null, false);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TryoutsResponse item = tryouts.get(position);

        holder.tryoutName.setText(item.getName());
        holder.tryoutDay.setText(item.getDay() + ", " + item.getDate());
        holder.tryoutTime.setText(item.getTime());
        holder.location.setText(item.getLocation());
        // intValue truncates before the test, so a price of 0 shows "Free", and a price of 1 or
        // more shows "$" followed by the number's string form.
        holder.price.setText(item.getPrice().intValue() == 0 ? "Free" : "$" + item.getPrice());

        holder.location.setOnClickListener(v -> {
            PPAApp.app().getNavigator().navigateToWeb(activity, item.getLocationUrl());
        });

        // Add and Remove tryouts
        if(selectedTryouts.contains(item)) {
            // The label is set from the selection on every bind because holders are reused;
            // without this a recycled row would keep the label of the tryout it showed before.
            holder.cartButton.setText(R.string.added_to_cart);
        }
        else {
            holder.cartButton.setText(R.string.add_cart_str);
        }

        // A tap adds the tryout if it is absent and removes it if present, then updates the label
        // to match. With two selected, tapping a third reports 3, and tapping one of the first two
        // again reports 1. The count listener runs before cartStateChanged.
        holder.cartButton.setOnClickListener(v -> {
            if(!selectedTryouts.contains(item)) {
                selectedTryouts.add(item);
                holder.cartButton.setText(R.string.added_to_cart);
            }
            else {
                selectedTryouts.remove(item);
                holder.cartButton.setText(R.string.add_cart_str);
            }
            listener.tryoutSelected(selectedTryouts.size());
            addRemoveToCartListener.cartStateChanged();
        });

        holder.infoButton.setOnClickListener(v -> {
            if(item.getTryoutInfo() != null && Utils.validURL(item.getTryoutInfo())) {
                PPAApp.app().getNavigator().navigateToWeb(activity, item.getTryoutInfo());
            }
        });

        // The dialog body puts date, time, season, sport and description each on its own line,
        // followed by the location line from addLocationData; the raw tryout info value is passed
        // separately.
        holder.infoButton.setOnClickListener(v -> {
            Utils.showProgramDetails(item.getName(), "Date: " + item.getDate() +
                            "\nTime: " + item.getTime() + "\nSeason: " + item.getSeason() +
                            "\nSport: " + item.getSport() + "\nDescription: " + item.getDescription() + "\n" + addLocationData(item),
                    item.getTryoutInfo(), "Tryout Info", activity);
        });
    }

    /**
     * With both name and URL present, the location name is wrapped in an HTML anchor to the URL.
     * With only the name present, it gives plain text. When Utils.emptyField reports the location
     * empty, it returns an empty string even if a URL exists.
     */
    private String addLocationData(TryoutsResponse item) {
        if(!Utils.emptyField(item.getLocation())) {
            if(!Utils.emptyField(item.getLocationUrl())) {
                return "Location: <a href=\"" + item.getLocationUrl() + "\">" + item.getLocation() + "</a>";
            } else {
                return "Location: " + item.getLocation();
            }
        }

        return "";
    }

    @Override
    public int getItemCount() {
        return tryouts.size();
    }

    /**
     * Returns the live selection list, not a copy, so it reflects every later toggle and changes
     * made through it show in the rows' labels on their next bind.
     */
    public ArrayList<TryoutsResponse> getSelectedTryouts() {
        return selectedTryouts;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tryoutName;
        TextView tryoutDay;
        TextView tryoutTime;
        TextView location;
        TextView price;
        TextView infoButton;
        TextView cartButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tryoutName = itemView.findViewById(R.id.cart_name_tv);
            tryoutDay = itemView.findViewById(R.id.meets_on_tv);
            tryoutTime = itemView.findViewById(R.id.time_tv);
            location = itemView.findViewById(R.id.cart_location_tv);
            price = itemView.findViewById(R.id.price_tv);
            cartButton = itemView.findViewById(R.id.cart_button);
            infoButton = itemView.findViewById(R.id.info_button);
        }
    }

    /**
     * Receives the total selected count after each toggle, not the tryout that changed.
     */
    public interface TryoutSelectedListener {
        void tryoutSelected(int totalTryoutsSelected);
    }
}
