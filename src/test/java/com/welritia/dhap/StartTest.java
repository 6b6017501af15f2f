package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.quanevel.utils.SocketManager;

import org.junit.Test;

import standin.server.Player;

/** The start: MainActivity through to Dashboard against the stand-in server; the connection stays when the phone turns. */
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

        // Turning the phone makes Dashboard anew: the old one's heartbeat (whose resets reach only the new one) and button loop stop with it, so the connection stays.
        host.closeAbove(dashboard);
        assertTrue(host.turn() instanceof Dashboard);
        View share = dashboard.findViewById(R.id.whatsAppShare);
        share.clearAnimation();
        host.runFor(62000);
        assertTrue(SocketManager.socket.connected());
        assertNull(share.getAnimation());
    }
}
