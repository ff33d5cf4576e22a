/*
 * Stand-in, written for this project, for Token of the stripe-android library (see Stripe): the
 * id that stands for a card, and its type.
 */
package com.stripe.android.model;

public class Token {
    private final String id;
    private final String type;

    public Token(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
