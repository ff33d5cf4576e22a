/*
 * Lists birthday party plans. Each row shows the plan name and a shared description string, and
 * has a button that hands the plan's id, name and price to BirthdayPlanSelectionListener. The
 * adapter keeps no selection of its own, so the listener decides what a choice does.
 */
package com.telnovex.ppa.adapters.registration.birthday;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.programs.BirthdayPartyPlan;
import com.telnovex.ppa.listeners.registration.birthday.BirthdayPlanSelectionListener;

import java.util.List;

public class BirthdayPlanAdapter extends RecyclerView.Adapter<BirthdayPlanAdapter.ViewHolder> {

    private List<BirthdayPartyPlan> plans;
    private BirthdayPlanSelectionListener listener;
    /**
     * Used to resolve string resources during binding.
     */
    Activity activity;


    public BirthdayPlanAdapter(List<BirthdayPartyPlan> plans, BirthdayPlanSelectionListener listener, Activity activity) {
        this.plans = plans;
        this.listener = listener;
        this.activity = activity;
    }


    @NonNull
    @Override
    public BirthdayPlanAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the next line sets full-width, wrap-height params
        // explicitly.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.birthday_plan_itemview, null, false);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BirthdayPlanAdapter.ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayPlanAdapter.ViewHolder holder, int position) {
        BirthdayPartyPlan plan = plans.get(position);
        holder.planName.setText(plan.getName());

        // Every row gets the same resource text; nothing from the plan feeds the description.
        holder.descTV.setText(activity.getString(R.string.chart_description));
        // The lambda captures this position's plan, so when a holder is recycled and rebound it
        // reports the new plan's values.
        holder.selectPlanButton.setOnClickListener(v ->
                listener.birthdayPlanSelected(plan.getId(), plan.getName(), plan.getPrice()));

    }

    @Override
    public int getItemCount() {
        return plans.size();
    }


    /**
     * Caches row views found once per inflation; the description is written to the cart_desc view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView planName, planDesc, planRate;
        Button selectPlanButton;
        TextView descTV;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            planName = itemView.findViewById(R.id.plan_name);
            planDesc = itemView.findViewById(R.id.plan_description);
            planRate = itemView.findViewById(R.id.plan_rate);
            selectPlanButton = itemView.findViewById(R.id.select_plan_btn);
            descTV = itemView.findViewById(R.id.cart_desc);
        }
    }
}
