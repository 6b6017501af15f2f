package com.welritia.dhap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Out of chips: Play Now with fewer chips than any table's boot shows the out-of-chips dialog; Close stays on Dashboard, Buy Now opens BuyChips. */
public class OutOfChipsTest extends AppTestBase {
    @Test
    public void playNowWithTooFewChipsShowsTheDialogWhoseCloseStaysAndBuyNowOpensTheStore() throws Exception {
        host.toDashboardInFront();
        synchronized (host.server.state) {
            host.me().chips = 50;
        }
        host.tap(R.id.playnow);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Out Of Chips"), 20000));
        host.tapInDialog(R.id.btnClose);
        assertTrue(AppHost.dialogTexts().isEmpty());
        assertTrue(host.showing(Dashboard.class));

        host.runFor(1600);
        host.tap(R.id.playnow);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Out Of Chips"), 20000));
        host.tapInDialog(R.id.btnBuyNow);
        assertTrue(host.runUntil(() -> host.showing(BuyChips.class), 20000));
    }
}
