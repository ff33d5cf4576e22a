/*
 * Shows coach bonuses in a RecyclerView, one row per bonus inflated from item_bonus.
 * onCreateViewHolder inflates a row and its ViewHolder looks up the four text views once.
 * onBindViewHolder then fills those views from the bonus at the bound position.
 */
package com.telnovex.ppa.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.coach.CoachBonusModel;

import java.util.List;

public class CoachBonusesAdapter extends RecyclerView.Adapter<CoachBonusesAdapter.ViewHolder> {

    private Activity activity;

    /**
     * Held by reference, so changes to the caller's list appear only after the adapter is
     * notified; getItemCount reads its size, so it must not be null.
     */
    private List<CoachBonusModel> bonuses;

    public CoachBonusesAdapter(List<CoachBonusModel> bonuses, Activity activity) {
        this.activity = activity;
        this.bonuses = bonuses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bonus, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Position comes from RecyclerView and stays within getItemCount, so get(i) stays in range
        // while the list is unchanged.
        CoachBonusModel coachBonus = bonuses.get(i);

        viewHolder.bonusTitle.setText(coachBonus.getTitle());
        viewHolder.bonusDescription.setText(coachBonus.getDescription());
        // The amount is appended with no formatting, so a value that prints as 250 shows as
        // "$250".
        viewHolder.bonusAmount.setText("$" + coachBonus.getAmount());
        viewHolder.bonusDate.setText("Announcement date: " + coachBonus.getAnnouncementDate());
    }

    @Override
    public int getItemCount() {
        return bonuses.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView bonusTitle;
        private TextView bonusDescription;
        private TextView bonusAmount;
        private TextView bonusDate;

        /**
         * Looks up the views once per row, so each later bind only sets text.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            bonusTitle = itemView.findViewById(R.id.bonus_title);
            bonusDescription = itemView.findViewById(R.id.bonus_desc);
            bonusAmount = itemView.findViewById(R.id.bonus_amount);
            bonusDate = itemView.findViewById(R.id.bonus_date);
        }
    }
}
