/*
 * Opens the table menu with playback and taps the sound toggle, then the vibration toggle. Each
 * change is checked in three places: the PreferenceManager flag, the button label, and the su or
 * vi field the server records for the player. Both toggles start on.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

import standin.server.Player;

/** The table menu's sound and vibration toggles change the stored settings and send them (ST). */
public class TableSoundVibrationTest extends AppTestBase {
    @Test
    public void soundAndVibrationTogglesAreStoredAndSent() throws Exception {
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        assertTrue(PreferenceManager.isSound() && PreferenceManager.isVibrate());
        host.tap(R.id.playback);
        host.runFor(1600);
        host.tap(R.id.SoundCheck);
        assertFalse(PreferenceManager.isSound());
        assertEquals("Sound OFF", ((TextView) table.findViewById(R.id.SoundCheck)).getText().toString());
        // The change reaches the server as su = 0 on the player.
        assertTrue(host.runUntil(() -> me.su == 0, 10000));

        host.runFor(1600);
        host.tap(R.id.vibrate_check);
        assertFalse(PreferenceManager.isVibrate());
        assertEquals("Vibrate OFF", ((TextView) table.findViewById(R.id.vibrate_check)).getText().toString());
        // Turning vibration off must leave sound off, so su stays 0 next to the new vi = 0.
        assertTrue(host.runUntil(() -> me.vi == 0 && me.su == 0, 10000));
    }
}
