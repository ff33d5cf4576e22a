/*
 * Shows sports as toggle buttons and tracks which ones are chosen. selected holds one flag per
 * sport, and each flag is read when its row binds. A click flips the flag and the button state,
 * and filterSport adds or removes the sport's name in filteredSports, which getFilteredSports
 * hands back. selectAllSports sets every flag and rebuilds the name list from all sports.
 */
package com.telnovex.ppa.adapters.registration;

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

public class SportsRecyclerAdapter extends RecyclerView.Adapter<SportsRecyclerAdapter.ViewHolder> {
    private List<IdNameModelResponse> sports;
    private List<Boolean> selected;
    private ArrayList<String> filteredSports; //array containing sport names that were selected.
    public SportsRecyclerAdapter(List<IdNameModelResponse> sports){
        this.sports=sports;
        // The Boolean array starts out all null, so the fill below must run before
        // onBindViewHolder unboxes a flag.
        this.selected= new ArrayList<>(Arrays.asList(new Boolean[sports.size()])); //initialize array.
        Collections.fill(selected,Boolean.FALSE);
        this.filteredSports = new ArrayList<>();
    }

    @NonNull
    @Override
    public SportsRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_recycler_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SportsRecyclerAdapter.ViewHolder holder, int position) {
        IdNameModelResponse sport=sports.get(position);
        holder.sportButton.setText(sport.getName());
        holder.sportButton.setSelected(selected.get(position));
        // Uses the position from bind time as the index into both selected and sports.
        holder.sportButton.setOnClickListener(v->{
            selected.set(position,!selected.get(position));//toggle the corresponding boolean in the array at the actual position.
            holder.sportButton.setSelected(selected.get(position));
            filterSport(sport.getName());
        });

    }

    /**
     * Adds the name if it is absent and removes it otherwise, so the list keeps click order, e.g.
     * clicking Tennis, Golf, then Tennis again leaves [Golf].
     */
    private void filterSport(String sport){
        if(!filteredSports.contains(sport)){
            filteredSports.add(sport);
        }
        else {
            filteredSports.remove(sport);
        }
    }


    /**
     * Rows already on screen keep their drawn state until they are bound again, since no change is
     * notified here.
     */
    public void selectAllSports(){
        //First if we select all the sports, we have to add all the sport to filteredsports.
        Collections.fill(selected,Boolean.TRUE); //make selected array all true -> all the sports.
        addAllSportsToArray();
    }

    private void addAllSportsToArray(){
        // A new list object replaces the old one, so a list returned earlier by getFilteredSports
        // no longer follows the selection.
        filteredSports = new ArrayList<>();
        for(int i=0;i<sports.size();i++){
            filteredSports.add(sports.get(i).getName());
        }
    }

    public ArrayList<String> getFilteredSports(){
        return filteredSports;
    }

    @Override
    public int getItemCount() {
        return sports.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private Button sportButton;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.sportButton=itemView.findViewById(R.id.recycler_item_btn);
        }
    }
}
