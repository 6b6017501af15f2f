/*
 * Checks the level-up screen shown on leaving a table. The test seats the player from the
 * dashboard and raises the player's xp to 130 in the server state. It then leaves through the
 * table menu's Exit to Lobby and its confirm dialog, which brings up the level-up screen. There it
 * reads the level names, bonus and points text, checks stored chips against the server's, and taps
 * Continue back to the dashboard.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

import standin.server.Player;

/** Level up: back from the table the LU reply tells of a new level → LevelUp with the level names and bonus; Continue shares it. */
public class LevelUpTest extends AppTestBase {
    @Test
    public void aNewLevelShowsLevelUpWithItsBonusAndContinueSharesIt() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        host.tap(R.id.playnow);
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 20000));
        synchronized (host.server.state) {
            // Raised only after the table opens, so the change is reported on the way out rather
            // than at sign-in.
            me.xp = 130;
        }
        host.runFor(1600);
        host.tap(R.id.playback);
        host.runFor(1600);
        host.tap(R.id.exitToLobby);
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> host.showing(LevelUp.class), 30000));
        assertEquals("Bronze", text(R.id.level_from));
        assertEquals("Silver", text(R.id.label_text));
        assertEquals("Gold", text(R.id.level_to));
        assertEquals("Congratulations! You won 1,000 Chips.", text(R.id.text));
        assertEquals("Get 70 points to reach this level", text(R.id.third_text));
        // Locally stored chips must equal the server's figure, which by now includes the level
        // bonus.
        assertEquals(String.valueOf(me.chips), PreferenceManager.getChips());
        // The server records level 2 as shown once the screen has been reported.
        assertEquals(2, me.levelShown);

        host.tap(R.id.button);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));
        // Continue also stores the new level locally.
        assertEquals(2, PreferenceManager.getLevel());
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
