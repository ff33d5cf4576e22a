/*
 * Collects new card details, turns them into a Stripe token, sends the token to the service for
 * the given payment id and, when asked, charges a pending record afterwards. createIntent stores
 * the payment id, charge flag and record id as extras, and initViews reads them into fields and
 * wires the button. A click runs getStripeToken, then updateCardAPI from the token callback, then
 * payAfterCardUpdate only when chargeAfterUpdate is true. The progress bar and button state are
 * toggled along this chain so the button stays disabled while a request runs.
 */
package com.telnovex.ppa.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.payment.PayAfterCardUpdateModel;
import com.telnovex.ppa.data.model.payment.UpdateCardModel;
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

public class UpdateCardActivity extends AppCompatActivity {

    private static final String TAG = "UpdateCardActivity";
    /**
     * Extra keys shared by createIntent and initViews.
     */
    private static final String PAYMENT = "payment_id";
    private static final String CHARGE_AFTER_UPDATE = "charge_after_update";
    private static final String RECORD_ID = "record_id";

    private Button updateCardBtn;
    private ProgressBar progressBar;

    private String paymentId;
    /**
     * When true, a successful card update is followed by the charge call for recordId.
     */
    private boolean chargeAfterUpdate;
    private CardMultilineWidget cardMultilineWidget;

    /**
     * Boxed, so an absent extra leaves it null.
     */
    private Integer recordId;


    public static Intent createIntent(Activity from, String payment_id, boolean chargeAfterUpdate, Integer recordId){
        Intent intent = new Intent(from, UpdateCardActivity.class);
        intent.putExtra(PAYMENT, payment_id);
        intent.putExtra(CHARGE_AFTER_UPDATE, chargeAfterUpdate);
        intent.putExtra(RECORD_ID, recordId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_card);
        initViews();
    }

    private void initViews(){
        findViewById(R.id.toolbar_back).setOnClickListener(view -> onBackPressed());
        updateCardBtn = findViewById(R.id.update_card_btn);
        progressBar = findViewById(R.id.progress_bar);
        cardMultilineWidget = findViewById(R.id.card_input_widget);
        updateCardBtn.setOnClickListener(view -> {
            Utils.hideKeyboard(this);
            getStripeToken();
        });

        // Each key is read only if present, so a missing extra leaves its field at null or false.
        if(getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            if(bundle.containsKey(PAYMENT))
                paymentId = bundle.getString(PAYMENT);

            if(bundle.containsKey(CHARGE_AFTER_UPDATE))
                chargeAfterUpdate = bundle.getBoolean(CHARGE_AFTER_UPDATE);

            if(bundle.containsKey(RECORD_ID))
                recordId = bundle.getInt(RECORD_ID);
        }
    }

    private void getStripeToken(){
        // A null card, or one that fails validateCard, stops here with a toast and makes no
        // network call.
        Card card = cardMultilineWidget.getCard(); // Card is from stripe
        if(card == null) {
            Toast.makeText(this, "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in card == null");
        }else if(!card.validateCard()) {
            Toast.makeText(this, "Invalid Card Data", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "getStripeToken: error in cardValidate!");
        }else {
            // Progress bar and button are locked before the async token request; the token error
            // path unlocks them again.
            showProgresBar(true);
            updateCardBtn.setEnabled(false);
            Stripe stripe = new Stripe(this, "pk_live_PLACEHOLDER");
                stripe.createToken(
                        card,
                        new TokenCallback() {
                            @Override
                            public void onSuccess(Token token) {
                                Log.i(TAG, "onSuccess: "+token.getType());
                                // Only the token id and payment id are sent on, and the progress
                                // bar stays visible through the next call.
                                updateCardAPI(new UpdateCardModel(paymentId, token.getId()));
                            }
                            public void onError(Exception error) {
                                Log.e(TAG, "onError: ", error);
                                showProgresBar(false);
                                updateCardBtn.setEnabled(true);
                                Toast.makeText(UpdateCardActivity.this,
                                        error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                );

        }
    }

    /**
     * Sends the payment id and token. On success it either chains to payAfterCardUpdate, keeping
     * progress shown and the button disabled, or hides the progress bar.
     */
    private void updateCardAPI(UpdateCardModel updateCardModel){
        PPAApp.app().service().updateCard(UserPreferences.getUserToken(), updateCardModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.isSuccessful()) {
                            Toast.makeText(UpdateCardActivity.this, "Card updated!", Toast.LENGTH_SHORT).show();
                            if(chargeAfterUpdate)
                                payAfterCardUpdate();
                            else
                                showProgresBar(false);
                        }
                        else {
                            APIUtils.getErrorMessage(response.errorBody());
                            showProgresBar(false);
                        }
                        // This runs after any showProgresBar call above, so the button ends up
                        // enabled unless a charge is still running.
                        if(!(response.isSuccessful() && chargeAfterUpdate))
                            updateCardBtn.setEnabled(true);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                        showProgresBar(false);
                        updateCardBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Charges the record identified by recordId. Success closes the screen; an error or failure
     * hides progress, which also re-enables the button so the user can try again.
     */
    private void payAfterCardUpdate(){
        PayAfterCardUpdateModel payAfterCardUpdateModel = new PayAfterCardUpdateModel(recordId);
        PPAApp.app().service().payAfterCardUpdate(UserPreferences.getUserToken(), payAfterCardUpdateModel)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(response.isSuccessful()) {
                            Toast.makeText(UpdateCardActivity.this, "Payment successful!", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else {
                            APIUtils.getErrorMessage(response.errorBody());
                            showProgresBar(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        Log.e(TAG, "onFailure: ", t);
                        APIUtils.onFailureHandling(t);
                        showProgresBar(false);
                    }
                });
    }

    /**
     * Also sets the update button's enabled state to the opposite of show, so every caller that
     * hides the bar re-enables the button as well.
     */
    private void showProgresBar(boolean show){
        if(show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
        findViewById(R.id.update_card_btn).setEnabled(!show);
    }

}
