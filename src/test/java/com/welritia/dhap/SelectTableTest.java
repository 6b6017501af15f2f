/*
 * Drives the table chooser from a Dashboard in front. It opens PlayOnTable and waits for the four
 * category rows, then taps Fast and checks the outgoing MTI request and the adapter rows before
 * tapping the Pro row's Select. The expected table comes from the server's own tables map, so the
 * final checks compare the table and seat the server recorded, not what the screen shows.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** Choose a table: Select Table lists the tables, Fast reloads the list with the fast tables, and a row's Select joins that table. */
public class SelectTableTest extends AppTestBase {
    @Test
    public void fastListsTheFastTablesAndARowJoinsIt() throws Exception {
        host.toDashboardInFront();
        assertTrue(host.tapUntil(R.id.selecttable, PlayOnTable.class));
        PlayOnTable screen = (PlayOnTable) host.current();
        assertTrue(host.runUntil(() -> AppHost.texts(screen).containsAll(List.of("Beginner", "Amateur", "Pro", "Expert")), 10000));

        host.tap(R.id.fastText);
        // The reload is confirmed from the server side: some received request named MTI must carry
        // data.speed equal to 1.
        assertTrue(host.runUntil(() -> host.server.received.stream()
                .anyMatch(r -> r.path("en").asText().equals("MTI") && r.path("data").path("speed").asInt() == 1), 10000));
        // Picks the server's first Pro table with speed 1. The later assertions expect this exact
        // table to be joined, so the row tapped must be the Pro one.
        Table fastPro = host.server.state.tables.values().stream().filter(t -> t.speed == 1 && t.category.equals("Pro")).findFirst().orElseThrow();
        assertTrue(host.runUntil(() -> screen.adapter.items.stream().anyMatch(row -> row.getFirstValue().equals(fastPro.id)), 10000));
        // Gives the app 500 ms after the fast rows appear before the row's Select is looked up and
        // tapped.
        host.runFor(500);
        View select = AppHost.inRow(screen.findViewById(R.id.tableList), "Pro", R.id.btnSelect);
        assertNotNull(select);
        host.tap(select);
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 20000));
        Player me = host.me();
        // The server must place the player at that table, in seat 1.
        assertEquals(fastPro, host.server.state.tableOf(me));
        assertEquals(1, fastPro.seatOf(me.id));
    }
}
