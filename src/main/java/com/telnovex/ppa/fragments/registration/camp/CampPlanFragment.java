/*
 * Shows the camps returned by the server, narrowed by the sport, season and type lists passed in
 * the arguments, and hands the user's selection to the hosting activity. onCreateView reads the
 * filters, and onViewCreated runs initViews, which sets up the list and checkout button and starts
 * two requests. The first request's list is kept in a field and written to UserPreferences as
 * JSON. The second request returns the camps, which pass through the sport, season and type
 * filters in that order and then either fill a CampsAdapter or produce an empty-state message. The
 * adapter reports cart changes back through cartStateChanged, which shows or hides the checkout
 * bar.
 */
package com.telnovex.ppa.fragments.registration.camp;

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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.camps.CampsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.CampsPlanResponse;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.registration.camps.SelectedCampsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must be a MainActivity, for toolbar control, and must implement
 * SelectedCampsListener. This fragment is also the AddRemoveToCartListener handed to its own
 * adapter.
 */
public class CampPlanFragment extends Fragment implements AddRemoveToCartListener {
    private static final String TAG = "CampPlanFragment";
    /**
     * Bundle keys for the three filter lists; newInstance writes them and onCreateView reads them
     * with the same keys.
     */
    private static final String SPORT = "sports";
    private static final String SEASON = "seasons";
    private static final String TYPE = "types";

    private SelectedCampsListener listener;

    private RecyclerView campsRecyclerView;

    private CampsAdapter adapter;

    /**
     * These default to empty lists, which each filter method treats as no filtering, so a fragment
     * made with the no-argument newInstance shows every camp.
     */
    private List<String> filteredSports = new ArrayList<>();
    private List<String> filteredSeasons = new ArrayList<>();
    private List<String> filteredTypes = new ArrayList<>();

    private TextView selectedCampsNum;
    private TextView checkOutBtn;
    private RelativeLayout checkoutLayout;
    private MainActivity activity;
    /**
     * Set asynchronously and stays null until that response succeeds.
     */
    private List<ClinicsPlanResponse> campDiscountPlans;
    private ImageView buttonHideRates;
    private ImageView cartCheckoutIcon;

    public static Fragment newInstance(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> types) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SPORT, sports);
        bundle.putStringArrayList(SEASON, seasons);
        bundle.putStringArrayList(TYPE, types);
        Fragment fragment = new CampPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstance() {
        return new CampPlanFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Seasons and types are read only when a sports list is present, so arguments that carry
        // seasons or types without sports leave all three filters empty and every camp is shown.
        if (getArguments() != null && getArguments().getStringArrayList(SPORT) != null) {
            filteredSports = getArguments().getStringArrayList(SPORT);
            if (getArguments().getStringArrayList(SEASON) != null) {
                filteredSeasons = getArguments().getStringArrayList(SEASON);
            }
            if (getArguments().getStringArrayList(TYPE) != null) {
                filteredTypes = getArguments().getStringArrayList(TYPE);
            }
        }
        // Throws ClassCastException if the host is not a MainActivity; onResume and onPause rely
        // on this reference for the toolbar.
        activity =(MainActivity) getActivity();

        return inflater.inflate(R.layout.fragment_camp_plan, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time, so later listener calls from the filters action and the checkout
        // button can assume a non-null listener.
        try {
            listener = (SelectedCampsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement SelectedCampsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the filters action that onResume installs, so it does not remain while this
        // fragment is paused.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Installed again on every resume because onPause hides it; tapping it asks the host to
        // open the camp filters.
        activity.setToolbarActionItemTextAndListener(
                getResources().getString(R.string.filters),
                view->listener.filterCampsSelected());

        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }

    private void initViews() {

        Activity act = getActivity();

        // Started first and independently; nothing else in this class reads its result.
        getClinicDiscountPlan();

        campsRecyclerView  = act.findViewById(R.id.camps_recyclerview);
        selectedCampsNum = act.findViewById(R.id.selected_camps_num_tv);
        checkOutBtn = act.findViewById(R.id.checkout_btn);
        // Placeholder count, shown until the adapter's count callback rewrites it.
        selectedCampsNum.setText("0 training plans.");
        cartCheckoutIcon = act.findViewById(R.id.cart_checkout_icon);
        checkoutLayout = act.findViewById(R.id.selected_camps_num_layout);

        campsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        campsRecyclerView.setLayoutManager(layoutManager);
        campsRecyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        campsRecyclerView.addItemDecoration(itemDecoration);

        // Forwards only a non-empty selection; before the camps response arrives the adapter is
        // null, so the toast is shown instead.
        checkOutBtn.setOnClickListener(view -> {
            if(adapter != null && adapter.getSelectedCamps().size()>0) {
                listener.getSelectedCamps(adapter.getSelectedCamps());
            }else {
                Toast.makeText(act, "Please select training plans!", Toast.LENGTH_SHORT).show();
            }

        });

        // Started after the list is configured; its callback sets the adapter on
        // campsRecyclerView.
        getCampsPlans();
    }

    private void getClinicDiscountPlan() {
        PPAApp.app().service().getCampsPlan(UserPreferences.getUserToken()).enqueue(new Callback<List<ClinicsPlanResponse>>() {
            @Override
            public void onResponse(Call<List<ClinicsPlanResponse>> call, Response<List<ClinicsPlanResponse>> response) {
                if (response.isSuccessful()) {
                    campDiscountPlans = response.body();
                    UserPreferences.saveClinicDiscountPlan(new Gson().toJson(campDiscountPlans));
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<List<ClinicsPlanResponse>> call, Throwable t) {
                Log.i(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }


    private void getCampsPlans() {
        PPAApp.app().service().getCamps(UserPreferences.getUserToken()).enqueue(new Callback<List<CampsPlanResponse>>() {
            @Override
            public void onResponse(Call<List<CampsPlanResponse>> call, Response<List<CampsPlanResponse>> response) {
                // The response can arrive after the fragment has left its activity; without this
                // check the view lookups below would run against a null activity.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    List<CampsPlanResponse> allCamps = response.body();
                    Log.i(TAG, "onResponse: "+String.valueOf(response.body()));

                    // Each filter takes the previous one's output, so a camp must pass every
                    // active filter; e.g. sports [Soccer] and seasons [Summer] keep only camps
                    // whose sport value contains Soccer and whose season is exactly Summer.
                    List<CampsPlanResponse> bySports = filterCampsBySports(allCamps);
                    List<CampsPlanResponse> bySeasons = filterCampsBySeasons(bySports);
                    List<CampsPlanResponse> byTypes = filterCampsByTypes(bySeasons);

                    if (byTypes.size() > 0) {
                        // The third argument is a callback that writes the number it receives into
                        // the count label, e.g. 2 gives "2 camps."; passing this fragment routes
                        // cart changes to cartStateChanged.
                        adapter = new CampsAdapter(
                                byTypes,
                                getActivity(),
                                numberSelected -> selectedCampsNum.setText(numberSelected+" camps."),
                                CampPlanFragment.this);
                        campsRecyclerView.setAdapter(adapter);
                    } else {
                        // Lists the active filters next to the empty-state message so the user can
                        // see what produced no matches.
                        TextView emptyTextView = getActivity().findViewById(R.id.empty_state_text);
                        emptyTextView.setVisibility(View.VISIBLE);
                        emptyTextView.setText("No camps available. Filters: \n" + Utils.printList(filteredSports) +  "; " +Utils.printList(filteredSeasons) + "; " +Utils.printList(filteredTypes));
                    }
                } else {
                    // Any unsuccessful HTTP answer is shown as registration being closed, whatever
                    // the status code.
                    TextView emptyTextView = getActivity().findViewById(R.id.empty_state_text);
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("Registration is closed.");
                }
            }

            @Override
            public void onFailure(Call<List<CampsPlanResponse>> call, Throwable t) {
                // A network failure is logged, reported and shown in the empty state.
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
                if (getActivity() == null) {
                    return;
                }
                TextView emptyTextView = getActivity().findViewById(R.id.empty_state_text);
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText("Could not load camps.");
            }
        });
    }

    /**
     * Keeps camps whose type value contains a selected type. The output is grouped by filter value
     * in filter order, not in server order: types [A, B] give all A matches first, then all B
     * matches. An empty selection returns the input list object itself.
     */
    private List<CampsPlanResponse> filterCampsByTypes(List<CampsPlanResponse> result) {
        List<CampsPlanResponse> filteredCamps = new ArrayList<>();
        if (!filteredTypes.isEmpty()) {
            for (int i = 0; i < filteredTypes.size(); i++) {
                for (int j = 0; j < result.size(); j++) {
                    if (result.get(j).getType().contains(filteredTypes.get(i))) {
                        filteredCamps.add(result.get(j));
                    }
                }
            }
            return filteredCamps;
        } else {
            return result;
        }
    }

    /**
     * Unlike the sport and type filters, this one needs the camp's season to equal a selected
     * entry exactly, and it keeps the input order; an empty selection returns the input unchanged.
     */
    private List<CampsPlanResponse> filterCampsBySeasons(List<CampsPlanResponse> result) {
        List<CampsPlanResponse> filteredCamps = new ArrayList<>();
        if (!filteredSeasons.isEmpty()) {
            for (int i = 0; i < result.size(); i++) {
                if (filteredSeasons.contains(result.get(i).getSeason())) {
                    filteredCamps.add(result.get(i));
                }
            }
            return filteredCamps;
        } else {
            return result;
        }
    }

    /**
     * Uses the same matching as filterCampsByTypes, applied to the sport value: for each selected
     * sport in turn, every camp whose sport contains it is appended. An empty selection returns
     * the input list itself.
     */
    private List<CampsPlanResponse> filterCampsBySports(List<CampsPlanResponse> result) {
        List<CampsPlanResponse> filteredCamps = new ArrayList<>();
        if (!filteredSports.isEmpty()) {
            for (int i = 0; i < filteredSports.size(); i++) {
                for (int j = 0; j < result.size(); j++) {
                    if (result.get(j).getSport().contains(filteredSports.get(i))) {
                        filteredCamps.add(result.get(j));
                    }
                }
            }
            return filteredCamps;
        } else {
            return result;
        }
    }

    /**
     * Called by the adapter created in getCampsPlans, so adapter is set by then. The checkout bar
     * and cart icon are visible only while at least one camp is selected, so removing the last
     * selection hides both.
     */
    @Override
    public void cartStateChanged() {
        if (adapter.getSelectedCamps()!=null && adapter.getSelectedCamps().size() > 0){
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        }else {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }

}
