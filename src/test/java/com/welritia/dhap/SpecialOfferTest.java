/*
 * Opens SpecialOffer from the Dashboard after setting the player's bonusDay to today under the
 * state's lock. It then buys twice: first with the billing service left to fail, then after
 * StandInBillingService is told to succeed the special_offer_1 purchase. The paid buy must add
 * 150,000 chips, which is the 100,000 item plus 50,000 free, and must set offerBought.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.StandInBillingService;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;

import standin.server.Player;

/** Special offer: Dashboard's offer button (SO) → SpecialOffer shows the offer; Buy unpaid says so, paid (HP) credits items and free items and closes the offer. */
public class SpecialOfferTest extends AppTestBase {
    @Test
    public void theOfferShowsItsItemsAndBuyingItCreditsThemWithTheFreeItems() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        synchronized (host.server.state) {
            me.bonusDay = LocalDate.now();
        }
        // The balance before any purchase, which the 150,000 check after the paid buy is measured
        // against.
        long chips = me.chips;
        assertTrue(host.tapUntil(R.id.specialButton_frame, SpecialOffer.class));
        Activity offer = host.current();
        assertTrue(host.runUntil(() -> AppHost.texts(offer).containsAll(
                List.of("Rs. 99", "100,000", "Free", "50,000", "150,000", "50% More", "Only For Rs.99")), 20000));

        host.tap(R.id.button);
        // With no success prepared, the purchase fails with response 1 and the error dialog is
        // dismissed with button3.
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Error purchasing: Unable to buy item (response: 1)"), 20000));
        host.tapInDialog(android.R.id.button3);

        host.runFor(1100);
        StandInBillingService.succeedNextPurchase("special_offer_1");
        host.tap(R.id.button);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Purchase success.\n150000 Chips added in your account."), 20000));
        assertEquals(chips + 150000, me.chips);
        assertTrue(me.offerBought);
        host.tapInDialog(R.id.button1);
        // Confirming the success dialog must finish the offer screen.
        assertTrue(offer.isFinishing());
    }
}
