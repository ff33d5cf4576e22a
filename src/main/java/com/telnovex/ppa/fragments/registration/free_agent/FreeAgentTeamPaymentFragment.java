/*
 * Gathers card details, up to two coupons and the terms checkbox for registering a free-agent
 * team, then pays by card and registers the team. onCreateView takes a copy of the passed
 * RegisterTeamModel, and initViews wires the buttons, loads the user's credits and shows the
 * total. Each accepted coupon writes its reduced amount, coupon ID and offer into the model and
 * records its code in appliedCredits, which hides matching credits from the list. Paying needs the
 * checkbox ticked, then turns the card into a Stripe token, stores it on the model and posts the
 * model. A successful post opens a welcome dialog whose buttons send the host back to its first
 * fragment.
 */
package com.telnovex.ppa.fragments.registration.free_agent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.telnovex.ppa.data.model.registration.RegisterTeamModel;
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

public class FreeAgentTeamPaymentFragment extends Fragment {
    /**
     * Bundle key that newInstance writes the model under and onCreateView reads it from.
     */
    private static final String FREE_AGENT_TEAM = "free_agent_team";
    private static final String TAG = "FAgentTeamPayment";
    private EditText couponCode;
    private TextView couponDiscount;
    private EditText couponCode2;
    private TextView couponDiscount2;
    private CheckBox termsCheckBox;
    private Button couponButton;
    private Button couponButton2;
    private Button payBtn;
    private TextView totalAmount;
    private ProgressBar progressBar;
    private CardMultilineWidget cardMultilineWidget;
    /**
     * Working copy of the registration: coupon callbacks and the Stripe callback write into it,
     * and registerTeam sends it as it stands.
     */
    private RegisterTeamModel registerTeamModel;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Last credits list returned by the server; replaced on every successful getUserCredits
     * response.
     */
    private List<CreditsResponseModel> credits = new ArrayList<>();
    /**
     * Credits shown in the list: the server's credits minus those whose code matches an applied
     * coupon.
     */
    private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
    /**
     * Coupon codes accepted by the server, in the order applied; index 0 is the first coupon's
     * code, which the second-coupon request sends.
     */
    private List<String> appliedCredits = new ArrayList<>();
    private PreviousFragmentListener listener;
    /**
     * Set only when the first coupon is accepted; the second-coupon request reads its discount,
     * and rlCoupon2 is made visible only after this is set.
     */
    private Coupon coupon1;
    private RelativeLayout rlCoupon2;

    /**
     * Stores the model as a Serializable argument, so a recreated fragment can rebuild its working
     * copy from the arguments.
     */
    public static Fragment newInstance(RegisterTeamModel freeAgentTeam){
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENT_TEAM, freeAgentTeam);
        Fragment fragment = new FreeAgentTeamPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment was built through newInstance; without arguments this throws. The
        // coupon callbacks change a copy, so the arguments keep the amount from before any coupon.
        Gson gson = new Gson();
        registerTeamModel = gson.fromJson(gson.toJson(getArguments().getSerializable(FREE_AGENT_TEAM)), RegisterTeamModel.class);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement PreviousFragmentListener; otherwise attaching fails
            // at once with a message naming the interface.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here, after onCreateView has returned the layout, because initViews
        // looks them up through the activity.
        initViews();
    }

    private void initViews() {
        Activity mActivity = getActivity();
        // Lookups go through the activity's view hierarchy, so these IDs must be unique among the
        // views the activity shows.
        cardMultilineWidget = mActivity.findViewById(R.id.card_input_widget);
        totalAmount = (TextView) mActivity.findViewById(R.id.total_pay);
        termsCheckBox = (CheckBox) mActivity.findViewById(R.id.check_box);
        couponCode = (EditText) mActivity.findViewById(R.id.coupon_edit);
        couponButton = (Button) mActivity.findViewById(R.id.apply_coupon_btn);
        progressBar = (ProgressBar) mActivity.findViewById(R.id.progress_bar);
        couponDiscount = (TextView) mActivity.findViewById(R.id.coupon_discount);
        couponCode2 = (EditText) mActivity.findViewById(R.id.coupon_edit2);
        couponButton2 = (Button) mActivity.findViewById(R.id.apply_coupon_btn2);
        couponDiscount2 = (TextView) mActivity.findViewById(R.id.coupon_discount2);
        rlCoupon2 = (RelativeLayout) mActivity.findViewById(R.id.rl_coupon2);
        payBtn = (Button) mActivity.findViewById(R.id.pay_btn);
        recyclerView = (RecyclerView) mActivity.findViewById(R.id.credits_recyclerview);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // Link-bearing HTML as the checkbox label; LinkMovementMethod makes those links respond to
        // taps.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        // The card is only tokenized when the terms box is ticked; otherwise a toast asks for it
        // and nothing is sent.
        payBtn.setOnClickListener(view -> {
            Utils.hideKeyboard(mActivity);
            if (termsCheckBox.isChecked()) {
                getStripeToken();
            } else {
                Toast.makeText(mActivity, R.string.please_check_box
                        , Toast.LENGTH_SHORT).show();
            }
        });

        couponButton.setOnClickListener(view -> {
            Utils.hideKeyboard(mActivity);
            // A blank field gets an inline error instead of a request; the boolean tells
            // validateCouponCode which coupon slot this is.
            if (!Utils.emptyField(couponCode.getText().toString())){
                validateCouponCode(couponCode.getText().toString(), false);
            }else{
                couponCode.setError("Please input code!");
            }
        });

        couponButton2.setOnClickListener(view -> {
            Utils.hideKeyboard(mActivity);
            if (!Utils.emptyField(couponCode2.getText().toString())){
                validateCouponCode(couponCode2.getText().toString(), true);
            }else{
                couponCode2.setError("Please input code!");
            }
        });

        // Credits load asynchronously, so the total can appear before the credit list fills in.
        getUserCredits();
        setHeaderTexts();
    }

    private void setHeaderTexts() {
        // Shows the model's current amount, which is the reduced amount once a coupon has been
        // accepted.
        totalAmount.setText(getString(R.string.total_str) + ": $" + registerTeamModel.getAmount());

    }

    private void validateCouponCode(String coupon, final boolean isCoupon2){
        String token = UserPreferences.getUserToken();
        Call<ValidCouponResponse> call;

        // The first coupon is priced against the model's current amount.
        if (!isCoupon2) {
            call = PPAApp.app().service().validateCouponCode(token, coupon,
                    String.valueOf(registerTeamModel.getAmount()), "teams");
        } else {
            // The second coupon is priced against the original amount, and the request also
            // carries the first coupon's code and discount.
            call = PPAApp.app().service().validateSecondCouponCode(token, coupon,
                    String.valueOf(registerTeamModel.getOriginalAmount()), "teams",
                    appliedCredits.get(0), coupon1.getDiscount());
        }
        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                // A response arriving after the fragment has detached is dropped, so no views or
                // toasts are touched.
                if (getActivity() == null) return;
                if (response.isSuccessful()){
                    // A 2xx status can still report a refused coupon; the body's success flag
                    // decides.
                    if (response.body().getSuccess().equals(true)){
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));
                        if(!isCoupon2) {
                            coupon1 = response.body().getCoupon();
                            couponButton.setText(R.string.applied_coupon);
                            couponButton.setEnabled(false);
                            couponDiscount.setText("Applied coupon: "+ coupon1.getCouponName() + ", Discount: $" + coupon1.getDiscount());
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT)
                                    .show();
                            // From here on the amount is the reduced one; a second coupon is
                            // validated against the original total kept below.
                            registerTeamModel.setAmount(Double.valueOf(coupon1.getReducedAmount()));
                            registerTeamModel.setCouponId(coupon1.getCouponId());
                            // intValue() drops any fractional part of the offer before it is
                            // stored as a double, e.g. 12.7 becomes 12.0.
                            registerTeamModel.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            registerTeamModel.setOriginalAmount(Double.valueOf(coupon1.getOriginalAmount()));
                            // The second coupon row appears only once a first coupon has been
                            // accepted.
                            rlCoupon2.setVisibility(View.VISIBLE);
                        } else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT)
                                    .show();
                            Coupon coupon = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon.getDiscount());
                            registerTeamModel.setAmount(Double.valueOf(coupon.getReducedAmount()));
                            registerTeamModel.setCoupon2Id(coupon.getCouponId());
                            registerTeamModel.setCoupon2Offer((double) coupon.getCouponOffer().intValue());
                        }
                        // appliedCredits update
                        appliedCredits.add(coupon);
                        getUserCredits();
                        setHeaderTexts();
                    } else {
                        // The server's message is shown on whichever coupon field was used, with a
                        // generic text when the body has none.
                        if (response.body().getMessage() != null) {
                            if (!isCoupon2) {
                                couponCode.setError(response.body().getMessage());
                            } else {
                                couponCode2.setError(response.body().getMessage());
                            }
                        } else {
                            if (!isCoupon2) {
                                couponCode.setError("Error setting coupon code!!");
                            } else {
                                couponCode2.setError("Error setting coupon code!!");
                            }
                        }
                    }
                } else if (response.code() == 404){
                    if (!isCoupon2) {
                        couponCode.setError("Invalid coupon code");
                    } else {
                        couponCode2.setError("Invalid coupon code");
                    }
                } else {
                    APIUtils.getErrorMessage(response.errorBody());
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
        // A null card from the widget and a card that fails validateCard get the same toast, and
        // no token request is made.
        if (card == null) {
            Toast.makeText(getActivity(),
                    "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        } else if (!card.validateCard()) {
            Toast.makeText(getActivity(),
                    "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
        } else {
            // Pay stays disabled from here until token creation fails or the registration call
            // completes, which blocks double submission.
            showProgresBar(true);
            payBtn.setEnabled(false);
            Stripe stripe = new Stripe(getActivity(), "pk_live_YOUR_PUBLISHABLE_KEY");
            stripe.createToken(card, new TokenCallback() {
                public void onSuccess(Token token) {
                    // Send token to your server
                    Log.i(TAG, "onSuccess: " + token.getType());
                    // The token ID has to be on the model before registerTeam, since that call
                    // sends the whole model.
                    registerTeamModel.setStripeToken(token.getId());
                    registerTeam();
                }

                public void onError(Exception error) {
                    Log.e(TAG, "onError: ", error);
                    showProgresBar(false);
                    payBtn.setEnabled(true);
                    Toast.makeText(PPAApp.app(), error.getLocalizedMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void registerTeam() {
        String token = UserPreferences.getUserToken();
        // The request body is the whole model, including coupon IDs, offers, amounts and the
        // Stripe token.
        Call<JsonObject> call = PPAApp.app().service().teamRegistration(token,registerTeamModel);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // As with coupons, a response after detach is ignored, and the progress bar and
                // button are left as they are.
                if (getActivity() == null) return;
                if (response.isSuccessful()){

                    // Title and message are plain TextViews so padding, caps and bold can be set
                    // directly.
                    AlertDialog.Builder welcomeDialogBuilder = new AlertDialog.Builder(getActivity());
                    TextView title = new TextView(getActivity());
                    title.setTextSize(16);
                    title.setPadding(50, 50, 20, 20);
                    title.setAllCaps(true);
                    title.setTypeface(null, Typeface.BOLD);

                    title.setText(getString(R.string.welcome_to_the_club));

                    TextView message = new TextView(getActivity());
                    message.setPadding(50, 20, 20, 0);
                    // Team name, pool name, roster minimum and team code all come from the model's
                    // team pool info.
                    message.setText("You've successfully registered " +
                            registerTeamModel.getTeamPoolInfo().getTeamName() +
                            " for " +  registerTeamModel.getTeamPoolInfo().getName() + ". As the team manager, you'll be responsible for filling your team roster. The faster your can meet your roster minimum, the higher priority you will get for your practice schedule preferences. Your roster must meet the minimum of "+ registerTeamModel.getTeamPoolInfo().getMinCapacity()+ " players. You can invite players to join this team by sending them the team code and registration link." +
                            "\n\n" + "Team Code: "+ registerTeamModel.getTeamPoolInfo().getTeamCode());
                    // Selectable text lets the user copy the team code.
                    message.setTextIsSelectable(true);

                    welcomeDialogBuilder.setCustomTitle(title)
                            .setView(message)
                            .setNegativeButton("Invite friends", (dialogInterface, i) -> {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                String ShareBody = "https://club-portal.example/user/registration/selectprogram/teampools";
                                String ShareSub = "Join the Club!";
                                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
                                Intent chooser = Intent.createChooser(sharingIntent, "Share with");
                                // NEW_TASK lets the chooser start as its own task.
                                chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(chooser);
                                listener.goToFirstFragment();
                            })
                            .setPositiveButton(getString(R.string.go_to_homepage), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    listener.goToFirstFragment();
                                }
                            })
                            .setCancelable(false);
                    AlertDialog welcomeDialog = welcomeDialogBuilder.create();

                    welcomeDialog.show();

                } else {
                    APIUtils.getErrorMessage(response.errorBody());
                }
                // Runs for both success and error responses, so the form becomes usable again
                // either way.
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
     * Also sets pay enabled to the opposite of the flag, so callers that set it themselves just
     * repeat this.
     */
    private void showProgresBar(boolean flag) {
        if (flag) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        payBtn.setEnabled(!flag);
    }

    private void getUserCredits() {
        String token = UserPreferences.getUserToken();
        Call<List<CreditsResponseModel>> call = PPAApp.app().service().getUserCredits(token);

        call.enqueue(new Callback<List<CreditsResponseModel>>() {
            @Override
            public void onResponse(Call<List<CreditsResponseModel>> call, Response<List<CreditsResponseModel>> response) {
                // Each success builds a new adapter over the freshly filtered list rather than
                // updating the old one.
                if (response.isSuccessful()){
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
            public void onFailure(Call<List<CreditsResponseModel>> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });
    }

    /**
     * Builds a new list of the credits whose code matches neither of the first two applied coupon
     * codes; appliedCredits is read but not changed.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> creditsList) {
        List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
        int i;
        String applied = "";
        String applied2 = "";
        for (i = 0; i < creditsList.size(); i++) {
            String creditCode = creditsList.get(i).getCreditCode();
            // Only the first two entries of appliedCredits are compared, one for each coupon slot.
            if(!appliedCredits.isEmpty()) {
                applied = appliedCredits.get(0);
                if(appliedCredits.size() > 1) {
                    applied2 = appliedCredits.get(1);
                }
            }
            if(!creditCode.equals(applied) && !creditCode.equals(applied2)) {
                notAppliedCredits.add(creditsList.get(i));
            }
        }
        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", notAppliedCredits.toString());
        return notAppliedCredits;
    }
}
