/*
 * Runs the change-picture flow under Robolectric. The test grants the storage permission, opens
 * the avatar dialog and picks Gallery, then answers the pick itself with a content Uri whose bytes
 * it has registered. The app then passes through CropImage and uploads the picture. The test waits
 * until the server player's pp equals the stored profile picture, and then fetches pp to compare
 * its bytes with those picked.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quanevel.utils.PreferenceManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.Player;

/** Profile picture: Gallery → CropImage → ImageUploadTask posts it to the server's /upload; the new picture's address is stored. */
public class ProfilePictureTest extends AppTestBase {
    @Test
    public void aPictureFromTheGalleryIsUploadedAndBecomesTheProfilePicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage permission is granted up front, so the gallery path is exercised with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.toDashboardInFront();
        host.tap(R.id.profileFrame);
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class), 20000));
        host.runFor(1500);
        Activity profile = host.current();
        host.tap(R.id.change_avatar);
        host.tapInDialog(R.id.btnGallery);

        // The pick is read from the profile activity as its next activity started for a result,
        // and it must be ACTION_PICK.
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        byte[] picture = "a picture from the gallery".getBytes(StandardCharsets.UTF_8);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the content resolver return these exact bytes for this Uri.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Delivers RESULT_OK with the Uri, as the gallery would, to the request the profile
        // started.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        Player me = host.me();
        // The timeout is 30 s because cropping and uploading both follow the pick.
        assertTrue(host.runUntil(() -> me.pp != null && me.pp.equals(PreferenceManager.getProfilePic()), 30000));
        assertTrue(host.opened.stream().anyMatch(a -> a instanceof eu.janmuller.android.simplecropimage.CropImage));
        // Fetching pp must return the uploaded bytes exactly.
        try (InputStream in = new URL(me.pp).openStream()) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }
}
