/*
 * Earns a video reward through the reward dialog, then opens chips history from settings. It
 * checks that the "Video Bonus" row shows a credit of 500 with the balance before and after it,
 * and that the "Sign up" row shows the server's starting chips. The balance read before the reward
 * makes the two balance columns checkable: the previous balance equals it and the total equals it
 * plus 500.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

/** Chips history: SettingScreen's Chips History → ChipsHistory lists the player's moves (CT), here the sign-up chips and a video reward. */
public class ChipsHistoryTest extends AppTestBase {
    @Test
    public void theHistoryListsTheChipsEachMoveCreditedWithTheBalancesAround() throws Exception {
        host.toDashboardInFront();
        long chips = host.me().chips;
        host.tap(R.id.videoAdframe);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Video Rewards"), 20000));
        host.tapInDialog(R.id.btnExpert);
        // The pause lets the reward complete before settings are opened.
        host.runFor(1600);
        assertTrue(host.tapUntil(R.id.settings, SettingScreen.class));
        assertTrue(host.tapUntil(R.id.txtChipsHistory, ChipsHistory.class));
        ViewGroup list = host.current().findViewById(R.id.list_chips_history);
        assertTrue(host.runUntil(() -> list.getChildCount() >= 2, 20000));
        assertEquals("500", text(list, "Video Bonus", R.id.credit));
        assertEquals(PreferenceManager.formatChipsShort(chips), text(list, "Video Bonus", R.id.previous_chips));
        assertEquals(PreferenceManager.formatChipsShort(chips + 500), text(list, "Video Bonus", R.id.total_chips));
        assertEquals(PreferenceManager.formatChipsShort(host.server.state.startChips), text(list, "Sign up", R.id.credit));
    }

    /**
     * Finds the row holding the action text and returns the text of that row's view with the given
     * id.
     */
    private static String text(ViewGroup list, String action, int id) {
        return ((TextView) AppHost.inRow(list, action, id)).getText().toString();
    }
}
