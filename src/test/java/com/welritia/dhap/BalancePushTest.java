/*
 * Raises the player's chips by 2,500 and coins by 7 on the server and asks the server to push the
 * balances. It then polls the dashboard's two counters until both match the short format of the
 * new totals.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

import standin.server.Player;

/** Chips and coins moved elsewhere (another device, the web store) reach the screen the player is on. */
public class BalancePushTest extends AppTestBase {
    @Test
    public void pushedChipsAndCoinsShowOnDashboard() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        Player me = host.me();
        // The edits are made while holding the server state's monitor, as the other tests here do
        // when changing server state.
        synchronized (host.server.state) {
            me.chips += 2500;
            me.coins += 7;
        }
        host.server.pushes.balances(me.id);
        TextView chips = dashboard.findViewById(R.id.chips), coins = dashboard.findViewById(R.id.coins);
        assertTrue(host.runUntil(() -> chips.getText().toString().trim().equals(PreferenceManager.formatChipsShort(me.chips))
                && coins.getText().toString().equals(PreferenceManager.formatChipsShort(me.coins)), 20000));
    }
}
