/*
 * Lets the user pick one sport at a time: the chosen sport is kept in selected, and every row
 * compares its id with it when bound. A click stores the sport, tells the SportSelectedListener
 * and rebinds all rows, so only the button whose id matches shows as selected.
 */
package com.telnovex.ppa.adapters.registration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.TrainingSportsResponse;
import com.telnovex.ppa.listeners.registration.perso_training.SportSelectedListener;

import java.util.List;

//Adapter used for the personal trainer sports selection.
public class SportsTrainingRecyclerAdapter extends RecyclerView.Adapter<SportsTrainingRecyclerAdapter.ViewHolder> {
    private List<TrainingSportsResponse> sports;
    private SportSelectedListener listener;
    private TrainingSportsResponse selected; //Store the selected sport. It's sufficient for this one because we just have one sport.
    public SportsTrainingRecyclerAdapter(List<TrainingSportsResponse> sports, SportSelectedListener listener){
        this.sports=sports;
        this.listener=listener;

    }

    @NonNull
    @Override
    public SportsTrainingRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.options_recycler_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SportsTrainingRecyclerAdapter.ViewHolder holder, int position) {
        TrainingSportsResponse sport=sports.get(position);
        if(sport!=null){
            holder.sportButton.setText(sport.getSport());
            // Nothing is highlighted before the first click, since selected starts out null.
            if(selected!=null && sport.getId()==selected.getId())
                holder.sportButton.setSelected(true);
            else{
                // Set explicitly because recycled buttons may still carry a previous selected
                // state.
                holder.sportButton.setSelected(false);
            }
            holder.sportButton.setOnClickListener(v->{
                // Clicking the sport that is already selected still reports it to the listener
                // again.
                this.selected=sport;
                listener.sportSelected(sport);
                notifyDataSetChanged(); //Refresh the views so the others are deselected.

            });
        }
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
