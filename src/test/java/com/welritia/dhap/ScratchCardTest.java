package com.welritia.dhap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.ScratchTextView;

import java.lang.reflect.Field;

import org.junit.Test;

import standin.server.GameReplies;
import standin.server.Player;

/** Scratch card: Play (GSCB) takes a free play; scratching one card (SCRES) shows the five slots, zeros as 'better luck'; a winning slot opens EarnFreeChips with its chips, over a new ScratchGame. */
public class ScratchCardTest extends AppTestBase {
    private static final int[] CARDS = {R.id.scratch_view1, R.id.scratch_view2, R.id.scratch_view3, R.id.scratch_view4, R.id.scratch_view5};
    private static final int[] FACES = {R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5};

    @Test
    public void scratchingAWinningSlotPaysItsChipsAndShowsThemInEarnFreeChips() throws Exception {
        host.server.state.startCoins = 2;
        host.toDashboardInFront();
        Player me = host.me();
        assertTrue(host.tapUntil(R.id.btnMiniGames, MiniGame.class));
        assertTrue(host.tapUntil(R.id.play_scratch_game, ScratchGame.class));
        Activity card = host.current();
        assertTrue(AppHost.texts(card).contains("Play for Free"));
        host.tap(R.id.scr_startBtn);
        assertTrue(host.runUntil(() -> me.round != null && card.findViewById(R.id.scr_startBtn).getVisibility() == View.GONE, 20000));
        assertEquals(2, me.freeScratch);
        assertEquals(2, me.coins);
        GameReplies.Round round = me.round;
        int best = 0;
        for (int i = 1; i < 5; i++) if (round.slots[i] > round.slots[best]) best = i;

        String won = PreferenceManager.formatChipsShort(round.slots[best]);
        View face = card.findViewById(CARDS[best]);
        scratch(face);
        assertTrue(host.runUntil(() -> AppHost.texts(card).contains(won), 20000));
        // Robolectric's canvas draws no paths: the cover is cleared here as the finger's strokes clear it on a device
        Field cover = ScratchTextView.class.getDeclaredField("scratchBitmap");
        cover.setAccessible(true);
        ((Bitmap) cover.get(face)).eraseColor(Color.TRANSPARENT);
        assertTrue(host.runUntil(() -> {
            if (!card.isFinishing()) scratch(face);
            return host.showing(EarnFreeChips.class);
        }, 30000));
        // the popup stays over the new ScratchGame that the win started before it
        host.runFor(1000);
        assertTrue(host.showing(EarnFreeChips.class));
        assertTrue(host.opened.stream().anyMatch(a -> a instanceof ScratchGame && a != card && !a.isFinishing()));
        assertTrue(AppHost.texts(host.current()).contains("Congratulation!\nYou Got " + won + " Chips"));
        assertEquals(10000 + round.slots[best], me.chips);
        for (int i = 0; i < 5; i++)
            if (round.slots[i] == 0)
                assertEquals(R.drawable.betterluck, shadowOf(card.findViewById(FACES[i]).getBackground()).getCreatedFromResId());
        host.tap(R.id.watch_now);
        assertTrue(host.runUntil(() -> host.showing(ScratchGame.class) && host.current() != card, 20000));
        assertTrue(AppHost.texts(host.current()).contains("Play for Free"));
    }

    /** A finger drawn once across the card, as a user scratches it. */
    private static void scratch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        for (int x = 2; x < view.getWidth(); x += 8)
            for (int y = 2; y < view.getHeight(); y += 8)
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2, 0));
    }
}
