/*
 * Lists the tryouts the user can select, narrowed by the sports and days passed in, and lets the
 * user send the selection to checkout. After the activity exists, initViews wires the list and the
 * checkout button and requests all tryouts. The response is filtered by day and then by sport. An
 * adapter is created only if something remains; otherwise a message names the active filters. The
 * adapter reports the selection count to a label and calls cartStateChanged to show or hide the
 * checkout bar. While the fragment is resumed, a toolbar action opens the filter screen through
 * the host listener, and that action is hidden again on pause.
 */
package com.telnovex.ppa.fragments.registration.tryouts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.tryouts.TryoutsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.programs.TryoutsResponse;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.registration.tryouts.SelectedTryoutsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TryoutPlanFragment extends Fragment implements AddRemoveToCartListener {
    private static final String TAG = "TryoutPlanFragment";
    /**
     * These argument keys pair newInstance with onCreateView for the sports and days lists.
     */
    private static final String SPORT = "sports";
    private static final String DAY = "days";
    private RecyclerView recyclerView;
    private TextView selectedTryoutsNum, checkOutBtn;
    /**
     * An empty list means no filtering on that field. Both lists stay empty when the fragment is
     * built without arguments.
     */
    private ArrayList<String> filteredSports = new ArrayList<>();
    private ArrayList<String> filteredDays = new ArrayList<>();
    private TryoutsAdapter adapter;
    private RelativeLayout checkoutLayout;
    private MainActivity activity;
    private ImageView cartCheckoutIcon;
    private SelectedTryoutsListener listener;

    /**
     * Built with the sports and days chosen on the filter screen. The no-argument variant shows
     * every tryout the server returns.
     */
    public static Fragment newInstance(ArrayList<String> sports, ArrayList<String> days) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SPORT, sports);
        bundle.putStringArrayList(DAY, days);
        TryoutPlanFragment fragment = new TryoutPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance() {
        return new TryoutPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the sports entry decides whether arguments are applied. When it is present, both
        // lists are replaced together.
        if (getArguments() != null && getArguments().getStringArrayList(SPORT) != null) {
            filteredSports = getArguments().getStringArrayList(SPORT);
            filteredDays = getArguments().getStringArrayList(DAY);
        }
        return inflater.inflate(R.layout.fragment_tryout_plan, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast accepts only hosts that implement the selected-tryouts listener, which
            // handles both checkout and the filter action.
            listener = (SelectedTryoutsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement SelectedTryoutsListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity. It is stored here for the toolbar calls in onPause and
        // onResume, which run after this point.
        activity = (MainActivity) getActivity();
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the filter action set in onResume, so the next screen does not show it.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the filter action and toolbar title come back when the user
        // returns to this screen.
        activity.setToolbarActionItemTextAndListener(
                getResources().getString(R.string.filters),
                v -> listener.filterTryoutsSelected()
        );
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }

    private void initViews() {
        Activity activity = getActivity();
        recyclerView = activity.findViewById(R.id.tryouts_recyclerview);
        selectedTryoutsNum = activity.findViewById(R.id.selected_tryouts_num_tv);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(divider);
        cartCheckoutIcon = activity.findViewById(R.id.cart_checkout_icon);
        checkoutLayout = activity.findViewById(R.id.selected_tryouts_num_layout);
        checkOutBtn = activity.findViewById(R.id.checkout_btn);
        checkOutBtn.setOnClickListener(v -> {
            // The host is called only with a non-empty selection. Before the list has loaded the
            // adapter is null, so the toast is shown instead.
            if (adapter != null && adapter.getSelectedTryouts().size() > 0)
                listener.getSelectedTryouts(adapter.getSelectedTryouts());
            else
                Toast.makeText(activity, "Please select tryouts!", Toast.LENGTH_SHORT).show();
        });
        getTryouts();
    }

    /**
     * Get tryouts for user and filter them
     */
    public void getTryouts() {
        PPAApp.app().service().getTryouts(
                UserPreferences.getUserToken()
        ).enqueue(new Callback<List<TryoutsResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<TryoutsResponse>> call, @NonNull Response<List<TryoutsResponse>> response) {
                if (response.isSuccessful()) {
                    // The day filter runs first and the sport filter second. Each keeps only
                    // matching items, so the order does not change the result. For example, sports
                    // [Soccer] with days [Monday] keep only Monday soccer tryouts.
                    List<TryoutsResponse> tryoutByDays = filterTryoutsByDay(response.body());
                    List<TryoutsResponse> tryouts = filterTryoutsBySports(tryoutByDays);
                    if (tryouts.size() > 0) {
                        adapter = new TryoutsAdapter(getActivity(), tryouts,
                                (size) -> selectedTryoutsNum.setText(size + " tryouts."), TryoutPlanFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // This guards against the fragment having left its activity before the
                        // response arrived.
                        if (getActivity() == null) return;
                        TextView tv = getActivity().findViewById(R.id.no_tryouts_edittext);
                        tv.setVisibility(View.VISIBLE);
                        // The empty-state message lists both active filters so the user can see
                        // why nothing matched.
                        tv.setText("No tryouts available. Filters: \n" + Utils.printList(filteredSports) + "; " + Utils.printList(filteredDays));
                    }
                } else {
                    // Any unsuccessful response is shown as closed registration rather than being
                    // passed to the error helper.
                    if (getActivity() == null) return;
                    TextView tv = getActivity().findViewById(R.id.empty_state_text);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("Registration is closed.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<TryoutsResponse>> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Keeps the tryouts whose sport is in the filter list, in their original order. With no sports
     * filter, the input list itself is returned unchanged.
     */
    private List<TryoutsResponse> filterTryoutsBySports(List<TryoutsResponse> tryoutsResponses) {
        List<TryoutsResponse> tryoutsBySport = new ArrayList<>();
        if (!filteredSports.isEmpty()) {
            for (int i = 0; i < tryoutsResponses.size(); i++) {
                if (filteredSports.contains(tryoutsResponses.get(i).getSport())) {
                    tryoutsBySport.add(tryoutsResponses.get(i));
                }
            }
            return tryoutsBySport;
        }
        return tryoutsResponses;
    }

    /**
     * Keeps the tryouts whose day is in the filter list, in their original order. With no day
     * filter, the input list itself is returned unchanged.
     */
    private List<TryoutsResponse> filterTryoutsByDay(List<TryoutsResponse> tryoutsResponses) {
        List<TryoutsResponse> tryoutsByDay = new ArrayList<>();
        if (!filteredDays.isEmpty()) {
            for (int i = 0; i < tryoutsResponses.size(); i++) {
                if (filteredDays.contains(tryoutsResponses.get(i).getDay())) {
                    tryoutsByDay.add(tryoutsResponses.get(i));
                }
            }
            return tryoutsByDay;
        }
        return tryoutsResponses;
    }

    @Override
    public void cartStateChanged() {
        // The checkout bar and cart icon are shown only while at least one tryout is selected. A
        // null or empty selection hides both.
        if (adapter.getSelectedTryouts() != null && adapter.getSelectedTryouts().size() > 0) {
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        } else {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }
}
