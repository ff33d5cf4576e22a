/*
 * Shows the coach's reviews and tips, fetched from the server, as a list inside the host
 * MainActivity. onCreateView stores the activity and sets the toolbar title. onActivityCreated
 * then calls initViews, which finds the progress bar, the empty-state text and the RecyclerView,
 * sets up the list and starts one asynchronous request. The callback hides the progress bar. It
 * then either sorts a non-empty result newest first and gives it to an adapter, or shows the
 * empty-state text. onCreateView must run before the pause and resume callbacks, because they use
 * the activity field it sets.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.CoachReviewsAndTipsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.ReviewsAndTipsModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachReviewsAndTipsFragment extends Fragment {

    private static final String COACH_REVIEWS = "coach_reviews";

    private MainActivity activity;

    private ProgressBar progressBar;

    private TextView noReviewsAndTips;

    private RecyclerView recyclerView;

    /**
     * Starts as an empty list and is replaced by the response body, which is the list that gets
     * sorted and passed to the adapter.
     */
    private List<ReviewsAndTipsModel> reviewsAndTips = new ArrayList<>();

    public CoachReviewsAndTipsFragment() {}

    public static Fragment newInstance() {
        return new CoachReviewsAndTipsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_coach_reviews_and_tips, container, false);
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
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found through activity.findViewById, so this call must come after the
        // activity's content, including this fragment's inflated layout, is in place.
        initViews();
    }

    private void initViews() {
        // These ids are resolved against the whole activity hierarchy, not against the view
        // returned from onCreateView.
        progressBar = activity.findViewById(R.id.progressBar);
        noReviewsAndTips = activity.findViewById(R.id.no_reviews_tips);
        recyclerView = activity.findViewById(R.id.reviews_and_tips_recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getCoachReviewsAndTips();
    }

    private void getCoachReviewsAndTips() {
        // The request sends the stored user token and the user id read from it; enqueue returns at
        // once and the callback reports the result later.
        PPAApp.app().service().getCoachReviewsAndTips(UserPreferences.getUserToken(), APIUtils.getUserIdFromToken()).enqueue(new Callback<List<ReviewsAndTipsModel>>() {
            @Override
            public void onResponse(final Call<List<ReviewsAndTipsModel>> call, final Response<List<ReviewsAndTipsModel>> response) {
                // The progress bar is hidden on every successful or unsuccessful HTTP response,
                // before the body is checked.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    Log.i("CoachReviewsAndTips", "response: " + new Gson().toJson(response.body()));
                    reviewsAndTips = response.body();
                    // An empty list leaves the adapter unset and reveals the empty-state text
                    // instead.
                    if (reviewsAndTips.size() > 0) {
                        sortReviewsAndTipsByDate();
                        recyclerView.setAdapter(new CoachReviewsAndTipsAdapter(reviewsAndTips, activity));
                    } else {
                        noReviewsAndTips.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On a non-2xx status the error body goes to APIUtils, and the list and
                    // empty-state text are left unchanged.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(final Call<List<ReviewsAndTipsModel>> call, final Throwable t) {
                // On network or conversion failure the progress bar is still hidden, so the
                // spinner never stays on screen.
                progressBar.setVisibility(View.GONE);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /***
     * method to sort reviews and tips by descending order
     */
    private void sortReviewsAndTipsByDate() {
        // Collections.sort is stable, and the list it sorts is the same one the adapter receives.
        Collections.sort(reviewsAndTips, new Comparator<ReviewsAndTipsModel>() {
            @Override
            public int compare(final ReviewsAndTipsModel reviewsAndTipsModel1, final ReviewsAndTipsModel reviewsAndTipsModel2) {
                // Entries whose date does not parse are listed after all dated entries and keep
                // their relative order.
                final boolean noDate1 = APIUtils.getDateTimeFromString(reviewsAndTipsModel1.getDate_created()) == null;
                // Each comparison may parse each date twice: once for this null check and once
                // more in the comparison below.
                final boolean noDate2 = APIUtils.getDateTimeFromString(reviewsAndTipsModel2.getDate_created()) == null;
                if(!noDate2 && !noDate1) {
                    // The arguments are compared in reversed order, so a later date sorts first;
                    // for example, a date on day 5 against one on day 3 gives a negative result
                    // for the day-5 entry.
                    return APIUtils.getDateTimeFromString(reviewsAndTipsModel2.getDate_created()).compareTo(APIUtils.getDateTimeFromString(reviewsAndTipsModel1.getDate_created()));
                }
                // A dated entry against an undated one gives -1 and an undated one against a dated
                // one gives 1; two undated entries give 0.
                return noDate1 == noDate2 ? 0 : (noDate1 ? 1 : -1);
            }
        });
    }
}
