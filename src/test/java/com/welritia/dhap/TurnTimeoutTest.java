/*
 * Reaches the player's first turn and throws a first card as nine, then cuts the server's turn
 * time to 4 seconds so the player's next turn runs out. The client must then send PASS. The
 * server's turn moves on, and the bottom series label reads Pass.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** Turn timeout: when the player's turn timer runs out, the turn is passed for them. */
public class TurnTimeoutTest extends AppTestBase {
    @Test
    public void turnTimerRunningOutPassesTheTurn() throws Exception {
        PlayingScreen table = host.toFirstTurn();
        Player me = host.me();
        Table t = host.server.state.tableOf(me);
        host.throwFirstCardAsNine(table);
        // Set after the first throw. The wait below allows up to 40 s for the player's next turn
        // to begin.
        host.server.state.turnMillis = 4000;

        assertTrue(host.runUntil(() -> table.activeSeatId == table.mySeat && table.buttonOpen.getVisibility() == View.VISIBLE, 40000));
        // PASS must arrive at the server with no tap from the test.
        assertTrue(host.runUntil(() -> host.server.received.stream().anyMatch(r -> r.path("en").asText().equals("PASS")), 10000));
        assertTrue(host.runUntil(() -> t.turn != t.seatOf(me.id) && "Pass".contentEquals(table.bottomSeriesLabel.getText()), 10000));
    }
}
