/*
 * Receives Firebase Cloud Messaging messages and posts a system notification that opens
 * MainActivity, but only while no process of this package is in the foreground. showNotification
 * builds the notification from the message's notification payload, falling back to fixed text, and
 * on Android 8.0 and later registers the channel before posting. isAppInForeground scans the
 * running processes to decide whether to notify.
 */
package com.welritia.dhap;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quanevel.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
        super();
        Logger.log("=======================================================     MyFirebaseMsgService");
    }

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.log("=======================================================     MyFirebaseMsgService111");

        String from = "From: " + remoteMessage.getFrom();

        String notificationBody = "";
        if (remoteMessage.getNotification() != null) {
            notificationBody = "Notification Message Body: " + remoteMessage.getNotification().getBody();
        }

        // While the app is in the foreground, nothing is shown for the message.
        if (!isAppInForeground()) {
            showNotification(remoteMessage);
        }
    }

    /**
     * The new token is passed only to the superclass and is not stored here.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    private void showNotification(RemoteMessage remoteMessage) {
        Logger.log("=======================================================     MyFirebaseMsgService222");
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the top by finishing the activities above
        // it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);

        // A data-only message has no notification part, so the title and text both fall back to
        // the fixed string Bluff.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icn_mask)
                .setContentTitle(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : "Bluff")
                .setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : "Bluff")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0. Creating a channel that already exists leaves it
        // unchanged, so repeating this for each message does not duplicate it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if(notificationManager!=null)
                notificationManager.createNotificationChannel(notificationChannel);
        }

        if (notificationManager != null) {
            // The fixed id 0 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Checks whether a running process of this package has foreground importance.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        // A missing activity manager or process list counts as background, so the notification is
        // shown.
        if (runningProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            // Only a process whose name equals the package name matches, which is the default name
            // of the main process.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && getPackageName().equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }
}
