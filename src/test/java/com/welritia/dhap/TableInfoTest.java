/*
 * Sets standInPlayers to 1 before reaching a table, so one other player, read from seats[1], sits
 * with the player and the top seat is expected to be empty. Three screens are opened from
 * PlayingScreen in turn. Each one is finished to get back to the table, with a 1.6 s wait before
 * the next tap.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import standin.server.Player;
import standin.server.Table;

/** From the table: the menu's Information opens HelpInfo with the table's boot, speed and category; a seated player's avatar opens their profile; an empty seat opens InviteFriends. */
public class TableInfoTest extends AppTestBase {
    @Test
    public void infoProfileAndInviteOpenFromTheTable() throws Exception {
        host.server.state.standInPlayers = 1;
        host.toDashboardInFront();
        PlayingScreen table = host.playNow();
        Table t = host.server.state.tableOf(host.me());
        // bottomSeat 2 is the player's own seat, and the other player then shows at
        // leftPlayerImage.
        assertTrue(host.runUntil(() -> table.bottomSeat == 2, 20000));
        Player riya = host.server.state.player(t.seats[1]);

        host.tap(R.id.playback);
        host.runFor(1600);
        host.tap(R.id.informationtxtofLobby);
        assertTrue(host.runUntil(() -> host.showing(HelpInfo.class), 10000));
        // The table's values as the info screen shows them: boot 500, speed Slow, category
        // Amateur.
        assertTrue(AppHost.texts(host.current()).containsAll(List.of("Table Information", "500", "Slow", "Amateur")));
        host.current().finish();

        assertTrue(host.runUntil(() -> host.current() == table, 10000));
        host.runFor(1600);
        host.tap(table.leftPlayerImage);
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class), 10000));
        // The profile is opened for the other player's id with MyProfile false; the default true
        // makes a missing extra fail.
        assertEquals(riya.id, host.current().getIntent().getStringExtra("ID"));
        assertFalse(host.current().getIntent().getBooleanExtra("MyProfile", true));
        host.current().finish();

        assertTrue(host.runUntil(() -> host.current() == table, 10000));
        host.runFor(1600);
        host.tap(table.topPlayerImage);
        assertTrue(host.runUntil(() -> host.showing(InviteFriends.class), 10000));
        // InviteFriends is told through isFromPlaying that it was opened from the table.
        assertTrue(host.current().getIntent().getBooleanExtra("isFromPlaying", false));
    }
}
