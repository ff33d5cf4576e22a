package com.telnovex.ppa.adapters.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;

import java.util.List;

/**
 * Player icons with the player's name under each, for the RSVP lists of a scheduled event
 * (going, not going, not answered).
 */
public class SchedulePlayerIconAdapter extends RecyclerView.Adapter<SchedulePlayerIconAdapter.ViewHolder> {

    private final List<String> playerNames;

    /**
     * Keeps the caller's list by reference; it must not be null.
     */
    public SchedulePlayerIconAdapter(List<String> playerNames) {
        this.playerNames = playerNames;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so the item's own layout params are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_player_icon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The icon is the same default player image for everyone; only the name changes.
        holder.playerName.setText(playerNames.get(position));
    }

    @Override
    public int getItemCount() {
        return playerNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView playerName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            playerName = itemView.findViewById(R.id.player_name);
        }
    }
}
