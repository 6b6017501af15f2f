package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quanevel.utils.SocketManager;

import org.junit.Test;

/** The connection is lost on Dashboard: the app retries, then asks; Ok signs in again, as the same player (the phone's device id), once the server is back. */
public class ReconnectTest extends AppTestBase {
    @Test
    public void lostConnectionShowsNoInternetAndOkReconnectsWithASignUp() throws Exception {
        host.toDashboardInFront();
        long signUps = signUps();
        host.server.down();
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Reconnecting..."), 20000));
        // the socket library retries 5 times, 2.5-5 s apart, before the app asks
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Not connected to internet"), 60000));

        host.server.back();
        host.tapInDialog(R.id.button1);
        assertTrue(AppHost.dialogTexts().contains("Reconnecting..."));
        assertTrue(host.runUntil(() -> signUps() > signUps && SocketManager.isConnected() && AppHost.dialogTexts().isEmpty(), 20000));
        assertEquals(1, host.server.state.players.size());
    }

    private long signUps() {
        return host.server.received.stream().filter(r -> r.path("en").asText().equals("SP")).count();
    }
}
