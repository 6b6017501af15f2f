/*
 * Waits out the given delay and then sets the PlayingScreen's alertText to GONE, which also frees
 * its layout space. The caller must call start().
 */
package com.welritia.dhap;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Hides alertText once the delay ends. Intermediate ticks are ignored.
 */
class HideLabelTimer extends CountDownTimer {
final PlayingScreen screen;

HideLabelTimer(PlayingScreen screen, long millisInFuture,
               long countDownInterval) {
  super(millisInFuture, countDownInterval);
  this.screen = screen;
}

@Override
public void onTick(long millisUntilFinished) {
}

@Override
public void onFinish() {
  screen.alertText.setVisibility(View.GONE);
}
}
