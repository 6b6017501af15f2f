/*
 * Signs in as a freshly made server player by giving it an fbId and login "fb" and storing the
 * same values in PreferenceManager. It then opens Private Table. With the slider at its top,
 * Create must show Out Of Chips. With the slider at step 2 and Fast chosen, Create must open a
 * table that the server records as type PR, bv 1000 and speed 1.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;
import standin.server.Table;

/** Private table: a stake above the player's chips shows the out-of-chips dialog; Create with a stake they have and Fast opens the table. */
public class PrivateTableTest extends AppTestBase {
    @Test
    public void createOpensThePrivateTableAndTooHighAStakeShowsOutOfChips() throws Exception {
        GameState state = host.server.state;
        Player me;
        // The new player is made under the state lock because the server's threads share the
        // state.
        synchronized (state) {
            me = state.newPlayer();
            me.fbId = "fb-private";
            me.ult = "fb";
            me.xp = 100;
        }
        PreferenceManager.setLogin("fb");
        PreferenceManager.setFbId("fb-private");
        PreferenceManager.setLoggedIn(true);
        host.toDashboardInFront();
        assertTrue(host.tapUntil(R.id.privatetable, PrivateTable.class));
        SeekBar stake = host.current().findViewById(R.id.loading_slider);

        // The top stake reads 100,000 and is more than the new player holds.
        stake.setProgress(stake.getMax());
        assertTrue(AppHost.texts(host.current()).contains("100,000"));
        host.tap(R.id.create_table);
        // This is checked without waiting, so the dialog appears during the tap itself.
        assertTrue(AppHost.dialogTexts().contains("Out Of Chips"));
        host.tapInDialog(R.id.btnClose);

        // Step 2 gives the stake of 1000 that is later checked as t.bv.
        stake.setProgress(2);
        host.runFor(1100);
        host.tap(R.id.fast_text);
        host.runFor(1100);
        host.tap(R.id.create_table);
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 20000));
        Table t = state.tableOf(me);
        assertEquals("PR", t.type);
        assertEquals(1000, t.bv);
        // Speed 1 is what the Fast choice gives.
        assertEquals(1, t.speed);
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.txtPrivateTable).getVisibility());
    }
}
