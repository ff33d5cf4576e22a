/*
 * Collects payment for an academy registration. The screen shows the total from the payment model
 * passed in, lets the user apply up to two coupon codes, lists the user's credits that are not yet
 * applied, and turns the card into a Stripe token before posting the registration. The copied
 * model is the state shared by all steps: each accepted coupon rewrites its amount and coupon
 * fields, and the registration request sends it as it stands. The second coupon row appears only
 * after the first coupon is accepted, and its request reads the first coupon and the first applied
 * code, so the two must be applied in that order. All server calls run asynchronously through the
 * app's service and update views in their callbacks.
 */
package com.telnovex.ppa.fragments.registration.academy;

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
import com.telnovex.ppa.data.model.registration.AcademyPayModel;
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

/**
 * The host activity must implement PreviousFragmentListener. Views are looked up through the
 * activity in onActivityCreated, not on the view inflated in onCreateView.
 */
public class AcademyPaymentFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the serialized model and onCreateView reads it
     * back.
     */
    private static final String ACADEMY = "academy_payment";
    private static final String TAG = "AcademyPaymentFragment";
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private PreviousFragmentListener listener;
    private CheckBox termsCheckBox;
    private CardMultilineWidget cardMultilineWidget;
    private TextView totalAmount, couponDiscount, couponDiscount2;
    private Button couponButton, couponButton2, payBtn;
    private EditText couponCode, couponCode2;
    private ProgressBar progressBar;
    /**
     * Amount sent as text with a coupon check. It is set only when the first coupon is checked, to
     * the amount before any coupon, and the second check reuses that same value.
     */
    private String couponAmount;
    private AcademyPayModel academyPayModel;
    private List<CreditsResponseModel> credits = new ArrayList<>();
    private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
    /**
     * Codes the server accepted, in the order applied. Index 0 is the first coupon's code, which
     * the second-coupon request sends. filterNotAppliedCredits compares against at most the first
     * two entries.
     */
    private List<String> appliedCredits = new ArrayList<>();
    private RelativeLayout rlCoupon2;
    /**
     * First accepted coupon. Its discount is sent with the second-coupon request.
     */
    private Coupon coupon1;

    /**
     * The model must travel in the arguments, because onCreateView reads it from there without a
     * null check.
     */
    public static Fragment newInstance(AcademyPayModel itemsModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACADEMY, itemsModel);
        AcademyPaymentFragment academyPaymentFragment = new AcademyPaymentFragment();
        academyPaymentFragment.setArguments(bundle);
        return academyPaymentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are set only by newInstance, so a fragment built any other way has none and
        // this line throws. The coupon callbacks change a copy, so the arguments keep the amount
        // from before any coupon.
        Gson gson = new Gson();
        academyPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(ACADEMY)), AcademyPayModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener makes attach fail here. registerAcademy
            // calls goToFirstFragment on it after a successful payment.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs at this point because it finds views through the activity, whose layout
        // already holds this fragment's inflated view.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();

        cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
        totalAmount = activity.findViewById(R.id.total_pay);
        termsCheckBox = activity.findViewById(R.id.check_box);
        couponCode = activity.findViewById(R.id.coupon_edit);
        couponButton = activity.findViewById(R.id.apply_coupon_btn);
        couponCode2 = activity.findViewById(R.id.coupon_edit2);
        couponButton2 = activity.findViewById(R.id.apply_coupon_btn2);
        progressBar = activity.findViewById(R.id.progress_bar);
        couponDiscount = activity.findViewById(R.id.coupon_discount);
        couponDiscount2 = activity.findViewById(R.id.coupon_discount2);
        rlCoupon2 = activity.findViewById(R.id.rl_coupon2);
        payBtn = activity.findViewById(R.id.pay_btn);

        recyclerView = activity.findViewById(R.id.credits_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(dividerItemDecoration);

        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        // Tokenizing and payment start only when the terms box is checked; otherwise only a toast
        // is shown.
        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            if (termsCheckBox.isChecked())
                getStripeToken();
            else
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
        });

        // After the view is rebuilt, onCreateView has restored the pre-coupon model, so the
        // applied codes are cleared to match and no credit stays hidden.
        appliedCredits.clear();
        couponButton.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            // Each coupon button sends its own field's text, and the flag selects which request
            // and which set of views the reply updates.
            if (!Utils.emptyField(couponCode.getText().toString()))
                validateCouponCode(couponCode.getText().toString(), false);
            else
                couponCode.setError("Please input code!");
        });

        couponButton2.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            if (!Utils.emptyField(couponCode2.getText().toString()))
                validateCouponCode(couponCode2.getText().toString(), true);
            else
                couponCode2.setError("Please input code!");
        });

        // Credits load and the header is drawn once here; both run again after each accepted
        // coupon.
        getUserCredits();
        setHeaderText();
    }

    private void setHeaderText() {
        // Reads the model's current amount, so after a coupon the reduced total is shown. For
        // example, a reduced amount of "80" is stored as 80.0 and shown as "$80.0".
        totalAmount.setText(getString(R.string.total_str)
                +": $" + academyPayModel.getAmount());
    }

    private void validateCouponCode(String code, boolean secondCoupon) {
        Call<ValidCouponResponse> call;
        if (!secondCoupon) {
            // Records the total before the first coupon; the second check sends this same value
            // rather than the reduced one.
            couponAmount = String.valueOf(academyPayModel.getAmount());
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service().validateCouponCode(UserPreferences.getUserToken(), code, couponAmount, "academy");
        } else {
            Log.i("couponAmount: ", couponAmount);
            // Besides the new code, this request sends the first coupon's code and discount. Both
            // exist only after a successful first check, which is also what makes this button
            // visible.
            call = PPAApp.app().service().validateSecondCouponCode(UserPreferences.getUserToken(), code, couponAmount, "academy",
                    appliedCredits.get(0), coupon1.getDiscount());
        }

        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(@NonNull Call<ValidCouponResponse> call, @NonNull Response<ValidCouponResponse> response) {
                // The fragment may have left its activity before the reply arrives, so no view is
                // touched in that case.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // A reply that parses but reports failure shows the server's message on the
                    // field that sent the code.
                    if (response.body().getSuccess().equals(true)) {
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                        if (!secondCoupon) {
                            couponButton.setText(R.string.applied_coupon);
                            couponButton.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            coupon1 = response.body().getCoupon();
                            couponDiscount.setText("Coupon discount: $" + coupon1.getDiscount());

                            // Amounts arrive as strings and are parsed to doubles. intValue drops
                            // any fractional part of the offer before it is stored; for example,
                            // 15.5 becomes 15.0.
                            academyPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            academyPayModel.setCouponId(coupon1.getCouponId());
                            academyPayModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            academyPayModel.setOriginalAmount(Double.valueOf(coupon1.getOriginalAmount()));
                            // The second coupon row is revealed only now, after the first coupon
                            // and the coupon1 field have been set.
                            rlCoupon2.setVisibility(View.VISIBLE);

                        } else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            Coupon coupon2 = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon2.getDiscount());

                            // The second coupon overwrites the amount with its own reduced amount.
                            // The original amount recorded by the first coupon is left as it is.
                            academyPayModel.setAmount(Double.valueOf(coupon2.getReducedAmount()));
                            academyPayModel.setCoupon2Id(coupon2.getCouponId());
                            academyPayModel.setCoupon2Offer((double) coupon2.getCouponOffer().intValue());
                        }
                        // The accepted code is recorded before credits are reloaded, so the
                        // refreshed list leaves it out; the header then shows the new total.
                        appliedCredits.add(code);
                        getUserCredits();
                        setHeaderText();

                    } else if (!secondCoupon)
                        couponCode.setError(response.body().getMessage());
                    else
                        couponCode2.setError(response.body().getMessage());


                } else if (response.code() == 404) {
                    // A 404 is shown as an invalid code on the field that sent it.
                    if (!secondCoupon)
                        couponCode.setError("Invalid coupon code");
                    else
                        couponCode2.setError("Invalid coupon code");
                } else {
                    // Any other HTTP error goes to the shared error helper; the fields and the
                    // model stay unchanged.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ValidCouponResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

// get Stripe token
    private void getStripeToken() {
        // getCard gives null when the widget cannot build a card from its input, and validateCard
        // catches a card that is built but invalid. Both cases stop here without a network call.
        Card cardToSave = cardMultilineWidget.getCard();
        if (cardToSave == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        } else if (!cardToSave.validateCard()) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
        } else {
            // Showing progress and disabling the button blocks a second tap until tokenizing fails
            // or the registration request finishes, when both are reset.
            showProgresBar(true);
            payBtn.setEnabled(false);

            Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");

            stripe.createToken(cardToSave,
                    new TokenCallback() {
                        public void onSuccess(Token token) {
                            Log.i(TAG, "onSuccess: " + token.getType());
                            // The token id is stored on the same model that carries the coupon
                            // fields, and registration posts that model.
                            academyPayModel.setStripeToken(token.getId());
                            registerAcademy();
                        }

                        public void onError(Exception error) {
                            Log.e(TAG, "onError: ", error);
                            showProgresBar(false);
                            payBtn.setEnabled(true);
                            // Stripe's error message is shown through the application context, and
                            // the user can tap pay again.
                            Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
            );
        }
    }

    private void showProgresBar(boolean show) {
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Posts the model, now holding the token and any coupon data. On success the listener returns
     * the flow to its first fragment. Progress and the pay button are reset on every outcome,
     * including failure.
     */
    private void registerAcademy() {
        PPAApp.app().service().academyRegistration(UserPreferences.getUserToken(), academyPayModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(PPAApp.app(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                            listener.goToFirstFragment();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Each successful load replaces the credit list and builds a new adapter over only the credits
     * not yet applied.
     */
    private void getUserCredits() {
        PPAApp.app().service().getUserCredits(UserPreferences.getUserToken())
                .enqueue(new Callback<List<CreditsResponseModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<CreditsResponseModel>> call, @NonNull Response<List<CreditsResponseModel>> response) {
                        if (response.isSuccessful()) {
                            // The raw list is kept in credits, while the adapter shows the
                            // filtered copy.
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
     * Keeps each credit whose code matches neither of the first two applied codes. For example,
     * with applied codes [A] and credits A, B, C, the result is B, C.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> credits){
        List<CreditsResponseModel> localList = new ArrayList<>();
        String credit1 = "", credit2 = "";

        for (int i = 0; i < credits.size(); i++ ) {
            String notAppliedCredit = credits.get(i).getCreditCode();

            if (!appliedCredits.isEmpty()) {
                credit1 = appliedCredits.get(0);

                if (appliedCredits.size() > 1)
                    credit2 = appliedCredits.get(1);
            }

            // A credit is kept only if its code differs from both applied codes.
            if(!notAppliedCredit.equals(credit1) && !notAppliedCredit.equals(credit2))
                localList.add(credits.get(i));
        }

        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", localList.toString());
        return localList;
    }
}
