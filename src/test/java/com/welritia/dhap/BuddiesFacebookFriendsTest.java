/*
 * Takes a guest from the buddies screen through the connect screen until the server marks the
 * player's ult as "fb". It then adds a connected friend named Fay on the server and checks that
 * she is listed and that her invite button brings up the request-sent dialog. Screens above the
 * dashboard are closed before Fay is added, so the buddies screen is opened again and lists her.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** A guest's Facebook tab → the connect screen → Facebook; then the Facebook tab lists friends (FBFI) and Buzz sends a game request. */
public class BuddiesFacebookFriendsTest extends AppTestBase {
    @Test
    public void connectFromTheBuddiesScreenThenListAndBuzzFacebookFriends() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        GameState state = host.server.state;
        // Takes the first player in the server's map as the app's own player, which holds because
        // the guest is the only player at this point.
        Player me = state.players.values().iterator().next();
        assertTrue(host.tapUntil(R.id.buddiesBtn, BuddiesScreen.class));
        host.runFor(1000);
        host.tap(R.id.fb_friends);
        assertTrue(host.runUntil(() -> host.showing(Activity_Connect_With_Facebook.class), 20000));
        host.tap(R.id.btnFacebook);
        assertTrue(host.runUntil(() -> me.ult.equals("fb"), 30000));
        host.closeAbove(dashboard);
        synchronized (state) {
            Player fay = state.newPlayer();
            fay.name = "Fay";
            fay.ult = "fb";
            fay.fbId = "100000000000042";
            // Fay goes into both the friend list and the buddy list of the player.
            me.fbFriends.add(fay.id);
            me.buddies.add(fay.id);
        }
        assertTrue(host.tapUntil(R.id.buddiesBtn, BuddiesScreen.class));
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).contains("Fay"), 20000));
        host.tap(AppHost.inRow(host.current().findViewById(R.id.buddies_list_recycle), "Fay", R.id.invite));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Game Request sent successfully!!"), 20000));
    }
}
