/*
 * Shows camp types as toggle buttons and keeps two parallel records of the choice. A per-position
 * selected flag drives each button's selected look, and a list of chosen type names is what
 * callers read through getFilteredTypes. A tap flips both records, and selectAllCampTypes sets
 * every flag to true and rebuilds the name list from all types. The name list holds only names, so
 * two types that share a name share one entry.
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

public class CampTypesRecyclerAdapter extends RecyclerView.Adapter<CampTypesRecyclerAdapter.ViewHolder> {
    private List<IdNameModelResponse> campTypes;
    private List<Boolean> selected;
    private ArrayList<String> filteredTypes;

    //adapter constructor
    public CampTypesRecyclerAdapter(List<IdNameModelResponse> campTypes) {
        this.campTypes = campTypes;
        // new Boolean[n] holds n nulls, and the fill with false that follows is needed because
        // onBindViewHolder unboxes each flag and a null would throw.
        selected = new ArrayList<>(Arrays.asList(new Boolean[campTypes.size()]));
        Collections.fill(selected, false);
        filteredTypes = new ArrayList<>();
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
        IdNameModelResponse camp = campTypes.get(position);
        holder.campTypesButton.setText(camp.getName());
        // The flag is restored on every bind because holders are reused across positions.
        holder.campTypesButton.setSelected(selected.get(position));

        holder.campTypesButton.setOnClickListener(v -> {
            // Example: with types A and B, tapping A gives flags [true, false] and names [A];
            // tapping A again gives [false, false] and [].
            selected.set(position, !selected.get(position));
            holder.campTypesButton.setSelected(selected.get(position));
            filterCampType(camp.getName());
        });
    }

    /**
     * The toggle goes by whether the name is already present, not by the flag, so after
     * selectAllCampTypes a tap removes that name.
     */
    private void filterCampType(String camp) {
        if(!filteredTypes.contains(camp))
            filteredTypes.add(camp);
        else
            filteredTypes.remove(camp);
    }

    public void selectAllCampTypes(){
       Collections.fill(selected, true);
       addAllTypesToArray();
    }

    private void addAllTypesToArray() {
        // A new list replaces the old one, so a list obtained earlier from getFilteredTypes does
        // not reflect the select-all or any later taps.
        filteredTypes = new ArrayList<>();
        for(int i = 0; i < campTypes.size(); i++){
            filteredTypes.add(campTypes.get(i).getName());
        }
    }

    public ArrayList<String> getFilteredTypes() {
        return filteredTypes;
    }

    @Override
    public int getItemCount() {
        return campTypes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private Button campTypesButton;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            campTypesButton = itemView.findViewById(R.id.recycler_item_btn);
        }
    }
}
