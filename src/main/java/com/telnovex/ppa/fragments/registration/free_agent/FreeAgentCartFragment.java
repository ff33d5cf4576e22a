/*
 * Shows a cart of chosen free-agent plans, prices it with a discount that depends on how many
 * plans it holds, and forwards the confirmed order to the host. The plan list arrives as a
 * serializable argument set by newInstance and is read back in onCreateView, and the host is cast
 * to ConfirmFreeAgentListener in onAttach. After the activity is created the views are bound, the
 * list is filled, and setCartTexts computes totalToPay. The confirm button then passes totalToPay
 * to the host, together with the plan ids and the total before discount.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FreeAgentCartFragment extends Fragment {

    /**
     * Bundle key that newInstance writes and onCreateView reads, so the two must match.
     */
    private static final String FREE_AGENT = "free_agent";
    private RecyclerView recyclerView;
    private TextView cartNum, cartAmount, totalAmount, discountAmount, youPayAmount;
    private List<ClinicsPlanResponse> discountPlans;
    private ConfirmFreeAgentListener listener;
    /**
     * Computed by setCartTexts during initViews, before the confirm button can be pressed, and
     * read by the confirm click.
     */
    private double totalToPay;
    private Coupon couponData;
    private ArrayList<FreeAgentPlanResponse> freeAgents;

    /**
     * Passes the list through fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static Fragment newInstance(ArrayList<FreeAgentPlanResponse> freeAgents) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FREE_AGENT, freeAgents);

        FreeAgentCartFragment cartFragment = new FreeAgentCartFragment();
        cartFragment.setArguments(bundle);

        return cartFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
            listener = (ConfirmFreeAgentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ConfirmFreeAgentListener");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pan mode moves the window instead of resizing it when the soft keyboard opens.
        if (getActivity().getWindow() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        recyclerView = activity.findViewById(R.id.cart_recyclerview);
        cartNum = activity.findViewById(R.id.your_cart_num);
        cartAmount = activity.findViewById(R.id.total_cart_amount);
        Button confirmPayBtn = activity.findViewById(R.id.confirm_pay_btn);
        totalAmount = activity.findViewById(R.id.total_tv);
        discountAmount = activity.findViewById(R.id.discount_tv);
        youPayAmount = activity.findViewById(R.id.you_pay_tv);
        // Discount plans come from stored preferences and need at least one entry, because
        // setCartTexts indexes into them.
        discountPlans = UserPreferences.getClinicsDiscounPlan();

        setupRecyclerView();
        setCartTexts(false);

        confirmPayBtn.setOnClickListener(view -> {
            // The last argument is the couponData field, which nothing in this class assigns.
            listener.onFreeAgentConfirmed(getSelectedFAgentIds(), totalToPay, getTotalAmount(), couponData);
        });
    }

    /**
     * Returns the id of every plan in the cart, in list order, because every entry in the cart
     * counts as selected.
     */
    private List<Integer> getSelectedFAgentIds() {
        List<Integer> ids = new ArrayList<>();
        for (FreeAgentPlanResponse fagent : freeAgents) {
            ids.add(fagent.getId());
        }

        return ids;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new CartFAgentAdapter(freeAgents, getActivity()));
    }

    /**
     * Adds only the integer part of each price, so prices of 19.99 and 20.50 give 39.0.
     */
    private double getTotalAmount() {
        double price = 0.0;
        for (FreeAgentPlanResponse freeAgent : freeAgents) {
            price = price + freeAgent.getPrice().intValue();
        }

        return price;
    }

    private void setCartTexts(boolean withCode) {
        if (!withCode) {
            int discount;
            // Carts of one to four plans use the discount plan at index count minus one. Empty
            // carts and carts with more than four plans use the last plan. For example, 3 plans
            // use index 2 and 6 plans use the last entry.
            if (freeAgents.size() > 4 || freeAgents.size() <= 0) {
                discount = discountPlans.get(discountPlans.size() - 1).getDiscount();
            } else {
                discount = discountPlans.get(freeAgents.size() - 1).getDiscount();
            }

            double totalAmount = getTotalAmount();
            // The amount to pay is the total minus this discount, and the same figures are written
            // to the text views below.
            double totalDiscount = Utils.getTotalDiscount(totalAmount, discount);
            totalToPay = totalAmount - totalDiscount;
            this.discountAmount.setText("$" + totalDiscount);
            this.cartNum.setText("Your Cart");
            this.cartAmount.setText("Total: " + totalAmount + "$");
            this.totalAmount.setText("$" + totalAmount);
            this.youPayAmount.setText("$" + totalToPay);
        }
    }

}
