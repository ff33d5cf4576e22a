/*
 * Shows the free agent plans passed in the arguments as a cart, totals their prices and takes off
 * a discount chosen by how many plans there are. When the confirm button is tapped, it hands the
 * amount to pay to the host activity. onAttach checks that the host implements
 * ConfirmFreeAgentListener, and onCreateView reads the plans. onActivityCreated looks the views up
 * through the activity, so the figures are filled in only once the layout is attached. totalToPay
 * is the value that the text setup writes and the click handler reads.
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
import com.telnovex.ppa.adapters.registration.free_agent.CartFAgentAdapter;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.data.model.registration.FreeAgentPlanResponse;
import com.telnovex.ppa.data.model.registration.code.Coupon;
import com.telnovex.ppa.listeners.registration.free_agent.ConfirmFreeAgentListener;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RegisterTeamCartFragment extends Fragment {

    private static final String FREE_AGENT = "free_agent";
    private RecyclerView recyclerView;
    private TextView cartNum, cartAmount, totalAmount, discountAmount, youPayAmount;
    private ArrayList<FreeAgentPlanResponse> freeAgents;
    private List<ClinicsPlanResponse> discountPlans;
    private double totalToPay;
    private Coupon couponData;
    private ConfirmFreeAgentListener listener;

    /**
     * The plans go in as an ArrayList so the Bundle can store them as Serializable; onCreateView
     * reads them back under the same key.
     */
    public static Fragment newInstance(ArrayList<FreeAgentPlanResponse> freeAgents) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FREE_AGENT, freeAgents);
        Fragment fragment = new RegisterTeamCartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // freeAgents is set only when arguments exist, and initViews later iterates over it, so
        // the fragment has to be built through newInstance.
        if (getArguments() != null) {
            freeAgents = (ArrayList<FreeAgentPlanResponse>) getArguments().getSerializable(FREE_AGENT);
        }
        ((MainActivity) getActivity()).setToolbarText(getString(R.string.str_registration), true);

        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails unless the host implements the interface; the rethrown exception
            // names the host.
            listener = (ConfirmFreeAgentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ConfirmFreeAgentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        initViews();
    }

    private void initViews() {
        final Activity activity = getActivity();
        recyclerView = (RecyclerView) activity.findViewById(R.id.cart_recyclerview);
        cartNum = (TextView) activity.findViewById(R.id.your_cart_num);
        cartAmount = (TextView) activity.findViewById(R.id.total_cart_amount);
        final Button confirmPayBtn = (Button) activity.findViewById(R.id.confirm_pay_btn);

        totalAmount = (TextView) activity.findViewById(R.id.total_tv);
        discountAmount = (TextView) activity.findViewById(R.id.discount_tv);
        youPayAmount = (TextView) activity.findViewById(R.id.you_pay_tv);
        // This list is loaded before setCartTexts, which reads from it at an index chosen by cart
        // size.
        discountPlans = UserPreferences.getClinicsDiscounPlan();

        setupRecyclerView();

        setCartTexts(false);

        // totalToPay is read when the button is tapped, so it sends whatever setCartTexts stored
        // last.
        confirmPayBtn.setOnClickListener(v -> {
            listener.onTeamRegisterConfirmed(totalToPay);
        });

    }

    private List<Integer> getSelectedFAgentIds() {
        List<Integer> ids = new ArrayList<>();
        for (FreeAgentPlanResponse freeAgent : freeAgents) {
            ids.add(freeAgent.getId());
        }

        return ids;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new CartFAgentAdapter(freeAgents, getActivity(), true));
    }

    /**
     * Each price is cut to its whole part before summing, so prices 19.99 and 10.50 give 29.0, not
     * 30.49.
     */
    private double getTotalAmount() {
        double amount = 0;
        for (FreeAgentPlanResponse freeAgentPlanResponse : freeAgents) {
            amount += freeAgentPlanResponse.getPrice().intValue();
        }
        return amount;
    }

    /**
     * With one to four plans, the tier index is the cart size minus one, so three plans read index
     * 2; an empty cart or more than four plans use the last entry. The discount list must
     * therefore hold an entry at the index used.
     */
    private void setCartTexts(boolean hasCoupon) {
        int percentage;
        if (!hasCoupon) {
            if (freeAgents.size() <= 4 && freeAgents.size() > 0) {
                percentage = discountPlans.get(freeAgents.size() - 1).getDiscount();
            } else {
                percentage = discountPlans.get(discountPlans.size() - 1).getDiscount();
            }
            double sum = getTotalAmount();
            double discount = Utils.getTotalDiscount(sum, percentage);
            // For example, a sum of 100 and a discount of 15 from Utils give a total of 85, and
            // the confirm button sends that same 85.
            double total = sum - discount;

            totalToPay = total;

            discountAmount.setText("$" + discount);

            cartNum.setText("Your Cart");
            cartAmount.setText("Total: " + sum + "$");
            totalAmount.setText("$" + sum);
            youPayAmount.setText("$" + total);
        }
    }

}
