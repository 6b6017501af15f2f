package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameState;
import standin.server.Player;

/** Facebook connect (Dashboard Connect): the player signs up as 'fb' and shows; a share reports back; logging out in settings forgets the login and restarts the app. */
public class FacebookConnectTest extends AppTestBase {
    @Test
    public void connectShareAndLogOut() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        GameState state = host.server.state;
        Player me = state.players.values().iterator().next();
        // Recorded before connecting so the login bonus is the only change expected: chips plus
        // fbLoginBonus.
        long chips = me.chips;
        host.tap(R.id.fbconnect);
        // Compares against the shortened form, since Dashboard's name label shows
        // PreferenceManager.shortenName of the full name.
        assertTrue(host.runUntil(() -> me.ult.equals("fb") && name(dashboard).equals(PreferenceManager.shortenName(me.name)), 30000));
        assertTrue(me.name.startsWith("Player "));
        // Closes whatever screens the connect opened on top of Dashboard before the next taps.
        host.closeAbove(dashboard);
        assertEquals(chips + state.fbLoginBonus, me.chips);
        assertTrue(host.server.received.stream().anyMatch(r -> r.path("en").asText().equals("SP")
                && r.path("data").path("ult").asText().equals("fb") && r.path("data").path("fid").asText().equals(me.fbId)));

        host.runFor(1600);
        host.tap(R.id.fbShare);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Your code is shared on Facebook successfully !"), 20000));

        host.tapInDialog(R.id.button1);
        assertTrue(host.tapUntil(R.id.settings, SettingScreen.class));
        host.catchExit();
        assertThrows(AppHost.ProcessEnd.class, () -> host.tap(R.id.fb_btn));
        // The restart intent is read from the application's queue of started activities after the
        // caught exit.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(host.exited);
        assertEquals("", PreferenceManager.getLogin());
        assertEquals("", PreferenceManager.getUserID());
    }

    private static String name(Dashboard dashboard) {
        return ((TextView) dashboard.findViewById(R.id.name)).getText().toString();
    }
}
