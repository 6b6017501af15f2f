/*
 * Sends the Play install-referrer broadcast before any sign-up, carrying a fresh player's referral
 * code in utm_content, then waits until the app holds that code in GameConfig.pendingMessage.
 * Reaching Dashboard afterwards performs the sign-up, and its first SP request must carry the same
 * code in data.rfc.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.quanevel.utils.GameConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.Player;

/** The install referrer: a friend's code from the Play install link goes with the first sign-up. */
public class InstallReferrerTest extends AppTestBase {
    @Test
    public void referrerCodeIsSentWithTheSignUp() throws Exception {
        Player friend = host.server.state.newPlayer();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=invite&utm_content=" + friend.rfc));
        assertTrue(host.runUntil(() -> friend.rfc.equals(GameConfig.pendingMessage), 10000));

        host.toDashboard();
        JsonNode signUp = host.server.received.stream().filter(r -> r.path("en").asText().equals("SP")).findFirst().orElseThrow();
        assertEquals(friend.rfc, signUp.path("data").path("rfc").asText());
    }
}
