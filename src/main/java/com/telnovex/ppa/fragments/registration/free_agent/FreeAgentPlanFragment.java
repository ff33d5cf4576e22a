/*
 * Lists the free-agent plans a user can pick for registration and shows the discount tiers for
 * buying several. The host activity passes the sport, season and age-group filters as arguments.
 * onCreateView starts two independent requests: one fills the activity's discount panel, and the
 * other loads the plans, narrows them with the filters and hands them to FreeAgentsAdapter. The
 * adapter reports selection counts and cart changes back here, and the checkout button passes its
 * selected plans to the host through SelectedFreeAgentsListener. onResume and onPause show and
 * hide activity-owned views, so the activity's layout must contain them.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.telnovex.ppa.adapters.registration.free_agent.FreeAgentsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.DevelopmentRegistrationListener;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeAgentPlanFragment extends Fragment implements AddRemoveToCartListener {
    private static final String TAG = "FreeAgentPlanFragment";
    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same strings or the
     * filters are lost.
     */
    private static final String SPORT = "sports";
    private static final String SEASON = "seasons";
    private static final String AGE_GROUP = "ages";

    /**
     * Holds the server list after filtering, so after a load it contains only the plans the
     * adapter shows.
     */
    private List<FreeAgentPlanResponse> allResponses = new ArrayList<>();
    /**
     * An empty filter list means "no filter": each filter method then returns its input unchanged.
     * These defaults stay in place when no arguments are given.
     */
    private List<String> filteredSports = new ArrayList<>();
    private List<String> filteredSeasons = new ArrayList<>();
    private List<String> filteredAgeGroups = new ArrayList<>();

    private RecyclerView fAgentsRecyclerView;
    private FreeAgentsAdapter adapter;
    private MainActivity activity;
    private TextView selectedFAgentsNum;
    private RelativeLayout checkoutLayout;
    private TextView checkOutBtn;
    private SelectedFreeAgentsListener listener;
    private List<ClinicsPlanResponse> discountPlans;
    private ImageView buttonHideRates;
    private ImageView cartCheckoutIcon;
    private boolean allResponsesContainTeamCode = false;
    private FreeAgentPlanResponse team;
    private ProgressBar progressBar;
    private DevelopmentRegistrationListener registrationListener;

    public FreeAgentPlanFragment() {
    }

    /**
     * Creates the fragment with the chosen filters in its arguments, so they survive the fragment
     * being recreated. The no-argument overload leaves all three filters empty, so every plan is
     * shown.
     */
    public static Fragment newInstance(ArrayList<String> filteredSports,
                                       ArrayList<String> filteredSeasons,
                                       ArrayList<String> filteredAgeGroups) {

        Bundle args = new Bundle();
        args.putStringArrayList(SPORT, filteredSports);
        args.putStringArrayList(SEASON, filteredSeasons);
        args.putStringArrayList(AGE_GROUP, filteredAgeGroups);

        Fragment fragment = new FreeAgentPlanFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static Fragment newInstance() {
        return new FreeAgentPlanFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when the sports list is present. Otherwise the three empty
        // default lists are kept.
        if (getArguments() != null && getArguments().getStringArrayList(SPORT) != null) {
            this.filteredSports = getArguments().getStringArrayList(SPORT);
            this.filteredSeasons = getArguments().getStringArrayList(SEASON);
            this.filteredAgeGroups = getArguments().getStringArrayList(AGE_GROUP);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_free_agent_plan, container, false);
        // The cast assumes the host is MainActivity. The toolbar and discount-panel calls in
        // onResume and onPause depend on it.
        activity = (MainActivity) getActivity();
        // The progress bar must be found before getFreeAgentDiscountPlan runs, because that method
        // shows it at once.
        progressBar = rootView.findViewById(R.id.progress_bar);

        getFreeAgentDiscountPlan();

        selectedFAgentsNum = rootView.findViewById(R.id.selected_freeagent_num_tv);
        checkOutBtn = rootView.findViewById(R.id.checkout_btn);
        selectedFAgentsNum.setText("0 teams.");

        checkoutLayout = rootView.findViewById(R.id.selected_teams_num_layout);
        cartCheckoutIcon = rootView.findViewById(R.id.cart_checkout_icon);
        buttonHideRates = rootView.findViewById(R.id.close_button);
        // Closing hides the activity's discount panel, not a view inside this fragment. onResume
        // shows it again.
        buttonHideRates.setOnClickListener(view -> activity.findViewById(R.id.discount_layout).setVisibility(View.GONE));


        fAgentsRecyclerView = rootView.findViewById(R.id.free_agent_recyclerview);
        fAgentsRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        fAgentsRecyclerView.setLayoutManager(layoutManager);
        fAgentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        fAgentsRecyclerView.addItemDecoration(itemDecorator);

        // Checkout forwards the adapter's current selection to the host. Before the plans load,
        // adapter is null, so a toast is shown instead.
        checkOutBtn.setOnClickListener(view -> {
            if (adapter != null && adapter.getSelectedFreeAgents().size() > 0) {
                listener.getSelectedFreeAgents(adapter.getSelectedFreeAgents());
            } else
                Toast.makeText(getActivity(), "Please select free agent!", Toast.LENGTH_SHORT).show();
        });
        // The plan request is started last, after the RecyclerView is configured. Its callback
        // only has to attach the adapter.
        getFreeAgentsPlans();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Filters action and the activity's discount panel are shown on every resume and
        // hidden in onPause, so they appear only while this fragment is in front.
        activity.findViewById(R.id.discount_layout).setVisibility(View.VISIBLE);
        activity.setToolbarActionItemTextAndListener(getResources().getString(R.string.filters),
                view -> {
                    listener.filterFAgentsSelected();
                });
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the Filters action set in onResume, so another fragment does not inherit it.
        activity.hideToolbarActionItem();
        activity.findViewById(R.id.discount_layout).setVisibility(View.GONE);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The same context must implement both listener interfaces. A failure in either cast is
        // rethrown with the message below.
        try {
            listener = (SelectedFreeAgentsListener) context;
            registrationListener = (DevelopmentRegistrationListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement SelectedCampsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Fetches the discount tiers, saves them to preferences as JSON, and fills the discount panel.
     * The progress bar is hidden once the request completes.
     */
    private void getFreeAgentDiscountPlan() {
        progressBar.setVisibility(View.VISIBLE);
        // The discount tiers are also saved as JSON in UserPreferences, so other screens can read
        // them without a new request.
        PPAApp.app().service().getFreeAgentPlans(UserPreferences.getUserToken())
                .enqueue(new Callback<List<ClinicsPlanResponse>>() {
                    @Override
                    public void onResponse(Call<List<ClinicsPlanResponse>> call, Response<List<ClinicsPlanResponse>> response) {
                        if (response.isSuccessful()) {
                            // The body is passed straight to setDiscountsView, which calls size()
                            // on it.
                            discountPlans = response.body();
                            UserPreferences.saveClinicDiscountPlan(new Gson().toJson(discountPlans));
                            setDiscountsView(discountPlans);
                            progressBar.setVisibility(View.GONE);

                        } else {
                            progressBar.setVisibility(View.GONE);
                            // On an error response the panel keeps whatever text the layout gave
                            // it.
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ClinicsPlanResponse>> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * The views are found in the activity, not in this fragment's root view. Each of the first
     * four entries is shown only when present, and anything beyond four is not shown. An empty
     * list leaves the panel untouched.
     */
    private void setDiscountsView(List<ClinicsPlanResponse> discountPlans) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        TextView team1 = activity.findViewById(R.id.discount_team_1);
        TextView team2 = activity.findViewById(R.id.discount_team_2);
        TextView team3 = activity.findViewById(R.id.discount_team_3);
        TextView team4 = activity.findViewById(R.id.discount_team_4);
        TextView percent1 = activity.findViewById(R.id.discount_value_1);
        TextView percent2 = activity.findViewById(R.id.discount_value_2);
        TextView percent3 = activity.findViewById(R.id.discount_value_3);
        TextView percent4 = activity.findViewById(R.id.discount_value_4);
        // For example, with three tiers, slots 1 to 3 get a name and a discount, and slot 4 keeps
        // its layout text.
        if (discountPlans.size() > 0) {
            team1.setText(discountPlans.get(0).getName());
            setDiscount(discountPlans.get(0).getDiscount(), percent1);

            if (discountPlans.size() > 1) {
                team2.setText(discountPlans.get(1).getName());
                setDiscount(discountPlans.get(1).getDiscount(), percent2);
            }

            if (discountPlans.size() > 2) {
                team3.setText(discountPlans.get(2).getName());
                setDiscount(discountPlans.get(2).getDiscount(), percent3);
            }

            if (discountPlans.size() > 3) {
                team4.setText(discountPlans.get(3).getName());
                setDiscount(discountPlans.get(3).getDiscount(), percent4);
            }
        }
    }

    /**
     * A discount of 0 shows the full-price string. Any other value is put into the
     * percent_discount format as text; for example, 15 gives the format filled with "15".
     */
    private void setDiscount(int discount, TextView discountView) {
        if (discount == 0)
            discountView.setText(R.string.full_price);
        else
            discountView.setText(String.format(getResources().getString(R.string.percent_discount),
                    String.valueOf(discount)));
    }

    private void initViews() {
    }

    /**
     * Filters are applied as sports, then seasons, then age groups, each narrowing the previous
     * result. A non-success response shows "Registration is closed." A network failure is logged
     * and reported.
     */
    private void getFreeAgentsPlans() {
        PPAApp.app().service().getFreeAgents(UserPreferences.getUserToken())
                .enqueue(new Callback<List<FreeAgentPlanResponse>>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<List<FreeAgentPlanResponse>> call, Response<List<FreeAgentPlanResponse>> response) {
                        // The callback can arrive after the fragment has left its activity. It
                        // returns early here because the empty-state view below is looked up in
                        // the activity.
                        if (getActivity() == null)
                            return;
                        if (response.isSuccessful()) {
                            allResponses = response.body();
                            Log.i("getFreeAgentsPlans", "response: " + new Gson().toJson(response.body()));
                            //apply filters
                            allResponses = filterFreeAgentBySports(allResponses);
                            allResponses = filterFreeAgentBySeasons(allResponses);
                            allResponses = filterFAgentByAgeGroups(allResponses);
                            if (allResponses.size() > 0) {
                                // The count lambda updates the "N teams." label each time the
                                // selection changes. The fragment is passed twice as a listener,
                                // which is how cartStateChanged is called back.
                                adapter = new FreeAgentsAdapter(allResponses,
                                        getActivity(),
                                        selectedCount -> selectedFAgentsNum.setText(selectedCount + " teams."),
                                        FreeAgentPlanFragment.this,
                                        FreeAgentPlanFragment.this,
                                        listener);
                                fAgentsRecyclerView.setAdapter(adapter);
                            } else {
                                // When the filters leave nothing, the message lists the three
                                // filter lists so the user can see what excluded everything.
                                TextView textView = getActivity().findViewById(R.id.empty_state_text);
                                textView.setVisibility(View.VISIBLE);
                                textView.setText("No Free Agents available. Filters: \n" + Utils.printList(filteredSports) + "; "+
                                        Utils.printList(filteredSeasons) + "; "+Utils.printList(filteredAgeGroups));
                            }
                        } else {
                            TextView textView = getActivity().findViewById(R.id.empty_state_text);
                            textView.setVisibility(View.VISIBLE);
                            textView.setText("Registration is closed.");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FreeAgentPlanResponse>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Matching is by substring, so the filter "U12" keeps a plan whose age group is "U12 Boys".
     * The results are grouped by filter order, and a plan that matches two filters is added once
     * for each.
     */
    private List<FreeAgentPlanResponse> filterFAgentByAgeGroups(List<FreeAgentPlanResponse> responses) {
        List<FreeAgentPlanResponse> ageFilteredResponses = new ArrayList<>();
        if (!filteredAgeGroups.isEmpty()) {
            for (int i = 0; i < filteredAgeGroups.size(); i++) {
                for (int j = 0; j < responses.size(); j++) {
                    String ageGroup = responses.get(j).getAgeGroup();
                    if (ageGroup.contains(filteredAgeGroups.get(i)))
                        ageFilteredResponses.add(responses.get(j));
                }
            }
            return ageFilteredResponses;
        } else
            return responses;
    }

    /**
     * Unlike the other two filters, this loops over plans only once, so each plan is added at most
     * once. It is kept if its full season, or the text before its first space, is in the filter
     * list.
     */
    private List<FreeAgentPlanResponse> filterFreeAgentBySeasons(List<FreeAgentPlanResponse> responses) {
        List<FreeAgentPlanResponse> seasonFilteredResponses = new ArrayList<>();
        if (!filteredSeasons.isEmpty()) {
            for (int i = 0; i < responses.size(); i++) {
                String season = responses.get(i).getSeason();
                // matches the full season name or just its first word
                if (filteredSeasons.contains(season) ||
                        (season.contains(" ") && filteredSeasons.contains(season.substring(0, season.indexOf(" ")))))
                    seasonFilteredResponses.add(responses.get(i));
            }
            return seasonFilteredResponses;
        } else
            return responses;
    }

    /**
     * A sport must equal a filter entry, ignoring case, so "soccer" matches "Soccer". The output
     * is ordered by filter entry first, then by server order.
     */
    private List<FreeAgentPlanResponse> filterFreeAgentBySports(List<FreeAgentPlanResponse> responses) {
        List<FreeAgentPlanResponse> sportFilteredResponses = new ArrayList<>();
        if (!filteredSports.isEmpty()) {
            for (int i = 0; i < filteredSports.size(); i++) {
                for (int j = 0; j < responses.size(); j++) {
                    String sport = responses.get(j).getSport();
                    if (filteredSports.get(i).equalsIgnoreCase(sport))
                        sportFilteredResponses.add(responses.get(j));
                }
            }
            return sportFilteredResponses;
        } else return responses;
    }

    /**
     * Called from the adapter after an add or remove. The checkout bar and cart icon are visible
     * only while at least one plan is selected.
     */
    @Override
    public void cartStateChanged() {
        if (adapter.getSelectedFreeAgents() != null && adapter.getSelectedFreeAgents().size() > 0) {
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        } else {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }
}
