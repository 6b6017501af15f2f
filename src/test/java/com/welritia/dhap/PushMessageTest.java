/*
 * Builds the intent that delivers a Firebase message, with the title and body in gcm.notification
 * extras, and runs MyFirebaseMessagingService on it directly. The service must post a notification
 * with that title and text, and its content intent must open MainActivity.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message reaching the app while it is not in front. */
public class PushMessageTest extends AppTestBase {
    @Test
    public void messageShowsItsTitleAndBodyAsANotificationThatOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("from", "standin").putExtra("gcm.notification.title", "Weekend bonus")
                .putExtra("gcm.notification.body", "Double chips all weekend!");
        // create followed by startCommand runs the service's message handling on the test thread
        // before the checks.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);

        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Reads the notification posted with id 0, so the service must post under that id.
        Notification shown = notifications.getNotification(0);
        assertEquals("Weekend bonus", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double chips all weekend!", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The saved intent behind the PendingIntent names MainActivity as its component.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
