/*
 * Adds Bob to the player's blocked set under the server state's lock and opens the blocked tab of
 * BuddiesScreen. It then taps the row view with id invite, the UnBlock button on this tab. The
 * dialog text and the empty-list message must both show before the server's blocked set is
 * checked.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Unblock (UBU): the blocked tab's UnBlock shows the server's message and the reloaded list no longer holds the player. */
public class UnblockTest extends AppTestBase {
    @Test
    public void unblockShowsTheAnswerAndReloadsTheBlockedList() throws Exception {
        GameState state = host.server.state;
        host.toDashboardInFront();
        Player me, bob;
        synchronized (state) {
            me = state.players.values().iterator().next();
            bob = state.newPlayer();
            bob.name = "Bob";
            me.blocked.add(bob.id);
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class), 20000));
        // One-second pauses come before the tab switch and before the row tap.
        host.runFor(1000);
        host.tap(R.id.blocked);
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Bob"), 20000));
        host.runFor(1000);
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Bob", R.id.invite));
        // Uses shownDialogTexts and waits for the reloaded list's empty message in the same
        // condition.
        assertTrue(host.runUntil(() -> AppHost.shownDialogTexts().contains("Bob is unblocked.")
                && AppHost.texts(host.current()).contains("You have not blocked any player"), 20000));
        assertFalse(me.blocked.contains(bob.id));
    }
}
