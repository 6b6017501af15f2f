/*
 * Runs AlertBox in retry mode with both networks down. Retry must switch the box to its internet
 * mode, and Ok must do nothing until a network returns. Restoring the saved network infos lets Ok
 * reconnect, which is checked by a new sign-up (SP) reaching the test's game server and Dashboard
 * showing.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** AlertBox's retry mode with no network turns into its internet mode, whose Ok reconnects once a network is up. */
public class AlertBoxModesTest extends AppTestBase {
    @Test
    public void retryWithoutNetworkAsksForInternetAndOkReconnectsOnceItIsBack() throws Exception {
        host.toDashboardInFront();
        // Counts sign-ups before the test, so the later check needs at least one new SP.
        long signUps = signUps();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The connected infos are saved so they can be put back later.
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        ShadowConnectivityManager network = shadowOf(cm);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, disconnected(ConnectivityManager.TYPE_WIFI));
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, disconnected(ConnectivityManager.TYPE_MOBILE));

        // A HashMap is used because putExtra needs a Serializable type.
        HashMap<String, String> texts = new HashMap<>(Map.of("title", "Connection Lost", "message", "The game lost its server.", "btn", "Retry"));
        host.open(new Intent(app, AlertBox.class).putExtra("retry", true).putExtra("DATA", texts));
        host.tap(R.id.button);
        assertTrue(host.runUntil(() -> host.showing(AlertBox.class) && AppHost.texts(host.current()).contains("Not connected to internet"), 10000));
        // Ok without a network must leave the box showing, checked after 500 ms.
        host.tap(R.id.button);
        host.runFor(500);
        assertTrue(host.showing(AlertBox.class));

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        host.tap(R.id.button);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class) && signUps() > signUps, 20000));
        // The reconnect is complete only when the "Reconnecting..." dialog is gone.
        assertTrue(host.runUntil(() -> !AppHost.dialogTexts().contains("Reconnecting..."), 20000));
    }

    private static NetworkInfo disconnected(int type) {
        // A disconnected info that still reports itself as available, so only its state tells the
        // app there is no connection.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED);
    }

    private long signUps() {
        // Counts every request whose "en" field is SP, that is, every sign-up since start.
        return host.server.received.stream().filter(r -> r.path("en").asText().equals("SP")).count();
    }
}
