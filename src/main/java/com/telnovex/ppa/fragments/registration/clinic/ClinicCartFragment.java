/*
 * Shows the clinics handed in through the arguments as a cart, prices them, and passes the clinic
 * ids and amount due to the host on confirmation. initViews, run from onActivityCreated, loads the
 * stored discount plans before setupRecyclerView and setCartTexts, so the discount lookup has
 * data. setCartTexts is the only place that sets totalToPay and it runs again after each removal,
 * so the confirm button sends the amount currently displayed.
 */
package com.telnovex.ppa.fragments.registration.clinic;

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
import com.telnovex.ppa.adapters.registration.clinics.CartClinicsAdapter;
import com.telnovex.ppa.data.model.clinics.GetClinicResponse;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.listeners.registration.clinics.ConfirmClinicCartListener;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ClinicCartFragment extends Fragment {

    private RecyclerView recyclerView;
    private static final String CLINIC = "clinics";
    private ArrayList<GetClinicResponse> clinics;
    private TextView cartNum;
    private TextView cartAmount;
    private TextView totalAmount;
    private TextView youPayAmount;
    private TextView discountAmount;
    private List<ClinicsPlanResponse> discountPlans;
    /**
     * Amount due after the discount; it is kept in a field because the confirm click reads it.
     */
    private double totalToPay;

    private ConfirmClinicCartListener listener;

    public static Fragment newInstance(ArrayList<GetClinicResponse> clinics) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CLINIC, clinics);
        Fragment fragment = new ClinicCartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Removals in setupRecyclerView edit this list in place.
            clinics = (ArrayList<GetClinicResponse>) getArguments().getSerializable(CLINIC);
        }
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            listener = (ConfirmClinicCartListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement ConfirmClinicCartListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Activity act = getActivity();
        recyclerView = act.findViewById(R.id.cart_recyclerview);
        cartNum = act.findViewById(R.id.your_cart_num);
        cartAmount = act.findViewById(R.id.total_cart_amount);
        Button confirm = act.findViewById(R.id.confirm_pay_btn);
        totalAmount = act.findViewById(R.id.total_tv);
        discountAmount = act.findViewById(R.id.discount_tv);
        youPayAmount = act.findViewById(R.id.you_pay_tv);

        // Must be loaded before setCartTexts, which indexes into it by cart size.
        discountPlans = UserPreferences.getClinicsDiscounPlan();

        setupRecyclerView();
        setCartTexts();

        confirm.setOnClickListener(view -> {
            listener.onCartConfirmed(getSelectedClinicsIds(),
                    totalToPay);
        });
    }

    /**
     * Ids follow the cart's current order, after any removals.
     */
    private List<String> getSelectedClinicsIds() {
        List<String> ids = new ArrayList<>();
        for(GetClinicResponse res :clinics) {
            ids.add(res.getId());
        }
        return ids;
    }

    private void setCartTexts() {
        int discountNum = 0;
        // E.g. 3 clinics use discountPlans.get(2), while 6 clinics, or an emptied cart, use the
        // last plan in the list.
        if (clinics.size() <= 4 && clinics.size() > 0) {
            //one plan per cart size up to 4; other sizes use the last plan
            discountNum = discountPlans.get(clinics.size() - 1).getDiscount();
        } else {
            discountNum = discountPlans.get(discountPlans.size() - 1).getDiscount();
        }

        // totalToPay is the total minus the discount amount, and all five labels are rewritten
        // together so they agree after a removal.
        double total = getTotalAmount();
        double discountAmnt = Utils.getTotalDiscount(total, discountNum);
        totalToPay = total - discountAmnt;

        discountAmount.setText("$"+discountAmnt);
        cartNum.setText("Your Cart ("+clinics.size()+")");
        cartAmount.setText("Total: "+total+"$");
        totalAmount.setText("$"+total);
        youPayAmount.setText("$"+totalToPay);
    }


    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(new CartClinicsAdapter(clinics, getActivity(), clinic -> {
            // The removal edits the clinics list, refreshes the rows, and recomputes the totals
            // and discount tier for the new size; e.g. going from 5 clinics to 4 switches from the
            // last plan to discountPlans.get(3).
            clinics.remove(clinic);
            recyclerView.getAdapter().notifyDataSetChanged();
            setCartTexts();
        }));
    }

    private double getTotalAmount() {
        double sum = 0;
        for (GetClinicResponse res : clinics) {
            // Only the integer part of each price is added, so prices 49.99 and 20.50 give a total
            // of 69.
            sum += res.getPrice().intValue();
        }
        return sum;
    }
}
