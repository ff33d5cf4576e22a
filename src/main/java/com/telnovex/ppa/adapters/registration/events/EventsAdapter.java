/*
 * Lists events with a ticket counter each. Plus and minus change an event's ticket count within
 * the range zero to its remaining tickets, and report the whole list to a SelectedEventsListener
 * after each change. The adapter works on a copy of the caller's list whose event objects are
 * shared, so counts written here are visible through those objects and through getSelectedEvents.
 * An info button opens a details dialog built from the event's fields.
 */
package com.telnovex.ppa.adapters.registration.events;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.EventResponse;
import com.telnovex.ppa.listeners.registration.events.SelectedEventsListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    private final ArrayList<EventResponse> events;
    private SelectedEventsListener listener;
    private Activity activity;


    public EventsAdapter(List<EventResponse> events, SelectedEventsListener listener, Activity activity) {
        // Copies the list so the caller's later changes to it don't alter the rows; the
        // EventResponse objects themselves are shared, not copied.
        this.events = new ArrayList<>(events);
        this.listener = listener;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root is inflated without a parent, so the next line sets match-parent width
        // explicitly.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_itemview, null, false);
        mView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        EventResponse event = events.get(position);

        if (event != null) {

            holder.eventName.setText(event.getName());
            holder.eventDate.setText(event.getDate());
            holder.eventTime.setText(event.getTime());
            holder.eventLocation.setText(event.getLocation());
            holder.eventAmount.setText(String.valueOf(event.getNumOfTickets()));
            // The price is shown as a dollar sign followed by whatever getPrice yields, with no
            // formatting.
            holder.price.setText("$" + event.getPrice());
            holder.infoButton.setOnClickListener(view -> {

                String dateAndTime;
                // The date and time lines appear only when a date exists; otherwise the dialog
                // goes from the ticket line straight to the description.
                if (event.getDate() != null) {
                    dateAndTime = "Date: " + event.getDate() + "\nTime: " + event.getTime() + "\n";
                } else dateAndTime = "";

                Utils.showProgramDetails(event.getName(),
                        "Tickets available: " + event.getRemaining() + " / " + event.getCapacity() + "\n"
                                + dateAndTime
                                + "Description: "
                                + event.getDescription() + "\n", activity);
            });
            holder.imagePlus.setOnClickListener(view -> {

                // Capped at remaining: with 3 remaining and 3 already chosen the tap does nothing,
                // while at 2 it sets 3, updates the label and notifies.
                if (event.getNumOfTickets() < event.getRemaining()) {
                    int count = event.getNumOfTickets() + 1;
                    // events.get(position) is the same object as event, since the list never
                    // changes after construction.
                    events.get(position).setNumOfTickets(count);
                    holder.eventAmount.setText(String.valueOf(count));
                    if (listener != null) {
                        listener.onEventsSelected(events);
                    }
                }

            });
            holder.imageMinus.setOnClickListener(view -> {
                // Floors at zero, so minus on an event with no tickets neither changes anything
                // nor notifies.
                if (event.getNumOfTickets() > 0) {
                    int count = event.getNumOfTickets() - 1;
                    events.get(position).setNumOfTickets(count);
                    holder.eventAmount.setText(String.valueOf(count));
                    if (listener != null) {
                        listener.onEventsSelected(events);
                    }
                }

            });
        }


    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Returns the adapter's whole list, with events left at zero tickets included.
     */
    public ArrayList<EventResponse> getSelectedEvents() {
        return events;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView eventName;
        TextView eventLocation;
        TextView eventTime;
        TextView eventDate;
        TextView eventAmount;
        TextView price;
        TextView infoButton;
        ImageView imageMinus;
        ImageView imagePlus;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            eventName = itemView.findViewById(R.id.cart_name_tv);
            eventLocation = itemView.findViewById(R.id.meets_on);
            eventTime = itemView.findViewById(R.id.time);
            eventDate = itemView.findViewById(R.id.date);
            eventAmount = itemView.findViewById(R.id.amount);
            imageMinus = itemView.findViewById(R.id.image_minus);
            imagePlus = itemView.findViewById(R.id.image_plus);
            price = itemView.findViewById(R.id.price);
            infoButton = itemView.findViewById(R.id.info_button);
        }
    }
}
