/*
 * Checks accepting a table invite from Notifications. Eve, on another device, sits at a new
 * private table with a boot value of 500 and sends the player an ITJT invite. The test waits for
 * the notification, opens Notifications, and taps Accept in Eve's row. It then waits for the
 * playing screen and checks that the player is at Eve's table and the invite is gone.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;
import standin.server.Table;

/** A table invite in Notifications: Accept joins the inviter's table (JTB), which opens. */
public class NotificationTableInviteTest extends AppTestBase {
    @Test
    public void acceptOnATableInviteOpensTheTable() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        Player me = state.players.values().iterator().next(), eve = host.otherDevice("eve-phone", new CopyOnWriteArrayList<>());
        // The 500 here is the value the notification row shows as "bv: 500".
        Table table = new Table("table-of-eve", "PR", "Private", 500, 0);
        synchronized (state) {
            eve.name = "Eve";
            table.seats[0] = eve.id;
            eve.tableId = table.id;
            state.tables.put(table.id, table);
        }
        // bdids lists the invitees; only the player is on it.
        host.sendFrom(eve, "ITJT", new JSONObject().put("uid", eve.id).put("bdids", new JSONArray().put(me.id)).put("index", 2));
        assertTrue(host.runUntil(() -> me.notifications.size() == 1, 20000));
        host.tap(R.id.notificationBtn);
        assertTrue(host.runUntil(() -> host.showing(Notifications.class)
                && AppHost.texts(host.current()).contains("invited you on private table (bv: 500)."), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.list_view), "Eve", R.id.accept));
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class), 30000));
        assertEquals(table.id, me.tableId);
        // Accepting removes the invite, leaving the player with no notifications.
        assertTrue(me.notifications.isEmpty());
    }
}
