/*
 * Checks that the SP sign-up sent at start carries the device's Firebase token under data.sn. It
 * also checks that a token passed to FirebaseInstanceServices.onNewToken is stored and can be read
 * back through PreferenceManager.getGcmId.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quanevel.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The push token: the start's token request and sign-up, and a token Firebase renews later. */
public class PushTokenTest extends AppTestBase {
    @Test
    public void startSignsUpWithTheDevicesTokenAndARenewedTokenIsStored() throws Exception {
        host.toDashboard();
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Takes the first SP request, which is the sign-up sent on start.
        JsonNode signUp = host.server.received.stream().filter(r -> r.path("en").asText().equals("SP")).findFirst().orElseThrow();
        assertEquals(token, signUp.path("data").path("sn").asText());

        // setupService creates the service so that onNewToken can be called directly.
        Robolectric.setupService(FirebaseInstanceServices.class).onNewToken("renewed-" + token);
        assertEquals("renewed-" + token, PreferenceManager.getGcmId());
    }
}
