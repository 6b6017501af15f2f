/*
 * Plays one Andar Bahar round with a paid coin, then checks the card images in the bet dialog, the
 * number of cards dealt, the payout, the coin count, Play again and leaving. The expected outcome
 * is derived from the round's deck on the test's game server.
 */
package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.GameReplies;
import standin.server.GameState;
import standin.server.Player;

/** Andar Bahar: the bet dialog shows the round's rank; Andar deals cards alternately until the rank comes up; the result pays; Play again; leaving. */
public class AndarBaharTest extends AppTestBase {
    @Test
    public void andarDealsUntilTheRankComesUpAndTheResultMovesCoinsAndChips() throws Exception {
        GameState state = host.server.state;
        // Starting with 5 coins and no free rounds, the round costs one coin, so 4 remain.
        state.startCoins = 5;
        host.toDashboardInFront();
        Player me = host.me();
        me.freeAndarBahar = 0;
        assertTrue(host.tapUntil(R.id.btnMiniGames, MiniGame.class));
        assertTrue(host.tapUntil(R.id.play_andar_bahar, Andar_Bahar.class));
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Andar"), 20000));
        GameReplies.Round round = me.round;
        Activity game = host.current();
        // The dialog's two cards must show the drawables named from the round's rank with the
        // prefixes "wcardk" and "wcardl".
        int kali = game.getResources().getIdentifier("wcardk" + round.rank, "drawable", game.getPackageName());
        assertEquals(kali, shadowOf(ShadowDialog.getLatestDialog().findViewById(R.id.card1).getBackground()).getCreatedFromResId());
        int heart = game.getResources().getIdentifier("wcardl" + round.rank, "drawable", game.getPackageName());
        assertEquals(heart, shadowOf(ShadowDialog.getLatestDialog().findViewById(R.id.card2).getBackground()).getCreatedFromResId());
        assertEquals("5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coin_icon)).getText().toString());
        int match = 0;
        while (GameReplies.rank(round.cards.get(match)) != round.rank) match++;
        // Cards alternate starting with Andar, so an even index wins for Andar. For example, match
        // 3 is odd, so the round is lost and 4 cards are dealt.
        boolean won = match % 2 == 0;

        host.tapInDialog(R.id.btn_andar);
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Ok"), 60000));
        assertEquals(won ? "Congratulations!" : "Lost", AppHost.dialogTexts().get(0));
        // Chips start at 10000 and grow by AB_PRIZE only on a win.
        assertEquals(10000 + (won ? GameReplies.AB_PRIZE : 0), me.chips);
        assertEquals(4, me.coins);
        assertEquals(match + 1, round.dealt);

        host.tapInDialog(R.id.button1);
        // The new round must be a different object from the old one, so Play again really started
        // a round.
        assertTrue(host.runUntil(() -> AppHost.dialogTexts().contains("Andar") && me.round != round, 20000));
        assertEquals("4", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.coin_icon)).getText().toString());
        host.tapInDialog(R.id.close_andar_bahar);
        assertTrue(host.runUntil(() -> host.showing(MiniGame.class), 20000));
        assertEquals(PreferenceManager.formatChipsShort(me.chips), ((TextView) host.current().findViewById(R.id.userchips_button)).getText().toString());
        // Leaving must clear the player's round on the server.
        assertEquals(null, me.round);
    }
}
