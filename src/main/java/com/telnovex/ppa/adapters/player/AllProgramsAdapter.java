/*
 * Binds a list of program records into a RecyclerView, with one inflated all_programs_item row per
 * entry. The constructor reads the user type from the token once and keeps it as a flag.
 * onBindViewHolder then fills each row's text fields and decides whether the feedback button is
 * hidden, active, or shown as an inert "no feedback" label. The list is held by reference, so item
 * count and binding follow whatever the caller's list holds when the RecyclerView asks.
 */
package com.telnovex.ppa.adapters.player;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.programs.AllProgramsResponse;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Utils;

import java.util.List;

public class AllProgramsAdapter extends RecyclerView.Adapter<AllProgramsAdapter.ViewHolder> {

    private List<AllProgramsResponse> programs;
    private Activity activity;
    private boolean isCoach;

    /**
     * The role is checked only here, with an exact, case-sensitive match against "coach", so every
     * row bound later uses this one result.
     */
    public AllProgramsAdapter(Activity activity, List<AllProgramsResponse> programs) {
        this.programs = programs;
        this.activity = activity;
        isCoach = APIUtils.getUserTypeFromToken().equals("coach");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_programs_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry still takes a position, but nothing in the row is set, so a recycled row
        // keeps whatever it showed before.
        AllProgramsResponse item = programs.get(position);
        if (item != null) {
            holder.name.setText(item.getName());
            holder.coach.setText(item.getCoach());
            // The age column is always set to an empty string rather than filled from the item.
            holder.age.setText("");
            holder.season.setText(item.getSeasonName());

            // For a program named N of type T, the text is "N, " followed by the sport list as
            // rendered by Utils.printList, then ", T".
            String descr = item.getName() +", " + Utils.printList(item.getSport()) + ", " + item.getType();
            holder.description.setText(descr);

            // Every branch sets visibility, text, colour and listener explicitly because rows are
            // recycled, and one state must not carry over into another program's row.
            if(!isCoach) {
                holder.buttonShowFeedback.setVisibility(View.GONE);
            } else {
                if(item.getPlayerFeedbacks() != null && item.getPlayerFeedbacks().size() > 0) {
                    holder.buttonShowFeedback.setVisibility(View.VISIBLE);
                    holder.buttonShowFeedback.setText(activity.getString(R.string.show_feedback));
                    holder.buttonShowFeedback.setTextColor(activity.getResources().getColor(R.color.primary_blue));
                    holder.buttonShowFeedback.setOnClickListener(v -> {
                        PPAApp.app().getNavigator().navigateToPlayerFeedbackActivity(activity, item.getPlayerFeedbacks());
                    });
                } else {
                    // Removing the listener makes the grey label do nothing when tapped, so a
                    // recycled row cannot still open a different program's feedback.
                    holder.buttonShowFeedback.setVisibility(View.VISIBLE);
                    holder.buttonShowFeedback.setText(activity.getString(R.string.no_feedback));
                    holder.buttonShowFeedback.setTextColor(activity.getResources().getColor(R.color.middle_gray));
                    holder.buttonShowFeedback.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return programs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, coach, age, season, description, buttonShowFeedback;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            coach = itemView.findViewById(R.id.coach_tv);
            age = itemView.findViewById(R.id.age_group_tv);
            season = itemView.findViewById(R.id.season_tv);
            description = itemView.findViewById(R.id.description_tv);
            buttonShowFeedback = itemView.findViewById(R.id.show_feedback_button);
        }
    }
}
