/*
 * Adds four players with this week's and last week's winnings under the state's lock and sets the
 * player's own weeklyWon. WeeklyContest's podium is read through its name and chips views. This
 * week ranks Ann 9,000, Bob 7,000 and Cid 5,000, leaving Dan's 1,000 out. Last week ranks Dan
 * 20,000, Cid 300 and Ann 100, leaving Bob's 0 out. Confirming the guest's share dialog returns to
 * Dashboard and sends SP with ult fb.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Weekly contest: this week and last week (WWN) show the podium and the player's chips; a guest's share asks for Facebook. */
public class WeeklyContestTest extends AppTestBase {
    @Test
    public void thisWeekAndLastWeekShowTheirWinnersAndShareAsksAGuestToLogIn() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        Player me = host.me();
        synchronized (state) {
            player(state, "Ann", 9000, 100);
            player(state, "Bob", 7000, 0);
            player(state, "Cid", 5000, 300);
            player(state, "Dan", 1000, 20000);
            // The player's own row shows this 3,000, which is too low for the podium.
            me.weeklyWon = 3000;
        }
        host.tap(R.id.WeeklyBtn);
        assertTrue(host.runUntil(() -> host.showing(WeeklyContest.class) && podium().equals(List.of("Ann 9,000", "Bob 7,000", "Cid 5,000")), 20000));
        assertEquals(me.name, text(R.id.name));
        assertEquals("3,000", text(R.id.chips_text).trim());

        host.tap(R.id.last_week);
        assertTrue(host.runUntil(() -> podium().equals(List.of("Dan 20,000", "Cid 300", "Ann 100")), 20000));
        // On the last-week tab the player's own row is hidden.
        assertEquals(View.INVISIBLE, host.current().findViewById(R.id.user_linear).getVisibility());
        host.tap(R.id.facebook_share);
        assertTrue(AppHost.dialogTexts().contains("Let's login with Facebook & share your success!"));
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));
        // Accepting the share dialog leads to an SP request whose ult equals fb, compared ignoring
        // case.
        assertTrue(host.runUntil(() -> host.server.received.stream()
                .anyMatch(r -> r.path("en").asText().equals("SP") && r.path("data").path("ult").asText().equalsIgnoreCase("fb")), 20000));
    }

    /**
     * Registers a named player with both weekly totals; callers hold the state's lock.
     */
    private static void player(GameState state, String name, long weeklyWon, long lastWeekWon) {
        Player p = state.newPlayer();
        p.name = name;
        p.weeklyWon = weeklyWon;
        p.lastWeekWon = lastWeekWon;
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** The podium's entries, first to third, as "name chips". */
    private List<String> podium() {
        // Each entry joins a name view and its chips view with a space, in podium order from one
        // to three.
        return List.of(text(R.id.name1) + " " + text(R.id.chips_text1), text(R.id.name2) + " " + text(R.id.chips_text2),
                text(R.id.name3) + " " + text(R.id.chips_text3));
    }
}
