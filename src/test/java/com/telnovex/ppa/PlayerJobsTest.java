/*
 * Robolectric tests that drive the parent's My players screen through the app's views, then check
 * what the backend stored over plain HTTP. Every test starts with openMyPlayers, which signs in,
 * opens MainActivity and waits for a card. swipeTo and card find a ViewPager page by its text.
 * read, fetch, player and send talk to the backend with the parent's token. pickFromGallery
 * answers the app's chooser request with a generated PNG, and assertServesPicture checks the image
 * that was uploaded.
 */
package com.telnovex.ppa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.activities.account.CreatePlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent's players: the cards of My players, deleting one, and adding or editing a player
 * with a photo from the gallery.
 */
public class PlayerJobsTest extends AppTestBase {

    /** Signs the parent in and opens Account, then My players, until the card shows the name. */
    static Activity openMyPlayers(String shownName) {
        // The sign-in comes before the activity starts, so the main screen opens already as the
        // parent.
        signIn("parent");
        Activity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), backend);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        // Tab index 3 is the fourth tab. The players view only exists once that tab's content is
        // built, so the wait below keeps the click from hitting a null view.
        tabs.getTabAt(3).select();
        AppDriver.waitUntil("the account screen", () -> main.findViewById(R.id.players) != null);
        main.findViewById(R.id.players).performClick();
        // The wait is for a card's name, not just the screen, because the cards fill in only after
        // the player list has loaded.
        AppDriver.waitUntil("the card of " + shownName, () -> AppDriver.shows(main, shownName));
        return main;
    }

    /** Shows the pager's page that holds the text, as swiping would. */
    static void swipeTo(Activity main, String text) {
        ViewPager pager = main.findViewById(R.id.players_viewpager);
        // Pages are tried in order. With false, setCurrentItem skips the animation, and settle
        // gives the pager time to lay out before its child at the same index is checked. On a
        // match the method returns with that page current.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            AppDriver.settle(50);
            if (AppDriver.shows(pager.getChildAt(page), text)) {
                return;
            }
        }
        // Reached only when no page showed the text, for example a card that was deleted.
        throw new AssertionError("No card shows " + text);
    }

    /** The card (page view) of the pager that shows the text. */
    static android.view.View card(Activity main, String text) {
        ViewPager pager = main.findViewById(R.id.players_viewpager);
        // Only the pages the pager currently holds as children are searched, so a distant page has
        // to be brought in with swipeTo first. The first match wins.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (AppDriver.shows(pager.getChildAt(i), text)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("No card shows " + text);
    }

    /** GET of the stand-in as the parent, as JSON. */
    static JsonElement read(String path) {
        // The path is appended to baseUrl, so read("players") asks for baseUrl + "players". The
        // bytes are decoded as UTF-8 before Gson parses them.
        return JsonParser.parseString(new String(fetch(backend.baseUrl() + path), StandardCharsets.UTF_8));
    }

    static byte[] fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Each request carries the parent's token in the x-access-token header.
            connection.setRequestProperty("x-access-token", backend.tokenFor("parent"));
            // HttpURLConnection throws IOException here on an error status. The IOException is
            // rethrown unchecked, so callers inside wait lambdas need no throws clause.
            try (InputStream in = connection.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the stream in 8 KiB chunks until read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static JsonObject player(String id) {
        // Scans the whole player list and compares ids as strings; getAsString reads a JSON number
        // or string alike. Returns null when the id is absent, which the delete test relies on.
        for (JsonElement player : read("players").getAsJsonArray()) {
            if (player.getAsJsonObject().get("id").getAsString().equals(id)) {
                return player.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * With the storage permission granted, taps the view and answers the gallery request it makes
     * with a content Uri of a picture the test writes, as the system picker would.
     */
    static void pickFromGallery(Activity activity, android.view.View button, int color) {
        // The permission is granted before the click, so the app already holds it when the button
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        button.performClick();
        // Takes the intent the click started for a result. The same intent is passed to
        // receiveResult below, so the result reaches the request that made it.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        // The colour goes into the file name so pictures of different colours do not overwrite
        // each other. Color.BLUE, an int of -16776961, gives "picked--16776961.png".
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked-" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Integer.toHexString(Color.BLUE) is "ff0000ff", so each colour gets its own Uri. Only the
        // shadow content resolver registered next can open it.
        Uri uri = Uri.parse("content://com.telnovex.ppa.test.gallery/images/" + Integer.toHexString(color));
        // The supplier opens a new stream on each call, so the app can read the Uri more than
        // once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        // Delivers RESULT_OK with the Uri as the data, which is how a real picker's answer
        // arrives.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The uploaded picture the URL serves, checked to be a picture of the colour. */
    static void assertServesPicture(String url, int color) {
        // The URL is the failure message, so a wrong host or path shows in the report.
        assertTrue(url, url.startsWith(backend.baseUrl() + "images/"));
        byte[] bytes = fetch(url);
        Bitmap served = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(served);
        // The test wrote a 64-pixel-wide picture, so a width of 480 shows the served image was
        // resized along the way.
        assertEquals(480, served.getWidth());
        // Only the centre pixel's red and blue are compared, each within 16, to allow for
        // re-encoding. For Color.RED the pixel needs red above 239 and blue below 16.
        int pixel = served.getPixel(240, served.getHeight() / 2);
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 16
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
    }

    /**
     * Sets the selection directly, without opening the spinner's dropdown.
     */
    private static void select(Activity activity, int spinnerId, int index) {
        MaterialSpinner spinner = activity.findViewById(spinnerId);
        spinner.setSelectedIndex(index);
    }

    @Test
    public void myPlayersShowsTheCardsAndDeletesOne() {
        // Alex's card is the one shown first; Jamie's is reached by swiping.
        Activity main = openMyPlayers("Alex Parent");
        swipeTo(main, "Jamie Parent");
        assertTrue(AppDriver.shows(card(main, "Jamie Parent"), "Springfield Elementary"));
        // The card is looked up again after the swipe, because the pager's children may have
        // changed.
        card(main, "Jamie Parent").findViewById(R.id.delete_player_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions have to hold, so a list that emptied entirely does not pass as Jamie
        // being removed.
        AppDriver.waitUntil("Jamie's card gone", () -> !AppDriver.shows(main, "Jamie Parent")
                && AppDriver.shows(main, "Alex Parent"));
        assertEquals("Player deleted successfully!", ShadowToast.getTextOfLatestToast());
        // The backend side: player 102 is gone and 101 is untouched.
        assertEquals(null, player("102"));
        assertNotNull(player("101"));
    }

    @Test
    public void addPlayerWithPhotoFromTheAddCard() {
        Activity main = openMyPlayers("Alex Parent");
        swipeTo(main, "Add player");
        // On the add card, the cardView is what takes the tap.
        card(main, "Add player").findViewById(R.id.cardView).performClick();
        // follow returns the activity that main started, here the player form.
        Activity form = AppDriver.follow(main, backend);
        assertTrue(form instanceof CreatePlayerActivity);
        // The create_player title marks add mode; the edit test checks update_player instead.
        assertTrue(AppDriver.shows(form, form.getString(R.string.create_player)));

        ((EditText) form.findViewById(R.id.firstname_edit)).setText("Robin");
        ((EditText) form.findViewById(R.id.lastname_edit)).setText("Parent");
        ((EditText) form.findViewById(R.id.school_edit)).setText("Lincoln Middle School");
        form.findViewById(R.id.dob_edit).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2014, 4, 9) is 9 May, which the field shows as
        // "2014-05-09".
        date.updateDate(2014, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(50);
        assertEquals("2014-05-09", ((EditText) form.findViewById(R.id.dob_edit)).getText().toString());
        // Spinner index 2 is stored as "FEMALE" below. For grade, index 7 is compared with
        // grades_array[7].
        select(form, R.id.gender_spn, 2);
        select(form, R.id.grade_spn, 7);
        pickFromGallery(form, form.findViewById(R.id.upload_photo), Color.BLUE);
        form.findViewById(R.id.save_player_btn).performClick();
        // Saving ends with the form finishing; the wait covers the upload and the save.
        AppDriver.waitUntil("the form to close after the upload", form::isFinishing);

        JsonObject robin = null;
        // Finds the new player by first name. The last match wins, and robin stays null if there
        // is none, so the next assertion fails.
        for (JsonElement player : read("players").getAsJsonArray()) {
            if (player.getAsJsonObject().get("firstName").getAsString().equals("Robin")) {
                robin = player.getAsJsonObject();
            }
        }
        assertEquals("Robin", robin.get("firstName").getAsString());
        assertEquals("2014-05-09", robin.get("dob").getAsString());
        assertEquals("FEMALE", robin.get("gender").getAsString());
        assertEquals(form.getResources().getStringArray(R.array.grades_array)[7], robin.get("grade").getAsString());
        // The image field holds a backend URL under images/ that serves the blue picture.
        assertServesPicture(robin.get("image").getAsString(), Color.BLUE);

        // Opens a fresh main screen so the list is loaded again and includes the new card.
        Activity again = openMyPlayers("Alex Parent");
        swipeTo(again, "Robin Parent");
        assertTrue(AppDriver.shows(card(again, "Robin Parent"), "Lincoln Middle School"));
    }

    @Test
    public void editPlayerChangesTheFieldsAndThePhoto() {
        Activity main = openMyPlayers("Alex Parent");
        // Alex's card is current on opening, so no swipe is needed before tapping edit.
        card(main, "Alex Parent").findViewById(R.id.edit_player_btn).performClick();
        Activity form = AppDriver.follow(main, backend);
        assertTrue(AppDriver.shows(form, form.getString(R.string.update_player)));
        EditText school = form.findViewById(R.id.school_edit);
        assertEquals("Springfield Elementary", school.getText().toString());
        // The form shows the stored date as 03/14/2016. After saving, the backend still holds
        // 2016-03-14, so an edit keeps the date unchanged.
        assertEquals("03/14/2016", ((EditText) form.findViewById(R.id.dob_edit)).getText().toString());

        pickFromGallery(form, form.findViewById(R.id.upload_photo), Color.RED);
        // In edit mode the upload is confirmed by the "Image uploaded" toast before Save is
        // tapped.
        AppDriver.waitUntil("the photo uploaded", () -> "Image uploaded".equals(ShadowToast.getTextOfLatestToast()));
        school.setText("Springfield Middle School");
        form.findViewById(R.id.save_player_btn).performClick();
        AppDriver.waitUntil("the form to close", form::isFinishing);
        assertEquals(form.getString(R.string.player_updated), ShadowToast.getTextOfLatestToast());

        JsonObject alex = player("101");
        assertEquals("Springfield Middle School", alex.get("school").getAsString());
        assertEquals("2016-03-14", alex.get("dob").getAsString());
        // Gender was not touched, so it stays MALE.
        assertEquals("MALE", alex.get("gender").getAsString());
        assertServesPicture(alex.get("image").getAsString(), Color.RED);
    }

    @Test
    public void emptyRequiredFieldsShowTheFormMessagesAndSendNothing() {
        Activity main = openMyPlayers("Alex Parent");
        swipeTo(main, "Add player");
        card(main, "Add player").findViewById(R.id.cardView).performClick();
        Activity form = AppDriver.follow(main, backend);
        ((EditText) form.findViewById(R.id.lastname_edit)).setText("Parent");
        // Snapshot of the backend's request count. An equal count after the click proves the form
        // sent nothing.
        int requests = backend.requestCount();
        form.findViewById(R.id.save_player_btn).performClick();
        // A fixed settle, not a wait, because the expected outcome is that nothing happens.
        AppDriver.settle(300);
        EditText firstName = form.findViewById(R.id.firstname_edit);
        // getError returns a CharSequence. String.valueOf turns null into "null", so a missing
        // error fails the comparison.
        assertEquals(form.getString(R.string.blank_error), String.valueOf(firstName.getError()));
        // The last name was filled in, so that field carries no error.
        assertEquals(null, ((EditText) form.findViewById(R.id.lastname_edit)).getError());
        assertEquals("Please select gender!", String.valueOf(((MaterialSpinner) form.findViewById(R.id.gender_spn)).getError()));
        assertFalse(form.isFinishing());
        assertEquals(requests, backend.requestCount());
    }

    /** A write to the stand-in as the parent (another of the parent's devices), its JSON answer. */
    static JsonObject send(String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("x-access-token", backend.tokenFor("parent"));
        // A body is written only when JSON is given; DELETE passes null. setDoOutput has to be set
        // before getOutputStream.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Checking for 200 before reading makes a failed write fail here, with the status, rather
        // than in the parser.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // A POST to players answers with an object holding playerId.
            return JsonParser.parseReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void savingAPlayerRemovedMeanwhileShowsTheServerMessage() throws IOException {
        // Creates Kim directly on the backend before the app opens, so her card is in the list
        // that loads.
        String id = send("POST", "players", "{\"firstName\":\"Kim\",\"lastName\":\"Parent\",\"dob\":\"2019-01-02\","
                + "\"gender\":\"Female\",\"grade\":\"K\",\"school\":\"Springfield Elementary\"}").get("playerId").getAsString();
        Activity main = openMyPlayers("Alex Parent");
        swipeTo(main, "Kim Parent");
        card(main, "Kim Parent").findViewById(R.id.edit_player_btn).performClick();
        Activity form = AppDriver.follow(main, backend);
        // Deletes Kim after the form has loaded, so the form still holds her data when Save is
        // tapped.
        send("DELETE", "players/" + id, null);

        form.findViewById(R.id.save_player_btn).performClick();
        // The toast carries the backend's message with the id, and the form stays open.
        AppDriver.waitUntil("the server's message", () -> ("No player with id " + id).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // The failed save did not create the player again.
        assertEquals(null, player(id));
    }
}
