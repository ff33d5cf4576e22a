/*
 * Stand-in, written for this project, for Stripe of the stripe-android library: the card-payment
 * service can't be had here, and the library would send the card off this machine. It answers
 * UNPAID: createToken always reports an error (on the main thread, as the library's callback
 * would arrive), so no payment screen gets a token and nothing is registered.
 */
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;

public class Stripe {
    public static final String UNPAID_MESSAGE = "Card payments are not available here: the card was not charged.";

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(new Exception(UNPAID_MESSAGE)));
    }
}
