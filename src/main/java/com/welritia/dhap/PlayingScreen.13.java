package com.welritia.dhap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.AppSettings;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.TrackingEvents;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {

    public static Handler gameHandler;

    Button actionButton;
    FrameLayout frameTable, frameCards, animationLayer, bottomFrame;
    ImageView bottomCardIcon,
            leftCardIcon,
            player2Image,
            player4Image,
            currentCardImage,
            cardPreviewImage;

    TextView leftBetFlyText, rightBetFlyText, bottomBetFlyText, seat2StatusText;
    TextView countSeat3,
            countSeat2;

    CircularImageView bottomAvatar,
            leftAvatar,
            topAvatar,
            rightAvatar;

    CircularProgress bottomTimer,
            leftTimer,
            rightTimer,
            topTimer;

    LinearLayout bottomHeartLayout;
    LinearLayout sideLayout;
    LinearLayout actionPanel2;
    FrameLayout bottomBubble;
    TextView bottomBluffText;
    FrameLayout frameSlot2;
    TextView bottomLeftLabel;
    TextView bottomCountLabel;
    TextView bottomSeriesLabel;
    FrameLayout frameSlot3;
    TextView cardTextTwo;
    TextView cardNumberText2;
    FrameLayout bottomLeftSeatFrame;
    TextView cardTextThree, bottomPlayerCount;
    TextView bluffText;
    TextView bluffLabel;
    TextView statusText;
    FrameLayout tutorialFrame;
    FrameLayout cardLayer;
    FrameLayout cardContainer;
    ArrayList<ImageView> cardViews;
    TranslateAnimation slideUpAnimation, leftMoveAnim, rightMoveAnim, bottomMoveAnim;
    LinearLayout bottomMenuLayout, turnLayout, cardLayout, centerLayout, dealLayout;
    TextView waitingText;
    TextView tutorialText, turnText;
    TextView betLabel;
    Timer countdownTimer3;

    final String[] seatKeys = {"k", "f", "s", "l"};
    final String[] altSlotKeys = {"k", "f", "c", "l"};

    int unreadCount = 0;

    int mySeat, bottomSeat, seat4Id, sequenceNumber;
    int screenHeight;
    int cardHeight, cardWidth, bottomMargin;

    AppSettings screenScaler = AppSettings.getInstance();

    boolean isTutorial = false;
    int activeSeatId, betValue, rightSeat, pendingSeat;
    int[] cardOffset = {0, 0};
    int[] cardPosition = {0, 0};
    float scaleFactor = 0.0f;
    int[] betOrigin = {0, 0};
    int[] leftSeatPos = {0, 0};
    int[] rightSeatPos = {0, 0};
    int[] cardOrigin = {0, 0};
    int[] bottomSeatPos = {0, 0};


    /**
     * A value of 0 means the action panel height has not been measured yet.
     */
    int betLayoutOffset = 0;
    boolean betPlaced = false;
    ArrayList<ImageView> dealtCardViews = new ArrayList<>();

    /**
     * Sizes scale from a 1280 by 720 design, multiplying before dividing to keep integer
     * precision. Example: a designHeight of 1920 gives 1920 * 350 / 1280 = 525.
     */
    FrameLayout.LayoutParams tutorialLayoutParams = new FrameLayout.LayoutParams(screenScaler.designHeight * 350 / 1280,
            AppSettings.designWidth * 200 / 720);
    JSONObject gameData;


    /**
     * The score is written before the timeout check, so the count updates even when the seat timed
     * out.
     */
    private void showRightSeatResult(int seatId, int remainingCards, int score, boolean timedOut) {
        int distance = cardPosition[0] - rightSeatPos[0];
        countSeat3.setText("" + score);

        if (timedOut) {
            cardPreviewImage.setBackgroundResource(R.drawable.texttimeout);
            cardPreviewImage.setRotation(0);
            animateCardIn(cardPreviewImage, 0, distance, "translationX");
            return;
        }
        // A sequenceNumber of 0 shows the pass state; any other value shows "Bluff of" with the
        // remaining-card count.
        if (sequenceNumber == 0) {
            cardPreviewImage.setVisibility(View.GONE);
            frameSlot3.setVisibility(View.VISIBLE);
            cardTextTwo.setText("Pass");
            cardNumberText2.setVisibility(View.GONE);
            cardPreviewImage.setBackgroundResource(R.drawable.textpassed);
            cardPreviewImage.setRotation(0);
            animateCardIn(cardPreviewImage, 0, distance, "translationX");
        } else {
            cardPreviewImage.setVisibility(View.VISIBLE);
            cardPreviewImage.setBackgroundResource(R.drawable.cardbackside);
            frameSlot3.setVisibility(View.VISIBLE);
            cardTextTwo.setText("Bluff of " + remainingCards);
            cardPreviewImage.setRotation(0);
            cardNumberText2.setVisibility(View.VISIBLE);

            playCardAnimation(cardPreviewImage, 0, distance, "translationX");
        }
    }


    /**
     * tutorialLayoutParams is a shared field. Seat 4 only sets the margins, so it keeps whatever
     * width and height the previous call left.
     */
    private void showTutorial(int seatId) {
        tutorialFrame.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated call from stacking a second bobbing animation.
        if (tutorialFrame.getAnimation() != null) {
            tutorialFrame.clearAnimation();
        }

        tutorialLayoutParams.setMargins(0, 0, 0, 0);
        tutorialLayoutParams.topMargin = AppSettings.designWidth * 400 / 720;
        if (seatId == 2) {
            tutorialLayoutParams.width = screenScaler.designHeight * 300 / 1280;
            tutorialLayoutParams.height = AppSettings.designWidth * 100 / 720;
            tutorialLayoutParams.leftMargin = screenScaler.designHeight * 500 / 1280;

            tutorialText.setText(getResources().getString(R.string.dhapBtnTut));
        } else if (seatId == 1) {
            tutorialLayoutParams.width = screenScaler.designHeight * 330 / 1280;
            tutorialLayoutParams.height = AppSettings.designWidth * 120 / 720;
            tutorialLayoutParams.topMargin = AppSettings.designWidth * 390 / 720;
            tutorialLayoutParams.leftMargin = screenScaler.designHeight * 380 / 1280;
            tutorialText.setText(getResources().getString(R.string.openBtnTut));
        } else if (seatId == 4) {
            tutorialLayoutParams.topMargin = AppSettings.designWidth * 250 / 720;
            tutorialLayoutParams.leftMargin = screenScaler.designHeight * 520 / 1280;
            tutorialText.setText(getResources().getString(R.string.openScreenTut));
        }





        tutorialFrame.setBackgroundResource(R.drawable.bgtutorialcenterbottom);

        int moveSlighHight = screenScaler.designHeight * 80 / 1280;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -moveSlighHight);
        translateAnimation.setFillAfter(false);
        // A repeat count of -1 loops forever, and reverse mode makes the frame bob up and back.
        // Example: a designHeight of 1280 gives an 80 px rise every 500 ms.
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(500);
        tutorialFrame.startAnimation(translateAnimation);


        highlightTutorialTarget(actionButton);
    }

    private void vibrate2(int timevalue) {
        // Vibration happens only while no bet has been placed.
        if (betPlaced) {

        } else {

            Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(timevalue);
        }
    }

    // One turn is 360 degrees
    private float turnsToDegrees(float turns) {
        // Degrees are turns * 180 / 0.5. Example: 0.25 turns gives 45 / 0.5 = 90 degrees.
        double deg = turns * 180.0f;
        double d = deg / 0.5;
        return (float) d;
    }


    /**
     * Each seat check is a separate if, so the same id can send more than one bet label flying.
     */
    private void showBetResults(int seatId) {

        actionPanel2.setVisibility(View.VISIBLE);
        betLabel.setText(0 + "");
        // The panel's measured height is read only while betLayoutOffset is 0. It lifts every
        // flight's end point by that amount.
        if (betLayoutOffset == 0) {
            betLayoutOffset = actionPanel2.getMeasuredHeight();

        }
        if (seatId == bottomSeat) {
            leftBetFlyText.setVisibility(View.VISIBLE);
            leftBetFlyText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - leftSeatPos[0], 0, (betOrigin[1] - leftSeatPos[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);

            leftBetFlyText.startAnimation(translateAnimation);

        }
        if (seatId == seat4Id) {
            seat2StatusText.setVisibility(View.VISIBLE);
            seat2StatusText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - cardOrigin[0], 0, (betOrigin[1] - cardOrigin[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);


            seat2StatusText.startAnimation(translateAnimation);

        }
        if (seatId == rightSeat) {
            rightBetFlyText.setVisibility(View.VISIBLE);
            rightBetFlyText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - rightSeatPos[0], 0, (betOrigin[1] - rightSeatPos[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);
            rightBetFlyText.startAnimation(translateAnimation);
        }

        if (seatId == mySeat) {
            bottomBetFlyText.setVisibility(View.VISIBLE);
            bottomBetFlyText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - bottomSeatPos[0], 0, (betOrigin[1] - bottomSeatPos[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);
            bottomBetFlyText.startAnimation(translateAnimation);

        }

        TrackingEvents.trackStep27();
        // 700 ms matches the flight duration, so the flying labels are hidden as they land.
        new CountDownTimer(700, 100) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {

                leftBetFlyText.setVisibility(View.INVISIBLE);
                rightBetFlyText.setVisibility(View.INVISIBLE);
                seat2StatusText.setVisibility(View.INVISIBLE);
                bottomBetFlyText.setVisibility(View.INVISIBLE);
                showBetLabel(0, pendingSeat);
            }
        }.start();

        // Any non-zero value skips the measurement on the next call.
        betLayoutOffset = 1;

    }


    /**
     * Same flow as showRightSeatResult, but for the bottomSeat views, animated from the left
     * seat's x.
     */
    private void showLeftSeatResult(int seatId, int remainingCards, int score, boolean timedOut) {
        bottomCountLabel.setText("" + score);

        if (timedOut) {
            currentCardImage.setBackgroundResource(R.drawable.texttimeout);
            currentCardImage.setRotation(0);
            animateCardIn(currentCardImage, leftSeatPos[0] - cardWidth, cardPosition[0] - cardWidth, "translationX");
            return;
        }
        if (sequenceNumber == 0) {
            currentCardImage.setVisibility(View.GONE);
            frameSlot2.setVisibility(View.VISIBLE);
            bottomLeftLabel.setText("Pass");
            bottomSeriesLabel.setVisibility(View.GONE);
            currentCardImage.setBackgroundResource(R.drawable.textpassed);
            currentCardImage.setRotation(0);
            animateCardIn(currentCardImage, leftSeatPos[0] - cardWidth,
                    cardPosition[0] - cardWidth,
                    "translationX");

            // In the tutorial, a pass by this seat starts the next turn countdown.
            if (isTutorial) {
                turnTimer.start();
            }
        } else {
            currentCardImage.setVisibility(View.VISIBLE);
            frameSlot2.setVisibility(View.VISIBLE);
            bottomLeftLabel.setText("Bluff of " + remainingCards);
            currentCardImage.setRotation(0);
            bottomSeriesLabel.setVisibility(View.VISIBLE);
            currentCardImage.setBackgroundResource(R.drawable.cardbackside);
            playCardAnimation(currentCardImage,
                    leftSeatPos[0] - cardWidth, cardPosition[0] - cardWidth,
                    "translationX");
        }
    }


    /**
     * Each card tag must split on "-" into at least four parts; part 3 is compared with seatIdStr.
     * For "13" every card after index 5 counts as a match, and for "10" every card matches.
     * Matching cards are enabled with a clear filter, the rest disabled and greyed.
     */
    private void highlightMatchingCards(String seatIdStr) {

        for (int rr = 0; rr < cardViews.size(); rr++) {

            String tempId = cardViews.get(rr).getTag().toString();
            String[] tempStringArr = tempId.split("-");
            if (seatIdStr.equals("13")) {
                if (rr > 5) {
                    tempStringArr[3] = "13";
                }
            } else if (seatIdStr.equals("10")) {
                tempStringArr[3] = "10";
            }


            if (tempStringArr[3].equals(seatIdStr)) {
                cardViews.get(rr).setEnabled(true);
                cardViews.get(rr).setColorFilter(Color.argb(0, 0, 0, 0));
            } else {

                cardViews.get(rr).setEnabled(false);
                cardViews.get(rr).setColorFilter(Color.argb(155, 77, 77, 77));
            }
        }
    }


    /**
     * Hides every timer and avatar. Each seat's card icon is hidden unless it belongs to
     * exceptSeatId. Any running animation is cleared first, because a view that is still animating
     * keeps being drawn after it is set to GONE.
     */
    private void clearSeatViews(int exceptSeatId) {

        leftTimer.setVisibility(View.GONE);

        topTimer.setVisibility(View.GONE);
        rightTimer.setVisibility(View.GONE);


        bottomTimer.setVisibility(View.GONE);


        leftAvatar.setVisibility(View.GONE);

        topAvatar.setVisibility(View.GONE);

        rightAvatar.setVisibility(View.GONE);

        bottomAvatar.setVisibility(View.GONE);


        if (exceptSeatId != bottomSeat) {
            if (leftCardIcon.getAnimation() != null) {
                leftCardIcon.clearAnimation();
            }

            leftCardIcon.setVisibility(View.GONE);
        }

        if (exceptSeatId != seat4Id) {
            if (player4Image.getAnimation() != null) {
                player4Image.clearAnimation();
            }

            player4Image.setVisibility(View.GONE);
        }


        if (exceptSeatId != rightSeat) {
            if (player2Image.getAnimation() != null) {
                player2Image.clearAnimation();
            }

            player2Image.setVisibility(View.GONE);
        }

        if (exceptSeatId != mySeat) {

            if (bottomCardIcon.getAnimation() != null) {
                bottomCardIcon.clearAnimation();
            }

            bottomCardIcon.setVisibility(View.GONE);
        }

        actionPanel2.setVisibility(View.INVISIBLE);
        // A cancelled java.util.Timer cannot be rescheduled, so the field is nulled and a fresh
        // one must be created.
        if (countdownTimer3 != null) {
            countdownTimer3.cancel();
            countdownTimer3 = null;
        }
    }


    private void showBetLabel(int seatId, int amount) {
        try {
            betLabel.setText(PreferenceManager.formatThousands(String.valueOf(amount)) + "\n" + "Bet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Seat roles follow the code, not the view names. bottomSeat drives the left-side views and
     * leftSeatPos, seat4Id drives cardOrigin and countSeat2, and mySeat drives the bottom views.
     */
    private void animateSeatBet(int preferredSeat, int seatId, int amount, int cardValue) {

        if (seatId == mySeat) {

            int dY = bottomSeatPos[1] - cardPosition[1];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, dY);

            translateAnimation.setDuration(600);

            int tX = 0, fX = 0;
            // For this player's own seat both x values are 0, so the card only moves down, to 1.5
            // times the seat's y. Example: a seat y of 600 gives tY 900.
            int fY = cardPosition[1],   tY = bottomSeatPos[1] + bottomSeatPos[1] / 2;
            // moveCardToSeat receives the seat id in its cardValue parameter and this cardValue in
            // rpropriteRow.
            moveCardToSeat(tX, fX, fY, tY, seatId, cardValue);

            bottomPlayerCount.setText(amount + "");

        } else if (seatId == bottomSeat) {

            int fX = cardPosition[0], fY;

            int dX = leftSeatPos[0] - cardPosition[0];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, dX, 0, 0);
            fY = cardPosition[1];
            int tX = leftSeatPos[0], tY = leftSeatPos[1];
            translateAnimation.setDuration(600);

            moveCardToSeat(fX, tX, fY, tY, seatId, cardValue);

            bottomCountLabel.setText(amount + "");
        } else if (seatId == rightSeat) {


            int dX = rightSeatPos[0] - cardPosition[0];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, dX, 0, 0);

            translateAnimation.setDuration(600);

            int fX = cardPosition[0], fY = cardPosition[1], tX = rightSeatPos[0], tY = rightSeatPos[1];
            moveCardToSeat(fX, tX, fY, tY, seatId, cardValue);

            countSeat3.setText(amount + "");


        } else if (seatId == seat4Id) {

            int dY = cardPosition[1] - cardOrigin[1];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -dY);

            translateAnimation.setDuration(600);

            int tX, tY, fX = cardPosition[0], fY = cardPosition[1];
            tX = cardOrigin[0];
            tY = cardOrigin[1];
            moveCardToSeat(fX, tX, fY, tY, seatId, cardValue);

            countSeat2.setText(amount + "");


        }
    }


    private void dealCard(int cardResource, final int targetSeatId) {
        ImageView dealtCardImageView = new ImageView(this);
        // The int cast applies to the product before the division, giving 1.5% of the screen
        // height. Example: 720 gives 1080 / 100 = 10 px.
        bottomMargin = (int) (screenHeight * 1.5f) / 100;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.CENTER);

        params.setMargins(0, 0, 0, bottomMargin);
        dealtCardImageView.setBackgroundResource(cardResource);
        dealtCardImageView.setLayoutParams(params);

        dealtCardViews.add(dealtCardImageView);

        // The card must be in cardLayer before its animation starts, or nothing is drawn.
        cardLayer.addView(dealtCardViews.get(dealtCardViews.size() - 1));
        AnimationSet dealAnimationSet = new AnimationSet(true);
        dealAnimationSet.setFillAfter(true);


        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,

                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);


        rotateAnimation.setStartOffset(50);
        rotateAnimation.setDuration(550);

        dealAnimationSet.addAnimation(rotateAnimation);
        TrackingEvents.trackStep28();


        updateHearts(targetSeatId, 3, false);
        // Several seat ids could match the target; each match adds its own move animation to the
        // same set.
        if (mySeat == targetSeatId) {
            bottomPlayerCount.setVisibility(View.VISIBLE);
            Logger.log("bottom");
            Logger.log("sea::::::" + targetSeatId);

            dealAnimationSet.addAnimation(bottomMoveAnim);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            bottomPlayerCount.setVisibility(View.VISIBLE);
            bottomHeartLayout.setVisibility(View.VISIBLE);
        }
        if (rightSeat == targetSeatId) {
            countSeat3.setVisibility(View.VISIBLE);
            Logger.log("right");
            Logger.log("sea::::::" + targetSeatId);
            dealAnimationSet.addAnimation(rightMoveAnim);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            countSeat3.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.VISIBLE);
        }
        if (seat4Id == targetSeatId) {
            countSeat2.setVisibility(View.VISIBLE);
            Logger.log("top");
            Logger.log("sea::::::" + targetSeatId);
            dealAnimationSet.addAnimation(slideUpAnimation);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            countSeat2.setVisibility(View.VISIBLE);
            centerLayout.setVisibility(View.VISIBLE);
        }
        if (bottomSeat == targetSeatId) {
            bottomCountLabel.setVisibility(View.VISIBLE);
            Logger.log("left");
            Logger.log("sea::::::" + targetSeatId);
            dealAnimationSet.addAnimation(leftMoveAnim);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            bottomCountLabel.setVisibility(View.VISIBLE);
            dealLayout.setVisibility(View.VISIBLE);
        }

        waitingText.setText("Dealing Cards...");
        new CountDownTimer(2500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Only cards whose target seat matched none of the four seats were never given an
                // animation. Those are hidden here, while cards that flew to a seat keep their
                // fill-after position.
                for (int jj = 0; jj < dealtCardViews.size(); jj++) {
                    if (dealtCardViews.get(jj).getAnimation() == null) {
                        dealtCardViews.get(jj).setVisibility(View.GONE);
                    }
                }
                // The waiting text goes away once this player has been dealt in (their count is
                // visible) or has bet. Otherwise the screen keeps waiting for a new game.
                if (bottomPlayerCount.getVisibility() == View.VISIBLE || betPlaced) {
                    waitingText.setVisibility(View.GONE);
                } else {
                    waitingText.setText(getResources().getString(R.string.waitingforNewGameTxt));
                }
                if (isTutorial) {
                    turnLayout.setVisibility(View.VISIBLE);
                    turnText.setText(getResources().getString(R.string.turnwindeclared));
                }
            }
        }.start();
    }


    /**
     * Moves cardContainer by the difference between the from and to points. Example: from (300,
     * 400) to (100, 900) gives dmX -200 and 500 down. The animation starts only when
     * canAnimateCards() is true or in the tutorial. Otherwise the listener below never fires, so
     * the container is not emptied and seats, table and hearts are not refreshed.
     */
    private void moveCardToSeat(int fX, int tX, int fY, int tY, final int cardValue, final int rpropriteRow) {


        int dmX = tX - fX;
        final int targetRowPropriete = tY - fY;
        if (cardContainer.getAnimation() != null) {
            cardContainer.clearAnimation();
        }
        Logger.log("AAAAAAAAAAAAAAAA:::::" + dmX + "::" + targetRowPropriete);
        TranslateAnimation translateAnim = new TranslateAnimation(0, dmX, 0, targetRowPropriete);
        translateAnim.setDuration(500);
        translateAnim.setFillAfter(false);
        if (canAnimateCards() || isTutorial) {
            cardContainer.startAnimation(translateAnim);
        }
        translateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                cardContainer.removeAllViews();


                // The card selection is rebuilt only when the card went to this device's seat and
                // the cached "s" entry for that seat carries the logged-in user's id.
                if (cardValue == mySeat && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase
                        (PreferenceManager.getUserId())) {
                    buildCardSelection();
                }
                try {
                    // Seats and table are redrawn unless it is this player's own turn and the card
                    // went to another seat.
                    if (activeSeatId != mySeat || cardValue == mySeat) {
                        refreshSeats();
                        refreshTable();
                    }

                    updateHearts(cardValue, rpropriteRow, false);
                } catch (Exception ignore) {


                }


                // After this player's turn the tutorial loads the "sn1turn3" step and posts it to
                // gameHandler. When seat4Id is active it goes to the winner screen instead.
                if (isTutorial) {
                    if (activeSeatId == mySeat) {
                        turnText.setVisibility(View.GONE);

                        try {
                            gameData = new JSONObject(readTutorialJson("sn1turn3"));
                            if (gameHandler != null) {
                                Message message = new Message();
                                message.what = StatusCodes.trackStep15;
                                message.obj = gameData;
                                gameHandler.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (activeSeatId == seat4Id) {
                        showWinnerScreen(readTutorialJson("win"));
                    }

                }
            }
        });
    }

    /**
     * Only "move", in any letter case, shows "Bluff of" with the count; every other action type is
     * shown as a pass.
     */
    private void showSeatAction(String actionType, int seatId, int claimedCards) {
        if (seatId == bottomSeat) {
            if (actionType.equalsIgnoreCase("move")) {
                frameSlot2.setVisibility(View.VISIBLE);
                bottomLeftLabel.setText("Bluff of " + claimedCards);
                bottomSeriesLabel.setVisibility(View.VISIBLE);
            } else {
                frameSlot2.setVisibility(View.VISIBLE);

                bottomLeftLabel.setText("Pass");

                bottomSeriesLabel.setVisibility(View.GONE);
            }
        } else if (seatId == mySeat) {
            if (actionType.equalsIgnoreCase("move")) {
                bottomBubble.setVisibility(View.VISIBLE);
                bottomBluffText.setText("Bluff of " + claimedCards);
                bluffText.setVisibility(View.VISIBLE);
            } else {

                bottomBubble.setVisibility(View.VISIBLE);
                bottomBluffText.setText("Pass");
                bluffText.setVisibility(View.GONE);
            }
        } else if (seatId == rightSeat) {
            if (actionType.equalsIgnoreCase("move")) {
                frameSlot3.setVisibility(View.VISIBLE);
                cardTextTwo.setText("Bluff of " + claimedCards);
                cardNumberText2.setVisibility(View.VISIBLE);
            } else {

                frameSlot3.setVisibility(View.VISIBLE);
                cardTextTwo.setText("Pass");
                cardNumberText2.setVisibility(View.GONE);
            }
        } else if (seatId == seat4Id) {
            if (actionType.equalsIgnoreCase("move")) {
                bottomLeftSeatFrame.setVisibility(View.VISIBLE);
                cardTextThree.setText("Bluff of " + claimedCards);
                bluffLabel.setVisibility(View.VISIBLE);
            } else {
                bottomLeftSeatFrame.setVisibility(View.VISIBLE);
                cardTextThree.setText("Pass");
                bluffLabel.setVisibility(View.GONE);
            }
        }
    }


}
