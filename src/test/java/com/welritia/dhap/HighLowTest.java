package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.quanevel.utils.PreferenceManager;

import org.junit.Test;

import standin.server.GameReplies;
import standin.server.Player;

/** High-Low: the open card shows; a right guess (HLACT) pays and the round goes on, a wrong one ends it with its panel; free plays count down; Play again; Close (HLC). */
public class HighLowTest extends AppTestBase {
    @Test
    public void aRightGuessPaysAndGoesOnAndAWrongOneEndsTheRound() throws Exception {
        host.server.state.startCoins = 5;
        host.toDashboardInFront();
        Player me = host.me();
        assertTrue(host.tapUntil(R.id.btnMiniGames, MiniGame.class));
        assertTrue(host.tapUntil(R.id.play_hi_lo, High_Low.class));
        Activity game = host.current();
        GameReplies.Round round = me.round;
        String open = round.cards.get(0), next = nextCard(round, open);
        // the app draws S, F, K and L cards from the wcardc, wcardf, wcardk and wcardl images
        assertEquals(game.getResources().getIdentifier("wcard" + "cfkl".charAt("SFKL".indexOf(open.charAt(0))) + GameReplies.rank(open), "drawable",
                game.getPackageName()), shadowOf(game.findViewById(R.id.da_highlow_opencard).getBackground()).getCreatedFromResId());
        assertTrue(AppHost.texts(game).contains("Free Play Count : 3"));

        guess(game, GameReplies.rank(next) > GameReplies.rank(open) ? R.id.da_high_btn : R.id.da_low_btn);
        assertTrue(host.runUntil(() -> me.chips == 10000 + GameReplies.HILO_REWARD && game.findViewById(R.id.da_high_btn).isClickable(), 20000));
        assertEquals("+" + GameReplies.HILO_REWARD, ((TextView) game.findViewById(R.id.da_hilow_animtext)).getText().toString());
        assertTrue(AppHost.texts(game).contains(PreferenceManager.formatChipsShort(me.chips)));
        assertTrue(AppHost.texts(game).contains("Free Play Count : 2"));

        String after = nextCard(round, next);
        guess(game, GameReplies.rank(after) > GameReplies.rank(next) ? R.id.da_low_btn : R.id.da_high_btn);
        assertTrue(host.runUntil(() -> AppHost.texts(game).contains("Play Again?"), 20000));
        assertTrue(AppHost.texts(game).contains(GameReplies.HILO_REWARD + " chips!!"));
        assertTrue(AppHost.texts(game).contains("Free"));
        assertEquals(null, me.round);
        assertEquals(2, me.freeHiLo);

        guess(game, R.id.playagain_btn_hi);
        assertTrue(host.runUntil(() -> me.round != null && me.round != round && AppHost.texts(game).contains("Play Hi-Lo game and Win up to Millions of Chips!"), 20000));
        assertEquals(1, me.freeHiLo);
        guess(game, R.id.acthilo_close);
        assertTrue(host.runUntil(() -> host.showing(MiniGame.class), 20000));
        assertEquals(PreferenceManager.formatChipsShort(10000 + GameReplies.HILO_REWARD),
                ((TextView) host.current().findViewById(R.id.userchips_button)).getText().toString());
        assertEquals(null, me.round);
    }

    /** The card turned after this one: the next in the deck of another rank. */
    private static String nextCard(GameReplies.Round round, String card) {
        return round.cards.subList(round.cards.indexOf(card) + 1, round.cards.size()).stream()
                .filter(c -> GameReplies.rank(c) != GameReplies.rank(card)).findFirst().orElseThrow();
    }

    /** Taps once the screen takes taps again (a second after the last). */
    private void guess(Activity game, int id) throws InterruptedException {
        long since = SystemClock.elapsedRealtime();
        host.runUntil(() -> SystemClock.elapsedRealtime() - since > 1000, 20000);
        host.tap(game.findViewById(id));
    }
}
