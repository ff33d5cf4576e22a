/*
 * Shows the coach stats screen. It inflates its layout, sets the toolbar title and hides toolbar
 * items in the host MainActivity on resume and pause. initViews, run from onActivityCreated, has
 * an empty body, so nothing else is loaded or bound.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;

public class CoachStatsFragment extends Fragment {

    private static final String STATS_MODEL = "stats_model";

    private MainActivity activity;

    public CoachStatsFragment() {}

    public static Fragment newInstance() {
        return new CoachStatsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_coach_stats, container, false);
        // The cast assumes the host is a MainActivity; the field it sets is used again in onPause
        // and onResume.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_your_scores), false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.hideRegistrationButton();
        activity.hideToolbarActionItem();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

    }
}
