/*
 * Shows a list of scores, where each row pairs a value with its label from two parallel lists at
 * the same position.
 */
package com.telnovex.ppa.adapters.home.coach;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;

import java.util.List;

public class CoachScoresAdapter extends RecyclerView.Adapter<CoachScoresAdapter.ViewHolder> {

    /**
     * Parallel lists: the row count comes from itemValues, so itemTexts needs at least as many
     * entries.
     */
    private List<String> itemValues, itemTexts;

    public CoachScoresAdapter(List<String> itemValues, List<String> itemTexts) {
        this.itemValues = itemValues;
        this.itemTexts = itemTexts;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.score_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = itemValues.get(position);
        // A value of exactly "0" or "0%" is shown as N/A; strings such as "0.0" or "00" are shown
        // as given.
        if(item.equals("0") || item.equals("0%"))
            item = "N/A";
        // Both texts are set on every bind, so a reused row keeps nothing from its previous
        // position.
        holder.scoreValue.setText(item);
        holder.scoreText.setText(itemTexts.get(position));
    }

    @Override
    public int getItemCount() {
        return itemValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView scoreValue, scoreText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            scoreValue = itemView.findViewById(R.id.score_tv);
            scoreText = itemView.findViewById(R.id.score_text);
        }
    }
}
