package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.android.vending.billing.StandInBillingService;

import java.util.List;

import org.junit.Test;

import standin.server.Player;

/** Coin store: Dashboard's coins → CoinStore lists the coin packs (CNS); unpaid credits nothing; a paid pack (HP) opens EarnFreeChips with its coins. */
public class CoinStoreTest extends AppTestBase {
    @Test
    public void anUnpaidPackCreditsNothingAndAPaidOneOpensEarnFreeChipsWithItsCoins() throws Exception {
        host.toDashboardInFront();
        Player me = host.me();
        assertTrue(host.tapUntil(R.id.coins, CoinStore.class));
        // The grid is looked up once and reused for both taps; its first child is the pack the
        // later 150-coin checks expect.
        GridView packs = host.current().findViewById(R.id.conis_list);
        // Waits until all three packs' labels and prices show, since the list fills after the
        // store opens.
        assertTrue(host.runUntil(() -> AppHost.texts(host.current()).containsAll(List.of("150 Paid Coins", "10", "60 Paid Coins", "5", "10 Paid Coins", "1")), 20000));

        host.tap(packs.getChildAt(0).findViewById(R.id.coinContainer));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Your chips could not be added.\nPlease try again"), 20000));
        host.tapInDialog(R.id.button1);
        assertEquals(0, me.coins);

        host.runFor(1500);
        // Primed before the tap so the next purchase succeeds; without it the tap would repeat the
        // failure dialog above.
        StandInBillingService.succeedNextPurchase("coins_pack_3");
        host.tap(packs.getChildAt(0).findViewById(R.id.coinContainer));
        assertTrue(host.runUntil(() -> host.showing(EarnFreeChips.class)
                && AppHost.texts(host.current()).contains("Congratulations! You have purchase 150 coin is success."), 20000));
        assertTrue(AppHost.texts(host.current()).contains("150"));
        assertEquals(150, me.coins);
    }
}
