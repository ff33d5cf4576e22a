/*
 * Lists program options as rows with a name, an age or grade line and a description built from
 * optional fields. When a row's select button is tapped, the option's id goes to
 * TotsOptionSelectedListener. The list and the listener are both fixed at construction, and the
 * adapter holds no selection state of its own.
 */
package com.telnovex.ppa.adapters.registration.tots;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.programs.TotsOptionsResponse;
import com.telnovex.ppa.listeners.registration.tots.TotsOptionSelectedListener;

import java.util.List;

public class TotsOptionAdapter extends RecyclerView.Adapter<TotsOptionAdapter.ViewHolder> {

    private final List<TotsOptionsResponse> totsOptions;
    private final TotsOptionSelectedListener listener;

    public TotsOptionAdapter(List<TotsOptionsResponse> totsOptions, TotsOptionSelectedListener listener) {
        this.totsOptions = totsOptions;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root drops the layout's own root params, so the next step sets full-width,
        // content-height params explicitly.
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.tots_options_itemview, null, false);
        cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull TotsOptionAdapter.ViewHolder holder, int position) {
        TotsOptionsResponse item = totsOptions.get(position);

        holder.optionName.setText(item.getName());

        String ageText = "";

        // Ages take priority over grades: with both set only the ages show. With neither set the
        // line becomes an empty string, which also clears text left over from a recycled row.
        if(item.getAges() != null) {
            ageText = "Ages: " + item.getAges();
        }
        else if(item.getGrades() != null) {
            ageText = "Grades: " + item.getGrades();
        }

        holder.optionAge.setText(ageText);

        // Each present field adds one line ending in a newline, in the order description, sports,
        // types. For description "Fun", sports "Soccer" and no types the text is "Fun\nSports:
        // Soccer\n"; with all three null it stays empty.
        String desc = "";

        if(item.getDescription() != null)  {
            desc += item.getDescription() + "\n";
        }

        if(item.getSports() != null) {
            desc += "Sports: " + item.getSports() + "\n";
        }

        if(item.getTypes() != null) {
            desc += "Types: " + item.getTypes() + "\n";
        }

        holder.optionDesc.setText(desc);

        // Only the option id reaches the listener, taken from the item captured at this bind.
        holder.selectButton.setOnClickListener(v -> {
            listener.optionSelected(item.getId());
        });
    }

    @Override
    public int getItemCount() {
        return totsOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView optionName;
        TextView optionDesc;
        TextView optionAge;
        Button selectButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            optionName = itemView.findViewById(R.id.option_name);
            optionDesc = itemView.findViewById(R.id.option_description);
            optionAge = itemView.findViewById(R.id.option_ages);
            selectButton = itemView.findViewById(R.id.select_option_btn);
        }
    }
}
