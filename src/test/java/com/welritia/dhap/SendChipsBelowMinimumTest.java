/*
 * Sets the server's startChips to 400 before the Dashboard is reached, then adds a mutual buddy
 * while holding the state's lock. Tapping that buddy's send-chips button must show the dialog
 * naming the 500 minimum, and BuddiesScreen must stay in front.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;


import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Send chips with fewer than 500 chips: the buddy row refuses with the minimum and opens nothing. */
public class SendChipsBelowMinimumTest extends AppTestBase {
    @Test
    public void theRowSaysTheMinimum() throws Exception {
        GameState state = host.server.state;
        // This is set before the Dashboard is reached; 400 stays below the 500 that the dialog
        // names.
        state.startChips = 400;
        host.toDashboardInFront();
        // The state is shared with the server, so it is changed under its lock; the buddy link is
        // added in both directions.
        synchronized (state) {
            Player me = state.players.values().iterator().next(), ann = state.newPlayer();
            ann.name = "Ann";
            me.buddies.add(ann.id);
            ann.buddies.add(me.id);
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.send_chips));
        assertTrue(AppHost.dialogTexts().contains("You don't have enough chips to send , minimum require chips is 500"));
        // BuddiesScreen must still show half a second later, which shows the refusal opened no
        // other screen.
        host.runFor(500);
        assertTrue(host.showing(BuddiesScreen.class));
    }
}
