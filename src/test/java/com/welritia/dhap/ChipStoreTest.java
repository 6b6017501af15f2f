/*
 * Sets one pack's store price, opens BuyChips and checks that the list shows both a default price
 * and the set one. The first tap on the top pack, with no purchase primed, must show the failure
 * dialog and send no HP request. After chips_pack_1 is primed to succeed, the same tap must show
 * the success dialog, add 500,000 to the server balance and leave the new short balance on screen.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.android.vending.billing.StandInBillingService;
import com.quanevel.utils.PreferenceManager;

import java.util.List;

import org.junit.Test;

import standin.server.Player;

/** Chip store: Dashboard's chips → BuyChips lists the packs (CS) at the store's prices where it gives them; a pack left unpaid credits nothing, a paid one is reported (HP) and credited. */
public class ChipStoreTest extends AppTestBase {
    @Test
    public void anUnpaidPackCreditsNothingAndAPaidOneCreditsItsChips() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        long chips = me.chips;
        StandInBillingService.setPrice("chips_pack_4", "₹ 25.00");
        assertTrue(host.tapUntil(R.id.chips, BuyChips.class));
        GridView packs = host.current().findViewById(R.id.chips_list);
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).containsAll(
                List.of("Up to 50% OFF! Grab it Now!", "500,000", "In ₹ 499", "10,000", "In ₹ 25.00")), 20000));

        // Row 0 is the 500,000 pack, the one that priming chips_pack_1 makes succeed further down.
        host.tap(packs.getChildAt(0).findViewById(R.id.chipsContainer));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Your chips could not be added.\nPlease try again"), 20000));
        assertTrue(host.server.received.stream().noneMatch(r -> r.path("en").asText().equals("HP")));
        // Dismisses the failure dialog before the second attempt.
        host.tapInDialog(R.id.button1);

        StandInBillingService.succeedNextPurchase("chips_pack_1");
        host.tap(packs.getChildAt(0).findViewById(R.id.chipsContainer));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Transaction successful.\n500,000 Chips has been added to your account."), 20000));
        assertEquals(chips + 500000, me.chips);
        host.tapInDialog(R.id.button1);
        assertTrue(AppHost.texts(host.current()).contains(PreferenceManager.formatChipsShort(chips + 500000)));
    }
}
