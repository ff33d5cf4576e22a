/*
 * Collects card details, up to two coupon codes and the user's credits for a clinic registration,
 * then pays and registers. The ClinicPayModel copy read in onCreateView is the shared state. A
 * first coupon lowers its amount and records coupon fields, and a second coupon does the same once
 * the first has succeeded. The Stripe token is added last, and registerClinic then posts the whole
 * model. Each accepted coupon adds its code to appliedCredits and reloads the credits list, so
 * applied codes drop out of it. Pressing pay needs the terms box checked, then runs token creation
 * and registration in that order.
 */
package com.telnovex.ppa.fragments.registration.clinic;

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
import com.telnovex.ppa.data.model.registration.ClinicPayModel;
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

public class ClinicPaymentFragment extends Fragment {

    private static final String TAG = "ClinicPaymentFragment";

    /**
     * Bundle key under which newInstance stores the model and onCreateView reads it back.
     */
    private static final String CLINIC = "clinic_payment";

    private CardMultilineWidget cardMultilineWidget;
    private CheckBox termsCheckBox;
    private EditText couponCode, couponCode2;
    private Button couponButton, couponButton2, payBtn;
    private TextView totalAmount, couponDiscount, couponDiscount2;
    private ProgressBar progressBar;
    private RelativeLayout rlCoupon2;
    /**
     * Host activity, set in onAttach; after a successful registration it is told to go back to the
     * first fragment.
     */
    private PreviousFragmentListener listener;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Latest list from the server, replaced by each getUserCredits response.
     */
    private List<CreditsResponseModel> credits = new ArrayList<>();
    /**
     * The credits minus applied codes; this is the list the adapter shows.
     */
    private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
    /**
     * Codes the server accepted, in order: index 0 is the first coupon and index 1 the second.
     * filterNotAppliedCredits reads only these two positions.
     */
    private List<String> appliedCredits = new ArrayList<>();

    private ClinicPayModel clinicPayModel;
    /**
     * Amount string sent when validating the first coupon, which is the model's amount before any
     * discount. Only the first-coupon path sets it, so the second validation sends the same
     * pre-discount amount.
     */
    private String couponAmount;
    /**
     * Set by a successful first-coupon response; its discount is sent along when validating the
     * second coupon.
     */
    private Coupon coupon1;

    /**
     * The model travels as a Serializable in the arguments under CLINIC, which onCreateView
     * expects to find.
     */
    public static Fragment newInstance(ClinicPayModel clinicPayModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CLINIC, clinicPayModel);

        Fragment fragment = new ClinicPaymentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The model arrives only through newInstance's arguments. A fragment created any other way
        // has no arguments here. The coupon callbacks change a copy, so the arguments keep the
        // amount from before any coupon.
        Gson gson = new Gson();
        clinicPayModel = gson.fromJson(gson.toJson(getArguments().getSerializable(CLINIC)), ClinicPayModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PreviousFragmentListener fails here at attach time,
            // with the context named in the message.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here, after onCreateView has inflated the layout.
        initViews();
    }

    /**
     * Lookups go through activity.findViewById and search the whole activity's view tree, so these
     * ids must not clash with other views on screen.
     */
    private void initViews() {
        final Activity activity = getActivity();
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
        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The terms text is built as HTML, and LinkMovementMethod is what lets its links respond
        // to taps.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        // Without the terms box checked, only a toast is shown and nothing is sent.
        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            if(termsCheckBox.isChecked()){
                getStripeToken();
            }else {
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
            }
        });

        // An empty code gets a field error and no request is made.
        couponButton.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            if(!Utils.emptyField(couponCode.getText().toString())){
                validateCouponCode(couponCode.getText().toString(), false);
            }else {
                couponCode.setError("Please input code!");
            }
        });

        couponButton2.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);

            if(!Utils.emptyField(couponCode2.getText().toString())){
                validateCouponCode(couponCode2.getText().toString(), true);
            }else {
                couponCode2.setError("Please input code!");
            }
        });

        // This is the first credits load. Nothing is applied yet, so the filter keeps every
        // credit.
        getUserCredits();

        // Shows the model amount as it stands, before any coupon.
        setHeaderText();
    }

    private void setHeaderText() {
        totalAmount.setText(getString(R.string.total_str) + ": $" +
                clinicPayModel.getAmount());
    }

    /**
     * Validates one code with the server. secondCoupon picks the endpoint and decides which views
     * and model fields a success updates.
     */
    private void validateCouponCode(String couponCode, final boolean secondCoupon) {
        Call<ValidCouponResponse> call;

        if (!secondCoupon){
            couponAmount = String.valueOf(clinicPayModel.getAmount());
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service().validateCouponCode(UserPreferences.getUserToken(),
                    couponCode,
                    couponAmount,
                    "clinics");
        }else {
            // This path reads couponAmount, appliedCredits.get(0) and coupon1, which only a
            // successful first coupon sets. For example, if coupon one cut 100 to 80, this request
            // still sends 100, together with the first code and its discount. The server's
            // reducedAmount then becomes the model amount.
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service().validateSecondCouponCode(UserPreferences.getUserToken(),
                    couponCode,
                    couponAmount,
                    "clinics",
                    appliedCredits.get(0),
                    coupon1.getDiscount());
        }

        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                // The reply can arrive after the fragment has detached; getActivity is then null
                // and no views are touched.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // A successful HTTP reply can still reject the code; in that case its message
                    // is shown on the matching field.
                    if(response.body().getSuccess().equals(true)){
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                        if (!secondCoupon){
                            couponButton.setText(R.string.applied_coupon);
                            // Disabling the button stops this slot from applying a second code.
                            couponButton.setEnabled(false);

                            Toast.makeText(getActivity(), R.string.applied_coupon,
                                    Toast.LENGTH_SHORT).show();

                            coupon1 = response.body().getCoupon();
                            couponDiscount.setText("Coupon discount: $" + coupon1.getDiscount());

                            // The model amount becomes the server's reducedAmount, so the header
                            // and the payment use the discounted total. The offer goes through
                            // intValue, which drops any fraction, so 12.5 becomes 12.0.
                            clinicPayModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            clinicPayModel.setCouponId(coupon1.getCouponId());
                            clinicPayModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            clinicPayModel.setOriginalAmount(coupon1.getOriginalAmount());

                            // The second coupon row is made visible only after the first coupon is
                            // accepted.
                            rlCoupon2.setVisibility(View.VISIBLE);
                        }else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);

                            Toast.makeText(getActivity(), R.string.applied_coupon,
                                    Toast.LENGTH_SHORT).show();

                            Coupon coupon2 = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon2.getDiscount());

                            // The second coupon's reduced amount replaces the first's.
                            // originalAmount keeps the value the first coupon set.
                            clinicPayModel.setAmount(Double.valueOf(coupon2.getReducedAmount()));
                            clinicPayModel.setCoupon2Id(coupon2.getCouponId());
                            clinicPayModel.setCoupon2Offer((double) coupon2.getCouponOffer().intValue());
                        }
                        // This is the method parameter, which shadows the EditText field of the
                        // same name. That is why the error branches reach the field through
                        // ClinicPaymentFragment.this.
                        appliedCredits.add(couponCode);

                        // Reloading the credits lets the filter hide the code just applied, and
                        // the header then shows the new amount.
                        getUserCredits();
                        setHeaderText();
                    }else {
                        if (!secondCoupon) {
                            ClinicPaymentFragment.this.couponCode.setError(response.body().getMessage());
                        }else {
                            couponCode2.setError(response.body().getMessage());
                        }
                    }
                }else {
                    // A 404 is shown as an unknown code on the field; any other HTTP error goes to
                    // APIUtils.
                    if (response.code() == 404){
                        if (!secondCoupon) {
                            ClinicPaymentFragment.this.couponCode.setError("Invalid coupon code");
                        }else {
                            couponCode2.setError("Invalid coupon code");
                        }
                    }else {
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

    /**
     * Turns the widget's card into a Stripe token; only when that succeeds does registration
     * start.
     */
    private void getStripeToken() {
        Card card = cardMultilineWidget.getCard();
        // getCard gives null when the widget cannot build a card from what was typed.
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data",
                    Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: " + "error in card == null");
        } else if (!card.validateCard()) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: " + "error in cardValidate!");

        } else {
            // The progress bar and the disabled pay button block a second submission. Every ending
            // path below, in this method and in registerClinic, restores both.
            showProgresBar(true);
            payBtn.setEnabled(false);

            Stripe stripe = new Stripe(getActivity(), "pk_live_YOUR_PUBLISHABLE_KEY");
            stripe.createToken(
                    card,
                    new TokenCallback() {
                        public void onSuccess(Token token) {
                            Log.i(TAG, "onSuccess: " + token.getId() + "; " + token.getType());

                            // The token id goes into the model just before posting, so the
                            // registration carries it along with any coupon fields already set.
                            clinicPayModel.setStripeToken(token.getId());
                            registerClinic();
                        }

                        public void onError(Exception error) {
                            Log.e(TAG, "onError: ", error);

                            showProgresBar(false);
                            payBtn.setEnabled(true);

                            Toast.makeText(PPAApp.app(),
                                    error.getLocalizedMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    private void showProgresBar(boolean needShow){
        if(needShow){
            progressBar.setVisibility(View.VISIBLE);
        }else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the whole model. On success the host goes back to its first fragment.
     */
    private void registerClinic() {
        PPAApp.app().service().clinicRegistration(UserPreferences.getUserToken(), clinicPayModel)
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
                        // Runs after both the success and the HTTP-error branches, so the button
                        // comes back in either case.
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);

                        showProgresBar(false);
                        payBtn.setEnabled(true);

                        APIUtils.onFailureHandling(t);
                    }
                });
    }

    /**
     * Fetches the user's credits, filters out applied codes and builds a new adapter on each call
     * instead of updating the old one.
     */
    private void getUserCredits(){
        PPAApp.app().service().getUserCredits(UserPreferences.getUserToken()).enqueue(new Callback<List<CreditsResponseModel>>() {
            @Override
            public void onResponse(Call<List<CreditsResponseModel>> call, Response<List<CreditsResponseModel>> response) {
                if (response.isSuccessful()) {
                    // The response list replaces both earlier lists outright.
                    credits = response.body();
                    notAppliedCredits = filterNotAppliedCredits(credits);
                    // specify an adapter
                    adapter = new CreditsAdapter(notAppliedCredits, getActivity());
                    recyclerView.setAdapter(adapter);

                    Log.i("getUserCredits", "response: " + new Gson().toJson(response.body()));
                }else {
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
     * Keeps each credit whose code matches neither of the first two applied codes. For example,
     * with applied ["A"] and credits A, B, C, the result is B and C.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> allDbcredits){
        List<CreditsResponseModel> filteredCredits = new ArrayList<>();
        String successApplied1 = "";
        String successApplied2 = "";
        for (int i = 0; i < allDbcredits.size(); i++) {
            String creditCode = allDbcredits.get(i).getCreditCode();
            // The applied codes are re-read on every iteration, but appliedCredits does not change
            // during the loop, so each credit is compared against the same values.
            if(!appliedCredits.isEmpty()){
                successApplied1 = appliedCredits.get(0);
                if (appliedCredits.size()>1){
                    successApplied2 = appliedCredits.get(1);
                }
            }
            if(!(creditCode.equals(successApplied1) || creditCode.equals(successApplied2))){
                filteredCredits.add(allDbcredits.get(i));
            }
        }
        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", filteredCredits.toString());

        return filteredCredits;
    }
}
