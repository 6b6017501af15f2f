/*
 * Plays the first turn of a round. It checks the twelve dealt cards and the shown timer, then
 * throws two cards with a claim of rank 9 and checks the counts both on screen and on the server.
 * When the turn comes back, it waits for the log of the other seats' moves and taps the open
 * button, which must show "Pass" and send PASS.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;

import standin.server.Player;
import standin.server.Table;

/**
 * A round: the cards are dealt, the turn shows with its timer, the player throws cards with a claimed rank
 * from the series menu, the other seats' moves and the counts show, and the player passes.
 */
public class RoundTest extends AppTestBase {
    @Test
    public void playerThrowsWithAClaimAndPasses() throws Exception {
        PlayingScreen table = host.toFirstTurn();
        Player me = host.me();
        Table t = host.server.state.tableOf(me);
        // Twelve cards are dealt to the player.
        assertEquals(12, table.cardViews.size());
        assertEquals(View.VISIBLE, table.bottomTimer.getVisibility());

        host.tap(table.cardViews.get(0));
        host.tap(table.cardViews.get(1));
        host.tap(table.actionButton7);
        // The throw button opens the rank menu instead of sending the move.
        assertTrue(host.runUntil(() -> table.cardNumSelectionFrame.getVisibility() == View.VISIBLE, 5000));
        host.runFor(1600);
        host.tap(table.card9Button);
        // 12 − 2 = 10 cards remain after the throw.
        assertTrue(host.runUntil(() -> "10".equals(table.bottomRemainingCards.getText().toString()), 10000));
        JsonNode move = host.server.received.stream().filter(r -> r.path("en").asText().equals("MOVE")).findFirst().orElseThrow();
        // The claimed rank travels as seq, and the thrown cards travel as a two-element card
        // array.
        assertEquals(9, move.path("data").path("seq").asInt());
        assertEquals(2, move.path("data").path("card").size());
        // The server's first hand also holds 10 cards after the move.
        assertEquals(10, t.hands.get(0).size());

        assertTrue(host.runUntil(() -> table.activeSeatId == table.mySeat && table.buttonOpen.getVisibility() == View.VISIBLE, 30000));
        // Another seat's bluff or pass must appear in the table's texts.
        assertTrue(AppHost.texts(table).stream().anyMatch(s -> s.startsWith("Bluff of") || s.equals("Pass")));
        host.runFor(1600);
        host.tap(table.buttonOpen);
        // The label changes to "Pass" when the turn is passed, and a PASS request must reach the
        // server.
        assertTrue(host.runUntil(() -> "Pass".contentEquals(table.bottomSeriesLabel.getText()), 10000));
        assertTrue(host.server.received.stream().anyMatch(r -> r.path("en").asText().equals("PASS")));
    }
}
