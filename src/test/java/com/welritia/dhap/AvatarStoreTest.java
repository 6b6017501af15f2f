/*
 * Drives the profile screen into the avatar store, buys the 2,000 avatar, then tries the 50,000
 * one, checking the player record on the server, the saved preferences and the grid's check marks
 * after each tap. A balance of 8,000 after a 2,000 price means the player began at 10,000. Because
 * 8,000 is below 50,000, the second tap must open the out-of-chips dialog and leave both the
 * balance and the check mark unchanged.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;

import java.util.List;

import org.junit.Test;

/** Avatar store: profile → Avatar Store (GAA) lists avatars by price or Free; a tap (CA) takes the price and moves the check mark. */
public class AvatarStoreTest extends AppTestBase {
    @Test
    public void buyingAnAvatarTakesItsPriceAndTooFewChipsOpensOutOfChips() throws Exception {
        host.toDashboardInFront();
        host.tap(R.id.profileFrame);
        assertTrue(host.runUntil(() -> host.showing(ProfileScreen.class), 20000));
        // Gives the profile screen time to settle before the avatar button is tapped.
        host.runFor(1500);
        host.tap(R.id.change_avatar);
        host.tapInDialog(R.id.btnAvatarStore);
        // Waiting for all four rows makes sure the price lookups below find their rows.
        assertTrue(host.runUntil(() -> host.showing(AvatarScreen.class) && grid().getChildCount() == 4, 20000));
        assertTrue(AppHost.texts(host.current()).containsAll(List.of("Free", "2,000", "50,000")));

        host.tap(AppHost.inRow(grid(), "2,000", R.id.image));
        assertTrue(host.runUntil(() -> AppHost.inRow(grid(), "2,000", R.id.check).getVisibility() == View.VISIBLE, 20000));
        assertEquals(8000, host.me().chips);
        assertEquals(host.me().pp, PreferenceManager.getProfilePic());
        // The saved chip string is polled rather than asserted at once, because it may update
        // after the server record does.
        assertTrue(host.runUntil(() -> PreferenceManager.getChips().equals("8000"), 20000));

        host.tap(AppHost.inRow(grid(), "50,000", R.id.image));
        assertTrue(host.runUntil(() -> SocketManager.outOfChipsDialog != null && SocketManager.outOfChipsDialog.isShowing(), 20000));
        assertEquals(8000, host.me().chips);
        // The check mark staying on the 2,000 row shows that the refused purchase left the
        // selection alone.
        assertEquals(View.VISIBLE, AppHost.inRow(grid(), "2,000", R.id.check).getVisibility());
    }

    private GridView grid() {
        return host.current().findViewById(R.id.avatar_grid);
    }
}
