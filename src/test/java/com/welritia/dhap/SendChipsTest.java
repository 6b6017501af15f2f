/*
 * Adds Ann as a mutual buddy under the server state's lock and opens ActivitySendChips from her
 * row. It then drives the seek bar directly, checking the amount and balance labels before Yes is
 * tapped. The transfer is checked on both Player objects the server holds. After the return to
 * BuddiesScreen, Ann's send button must be disabled.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Send chips to a buddy: the row's Send chips opens ActivitySendChips with the limits (SCI); Yes moves the chosen chips (SCTF). */
public class SendChipsTest extends AppTestBase {
    @Test
    public void yesMovesTheChosenChipsToTheBuddyAndSaysSo() throws Exception {
        GameState state = host.server.state;
        host.toDashboardInFront();
        Player me, ann;
        synchronized (state) {
            me = state.players.values().iterator().next();
            ann = state.newPlayer();
            ann.name = "Ann";
            me.buddies.add(ann.id);
            ann.buddies.add(me.id);
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.send_chips));
        // The limits come from the server, so the screen counts as loaded only once the maximum
        // label reads 10,000.
        assertTrue(host.runUntil(() -> host.showing(ActivitySendChips.class)
                && ((TextView) host.current().findViewById(R.id.tvMaxChips)).getText().toString().equals("10,000"), 20000));
        assertEquals("100", ((TextView) host.current().findViewById(R.id.tvMinChips)).getText().toString());
        ((SeekBar) host.current().findViewById(R.id.skSendChips)).setProgress(4);
        assertEquals("500", ((TextView) host.current().findViewById(R.id.tvBetChips)).getText().toString());
        assertEquals("9,500", ((TextView) host.current().findViewById(R.id.tvUserChips)).getText().toString());
        host.tap(R.id.btnYes);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("500 chips successfully transfered"), 20000));
        // These are the server's own Player objects, so they hold the balances after the move.
        // 10,000 − 500 is 9,500, and Ann's 10,500 means she began with 10,000.
        assertEquals(9500, me.chips);
        assertEquals(10500, ann.chips);
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class), 20000));
        assertFalse(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.send_chips).isEnabled());
    }
}
