/*
 * Broadcast receiver that posts a daily-bonus notification which opens MainActivity when tapped.
 * onReceive posts it only when PreferenceManager.hasServiceCallToday() returns false.
 * showNotification picks one of two texts from the current calendar value, then builds and posts
 * the notification.
 */
package com.quanevel.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.welritia.dhap.MainActivity;
import com.welritia.dhap.R;

import java.util.Calendar;

public class NotifyUser extends BroadcastReceiver {
    private void showNotification(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // When Calendar field 11 equals 11, the "ready" text is used; any other value gives the
        // one-hour expiry warning.
        String message = Calendar.getInstance().get(11) == 11 ? "Your Bluff game Daily Bonus is ready!! Claim it now!!" : "Hurry up!! Your Bluff game Daily Bonus is going to expire in one hour!! Claim it now!!";
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.setFlags(603979776);
        PendingIntent activity = PendingIntent.getActivity(context, 0, launchIntent, 0);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle("Bluff Multiplayer");
        notificationBuilder.setContentText((CharSequence) message);
        notificationBuilder.setSmallIcon(R.drawable.icn_mask);
        notificationBuilder.setContentIntent(activity);
        // The fixed id 1 means each new post replaces the previous notification from this receiver
        // instead of adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("_RRRRRRRRRRRRRRRRRRR________________");


        if (!PreferenceManager.hasServiceCallToday()) {
            showNotification(context, intent);
        }
    }
}
