/*
 * Shows the user's ongoing monthly payment plans in a RecyclerView, with one row for each
 * PaymentResponseModel in the list given to the constructor. onCreateViewHolder inflates a row,
 * and ViewHolder looks up its text views once. onBindViewHolder then fills those views from the
 * model at each position and wires the update-card button to the app navigator, using the stored
 * Activity. The list is held by reference, so later changes to it appear only after the caller
 * notifies the adapter.
 */
package com.telnovex.ppa.adapters.payment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.payment.PaymentResponseModel;
import com.telnovex.ppa.utils.APIUtils;

import java.util.List;

public class OngoingPayAdapter extends RecyclerView.Adapter<OngoingPayAdapter.ViewHolder> {

    private final List<PaymentResponseModel> payments;
    private final Activity activity;

    public OngoingPayAdapter(List<PaymentResponseModel> p, Activity a) {
        payments = p;
        activity = a;
    }

    @NonNull
    @Override
    public OngoingPayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the layout params declared in the XML, so the next step
        // sets them by hand to make each row span the full list width and wrap its content height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ongoing_payments_itemview,
                null, false);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OngoingPayAdapter.ViewHolder holder, int position) {
        PaymentResponseModel model = payments.get(position);
        holder.cartName.setText(model.getProgramName());
        holder.monthlyPay.setText("$" + model.getAmount() + " / " + "Month");
        holder.startDate.setText(APIUtils.getFormatedDateTime(model.getDate()));
        holder.payCompleted.setText(String.valueOf(model.getMonthsCompleted()));
        // Remaining months are total minus completed, so 12 total and 5 completed shows 7; the
        // result is not clamped at zero.
        holder.payRemaining.setText(String.valueOf((model.getTotalMonths() - model.getMonthsCompleted())));
        holder.nextPayment.setText(model.getDueDate());

        holder.updateCard.setOnClickListener(v -> {
            // Opens the update-card screen for this payment with the flag false and no record id,
            // unlike the subscription list, which can pass true and a record id.
            PPAApp.app().getNavigator().navigateToUpdateCard(activity, (model.getPaymentId()),
                    false, null);
        });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cartName;
        TextView monthlyPay;
        TextView startDate;
        TextView payCompleted;
        TextView payRemaining;
        TextView nextPayment;
        TextView updateCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cartName = itemView.findViewById(R.id.cart_name_tv);
            monthlyPay = itemView.findViewById(R.id.payment_info_tv);
            startDate = itemView.findViewById(R.id.start_tv);
            payCompleted = itemView.findViewById(R.id.payments_complete_tv);
            payRemaining = itemView.findViewById(R.id.payments_remain_tv);
            nextPayment = itemView.findViewById(R.id.next_pay_tv);
            updateCard = itemView.findViewById(R.id.update_card_btn);
        }
    }
}
