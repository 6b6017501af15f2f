/*
 * Drives another seated player's profile from end to end. Play Now seats the player, and the test
 * waits until some table holds four players. It then edits each other player's server record under
 * the state lock, making it a non-bot with 8 games and 2 wins and linking it as a buddy both ways.
 * It then opens the left seat's profile. The test taps each control twice. After each tap it
 * checks the label the screen shows at once and then waits for the server record the request
 * changes.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Another player's profile from a table seat: stats (UPIT); Remove buddy (RBR), Add as friend (ABR), Block (BU) / Unblock (UBU), Send message (SUM, SM). */
public class OtherProfileTest extends AppTestBase {
    @Test
    public void aSeatedPlayersProfileShowsTheirStatsAndTheBuddyBlockAndMessageControlsReachTheServer() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        host.tap(R.id.playnow);
        // Both conditions are awaited so that the other players exist in the server state before
        // they are edited.
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class) && host.server.state.tables.values().stream()
                .anyMatch(t -> t.seated() == 4), 20000));
        GameState state = host.server.state;
        // The game state is also used by the server's own threads, so the edits are made while
        // holding its lock.
        synchronized (state) {
            for (Player p : state.players.values()) {
                if (p != me) {
                    p.bot = false;
                    // Eight games with two wins give 2 / 8 = 0.25, which is the "(25%)" checked on
                    // the profile.
                    p.gamesPlayed = 8;
                    p.gamesWon = 2;
                    // Adding the link on both players makes the profile open with "Remove Buddy",
                    // which the wait below relies on.
                    me.buddies.add(p.id);
                    p.buddies.add(me.id);
                }
            }
        }
        host.runFor(1000);
        host.tap(R.id.leftPlayer);
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class) && text(R.id.add_friend).equals("Remove Buddy"), 20000));
        // The profile's intent carries the shown player's id under "ID", which selects the server
        // record used by every later check.
        Player other = host.server.player(host.current().getIntent().getStringExtra("ID"));
        assertEquals(other.name, text(R.id.title));
        assertEquals("(25%)", text(R.id.text_detail13));

        // The first tap removes the buddy: the label flips at once, and the server then drops the
        // id from me.buddies.
        tap(R.id.add_friend);
        assertEquals("Add as a Friend", text(R.id.add_friend));
        assertTrue(host.runUntil(() -> !me.buddies.contains(other.id), 20000));
        // The second tap sends a friend request, which shows up as a "buddy" notification carrying
        // me's id in the other player's notifications.
        tap(R.id.add_friend);
        assertEquals("Request sent", text(R.id.add_friend));
        assertTrue(host.runUntil(() -> other.notifications.stream().anyMatch(n -> n.path("mt").asText().equals("buddy")
                && n.path("id").asText().equals(me.id)), 20000));

        // The control with the logout id is the block toggle, and its label names the next action,
        // so it reads "Unblock" after blocking.
        tap(R.id.logout);
        assertEquals("Unblock", text(R.id.logout_text));
        assertTrue(host.runUntil(() -> me.blocked.contains(other.id), 20000));
        tap(R.id.logout);
        assertEquals("Block", text(R.id.logout_text));
        assertTrue(host.runUntil(() -> !me.blocked.contains(other.id), 20000));

        tap(R.id.sendMsg);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Send"), 20000));
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.etChatMessage)).setText("Good game!");
        host.tapInDialog(R.id.btnSend);
        assertTrue(host.runUntil(() -> other.chat.stream().anyMatch(l -> l.path("msg").asText().equals("Good game!")
                && l.path("from").asText().equals(me.id)), 20000));
        host.tapInDialog(R.id.btnClose);
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** Taps a control of the profile, a second after the last tap (the screen takes one tap a second). */
    private void tap(int id) throws InterruptedException {
        host.runFor(1100);
        host.tap(id);
    }
}
