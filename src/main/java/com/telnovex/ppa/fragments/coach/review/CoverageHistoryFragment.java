/*
 * Shows one month's coverage summary for a coach from a CoachCoveragePoints object passed in
 * through the fragment arguments. newInstance stores the model in a Bundle, and onCreateView reads
 * it back and caches the hosting MainActivity. onActivityCreated then calls initViews, which looks
 * up every view through that activity and passes the model to updateCoachCoverage.
 * updateCoachCoverage fills in the payment and count texts, lists the coverage records when there
 * are any, and swaps the spinner for the content. This order matters because initViews needs both
 * the activity and the model to be set by onCreateView first.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.RequestsHistoryAdapter;
import com.telnovex.ppa.data.model.coach.CoachCoveragePoints;
import com.telnovex.ppa.data.model.coach.CoverageHistory;
import com.telnovex.ppa.listeners.CoachCoverageListener;
import com.telnovex.ppa.utils.APIUtils;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CoverageHistoryFragment extends Fragment {
    /**
     * The same key writes the model in newInstance and reads it in onCreateView, so both calls
     * must keep using it.
     */
    private static final String HISTORY_MODEL = "history_model";
    private RecyclerView recyclerView;
    private MonthPickerDialog.Builder builder;
    /**
     * Captured once when the fragment is built; showDateDialog takes its year range from this
     * calendar's year, not from the model.
     */
    private final Calendar newCalendar = Calendar.getInstance();
    private CoachCoverageListener coachCoverageListener;
    private MainActivity activity;
    private ProgressBar progressBar;
    private RelativeLayout coverageTop;
    private TextView projectedPayment, finalPayment, coverageDesc1, coverageDesc2,
            claimedText, coveredText, postedText, wasCoveredText, coverageMonth, coverageRecordInfo,
            coverageRecordFor;
    private CoachCoveragePoints coachCoveragePoints;

    /**
     * The model must be Serializable to go into the Bundle, which also lets it survive the
     * fragment being recreated.
     */
    public static Fragment newInstance(CoachCoveragePoints historyModel) {
        Bundle args = new Bundle();
        args.putSerializable(HISTORY_MODEL, historyModel);
        CoverageHistoryFragment fragment = new CoverageHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so any state has to
     * come from the arguments and not from constructor parameters.
     */
    public CoverageHistoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coach_coverage_history, container, false);
        // Assumes the host is a MainActivity; any other host throws a ClassCastException here.
        activity = (MainActivity) getActivity();
        // getArguments() holds the model only when the fragment was built through newInstance.
        coachCoveragePoints = (CoachCoveragePoints) getArguments().getSerializable(HISTORY_MODEL);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideRequestButton();
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement CoachCoverageListener, the exception is logged and
            // the field stays null.
            coachCoverageListener = (CoachCoverageListener) context;
        } catch (ClassCastException castException) {
            Log.w("CoachCoverageHistory", "onAttach: CoachCoverageHistory!!!", castException);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up in the activity's hierarchy rather than in the inflated view, so
        // this has to run after the fragment's view has been attached.
        initViews();
    }

    private void initViews() {
        // activity.findViewById searches the whole window and returns the first view with a
        // matching id.
        coverageTop = activity.findViewById(R.id.coverage_top);
        progressBar = activity.findViewById(R.id.progressBar);
        projectedPayment = activity.findViewById(R.id.coverage_projected_payment);
        finalPayment = activity.findViewById(R.id.coverage_final_payment);
        claimedText = activity.findViewById(R.id.coverage_month_desc32);
        coveredText = activity.findViewById(R.id.coverage_month_desc42);
        postedText = activity.findViewById(R.id.coverage_month_desc52);
        wasCoveredText = activity.findViewById(R.id.coverage_month_desc62);
        coverageRecordFor = activity.findViewById(R.id.your_coverage_record_for);
        recyclerView = activity.findViewById(R.id.coverage_recycler);
        // Nested scrolling is turned off so the list scrolls together with its parent instead of
        // on its own.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        coverageRecordInfo = activity.findViewById(R.id.coverage_record_info);
        // Runs last because it writes into every view looked up above.
        updateCoachCoverage(coachCoveragePoints);
    }

    private void updateCoachCoverage(CoachCoveragePoints coveragePoints) {
        // The title and the record heading use the current month from APIUtils, not a month taken
        // from the model.
        activity.setToolbarText(APIUtils.getCurrentMonthAndYear() + " Coverage", true);
        // Only a "$" prefix is added, so the text is whatever plain string conversion the payment
        // value gives.
        projectedPayment.setText("$" + coveragePoints.getProjectedPayment());
        finalPayment.setText("$" + coveragePoints.getNetPayment());
        // Each count is shown through toString(), so a null count throws here.
        claimedText.setText(coveragePoints.getClaimed().toString());
        coveredText.setText(coveragePoints.getCovered().toString());
        postedText.setText(coveragePoints.getPosted().toString());
        wasCoveredText.setText(coveragePoints.getWasCovered().toString());
        coverageRecordFor.setText("Your Coverage Record for " + APIUtils.getCurrentMonthAndYear());

        // With no records, no adapter is set and the heading is hidden. With one or more records,
        // the adapter gets the model's list and the heading is shown.
        if (coveragePoints.getCoverageRecord().size() > 0) {
            recyclerView.setAdapter(new RequestsHistoryAdapter(coveragePoints.getCoverageRecord(), activity));
            coverageRecordFor.setVisibility(View.VISIBLE);
        } else {
            coverageRecordFor.setVisibility(View.GONE);
        }

        // Runs on both branches, so the content always replaces the progress spinner once the
        // model has been applied.
        coverageTop.setVisibility(View.VISIBLE);
        coverageRecordInfo.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showDateDialog() {

        // For a year Y on newCalendar, the picker offers years Y-10 to Y+10 and all twelve months.
        // The two listeners record each selection back on the builder.
        builder.setMinYear(newCalendar.get(Calendar.YEAR) - 10)
                .setMaxYear(newCalendar.get(Calendar.YEAR) + 10)
                .setMinMonth(Calendar.JANUARY)
                .setTitle("Select Date")
                .setMonthRange(Calendar.JANUARY, Calendar.DECEMBER)
                .setOnMonthChangedListener(new MonthPickerDialog.OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(int selectedMonth) {
                        builder.setActivatedMonth(selectedMonth);
                        Log.i("selectedMonth", "selectedMonth");

                    }
                })

                .setOnYearChangedListener(new MonthPickerDialog.OnYearChangedListener() {
                    @Override
                    public void onYearChanged(int selectedYear) {
                        builder.setActivatedYear(selectedYear);
                        Log.i("selectedYear", "selectedYear");

                    }
                }).build().show();
    }

    /**
     * Maps a zero-based Calendar month index to its month name in the default locale; for example,
     * Calendar.MARCH (2) gives "March" in an English locale.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month];
    }

    /**
     * Keeps entries whose session date, formatted by APIUtils.getMonthAndYear, equals date and
     * whose amount text is not empty. A null list gives an empty result, so date must be in that
     * same format to match.
     */
    private List<CoverageHistory> filterHistoryRequestsByMonth(List<CoverageHistory> networkResponse, String date) {
        List<CoverageHistory> scheduleResponseList = new ArrayList<>();
        if (networkResponse != null) {
            for (CoverageHistory scheduleResponse : networkResponse) {
                String dateFromTimeStamp = APIUtils.getMonthAndYear(scheduleResponse.getDateOfSession());
                String currentDate = dateFromTimeStamp, previousDate = date;
                if (currentDate.equals(previousDate) && scheduleResponse.getDateOfSession() != null && !scheduleResponse.getAmountText().equals("")) {
                    scheduleResponseList.add(scheduleResponse);
                }
            }
        }
        return scheduleResponseList;
    }
}
