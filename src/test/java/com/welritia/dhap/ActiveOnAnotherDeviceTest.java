/*
 * Checks the sign-in-elsewhere flow: a push from the test's game server must bring up
 * ActiveOnAnotherDevice, and its Retry button must restart the app.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quanevel.utils.SocketManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The account signs in on another device: the app says so, and its button starts the app afresh. */
public class ActiveOnAnotherDeviceTest extends AppTestBase {
    @Test
    public void accountInUseElsewhereShowsTheServersWordsAndRetryRestartsTheApp() throws Exception {
        host.toDashboard();
        host.server.pushes.signedInElsewhere(host.me().id);
        // The push arrives over the socket, so the test polls for up to 20 s before checking the
        // screen's texts.
        assertTrue(host.runUntil(() -> host.showing(ActiveOnAnotherDevice.class), 20000));
        assertTrue(AppHost.texts(host.current()).containsAll(List.of("Account in Use",
                "Your account " + host.me().name + " is now in use on another device.", "Retry")));
        // The socket must already be closed when the screen shows.
        assertFalse(SocketManager.isConnected());

        // Must come before the tap: the exit inside the tap then throws ProcessEnd instead of
        // ending the test's JVM.
        host.catchExit();
        assertThrows(AppHost.ProcessEnd.class, () -> host.tap(R.id.button));
        // The restart intent is started before the exit, so it is still queued after the throw.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(host.exited);
    }
}
