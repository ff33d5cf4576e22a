/*
 * Builds the tab strip for the coach review screen and passes each tab choice to the host activity
 * through CoachReviewsTipsListener. onAttach keeps the host as the listener if it implements that
 * interface. initViews, run from onActivityCreated, reads the menu flag and requests the coach's
 * review-experience settings. The response decides whether a middle payments tab sits between the
 * reviews and bonus tabs. It therefore also decides what tab position 1 means: payments when
 * compensation is shown, bonus otherwise. After the tabs are built, the summary view is requested
 * and the first tab is selected.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachReviewExperienceModel;
import com.telnovex.ppa.listeners.CoachReviewsTipsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachReviewsFragment extends Fragment {

    private static final String MENU_SELECTED = "menu_selected";

    private MainActivity activity;

    /**
     * Set from the arguments in initViews; it stays false when the fragment has no arguments.
     */
    private boolean onMenuSelected;

    private TabLayout tabLayout;

    private CoachReviewsTipsListener coachReviewsTipsListener;

    private CoachReviewExperienceModel coachReviewExperienceModel;

    public CoachReviewsFragment() {
    }

    /**
     * The flag is stored in the fragment's arguments, which the framework keeps when it recreates
     * the fragment.
     */
    public static Fragment newInstance(final boolean menuSelected) {
        final Bundle args = new Bundle();
        args.putBoolean(MENU_SELECTED, menuSelected);
        final CoachReviewsFragment fragment = new CoachReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_coach_reviews, container, false);
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        activity.setToolbarText(getResources().getString(R.string.str_coach_review), false);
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
        // Unlike the other screens in this package, this one also hides the request button.
        activity.hideRequestButton();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // If the host does not implement the listener, the field stays null, and every dispatch
        // below is skipped by its null check.
        try {
            coachReviewsTipsListener = (CoachReviewsTipsListener) context;
        } catch (ClassCastException ex) {
            Log.w("CoachReviews", "onAttach: CoachReviews!!!", ex);
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        tabLayout = activity.findViewById(R.id.tabLayout);
        // An empty model stands in until a successful response replaces it; only the response's
        // value is read when building the tabs.
        coachReviewExperienceModel = new CoachReviewExperienceModel();
        if (getArguments() != null) {
            onMenuSelected = getArguments().getBoolean(MENU_SELECTED, false);
        }
        getCoachReviewExperience();
    }

    private void getCoachReviewExperience() {
        PPAApp.app().service().getCoachReviewExperience(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<CoachReviewExperienceModel>() {
            @Override
            public void onResponse(final Call<CoachReviewExperienceModel> call, final Response<CoachReviewExperienceModel> response) {
                // The response can arrive after the fragment has left its activity; returning
                // early avoids getString, which needs an attached context.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    coachReviewExperienceModel = response.body();
                    // Tabs are appended to whatever the layout already holds, so they are added in
                    // the order reviews, optional payments, bonus.
                    tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.reviews_str)));
                    // With compensation shown there are three tabs (0 reviews, 1 payments, 2
                    // bonus); without it there are two (0 reviews, 1 bonus).
                    if (coachReviewExperienceModel.getShowCompensation())
                        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.payments)));
                    tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.bonus)));
                    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(final TabLayout.Tab tab) {
                            // Dispatch goes by position, so the meaning of position 1 must match
                            // the tab order built above.
                            if (tab.getPosition() == 0) {
                                if (coachReviewsTipsListener != null)
                                    coachReviewsTipsListener.coachSummary();
                            } else if (tab.getPosition() == 1) {
                                if (coachReviewsTipsListener != null){
                                    // Example: if getShowCompensation is false, tapping position 1
                                    // calls coachBonus, because the bonus tab moved into that
                                    // slot.
                                    if(coachReviewExperienceModel.getShowCompensation())
                                        coachReviewsTipsListener.coachPayments();
                                    else
                                        coachReviewsTipsListener.coachBonus();}
                            } else {
                                if (coachReviewsTipsListener != null)
                                    coachReviewsTipsListener.coachBonus();
                            }
                        }

                        @Override
                        public void onTabUnselected(final TabLayout.Tab tab) {

                        }

                        // Reselecting a tab repeats the same dispatch, so tapping the current tab
                        // again reloads its content through the listener.
                        @Override
                        public void onTabReselected(final TabLayout.Tab tab) {
                            if (tab.getPosition() == 0) {
                                if (coachReviewsTipsListener != null)
                                    coachReviewsTipsListener.coachSummary();
                            } else if (tab.getPosition() == 1) {
                                if (coachReviewsTipsListener != null){
                                    if(coachReviewExperienceModel.getShowCompensation())
                                        coachReviewsTipsListener.coachPayments();
                                    else
                                        coachReviewsTipsListener.coachBonus();}
                            } else {
                                if (coachReviewsTipsListener != null)
                                    coachReviewsTipsListener.coachBonus();
                            }
                        }
                    });
                    // The listener is already registered, so select() on tab 0 also triggers a
                    // selected or reselected callback, which can call coachSummary a second time.
                    if (coachReviewsTipsListener != null) {
                        coachReviewsTipsListener.coachSummary();
                        tabLayout.getTabAt(0).select();
                    }
                } else {
                    // On a non-2xx status no tabs are added and the error body goes to APIUtils.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(final Call<CoachReviewExperienceModel> call, final Throwable t) {
                APIUtils.onFailureHandling(t);
            }
        });
    }
}
