/*
 * Lists free agents fetched from the server, filters them by sport, season and age group, and lets
 * the user pick some for checkout. It also shows up to four discount tiers. The filter lists come
 * from the arguments in onCreate. onCreateView starts two independent Retrofit calls, one for the
 * discount tiers and one for the free agents, and wires up the list and the checkout button. The
 * free agent response passes through the three filters in turn before it reaches a
 * FreeAgentsAdapter. The adapter's selection count updates the counter text, and its cart changes
 * reach cartStateChanged.
 */
package com.telnovex.ppa.fragments.registration.perso_training;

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
import com.telnovex.ppa.adapters.registration.free_agent.FreeAgentsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
import com.telnovex.ppa.listeners.AddRemoveToCartListener;
import com.telnovex.ppa.listeners.registration.free_agent.SelectedFreeAgentsListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingGroupPlanFragment extends Fragment implements AddRemoveToCartListener {

    private final static String TAG = "TrainingGroupPlanFrag";

    /**
     * Argument keys written by newInstance and read in onCreate.
     */
    private static final String SPORT = "sports",
            SEASON = "seasons",
            AGE_GROUP = "ages";

    /**
     * An empty list means no filtering on that field. These lists are replaced by the argument
     * values when a sport list is supplied.
     */
    private List<String> filteredSports = new ArrayList<>(),
            filteredSeasons = new ArrayList<>(),
            filteredAgeGroups = new ArrayList<>();
    private ImageView cartCheckoutIcon;

    private RecyclerView fAgentsRecyclerView;
    private RelativeLayout checkoutLayout;
    private TextView selectedFAgentsNum, checkOutBtn;

    /**
     * Created only when the free agent call succeeds with at least one match, so it stays null
     * until then.
     */
    private FreeAgentsAdapter adapter;
    private SelectedFreeAgentsListener listener;

    /**
     * The last discount tiers received from the server.
     */
    private List<ClinicsPlanResponse> discountPlans;
    private MainActivity activity;

    public static Fragment newInstance(ArrayList<String> sports, ArrayList<String> seasons, ArrayList<String> ageGroups) {
        Bundle args = new Bundle();
        args.putStringArrayList(SPORT, sports);
        args.putStringArrayList(SEASON, seasons);
        args.putStringArrayList(AGE_GROUP, ageGroups);
        Fragment fragment = new FreeAgentPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newInstance() {
        return new FreeAgentPlanFragment();
    }

    public TrainingGroupPlanFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presence of the sport list decides whether filters were passed; when it is present,
        // all three lists are taken from the arguments together.
        if(getArguments() != null && getArguments().getStringArrayList(SPORT) != null) {
            filteredSports = getArguments().getStringArrayList(SPORT);
            filteredSeasons = getArguments().getStringArrayList(SEASON);
            filteredAgeGroups = getArguments().getStringArrayList(AGE_GROUP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_free_agent_plan, container, false);

        activity = (MainActivity) getActivity();

        // Started before the views below are looked up. Its callback later finds its own views
        // through the activity.
        getFreeAgentDiscountPlan();

        selectedFAgentsNum = v.findViewById(R.id.selected_freeagent_num_tv);
        checkOutBtn = v.findViewById(R.id.checkout_btn);
        selectedFAgentsNum.setText("0 teams.");
        checkoutLayout = v.findViewById(R.id.selected_teams_num_layout);

        cartCheckoutIcon = v.findViewById(R.id.cart_checkout_icon);

        fAgentsRecyclerView = v.findViewById(R.id.free_agent_recyclerview);
        fAgentsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        fAgentsRecyclerView.setLayoutManager(llm);
        fAgentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        fAgentsRecyclerView.addItemDecoration(mDividerItemDecoration);

        // Hands the adapter's selection to the host only when something is selected; otherwise it
        // shows a toast.
        checkOutBtn.setOnClickListener((view) -> {
            if(adapter.getSelectedFreeAgents().size() > 0) {
                listener.getSelectedFreeAgents(adapter.getSelectedFreeAgents());
            } else {
                Toast.makeText(getActivity(), "Please select free agent!", Toast.LENGTH_SHORT).show();
            }
        });

        // Results arrive asynchronously, and the callback checks getActivity before it touches any
        // views.
        getFreeAgentsPlans();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the toolbar action set in onResume, so the Filters action appears only while this
        // fragment is resumed.
        activity.hideToolbarActionItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Filters action forwards to the host listener, which decides how the filters are
        // changed.
        activity.setToolbarActionItemTextAndListener(
                getResources().getString(R.string.filters), view -> listener.filterFAgentsSelected());
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement SelectedFreeAgentsListener; otherwise attach throws a
            // ClassCastException.
            listener = (SelectedFreeAgentsListener) context;
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + "must implement SelectedCampsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void getFreeAgentDiscountPlan() {
        PPAApp.app()
                .service()
                .getFreeAgentPlans(UserPreferences.getUserToken())
                .enqueue(new Callback<List<ClinicsPlanResponse>>() {
                    @Override
                    public void onResponse(Call<List<ClinicsPlanResponse>> call, Response<List<ClinicsPlanResponse>> response) {
                        if (response.isSuccessful()) {
                            // The tiers are kept in the field and also saved as JSON through
                            // UserPreferences before they are shown.
                            discountPlans = response.body();

                            Gson gson = new Gson();
                            UserPreferences.saveClinicDiscountPlan(gson.toJson(discountPlans));

                            setDiscountsView(discountPlans);
                        } else {
                            // On an unsuccessful response, the error body goes to
                            // APIUtils.getErrorMessage and no tiers are drawn.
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

    private void setDiscountsView(List<ClinicsPlanResponse> discounts) {
        Activity activity = getActivity();
        // The response can arrive after the fragment has left its activity; in that case nothing
        // is drawn.
        if (activity == null) return;

        TextView discountTeam_1 = activity.findViewById(R.id.discount_team_1),
                discountTeam_2 = activity.findViewById(R.id.discount_team_2),
                discountTeam_3 = activity.findViewById(R.id.discount_team_3),
                discountTeam_4 = activity.findViewById(R.id.discount_team_4),
                discountValue_1 = activity.findViewById(R.id.discount_value_1),
                discountValue_2 = activity.findViewById(R.id.discount_value_2),
                discountValue_3 = activity.findViewById(R.id.discount_value_3),
                discountValue_4 = activity.findViewById(R.id.discount_value_4);

        // Each tier is filled only when its entry exists.
        if (discounts.size() > 0) {
            // Only the first four tiers have views, so any entries after the fourth are not shown.
            discountTeam_1.setText(discounts.get(0).getName());
            setDiscount(discounts.get(0).getDiscount(), discountValue_1);

            if (discounts.size() > 1) {
                discountTeam_2.setText(discounts.get(1).getName());
                setDiscount(discounts.get(1).getDiscount(), discountValue_2);
            }

            if (discounts.size() > 2) {
                discountTeam_3.setText(discounts.get(2).getName());
                setDiscount(discounts.get(2).getDiscount(), discountValue_3);
            }

            if (discounts.size() > 3) {
                discountTeam_4.setText(discounts.get(3).getName());
                setDiscount(discounts.get(3).getDiscount(), discountValue_4);
            }
        }
    }

    private void setDiscount(int discount, TextView textView) {
        // Zero shows the full price string. Any other value is formatted into percent_discount as
        // text, so a discount of 15 is passed as "15".
        if(discount == 0) {
            textView.setText(R.string.full_price);
        } else {
            textView.setText(String.format(getResources().getString(R.string.percent_discount), String.valueOf(discount)));
        }
    }

    private void getFreeAgentsPlans() {
        PPAApp.app()
                .service()
                .getFreeAgents(UserPreferences.getUserToken())
                .enqueue(new Callback<List<FreeAgentPlanResponse>>() {
                    @Override
                    public void onResponse(Call<List<FreeAgentPlanResponse>> call, Response<List<FreeAgentPlanResponse>> response) {

                        // Skips all work if the fragment is no longer attached when the reply
                        // arrives.
                        if (getActivity() == null) return;
                        if(response.isSuccessful()) {
                            List<FreeAgentPlanResponse> planResponse = response.body();

                            // The filters run sports, then seasons, then age groups. Each one
                            // takes the previous result and returns it unchanged when its own
                            // filter list is empty.
                            List<FreeAgentPlanResponse> sportFilteredList = filterFreeAgentBySports(planResponse);

                            List<FreeAgentPlanResponse> seasonFilteredList = filterFreeAgentBySeasons(sportFilteredList);

                            List<FreeAgentPlanResponse> ageGroupFilteredList = filterFAgentByAgeGroups(seasonFilteredList);

                            if (ageGroupFilteredList.size() > 0) {
                                // The lambda receives the adapter's selected count and writes it
                                // as, for example, "3 teams."; the fragment itself is passed as
                                // the cart listener.
                                adapter = new FreeAgentsAdapter(ageGroupFilteredList,
                                        getActivity(),
                                        number -> selectedFAgentsNum.setText(number + " teams."),
                                        TrainingGroupPlanFragment.this);

                                fAgentsRecyclerView.setAdapter(adapter);
                            } else {
                                // When nothing matches, the empty-state view lists the active
                                // filters so the user can see why.
                                TextView emptyText = getActivity().findViewById(R.id.empty_state_text);
                                emptyText.setVisibility(View.VISIBLE);

                                emptyText.setText("No Free Agents available. Filters: \n" +
                                        Utils.printList(filteredSports) + "; " +
                                        Utils.printList(filteredSeasons) + "; " +
                                        Utils.printList(filteredAgeGroups));
                            }

                        } else {
                            // Any unsuccessful response is shown as registration being closed.
                            TextView emptyText = getActivity().findViewById(R.id.empty_state_text);
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("Registration is closed.");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FreeAgentPlanResponse>> call, Throwable t) {
                        // Network failures are only logged, and the list stays empty.
                        Log.e(TAG, "onFailure: ", t);
                    }
                });
    }

    /**
     * Keeps agents whose age group contains a filter entry as a substring, so a filter of "10"
     * matches "U10". Results are grouped in filter order, and an agent that matches several
     * entries is added once for each.
     */
    private List<FreeAgentPlanResponse> filterFAgentByAgeGroups(List<FreeAgentPlanResponse> originalFreeAgentsList) {

        List<FreeAgentPlanResponse> filteredList = new ArrayList<>();

        if (!filteredAgeGroups.isEmpty()) {
            for (int i = 0; i < filteredAgeGroups.size(); i++) {
                for (int j = 0; j < originalFreeAgentsList.size(); j++) {
                    String ageGroup = originalFreeAgentsList.get(j).getAgeGroup();
                    if(ageGroup.contains(filteredAgeGroups.get(i)))
                        filteredList.add(originalFreeAgentsList.get(j));
                }
            }
        } else {
            return originalFreeAgentsList;
        }

        return filteredList;
    }

    /**
     * A season matches either exactly or by its first word, so "Spring League" matches the filter
     * "Spring". The first-word check applies only to seasons that contain a space.
     */
    private List<FreeAgentPlanResponse> filterFreeAgentBySeasons(List<FreeAgentPlanResponse> originalFreeAgentsList) {

        List<FreeAgentPlanResponse> filteredList = new ArrayList<>();

        if (!filteredSeasons.isEmpty()) {
            for (int j = 0; j < originalFreeAgentsList.size(); j++) {
                String responseSeason = originalFreeAgentsList.get(j).getSeason();
                // Uses List.contains, so the season or its first word must equal a filter entry
                // exactly, including case.
                if(filteredSeasons.contains(responseSeason) ||
                        (responseSeason.contains(" ") &&
                        filteredSeasons.contains(responseSeason.substring(0, responseSeason.indexOf(" ")))))
                    filteredList.add(originalFreeAgentsList.get(j));
            }
        } else {
            return originalFreeAgentsList;
        }

        return filteredList;
    }

    /**
     * Matches sport names exactly, ignoring case. The output is ordered by filter entry, with one
     * copy of an agent for each entry it matches.
     */
    private List<FreeAgentPlanResponse> filterFreeAgentBySports(List<FreeAgentPlanResponse> originalFreeAgentsList) {

        List<FreeAgentPlanResponse> filteredList = new ArrayList<>();

        if (!filteredSports.isEmpty()) {
            for (int i = 0; i < filteredSports.size(); i++) {
                for (int j = 0; j < originalFreeAgentsList.size(); j++) {
                    String sport = originalFreeAgentsList.get(j).getSport();
                    if(filteredSports.get(i).equalsIgnoreCase(sport))
                        filteredList.add(originalFreeAgentsList.get(j));
                }
            }
        } else {
            return originalFreeAgentsList;
        }

        return filteredList;
    }

    @Override
    public void cartStateChanged() {

        // Called by the adapter when the cart changes. The checkout bar and icon are shown only
        // while at least one agent is selected.
        if(adapter.getSelectedFreeAgents() == null || adapter.getSelectedFreeAgents().size() <= 0) {
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        } else {
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

    }
}
