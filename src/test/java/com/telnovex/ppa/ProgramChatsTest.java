package com.telnovex.ppa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telnovex.ppa.MessagesFeedTest.chatMessage;
import static com.telnovex.ppa.MessagesFeedTest.main;
import static com.telnovex.ppa.MessagesFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program chats (J32) with their reactions and contacts, posting to them (J33) and private
 * messages to a program's members (J34).
 */
public class ProgramChatsTest extends AppTestBase {

    @Test
    public void programChatFromAHomeCardTakesReactionsAndContactsTheSender() {
        Activity main = main("parent");
        row(main, R.id.programs_recyler, "U10 Boys Lightning").findViewById(R.id.ivMessage).performClick();
        View message = row(main, R.id.notifications_recycler, "Tuesday's practice moves to Field 3.");
        message.findViewById(R.id.image_like).performClick();
        AppDriver.waitUntil("the reaction kept", () -> chatMessage("parent", "teams/teamMessages/11", "team-11-3")
                .get("emojis").getAsString().contains("\"1\":1"));

        message.findViewById(R.id.image_like).performLongClick();
        AppDriver.waitUntil("who reacted", () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Pat Parent"));
        ShadowDialog.getLatestDialog().dismiss();

        message.findViewById(R.id.name_layout).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        AppDriver.settle(300);
        contact.findViewById(R.id.send_email_button).performClick();
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        assertEquals("coach@example.com", ((Intent) email.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        contact.findViewById(R.id.send_sms_button).performClick();
        assertEquals("smsto:555-301-7788", shadowOf(main).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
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
        row(main, R.id.notifications_recycler, "Chat: Saturday Skills Clinic").findViewById(R.id.reply).performClick();
        AppDriver.waitUntil("the clinic chat", () -> AppDriver.shows(main, "Bring a size 4 ball on Saturday."));

        Activity caller = Robolectric.buildActivity(Activity.class).get();
        Activity pushed = AppDriver.start(MainActivity.createIntent(caller, Constants.EVENT_MESSAGE_TYPE, "61", "Winter Showcase"), backend);
        AppDriver.waitUntil("the event chat", () -> AppDriver.shows(pushed, "Showcase tickets are at the front desk."));

        Activity other = AppDriver.start(MainActivity.createIntent(caller, Constants.TEAM_MESSAGE_TYPE, "12", "U12 Girls Thunder"), backend);
        AppDriver.waitUntil("the refusal", () -> "You are not a member of this team".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppDriver.shows(other, "U12 Girls Thunder"));
    }

}
