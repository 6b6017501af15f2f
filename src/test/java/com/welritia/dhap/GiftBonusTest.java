/*
 * Launches the app from a gift link with the offer and the daily bonus turned off, so the gift
 * popup is the first popup launch shows. The runClosing loop taps OK once and waits for the popup
 * to finish. After that, exactly one GB request must be logged and the chips must stay at 10,500,
 * so OK does not credit the gift again.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.server.GameState;

/** EarnFreeChips as the gift popup: a link with a gift code opens the app, Dashboard redeems it (GB), the popup shows the chips and OK plays the coins and closes. */
public class GiftBonusTest extends AppTestBase {
    @Test
    public void aGiftLinksChipsShowInThePopupAndOkClosesIt() throws Exception {
        GameState state = host.server.state;
        state.offer = null;
        // A zero daily bonus keeps the start chips unchanged, so the gift gives 10,000 + 500 =
        // 10,500.
        state.dailyBonus = 0;
        state.giftCodes.put("GIFT500", 500L);
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dhap.example/gift?id=GIFT500"))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(host.runUntil(() -> host.showing(EarnFreeChips.class), 30000));
        EarnFreeChips popup = (EarnFreeChips) host.current();
        assertTrue(AppHost.texts(popup).contains("500 chips as Gift bonus."));
        assertEquals(10500, host.me().chips);
        // A one-element array lets the lambda record the tap, so OK is tapped at most once however
        // often the condition runs.
        boolean[] ok = {false};
        assertTrue(host.runClosing(MoreApps.class, () -> {
            if (host.current() == popup && !ok[0]) {
                host.tap(R.id.watch_now);
                ok[0] = true;
            }
            return popup.isFinishing();
        }, 30000));
        host.runFor(2000);
        assertEquals(1, host.server.received.stream().filter(r -> r.path("en").asText().equals("GB")).count());
        assertEquals(10500, host.me().chips);
    }
}
