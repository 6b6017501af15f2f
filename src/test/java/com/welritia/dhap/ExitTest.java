/*
 * Presses back on Dashboard, confirms the exit dialog and checks that the app ended. The host's
 * exit catch turns the process end into an AppHost.ProcessEnd thrown from the Yes tap. After that,
 * both the socket connection and the server's online record for this player must drop.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanevel.utils.SocketManager;

import java.util.List;

import org.junit.Test;

/** Back on Dashboard asks to confirm; Yes disconnects and ends the app. */
public class ExitTest extends AppTestBase {
    @Test
    public void backThenYesDisconnectsAndEndsTheApp() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        dashboard.onBackPressed();
        assertTrue(AppHost.dialogTexts().containsAll(List.of("Confirm Exit", "Are you sure you want to quit this great game?")));

        host.catchExit();
        assertThrows(AppHost.ProcessEnd.class, () -> host.tapInDialog(R.id.button1));
        assertTrue(host.exited);
        assertTrue(dashboard.isFinishing());
        assertTrue(host.runUntil(() -> !SocketManager.isConnected() && !host.server.online(host.me().id), 10000));
    }
}
