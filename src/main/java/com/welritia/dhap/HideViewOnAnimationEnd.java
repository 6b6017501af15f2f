/*
 * Animation listener for a High_Low screen: once an animation finishes it hides owner.animText,
 * and start and repeat events are ignored.
 */
package com.welritia.dhap;

import android.view.View;
import android.view.animation.Animation;

class HideViewOnAnimationEnd implements Animation.AnimationListener {
    final High_Low owner;

    HideViewOnAnimationEnd(High_Low owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE frees the text's layout space as well.
        this.owner.animText.setVisibility(View.GONE);
    }
}
