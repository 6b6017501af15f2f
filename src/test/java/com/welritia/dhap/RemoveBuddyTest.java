/*
 * Removes buddies in three ways. The test first makes Ann, Bob and Cid under the state lock and
 * links each with the signed-in player in both directions. Cid is deleted while the list is
 * filtered, and the backing list must shrink to two. Ann is deleted from the full list, and the
 * server must drop the link both ways. Bob is found by his uin through search, where "Remove
 * Buddy" must flip to "Add as friend" at once and the server link must then go.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Remove a buddy (RBR): from a buddy row (Delete → Yes), also of a filtered list, the row goes; from a search result 'Remove Buddy' flips to 'Add as friend'. */
public class RemoveBuddyTest extends AppTestBase {
    /**
     * These are assigned in the test and read later by the wait conditions.
     */
    Player me, ann, bob, cid;

    @Test
    public void deleteFromTheListAndRemoveFromTheSearchResultEndTheBuddies() throws Exception {
        GameState state = host.server.state;
        host.toDashboardInFront();
        synchronized (state) {
            // Takes the first player in the state as the signed-in one, which relies on it being
            // the only player before the three are added.
            me = state.players.values().iterator().next();
            ann = state.newPlayer();
            bob = state.newPlayer();
            cid = state.newPlayer();
            ann.name = "Ann";
            bob.name = "Bob";
            cid.name = "Cid";
            // Linking in both directions matches what the removal must later undo on both records.
            for (Player b : new Player[] {ann, bob, cid}) {
                me.buddies.add(b.id);
                b.buddies.add(me.id);
            }
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        host.runFor(1000);
        EditText filter = host.current().findViewById(R.id.search1);
        // Filtering to Cid first checks that deleting works from a filtered list.
        filter.setText("Cid");
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Cid", R.id.delete));
        host.tapInDialog(R.id.button1);
        BuddiesScreen screen = (BuddiesScreen) host.current();
        // The size of screen.buddies shows the backing list lost Cid, not only the filtered view.
        assertTrue(host.runUntil(() -> screen.buddies.size() == 2, 20000));
        filter.setText("");
        // Once the filter is cleared, only Ann and Bob remain, in that order.
        assertEquals(List.of("Ann", "Bob"), AppHost.texts(host.current()).stream().filter(t -> t.matches("Ann|Bob|Cid")).toList());

        host.runFor(1000);
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Ann", R.id.delete));
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> !AppHost.texts(host.current()).contains("Ann"), 20000));
        assertTrue(AppHost.texts(host.current()).contains("Bob"));
        // Both directions must be gone on the server.
        assertFalse(me.buddies.contains(ann.id) || ann.buddies.contains(me.id));

        host.runFor(1000);
        host.tap(R.id.search);
        ((EditText) host.current().findViewById(R.id.searchbuddy)).setText(bob.uin);
        host.runFor(1000);
        host.tap(R.id.btnSearch);
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Remove Buddy"), 20000));
        host.runFor(1000);
        host.tap(R.id.btnAction);
        // This is checked without waiting, so the label flips during the tap, before the server
        // drops the link.
        assertTrue(AppHost.texts(host.current()).contains("Add as friend"));
        assertTrue(host.runUntil(() -> !me.buddies.contains(bob.id) && !bob.buddies.contains(me.id), 20000));
    }
}
