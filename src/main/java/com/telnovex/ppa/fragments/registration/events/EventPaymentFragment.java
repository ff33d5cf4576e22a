/*
 * Takes payment for event registration on a copy of the EventPayModel from the arguments. Up to
 * two coupon codes are validated by the server, and each success rewrites the copy's amount and
 * coupon fields. The first coupon stores the pre-coupon amount, its Coupon and its code for the
 * second request to reuse. The second coupon row is therefore revealed only after the first
 * succeeds. After each applied coupon the credits list is fetched again without the applied codes.
 * Paying creates a Stripe card token, posts the model for registration and on success tells the
 * host, a PreviousFragmentListener, to return to its first fragment.
 */
package com.telnovex.ppa.fragments.registration.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.telnovex.ppa.data.model.registration.programs.EventPayModel;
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

public class EventPaymentFragment extends Fragment {

    private static final String TAG = "EventPaymentFragment";
    private ProgressBar progressBar;
    private CardMultilineWidget cardMultilineWidget;
    private CheckBox termsCheckBox;
    private EditText couponCode;
    private Button couponButton;
    private TextView couponDiscount;
    private TextView totalAmount;

    /**
     * Views for the second coupon; their row, rlCoupon2, becomes visible only when the first
     * coupon succeeds.
     */
    private EditText couponCode2;
    private Button couponButton2;
    private RelativeLayout rlCoupon2;
    private Button payBtn;
    private TextView couponDiscount2;

    private RecyclerView recyclerView;

    private PreviousFragmentListener listener;

    /**
     * Working copy sent for registration: each applied coupon overwrites its amount with the
     * reduced amount, and getStripeToken sets its token just before submission.
     */
    private EventPayModel eventPayModel;

    /**
     * String form of the amount before any coupon, captured on each first-coupon request and sent
     * again unchanged with the second-coupon request.
     */
    private String couponAmount;
    /**
     * The first applied coupon; its discount is passed along when validating the second code.
     */
    private Coupon coupon1;

    private static final String EVENT = "event";

    /**
     * Codes applied successfully, in order, so index 0 is the first coupon's code;
     * filterNotAppliedCredits compares credits against the first two entries.
     */
    private List<String> appliedCredits;
    private List<CreditsResponseModel> credits;
    /**
     * Credits minus applied codes; this list backs the adapter shown in the credits RecyclerView.
     */
    private List<CreditsResponseModel> notAppliedCredits;

    private RecyclerView.Adapter adapter;


    /**
     * Lists start empty, so filtering and lookups work before any server response arrives.
     */
    public EventPaymentFragment() {
        this.credits = new ArrayList<>();
        this.notAppliedCredits = new ArrayList<>();
        this.appliedCredits = new ArrayList<>();
    }

    /**
     * Stores the model as a Serializable under EVENT; onCreateView depends on these arguments
     * being set.
     */
    public static EventPaymentFragment newInstance(EventPayModel eventPayModel) {
        Bundle args = new Bundle();
        args.putSerializable(EVENT, eventPayModel);
        EventPaymentFragment fragment = new EventPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The coupon callbacks change a copy, so the arguments keep the amount from before any coupon.
        Gson gson = new Gson();
        // getArguments() must be non-null here, as newInstance guarantees; a fragment built
        // another way would throw at this line.
        eventPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(EVENT)), EventPayModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casts the host at attach time, so registerEvents can call goToFirstFragment
            // directly.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement PreviousFragmentListener");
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
        // Binding happens here because the views are found through the activity, which sees the
        // fragment layout only after it is attached.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        progressBar = activity.findViewById(R.id.progress_bar);
        cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
        termsCheckBox = activity.findViewById(R.id.check_box);
        couponCode = activity.findViewById(R.id.coupon_edit);
        couponButton = activity.findViewById(R.id.apply_coupon_btn);
        totalAmount = activity.findViewById(R.id.total_pay);
        couponDiscount = activity.findViewById(R.id.coupon_discount);
        couponCode2 = activity.findViewById(R.id.coupon_edit2);
        couponButton2 = activity.findViewById(R.id.apply_coupon_btn2);
        couponDiscount2 = activity.findViewById(R.id.coupon_discount2);
        rlCoupon2 = activity.findViewById(R.id.rl_coupon2);
        payBtn = activity.findViewById(R.id.pay_btn);
        recyclerView = activity.findViewById(R.id.credits_recyclerview);

        // Only layout and decoration are set here; the adapter is attached later, in
        // getUserCredits, once credits arrive.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator);
        dividerItemDecoration.setDrawable(divider);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Written once, from the amount before any coupon; the coupon callbacks report their
        // results in the discount labels instead.
        totalAmount.setText(getString(R.string.total_str) + ": $" + eventPayModel.getAmount());
        // The HTML text carries a link, and LinkMovementMethod makes it tappable inside the
        // checkbox label.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // Payment starts only after the terms box is checked; otherwise the user just sees a
        // toast.
        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            if (termsCheckBox.isChecked())
                getStripeToken();
            else
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
        });
        // The first coupon field is validated only when it is non-empty by Utils.emptyField;
        // otherwise an inline error is set.
        couponButton.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            if (!Utils.emptyField(couponCode.getText().toString()))
                validateCouponCode(couponCode.getText().toString(), false);
            else
                couponCode.setError("Please input code!");
        });
        // The second button can only be reached after the first coupon reveals rlCoupon2, so
        // coupon1 and couponAmount are already set.
        couponButton2.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            if (!Utils.emptyField(couponCode2.getText().toString()))
                validateCouponCode(couponCode2.getText().toString(), true);
            else
                couponCode2.setError("Please input code!");
        });
        // First load runs with no applied codes, so every credit is listed.
        getUserCredits();
    }


    //==============================================================================================
    //
    //          VALIDATE COUPON CODE
    //
    //==============================================================================================
    private void validateCouponCode(String couponCodeText, boolean isSecondCoupon) {
        // The first request sends the model's current amount, still pre-coupon because the first
        // button is disabled after success. The second request reuses that amount, the first code
        // and the first discount. With amount 100 and a first coupon worth 20, the second request
        // sends "100", the first code and 20.
        Call<ValidCouponResponse> call;
        if (!isSecondCoupon) {
            couponAmount = String.valueOf(eventPayModel.getAmount());
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service()
                    .validateCouponCode(UserPreferences.getUserToken(),
                            couponCodeText, couponAmount, "events");
        } else {
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service()
                    .validateSecondCouponCode(UserPreferences.getUserToken(),
                            couponCodeText, couponAmount,
                            "events", appliedCredits.get(0),
                            coupon1.getDiscount());
        }

        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(@NonNull Call<ValidCouponResponse> call, @NonNull Response<ValidCouponResponse> response) {
                // A response arriving after the fragment has detached is dropped, since the toasts
                // and views below need the activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    if (response.body().getSuccess().equals(true)) {
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                        if (!isSecondCoupon) {
                            couponButton.setText(R.string.applied_coupon);
                            couponButton.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            coupon1 = response.body().getCoupon();
                            couponDiscount.setText("Coupon discount: $" + coupon1.getDiscount());
                            // The server's reduced amount replaces the payable amount; the offer
                            // and original amount are also copied into the model for registration.
                            eventPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            eventPayModel.setCouponId(coupon1.getCouponId());
                            eventPayModel.setCouponOffer((double) coupon1.getCouponOffer());
                            eventPayModel.setOriginalAmount(coupon1.getOriginalAmount());
                            // The second coupon row is revealed only here, after a successful
                            // first coupon.
                            rlCoupon2.setVisibility(View.VISIBLE);
                        } else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            Coupon coupon2 = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon2.getDiscount());
                            // The second coupon's reduced amount overwrites the amount set by the
                            // first coupon; the original amount keeps the first coupon's value.
                            eventPayModel.setAmount(Double.valueOf(coupon2.getReducedAmount()));
                            eventPayModel.setCoupon2Id(coupon2.getCouponId());
                            eventPayModel.setCoupon2Offer((double) coupon2.getCouponOffer());
                        }
                        // Records the code and re-fetches credits, so the applied code drops out
                        // of the credits list.
                        appliedCredits.add(couponCodeText);
                        getUserCredits();
                    } else {
                        // A successful call with success false shows the server's message on the
                        // field that was submitted, or a generic error if there is none.
                        if (response.body().getMessage() != null) {
                            if (!isSecondCoupon)
                                couponCode.setError(response.body().getMessage());
                            else
                                couponCode2.setError(response.body().getMessage());
                        } else {
                            if (!isSecondCoupon)
                                couponCode.setError("Error setting coupon code!!");
                            else
                                couponCode2.setError("Error setting coupon code!!");
                        }
                    }
                } else {
                    // A 404 is reported as an invalid code; any other HTTP error goes to APIUtils.
                    if (response.code() == 404) {
                        if (!isSecondCoupon)
                            couponCode.setError("Invalid coupon code");
                        else
                            couponCode2.setError("Invalid coupon code");
                    } else
                        APIUtils.getErrorMessage(response.errorBody()
                        );
                }
            }

            @Override
            public void onFailure(@NonNull Call<ValidCouponResponse> call, @NonNull Throwable t) {
                // Network failures leave the coupon fields and the model unchanged.
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }


    //==============================================================================================
    //
    //          GET STRIPE TOKEN
    //
    //==============================================================================================
    private void getStripeToken() {
        // getCard returns null when the widget cannot build a card from its input.
        Card card = cardMultilineWidget.getCard();
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        } else {
            // validateCard checks the card data locally before any request is made.
            if (!card.validateCard()) {
                // Do not continue token creation.
                Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "getStripeToken: error in cardValidate!");
            } else {
                // Shows progress and blocks repeat taps until tokenization or registration ends;
                // showProgresBar already disables the button.
                showProgresBar(true);
                payBtn.setEnabled(false);
                Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
                stripe.createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        // Progress stays visible here; registerEvents restores the button when the
                        // server answers.
                        eventPayModel.setStripeToken(token.getId());
                        registerEvents();
                    }

                    @Override
                    public void onError(Exception error) {
                        Log.e(TAG, "onError: ", error);
                        showProgresBar(false);
                        // Restores the button so the user can correct the card and retry.
                        payBtn.setEnabled(true);
                        Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


    //==============================================================================================
    //
    //           REGISTER EVENTS
    //
    //==============================================================================================
    private void registerEvents() {
        // Posts the whole model, including any coupon fields and the Stripe token set just before.
        PPAApp.app().service().eventRegistration(UserPreferences.getUserToken(), eventPayModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(PPAApp.app(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                            // On success the host is asked to return to its first fragment.
                            listener.goToFirstFragment();
                        } else
                            APIUtils.getErrorMessage(response.errorBody());
                        // Runs on both success and error responses, so the button is always
                        // re-enabled after a server reply.
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        APIUtils.onFailureHandling(t);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Also toggles the pay button, which is disabled whenever progress is shown.
     */
    private void showProgresBar(boolean shouldShow) {
        if (shouldShow)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);

        payBtn.setEnabled(!shouldShow);
    }

    private void getUserCredits() {
        PPAApp.app().service().getUserCredits(UserPreferences.getUserToken())
                .enqueue(new Callback<List<CreditsResponseModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CreditsResponseModel>> call, @NonNull Response<List<CreditsResponseModel>> response) {
                        if (response.isSuccessful()) {
                            // Each reply replaces the credits and builds a new adapter rather than
                            // updating the old one.
                            credits = response.body();
                            notAppliedCredits = filterNotAppliedCredits(credits);
                            adapter = new CreditsAdapter(notAppliedCredits, getActivity());
                            recyclerView.setAdapter(adapter);
                            Log.i("getUserCredits", "response: " + new Gson().toJson(response.body()));
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<CreditsResponseModel>> call, @NonNull Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Keeps the credits whose code matches neither of the first two applied codes. Both comparison
     * strings stay empty until codes are applied. With applied codes ["A"] and credit codes A and
     * B, only B is kept.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> cred) {
        List<CreditsResponseModel> filtered = new ArrayList<>();
        String coupon1 = "";
        String coupon2 = "";
        for (int i = 0; i < cred.size(); i++) {
            String couponCode = cred.get(i).getCreditCode();
            if (!appliedCredits.isEmpty()) {
                coupon1 = appliedCredits.get(0);
                if (appliedCredits.size() > 1)
                    coupon2 = appliedCredits.get(1);
            }
            if (!couponCode.equals(coupon1) && !couponCode.equals(coupon2))
                filtered.add(cred.get(i));
        }

        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", filtered.toString());

        return filtered;
    }
}
