package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Weekly winners: the WW reply at the start opens WeeklyWinners with the podium and the player's rank, games and chips won. */
public class WeeklyWinnersTest extends AppTestBase {
    @Test
    public void theStartShowsTheWeeksWinnersAndThePlayersRank() throws Exception {
        GameState state = host.server.state;
        // no bonus or offer today, whose screens the start would open over the winners
        state.offer = null;
        state.dailyBonus = 0;
        synchronized (state) {
            String[] names = {"Ann", "Bob", "Cid"};
            for (int i = 0; i < names.length; i++) {
                Player p = state.newPlayer();
                p.name = names[i];
                p.weeklyWon = 9000 - 2000 * i;
            }
        }
        host.launch();
        assertTrue(host.runUntil(() -> host.showing(WeeklyWinners.class), 30000));
        Activity winners = host.current();
        assertEquals("Ann 9,000", text(winners, R.id.name1) + " " + text(winners, R.id.chips_text1));
        assertEquals("Bob 7,000", text(winners, R.id.name2) + " " + text(winners, R.id.chips_text2));
        assertEquals("Cid 5,000", text(winners, R.id.name3) + " " + text(winners, R.id.chips_text3));
        assertEquals("4", text(winners, R.id.text_detail1));
        assertEquals("0", text(winners, R.id.text_detail4));
        host.tap(R.id.close);
        assertTrue(winners.isFinishing());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
