/*
 * Gathers stateless static helpers used across the app's screens: text and email/URL validation,
 * soft keyboard control, price totals, URL-style string encoding, two-colour toolbar titles, HTML
 * detail dialogs, loading a list of states from a bundled JSON resource, and push topic
 * subscription. The methods do not depend on each other's call order. The only shared field is the
 * fixed RSVP key list, which the shown code only reads. The helpers that call PPAApp.app() need
 * the application object to exist first, for colours, resources and navigation.
 */
package com.telnovex.ppa.utils;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telnovex.ppa.R;
import com.telnovex.ppa.app.PPAApp;
import com.telnovex.ppa.data.model.academy.AcademiesResponseModel;
import com.telnovex.ppa.data.model.registration.EventResponse;
import com.telnovex.ppa.data.model.user.State;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

public class Utils {

    private static final String TAG = "Utils";


    /**
     * Keys are matched exactly and case-sensitively by hasEventRSVP, so "camps" does not match
     * "Camps". Arrays.asList gives a fixed-size list, so adding or removing keys at runtime would
     * throw.
     */
    private static List<String> rsvpTypes = Arrays.asList("Camps", "Clinics", "Team", "Tryouts");

    public static boolean emptyField(String field) {
        return TextUtils.isEmpty(field);
    }

    /**
     * Checking for an empty field first keeps null away from the email matcher;
     * Patterns.EMAIL_ADDRESS must match the whole string, not just part of it.
     */
    public static boolean regularMailAddress(String email) {
        return !emptyField(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboaard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view to show the keyboard for.
        View view = activity.getCurrentFocus();
        // When nothing has focus the call is skipped, because the keyboard has no view to attach
        // to.
        if (null != view) {
            imm.showSoftInput(view, 0);
        }
    }

    public static boolean validURL(String url) {
        return (!emptyField(url) && URLUtil.isValidUrl(url));
    }

    public static Double getTotalAmountFromSelectedEvents(ArrayList<EventResponse> events) {
        Double total = 0.0;
        for (EventResponse event : events) {
            // The price is parsed with Double.valueOf and multiplied by the ticket count; for
            // example, price 10 with 3 tickets adds 30.0. An empty list returns 0.0.
            total += (Double.valueOf(event.getPrice()) * event.getNumOfTickets());
        }
        return total;
    }

    public static Double getTotalAmountFromSelectedAcademies(ArrayList<AcademiesResponseModel> academies) {
        Double total = 0.0;
        for (AcademiesResponseModel academy : academies) {
            // Each academy adds its price once, with no quantity factor.
            total += (academy.getPrice().doubleValue());
        }
        return total;
    }

    public static String printList(List<String> programList) {
        if (programList != null)
            return TextUtils.join(", ", programList);
        return "";
    }

    public static boolean hasEventRSVP(String key) {
        return (rsvpTypes.contains(key));
    }

    /**
     * Form-encodes the text as UTF-8, so multi-byte characters become %XX sequences and spaces
     * become '+'; for example, "a b" becomes "a+b". If encoding fails, the input is returned
     * unchanged.
     */
    public static String encodeEmoji(String emoji) {
        try {
            emoji = URLEncoder.encode(emoji, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return emoji;
    }

    /**
     * Reverses encodeEmoji, turning '+' back into a space and %XX sequences back into UTF-8
     * characters.
     */
    public static String decodeEmoji(String emoji) {
        try {
            emoji = URLDecoder.decode(emoji, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return emoji;
    }

    public static void setParentToolbarText(TextView toolbarTxt) {
        toolbarTxt.setText(R.string.toolbar_name_parent, TextView.BufferType.SPANNABLE);
        // The SPANNABLE buffer type makes getText return a Spannable, which the cast relies on.
        // The colour ranges below use fixed character offsets, so they assume a particular layout
        // of the title string.
        Spannable span = (Spannable) toolbarTxt.getText();

        // Index 0 is blue, 1 to 5 is green, 7 is blue and 8 to the end is green; index 6 keeps the
        // default colour.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.primary_blue)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.btn_green)), 1, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.primary_blue)), 7, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.btn_green)), 8, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void setCoachToolbarText(TextView toolbarTxt) {
        toolbarTxt.setText(R.string.toolbar_name_coach, TextView.BufferType.SPANNABLE);
        Spannable span = (Spannable) toolbarTxt.getText();

        // The coach title uses offsets one lower: index 0 is blue, 1 to 4 is green, 6 is blue and
        // 7 to the end is green, leaving index 5 uncoloured.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.primary_blue)), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.btn_green)), 1, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.primary_blue)), 6, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(PPAApp.app(), R.color.btn_green)), 7, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void showProgramDetails(String title, String msg, String url, String txt, Activity activity) {
        // Html.fromHtml ignores plain newlines, so they are turned into <br> tags to keep the line
        // breaks.
        msg = msg.replace("\n", "<br>");
        AlertDialog.Builder mDialog = new AlertDialog.Builder(activity);
        mDialog.setTitle(title);
        mDialog.setMessage(Html.fromHtml(msg));
        mDialog.setNegativeButton("Close", null);
        // The link button is added only when a url is given. Even then, a click navigates only if
        // validURL accepts the url, otherwise it just closes the dialog.
        if (!url.equals(""))
            mDialog.setNeutralButton(txt, (dialog, which) -> {
                if (Utils.validURL(url))
                    PPAApp.app().getNavigator().navigateToWeb(activity, url);
            });
        AlertDialog mAlert = mDialog.create();
        mAlert.show();
        // The message view exists only after show(), so the lookup must follow it.
        // LinkMovementMethod makes links in the HTML clickable.
        TextView mText = mAlert.findViewById(android.R.id.message);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static void showProgramDetails(String title, String msg, Activity activity) {
        msg = msg.replace("\n", "<br>");
        AlertDialog mAlert = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(msg))
                .setNegativeButton("Close", null)
                .show();

        TextView mText = mAlert.findViewById(android.R.id.message);
        mText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static double getTotalDiscount(double discount, int qunatity) {
        // The percentage is turned into a fraction and multiplied by the quantity; for example, 20
        // with quantity 3 gives 0.6.
        return (discount / 100) * qunatity;
    }

    public static List<State> getStatesFromJson() {
        InputStream is = PPAApp.app().getResources().openRawResource(R.raw.states);
        // "\\A" makes the scanner read the whole stream as a single token
        String json;
        try (Scanner s = new Scanner(is).useDelimiter("\\A")) {
            json = s.next();
        }
        // The TypeToken keeps the generic List<State> type, so Gson builds State objects instead
        // of plain maps.
        Type type = new TypeToken<List<State>>() {}.getType();
        return new Gson().fromJson(json, type);
    }

    public static void subscribeToFirebaseTopic(String topic) {

        // Subscription runs asynchronously and this method returns right away. The listener only
        // logs the outcome and reports nothing back to the caller.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "onComplete: Subscribe to topic not successful!" );
                    } else {
                        Log.d(TAG, "Subscribe to topis successful: " + topic);
                    }
                });
    }

    public static void unSubscribeToFirebaseTopic(String topic) {

        // Works like the subscribe call above and also only logs whether the unsubscribe
        // succeeded.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "Unsubscribe to topic not successful!");
                    } else {
                        Log.d(TAG, "UnSubscribe to topic successful: " + topic);
                    }
                });
    }





}
