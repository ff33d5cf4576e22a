/*
 * Shows a cart of camps passed in as a serialized list, sums their prices, applies a discount
 * chosen by how many camps are in the cart, and hands the camp ids and the amount to pay to the
 * hosting activity when the confirm button is tapped. newInstance stores the list in the
 * arguments, and onCreateView reads it back into camps. onAttach binds the activity as the confirm
 * listener, and onActivityCreated then builds the list and the price texts. totalToPay is written
 * by setCartTexts and read later by the button's click handler.
 */
package com.telnovex.ppa.fragments.registration.camp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.adapters.registration.camps.CartCampsAdapter;
import com.telnovex.ppa.data.model.registration.CampsPlanResponse;
import com.telnovex.ppa.data.model.registration.ClinicsPlanResponse;
import com.telnovex.ppa.listeners.registration.camps.ConfirmCampCartListener;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CampCartFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView cartNum;
    private TextView cartAmount;
    private TextView totalAmount;
    private TextView discountAmount;
    private TextView youPayAmount;

    private ArrayList<CampsPlanResponse> camps;
    private double totalToPay;

    private ConfirmCampCartListener listener;
    private List<ClinicsPlanResponse> discountPlans;

    private static final String CAMP = "camp";

    public CampCartFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes into the arguments rather than a field, so onCreateView can read it back even
     * after the system recreates the fragment.
     */
    public static Fragment newInstance(ArrayList<CampsPlanResponse> campResponseArray) {
        Bundle args = new Bundle();
        args.putSerializable(CAMP, campResponseArray);
        Fragment fragment = new CampCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments camps stays null and initViews later iterates it, so this fragment has
        // to be created through newInstance.
        if(getArguments() != null) {
            camps = (ArrayList<CampsPlanResponse>) getArguments().getSerializable(CAMP);
        }
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before onActivityCreated, so listener is set before the confirm handler can
        // fire, and a host without the interface fails at once.
        if(context instanceof ConfirmCampCartListener) {
            listener = (ConfirmCampCartListener) context;
        } else {
            throw new ClassCastException(context.toString() + "must implement ConfirmCampCartListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setToolbarText("Register",true);
        }
        initViews();

    }

    /**
     * Views are found through the activity, not the inflated view, so this only works once the
     * fragment's layout is in the activity's hierarchy, which is why it runs from
     * onActivityCreated.
     */
    private void initViews() {
        Activity activity = getActivity();
        recyclerView = activity.findViewById(R.id.cart_recyclerview);
        cartNum = activity.findViewById(R.id.your_cart_num);
        cartAmount = activity.findViewById(R.id.total_cart_amount);
        Button confirmPayBtn = activity.findViewById(R.id.confirm_pay_btn);

        totalAmount = activity.findViewById(R.id.total_tv);
        discountAmount = activity.findViewById(R.id.discount_tv);
        youPayAmount = activity.findViewById(R.id.you_pay_tv);
        discountPlans = UserPreferences.getClinicsDiscounPlan();

        // Both calls need the fields assigned above, and setCartTexts runs before any click can
        // happen, so totalToPay already holds the computed amount when the button is pressed.
        setupRecyclerView();
        setCartTexts();

        confirmPayBtn.setOnClickListener(v -> {
            listener.onCampCartConfirmed(getSelectedCampIds(), totalToPay);
        });
    }

    /**
     * Ids keep the cart order, and a camp listed twice gives its id twice.
     */
    private List<String> getSelectedCampIds() {
        List<String> selectedIds = new ArrayList<>();
        for(CampsPlanResponse camp : camps) {
            selectedIds.add(camp.getId());
        }
        return selectedIds;
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        CartCampsAdapter adapter = new CartCampsAdapter(camps, getActivity());
        recyclerView.setAdapter(adapter);
    }


    /**
     * Each price is cut to its integer part by intValue before adding, so prices of 10.75 and
     * 20.50 sum to 30.0, not 31.25.
     */
    private double getTotalAmount() {
        double total = 0;
        for(CampsPlanResponse camp : camps) {
            total += camp.getPrice().intValue();
        }
        return total;
    }

    private void setCartTexts() {
        int discount;
        // Carts of one to four camps use the plan at index size minus one, so three camps use
        // index 2. An empty cart or one with more than four camps uses the last plan, so
        // discountPlans needs at least as many entries as the cart size, up to four.
        if(camps.size() <= 4 && camps.size() > 0) {
            discount = discountPlans.get(camps.size() - 1).getDiscount();
        } else {
            discount = discountPlans.get(discountPlans.size() - 1).getDiscount();
        }
        double totalAmount = getTotalAmount();
        double totalDiscount = Utils.getTotalDiscount(totalAmount , discount);
        totalToPay = totalAmount - totalDiscount;
        // Amounts are concatenated as raw doubles, so they display in Double.toString form, for
        // example $30.0.
        discountAmount.setText("$"+totalDiscount);

        cartNum.setText("Your Cart");
        cartAmount.setText("Total: " + totalAmount + "$");
        this.totalAmount.setText("$" + totalAmount);
        youPayAmount.setText("$" + totalToPay);
    }
}
