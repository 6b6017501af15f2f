package com.welritia.dhap;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.AppSettings;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Table screen for a four-seat game: a per-turn countdown, seats drawn from
 * GlobalState.cachedResponses, chat bubbles, tutorial hints and the round reset. Seats are placed
 * by their index in seatIds.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {

    float scaleFactor = 0;
    float elapsedFraction = 0.0f;
    Timer countdownTimer3;
    int tickCount = 0;
    float totalTime;
    DisplayImageOptions cardOptions;
    AppSettings screenScaler = AppSettings.getInstance();
    int secondsLeft = 0;
    boolean isTutorial = false;
    int activeSeatId;
    boolean autoPassed = false;
    int[] cardOrigin = {0, 0};
    FrameLayout bottomLeftSeatFrame;
    FrameLayout bottomBubble;
    TextView labelV;
    TextView badgeM;
    int mySeat;
    int bottomSeat;
    int unreadCount = 0;
    ImageView bottomOverlayImage;

    ImageView avatarSeat0, avatarSeat1, avatarSeat2, avatarSeat3, avatarSeat22, avatarSeat12;
    ImageView player4Image, player2Image;
    int seat4Id;
    TextView nameSeat3, nameSeat2, bottomPlayerNameText, leftPlayerNameText;
    TextView resultText;
    TextView countSeat2, countSeat3, countSeat1, countSeat0;
    DisplayImageOptions avatarOptions;
    int rightSeat;
    Animation bottomMenuAnimation;
    ImageView cardView, bottomCardView;
    int[] betOrigin = {0, 0};
    TextView balanceText;
    ImageView coinContainer;
    TextView betText;
    LinearLayout bottomHeartLayout;
    TextView watchingModeText;
    ImageView leftCardIcon;
    ImageView bottomCardIcon;
    int[] cardPosition = {0, 0};
    FrameLayout bottomFrame, bottomFrame2, bottomPanel, chatBubbleSeat1, chatBubbleSeat3;
    FrameLayout cooldownOverlay;
    ImageView avatarImage;
    TextView betLabel;
    TextView chatTextSeat3;
    TextView bottomRightLabel;
    ImageView imageSlot7, imageSlot8;
    ImageView mailFrame;
    Button buttonSlot8;
    Button buttonPass;
    Button buttonOpen;
    Button actionButton7;
    Button actionButton1, actionButton2, actionButton3, actionButton4, actionButton5, actionButton6;
    TextView bluffLabel;
    LinearLayout bottomBar;
    int[] cardOffset = {0, 0};
    int cardHeight;
    SoundManager dialogManager;
    int[] seatIds = new int[4];

    ArrayList<ImageView> cardViews;
    TextView tutorialText;
    /**
     * Field initializers run in order, so screenScaler above must stay declared before this one.
     * Sizes scale a 1280 by 720 design: with designHeight 1920 the width is 1920 * 350 / 1280 =
     * 525.
     */
    FrameLayout.LayoutParams tutorialLayoutParams = new FrameLayout.LayoutParams(
            screenScaler.designHeight * 350 / 1280, AppSettings.designWidth * 200 / 720);
    FrameLayout tutorialFrame;
    final String[] seatKeys = {"k", "f", "s", "l"};
    final String[] altSlotKeys = {"k", "f", "c", "l"};
    LinearLayout sideLayout;
    LinearLayout buttonLinear;
    LinearLayout actionLayout;
    LinearLayout cardContainer;
    LinearLayout actionPanel2;
    FrameLayout actionButton;
    FrameLayout frameSlot2, frameSlot3;
    LinearLayout centerLayout;
    LinearLayout dealLayout;
    AlertDialog dialog;
    LinearLayout cardLayout;
    boolean canRaise = false;
    ImageView currentCardImage;
    ImageView cardPreviewImage;
    FrameLayout animatingCardFrame;
    ArrayList<ImageView> dealtCardViews = new ArrayList<>();
    ArrayList<String> cardList;
    ArrayList<String> selectedCards = new ArrayList<>();
    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<HashMap<String, String>>();
    int sequenceNumber = 0;
    CircularProgress topTimer, bottomTimer, rightTimer, leftTimer;
    boolean betPlaced = false;

    private void startTurnTimer(boolean resumed) {
        try {
            Logger.log("_Runninnnnnggg SetUserTime() called : " + resumed + " , totaltime : " + 1.0f);
            // Any running countdown is cancelled first, because two live timers would both advance
            // elapsedFraction and secondsLeft.
            if (countdownTimer3 != null) {
                countdownTimer3.cancel();
                countdownTimer3 = null;
            }
            // On a resume, secondsLeft and elapsedFraction carry on from their current values.
            // Only tickCount restarts, so the first second after a resume can take a full ten
            // ticks again.
            if (!resumed) {
                secondsLeft = (int) (totalTime / 1000);
                elapsedFraction = 0.0f;
            }
            // scaleFactor is the fraction of the whole turn added on each 100 ms tick, which is
            // 100 / totalTime. For a 30000 ms turn it is 1/300, so elapsedFraction reaches 1.0
            // after 300 ticks, when secondsLeft has also counted down from 30 to 0.
            scaleFactor = 1.0f / (totalTime / 100f);
            tickCount = 0;
            countdownTimer3 = new Timer();
            // Ticks every 100 ms; every tenth tick counts down one second.
            countdownTimer3.scheduleAtFixedRate(new TimerTask() {
                // run() executes on the Timer's own thread, so every view change is posted with
                // runOnUiThread. The surrounding try covers only the setup; an exception thrown
                // here ends the Timer thread and the countdown stops.
                public void run() {
                    elapsedFraction = elapsedFraction + scaleFactor;
                    tickCount = tickCount + 1;
                    if (tickCount >= 10) {
                        tickCount = 0;
                        secondsLeft = secondsLeft - 1;
                        // The last-ten-seconds sound plays once per second, only while the active
                        // seat's id is this user's and autoPassed is false.
                        if (secondsLeft < 10 && GlobalState.cachedResponses.containsKey("s" + activeSeatId)
                                && GlobalState.cachedResponses.get("s" + activeSeatId).get("id")
                                .equals(PreferenceManager.getUserId())) {
                            if (!autoPassed) {
                                dialogManager
                                        .playLastTenSeconds();
                            }
                        }
                        // From two seconds left, the user's own seat gets the timeout warning each
                        // second. At zero, outside the tutorial, it also dismisses any open dialog
                        // and drops the selected cards before passing the turn.
                        if (secondsLeft <= 2) {
                            if (GlobalState.cachedResponses.get("s" + activeSeatId) != null && GlobalState.cachedResponses.get("s" + activeSeatId).get("id")
                                    .equals(PreferenceManager.getUserId())) {
                                runOnUiThread(() -> {
                                    if (!isTutorial) {
                                        playTimeoutWarning();
                                    }

                                    if (secondsLeft <= 0) {
                                        if (!isTutorial) {
                                            if (dialog != null) {
                                                SocketManager.dismissDialogSafely(dialog);
                                            }
                                            selectedCards.clear();
                                            clearRoundState();
                                            removeSelectedCards();
                                        }
                                        autoPassTurn();
                                    }
                                });
                            }

                            // This check is not limited to the user's seat. Whatever seat is
                            // active, autoPassTurn() runs whenever a one-second step finds
                            // secondsLeft at zero or below.
                            runOnUiThread(() -> {
                                if (secondsLeft <= 0) {
                                    autoPassTurn();
                                }

                            });
                        }
                    }
                    // Runs on every tick, so rings and icons update ten times a second and show
                    // the remaining fraction, 1 - elapsedFraction.
                    runOnUiThread(() -> {
                        topTimer.setValue(1.0f - elapsedFraction);
                        bottomTimer.setValue(1.0f - elapsedFraction);
                        leftTimer.setValue(1.0f - elapsedFraction);
                        rightTimer.setValue(1.0f - elapsedFraction);
                        // The rings turn red once more than 67% of the turn has passed, e.g. after
                        // about 20.1 s of a 30 s turn.
                        if (elapsedFraction > 0.67f) {
                            topTimer.setForegroundColor(Color.parseColor("#75ff0000"));
                            bottomTimer.setForegroundColor(Color.parseColor("#75ff0000"));
                            leftTimer.setForegroundColor(Color.parseColor("#75ff0000"));
                            rightTimer.setForegroundColor(Color.parseColor("#75ff0000"));
                        } else {
                            topTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
                            bottomTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
                            leftTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
                            rightTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
                        }
                        player4Image.setRotation(turnsToDegrees(elapsedFraction));
                        player2Image.setRotation(turnsToDegrees(elapsedFraction));
                        leftCardIcon.setRotation(turnsToDegrees(elapsedFraction));
                        bottomCardIcon.setRotation(turnsToDegrees(elapsedFraction));
                    });
                }
            }, 0, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void lockControls(View view) {
        try {
            // Does nothing outside the tutorial. Inside it, every control is disabled and actions
            // 1 to 6 are dimmed to half opacity; then only the passed view is enabled again at
            // full opacity, a step that must stay last. A null view leaves everything locked.
            if (!isTutorial) return;

            avatarSeat12.setEnabled(false);
            avatarSeat3.setEnabled(false);
            avatarSeat22.setEnabled(false);
            avatarSeat0.setEnabled(false);
            avatarSeat2.setEnabled(false);
            coinContainer.setEnabled(false);
            avatarSeat1.setEnabled(false);
            bottomCardView.setEnabled(false);

            buttonPass.setEnabled(false);
            actionButton7.setEnabled(false);
            // isTutorial is always true at this point, so only canRaise decides whether
            // buttonSlot8 shows.
            if (isTutorial && canRaise) {
                buttonSlot8.setVisibility(View.VISIBLE);
            } else {
                buttonSlot8.setVisibility(View.GONE);
            }
            actionButton1.setEnabled(false);
            actionButton2.setEnabled(false);
            actionButton3.setEnabled(false);
            actionButton4.setEnabled(false);
            actionButton5.setEnabled(false);
            actionButton6.setEnabled(false);
            ViewHelper.setAlpha(actionButton1, 0.5f);
            ViewHelper.setAlpha(actionButton2, 0.5f);
            ViewHelper.setAlpha(actionButton3, 0.5f);
            ViewHelper.setAlpha(actionButton4, 0.5f);
            ViewHelper.setAlpha(actionButton5, 0.5f);
            ViewHelper.setAlpha(actionButton6, 0.5f);

            if (view != null) {
                view.setEnabled(true);
                ViewHelper.setAlpha(view, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the on-screen slot whose seatIds entry equals seatId: index 0 sets mySeat, 1
     * bottomSeat, 2 seat4Id and 3 rightSeat. Every slot holding that id is updated. Nothing is
     * drawn unless the cached entry has lock "1", and such an entry must carry "lock" and "pp"
     * because nothing here catches an exception.
     */
    private void showSeatInfo(int seatId) {
        for (int i = 0; i < 4; i++) {
            if (seatIds[i] == seatId) {
                String seatKey = "s" + seatId;
                if (GlobalState.cachedResponses.containsKey(seatKey) && GlobalState.cachedResponses
                        .get(seatKey).get("lock")
                        .equals("1")) {
                    String avatarUrl;
                    // A "pp" value containing "http" is used as a full URL; any other value is
                    // appended to the S3 base path.
                    if (GlobalState.cachedResponses.get(seatKey).get("pp")
                            .contains("http")) {
                        avatarUrl = GlobalState.cachedResponses
                                .get(seatKey).get("pp");
                    } else {
                        avatarUrl = "https://s3.amazonaws.com/dhap/"
                                + (String) GlobalState.cachedResponses
                                .get(seatKey).get("pp");
                    }
                    if (i == 3) {
                        rightSeat = seatId;

                        Logger.log("__LLLLLLL:::Seat" + rightSeat);
                        coinContainer.setVisibility(View.VISIBLE);
                        // A card count is shown only for status "P", in any case; otherwise the
                        // count is hidden.
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("status") != null &&
                                GlobalState.cachedResponses
                                        .get(seatKey).get("status").equalsIgnoreCase("P")) {
                            countSeat3.setVisibility(View.VISIBLE);
                            countSeat3.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            countSeat3.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(imageSlot8, rightSeat);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                avatarSeat3, avatarOptions);
                        nameSeat3.setText(PreferenceManager
                                .shortenName((String) GlobalState.cachedResponses
                                        .get(seatKey).get("name")));
                        // A null or empty giftImage shows the default gift drawable instead of a
                        // loaded image.
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("giftImage") != null && !GlobalState.cachedResponses
                                .get(seatKey).get("giftImage").equals("")) {
                            String giftUrl = "https://s3.amazonaws.com/dhap/"
                                    + (String) GlobalState.cachedResponses
                                    .get(seatKey).get("giftImage");
                            ImageLoader.getInstance().displayImage(giftUrl,
                                    coinContainer, cardOptions);
                        } else {
                            coinContainer.setImageResource(R.drawable.btgift);
                        }
                    }

                    if (i == 2) {
                        seat4Id = seatId;
                        avatarSeat1.setVisibility(View.VISIBLE);
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("status") != null &&
                                GlobalState.cachedResponses
                                        .get(seatKey).get("status").equalsIgnoreCase("P")) {
                            countSeat2.setVisibility(View.VISIBLE);
                            countSeat2.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            countSeat2.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(mailFrame, seat4Id);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                avatarSeat22, avatarOptions);

                        nameSeat2.setText(PreferenceManager
                                .shortenName((String) GlobalState.cachedResponses
                                        .get(seatKey).get("name")));
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("giftImage") != null && !GlobalState.cachedResponses
                                .get(seatKey).get("giftImage").equals("")) {
                            String giftUrl = "https://s3.amazonaws.com/dhap/"
                                    + (String) GlobalState.cachedResponses
                                    .get(seatKey).get("giftImage");
                            ImageLoader.getInstance().displayImage(giftUrl,
                                    avatarSeat1, cardOptions);
                        } else {
                            avatarSeat1.setImageResource(R.drawable.btgift);
                        }
                    }

                    if (i == 1) {
                        bottomSeat = seatId;
                        avatarSeat2.setVisibility(View.VISIBLE);
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("status") != null &&
                                GlobalState.cachedResponses
                                        .get(seatKey).get("status").equalsIgnoreCase("P")) {
                            countSeat1.setVisibility(View.VISIBLE);
                            countSeat1.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            countSeat1.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(imageSlot7, bottomSeat);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                avatarSeat12, avatarOptions);
                        leftPlayerNameText.setText(PreferenceManager
                                .shortenName((String) GlobalState.cachedResponses
                                        .get(seatKey).get("name")));
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("giftImage") != null && !GlobalState.cachedResponses
                                .get(seatKey).get("giftImage").equals("")) {
                            String giftUrl = "https://s3.amazonaws.com/dhap/"
                                    + (String) GlobalState.cachedResponses
                                    .get(seatKey).get("giftImage");
                            ImageLoader.getInstance().displayImage(giftUrl,
                                    avatarSeat2, cardOptions);
                        } else {
                            avatarSeat2.setImageResource(R.drawable.btgift);
                        }
                    }

                    // The user's own slot has no gift image lookup, unlike the other three.
                    if (i == 0) {
                        mySeat = seatId;
                        bottomCardView.setVisibility(View.VISIBLE);
                        if (GlobalState.cachedResponses
                                .get(seatKey).get("status") != null &&
                                GlobalState.cachedResponses
                                        .get(seatKey).get("status").equalsIgnoreCase("P")) {
                            countSeat0.setVisibility(View.VISIBLE);
                            countSeat0.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            countSeat0.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(avatarImage, mySeat);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                avatarSeat0, avatarOptions);

                        bottomPlayerNameText.setText(PreferenceManager
                                .shortenName((String) GlobalState.cachedResponses
                                        .get(seatKey).get("name")));
                        bottomPlayerNameText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Checked after the loop, even when no slot matched. A full table while betPlaced puts
        // this screen in watching mode.
        if (countOccupiedSeats() == 4 && betPlaced) {
            watchingModeText.setText("You are in watching mode.");
            bottomBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Expects {"data":{"msg","s_name","s_id"}}. The entry is added to chatMessages before s_id is
     * read, so a message without s_id is kept in history but shows no bubble. Any parse error is
     * printed and the rest is skipped.
     */
    private void showChatMessage(String responseJson) {
        try {
            JSONObject jsonObj = new JSONObject(responseJson).getJSONObject("data");
            String chatMsg = jsonObj.getString("msg");
            HashMap<String, String> chatEntry = new HashMap<String, String>();
            chatEntry.put("name", jsonObj.getString("s_name"));
            chatEntry.put("msg", chatMsg);
            chatMessages.add(chatEntry);

            String rootSeatId = jsonObj.getString("s_id");
            Logger.log("EEEEEEEEEEEEE::::" + findSeatByValue(rootSeatId) + "==" + mySeat);

            // One LayoutParams instance is shared by the three labels, so a later change to it
            // affects all three.
            FrameLayout.LayoutParams fullWidthParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            fullWidthParams.topMargin = AppSettings.designWidth * 5 / 720;
            bottomRightLabel.setLayoutParams(fullWidthParams);
            betText.setLayoutParams(fullWidthParams);
            balanceText.setLayoutParams(fullWidthParams);

            FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            wrapParams.topMargin = AppSettings.designWidth * 25 / 720;
            chatTextSeat3.setLayoutParams(wrapParams);

            // The chat timer is cancelled before the bubble is shown and started after it, so its
            // period runs from the latest message.
            if (chatTimer != null) {
                chatTimer.cancel();
            }
            if (findSeatByValue(rootSeatId) == mySeat) {
                bottomFrame.setBackgroundResource(R.drawable.bgchatpopup);
                bottomFrame.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 30 / 1280);
                bottomRightLabel.setText("" + chatMsg);
                bottomRightLabel.setTextColor(getResources().getColor(android.R.color.white));
                bottomFrame.setVisibility(View.VISIBLE);
            } else {
                // Every message not from mySeat raises the unread badge, including ones also shown
                // in a seat bubble.
                unreadCount++;
                badgeM.setText("" + unreadCount);
                badgeM.setVisibility(View.VISIBLE);
            }
            if (findSeatByValue(rootSeatId) == bottomSeat) {
                chatBubbleSeat1.setBackgroundResource(R.drawable.bgchatpopup);
                chatBubbleSeat1.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 30 / 1280);
                betText.setText("" + chatMsg);
                betText.setTextColor(getResources().getColor(android.R.color.white));
                chatBubbleSeat1.setVisibility(View.VISIBLE);
            }
            if (findSeatByValue(rootSeatId) == rightSeat) {
                chatBubbleSeat3.setBackgroundResource(R.drawable.toprightpointchatbg);
                chatBubbleSeat3.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 10 / 1280);
                chatTextSeat3.setText("" + chatMsg);
                chatBubbleSeat3.setVisibility(View.VISIBLE);
                chatTextSeat3.setTextColor(getResources().getColor(android.R.color.white));
            }
            if (findSeatByValue(rootSeatId) == seat4Id) {
                bottomPanel.setBackgroundResource(R.drawable.bgchatpopup);
                bottomPanel.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 30 / 1280);
                balanceText.setText("" + chatMsg);
                bottomPanel.setVisibility(View.VISIBLE);
                balanceText.setTextColor(getResources().getColor(android.R.color.white));
            }
            if (chatTimer != null) {
                chatTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSelectHint(String seriesLabel) {
        tutorialFrame.setVisibility(View.VISIBLE);
        if (tutorialFrame.getAnimation() != null) {
            tutorialFrame.clearAnimation();
        }
        // The shared tutorialLayoutParams is reset first so margins from an earlier hint do not
        // carry over. Labels other than "13" and "10" keep the zero margins.
        tutorialLayoutParams.setMargins(0, 0, 0, 0);
        tutorialLayoutParams.width =
                screenScaler.designHeight * 300 / 1280;
        tutorialLayoutParams.height =
                AppSettings.designWidth * 100 / 720;
        if (seriesLabel.equals("13")) {
            tutorialLayoutParams.topMargin =
                    AppSettings.designWidth * 270 / 720;
            tutorialLayoutParams.leftMargin =
                    screenScaler.designHeight * 610 / 1280;
        } else {
            if (seriesLabel.equals("10")) {
                tutorialLayoutParams.topMargin =
                        AppSettings.designWidth * 270 / 720;
                tutorialLayoutParams.leftMargin =
                        screenScaler.designHeight * 340 / 1280;
            }
        }
        tutorialText.setText(getResources().getString(R.string.seriesSelect));
        tutorialFrame.setBackgroundResource(R.drawable.bgtutorialcenterbottom);
        tutorialText.setGravity(Gravity.CENTER);
        // The hint bobs up by 80/1280 of designHeight and back, 500 ms each way, forever; with
        // designHeight 1280 that is 80 px. The old animation is cleared first so two do not stack.
        int moveUp = screenScaler.designHeight * 80 / 1280;
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -moveUp);
        anim.setFillAfter(false);
        anim.setRepeatCount(android.view.animation.Animation.INFINITE);
        anim.setRepeatMode(android.view.animation.Animation.REVERSE);
        anim.setDuration(500);
        tutorialFrame.startAnimation(anim);
        // In the tutorial this leaves actionButton7 as the only enabled control.
        lockControls(actionButton7);
    }

    /**
     * Sums getLeft() up the parent chain; the root view's own offset is not added. A view at left
     * 10 inside a parent at 40 that sits directly in the root gives 50. The view must be attached,
     * and each parent up to the root must be a View.
     */
    private int getAbsoluteLeft(View v) {
        if (v.getParent() == v.getRootView())
            return v.getLeft();
        else
            return v.getLeft() + getAbsoluteLeft((View) v.getParent());
    }

    /**
     * count always goes to countSeat2, whatever seatId is. With timedOut, the timeout graphic
     * replaces the pass or bluff display and resultText keeps its old value.
     */
    private void showResult(int seatId, int bluffSeat, int count, boolean timedOut) {
        countSeat2.setText("" + count);

        if (!timedOut) {
            // sequenceNumber 0 is shown as a pass; any other value is shown as a bluff call.
            if (sequenceNumber == 0) {
                cardView.setVisibility(View.GONE);
                bottomLeftSeatFrame.setVisibility(View.VISIBLE);

                resultText.setText("Pass");
                bluffLabel.setVisibility(View.GONE);
                cardView.setBackgroundResource(R.drawable.textpassed);
                cardView.setRotation(0);
                // The card slides from one card height above cardOrigin to two thirds of a card
                // above cardPosition. With cardHeight 90 it ends at cardPosition[1] - (90 - 30) =
                // cardPosition[1] - 60; integer division rounds, so cardHeight 100 ends 67 above.
                animateCardIn(cardView, cardOrigin[1] - cardHeight, cardPosition[1] - (cardHeight - cardHeight / 3), "translationY");
            } else {
                cardView.setVisibility(View.VISIBLE);
                cardView.setBackgroundResource(R.drawable.cardbackside);
                bottomLeftSeatFrame.setVisibility(View.VISIBLE);
                cardView.setRotation(0);
                resultText.setText("Bluff of " + bluffSeat);
                bluffLabel.setVisibility(View.VISIBLE);
                playCardAnimation(cardView, cardOrigin[1] - cardHeight, cardPosition[1] - (cardHeight - cardHeight / 3), "translationY");
            }
        } else {
            cardView.setBackgroundResource(R.drawable.texttimeout);
            cardView.setRotation(0);
            animateCardIn(cardView, cardOrigin[1] - cardHeight, cardPosition[1] - (cardHeight - cardHeight / 3), "translationY");
        }
    }

    /**
     * Returns the table to its between-rounds state. When keepGifts is false, the four gift
     * buttons also get the default gift drawable back.
     */
    private void resetTable(boolean keepGifts) {
        countSeat1.setVisibility(View.GONE);
        countSeat2.setVisibility(View.GONE);
        countSeat3.setVisibility(View.GONE);
        countSeat0.setVisibility(View.GONE);
        centerLayout.setVisibility(View.GONE);
        dealLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        bottomHeartLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
        actionPanel2.setVisibility(View.INVISIBLE);
        betLabel.setText("0");
        // Every seat count starts again at "12".
        countSeat1.setText("12");
        countSeat2.setText("12");
        countSeat3.setText("12");
        countSeat0.setText("12");
        frameSlot2.setVisibility(View.GONE);
        frameSlot3.setVisibility(View.GONE);
        bottomLeftSeatFrame.setVisibility(View.GONE);
        bottomBubble.setVisibility(View.GONE);
        cooldownOverlay.setVisibility(View.GONE);
        ViewHelper.setAlpha(actionButton, 1.0f);
        actionButton.setEnabled(true);
        if (!keepGifts) {
            avatarSeat2.setImageResource(R.drawable.btgift);
            coinContainer.setImageResource(R.drawable.btgift);
            avatarSeat1.setImageResource(R.drawable.btgift);
            bottomCardView.setImageResource(R.drawable.btgift);
        }
        // The bottom bar stays visible while betPlaced, so watching mode survives the reset.
        if (!betPlaced) {
            bottomBar.setVisibility(View.GONE);
        }
        // These views are hidden only if an animation is still attached; a view with no animation
        // keeps its current visibility.
        if (cardPreviewImage != null
                && cardPreviewImage.getAnimation() != null) {
            cardPreviewImage.clearAnimation();
            cardPreviewImage.setVisibility(View.GONE);
        }
        if (currentCardImage != null
                && currentCardImage.getAnimation() != null) {
            currentCardImage.clearAnimation();

            currentCardImage.setVisibility(View.GONE);
        }
        if (bottomOverlayImage != null
                && bottomOverlayImage.getAnimation() != null) {
            bottomOverlayImage.clearAnimation();
            bottomOverlayImage.setVisibility(View.GONE);
        }
        if (cardView != null && cardView.getAnimation() != null) {
            Logger.log("_CCClear Animation Top");
            cardView.clearAnimation();
            cardView.setVisibility(View.GONE);
        }

        // dealtCardViews itself is not emptied; only its animated entries are cleared and hidden.
        // cardList and cardViews may be null and are emptied only when present.
        animatingCardFrame.removeAllViews();
        for (int i = 0; i < dealtCardViews.size(); i++) {
            if (dealtCardViews.get(i) != null && dealtCardViews.get(i).getAnimation() != null) {
                dealtCardViews.get(i).clearAnimation();
                dealtCardViews.get(i).setVisibility(View.GONE);
            }
        }
        if (cardList != null) {
            cardList.clear();
        }
        if (cardViews != null) {
            cardViews.clear();
        }
        sequenceNumber = 0;
        updateSeriesText();
        cardContainer.removeAllViews();
        buttonSlot8.setVisibility(View.GONE);
        actionButton7.setVisibility(View.GONE);
        buttonOpen.setVisibility(View.GONE);
        unreadCount = 0;
        badgeM.setText("" + unreadCount);
        badgeM.setVisibility(View.GONE);
        actionPanel2.setVisibility(View.INVISIBLE);
        betLabel.setText("0");
    }
}
