/*
 * Runs the payment step of a personal training registration: it shows the price, lets the user
 * apply up to two coupons one after the other, lists the user's credits, and pays by card. A
 * TrainingPayModel passed in through the arguments is the shared state. Coupon callbacks overwrite
 * its amount and coupon fields, and the Stripe callback adds the card token before the whole model
 * is posted to the registration endpoint. The second coupon row is shown only after the first
 * coupon succeeds, because its request reuses the pre-coupon amount and the first coupon's code
 * and discount. After a successful registration the host activity is told to return to its first
 * fragment.
 */
package com.telnovex.ppa.fragments.registration.perso_training;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.CreditsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.code.Coupon;
import com.telnovex.ppa.data.model.registration.code.CreditsResponseModel;
import com.telnovex.ppa.data.model.registration.code.ValidCouponResponse;
import com.telnovex.ppa.data.model.registration.programs.TrainingPayModel;
import com.telnovex.ppa.listeners.registration.clinics.PreviousFragmentListener;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardMultilineWidget;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrainingPayFragment extends Fragment {

    private static final String TAG = "TrainingPayFragment";
    /**
     * Bundle key under which newInstance stores the model and onCreateView reads it back.
     */
    private static final String TRAINING = "personal_training";
    private CardMultilineWidget cardMultilineWidget;
    private CheckBox termsCheckBox;
    private EditText couponCode, couponCode2;
    private Button couponButton, couponButton2, payBtn;
    private TextView couponDiscount, couponDiscount2;
    private PreviousFragmentListener listener;
    private ProgressBar progressBar;
    private TrainingPayModel trainingPayModel;
    private RelativeLayout rlCoupon2;
    /**
     * Amount before any coupon, kept as a string. It is set when the first coupon is requested and
     * sent again unchanged with the second coupon request.
     */
    private String couponAmount;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by the response body in getUserCredits; it stays empty until that
     * response arrives.
     */
    private List<CreditsResponseModel> credits = new ArrayList<>();
    /**
     * The first coupon as returned by the server. Its discount is sent along when validating the
     * second coupon, so it must be set before that request runs.
     */
    private Coupon coupon1;

    /**
     * Stores the model as a Serializable in the arguments, which is the only way this fragment
     * receives its price and registration data. onCreateView reads getArguments directly, so the
     * fragment must be built through this factory.
     */
    public static Fragment newInstance(TrainingPayModel trainingPayModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TRAINING, trainingPayModel);
        TrainingPayFragment fragment = new TrainingPayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads back the model that newInstance stored. The coupon callbacks later change a copy
        // of it, so the arguments keep the amount from before any coupon.
        Gson gson = new Gson();
        // The bundle key must match TRAINING as used in newInstance; the JSON round trip yields a
        // new TrainingPayModel instance.
        trainingPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(TRAINING)),
                TrainingPayModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host must implement PreviousFragmentListener, which is called after a successful
            // registration. A failing cast is rethrown with the host's description in the message.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so this runs only once the layout inflated in
        // onCreateView is part of the activity's window.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        progressBar = activity.findViewById(R.id.progress_bar);
        cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
        termsCheckBox = activity.findViewById(R.id.check_box);
        couponCode = activity.findViewById(R.id.coupon_edit);
        couponButton = activity.findViewById(R.id.apply_coupon_btn);
        couponDiscount = activity.findViewById(R.id.coupon_discount);
        couponCode2 = activity.findViewById(R.id.coupon_edit2);
        couponButton2 = activity.findViewById(R.id.apply_coupon_btn2);
        couponDiscount2 = activity.findViewById(R.id.coupon_discount2);
        rlCoupon2 = activity.findViewById(R.id.rl_coupon2);
        payBtn = activity.findViewById(R.id.pay_btn);
        recyclerView = activity.findViewById(R.id.credits_recyclerview);

        // Sets up the credits list as a vertical list with a custom divider; the adapter is
        // attached later, when the credits response arrives.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat
                .getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The checkbox text is HTML from APIUtils. LinkMovementMethod makes the links in it
        // tappable without toggling the box.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        //Pay with stripe listener
        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            // Card tokenization starts only when the terms box is ticked; otherwise a toast asks
            // for it and nothing is sent.
            if (termsCheckBox.isChecked()) {
                getStripeToken();
            } else {
                Toast.makeText(activity, R.string.please_check_box,
                        Toast.LENGTH_SHORT).show();
            }
        });
        //Apply coupon1 listener
        couponButton.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            // Blank codes are rejected locally with a field error. A non-blank code goes to the
            // server as the first coupon.
            if (!Utils.emptyField(couponCode.getText().toString())) {
                validateCouponCode(couponCode.getText().toString(), false);
            } else {
                couponCode.setError("Please input code!");
            }
        });
        //Apply coupon2 listener
        couponButton2.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            // Same check for the second code field, but the request carries the first coupon's
            // data.
            if (!Utils.emptyField(couponCode2.getText().toString())) {
                validateCouponCode(couponCode2.getText().toString(), true);
            } else {
                couponCode2.setError("Please input code!");
            }
        });

        // Credits load in the background while the rest of the screen is already usable.
        getUserCredits();

        //set values to prices
        TextView totalPay = activity.findViewById(R.id.total_pay);
        // Shows the price before coupons. The discounted figure goes to the separate
        // total_cart_amount view in setValuesAfterCouponAplied.
        totalPay.setText("$" + trainingPayModel.getAmount());
    }

    /**
     * Asks the server to validate a coupon for the current price. When secondCoupon is false, the
     * code is checked against the model's present amount. When it is true, the code is checked
     * together with the first code and its discount. Each success rewrites the amount and coupon
     * fields of trainingPayModel and refreshes the shown total. Each failure puts an error on the
     * matching code field.
     */
    private void validateCouponCode(String coupon, boolean secondCoupon) {
        Call<ValidCouponResponse> call;
        if (!secondCoupon) {
            // Captures the amount before the coupon is applied, because the success path below
            // replaces the model's amount. For example, a price of 100 reduced to 80 by coupon one
            // leaves 80 in the model and 100 here for the second request.
            couponAmount = String.valueOf(trainingPayModel.getAmount());
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service().validateCouponCode(UserPreferences.getUserToken(),
                    coupon, couponAmount, "private-training");
            call.enqueue(new Callback<ValidCouponResponse>() {
                @Override
                public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                    // The response can arrive after the fragment has left its activity; returning
                    // early avoids touching detached views.
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equals(true)) {
                            Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                            couponButton.setText(R.string.applied_coupon);
                            // Disabled after success so the first coupon cannot be applied twice,
                            // and its code stays the one the second coupon is checked against.
                            couponButton.setEnabled(false);
                            couponCode.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon,
                                    Toast.LENGTH_SHORT).show();
                            coupon1 = response.body().getCoupon();
                            couponDiscount.setText("Coupon discount: $" + coupon1.getDiscount());
                            // From here the model carries the reduced amount that will be charged,
                            // plus the coupon id, offer and original amount that the registration
                            // request sends.
                            trainingPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            trainingPayModel.setCouponId(coupon1.getCouponId());
                            // The offer goes through intValue, so the model stores only its
                            // integer part as a double.
                            trainingPayModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            trainingPayModel.setOriginalAmount(coupon1.getOriginalAmount());
                            // The second coupon row is shown only here, which keeps the second
                            // request from running before couponAmount and coupon1 are set.
                            rlCoupon2.setVisibility(View.VISIBLE);
                            setValuesAfterCouponAplied();
                        } else {
                            if (response.body().getMessage() != null) {
                                couponCode.setError(response.body().getMessage());
                            } else {
                                couponCode.setError("Error setting coupon code!!");
                            }
                        }
                    } else {
                        // A 404 means the code is unknown and is shown on the field. Other error
                        // codes are handed to APIUtils.
                        if (response.code() == 404) {
                            couponCode.setError("Invalid coupon code");
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ValidCouponResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                    // Network failures leave the coupon fields editable so the user can try again.
                    APIUtils.onFailureHandling(t);
                }
            });
        } else {
            Log.i("couponAmount: ", couponAmount);
            // Sends the pre-coupon amount with both codes and the first discount. The reduced
            // amount the server returns then replaces the model's amount and becomes the final
            // charge.
            call = PPAApp.app().service().validateSecondCouponCode(UserPreferences.getUserToken(),
                    coupon, couponAmount, "private-training",
                    couponCode.getText().toString(), coupon1.getDiscount());
            call.enqueue(new Callback<ValidCouponResponse>() {
                @Override
                public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                    // Same detach guard as for the first coupon.
                    if (getActivity() == null) return;
                    if (response.isSuccessful()) {
                        if (response.body().getSuccess().equals(true)) {
                            Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon,
                                    Toast.LENGTH_SHORT).show();
                            Coupon coupon = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon.getDiscount());
                            trainingPayModel.setAmount(Double.valueOf(coupon.getReducedAmount()));
                            // The second coupon fills its own id and offer fields, so the first
                            // coupon's fields stay in the model alongside them.
                            trainingPayModel.setCoupon2Id(coupon.getCouponId());
                            trainingPayModel.setCoupon2Offer((double) coupon.getCouponOffer().intValue());
                            setValuesAfterCouponAplied();
                        } else {
                            if (response.body().getMessage() != null) {
                                couponCode2.setError(response.body().getMessage());
                            } else {
                                couponCode2.setError("Error setting coupon code!!");
                            }
                        }
                    } else {
                        if (response.code() == 404) {
                            couponCode2.setError("Invalid coupon code");
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ValidCouponResponse> call, Throwable t) {
                    Log.e(TAG, "onFailure: ", t);
                    APIUtils.onFailureHandling(t);
                }
            });
        }
    }

    /**
     * Shows the model's current amount in total_cart_amount, that is, the price after whichever
     * coupons have succeeded so far.
     */
    private void setValuesAfterCouponAplied() {
        //set values to prices
        TextView totalCartAmount = getActivity().findViewById(R.id.total_cart_amount);
        //value after coupon applied
        totalCartAmount.setText("$" + trainingPayModel.getAmount());
    }

    /**
     * Checks the card entered in the widget, then has Stripe turn it into a token. Nothing reaches
     * the registration endpoint unless both the local check and tokenization succeed.
     */
    private void getStripeToken() {
        Card card = cardMultilineWidget.getCard();
        // A missing card and one failing validateCard get the same toast and stop here, before any
        // network call.
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        } else if (!card.validateCard()) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
        } else {
            // The spinner and the disabled pay button block a second tap while the token and
            // registration requests run. Every outcome below (token error, registration success,
            // error or failure) re-enables the button.
            showProgresBar(true);
            payBtn.setEnabled(false);
            Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
            stripe.createToken(card, new TokenCallback() {
                        public void onSuccess(Token token) {
                            Log.i(TAG, "onSuccess: " + token.getType());
                            //call for private personal_training program
                            trainingPayModel.setStripeToken(token.getId());
                            registerPersonalTraining();
                        }

                        public void onError(Exception error) {
                            Log.e(TAG, "onError: ", error);
                            // Tokenization failed, so the registration is never sent; the user
                            // sees Stripe's message and can pay again.
                            showProgresBar(false);
                            payBtn.setEnabled(true);
                            Toast.makeText(PPAApp.app(),
                                    error.getLocalizedMessage(),
                                    Toast.LENGTH_LONG
                            ).show();
                        }
                    }
            );
        }
    }

    /**
     * Posts the complete model, including coupon fields and Stripe token. On success the host is
     * sent back to its first fragment; any other outcome re-enables paying so the user can retry.
     */
    private void registerPersonalTraining() {
        PPAApp.app().service().persoTrainingRegistration(UserPreferences.getUserToken(),
                trainingPayModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(PPAApp.app(), R.string.program_registered,
                                    Toast.LENGTH_SHORT).show();
                            listener.goToFirstFragment();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Shows or hides the spinner and, while it is visible, disables the separate training_pay_btn
     * view. The spinner update runs before the activity check, but the button lookup needs the
     * activity.
     */
    private void showProgresBar(boolean visible) {
        if (visible) progressBar.setVisibility(View.VISIBLE);
        else progressBar.setVisibility(View.GONE);
        if (getActivity() == null) return;
        View payButtonLayout = getActivity().findViewById(R.id.training_pay_btn);
        payButtonLayout.setEnabled(!visible);
    }

    /**
     * Fetches the user's credits and shows them through CreditsAdapter. On an error response the
     * list keeps its previous content.
     */
    private void getUserCredits() {
        PPAApp.app().service().getUserCredits(UserPreferences.getUserToken())
                .enqueue(new Callback<List<CreditsResponseModel>>() {
                    @Override
                    public void onResponse(Call<List<CreditsResponseModel>> call, Response<List<CreditsResponseModel>> response) {
                        if (response.isSuccessful()) {
                            credits = response.body();
                            recyclerView.setAdapter(new CreditsAdapter(credits, getActivity()));
                            Log.i("getUserCredits", "response: " + new Gson().toJson(response.body()));
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CreditsResponseModel>> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }
}
