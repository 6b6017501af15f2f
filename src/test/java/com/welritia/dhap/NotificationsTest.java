/*
 * Checks each notification row's control. The test makes four players on other devices: Dan is set
 * up as a mutual buddy, Ann and Bob send buddy requests, Cat sends a chat, and Dan sends chips.
 * After the four notifications arrive, it opens Notifications and uses one control per row. It
 * checks the list and the server state after each, and ends back on the dashboard with nothing
 * left.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Notifications (Dashboard bell, GN): Accept a buddy request (AB), Ignore one, Block a chatter, dismiss a chips row (DUN). */
public class NotificationsTest extends AppTestBase {
    @Test
    public void eachRowsControlChangesTheList() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        Player me = state.players.values().iterator().next();
        Player ann = from("ann-phone", "Ann"), bob = from("bob-phone", "Bob"), cat = from("cat-phone", "Cat"), dan = from("dan-phone", "Dan");
        synchronized (state) {
            // Dan is made a mutual buddy so his chips gift arrives as a notification.
            me.buddies.add(dan.id);
            dan.buddies.add(me.id);
        }
        host.sendFrom(ann, "ABR", new JSONObject().put("uid", ann.id).put("bdid", me.id));
        host.sendFrom(bob, "ABR", new JSONObject().put("uid", bob.id).put("bdid", me.id));
        host.sendFrom(cat, "CM", new JSONObject().put("uid", cat.id).put("rid", me.id).put("msg", "Hi").put("type", "private"));
        host.sendFrom(dan, "SCTF", new JSONObject().put("UserId", dan.id).put("un", "Dan").put("ToUserId", me.id).put("toun", me.name).put("chips", 500));
        // All four sends must produce notifications before the screen is opened, so the list
        // starts with every row present.
        assertTrue(host.runUntil(() -> me.notifications.size() == 4, 20000));

        host.tap(R.id.notificationBtn);
        assertTrue(host.runUntil(() -> host.showing(Notifications.class) && AppHost.texts(host.current()).containsAll(
                List.of("Ann", "sent a buddy request", "Bob", "Cat", "sent a message to you.", "Dan", "Sent You :-", "500 chips")), 20000));
        tapOn("Ann", R.id.accept);
        // Accept removes Ann's row and makes each player the other's buddy.
        assertTrue(host.runUntil(() -> !AppHost.texts(host.current()).contains("Ann") && me.buddies.contains(ann.id) && ann.buddies.contains(me.id), 20000));
        tapOn("Bob", R.id.ignore);
        // Ignore removes Bob's row and sends Bob a notification of type "reject".
        assertTrue(host.runUntil(() -> !AppHost.texts(host.current()).contains("Bob") && bob.notifications.size() == 1, 20000));
        assertEquals("reject", bob.notifications.get(0).path("mt").asText());
        tapOn("Cat", R.id.block);
        // Block removes Cat's row and adds Cat to the player's blocked list.
        assertTrue(host.runUntil(() -> !AppHost.texts(host.current()).contains("Cat") && me.blocked.contains(cat.id), 20000));
        tapOn("Dan", R.id.message);
        // The chips row's message control dismisses that last notification and returns to the
        // dashboard.
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class) && me.notifications.isEmpty(), 20000));
    }

    /**
     * Makes a connected player on its own device with the given name.
     */
    private Player from(String device, String name) throws Exception {
        Player p = host.otherDevice(device, new CopyOnWriteArrayList<>());
        p.name = name;
        return p;
    }

    private void tapOn(String name, int id) throws Exception {
        // Spaces each tap 1.6 s after the previous one before tapping the control in the named
        // player's row.
        host.runFor(1600);
        host.tap(AppHost.inRow(host.current().findViewById(R.id.list_view), name, id));
    }
}
