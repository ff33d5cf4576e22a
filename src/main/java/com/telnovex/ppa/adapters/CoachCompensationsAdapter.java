/*
 * Lists a coach's compensation month by month in a RecyclerView, one row per month inflated from
 * item_compensation. onCreateViewHolder builds a row, and its ViewHolder looks up seven text views
 * once. onBindViewHolder writes the month name, the level and five payment figures from the model
 * at the bound position. Each dollar figure is rounded to a whole number before it is shown.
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
import com.telnovex.ppa.data.model.coach.CoachCompensationModelByMonth;

import java.util.List;

public class CoachCompensationsAdapter extends RecyclerView.Adapter<CoachCompensationsAdapter.ViewHolder> {

    private Activity activity;

    /**
     * Kept by reference; getItemCount reports its size, and onBindViewHolder indexes it by the
     * bound position.
     */
    private List<CoachCompensationModelByMonth> coachCompensationModels;

    public CoachCompensationsAdapter(List<CoachCompensationModelByMonth> coachCompensationModels, Activity activity) {
        this.activity = activity;
        this.coachCompensationModels = coachCompensationModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_compensation, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        CoachCompensationModelByMonth coachCompensationModel = coachCompensationModels.get(i);

        viewHolder.monthName.setText(coachCompensationModel.getMonthName());
        // The level is concatenated as returned, with no formatting.
        viewHolder.level.setText("Compensation Level: " + coachCompensationModel.getCoachLevel());

        // Each amount goes through doubleValue and Math.round, which gives the nearest whole
        // dollar with halves rounding up: 1234.5 shows as "$1235" and 1234.49 as "$1234". Every
        // payment getter must return non-null, or the bind throws.
        viewHolder.amount.setText("Total Payment: $" + Math.round(coachCompensationModel.getTotalPayment().doubleValue()));
        viewHolder.programPayments.setText("Program Payments: $" + Math.round(coachCompensationModel.getProgramPayments().doubleValue()));
        viewHolder.coveragePayments.setText("Coverage Payments: $" + Math.round(coachCompensationModel.getCoveragePayments().doubleValue()));
        viewHolder.tipsPayments.setText("Bonus/Tip Payments: $" + Math.round(coachCompensationModel.getTips().doubleValue()));
        // Extra hours are shown as a dollar amount, rounded like the other figures.
        viewHolder.extraHours.setText("Extra Hours: $" + Math.round(coachCompensationModel.getExtraHoursAmount().doubleValue()));
    }

    @Override
    public int getItemCount() {
        return coachCompensationModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView monthName;
        private TextView amount;
        private TextView level;
        private TextView extraHours;
        private TextView programPayments;
        private TextView coveragePayments;
        private TextView tipsPayments;

        /**
         * Stores the seven views so that binding never has to search the layout again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            monthName = itemView.findViewById(R.id.month_name_compensation);
            amount = itemView.findViewById(R.id.amount_compensation);
            level = itemView.findViewById(R.id.compensation_level);
            extraHours = itemView.findViewById(R.id.extra_hours);
            programPayments = itemView.findViewById(R.id.program_payments);
            coveragePayments = itemView.findViewById(R.id.coverage_payments);
            tipsPayments = itemView.findViewById(R.id.tips_payments);
        }
    }
}
