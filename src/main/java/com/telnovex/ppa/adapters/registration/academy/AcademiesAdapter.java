/*
 * Shows academies as a scrolling list in which each row can add or remove its academy from a cart
 * and open a details dialog. The adapter keeps its own list of chosen academies, which starts
 * empty for each instance. Each toggle updates that list and relabels the row's button. It then
 * reports the new count through AcademySelectedListener and signals AddRemoveToCartListener.
 * Callers read the chosen items back with getSelectedAcademies.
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
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AcademiesAdapter extends RecyclerView.Adapter<AcademiesAdapter.ViewHolder> {

    private List<AcademiesResponseModel> academies;
    private final AcademySelectedListener listener;
    private final Activity activity;
    private AddRemoveToCartListener addRemoveToCartListener;
    /**
     * Chosen academies in tap order. Membership checks use the model's equals, and the toggle only
     * adds an academy that is absent, so it never adds duplicates.
     */
    private ArrayList<AcademiesResponseModel> selectedAcademies;


    /**
     * Receives the count after each toggle. Adding to a list of 1 reports 2, and removing one
     * again then reports 1.
     */
    public interface AcademySelectedListener {
        void academiesSelected(int selected);
    }

    public AcademiesAdapter(
            List<AcademiesResponseModel> academies,
            Activity activity,
            AcademySelectedListener listener,
            AddRemoveToCartListener addRemoveToCartListener
    ) {
        this.academies = academies;
        this.activity = activity;
        this.listener = listener;
        this.addRemoveToCartListener = addRemoveToCartListener;
        this.selectedAcademies = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent leaves the root without layout params, so the next line sets
        // them to fill the list's width and wrap the row's height.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.academy_itemview, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AcademiesResponseModel academy = academies.get(position);
        holder.campName.setText(academy.getName());
        holder.numberOfWeeks.setText(academy.getWeeks());
        holder.startsTime.setText(academy.getStarts());
        holder.price.setText("$" + academy.getPrice());


        // Relabels on every bind because a recycled holder still carries the previous row's button
        // text.
        if (selectedAcademies.contains(academy))
            holder.cartButton.setText(R.string.added_to_cart);
        else
            holder.cartButton.setText(R.string.add_cart_str);


        // The same tap adds an absent academy and removes a present one. The count is reported
        // before the cart listener is notified.
        holder.cartButton.setOnClickListener(v -> {
            if (!selectedAcademies.contains(academy)) {
                selectedAcademies.add(academy);
                holder.cartButton.setText(R.string.added_to_cart);
            } else {
                holder.cartButton.setText(R.string.add_cart_str);
                selectedAcademies.remove(academy);
            }
            listener.academiesSelected(selectedAcademies.size());
            addRemoveToCartListener.cartStateChanged();
        });

        holder.infoButton.setOnClickListener(v ->
                Utils.showProgramDetails(academy.getName(), "Description: " + academy.getDescription() + "\n", "", "Program Information", activity)
        );
    }

    @Override
    public int getItemCount() {
        return academies.size();
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes the caller makes alter which
     * rows show as added.
     */
    public ArrayList<AcademiesResponseModel> getSelectedAcademies() {
        return this.selectedAcademies;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView campName, startsTime, numberOfWeeks, price, cartButton, infoButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.campName = itemView.findViewById(R.id.cart_name_tv);
            this.startsTime = itemView.findViewById(R.id.cart_time_tv);
            this.numberOfWeeks = itemView.findViewById(R.id.number_of_weeks_tv);
            this.price = itemView.findViewById(R.id.academy_price_tv);
            this.cartButton = itemView.findViewById(R.id.cart_button);
            this.infoButton = itemView.findViewById(R.id.info_button);
        }
    }
}
