package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Player;

/** The start: MainActivity through to Dashboard against the stand-in server. Each class is one process of the app (its statics live as long as the JVM). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost().start();
    }

    @After
    public void stopServer() {
        host.stop();
    }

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
