/*
 * Builds a private table held by Ann and joins it through her row in the buddies list, then opens
 * the invite screen from an empty seat. The three buddies differ only in whether they are online.
 * Bob has a connected device, while Ann and Cat exist only on the server, so the Online tab lists
 * Bob and Offline lists Ann and Cat. The first invite goes from the Offline tab and must give Cat
 * a notification naming the table. The screen is then reopened on Online, and the second invite
 * must reach Bob as a NOTI push.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;
import standin.server.Table;

/** Invite friends from an empty seat at the table: Online (OFI), Offline (OFFI) and All (GFI) tabs; Invite sends STPN offline, ITJT online. */
public class InviteFriendsTest extends AppTestBase {
    @Test
    public void theTabsListBuddiesAndInviteReachesThem() throws Exception {
        host.toDashboardInFront();
        GameState state = host.server.state;
        state.startMillis = 600000;
        List<JSONObject> bobGot = new CopyOnWriteArrayList<>();
        Player me = state.players.values().iterator().next(), bob = host.otherDevice("bob-phone", bobGot), ann, cat;
        Table table = new Table("table-of-ann", "PR", "Private", 100, 0);
        synchronized (state) {
            ann = state.newPlayer();
            cat = state.newPlayer();
            ann.name = "Ann";
            bob.name = "Bob";
            cat.name = "Cat";
            for (Player b : new Player[] {ann, bob, cat}) {
                me.buddies.add(b.id);
                b.buddies.add(me.id);
            }
            // Ann takes seat 0, so the join must give this player a later seat.
            table.seats[0] = ann.id;
            ann.tableId = table.id;
            state.tables.put(table.id, table);
        }
        assertTrue(host.tapUntil(R.id.buddiesBtn, BuddiesScreen.class));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Ann"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.join_table));
        // seatOf above 0 shows this player got a seat other than Ann's.
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class) && table.seatOf(me.id) > 0, 30000));
        PlayingScreen playing = (PlayingScreen) host.current();

        assertTrue(host.tapUntil(R.id.topPlayer, InviteFriends.class));
        // The screen opens on the Online tab, which lists only Bob.
        assertTrue(host.runUntil(() -> names().equals(List.of("Bob")), 20000));
        tab(R.id.offline_txt, List.of("Ann", "Cat"));
        tab(R.id.all_txt, List.of("Ann", "Bob", "Cat"));
        // Offline is selected again after All so the invite below goes from the Offline tab.
        tab(R.id.offline_txt, List.of("Ann", "Cat"));
        host.runFor(1000);
        host.tap(R.id.invite);
        assertTrue(AppHost.dialogTexts().contains("Your friends are invited successfully."));
        // The dialog confirms the offline invite, and Cat's server-side notification must name the
        // table.
        assertTrue(host.runUntil(() -> cat.notifications.size() == 1, 20000));
        assertEquals(table.id, cat.notifications.get(0).path("t_id").asText());

        host.tapInDialog(R.id.button1);
        // Closing the dialog must return to the same PlayingScreen instance.
        assertTrue(host.runUntil(() -> host.current() == playing, 20000));
        assertTrue(host.tapUntil(R.id.topPlayer, InviteFriends.class));
        // Reopened, the screen is back on the Online tab, so this invite goes to Bob.
        assertTrue(host.runUntil(() -> names().equals(List.of("Bob")), 20000));
        host.runFor(1000);
        host.tap(R.id.invite);
        assertTrue(host.runUntil(() -> host.current() == playing
                && AppHost.shownDialogTexts().contains("Invitation sent successfully!!"), 20000));
        assertTrue(bobGot.stream().anyMatch(r -> r.optString("en").equals("NOTI")));
        assertFalse(bob.notifications.isEmpty());
    }

    /**
     * Waits a second, taps the tab, then waits until the list shows exactly the given names in
     * that order.
     */
    private void tab(int tab, List<String> names) throws Exception {
        host.runFor(1000);
        host.tap(tab);
        assertTrue(host.runUntil(() -> names().equals(names), 20000));
    }

    /** The friends the list shows, in order. */
    private List<String> names() {
        // Keeps only the three buddy names, in the order the screen's texts give them.
        return AppHost.texts(host.current()).stream().filter(List.of("Ann", "Bob", "Cat")::contains).toList();
    }
}
