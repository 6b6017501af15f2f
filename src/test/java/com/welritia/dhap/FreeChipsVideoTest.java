package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import standin.server.Player;

/** Free chips by video: Dashboard's video tile shows the rewarded video; its reward (VB) credits the chips and starts the countdown that disables the tile. */
public class FreeChipsVideoTest extends AppTestBase {
    @Test
    public void theVideosRewardCreditsItsChipsAndTheTileWaitsForTheCountdown() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        Player me = host.me();
        long chips = me.chips;
        host.tap(R.id.videoAdframe);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("500 Chips credited in your account.Watch more videos to get more FREE Chips!"), 20000));
        assertEquals(chips + 500, me.chips);
        assertTrue(host.runUntil(() -> ((TextView) dashboard.findViewById(R.id.video_text)).getText().toString().matches("04:\\d\\d"), 20000));
        assertFalse(dashboard.findViewById(R.id.videoAdframe).isEnabled());
    }
}
