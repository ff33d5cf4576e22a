package com.telnovex.ppa.adapters.home.coach;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;

import java.util.List;

/**
 * A plain list of player names, one row per name, in the order given.
 */
public class SimplePlayerAdapter extends RecyclerView.Adapter<SimplePlayerAdapter.ViewHolder> {

    private final List<String> playerNames;

    /**
     * Keeps the caller's list by reference; it must not be null.
     */
    public SimplePlayerAdapter(List<String> playerNames) {
        this.playerNames = playerNames;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent so the item's own layout params are kept.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemLayout(), parent, false);
        return new ViewHolder(view);
    }

    /**
     * The row layout; it must hold a TextView with the id player_name.
     */
    protected int itemLayout() {
        return R.layout.simple_player_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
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
