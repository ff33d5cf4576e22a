/*
 * Collects card details and sends a tip to a coach. The tip model arrives through the fragment
 * arguments and fills in the cart text and total on the pay layout. The layout's coupon rows and
 * terms checkbox are hidden. Pressing the button checks the card locally and asks Stripe for a
 * token. It stores the token id on the model and posts the model to the tip endpoint. Success
 * returns to the first fragment through the host's PreviousFragmentListener, and every outcome
 * re-enables the button. The host activity must implement that listener.
 */
package com.telnovex.ppa.fragments.coach.review;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.coach.CoachTipModel;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoachTipPaymentFragment extends Fragment {
    private static final String TAG = "CoachTipPaymentFragment";
    /**
     * Argument key under which newInstance stores the serialized tip model and onCreateView reads
     * it back.
     */
    private static final String TIP_MODEL = "tip_model";
    private RelativeLayout coupon1, coupon2;
    private PreviousFragmentListener listener;
    private ProgressBar progressBar;
    private CardMultilineWidget cardMultilineWidget;
    private Button payBtn;
    private CheckBox termsCheckBox;
    private CoachTipModel coachTipModel;
    private TextView yourCart, totalAmount;

    /**
     * The model goes into the arguments Bundle so it is still there when the system recreates the
     * fragment.
     */
    public static CoachTipPaymentFragment newInstance(CoachTipModel coachTipModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TIP_MODEL, coachTipModel);
        CoachTipPaymentFragment coachTipPaymentFragment = new CoachTipPaymentFragment();
        coachTipPaymentFragment.setArguments(bundle);
        return coachTipPaymentFragment;
    }

    @Nullable

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is not checked for null, so the fragment must be created through
        // newInstance.
        coachTipModel = (CoachTipModel) getArguments().getSerializable(TIP_MODEL);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement PreviousFragmentListener. A host that doesn't fails at
            // attach time with a message naming the activity.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are found through the activity, so binding waits until the activity has been
        // created.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        progressBar = activity.findViewById(R.id.progress_bar);
        cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
        termsCheckBox = activity.findViewById(R.id.check_box);
        yourCart = activity.findViewById(R.id.your_cart_tv);
        totalAmount = activity.findViewById(R.id.total_pay);
        coupon1 = activity.findViewById(R.id.rl_coupon1);
        coupon2 = activity.findViewById(R.id.rl_coupon2);
        payBtn = activity.findViewById(R.id.pay_btn);
        // Coupon rows and the terms checkbox are hidden, so the payment screen shows only the card
        // input, the cart and the total.
        coupon1.setVisibility(View.GONE);
        coupon2.setVisibility(View.GONE);
        termsCheckBox.setVisibility(View.GONE);
        yourCart.setText("Your Cart\nTip for " + coachTipModel.getCoachName());
        // The amount is shown unformatted after a dollar sign, for example "Total: $10".
        totalAmount.setText(getString(R.string.total_str) + ": $" + coachTipModel.getAmount());
        payBtn.setText(R.string.send_tip);
        payBtn.setOnClickListener(v -> {
            // The keyboard is hidden first so it does not cover the progress bar or any error
            // toast.
            Utils.hideKeyboard(activity);
            getStripeToken();
        });
    }

    /**
     * Ties the button to the loading state: while the progress bar shows, the button is disabled,
     * which stops a second tip from being submitted.
     */
    private void showProgressBar(boolean state) {
        if (state)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);

        payBtn.setEnabled(!state);
    }

    private void getStripeToken() {
        Card card = cardMultilineWidget.getCard();

        // The widget returns no card when its fields can't be put together into one, and nothing
        // is shown as loading in that case.
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
            return;
        }

        // Validate the card locally before requesting a token
        if (!card.validateCard()) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
            return;
        }

        // The button is disabled before the asynchronous token request, so one press makes at most
        // one token.
        showProgressBar(true);
        payBtn.setEnabled(false);
        Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
        stripe.createToken(card, new TokenCallback() {
            @Override
            public void onSuccess(Token token) {
                // The token id is written onto the shared model before it is sent. A retry
                // overwrites it with a new token.
                coachTipModel.setStripeToken(token.getId());
                sendTip(coachTipModel);
            }

            @Override
            public void onError(Exception error) {
                Log.e(TAG, "onError: ", error);
                // Token failure restores the button so the user can correct the card and try
                // again, and the error text is shown in a toast.
                showProgressBar(false);
                payBtn.setEnabled(true);
                Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void sendTip(CoachTipModel coachTipModel) {
        // The full model, including the token id, is written to the log before sending.
        Log.i("coachTip", new Gson().toJson(coachTipModel));
        PPAApp.app().service().sendCoachTip(UserPreferences.getUserToken(), coachTipModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Log.i("sendCoachTip", "response: " + new Gson().toJson(response.body()));
                            Toast.makeText(PPAApp.app(), R.string.tip_sent, Toast.LENGTH_SHORT).show();
                            // Only a successful response navigates away. An error response keeps
                            // the user on this screen with the card still entered.
                            listener.goToFirstFragment();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }

                        // The button and progress bar are reset after both success and an error
                        // response.
                        showProgressBar(false);
                        payBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        APIUtils.onFailureHandling(t);
                        // A network failure also resets the button and progress bar, so the user
                        // can retry.
                        showProgressBar(false);
                        payBtn.setEnabled(true);
                    }
                });
    }
}
