/*
 * Checks the lucky-draw winners screen when the player is not a winner. The test clears the
 * server's offer and daily bonus and seeds Ann as the only winner before launching the app. It
 * waits for the winners screen, reads Ann's row, confirms there is only a Close button, then
 * closes it. Afterwards it checks the screen opened just once and the player's chips were left
 * unchanged.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Lucky-draw winners: when the player is not among them, Lucky_winner_ownuser lists the others (LuckyDrawWinnerAdapter) with Close only, no win of its own; Close closes it. */
public class LuckyDrawOthersTest extends AppTestBase {
    @Test
    public void theOtherWinnersAreListedAndCloseClosesTheScreen() throws Exception {
        GameState state = host.server.state;
        state.offer = null;
        // With no offer and no daily bonus, the start has only the winners screen to show.
        state.dailyBonus = 0;
        Player ann = state.newPlayer();
        ann.name = "Ann";
        state.luckyWinners.put(ann.id, 25000L);
        host.launch();
        // Waits for the winners screen; MoreApps is passed as the screen to close along the way.
        assertTrue(host.runClosing(MoreApps.class, () -> host.showing(Lucky_winner_ownuser.class), 30000));
        Activity winners = host.current();
        ListView others = winners.findViewById(R.id.looser_list);
        assertEquals(1, others.getAdapter().getCount());
        View row = others.getAdapter().getView(0, null, others);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.username)).getText().toString());
        // Ann is the only winner, so she ranks first and her row shows "#1".
        assertEquals("#1", ((TextView) row.findViewById(R.id.rank)).getText().toString());
        assertTrue(AppHost.texts(winners).contains("Close"));
        assertFalse(AppHost.texts(winners).contains("You Won"));
        assertFalse(AppHost.texts(winners).contains("COLLECT"));
        host.tap(R.id.close_btn);
        assertTrue(host.runUntil(winners::isFinishing, 20000));
        // Only one winners screen was opened, even though the start runs through its other steps.
        assertEquals(1, host.opened.stream().filter(Lucky_winner_ownuser.class::isInstance).count());
        // The player's chips stay at 10000 because a non-winner has nothing to collect.
        assertEquals(10000, host.me().chips);
    }
}
