/*
 * Robolectric tests of program chats shown inside MainActivity: opening a chat from a home card,
 * the events tab, a notification reply or an intent from createIntent; reacting to a message;
 * contacting its sender; and private messages from the members list. Posting goes through a
 * separate compose activity. compose starts it and stores its intent in composing; returnToChat
 * hands the compose screen's result back to the chat under that intent, so the two must be called
 * in that order within a test. Backend reads and row lookups come from MessagesFeedTest.
 */
package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.Manifest;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.utils.Constants;
import com.telnovex.ppa.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static com.telnovex.ppa.MessagesFeedTest.chatMessage;
import static com.telnovex.ppa.MessagesFeedTest.get;
import static com.telnovex.ppa.MessagesFeedTest.main;
import static com.telnovex.ppa.MessagesFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program chats with their reactions and contacts, posting to them and private
 * messages to a program's members.
 */
public class ProgramChatsTest extends AppTestBase {

    @Test
    public void programChatFromAHomeCardTakesReactionsAndContactsTheSender() {
        Activity main = main("parent");
        // The message icon in the program's home row opens that program's chat inside the same
        // main activity.
        row(main, R.id.programs_recyler, "U10 Boys Lightning").findViewById(R.id.ivMessage).performClick();
        View message = row(main, R.id.notifications_recycler, "Tuesday's practice moves to Field 3.");
        // Tapping like adds a reaction. The second tap further down takes it back, leaving the
        // stored emojis string empty.
        message.findViewById(R.id.image_like).performClick();
        AppDriver.waitUntil("the reaction kept", () -> chatMessage("parent", "teams/teamMessages/11", "team-11-3")
                .get("emojis").getAsString().contains("\"1\":1"));

        // A long press opens a dialog listing who reacted.
        message.findViewById(R.id.image_like).performLongClick();
        AppDriver.waitUntil("who reacted", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pat Parent"));
        // Dismissed so the next getLatestDialog call returns the contact dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss();
        message.findViewById(R.id.image_like).performClick();
        AppDriver.waitUntil("the reaction taken back", () -> chatMessage("parent", "teams/teamMessages/11", "team-11-3")
                .get("emojis").getAsString().isEmpty());

        message.findViewById(R.id.name_layout).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        // Until the sender's contact arrives, the buttons only say it is missing.
        AppDriver.waitUntil("the sender's contact", () -> {
            // The email button is clicked again on each poll until it starts an activity. peek
            // does not consume it, so the get below returns that same intent.
            contact.findViewById(R.id.send_email_button).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        // The chooser wraps the real intent in EXTRA_INTENT. getSchemeSpecificPart drops the
        // scheme and leaves the address.
        assertEquals("coach@example.com", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        contact.findViewById(R.id.send_sms_button).performClick();
        assertEquals("smsto:555-301-7788", shadowOf(main).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-301-7788", call.getDataString());
    }

    @Test
    public void everyProgramKindOpensItsChatFromItsStart() {
        Activity main = main("parent");
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(1).select();
        row(main, R.id.events_layout, "Camp Day 1").findViewById(R.id.details_view_lbl_message).performClick();
        AppDriver.waitUntil("the camp chat", () -> AppDriver.shows(main, "Does Jamie need indoor shoes?"));

        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(2).select();
        // Tab index 2 holds notifications; a notification's reply button opens its chat.
        row(main, R.id.notifications_recycler, "Chat: Saturday Skills Clinic").findViewById(R.id.reply).performClick();
        AppDriver.waitUntil("the clinic chat", () -> AppDriver.shows(main, "Bring a size 4 ball on Saturday."));

        // A bare activity that only serves as the Context for createIntent.
        Activity caller = Robolectric.buildActivity(Activity.class).get();
        // Starts MainActivity with an intent naming a message type, a program id and a title, and
        // expects the matching chat to open.
        Activity pushed = AppDriver.start(MainActivity.createIntent(caller, Constants.EVENT_MESSAGE_TYPE, "61", "Winter Showcase"), backend);
        AppDriver.waitUntil("the event chat", () -> AppDriver.shows(pushed, "Showcase tickets are at the front desk."));

        Activity other = AppDriver.start(MainActivity.createIntent(caller, Constants.TEAM_MESSAGE_TYPE, "12", "U12 Girls Thunder"), backend);
        // The parent is not on team 12, so the backend's refusal shows as a toast while the title
        // is still shown.
        AppDriver.waitUntil("the refusal", () -> "You are not a member of this team".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.shows(other, "U12 Girls Thunder"));
    }


    /**
     * A new instance per test, as JUnit does, so composing never carries over between tests.
     */
    private Intent composing;

    /** The chat's compose screen, opened by one of its buttons, as the system starts it. */
    private Activity compose(Activity main, int button) {
        main.findViewById(button).performClick();
        // Takes the started intent off the queue, because Robolectric does not start it; the
        // helper starts it itself.
        composing = shadowOf(main).getNextStartedActivity();
        return AppDriver.start(composing, backend);
    }

    /** Hands the compose screen's result back to the chat, as the system would. */
    private void returnToChat(Activity main, Activity compose) {
        AppDriver.waitUntil("the message sent", compose::isFinishing);
        // Passes the compose screen's result code and data to main under the original intent, as
        // the system would for startActivityForResult.
        shadowOf(main).receiveResult(composing, shadowOf(compose).getResultCode(), shadowOf(compose).getResultIntent());
    }

    @Test
    public void postedMessageShowsInTheChatAndInTheOtherMembersFeed() {
        Activity main = main("parent");
        row(main, R.id.programs_recyler, "U10 Boys Lightning").findViewById(R.id.ivMessage).performClick();
        row(main, R.id.notifications_recycler, "Tuesday's practice moves to Field 3.");
        Activity compose = compose(main, R.id.button_message);
        int requests = backend.requestCount();
        // Sending with an empty text shows empty_message and makes no request, as the equal
        // request count shows.
        compose.findViewById(R.id.button_send).performClick();
        AppDriver.settle(300);
        assertEquals(compose.getString(R.string.empty_message), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backend.requestCount());

        ((TextView) compose.findViewById(R.id.emojicon_edit_text)).setText("See you at Field 3");
        compose.findViewById(R.id.button_send).performClick();
        returnToChat(main, compose);
        row(main, R.id.notifications_recycler, "See you at Field 3");
        // The first new general message seen by the coach. Its text is passed through
        // Utils.decodeEmoji before comparing, and the entry carries status New and team 11.
        JsonObject entry = get("coach", "messages/newGeneralMessages").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("See you at Field 3", Utils.decodeEmoji(entry.get("notification").getAsString()));
        assertEquals("New", entry.get("status").getAsString());
        assertEquals(11, entry.get("teamId").getAsInt());
    }

    @Test
    public void picturesPickedForTheChatAreSentToIt() throws IOException {
        Activity main = main("parent");
        row(main, R.id.programs_recyler, "Holiday Skills Camp").findViewById(R.id.ivMessage).performClick();
        row(main, R.id.notifications_recycler, "Does Jamie need indoor shoes?");
        Activity compose = compose(main, R.id.button_pictures);
        assertTrue(AppDriver.shows(compose, compose.getString(R.string.send_message_and_photos)));
        compose.findViewById(R.id.addimageLabel).performClick();
        // The tap asks for storage permission. The test grants it and calls
        // onRequestPermissionsResult itself, since nothing answers the request in Robolectric.
        ShadowActivity.PermissionsRequest asked = shadowOf(compose).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        compose.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        AppDriver.settle(100);
        // After the grant, the app asks for content with GET_CONTENT.
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // The result holds two pictures in ClipData, as a multi-select picker returns them.
        ClipData chosen = ClipData.newRawUri("pictures", picture("field.png"));
        chosen.addItem(new ClipData.Item(picture("team.png")));
        Intent result = new Intent();
        result.setClipData(chosen);
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, result);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the dialog shown after the pick is chosen, and the message is
        // still sent.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        returnToChat(main, compose);
        row(main, R.id.notifications_recycler, "sent pictures to this group");
        JsonArray chat = get("parent", "camps/campMessages/21").getAsJsonArray();
        // The last entry in camp 21's chat counts two pictures, sent by Pat Parent.
        JsonObject sent = chat.get(chat.size() - 1).getAsJsonObject();
        assertEquals(2, sent.get("pictureCount").getAsInt());
        assertEquals("Pat Parent", sent.get("user").getAsString());
    }

    @Test
    public void privateMessagesTextOrEmailTheProgramsMembers() {
        Activity main = main("parent");
        row(main, R.id.programs_recyler, "U10 Boys Lightning").findViewById(R.id.ivMessage).performClick();
        row(main, R.id.notifications_recycler, "Tuesday's practice moves to Field 3.");
        main.findViewById(R.id.toolbar_action_image).performClick();
        Activity members = AppDriver.follow(main, backend);
        // Each member row has a text button that starts SENDTO to an smsto: Uri, and an email
        // button that starts SEND with the address in EXTRA_EMAIL.
        row(members, R.id.recyclerView, "Riley Lee").findViewById(R.id.buttonText).performClick();
        Intent text = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:555-404-1212", text.getDataString());
        row(members, R.id.recyclerView, "Sam Rivera").findViewById(R.id.buttonEmail).performClick();
        Intent email = shadowOf(members).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("dana.rivera@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        row(members, R.id.recyclerView, "Casey Coach").findViewById(R.id.buttonEmail).performClick();
        assertEquals("coach@example.com", shadowOf(members).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /** A small PNG the "system picker" offers, through the app's FileProvider. */
    private static Uri picture(String name) throws IOException {
        // A 4×4 PNG written to the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // getUriForFile throws IllegalArgumentException unless the authority names the app's
        // FileProvider and the file is under one of its configured paths.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.telnovex.ppa.fileprovider", file);
    }
}
