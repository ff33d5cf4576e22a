/*
 * Collects card details and up to two coupon codes for a free-agent registration payment, then
 * turns the card into a Stripe token and posts the payment model to the registration service. The
 * model is read from the fragment arguments when the view is created, and each successful coupon
 * overwrites its amount and coupon fields before payment. The fields freeAgentPayModel, coupon1
 * and appliedCredits are shared between the coupon callbacks, the credits list and the payment
 * call. The second coupon row is shown only after the first coupon succeeds, and after each
 * success the credits list is fetched again and filtered against the codes already applied. The
 * host activity must implement PreviousFragmentListener, which is used to leave this screen after
 * a successful registration.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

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
import com.telnovex.ppa.data.model.registration.FreeAgentPayModel;
import com.telnovex.ppa.data.model.registration.code.Coupon;
import com.telnovex.ppa.data.model.registration.code.CreditsResponseModel;
import com.telnovex.ppa.data.model.registration.code.ValidCouponResponse;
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

public class FreeAgentPaymentFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the payment model and onCreateView reads it back.
     */
    private static final String FREE_AGENT = "free_agent";
    private static final String TAG = "FAgentPaymentFragment";

    private EditText couponCode, couponCode2;
    private Button payBtn, couponButton, couponButton2;
    private CardMultilineWidget cardMultilineWidget;
    private ProgressBar progressBar;
    private TextView totalAmount, couponDiscount, couponDiscount2, viewCart;
    private FreeAgentPayModel freeAgentPayModel;
    private CheckBox termsCheckBox;
    private PreviousFragmentListener listener;
    /**
     * Result of the first successful coupon validation; the second coupon request reads its
     * discount, so it must be set before the second button is used.
     */
    private Coupon coupon1;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Full credits list from the last successful credits response; it is replaced on every
     * refresh.
     */
    private List<CreditsResponseModel> credits = new ArrayList<>();
    private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
    /**
     * Coupon codes that validated successfully, in order: index 0 holds the first coupon's code
     * and index 1 the second's, if any.
     */
    private List<String> appliedCredits = new ArrayList<>();
    private RelativeLayout rlCoupon2;

    /**
     * Stores the model as a Serializable argument, so it is restored with the fragment when the
     * system recreates it.
     */
    public static Fragment newInstance(FreeAgentPayModel freeAgentPayModel) {
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENT, freeAgentPayModel);

        FreeAgentPaymentFragment f = new FreeAgentPaymentFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The payment model comes from the arguments set in newInstance. This fragment edits a copy
        // of it as coupons are applied and later sends it for registration.
        Gson gson = new Gson();
        // Runs on every view creation, so the model is rebuilt from the arguments each time and
        // coupon values set on an earlier view are replaced.
        freeAgentPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(FREE_AGENT)), FreeAgentPayModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    /**
     * Runs before onCreateView and onActivityCreated, so listener is set before any network
     * callback can use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the context, so a host that does not implement the
            // listener fails as soon as the fragment attaches.
            throw new ClassCastException(context.toString()
                    + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up here rather than in onCreateView because initViews searches the
        // activity's view tree, which contains this fragment's inflated layout by now.
        initViews();
    }

    /**
     * All lookups go through the activity, so these ids must be unique in the activity's whole
     * view hierarchy.
     */
    private void initViews() {
        Activity activity = getActivity();
        cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
        totalAmount = activity.findViewById(R.id.total_pay);
        termsCheckBox = activity.findViewById(R.id.check_box);
        couponCode = activity.findViewById(R.id.coupon_edit);
        couponButton = activity.findViewById(R.id.apply_coupon_btn);
        progressBar = activity.findViewById(R.id.progress_bar);
        couponDiscount = activity.findViewById(R.id.coupon_discount);
        couponCode2 = activity.findViewById(R.id.coupon_edit2);
        couponButton2 = activity.findViewById(R.id.apply_coupon_btn2);
        couponDiscount2 = activity.findViewById(R.id.coupon_discount2);
        rlCoupon2 = activity.findViewById(R.id.rl_coupon2);

        payBtn = activity.findViewById(R.id.pay_btn);

        recyclerView = activity.findViewById(R.id.credits_recyclerview);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(divider);


        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        // LinkMovementMethod makes the links in the HTML text clickable inside the checkbox label.
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());



        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            // Payment starts only when the terms box is checked; otherwise a toast asks the user
            // to tick it.
            if (termsCheckBox.isChecked()) {
                getStripeToken();
            } else {
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
            }
        });

        couponButton.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            // Blank input is stopped here with a field error, so validateCouponCode is never sent
            // an empty code.
            if (!Utils.emptyField(couponCode.getText().toString())) {
                validateCouponCode(couponCode.getText().toString(),false);
            } else {
                couponCode.setError("Please input code!");
            }
        });

        couponButton2.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            if (!Utils.emptyField(couponCode2.getText().toString())) {
                validateCouponCode(couponCode2.getText().toString(),true);
            } else {
                couponCode2.setError("Please input code!");
            }
        });

        //get user credits
        getUserCredits();

        // Shows the amount from the arguments; later coupon successes call it again so the total
        // follows the discounts.
        setHeaderTexts();
    }

    private void setHeaderTexts() {
        // The amount is a Double, so it prints with a decimal point: an amount of 80 shows as the
        // total label followed by ": $80.0".
        totalAmount.setText(getString(R.string.total_str) + ": $" + freeAgentPayModel.getAmount());
    }

    private void validateCouponCode(String couponCode, boolean validateSecondCoupon) {

        Call<ValidCouponResponse> call;
        // The first coupon is checked against the current amount, which before any coupon is the
        // amount from the arguments.
        if (!validateSecondCoupon) {
            call = PPAApp.app().service().validateCouponCode(
                    UserPreferences.getUserToken(), couponCode,
                    String.valueOf(freeAgentPayModel.getAmount()), "teams");
        } else {
            // Only reachable from the second coupon button, whose layout is made visible only
            // after the first coupon succeeds and sets coupon1. The amount sent is the one before
            // discounts that the first coupon recorded, and the first code is read from the
            // EditText field, not from the parameter.
            call = PPAApp.app().service().validateSecondCouponCode(
                    UserPreferences.getUserToken(), couponCode,
                    String.valueOf(freeAgentPayModel.getOriginalAmount()), "teams", appliedCredits.get(0),coupon1.getDiscount());
        }

        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                // Drops the response once the fragment is detached, so no views or toasts are
                // touched without an activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // getSuccess() returns a Boolean, and equals(true) compares it with an
                    // autoboxed true.
                    if (response.body().getSuccess().equals(true)) {
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                        if (!validateSecondCoupon) {
                            coupon1 = response.body().getCoupon();
                            couponButton.setText(R.string.applied_coupon);
                            couponButton.setEnabled(false);
                            couponDiscount.setText("Applied coupon: " + coupon1.getCouponName() +
                                    ", Discount: $" + coupon1.getDiscount());
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            // Replaces the payable amount, so the final charge starts from this
                            // reduced value.
                            freeAgentPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            freeAgentPayModel.setCouponId(coupon1.getCouponId());
                            // intValue() keeps only the whole-number part of the offer, so an
                            // offer of 12.7 would be stored as 12.0.
                            freeAgentPayModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            // Records the amount before discounts, which the second coupon request
                            // later sends instead of the reduced amount.
                            freeAgentPayModel.setOriginalAmount(coupon1.getOriginalAmount());

                            //show second coupon layout
                            rlCoupon2.setVisibility(View.VISIBLE);
                        } else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();

                            Coupon coupon2 = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon2.getDiscount());
                            // The second coupon's reduced amount replaces the one set by the first
                            // coupon rather than being subtracted from it.
                            freeAgentPayModel.setAmount(Double.valueOf(coupon2.getReducedAmount()));
                            freeAgentPayModel.setCoupon2Id(coupon2.getCouponId());
                            freeAgentPayModel.setCoupon2Offer((double) coupon2.getCouponOffer().intValue());
                        }

                        // This is the code parameter, not the EditText field; adding it before
                        // getUserCredits lets the refreshed list hide this code.
                        appliedCredits.add(couponCode);
                        getUserCredits();

                        setHeaderTexts();

                    } else {
                        if (response.body().getMessage() != null) {
                            if (!validateSecondCoupon) {
                                FreeAgentPaymentFragment.this.couponCode.setError(response.body().getMessage());
                            } else {
                                FreeAgentPaymentFragment.this.couponCode2.setError(response.body().getMessage());
                            }
                        } else {
                            if (!validateSecondCoupon) {
                                FreeAgentPaymentFragment.this.couponCode.setError("Error setting coupon code!!");
                            } else {
                                FreeAgentPaymentFragment.this.couponCode2.setError("Error setting coupon code!!");
                            }
                        }
                    }
                } else {
                    // A 404 is treated as an unknown code and shown on the matching field; any
                    // other HTTP error goes to APIUtils.getErrorMessage.
                    if (response.code() == 404) {
                        if (!validateSecondCoupon) {
                            FreeAgentPaymentFragment.this.couponCode.setError("Invalid coupon code");
                        } else {
                            FreeAgentPaymentFragment.this.couponCode2.setError("Invalid coupon code");
                        }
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

    private void getStripeToken() {
        Card card = cardMultilineWidget.getCard();
        // CardMultilineWidget.getCard returns null when its fields do not yet form a card, so
        // nothing is sent in that case.
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        }
        else {
            // validateCard checks number, expiry and CVC locally before any network call is made.
            if (card.validateCard()) {
                showProgresBar(true);
                // Stays disabled until the token or registration callback re-enables it, so
                // repeated taps cannot start a second payment.
                payBtn.setEnabled(false);
                Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
                stripe.createToken(card, new TokenCallback() {
                    public void onSuccess(Token token) {
                        Log.i(TAG, "onSuccess: " + token.getType());
                        // The token id goes into the model, which is then sent as is, carrying any
                        // coupon amounts and ids already set.
                        freeAgentPayModel.setStripeToken(token.getId());
                        registerFreeAgent();
                    }
                    // On a token error the spinner is hidden and the button re-enabled so the user
                    // can correct the card and try again.
                    public void onError(Exception error) {
                        Log.e(TAG, "onError: ", error);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                        Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "getStripeToken: error in cardValidate!");
            }
        }
    }

    /**
     * Last step of the payment chain; it runs only from the Stripe success callback, after the
     * token is stored on the model.
     */
    private void registerFreeAgent() {
        PPAApp.app().service().freeAgentRegistration(UserPreferences.getUserToken(), freeAgentPayModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(PPAApp.app(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                            // On success the host is asked to return to its first fragment.
                            listener.goToFirstFragment();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                        // Runs for both success and HTTP error, so the progress bar and button are
                        // reset whatever the server answered.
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
     * Used for both showing and hiding, keeping the progress bar and the pay button's enabled
     * state in step.
     */
    private void showProgresBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // The button is disabled whenever the progress bar shows.
        payBtn.setEnabled(!show);
    }

    /**
     * Called once from initViews and again after each successful coupon, so the list shown always
     * reflects appliedCredits at the moment the response arrives.
     */
    private void getUserCredits() {

        PPAApp.app().service()
                .getUserCredits(UserPreferences.getUserToken())
                .enqueue(new Callback<List<CreditsResponseModel>>() {
                    @Override
                    public void onResponse(Call<List<CreditsResponseModel>> call, Response<List<CreditsResponseModel>> response) {
                        if (response.isSuccessful()) {
                            credits = response.body();

                            notAppliedCredits = filterNotAppliedCredits(credits);

                            // A new adapter is built and set on every successful response rather
                            // than updating the existing one.
                            adapter = new CreditsAdapter(notAppliedCredits, getActivity());
                            recyclerView.setAdapter(adapter);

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


    /**
     * Returns a new list holding each credit whose code matches neither of the first two entries
     * in appliedCredits; the input list is not changed.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> credits) {

        List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
        String firstApplied = "";
        String secondApplied = "";

        for (int i = 0; i < credits.size(); i++) {

            String currentCredit = credits.get(i).getCreditCode();

            // The applied codes are read inside the loop, but appliedCredits does not change
            // during it, so every credit is compared against the same one or two codes.
            if (!appliedCredits.isEmpty()) {
                firstApplied = appliedCredits.get(0);
                if (appliedCredits.size() > 1) {
                    secondApplied = appliedCredits.get(1);
                }
            }

            // With appliedCredits holding "A" and "B", credits with codes "A", "B" and "C" leave
            // only the "C" credit in the result.
            if (!currentCredit.equals(firstApplied) && !currentCredit.equals(secondApplied))
                notAppliedCredits.add(credits.get(i));
        }

        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", notAppliedCredits.toString());

        return notAppliedCredits;

    }

}
