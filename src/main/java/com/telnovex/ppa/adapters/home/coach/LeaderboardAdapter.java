/*
 * Renders a ranked leaderboard from two parallel lists of names and scores. Rows are numbered from
 * one, and the signed-in user's row is coloured green.
 */
package com.telnovex.ppa.adapters.home.coach;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.utils.APIUtils;

import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.ViewHolder> {

    /**
     * Names and values are matched by index, and the row count comes from itemNames, so itemValues
     * needs at least as many entries.
     */
    private final List<String> itemNames;
    private final List<String> itemValues;

    public LeaderboardAdapter(List<String> itemNames, List<String> itemValues) {
        this.itemNames = itemNames;
        this.itemValues = itemValues;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the application context rather than the parent's context.
        View view =
                LayoutInflater.from(PPAApp.app()).inflate(R.layout.leaderboard_itemview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rank is the position plus one, so the first entry reads "1) " followed by its name.
        holder.name.setText((position + 1) + ") " + itemNames.get(position));

        holder.score.setText(itemValues.get(position));

        // The current user is found by an exact, case-sensitive match of the token's user name
        // against the row name, and getUserNameFromToken must not return null here. Both branches
        // set the colour because rows are reused, so without the black branch a recycled
        // highlighted row would stay green.
        if (APIUtils.getUserNameFromToken().equals(itemNames.get(position))) {
            holder.name.setTextColor(ContextCompat.getColor(PPAApp.app(), R.color.green_new));
            holder.score.setTextColor(ContextCompat.getColor(PPAApp.app(), R.color.green_new));
        } else {
            holder.name.setTextColor(ContextCompat.getColor(PPAApp.app(), R.color.black));
            holder.score.setTextColor(ContextCompat.getColor(PPAApp.app(), R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return itemNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, score;
        RelativeLayout layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.player_name);
            score = itemView.findViewById(R.id.player_score);
            layout = itemView.findViewById(R.id.leaderboard_item);
        }
    }
}
