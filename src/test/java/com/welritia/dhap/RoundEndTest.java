/*
 * Plays a seeded three-card round to its end. The player throws all three cards with one claim,
 * the winner screen must show the expected totals, and Continue returns to the same table activity
 * with the table's status "p". The loop then keeps throwing one card per turn until the next
 * winner screen appears. Exit must leave to Dashboard with the seat cleared and only one live
 * Dashboard.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;
import java.util.Random;

import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** Round end: WinnerScreen shows the winner and the chips; Continue stays at the table for the next round, Exit leaves to Dashboard. */
public class RoundEndTest extends AppTestBase {
    @Test
    public void winnerScreenContinuesThenExits() throws Exception {
        // A fixed seed and a hand size of three make the deal, and so the chip totals below,
        // repeat on every run.
        host.server.state.random = new Random(3);
        host.server.state.handSize = 3;
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        Table t = host.server.state.tableOf(me);
        assertTrue(host.runUntil(() -> table.activeSeatId == table.mySeat && table.actionButton7.getVisibility() == View.VISIBLE, 30000));
        // Selecting all three cards before throwing empties the player's hand in one move.
        for (int i = 0; i < 3; i++) {
            host.tap(table.cardViews.get(i));
        }
        host.tap(table.actionButton7);
        host.runFor(1600);
        host.tap(table.card9Button);

        assertTrue(host.runUntil(() -> host.showing(WinnerScreen.class), 30000));
        // 10000 − 500 + 2000 + 3 × 3 × 500 = 16,000; the 4.5K on screen matches 3 × 3 × 500 and
        // the 6.5K matches 4500 + 2000.
        assertEquals(10000 - 500 + 2000 + 3 * 3 * 500, me.chips);
        assertTrue(AppHost.texts(host.current()).containsAll(List.of(me.name, "Riya", "Total", "4.5K", "6.5K")));
        host.tap(R.id.btnContinue);
        // The same activity instance must come back, not a new one.
        assertTrue(host.runUntil(() -> host.current() == table && t.status.equals("p"), 20000));

        while (!host.showing(WinnerScreen.class)) {
            // Each pass waits for either the winner screen or the player's turn, then throws one
            // card and claims a rank only if the rank menu appears.
            assertTrue(host.runUntil(() -> host.showing(WinnerScreen.class) || table.activeSeatId == table.mySeat && table.actionButton7.getVisibility() == View.VISIBLE, 60000));
            if (!host.showing(WinnerScreen.class)) {
                host.tap(table.cardViews.get(0));
                host.tap(table.actionButton7);
                host.runFor(1600);
                if (table.cardNumSelectionFrame.getVisibility() == View.VISIBLE) {
                    host.tap(table.card9Button);
                }
            }
        }
        host.tap(R.id.btnExitGame);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));
        // A null tableId shows the server has unseated the player.
        assertNull(me.tableId);
        // Exiting must leave no second live Dashboard.
        assertEquals(1, host.opened.stream().filter(a -> a instanceof Dashboard && !a.isDestroyed()).count());
    }
}
