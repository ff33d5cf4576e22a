/*
 * Lists team registration plans filtered by the sports, seasons and age groups passed in the
 * arguments, and shows up to four discount tiers in a panel owned by the activity. onCreateView
 * starts two independent requests. The discount request caches the plans as JSON in
 * UserPreferences and writes them into the panel. The plan request filters by sport, then season,
 * then age group, and hands the result to TeamsRegistrationAdapter. The fragment passes itself to
 * that adapter and implements AddRemoveToCartListener, whose cartStateChanged toggles the checkout
 * bar. Checkout forwards the adapter's selection to the host. onResume and onPause show and hide
 * the discount panel and the toolbar Filters action, so the host must be a MainActivity
 * implementing both listener interfaces.
 */
package com.telnovex.ppa.fragments.registration.team;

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
import com.telnovex.ppa.adapters.registration.teams.TeamsRegistrationAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.fragments.registration.free_agent.FreeAgentPlanFragment;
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

public class TeamRegistrationsFragment extends Fragment implements AddRemoveToCartListener {
    private static final String TAG = "TeamRegistrations";

    private ProgressBar progressBar;
    private RecyclerView fAgentsRecyclerView;
    /**
     * Holds the last successful discount-plan response; it stays null until that request succeeds.
     */
    private List<ClinicsPlanResponse> discountPlans;
    private ImageView buttonHideRates, cartCheckoutIcon;
    /**
     * Set in onCreateView by casting getActivity(); onPause, onResume and the close button all
     * rely on it.
     */
    private MainActivity activity;
    /**
     * Bundle keys shared by newInstance, which writes all three lists, and onCreate, which reads
     * them back.
     */
    private static final String SPORT = "sports";
    private static final String AGE_GROUP = "ages";
    private static final String SEASON = "seasons";
    private SelectedFreeAgentsListener listener;
    private DevelopmentRegistrationListener registrationListener;
    private TextView selectedFAgentsNum, checkOutBtn;
    private RelativeLayout checkoutLayout;
    /**
     * Replaced by each filtering stage in turn, so after loading it holds only the plans shown in
     * the list.
     */
    private List<FreeAgentPlanResponse> allResponses = new ArrayList<>();
    private FreeAgentPlanResponse team;
    private TeamsRegistrationAdapter adapter;
    /**
     * An empty list means no filtering on that criterion; each filter method returns its input
     * unchanged in that case.
     */
    private List<String> filteredSports = new ArrayList<>();
    private List<String> filteredSeasons = new ArrayList<>();
    private List<String> filteredAgeGroups = new ArrayList<>();
    private boolean allResponsesContainTeamCode = false;

    public static Fragment newInstance(ArrayList<String> sports, ArrayList<String> seasons,
                                        ArrayList<String> ageGroups) {
        Bundle args = new Bundle();
        args.putStringArrayList(SPORT, sports);
        args.putStringArrayList(SEASON, seasons);
        args.putStringArrayList(AGE_GROUP, ageGroups);
        TeamRegistrationsFragment fagentsFragment = new TeamRegistrationsFragment();
        fagentsFragment.setArguments(args);
        return fagentsFragment;
    }
    public static Fragment newInstance() {
        return new FreeAgentPlanFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            // The presence of the sports list decides whether all three lists are taken, because
            // newInstance always stores the three together.
            if(getArguments().getStringArrayList(SPORT) != null){
                filteredSports = getArguments().getStringArrayList(SPORT);
                filteredSeasons = getArguments().getStringArrayList(SEASON);
                filteredAgeGroups = getArguments().getStringArrayList(AGE_GROUP);
            }
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_team_registrations, container, false);
        // Throws ClassCastException if the host is not a MainActivity.
        activity = (MainActivity) getActivity();

        progressBar = view.findViewById(R.id.progress_bar);

        // Must run after progressBar is assigned on the line above, because the request shows the
        // spinner immediately and its callback hides it.
        getFreeAgentDiscountPlan();

        selectedFAgentsNum = view.findViewById(R.id.selected_freeagent_num_tv);
        checkOutBtn = view.findViewById(R.id.checkout_btn);
        selectedFAgentsNum.setText("0 teams.");

        checkoutLayout = view.findViewById(R.id.selected_teams_num_layout);
        cartCheckoutIcon = view.findViewById(R.id.cart_checkout_icon);

        buttonHideRates = view.findViewById(R.id.close_button);
        // Only hides the activity's discount panel; onResume makes it visible again every time the
        // fragment returns to the front.
        buttonHideRates.setOnClickListener(clickedView -> activity.findViewById(R.id.discount_layout).setVisibility(View.GONE));

        fAgentsRecyclerView = view.findViewById(R.id.free_agent_recyclerview);
        fAgentsRecyclerView.setHasFixedSize(true);
        //Linear Layout Manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        fAgentsRecyclerView.setLayoutManager(layoutManager);
        fAgentsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        fAgentsRecyclerView.addItemDecoration(itemDecor);

        checkOutBtn.setOnClickListener(clickedView -> {
            // adapter stays null until the plan list loads with at least one match, so tapping
            // earlier shows the toast.
            if (adapter != null && adapter.getSelectedFreeAgents().size() > 0) {
                listener.getSelectedFreeAgents(adapter.getSelectedFreeAgents());
            }else{
                Toast.makeText(getActivity(), "Please select free agent!", Toast.LENGTH_SHORT).show();
            }
        });

        // Started after the RecyclerView is configured, because its callback installs the adapter
        // into that view.
        getFreeAgentsPlans();

        return view;
    }

    /**
     * The toolbar action and the activity's discount panel are shown in onResume and hidden in
     * onPause, so they exist only while this fragment is in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        activity.hideToolbarActionItem();
        activity.findViewById(R.id.discount_layout).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.findViewById(R.id.discount_layout).setVisibility(View.VISIBLE);
        // The toolbar's Filters action asks the host, through filterFAgentsSelected, to open the
        // filters.
        activity.setToolbarActionItemTextAndListener(getResources().getString(R.string.filters), view -> listener.filterFAgentsSelected());
        activity.setToolbarText(getResources().getString(R.string.str_registration), true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try{
            // Both casts use the same context, so the host must implement both interfaces or the
            // exception is thrown.
            listener = (SelectedFreeAgentsListener) context;
            registrationListener =  (DevelopmentRegistrationListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + "must implement SelectedCampsListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {

    }

    private void getFreeAgentDiscountPlan() {
        // The spinner tracks only the discount request and is hidden on success, on error response
        // and on failure.
        progressBar.setVisibility(View.VISIBLE);
        PPAApp.app().service().getFreeAgentPlans(UserPreferences.getUserToken())
                .enqueue(new Callback<List<ClinicsPlanResponse>>() {
                    @Override
                    public void onResponse(Call<List<ClinicsPlanResponse>> call, Response<List<ClinicsPlanResponse>> response) {
                        if(response.isSuccessful()) {
                            discountPlans = response.body();
                            // The list is stored as a JSON string through Gson before the panel is
                            // filled.
                            UserPreferences.saveClinicDiscountPlan(new Gson().toJson(discountPlans));
                            setDiscountsView(discountPlans);
                            progressBar.setVisibility(View.GONE);
                        } else {
                            progressBar.setVisibility(View.GONE);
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
     * Fills the activity's four discount slots from the first four plans in order. Extra plans are
     * ignored, and slots without a plan keep their layout text; for example, two plans fill slots
     * 1 and 2 only. Returns early when the fragment is detached.
     */
    private void setDiscountsView(List<ClinicsPlanResponse> responses){
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        TextView teamnamePlan1 = activity.findViewById(R.id.discount_team_1);
        TextView teamnamePlan2 = activity.findViewById(R.id.discount_team_2);
        TextView teamnamePlan3 = activity.findViewById(R.id.discount_team_3);
        TextView teamnamePlan4 = activity.findViewById(R.id.discount_team_4);
        TextView discountPlan1  = activity.findViewById(R.id.discount_value_1);
        TextView discountPlan2  = activity.findViewById(R.id.discount_value_2);
        TextView discountPlan3  = activity.findViewById(R.id.discount_value_3);
        TextView discountPlan4  = activity.findViewById(R.id.discount_value_4);
        if(responses.size() > 0) {
            teamnamePlan1.setText(responses.get(0).getName());
            setDiscount(responses.get(0).getDiscount(), discountPlan1);
            if (responses.size() > 1) {
                teamnamePlan2.setText(responses.get(1).getName());
                setDiscount(responses.get(1).getDiscount(), discountPlan2);
            }
            if (responses.size() > 2) {
                teamnamePlan3.setText(responses.get(2).getName());
                setDiscount(responses.get(2).getDiscount(), discountPlan3);
            }
            if (responses.size() > 3) {
                teamnamePlan4.setText(responses.get(3).getName());
                setDiscount(responses.get(3).getDiscount(), discountPlan4);
            }
        }
    }

    /**
     * A discount of 0 shows the full-price string. Any other value is substituted as text into the
     * percent_discount format; for example, 15 fills that format with "15".
     */
    private void setDiscount(int discount, TextView discountPlan) {
        if(discount == 0){
            discountPlan.setText(R.string.full_price);;
        }else{
            discountPlan.setText(String.format(getResources()
                            .getString(R.string.percent_discount), String.valueOf(discount)));;
        }
    }

    /**
     * On success, the list passes through three filters in order (sports, seasons, age groups);
     * each filter's output feeds the next. When nothing survives, the empty-state text names the
     * active filters. When the response is not successful, whatever the error code, the text reads
     * "Registration is closed.". Network failures log and show a retry message, but only while the
     * fragment is attached.
     */
    private void getFreeAgentsPlans() {
        PPAApp.app().service().getFreeAgents(UserPreferences.getUserToken())
                .enqueue(new Callback<List<FreeAgentPlanResponse>>() {
                    @Override
                    public void onResponse(Call<List<FreeAgentPlanResponse>> call, Response<List<FreeAgentPlanResponse>> response) {
                        if (getActivity() == null) {
                            return;
                        }
                        if(response.isSuccessful()) {
                            allResponses = response.body();
                            Log.i("getFreeAgentsPlans", "response: " + new Gson().toJson(response.body()));
                            //start filtering by sports
                            allResponses = filterFreeAgentBySports(allResponses);
                            allResponses = filterFreeAgentBySeasons(allResponses);
                            allResponses = filterFAgentByAgeGroups(allResponses);
                            // With no matches the adapter is never created, so cartStateChanged
                            // and checkout see no adapter.
                            if(allResponses.size() > 0) {
                                adapter = new TeamsRegistrationAdapter(allResponses, getActivity(), TeamRegistrationsFragment.this, listener);
                                fAgentsRecyclerView.setAdapter(adapter);
                            } else {
                                TextView emptyStateText = getActivity().findViewById(R.id.empty_state_text);
                                emptyStateText.setVisibility(View.VISIBLE);
                                emptyStateText.setText("No Free Agents available. Filters: \n"
                                        + Utils.printList(filteredSports) + "; " + Utils.printList(filteredSeasons) + "; " + Utils.printList(filteredAgeGroups));
                            }
                        }else {
                            TextView emptyStateText = getActivity().findViewById(R.id.empty_state_text);
                            emptyStateText.setVisibility(View.VISIBLE);
                            emptyStateText.setText("Registration is closed.");
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FreeAgentPlanResponse>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        if (getActivity() != null) {
                            TextView emptyStateText = getActivity().findViewById(R.id.empty_state_text);
                            emptyStateText.setVisibility(View.VISIBLE);
                            emptyStateText.setText("Unable to load teams. Please try again.");
                        }
                    }
                });
    }

    /**
     * Keeps plans whose age-group text contains a selected group as a substring. The outer loop
     * runs over the selected groups, so results come grouped in filter order, and a plan matching
     * two groups is added once per match. For example, with groups "U10" and "U12", a plan
     * labelled "U10-U12" appears twice.
     */
    private List<FreeAgentPlanResponse> filterFAgentByAgeGroups(List<FreeAgentPlanResponse> data) {
        List<FreeAgentPlanResponse> agesFilteredData = new ArrayList<>();
        if(!filteredAgeGroups.isEmpty()){
            for (int a = 0; a< filteredAgeGroups.size(); a++){
                for (int i = 0; i< data.size(); i++){
                    if(data.get(i).getAgeGroup().contains(filteredAgeGroups.get(a))){
                        agesFilteredData.add(data.get(i));
                    }
                }
            }
        }else{
            return data;
        }
        return agesFilteredData;
    }

    /**
     * A plan is kept when its whole season name is selected, or else when the part before its
     * first space is selected. For example, with "Fall" selected, "Fall League" passes through the
     * second check. Each plan is added at most once, in input order.
     */
    private List<FreeAgentPlanResponse> filterFreeAgentBySeasons(List<FreeAgentPlanResponse> data) {
        List<FreeAgentPlanResponse> seasonsFilteredData = new ArrayList<>();
        if(!filteredSeasons.isEmpty()){
            for (int i = 0; i< data.size() ; i++){
                String season = data.get(i).getSeason();
                if(filteredSeasons.contains(season)){
                    seasonsFilteredData.add(data.get(i));
                } else if (season.indexOf(" ") >= 0) {
                    // compare only the first word of the season name
                    String seasonName = season.substring(0, season.indexOf(" "));
                    if(filteredSeasons.contains(seasonName)) {
                        seasonsFilteredData.add(data.get(i));
                    }
                }
            }
        }else{
            return data;
        }
        return seasonsFilteredData;
    }

    /**
     * Sports match by case-insensitive equality, looping over filters first, so all plans for the
     * first selected sport come before those for the second. A sport listed twice in the filter
     * adds its plans twice.
     */
    private List<FreeAgentPlanResponse> filterFreeAgentBySports(List<FreeAgentPlanResponse> allResponses) {
        List<FreeAgentPlanResponse> sportsFilteredData = new ArrayList<>();
        if(!filteredSports.isEmpty()){
            for (int a = 0; a< filteredSports.size(); a++){
                for (int i = 0; i< allResponses.size(); i++){
                    String sport = allResponses.get(i).getSport();
                    if(filteredSports.get(a).equalsIgnoreCase(sport)){
                        sportsFilteredData.add(allResponses.get(i));
                    }
                }
            }
        }else{
            return allResponses;
        }
        return sportsFilteredData;
    }


    /**
     * Called when the cart selection changes. The checkout bar and cart icon are visible only
     * while at least one plan is selected.
     */
    @Override
    public void cartStateChanged() {
        if (adapter.getSelectedFreeAgents() != null && adapter.getSelectedFreeAgents().size()>0){
            checkoutLayout.setVisibility(View.VISIBLE);
            cartCheckoutIcon.setVisibility(View.VISIBLE);
        }else{
            checkoutLayout.setVisibility(View.GONE);
            cartCheckoutIcon.setVisibility(View.GONE);
        }
    }
}
