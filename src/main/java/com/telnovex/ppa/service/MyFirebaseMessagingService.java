/*
 * Receives Firebase Cloud Messaging callbacks and turns them into stored state and system
 * notifications. A new registration token is kept in UserPreferences and sent to the server
 * through APIUtils. Every incoming message goes to sendNotification. It reads the payload's "type"
 * to choose which id and name keys to read, puts them as extras on an intent for MainActivity, and
 * posts a notification whose tap fires that intent. One random number is both the notification id
 * and the PendingIntent request code, so separate notifications keep separate extras.
 */
package com.telnovex.ppa.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telnovex.ppa.R;
import com.telnovex.ppa.activities.MainActivity;
import com.telnovex.ppa.utils.APIUtils;
import com.telnovex.ppa.utils.Constants;
import com.telnovex.ppa.utils.UserPreferences;
import com.telnovex.ppa.utils.Utils;

import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Extra keys for the MainActivity launch intent; whatever reads that intent must use these
     * same strings, and MESSAGE_TYPE reuses the payload's own key name.
     */
    private static final String TAG = "MyFirebaseMsgService";
    private  static  final String TEAM_ID = "team_id";
    private  static  final String TEAM_NAME = "team_name";
    private  static  final String TYPE = "program_type";
    private  static  final String MESSAGE_TYPE = "type";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Title: " + remoteMessage.getNotification().getTitle() + "\nMessage Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Every message reaches sendNotification, including data-only ones, which then show a
        // notification with no title or body. Under standard FCM rules, messages with a
        // notification payload only arrive here while the app is in the foreground; in the
        // background the system shows them itself.
        sendNotification(remoteMessage);
    }

    /**
     * Called when a new FCM registration token is issued.
     */
    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
        // The token is cached locally before the upload, so a later
        // UserPreferences.getFirebaseToken returns it even if the server call fails.
        sendRegistrationToServer(s);
    }

    /**
     * Stores the token locally and sends it to the app server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        UserPreferences.saveFirebaseToken(token);
        APIUtils.saveFirebaseToken(token);
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(final RemoteMessage remoteMessage) {
        PendingIntent pendingIntent;

        final String teamId;
        final String teamName;
        final String type;

        // One random int serves as the notification id and the PendingIntent request code.
        // Distinct request codes stop FLAG_UPDATE_CURRENT from overwriting the extras of an
        // earlier notification that is still visible; only when two draws coincide does one
        // replace the other.
        int notificationId = new Random().nextInt();

        Log.d(TAG, "Message data payload (Service): " + remoteMessage.getData());

        Map<String, String> data = remoteMessage.getData();

        // Built only for the debug log below; the routing further down reads the map directly.
        JSONObject obj = new JSONObject(data);
        Log.d("json", obj.toString());

        // Messages without a "type" key skip the routing and fall to the last branch, which passes
        // MainActivity a null type extra.
        if (remoteMessage.getData().size() > 0 && data.containsKey("type")) {
            switch (data.get("type")){
                // Each program kind has its own id and name keys in the payload, but all are
                // carried in teamId and teamName; program_type later tells them apart. For
                // example, a CAMP_MESSAGE with campId "42" yields team_id "42" and program_type
                // "Camp".
                case Constants.TEAM_MESSAGE_TYPE: {
                    teamId = data.get("teamId");
                    teamName = data.get("teamName");
                    type = Constants.TEAM_TYPE;
                    break;
                }
                case Constants.CAMP_MESSAGE_TYPE: {
                    teamId = data.get("campId");
                    teamName = data.get("campName");
                    type = Constants.CAMP_TYPE;
                    break;
                }
                case Constants.CLINIC_MESSAGE_TYPE: {
                    teamId = data.get("clinicId");
                    teamName = data.get("clinicName");
                    type = Constants.CLINIC_TYPE;
                    break;
                }
                case Constants.EVENT_MESSAGE_TYPE: {
                    teamId = data.get("eventId");
                    teamName = data.get("eventName");
                    type = Constants.EVENT_TYPE;
                    break;
                }
                // Admin messages carry a programId instead, leave the name empty and are tagged as
                // a team program.
                case Constants.ADMIN_MESSAGE: {
                    teamId = data.get("programId");
                    System.out.println("PROGRAMID");
                    System.out.println(teamId);
                    teamName = "";
                    type = Constants.TEAM_TYPE;
                    break;
                }
                // Unknown types get empty values and so go through the same emptiness check as a
                // payload that lacks its id or name.
                default: {
                    type = "";
                    teamId = "";
                    teamName = "";
                }
            }

            // If Utils.emptyField reports any routing value empty, admin messages still get their
            // program id (also as program_id) with an empty name, and other types get only the raw
            // message type. Only fully populated messages get id, name and program type.
            if ((Utils.emptyField(type) || Utils.emptyField(teamId) || Utils.emptyField(teamName))) {
                if(Constants.ADMIN_MESSAGE.equals(data.get("type"))){
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("notification", "notification");
                    intent.putExtra(TEAM_ID, teamId);
                    intent.putExtra(TEAM_NAME, "");
                    intent.putExtra(TYPE, type);
                    intent.putExtra(MESSAGE_TYPE, data.get("type"));
                    intent.putExtra("program_id", teamId);
                    // CLEAR_TASK works only together with NEW_TASK; tapping the notification
                    // discards the existing task and starts MainActivity fresh.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    System.out.println("Like Not");
                    System.out.println(teamId);
                    System.out.println(type);
                    System.out.println(teamName);
                    // FLAG_IMMUTABLE is needed because apps targeting Android 12 and later must
                    // declare each PendingIntent's mutability.
                    pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }else {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra(MESSAGE_TYPE, data.get("type"));
                    intent.putExtra("notification", "notification");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("notification", "notification");
                intent.putExtra(TEAM_ID, teamId);
                intent.putExtra(TEAM_NAME, teamName);
                intent.putExtra(TYPE, type);
                intent.putExtra(MESSAGE_TYPE, data.get("type"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MESSAGE_TYPE, data.get("type"));
            intent.putExtra("notification", "notification");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // The builder and the channel created below use the same id; on Android 8 and later a
        // notification on a channel that was never created is not shown.
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_small_not_example)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ppa_logo_small))
                        .setContentTitle(notification != null ? notification.getTitle() : null)
                        .setContentText(notification != null ? notification.getBody() : null)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is random, each message adds a new notification rather than replacing the
        // previous one.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

}
