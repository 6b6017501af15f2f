/*
 * Counts down for the given time and does nothing on each tick. When it finishes, it animates a
 * seat's bet if the listener's offsetX equals one of four seat ids on the screen, and then shows
 * the winner panel.
 */
package com.welritia.dhap;

import android.os.CountDownTimer;

final class CardTimer extends CountDownTimer {

    final CardFlipListener listener;
    CardTimer(CardFlipListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        if (listener.offsetX == listener.screen.bottomSeat || listener.offsetX == listener.screen.mySeat ||
                listener.offsetX == listener.screen.rightSeat || listener.offsetX == listener.screen.seat4Id)
            listener.screen.animateSeatBet(listener.amount, listener.offsetX, listener.seat, listener.offsetY);
        // Runs whether or not a seat matched.
        listener.screen.showWinnerPanel();
    }
}
