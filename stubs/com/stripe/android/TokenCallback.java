/*
 * Stand-in, written for this project, for TokenCallback of the stripe-android library (see
 * Stripe): the answer to createToken.
 */
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
