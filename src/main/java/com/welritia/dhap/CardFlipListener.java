/*
 * Runs when a card flip animation on the playing screen ends. It clears the screen's flip flag and
 * gives every card slot except the selected one a drawable named from its card name. It then flips
 * each of those slots over 400 ms and starts a four-second timer that finishes the round. The four
 * ints are only stored so they can be passed to flipCards and, through the timer, to the bet
 * animation.
 */
package com.welritia.dhap;

import android.animation.Animator;

final class CardFlipListener implements Animator.AnimatorListener {

    final int offsetX;
    final int amount;
    final int seat;
    final int offsetY;
    final PlayingScreen screen;

    CardFlipListener(PlayingScreen screen, int offsetX, int amount, int seat, int offsetY) {
        this.screen = screen;
        this.offsetX = offsetX;
        this.amount = amount;
        this.seat = seat;
        this.offsetY = offsetY;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        /** ------ Logic for show the winner screen front card after flip the invisble card -------- **/
        try {
            this.screen.flipAnimationEnabled = false;
            for (int i = 0; i < this.screen.cardSlots.length; i++) {
                if (i != this.screen.selectedIndex) {
                    // For a card name X the drawable looked up is "wcardX"; getIdentifier returns
                    // 0 when no drawable has that name.
                    String imageName = "wcard" + this.screen.cardNames[i];
                    int resID = this.screen.getResources().getIdentifier(imageName, "drawable",
                            this.screen.getPackageName());
                    this.screen.cardSlots[i].setBackgroundResource(resID);
                    // Each flip has its own try, so one failing slot does not stop the other slots
                    // or the timer.
                    try {
                        this.screen.flipCards(this.screen.cardSlots[i], this.screen.cardSlots[i], 400, offsetX, amount, seat, offsetY);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            new CardTimer(this, 4000, 1000).start();
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

}
