package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import standin.server.Player;

/** The start: MainActivity through to Dashboard against the stand-in server. */
public class StartTest extends AppTestBase {
    @Test
    public void startReachesDashboardWithThePlayersNameAndChips() throws Exception {
        host.launch();
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 30000));
        Player player = host.server.state.players.values().iterator().next();
        Dashboard dashboard = (Dashboard) host.current();
        assertEquals(player.name, ((TextView) dashboard.findViewById(R.id.name)).getText().toString());
        assertTrue(AppHost.texts(dashboard).contains("10,000"));
        assertEquals(10000, player.chips);
    }
}
