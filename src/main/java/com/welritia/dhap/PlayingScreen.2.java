package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.AppSettings;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.TrackingEvents;
import com.quanevel.utils.TranslateAnimationGroup;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import d.d.c.a_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {

    public static Handler gameHandler;

    final String[] seatKeys = {"k", "f", "s", "l"};
    final String[] altSlotKeys = {"k", "f", "c", "l"};

    ArrayList<ImageView> cardViews;

    SoundManager dialogManager;
    LoginManager loginManager;
    CallbackManager callbackManager;

    AppSettings screenScaler = AppSettings.getInstance();

    ImageView offTouchable;
    ImageView animatingCard;
    CircularImageView rightAvatar;
    CircularImageView leftAvatar;
    CircularImageView topAvatar;
    CircularImageView bottomAvatar;

    ImageView player2Image, player4Image, leftCardIcon, bottomCardIcon;

    ImageView chestImage, magicBoxImage;
    ImageView[] boxImages = new ImageView[10];

    CircularProgress rightTimer;
    CircularProgress leftTimer;
    CircularProgress topTimer;
    CircularProgress bottomTimer;

    TextView infoLabel;
    TextView arrowText, arrowText2;
    TextView buttonL;

    FrameLayout frameF;
    TextView bottomPlayerNameText, infoText, bottomLeftLabel, bottomRightLabel, cardTextTwo, cardTextThree, chatTextSeat3, bottomBluffText;
    TextView magicBoxLabel;
    FrameLayout outerPlayFrame;
    LinearLayout actionPanel2;
    LinearLayout dealLayout;

    LinearLayout cardLayout;
    LinearLayout buttonLinear;

    LinearLayout mainLayout;
    LinearLayout bottomPanel2;
    FrameLayout actionBg;
    LinearLayout actionsLayout;
    LinearLayout actionLayout;

    FrameLayout actionButton;

    FrameLayout tutorialFrame;
    LinearLayout turnLayout;

    TextView seriesText, cardNumberText1, bluffLabel, cardNumberText2, cardNumberText5, bottomSeriesLabel, bluffText;
    TextView challengeMessage;
    TextView tutorialText, turnText;

    Button buttonOpen, actionButton7, buttonSlot8, nextButton, skipTutorialButton, chipsButton;

    FrameLayout frameSlot2, frameSlot3, frameSlot4, bottomBubble;

    TextView betText, balanceText;

    TextView badgeText;

    int activeSeatId, seat4Id;

    JSONObject gameData;

    Timer countdownTimer;

    int bottomSeat, currentSeat;
    int rightSeat, mySeat;
    int sequenceNumber;

    /**
     * Field initialiser: screenWidth and screenHeight must already be set when the activity is
     * constructed. At 1280x720 this is 350x200; at 1920x1080 it is 525x300.
     */
    FrameLayout.LayoutParams tutorialLayoutParams = new FrameLayout.LayoutParams(screenScaler.screenWidth * 350 / 1280, AppSettings.screenHeight * 200 / 720);

    boolean allIn = false;
    boolean canRaise = false;
    boolean canCall = false;
    boolean isFirstMove = true;

    /**
     * Holds {x, y}. cardOffset is where the magic box images start, and actionButtonLocation is
     * where they end.
     */
    int[] cardOffset = {0, 0};

    int[] actionButtonLocation = {0, 0};

    LinearLayout actionPanel, rightLayout, bottomBar, sideLayout;
    FrameLayout bottomMenuFrame, bottomFrame2;

    int unreadCount = 0;

    Long serverTime = 0L;

    boolean isTutorial = false;

    float scaleFactor = 0.0F;

    boolean autoPassed = false;
    boolean firstRoundPending = true;

    boolean hasShownHelp = false;
    private long magicBoxBonus = 0L;

    @SuppressLint("RtlHardcoded")
    private void setupTutorial() {
        tutorialFrame = findViewById(R.id.tutFrame);
        nextButton = findViewById(R.id.btnNext);
        skipTutorialButton = findViewById(R.id.btnSkipTut);

        turnLayout = findViewById(R.id.tutInfotFrame);
        tutorialText = findViewById(R.id.tutTexts);
        turnText = findViewById(R.id.tutInfotexts);

        // -2 is WRAP_CONTENT, -1 is MATCH_PARENT and 17 is Gravity.CENTER. 8 and 0 are GONE and
        // VISIBLE.
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(-2, -2, 17);
        // Sizes are written for a 1280x720 reference and scaled with integer division, so results
        // truncate. On a 1920-wide screen, 30 becomes 45 and 7 becomes 10.
        int padding15W = screenScaler.screenWidth * 30 / 1280;
        int padding10W = screenScaler.screenWidth * 15 / 1280;
        infoParams.setMargins(padding15W, padding10W, padding15W, padding15W);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.bottomMargin = AppSettings.screenHeight * 7 / 720;
        tutorialText.setLayoutParams(params);
        tutorialText.setGravity(17);

        int padding8W = screenScaler.screenWidth * 7 / 1280;
        int padding20W = screenScaler.screenWidth * 15 / 1280;
        tutorialText.setPadding(padding20W, padding8W, padding20W, padding8W);
        tutorialText.setTextColor(getResources().getColor(android.R.color.white));

        LinearLayout.LayoutParams infoTextParams = (LinearLayout.LayoutParams) turnText.getLayoutParams();
        infoTextParams.height = AppSettings.screenHeight * 150 / 720;
        turnText.setTextColor(getResources().getColor(android.R.color.white));
        turnText.setGravity(17);
        turnLayout.setVisibility(8);

        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextParams.width = screenScaler.screenWidth * 130 / 1280;
        // Keeps the 130:80 shape of the button at any width. At width 1280 it is 130x80.
        nextParams.height = nextParams.width * 80 / 130;
        // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
        nextParams.gravity = 81;
        nextParams.bottomMargin = screenScaler.screenWidth * 10 / 1280;
        nextParams.rightMargin = screenScaler.screenWidth * 20 / 1280;

        // The tag tracks which tutorial step the next button advances to
        nextButton.setTag("idle");
        nextButton.setOnClickListener(v -> {
            // Click state machine: "finishtime" shows the decide text and moves to "shownext".
            // "shownext" sends the "tc" step and moves to "decidedturn". "decidedturn" sends "pc"
            // and then the first turn. A click in any other state, such as "idle", does nothing.
            if (nextButton.getTag().equals("decidedturn")) {
                turnLayout.setVisibility(8);

                nextButton.setVisibility(8);

                try {
                    gameData = new JSONObject(readTutorialJson("pc"));
                    // gameHandler is static and the skip button sets it to null. Every send checks
                    // it, so steps are silently dropped once it is gone.
                    if (gameHandler != null) {
                        Message message = new Message();
                        message.what = StatusCodes.trackStep15;
                        message.obj = gameData;
                        gameHandler.sendMessage(message);
                    }

                    // Sent after trackStep15, so the handler receives the "pc" step before the
                    // player-turn message. If "pc" fails to parse, this message is not sent, and
                    // the button is already hidden.
                    gameData = new JSONObject(readTutorialJson("sn1turn1"));
                    if (gameHandler != null) {
                        Message message = new Message();
                        message.what = StatusCodes.playerTurn;
                        message.obj = gameData;
                        gameHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (nextButton.getTag().equals("shownext")) {

                try {
                    gameData = new JSONObject(readTutorialJson("tc"));
                    if (gameHandler != null) {
                        Message message = new Message();
                        message.what = StatusCodes.trackStep10;
                        message.obj = gameData;
                        gameHandler.sendMessage(message);
                    }

                    turnLayout.setVisibility(8);
                    // The tag advances only after "tc" parses. On a JSONException the tag stays
                    // "shownext", so the next click tries again.
                    nextButton.setTag("decidedturn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (nextButton.getTag().equals("finishtime")) {
                turnText.setText(getResources().getString(R.string.turnwindecide));
                turnLayout.setVisibility(0);
                nextButton.setTag("shownext");
            }
        });

        FrameLayout.LayoutParams skipParams = (FrameLayout.LayoutParams) skipTutorialButton.getLayoutParams();
        skipParams.width = screenScaler.screenWidth * 150 / 1280;
        skipParams.height = AppSettings.screenHeight * 70 / 720;
        skipParams.topMargin = screenScaler.screenWidth * 10 / 1280;
        skipParams.leftMargin = screenScaler.screenWidth * 20 / 1280;
        skipTutorialButton.setGravity(17);
        skipTutorialButton.setOnClickListener(v -> {
            try {
                // Pending messages are removed before the handler is dropped, so no queued
                // tutorial step runs after finish(). The catch also nulls it, for example when
                // gameHandler was already null.
                gameHandler.removeCallbacksAndMessages(null);
                gameHandler = null;
            } catch (Exception e) {
                gameHandler = null;
                e.printStackTrace();
            }
            Logger.log("_Destroying Playinggggggg btnSkip........");
            finish();
            TrackingEvents.trackStep34();
        });

        tutorialFrame.setLayoutParams(tutorialLayoutParams);
        tutorialText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(25.0F));
        turnText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(25.0F));

        if (!isTutorial) {
            turnLayout.setVisibility(8);
            skipTutorialButton.setVisibility(8);
        }

        skipTutorialButton.setTypeface(FontLoader.typeface);

        tutorialText.setTypeface(FontLoader.typeface);
        turnText.setTypeface(FontLoader.typeface);

        nextButton.setTypeface(FontLoader.typeface);
    }

    private void loginWithFacebook() {
        loginManager = LoginManager.getInstance();
        loginManager.logInWithPublishPermissions(this, Arrays.asList("publish_actions"));

        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // The token is stored before sharing starts, so the share uses the newly granted
                // publish permission.
                PreferenceManager.setAccessToken(loginResult.getAccessToken().getToken());
                shareScreenshot();
            }

            @Override
            public void onError(FacebookException e) {
                Logger.log("FACEBOOK ONERROR:: " + e.getMessage());
            }

            @Override
            public void onCancel() {
                Logger.log("FACEBOOK ONCANCEL");
            }
        });
    }

    private void playMagicBoxAnimation() {

        Logger.log("poooooooo" + (actionButtonLocation[0] - cardOffset[0]) + "::::" + (actionButtonLocation[1] - cardOffset[1]));

        dialogManager.playMagicCollectSound();

        TranslateAnimationGroup translateAnimationGroup = new TranslateAnimationGroup();
        translateAnimationGroup.allocateAnimations(boxImages.length);
        // Each box flies from cardOffset to actionButtonLocation, shifted by 45 and 35 reference
        // pixels. Both offsets scale with screen width: on a 1920-wide screen they are 67 and 52.
        translateAnimationGroup.createAnimations(cardOffset[0], actionButtonLocation[0] + screenScaler.screenWidth * 45 / 1280, cardOffset[1], actionButtonLocation[1] + screenScaler.screenWidth * 35 / 1280);

        for (int i = 0; i < boxImages.length; i++) {
            final int slot = i;
            final Animation animation = translateAnimationGroup.animations[i];
            boxImages[i].setVisibility(View.VISIBLE);
            boxImages[i].startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Animation shake = AnimationUtils.loadAnimation(PlayingScreen.this, R.anim.shake);
                    chestImage.startAnimation(shake);

                    boxImages[slot].setVisibility(View.GONE);

                    if (magicBoxImage.getAnimation() != null) {
                        magicBoxImage.clearAnimation();
                    }
                    magicBoxImage.setBackgroundResource(R.drawable.openmagicbox);
                    ((AnimationDrawable) magicBoxImage.getBackground()).start();
                    new Handler().postDelayed(() -> {

                        if (magicBoxImage.getAnimation() != null) {
                            magicBoxImage.clearAnimation();
                        }

                        showChipAddedAnimation("+" + magicBoxBonus + " Chips");
                        // Long.parseLong throws NumberFormatException if the stored chips value is
                        // not a plain number.
                        chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));

                        magicBoxImage.setBackgroundResource(R.drawable.magicbox);

                    }, 200);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void startCountdown() {
        // Cancels any running timer first, so only one Timer decrements successCount at a time.
        // Two timers would count down twice per second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        logStackTrace();

        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                // The decrement runs on the Timer thread and the read runs later on the UI thread.
                // Because the first run has zero delay, the first tick already counts down one
                // second: 125 becomes 124 and shows "02:04".
                if (screenScaler.successCount > 0) {
                    screenScaler.successCount--;
                }

                runOnUiThread(() -> {
                    int remaining = screenScaler.successCount;
                    int minutes = remaining / 60;
                    int seconds = remaining % 60;
                    // When the count reaches zero, the timer stops itself and sends arg1 = 2 with
                    // "Collect Chips". Each other tick sends arg1 = 1 with "mm:ss". A count
                    // already at 0 ends on the very first tick. Minutes above 99 print with more
                    // than two digits.
                    if (remaining <= 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        if (gameHandler != null) {
                            Message statusMsg = new Message();
                            statusMsg.what = 2007;
                            statusMsg.arg1 = 2;
                            statusMsg.obj = "Collect Chips";
                            gameHandler.sendMessage(statusMsg);
                        }
                    } else {
                        String timerText = String.format("%02d:%02d", minutes, seconds);
                        if (gameHandler != null) {
                            Message statusMsg = new Message();
                            statusMsg.what = 2007;
                            statusMsg.arg1 = 1;
                            statusMsg.obj = timerText;
                            gameHandler.sendMessage(statusMsg);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void updateSeatVisibility() {
        // Stops the last-ten-seconds sound from the previous turn before another seat's timer
        // starts.
        dialogManager.stopLastTenSeconds();

        Logger.log("ppppppppp:" + canCall + "::" + canRaise);

        // Set when the active seat's bubble is showing; all bubbles are then hidden
        boolean force = false;

        // The bottom views follow mySeat, but the left views follow bottomSeat. When the active
        // seat's bubble is visible, force is set: bottomBubble for mySeat and seat4Id, frameSlot3
        // for rightSeat, frameSlot2 for bottomSeat. frameSlot4 is never checked but is hidden with
        // the rest.
        if (mySeat == activeSeatId) {
            force = bottomBubble.getVisibility() == View.VISIBLE;
            showControls();
        } else {
            bottomTimer.setVisibility(View.GONE);
            bottomAvatar.setVisibility(View.GONE);
            clearTurnState();
            if (bottomCardIcon.getAnimation() != null) {
                bottomCardIcon.clearAnimation();
            }
            bottomCardIcon.setVisibility(View.GONE);
        }

        if (rightSeat == activeSeatId) {
            rightTimer.setVisibility(View.VISIBLE);
            rightAvatar.setVisibility(View.VISIBLE);
            player2Image.setVisibility(View.VISIBLE);
            startTurnTimer(false);

            clearTurnState();
            if (frameSlot3.getVisibility() == View.VISIBLE) {
                force = true;
            }
        } else {
            rightTimer.setVisibility(View.GONE);
            rightAvatar.setVisibility(View.GONE);
            if (player2Image.getAnimation() != null) {
                player2Image.clearAnimation();
            }
            player2Image.setVisibility(View.GONE);
        }

        if (bottomSeat == activeSeatId) {
            leftTimer.setVisibility(View.VISIBLE);
            leftAvatar.setVisibility(View.VISIBLE);
            leftCardIcon.setVisibility(View.VISIBLE);
            startTurnTimer(false);

            clearTurnState();
            if (frameSlot2.getVisibility() == View.VISIBLE) {
                force = true;
            }
        } else {
            leftTimer.setVisibility(View.GONE);
            leftAvatar.setVisibility(View.GONE);
            if (leftCardIcon.getAnimation() != null) {
                leftCardIcon.clearAnimation();
            }
            leftCardIcon.setVisibility(View.GONE);
        }

        if (seat4Id == activeSeatId) {
            topTimer.setVisibility(View.VISIBLE);
            topAvatar.setVisibility(View.VISIBLE);
            player4Image.setVisibility(View.VISIBLE);
            startTurnTimer(false);

            clearTurnState();
            if (bottomBubble.getVisibility() == View.VISIBLE) {
                force = true;
            }
        } else {
            topTimer.setVisibility(View.GONE);
            topAvatar.setVisibility(View.GONE);
            if (player4Image.getAnimation() != null) {
                player4Image.clearAnimation();
            }
            player4Image.setVisibility(View.GONE);
        }

        if (force) {
            frameSlot2.setVisibility(View.GONE);
            frameSlot4.setVisibility(View.GONE);
            frameSlot3.setVisibility(View.GONE);
            bottomBubble.setVisibility(View.GONE);
        }
    }

    private void shareScreenshot() {
        String path = Environment.getExternalStorageDirectory().toString() + "/" + "screen" + ".jpg";
        Logger.log("WWWWWWWWWWWWW:: SHARE IMAGE11111111111111:: " + path);

        // decodeFile returns null when screen.jpg is missing or cannot be decoded. The file has to
        // be written to the external storage root before this runs.
        Bitmap mybitmap = BitmapFactory.decodeFile(path);

        SharePhoto.Builder builder = new SharePhoto.Builder();
        builder.setBitmap(mybitmap);
        builder.setCaption("Enjoying hours of playing! \nJoin me on world's first classic Bluff Multiplayer! " + PreferenceManager.getCodeUrl());
        SharePhoto photo = builder.build();
        SharePhotoContent.Builder contentBuilder = new SharePhotoContent.Builder();
        contentBuilder.addPhoto(photo);
        SharePhotoContent content = contentBuilder.build();
        ShareApi.share(content, new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {

                Logger.log("WWWWWWWWWWWWW:: onSuccess");
            }

            @Override
            public void onError(FacebookException error) {

                Logger.log("WWWWWWWWWWWWW:: onError");
            }

            @Override
            public void onCancel() {

                Logger.log("WWWWWWWWWWWWW:: onCancel");
            }
        });

    }

    private void showControls() {
        Logger.log("pppppppppiiinnnn:" + canCall + "::" + canRaise);

        autoPassed = false;

        actionButton7.setEnabled(true);
        a_2.a(actionButton7, 1f);
        actionButton7.setVisibility(View.VISIBLE);

        if (canRaise) {
            buttonSlot8.setEnabled(true);
            buttonSlot8.setVisibility(View.VISIBLE);
            a_2.a(buttonSlot8, 1f);

        } else {
            buttonSlot8.setVisibility(View.GONE);
        }

        if (canCall) {
            buttonOpen.setEnabled(true);
            a_2.a(buttonOpen, 1f);

            buttonOpen.setVisibility(View.VISIBLE);

        } else {
            buttonOpen.setVisibility(View.GONE);
        }

        if (allIn) {
            a_2.a(buttonOpen, 1f);

            buttonOpen.setVisibility(View.GONE);

            buttonSlot8.setVisibility(View.GONE);
            a_2.a(buttonSlot8, 1f);

        }

        // Order matters here: when isFirstMove is false, this block shows and enables both
        // buttonSlot8 and buttonOpen even if canRaise, canCall or allIn hid them just above. Only
        // on a first move do those three flags decide what is shown.
        if (isFirstMove) {
            actionButton7.setVisibility(View.VISIBLE);
        } else {
            clearTurnState();

            buttonSlot8.setEnabled(true);
            buttonSlot8.setVisibility(View.VISIBLE);
            a_2.a(buttonSlot8, 1f);

            buttonOpen.setEnabled(true);
            a_2.a(buttonOpen, 1f);
            buttonOpen.setVisibility(View.VISIBLE);
        }

        bottomTimer.setVisibility(View.VISIBLE);
        bottomAvatar.setVisibility(View.VISIBLE);
        bottomCardIcon.setVisibility(View.VISIBLE);
        startTurnTimer(false);

        if (cardViews != null && isFirstMove) {
            for (int i = 0; i < cardViews.size(); i++) {
                cardViews.get(i).setEnabled(true);
                // A fully transparent filter removes any earlier tint. Cards are re-enabled only
                // on a first move.
                cardViews.get(i).setColorFilter(Color.argb(0, 0, 0, 0));
            }
        }

        // The sound, notification and vibration happen only when the cached "s<mySeat>" entry
        // holds this user's id, compared ignoring case. Other players' turns shown in this seat
        // stay silent.
        if (GlobalState.cachedResponses.containsKey("s" + mySeat) && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserId())) {
            dialogManager.playUserTurnsComeSound();

            // The notification appears only when there is no pending action or the device is
            // locked.
            if (!hasPendingAction() || isDeviceLocked()) {
                showNotification("Take your turn...");
            }

            Logger.log("VVVVVVVVVVV::" + PreferenceManager.isVibrate());

            if (PreferenceManager.isVibrate()) {
                vibrate2(500);
            }
        }

        if (isTutorial) {

            if (sequenceNumber == 0) {

                if (!hasShownHelp) {
                    showTutorialHint("13");
                    highlightMatchingCards("13");
                    lockControls(null);
                } else {
                    showTutorialHint("10");
                    highlightMatchingCards("10");
                    lockControls(null);
                }

            } else if (currentSeat == 14 && firstRoundPending) {
                firstRoundPending = false;
                showTutorial(3);
            } else if (currentSeat == 14 && !firstRoundPending) {
                highlightMatchingCards("14");
                showTutorialHint("14");
            } else if (sequenceNumber == 13) {
                showTutorial(1);
            }

        }
    }

    private void updateSeriesText() {

        if (sequenceNumber != 0) {
            rightLayout.setVisibility(View.VISIBLE);

            String[] series = getResources().getStringArray(R.array.txtSeries);
            String[] number = getResources().getStringArray(R.array.txtNumber);

            // sequenceNumber 0 means no series and hides the panel. Any other value indexes both
            // arrays from 9, so 13 reads index 4. Values below 9, or beyond the array length plus
            // 8, throw ArrayIndexOutOfBoundsException.
            seriesText.setText(series[sequenceNumber - 9]);
            cardNumberText1.setText(number[sequenceNumber - 9]);
            cardNumberText5.setText(number[sequenceNumber - 9]);
            bottomSeriesLabel.setText(number[sequenceNumber - 9]);
            bluffLabel.setText(number[sequenceNumber - 9]);
            cardNumberText2.setText(number[sequenceNumber - 9]);
            bluffText.setText(number[sequenceNumber - 9]);
        } else {
            rightLayout.setVisibility(View.GONE);
        }
    }

    final void showWinnerPanel() {
        sideLayout.setVisibility(View.GONE);

        bottomFrame2.setVisibility(View.VISIBLE);

        frameF.setVisibility(View.VISIBLE);
        arrowText.setVisibility(View.VISIBLE);

        arrowText.setRotation(-30f);
        arrowText2.setRotation(-30f);

        challengeMessage.setVisibility(View.GONE);
        bottomPanel2.setVisibility(View.GONE);
        actionsLayout.setVisibility(View.GONE);

        // Selected cards are cleared only when it is this user's own turn in mySeat.
        if (mySeat == activeSeatId && GlobalState.cachedResponses.containsKey("s" + mySeat) && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserId())) {
            removeSelectedCards();
            clearTurnState();

            buttonL.setVisibility(View.GONE);
        }

        // Used only as a one-second delay: ticks are ignored. After the delay the bottom menu
        // slides and actionButton is enabled again.
        new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                slideViewVertically(bottomMenuFrame, false);
                a_2.a(actionButton, 1f);
                actionButton.setEnabled(true);
            }
        }.start();

    }

    private void startSpinner() {
        animatingCard.setVisibility(View.VISIBLE);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 500 ms around the view's centre. INFINITE means the spin never stops
        // by itself.
        rotateAnimation.setDuration(500);
        animatingCard.startAnimation(rotateAnimation);
    }

}
