/*
 * Shows coverage records in a RecyclerView, one row per record, filling each row's description and
 * date from the record at that position. The adapter keeps the list reference it was given, not a
 * copy, so the row count follows that list's current size.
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
import com.telnovex.ppa.data.model.coach.feedback.CoachCoverageRecord;

import java.util.List;

public class RequestsHistoryAdapter extends RecyclerView.Adapter<RequestsHistoryAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView recordDescription;
        private TextView date,projectedPayment;


        /**
         * Both text views are looked up once per holder, so binding a recycled row does not search
         * the view tree again.
         */
        public ViewHolder(View view){
            super(view);
            recordDescription = (TextView) view.findViewById(R.id.coverage_record_desc);
            date = (TextView) view.findViewById(R.id.date_tv);
        }
    }

    private List<CoachCoverageRecord> coverageRecords;
    private Activity activity;

    public RequestsHistoryAdapter(List<CoachCoverageRecord>coverage, Activity activity){
        this.activity = activity;
        coverageRecords = coverage;
    }

    @NonNull
    @Override
    public RequestsHistoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false lets the row's layout params come from the
        // parent, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coverage_record, viewGroup, false);
        return new RequestsHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RequestsHistoryAdapter.ViewHolder viewHolder, int i) {

        // Position i is assumed to be within the list; an index past the end throws.
        CoachCoverageRecord coverage = coverageRecords.get(i);
        viewHolder.recordDescription.setText(coverage.getDescription());
        viewHolder.date.setText(coverage.getDate());
    }

    @Override
    public int getItemCount() {
        return coverageRecords.size();
    }
}
