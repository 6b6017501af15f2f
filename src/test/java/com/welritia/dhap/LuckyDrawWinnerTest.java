/*
 * Checks the lucky-draw winners screen when the player is among the winners. The test launches
 * with no offer or daily bonus and waits until the server knows the player. It then adds the
 * player as a 25,000-chip winner and waits for the winners screen. Tapping Collect must raise the
 * server's chips and the dashboard's figure. A second winners request must not open the screen
 * again.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Lucky-draw winners: the start's LDWL result with the player among the winners opens Lucky_winner_ownuser once; Collect (CR) adds the reward (UC). */
public class LuckyDrawWinnerTest extends AppTestBase {
    @Test
    public void aWinnerCollectsTheRewardAndDashboardShowsTheChips() throws Exception {
        GameState state = host.server.state;
        state.offer = null;
        state.dailyBonus = 0;
        host.launch();
        // The player exists on the server only after the app signs in, so the winner can be added
        // only from then on.
        assertTrue(host.runUntil(() -> !state.players.isEmpty(), 30000));
        Player me;
        synchronized (state) {
            me = state.players.values().iterator().next();
            state.luckyWinners.put(me.id, 25000L);
        }
        assertTrue(host.runClosing(MoreApps.class, () -> host.showing(Lucky_winner_ownuser.class), 30000));
        Activity winner = host.current();
        assertTrue(AppHost.texts(winner).contains("You Won"));
        assertTrue(AppHost.texts(winner).contains("25,000"));
        assertTrue(AppHost.texts(winner).contains("COLLECT"));

        host.tap(R.id.button_lin_collect);
        // Collecting adds the 25,000 reward to the player's 10,000 chips, giving 35,000.
        assertTrue(host.runUntil(() -> winner.isFinishing() && me.chips == 35000, 20000));
        Dashboard dashboard = (Dashboard) host.opened.stream().filter(Dashboard.class::isInstance).findFirst().orElseThrow();
        // Waits until the dashboard shows the new total and a second LDWL request has been sent.
        assertTrue(host.runClosing(MoreApps.class, () -> AppHost.texts(dashboard).contains("35,000")
                && host.server.received.stream().filter(r -> r.path("en").asText().equals("LDWL")).count() == 2, 30000));
        host.runFor(2000);
        // Even after the second request, the winners screen opened once and the reward was not
        // paid twice.
        assertEquals(1, host.opened.stream().filter(Lucky_winner_ownuser.class::isInstance).count());
        assertEquals(35000, me.chips);
    }
}
