/*
 * Walks the SettingScreen rows in one pass from a Dashboard in front. Each toggle is checked by
 * the flags the server stores on the Player, and each link by the intent Robolectric records. The
 * challenge toggle is tapped twice: the first dialog is cancelled and the second confirmed, and
 * only then must ic be 0. Chips history closes to Dashboard rather than back to settings, so
 * Settings is opened again before How to play.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import standin.server.Player;

/**
 * Settings: the sound, vibration, notification and challenge toggles are stored and sent (ST; challenge off asks first);
 * Privacy and Terms open the browser on the configured addresses; Weekly winners, Chips history and How to play open their screens.
 */
public class SettingsTest extends AppTestBase {
    @Test
    public void togglesAreSentAndEachRowOpensItsScreen() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        host.tap(R.id.settings);
        assertTrue(host.runUntil(() -> host.showing(SettingScreen.class), 20000));
        host.tap(R.id.soundandVibrateLinear);
        host.tap(R.id.VibrateLinear);
        host.tap(R.id.pushnoti_lin);
        // One tap on each of the three rows turns sound, vibration and notification off, so su, vi
        // and noti must all reach 0 on the server.
        assertTrue(host.runUntil(() -> me.su == 0 && me.vi == 0 && me.noti == 0, 20000));

        host.tap(R.id.challangelin);
        assertTrue(AppHost.dialogTexts().contains("Are you sure? You will not receive play requests from other?"));
        // button2 cancels, so the row is tapped again and confirmed with button1. Only then does
        // ic reach 0 and the icon switch to icn_challenge_off.
        host.tapInDialog(R.id.button2);
        host.tap(R.id.challangelin);
        host.tapInDialog(R.id.button1);
        assertTrue(host.runUntil(() -> me.ic == 0, 20000));
        assertEquals(R.drawable.icn_challenge_off, shadowOf(host.current().findViewById(R.id.icn_challenge).getBackground()).getCreatedFromResId());

        String base = host.server.baseUrl();
        host.tap(R.id.privacy_text);
        // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each link
        // reads its own intent in turn.
        Intent privacy = shadowOf(host.current()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // Both pages are paths joined onto the server's baseUrl.
        assertEquals(base + "privacy", privacy.getDataString());
        host.tap(R.id.terms_text);
        assertEquals(base + "terms", shadowOf(host.current()).getNextStartedActivity().getDataString());

        host.tap(R.id.txtWeeklyWinners);
        assertTrue(host.runUntil(() -> host.showing(WeeklyContest.class), 20000));
        host.runFor(1000);
        host.tap(R.id.close);
        assertTrue(host.runUntil(() -> host.showing(SettingScreen.class), 20000));
        host.tap(R.id.txtChipsHistory);
        assertTrue(host.runUntil(() -> host.showing(ChipsHistory.class), 20000));
        // Close on Chips history leads to Dashboard, not back to SettingScreen, hence the wait for
        // Dashboard.
        host.tap(R.id.close);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));

        host.runFor(1500);
        host.tap(R.id.settings);
        assertTrue(host.runUntil(() -> host.showing(SettingScreen.class), 20000));
        host.tap(R.id.how_to_text);
        // How to play opens PlayingScreen with the isTutorial extra set to true; the default false
        // makes a missing extra fail.
        assertTrue(host.runUntil(() -> host.showing(PlayingScreen.class) && host.current().getIntent().getBooleanExtra("isTutorial", false), 20000));
    }
}
