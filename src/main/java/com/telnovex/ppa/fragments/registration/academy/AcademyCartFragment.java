/*
 * Shows the academies chosen for checkout as a cart with an item count, total, discount and amount
 * to pay. The list arrives as a serialized ArrayList argument. The cart adapter's removal callback
 * deletes an academy, refreshes the list and recomputes all texts. totalToPay is shared between
 * setCartTexts and the confirm button, so confirming passes the amount computed after the latest
 * removal to the host's ConfirmAcademyCartListener.
 */
package com.telnovex.ppa.fragments.registration.academy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.academy.CartAcademiesAdapter;
import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.listeners.registration.academy.ConfirmAcademyCartListener;

import java.util.ArrayList;
import java.util.List;

public class AcademyCartFragment extends Fragment {

    private static final String ACADEMY = "academies";
    private ArrayList<AcademiesResponseModel> academies;
    private ConfirmAcademyCartListener listener;
    private RecyclerView recyclerView;
    private TextView cartNum, cartAmount, totalAmount, discountAmount, youPayAmount;
    /**
     * Last computed amount to pay; setCartTexts writes it and the confirm button reads it.
     */
    private double totalToPay;
    private List<ClinicsPlanResponse> discountPlans;

    public static Fragment newInstance(ArrayList<AcademiesResponseModel> academies) {
        Bundle args = new Bundle();
        args.putSerializable(ACADEMY, academies);
        AcademyCartFragment fragment = new AcademyCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // academies stays null when no arguments were set, so the cart must be created through
            // newInstance before its views are built.
            academies = (ArrayList<AcademiesResponseModel>) getArguments().getSerializable(ACADEMY);
        }
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (ConfirmAcademyCartListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ConfirmAcademyCartListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * setupRecyclerView and setCartTexts both read academies, so the arguments must already have
     * been read in onCreateView.
     */
    private void initViews() {
        Activity activity = getActivity();
        recyclerView = activity.findViewById(R.id.cart_recyclerview);
        cartNum = activity.findViewById(R.id.your_cart_num);
        cartAmount = activity.findViewById(R.id.total_cart_amount);
        Button confirmPay = activity.findViewById(R.id.confirm_pay_btn);
        totalAmount = activity.findViewById(R.id.total_tv);
        discountAmount = activity.findViewById(R.id.discount_tv);
        youPayAmount = activity.findViewById(R.id.you_pay_tv);

        setupRecyclerView();
        setCartTexts();
        confirmPay.setOnClickListener(view -> listener.onAcademyCartConfirmed(totalToPay));
    }

    private void setCartTexts() {
        double totalCartAmount = getTotalAmount();
        double discount = 0.0;

        // With discount fixed at 0.0, the amount to pay equals the cart total; prices of 40.0 and
        // 60.0 give a totalToPay of 100.0.
        totalToPay = totalCartAmount - discount;

        discountAmount.setText("$" + discount);

        cartNum.setText("Your Cart (" + academies.size() + ")");
        // Doubles are concatenated as they are, so the same example reads Total: 100.0$ here and
        // $100.0 in the total and you-pay fields.
        cartAmount.setText("Total: " + totalCartAmount + "$");
        totalAmount.setText("$" + totalCartAmount);
        youPayAmount.setText("$" + totalToPay);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        CartAcademiesAdapter cartAdapter = new CartAcademiesAdapter(academies, getActivity(), academy -> {
            // List.remove drops the first element equal to the removed academy, and the count and
            // totals are then recomputed from what remains; removing the 40.0 item from the
            // example leaves 60.0.
            academies.remove(academy);
            recyclerView.getAdapter().notifyDataSetChanged();
            setCartTexts();
        });
        recyclerView.setAdapter(cartAdapter);
    }

    /**
     * Sums getPrice over every academy in the cart; an empty cart gives 0.0.
     */
    private double getTotalAmount() {
        double amount = 0.0;
        for (AcademiesResponseModel d : academies) {
            amount = amount + d.getPrice();
        }
        return amount;
    }
}
