/*
 * Shows age groups as toggle buttons and tracks the choice in two ways: a selected flag per
 * position, restored on every bind, and a list of chosen age-group names that callers read with
 * getFilteredAgeGroups. A tap flips the button, stores its new state in the flag at the holder's
 * current adapter position, and toggles the name in the list. selectAllAges sets every flag to
 * true and rebuilds the list with every name.
 */
package com.telnovex.ppa.adapters.registration.clinics;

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

public class AgeGroupsRecyclerAdapter extends RecyclerView.Adapter<AgeGroupsRecyclerAdapter.ViewHolder> {
    private List<IdNameModelResponse> ageGroups;
    private List<Boolean> selected;
    private ArrayList<String> filteredAgeGroups;

    //adapter constructor
    public AgeGroupsRecyclerAdapter() {
        this.ageGroups = new ArrayList<>();
        // new Boolean[n] yields n nulls; filling it with false keeps onBindViewHolder from
        // unboxing a null.
        selected = new ArrayList<>(Arrays.asList(new Boolean[ageGroups.size()]));
        Collections.fill(selected, false);
        filteredAgeGroups = new ArrayList<>();
    }

    public AgeGroupsRecyclerAdapter(List<IdNameModelResponse> ageGroupsList) {
        this.ageGroups = ageGroupsList;
        selected = new ArrayList<>(Arrays.asList(new Boolean[ageGroupsList.size()]));
        Collections.fill(selected, false);
        filteredAgeGroups = new ArrayList<>();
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
        IdNameModelResponse ageGroup = ageGroups.get(position);
        holder.ageGroupButton.setText(ageGroup.getName());
        holder.ageGroupButton.setSelected(selected.get(position));

        holder.ageGroupButton.setOnClickListener(v -> {
            // A click changes the button's own state, its selected flag and the name list, so a
            // rebind shows the same state.
            holder.ageGroupButton.setSelected(!holder.ageGroupButton.isSelected());
            // The adapter position is read at tap time rather than using the bound position; it is
            // NO_POSITION while the holder is being removed or rebound, and in that case no flag
            // is written.
            int clickedPosition = holder.getAdapterPosition();
            if (clickedPosition != RecyclerView.NO_POSITION)
                selected.set(clickedPosition, holder.ageGroupButton.isSelected());
            filterAgeGroup(ageGroup.getName());
        });

    }

    /**
     * Matches by name, so a second age group with the same name toggles the same entry. Example:
     * starting from [], a tap on U10 gives [U10] and a second tap gives [].
     */
    private void filterAgeGroup(String name) {
        if(!filteredAgeGroups.contains(name))
            filteredAgeGroups.add(name);
        else
            filteredAgeGroups.remove(name);
    }

    @Override
    public int getItemCount() {
        return ageGroups.size();
    }

    public void selectAllAges(){
        Collections.fill(selected, true);
        addAllAgeGroups();
    }

    private void addAllAgeGroups() {
        // A new list is assigned, so a list a caller obtained earlier from getFilteredAgeGroups
        // does not see the select-all.
        filteredAgeGroups = new ArrayList<>();
        for(int i = 0 ; i < ageGroups.size(); i++){
            filteredAgeGroups.add(ageGroups.get(i).getName());
        }
    }

    public ArrayList<String> getFilteredAgeGroups(){
        return filteredAgeGroups;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private Button ageGroupButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ageGroupButton = itemView.findViewById(R.id.recycler_item_btn);
        }
    }

}
