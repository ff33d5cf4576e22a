/*
 * Shows a plain list of name and value pairs, one row per position, taken from two parallel lists.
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

public class SimpleIconAdapter extends RecyclerView.Adapter<SimpleIconAdapter.ViewHolder> {

    /**
     * Matched by index; the row count comes from itemNames, so itemValues needs at least as many
     * entries.
     */
    private List<String> itemNames;
    private List<String> itemValues;

    public SimpleIconAdapter(List<String> itemNames, List<String> itemValues) {
        this.itemNames = itemNames;
        this.itemValues = itemValues;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_recycler_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both texts are replaced on every bind, so a reused row keeps nothing from its previous
        // position.
        holder.itemName.setText(itemNames.get(position));
        holder.itemValue.setText(itemValues.get(position));
    }

    @Override
    public int getItemCount() {
        return itemNames.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName, itemValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.name_tv);
            itemValue = itemView.findViewById(R.id.item_value_tv);
        }
    }
}
