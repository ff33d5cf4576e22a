package com.telnovex.ppa;

import android.os.Handler;
import android.os.Looper;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test code only: a test that runs with @Config(shadows = ShadowStripe.class) gets a card token
 * from the Stripe stand-in (which otherwise always answers unpaid), so a payment reaches the
 * backend. The token id is "tok_" and a number.
 */
@Implements(Stripe.class)
public class ShadowStripe {

    @Implementation
    protected void createToken(Card card, TokenCallback callback) {
        Token token = new Token("tok_" + card.hashCode(), "card");
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }
}
