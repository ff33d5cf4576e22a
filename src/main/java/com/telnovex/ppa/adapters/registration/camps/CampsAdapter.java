/*
 * Lists camp plans as cards showing name, meeting day and time, date range, location, age groups
 * and price, and lets the user add or remove each camp from a cart held in selectedCamps. Each
 * cart tap first updates the button text, then reports the new count to CampSelectedListener, then
 * signals AddRemoveToCartListener. Tapping the location opens the camp's location URL through the
 * app navigator, and the info button opens a details view titled "Camp Info". Callers read the
 * chosen camps through getSelectedCamps.
 */
package com.telnovex.ppa.adapters.registration.camps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.CampsPlanResponse;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CampsAdapter extends RecyclerView.Adapter<CampsAdapter.ViewHolder> {
    private List<CampsPlanResponse> camps;
    private Activity activity;
    private CampsAdapter.CampSelectedListener listener;
    /**
     * Camps in the cart, found with the list's equals-based contains and remove, so membership
     * follows CampsPlanResponse equality.
     */
    private ArrayList<CampsPlanResponse> selectedCamps;
    private AddRemoveToCartListener addRemoveToCartListener;

    //adapter constructor
    public CampsAdapter(List<CampsPlanResponse> campsList, Activity activity, CampsAdapter.CampSelectedListener listener, AddRemoveToCartListener addRemoveToCartListener) {
        this.camps = campsList;
        this.activity = activity;
        this.listener = listener;
        this.selectedCamps = new ArrayList<>();
        this.addRemoveToCartListener = addRemoveToCartListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.camp_plan_itemview, null, false);
        // The view was inflated without a parent, so its root has no layout params; these make
        // each card fill the list width and take its own height.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CampsPlanResponse camp = camps.get(position);
        holder.campName.setText(camp.getName());

        //camp times & date
        holder.campTime.setText(camp.getDay() + ", " + camp.getTime());
        holder.campDate.setText(camp.getStartDate() + " - " + camp.getEndDate());


        holder.location.setText(camp.getLocation());

        //age groups
        holder.ageGroups.setText(camp.getAgeGroups());

        // The price is put after a dollar sign as it comes, so a price of 50 reads "$50".
        holder.price.setText("$" +camp.getPrice());

        holder.location.setOnClickListener(v -> {
            PPAApp.app().getNavigator().navigateToWeb(activity, camp.getLocationUrl());
        });

        // Both branches set the text because holders are reused; without the else, a recycled card
        // could keep "added" from another camp.
        if(selectedCamps.contains(camp)) {
            holder.cartButton.setText(R.string.added_to_cart);
        }else{
            holder.cartButton.setText(R.string.add_cart_str);
        }

        holder.cartButton.setOnClickListener(v -> {
            // The tap decides from the current cart contents, not from the button text, so
            // repeated taps alternate between add and remove.
            if(!selectedCamps.contains(camp)) {
                selectedCamps.add(camp);
                holder.cartButton.setText(R.string.added_to_cart);
            }else{
                selectedCamps.remove(camp);
                holder.cartButton.setText(R.string.add_cart_str);
            }
            // The count passed is the cart size after this tap, for example 2 after a second camp
            // is added.
            listener.campSelected(selectedCamps.size());
            addRemoveToCartListener.cartStateChanged();
        });

        holder.infoButton.setOnClickListener(v ->{
            Utils.showProgramDetails(camp.getName(), camp.getDescription(), camp.getCampInfo(), "Camp Info", activity);
        });
    }

    /**
     * Builds an HTML location line. With both a name and a URL it is a link, "Location: <a
     * href=...>name</a>". With only a name it is plain "Location: name". With no name it is an
     * empty string, even when a URL is set.
     */
    private String addLocationData(CampsPlanResponse camp) {
        String location = "";
        if(!Utils.emptyField(camp.getLocation())) {
            if(!Utils.emptyField(camp.getLocationUrl())) {
                location += "Location: <a href=\"" + camp.getLocationUrl() + "\">" + camp.getLocation() + "</a>";
            } else {
                location += "Location: " + camp.getLocation();
            }
        }

        return location;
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
        TextView campDate;
        TextView cartButton;
        TextView infoButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            campName = itemView.findViewById(R.id.cart_name_tv);
            campTime = itemView.findViewById(R.id.meets_on_date_time);
            location = itemView.findViewById(R.id.location);
            ageGroups = itemView.findViewById(R.id.age_groups);
            price = itemView.findViewById(R.id.price);
            cartButton = itemView.findViewById(R.id.cart_button);
            infoButton = itemView.findViewById(R.id.info_button);
            campDate = itemView.findViewById(R.id.date_tv);
        }
    }

    /**
     * Returns the adapter's own list, so later taps change what the caller holds.
     */
    public ArrayList<CampsPlanResponse> getSelectedCamps(){
        return selectedCamps;
    }

    /**
     * Receives the number of camps in the cart after each add or remove.
     */
    public interface CampSelectedListener{
        void campSelected(int selectedCamps);
    }
}
