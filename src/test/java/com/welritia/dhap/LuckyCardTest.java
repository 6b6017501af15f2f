/*
 * Checks the lucky card screen in three steps. First, a player made eligible for a free card
 * claims it, and the card appears in their list with its image. Second, the winner tab lists a
 * seeded winner. Third, a card bought through the buy tab ends in a cancelled transaction without
 * changing the player's cards. Taps are spaced with pause so the screen accepts each one.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import standin.server.GameState;
import standin.server.Player;

/** Lucky card: the player's cards and free-card eligibility (GMLC); a free card claimed (CLC); the winner tab (LWL); a bought card stays unpaid. */
public class LuckyCardTest extends AppTestBase {
    @Test
    public void aFreeCardIsClaimedTheWinnersShowAndABoughtCardStaysUnpaid() throws Exception {
        GameState state = host.server.state;
        host.toDashboardInFront();
        Player me = host.me();
        synchronized (state) {
            // Setting the games played equal to the free-card threshold makes the player eligible;
            // the screen then reads "Games : 100/100".
            me.luckyGames = state.freeCardGames;
            Player ann = state.newPlayer();
            ann.name = "Ann";
            // Ann is the only lucky winner, so the winner list should hold exactly one row.
            state.luckyWinners.put(ann.id, 25000L);
        }
        assertTrue(host.tapUntil(R.id.luck_card_btn, LuckyCard.class));
        Activity lucky = host.current();
        assertTrue(host.runUntil(() -> AppHost.texts(lucky).contains("Get Free Card"), 20000));
        assertTrue(AppHost.texts(lucky).contains("Games : 100/100"));

        host.tap(lucky.findViewById(110));
        pause();
        host.tap(R.id.luckydraw_playnow);
        TextView playNow = lucky.findViewById(R.id.luckydraw_playnow_txt);
        // The button text changes to "Already Collected" once the claim reply is handled.
        assertTrue(host.runUntil(() -> playNow.getText().toString().equals("Already Collected"), 20000));
        assertEquals(View.VISIBLE, lucky.findViewById(R.id.mycard_layout).getVisibility());
        // The claimed card is stored on the server as "f-10".
        assertEquals(List.of("f-10"), me.luckyCards);
        LinearLayout mine = lucky.findViewById(R.id.mycard_list);
        assertEquals(1, mine.getChildCount());
        // The drawable named "wcardf10" matches the card id "f-10" with its dash removed; the
        // shadow reports which resource built the image.
        assertEquals(lucky.getResources().getIdentifier("wcardf10", "drawable", lucky.getPackageName()),
                shadowOf(((ImageView) mine.getChildAt(0)).getDrawable()).getCreatedFromResId());

        host.tap(R.id.rdb_winner);
        ListView winners = lucky.findViewById(R.id.winner_listview);
        assertTrue(host.runUntil(() -> winners.getVisibility() == View.VISIBLE && winners.getAdapter() != null, 20000));
        assertEquals(1, winners.getAdapter().getCount());
        // Builds the first row straight from the adapter, so the check doesn't depend on which
        // rows the ListView has laid out.
        View row = winners.getAdapter().getView(0, null, winners);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.username)).getText().toString());

        host.tap(R.id.rdb_buycard);
        pause();
        host.tap(lucky.findViewById(111));
        pause();
        host.tap(R.id.buybtn);
        // The purchase ends with a cancelled-transaction dialog.
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Your Transaction Cancelled"), 20000));
        // After the cancelled purchase, the player still holds only the free card, and no HP
        // request reaches the server.
        assertEquals(List.of("f-10"), me.luckyCards);
        assertTrue(host.server.received.stream().noneMatch(r -> r.path("en").asText().equals("HP")));
    }

    /** Waits until the screen takes a tap again (1.5 s after the last). */
    private void pause() throws InterruptedException {
        long since = SystemClock.elapsedRealtime();
        // Waits a little over 1.6 s of device time; runUntil's result is ignored because reaching
        // the timeout is not expected.
        host.runUntil(() -> SystemClock.elapsedRealtime() - since > 1600, 20000);
    }
}
