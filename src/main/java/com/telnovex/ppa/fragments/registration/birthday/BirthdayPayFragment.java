/*
 * Collects card details for a chosen birthday party plan, turns them into a Stripe token and
 * submits the booking with that token. The model and plan name arrive in the arguments bundle;
 * onCreateView unpacks them and onActivityCreated wires the views and fills the price summary. A
 * pay tap passes the terms check, then getStripeToken validates the card and requests a token. On
 * success the token id is stored in the model and registerBirthdayParty sends the model to the
 * server; a successful response returns the host to its first fragment. During the two async steps
 * the progress bar shows and the pay button is disabled, and each error path restores them.
 */
package com.telnovex.ppa.fragments.registration.birthday;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.registration.BirthdayPayModel;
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

public class BirthdayPayFragment extends Fragment {

    private static final String TAG = "BirthdayPayFragment";
    private static final String BIRTHDAY = "birthday";
    private static final String PLAN = "plan";
    private static final String STRIPE_LIVE_KEY = "pk_live_PLACEHOLDER";
    private CardMultilineWidget cardMultilineWidget;
    private BirthdayPayModel model;
    private PreviousFragmentListener listener;
    private ProgressBar progressBar;
    private CheckBox termsCheckBox;
    private String planNameString;
    private Button payBtn;

    /**
     * Packs the model, as a Serializable, and the plan name into the arguments under the same keys
     * onCreateView reads, so both survive the fragment being re-created.
     */
    public static Fragment newInstance(BirthdayPayModel model, String planName) {
        Bundle args = new Bundle();
        args.putSerializable(BIRTHDAY, model);
        args.putString(PLAN, planName);
        Fragment fragment = new BirthdayPayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Relies on the arguments bundle set by newInstance; an instance made with the plain
        // constructor has no arguments to read here.
        model = (BirthdayPayModel) getArguments().getSerializable(BIRTHDAY);
        planNameString = getArguments().getString(PLAN);
        return inflater.inflate(R.layout.fragment_birthday_pay, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement PreviousFragmentListener; a failed cast is rethrown
            // with the context's description so the mistake shows at attach time rather than at
            // the end of the flow.
            listener = (PreviousFragmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement PreviousFragmentListener");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews looks views up through the activity, which only finds them once this
        // fragment's view is in the activity's hierarchy, so setup runs here and not in
        // onCreateView.
        initViews();
    }

    private void initViews() {
        Activity activity = getActivity();
        progressBar = activity.findViewById(R.id.progress_bar);
        cardMultilineWidget = activity.findViewById(R.id.card_input_widget);
        termsCheckBox = activity.findViewById(R.id.check_box);
        // The label is HTML from APIUtils; the movement method on the next line makes its links
        // respond to taps.
        termsCheckBox.setText(Html.fromHtml(APIUtils.getCheckBoxTextWithLink()));
        termsCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        payBtn = activity.findViewById(R.id.birthday_pay_btn);
        // Nothing reaches Stripe unless the terms box is ticked; an unticked box only shows a
        // toast and leaves the button enabled.
        payBtn.setOnClickListener(v -> {
            Utils.hideKeyboard(activity);
            if (termsCheckBox.isChecked())
                getStripeToken();
            else
                Toast.makeText(activity, R.string.please_check_box, Toast.LENGTH_SHORT).show();
        });

        setSummaryTexts();
    }

    /**
     * Price and total both show the model's amount with a dollar sign in front, so an amount of
     * 150 appears as $150 in both views.
     */
    private void setSummaryTexts() {
        Activity activity = getActivity();
        TextView plan = activity.findViewById(R.id.plan_tv);
        TextView price = activity.findViewById(R.id.price_tv);
        TextView total = activity.findViewById(R.id.total_cart_amount);
        // Set the text plan
        plan.setText(planNameString);
        // Set the price text
        price.setText("$" + model.getAmount());
        // Set the total amount text
        total.setText("$" + model.getAmount());
    }

    private void getStripeToken() {
        // A null card means the widget could not build a card from its fields; validateCard below
        // then checks the built card, and either failure stops before any busy state is set.
        Card card = cardMultilineWidget.getCard();
        if (card == null) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
            return;
        }
        if (!card.validateCard()) {
            Toast.makeText(getActivity(), "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
            return;
        }
        // Busy state starts before the async token request and is cleared either in onError or
        // after the server call in registerBirthdayParty.
        showProgresBar(true);
        payBtn.setEnabled(false);
        Stripe stripe = new Stripe(getActivity(), STRIPE_LIVE_KEY);
        stripe.createToken(
                card,
                new TokenCallback() {
                    // The token id is written into the model so it travels with the registration
                    // request; registration starts only once a token exists.
                    public void onSuccess(Token token) {
                        Log.i(TAG, "onSuccess: " + token.getType());
                        model.setStripeToken(token.getId());
                        registerBirthdayParty();
                    }

                    public void onError(Exception error) {
                        Log.e(TAG, "onError: ", error);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                        // Uses the application context, which remains available even if the
                        // fragment has left its activity by the time the callback runs.
                        Toast.makeText(PPAApp.app(), error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Sends the model, now carrying the Stripe token, along with the user's auth token. A
     * successful response shows a toast and calls goToFirstFragment; otherwise the error body goes
     * to APIUtils. Both branches then clear the busy state.
     */
    private void registerBirthdayParty() {
        PPAApp.app()
                .service()
                .birthdayPartyRegistration(UserPreferences.getUserToken(), model)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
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
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        // Failure handling is delegated to APIUtils, and the busy state is cleared
                        // so the user can tap pay again.
                        APIUtils.onFailureHandling(t);
                        showProgresBar(false);
                        payBtn.setEnabled(true);
                    }
                });
    }


    /**
     * Ties the spinner and the pay button together: showing the spinner disables the button and
     * hiding it re-enables it, so a second tap cannot start another token request while one is
     * pending.
     */
    private void showProgresBar(boolean show) {
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
        payBtn.setEnabled(!show);
    }
}
