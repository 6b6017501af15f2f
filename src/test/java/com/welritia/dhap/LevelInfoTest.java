/*
 * Checks the level info screen. The test sets the player's xp to 40 in the server state and opens
 * the profile, waiting until it shows the level name. It then opens the info screen and reads the
 * current and next level names, the percentage and the win-points text.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

/** Level info: profile → LevelInfo with the level names from UPIT, the player's level and progress, and the configured win points. */
public class LevelInfoTest extends AppTestBase {
    @Test
    public void levelInfoShowsThisLevelTheNextAndTheProgress() throws Exception {
        host.toDashboardInFront();
        synchronized (host.server.state) {
            host.me().xp = 40;
        }
        host.tap(R.id.profileFrame);
        // Waiting for the level name ensures the profile has its data before the info button is
        // tapped.
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class) && text(R.id.progress_text).equals("Bronze"), 20000));
        // Spaces the next tap 1.1 s after the previous one.
        host.runFor(1100);
        host.tap(R.id.info_btn);
        assertTrue(host.runUntil(() -> host.showing(LevelInfo.class), 20000));
        assertEquals("Bronze", text(R.id.first_level_txt));
        assertEquals("Silver", text(R.id.next_level_txt));
        assertEquals("40%", text(R.id.percentage_box));
        // The expected text is built from the state's winPoint, so it follows whatever value the
        // state holds.
        assertEquals("Win " + host.server.state.winPoint + " Points to\nreach next level", text(R.id.win_text));
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
