/*
 * Stand-in, written for this project, for CardMultilineWidget of the stripe-android library (see
 * Stripe): a card form of four inputs, number, expiry (MM/YY), CVC and postal code. getCard()
 * builds the Card from what was typed, or gives null while the form is incomplete.
 */
package com.stripe.android.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.stripe.android.model.Card;

public class CardMultilineWidget extends LinearLayout {
    private final EditText number;
    private final EditText expiry;
    private final EditText cvc;
    private final EditText postalCode;

    public CardMultilineWidget(Context context) {
        this(context, null);
    }

    public CardMultilineWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        number = input("Card number", InputType.TYPE_CLASS_NUMBER);
        expiry = input("MM/YY", InputType.TYPE_CLASS_DATETIME);
        cvc = input("CVC", InputType.TYPE_CLASS_NUMBER);
        postalCode = input("Postal code", InputType.TYPE_CLASS_TEXT);
    }

    private EditText input(String hint, int type) {
        EditText input = new EditText(getContext());
        input.setHint(hint);
        input.setInputType(type);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return input;
    }

    public Card getCard() {
        String cardNumber = number.getText().toString().replace(" ", "");
        String[] monthYear = expiry.getText().toString().trim().split("/");
        String code = cvc.getText().toString().trim();
        if (cardNumber.isEmpty() || code.isEmpty() || postalCode.getText().toString().trim().isEmpty()
                || monthYear.length != 2 || !monthYear[0].trim().matches("\\d{1,2}")
                || !monthYear[1].trim().matches("\\d{2}")) {
            return null;
        }
        return new Card(cardNumber, Integer.parseInt(monthYear[0].trim()),
                2000 + Integer.parseInt(monthYear[1].trim()), code);
    }
}
