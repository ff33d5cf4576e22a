/*
 * Takes payment for a team registration: it shows the chosen plan's price, lets the user apply up
 * to two server-validated coupon codes, lists the user's remaining credits, turns the card input
 * into a Stripe token, and posts the registration. One TeamPayModel copy, teamPayment, is the
 * request body: coupon callbacks rewrite its amount and coupon fields, and the Stripe callback
 * adds the token before registerTeam sends it. appliedCredits records accepted codes in order and
 * decides which credits are listed. After a successful registration, the server is asked whether
 * free clinic registration is open, and the host activity is told which screen to show next.
 */
package com.telnovex.ppa.fragments.registration.team;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.telnovex.ppa.R;
import com.telnovex.ppa.adapters.registration.CreditsAdapter;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.TeamRatePlanModel;
import com.telnovex.ppa.data.model.registration.TeamSuccessfullResponse;
import com.telnovex.ppa.data.model.registration.code.Coupon;
import com.telnovex.ppa.data.model.registration.code.CreditsResponseModel;
import com.telnovex.ppa.data.model.registration.code.ValidCouponResponse;
import com.telnovex.ppa.data.model.registration.programs.RegistrationStatusModel;
import com.telnovex.ppa.data.model.registration.programs.TeamPayModel;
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

public class TeamPaymentFragment extends Fragment {

    private static final String TAG = "TeamPaymentFragment";
    /**
     * Argument keys for the two models passed in by newInstance.
     */
    private static final String TEAM = "team_payment";
    private static final String TEAM_PLAN = "team_plan";

    /**
     * Latest credit list from the server; replaced on every successful getUserCredits reply.
     */
    private List<CreditsResponseModel> credits = new ArrayList<>();
    /**
     * The credits left after removing any whose code is in appliedCredits; this is what the list
     * shows.
     */
    private List<CreditsResponseModel> notAppliedCredits = new ArrayList<>();
    /**
     * Codes accepted by validateCouponCode, in order of success, so index 0 is the first coupon
     * and index 1 the second; filterNotAppliedCredits reads only these two positions.
     */
    private List<String> appliedCredits = new ArrayList<>();

    private TeamPayModel teamPayment;
    private TeamRatePlanModel teamPlanModel;
    /**
     * Set only when the first coupon is accepted; the second-coupon request sends its discount.
     */
    private Coupon coupon1;

    private CardMultilineWidget cardMultilineWidget;
    private Button payBtn, couponButton, couponButton2;
    private ProgressBar progressBar;
    private TextView couponDiscount, couponDiscount2;
    private EditText couponCode, couponCode2;
    private CheckBox termsCheckBox;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private RelativeLayout rlCoupon2;

    private PreviousFragmentListener listener;
    /**
     * Plan rate as text, set when the first coupon is checked; it is only written to the log.
     */
    private String couponAmount;

    /**
     * Both models go into the arguments as Serializable values, so they are kept if the fragment
     * is recreated and are read back in onCreateView.
     */
    public static Fragment newInstance(TeamPayModel teamPayModel, TeamRatePlanModel teamRatePlanModel) {

        Bundle args = new Bundle();
        args.putSerializable(TEAM, teamPayModel);
        args.putSerializable(TEAM_PLAN, teamRatePlanModel);
        TeamPaymentFragment fragment = new TeamPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The coupon callbacks change a copy, so the arguments keep the amount from before any coupon.
        Gson gson = new Gson();
        teamPayment = gson.fromJson(gson.toJson(getArguments().getSerializable(TEAM)), TeamPayModel.class);
        // The plan is read as is, not copied, and this fragment only reads it.
        teamPlanModel = (TeamRatePlanModel) getArguments().getSerializable(TEAM_PLAN);
        return inflater.inflate(R.layout.fragment_pay, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement PreviousFragmentListener; after registration it is told
            // which screen to move to.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initViews finds its views through the activity, so setup waits until the activity and
        // this fragment's layout exist.
        initViews();

    }

    private void initViews() {
        // Wires every control through activity-wide findViewById, so the ids in fragment_pay must
        // not clash with others in the activity's layout. It ends by drawing the summary and
        // starting the first credits request.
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
        // Credits are shown as a vertical list with a custom divider; the adapter is attached
        // later by getUserCredits.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_divider_decorator));
        recyclerView.addItemDecoration(itemDecoration);


        // The terms label is HTML from APIUtils; LinkMovementMethod makes its links tappable
        // inside the checkbox.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        // Payment only starts when the terms box is ticked; otherwise a toast asks for it and
        // nothing is sent.
        payBtn.setOnClickListener(view -> {
            Utils.hideKeyboard(activity);
            if (termsCheckBox.isChecked()) {
                getStripeToken();
            } else {
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
            }
        });

        // Blank input shows an error on the field and sends no request; otherwise the code is
        // checked as the first coupon.
        couponButton.setOnClickListener(view -> {
            Utils.hideKeyboard(activity);
            if (Utils.emptyField(couponCode.getText().toString())) {
                couponCode.setError("Please input code!");
            } else {
                validateCouponCode(couponCode.getText().toString(), false);
            }
        });

        // Same check for the second field, sent with isCoupon2 true.
        couponButton2.setOnClickListener(view -> {
            Utils.hideKeyboard(activity);
            if (Utils.emptyField(couponCode2.getText().toString())) {
                couponCode2.setError("Please input code!");
            } else {
                validateCouponCode(couponCode2.getText().toString(), true);
            }
        });

        // The summary is drawn from teamPayment before any coupon has changed it.
        setSummaryTexts();
        getUserCredits();
    }

    /**
     * Checks a code with the server and, if it is accepted, folds the result into teamPayment;
     * isCoupon2 picks the endpoint and which set of views shows the outcome. The first coupon is
     * priced against the plan rate. The second is sent with the same rate plus the first accepted
     * code and the first coupon's discount. It therefore depends on an earlier successful first
     * coupon having set appliedCredits and coupon1.
     */
    private void validateCouponCode(String couponCode, boolean isCoupon2) {
        Call<ValidCouponResponse> call = null;

        if (!isCoupon2) {
            couponAmount = String.valueOf(teamPlanModel.getRate());
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service().validateCouponCode(UserPreferences.getUserToken(), couponCode, String.valueOf(teamPlanModel.getRate()), "teams");
        } else {
            Log.i("couponAmount: ", couponAmount);
            call = PPAApp.app().service().validateSecondCouponCode(UserPreferences.getUserToken(), couponCode, String.valueOf(teamPlanModel.getRate()),
                    "teams", appliedCredits.get(0), coupon1.getDiscount());
        }
        call.enqueue(new Callback<ValidCouponResponse>() {
            @Override
            public void onResponse(Call<ValidCouponResponse> call, Response<ValidCouponResponse> response) {
                // The reply can arrive after the fragment is detached; then it is dropped before
                // any view is touched.
                if (getActivity() == null) return;

                if (response.isSuccessful()) {
                    // An HTTP success can still reject the code with success false, which is
                    // handled below using the server's message.
                    if (response.body().getSuccess().equals(true)) {
                        Log.i("validateCouponCode", "response: " + new Gson().toJson(response.body()));

                        Coupon coupon2;
                        if (!isCoupon2) {
                            coupon1 = response.body().getCoupon();
                            couponButton.setText(R.string.applied_coupon);
                            couponDiscount.setText("Coupon discount: $" + coupon1.getDiscount());
                            couponButton.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            // The payable amount becomes the server's reduced amount. The offer is
                            // cut to a whole number before being stored as a double, so an offer
                            // of 12.75 is sent as 12.0.
                            teamPayment.setAmount(coupon1.getReducedAmount());
                            teamPayment.setCouponId(coupon1.getCouponId());
                            teamPayment.setCouponOffer((double) coupon1.getCouponOffer().intValue());
                            teamPayment.setOriginalAmount(coupon1.getOriginalAmount());

                            // The second coupon row is made visible only here, after a first
                            // coupon is accepted.
                            rlCoupon2.setVisibility(View.VISIBLE);
                        } else {
                            couponButton2.setText(R.string.applied_coupon);
                            couponButton2.setEnabled(false);
                            Toast.makeText(getActivity(), R.string.applied_coupon, Toast.LENGTH_SHORT).show();
                            coupon2 = response.body().getCoupon();
                            couponDiscount2.setText("Coupon discount: $" + coupon2.getDiscount());

                            // The second coupon's reduced amount overwrites the first one's, while
                            // originalAmount stays as the first coupon set it.
                            teamPayment.setAmount(coupon2.getReducedAmount());
                            teamPayment.setCoupon2Id(coupon2.getCouponId());
                            teamPayment.setCoupon2Offer((double) coupon2.getCouponOffer().intValue());
                        }

                        // Recording the code and reloading credits removes it from the credit
                        // list. For example, with credits A and B, accepting A leaves only B
                        // shown.
                        appliedCredits.add(couponCode);
                        getUserCredits();

                    } else {
                        // A rejected code shows the server's message on the field that was used,
                        // or a generic text if no message came back.
                        if (response.body().getMessage() != null) {
                            if (!isCoupon2) {
                                TeamPaymentFragment.this.couponCode.setError(response.body().getMessage());
                            } else {
                                TeamPaymentFragment.this.couponCode2.setError(response.body().getMessage());
                            }
                        } else {
                            if (!isCoupon2) {
                                TeamPaymentFragment.this.couponCode.setError("Error setting coupon code!!");
                            } else {
                                TeamPaymentFragment.this.couponCode2.setError("Error setting coupon code!!");
                            }
                        }
                    }
                } else if (response.code() == 404) {
                    if (!isCoupon2) {
                        TeamPaymentFragment.this.couponCode.setError("Invalid coupon code");
                    } else {
                        TeamPaymentFragment.this.couponCode2.setError("Invalid coupon code");
                    }

                } else {
                    // Any other HTTP error goes to APIUtils for handling.
                    APIUtils.getErrorMessage(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ValidCouponResponse> call, Throwable t) {
                // Network or parsing failures are logged and passed to APIUtils.
                Log.e(TAG, "onFailure: ", t);
                APIUtils.onFailureHandling(t);
            }
        });

    }

    /**
     * Fills the order summary from the plan and the current amount. A plan with 0 months and type
     * "Fixed" hides the monthly rows and labels the total as a plain total. Any other plan shows
     * the amount per month and the month count, and labels the total as charged today; for
     * example, a 12-month plan shows "12" beside the monthly rate.
     */
    private void setSummaryTexts() {
        Activity activity = getActivity();

        TextView packagePlanTv = activity.findViewById(R.id.package_plan_tv);
        RelativeLayout monthRatesLayout = activity.findViewById(R.id.month_rates_layout);
        TextView totalCartText = activity.findViewById(R.id.total_cart_text);
        TextView totalCartAmount = activity.findViewById(R.id.total_cart_amount);

        packagePlanTv.setText(teamPlanModel.getName());

        // getPlanType is only checked when month is 0, because && stops at a false first test.
        if (teamPlanModel.getMonth() == 0 && teamPlanModel.getPlanType().equals("Fixed")) {
            monthRatesLayout.setVisibility(View.GONE);
            totalCartText.setText(R.string.total_amount_str);
        } else {
            monthRatesLayout.setVisibility(View.VISIBLE);

            TextView monthRateTv = activity.findViewById(R.id.month_rate_tv);
            TextView monthNumberTv = activity.findViewById(R.id.month_number_tv);
            TextView monthNumberLbl = activity.findViewById(R.id.month_number_lbl);

            monthRateTv.setText("$" + teamPayment.getAmount() + " / month");
            monthNumberTv.setText(String.valueOf(teamPlanModel.getMonth()));

            // 10000 months marks an open-ended plan, so the month count is hidden
            if (teamPlanModel.getMonth() == 10000) {
                monthNumberTv.setVisibility(View.GONE);
                monthNumberLbl.setVisibility(View.GONE);
            }

            totalCartText.setText(R.string.total_charged_today);
        }

        // The monthly rate and the total both show teamPayment's amount, so they display the same
        // number.
        totalCartAmount.setText("$" + teamPayment.getAmount());
    }

    /**
     * Shows or hides the spinner and disables team_pay_btn while it is shown; the button lookup is
     * skipped once the fragment is detached.
     */
    private void showProgresBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (getActivity() != null)
            getActivity().findViewById(R.id.team_pay_btn).setEnabled(!show);
    }

    /**
     * Checks the card locally before any network call: a missing card, or one failing
     * validateCard, only shows a toast. A valid card shows progress and disables pay, so repeat
     * taps cannot start a second token request. Pay stays disabled until onError or registerTeam's
     * callbacks turn it back on.
     */
    private void getStripeToken() {
        Card cardToSave = cardMultilineWidget.getCard();

        if (cardToSave == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        } else if (!cardToSave.validateCard()) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
        } else {
            showProgresBar(true);
            payBtn.setEnabled(false);
            Stripe stripe = new Stripe(getActivity(), "YOUR_STRIPE_PUBLISHABLE_KEY");
            // Tokenizing is asynchronous; the card details go to Stripe and only the token id is
            // stored in teamPayment.
            stripe.createToken(cardToSave, new TokenCallback() {
                public void onSuccess(Token token) {
                    Log.i(TAG, "onSuccess: " + token.getType());

                    // The token must be in teamPayment before registerTeam sends it.
                    teamPayment.setStripeToken(token.getId());
                    registerTeam();
                }

                public void onError(Exception error) {
                    Log.i(TAG, "onError: " + error.getLocalizedMessage());

                    showProgresBar(false);
                    payBtn.setEnabled(true);
                    // The application context is used so the toast works even if the fragment has
                    // been detached.
                    Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    /**
     * Posts teamPayment, which now holds any coupon fields and the card token. On success it
     * reports the registration and checks free clinic status. In every outcome the spinner is
     * hidden and pay is enabled again.
     */
    private void registerTeam() {
        PPAApp.app().service().teamRegistration(UserPreferences.getUserToken(), teamPayment)
                .enqueue(new Callback<TeamSuccessfullResponse>() {
                    @Override
                    public void onResponse(Call<TeamSuccessfullResponse> call, Response<TeamSuccessfullResponse> response) {
                        if (response.isSuccessful()) {
                            Toast.makeText(PPAApp.app(), R.string.program_registered, Toast.LENGTH_SHORT).show();
                            checkFreeClinicStatus();
                        } else {
                            APIUtils.getErrorMessage(response.errorBody());
                        }

                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<TeamSuccessfullResponse> call, Throwable t) {

                        // On failure, progress is hidden, the error goes to APIUtils and pay is
                        // re-enabled so the user can retry.
                        showProgresBar(false);
                        APIUtils.onFailureHandling(t);

                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Asks whether free clinic registration is open after a paid registration. Status "Open" sends
     * the host to the first screen with the player and team ids so a free clinic can be picked.
     * Any other status shows a non-cancelable dialog with the server's description, whose OK
     * returns to the first screen. A network failure also returns to the first screen; an HTTP
     * error reply does nothing.
     */
    private void checkFreeClinicStatus() {
        PPAApp.app().service().getRegistrationStatus(UserPreferences.getUserToken(), "freeclinics")
                .enqueue(new Callback<RegistrationStatusModel>() {
                    @Override
                    public void onResponse(Call<RegistrationStatusModel> call, Response<RegistrationStatusModel> response) {
                        if (getActivity() == null) return;
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("Open")) {
                                listener.goToFirstThenSelectFreeClinic(teamPayment.getPlayerId(), teamPayment.getTeamId());
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.registration_closed_str)
                                        .setMessage(response.body().getDescription())
                                        .setCancelable(false)
                                        .setNeutralButton("OK", (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                            listener.goToFirstFragment();
                                        })
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<RegistrationStatusModel> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                        listener.goToFirstFragment();
                    }
                });
    }

    /**
     * Loads the user's credits and rebuilds the list with a new adapter each time, showing only
     * codes not yet applied; it runs on setup and after each accepted coupon.
     */
    private void getUserCredits() {
        PPAApp.app().service().getUserCredits(UserPreferences.getUserToken()).enqueue(new Callback<List<CreditsResponseModel>>() {
            @Override
            public void onResponse(Call<List<CreditsResponseModel>> call, Response<List<CreditsResponseModel>> response) {
                if (response.isSuccessful()) {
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
     * Returns the credits whose code equals neither of the first two entries of appliedCredits.
     * For example, with appliedCredits [A, C] and credits A, B, C, only B is returned.
     */
    private List<CreditsResponseModel> filterNotAppliedCredits(List<CreditsResponseModel> list) {

        List<CreditsResponseModel> notAppliedCreditsList = new ArrayList<>();
        String couponCode1 = "", couponCode2 = "";

        for (int i = 0; i < list.size(); i++) {

            String couponCode = list.get(i).getCreditCode();

            if (!appliedCredits.isEmpty()) {
                couponCode1 = appliedCredits.get(0);
                if (appliedCredits.size() > 1) {
                    couponCode2 = appliedCredits.get(1);
                }
            }

            if (!couponCode.equals(couponCode1) && !couponCode.equals(couponCode2)) {
                notAppliedCreditsList.add(list.get(i));
            }
        }

        Log.i("appliedCredits", appliedCredits.toString());
        Log.i("notAppliedCredits", notAppliedCreditsList.toString());
        return notAppliedCreditsList;
    }
}
