/*
 * Seats this player at a table through Play Now, opens the buddies list from the table and invites
 * a buddy who is online on another device. Success is checked three ways: the shown dialog, a NOTI
 * push on the buddy's device that carries the table id and the inviter's name, and a 'table' entry
 * in the buddy's server-side notifications.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.Player;

/** Invite a buddy to the player's table (ITJT): from the table's buddies list, Invite on an online buddy's row reaches the buddy. */
public class InviteBuddyTest extends AppTestBase {
    @Test
    public void inviteFromTheTableReachesTheOnlineBuddy() throws Exception {
        host.toDashboardInFront();
        List<JSONObject> annGot = new CopyOnWriteArrayList<>();
        Player me = host.me(), ann = host.buddyOnOtherDevice("Ann", annGot);
        assertTrue(host.tapUntil(R.id.playnow, PlayingScreen.class));
        // Waits until the server has given this player a table, since the push must name that
        // table id.
        assertTrue(host.runUntil(() -> me.tableId != null, 20000));
        assertTrue(host.tapUntil(R.id.playbuddiesbtn, BuddiesScreen.class));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Ann"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.invite));
        assertTrue(host.runUntil(() -> AppHost.shownDialogTexts().contains("Your invitation has been sent."), 20000));
        assertTrue(host.runUntil(() -> annGot.stream().anyMatch(r -> r.optString("en").equals("NOTI")), 20000));
        JSONObject invite = annGot.stream().filter(r -> r.optString("en").equals("NOTI")).findFirst().get().getJSONObject("data");
        assertEquals(me.tableId, invite.getString("t_id"));
        assertEquals(me.name, invite.getString("name"));
        assertEquals("table", ann.notifications.get(0).path("mt").asText());
    }
}
