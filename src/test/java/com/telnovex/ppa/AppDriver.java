package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.stripe.android.view.CardMultilineWidget;
import com.telnovex.ppa.backend.StandInBackend;
import com.telnovex.ppa.utils.UserPreferences;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a person and the system would: runs the main looper while
 * the stand-in backend answers, starts the activities the app asks for, and reads what a screen
 * shows.
 */
public final class AppDriver {
    private static final long TIMEOUT_MS = 15000;

    private AppDriver() {
    }

    /**
     * Runs the main looper (and its clock) in short steps until the condition holds.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            settle(50);
        }
    }

    /**
     * Asks the backend through the step, then leaves the screen before the answer arrives, and
     * lets the answer reach the screen that is gone: it must not crash the app.
     */
    public static void leaveBeforeTheAnswer(Activity activity, StandInBackend backend, Runnable step) {
        backend.hold();
        step.run();
        activity.onBackPressed();
        backend.release();
        settle(1000);
        settle(1000);
    }

    /**
     * Lets the app run for a while: network callbacks, delayed posts and frames.
     */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis / 5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Waits until the activity starts another one, and starts it as the system would.
     */
    public static Activity follow(Activity from, StandInBackend backend) {
        waitUntil("an activity started by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return start(shadowOf(from).getNextStartedActivity(), backend);
    }

    /**
     * Starts the activity and lets it draw its first frame before the backend answers what it
     * asked for (on a device the network is slower than a frame; here it is not).
     */
    public static Activity start(Intent intent, StandInBackend backend) {
        backend.hold();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError("No activity " + intent.getComponent(), e);
        } finally {
            backend.release();
        }
    }

    /**
     * The texts of every shown TextView (buttons and inputs included) of the activity's window,
     * in layout order; an empty input gives its hint.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Whether some shown text contains the given one.
     */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Whether a row of the list shows the text, scrolling through the list as a person would.
     */
    public static boolean listShows(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            list.scrollToPosition(position);
            settle(20);
            if (shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shows(View root, String text) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String shown : texts) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits until the activity shows the view, then taps it.
     */
    public static void click(Activity activity, int id) {
        waitUntil("view " + activity.getResources().getResourceEntryName(id) + " shown", () -> {
            View view = activity.findViewById(id);
            return view != null && view.isShown();
        });
        activity.findViewById(id).performClick();
        settle(100);
    }

    /**
     * Whether the screen's field that a response fills is set (not null, false or empty): what a
     * tap reads that the screen does not show.
     */
    public static boolean loaded(Object screen, String field) {
        try {
            java.lang.reflect.Field value = screen.getClass().getDeclaredField(field);
            value.setAccessible(true);
            Object held = value.get(screen);
            return held != null && !Boolean.FALSE.equals(held) && !"".equals(held);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the program's discount plans have arrived: the plan screen keeps them for its
     * cart, which reads them when it opens.
     */
    public static void waitForDiscountPlans() {
        waitUntil("the discount plans", () -> UserPreferences.getClinicsDiscounPlan() != null);
    }

    /**
     * Waits until each list is shown with its rows, as a person sees a screen's lists before
     * tapping what reads them.
     */
    public static void waitForLists(Activity activity, int... listIds) {
        for (int id : listIds) {
            waitUntil("list " + activity.getResources().getResourceEntryName(id) + " filled", () -> {
                RecyclerView list = activity.findViewById(id);
                return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
            });
        }
    }

    /**
     * The home's "What's new" banner list once it shows banners. The home binds its list without
     * them when they arrive after the programs (it only stores them then), so, as a person would,
     * this taps the Home tab again until they show.
     */
    public static RecyclerView homeBanners(Activity main) {
        RecyclerView[] found = new RecyclerView[1];
        waitUntil("the home's banners", () -> {
            RecyclerView programs = main.findViewById(R.id.programs_recyler);
            if (programs == null || programs.getAdapter() == null || programs.getAdapter().getItemCount() == 0) {
                return false;
            }
            programs.scrollToPosition(programs.getAdapter().getItemCount() - 1);
            found[0] = main.findViewById(R.id.ppa_upcoming_recyler);
            if (found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() == 0) {
                ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(0).select();
            }
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() > 0;
        });
        return found[0];
    }

    /**
     * Taps the home's banner at the position, once the banners are shown.
     */
    public static void tapBanner(Activity main, int position) {
        RecyclerView banners = homeBanners(main);
        banners.scrollToPosition(position);
        waitUntil("banner " + position, () -> banners.findViewHolderForAdapterPosition(position) != null);
        banners.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ppalife_imageview).performClick();
        settle(100);
    }

    /**
     * Waits until the activity shows the input, then types the text into it.
     */
    public static void type(Activity activity, int id, String text) {
        waitUntil("input " + activity.getResources().getResourceEntryName(id) + " shown", () -> {
            View view = activity.findViewById(id);
            return view != null && view.isShown();
        });
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the view with the id inside the list row (RecyclerView item or ViewPager page) that
     * shows the text, once such a row is shown.
     */
    public static void clickInRow(Activity activity, String rowText, int id) {
        waitUntil("a row showing " + rowText, () -> findInRow(activity.getWindow().getDecorView(), rowText, id) != null);
        findInRow(activity.getWindow().getDecorView(), rowText, id).performClick();
        settle(100);
    }

    private static View findInRow(View view, String rowText, int id) {
        if (view.getId() == id && view.isShown()) {
            View row = view;
            while (row.getParent() instanceof View
                    && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof ViewPager)) {
                row = (View) row.getParent();
            }
            if (row.getParent() instanceof View && shows(row, rowText)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findInRow(group.getChildAt(i), rowText, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types a card into the payment screen's card form (the Stripe stand-in's four inputs).
     */
    public static void enterCard(Activity activity, String number, String expiry, String cvc, String postalCode) {
        waitUntil("the card form", () -> find(activity.getWindow().getDecorView(), CardMultilineWidget.class) != null);
        ViewGroup card = find(activity.getWindow().getDecorView(), CardMultilineWidget.class);
        String[] values = {number, expiry, cvc, postalCode};
        for (int i = 0; i < values.length; i++) {
            ((EditText) card.getChildAt(i)).setText(values[i]);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * GET path from the stand-in backend as the seeded user would (with a token), for a test to
     * read what the backend holds.
     */
    public static JsonElement read(StandInBackend backend, String login, String path) {
        return backendCall(backend, login, "GET", path, null);
    }

    /**
     * Waits until the screen in the main container is of the type.
     */
    public static void waitForScreen(Activity activity, Class<? extends Fragment> type) {
        waitUntil("the " + type.getSimpleName(), () -> type.isInstance(((AppCompatActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.main_container)));
    }

    /**
     * Waits until a dialog showing the text is up, and gives it.
     */
    public static Dialog waitForDialog(String text) {
        waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * What the stand-in backend answers a seeded user's request (body: JSON text or null), read
     * over HTTP as the app would; an error answer gives its JSON body too.
     */
    public static JsonElement backendCall(StandInBackend backend, String login, String method, String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("x-access-token", backend.tokenFor(login));
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (java.util.Scanner text = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(text.next());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
