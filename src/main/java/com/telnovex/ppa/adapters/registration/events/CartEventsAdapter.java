package com.telnovex.ppa.adapters.registration.events;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.EventResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A read-only cart list of events, one row per event that has at least one ticket, showing its
 * name, date and time, location, ticket price and number of tickets.
 */
public class CartEventsAdapter extends RecyclerView.Adapter<CartEventsAdapter.ViewHolder> {

    private final List<EventResponse> events = new ArrayList<>();

    /**
     * The events list may hold events with no tickets (the events screen passes its whole list);
     * those are left out. A null list gives an empty cart. The activity is taken for parity with
     * the other cart adapters; nothing here needs it.
     */
    public CartEventsAdapter(List<EventResponse> eventList, Activity activity) {
        if (eventList != null) {
            for (EventResponse event : eventList) {
                if (event != null && event.getNumOfTickets() > 0) {
                    events.add(event);
                }
            }
        }
    }

    // the view for one item
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cart_itemview, null, false);
        // Inflated with a null parent, so the match-width and wrap-height params are set here.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    // binds the data to the ViewHolder
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventResponse event = events.get(position);

        holder.eventName.setText(event.getName());
        holder.eventTime.setText(dateAndTime(event));
        holder.location.setText(event.getLocation());
        holder.price.setText("$" + event.getPrice());
        // Events have no age groups, so that line of the shared cart row is hidden.
        holder.ageGroups.setVisibility(View.GONE);

        int tickets = event.getNumOfTickets();
        holder.descTV.setText(tickets + (tickets == 1 ? " ticket" : " tickets"));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * "date, time", or whichever of the two the event has; empty when it has neither.
     */
    private static String dateAndTime(EventResponse event) {
        String date = event.getDate();
        String time = event.getTime();
        if (date != null && !date.isEmpty() && time != null && !time.isEmpty()) {
            return date + ", " + time;
        }
        if (date != null && !date.isEmpty()) {
            return date;
        }
        return time != null ? time : "";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView eventName;
        TextView eventTime;
        TextView location;
        TextView ageGroups;
        TextView price;
        TextView descTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            eventName = itemView.findViewById(R.id.cart_name_tv);
            eventTime = itemView.findViewById(R.id.cart_time_tv);
            location = itemView.findViewById(R.id.cart_location_tv);
            ageGroups = itemView.findViewById(R.id.age_groups_tv);
            price = itemView.findViewById(R.id.clinic_price_tv);
            descTV = itemView.findViewById(R.id.cart_desc);
        }
    }
}
