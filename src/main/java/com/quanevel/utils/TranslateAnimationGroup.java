/*
 * Builds a set of translate animations that share one movement and start one after another.
 * allocateAnimations sizes the array and must be called first, because animationCount stays 0
 * until then and createAnimations would do nothing. startDelay keeps growing across calls: three
 * animations get offsets 150, 190 and 230, and a second call starts at 270.
 */
package com.quanevel.utils;

import android.view.animation.TranslateAnimation;

/*Builds a group of translate animations with staggered start offsets*/
public class TranslateAnimationGroup {

    public TranslateAnimation[] animations;
    public int startDelay = 150;
    public int delayIncrement = 40;

    public int animationCount = 0;

    public void allocateAnimations(int animCount) {
        this.animations = new TranslateAnimation[animCount];
        this.animationCount = animCount;
    }

    public void createAnimations(float startX, float endX, float startY, float endY) {
        for (int index = 0; index < animationCount; index++) {
            // Only the differences endX - startX and endY - startY are used, so each animation
            // moves the view by that amount from wherever it currently is.
            this.animations[index] = new TranslateAnimation(0.0F, endX - startX, 0.0F, endY - startY);
            this.animations[index].setFillAfter(false);
            this.animations[index].setDuration(1000);
            this.animations[index].setStartOffset(this.startDelay);
            this.startDelay += this.delayIncrement;
        }
    }
}
