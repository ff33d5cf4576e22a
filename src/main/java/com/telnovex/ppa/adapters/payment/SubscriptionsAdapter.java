/*
 * Shows the user's subscriptions in a RecyclerView and lets the user update a card, pay a declined
 * balance or cancel. onBindViewHolder picks between a declined layout and a normal monthly layout
 * based on the model's status. It then tags the row with its record id and starts an asynchronous
 * card-details request, whose reply fills the card lines only if the row still carries that tag.
 * Cancelling asks for confirmation, calls the cancel endpoint and, on success, removes the
 * matching entries from the caller's list and redraws the whole list. Both requests send the
 * stored user token and report failures through APIUtils.
 */
package com.telnovex.ppa.adapters.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.payment.CancelSubscriptionModel;
import com.telnovex.ppa.data.model.payment.PaymentDetailsModel;
import com.telnovex.ppa.data.model.payment.PaymentResponseModel;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionsAdapter extends RecyclerView.Adapter<SubscriptionsAdapter.ViewHolder> {

    /**
     * Held by reference, so removals after a cancel also change the list the caller passed in.
     */
    private final List<PaymentResponseModel> payments;
    private final Activity activity;

    public SubscriptionsAdapter(List<PaymentResponseModel> p, Activity a) {
        payments = p;
        activity = a;
    }

    @NonNull
    @Override
    public SubscriptionsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_itemview,
                null, false);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionsAdapter.ViewHolder holder, int position) {
        PaymentResponseModel model = payments.get(position);
        holder.cartName.setText(model.getProgramName());

        // The status comparison ignores case, so "declined" or "DECLINED" also take this branch;
        // getStatus must not return null here.
        boolean paymentStatus = false;
        if (model.getStatus().equalsIgnoreCase("Declined")) {
            int count = model.getMonthDiff();
            // The amount arrives as a string; null counts as zero, and a non-numeric value makes
            // parseFloat throw. The balance is the amount times the month difference, so "25" with
            // 3 months gives 75.0, which each message below shows.
            float amount = model.getAmount() != null ? Float.parseFloat(model.getAmount()): 0;
            String date = model.getDueDate();
            String s = "Your card was declined on the following dates: " + date + " ($" + amount * count +")\n"
                    + "Your balance due for this program is: $" + amount * count + ".\n\n" +
                    "To continue participation please update your card information and pay your balance.\n";
            holder.paymentInfo.setText(s);
            holder.amountToCharge.setVisibility(View.VISIBLE);
            holder.failedLabel.setVisibility(View.VISIBLE);
            holder.amountToCharge.setText(String.format(activity.getResources().getString(R.string.amount_to_charge), String.valueOf(amount * count)));
            holder.updateCard.setText(R.string.update_and_pay);
            paymentStatus = true;
        }
        else {
            holder.paymentInfo.setText("$" + model.getAmount() + " / " + "Month");
            holder.failedLabel.setVisibility(View.GONE);
            holder.amountToCharge.setVisibility(View.GONE);
            holder.updateCard.setText(R.string.update_card_str);
            paymentStatus = false;
        }

        // Copied into an effectively final local so the click lambda can capture it; it is true
        // only for declined rows and is passed on with the record id.
        final boolean payNow = paymentStatus;
        holder.updateCard.setOnClickListener(v -> {
            PPAApp.app().getNavigator().navigateToUpdateCard(activity, model.getPaymentId(),
                    payNow, model.getRecordId());
        });

        // The cancel request runs only after the user taps Yes in the dialog; No just closes the
        // dialog.
        holder.cancelCard.setOnClickListener(v -> {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.are_you_sure_cancel_subscription))
                    .setPositiveButton("Yes", (dialogInterface, i) -> {
                        cancelSubscription(model.getRecordId());
                    }).setNegativeButton("No", null).show();
        });

        // The tag must be set before the request starts, because the callback compares it with the
        // record id to tell whether this holder was rebound to another item in the meantime.
        holder.itemView.setTag(model.getRecordId());
        // A new details request is sent on every bind, including rebinds while scrolling.
        getPaymentDetails(holder, model.getRecordId());
    }

    private void cancelSubscription(int recordId) {
        CancelSubscriptionModel cancelSubModel = new CancelSubscriptionModel(recordId);
        PPAApp.app().service().cancelSubscription(UserPreferences.getUserToken(), cancelSubModel)
            .enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        // Rows are matched by record id rather than by adapter position, which may
                        // have changed while the request was in flight; notifyDataSetChanged then
                        // rebinds every visible row.
                        for(int i = 0 ; i < payments.size(); i++) {
                            if(payments.get(i).getRecordId() == recordId) {
                                payments.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        // A failed response only hands its error body to APIUtils, and the row
                        // stays in the list.
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("SubscriptionAdapter", "onFailure: ", t);
                    APIUtils.onFailureHandling(t);
                }
            });
    }

    private void getPaymentDetails(SubscriptionsAdapter.ViewHolder holder, int recordId) {
        PPAApp.app().service().getPaymentDetails(UserPreferences.getUserToken(), "tp", recordId)
            .enqueue(new Callback<PaymentDetailsModel>() {
                @Override
                public void onResponse(Call<PaymentDetailsModel> call,
                                       Response<PaymentDetailsModel> response) {
                    if (response.isSuccessful()) {
                        PaymentDetailsModel model = response.body();
                        // A recycled holder may now show another record, so details are applied
                        // only when this reply's record id still equals the holder's tag; the int
                        // is boxed so that equals compares it against the Integer stored by
                        // setTag.
                        if(model != null && Integer.valueOf(recordId).equals(holder.itemView.getTag())) {
                            // Both the brand and the last four digits are needed; if either is
                            // missing, the title line is hidden.
                            if(model.getBrand() != null && model.getLast4() != null) {
                                holder.cardTitle.setText(model.getBrand() + " ending in " + model.getLast4());
                                holder.cardTitle.setVisibility(View.VISIBLE);
                            } else {
                                holder.cardTitle.setVisibility(View.GONE);
                            }

                            // The expiry line needs both month and year and is hidden when either
                            // is missing.
                            if(model.getExpYear() != null && model.getExpMonth() != null) {
                                holder.cardExpiration.setText("Expires: " + model.getExpMonth() + "/" + model.getExpYear());
                                holder.cardExpiration.setVisibility(View.VISIBLE);
                            } else {
                                holder.cardExpiration.setVisibility(View.GONE);
                            }

                            // The payment-method heading is hidden only when neither card line is
                            // shown, so a reply with no brand and no expiry leaves just the
                            // subscription text.
                            if(holder.cardTitle.getVisibility() == View.GONE &&
                                    holder.cardExpiration.getVisibility() == View.GONE) {
                                holder.paymentMethod.setVisibility(View.GONE);
                            } else {
                                holder.paymentMethod.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        APIUtils.getErrorMessage(response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<PaymentDetailsModel> call, Throwable t) {
                    Log.e("SubscriptionAdapter", "onFailure: ", t);
                    APIUtils.onFailureHandling(t);
                }
            });
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cartName;
        TextView paymentInfo;
        TextView failedLabel;
        TextView updateCard;
        TextView amountToCharge;
        TextView paymentMethod;
        TextView cardTitle;
        TextView cardExpiration;
        TextView cancelCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cartName = itemView.findViewById(R.id.cart_name_tv);
            paymentInfo = itemView.findViewById(R.id.payment_info_tv);
            failedLabel = itemView.findViewById(R.id.failed_label);
            updateCard = itemView.findViewById(R.id.update_card_btn);
            amountToCharge = itemView.findViewById(R.id.amount_to_charge);
            paymentMethod = itemView.findViewById(R.id.payment_method);
            cardTitle = itemView.findViewById(R.id.card_title);
            cardExpiration = itemView.findViewById(R.id.card_expiration);
            cancelCard = itemView.findViewById(R.id.cancel_card_btn);
        }
    }
}
