/*
 * Shows a cart summary for a training purchase and hands the purchase back to the host activity
 * when the user confirms. The factory packs the model, the per-session price and the discount into
 * arguments, and onCreateView unpacks them. onActivityCreated then finds the views on the
 * activity, fills them, and computes the amount due, which it stores on the model. The pay button
 * sends that same model to the host's listener.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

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

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.registration.programs.TrainingPayModel;
import com.telnovex.ppa.listeners.registration.perso_training.ConfirmTrainingCartListener;
import com.telnovex.ppa.utils.Utils;

public class TrainingCartFragment extends Fragment {

    /**
     * Argument keys shared by newInstance and onCreateView, so both sides must use the same
     * strings.
     */
    private static final String PRICE = "price";
    private static final String DISCOUNT = "discount";
    private static final String TRAINING = "personal_training";

    private TextView cartNum, cartAmount;
    private ConfirmTrainingCartListener listener;

    private TextView totalAmount,
            discountAmount,
            youPayAmount,
            sportsText,
            numOfLessonsText,
            pricePerSessionText,
            discountText;
    /**
     * Both values come from the arguments; discountValue is displayed with a percent sign after
     * it.
     */
    private int discountValue, priceBySession;
    private TrainingPayModel trainingPayModel;
    /**
     * Amount due after the discount, computed in setCartTexts.
     */
    private double totalToPay;

    public TrainingCartFragment() {
    }

    public static Fragment newInstance(TrainingPayModel trainingPayModel, int price, int discount) {
        Bundle args = new Bundle();
        args.putSerializable(TRAINING, trainingPayModel);
        args.putInt(PRICE, price);
        args.putInt(DISCOUNT, discount);
        Fragment fragment = new TrainingCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments is used without a null check here, so the fragment has to be built through
        // newInstance.
        trainingPayModel = ((TrainingPayModel) getArguments().getSerializable(TRAINING));
        priceBySession = getArguments().getInt(PRICE);
        discountValue = getArguments().getInt(DISCOUNT);

        return inflater.inflate(R.layout.fragment_training_cart, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement ConfirmTrainingCartListener; any other host fails
            // at attach with a ClassCastException.
            listener = (ConfirmTrainingCartListener) context;
        } catch (ClassCastException exception) {
            throw new ClassCastException(context.toString() + "must implement ConfirmCampCartListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    private void initViews() {

        // Views are looked up on the activity rather than on the inflated view. This only works
        // after the fragment's layout is in the activity's hierarchy, which is why initViews is
        // called from onActivityCreated.
        Activity activity = getActivity();

        cartNum = activity.findViewById(R.id.your_cart_num);
        cartAmount = activity.findViewById(R.id.total_cart_amount);
        Button btnPay = activity.findViewById(R.id.confirm_pay_btn);

        // Cart fields
        totalAmount = activity.findViewById(R.id.total_tv);
        discountAmount = activity.findViewById(R.id.discount_tv);
        youPayAmount = activity.findViewById(R.id.you_pay_tv);
        sportsText = activity.findViewById(R.id.sports_tv);
        numOfLessonsText = activity.findViewById(R.id.number_of_lessons_tv);
        pricePerSessionText = activity.findViewById(R.id.price_per_session_tv);
        discountText = activity.findViewById(R.id.price_tv);

        // Texts are filled before the click handler is set, so the model already carries the
        // computed amount when it is sent.
        setCartTexts();

        btnPay.setOnClickListener(view -> listener.onTrainingCartConfirmed(trainingPayModel));

    }

    private void setCartTexts() {

        // Example: a price of 25 and 4 sessions give 100. If Utils.getTotalDiscount(100, discount)
        // returned 10, totalToPay would be 90.0.
        int totalPaidAmount = priceBySession * trainingPayModel.getNumberOfSessions();
        totalToPay = totalPaidAmount - Utils.getTotalDiscount(totalPaidAmount, discountValue);
        // Writes the discounted total into the same model that the pay button later passes to the
        // listener.
        trainingPayModel.setAmount(totalToPay);

        sportsText.setText(trainingPayModel.getSport());
        numOfLessonsText.setText(String.valueOf(trainingPayModel.getNumberOfSessions()));
        pricePerSessionText.setText(String.valueOf(priceBySession));
        discountText.setText(discountValue + "%");

        // Calls Utils.getTotalDiscount again with the same inputs to get the displayed discount
        // figure.
        discountAmount.setText("$" + Utils.getTotalDiscount(totalPaidAmount, discountValue));

        cartNum.setText("Your Cart");
        // The header total is the sum before the discount, not the amount due.
        cartAmount.setText("Total: " + totalPaidAmount +"$");

        totalAmount.setText("$" + totalPaidAmount);
        youPayAmount.setText("$" + totalToPay);
    }

}
