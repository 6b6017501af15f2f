package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Find a player by unique id (BuddiesScreen's search tab, IU): bad ids refused on the device, a found player added (ABR). */
public class FindPlayerTest extends AppTestBase {
    /**
     * Set inside the test while holding the state's lock.
     */
    Player me, ann, bob;

    @Test
    public void searchRefusesBadIdsThenOffersToAddAPlayerOrRemoveABuddy() throws Exception {
        GameState state = host.server.state;
        host.toDashboardInFront();
        // The players are changed under the state's lock so the server side sees the changes
        // together.
        synchronized (state) {
            me = state.players.values().iterator().next();
            ann = state.newPlayer();
            bob = state.newPlayer();
            ann.name = "Ann";
            bob.name = "Bob";
            // Buddies both ways, so Ann shows in the list and her search result offers removal.
            me.buddies.add(ann.id);
            ann.buddies.add(me.id);
        }
        host.tap(R.id.buddiesBtn);
        assertTrue(host.runUntil(() -> host.showing(BuddiesScreen.class) && AppHost.texts(host.current()).contains("Ann"), 20000));
        host.runFor(1000);
        host.tap(R.id.search);
        EditText id = host.current().findViewById(R.id.searchbuddy);
        search(id, "", "Unique Id should not be blank.");
        search(id, "12 34", "Unique Id should not contain any space.");
        search(id, me.uin, "You have entered you own Unique Id, Please try again with different Id.");
        assertTrue(host.server.received.stream().noneMatch(r -> r.path("en").asText().equals("IU")));

        search(id, bob.uin, null);
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).containsAll(List.of("Bob", "Add as friend")), 20000));
        host.runFor(1000);
        host.tap(R.id.btnAction);
        assertTrue(AppHost.texts(host.current()).contains("Request sent"));
        assertTrue(host.runUntil(() -> bob.notifications.stream().anyMatch(n -> n.path("mt").asText().equals("buddy")
                && n.path("id").asText().equals(me.id)), 20000));

        search(id, ann.uin, null);
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).containsAll(List.of("Ann", "Remove Buddy")), 20000));
    }

    /** Types the id and taps Search; a refusal shows as an alert, which is closed. */
    private void search(EditText id, String text, String refusal) throws Exception {
        id.setText(text);
        host.runFor(1000);
        host.tap(R.id.btnSearch);
        if (refusal != null) {
            // The refusal is the alert's second text.
            assertEquals(refusal, AppHost.dialogTexts().get(1));
            host.tapInDialog(R.id.button1);
        }
    }
}
