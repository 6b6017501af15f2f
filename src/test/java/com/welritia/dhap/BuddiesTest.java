/*
 * Gives the app's guest, on the server, a mutual buddy Ann and a blocked player Bob, then walks
 * the buddies screen's three tabs. Ann must appear first; the blocked tab must show Bob with Ann
 * gone; and the last tab must open the connect screen.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Buddies: Dashboard → BuddiesScreen lists a guest's buddies (BI) and blocked players (BUI); the Facebook tab sends a guest to connect. */
public class BuddiesTest extends AppTestBase {
    @Test
    public void buddiesAndBlockedTabsListPlayersAndTheFacebookTabAsksAGuestToConnect() throws Exception {
        GameState state = host.server.state;
        host.toDashboardInFront();
        synchronized (state) {
            Player me = state.players.values().iterator().next(), ann = state.newPlayer(), bob = state.newPlayer();
            ann.name = "Ann";
            bob.name = "Bob";
            me.buddies.add(ann.id);
            ann.buddies.add(me.id);
            me.blocked.add(bob.id);
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        host.runFor(1000);
        host.tap(R.id.blocked);
        // Requiring Ann to be gone confirms that the list was replaced rather than appended to.
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Bob") && !AppHost.texts(host.current()).contains("Ann"), 20000));
        host.runFor(1000);
        host.tap(R.id.fb_friends);
        assertTrue(host.runUntil(() -> host.showing(Activity_Connect_With_Facebook.class), 20000));
    }
}
