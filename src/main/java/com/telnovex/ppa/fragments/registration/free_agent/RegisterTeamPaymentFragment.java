/*
 * Takes a free agent payment model and lets the user apply up to two server-checked coupons before
 * paying by card and registering the team. Each successful coupon response lowers the model's
 * amount and stores the coupon's ids and offer on the model. It also records the code in
 * appliedCredits, which the credits list uses to hide applied codes. Paying requires the terms box
 * to be checked. A Stripe token is then created from the card widget and stored on the model, and
 * registerTeam sends the whole model to the server. On success the host's PreviousFragmentListener
 * returns to the first fragment.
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

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterTeamPaymentFragment extends Fragment {
    private static final String FREE_AGENT = "free_agent";
    private CardMultilineWidget cardMultilineWidget;
    private TextView totalAmount,viewCart;
    private CheckBox termsCheckBox;
    private EditText couponCode,couponCode2;
    private Button couponButton,couponButton2,payBtn;
    private TextView couponDiscount,couponDiscount2;
    /**
     * Only a successful first-coupon response sets this field, and the second-coupon request reads
     * its discount.
     */
    private Coupon coupon1;
    /**
     * This is the working copy that both coupon callbacks and the Stripe callback change;
     * registerTeam sends it as it stands.
     */
    private FreeAgentPayModel freeAgentPayModel;
    private static final String TAG = "RegisterTeamPayment";
    private ProgressBar progressBar;
    private PreviousFragmentListener listener;
    private RecyclerView recyclerView;
    /**
     * Each getUserCredits response replaces this field with the server's full list of credits.
     */
    private List<CreditsResponseModel> credits = new ArrayList<>();
    private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Holds the codes of applied coupons in the order they succeeded: index 0 is the first coupon
     * and index 1 the second.
     */
    private List<String> appliedCredits = new ArrayList<>();
    /**
     * This row is made visible after the first coupon is applied.
     */
    private RelativeLayout rlCoupon2;

    public static Fragment newInstance(FreeAgentPayModel freeAgentPayModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(FREE_AGENT, freeAgentPayModel);
        Fragment fragment = new RegisterTeamPaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is assumed non-null, so the fragment has to be created through
        // newInstance. The coupon callbacks change a copy, so the arguments keep the amount from
        // before any coupon.
        Gson gson = new Gson();
        freeAgentPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(FREE_AGENT)), FreeAgentPayModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails unless the host implements PreviousFragmentListener; the rethrown
            // exception names the host.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        final Activity activity = getActivity();
        cardMultilineWidget = (CardMultilineWidget) activity.findViewById(R.id.card_input_widget);
        totalAmount = (TextView) activity.findViewById(R.id.total_pay);
        termsCheckBox = (CheckBox) activity.findViewById(R.id.check_box);
        couponCode = (EditText) activity.findViewById(R.id.coupon_edit);
        couponButton = (Button) activity.findViewById(R.id.apply_coupon_btn);
        progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
        couponDiscount = (TextView) activity.findViewById(R.id.coupon_discount);
        couponCode2 = (EditText) activity.findViewById(R.id.coupon_edit2);
        couponButton2 = (Button) activity.findViewById(R.id.apply_coupon_btn2);
        couponDiscount2 = (TextView) activity.findViewById(R.id.coupon_discount2);
        rlCoupon2 = (RelativeLayout) activity.findViewById(R.id.rl_coupon2);
        payBtn = (Button) activity.findViewById(R.id.pay_btn);
        recyclerView = (RecyclerView) activity.findViewById(R.id.credits_recyclerview);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(itemDecorator);

        // Html.fromHtml turns the link markup into a clickable span, and LinkMovementMethod makes
        // that link respond to taps.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        //pay button
        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            if (termsCheckBox.isChecked()) {
                getStripeToken();
            } else {
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
            }
        });

        //apply coupon code
        couponButton.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            // An empty field gets an inline error and sends no request; the flag tells
            // validateCouponCode which of the two coupon rows is being used.
            if (!Utils.emptyField(couponCode.getText().toString())) {
                validateCouponCode(couponCode.getText().toString(), false);
            } else {
                couponCode.setError("Please input code!");
            }
        });

        couponButton2.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            if (!Utils.emptyField(couponCode2.getText().toString())) {
                validateCouponCode(couponCode2.getText().toString(), true);
            } else {
                couponCode2.setError("Please input code!");
            }
        });

        // On the first load appliedCredits is empty, so no credits are filtered out.
        getUserCredits();
        setHeaderTexts();

    }

    private void setHeaderTexts() {
        // The amount shown is the model's current one, so after a coupon it shows the reduced
        // amount.
        totalAmount.setText(getString(R.string.total_str) + ": $" + freeAgentPayModel.getAmount());
    }

    /**
     * The second-coupon request also sends the first coupon's code and discount, so it reads
     * coupon1, which only a successful first-coupon response sets. Both requests send the amount
     * before discounts: the current one, then the original one that the first coupon recorded.
     */
    private void validateCouponCode(String code, boolean isCoupon2) {
        Call<ValidCouponResponse> call;
        if (!isCoupon2) {
            call = PPAApp.app().service().validateCouponCode(UserPreferences.getUserToken(), code,
                    String.valueOf(freeAgentPayModel.getAmount()), "teams");
        } else {
            call = PPAApp.app().service().validateSecondCouponCode(UserPreferences.getUserToken(),
                    code,
                    String.valueOf(freeAgentPayModel.getOriginalAmount()), "teams",
                    appliedCredits.get(0), coupon1.getDiscount());
        }
        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                // Once the fragment is detached no views are touched, so a late response is
                // dropped.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // A response can be HTTP-successful but still report success false; in that
                    // case the server message, or a generic one, is shown on the field that was
                    // used.
                    if (response.body().getSuccess().equals(true)) {
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                        if (!isCoupon2) {
                            coupon1 = response.body().getCoupon();
                            couponButton.setText(R.string.applied_coupon);
                            couponButton.setEnabled(false);
                            couponDiscount.setText("Applied coupon: " + coupon1.getCouponName() +
                                    ", Discount: $" + coupon1.getDiscount());
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            // The amount becomes the server's reduced amount, and the original
                            // amount is kept for the second-coupon request.
                            freeAgentPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            freeAgentPayModel.setCouponId(coupon1.getCouponId());
                            // The offer is cut to its whole part, so an offer of 12.75 is stored
                            // as 12.0.
                            freeAgentPayModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            freeAgentPayModel.setOriginalAmount(coupon1.getOriginalAmount());

                            // The second coupon row becomes reachable only from this point.
                            rlCoupon2.setVisibility(View.VISIBLE);

                        } else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            Coupon coupon = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon.getDiscount());
                            freeAgentPayModel.setAmount(Double.valueOf(coupon.getReducedAmount()));
                            freeAgentPayModel.setCoupon2Id(coupon.getCouponId());
                            freeAgentPayModel.setCoupon2Offer((double) coupon.getCouponOffer().intValue());
                        }

                        // The code is recorded for both coupons. The credits are then fetched
                        // again so the applied code drops out of the list, and the header shows
                        // the new amount.
                        appliedCredits.add(code);

                        getUserCredits();
                        setHeaderTexts();
                    } else {
                        if (response.body().getMessage() != null) {
                            if (!isCoupon2)
                                couponCode.setError(response.body().getMessage());
                            else
                                couponCode2.setError(response.body().getMessage());
                        } else {
                            if (!isCoupon2)
                                couponCode.setError("Error setting coupon code!!");
                            else
                                couponCode2.setError("Error setting coupon code!!");
                        }
                    }
                } else {
                    // A 404 is read as an unknown code on the field that was used, and any other
                    // HTTP error goes to APIUtils.
                    if (response.code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        if (!isCoupon2)
                            couponCode.setError("Invalid coupon code");
                        else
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

    private void getStripeToken() {
        Card card = cardMultilineWidget.getCard();

        // A null card and a card that fails validateCard both stop here with the same toast,
        // before any network call.
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");

        } else {
            if (!card.validateCard()) {
                Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
                Log.i(TAG, "getStripeToken: error in cardValidate!");
            } else {
                // The pay button stays disabled through tokenizing and registering. It is enabled
                // again on a Stripe error or after the register response, which stops a second
                // payment from starting meanwhile.
                showProgresBar(true);
                payBtn.setEnabled(false);
                Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
                stripe.createToken(card, new TokenCallback() {
                    @Override
                    public void onSuccess(Token token) {
                        Log.i(TAG, "onSuccess: " + token.getType());
                        // The token id has to be on the model before registerTeam sends it.
                        freeAgentPayModel.setStripeToken(token.getId());

                        registerTeam();
                    }

                    @Override
                    public void onError(Exception error) {
                        Log.e(TAG, "onError: ", error);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                        Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    private void registerTeam() {

        Call<JsonObject> call = PPAApp.app().service().registerTeam(UserPreferences.getUserToken()
                , freeAgentPayModel);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    Toast.makeText(getActivity(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                    listener.goToFirstFragment();
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
                // The progress bar is reset after both success and server error, so the user can
                // retry.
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
     * The progress bar and the pay button are switched together, so the button is disabled exactly
     * while progress shows.
     */
    private void showProgresBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        payBtn.setEnabled(!show);
    }

    private void getUserCredits() {
        PPAApp.app().service().getUserCredits(UserPreferences.getUserToken())
                .enqueue(new Callback<List<CreditsResponseModel>>() {
                    @Override
                    public void onResponse(Call<List<CreditsResponseModel>> call, Response<List<CreditsResponseModel>> response) {
                        if (response.isSuccessful()) {
                            credits = response.body();

                            notAppliedCredits = filterNotAppliedCredits(credits);

                            // A new adapter is built on each response, so the list always reflects
                            // the latest filter.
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
     * Keeps each credit whose code matches neither applied coupon. For example, with
     * appliedCredits ["A"] and credits A and B, only B is kept; with ["A", "B"], both are dropped.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> credits) {
        List<CreditsResponseModel> result = new ArrayList<>();

        for (int i = 0; i < credits.size(); i++) {
            String code = credits.get(i).getCreditCode();
            String coupon1 = "";
            String coupon2 = "";
            // The first and second applied codes are read again on each pass, so a list with one
            // entry compares only against index 0.
            if (!appliedCredits.isEmpty()) {
                coupon1 = appliedCredits.get(0);
                if (appliedCredits.size() > 1) {
                    coupon2 = appliedCredits.get(1);
                }
            }

            if (!code.equals(coupon1) && !code.equals(coupon2)) {
                result.add(credits.get(i));
            }
        }

        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", result.toString());

        return result;
    }

}
