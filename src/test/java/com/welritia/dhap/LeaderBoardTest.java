/*
 * Checks each leaderboard tab against players seeded into the server state with known chips and
 * weekly winnings. The test opens the leaderboard on the global view, then switches to the friend,
 * national and this-week tabs. On each tab it waits until the podium and the ranked list show the
 * expected names. It ends by checking that the server received a weekly request filtered by
 * country.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Leaderboard: friend, national and global tabs × this week / all time (LB); the podium and the ranked list with 'Me'. */
public class LeaderBoardTest extends AppTestBase {
    /**
     * The signed-in player, set under the state lock; the assertions' lambdas read its name.
     */
    private Player me;

    @Test
    public void eachTabRanksItsPlayersWithMeOnThePlayersRow() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        Player bob, cid, eve;
        synchronized (state) {
            me = host.me();
            // Seeded chips make the all-time global order Ann, Bob, Cid, Dan, then Eve; the player
            // lands fifth, between Dan and Eve, as the first assertion shows.
            player(state, "Ann", 50000, 100);
            bob = player(state, "Bob", 40000, 9000);
            cid = player(state, "Cid", 30000, 0);
            player(state, "Dan", 20000, 0);
            eve = player(state, "Eve", 5000, 0);
            // Cid alone gets a different country, so the national tab drops him and Dan moves onto
            // its podium.
            cid.country = "US";
            me.buddies.addAll(List.of(bob.id, eve.id));
        }
        host.tap(R.id.leaderboard);
        // The podium reads second, first, third, so Bob/Ann/Cid means Ann ranks first. The list
        // starts at rank 4, and the player's row shows "Me" in place of 5.
        assertTrue(host.runUntil(() -> host.showing(LeaderBoard.class) && podium().equals(List.of("Bob", "Ann", "Cid"))
                && rows().equals(List.of("4 Dan", "Me " + me.name, "6 Eve")), 20000));

        tab(R.id.friend_selected);
        assertTrue(host.runUntil(() -> podium().equals(List.of(me.name, "Bob", "Eve")), 20000));
        // Only the player, Bob and Eve count as friends, and all three fit on the podium, so the
        // ranked list is hidden.
        assertEquals(View.GONE, list().getVisibility());

        tab(R.id.national_selected);
        assertTrue(host.runUntil(() -> podium().equals(List.of("Bob", "Ann", "Dan")) && rows().equals(List.of("Me " + me.name, "5 Eve")), 20000));

        tab(R.id.thisweek_selected);
        // Weekly winnings rank Bob (9000) first and Ann (100) second, with the player third.
        // Because the player is on the podium, no "Me" row appears in the list.
        assertTrue(host.runUntil(() -> podium().equals(List.of("Ann", "Bob", me.name)) && rows().equals(List.of("4 Dan", "5 Eve")), 20000));
        assertTrue(host.server.received.stream().anyMatch(r -> r.path("data").path("Filter").asText().equals("country")
                && r.path("data").path("type").asText().equals("WLB")));
    }

    /**
     * Callers hold the state lock; each call adds a new player to the shared state.
     */
    private static Player player(GameState state, String name, long chips, long weeklyWon) {
        Player p = state.newPlayer();
        p.name = name;
        p.chips = chips;
        p.weeklyWon = weeklyWon;
        return p;
    }

    private void tab(int id) throws InterruptedException {
        // Runs the app 1.1 s first so tab taps are spaced apart rather than made back to back.
        host.runFor(1100);
        host.tap(id);
    }

    private ListView list() {
        return host.current().findViewById(R.id.leader_list);
    }

    /** The podium's names left to right (second, first, third). */
    private List<String> podium() {
        return List.of(name(R.id.username1), name(R.id.username2), name(R.id.username3));
    }

    private String name(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** The list's rows as "rank name". */
    private List<String> rows() {
        ListView list = list();
        // Only rows the ListView has laid out as children are read; the player's own row reads "Me
        // name".
        return java.util.stream.IntStream.range(0, list.getChildCount())
                .mapToObj(i -> ((TextView) list.getChildAt(i).findViewById(R.id.rank)).getText() + " "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText()).toList();
    }
}
