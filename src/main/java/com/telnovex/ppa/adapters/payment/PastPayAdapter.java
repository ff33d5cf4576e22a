/*
 * Lists past payments in a RecyclerView, with one row for each PaymentResponseModel from the list
 * given to the constructor, showing the program name, the formatted date and the dollar amount.
 * ViewHolder finds its three text views once at creation, and onBindViewHolder only sets their
 * text, with no click handling.
 */
package com.telnovex.ppa.adapters.payment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnovex.ppa.R;
import com.telnovex.ppa.data.model.payment.PaymentResponseModel;
import com.telnovex.ppa.utils.APIUtils;

import java.util.List;

public class PastPayAdapter extends RecyclerView.Adapter<PastPayAdapter.ViewHolder> {

    private final List<PaymentResponseModel> payments;

    public PastPayAdapter(List<PaymentResponseModel> p) {
        payments = p;
    }

    @NonNull
    @Override
    public PastPayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // As in the ongoing list, inflating without a parent loses the XML layout params, so
        // full-width, wrap-height params are set right after.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.past_payments_itemview,
                null, false);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PastPayAdapter.ViewHolder holder, int position) {
        PaymentResponseModel model = payments.get(position);
        holder.cartName.setText(model.getProgramName());
        holder.cartTime.setText(APIUtils.getFormatedDateTime(model.getDate()));
        // The amount string is shown as returned with a dollar sign in front, so "19.99" becomes
        // "$19.99".
        holder.amount.setText("$" + model.getAmount());
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cartName;
        TextView cartTime;
        TextView amount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cartName = itemView.findViewById(R.id.cart_name_tv);
            cartTime = itemView.findViewById(R.id.cart_time_tv);
            amount = itemView.findViewById(R.id.amount_tv);
        }
    }
}
