/*
 * Shows seasons as toggle buttons and records the choice twice. A per-position selected flag sets
 * each button's look, and a list of chosen season names is read by callers through
 * getFilteredSeasons. A tap flips the flag and toggles the name, and selectAllSeasons sets every
 * flag to true and refills the name list with every season. Seasons with equal names map to a
 * single list entry.
 */
package com.telnovex.ppa.adapters.registration.camps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.IdNameModelResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SeasonsRecyclerAdapter extends RecyclerView.Adapter<SeasonsRecyclerAdapter.ViewHolder> {
    private List<IdNameModelResponse> seasons;
    private List<Boolean> selected;
    private ArrayList<String> filteredSeasons;

    //adapter constructor
    public SeasonsRecyclerAdapter(List<IdNameModelResponse> seasonsList) {
        this.seasons = seasonsList;
        // The array starts as n nulls, and filling it with false keeps onBindViewHolder from
        // unboxing a null flag.
        selected = new ArrayList<>(Arrays.asList(new Boolean[seasonsList.size()]));
        Collections.fill(selected, false);
        filteredSeasons = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.options_recycler_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        IdNameModelResponse season = seasons.get(position);
        holder.seasonButton.setText(season.getName());
        // Set on each bind because a reused holder may still show the look of another season.
        holder.seasonButton.setSelected(selected.get(position));

        holder.seasonButton.setOnClickListener(v -> {
            // Example: with seasons Fall and Spring, tapping Spring gives flags [false, true] and
            // names [Spring]; tapping Fall then gives [true, true] and [Spring, Fall].
            selected.set(position, !selected.get(position));
            holder.seasonButton.setSelected(selected.get(position));
            filterSeason(season.getName());
        });
    }

    /**
     * Adds the name if it is absent and removes it if present, so after selectAllSeasons the first
     * tap on any season drops it from the list.
     */
    private void filterSeason(String season) {
        if(!filteredSeasons.contains(season))
            filteredSeasons.add(season);
        else
            filteredSeasons.remove(season);
    }

    public void selectAllSeasons(){
       Collections.fill(selected, true);
        addAllSeasonsToArray();
    }

    private void addAllSeasonsToArray() {
        // A fresh list is assigned, so a list a caller got earlier from getFilteredSeasons keeps
        // its old contents.
        filteredSeasons = new ArrayList<>();
        for(int i = 0 ; i < seasons.size(); i++){
            filteredSeasons.add(seasons.get(i).getName());
        }
    }

    public ArrayList<String> getFilteredSeasons() {
        return filteredSeasons;
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        private Button seasonButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            seasonButton = itemView.findViewById(R.id.recycler_item_btn);
        }
    }
}
