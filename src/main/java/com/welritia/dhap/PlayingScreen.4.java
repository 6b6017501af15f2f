package com.welritia.dhap;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.AppSettings;
import com.quanevel.utils.BetService;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.DialogHelper;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import d.d.c.a;
import d.e.a.b.d;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity displaying the gameplay screen.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {

    private static final String EMPTY_STRING = "";
    /**
     * JSON key of the value copied into appSettings.elapsedMs when a user-left message carries
     * eflag.
     */
    private static final String KEY_ELAPSED = "tc";

    /**
     * Static so other screens can post to it. The exit paths below drop pending messages and set
     * it to null, so senders must check for null first.
     */
    public static Handler gameHandler;
    FrameLayout menuFrame;
    CircularProgress rightTimer;
    CircularProgress myTimer;
    ImageView topTurnIcon;
    FrameLayout bottomMenuFrame;
    ImageView rightTurnIcon;
    FrameLayout settingsFrame;
    ImageView leftTurnIcon;
    ImageView myTurnIcon;
    FrameLayout chatFrame;
    CircularImageView leftAvatar;
    CircularImageView topAvatar;
    CircularImageView rightAvatar;
    CircularImageView myAvatar;
    TextView tableNameText;
    ImageView leftGiftButton;
    TextView bootValueText;
    ImageView topGiftButton;
    ImageView myGiftButton;
    TextView potText;
    ImageView rightGiftButton;
    TextView roundText;
    ImageView leftSeatHereImage;
    FrameLayout actionPanel;
    ImageView rightSeatHereImage;
    TextView turnText;
    ImageView topSeatHereImage;
    FrameLayout actionButton;
    TextView lastMoveText;
    ImageView mySeatHereImage;
    Timer countdownTimer;
    TextView lastCountText;
    int activeSeatId;
    TextView cardCountText;
    int lastSequence;
    TextView totalCardsText;
    TextView topCardCount;
    int sequenceNumber;
    Timer tableTimer;
    TextView leftCardCount;
    int betValue;
    TextView headerText;
    TextView myCardCount;
    /**
     * Filled from the tp array of GAME_START, one entry per value.
     */
    int[] turnPoints;
    TextView rightCardCount;
    int totalBetValue;
    LinearLayout myInfoLayout;
    TextView notificationCount;
    LinearLayout headerLayout;
    TextView coinCountText;
    LinearLayout footerLayout;
    TextView waitingText;
    private TextView maintenanceText;
    LinearLayout leftPanel;
    FrameLayout cardLayer;
    TextView leftNameText;
    Timer moveTimer;
    LinearLayout rightPanel;
    FrameLayout notificationButton;
    TextView rightNameText;
    LinearLayout topPanel;
    TextView topNameText;
    LinearLayout bottomPanel;
    TextView myNameText;
    LinearLayout callInfoLayout;
    TextView magicBoxLabel;
    LoaderDialog loaderDialog;
    LinearLayout topCardLayout;
    TextView firstTurnText;
    int mySeat;
    LinearLayout myCardLayout;
    TextView chatBadge;
    int rightSeat;
    LinearLayout leftCardLayout;
    FrameLayout magicBoxFrame;
    TextView mailCount;
    int topSeat;
    LinearLayout rightCardLayout;
    FrameLayout thrownCardFrame;
    int leftSeat;
    TextView leftBetFlyText;
    LinearLayout sidePanel;
    TextView rightBetFlyText;
    LinearLayout menuLayout;
    FrameLayout mailButton;
    TextView topBetFlyText;
    LinearLayout buttonLayout;
    ImageView magicBoxImage;
    TextView bottomBetFlyText;
    Button exitButton;
    ArrayList<ImageView> cardViews;
    FrameLayout leftSeatFrame;
    ImageView leftSeatImage;
    FrameLayout rightSeatFrame;
    ImageView topSeatImage;
    Button chipsButton;
    FrameLayout topSeatFrame;
    ImageView rightSeatImage;
    Button callButton;
    FrameLayout mySeatFrame;
    ImageView mySeatImage;
    DialogHelper notifyHelper;
    CircularProgress topTimer;
    FrameLayout profileFrame;
    CircularProgress leftTimer;
    SoundManager soundManager;
    /**
     * cardSuitsAlt is cardSuits with "s" replaced by "c", the letter used in card drawable names.
     */
    final String[] cardSuits = {"k", "f", "s", "l"};
    final String[] cardSuitsAlt = {"k", "f", "c", "l"};
    boolean isBoxOpened = false;
    int[] cardPosition = {0, 0};
    int unreadCount = 0;
    /**
     * Holds seconds once TIMER_UPDATED has divided the server value by 1000.
     */
    Long serverTime = 0L;
    AppSettings appSettings = AppSettings.getInstance();
    boolean isTutorial = false;
    boolean isJoining = false;
    float scaleFactor = 0.0F;
    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();
    boolean isWatching = false;
    ArrayList<ImageView> dealtCardViews = new ArrayList<>();
    ArrayList<String> selectedCards = new ArrayList<>();
    private long magicBoxBonus = 0L;

    /**
     * Handler messages received from the server
     */
    @SuppressLint("HandlerLeak")
    private void createMessageHandler() {
        gameHandler = new Handler(new Handler.Callback() {

            @SuppressLint("ResourceAsColor")
            @Override
            public boolean handleMessage(Message msg) {

                if (msg.what == 2009) {
                    Logger.log("_Destroying Playinggggggg Response.Finish........");
                    // 2009 closes the screen only while hasPurchased is false; otherwise the
                    // message is ignored.
                    if (!appSettings.hasPurchased) {
                        finish();
                        // Pending messages are dropped and the static reference cleared so nothing
                        // more reaches this finishing activity.
                        gameHandler.removeCallbacksAndMessages(null);
                        gameHandler = null;
                        openDashboard(false);
                    }
                } else if (msg.what == 2011) {
                    maintenanceText.setVisibility(View.VISIBLE);
                    maintenanceText.setText("Server goes in Maintenance after " + msg.obj.toString());
                } else if (msg.what == 2018) {
                    loaderDialog.showLoader();
                } else if (msg.what == 52) {
                    if (!isTutorial) {
                        JSONObject rewardJson;
                        try {
                            rewardJson = new JSONObject(msg.obj.toString());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                            // If the payload does not parse, only the balance and gem views are
                            // refreshed, and rewardCount keeps its previous value.
                            rewardJson = null;
                        }

                        /**
                         * Main coin balance
                         */
                        coinCountText.setText("" + GlobalState.coins);
                        // Stored chips are a decimal string; parseLong throws on anything else,
                        // and nothing here catches it.
                        chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
                        // With zero gems the notification button is greyed out, its badge hidden
                        // and clicks disabled.
                        if (GlobalState.gems == 0) {
                            notificationButton.setBackgroundResource(R.drawable.btndisablenoti);
                            notificationCount.setVisibility(View.GONE);
                            notificationButton.setEnabled(false);
                        } else {
                            notificationButton.setBackgroundResource(R.drawable.btnnotification);
                            notificationCount.setVisibility(View.VISIBLE);
                            notificationButton.setEnabled(true);
                            notificationCount.setText("" + GlobalState.gems);
                        }
                        if (GlobalState.coins == 0) {
                            coinCountText.setVisibility(View.GONE);
                        } else {
                            coinCountText.setVisibility(View.VISIBLE);
                        }
                        try {
                            // rewardCount is overwritten only when data carries mcnt. Otherwise
                            // the last known count decides the mail badge.
                            if (rewardJson != null && rewardJson.getJSONObject("data").has("mcnt")) {
                                appSettings.rewardCount = rewardJson.getJSONObject("data").getInt("mcnt");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (appSettings.rewardCount > 0) {
                            mailButton.setBackgroundResource(R.drawable.btn_mail);
                            mailCount.setVisibility(View.VISIBLE);
                            mailButton.setEnabled(true);
                            mailCount.setText(String.format("%d", appSettings.rewardCount));
                        } else {
                            mailCount.setVisibility(View.GONE);
                            mailCount.setText("");
                        }
                    }
                } else if (msg.what == 1056) {
                    try {
                        JSONObject voucherJson = new JSONObject(msg.obj.toString());
                        Long latestChips = voucherJson.getJSONObject("data").getLong("chips");
                        // The chips string is stored exactly as the server sent it, while the
                        // label uses the parsed long.
                        PreferenceManager.setChips(voucherJson.getJSONObject("data").getString("chips"));
                        Logger.log("CCCCCCCCCC::::" + latestChips);
                        chipsButton.setText("" + PreferenceManager.formatChipsShort(latestChips));

                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }

                } else if (msg.what == StatusCodes.SERVER_ERROR) {
                    // The loader is hidden whatever the payload says; a dialog appears only when
                    // err is true.
                    loaderDialog.hideLoader();

                    try {
                        JSONObject serverErrorJson = new JSONObject(msg.obj.toString());
                        boolean error = serverErrorJson.getBoolean("err");
                        Logger.log("EEEEEEEEEEEEEEEEEEE" + error);
                        if (error) {
                            showAlertDialog(serverErrorJson.getString("title"), serverErrorJson.getString("msg"), "OK", false);
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                } else if (msg.what == 1055 && isTutorial) {
                    // In the tutorial this code is consumed here and none of the later checks see
                    // it. Outside the tutorial it falls through to them.
                    return true;
                }

                if (msg.what == StatusCodes.MAGIC_BOX_OPENED) {
                    try {
                        System.out.println("_GOT MAGIC BOX TIME..........");

                        JSONObject rewardTimeJson = new JSONObject(msg.obj.toString());
                        if (!rewardTimeJson.getBoolean("err")) {
                            GlobalState.latestReward = rewardTimeJson
                                    .getJSONObject("data").getLong("chips");

                            // The bonus is the new total minus the stored total, so it must be
                            // taken before setChips overwrites the store. For example, a stored
                            // 1000 and a reported 1500 give a bonus of 500. getChips must hold a
                            // decimal long, or parseLong throws.
                            magicBoxBonus = GlobalState.latestReward
                                    - Long.parseLong(PreferenceManager
                                    .getChips());
                            PreferenceManager.setChips(String
                                    .valueOf(GlobalState.latestReward));
                            appSettings.successCount = rewardTimeJson
                                    .getJSONObject("data").getInt("time");
                            if (magicBoxImage.getAnimation() != null) {
                                magicBoxImage.clearAnimation();
                            }
                            magicBoxImage
                                    .setBackgroundResource(R.drawable.magicbox12);
                            chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
                            // The seat lookup is reached only when there is no countdown and
                            // GlobalState is not initialized. If this seat has no cached entry it
                            // throws, and the catch below swallows it, after the chips have
                            // already been stored and shown.
                            if (countdownTimer != null || GlobalState.isInitialized
                                    || GlobalState.cachedResponses.get("s"
                                    + mySeat).get("status")
                                    .equalsIgnoreCase("P")) {
                                updateBetDisplay();
                                Logger.log("timeeeeeeee");
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } else if (msg.what == 2007) {
                    if (msg.arg1 == 1) {
                        // arg1 1 means the box cannot be collected yet: static image, label text
                        // from msg.obj, frame disabled. arg1 2 marks it collectable. Any other
                        // arg1 changes nothing.
                        isBoxOpened = false;
                        if (magicBoxImage.getAnimation() != null) {
                            magicBoxImage.clearAnimation();
                        }
                        magicBoxImage.setBackgroundResource(R.drawable.magicbox12);
                        magicBoxLabel.setText("" + msg.obj.toString());
                        magicBoxFrame.setEnabled(false);
                    } else if (msg.arg1 == 2) {
                        magicBoxLabel.setText("Collect Chips");
                        isBoxOpened = true;
                        if (magicBoxImage.getAnimation() == null) {
                            magicBoxLabel.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    appSettings.scaleToHeight(15.0F));
                            magicBoxImage.setBackgroundResource(R.drawable.magicbox);
                            // The cast requires R.drawable.magicbox to be an animation-list
                            // drawable, or it throws ClassCastException.
                            AnimationDrawable animationDrawable = (AnimationDrawable) magicBoxImage.getBackground();
                            animationDrawable.start();
                        }
                    }

                } else if (msg.what == 2006) {
                    if (msg.arg1 == 1) {
                        loaderDialog.showLoader();
                    }

                } else if (msg.what == StatusCodes.FLOWER_GIFT) {
                    try {
                        JSONObject giftJson = new JSONObject(msg.obj.toString());
                        boolean error = false;
                        // err is optional and counts as false when absent.
                        if (giftJson.has("err")) {
                            error = giftJson.getBoolean("err");

                        }
                        if (!error) {
                            String giftTarget = giftJson.getJSONObject("data")
                                    .getString("type");
                            String giftSenderId = giftJson.getJSONObject("data")
                                    .getString("sid");
                            String giftImage = giftJson.getJSONObject("data")
                                    .getString("GiftImage");
                            // A gift that is not public goes to the receiver's id
                            if (!giftTarget.equalsIgnoreCase("public")) {
                                giftTarget = giftJson.getJSONObject("data")
                                        .getString("rid");
                            }
                            // Seats run from 1 to 4. containsValue compares the sender id with
                            // every value in the seat map, not just id. Each seat that matches
                            // shows the gift.
                            for (int seat = 1; seat <= 4; seat++) {
                                if (GlobalState.cachedResponses
                                        .containsKey("s" + seat)) {
                                    if (GlobalState.cachedResponses.get(
                                            "s" + seat)
                                            .containsValue(giftSenderId)) {
                                        showGift(seat, giftTarget, giftImage);
                                    }
                                }
                            }
                        } else {
                            // errcode 1111 opens the out-of-chips dialog instead of the server's
                            // title and message.
                            if (giftJson.getInt("errcode") == 1111) {

                                notifyHelper.showOutOfChipsDialog(PlayingScreen.this, false, false);
                            } else {
                                showAlertDialog(giftJson.getString("title"), giftJson.getString("msg"), "Ok", false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (msg.what == StatusCodes.TIMER_UPDATED) {
                    try {

                        JSONObject timeJson = new JSONObject(
                                msg.obj.toString());
                        serverTime = timeJson.getJSONObject("data")
                                .getLong("time");
                        Logger.log("gggggggggg::" + serverTime);
                        // The server sends milliseconds and the countdown takes seconds, so 15000
                        // becomes 15 and any remainder is dropped.
                        serverTime = serverTime / 1000L;
                        waitingText.setVisibility(View.VISIBLE);
                        startCountdown(serverTime);
                        // Every seat's card count is reset to 12 and the table cards cleared while
                        // the countdown runs.
                        leftCardCount.setText("12");
                        topCardCount.setText("12");
                        rightCardCount.setText("12");
                        myCardCount.setText("12");
                        clearTableCards();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (msg.what == StatusCodes.GAME_START) {
                    try {
                        JSONObject gameStartJson = new JSONObject(
                                msg.obj.toString());
                        totalBetValue = gameStartJson.getJSONObject("data").getInt(
                                "tbv");
                        betValue = gameStartJson.getJSONObject("data").getInt(
                                "bv");
                        // The array is sized from tp. An empty tp leaves turnPoints empty and
                        // calls showBetResults zero times.
                        turnPoints = new int[gameStartJson.getJSONObject("data")
                                .getJSONArray("tp").length()];
                        for (int i = 0; i < turnPoints.length; i++) {

                            turnPoints[i] = gameStartJson.getJSONObject("data")
                                    .getJSONArray("tp").getInt(i);
                            showBetResults(turnPoints[i]);
                        }
                        waitingText.setText(getResources().getString(R.string.bootValueTxt));
                        updateBetDisplay();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (msg.what == StatusCodes.FIRST_HAND) {
                    try {
                        waitingText.setText("Throwing Turn cards...");
                        waitingText.setVisibility(View.VISIBLE);
                        JSONObject handJson = new JSONObject(
                                msg.obj.toString());
                        JSONArray cardArray = handJson
                                .getJSONObject("data").getJSONArray("card");
                        activeSeatId = handJson.getJSONObject("data").getInt(
                                "W");
                        for (int i = 0; i < cardArray.length(); i++) {
                            // Each card string needs at least two characters. Index 0 is the suit,
                            // matched against cardSuits without regard to case, index 1 is
                            // skipped, and the rest is the rank. Shorter strings throw an
                            // exception that the JSONException catch does not handle.
                            Logger.log("ssssssssssssss:::"
                                    + cardArray.getString(i).substring(0, 1));
                            for (int j = 0; j < cardSuits.length; j++) {
                                if (cardArray.getString(i).substring(0, 1)
                                        .equalsIgnoreCase(cardSuits[j])) {
                                    Logger.log("ppppppppppp");
                                    String firstHand = cardArray
                                            .getString(i)
                                            .substring(2);
                                    // Suit "s" is drawn with the "c" drawables
                                    char symbol = cardSuits[j].equals("s") ? 'c'
                                            : cardSuits[j].charAt(0);
                                    // getIdentifier returns 0 when no drawable has that name, so
                                    // an unknown suit and rank pair passes resource id 0 to
                                    // dealCard.
                                    int cardResId = getResources().getIdentifier(
                                            "wcard" + symbol + firstHand,
                                            "drawable", getPackageName());

                                    // cardIndex is the 1-based position in the server's card
                                    // array, so entries that matched no suit still use up a
                                    // position.
                                    int cardIndex = i + 1;
                                    System.out.println("iiiiiiiiiiiiiiiiiii::::::::::" + cardIndex);
                                    dealCard(cardResId, cardIndex);

                                    // One ClearViewsTimer is started for each matched card, so
                                    // three turn cards start three timers.
                                    new ClearViewsTimer(PlayingScreen.this, 3000L, 1000L).start();

                                }
                            }

                        }
                        String playerName;

                        try {
                            // A seat with no cached entry or no name throws here, and the catch
                            // leaves playerName null.
                            if (GlobalState.cachedResponses.get("s" + activeSeatId).get("name").equalsIgnoreCase(PreferenceManager.getUsername())) {
                                playerName = "You";
                            } else {
                                playerName = GlobalState.cachedResponses.get("s" + activeSeatId).get("name");
                            }

                        } catch (NullPointerException e1) {
                            e1.printStackTrace();
                            playerName = null;
                        }

                        firstTurnText.setText(playerName + " will take first turn.");
                        firstTurnText.setVisibility(View.VISIBLE);
                        new HideLabelTimer(PlayingScreen.this, 3000L, 1000L).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (msg.what == StatusCodes.USER_JOINED) {
                    HashMap<String, String> uinfo = new HashMap<String, String>();
                    try {
                        JSONObject joinJson = new JSONObject(
                                msg.obj.toString());
                        String seatNumber = joinJson.getJSONObject("data").getString(
                                "s_no");
                        String userId = joinJson.getJSONObject("data").getString(
                                "id");
                        String userName = joinJson.getJSONObject("data").getString(
                                "name");
                        String avatarUrl = joinJson.getJSONObject("data")
                                .getString("pp");
                        String cardFlag = joinJson.getJSONObject("data").getString(
                                "cf");

                        uinfo.put("id", userId);
                        uinfo.put("name", userName);
                        uinfo.put("pp", avatarUrl);
                        uinfo.put("cf", cardFlag);
                        /*
                         * When user joined we put true in flag
                         */
                        uinfo.put("lock", "1");
                        uinfo.put("giftImage", EMPTY_STRING);
                        // The seat entry is replaced as a whole, so keys left by a previous
                        // occupant, such as the gift image, do not carry over.
                        GlobalState.cachedResponses.remove("s" + seatNumber);
                        GlobalState.cachedResponses.put("s" + seatNumber, uinfo);

                        // This user's own join only updates the cache; seat views are drawn for
                        // other players.
                        if (!PreferenceManager.getUserId().equals(userId)) {
                            showJoinedPlayer(joinJson.getJSONObject("data")
                                    .getInt("s_no"));
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
                if (msg.what == StatusCodes.USER_LEFT) {
                    Logger.log("ruuuuuuuuuu");
                    loaderDialog.hideLoader();
                    try {
                        JSONObject leftJson = new JSONObject(
                                msg.obj.toString());
                        int userSeat = leftJson.getJSONObject("data").getInt(
                                "seat");
                        String seatNumber = "s" + userSeat;
                        String actionType = leftJson.getJSONObject("data")
                                .getString("type");
                        // sflag 1 on this user's seat switches the screen to watching mode. The
                        // blocks below then show "Seat Here" instead of closing the screen.
                        if (leftJson.getJSONObject("data").getInt("sflag") == 1 && userSeat == mySeat) {
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            isWatching = true;
                        }
                        boolean isCalledBack;
                        // Without eflag, isCalledBack is false and elapsedMs keeps its old value.
                        // With it, tc must also be present, or the catch drops the rest of this
                        // message.
                        if (leftJson.getJSONObject("data").has("eflag")) {
                            if (leftJson.getJSONObject("data").getInt("eflag") == 1) {
                                isCalledBack = true;
                            } else {
                                isCalledBack = false;
                            }
                            appSettings.elapsedMs = leftJson.getJSONObject("data").getLong(
                                    KEY_ELAPSED);
                        } else {
                            isCalledBack = false;
                        }
                        rightBetFlyText.setVisibility(View.INVISIBLE);
                        leftBetFlyText.setVisibility(View.INVISIBLE);
                        topBetFlyText.setVisibility(View.INVISIBLE);
                        bottomBetFlyText.setVisibility(View.INVISIBLE);
                        callInfoLayout.setVisibility(View.GONE);
                        // Seat 0 is not a real seat. Setting the relative seat fields to 0 below
                        // stops later count and leave messages from matching those views.
                        if (userSeat != 0) {

                            if (leftSeat == userSeat) {

                                d.b().a(leftSeatImage);
                                leftSeatImage
                                        .setImageResource(R.drawable.inviteimg);
                                leftNameText.setText("Invite");
                                leftSeat = 0;
                                leftSeatFrame.setVisibility(View.GONE);
                                leftCardLayout.setVisibility(View.GONE);
                                if (leftTimer.getAnimation() != null) {
                                    leftTimer.clearAnimation();
                                }
                                if (leftTurnIcon.getAnimation() != null) {
                                    leftTurnIcon.clearAnimation();
                                }
                                leftTimer.setVisibility(View.GONE);
                                leftTurnIcon.setVisibility(View.GONE);
                                leftGiftButton.setVisibility(View.GONE);
                                leftAvatar.setVisibility(View.GONE);
                                leftCardCount.setVisibility(View.GONE);
                                leftGiftButton
                                        .setImageResource(R.drawable.btgift);

                                if (isWatching) {
                                    leftSeatImage
                                            .setImageResource(R.drawable.bgseathere);
                                    leftSeatHereImage.setVisibility(View.VISIBLE);
                                    animateSeatHints(leftSeatHereImage);
                                    leftNameText.setText("Seat Here");
                                }

                            }
                            if (topSeat == userSeat) {
                                d.b().a(topSeatImage);
                                topSeatImage
                                        .setImageResource(R.drawable.inviteimg);
                                topNameText.setText("Invite");

                                topSeat = 0;

                                topSeatFrame.setVisibility(View.GONE);
                                topCardLayout.setVisibility(View.GONE);
                                if (topTimer.getAnimation() != null) {
                                    topTimer.clearAnimation();
                                }
                                if (topTurnIcon.getAnimation() != null) {
                                    topTurnIcon.clearAnimation();
                                }
                                topGiftButton.setVisibility(View.GONE);
                                topAvatar.setVisibility(View.GONE);
                                topTimer.setVisibility(View.GONE);
                                topTurnIcon.setVisibility(View.GONE);
                                topCardCount.setVisibility(View.GONE);

                                topGiftButton
                                        .setImageResource(R.drawable.btgift);

                                if (isWatching) {
                                    topSeatImage
                                            .setImageResource(R.drawable.bgseathere);
                                    topSeatHereImage.setVisibility(View.VISIBLE);
                                    animateSeatHints(topSeatHereImage);
                                    topNameText.setText("Seat Here");
                                }

                            }

                            if (rightSeat == userSeat) {
                                d.b().a(rightSeatImage);
                                rightSeatImage
                                        .setImageResource(R.drawable.inviteimg);
                                rightNameText.setText("Invite");
                                rightSeatFrame.setVisibility(View.GONE);
                                rightCardLayout.setVisibility(View.GONE);
                                if (rightTimer.getAnimation() != null) {
                                    rightTimer.clearAnimation();
                                }
                                if (rightTurnIcon.getAnimation() != null) {
                                    rightTurnIcon.clearAnimation();
                                }

                                rightTimer.setVisibility(View.GONE);
                                rightTurnIcon.setVisibility(View.GONE);
                                rightGiftButton.setVisibility(View.GONE);
                                rightAvatar.setVisibility(View.GONE);
                                rightCardCount.setVisibility(View.GONE);

                                rightGiftButton
                                        .setImageResource(R.drawable.btgift);
                                rightSeat = 0;
                                if (isWatching) {

                                    rightSeatImage
                                            .setImageResource(R.drawable.bgseathere);
                                    rightSeatHereImage.setVisibility(View.VISIBLE);
                                    animateSeatHints(rightSeatHereImage);
                                    rightNameText.setText("Seat Here");
                                }

                            }
                        }

                        /** Reset bottom  Seat*/
                        if (mySeat == userSeat) {
                            // This bottom-seat reset sits outside the userSeat != 0 guard. A
                            // seat-0 message while this user holds no seat (mySeat 0) therefore
                            // also resets the bottom seat views.
                            d.b().a(mySeatImage);
                            mySeatImage.setImageResource(R.drawable.inviteimg);
                            myNameText.setText("Invite");
                            mySeatFrame.setVisibility(View.GONE);
                            myCardLayout.setVisibility(View.GONE);

                            if (myTimer.getAnimation() != null) {
                                myTimer.clearAnimation();
                            }
                            if (myTurnIcon.getAnimation() != null) {
                                myTurnIcon.clearAnimation();
                            }
                            myTimer.setVisibility(View.GONE);
                            myTurnIcon.setVisibility(View.GONE);
                            myGiftButton.setVisibility(View.GONE);
                            myAvatar.setVisibility(View.GONE);
                            myCardCount.setVisibility(View.GONE);
                            myGiftButton.setImageResource(R.drawable.btgift);
                            mySeat = 0;
                            if (isWatching) {
                                mySeatImage.setImageResource(R.drawable.bgseathere);
                                mySeatHereImage.setVisibility(View.VISIBLE);
                                animateSeatHints(mySeatHereImage);
                                myNameText.setText("Seat Here");
                            }
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                        }

                        /***** removing current user ********/
                        if (userSeat != 0
                                && GlobalState.cachedResponses.containsKey("s" + userSeat)
                                && GlobalState.cachedResponses.get("s" + userSeat) != null
                                && GlobalState.cachedResponses.get("s" + userSeat).get("id")
                                .contains(PreferenceManager.getUserId())) {
                            // Reached only when the leaving seat's cached id contains this user's
                            // id. The check relies on the seat entry still being in
                            // cachedResponses, which holds because it is removed only further
                            // down.
                            if (moveTimer != null) {
                                moveTimer.cancel();
                            }
                            soundManager.stop();
                            mySeat = 0;
                            waitingText.setVisibility(View.GONE);
                            myGiftButton.setVisibility(View.GONE);
                            if (isWatching) {
                                mySeatImage.setImageResource(R.drawable.bgseathere);
                                mySeatHereImage.setVisibility(View.VISIBLE);
                                animateSeatHints(mySeatHereImage);
                                myCardCount.setVisibility(View.GONE);
                                myNameText.setVisibility(View.VISIBLE);
                                myNameText.setText("Seat Here");
                                myGiftButton.setVisibility(View.GONE);
                                myTimer.setVisibility(View.GONE);
                                myTurnIcon.setVisibility(View.GONE);
                                myAvatar.setVisibility(View.GONE);
                                myInfoLayout.setVisibility(View.GONE);
                            } else {
                                // time_out 1 tells the dashboard through 2009 with arg1 4, so
                                // Dashboard.handler must be non-null here.
                                if (leftJson.getJSONObject("data").getInt("time_out") == 1) {
                                    Message msg1 = new Message();
                                    msg1.what = 2009;
                                    msg1.arg1 = 4;
                                    Dashboard.handler.sendMessage(msg1);
                                }
                                // Java binds && tighter than ||, so this reads as (not joining and
                                // type not "JOIN TABLE") or "TIME OUT" or "DISMISS". Any of these
                                // closes the screen. The else-if below then only sees joins and
                                // switches, which keep the screen open, reset the table and show
                                // the loader.
                                if (!isJoining && !actionType.equalsIgnoreCase("JOIN TABLE")
                                        || actionType.equalsIgnoreCase("TIME OUT")
                                        || actionType.equalsIgnoreCase("DISMISS")) {
                                    gameHandler.removeCallbacksAndMessages(null);
                                    gameHandler = null;
                                    Logger.log("_Destroying Playinggggggg RunUser 1........");
                                    // finish() does not end this method, so the code after it
                                    // still runs for this message. That is why the LOW CHIPS
                                    // branch below checks gameHandler for null before using it.
                                    finish();
                                    openDashboard(isCalledBack);
                                } else if (isJoining || actionType.equalsIgnoreCase("SWITCH")
                                        || !isJoining && actionType.equalsIgnoreCase("JOIN TABLE")) {
                                    Logger.log("__SSSSSSSSSS::" + actionType);
                                    if (tableTimer != null) {
                                        tableTimer.cancel();
                                    }
                                    if (chatMessages != null)
                                        chatMessages.clear();
                                    resetTable(false);
                                    loaderDialog.showLoader();
                                }
                            }
                            if (actionPanel.getVisibility() == View.VISIBLE) {
                                actionPanel.setVisibility(View.GONE);
                            }
                            if (actionType.equalsIgnoreCase("LOW CHIPS")) {
                                /**
                                 * Dismissed for low chips: close the winner screen too and leave the table.
                                 */
                                if (WinnerScreen.messageHandler != null)
                                    WinnerScreen.messageHandler
                                            .sendEmptyMessage(2009);
                                // LOW CHIPS can follow an exit already taken in this same message,
                                // so gameHandler may already be null.
                                if (gameHandler != null)
                                    gameHandler
                                            .removeCallbacksAndMessages(null);
                                gameHandler = null;
                                Logger.log("_Destroying Playinggggggg RunUser 2........");
                                finish();
                                openDashboard(isCalledBack);
                            }
                        }
                        if (userSeat == 0) {
                            Logger.log("___Finishhhhhhh:::" + actionType);
                            // Seat 0 with any type other than SWITCH or JOIN TABLE closes the
                            // screen. Those two types clear the chat, reset the table and show the
                            // loader instead.
                            if (!actionType.equalsIgnoreCase("SWITCH") && !actionType.equalsIgnoreCase("JOIN TABLE")) {
                                gameHandler.removeCallbacksAndMessages(null);
                                gameHandler = null;
                                Logger.log("_Destroying Playinggggggg RunUser 3........");
                                finish();
                                openDashboard(isCalledBack);
                            } else {
                                if (tableTimer != null) {
                                    tableTimer.cancel();
                                }
                                if (chatMessages != null)
                                    chatMessages.clear();
                                resetTable(false);
                                loaderDialog.showLoader();
                            }
                        }
                        if (userSeat != 0) {
                            // The removal must stay after the own-user check above, which reads
                            // this same entry. Moving it earlier would make that check always
                            // fail.
                            GlobalState.cachedResponses.remove(seatNumber);
                        }
                        // With at most one occupied seat, the waiting label is hidden.
                        if (countOccupiedSeats() <= 1) {
                            waitingText.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 2014) {

                    // The reset runs only while a move timer exists. The timer is nulled at the
                    // end, so a repeated 2014 only re-enables the action button.
                    if (moveTimer != null) {
                        resetSelectedCards();
                        selectedCards.clear();

                        // The hand is refreshed only when the active seat belongs to this user.
                        if (GlobalState.cachedResponses
                                .containsKey("s" + activeSeatId)
                                && GlobalState.cachedResponses
                                .get("s" + activeSeatId) != null
                                && GlobalState.cachedResponses
                                .get("s" + activeSeatId)
                                .get("id")
                                .equals(PreferenceManager.getUserId())) {
                            updateUserCards();
                            Logger.log("update user card called ");
                        }
                        arrangeUserCards();

                        moveTimer.cancel();
                        moveTimer = null;

                    }
                    a.a(actionButton, 1.0F);
                    actionButton.setEnabled(true);

                }

                if (msg.what == 9) {
                    loaderDialog.hideLoader();
                    // The table is cleared before the snapshot is applied so old cards do not
                    // remain under it.
                    clearTableCards();
                    applyTableState(msg.obj.toString());

                }
                if (msg.what == StatusCodes.FIRST_FIVE) {
                    clearTableCards();

                    try {
                        JSONObject cardsJson = new JSONObject(
                                msg.obj.toString());
                        loadHand(cardsJson.getJSONObject("data")
                                .getJSONArray("card"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Dealt card views are removed even when the card payload fails to parse.
                    for (int i = 0; i < dealtCardViews.size(); i++) {
                        if (dealtCardViews.get(i).getAnimation() != null) {
                            dealtCardViews.get(i).clearAnimation();
                        }
                        cardLayer.removeView(dealtCardViews.get(i));
                        Logger.log("TTTTTTTTTTTTTTTTTTTTTTTTT");
                    }

                }
                if (msg.what == StatusCodes.GAME_DATA) {
                    parseGameData(msg.obj.toString());

                    refreshTable();

                }
                if (msg.what == StatusCodes.SEATS_CALL) {
                    try {
                        JSONObject callValidJson = new JSONObject(
                                msg.obj.toString());
                        loaderDialog.hideLoader();
                        // On err the call timer is stopped, the action button is restored to full
                        // alpha and enabled, and the call button is hidden.
                        if (callValidJson.getBoolean("err")) {
                            callTimer
                                    .cancel();
                            a.a(actionButton, 1.0F);
                            actionButton.setEnabled(true);
                            showAlertDialog(callValidJson
                                            .getString("title"),
                                    callValidJson.getString("msg"), "Ok",
                                    false);
                            callButton.setVisibility(View.GONE);
                        } else {
                            int passCards = callValidJson.getJSONObject("data")
                                    .getInt("count");
                            int seatNocalled = callValidJson.getJSONObject("data")
                                    .getInt("seat");
                            // Spectators skip the calling display. For players, -1 is passed as
                            // the second argument.
                            if (!isWatching) {
                                showCallingState(passCards, -1,
                                        seatNocalled, mySeat, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (msg.what == StatusCodes.ROUND_INITIALIZE) {
                    applyRoundData(msg.obj.toString());
                }
                if (msg.what == StatusCodes.USER_INITIALIZE) {
                    try {
                        JSONObject updateJson = new JSONObject(msg.obj.toString());
                        activeSeatId = updateJson.getJSONObject("data")
                                .getInt("seat");
                        int cardsInHand = updateJson.getJSONObject("data")
                                .getInt("rc");
                        boolean isTurnCalled = updateJson.getJSONObject("data")
                                .getInt("time_out") == 1;
                        int secondHand;

                        // cont 1 clears the thrown cards before this update is applied.
                        if (updateJson.getJSONObject("data").getInt("cont") == 1) {
                            thrownCardFrame.removeAllViews();
                        }
                        if (updateJson.getJSONObject("data").getString("type")
                                .equals("move")) {
                            try {
                                // A seq of "N", or one that is not a number, keeps the previous
                                // sequenceNumber, which is then copied into lastSequence.
                                if (!updateJson.getJSONObject("data").getString(
                                        "seq").equalsIgnoreCase("N")) {
                                    sequenceNumber = Integer.parseInt(updateJson
                                            .getJSONObject("data").getString(
                                                    "seq"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                            lastSequence = sequenceNumber;

                            secondHand = updateJson.getJSONObject("data").getInt(
                                    "count");
                        } else {
                            // Any type other than "move" resets sequenceNumber and passes 0 as the
                            // count.
                            sequenceNumber = 0;
                            secondHand = 0;
                        }
                        // This user's own move refreshes their hand before prepareRound runs.
                        if (activeSeatId == mySeat && updateJson.getJSONObject("data").getString("type").equals("move"))
                            updateUserCards();

                        prepareRound(activeSeatId, secondHand, cardsInHand,
                                isTurnCalled, updateJson.getJSONObject("data").getString("type"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == StatusCodes.CHAT_MSG) {
                    showChatMessage(msg.obj.toString());
                }
                if (msg.what == StatusCodes.ROUND_TERMINATE) {

                    showWinnerScreen(msg.obj.toString());

                }
                if (msg.what == 404) {
                    loaderDialog.hideLoader();
                    try {
                        JSONObject errorJson = new JSONObject(msg.obj.toString());

                        // errcode 1111: if Dashboard.handler exists, a block bet is sent for this
                        // seat, the screen finishes and the dashboard gets 1109. The winner screen
                        // is told to close either way.
                        if (errorJson.getInt("errcode") == 1111) {

                            if (Dashboard.handler != null) {
                                Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>playingscreen dashbord handler");
                                BetService.sendBlockBet(mySeat, true);
                                finish();
                                Dashboard.handler
                                        .sendEmptyMessage(1109);
                            }
                            if (WinnerScreen.messageHandler != null) {
                                WinnerScreen.messageHandler
                                        .sendEmptyMessage(2009);
                            }
                        } else {
                            showAlertDialog(errorJson.getString("title"),
                                    errorJson.getString("msg"), "Ok", false);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
                if (msg.what == 1068) {
                    loaderDialog.hideLoader();
                    // Spectators never see the waiting-for-players text.
                    if (!isWatching) {
                        waitingText.setText(getResources().getString(
                                R.string.waitingforPlayersTxt));
                        waitingText.setVisibility(View.VISIBLE);
                    }

                }
                if (msg.what == StatusCodes.USER_COUNT) {
                    loaderDialog.hideLoader();
                    try {
                        JSONObject countJson = new JSONObject(
                                msg.obj.toString());
                        for (int i = 1; i <= 4; i++) {
                            // Keys run from "s1.cnt" to "s4.cnt", and a missing key leaves that
                            // seat's count unchanged. Seat fields set to 0 never match i, which
                            // starts at 1.
                            if (countJson.getJSONObject("data").has("s" + i + ".cnt")) {
                                if (leftSeat == i) {
                                    leftCardCount.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));
                                }
                                if (topSeat == i) {
                                    topCardCount.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));
                                }
                                if (rightSeat == i) {
                                    rightCardCount.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));
                                }
                                if (mySeat == i) {
                                    myCardCount.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));

                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == 2017) {
                    // In the tutorial the screen closes at once. Otherwise it shows the loader,
                    // sends a block bet and waits for the server's reply.
                    if (isTutorial) {
                        gameHandler.removeCallbacksAndMessages(null);
                        gameHandler = null;
                        Logger.log("_Destroying Playinggggggg ClosePlaying Tutorial........");
                        finish();
                        openDashboard(false);
                    } else {
                        loaderDialog.showLoader();
                        BetService.sendBlockBet(mySeat, true);
                    }

                } else if (msg.what == 2018) {
                    loaderDialog.showLoader();
                } else if (msg.what == 1069) {
                    loaderDialog.hideLoader();
                    // The pass was rejected: the call timer stops, the menu slides away and the
                    // action button comes back.
                    callTimer.cancel();
                    try {
                        JSONObject passJson = new JSONObject(
                                msg.obj.toString());
                        slideViewVertically(bottomMenuFrame,
                                false);
                        a.a(actionButton, 1.0F);
                        actionButton.setEnabled(true);
                        showAlertDialog(
                                passJson.getString("title"),
                                passJson.getString("msg"), "Ok",
                                false);
                        callButton.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == StatusCodes.INVITATION) {
                    try {
                        JSONObject inviteJson = new JSONObject(
                                msg.obj.toString());
                        boolean err = inviteJson.getBoolean("err");
                        // Only a successful FB_INVITATION shows a dialog. Errors and other arg1
                        // values produce nothing.
                        if (msg.arg1 == StatusCodes.FB_INVITATION) {
                            if (!err) {
                                showAlertDialog("Invitation",
                                        "Invitation sent successfully!!", "ok",
                                        false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == StatusCodes.CHAT) {
                    loaderDialog.hideLoader();
                    try {
                        JSONObject chatJson = new JSONObject(msg.obj.toString());
                        if (!chatJson.getBoolean("err")) {
                            JSONArray chatArray = chatJson.getJSONArray("data");
                            // The list is replaced, not appended to, before being passed to
                            // ChatScreen. An ArrayList of HashMaps is Serializable, so it fits
                            // putExtra. Opening chat also clears the unread badge.
                            chatMessages.clear();
                            for (int i = 0; i < chatArray.length(); i++) {
                                String message = chatArray.getJSONObject(i).getString("msg");
                                HashMap<String, String> chats = new HashMap<String, String>();
                                chats.put("name", chatArray.getJSONObject(i).getString("s_name"));
                                chats.put("msg", message);
                                chatMessages.add(chats);
                            }

                            Intent in = new Intent(getApplicationContext(), ChatScreen.class);
                            in.putExtra("DATA", chatMessages);
                            startActivity(in);
                            overridePendingTransition(R.anim.righttoleft, R.anim.none);
                            unreadCount = 0;
                            chatBadge.setText("0");
                            chatBadge.setVisibility(View.GONE);
                        } else {
                            showAlertDialog(chatJson.getString("title"), chatJson.getString("msg"), "Ok", false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                // Only the tutorial 1055 case returns true, and it skips every check below.
                return false;
            }
        });
    }

}
