/*
 * Sends an RGS reply to the player twice to bring up the rating dialog. The first time two stars
 * are chosen: Feedback opens, the player is marked rated and the chips grow by rateBonus. The
 * second time no star is chosen, so the store link starts, a dialog reports the game as already
 * rated, and the chips stay unchanged.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Handlers;
import standin.server.Player;

/** Rate us: the RGS push opens RateUsDialog; below 3 stars → Feedback, 3 or more → the store; then RGB (rewarded once). */
public class RateUsTest extends AppTestBase {
    @Test
    public void lowRatingOpensFeedbackHighRatingOpensTheStoreAndTheBonusComesOnce() throws Exception {
        Dashboard dashboard = host.toDashboardInFront();
        Player me = host.me();
        host.server.send(me.id, Handlers.ok("RGS"));
        // The dialog is awaited both by type and by being shown.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof RateUsDialog && ShadowDialog.getLatestDialog().isShowing(), 20000));
        host.tapInDialog(R.id.star2);
        host.tapInDialog(R.id.btnRateUs);
        assertTrue(host.runUntil(() -> host.showing(Feedback.class) && me.rated, 20000));
        // With 10000 starting chips, the balance must have grown by rateBonus exactly once.
        assertEquals(10000 + host.server.state.rateBonus, me.chips);

        host.tap(R.id.close);
        assertTrue(host.runUntil(() -> host.showing(Dashboard.class), 20000));
        host.server.send(me.id, Handlers.ok("RGS"));
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof RateUsDialog && ShadowDialog.getLatestDialog().isShowing(), 20000));
        // No star is tapped this time, so the rating the dialog starts with takes the store path.
        host.tapInDialog(R.id.btnRateUs);
        // The store intent is read from the dashboard because the dialog starts it from there.
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("market://details?id=com.welritia.dhap", store.getDataString());
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("You have already rated the game."), 20000));
        // The unchanged balance shows that the second rating paid no further bonus.
        assertEquals(10000 + host.server.state.rateBonus, me.chips);
    }
}
