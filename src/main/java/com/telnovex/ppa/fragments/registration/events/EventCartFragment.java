/*
 * Shows the cart for the events passed in through the fragment arguments and hands confirmation
 * back to the host activity. onCreateView reads the list, and onAttach casts the host to
 * ConfirmEventCartListener. Once the activity is created, initViews binds the views, fills a
 * vertical RecyclerView with CartEventsAdapter and writes the totals. Views are looked up through
 * the activity, so this work waits until the fragment layout is attached.
 */
package com.telnovex.ppa.fragments.registration.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.events.CartEventsAdapter;
import com.telnovex.ppa.data.model.registration.EventResponse;
import com.telnovex.ppa.listeners.registration.events.ConfirmEventCartListener;
import com.telnovex.ppa.utils.Utils;

import java.util.ArrayList;

public class EventCartFragment extends Fragment {

    private RecyclerView recyclerView;
    private TextView cartNum;
    private TextView cartAmount;
    private TextView totalAmount;
    private TextView discountAmount;
    private TextView youPayAmount;

    private ConfirmEventCartListener listener;

    /**
     * Computed once in setCartTexts and shown unchanged as both the subtotal and the amount to
     * pay.
     */
    private double totalToPay;

    private ArrayList<EventResponse> events;

    /**
     * Bundle key shared by newInstance, which writes the list, and onCreateView, which reads it
     * back.
     */
    private static final String EVENTS = "events";

    /**
     * The list travels as a Serializable, so every EventResponse in it must be serializable
     * whenever the arguments Bundle is saved.
     */
    public static Fragment newInstance(ArrayList<EventResponse> events) {
        Bundle args = new Bundle();
        args.putSerializable(EVENTS, events);
        Fragment fragment = new EventCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments, events stays null and is passed as null to the adapter and to Utils.
        if (getArguments() != null) {
            events = (ArrayList<EventResponse>) getArguments().getSerializable(EVENTS);
        }
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so the confirm button's click handler can call the listener
        // without a null check.
        try {
            listener = (ConfirmEventCartListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement ConfirmCampCartListener");
        }
    }


    //==============================================================================================
    //
    //      INITIALIZE VIEWS
    //
    //==============================================================================================
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because the views are found through the activity, which can
        // only see the fragment's layout once it is attached.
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
        // The RecyclerView and texts are filled before the click handler is set; the listener was
        // already assigned in onAttach.
        setupRecyclerView();
        setCartTexts();
        confirmPayBtn.setOnClickListener(v -> listener.onEventCartConfirmed());
    }

    private void setupRecyclerView() {
        // Declares that adapter changes do not alter the RecyclerView's own size, letting it skip
        // a relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The adapter receives the same list instance read from the arguments.
        RecyclerView.Adapter adapter = new CartEventsAdapter(events, getActivity());
        recyclerView.setAdapter(adapter);
    }


    //==============================================================================================
    //
    //           SET CART TEXTS
    //
    //==============================================================================================
    private void setCartTexts() {
        // The discount is always shown as zero, so the pay amount equals the total; for a total of
        // 45.5 the labels read "Total: 45.5$", "$45.5", "$0.0" and "$45.5".
        totalToPay = Utils.getTotalAmountFromSelectedEvents(events);
        discountAmount.setText("$" + 0.0);
        cartNum.setText("Your Cart");
        cartAmount.setText("Total: " + totalToPay + "$");
        totalAmount.setText("$" + totalToPay);
        youPayAmount.setText("$" + totalToPay);
    }
}
