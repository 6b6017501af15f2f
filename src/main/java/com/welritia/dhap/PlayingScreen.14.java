package com.welritia.dhap;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;
import d.d.c.a_2;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Table screen. Per-seat views are chosen by comparing a seat id against mySeat, bottomSeat,
 * rightSeat and seat4Id. bottomSeat drives the left-hand widgets (leftTimer, leftAvatar,
 * showLeftSeatResult), while mySeat drives the bottom ones.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {

    FrameLayout actionButton;
    LinearLayout dealLayout;
    TextView countSeat2;
    LinearLayout cardLayout;
    TextView countSeat3;
    LinearLayout centerLayout;
    TextView bottomPlayerCount;
    FrameLayout frameSlot2;
    FrameLayout frameSlot3;
    TextView bottomBluffText;
    TextView cardTextTwo;
    TextView cardNumberText4;
    TextView cardTextThree;
    TextView bottomLeftLabel;
    TextView bottomRightLabel;
    TextView roundStatusText;
    LinearLayout sideLayout;
    ImageView bottomOverlayImage;
    ImageView animatingCard;
    TextView bottomCountLabel;
    FrameLayout animatingCardFrame;
    CircularImageView leftAvatar;
    CircularImageView topAvatar;
    CircularImageView rightAvatar;
    CircularImageView bottomAvatar;

    TextView watchingModeText;
    TextView bluffText;
    LinearLayout bottomHeartLayout;
    TextView turnText;

    /**
     * Static, so it is shared by every instance of this screen.
     */
    public static Handler gameHandler;
    SoundManager dialogManager;
    Dialog popupDialog;

    int bottomSeat;
    int rightSeat;
    int mySeat;
    int seat4Id;

    int sequence;
    int currentSeat;

    /**
     * Four keys, one per seat position.
     */
    final String[] seatKeys = {"k", "f", "s", "l"};
    /**
     * Keys used to build the slot drawable name in prepareRound; only the first three are ever
     * picked.
     */
    final String[] altSlotKeys = {"k", "f", "c", "l"};

    ArrayList<String> cardList;
    String[] cardNames;
    String[] lastCardNames;

    ImageView[] cardImagesRow1 = new ImageView[3];
    ImageView[] cardImagesRow2 = new ImageView[3];
    ImageView[] cardImagesRow3 = new ImageView[3];
    ImageView[] bottomHeartImages = new ImageView[3];

    int cardHeight;
    int[] cardOffset = {0, 0};
    int[] cardPosition = {0, 0};
    int[] bottomSeatPos = {0, 0};

    int lives = 0;
    float totalTime;
    float elapsedTime = 0.0F;
    int pendingSeat;
    int previousSeat;

    LinearLayout bottomLinear;
    LinearLayout cardContainer;
    LoaderDialog actionHelper;
    LinearLayout bottomBar;
    LinearLayout actionPanel2;
    boolean isTutorial = false;

    FrameLayout cooldownOverlay;
    ImageView[] cardSlots;
    int selectedIndex;
    FrameLayout bottomPanel;
    Timer countdownTimer;
    FrameLayout bottomBubble;
    int bottomMargin;
    int bottomMarginPx;
    int cardLeftMargin;
    int horizontalMarginRight;
    TextView challengeMessage;
    ImageView leftCardIcon;
    ImageView bottomCardIcon;
    ImageView player4Image;
    ImageView player2Image;
    CircularProgress rightTimer;
    CircularProgress bottomTimer;
    CircularProgress leftTimer;
    CircularProgress topTimer;
    FrameLayout bottomFrame;
    FrameLayout bottomLeftSeatFrame;
    FrameLayout chatBubbleSeat3;

    AppSettings screenScaler = AppSettings.getInstance();

    // Reveals the challenged card and, once the flip is done, settles the round
    private void applyRoundData(String payload) {
        try {
            frameSlot2.setVisibility(View.GONE);
            bottomLeftSeatFrame.setVisibility(View.GONE);
            frameSlot3.setVisibility(View.GONE);
            bottomBubble.setVisibility(View.GONE);
            turnTimer.cancel();
            actionHelper.hideLoader();
            JSONObject root = new JSONObject(payload);
            final int ldSeat = root.getJSONObject("data").getInt("ld_seat");
            // Without a cached response for the seat in "ld_seat", the reveal is skipped entirely;
            // the bubbles, timer and loader above have already been cleared.
            if (!GlobalState.cachedResponses.containsKey("s" + ldSeat))
                return;
            JSONArray cardsArray = root.getJSONObject("data").getJSONArray("card");
            cardNames = new String[cardsArray.length()];
            final int oSeat = root.getJSONObject("data").getInt("o_seat");
            final int cnt = root.getJSONObject("data").getInt("cnt");
            final int lSeat = root.getJSONObject("data").getInt("l_seat");
            final int life = root.getJSONObject("data").getInt("life");
            JSONArray winningCardsArr = root.getJSONObject("data").getJSONArray("lcard");
            int numCards = cardsArray.length();
            // False only when the own seat opened without having placed a bet.
            boolean calledFirst = oSeat != mySeat || betPlaced;
            showCallingState(numCards, lSeat, ldSeat, oSeat, calledFirst);
            if (isTutorial && oSeat == mySeat) {
                turnText.setText(this.getResources().getString(R.string.winOpencard));
                turnText.setVisibility(View.VISIBLE);
            }
            lastCardNames = new String[winningCardsArr.length()];
            for (int i = 0; i < winningCardsArr.length(); i++) {
                String rawCard = winningCardsArr.getString(i);
                String[] parts = rawCard.split("-");
                if (parts[0].equalsIgnoreCase("S"))
                    parts[0] = "C";
                // Three-part entries are reordered as third part, suit, second part, so "H-5-2"
                // becomes "2h5" and "S-5-2" becomes "2c5". An entry with fewer than three parts
                // throws, and the outer catch abandons the rest of the reveal.
                lastCardNames[i] = parts[2] + parts[0].toLowerCase(Locale.getDefault()) + parts[1];
                // Revealed cards go into the own hand only when the own seat is "l_seat" and its
                // cached id matches the logged-in user.
                if (lSeat == mySeat && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserId())) {
                    cardList.add(lastCardNames[i]);
                }
            }
            this.getResources().getIdentifier("wcardc" + currentSeat, "drawable", this.getPackageName());
            for (int i = 0; i < cardNames.length; i++) {
                String rawCard = cardsArray.getString(i);
                String[] parts = rawCard.split("-");
                if (parts[0].equalsIgnoreCase("S"))
                    parts[0] = "c";
                // Only two parts are used here, so "S-7" becomes "c7" and "D-9" becomes "d9". This
                // is the name under which the face drawable "wcard..." is looked up.
                cardNames[i] = parts[0].toLowerCase(Locale.getDefault()) + parts[1];
            }
            final int cardCount = cnt;
            int selectedFromServer = root.getJSONObject("data").getInt("index");
            for (int i = 0; i < cardNames.length; i++) {
                // Only the entry matching the server's "index" is shown and flipped. An index
                // outside the card range leaves every card face down.
                if (i == selectedFromServer) {
                    selectedIndex = i;
                    int cardResId = this.getResources().getIdentifier("wcard" + cardNames[i], "drawable",
                            this.getPackageName());
                    try {
                        cardSlots[i].setBackgroundResource(cardResId);
                    } catch (Exception e) {
                        // An index past the end of cardSlots lands here and resets the cards,
                        // while the flip below is still attempted.
                        resetCards();
                    }
                    // This flag has to be set before flipCards runs below, because flipCards reads
                    // it to decide whether the flip listener settles the round. Other seats settle
                    // after a fixed 4 second delay instead.
                    if (oSeat == mySeat) {
                        flipAnimationEnabled = true;
                    } else {
                        new CountDownTimer(4000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // The bet animation runs only when "l_seat" is one of the four
                                // known seats. The winner panel is shown either way.
                                if (lSeat == bottomSeat || lSeat == mySeat || lSeat == rightSeat || lSeat == seat4Id) {
                                    animateSeatBet(oSeat, lSeat, cnt, life);
                                }
                                showWinnerPanel();
                            }
                        }.start();
                    }

                    try {
                        // The same view is passed as front and back, so the face set just above
                        // appears when it turns back.
                        flipCards(cardSlots[i], cardSlots[i], 400, lSeat, oSeat, cardCount, life);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    boolean betPlaced = false;
    boolean flipAnimationEnabled = false;

    // Clears the previous action bubbles and shows the move of the given seat
    private void prepareRound(int curSeat, int seat, int player, boolean calling, String cards) {
        turnTimer.cancel();
        actionHelper.hideLoader();
        resetBottomPanels();
        if (animatingCard != null && animatingCard.getAnimation() != null) {
            animatingCard.clearAnimation();
            animatingCard.setVisibility(View.GONE);
        }
        // Only a "move" hides the bubbles; the backgrounds and text colours below are reapplied on
        // every call.
        if (cards.equalsIgnoreCase("move")) {
            frameSlot2.setVisibility(View.GONE);
            bottomLeftSeatFrame.setVisibility(View.GONE);
            frameSlot3.setVisibility(View.GONE);
            bottomBubble.setVisibility(View.GONE);
        }

        frameSlot2.setBackgroundResource(R.drawable.bglastactionplay);
        bottomLeftSeatFrame.setBackgroundResource(R.drawable.bglastactionplay);
        frameSlot3.setBackgroundResource(R.drawable.righttooltip);
        bottomBubble.setBackgroundResource(R.drawable.bglastactionplay);

        bottomBluffText.setTextColor(this.getResources().getColor(R.color.blueText));
        cardTextTwo.setTextColor(this.getResources().getColor(R.color.blueText));
        cardTextThree.setTextColor(this.getResources().getColor(R.color.blueText));
        bottomRightLabel.setTextColor(this.getResources().getColor(R.color.blueText));

        Random rnd = new Random();
        // nextInt(3) picks one of the first three keys, so "l" is never used. With sequence 5 the
        // name looks like "wcardf5".
        int randomIndex = rnd.nextInt(3);
        String selectedSlotKey = altSlotKeys[randomIndex];
        int cardResId = this.getResources().getIdentifier("wcard" + selectedSlotKey + sequence, "drawable",
                this.getPackageName());

        if (calling) {
            resetCards();
        }

        if (sequence != 0) {

            Logger.log("sssssss:::::::" + sequence);
            updateSeriesText();
        }
        if (previousSeat != sequence && sequence != 0) {
            animatingCardFrame.setVisibility(View.INVISIBLE);
            updateSeriesText();
        }

        // Integer scaling from a 1280 design height; 720 gives 10800 / 1280 = 8.
        bottomMargin = screenScaler.designHeight * 15 / 1280;
        bottomMarginPx = (int) (bottomMargin);
        // The float product is truncated before dividing, so 720 gives 5400 / 1280 = 4.
        horizontalMarginRight = cardLeftMargin = (int) (7.5f * screenScaler.designHeight) / 1280;
        // previousSeat is updated only after the comparison above has used its old value; moving
        // this line earlier changes when the series text is refreshed.
        previousSeat = currentSeat;
        Logger.log("TTTTTT::::::" + calling);
        // A curSeat matching none of the four seats shows no result, though the panels were
        // already reset above.
        if (curSeat == bottomSeat) {
            showLeftSeatResult(cardResId, seat, player, calling);
        } else if (curSeat == mySeat) {
            showCardResult(cardResId, seat, player, calling);
        } else if (curSeat == rightSeat) {
            showRightSeatResult(cardResId, seat, player, calling);
        } else if (curSeat == seat4Id) {
            showResult(cardResId, seat, player, calling);
        }

        Logger.log("SSSSSSSSSSSSSSSs:::::" + sequence + ":::" + seat);
    }

    // Shows the own seat's move: pass, bluff or timeout
    private void showCardResult(int cardResId, int seat, int player, boolean calling) {
        // Vertical distance from the bottom seat to the card position. Both arrays hold {x, y}.
        int targetYOffset = cardPosition[1] - bottomSeatPos[1];
        bottomPlayerCount.setText("" + player);
        // calling means the turn timed out. Otherwise a sequence of 0 is a pass and any other
        // value is a bluff of that many cards.
        if (!calling) {
            if (sequence == 0) {
                bottomOverlayImage.setVisibility(View.GONE);
                bottomBubble.setVisibility(View.VISIBLE);
                bottomRightLabel.setText("Pass");
                bluffText.setVisibility(View.GONE);
                bottomOverlayImage.setBackgroundResource(R.drawable.textpassed);
                bottomOverlayImage.setRotation(0);
                animateCardIn(bottomOverlayImage, 0, targetYOffset - cardHeight / 7, "translationY");
            } else {
                bottomOverlayImage.setVisibility(View.VISIBLE);
                bottomOverlayImage.setBackgroundResource(R.drawable.cardbackside);
                bottomBubble.setVisibility(View.VISIBLE);
                bottomRightLabel.setText("Bluff of " + seat);
                bottomOverlayImage.setRotation(0);
                bluffText.setVisibility(View.VISIBLE);
                playCardAnimation(bottomOverlayImage, 0, targetYOffset - cardHeight / 6, "translationY");
            }
        } else {
            bottomOverlayImage.setBackgroundResource(R.drawable.texttimeout);
            bottomOverlayImage.setRotation(0);
            animateCardIn(bottomOverlayImage, 0, targetYOffset - cardHeight / 7, "translationY");
        }
    }

    private void showMessageDialog(String title, String message, String buttonText, final boolean finishOnClose) {
        popupDialog = new Dialog(PlayingScreen.this, R.style.Theme_Transparent);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.alert_dialogsmall);
        // Not cancelable, so only the button closes it.
        popupDialog.setCancelable(false);
        TextView messageTitle = (TextView) popupDialog.findViewById(R.id.title);
        ImageView lineBreak = (ImageView) popupDialog.findViewById(R.id.line);
        TextView messageBody = (TextView) popupDialog.findViewById(R.id.message);
        Button okButton = (Button) popupDialog.findViewById(R.id.button1);
        // Sizes are design pixels scaled to the screen height, applied as raw pixels.
        messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
        messageBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
        messageTitle.setTypeface(FontLoader.typeface);
        messageBody.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);
        messageTitle.setText("" + title);
        messageBody.setText("" + message);
        okButton.setText("" + buttonText);
        okButton.setOnClickListener(v -> {
            SocketManager.dismissDialogSafely(popupDialog);
            dialogManager.playButtonClickSound();
        });
        SocketManager.showDialogFullscreen(popupDialog, this);
    }

    // Leaves the table for the dashboard and notifies it while the socket is connected
    private void openDashboard(boolean firstTime) {
        Intent leaveTable = new Intent(this, Dashboard.class);
        leaveTable.putExtra("ShowMoreApps", true);
        startActivity(leaveTable);
        overridePendingTransition(R.anim.righttoleft, R.anim.none);
        // The dashboard is told about the exit only outside the tutorial and with a live socket. A
        // first visit sends 2021 and any other sends 1065.
        if (!this.isTutorial && Dashboard.handler != null && SocketManager.socket != null && SocketManager.socket.d()) {
            if (!firstTime) {
                Dashboard.handler.sendEmptyMessage(1065);
            } else {
                Dashboard.handler.sendEmptyMessage(2021);
            }
        }
        if (countdownTimer != null) {
            // Nulling the timer makes a second call skip the cancel.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void loadHand(JSONArray cardsArray) {
        // The hand is replaced before parsing, so a malformed entry leaves the cards parsed so far
        // and skips the bottom menu.
        cardList = new ArrayList<>();
        try {
            for (int i = 0; i < cardsArray.length(); i++) {
                String cardName = cardsArray.getString(i);
                String valueName = cardName.substring(0, 1);
                Logger.log("ssssssssssssss111111111111:::" + valueName);
                String[] parts = cardName.split("-");
                char suit = parts[0].equalsIgnoreCase("s") ? 'c' : parts[0].toLowerCase(Locale.getDefault()).charAt(0);
                // "S-x-y" is stored as "ycx", the same layout as the revealed cards in
                // applyRoundData.
                cardList.add(parts[2] + suit + parts[1]);
            }
            Logger.log("ssssssssssssss111111111111:::" + cardList.size());
            bottomLinear.setVisibility(View.VISIBLE);
            showBottomMenu();
            buildCardSelection();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    // Shows the remaining lives of a seat; the own seat drops out at zero
    private void updateHearts(int seatIndex, int heartCount, boolean isRebuy) {
        if (seatIndex == bottomSeat) {
            for (int i = 0; i < cardImagesRow2.length; i++) {
                // Hearts beyond heartCount are drawn disabled, so a count above three shows all
                // three full and zero or less shows none.
                if (i < heartCount) {
                    cardImagesRow2[i].setBackgroundResource(R.drawable.heart);
                } else {
                    cardImagesRow2[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            if (heartCount == 0) {
                bottomCountLabel.setVisibility(View.GONE);
                dealLayout.setVisibility(View.GONE);
            } else {
                dealLayout.setVisibility(View.VISIBLE);
            }
        } else if (seatIndex == rightSeat) {
            for (int i = 0; i < cardImagesRow3.length; i++) {
                if (i < heartCount) {
                    cardImagesRow3[i].setBackgroundResource(R.drawable.heart);
                } else {
                    cardImagesRow3[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            if (heartCount == 0) {
                countSeat3.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
            } else {
                cardLayout.setVisibility(View.VISIBLE);
            }
        } else if (seatIndex == seat4Id) {
            for (int i = 0; i < cardImagesRow1.length; i++) {
                if (i < heartCount) {
                    cardImagesRow1[i].setBackgroundResource(R.drawable.heart);
                } else {
                    cardImagesRow1[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            if (heartCount == 0) {
                countSeat2.setVisibility(View.GONE);
                centerLayout.setVisibility(View.GONE);
            } else {
                centerLayout.setVisibility(View.VISIBLE);
            }
        } else if (seatIndex == mySeat) {
            for (int i = 0; i < bottomHeartImages.length; i++) {
                if (i < heartCount) {
                    bottomHeartImages[i].setBackgroundResource(R.drawable.heart);
                } else {
                    bottomHeartImages[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            bottomHeartLayout.setVisibility(View.VISIBLE);
            // After a bet is placed the own hearts are only redrawn; neither the lock-out nor the
            // drop to watching mode applies.
            if (!betPlaced) {
                // A last heart that was not bought back locks the action button for 5 seconds.
                if (heartCount == 1 && !isRebuy) {
                    cooldownOverlay.setVisibility(View.VISIBLE);
                    a_2.a(actionButton, 0.2f);
                    actionButton.setEnabled(false);
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            cooldownOverlay.setVisibility(View.GONE);
                            a_2.a(actionButton, 1f);
                            actionButton.setEnabled(true);
                        }
                    }.start();
                } else if (heartCount == 0) {
                    bottomBubble.setVisibility(View.GONE);
                    bottomHeartLayout.setVisibility(View.GONE);
                    bottomHeartLayout.setVisibility(View.GONE);
                    if (bottomTimer.getAnimation() != null) {
                        bottomTimer.clearAnimation();
                    }
                    if (bottomCardIcon.getAnimation() != null) {
                        bottomCardIcon.clearAnimation();
                    }
                    bottomTimer.setVisibility(View.GONE);
                    bottomCardIcon.setVisibility(View.GONE);
                    bottomAvatar.setVisibility(View.GONE);
                    bottomPlayerCount.setVisibility(View.GONE);
                    cardContainer.removeAllViews();
                    resetBottomPanels();
                    watchingModeText.setText("Please wait for next round.");
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void showPlayerTurn(int seatIndex, String responseData) {

        if (seatIndex == mySeat) {
            Logger.log("_RunninnnnngggBottom::" + totalTime);
            bottomTimer.setVisibility(View.VISIBLE);
            bottomAvatar.setVisibility(View.VISIBLE);
            bottomCardIcon.setVisibility(View.VISIBLE);
            // Only the own seat parses the turn data and gets the controls; every other seat
            // clears the bottom panels.
            parseGameData(responseData);
            showControls();
        } else if (seatIndex == bottomSeat) {
            Logger.log("_RunninnnnngggLeft::" + totalTime);
            leftTimer.setVisibility(View.VISIBLE);
            leftAvatar.setVisibility(View.VISIBLE);
            leftCardIcon.setVisibility(View.VISIBLE);
            resetBottomPanels();
        } else if (seatIndex == rightSeat) {
            Logger.log("_RunninnnnngggRight::" + totalTime);
            rightTimer.setVisibility(View.VISIBLE);
            rightAvatar.setVisibility(View.VISIBLE);
            player2Image.setVisibility(View.VISIBLE);
            resetBottomPanels();
        } else if (seatIndex == seat4Id) {
            Logger.log("_Runninnnnngggtop::" + totalTime);
            topTimer.setVisibility(View.VISIBLE);
            topAvatar.setVisibility(View.VISIBLE);
            player4Image.setVisibility(View.VISIBLE);
            resetBottomPanels();
        }
        // The turn timer restarts even when seatIndex matches no seat.
        startTurnTimer(true);
    }

    private void showShareDialog(final boolean isTournamentWin) {
        // This local dialog hides the popupDialog field, so the field still refers to the message
        // dialog.
        Dialog popupDialog = new Dialog(this, R.style.Theme_Transparent);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(R.layout.alert_dialog);
        popupDialog.setCancelable(false);

        FrameLayout mainFrame = (FrameLayout) popupDialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) popupDialog.findViewById(R.id.main_linear);
        TextView messageTitle = (TextView) popupDialog.findViewById(R.id.title);
        ImageView lineBreak = (ImageView) popupDialog.findViewById(R.id.line);
        TextView messageBody = (TextView) popupDialog.findViewById(R.id.message);
        Button okButton = (Button) popupDialog.findViewById(R.id.button1);

        messageTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
        messageBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));

        messageTitle.setTypeface(FontLoader.typeface);
        messageBody.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);
        okButton.setText("Ok");

        if (isTournamentWin) {
            messageTitle.setText("Message");
            messageBody.setText("Once winner is declared you can share this screenshot !");
        } else {
            messageTitle.setText("Login with Facebook");
            messageBody.setText("Let's login with Facebook & share your success!");
        }

        // Multiplying and dividing by the same number leaves designHeight, and the next line
        // leaves designWidth.
        int mainFrameWidth = screenScaler.designHeight * 1280 / 1280;
        int mainFrameHeight = AppSettings.designWidth * 720 / 720;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(mainFrameWidth, mainFrameHeight, Gravity.CENTER);
        mainFrame.setLayoutParams(frameParams);

        int mainLinearWidth = screenScaler.designHeight * 650 / 1280;
        FrameLayout.LayoutParams linearFrameParams = new FrameLayout.LayoutParams(mainLinearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(linearFrameParams);

        int lineWidth = screenScaler.designHeight * 160 / 1280;
        // Keeps the 160:6 shape, so a 160 px line is 6 px tall.
        int lineHeight = lineWidth * 6 / 160;
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        // These margins are fixed pixels and do not scale with the screen.
        lineLayoutParams.bottomMargin = 15;
        lineLayoutParams.topMargin = 15;
        lineBreak.setLayoutParams(lineLayoutParams);

        LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageLayoutParams.topMargin = messageLayoutParams.bottomMargin = AppSettings.designWidth * 15 / 720;
        messageBody.setLayoutParams(messageLayoutParams);

        int okButtonWidth = screenScaler.designHeight * 167 / 1280;
        // Keeps the 167:77 shape; at a 1280 design height the button is 167 × 77 with a 15 px top
        // margin.
        int okButtonHeight = okButtonWidth * 77 / 167;
        LinearLayout.LayoutParams okButtonLayoutParams = new LinearLayout.LayoutParams(okButtonWidth, okButtonHeight);
        okButtonLayoutParams.topMargin = okButtonHeight / 5;
        okButton.setLayoutParams(okButtonLayoutParams);

        okButton.setOnClickListener(v -> {
            try {
                SocketManager.dismissDialogSafely(popupDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        popupDialog.show();
    }

    // Turns the card over in two halves; the listener settles the round when the own seat called
    @TargetApi(12)
    public void flipCards(final View front, final View back, int flipDuration, int wcasrdindex, final int cardIndex,
                          final int cnt, final int life) {
        try {
            AnimatorSet cardFlip = new AnimatorSet();
            // Each half takes flipDuration / 2, so 400 gives two 200 ms halves. The view turns
            // edge-on at 90°, jumps to -90° and turns back to 0°, which makes it look turned over.
            cardFlip.playSequentially(ObjectAnimator.ofFloat(front, "rotationY", 90f).setDuration(flipDuration / 2),
                    ObjectAnimator.ofInt(front, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", -90f).setDuration(0),
                    ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", 0f).setDuration(flipDuration / 2));
            cardFlip.start();
            if (flipAnimationEnabled) {
                cardFlip.addListener(new CardFlipListener(this, wcasrdindex, cardIndex, cnt, life));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
