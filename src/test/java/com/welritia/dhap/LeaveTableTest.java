package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quanevel.utils.SocketManager;

import java.util.List;

import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** The table menu: New Table moves the player to another table, Stand Up leaves the seat to watch, Exit to Lobby leaves for the one Dashboard, whose heartbeat holds the connection. */
public class LeaveTableTest extends AppTestBase {
    @Test
    public void newTableThenStandUpThenExitToLobby() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Player me = host.me();
        Table first = host.server.state.tableOf(me);

        host.tap(R.id.playback);
        host.runFor(1600);
        host.tap(R.id.newTabletxt);
        // The app has joined the new table once it holds that table's id.
        assertTrue(host.runUntil(() -> {
            Table now = host.server.state.tableOf(me);
            return now != null && now != first && now.id.equals(GlobalState.serverUrl) && table.mySeat == 1;
        }, 20000));
        Table second = host.server.state.tableOf(me);
        assertEquals(0, first.seatOf(me.id));

        host.runFor(1600);
        host.tap(R.id.playback);
        host.runFor(1600);
        host.tap(R.id.standUptxt);
        assertTrue(host.runUntil(() -> table.isWatching && "Seat Here".contentEquals(table.bottomPlayerNameText.getText()), 20000));
        assertEquals(0, second.seatOf(me.id));
        assertTrue(second.watchers.contains(me.id));

        host.runFor(1600);
        host.tap(R.id.playback);
        host.runFor(1600);
        host.tap(R.id.exitToLobby);
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));
        assertNull(me.tableId);
        assertNotEquals(second, host.server.state.tables.get(second.id));
        assertEquals(List.of(dashboard), host.opened.stream().filter(a -> a instanceof Dashboard && !a.isDestroyed()).toList());
        assertSame(Dashboard.handler, SocketManager.messageHandler);
        // a second Dashboard's heartbeat, its counter never reset, dropped the connection after about 55 s
        host.runFor(65000);
        assertTrue(SocketManager.socket.connected());
    }
}
