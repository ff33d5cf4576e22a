/*
 * Shows a cart of the teams being registered as free agents, with their summed price, a discount
 * and the amount to pay, and reports confirmation to the host activity. The team list travels
 * through the argument bundle from newInstance to onCreateView, and onAttach binds the host as
 * listener. onActivityCreated then looks up the views, fills the list and computes the totals. The
 * discount tier comes from plans held in UserPreferences and is chosen by how many teams are in
 * the cart.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.free_agent.CartFAgentTeamAdapter;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.RegisterTeamModel;
import com.telnovex.ppa.listeners.registration.free_agent.ConfirmFreeAgentListener;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FreeAgentTeamCartFragment extends Fragment {

    private RecyclerView recyclerView;
    private static final String FREE_AGENT_TEAM = "free_agent_team";
    private TextView cartNum;
    private TextView cartAmount;
    private TextView totalAmount;
    private TextView discountAmount;
    private TextView youPayAmount;
    private ConfirmFreeAgentListener listener;
    /**
     * Discount tiers loaded in initViews; index i is the tier for i+1 teams, and the last index
     * covers every other count.
     */
    private List<ClinicsPlanResponse> discountPlans;
    private ArrayList<RegisterTeamModel> registerTeamsModel;
    /**
     * Set by setCartTexts as the summed amount minus the discount.
     */
    private double totalToPay;

    public static Fragment newInstance(ArrayList<RegisterTeamModel> teams) {
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENT_TEAM, teams);
        Fragment fragment = new FreeAgentTeamCartFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The adapter and the totals both read this list, so it is expected to be set by the time
        // onActivityCreated runs.
        if (getArguments() != null) {
            registerTeamsModel = (ArrayList<RegisterTeamModel>) getArguments().getSerializable(FREE_AGENT_TEAM);
        }
        ((MainActivity)getActivity()).setToolbarText(getString(R.string.str_registration),true);
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ConfirmFreeAgentListener, or attaching fails right
            // away.
            listener = (ConfirmFreeAgentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ConfirmFreeAgentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity().getWindow() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs after onCreateView because initViews finds views through the activity, and they
        // must already be in its hierarchy.
        initViews();
    }

    private void initViews() {
        Activity mActivity = getActivity();
        recyclerView = mActivity.findViewById(R.id.cart_recyclerview);
        cartNum = mActivity.findViewById(R.id.your_cart_num);
        cartAmount = mActivity.findViewById(R.id.total_cart_amount);
        Button confirmPayBtn = mActivity.findViewById(R.id.confirm_pay_btn);
        totalAmount = mActivity.findViewById(R.id.total_tv);
        discountAmount = mActivity.findViewById(R.id.discount_tv);
        youPayAmount = mActivity.findViewById(R.id.you_pay_tv);
        // Loaded before setCartTexts, which indexes into this list.
        discountPlans = UserPreferences.getClinicsDiscounPlan();
        setupRecyclerView();
        setCartTexts(false);
        // Confirming only notifies the host; the computed totals are not passed along.
        confirmPayBtn.setOnClickListener(v -> listener.onFreeAgentTeamConfirmed());
    }


    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        CartFAgentTeamAdapter cartAdapter = new CartFAgentTeamAdapter(this.registerTeamsModel, getActivity());
        recyclerView.setAdapter(cartAdapter);
    }


    private void setCartTexts(boolean isDiscountable) {
        // Up to four teams pick the matching discount plan; otherwise the last plan applies
        int discount;
        // Example: 3 teams uses the plan at index 2, while 0 or 6 teams use the last plan; either
        // way the list must have an entry at the chosen index.
        if (this.registerTeamsModel.size() <= 4 && this.registerTeamsModel.size() > 0)
            discount = this.discountPlans.get(this.registerTeamsModel.size() - 1).getDiscount();
        else
            discount = this.discountPlans.get(this.discountPlans.size() - 1).getDiscount();


        double totalAmount = getTotalAmount();
        // The discount comes from Utils given the sum and the plan's value; e.g. teams costing 50
        // and 70 sum to 120, and if Utils returns 12 the user pays 108.
        double discountAmount = Utils.getTotalDiscount(totalAmount, discount);
        totalToPay = totalAmount - discountAmount;
        // Amounts are shown in Double's default string form, so 108 appears as $108.0.
        this.discountAmount.setText("$" + discountAmount);


        cartNum.setText("Your Cart");
        cartAmount.setText("Total: " + totalAmount + "$");
        this.totalAmount.setText("$" + totalAmount);
        youPayAmount.setText("$" + totalToPay);

    }


    /**
     * Sums each team's amount in list order; an empty list gives 0.0.
     */
    private double getTotalAmount() {
        double amount = 0.0;
        for (RegisterTeamModel model : this.registerTeamsModel) {
            amount += model.getAmount();
        }
        return amount;
    }


}
