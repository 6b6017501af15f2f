package com.welritia.dhap;

import android.os.CountDownTimer;

/**
 * When the delay ends, every dealt card view is removed from innerPlayFrame. Ticks do nothing, and the
 * list itself is kept.
 */
class ClearViewsTimer extends CountDownTimer {
final PlayingScreen screen;

ClearViewsTimer(PlayingScreen screen, long millisInFuture,
                long countDownInterval) {
  super(millisInFuture, countDownInterval);
  this.screen = screen;
}

@Override
public void onTick(long millisUntilFinished) {

}

@Override
public void onFinish() {

  for (int i = 0; i < screen.dealtCardViews.size(); i++) {
    // A child removed while animating is still drawn until its animation ends, so clearing first
    // makes removal immediate.
    if (screen.dealtCardViews.get(i).getAnimation() != null) {
      screen.dealtCardViews.get(i).clearAnimation();
    }
    screen.innerPlayFrame.removeView(screen.dealtCardViews.get(i));

    System.out.println("TTTTTTTTTTTTTTTTTTTTTTTTT");
  }
}
}
