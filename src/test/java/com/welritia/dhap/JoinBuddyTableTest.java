/*
 * Checks that Join on a buddy's row seats the player at that buddy's table. The test seeds the
 * shared server state with a mutual buddy, Ann, already seated at a new table. It opens the
 * buddies list from the dashboard and taps Join in Ann's row. It then waits for the playing screen
 * and reads the player's table id and seat back from the same state.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;
import standin.server.Table;

/** Join a buddy's table (JTB): the Join on the buddy's row seats the player at that table, which opens. */
public class JoinBuddyTableTest extends AppTestBase {
    @Test
    public void joinOnABuddysRowOpensTheBuddysTable() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        Player me, ann;
        Table table = new Table("table-of-ann", "normal", "Beginner", 100, 0);
        // The seeding is done while holding the state's monitor, so no other code that locks it
        // can see a buddy whose table is not yet registered.
        synchronized (state) {
            me = state.players.values().iterator().next();
            ann = state.newPlayer();
            ann.name = "Ann";
            me.buddies.add(ann.id);
            ann.buddies.add(me.id);
            table.seats[0] = ann.id;
            ann.tableId = table.id;
            state.tables.put(table.id, table);
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.join_table));
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 30000));
        assertEquals(table.id, me.tableId);
        // Ann holds seat 0, so a seat above 0 proves the player took a seat of their own rather
        // than matching Ann's.
        assertTrue(table.seatOf(me.id) > 0);
    }
}
