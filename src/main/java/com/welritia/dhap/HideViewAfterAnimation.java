/*
 * Animation listener that hides High_Low's animText when its animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.welritia.dhap;

import android.view.View;
import android.view.animation.Animation;

class HideViewAfterAnimation implements Animation.AnimationListener {
    final High_Low owner;

    HideViewAfterAnimation(High_Low high_low) {
        owner = high_low;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the text from layout, not just from view.
        owner.animText.setVisibility(View.GONE);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


}
