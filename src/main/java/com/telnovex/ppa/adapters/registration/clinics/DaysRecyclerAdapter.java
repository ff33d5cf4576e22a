/*
 * Shows one toggle button per weekday, labelled with short names, and records choices twice: a
 * per-position flag for each button's selected state and a list of full day names read through
 * getFilteredDays. A tap flips the flag and toggles the name, keeping the two in step.
 */
package com.telnovex.ppa.adapters.registration.clinics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DaysRecyclerAdapter extends RecyclerView.Adapter<DaysRecyclerAdapter.ViewHolder> {

    private String[] fullDays = PPAApp.app().getResources().getStringArray(R.array.full_days_array);
    private String[] shortDays = PPAApp.app().getResources().getStringArray(R.array.short_days_array);
    /**
     * Starts as nulls, one per short day; the constructor sets them all to false before any bind
     * reads them.
     */
    private List<Boolean> selected = new ArrayList<>(Arrays.asList(new Boolean[shortDays.length]));
    private ArrayList<String> filteredDays;

    public DaysRecyclerAdapter() {

        Collections.fill(selected, false);
        filteredDays = new ArrayList<>();
    }

    @NonNull
    @Override
    public DaysRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_recycler_item, null);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull DaysRecyclerAdapter.ViewHolder holder, final int position) {

        holder.dayButton.setText(shortDays[position]);
        holder.dayButton.setSelected(selected.get(position));
        holder.dayButton.setOnClickListener(view -> {
            boolean nowSelected = !selected.get(position);
            selected.set(position, nowSelected);
            holder.dayButton.setSelected(nowSelected);
            filterDay(fullDays[position]);
        });
    }


    /**
     * Tapping a day twice appends then removes its name, so names sit in tap order, not week
     * order.
     */
    private void filterDay(String day) {

        if (!filteredDays.contains(day)) {
            filteredDays.add(day);
        } else {
            filteredDays.remove(day);
        }
    }

    @Override
    public int getItemCount() {
        return shortDays.length;
    }

    /**
     * Sets every flag and rebuilds the names in array order, dropping any earlier tap order.
     */
    public void selectAllDays() {
        Collections.fill(selected, true);
        filteredDays = new ArrayList<>();
        filteredDays.addAll(Arrays.asList(fullDays));
    }

    /**
     * Returns the live list, so later taps change it, but selectAllDays swaps in a new list that
     * an earlier reference does not see.
     */
    public ArrayList<String> getFilteredDays() {
        return filteredDays;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private Button dayButton;

        public ViewHolder(View itemView) {
            super(itemView);
            dayButton = itemView.findViewById(R.id.recycler_item_btn);
        }
    }


}
