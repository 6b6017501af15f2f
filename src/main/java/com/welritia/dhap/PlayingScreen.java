package com.welritia.dhap;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import com.quanevel.utils.PreferenceManager;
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
import java.util.Arrays;
import java.util.TimerTask;
import android.annotation.TargetApi;
import android.view.Window;
import java.io.File;
import java.io.FileOutputStream;
import android.content.Intent;
import com.quanevel.utils.BetService;
import org.json.JSONArray;
import android.app.KeyguardManager;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import java.util.Locale;
import android.os.SystemClock;
import com.quanevel.utils.IntentKeys;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import ui.anim.effect.ViewEffect;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.Random;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import com.nineoldandroids.animation.Animator;
import android.graphics.drawable.Drawable;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import android.os.Vibrator;
import android.view.animation.AnimationSet;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {
    CircularProgress rightTimer;
    ImageView bustedPlayerImage;
    CircularProgress bottomTimer;
    int gameSpeed;
    Button buttonDhap2;
    int previousSeat;
    CircularImageView leftAvatar;
    ArrayList<String> cardList;
    Button buttonDone;
    TextView playerName2;
    CircularImageView topAvatar;
    JSONObject gameData;
    TextView helpText;
    int mySeat;
    TextView playerName3;
    CircularImageView rightAvatar;
    ImageView player1Image;
    TextView hideControlText;
    String category;
    CircularImageView bottomAvatar;
    TextView normalModeLabel;
    TextView betText1;
    ImageView avatarSeat2;
    TextView helpLabel;
    TextView betText2;
    ImageView avatarSeat1;
    LinearLayout backToLobbyLayout;
    TextView betText3;
    ImageView bottomCardView;
    int cardLeftMargin;
    ImageView showIcon;
    String[] cardNames;
    TextView betText4;
    ImageView coinContainer;
    int bottomMarginPx;
    ImageView normalModeIcon;
    int bottomMargin;
    TextView gestureText;
    int cardWidth;
    FrameLayout actionPanel;
    String[] lastCardNames;
    TextView giftText;
    int cardHeight;
    TextView turnText;
    ImageView playerImage;
    FrameLayout actionButton;
    TextView uniCodetxt;
    ImageView magicBoxImage;
    FrameLayout.LayoutParams cardLayoutParams;
    TextView betmax;
    Button chipsButton;
    FrameLayout tutorialFrame;
    ImageView[] cardSlots;
    LinearLayout popupLayout;
    String cardImageUrl;
    TextView actionTitle;
    Timer countdownTimer;
    TextView chat;
    int activeSeatId;
    TextView notificationCount;
    TextView actionSub;
    float totalTime;
    Button nextButton;
    int seat1Id;
    Button skipTutorialButton;
    TextView bottomPlayerNameText;
    int seat2Id;
    Long countdownSeconds;
    TextView watchingModeText;
    TextView bottomSeriesLabel;
    int sequenceNumber;
    Timer countdownTimer2;
    int seat3Id;
    int seatWidth;
    ImageView[] seatOneCards;
    Dialog popupDialog;
    TextView zeroLabel;
    TextView addedChipsText;
    ImageView[] seatTwoCards;
    TextView blindLabel;
    ImageView[] topSeatCards;
    LinearLayout bottomLayout;
    TextView seriesText;
    ImageView[] mySeatCards;
    FrameLayout notificationButton;
    TextView alertText;
    int seatHeight;
    Timer countdownTimer3;
    private TextView vibrateCheckText;
    LinearLayout buttonLayout;
    FrameLayout chatButton;
    int turnCount;
    private TextView soundCheckText;
    FrameLayout topUserFrame;
    FrameLayout bottomUserFrame;
    FrameLayout rightUserFrame;
    LinearLayout turnLayout;
    FrameLayout leftUserFrame;
    int rightSeat;
    LinearLayout leftLayout;
    FrameLayout chipsFrame;
    LinearLayout magicBoxLayout;
    int seat4Id;
    AlertDialog alertDialog;
    FrameLayout coinRow;
    TextView bustedPlayerNameText;
    int bottomSeat;
    TextView waitingText;
    LinearLayout bottomMenuLinear;
    FrameLayout outerPlayFrame;
    TextView leftPlayerNameText;
    DisplayImageOptions displayOptions;
    TextView magicBoxLabel2;
    DisplayImageOptions avatarDisplayOptions;
    LinearLayout bottomMenuLayout;
    Button buttonOpen;
    Animation slideUpAnim;
    LinearLayout buttonsLayout2;
    ImageView cardView;
    Button actionButton7;
    Animation bottomMenuAnimation;
    ArrayList<ImageView> cardViews;
    TranslateAnimation slideUpAnimation;
    TranslateAnimation slideDownAnimation;
    FrameLayout bottomFrame3;
    TranslateAnimation bottomSlideDownAnimation;
    FrameLayout bottomUserFrame2;
    ImageView animatingCard;
    Button buttonSlot8;
    TranslateAnimation bottomMoveAnim;
    ImageView openBombImage;
    SocketManager socketManager;
    ImageView chestImage;
    CircularProgress topTimer;
    ImageView avatar1;
    CircularProgress leftTimer;
    SoundManager soundPlayer;
    boolean allIn = false;
    boolean canRaise = false;
    boolean canCall = false;
    boolean isFirstMove = true;
    boolean isBoxOpened = false;
    String avatarUrl = null;
    int[] location = {0, 0};
    int[] location2 = {0, 0};
    int unreadCount = 0;
    GameConfig appSettings = GameConfig.getInstance();
    int[] seatIds = new int[4];
    boolean isTutorial = false;
    boolean isPrMode = false;
    boolean isJoining = false;
    int randomIndex = 0;
    int[] cardPosition = {0, 0};
    int[] seatOnePos = {0, 0};
    int[] rightCardLocation = {0, 0};
    int[] leftCardLocation = {0, 0};
    int[] bottomCardLocation = {0, 0};
    float elapsedFraction = 0.0f;
    float scaleFactor = 0.0f;
    int tickCount = 0;
    int secondsLeft = 0;
    boolean autoPassed = false;
    int[] betOrigin = {0, 0};
    int[] leftSeatPos = {0, 0};
    int[] rightSeatPos = {0, 0};
    int[] cardOrigin = {0, 0};
    int[] bottomSeatPos = {0, 0};
    ArrayList<HashMap<String, String>> playerDataList = new ArrayList<HashMap<String, String>>();

    /**
     * Fires once, 3 s after start(). The tick interval equals the total, so onTick has no use and
     * is left empty. Calling start() again restarts the full 3 s.
     */
    CountDownTimer seatHideTimer = new CountDownTimer(3000, 3000) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            // Hides the bottom seat frame, both seat chat bubbles and the bottom panel together.
            // These views must already be bound before the timer can finish.
            bottomMessageFrame.setVisibility(View.INVISIBLE);
            leftMessageFrame.setVisibility(View.INVISIBLE);
            rightMessageFrame.setVisibility(View.INVISIBLE);
            topMessageFrame.setVisibility(View.INVISIBLE);

        }
    };

    int bottomCardBackLocation[] = {0, 0};
    int topCardBackLocation[] = {0, 0};
    int rightCardBackLocation[] = {0, 0};
    int leftCardBackLocation[] = {0, 0};
    boolean isFirstMsg = false;
    ArrayList<ImageView> dealtCardViews = new ArrayList<ImageView>();
    boolean flipAnimationEnabled = false;
    long lastClickTime = 0;

    // In the tutorial, feeds the next scripted step once the turn delay ends
    CountDownTimer sequenceTimer = new CountDownTimer(2000, 1000) {

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (isTutorial) {
                // Only the current turn holder (bottomSeat or seat4Id) combined with
                // sequenceNumber 13 or 10 selects a step. Any other combination finishes without
                // sending anything.
                if (activeSeatId == bottomSeat && sequenceNumber == 13) {
                    System.out.println("__TTTTTUUUUUU::tocsn2turn1 && sn3trun1");
                    try {
                        // If gameHandler is null the step is dropped, but gameData still holds the
                        // parsed step.
                        gameData = new JSONObject(readTutorialJson("tocsn2turn1"));
                        if (gameHandler != null) {
                            Message msg = new Message();
                            msg.what = StatusCodes.trackStep16;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (activeSeatId == seat4Id && sequenceNumber == 13) {
                    System.out.println("__TTTTTUUUUUU::tocsn3turn1 && sn1trun2");
                    // A JSONException in the first parse skips both messages. One in the second
                    // parse skips only the TrackStep15 message.
                    try {
                        gameData = new JSONObject(readTutorialJson("tocsn3turn1"));
                        if (gameHandler != null) {
                            Message msg = new Message();
                            msg.what = StatusCodes.trackStep16;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                        // This is sent after TrackStep16 to the same handler, so the handler queue
                        // processes them in that order. gameData is left holding this second step.
                        gameData = new JSONObject(readTutorialJson("sn1turn2"));
                        if (gameHandler != null) {
                            Message msg1 = new Message();
                            msg1.what = StatusCodes.trackStep15;
                            msg1.obj = gameData;
                            gameHandler.sendMessage(msg1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (activeSeatId == bottomSeat && sequenceNumber == 10) {
                    System.out.println("__TTTTTUUUUUU::tocsn2turn2 && sn3trun2");
                    try {
                        gameData = new JSONObject(readTutorialJson("tocsn2turn2"));
                        if (gameHandler != null) {
                            Message msg = new Message();
                            msg.what = StatusCodes.trackStep16;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                        // The same two-step order applies here: TrackStep16 first, then
                        // TrackStep15. gameData ends as the sn3turn2 step.
                        gameData = new JSONObject(readTutorialJson("sn3turn2"));
                        if (gameHandler != null) {
                            Message msg = new Message();
                            msg.what = StatusCodes.trackStep15;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (activeSeatId == seat4Id && sequenceNumber == 10) {
                    Logger.log("__OOOOOPENNNN");
                    try {
                        // This branch posts TrackStep22 rather than the 16/15 pair.
                        gameData = new JSONObject(readTutorialJson("crsn3"));
                        if (gameHandler != null) {
                            Message msg = new Message();
                            msg.what = StatusCodes.trackStep22;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Outside the tutorial, the timer only brings up the loader.
                loader.showLoader();
            }

        }
    };

    ArrayList<String> selectedCards = new ArrayList<String>();
    boolean firstRoundPending = true;
    boolean betPlaced = false;
    ImageView[] boxImages = new ImageView[10];
    /**
     * Field initializers run in textual order, so appSettings, declared earlier, is already set
     * here. Moving this line above it would dereference null. Width scales designHeight by
     * 350/1280, height scales screenHeight by 200/720. For example, 1920 and 1080 give 525 x 300
     * px. The values are read once, when the activity is constructed.
     */
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(appSettings.designHeight * 350 / 1280, GameConfig.designWidth * 200 / 720);
    private long magicBoxBonus = 0;

    /**
     * Visibility is read on the calling thread and only VISIBLE triggers the slide. The slide and
     * the re-enabling of actionButton at full alpha are then posted to the UI thread.
     */
    private void hideBottomMenu() {
        if (cardNumSelectionFrame.getVisibility() == View.VISIBLE) {
            runOnUiThread(() -> {
                slideViewVertically(cardNumSelectionFrame, false);
                ViewHelper.setAlpha(actionButton, 1.0F);
                actionButton.setEnabled(true);

            });

        }
    }

    /**
     * Greys out and disables every card view so taps on them do nothing. A null cardViews is
     * skipped, but the three buttons below are hidden in either case.
     */
    private void disableCardButtons() {

        if (cardViews != null) {
            for (int i = 0; i < cardViews.size(); i++) {
                cardViews.get(i).setEnabled(false);
                // Alpha 150 of 255 lays the grey over roughly 59% of each card.
                cardViews.get(i).setColorFilter(Color.argb(150, 77, 77, 77));  // translucent grey tint
            }
        }
        // GONE rather than INVISIBLE, so these buttons also give up their layout space.
        buttonSlot8.setVisibility(View.GONE);

        actionButton7.setVisibility(View.GONE);

        buttonOpen.setVisibility(View.GONE);
    }

    private void resetCardViews() {
        if (cardViews == null)
            return;
        for (int i = 0; i < cardViews.size(); i++) {
            String[] parts = cardViews.get(i).getTag().toString().split("-");
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardViews.get(i).getLayoutParams();
            params.bottomMargin = 0;
            cardViews.get(i).setLayoutParams(params);
            cardViews.get(i).setImageResource(getResources().getIdentifier("wcard" + parts[2] + parts[3], "drawable", getPackageName()));
            cardViews.get(i).setTag("0-" + parts[1] + "-" + parts[2] + "-" + parts[3]);
        }
    }

    private void clearTableCards() {
        centerCardsFrame.removeAllViews();
    }

    private void finishUpdate() {
        loader.hideLoader();
    }

    private void adjustExtraViews() {
        floatingText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        floatingText.setTypeface(FontLoader.typeface);
    }

    private void playTimeoutWarning() {
        if (PreferenceManager.isVibrate()) {
            vibrate2(200);
        }
    }

    private void autoPassTurn() {
        if (countdownTimer3 != null) {
            countdownTimer3.cancel();
            countdownTimer3 = null;
        }
        if (activeSeatId == mySeat && !autoPassed && buttonOpen.getVisibility() == View.VISIBLE) {
            buttonOpen.performClick();
        }
    }

    private void highlightTutorialTarget(View target) {
        target.setEnabled(true);
        target.setAlpha(1.0F);
    }

    private boolean canAnimateCards() {
        return !isFinishing();
    }


    /**
     * Every size is a design value scaled by designHeight/1280 with integer division, which
     * truncates. With designHeight 1920, the popup is 105 px, the margins 12 px and the icons 52
     * px (52.5 truncated).
     */
    private void applyLobbyPopupSizes() {
        int popupSize = appSettings.designHeight * 70 / 1280;

        cardLeftMargin = appSettings.designHeight * (0 + 8) / 1280;
        bottomMarginPx = appSettings.designHeight * (0 + 8) / 1280;


        // Both dimensions use popupSize, so the button stays square at any screen size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                popupSize, popupSize, 8.388661E06F
        );


        // Argument order is left, top, right, bottom. Left and bottom use cardLeftMargin, which
        // equals bottomMarginPx here.
        params.setMargins(cardLeftMargin, bottomMarginPx, 0, cardLeftMargin);
        buttonDhap2.setLayoutParams(params);

        // The layout params are modified in place and not set back, so the new width takes effect
        // on the next layout pass.
        ViewGroup.LayoutParams params2 = backToLobbyLayout.getLayoutParams();
        params2.width = (appSettings.designHeight * 300) / 1280;


        // Padding in design units is 8 left, 22 top, 20 right, 22 bottom. The same values repeat
        // for each menu row below.
        helpText.setPadding((appSettings.designHeight * 8) / 1280, (appSettings.designHeight * (15 + 7)) / 1280, (appSettings.designHeight * 20) / 1280, (appSettings.designHeight * (15 + 7)) / 1280);
        // The cast requires the drawable to be a bitmap resource, otherwise it throws
        // ClassCastException. The same applies to each icon below.
        Bitmap exiticon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnexittolobby)).getBitmap();
        int exiticonSize = appSettings.designHeight * 35 / 1280;
        // Scaled with filtering to a square of 35 design units, so all row icons match in size.
        Bitmap ProfileBmp = Bitmap.createScaledBitmap(exiticon, exiticonSize, exiticonSize, true);
        BitmapDrawable exitdrawable = new BitmapDrawable(getResources(), ProfileBmp);
        helpText.setCompoundDrawablesWithIntrinsicBounds(exitdrawable, null, null, null);

        hideControlText.setPadding((appSettings.designHeight * 8) / 1280, (appSettings.designHeight * (15 + 7)) / 1280, (appSettings.designHeight * 20) / 1280, (appSettings.designHeight * (15 + 7)) / 1280);
        int sitIcon = appSettings.designHeight * 35 / 1280;
        Bitmap sitbmpon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnstandup)).getBitmap();
        Bitmap successbmpon = Bitmap.createScaledBitmap(sitbmpon, sitIcon, sitIcon, true);
        BitmapDrawable SitOn = new BitmapDrawable(getResources(), successbmpon);
        hideControlText.setCompoundDrawablesWithIntrinsicBounds(SitOn, null, null, null);

        int soundIcon = (appSettings.designHeight * 35) / 1280;
        Bitmap soundonbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnsoundon1)).getBitmap();
        Bitmap successsoundbmp = Bitmap.createScaledBitmap(soundonbmp, soundIcon, soundIcon, true);
        BitmapDrawable SoundCheck = new BitmapDrawable(getResources(), successsoundbmp);
        soundCheckText.setCompoundDrawablesWithIntrinsicBounds(SoundCheck, null, null, null);
        soundCheckText.setPadding((appSettings.designHeight * 8) / 1280, (appSettings.designHeight * (15 + 7)) / 1280, (appSettings.designHeight * 20) / 1280, (appSettings.designHeight * (15 + 7)) / 1280);


        int vibrationIcon = (appSettings.designHeight * 35) / 1280;
        Bitmap vibrationonbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnvibrationon1)).getBitmap();
        Bitmap successvibrationbmp = Bitmap.createScaledBitmap(vibrationonbmp, vibrationIcon, vibrationIcon, true);
        BitmapDrawable vibrateCheck = new BitmapDrawable(getResources(), successvibrationbmp);
        vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(vibrateCheck, null, null, null);
        vibrateCheckText.setPadding((appSettings.designHeight * 8) / 1280, (appSettings.designHeight * (15 + 7)) / 1280, (appSettings.designHeight * 20) / 1280, (appSettings.designHeight * (15 + 7)) / 1280);


        int normalmodeIcon = (appSettings.designHeight * 35) / 1280;
        Bitmap backgroundbmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnnewtable)).getBitmap();
        Bitmap successbmp = Bitmap.createScaledBitmap(backgroundbmp, normalmodeIcon, normalmodeIcon, true);
        BitmapDrawable normalModeicon = new BitmapDrawable(getResources(), successbmp);
        normalModeLabel.setCompoundDrawablesWithIntrinsicBounds(normalModeicon, null, null, null);
        normalModeLabel.setPadding((appSettings.designHeight * 8) / 1280, (appSettings.designHeight * (15 + 7)) / 1280, (appSettings.designHeight * 20) / 1280, (appSettings.designHeight * (15 + 7)) / 1280);


        int helpIcons = (appSettings.designHeight * 35) / 1280;
        Bitmap infoIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icninfo)).getBitmap();
        Bitmap successInfoIcon = Bitmap.createScaledBitmap(infoIcon, helpIcons, helpIcons, true);
        BitmapDrawable infoDrawable = new BitmapDrawable(getResources(), successInfoIcon);
        helpLabel.setCompoundDrawablesWithIntrinsicBounds(infoDrawable, null, null, null);
        helpLabel.setPadding((appSettings.designHeight * 8) / 1280, (appSettings.designHeight * (15 + 7)) / 1280, (appSettings.designHeight * 20) / 1280, (appSettings.designHeight * (15 + 7)) / 1280);

        // Sizes are set in raw pixels, so the user's system font scale does not change them.
        helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30.0F));
        hideControlText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30.0F));
        normalModeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30.0F));
        helpLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30.0F));
        soundCheckText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30.0F));
        vibrateCheckText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appSettings.scaleToHeight(30.0F));


    }

    /**
     * Returns false when ActivityManager is unavailable or no running process of this package has
     * foreground importance.
     */
    private boolean isAppInForeground() {
        boolean isForground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> services = activityManager != null ? activityManager.getRunningAppProcesses() : null;
        for (int i = 0; services != null && i < services.size(); i++) {
            if (services.get(i).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && getPackageName().equals(services.get(i).processName)) {
                isForground = true;
            }
        }

        return isForground;
    }

    /**
     * Hides timer, avatar and card icon for all four seats. GONE also frees their layout space.
     */
    private void hideSeatIcons() {
        bottomTimer.setVisibility(View.GONE);
        bottomAvatar.setVisibility(View.GONE);
        bottomPlayerStar.setVisibility(View.GONE);
        leftTimer.setVisibility(View.GONE);
        leftAvatar.setVisibility(View.GONE);
        leftPlayerStar.setVisibility(View.GONE);
        rightTimer.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        rightPlayerStar.setVisibility(View.GONE);
        topTimer.setVisibility(View.GONE);
        topAvatar.setVisibility(View.GONE);
        topPlayerStar.setVisibility(View.GONE);
    }


    /**
     * Every row routes its click to this activity's onClick.
     */
    private void bindLobbyPopupViews() {

        buttonDhap2 = (Button) findViewById(R.id.closeBackToLobby);
        buttonDone = (Button) findViewById(R.id.InfoMenu);
        actionPanel = (FrameLayout) findViewById(R.id.backToLobbyPopup);

        showIcon = (ImageView) findViewById(R.id.standUpLine);
        normalModeIcon = (ImageView) findViewById(R.id.newTableLine);

        backToLobbyLayout = (LinearLayout) findViewById(R.id.BacktoLobbyLinear);
        helpText = (TextView) findViewById(R.id.exitToLobby);
        hideControlText = (TextView) findViewById(R.id.standUptxt);
        normalModeLabel = (TextView) findViewById(R.id.newTabletxt);
        helpLabel = (TextView) findViewById(R.id.informationtxtofLobby);

        helpText.setOnClickListener(this);
        actionPanel.setOnClickListener(this);
        hideControlText.setOnClickListener(this);
        normalModeLabel.setOnClickListener(this);
        helpLabel.setOnClickListener(this);
        buttonDhap2.setOnClickListener(this);
        normalModeLabel.setTypeface(FontLoader.typeface);
        helpText.setTypeface(FontLoader.typeface);
        hideControlText.setTypeface(FontLoader.typeface);
        // vibrateCheckText and soundCheckText are not looked up here, so they must already be
        // bound before this runs. Otherwise these calls and applyLobbyPopupSizes throw.
        vibrateCheckText.setTypeface(FontLoader.typeface);
        soundCheckText.setTypeface(FontLoader.typeface);
        helpLabel.setTypeface(FontLoader.typeface);


        // Sizing runs last because it needs every popup view bound first.
        applyLobbyPopupSizes();

    }

    /**
     * Adds three centered ImageViews to each of the four seat frames, twelve in all. Calling this
     * again adds another twelve rather than replacing them.
     */
    private void createGiftViews() {
        seatOneCards = new ImageView[3];
        seatTwoCards = new ImageView[3];
        topSeatCards = new ImageView[3];
        mySeatCards = new ImageView[3];
        // One params instance is shared by all twelve views, so changing it on any one of them
        // changes them all.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // The loop is bounded by seatOneCards.length, which is correct only while all four arrays
        // keep the same length.
        for (int i = 0; i < seatOneCards.length; i++) {
            seatOneCards[i] = new ImageView(PlayingScreen.this);
            seatTwoCards[i] = new ImageView(PlayingScreen.this);
            topSeatCards[i] = new ImageView(PlayingScreen.this);
            mySeatCards[i] = new ImageView(PlayingScreen.this);

            seatOneCards[i].setLayoutParams(layoutParams);
            seatTwoCards[i].setLayoutParams(layoutParams);
            topSeatCards[i].setLayoutParams(layoutParams);
            mySeatCards[i].setLayoutParams(layoutParams);


            // Views are added after the frame's existing children, so they are drawn above them.
            leftUserFrame.addView(seatOneCards[i]);
            rightUserFrame.addView(seatTwoCards[i]);
            topUserFrame.addView(topSeatCards[i]);
            bottomUserFrame.addView(mySeatCards[i]);
        }

        avatarSeat2 = (ImageView) findViewById(R.id.leftPlayerGift);
        coinContainer = (ImageView) findViewById(R.id.rightPlayerGift);
        avatarSeat1 = (ImageView) findViewById(R.id.topPlayerGift);
        bottomCardView = (ImageView) findViewById(R.id.bottomPlayerGift);

        avatarSeat2.setOnClickListener(this);
        coinContainer.setOnClickListener(this);
        avatarSeat1.setOnClickListener(this);
        bottomCardView.setOnClickListener(this);
    }

    LoginManager loginManager;
    CallbackManager callbackManager;

    GameConfig screenScaler = GameConfig.getInstance();

    ImageView offTouchable;

    TextView infoLabel;

    TextView infoText;
    LinearLayout buttonLinear;

    LinearLayout mainLayout;
    FrameLayout actionBg;

    TextView tutorialText;





    /**
     * Holds {x, y}. cardOffset is where the magic box images start, and actionButtonLocation is
     * where they end.
     */
    int[] cardOffset = {0, 0};

    int[] actionButtonLocation = {0, 0};


    boolean hasShownHelp = false;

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
        int padding15W = screenScaler.designHeight * 30 / 1280;
        int padding10W = screenScaler.designHeight * 15 / 1280;
        infoParams.setMargins(padding15W, padding10W, padding15W, padding15W);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.bottomMargin = GameConfig.designWidth * 7 / 720;
        tutorialText.setLayoutParams(params);
        tutorialText.setGravity(17);

        int padding8W = screenScaler.designHeight * 7 / 1280;
        int padding20W = screenScaler.designHeight * 15 / 1280;
        tutorialText.setPadding(padding20W, padding8W, padding20W, padding8W);
        tutorialText.setTextColor(getResources().getColor(android.R.color.white));

        LinearLayout.LayoutParams infoTextParams = (LinearLayout.LayoutParams) turnText.getLayoutParams();
        infoTextParams.height = GameConfig.designWidth * 150 / 720;
        turnText.setTextColor(getResources().getColor(android.R.color.white));
        turnText.setGravity(17);
        turnLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams nextParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
        nextParams.width = screenScaler.designHeight * 130 / 1280;
        // Keeps the 130:80 shape of the button at any width. At width 1280 it is 130x80.
        nextParams.height = nextParams.width * 80 / 130;
        // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
        nextParams.gravity = 81;
        nextParams.bottomMargin = screenScaler.designHeight * 10 / 1280;
        nextParams.rightMargin = screenScaler.designHeight * 20 / 1280;

        // The tag tracks which tutorial step the next button advances to
        nextButton.setTag("idle");
        nextButton.setOnClickListener(v -> {
            // Click state machine: "finishtime" shows the decide text and moves to "shownext".
            // "shownext" sends the "tc" step and moves to "decidedturn". "decidedturn" sends "pc"
            // and then the first turn. A click in any other state, such as "idle", does nothing.
            if (nextButton.getTag().equals("decidedturn")) {
                turnLayout.setVisibility(View.GONE);

                nextButton.setVisibility(View.GONE);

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
                        message.what = StatusCodes.GAME_DATA;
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

                    turnLayout.setVisibility(View.GONE);
                    // The tag advances only after "tc" parses. On a JSONException the tag stays
                    // "shownext", so the next click tries again.
                    nextButton.setTag("decidedturn");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (nextButton.getTag().equals("finishtime")) {
                turnText.setText(getResources().getString(R.string.turnwindecide));
                turnLayout.setVisibility(View.VISIBLE);
                nextButton.setTag("shownext");
            }
        });

        FrameLayout.LayoutParams skipParams = (FrameLayout.LayoutParams) skipTutorialButton.getLayoutParams();
        skipParams.width = screenScaler.designHeight * 150 / 1280;
        skipParams.height = GameConfig.designWidth * 70 / 720;
        skipParams.topMargin = screenScaler.designHeight * 10 / 1280;
        skipParams.leftMargin = screenScaler.designHeight * 20 / 1280;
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
            turnLayout.setVisibility(View.GONE);
            skipTutorialButton.setVisibility(View.GONE);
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

        soundPlayer.playMagicCollectSound();

        TranslateAnimationGroup translateAnimationGroup = new TranslateAnimationGroup();
        translateAnimationGroup.allocateAnimations(boxImages.length);
        // Each box flies from cardOffset to actionButtonLocation, shifted by 45 and 35 reference
        // pixels. Both offsets scale with screen width: on a 1920-wide screen they are 67 and 52.
        translateAnimationGroup.createAnimations(cardOffset[0], actionButtonLocation[0] + screenScaler.designHeight * 45 / 1280, cardOffset[1], actionButtonLocation[1] + screenScaler.designHeight * 35 / 1280);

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
        soundPlayer.stopLastTenSeconds();

        Logger.log("ppppppppp:" + canCall + "::" + canRaise);

        // Set when the active seat's bubble is showing; all bubbles are then hidden
        boolean force = false;

        // The bottom views follow mySeat, but the left views follow bottomSeat. When the active
        // seat's bubble is visible, force is set: bottomSeriesFrame for mySeat and seat4Id, rightSeriesFrame
        // for rightSeat, leftSeriesFrame for bottomSeat. topSeriesFrame is never checked but is hidden with
        // the rest.
        if (mySeat == activeSeatId) {
            force = bottomSeriesFrame.getVisibility() == View.VISIBLE;
            showControls();
        } else {
            bottomTimer.setVisibility(View.GONE);
            bottomAvatar.setVisibility(View.GONE);
            disableCardButtons();
            if (bottomPlayerStar.getAnimation() != null) {
                bottomPlayerStar.clearAnimation();
            }
            bottomPlayerStar.setVisibility(View.GONE);
        }

        if (rightSeat == activeSeatId) {
            rightTimer.setVisibility(View.VISIBLE);
            rightAvatar.setVisibility(View.VISIBLE);
            rightPlayerStar.setVisibility(View.VISIBLE);
            startTurnTimer(false);

            disableCardButtons();
            if (rightSeriesFrame.getVisibility() == View.VISIBLE) {
                force = true;
            }
        } else {
            rightTimer.setVisibility(View.GONE);
            rightAvatar.setVisibility(View.GONE);
            if (rightPlayerStar.getAnimation() != null) {
                rightPlayerStar.clearAnimation();
            }
            rightPlayerStar.setVisibility(View.GONE);
        }

        if (bottomSeat == activeSeatId) {
            leftTimer.setVisibility(View.VISIBLE);
            leftAvatar.setVisibility(View.VISIBLE);
            leftPlayerStar.setVisibility(View.VISIBLE);
            startTurnTimer(false);

            disableCardButtons();
            if (leftSeriesFrame.getVisibility() == View.VISIBLE) {
                force = true;
            }
        } else {
            leftTimer.setVisibility(View.GONE);
            leftAvatar.setVisibility(View.GONE);
            if (leftPlayerStar.getAnimation() != null) {
                leftPlayerStar.clearAnimation();
            }
            leftPlayerStar.setVisibility(View.GONE);
        }

        if (seat4Id == activeSeatId) {
            topTimer.setVisibility(View.VISIBLE);
            topAvatar.setVisibility(View.VISIBLE);
            topPlayerStar.setVisibility(View.VISIBLE);
            startTurnTimer(false);

            disableCardButtons();
            if (bottomSeriesFrame.getVisibility() == View.VISIBLE) {
                force = true;
            }
        } else {
            topTimer.setVisibility(View.GONE);
            topAvatar.setVisibility(View.GONE);
            if (topPlayerStar.getAnimation() != null) {
                topPlayerStar.clearAnimation();
            }
            topPlayerStar.setVisibility(View.GONE);
        }

        if (force) {
            leftSeriesFrame.setVisibility(View.GONE);
            topSeriesFrame.setVisibility(View.GONE);
            rightSeriesFrame.setVisibility(View.GONE);
            bottomSeriesFrame.setVisibility(View.GONE);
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
        ViewHelper.setAlpha(actionButton7, 1f);
        actionButton7.setVisibility(View.VISIBLE);

        if (canRaise) {
            buttonSlot8.setEnabled(true);
            buttonSlot8.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(buttonSlot8, 1f);

        } else {
            buttonSlot8.setVisibility(View.GONE);
        }

        if (canCall) {
            buttonOpen.setEnabled(true);
            ViewHelper.setAlpha(buttonOpen, 1f);

            buttonOpen.setVisibility(View.VISIBLE);

        } else {
            buttonOpen.setVisibility(View.GONE);
        }

        if (allIn) {
            ViewHelper.setAlpha(buttonOpen, 1f);

            buttonOpen.setVisibility(View.GONE);

            buttonSlot8.setVisibility(View.GONE);
            ViewHelper.setAlpha(buttonSlot8, 1f);

        }

        // Order matters here: when isFirstMove is false, this block shows and enables both
        // buttonSlot8 and buttonOpen even if canRaise, canCall or allIn hid them just above. Only
        // on a first move do those three flags decide what is shown.
        if (isFirstMove) {
            actionButton7.setVisibility(View.VISIBLE);
        } else {
            disableCardButtons();

            buttonSlot8.setEnabled(true);
            buttonSlot8.setVisibility(View.VISIBLE);
            ViewHelper.setAlpha(buttonSlot8, 1f);

            buttonOpen.setEnabled(true);
            ViewHelper.setAlpha(buttonOpen, 1f);
            buttonOpen.setVisibility(View.VISIBLE);
        }

        bottomTimer.setVisibility(View.VISIBLE);
        bottomAvatar.setVisibility(View.VISIBLE);
        bottomPlayerStar.setVisibility(View.VISIBLE);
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
        if (GlobalState.cachedResponses.containsKey("s" + mySeat) && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserID())) {
            soundPlayer.playUserTurnsComeSound();

            // The notification appears only when there is no pending action or the device is
            // locked.
            if (!isAppInForeground() || isScreenLocked()) {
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

            } else if (sequenceNumber == 14 && firstRoundPending) {
                firstRoundPending = false;
                showTutorial(3);
            } else if (sequenceNumber == 14 && !firstRoundPending) {
                highlightMatchingCards("14");
                showTutorialHint("14");
            } else if (sequenceNumber == 13) {
                showTutorial(1);
            }

        }
    }

    private void updateSeriesText() {

        if (sequenceNumber != 0) {
            seriesInfoLinear.setVisibility(View.VISIBLE);

            String[] series = getResources().getStringArray(R.array.txtSeries);
            String[] number = getResources().getStringArray(R.array.txtNumber);

            // sequenceNumber 0 means no series and hides the panel. Any other value indexes both
            // arrays from 9, so 13 reads index 4. Values below 9, or beyond the array length plus
            // 8, throw ArrayIndexOutOfBoundsException.
            seriesText.setText(series[sequenceNumber - 9]);
            currentClaimText.setText(number[sequenceNumber - 9]);
            seriesOneText.setText(number[sequenceNumber - 9]);
            leftSeriesCount.setText(number[sequenceNumber - 9]);
            topSeriesCount.setText(number[sequenceNumber - 9]);
            rightSeriesCount.setText(number[sequenceNumber - 9]);
            bottomSeriesCount.setText(number[sequenceNumber - 9]);
        } else {
            seriesInfoLinear.setVisibility(View.GONE);
        }
    }

    final void showWinnerPanel() {
        openCardsLinear.setVisibility(View.GONE);

        winnerFrame.setVisibility(View.VISIBLE);

        bustedFrame.setVisibility(View.VISIBLE);
        bustedText.setVisibility(View.VISIBLE);

        bustedText.setRotation(-30f);
        winnerText.setRotation(-30f);

        selectSeriesText.setVisibility(View.GONE);
        seriesButtonsLinear.setVisibility(View.GONE);
        openCardsRow.setVisibility(View.GONE);

        // Selected cards are cleared only when it is this user's own turn in mySeat.
        if (mySeat == activeSeatId && GlobalState.cachedResponses.containsKey("s" + mySeat) && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserID())) {
            removeSelectedCards();
            disableCardButtons();

            alertText.setVisibility(View.GONE);
        }

        // Used only as a one-second delay: ticks are ignored. After the delay the bottom menu
        // slides and actionButton is enabled again.
        new CountDownTimer(1000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                slideViewVertically(cardNumSelectionFrame, false);
                ViewHelper.setAlpha(actionButton, 1f);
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

    int screenWidth, screenHeight;
    TextView currentClaimText, labelR;

    LinearLayout cardContainer;
    TranslateAnimation rightMoveAnim, leftMoveAnim;

    LoaderDialog loader;

    /**
     * Shows a dialog asking whether to confirm leaving the game.
     * On "Yes", the loader is shown and the request for the player's seat is sent; on "No", the dialog is dismissed
     * and the action panel is hidden.
     */
    private void showLeaveDialog() {

        Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // Back and outside taps cannot close the dialog; only Yes or No does.
        dialog.setCancelable(false);

        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLayout = (LinearLayout) dialog.findViewById(R.id.main_linear);

        TextView titleText = (TextView) dialog.findViewById(R.id.title);
        ImageView lineLeft = (ImageView) dialog.findViewById(R.id.line);
        TextView messageText = (TextView) dialog.findViewById(R.id.message);
        Button actionButton = (Button) dialog.findViewById(R.id.button1);
        Button cancelButton = (Button) dialog.findViewById(R.id.button2);

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));

        titleText.setTypeface(FontLoader.typeface);
        messageText.setTypeface(FontLoader.typeface);
        actionButton.setTypeface(FontLoader.typeface);
        cancelButton.setTypeface(FontLoader.typeface);

        titleText.setText("Alert");
        messageText.setText("Do you really want to leave this game?");
        actionButton.setText("Yes");
        cancelButton.setText("No");

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
        int dialogWidth = 1280 * this.screenScaler.designHeight / 1280;
        int dialogHeight = 720 * this.screenScaler.designWidth / 720;

        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER));

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
        int linearWidth = 650 * this.screenScaler.designHeight / 1280;
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(linearWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 5 LINES
        int lineWidth = 160 * this.screenScaler.designHeight / 1280;
        // Keeps the 160:6 ratio of the line; with designHeight 1280 this gives 160 x 6.
        int lineHeight = 6 * lineWidth / 160;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.bottomMargin = 15;
        lineParams.topMargin = 15;
        lineLeft.setLayoutParams(lineParams);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 3 LINES
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale with designWidth against 720, so 720 gives exactly 15.
        msgParams.bottomMargin = 15 * this.screenScaler.designWidth / 720;
        msgParams.topMargin = 15 * this.screenScaler.designWidth / 720;
        messageText.setLayoutParams(msgParams);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 5 LINES
        int btnWidth = 167 * this.screenScaler.designHeight / 1280;
        // Keeps the 167:77 button ratio; with designHeight 1280 the button is 167 x 77 with a top
        // margin of 15.
        int btnHeight = 77 * btnWidth / 167;
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        btnParams.topMargin = btnHeight / 5;
        actionButton.setLayoutParams(btnParams);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 6 LINES
        int cancelWidth = 167 * this.screenScaler.designHeight / 1280;
        int cancelHeight = 77 * cancelWidth / 167;
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(cancelWidth, cancelHeight);
        cancelParams.topMargin = cancelHeight / 5;
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        cancelParams.leftMargin = cancelWidth / 3;
        cancelButton.setLayoutParams(cancelParams);

        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(25));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(25));

        cancelButton.setVisibility(View.VISIBLE);

        actionButton.setOnClickListener(v -> {

            // The dialog is dismissed before the loader appears, so the two are never shown
            // together.
            SocketManager.dismissDialogSafely(dialog);
            soundPlayer.playButtonClickSound();
            loader.showLoader();
            BetService.sendBlockBet(mySeat, true);
        });

        cancelButton.setOnClickListener(v -> {

            SocketManager.dismissDialogSafely(dialog);
            soundPlayer.playButtonClickSound();
            actionPanel.startAnimation(bottomMenuAnimation);
            actionPanel.setVisibility(View.GONE);
            // No also clears the joining flag along with hiding the panel.
            isJoining = false;
        });

        SocketManager.showDialogFullscreen(dialog, this);
    }

    /**
     * Shows an alert when the player tries to select more than six cards.
     */
    private void showSelectionLimitAlert() {

        showMessageDialog("Information", "You can not select more than six cards.", "Ok", false);
    }

    /**
     * Reused across calls and cleared at the start of each filter.
     */
    ArrayList<String> filteredCards = new ArrayList<>();

    /**
     * Rebuilds the card list ordered by rank from 9 to 14, keeping only cards that contain one of these ranks.
     */
    private void filterCardsByRank() {

        filteredCards.clear();

        // With no hand, filteredCards stays empty and cardList stays null.
        if (cardList == null) {
            return;
        }

        // Builds the result rank by rank, so cards come out grouped in order 9 to 14. A card whose
        // text contains none of these numbers is dropped.
        for (int rank = 9; rank <= 14; rank++) {

            for (int i = 0; i < cardList.size(); i++) {

                if (cardList.get(i).contains(rank + "")) {

                    filteredCards.add(cardList.get(i));
                }
            }
        }

        // Replaced with a copy so that clearing filteredCards on the next call leaves cardList
        // untouched.
        cardList = new ArrayList<String>(filteredCards);
    }

    /**
     * Saves a screenshot of the current screen to external storage, then calls checkPublishPermission().
     */
    private void captureScreenshot() {

        try {

            String imagePath = Environment.getExternalStorageDirectory().toString() + "/screen.jpg";

            View rootView = this.getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);

            // The bitmap is copied before the cache is disabled, because turning the drawing cache
            // off releases the cached bitmap.
            Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());

            rootView.setDrawingCacheEnabled(false);

            File imageFile = new File(imagePath);

            FileOutputStream fileOut = new FileOutputStream(imageFile);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            fileOut.flush();
            fileOut.close();

            // Reached only when the JPEG was written without an exception; any Throwable skips it
            // and is only printed. The file keeps a fixed name, so each capture replaces the
            // previous one.
            checkPublishPermission();
        } catch (Throwable e) {

            e.printStackTrace();
        }
    }

    /**
     * Removes selected cards from the player's hand and repositions remaining cards.
     */
    private void removeSelectedCards() {

        try {
            filterCardsByRank();

            Logger.log("OOOOOOOOsize::::::" + selectedCards.size());

            if (cardList != null) {

                for (int i = 0; i < selectedCards.size(); i++) {

                    // Walks the hand backwards so removing index j never shifts an entry not yet
                    // checked; the same index is removed from cardList, the container and
                    // cardViews so the three stay the same length.
                    for (int j = cardList.size() - 1; j >= 0; j--) {

                        Logger.log("OOOOO:::::selected" + selectedCards.get(i) + "::::" + cardList.get(j));

                        if (cardList.get(j).equalsIgnoreCase(selectedCards.get(i))) {

                            Logger.log("OOOOOOOOOO:::::True");
                            cardList.remove(j);
                            cardContainer.removeView(cardViews.get(j));
                            cardViews.remove(j);
                        }
                    }
                }
            }

            selectedCards.clear();

            for (int i = 0; i < cardViews.size(); i++) {

                String tagData = cardViews.get(i).getTag().toString();

                String[] parts = tagData.split("-");

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardViews.get(i).getLayoutParams();
                // The bottom margin is cleared on every remaining card; only the first card also
                // loses its left margin, so the row starts flush and the other cards keep their
                // spacing.
                params.bottomMargin = 0;

                if (i == 0) {

                    params.leftMargin = 0;

                }

                cardViews.get(i).setLayoutParams(params);

                // A tag "a-b-c-d" loads drawable "wcardcd" and is rewritten to "0-b-c-d"; fields 1
                // to 3 are kept.
                int resourceId = getResources().getIdentifier("wcard" + parts[2] + parts[3], "drawable", getPackageName());

                cardViews.get(i).setImageResource(resourceId);

                cardViews.get(i).setTag("0-" + parts[1] + "-" + parts[2] + "-" + parts[3]);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Resets all seat avatars and names to the default "Invite" state.
     */
    private void resetSeats() {

        // Zero marks an empty seat; countOccupiedSeats skips zeros, so after this it returns 0.
        bottomSeat = mySeat = rightSeat = seat4Id = 0;

        topPlayerImage.setImageResource(R.drawable.inviteimg);
        topPlayerNameText.setText("Invite");
        rightPlayerImage.setImageResource(R.drawable.inviteimg);
        rightPlayerNameText.setText("Invite");
        leftPlayerImage.setImageResource(R.drawable.inviteimg);
        leftPlayerNameText.setText("Invite");
        bottomPlayerImage.setImageResource(R.drawable.inviteimg);
        bottomPlayerNameText.setText("Invite");

        clearStarAnimations();

        clearSeatViews(0);
    }

    /**
     * Clears all star animations from the four seat card icons.
     */
    private void clearStarAnimations() {

        // Animations are cleared before the views are hidden, and the star background is restored
        // so the next display starts from it.
        if (leftPlayerStar.getAnimation() != null) leftPlayerStar.clearAnimation();
        if (topPlayerStar.getAnimation() != null) topPlayerStar.clearAnimation();
        if (rightPlayerStar.getAnimation() != null) rightPlayerStar.clearAnimation();
        if (bottomPlayerStar.getAnimation() != null) bottomPlayerStar.clearAnimation();

        leftPlayerStar.setVisibility(View.GONE);
        topPlayerStar.setVisibility(View.GONE);
        rightPlayerStar.setVisibility(View.GONE);
        bottomPlayerStar.setVisibility(View.GONE);

        leftPlayerStar.setBackgroundResource(R.drawable.star);
        topPlayerStar.setBackgroundResource(R.drawable.star);
        rightPlayerStar.setBackgroundResource(R.drawable.star);
        bottomPlayerStar.setBackgroundResource(R.drawable.star);
    }

    /**
     * Counts the number of occupied seats at the table across all four positions.
     *
     * @return Count of occupied seats
     */
    private int countOccupiedSeats() {

        // Result ranges from 0 to 4, one per non-zero seat field.
        int occupiedCount = 0;

        if (mySeat != 0) {

            occupiedCount++;
        }

        if (bottomSeat != 0) {

            occupiedCount++;

        }

        if (seat4Id != 0) {

            occupiedCount++;

        }

        if (rightSeat != 0) {

            occupiedCount++;

        }

        return occupiedCount;
    }

    /**
     * Sends a CHECK request with the user's id, seat number and t_id.
     */
    private void sendCheckRequest() {

        try {

            JSONObject messageObj = new JSONObject();
            JSONObject dataObj = new JSONObject();

            // Sends {"en":"CHECK","data":{"id","s_no","t_id"}} on the "req" event; if building the
            // JSON throws, nothing is emitted.
            dataObj.put("id", PreferenceManager.getUserID());
            dataObj.put("s_no", mySeat);
            dataObj.put("t_id", GlobalState.serverUrl);
            messageObj.put("en", "CHECK");
            messageObj.put("data", dataObj);

            SocketManager.emitEvent("req", messageObj);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Creates the left/right and up/down slide animations.
     */
    @TargetApi(11)
    private void createSlideAnimations() {

        AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.righttoleft);

        AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.lefttoright);

// CHECKSTYLE IGNORE MagicNumber FOR NEXT 2 LINES
        int slideOffsetX = this.screenWidth * 350 / 100;
        // The vertical offset is 14% of the height, truncated; 720 gives 100.
        int slideOffsetY = this.screenHeight * 14 / 100;

        rightMoveAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, slideOffsetX, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f);
        // Fill-after keeps the view at its end position after the 700 ms slide instead of snapping
        // back.
        rightMoveAnim.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        rightMoveAnim.setDuration(700);

        leftMoveAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, -slideOffsetX, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, 0f);
        leftMoveAnim.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        leftMoveAnim.setDuration(700);

        slideUpAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, -slideOffsetY);
        // The vertical slides run for 500 ms and also hold their end position.
        slideUpAnimation.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        slideUpAnimation.setDuration(500);

        bottomMoveAnim = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
                0f, TranslateAnimation.ABSOLUTE, slideOffsetY);
        bottomMoveAnim.setFillAfter(true);
// CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
        bottomMoveAnim.setDuration(500);

    }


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
    FrameLayout settingsFrame;
    FrameLayout chatFrame;
    TextView tableNameText;
    TextView bootValueText;
    TextView potText;
    TextView roundText;
    TextView lastMoveText;
    TextView lastCountText;
    TextView cardCountText;
    int lastSequence;
    TextView totalCardsText;
    Timer tableTimer;
    int betValue;
    TextView headerText;
    /**
     * Filled from the tp array of GAME_START, one entry per value.
     */
    int[] turnPoints;
    LinearLayout headerLayout;
    LinearLayout footerLayout;
    private TextView maintenanceText;
    LinearLayout leftPanel;
    Timer moveTimer;
    LinearLayout rightPanel;
    LinearLayout topPanel;
    LinearLayout sidePanel;
    LinearLayout menuLayout;
    Button exitButton;
    FrameLayout profileFrame;
    /**
     * cardSuitsAlt is cardSuits with "s" replaced by "c", the letter used in card drawable names.
     */
    final String[] cardSuits = {"k", "f", "s", "l"};
    final String[] cardSuitsAlt = {"k", "f", "c", "l"};
    /**
     * Holds seconds once TIMER_UPDATED has divided the server value by 1000.
     */
    Long serverTime = 0L;
    ArrayList<HashMap<String, String>> chatMessages = new ArrayList<>();
    boolean isWatching = false;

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
                    loader.showLoader();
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
                        buddiesCountText.setText("" + GlobalState.buddiesCount);
                        // Stored chips are a decimal string; parseLong throws on anything else,
                        // and nothing here catches it.
                        chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
                        // With zero gems the notification button is greyed out, its badge hidden
                        // and clicks disabled.
                        if (GlobalState.notificationCount == 0) {
                            notificationButton.setBackgroundResource(R.drawable.btndisablenoti);
                            notificationCount.setVisibility(View.GONE);
                            notificationButton.setEnabled(false);
                        } else {
                            notificationButton.setBackgroundResource(R.drawable.btnnotification);
                            notificationCount.setVisibility(View.VISIBLE);
                            notificationButton.setEnabled(true);
                            notificationCount.setText("" + GlobalState.notificationCount);
                        }
                        if (GlobalState.buddiesCount == 0) {
                            buddiesCountText.setVisibility(View.GONE);
                        } else {
                            buddiesCountText.setVisibility(View.VISIBLE);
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
                            messageButton.setBackgroundResource(R.drawable.btn_mail);
                            messageText.setVisibility(View.VISIBLE);
                            messageButton.setEnabled(true);
                            messageText.setText(String.format("%d", appSettings.rewardCount));
                        } else {
                            messageText.setVisibility(View.GONE);
                            messageText.setText("");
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

                } else if (msg.what == StatusCodes.joinTableResult) {
                    // The loader is hidden whatever the payload says; a dialog appears only when
                    // err is true.
                    loader.hideLoader();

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
                            GlobalState.chips = rewardTimeJson
                                    .getJSONObject("data").getLong("chips");

                            // The bonus is the new total minus the stored total, so it must be
                            // taken before setChips overwrites the store. For example, a stored
                            // 1000 and a reported 1500 give a bonus of 500. getChips must hold a
                            // decimal long, or parseLong throws.
                            magicBoxBonus = GlobalState.chips
                                    - Long.parseLong(PreferenceManager
                                    .getChips());
                            PreferenceManager.setChips(String
                                    .valueOf(GlobalState.chips));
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
                                startCountdown();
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
                        magicBoxTimerText.setText("" + msg.obj.toString());
                        magicFrame.setEnabled(false);
                    } else if (msg.arg1 == 2) {
                        magicBoxTimerText.setText("Collect Chips");
                        isBoxOpened = true;
                        if (magicBoxImage.getAnimation() == null) {
                            magicBoxTimerText.setTextSize(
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
                        loader.showLoader();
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
                                        animateSeatCards(seat, giftTarget, giftImage);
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
                        leftRemainingCards.setText("12");
                        topRemainingCards.setText("12");
                        rightRemainingCards.setText("12");
                        bottomRemainingCards.setText("12");
                        clearTableCards();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (msg.what == StatusCodes.GAME_START) {
                    try {
                        JSONObject gameStartJson = new JSONObject(
                                msg.obj.toString());
                        pendingSeat = gameStartJson.getJSONObject("data").getInt(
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
                        startCountdown();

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

                        alertText.setText(playerName + " will take first turn.");
                        alertText.setVisibility(View.VISIBLE);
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
                        if (!PreferenceManager.getUserID().equals(userId)) {
                            showSeatInfo(joinJson.getJSONObject("data")
                                    .getInt("s_no"));
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }
                if (msg.what == StatusCodes.USER_LEFT) {
                    Logger.log("ruuuuuuuuuu");
                    loader.hideLoader();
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
                        rightBootValueText.setVisibility(View.INVISIBLE);
                        leftBootValueText.setVisibility(View.INVISIBLE);
                        topBootValueText.setVisibility(View.INVISIBLE);
                        bottomBootValueText.setVisibility(View.INVISIBLE);
                        openCardsRow.setVisibility(View.GONE);
                        // Seat 0 is not a real seat. Setting the relative seat fields to 0 below
                        // stops later count and leave messages from matching those views.
                        if (userSeat != 0) {

                            if (bottomSeat == userSeat) {

                                ImageLoader.getInstance().cancelDisplayTask(leftPlayerImage);
                                leftPlayerImage
                                        .setImageResource(R.drawable.inviteimg);
                                leftPlayerNameText.setText("Invite");
                                bottomSeat = 0;
                                leftSeriesFrame.setVisibility(View.GONE);
                                leftHeartLinear.setVisibility(View.GONE);
                                if (leftTimer.getAnimation() != null) {
                                    leftTimer.clearAnimation();
                                }
                                if (leftPlayerStar.getAnimation() != null) {
                                    leftPlayerStar.clearAnimation();
                                }
                                leftTimer.setVisibility(View.GONE);
                                leftPlayerStar.setVisibility(View.GONE);
                                avatarSeat2.setVisibility(View.GONE);
                                leftAvatar.setVisibility(View.GONE);
                                leftRemainingCards.setVisibility(View.GONE);
                                avatarSeat2
                                        .setImageResource(R.drawable.btgift);

                                if (isWatching) {
                                    leftPlayerImage
                                            .setImageResource(R.drawable.bgseathere);
                                    leftSeatArrow.setVisibility(View.VISIBLE);
                                    animateSeatHints(leftSeatArrow);
                                    leftPlayerNameText.setText("Seat Here");
                                }

                            }
                            if (seat4Id == userSeat) {
                                ImageLoader.getInstance().cancelDisplayTask(topPlayerImage);
                                topPlayerImage
                                        .setImageResource(R.drawable.inviteimg);
                                topPlayerNameText.setText("Invite");

                                seat4Id = 0;

                                topSeriesFrame.setVisibility(View.GONE);
                                topHeartLinear.setVisibility(View.GONE);
                                if (topTimer.getAnimation() != null) {
                                    topTimer.clearAnimation();
                                }
                                if (topPlayerStar.getAnimation() != null) {
                                    topPlayerStar.clearAnimation();
                                }
                                avatarSeat1.setVisibility(View.GONE);
                                topAvatar.setVisibility(View.GONE);
                                topTimer.setVisibility(View.GONE);
                                topPlayerStar.setVisibility(View.GONE);
                                topRemainingCards.setVisibility(View.GONE);

                                avatarSeat1
                                        .setImageResource(R.drawable.btgift);

                                if (isWatching) {
                                    topPlayerImage
                                            .setImageResource(R.drawable.bgseathere);
                                    topSeatArrow.setVisibility(View.VISIBLE);
                                    animateSeatHints(topSeatArrow);
                                    topPlayerNameText.setText("Seat Here");
                                }

                            }

                            if (rightSeat == userSeat) {
                                ImageLoader.getInstance().cancelDisplayTask(rightPlayerImage);
                                rightPlayerImage
                                        .setImageResource(R.drawable.inviteimg);
                                rightPlayerNameText.setText("Invite");
                                rightSeriesFrame.setVisibility(View.GONE);
                                rightHeartLinear.setVisibility(View.GONE);
                                if (rightTimer.getAnimation() != null) {
                                    rightTimer.clearAnimation();
                                }
                                if (rightPlayerStar.getAnimation() != null) {
                                    rightPlayerStar.clearAnimation();
                                }

                                rightTimer.setVisibility(View.GONE);
                                rightPlayerStar.setVisibility(View.GONE);
                                coinContainer.setVisibility(View.GONE);
                                rightAvatar.setVisibility(View.GONE);
                                rightRemainingCards.setVisibility(View.GONE);

                                coinContainer
                                        .setImageResource(R.drawable.btgift);
                                rightSeat = 0;
                                if (isWatching) {

                                    rightPlayerImage
                                            .setImageResource(R.drawable.bgseathere);
                                    rightSeatArrow.setVisibility(View.VISIBLE);
                                    animateSeatHints(rightSeatArrow);
                                    rightPlayerNameText.setText("Seat Here");
                                }

                            }
                        }

                        /** Reset bottom  Seat*/
                        if (mySeat == userSeat) {
                            // This bottom-seat reset sits outside the userSeat != 0 guard. A
                            // seat-0 message while this user holds no seat (mySeat 0) therefore
                            // also resets the bottom seat views.
                            ImageLoader.getInstance().cancelDisplayTask(bottomPlayerImage);
                            bottomPlayerImage.setImageResource(R.drawable.inviteimg);
                            bottomPlayerNameText.setText("Invite");
                            bottomSeriesFrame.setVisibility(View.GONE);
                            bottomHeartLinear.setVisibility(View.GONE);

                            if (bottomTimer.getAnimation() != null) {
                                bottomTimer.clearAnimation();
                            }
                            if (bottomPlayerStar.getAnimation() != null) {
                                bottomPlayerStar.clearAnimation();
                            }
                            bottomTimer.setVisibility(View.GONE);
                            bottomPlayerStar.setVisibility(View.GONE);
                            bottomCardView.setVisibility(View.GONE);
                            bottomAvatar.setVisibility(View.GONE);
                            bottomRemainingCards.setVisibility(View.GONE);
                            bottomCardView.setImageResource(R.drawable.btgift);
                            mySeat = 0;
                            if (isWatching) {
                                bottomPlayerImage.setImageResource(R.drawable.bgseathere);
                                bottomSeatArrow.setVisibility(View.VISIBLE);
                                animateSeatHints(bottomSeatArrow);
                                bottomPlayerNameText.setText("Seat Here");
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
                                .contains(PreferenceManager.getUserID())) {
                            // Reached only when the leaving seat's cached id contains this user's
                            // id. The check relies on the seat entry still being in
                            // cachedResponses, which holds because it is removed only further
                            // down.
                            if (moveTimer != null) {
                                moveTimer.cancel();
                            }
                            soundPlayer.stopLastTenSeconds();
                            mySeat = 0;
                            waitingText.setVisibility(View.GONE);
                            bottomCardView.setVisibility(View.GONE);
                            if (isWatching) {
                                bottomPlayerImage.setImageResource(R.drawable.bgseathere);
                                bottomSeatArrow.setVisibility(View.VISIBLE);
                                animateSeatHints(bottomSeatArrow);
                                bottomRemainingCards.setVisibility(View.GONE);
                                bottomPlayerNameText.setVisibility(View.VISIBLE);
                                bottomPlayerNameText.setText("Seat Here");
                                bottomCardView.setVisibility(View.GONE);
                                bottomTimer.setVisibility(View.GONE);
                                bottomPlayerStar.setVisibility(View.GONE);
                                bottomAvatar.setVisibility(View.GONE);
                                bottomHeartLinear.setVisibility(View.GONE);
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
                                    loader.showLoader();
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
                                loader.showLoader();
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
                        resetCardViews();
                        selectedCards.clear();

                        // The hand is refreshed only when the active seat belongs to this user.
                        if (GlobalState.cachedResponses
                                .containsKey("s" + activeSeatId)
                                && GlobalState.cachedResponses
                                .get("s" + activeSeatId) != null
                                && GlobalState.cachedResponses
                                .get("s" + activeSeatId)
                                .get("id")
                                .equals(PreferenceManager.getUserID())) {
                            removeSelectedCards();
                            Logger.log("update user card called ");
                        }
                        buildCardSelection();

                        moveTimer.cancel();
                        moveTimer = null;

                    }
                    ViewHelper.setAlpha(actionButton, 1.0F);
                    actionButton.setEnabled(true);

                }

                if (msg.what == 9) {
                    loader.hideLoader();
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
                        innerPlayFrame.removeView(dealtCardViews.get(i));
                        Logger.log("TTTTTTTTTTTTTTTTTTTTTTTTT");
                    }

                }
                if (msg.what == StatusCodes.GAME_DATA) {
                    parseGameData(msg.obj.toString());

                    updateSeatVisibility();

                }
                if (msg.what == StatusCodes.SEATS_CALL) {
                    try {
                        JSONObject callValidJson = new JSONObject(
                                msg.obj.toString());
                        loader.hideLoader();
                        // On err the call timer is stopped, the action button is restored to full
                        // alpha and enabled, and the call button is hidden.
                        if (callValidJson.getBoolean("err")) {
                            sequenceTimer
                                    .cancel();
                            ViewHelper.setAlpha(actionButton, 1.0F);
                            actionButton.setEnabled(true);
                            showAlertDialog(callValidJson
                                            .getString("title"),
                                    callValidJson.getString("msg"), "Ok",
                                    false);
                            buttonSlot8.setVisibility(View.GONE);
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
                            centerCardsFrame.removeAllViews();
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
                            removeSelectedCards();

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
                    loader.hideLoader();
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
                    loader.hideLoader();
                    // Spectators never see the waiting-for-players text.
                    if (!isWatching) {
                        waitingText.setText(getResources().getString(
                                R.string.waitingforPlayersTxt));
                        waitingText.setVisibility(View.VISIBLE);
                    }

                }
                if (msg.what == StatusCodes.USER_COUNT) {
                    loader.hideLoader();
                    try {
                        JSONObject countJson = new JSONObject(
                                msg.obj.toString());
                        for (int i = 1; i <= 4; i++) {
                            // Keys run from "s1.cnt" to "s4.cnt", and a missing key leaves that
                            // seat's count unchanged. Seat fields set to 0 never match i, which
                            // starts at 1.
                            if (countJson.getJSONObject("data").has("s" + i + ".cnt")) {
                                if (bottomSeat == i) {
                                    leftRemainingCards.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));
                                }
                                if (seat4Id == i) {
                                    topRemainingCards.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));
                                }
                                if (rightSeat == i) {
                                    rightRemainingCards.setText(""
                                            + countJson.getJSONObject(
                                            "data").getString(
                                            "s" + i + ".cnt"));
                                }
                                if (mySeat == i) {
                                    bottomRemainingCards.setText(""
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
                        loader.showLoader();
                        BetService.sendBlockBet(mySeat, true);
                    }

                } else if (msg.what == 2018) {
                    loader.showLoader();
                } else if (msg.what == 1069) {
                    loader.hideLoader();
                    // The pass was rejected: the call timer stops, the menu slides away and the
                    // action button comes back.
                    sequenceTimer.cancel();
                    try {
                        JSONObject passJson = new JSONObject(
                                msg.obj.toString());
                        slideViewVertically(cardNumSelectionFrame,
                                false);
                        ViewHelper.setAlpha(actionButton, 1.0F);
                        actionButton.setEnabled(true);
                        showAlertDialog(
                                passJson.getString("title"),
                                passJson.getString("msg"), "Ok",
                                false);
                        buttonSlot8.setVisibility(View.GONE);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (msg.what == StatusCodes.trackStep61) {
                    try {
                        JSONObject inviteJson = new JSONObject(
                                msg.obj.toString());
                        boolean err = inviteJson.getBoolean("err");
                        // Only a successful trackStep40 shows a dialog. Errors and other arg1
                        // values produce nothing.
                        if (msg.arg1 == StatusCodes.trackStep40) {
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
                    loader.hideLoader();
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
                            chatCounterText.setText("0");
                            chatCounterText.setVisibility(View.GONE);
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


	FrameLayout topMessageFrame;
	FrameLayout bottomMessageFrame;

	TextView leftSeriesLabel;
	TextView rightSeriesLabel;
	TextView topSeriesLabel;
	TextView leftMessage;
	TextView rightMessage;
	int bubbleMarginLeft;
	TextView topMessage;
	int bubbleMarginTop;
	TextView bottomMessage;
	int bubbleMarginRight;
	int bubbleMarginBottom;
	TextView hintText;
	TextView leftSeriesCount;
	TextView rightSeriesCount;
	LinearLayout bottomLinear;
	TextView topSeriesCount;
	TextView bottomSeriesCount;

	Button passButton;
	TranslateAnimation slideAnimation;

	FrameLayout leftSeriesFrame;
	FrameLayout rightSeriesFrame;
	FrameLayout topSeriesFrame;
	FrameLayout bottomSeriesFrame;
	FrameLayout leftMessageFrame;
	FrameLayout rightMessageFrame;

	/**
	 * The two suit tables differ only in the third entry, "s" against "c". submitMove sends both
	 * letters to the server as "S".
	 */
	final String[] suitCodes = { "k", "f", "s", "l" };
	final String[] altSuitCodes = { "k", "f", "c", "l" };

	String imageUrl = null;
	int moveCount = 0;
	float touchOffset = 0.0F;
	boolean moveSent = false;

	/** Whether the device is currently showing the lock screen */
	private boolean isScreenLocked() {
		// "keyguard" is the Context.KEYGUARD_SERVICE name. When the service is unavailable the
		// screen is reported as unlocked.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
		if (keyguardManager != null) {
			return keyguardManager.inKeyguardRestrictedInputMode();
		}
		return false;
	}

	/** Update waiting text, card counts and gift icons of every seat */
	private void updatePlayerStatus() {
		// Only this first lookup is guarded, so a missing entry for the local seat just logs and
		// leaves the waiting text unchanged.
		try {
			if (!GlobalState.cachedResponses.get("s" + this.mySeat).get("status").equalsIgnoreCase("P")) {
				this.waitingText.setVisibility(View.VISIBLE);
				this.waitingText.setText(getResources().getString(R.string.waitingforPlayersTxt));
			} else {
				this.waitingText.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (GlobalState.isInitialized) {
			this.waitingText.setText(getResources().getString(R.string.waitingforNewGameTxt));
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.waitingText.getLayoutParams();
			// Gravity 80 is BOTTOM. The margin scales from a 720-pixel-high layout, e.g. a 1080
			// screen gives 1080 * 45 / 720 = 67 pixels.
			layoutParams.gravity = 80;
			layoutParams.bottomMargin = GameConfig.designWidth * 45 / 720;
			// A sequence number of 0 means no series has been declared yet, so there is nothing to
			// show.
			if (this.sequenceNumber != 0) {
				updateSeriesText();
			}
			// Only seats with status "P" get a card count and gift image. Seats are matched to a
			// side by comparing with bottomSeat, seat4Id and rightSeat.
			for (int seat = 1; seat <= 4; seat++) {
				String seatKey = "s" + seat;
				if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
					Logger.log("seeeee::::::" + seatKey);
					Logger.log("_SSSSSSTATUSSSSSS:::" + GlobalState.cachedResponses.get(seatKey).get("status"));
					if (seat == this.bottomSeat) {
						Logger.log("_SSSSSSTATUSSSSSS Left:::" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
							this.leftRemainingCards.setVisibility(View.VISIBLE);
							this.leftRemainingCards.setText("" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						} else {
							this.leftRemainingCards.setVisibility(View.GONE);
						}
						this.avatarSeat2.setVisibility(View.VISIBLE);
						// An empty or null gift name falls back to the default gift drawable.
						// Otherwise the name is appended to the bucket base URL.
						if (!GlobalState.cachedResponses.get(seatKey).get("giftImage").equals("")
								&& GlobalState.cachedResponses.get(seatKey).get("giftImage") != null) {
							this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(seatKey).get("giftImage");
							ImageLoader.getInstance().displayImage(this.imageUrl, this.avatarSeat2, this.cardOptions);
						} else {
							this.avatarSeat2.setImageResource(R.drawable.btgift);
						}
					}
					if (seat == this.seat4Id) {
						Logger.log("_SSSSSSTATUSSSSSS Top:::" + GlobalState.cachedResponses.get(seatKey).get("status"));
						if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
							this.topRemainingCards.setVisibility(View.VISIBLE);
							this.topRemainingCards.setText("" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						} else {
							this.topRemainingCards.setVisibility(View.GONE);
						}
						this.avatarSeat1.setVisibility(View.VISIBLE);
						if (GlobalState.cachedResponses.get(seatKey).get("giftImage") == null
								|| GlobalState.cachedResponses.get(seatKey).get("giftImage").equals("")) {
							this.avatarSeat1.setImageResource(R.drawable.btgift);
						} else {
							this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(seatKey).get("giftImage");
							ImageLoader.getInstance().displayImage(this.imageUrl, this.avatarSeat1, this.cardOptions);
						}
					}
					if (seat == this.rightSeat) {
						Logger.log("_SSSSSSTATUSSSSSS right:::" + GlobalState.cachedResponses.get(seatKey).get("status"));
						if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
							this.rightRemainingCards.setVisibility(View.VISIBLE);
							this.rightRemainingCards.setText("" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						} else {
							this.rightRemainingCards.setVisibility(View.GONE);
						}
						this.coinContainer.setVisibility(View.VISIBLE);
						if (GlobalState.cachedResponses.get(seatKey).get("giftImage") == null
								|| GlobalState.cachedResponses.get(seatKey).get("giftImage").equals("")) {
							this.coinContainer.setImageResource(R.drawable.btgift);
						} else {
							this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(seatKey).get("giftImage");
							ImageLoader.getInstance().displayImage(this.imageUrl, this.coinContainer, this.cardOptions);
						}
					}
				}
			}
			this.bootValueLinear.setVisibility(View.VISIBLE);
			this.bootValueText.setText(PreferenceManager.formatThousands(String.valueOf(this.pendingSeat)) + "\n Bet");
			Logger.log("EEEEEEEEEEEEE::::::::::" + this.bottomSeat + "::" + this.seat4Id + "::" + this.rightSeat + "::" + this.mySeat);
		} else {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.waitingText.getLayoutParams();
			// Gravity 17 is CENTER. It is used while no game is initialized, so the waiting text
			// sits in the middle of the table.
			layoutParams.gravity = 17;
			layoutParams.bottomMargin = 0;
		}
		// A side seat value of 0 means that position is empty. Its count and gift are hidden
		// whether or not a game is running.
		if (this.bottomSeat == 0) {
			this.leftRemainingCards.setVisibility(View.GONE);
			this.avatarSeat2.setVisibility(View.GONE);
		} else {
			// Status "I" hides the card count but keeps the gift visible and enabled.
			if (GlobalState.cachedResponses.get("s" + this.bottomSeat).get("status").equalsIgnoreCase("I")) {
				this.leftRemainingCards.setVisibility(View.GONE);
			}
			this.avatarSeat2.setVisibility(View.VISIBLE);
			this.avatarSeat2.setEnabled(true);
		}
		if (this.seat4Id == 0) {
			this.topRemainingCards.setVisibility(View.GONE);
			this.avatarSeat1.setVisibility(View.GONE);
		} else {
			if (GlobalState.cachedResponses.get("s" + this.seat4Id).get("status").equalsIgnoreCase("I")) {
				this.topRemainingCards.setVisibility(View.GONE);
			}
			this.avatarSeat1.setVisibility(View.VISIBLE);
			this.avatarSeat1.setEnabled(true);
		}
		if (this.rightSeat == 0) {
			this.rightRemainingCards.setVisibility(View.GONE);
			this.coinContainer.setVisibility(View.GONE);
		} else {
			if (GlobalState.cachedResponses.get("s" + this.rightSeat).get("status").equalsIgnoreCase("I")) {
				this.rightRemainingCards.setVisibility(View.GONE);
			}
			this.coinContainer.setVisibility(View.VISIBLE);
			this.coinContainer.setEnabled(true);
		}
		if (this.mySeat == 0) {
			this.bottomRemainingCards.setVisibility(View.GONE);
			this.bottomCardView.setVisibility(View.GONE);
		} else {
			if (GlobalState.cachedResponses.get("s" + this.mySeat).get("status").equalsIgnoreCase("I")) {
				this.bottomRemainingCards.setVisibility(View.GONE);
			}
			this.bottomCardView.setVisibility(View.VISIBLE);
			this.bottomCardView.setEnabled(true);
		}
	}

	/** Refresh players, avatars, and seat UIs */
	private void refreshPlayers() {
		// Long.parseLong throws NumberFormatException if the stored chips value is not a plain
		// whole number.
		this.chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));

		this.notificationCount.setText("" + GlobalState.notificationCount);
		this.buddiesCountText.setText("" + GlobalState.buddiesCount);

		// The counters and notification button are only hidden or disabled here when zero. Nothing
		// in this method shows or enables them again.
		if (GlobalState.notificationCount == 0) {
			this.notificationCount.setVisibility(View.GONE);
			this.notificationButton.setBackgroundResource(R.drawable.btndisablenoti);
			this.notificationButton.setEnabled(false);
		}
		if (GlobalState.buddiesCount == 0) {
			this.buddiesCountText.setVisibility(View.GONE);
		}
		resetSeats();

		for (int i = 1; i <= 4; ++i) {
			String s = "s" + i;
			Logger.log("tttttttt:::::" + GlobalState.cachedResponses.get(s).get("id") + "::" + PreferenceManager.getUserID());

			// The seat whose id matches the stored user id becomes the local seat. If none
			// matches, mySeat keeps its previous value.
			if (GlobalState.cachedResponses.get(s).get("id").equalsIgnoreCase(PreferenceManager.getUserID())) {
				Logger.log("tttttttt:::::" + s);

				// A picture value that already contains "http" is used as is. Otherwise it is
				// treated as a name inside the bucket.
				if (GlobalState.cachedResponses.get(s).get("pp").contains("http")) {
					this.imageUrl = GlobalState.cachedResponses.get(s).get("pp");
				} else {
					this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(s).get("pp");
				}

				// The seat number is taken from the key, e.g. "s3" gives 3.
				this.mySeat = Integer.parseInt(s.substring(1));
				updateSeatInvite(this.bottomSeatArrow, this.mySeat);

				Logger.log("urrllllll:::" + this.imageUrl);
				ImageLoader.getInstance().displayImage(this.imageUrl, this.bottomAvatar, this.avatarOptions);

				Logger.log("urrllllllgift:::https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(s).get("giftImage"));
				// A gift name of one character or less counts as no gift.
				if (GlobalState.cachedResponses.get(s).get("giftImage").length() > 1) {
					ImageLoader.getInstance().displayImage(
							"https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(s).get("giftImage"),
							this.bottomCardView, this.cardOptions);
				} else {
					this.bottomCardView.setImageResource(R.drawable.btgift);
				}

				this.bottomPlayerNameText.setText(PreferenceManager.getUsername());
				this.bottomCardView.setVisibility(View.VISIBLE);

				if (GlobalState.cachedResponses.get(s).get("status").equalsIgnoreCase("P")
						&& GlobalState.isInitialized) {
					this.bottomRemainingCards.setText("" + GlobalState.cachedResponses.get(s).get("cnt"));
					this.bottomRemainingCards.setVisibility(View.VISIBLE);
				} else {
					this.bottomRemainingCards.setVisibility(View.GONE);
				}

				this.bottomCardView.setEnabled(true);
				this.betPlaced = false;

				// seat numbers in table order, starting from the local player
				for (int j = 0; j < this.seatIds.length; ++j) {
					int lSeat = this.mySeat + j;
					if (lSeat > 4) lSeat -= 4;
					this.seatIds[j] = lSeat;
				}
			}
		}

		// The loop starts at the seat after the local one and ends on it, e.g. mySeat 2 visits 3,
		// 4, 1, 2. If mySeat is 0, it visits 1 to 4.
		int currSeat = this.mySeat;
		for (int idx = 1; idx <= 4; ++idx) {
			if (++currSeat > 4) currSeat = 1;
			showSeatInfo(currSeat);
		}

		// Last-action bubbles from the previous state are hidden on every refresh.
		this.leftSeriesFrame.setVisibility(View.GONE);
		this.rightSeriesFrame.setVisibility(View.GONE);
		this.topSeriesFrame.setVisibility(View.GONE);
		this.bottomSeriesFrame.setVisibility(View.GONE);
		this.leftMessageFrame.setVisibility(View.GONE);
		this.rightMessageFrame.setVisibility(View.GONE);
		this.topMessageFrame.setVisibility(View.GONE);
		this.bottomMessageFrame.setVisibility(View.GONE);

		// In tutorial mode the seat status update is skipped.
		if (!this.isTutorial) updatePlayerStatus();
	}

	/** Debug: print current thread stack trace */
	private void logStackTrace() {
		// The trace includes the getStackTrace and logStackTrace frames themselves.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		for (int i = 0; i < elements.length; ++i) {
			Logger.log("_PLAYING STACKTRACE" + elements[i].toString());
		}
	}

	/** Build the hand of selectable cards, ordered by rank */
	@SuppressLint("ResourceAsColor")
	private void buildCardSelection() {
		TrackingEvents.trackStep29();
		this.cardContainer.removeAllViews();
		this.cardViews = new ArrayList<ImageView>();

		int marginLeft = 0;
		// The outer loop over ranks 9 to 14 orders the hand by rank. Cards of equal rank keep
		// their order in cardList.
		for (int cardRank = 9; cardRank <= 14; cardRank++) {
			for (int cardIndex = 0; cardIndex < this.cardList.size(); cardIndex++) {
				Logger.log("SELECTION ====>>>" + this.cardList.get(cardIndex) + "::" + cardRank);
				// A card matches a rank when its string contains that rank's digits, so the rank
				// must be the only place those digits appear.
				if (this.cardList.get(cardIndex).contains("" + cardRank)) {
					// Sizes scale from a 1280x720 layout, e.g. a 1920-wide screen gives
					// 135-pixel-wide cards.
					int width = this.screenScaler.designHeight * 90 / 1280;
					int height = GameConfig.designWidth * 130 / 720;
					// The third argument is the layout weight, not a gravity.
					LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(width, height, 17.0F);
					cardLp.leftMargin = marginLeft;
					// The drawable name is "wcard" followed by the suit letter and rank, e.g.
					// "wcardk12". A missing resource gives id 0.
					String cardValue = this.cardList.get(cardIndex).substring(1, 2);
					char type = this.cardList.get(cardIndex).charAt(0);
					ImageView cardView = new ImageView(getApplicationContext());
					Logger.log("SELECTION ====>>>wcard" + cardValue + cardRank);
					cardView.setImageResource(getResources().getIdentifier("wcard" + cardValue + cardRank, "drawable", getPackageName()));
					cardView.setLayoutParams(cardLp);
					// The tag holds type, suit and rank after a leading "0", joined by "-".
					cardView.setTag("0-" + type + "-" + cardValue + "-" + cardRank);
					this.cardViews.add(cardView);
					this.cardContainer.addView(this.cardViews.get(this.cardViews.size() - 1));
					// following cards overlap the previous one
					marginLeft = -(this.screenScaler.designHeight * 20) / 1280;
					cardView = this.cardViews.get(this.cardViews.size() - 1);
					cardView.setOnClickListener(v -> this.onCardTapped(v));
				}
			}
		}

		// When it is not the local player's turn, the freshly built hand starts with no selection.
		if (this.activeSeatId != this.mySeat) {
			this.disableCardButtons();
		}
	}

	/** Build the last-action bubbles shown beside each seat */
	private void createSeatLayouts() {
		int countWidth = this.screenScaler.designHeight * 40 / 1280;
		int countHeight = GameConfig.designWidth * 70 / 1280;
		// One params object is shared by all four count views.
		LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(countWidth, countHeight);
		int screenWidth = this.screenScaler.designHeight;
		countParams.leftMargin = screenWidth * 15 / 1280;
		int cardWidth = screenWidth * 90 / 1280;

		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2, 17);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -1);

		// === Bottom View === //
		this.bubbleMarginBottom = this.screenScaler.designHeight * 130 / 1280;
		this.bubbleMarginLeft = this.screenScaler.designHeight * 135 / 1280;
		// 8388691 is START|BOTTOM.
		FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-2, -2, 8388691);
		bottomParams.setMargins(this.bubbleMarginLeft, 0, 0, this.bubbleMarginBottom);
		this.bottomSeriesFrame = new FrameLayout(this);
		this.bottomMessageFrame = new FrameLayout(this);
		this.bottomSeriesFrame.setLayoutParams(bottomParams);
		// Series and message frames on the same side share one params object, so changing the
		// margins of one moves both.
		this.bottomMessageFrame.setLayoutParams(bottomParams);

		LinearLayout bottomRow = new LinearLayout(this);
		bottomRow.setLayoutParams(rowParams);
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);

		this.bottomSeriesLabel = new TextView(this);
		this.bottomMessage = new TextView(this);

		this.bottomSeriesLabel.setLayoutParams(labelParams);
		this.bottomSeriesLabel.setText("Bluff of 4 ");
		this.bottomMessage.setLayoutParams(labelParams);
		this.bottomMessage.setText("Bluff of 4 ");

		this.bottomSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));
		this.bottomMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.bottomSeriesCount = new TextView(this);
		this.bottomSeriesCount.setLayoutParams(countParams);
		this.bottomSeriesCount.setBackgroundResource(R.drawable.bgseries);

		bottomRow.addView(this.bottomSeriesLabel);
		bottomRow.addView(this.bottomSeriesCount);

		this.bottomMessageFrame.addView(this.bottomMessage);
		this.bottomSeriesFrame.addView(bottomRow);

		// === Right View === //
		this.bubbleMarginRight = this.screenScaler.designHeight * 130 / 1280;
		this.bubbleMarginBottom = this.screenScaler.designHeight * 70 / 1280;
		// 8388629 is END|CENTER_VERTICAL. The negative bottom margin shifts the bubble below the
		// vertical centre, e.g. 70 pixels at width 1280.
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(-2, -2, 8388629);
		rightParams.setMargins(0, 0, this.bubbleMarginRight, -this.bubbleMarginBottom);
		this.rightSeriesFrame = new FrameLayout(this);
		this.rightMessageFrame = new FrameLayout(this);
		this.rightSeriesFrame.setLayoutParams(rightParams);
		this.rightMessageFrame.setLayoutParams(rightParams);

		LinearLayout rightRow = new LinearLayout(this);
		rightRow.setLayoutParams(rowParams);
		rightRow.setOrientation(LinearLayout.HORIZONTAL);

		this.rightSeriesLabel = new TextView(this);
		this.rightSeriesLabel.setLayoutParams(labelParams);
		this.rightSeriesLabel.setText("Bluff of 4 ");
		this.rightSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));

		this.rightMessage = new TextView(this);
		this.rightMessage.setLayoutParams(labelParams);
		this.rightMessage.setText("Hello");
		this.rightMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.rightSeriesCount = new TextView(this);
		this.rightSeriesCount.setLayoutParams(countParams);
		this.rightSeriesCount.setBackgroundResource(R.drawable.bgseries);

		rightRow.addView(this.rightSeriesLabel);
		rightRow.addView(this.rightSeriesCount);

		this.rightSeriesFrame.addView(rightRow);
		this.rightMessageFrame.addView(this.rightMessage);

		// === Top View === //
		this.bubbleMarginLeft = this.screenScaler.designHeight * 130 / 1280;
		this.bubbleMarginTop = GameConfig.designWidth * 15 / 720;
		// 49 is TOP|CENTER_HORIZONTAL. The left margin shifts the bubble right of centre.
		FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(-2, -2, 49);
		topParams.setMargins(this.bubbleMarginLeft, this.bubbleMarginTop, 0, 0);
		this.topSeriesFrame = new FrameLayout(this);
		this.topSeriesFrame.setLayoutParams(topParams);
		this.topMessageFrame = new FrameLayout(this);
		this.topMessageFrame.setLayoutParams(topParams);

		LinearLayout topRow = new LinearLayout(this);
		topRow.setLayoutParams(rowParams);
		topRow.setOrientation(LinearLayout.HORIZONTAL);

		this.topSeriesLabel = new TextView(this);
		this.topSeriesLabel.setLayoutParams(labelParams);
		this.topSeriesLabel.setText("Bluff of 4 ");
		this.topSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));

		this.topMessage = new TextView(this);
		this.topMessage.setLayoutParams(labelParams);
		this.topMessage.setText("Hello");
		this.topMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.topSeriesCount = new TextView(this);
		this.topSeriesCount.setLayoutParams(countParams);
		this.topSeriesCount.setBackgroundResource(R.drawable.bgseries);

		topRow.addView(this.topSeriesLabel);
		topRow.addView(this.topSeriesCount);

		this.topSeriesFrame.addView(topRow);
		this.topMessageFrame.addView(this.topMessage);

		// === Left View === //
		this.bubbleMarginLeft = this.screenScaler.designHeight * 120 / 1280;
		this.bubbleMarginBottom = this.screenScaler.designHeight * 90 / 1280;
		// 8388627 is START|CENTER_VERTICAL.
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(-2, -2, 8388627);
		leftParams.setMargins(this.bubbleMarginLeft, 0, 0, this.bubbleMarginBottom);
		this.leftSeriesFrame = new FrameLayout(this);
		this.leftSeriesFrame.setLayoutParams(leftParams);
		this.leftMessageFrame = new FrameLayout(this);
		this.leftMessageFrame.setLayoutParams(leftParams);

		LinearLayout leftRow = new LinearLayout(this);
		leftRow.setLayoutParams(rowParams);
		leftRow.setOrientation(LinearLayout.HORIZONTAL);

		this.leftSeriesLabel = new TextView(this);
		this.leftSeriesLabel.setLayoutParams(labelParams);
		this.leftSeriesLabel.setText("Bluff of 4 ");
		this.leftSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));

		this.leftMessage = new TextView(this);
		this.leftMessage.setLayoutParams(labelParams);
		this.leftMessage.setText("Hello");
		this.leftMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.leftSeriesCount = new TextView(this);
		this.leftSeriesCount.setLayoutParams(countParams);
		this.leftSeriesCount.setBackgroundResource(R.drawable.bgseries);

		leftRow.addView(this.leftSeriesLabel);
		leftRow.addView(this.leftSeriesCount);

		this.leftSeriesFrame.addView(leftRow);
		this.leftMessageFrame.addView(this.leftMessage);

		// Message frames are added after series frames, so they draw on top where both sides
		// overlap.
		this.outerPlayFrame.addView(this.bottomSeriesFrame);
		this.outerPlayFrame.addView(this.topSeriesFrame);
		this.outerPlayFrame.addView(this.leftSeriesFrame);
		this.outerPlayFrame.addView(this.rightSeriesFrame);
		this.outerPlayFrame.addView(this.bottomMessageFrame);
		this.outerPlayFrame.addView(this.topMessageFrame);
		this.outerPlayFrame.addView(this.leftMessageFrame);
		this.outerPlayFrame.addView(this.rightMessageFrame);

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is used directly as pixels.
		this.leftSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.rightSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.topSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomSeriesFrame.setVisibility(View.GONE);
		this.topSeriesFrame.setVisibility(View.GONE);
		this.leftSeriesFrame.setVisibility(View.GONE);
		this.rightSeriesFrame.setVisibility(View.GONE);
		this.bottomMessageFrame.setVisibility(View.GONE);
		this.topMessageFrame.setVisibility(View.GONE);
		this.leftMessageFrame.setVisibility(View.GONE);
		this.rightMessageFrame.setVisibility(View.GONE);
		this.bottomSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
		this.topSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
		this.leftSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
		this.rightSeriesFrame.setBackgroundResource(R.drawable.righttooltip);
		this.leftSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.rightSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.topSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.bottomSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.leftSeriesCount.setGravity(17);
		this.rightSeriesCount.setGravity(17);
		this.topSeriesCount.setGravity(17);
		this.bottomSeriesCount.setGravity(17);
		// Style 1 is Typeface.BOLD.
		this.leftSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.rightSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.topSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.bottomSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.leftSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.rightSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.topSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.leftMessage.setGravity(17);
		this.rightMessage.setGravity(17);
		this.topMessage.setGravity(17);
		this.bottomMessage.setGravity(17);
		this.leftMessage.setTypeface(FontLoader.typeface, 1);
		this.rightMessage.setTypeface(FontLoader.typeface, 1);
		this.topMessage.setTypeface(FontLoader.typeface, 1);
		this.bottomMessage.setTypeface(FontLoader.typeface, 1);
		this.addedChipsText.setTypeface(FontLoader.typeface);
		this.leftMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.rightMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.topMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
	}

	/** Slide the bottom menu in */
	private void showBottomMenu() {
		Animation menuAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottommenuin);
		// The layout is made visible before the animation starts, so the slide-in is drawn.
		this.bottomLinear.setVisibility(View.VISIBLE);
		this.bottomLinear.startAnimation(menuAnimation);
	}

	/** Send the selected cards as a move, or ask for the series when none is set yet */
	private void submitMove() {
		this.soundPlayer.playButtonClickSound();
		if ((this.selectedCards.size() >= 1) && (this.sequenceNumber != 0)) {
			JSONArray validCards = new JSONArray();
			for (int j = 0; j < this.selectedCards.size(); j++) {
				Logger.log("taggggg:::::" + this.selectedCards.get(j));
				String cardType = this.selectedCards.get(j).substring(0, 1);
				// Each entry becomes "SUIT-rank-type" with the suit upper-cased and "C" sent as
				// "S", e.g. "ac12" becomes "S-12-a".
				String cardValue = this.selectedCards.get(j).substring(1, 2).toUpperCase(Locale.getDefault());
				if (cardValue.equals("C")) {
					cardValue = "S";
				}

				validCards.put(cardValue + "-" + this.selectedCards.get(j).substring(2) + "-" + cardType);
			}

			try {
				JSONObject data = new JSONObject();
				data.put("id", PreferenceManager.getUserID());
				data.put("s_no", this.mySeat);
				data.put("seq", this.sequenceNumber);
				data.put("card", validCards);
				// The t_id field carries GlobalState.serverUrl.
				data.put("t_id", GlobalState.serverUrl);

				JSONObject json1 = new JSONObject();
				json1.put("data", data);
				json1.put("en", "MOVE");

				// This array is only logged. The event sent is the single object json1.
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(json1);

				Logger.log("JArray Login :: " + jsonArray);
				SocketManager.emitEvent("req", json1);

				// The throw button is disabled so another tap cannot send the move again. Nothing
				// here enables it. If building the JSON throws, these steps are skipped and the
				// button stays enabled.
				this.actionButton7.setEnabled(false);
				this.soundPlayer.stopLastTenSeconds();
				this.moveSent = true;
				startSpinner();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((this.sequenceNumber == 0) && (this.selectedCards.size() > 0)) {
			this.openCardsLinear.setVisibility(View.GONE);
			this.seriesButtonsLinear.setVisibility(View.VISIBLE);
			this.selectSeriesText.setText("SELECT CARDS SERIES");
			this.selectSeriesText.setVisibility(View.VISIBLE);
			this.bustedFrame.setVisibility(View.GONE);
			this.winnerFrame.setVisibility(View.GONE);
			this.openCardsRow.setVisibility(View.GONE);
			this.openCardsRow.setVisibility(View.GONE);
			this.bustedText.setVisibility(View.GONE);
			// Slides the bottom menu frame in so the player picks a series before the cards can be
			// sent.
			slideViewVertically(this.cardNumSelectionFrame, true);
		} else {
			showMessageDialog("Alert", "Select at least ont Cards for Bluff", "Ok", false);
		}
	}

	LinearLayout cardRowLayout;
	TextView headerName;
	Animation popupInAnim;

	/**
	 * Runs only when AccessToken.getCurrentAccessToken() is non-null. Otherwise nothing happens, so callers get no
	 * share and no login prompt.
	 */
	private void checkPublishPermission() {
		if (AccessToken.getCurrentAccessToken() != null) {

			String graphPath = "/" + PreferenceManager.getFbId() + "/permissions";
			new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, null, HttpMethod.GET, response -> {
				Logger.log("WWWWWWWWWWWW :: " + response);
				try {
					JSONObject jsonobject = new JSONObject(response.getRawResponse());
					Logger.log("WWWWWWWWWWWW json:: " + jsonobject);
					JSONArray dataarray = jsonobject.getJSONArray("data");

					boolean isPublishPermissionSet = false;
					// Stops at the first "publish_actions" entry. Only status "granted" leads to
					// sharing. Any other status, or no such entry at all, falls through to the
					// Facebook login. A parse failure only prints the stack trace.
					for (int i = 0; i < dataarray.length(); i++) {
						if (dataarray.getJSONObject(i).getString("permission").equals("publish_actions")) {
							if (dataarray.getJSONObject(i).getString("status").equals("granted")) {
								shareScreenshot();
							} else {
								loginWithFacebook();
							}
							isPublishPermissionSet = true;
							break;
						}

					}
					if (!isPublishPermissionSet)
						loginWithFacebook();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).executeAsync();

		}
	}

	@SuppressLint("DefaultLocale") @Override
	public void onClick(View view) {

		// ignore clicks that come within 1.5 s of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
			return;
			}
		 // The window restarts only from an accepted click. A steady stream of taps spaced under
		 // 1.5 s lets one through every 1.5 s, and this applies to every view, settings toggles
		 // included.
		 lastClickTime = SystemClock.elapsedRealtime();	
		
		if (view == card14Button) {

			soundPlayer.playButtonClickSound();

			// card9Button to card14Button map to sequence numbers 9 to 14 in order. submitMove
			// reads the field, so it must be set before the call.
			sequenceNumber = 14;
			submitMove();

			slideViewVertically(cardNumSelectionFrame, false);
		}

		if (view == card9Button) {

			soundPlayer.playButtonClickSound();

			sequenceNumber = 9;
			submitMove();

			slideViewVertically(cardNumSelectionFrame, false);
		}

		
		if (view == vibrateCheckText) {
		
			soundPlayer.playButtonClickSound();
			// The preference is flipped first and then read back, so the label and icon always
			// show the stored value. Settings are sent after the change.
			PreferenceManager.setVibrate(!PreferenceManager.isVibrate());

			if (PreferenceManager.isVibrate()) {
				vibrateCheckText.setText("Vibrate ON");
				// Icon size scales a 35 px design against a 1280 design height, using integer
				// division. A designHeight of 1280 gives 35, and 720 gives 19. This overwrites the
				// screenWidth field each time.
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnvibrationon1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);
			} else {
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnvibrationoff1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);
				vibrateCheckText.setText("Vibrate OFF");
			}

			BetService.sendSettings();

		}  else if (view == messageButton) {

			soundPlayer.playButtonClickSound();

			Intent intent=new Intent(getApplicationContext(), MessageNotification.class);
			intent.putExtra("filter", "message");
			startActivity(intent);
			this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
		}

		if (view == soundCheckText) {			
			soundPlayer.playButtonClickSound();
			PreferenceManager.setSound(!PreferenceManager.isSound());

			if (PreferenceManager.isSound()) {
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnsoundon1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				soundCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);
				soundCheckText.setText("Sound ON");

			} else {
				soundCheckText.setText("Sound OFF");
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnsoundoff1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				soundCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);

			}

			BetService.sendSettings();

		}

		if (view == card10Button) {

			soundPlayer.playButtonClickSound();

			sequenceNumber = 10;

			// In the tutorial the move is not submitted. A scripted turn is posted to gameHandler
			// instead. If gameHandler is null, the step is silently dropped.
			if (isTutorial) {
				if (tutorialFrame.getAnimation() != null) {
					tutorialFrame.clearAnimation();
				}
				tutorialFrame.setVisibility(View.GONE);
				try {
					gameData = new JSONObject(readTutorialJson("tocsn1turn2"));
					if (gameHandler != null) {
						Message msg = new Message();
						msg.what = StatusCodes.trackStep16;
						msg.obj = gameData;
						gameHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				submitMove();
			}

			slideViewVertically(cardNumSelectionFrame, false);

		}

		if (view == card11Button) {

			soundPlayer.playButtonClickSound();

			sequenceNumber = 11;
			submitMove();

			slideViewVertically(cardNumSelectionFrame, false);

		}

		if (view == card12Button) {

			soundPlayer.playButtonClickSound();

			sequenceNumber = 12;
			submitMove();

			slideViewVertically(cardNumSelectionFrame, false);
		}

		if (view == card13Button) {

			soundPlayer.playButtonClickSound();

			sequenceNumber = 13;

			// Same tutorial path as card10Button, but with the first scripted turn.
			if (isTutorial) {
				if (tutorialFrame.getAnimation() != null) {
					tutorialFrame.clearAnimation();
				}
				tutorialFrame.setVisibility(View.GONE);
				try {
					gameData = new JSONObject(readTutorialJson("tocsn1turn1"));
					if (gameHandler != null) {
						Message msg = new Message();
						msg.what = StatusCodes.trackStep16;
						msg.obj = gameData;
						gameHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				submitMove();
			}

			slideViewVertically(cardNumSelectionFrame, false);

		}

		if (view == buttonDhap2) {

			soundPlayer.playButtonClickSound();

			actionPanel.startAnimation(bottomMenuAnimation);
			actionPanel.setVisibility(View.GONE);
			// Pairs with the switch branch below, which sets isJoining to true.
			isJoining=false;
		}

		if (view == normalModeLabel || view == switchButton) {

			// The loader is shown before the switch request, so it stays up until something else
			// hides it.
			loader.showLoader();
			BetService.sendSwitchAccount();

			soundPlayer.playButtonClickSound();
			if (actionPanel.getVisibility() == View.VISIBLE)
				actionPanel.setVisibility(View.GONE);

			isJoining=true;
			TrackingEvents.trackStep20();
		}

		if (view == helpText) {
			soundPlayer.playButtonClickSound();
			Logger.log("lllllllllllooooo");

			try {
				showLeaveDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

			TrackingEvents.trackStep19();

		}

		if (view == hideControlText) {
			soundPlayer.playButtonClickSound();
			loader.showLoader();

			BetService.sendBlockBet(mySeat, false);

			TrackingEvents.trackStep18();
		}

		// Every branch below this line is ignored while the bottom menu is visible. The branches
		// above it, such as the move buttons, settings, help and the switch action, still work and
		// can close the menu.
		if (cardNumSelectionFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		if (view == helpLabel) {
			BetService.sendTutorialStep(IntentKeys.stateNineteen);
			soundPlayer.playButtonClickSound();
			Logger.log("CCCCCCCCCC");
			Intent helpScreen = new Intent(getApplicationContext(),HelpInfo.class);
			helpScreen.putExtra("DATA", true);
			helpScreen.putExtra("Boot", betValue);
			helpScreen.putExtra("Speed", gameSpeed);
			helpScreen.putExtra("Category", category);
			startActivity(helpScreen);
			this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
			actionPanel.setVisibility(View.GONE);

			TrackingEvents.trackStep21();

		}

		if (view == magicBoxImage) {

			// Acts only while the box is marked open. Clearing the flag makes repeat taps do
			// nothing until it is set again. Tracking fires on every tap regardless.
			if (isBoxOpened) {
				soundPlayer.playButtonClickSound();
				isBoxOpened = false;
				playMagicBoxAnimation();
				BetService.sendGetMyBonusBoard();
			}
			TrackingEvents.trackStep16();
		} else if (view == buddiesButton) {
			soundPlayer.playButtonClickSound();
			Intent buddies = new Intent(getApplicationContext(),BuddiesScreen.class);
			buddies.putExtra("Playing", true);
			startActivity(buddies);
			TrackingEvents.trackStep8();
		}else if (view == notificationButton) {
			soundPlayer.playButtonClickSound();
			BetService.sendTutorialStep(IntentKeys.stateSix);
			soundPlayer.playButtonClickSound();
			Intent intent=new Intent(getApplicationContext(), Notifications.class);
			intent.putExtra("Playing", true);
			startActivity(intent);
			this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
			TrackingEvents.trackStep7();
		}

		if (view == leftPlayerImage) {

			if (isTutorial)
				return;
			soundPlayer.playButtonClickSound();

			// Seat value 0 means no occupant is known for that position. Before a bet is placed
			// the tap opens invites; after that it sends an aid request. An occupied seat opens
			// that player's profile.
			if (bottomSeat == 0) {

				if (!betPlaced) {
					Intent inviteFriends = new Intent(getApplicationContext(),InviteFriends.class);
					inviteFriends.putExtra("Facebook", false);
					inviteFriends.putExtra("INDEX", bottomSeat);
					inviteFriends.putExtra("isFromPlaying", true);
					startActivity(inviteFriends);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

					TrackingEvents.trackStep24();
				} else {
					loader.showLoader();
					BetService.sendAidRequest("" + getSeatForDirection("left"));
				}
			} else {
				try {
					// A missing "s" + seat entry throws a NullPointerException. That exception is
					// swallowed, so the tap does nothing.
					String data = GlobalState.cachedResponses.get("s" + bottomSeat).get("id");
					Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
					profile.putExtra("MyProfile", false);
					profile.putExtra("ID", data);	
					profile.putExtra("FromWhere", true);
					startActivity(profile);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		}

		if (view == rightPlayerImage) {

			if (isTutorial)
				return;

			soundPlayer.playButtonClickSound();

			if (rightSeat == 0) {

				if (!betPlaced) {
					Intent inviteFriends = new Intent(getApplicationContext(),InviteFriends.class);
					inviteFriends.putExtra("Facebook", false);
					inviteFriends.putExtra("INDEX", rightSeat);
					inviteFriends.putExtra("isFromPlaying", true);
					startActivity(inviteFriends);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

					TrackingEvents.trackStep24();
				} else {
					loader.showLoader();
					BetService.sendAidRequest("" + getSeatForDirection("right"));
				}
			} else {
				try {
					String data = GlobalState.cachedResponses.get("s" + rightSeat).get("id");
					Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
					profile.putExtra("MyProfile", false);
					profile.putExtra("ID", data);	
					profile.putExtra("FromWhere", true);
					startActivity(profile);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		}

		if (view == topPlayerImage) {

			if (isTutorial)
				return;
			soundPlayer.playButtonClickSound();
			if (seat4Id == 0) {

				if (!betPlaced) {
					Intent inviteFriends = new Intent(getApplicationContext(),InviteFriends.class);
					inviteFriends.putExtra("Facebook", false);
					inviteFriends.putExtra("INDEX", seat4Id);
					inviteFriends.putExtra("isFromPlaying", true);
					startActivity(inviteFriends);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

					TrackingEvents.trackStep24();
				} else {
					loader.showLoader();
					BetService.sendAidRequest("" + getSeatForDirection("top"));
				}
			} else {
				try {
					String data = GlobalState.cachedResponses.get("s" + seat4Id).get("id");
					Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
					profile.putExtra("MyProfile", false);
					profile.putExtra("ID", data);	
					profile.putExtra("FromWhere", true);
					startActivity(profile);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		}

		if (view == bottomPlayerImage) {

			if (isTutorial)
				return;

			soundPlayer.playButtonClickSound();
			if (mySeat != 0) {

				if (isTutorial)
					return;
				try {
					// Uses contains, not equals, against the stored user id to choose between the
					// own profile and another player's.
					if (!GlobalState.cachedResponses.get("s" + mySeat).get("id").contains(PreferenceManager.getUserID())) {
						Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
						profile.putExtra("MyProfile", false);
						profile.putExtra("ID",GlobalState.cachedResponses.get("s" + mySeat).get("id"));
						profile.putExtra("FromWhere", true);
						startActivity(profile);
						this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
					} else {
						Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
						profile.putExtra("MyProfile", true);
						profile.putExtra("FromWhere", true);
						startActivity(profile);
						this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}
				} catch (NullPointerException e) {
				}
			} else {
				// With mySeat at 0 and no bet placed, the tap does nothing.
				if (betPlaced) {

					loader.showLoader();
					BetService.sendAidRequest("" + getSeatForDirection("bottom"));
				} 
			}
		}

		if (view == chatButton) {
			// Chat is requested only while betPlaced is false. Otherwise a notice shows and is
			// dismissed after 2 s. onTick is intentionally empty because only onFinish matters.
			if (!betPlaced) {
				soundPlayer.playButtonClickSound();

				loader.showLoader();

				BetService.sendChatRequest();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(PlayingScreen.this);
				builder.setTitle("Take a seat");
				builder.setMessage("Please take any seat to send a message...");
				final AlertDialog alert = builder.create();
				alert.show();

				new CountDownTimer(2000, 1000) {

					@Override
					public void onTick(long arg0) {

					}

					@Override
					public void onFinish() {
						try {
							SocketManager.dismissDialogSafely(alert);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}.start();

			}

			TrackingEvents.trackStep25();

		} else if (view == bottomCardView || view == avatarSeat2 || view == coinContainer || view == avatarSeat1) {

			if (isTutorial)
				return;

			soundPlayer.playButtonClickSound();

			// Set before any gift screen opens, whichever avatar was tapped.
			screenScaler.pageIndex = countOccupiedSeats();

			if (view == avatarSeat2) {

				try {
					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					intent.putExtra("DATA", GlobalState.cachedResponses.get("s" + bottomSeat).get("id"));
					intent.putExtra("USERNAME", GlobalState.cachedResponses.get("s" + bottomSeat).get("name"));
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} catch (NullPointerException e) {
				}

			}
			if (view == bottomCardView) {
				try {

					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					Logger.log("EEEEees" + mySeat);
					intent.putExtra("DATA", GlobalState.cachedResponses.get("s" + mySeat).get("id"));
					intent.putExtra("USERNAME", "You");
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} catch (NullPointerException e) {
				}

			}
			if (view == avatarSeat1) {

				try {
					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					intent.putExtra("DATA", GlobalState.cachedResponses.get("s" + seat4Id).get("id"));
					intent.putExtra("USERNAME", GlobalState.cachedResponses.get("s" + seat4Id).get("name"));
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}

			}
			if (view == coinContainer) {
				try {
					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					intent.putExtra("DATA", GlobalState.cachedResponses.get("s" + rightSeat).get("id"));
					intent.putExtra("USERNAME", GlobalState.cachedResponses.get("s" + rightSeat).get("name"));
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		} else if (view == buttonSlot8) {

			soundPlayer.playButtonClickSound();

			tutorialFrame.setVisibility(View.GONE);

			if (cardNumSelectionFrame.getVisibility() != View.VISIBLE) {
				resetCardViews();
				selectedCards.clear();
				resetCardViews();
			}

			// The tutorial feeds the scripted open-card data through gameHandler, then advances
			// the tutorial to step 4.
			if (isTutorial) {
				statusText.setText("Tap on First card to open!");
				Logger.log("__OOOOOPENNNN");
				try {
					gameData = new JSONObject(readTutorialJson("ocsn1"));
					if (gameHandler != null) {
						Message msg = new Message();
						msg.what = StatusCodes.SEATS_CALL;
						msg.obj = gameData;
						gameHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showTutorial(4);
			} else {
				sendCheckRequest();
			}

		}

		if (view == buttonOpen) {
			// In the tutorial this button is inert. The pass is never sent.
			if (isTutorial)
				return;

			soundPlayer.playButtonClickSound();

			if (tutorialFrame != null) {
				if (tutorialFrame.getAnimation() != null)
					tutorialFrame.clearAnimation();
				tutorialFrame.setVisibility(View.GONE);
			}

			disableCardButtons();
			// Local selection is cleared before the PASS request goes out, so the UI does not wait
			// for the server.
			selectedCards.clear();

			resetCardViews();

			try {
				JSONObject passJson = new JSONObject();

				passJson.put("id", PreferenceManager.getUserID());
				passJson.put("s_no", mySeat);
				passJson.put("t_id", GlobalState.serverUrl);

				JSONObject dataJson = new JSONObject();
				dataJson.put("data", passJson);
				dataJson.put("en", "PASS");

				actionButton7.setVisibility(View.GONE);
				// The PASS request carries the user id, seat number and table value under "id",
				// "s_no" and "t_id", wrapped with "en" set to "PASS".
				SocketManager.emitEvent("req", dataJson);
				
				// Disabling the button and setting autoPassed keep this pass from being sent twice
				// while sequenceTimer runs.
				buttonOpen.setEnabled(false);
				hideBottomMenu();
				soundPlayer.stopLastTenSeconds();

				autoPassed = true;
				sequenceTimer.start();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (view == actionButton7) {
			if(isTutorial){
				// The first tutorial tap hints "13" and locks everything but card13Button. Later
				// taps hint "10" and lock to card10Button. These match the sequence numbers of
				// those buttons. Opening the bottom menu here blocks this branch until the menu
				// closes.
				sequenceNumber = 0;
				if(!hasShownHelp){
					showSelectHint("13");
					lockControls(card13Button);
					hasShownHelp = true;
					slideViewVertically(cardNumSelectionFrame, true);
				}else{
					showSelectHint("10");
					lockControls(card10Button);
					slideViewVertically(cardNumSelectionFrame, true);
				}
			}			
			// submitMove runs in the tutorial too, with sequenceNumber already reset to 0.
			submitMove();
		}
		if (view == screenshotButton) {

			soundPlayer.playButtonClickSound();

			// Only Facebook logins capture a screenshot, with a short tap effect. Other logins get
			// the share dialog.
			if (PreferenceManager.getLogin().equals("fb")) {

				ViewEffect tapView = new ViewEffect(actionButton);
				tapView.setRepeatCount(1);
				tapView.setDuration(100L);
				tapView.start();
				captureScreenshot();

			} else {
				showShareDialog(false);
			}

		}

		if (view == chipsButton) {

			soundPlayer.playButtonClickSound();

			Intent buychips = new Intent(getApplicationContext(),BuyChips.class);
			startActivity(buychips);

		}

		if (view == playbackButton) {
			soundPlayer.playButtonClickSound();
			actionPanel.setVisibility(View.VISIBLE);
			actionPanel.startAnimation(popupInAnim);
			
			// The hide-control option and its icon are offered only while no bet is placed.
			if(betPlaced){
				hideControlText.setVisibility(View.GONE);
        		showIcon.setVisibility(View.GONE);				
			}else{
				hideControlText.setVisibility(View.VISIBLE);
        		showIcon.setVisibility(View.VISIBLE);
			}

		}

	}

	SocketManager notifyHelper;
	TextView rightLabel;
	TextView bottomAmountLabel;
	int pendingSeat;
	FrameLayout overlayFrame;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// This screen depends on Dashboard's handler. When that handler is null, the whole process
		// is ended instead of opening the table.
		if (Dashboard.handler == null)
		{
			Logger.log("_Destroying Playinggggggg onCreate(1)........");
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.playingscreen);

		screenScaler.debugMode = true;
		
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= 14)
			{
				// Runs the activity's own low-memory callback once at start. The check keeps it
				// off API levels below 14, where ComponentCallbacks2 does not exist.
				onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayImageOptions.Builder builderData = new DisplayImageOptions.Builder();
		builderData.cacheInMemory(true);
		builderData.cacheOnDisc(true);
		builderData.imageScaleType(ImageScaleType.EXACTLY);
		builderData.showImageOnLoading(R.drawable.user_default);
		builderData.displayer(new RoundedBitmapDisplayer(1000));
		avatarOptions = builderData.build();

		DisplayImageOptions.Builder builderData2 = new DisplayImageOptions.Builder();
		builderData2.cacheInMemory(true);
		builderData2.showImageOnLoading(0);
		builderData2.cacheOnDisc(true);
		builderData2.imageScaleType(ImageScaleType.EXACTLY);
		cardOptions = builderData2.build();

		// Keep designHeight as the larger of the two design dimensions
		if (screenScaler.designHeight < GameConfig.designWidth)
		{
			int i = screenScaler.designHeight;
			int j = GameConfig.designWidth;
			GameConfig.designWidth = i;
			screenScaler.designHeight = j;
		}
		
		new FontLoader(getApplicationContext());
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		Logger.log("displaaayyyyy:::::::::" + screenWidth + "::" + screenHeight);
		// Card size scales from a 1280-wide design with a 90:130 card. At 1920 px wide,
		// 1920*90/1280 = 135 and 135*130/90 = 195, using integer division.
		cardWidth = screenWidth * 90 / 1280;
		cardHeight = cardWidth * 130 / 90;

		// 4194304 is Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, the same flag showNotification sets on
		// its intent, so a launch carrying that flag finishes here instead of building a second
		// table.
		if ((getIntent().getFlags() & 4194304) != 0)
		{
			Logger.log("_Destroying Playinggggggg onCreate(2)........");
			finish();
			return;
		}

		notifyHelper = new SocketManager();
		loader = new LoaderDialog(this);
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		// The intent must carry extras, and outside the tutorial it must also carry a "DATA"
		// string.
		isTutorial = getIntent().getExtras().getBoolean("isTutorial", false);
		screenScaler.hasPurchased = isTutorial;

		setupViews();
		applyLayoutSizes();
		bindLobbyPopupViews();
		registerLayoutListeners();
		createSlideAnimations();
		setupTutorial();

		// loaded is reset before the first table state is applied.
		screenScaler.loaded = false;
		if (!isTutorial)
		{
			applyTableState(getIntent().getExtras().getString("DATA"));
		}
		else
		{
			TrackingEvents.trackStep32();
			String gtiData = readTutorialJson("gti");
			applyTableState(gtiData);

			// Tutorial replay: nu1 is sent on ticks, then nu2 and gs when the 3000 ms run ends.
			// Each message is posted only if gameHandler exists and is dropped otherwise.
			new CountDownTimer(3000, 1500)
			{

				@Override
				public void onTick(long millisUntilFinished)
				{
					Logger.log("___NNNNUUUUUUU");
					try
					{
						// Each tick reads nu1 again and resends it under trackStep13.
						gameData = new JSONObject(readTutorialJson("nu1"));
						if (gameHandler != null)
						{
							Message msg = new Message();
							msg.what = StatusCodes.trackStep13;
							msg.obj = gameData.toString();
							gameHandler.sendMessage(msg);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onFinish()
				{
					try
					{
						gameData = new JSONObject(readTutorialJson("nu2"));
						// Replaces the "data" array with one randomly chosen element, so the
						// handler gets a single object. An empty array makes nextInt throw
						// IllegalArgumentException, which the JSONException catch does not handle.
						randomIndex = new Random().nextInt(gameData.getJSONArray("data").length());
						gameData.put("data", gameData.getJSONArray("data").getJSONObject(randomIndex));
						if (gameHandler != null)
						{
							Message msg = new Message();
							msg.what = StatusCodes.trackStep13;
							msg.obj = gameData.toString();
							gameHandler.sendMessage(msg);
						}
						// nu2 is posted before gs on the same handler, so they arrive in that
						// order.
						gameData = new JSONObject(readTutorialJson("gs"));
						if (gameHandler != null)
						{
							Message msg = new Message();
							msg.what = StatusCodes.trackStep12;
							msg.obj = gameData.toString();
							gameHandler.sendMessage(msg);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}.start();

		}

		AnimationUtils.loadAnimation(this, R.anim.zoomin);
		AnimationUtils.loadAnimation(this, R.anim.zoomout);
		popupInAnim = AnimationUtils.loadAnimation(this, R.anim.exitpopupin);
		bottomMenuAnimation = AnimationUtils.loadAnimation(this, R.anim.exitpopupout);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popupinanim);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popupoutanim);
		TrackingEvents.trackStep26();

		if (GlobalState.showAds)
		{
			// Ads are prepared only while GlobalState.showAds. An existing ad is reloaded only
			// when it is neither loaded nor loading, and a missing one is created.
			if (screenScaler.interstitialAd != null && !screenScaler.interstitialAd.isLoaded()
					&& !screenScaler.interstitialAd.isLoading())
			{
				screenScaler.loadInterstitial();
			}
			else if (screenScaler.interstitialAd == null)
			{
				screenScaler.initInterstitial(this);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Other screens are told first, so they hear of the close even if the cleanup below
		// throws.
		if (WinnerScreen.messageHandler != null)
			WinnerScreen.messageHandler.sendEmptyMessage(2009);
		if (Dashboard.handler != null)
			Dashboard.handler.sendEmptyMessage(2022);

		Logger.log("_Destroying Playinggggggg........");
		try
		{
			if (countdownTimer3 != null)
				countdownTimer3.cancel();
			
			soundPlayer.stopLastTenSeconds();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			int sdkInt = Build.VERSION.SDK_INT;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Clearing images and backgrounds drops drawable references so their bitmaps can be freed.
		// Everything here shares one try, so the first null view silently skips every later line.
		try
		{
			leftPlayerImage.setImageResource(0);
			rightPlayerImage.setImageResource(0);
			topPlayerImage.setImageResource(0);
			bottomPlayerImage.setImageResource(0);
			openPlayerImage.setImageResource(0);
			lastDhapPlayerImage.setImageResource(0);
			bustedPlayerImage.setImageResource(0);

			winnerImage.setImageResource(0);
			bootValueLinear.setBackgroundResource(0);
			leftSeriesFrame.setBackgroundResource(0);
			rightSeriesFrame.setBackgroundResource(0);
			topSeriesFrame.setBackgroundResource(0);
			bottomSeriesFrame.setBackgroundResource(0);

			leftMessageFrame.setBackgroundResource(0);
			rightMessageFrame.setBackgroundResource(0);

			topMessageFrame.setBackgroundResource(0);
			bottomMessageFrame.setBackgroundResource(0);
			cardNumSelectionFrame.setBackgroundResource(0);
			lifeWarningFrame.setBackgroundResource(0);
			notificationButton.setBackgroundResource(0);
			bottomSeriesLabel.setBackgroundResource(0);
			rightSeriesCount.setBackgroundResource(0);
			topSeriesCount.setBackgroundResource(0);
			bottomSeriesCount.setBackgroundResource(0);
			chestImage.setBackgroundResource(0);
			leftSeatArrow.setBackgroundResource(0);
			rightSeatArrow.setBackgroundResource(0);
			topSeatArrow.setBackgroundResource(0);
			bottomSeatArrow.setBackgroundResource(0);
			topRemainingCards.setBackgroundResource(0);
			leftRemainingCards.setBackgroundResource(0);
			bottomRemainingCards.setBackgroundResource(0);
			rightRemainingCards.setBackgroundResource(0);
			notificationCount.setBackgroundResource(0);
			buddiesCountText.setBackgroundResource(0);

			waitingText.setBackgroundResource(0);
			buttonOpen.setBackgroundResource(0);
			actionButton7.setBackgroundResource(0);
			playbackButton.setBackgroundResource(0);
			screenshotButton.setBackgroundResource(0);

			chipsButton.setBackgroundResource(0);
			buttonSlot8.setBackgroundResource(0);
			switchButton.setBackgroundResource(0);
			leftSeatOverlay.setBackgroundResource(0);
			topSeatOverlay.setBackgroundResource(0);
			rightSeatOverlay.setBackgroundResource(0);
			bottomSeatOverlay.setBackgroundResource(0);

			card9Button.setBackgroundResource(0);
			card10Button.setBackgroundResource(0);
			card11Button.setBackgroundResource(0);
			card12Button.setBackgroundResource(0);
			card13Button.setBackgroundResource(0);
			card14Button.setBackgroundResource(0);
			buttonDhap2.setBackgroundResource(0);
			buttonDone.setBackgroundResource(0);
			actionPanel.setBackgroundResource(0);
			animatingCard.setImageResource(0);

			leftAvatar.setImageResource(0);
			topAvatar.setImageResource(0);
			rightAvatar.setImageResource(0);
			bottomAvatar.setImageResource(0);
			avatarSeat2.setImageResource(0);
			avatarSeat1.setImageResource(0);
			bottomCardView.setImageResource(0);
			coinContainer.setImageResource(0);
			for (int i = 0; i < topHearts.length; i++)
			{
				topHearts[i].setBackgroundResource(0);
				rightHearts[i].setBackgroundResource(0);
				leftHearts[i].setBackgroundResource(0);
				bottomHearts[i].setBackgroundResource(0);
			}

			leftTimer.destroyDrawingCache();
			rightTimer.destroyDrawingCache();
			topTimer.destroyDrawingCache();
			bottomTimer.destroyDrawingCache();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The handler must exist before the queue below is drained and before notifyHelper is
		// given it.
		if (gameHandler == null)
		{
			Logger.log("__SSSSSSSSSSdfsdin:");
			createMessageHandler();
		}
		Logger.log("__SSSSSSSSSSdfsdout:");
		SocketManager.currentActivity = this;
		notifyHelper.setMessageHandler(gameHandler);
		// The stored chips value must parse as a long, or NumberFormatException escapes onResume.
		chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
		// The list is read from its last entry to its first, so the handler gets the messages in
		// reverse list order. Each one is removed right after sending, so the list ends empty and
		// no Message object is sent twice.
		for (int i = GlobalState.pendingMessages.size() - 1; i >= 0; i--)
		{
			Logger.log("YYYYYYYYYYYYY:::::" + i);
			Logger.log("YYYYYYYYYYYYY:::::" + GlobalState.pendingMessages.get(i).what);
			gameHandler.sendMessage(GlobalState.pendingMessages.get(i));
			GlobalState.pendingMessages.remove(i);
		}

		// The badge shows the reward count only when it is above zero.
		if (screenScaler.rewardCount > 0)
		{
			messageButton.setBackgroundResource(R.drawable.btn_mail);
			messageText.setVisibility(View.VISIBLE);
			messageButton.setEnabled(true);
			messageText.setText(screenScaler.rewardCount + "");
		}
		else
		{
			messageText.setVisibility(View.GONE);
			messageText.setText("");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			int xco = (int) event.getX();
			int yco = (int) event.getY();
			Logger.log("xxxxxxxxxxx1111::::" + xco);
			Logger.log("xxxxxxxxxxx2222::::" + yco);
		}
		// Returning false leaves the event unconsumed. Only move coordinates are logged.
		return false;
	}

	private void showNotification(String message)
	{
		try
		{
			// Nothing is shown unless notifications are enabled in preferences. Any failure is
			// only printed.
			if (PreferenceManager.isNoti())
			{
				Intent intent = new Intent(this, PlayingScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("ReloadData", true);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

				Notification noti = buildNotification(this, "Bluff Multiplayer", message, pendingIntent);
				noti.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager notificationManager = (NotificationManager) (this
						.getSystemService(Context.NOTIFICATION_SERVICE));
				// A fixed id of 0 means each call replaces the previously shown notification.
				notificationManager.notify(0, noti);
			}

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	public void setupBottomButtons()
	{
		int pw, ph;
		// At a 1280 x 720 design size the buttons are 180 x 80 px with a 25 px left margin.
		pw = (screenScaler.designHeight * 180) / 1280;
		ph = (GameConfig.designWidth * 80) / 720;

		cardLeftMargin = (screenScaler.designHeight * 25) / 1280;

		bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
		cardContainer = (LinearLayout) findViewById(R.id.cardLinear);
		buttonLinear = (LinearLayout) findViewById(R.id.btnLinear);

		animatingCard = (ImageView) findViewById(R.id.cardLoader);
		animatingCard.setVisibility(View.GONE);
		FrameLayout.LayoutParams cardAnimLp = (FrameLayout.LayoutParams) animatingCard.getLayoutParams();

		cardAnimLp.bottomMargin = (GameConfig.designWidth * 80) / 720;

		int cardAnimSize = (screenScaler.designHeight * 70) / 1280;
		cardAnimLp.width = cardAnimSize;
		cardAnimLp.height = cardAnimSize;

		// One LayoutParams instance is shared by all three buttons, so changing it resizes all of
		// them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph, 16.0F);
		lp.leftMargin = cardLeftMargin;

		buttonOpen = new Button(this);
		actionButton7 = new Button(this);

		buttonSlot8 = new Button(this);
		buttonSlot8.setLayoutParams(lp);
		buttonSlot8.setBackgroundResource(R.drawable.btnopen);
		buttonSlot8.setPadding(5, 0, 0, 0);
		buttonSlot8.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(20.0F));

		buttonOpen.setLayoutParams(lp);
		buttonOpen.setBackgroundResource(R.drawable.btnpass);
		buttonOpen.setPadding(5, 0, 0, 0);
		buttonOpen.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(20.0F));

		actionButton7.setLayoutParams(lp);
		actionButton7.setBackgroundResource(R.drawable.btndhap);
		actionButton7.setPadding(5, 0, 0, 0);
		actionButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(20.0F));

		actionButton7.setOnClickListener(this);
		buttonOpen.setOnClickListener(this);
		buttonSlot8.setOnClickListener(this);

		buttonLinear.addView(actionButton7);
		buttonLinear.addView(buttonSlot8);
		buttonLinear.addView(buttonOpen);

		// All three buttons start hidden.
		buttonOpen.setVisibility(View.GONE);
		actionButton7.setVisibility(View.GONE);
		buttonSlot8.setVisibility(View.GONE);

		// This is 143 px tall at a design width of 720.
		cardContainer.getLayoutParams().height = (GameConfig.designWidth * 143) / 720;
		cardContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER);
	}

	private void animateCardIn(final View view, int x, int y, String animType)
	{
		if (!isFinishing())
		{
			if (popupDialog != null && popupDialog.isShowing())
			{
				SocketManager.dismissDialogSafely(popupDialog);
			}
		}
		try
		{
			view.setVisibility(View.VISIBLE);

			// The size is fixed in design units: 250 x 150 px at 1280 x 720.
			int finalWidth = (screenScaler.designHeight * 250) / 1280;
			int finalHeight = (GameConfig.designWidth * 150) / 720;

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.width = finalWidth;
			lp.height = finalHeight;
			view.setLayoutParams(lp);

			// x and y are the start and end values of the property named by animType, not a screen
			// position.
			com.nineoldandroids.animation.ObjectAnimator animX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, animType, new float[] { x, y });
			com.nineoldandroids.animation.ObjectAnimator animSX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleX", new float[] { 0.5f, 1.2f });
			com.nineoldandroids.animation.ObjectAnimator animSY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "scaleY", new float[] { 0.5f, 0.8f });

			com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
			set.playTogether(animX, animSX, animSY);
			set.setDuration(1500L);
			set.start();
			set.addListener(new Animator.AnimatorListener()
			{

				@Override
				public void onAnimationEnd(Animator animation)
				{
					view.setVisibility(View.GONE);

				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{

				}

				@Override
				public void onAnimationStart(Animator animation)
				{

				}

				@Override
				public void onAnimationCancel(Animator animation)
				{

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void parseGameData(String responseData)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(responseData);

			// The turn seat comes from "turn", or from "seat" if "turn" is absent. The sequence
			// comes from "cs", or else "seq", and "N" means 0. A missing key throws, and fields
			// not yet reached keep their old values.
			activeSeatId = jsonObject.getJSONObject("data").has("turn") ? jsonObject.getJSONObject("data").getInt("turn") :jsonObject.getJSONObject("data").getInt("seat");
			String seqKey = jsonObject.getJSONObject("data").has("cs") ? "cs" : "seq";
			if(!jsonObject.getJSONObject("data").getString(seqKey).equals("N")){
			sequenceNumber = Integer.parseInt(jsonObject.getJSONObject("data").getString(seqKey));
			} else{
				sequenceNumber = 0;
			}
			totalTime = jsonObject.getJSONObject("data").getInt("time");
			isFirstMove = jsonObject.getJSONObject("data").getInt("move") == 0 ? true : false;
			// When sf is 1, raising is turned off. If cont is also 1, any card left in
			// centerCardsFrame is cleared.
			if(jsonObject.getJSONObject("data").getInt("sf") == 1){
				allIn = true;
				canRaise = false;
				Logger.log("ppppppppp:" + sequenceNumber + "::" + sequenceNumber);
				updateSeriesText();
				if (jsonObject.getJSONObject("data").getInt("cont") == 1)
				{
					centerCardsFrame.removeAllViews();
				}
			} else{
				allIn = false;
				canRaise = true;
				updateSeriesText();
			}
			// Calling is turned off only when pass is 1.
			canCall = jsonObject.getJSONObject("data").getInt("pass") == 1 ? false : true;
			// The off-turn reset happens only when the cached entry for this client's seat holds
			// this user's id.
			if(mySeat != activeSeatId){
				if(GlobalState.cachedResponses.containsKey("s" + mySeat)){
					if(GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserID())){
						disableCardButtons();
						alertText.setVisibility(View.GONE);
					}
				}
			}
		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void hideView(View view)
	{
		// A view with a running animation is still drawn after going GONE, so the animation is
		// cleared first.
		if (view.getAnimation() != null)
			view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	private void onCardTapped(View v)
	{

		// Taps are ignored while the bottom menu is showing.
		if (cardNumSelectionFrame.getVisibility() == View.VISIBLE)
			return;
		for (int i = 0; i < cardViews.size(); i++)
		{
			if (cardViews.get(i) == v)
			{
				// Tag: selection flag ("0"/"1") followed by the card's three parts
				String[] cardTagData = v.getTag().toString().split("-");
				// A tag must have four dash-separated parts, or the indexing below throws.
				if (cardTagData[0].equals("0"))
				{

					// At most six cards can be raised. A seventh tap shows the limit alert and
					// changes nothing.
					if (selectedCards.size() >= 6)
					{
						showSelectionLimitAlert();
						return;
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
					// The card is raised by 10/1280 of designHeight, which is 10 px at 1280 and 15
					// px at 1920.
					lp.bottomMargin = (screenScaler.designHeight * 10) / 1280;
					v.setLayoutParams(lp);

					v.setTag("1-" + cardTagData[1] + "-" + cardTagData[2] + "-" + cardTagData[3]);
					// Selected cards use "ycard" drawables and unselected cards use "wcard", named
					// from tag parts 2 and 3. getIdentifier returns 0 when no such drawable
					// exists, and that clears the image.
					int cardRes = getResources().getIdentifier("ycard" + cardTagData[2] + cardTagData[3], "drawable",
							getPackageName());
					cardViews.get(i).setImageResource(cardRes);
					// The entry is tag parts 1, 2 and 3 joined together. The removal below matches
					// this string ignoring case.
					selectedCards.add(cardTagData[1] + cardTagData[2] + cardTagData[3]);
					if (isTutorial)
					{
						if (selectedCards.size() == 6)
						{
							showTutorial(2);
							lockControls(actionButton7);
						}
						if (hasShownHelp)
						{
							if (selectedCards.size() == 6)
							{
								showTutorial(2);
								lockControls(actionButton7);
							}
						}
					}
				}
				else
				{

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
					lp.bottomMargin = 0;
					v.setLayoutParams(lp);

					v.setTag("0-" + cardTagData[1] + "-" + cardTagData[2] + "-" + cardTagData[3]);
					int cardRes = getResources().getIdentifier("wcard" + cardTagData[2] + cardTagData[3], "drawable",
							getPackageName());
					cardViews.get(i).setImageResource(cardRes);
					for (int j = 0; j < selectedCards.size(); j++)
						if ((cardTagData[1] + cardTagData[2] + cardTagData[3]).equalsIgnoreCase(selectedCards.get(j)))
							selectedCards.remove(j);
					// In the tutorial, dropping below six selected cards disables actionButton7
					// again. It shows hint "13" with twelve cards in hand or "10" with six.
					if (isTutorial)
					{
						if (cardList.size() == 12)
						{
							if (selectedCards.size() < 6)
							{
								actionButton7.setEnabled(false);
								showTutorialHint("13");
							}
						}
						else if (cardList.size() == 6)
						{
							if (selectedCards.size() < 6)
							{
								actionButton7.setEnabled(false);
								showTutorialHint("10");
							}
						}

					}
				}
			}
		}
	}

    FrameLayout containerFrame;
    TextView topRightLabel;
    LinearLayout playerLayout;
    LinearLayout request_retry;
    float cp = 0.0f, ip = 0.0f;
    int elapsedSeconds = 0;
    int[] topSeatPos = new int[]{0, 0};

    /**
     * The layout params are shared across calls, so margins and size are reset each time. Only
     * steps "13" and "10" set a position and text; any other step keeps zero margins and the
     * previous text.
     */
    private void showTutorialHint(String step) {
        tutorialFrame.setVisibility(View.VISIBLE);

        // A running bob animation is cleared first so that two animations do not stack.
        if (tutorialFrame.getAnimation() != null) {
            tutorialFrame.clearAnimation();
        }

        tutorialLayoutParams.setMargins(0, 0, 0, 0);

        tutorialLayoutParams.width = (screenScaler.designHeight * 350) / 1280;
        tutorialLayoutParams.height = (GameConfig.designWidth * 200) / 720;

        switch (step) {
            case "13":
                tutorialLayoutParams.topMargin = (GameConfig.designWidth * 400) / 720;
                tutorialLayoutParams.leftMargin = (screenScaler.designHeight * 680) / 1280;
                tutorialText.setText(getResources().getString(R.string.selectCards));
                break;

            case "10":
                tutorialLayoutParams.topMargin = (GameConfig.designWidth * 400) / 720;
                tutorialLayoutParams.leftMargin = (screenScaler.designHeight * 450) / 1280;
                tutorialText.setText(getResources().getString(R.string.selectCards));
                break;
        }

        tutorialFrame.setBackgroundResource(R.drawable.bgtutorialcenterbottom);
        tutorialText.setGravity(Gravity.CENTER);

        // The hint bobs up by 80/1280 of designHeight and back, 500 ms each way, with no end. With
        // designHeight 1280 that is 80 px.
        int moveUpPixels = (screenScaler.designHeight * 80) / 1280;
        TranslateAnimation tutorialAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -moveUpPixels);
        tutorialAnimation.setFillAfter(false);
        tutorialAnimation.setRepeatCount(-1);
        tutorialAnimation.setRepeatMode(Animation.REVERSE);
        tutorialAnimation.setDuration(500L);

        tutorialFrame.startAnimation(tutorialAnimation);
    }

    /**
     * Highlights the winner's seat ring, opens the result screen and resets the table.
     */
    private void showWinnerScreen(String winnerJson) {
        finishUpdate();
        TrackingEvents.trackStep33();

        try {
            JSONObject winnerObj = new JSONObject(winnerJson);
            int winnerSeat = winnerObj.getJSONObject("data").getInt("seat");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) waitingText.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.bottomMargin = 0;

            Logger.log("SSSSSSSSS::::" + winnerSeat);

            // Pivot mode 1 is RELATIVE_TO_SELF, so each ring spins about its own centre once per
            // second.
            final RotateAnimation starRotation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
            starRotation.setRepeatCount(-1);
            starRotation.setRepeatMode(-1);
            starRotation.setFillAfter(true);
            starRotation.setDuration(1000L);

            starRotation.setInterpolator(getApplicationContext(), android.R.anim.linear_interpolator);

            // After 5 seconds the star rings are cleared. The waiting text is shown only if no bet
            // was placed, and in the tutorial the activity closes.
            new CountDownTimer(5000L, 1000L) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    if (!betPlaced) {
                        waitingText.setText(getResources().getString(R.string.waitingforNewGameTxt));
                        waitingText.setVisibility(View.VISIBLE);
                    }
                    clearStarAnimations();
                    if (isTutorial && !isFinishing()) {
                        // From here the static handler stays null until it is assigned again.
                        PlayingScreen.gameHandler.removeCallbacksAndMessages(null);
                        PlayingScreen.gameHandler = null;
                        Logger.log("_Destroying Playinggggggg ClosePlaying Winner........");
                        finish();
                    }
                }
            }.start();

            if (mySeat == winnerSeat) {
                bottomPlayerStar.setBackgroundResource(R.drawable.winner_frame);
                bottomPlayerStar.setVisibility(View.VISIBLE);
                bottomPlayerStar.startAnimation(starRotation);
            }

            if (bottomSeat == winnerSeat) {
                leftPlayerStar.setBackgroundResource(R.drawable.winner_frame);
                leftPlayerStar.setVisibility(View.VISIBLE);
                leftPlayerStar.startAnimation(starRotation);
            }

            if (rightSeat == winnerSeat) {
                rightPlayerStar.setBackgroundResource(R.drawable.winner_frame);
                rightPlayerStar.setVisibility(View.VISIBLE);
                rightPlayerStar.startAnimation(starRotation);
            }

            if (seat4Id == winnerSeat) {
                topPlayerStar.setBackgroundResource(R.drawable.winner_frame);
                topPlayerStar.setVisibility(View.VISIBLE);
                topPlayerStar.startAnimation(starRotation);
            }

            bottomLinear.setVisibility(View.GONE);
            clearSeatViews(winnerSeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These steps run even when the winner JSON fails to parse, so the result screen always
        // opens and the table is always reset.
        ViewHelper.setAlpha(actionButton, 1.0F);
        actionButton.setEnabled(true);

        Intent resultIntent = new Intent(this, WinnerScreen.class);
        // The "bootValue" extra carries the "tbv" value that applyTableState stored in
        // pendingSeat.
        resultIntent.putExtra("bootValue", pendingSeat);
        resultIntent.putExtra("data", winnerJson);
        resultIntent.putExtra("ran", randomIndex);
        resultIntent.putExtra("tut", isTutorial);
        startActivity(resultIntent);
        overridePendingTransition(R.anim.righttoleft, R.anim.none);
        resetTable(true);
        soundPlayer.stopLastTenSeconds();
    }

    private void showChipAddedAnimation(final String amount) {
        Logger.log("_CHIP_ADDED_ANIM Method called");
        try {
            // Posted to the UI thread so the method can be called from any thread.
            runOnUiThread(() -> {
                addedChipsText.setText(amount);
                addedChipsText.setVisibility(View.GONE);
                Logger.log("_CHIP_ADDED_ANIM visibility set");
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int findSeatByValue(String playerId) {
        for (int seatIndex = 1; seatIndex <= 4; ++seatIndex) {
            String seatKey = "s" + seatIndex;
            Logger.log("GGGGiftSSSSS:::::" + seatKey);
            if (!GlobalState.cachedResponses.containsKey(seatKey)) {
                continue;
            }

            HashMap<String, String> seatData = GlobalState.cachedResponses.get(seatKey);
            // containsValue matches the id against every field of the seat (name, cf, pp and the
            // rest), not only "id". The method returns 0 when no seat matches.
            if (seatData.containsValue(playerId)) {
                return seatIndex;
            }
        }
        return 0;
    }

    // Maps a table direction to a seat number (1..4) from whichever known seat is set, wrapping past 4.
    private int getSeatForDirection(final String direction) {
        if (direction.equalsIgnoreCase("right")) {
            if (seat4Id != 0) {
                final int rightOfK = seat4Id + 1;
                return (rightOfK > 4) ? 1 : rightOfK;
            }
            if (bottomSeat != 0) {
                final int rightOfS = bottomSeat + 2;
                return (rightOfS > 4) ? (rightOfS - 4) : rightOfS;
            }
            if (mySeat != 0) {
                final int rightOfL = mySeat + 3;
                return (rightOfL > 4) ? (rightOfL - 4) : rightOfL;
            }
        } else if (direction.equalsIgnoreCase("top")) {
            if (bottomSeat != 0) {
                final int topOfS = bottomSeat + 1;
                return (topOfS > 4) ? 1 : topOfS;
            }
            if (mySeat != 0) {
                final int topOfL = mySeat + 2;
                return (topOfL > 4) ? (topOfL - 4) : topOfL;
            }
            if (rightSeat != 0) {
                final int topOfF = rightSeat + 3;
                return (topOfF > 4) ? (topOfF - 4) : topOfF;
            }
        } else if (direction.equalsIgnoreCase("left")) {
            if (mySeat != 0) {
                final int leftOfL = mySeat + 1;
                return (leftOfL > 4) ? 1 : leftOfL;
            }
            if (rightSeat != 0) {
                final int leftOfF = rightSeat + 2;
                return (leftOfF > 4) ? (leftOfF - 4) : leftOfF;
            }
            if (seat4Id != 0) {
                final int leftOfK = seat4Id + 3;
                return (leftOfK > 4) ? (leftOfK - 4) : leftOfK;
            }
        } else if (direction.equalsIgnoreCase("bottom")) {
            if (rightSeat != 0) {
                final int bottomOfF = rightSeat + 1;
                return (bottomOfF > 4) ? 1 : bottomOfF;
            }
            if (seat4Id != 0) {
                final int bottomOfK = seat4Id + 2;
                return (bottomOfK > 4) ? (bottomOfK - 4) : bottomOfK;
            }
            if (bottomSeat != 0) {
                final int bottomOfS = bottomSeat + 3;
                return (bottomOfS > 4) ? (bottomOfS - 4) : bottomOfS;
            }
        }
        return 0;
    }

    /**
     * Loads tutorials/<name>.json from assets; "step1" reads tutorials/step1.json. Returns null
     * when the asset cannot be opened or read.
     */
    private String readTutorialJson(final String name) {
        try {
            final InputStream inputStream = this.getAssets().open("tutorials/" + name + ".json");
            final byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sums each view's top up the parent chain and stops at the child of the root view, so the
     * root's own offset is not included.
     */
    private int getOffsetTop(View view) {
        if (view.getParent() == view.getRootView()) {
            return view.getTop();
        } else {
            return view.getTop() + getOffsetTop((View) view.getParent());
        }
    }

    public void registerLayoutListeners() {
        // Starting x guess of half the design height plus half a card: 1280 and a card of 100 give
        // 690. The first layout pass overwrites it.
        cardPosition[0] = (screenScaler.designHeight / 2) + (cardWidth / 2);

        // These listeners are never removed, so every layout pass rewrites the shared position
        // arrays with current screen coordinates.
        centerCardsFrame.getViewTreeObserver().addOnGlobalLayoutListener(() -> centerCardsFrame.getLocationOnScreen(cardPosition));

        chipsButton.getViewTreeObserver().addOnGlobalLayoutListener(() -> chipsButton.getLocationOnScreen(actionButtonLocation));

        magicBoxImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> magicBoxImage.getLocationOnScreen(cardOffset));

        avatarSeat2.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat2.getLocationOnScreen(seatOnePos));

        coinContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> coinContainer.getLocationOnScreen(rightCardLocation));

        avatarSeat1.getViewTreeObserver().addOnGlobalLayoutListener(() -> avatarSeat1.getLocationOnScreen(leftCardLocation));

        bottomCardView.getViewTreeObserver().addOnGlobalLayoutListener(() -> bottomCardView.getLocationOnScreen(bottomCardLocation));

        bottomPlayerImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            bottomPlayerImage.getLocationOnScreen(bottomCardBackLocation);
            // Moves the point down to 82% of the avatar height. For a 100 px avatar that adds 82.
            bottomCardBackLocation[1] += bottomPlayerImage.getMeasuredHeight() - (bottomPlayerImage.getMeasuredHeight() * 18) / 100;
        });

        leftPlayerImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> leftPlayerImage.getLocationOnScreen(rightCardBackLocation));

        rightPlayerImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> rightPlayerImage.getLocationOnScreen(topCardBackLocation));

        topPlayerImage.getViewTreeObserver().addOnGlobalLayoutListener(() -> topPlayerImage.getLocationOnScreen(leftCardBackLocation));

        bootValueLinear.getViewTreeObserver().addOnGlobalLayoutListener(() -> bootValueLinear.getLocationOnScreen(betOrigin));

        bottomBootValueText.getViewTreeObserver().addOnGlobalLayoutListener(() -> bottomBootValueText.getLocationOnScreen(bottomSeatPos));

        leftBootValueText.getViewTreeObserver().addOnGlobalLayoutListener(() -> leftBootValueText.getLocationOnScreen(leftSeatPos));

        rightBootValueText.getViewTreeObserver().addOnGlobalLayoutListener(() -> rightBootValueText.getLocationOnScreen(rightSeatPos));

        topBootValueText.getViewTreeObserver().addOnGlobalLayoutListener(() -> topBootValueText.getLocationOnScreen(topSeatPos));
    }

    // Rebuilds the table from a game-table-info payload; in the tutorial, seat 1 is filled with the local user.
    private void applyTableState(String gtiJson) {
        String workingJson = gtiJson;

        // If building the tutorial copy fails, workingJson stays as the original payload and the
        // tutorial layouts are not hidden.
        if (isTutorial) {
            try {
                JSONObject stepData = new JSONObject(gtiJson);
                JSONObject seat1Data = stepData.getJSONObject("data").getJSONObject("s1");

                seat1Data.put("id", PreferenceManager.getUserID());
                seat1Data.put("name", PreferenceManager.getUsername());
                seat1Data.put("pp", PreferenceManager.getProfilePic());

                // The payload is parsed again here so that s1 is replaced with the user's id, name
                // and picture inside a fresh object.
                JSONObject updatedJson = new JSONObject(gtiJson);
                updatedJson.getJSONObject("data").put("s1", seat1Data);
                workingJson = updatedJson.toString();

                topHeartLinear.setVisibility(View.GONE);
                leftHeartLinear.setVisibility(View.GONE);
                rightHeartLinear.setVisibility(View.GONE);
                bottomHeartLinear.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (cardNumSelectionFrame.getVisibility() != View.VISIBLE) {
                ViewHelper.setAlpha(actionButton, 1.0F);
                actionButton.setEnabled(true);
            }

            betPlaced = false;
            isJoining = false;
            screenScaler.elapsedMs = 0L;
            soundPlayer.stopLastTenSeconds();
            resetTable(false);
            isBoxOpened = false;
            magicBoxImage.setBackgroundResource(R.drawable.magicbox12);
            // The bonus board is requested only when no countdown timer exists and successCount is
            // 0. An existing timer is cancelled instead.
            if (countdownTimer != null) {
                countdownTimer.cancel();
            } else if (screenScaler.successCount == 0) {
                System.out.println("_CALLING MAGIC BOX......");
                countdownTimer = null;
                BetService.sendGetMyBonusBoard();
            }
        }

        HashMap<String, String> seatData = new HashMap<>();

        loader.hideLoader();
        betPlaced = false;

        // The old map is emptied before being replaced, so any code still holding the previous
        // reference sees no seats.
        if (GlobalState.cachedResponses != null) {
            GlobalState.cachedResponses.clear();
        }

        try {
            JSONObject gamePayload = new JSONObject(workingJson);
            GlobalState.cachedResponses = new HashMap<>();
            GlobalState.serverUrl = gamePayload.getJSONObject("data").getString("t_id");
            gameSpeed = gamePayload.getJSONObject("data").getInt("speed");
            category = gamePayload.getJSONObject("data").getString("category");
            // "PR" (any case) switches the mode labels. A status of "p" (any case) marks the game
            // as running.
            isPrMode = gamePayload.getJSONObject("data").getString("type").equalsIgnoreCase("PR");

            if (isPrMode) {
                normalModeIcon.setVisibility(View.GONE);
                normalModeLabel.setVisibility(View.GONE);
                privateTableText.setVisibility(View.VISIBLE);
            } else {
                privateTableText.setVisibility(View.GONE);
                normalModeIcon.setVisibility(View.VISIBLE);
                normalModeLabel.setVisibility(View.VISIBLE);
            }

            GlobalState.isInitialized = gamePayload.getJSONObject("data").getString("status").equalsIgnoreCase("p");

            if (gamePayload.getJSONObject("data").has("own_card")) {
                loadHand(gamePayload.getJSONObject("data").getJSONArray("own_card"));
                bottomLinear.setVisibility(View.VISIBLE);
            }

            // A "seq" of "N" (any case) leaves sequenceNumber at its previous value.
            if (gamePayload.getJSONObject("data").has("seq") && !gamePayload.getJSONObject("data").getString("seq").equalsIgnoreCase("N")) {
                sequenceNumber = gamePayload.getJSONObject("data").getInt("seq");
            }

            if (gamePayload.getJSONObject("data").has("bv")) {
                betValue = gamePayload.getJSONObject("data").getInt("bv");
            }

            if (gamePayload.getJSONObject("data").has("tbv")) {
                pendingSeat = gamePayload.getJSONObject("data").getInt("tbv");
                bootValueText.setText("" + gamePayload.getJSONObject("data").getInt("tbv"));
            }

            for (int seatIndex = 1; seatIndex <= 4; ++seatIndex) {
                seatData = new HashMap<>();
                String seatKey = "s" + seatIndex;

                // Every seat s1..s4 must carry "lock" and "status". If one is missing, a
                // JSONException skips all later steps, including refreshPlayers and re-enabling
                // the action button.
                final String lockFlag = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("lock");
                final String status = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("status");

                Logger.log("staaaa::::" + status);
                seatData.put("status", status);

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("id")) {
                    seatData.put("id", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("id"));
                } else {
                    // Seats without an id get an empty string, so the "id" entry is always present
                    // in the cached seat map.
                    seatData.put("id", "");
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("name")) {
                    final String userName = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("name");
                    // The tutorial override applies only when the payload has a "name" key for
                    // seat 1. The same holds for "pp" below.
                    if (seatIndex == 1 && isTutorial) {
                        seatData.put("name", PreferenceManager.getUsername());
                    } else {
                        seatData.put("name", userName);
                    }
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("cf")) {
                    seatData.put("cf", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("cf"));
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("pp")) {
                    final String profilePic = gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("pp");
                    if (seatIndex == 1 && isTutorial) {
                        seatData.put("pp", PreferenceManager.getProfilePic());
                    } else {
                        seatData.put("pp", profilePic);
                    }
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("cnt")) {
                    seatData.put("cnt", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("cnt"));
                }

                if (gamePayload.getJSONObject("data").getJSONObject(seatKey).has("gift")) {
                    seatData.put("giftImage", gamePayload.getJSONObject("data").getJSONObject(seatKey).getString("gift"));
                }

                seatData.put("lock", lockFlag);

                Logger.log("ppppppppp::" + seatKey + "::::" + seatData.get("id"));
                GlobalState.cachedResponses.put(seatKey, seatData);
            }

            refreshPlayers();

            if (GlobalState.isInitialized) {
                if (gamePayload.getJSONObject("data").has("tcg") && gamePayload.getJSONObject("data").getInt("tcg") >= 1) {
                    // The face-down pile card gets a random tilt from 0 to 359 degrees.
                    int tilt = new Random().nextInt(360);

                    ImageView cardFace = new ImageView(getApplicationContext());
                    cardFace.setBackgroundResource(R.drawable.cardbackside);
                    cardFace.setRotation(tilt);

                    centerCardsFrame.setBackgroundResource(0);
                    cardFace.setLayoutParams(cardLayoutParams);
                    centerCardsFrame.addView(cardFace);
                    centerCardsFrame.setVisibility(View.VISIBLE);
                } else {
                    centerCardsFrame.removeAllViews();
                    updateSeriesText();
                }

                if (gamePayload.getJSONObject("data").getInt("turn") != 0) {
                    totalTime = gamePayload.getJSONObject("data").getInt("time");
                    float ctt = gamePayload.getJSONObject("data").getInt("ctt");
                    elapsedSeconds = (int) (ctt / 1000.0F);
                    Logger.log("_Runninnnnnggg:: ctt" + ctt);
                    // cp is the fraction of turn time still left, with ctt taken as milliseconds
                    // already used. For time 20000 and ctt 5000, cp is 0.75 and elapsedSeconds is
                    // 5. A time of 0 gives NaN or infinity here, not an exception.
                    cp = (totalTime - ctt) * 1.0F / totalTime;
                    Logger.log("_Runninnnnnggg CP::" + cp);
                    Logger.log("_Runninnnnnggg ip::" + ip);
                    showPlayerTurn(gamePayload.getJSONObject("data").getInt("turn"), workingJson);
                }

                if (gamePayload.getJSONObject("data").has("last_turn")) {
                    JSONArray lastTurns = gamePayload.getJSONObject("data").getJSONArray("last_turn");

                    for (int index = 0; index < lastTurns.length(); ++index) {
                        Logger.log("_AA_LASTTURN :: gti execution completed");
                        // Last turns are replayed in array order, so later entries are drawn over
                        // earlier ones.
                        showSeatAction(
                                lastTurns.getJSONObject(index).getString("type"),
                                lastTurns.getJSONObject(index).getInt("seat"),
                                lastTurns.getJSONObject(index).getInt("count"));
                    }
                }

                for (int i = 1; i <= 4; i++) {
                    String s = "s" + i;
                    // Hearts are drawn only for seats that have a "life" value and a status of
                    // "P".
                    if (gamePayload.getJSONObject("data").getJSONObject(s).has("life") && gamePayload.getJSONObject("data").getJSONObject(s).getString("status").equalsIgnoreCase("P")) {
                        updateHearts(i, gamePayload.getJSONObject("data").getJSONObject(s).getInt("life"), true);
                    }
                }
            }

            // The bottom menu is slid away whenever a fresh table state arrives.
            if (cardNumSelectionFrame.getVisibility() == View.VISIBLE) {
                slideViewVertically(cardNumSelectionFrame, false);
            }

            ViewHelper.setAlpha(actionButton, 1.0F);
            actionButton.setEnabled(true);
            if (selectedCards != null) {
                selectedCards.clear();
            }
            request_retry.setVisibility(View.GONE);
            finishUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("_GTI exception");
        }
    }

	LinearLayout containerLayout;
	final String[] suitCodesAlt = { "k", "f", "c", "l" };
	int[] counterPair = { 0, 0 };

	private void playCardAnimation(final View from, int x, int y, final String otherPlayerId) {
		try {
			from.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) from.getLayoutParams();
			layoutParams.width = cardWidth;
			layoutParams.height = cardHeight;
			from.setLayoutParams(layoutParams);
			// Angles 0-99 are moved up by 100, so the final angle is always 100-359 degrees; 42
			// becomes 142, and 100-199 comes up twice as often as 200-359.
			Random r = new Random();
			int angle = r.nextInt(360);
			if (angle < 100) {
				angle = angle + 100;
			}
			com.nineoldandroids.animation.AnimatorSet animatrSet = new com.nineoldandroids.animation.AnimatorSet();
			com.nineoldandroids.animation.ObjectAnimator animObje = com.nineoldandroids.animation.ObjectAnimator.ofFloat(from, otherPlayerId, new float[] { x, y });
			com.nineoldandroids.animation.ObjectAnimator fadeAnima = com.nineoldandroids.animation.ObjectAnimator.ofFloat(from, "rotation", new float[] { angle });
			animatrSet.playTogether(animObje, fadeAnima);
			animatrSet.setDuration(1000L);
			animatrSet.start();
			animatrSet.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationEnd(Animator arg0) {
					from.setVisibility(View.GONE);
					// With sequenceNumber 0 no face-down copy is left behind, so the card simply
					// disappears.
					if (sequenceNumber != 0) {
						ImageView iv = new ImageView(getApplicationContext());
						iv.setBackgroundResource(R.drawable.cardbackside);
						// The copy takes the moving card's current rotation so it rests at the
						// same angle.
						iv.setRotation(from.getRotation());
						centerCardsFrame.setBackgroundResource(0);
						iv.setLayoutParams(cardLayoutParams);
						centerCardsFrame.addView(iv);
						centerCardsFrame.setVisibility(View.VISIBLE);
					}
					// In the tutorial, load and post the next scripted turn once the card has landed
					if(isTutorial){
						// This step also requires the bottom overlay to be the moving view.
						if(activeSeatId==mySeat && sequenceNumber==13 && from==bottomSeatOverlay ) {
							Logger.log("__TTTTTUUUUUU::sn2trun1");
							try {
								gameData = new JSONObject(readTutorialJson("sn2turn1"));
								// Without a handler, gameData is still replaced and the timer
								// still runs.
								if(gameHandler!=null){
									Message msg = new Message();
									msg.what = StatusCodes.trackStep15;
									msg.obj=gameData;
									gameHandler.sendMessage(msg);
								}
								sequenceTimer.start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						if(activeSeatId==mySeat && sequenceNumber==10) {
							Logger.log("__TTTTTUUUUUU::sn2trun2");
							try {
								gameData = new JSONObject(readTutorialJson("sn2turn2"));
								if(gameHandler!=null){
									Message msg = new Message();
									msg.what = StatusCodes.trackStep15;
									msg.obj=gameData;
									gameHandler.sendMessage(msg);
								}				
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// Unlike the other two branches, the timer starts here even if the
							// JSON fails to parse.
							sequenceTimer.start();
						}
						
						if(activeSeatId==bottomSeat && sequenceNumber==13) {
							try {
								gameData = new JSONObject(readTutorialJson("sn3turn1"));
								if(gameHandler!=null){
									Message msg = new Message();
									msg.what = StatusCodes.trackStep15;
									msg.obj=gameData;
									gameHandler.sendMessage(msg);
								}
								sequenceTimer.start();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {}
				@Override
				public void onAnimationStart(Animator arg0) {}
				@Override
				public void onAnimationCancel(Animator arg0) {}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	FrameLayout cardNumSelectionFrame, bustedFrame, winnerFrame, lifeWarningFrame, parentFrame, popupFrame;
	FrameLayout innerPlayFrame, buddiesButton, magicFrame, centerCardsFrame, messageButton;

	ImageView winnerImage, topPlayerStar, rightPlayerStar, leftPlayerStar, bottomPlayerStar;
	ImageView leftSeatOverlay, topSeatOverlay, rightSeatOverlay, bottomSeatOverlay;
	ImageView leftSeatArrow, rightSeatArrow, topSeatArrow, bottomSeatArrow;
	ImageView chipsToAnimate, openPlayerImage, lastDhapPlayerImage;
	ImageView leftPlayerImage, topPlayerImage, rightPlayerImage, bottomPlayerImage;
	ImageView[] topHearts = new ImageView[3], leftHearts = new ImageView[3], rightHearts = new ImageView[3], bottomHearts = new ImageView[3];
	Button playbackButton, screenshotButton, switchButton;
	Button card14Button, card9Button, card10Button, card11Button, card12Button, card13Button;
	TextView leftBootValueText, rightBootValueText, topBootValueText, bottomBootValueText;
	TextView chatCounterText, messageText, buddiesCountText;
	TextView topPlayerNameText, rightPlayerNameText, magicBoxTimerText;
	TextView topRemainingCards, leftRemainingCards, bottomRemainingCards, rightRemainingCards, openCardInfoText;
	TextView selectSeriesText, seriesOneText, seriesTwoText, openNameText, lastDhapNameText;
	TextView winnerNameText, bustedText, winnerText, privateTableText, lifeWarningText;
	TextView statusText;
	LinearLayout topLinearLeft, topLinearRight, bootValueLinear, seriesButtonLinear, openCardsLinear, seriesInfoLinear, openLinear, lastDhapLinear, innerSwitchLinear, seriesButtonsLinear, openCardsRow, watchingBar;
	LinearLayout topHeartLinear, leftHeartLinear, rightHeartLinear, bottomHeartLinear;
	int horizontalMarginRight, topMargin;
	int currentIndex = 0;

	@SuppressLint("RtlHardcoded")
	public void setupViews() {
		addedChipsText = findViewById(R.id.added_chips);
		addedChipsText.setVisibility(View.GONE);
		maintenanceText = findViewById(R.id.maintenance_text);
		maintenanceText.setVisibility(View.GONE);
		buddiesButton = findViewById(R.id.playbuddiesbtn);
		notificationButton = findViewById(R.id.playnotificationBtn);
		chatButton = findViewById(R.id.chat);
		messageButton = findViewById(R.id.msg_btn);
		parentFrame = findViewById(R.id.ParantFrame);
		outerPlayFrame = findViewById(R.id.outerPlayFrame);
		innerPlayFrame = findViewById(R.id.innerPlayFrame);
		vibrateCheckText = findViewById(R.id.vibrate_check);
		soundCheckText = findViewById(R.id.SoundCheck);
		magicFrame = findViewById(R.id.MagicFrame);
		centerCardsFrame = findViewById(R.id.centerCardsbunch);
		chipsFrame = findViewById(R.id.chipsFrame);
		cardNumSelectionFrame = findViewById(R.id.CardNumSelectionFrame);
		topUserFrame = findViewById(R.id.top_user_frame);
		bottomUserFrame = findViewById(R.id.bottom_user_frame);
		rightUserFrame = findViewById(R.id.right_user_frame);
		leftUserFrame = findViewById(R.id.left_user_frame);
		bustedFrame = findViewById(R.id.bustedFrame);
		winnerFrame = findViewById(R.id.winnerFrame);
		lifeWarningFrame = findViewById(R.id.lifeWarningFrame);
		topLinearLeft = findViewById(R.id.topLinearLeft);
		topLinearRight = findViewById(R.id.topLinearRight);
		bootValueLinear = findViewById(R.id.bootValueLinear);
		seriesButtonLinear = findViewById(R.id.SeriesButtonLinear);
		openCardsLinear = findViewById(R.id.OpenCardsLinear);
		seriesInfoLinear = findViewById(R.id.seriesInfoLinear);
		LinearLayout bottomPlayerLinear = findViewById(R.id.bottomPlayerLinear);
		LinearLayout leftPlayerLinear = findViewById(R.id.leftPlayerLinear);
		openLinear = findViewById(R.id.OpenLinear);
		lastDhapLinear = findViewById(R.id.LastDhapLinear);
		innerSwitchLinear = findViewById(R.id.innerSwitchLinear);

		topHeartLinear = findViewById(R.id.topPLayerHeartLinear);
		leftHeartLinear = findViewById(R.id.leftPLayerHeartLinear);
		rightHeartLinear = findViewById(R.id.rightPLayerHeartLinear);
		bottomHeartLinear = findViewById(R.id.bottomPLayerHeartLinear);
		leftAvatar = findViewById(R.id.leftPlayerRing);
		topAvatar = findViewById(R.id.topPlayerRing);
		rightAvatar = findViewById(R.id.rightPlayerRing);
		bottomAvatar = findViewById(R.id.bottomPlayerRing);
		topTimer = findViewById(R.id.top_user_progress);
		bottomTimer = findViewById(R.id.bottom_user_progress);
		leftTimer = findViewById(R.id.left_user_progress);
		rightTimer = findViewById(R.id.right_user_progress);
		topPlayerStar = findViewById(R.id.topPlayerStar);
		leftPlayerStar = findViewById(R.id.leftPlayerStar);
		rightPlayerStar = findViewById(R.id.rightPlayerStar);
		bottomPlayerStar = findViewById(R.id.bottomPlayerStar);
		chipsToAnimate = findViewById(R.id.chipsToAnimate);
		openPlayerImage = findViewById(R.id.openPlayer);
		lastDhapPlayerImage = findViewById(R.id.lastDhapPlayer);
		bustedPlayerImage = findViewById(R.id.bustedPlayer);
		winnerImage = findViewById(R.id.winnerImage);
		card14Button = findViewById(R.id.btnCard14);
		card9Button = findViewById(R.id.btnCard9);
		card10Button = findViewById(R.id.btnCard10);
		card11Button = findViewById(R.id.btnCard11);
		card12Button = findViewById(R.id.btnCard12);
		card13Button = findViewById(R.id.btnCard13);
		magicBoxImage = findViewById(R.id.magicBoxPlay);
		leftSeatArrow = findViewById(R.id.leftUserSeatHereArrow);
		rightSeatArrow = findViewById(R.id.rightUserSeatHereArrow);

		topSeatArrow = findViewById(R.id.topUserSeatHereArrow);
		bottomSeatArrow = findViewById(R.id.bottomUserSeatHereArrow);
		leftPlayerImage = findViewById(R.id.leftPlayer);
		topPlayerImage = findViewById(R.id.topPlayer);
		rightPlayerImage = findViewById(R.id.rightPlayer);
		bottomPlayerImage = findViewById(R.id.bottomPlayer);

		// heart views are looked up by name: topHeart0..2, leftHeart0..2, ...
		for (int index = 0; index < topHearts.length; index++) {
			System.out.println("INDEXXXXXXXXXX ::::" + index);
			// getIdentifier returns 0 when no view has that name, and findViewById(0) then returns
			// null, so a heart id missing from the layout leaves a null slot rather than failing
			// here.
			topHearts[index] = findViewById(getResources().getIdentifier("topHeart" + index, "id", getPackageName()));
			leftHearts[index] = findViewById(getResources().getIdentifier("leftHeart" + index, "id", getPackageName()));
			rightHearts[index] = findViewById(getResources().getIdentifier("rightHeart" + index, "id", getPackageName()));
			bottomHearts[index] = findViewById(getResources().getIdentifier("bottomHeart" + index, "id", getPackageName()));
		}
		playbackButton = findViewById(R.id.playback);
		screenshotButton = findViewById(R.id.screenshot);
		chipsButton = findViewById(R.id.chips);
		switchButton = findViewById(R.id.btnSwitch);
		leftBootValueText = findViewById(R.id.leftPlayerBootValue);
		rightBootValueText = findViewById(R.id.rightPlayerBootValue);
		topBootValueText = findViewById(R.id.topPlayerBootValue);
		bottomBootValueText = findViewById(R.id.bottomPlayerBootValue);
		notificationCount = findViewById(R.id.notificationCountPlay);
		chatCounterText = findViewById(R.id.chatCounter);
		messageText = findViewById(R.id.msg_text);
		buddiesCountText = findViewById(R.id.buddiesCountPlay);
		waitingText = findViewById(R.id.playtimer);
		leftPlayerNameText = findViewById(R.id.leftPlayerName);
		topPlayerNameText = findViewById(R.id.topPlayerName);
		rightPlayerNameText = findViewById(R.id.rightPlayerName);
		bottomPlayerNameText = findViewById(R.id.bottomPlayerName);
		magicBoxTimerText = findViewById(R.id.magicBoxTimerTxtPlay);
		topRemainingCards = findViewById(R.id.topPlayerRemainingCards);
		leftRemainingCards = findViewById(R.id.leftPlayerRemainingCards);
		bottomRemainingCards = findViewById(R.id.bottomPlayerRemainingCards);
		rightRemainingCards = findViewById(R.id.rightPlayerRemainingCards);
		openCardInfoText = findViewById(R.id.OpenCardInfo);
		bootValueText = findViewById(R.id.bootValue);
		leftBootValueText = findViewById(R.id.leftPlayerBootValue);
		rightBootValueText = findViewById(R.id.rightPlayerBootValue);
		topBootValueText = findViewById(R.id.topPlayerBootValue);
		bottomBootValueText = findViewById(R.id.bottomPlayerBootValue);
		selectSeriesText = findViewById(R.id.selectSeriestxt);
		seriesText = findViewById(R.id.txtSeries);
		currentClaimText = findViewById(R.id.txtCurrentClaim);
		seriesOneText = findViewById(R.id.series1);
		seriesTwoText = findViewById(R.id.series2);
		openNameText = findViewById(R.id.openName);
		lastDhapNameText = findViewById(R.id.LastDhapName);
		bustedPlayerNameText = findViewById(R.id.bustedPlayerName);
		winnerNameText = findViewById(R.id.winnerName);
		bustedText = findViewById(R.id.Bustedtxt);
		winnerText = findViewById(R.id.winnertxt);
		privateTableText = findViewById(R.id.txtPrivateTable);
		watchingModeText = findViewById(R.id.txtWatchingMode);
		alertText = findViewById(R.id.txtAlert);

		lifeWarningText = findViewById(R.id.txtlifeWarning);
		seriesButtonsLinear = findViewById(R.id.seriesButtonsLinear);
		openCardsRow = findViewById(R.id.openCardsRow);
		watchingBar = findViewById(R.id.watchingBar);
		topCenterLayout = findViewById(R.id.topCenterLinear);
		coinRow = findViewById(R.id.coinsFrame);
		chestImage = findViewById(R.id.chest);
		sideInfoLayout = findViewById(R.id.sideInfo);
		tableInfoText = findViewById(R.id.tableInfo);
		centerTitleText = findViewById(R.id.infoTitle);
		headerText = findViewById(R.id.infoHeader);
		leftSquareText = findViewById(R.id.infoLeftSquare);
		rightSquareText = findViewById(R.id.infoRightSquare);
		detailText1 = findViewById(R.id.infoDetail1);
		detailText2 = findViewById(R.id.infoDetail2);
		detailText3 = findViewById(R.id.infoDetail3);
		detailText4 = findViewById(R.id.infoDetail4);
		rightInfoText = findViewById(R.id.rightInfo);
		noticeText = findViewById(R.id.notice);
		floatingText = findViewById(R.id.floatingText);
		blindLabel = findViewById(R.id.blindText);
		bottomMessageText = findViewById(R.id.bottomMessageText);
		okButtonLayout = findViewById(R.id.okButtonLinear);
		request_retry = findViewById(R.id.requestRetry);
		popupFrame = findViewById(R.id.popupFrame);
		actionButton = findViewById(R.id.actionFrame);
		statusText = findViewById(R.id.tutStatus);
		// The seat overlays are made in code at card size and laid on top of each seat frame.
		leftSeatOverlay = new ImageView(PlayingScreen.this);
		rightSeatOverlay = new ImageView(PlayingScreen.this);
		topSeatOverlay = new ImageView(PlayingScreen.this);
		bottomSeatOverlay = new ImageView(this);
		// One params object is shared by the left, top and right overlays, so editing it changes
		// all three.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth,
				cardHeight, Gravity.CENTER);
		leftSeatOverlay.setLayoutParams(params);
		topSeatOverlay.setLayoutParams(params);
		rightSeatOverlay.setLayoutParams(params);
		bottomSeatOverlay.setLayoutParams(params);
		leftUserFrame.addView(leftSeatOverlay);
		rightUserFrame.addView(rightSeatOverlay);
		topUserFrame.addView(topSeatOverlay);

		// The bottom overlay goes into innerPlayFrame, anchored bottom-centre, not into
		// bottomUserFrame like the other three seats.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(cardWidth,
				cardHeight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		bottomSeatOverlay.setLayoutParams(params1);
		innerPlayFrame.addView(bottomSeatOverlay);

		waitingText.setTypeface(FontLoader.typeface);
		waitingText.bringToFront();
		waitingText.setVisibility(View.GONE);

		// With a 1280 x 720 screen: side margins 38 px, bottom margin 79 px, outer frame height
		// 597 px, inner frame 1062 x 482 px with a 36 px top margin.
		cardLeftMargin = (screenWidth * 3) / 100;
		horizontalMarginRight = cardLeftMargin;
		bottomMargin = (screenHeight * 11) / 100;
		// This local shadows the topMargin field; the field is set separately below to 17% of the
		// height.
		int topMargin = screenHeight / 100;
		FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,(screenHeight * 83) / 100);
		mParams.setMargins(cardLeftMargin, 0, horizontalMarginRight, bottomMargin);
		int mWidth = (screenWidth * 83) / 100;
		int mHeight = (screenHeight * 67) / 100;
		FrameLayout.LayoutParams mParams1 = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER);
		mParams1.setMargins(0, screenHeight / 20, 0, topMargin);
		outerPlayFrame.setLayoutParams(mParams);
		innerPlayFrame.setLayoutParams(mParams1);
		// sizes below are scaled from a 1280-based design
		int leftRightHeight = (screenScaler.designHeight * 125) / 1280;
		this.topMargin = (screenHeight * 17)/100;
		// The outer frame already holds the 3% margins in mParams, so changing the field to 5%
		// here does not move it.
		cardLeftMargin = (screenWidth * 5) / 100;
		FrameLayout.LayoutParams mParams2 = new FrameLayout.LayoutParams(
				leftRightHeight, leftRightHeight,
				Gravity.CENTER);
		topPlayerImage.setLayoutParams(mParams2);
		leftPlayerImage.setLayoutParams(mParams2);
		rightPlayerImage.setLayoutParams(mParams2);

		int bottomAvatarHeight = (screenScaler.designHeight * 145) / 1280;
		FrameLayout.LayoutParams bottomAvatarParams = new FrameLayout.LayoutParams(bottomAvatarHeight, bottomAvatarHeight, Gravity.CENTER);
		bottomPlayerImage.setLayoutParams(bottomAvatarParams);

		int avatar = (screenScaler.designHeight * 120) / 1280;
		// These casts require each image's parent to be a LinearLayout; a different parent throws
		// ClassCastException.
		LinearLayout.LayoutParams params11 = (LinearLayout.LayoutParams) openPlayerImage.getLayoutParams();
		// These params are edited in place without setLayoutParams, so the new sizes only apply on
		// the next layout pass.
		params11.width = avatar;
		params11.height = avatar;

		LinearLayout.LayoutParams params12 = (LinearLayout.LayoutParams) lastDhapPlayerImage.getLayoutParams();
		params12.width = avatar;
		params12.height = avatar;

		LinearLayout.LayoutParams params13 = (LinearLayout.LayoutParams) bustedPlayerImage.getLayoutParams();
		params13.width = avatar;
		params13.height = avatar;

		LinearLayout.LayoutParams params14 = (LinearLayout.LayoutParams) winnerImage.getLayoutParams();
		params14.width = avatar;
		params14.height = avatar;
		// lastDhapLinear and openLinear must sit directly inside a FrameLayout for these casts.
		FrameLayout.LayoutParams lastDhapParams = (FrameLayout.LayoutParams) lastDhapLinear.getLayoutParams();
		lastDhapParams.rightMargin = (screenScaler.designHeight * 15) / 1280;

		FrameLayout.LayoutParams openLinearParams = (FrameLayout.LayoutParams) openLinear.getLayoutParams();
		openLinearParams.leftMargin = (screenScaler.designHeight * 15) / 1280;

		openLinear.setLayoutParams(openLinearParams);
		innerSwitchLinear.setVisibility(View.GONE);

		chatButton.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		playbackButton.setOnClickListener(this);
		screenshotButton.setOnClickListener(this);
		playbackButton.setOnClickListener(this);
		chipsButton.setOnClickListener(this);
		buddiesButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);
		magicBoxImage.setOnClickListener(this);
		vibrateCheckText.setOnClickListener(this);
		soundCheckText.setOnClickListener(this);
		if (PreferenceManager.isVibrate()) {
			vibrateCheckText.setText("Vibrate ON");
			// From here on, screenWidth holds the square icon size, designHeight * 35 / 1280 (35
			// px for a designHeight of 1280), not the screen width used above.
			screenWidth = (screenScaler.designHeight * 35)/1280;
			// The cast needs a bitmap-backed resource; a vector or other XML drawable here throws
			// ClassCastException.
			Bitmap drawablebit = ((BitmapDrawable)getResources().getDrawable(R.drawable.icnvibrationon1)).getBitmap();
			Drawable mdrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(drawablebit, screenWidth, screenWidth, true));

			vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(mdrawable,null, null, null);
		} else {
			screenWidth = (screenScaler.designHeight * 35)/1280;
			Bitmap drawablebit = ((BitmapDrawable)getResources().getDrawable(R.drawable.icnvibrationoff1)).getBitmap();
			Drawable mdrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(drawablebit, screenWidth, screenWidth, true));

			vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(mdrawable,null, null, null);
			vibrateCheckText.setText("Vibrate OFF");
		}

		if (PreferenceManager.isSound()) {
			screenWidth = (screenScaler.designHeight * 35)/1280;
			Bitmap drawableBit = ((BitmapDrawable)getResources().getDrawable(R.drawable.icnsoundon1)).getBitmap();
			Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(drawableBit, screenWidth, screenWidth, true));

			soundCheckText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			soundCheckText.setText("Sound ON");
		} else {
			soundCheckText.setText("Sound OFF");
			screenWidth = (screenScaler.designHeight * 35)/1280;
			Bitmap drawableBit = ((BitmapDrawable)getResources().getDrawable(R.drawable.icnsoundoff1)).getBitmap();
			Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(drawableBit, screenWidth, screenWidth, true));

			soundCheckText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		}

		switchButton.setOnClickListener(this);
		// The click listener stays attached, so making the button visible later is enough to
		// enable it.
		screenshotButton.setVisibility(View.GONE);
		card14Button.setOnClickListener(this);
		card9Button.setOnClickListener(this);
		card10Button.setOnClickListener(this);
		card11Button.setOnClickListener(this);
		card12Button.setOnClickListener(this);
		card13Button.setOnClickListener(this);
		leftPlayerImage.setOnClickListener(this);
		rightPlayerImage.setOnClickListener(this);
		topPlayerImage.setOnClickListener(this);
		bottomPlayerImage.setOnClickListener(this);

		// Players start with the plain images shown; the ring avatars and turn timers are hidden
		// until something shows them.
		leftAvatar.setVisibility(View.GONE);
		topAvatar.setVisibility(View.GONE);
		rightAvatar.setVisibility(View.GONE);
		bottomAvatar.setVisibility(View.GONE);
		leftPlayerImage.setVisibility(View.VISIBLE);
		topPlayerImage.setVisibility(View.VISIBLE);
		rightPlayerImage.setVisibility(View.VISIBLE);
		bottomPlayerImage.setVisibility(View.VISIBLE);
		topTimer.setVisibility(View.GONE);
		bottomTimer.setVisibility(View.GONE);
		leftTimer.setVisibility(View.GONE);
		rightTimer.setVisibility(View.GONE);

		// The alpha byte 0x99 makes the timer fill partly transparent; the background colour is
		// fully transparent.
		topTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
		topTimer.setBackgroundColor(Color.parseColor("#00000000"));
		topTimer.setPieStyle(true);

		bottomTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
		bottomTimer.setBackgroundColor(Color.parseColor("#00000000"));
		bottomTimer.setPieStyle(true);

		leftTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
		leftTimer.setBackgroundColor(Color.parseColor("#00000000"));
		leftTimer.setPieStyle(true);

		rightTimer.setForegroundColor(Color.parseColor("#99A8EC84"));
		rightTimer.setBackgroundColor(Color.parseColor("#00000000"));
		rightTimer.setPieStyle(true);

		leftRemainingCards.setVisibility(View.GONE);
		rightRemainingCards.setVisibility(View.GONE);
		topRemainingCards.setVisibility(View.GONE);
		bottomRemainingCards.setVisibility(View.GONE);

		leftRemainingCards.setTypeface(FontLoader.typeface);
		topRemainingCards.setTypeface(FontLoader.typeface);
		rightRemainingCards.setTypeface(FontLoader.typeface);
		bottomRemainingCards.setTypeface(FontLoader.typeface);
		openCardInfoText.setTypeface(FontLoader.typeface);

		// COMPLEX_UNIT_PX sizes the text in raw pixels from the design scale, so the system
		// font-scale setting does not enlarge it.
		leftRemainingCards.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(19f));
		topRemainingCards.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(19f));
		rightRemainingCards.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(19f));
		bottomRemainingCards.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(19f));
		openCardInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(35f));

		// bottomLinear is not looked up in this method but is used below, so it must be assigned
		// by the time these three calls return.
		setupBottomButtons();
		createGiftViews();
		createSeatLayouts();

		openCardInfoText.setVisibility(View.GONE);
		// INVISIBLE keeps the layout space, so showing these later does not shift the other views.
		topLinearLeft.setVisibility(View.INVISIBLE);
		topLinearRight.setVisibility(View.INVISIBLE);
		bottomLinear.setVisibility(View.INVISIBLE);
		bootValueLinear.setVisibility(View.INVISIBLE);
		// The boot value shows "0" until a real value is set.
		bootValueText.setText("0");
		bootValueText.setTypeface(FontLoader.typeface);
		privateTableText.setTypeface(FontLoader.typeface);
		selectSeriesText.setTypeface(FontLoader.typeface);
		alertText.setTypeface(FontLoader.typeface);
		lifeWarningText.setTypeface(FontLoader.typeface);
		currentClaimText.setTypeface(FontLoader.typeface);
		seriesText.setTypeface(FontLoader.typeface);
		seriesOneText.setTypeface(FontLoader.typeface);
		seriesTwoText.setTypeface(FontLoader.typeface);
		leftPlayerNameText.setTypeface(FontLoader.typeface);
		rightPlayerNameText.setTypeface(FontLoader.typeface);
		topPlayerNameText.setTypeface(FontLoader.typeface);
		bottomPlayerNameText.setTypeface(FontLoader.typeface);
		switchButton.setTypeface(FontLoader.typeface);
		watchingModeText.setTypeface(FontLoader.typeface);

		// isTutorial must be set before this method runs; the default false takes the animated
		// branch.
		if (!isTutorial) {

			final Animation topMenuAnimation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.topmenuin);
			// onFinish fires about 2 seconds after this call; the 1 second ticks are ignored.
			new CountDownTimer(2000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					topLinearLeft.setVisibility(View.VISIBLE);
					topLinearRight.setVisibility(View.VISIBLE);
					// The same Animation instance drives both top bars, so they move in step.
					topLinearLeft.startAnimation(topMenuAnimation);
					topLinearRight.startAnimation(topMenuAnimation);

				}
			}.start();

		} else {
			// GONE rather than INVISIBLE, so in tutorial mode the bars also give up their layout
			// space.
			topLinearLeft.setVisibility(View.GONE);
			topLinearRight.setVisibility(View.GONE);
		}
		actionButton.setVisibility(View.GONE);
		cardLayoutParams = new FrameLayout.LayoutParams(cardWidth,
				cardHeight);
		// params1 is the bottom overlay's live params, so these writes resize that overlay on its
		// next layout.
		params1.width = cardWidth;
		params1.height = cardHeight;

	}

    int popupWidth;
    int popupHeight;
    int marginLeft;
    int marginTop;
    TextView titleText;
    int marginRight;
    int marginBottom;
    TextView leftSquareText;
    TextView rightSquareText;
    TextView detailText1;
    TextView detailText2;
    TextView detailText3;
    TextView centerTitleText;
    TextView tableInfoText;
    private TextView floatingText;
    LinearLayout sideInfoLayout;
    private TextView noticeText;
    LinearLayout topCenterLayout;
    LinearLayout okButtonLayout;
    TextView bottomMessageText;
    TextView rightInfoText;
    TextView detailText4;
    boolean timerInitialized = false;

    /**
     * Calcula y aplica tamaños/posiciones relativas a la resolución (layout sizing).
     */
    public void applyLayoutSizes() {
        // The multiplication comes before the division, so integer truncation happens only once.
        // For example, designHeight 1920 gives 1920 * 80 / 1280 = 120, and designHeight 1000 gives
        // 80000 / 1280 = 62 (62.5 truncated).
        int iconSize = screenScaler.designHeight * 80 / 1280;
        marginLeft = screenScaler.designHeight * 25 / 1280;
        // marginLeft, marginTop, marginRight and marginBottom are fields reused as scratch values
        // throughout this method. When it returns they hold whatever the last section set, so any
        // other reader sees those values, not these.
        marginTop = marginLeft;

        // Player slots
        int slotW = screenScaler.designHeight * 175 / 1280;
        int slotH = screenScaler.designHeight * 135 / 1280;
        // Each cast requires the view's parent to be the matching layout type. A LinearLayout
        // child yields LinearLayout.LayoutParams, and any other parent throws ClassCastException.
        LinearLayout.LayoutParams slot1Params = (LinearLayout.LayoutParams) leftUserFrame.getLayoutParams();
        slot1Params.width = slotW;
        slot1Params.height = slotH;
        // The top margin scales with designWidth, not designHeight. A designWidth of 720 gives 7
        // px, and 1080 gives 10 px (10.5 truncated).
        slot1Params.topMargin = GameConfig.designWidth * 7 / 720;
        leftUserFrame.setLayoutParams(slot1Params);
        LinearLayout.LayoutParams slot2Params = (LinearLayout.LayoutParams) rightUserFrame.getLayoutParams();
        slot2Params.width = slotW;
        slot2Params.height = slotH;
        slot2Params.topMargin = GameConfig.designWidth * 7 / 720;
        rightUserFrame.setLayoutParams(slot2Params);
        FrameLayout.LayoutParams slot3Params = (FrameLayout.LayoutParams) topUserFrame.getLayoutParams();
        slot3Params.width = slotW;
        slot3Params.height = slotH;
        topUserFrame.setLayoutParams(slot3Params);

        int userSlotW = screenScaler.designHeight * 205 / 1280;
        int userSlotH = screenScaler.designHeight * 155 / 1280;
        LinearLayout.LayoutParams userSlotParams = (LinearLayout.LayoutParams) bottomUserFrame.getLayoutParams();
        userSlotParams.width = userSlotW;
        userSlotParams.height = userSlotH;
        bottomUserFrame.setLayoutParams(userSlotParams);

        // Timer progress rings
        int progressSize = screenScaler.designHeight * 145 / 1280;
        // Gravity 17 is Gravity.CENTER. One params instance is shared by all three rings, so
        // mutating it resizes all three.
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressSize, progressSize, 17);
        leftTimer.setLayoutParams(progressParams);
        rightTimer.setLayoutParams(progressParams);
        topTimer.setLayoutParams(progressParams);
        int userProgressSize = screenScaler.designHeight * 170 / 1280;
        FrameLayout.LayoutParams userProgressParams = new FrameLayout.LayoutParams(userProgressSize, userProgressSize, 17);
        bottomTimer.setLayoutParams(userProgressParams);

        // Avatars
        int avatarSize = screenScaler.designHeight * 135 / 1280;
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(avatarSize, avatarSize, 17);
        rightAvatar.setLayoutParams(avatarParams);
        leftAvatar.setLayoutParams(avatarParams);
        topAvatar.setLayoutParams(avatarParams);
        int userAvatarSize = screenScaler.designHeight * 160 / 1280;
        FrameLayout.LayoutParams userAvatarParams = new FrameLayout.LayoutParams(userAvatarSize, userAvatarSize, 17);
        bottomAvatar.setLayoutParams(userAvatarParams);

        // Stars behind avatars
        int starBaseSize = screenScaler.designHeight * 145 / 1280;
        topPlayerStar.setBackgroundResource(R.drawable.star);
        leftPlayerStar.setBackgroundResource(R.drawable.star);
        rightPlayerStar.setBackgroundResource(R.drawable.star);
        bottomPlayerStar.setBackgroundResource(R.drawable.star);
        // The stars are larger than the avatars they sit behind (219 vs 135 on a 1280 base). This
        // lets the star show around the avatar's edge.
        FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(screenScaler.designHeight * 219 / 1280,
                screenScaler.designHeight * 219 / 1280, 17);
        topPlayerStar.setLayoutParams(starParams);
        leftPlayerStar.setLayoutParams(starParams);
        rightPlayerStar.setLayoutParams(starParams);
        FrameLayout.LayoutParams userStarParams = new FrameLayout.LayoutParams(screenScaler.designHeight * 250 / 1280,
                screenScaler.designHeight * 250 / 1280, 17);
        bottomPlayerStar.setLayoutParams(userStarParams);

        // popupWidth and popupHeight are read as they stand. Until they are assigned, both are 0
        // and the popup gets zero size.
        FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(popupWidth, popupHeight, 17);
        popupParams.bottomMargin = GameConfig.designWidth * 50 / 720;
        popupFrame.setLayoutParams(popupParams);
        // Visibility 4 is View.INVISIBLE: hidden, but the popup still takes part in layout.
        popupFrame.setVisibility(View.INVISIBLE);

        // Count buttons share one params object
        int countButtonSize = screenScaler.designHeight * 80 / 1280;
        // card9Button's own params instance is edited and then handed to the other five buttons.
        // After this, all six share one object, and a later change to any of them moves every
        // count button.
        LinearLayout.LayoutParams countButtonParams = (LinearLayout.LayoutParams) card9Button.getLayoutParams();
        countButtonParams.width = countButtonSize;
        countButtonParams.height = countButtonSize;
        countButtonParams.rightMargin = screenScaler.designHeight * 10 / 1280;
        card9Button.setLayoutParams(countButtonParams);
        card10Button.setLayoutParams(countButtonParams);
        card11Button.setLayoutParams(countButtonParams);
        card12Button.setLayoutParams(countButtonParams);
        card13Button.setLayoutParams(countButtonParams);
        card14Button.setLayoutParams(countButtonParams);

        int cornerSize = screenScaler.designHeight * 80 / 1280;
        marginTop = screenScaler.designHeight * 10 / 1280;
        marginRight = marginTop;
        new FrameLayout.LayoutParams(cornerSize, cornerSize, 8388661).setMargins(0, marginTop, marginRight, 0);

        FrameLayout.LayoutParams bottomMessageParams = (FrameLayout.LayoutParams) bottomMessageText.getLayoutParams();
        bottomMessageParams.bottomMargin = GameConfig.designWidth * 50 / 720;
        bottomMessageText.setLayoutParams(bottomMessageParams);

        marginLeft = screenScaler.designHeight * 255 / 1280;
        marginTop = screenScaler.designHeight * 70 / 1280;
        int sideWidth = screenScaler.designHeight * 200 / 1280;
        // -2 is WRAP_CONTENT and gravity 16 is CENTER_VERTICAL.
        FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(sideWidth, -2, 16);
        sideInfoLayout.setLayoutParams(sideParams);

        marginTop = screenScaler.designHeight * 5 / 1280;
        // The chained assignment gives marginRight and marginBottom the same 5/1280 value as
        // marginTop.
        marginBottom = marginRight = marginTop;
        marginLeft = screenScaler.designHeight * 5 / 1280;
        LinearLayout.LayoutParams tableInfoParams = (LinearLayout.LayoutParams) tableInfoText.getLayoutParams();
        tableInfoParams.width = -2;
        tableInfoText.setLayoutParams(tableInfoParams);
        // These values are applied as padding inside the text's own box, not as margins. With
        // designHeight 1280 that is 5 px on every side.
        tableInfoText.setPadding(marginLeft, marginTop, marginRight, marginBottom);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX. The value from scaleToHeight is used as raw
        // pixels, with no further density scaling.
        tableInfoText.setTextSize(0, screenScaler.scaleToHeight(25.0F));

        marginLeft = screenScaler.designHeight * 8 / 1280;
        FrameLayout.LayoutParams topLeftParams = new FrameLayout.LayoutParams(-2, -2);
        topLeftParams.setMargins(marginLeft, 0, 0, 0);
        topLinearLeft.setLayoutParams(topLeftParams);
        // Orientation 0 is LinearLayout.HORIZONTAL.
        topLinearLeft.setOrientation(0);
        topLinearLeft.setGravity(16);

        marginRight = screenScaler.designHeight * 15 / 1280;
        FrameLayout.LayoutParams topRightParams = (FrameLayout.LayoutParams) topLinearRight.getLayoutParams();
        topRightParams.setMargins(0, 0, marginRight, 0);
        topLinearRight.setLayoutParams(topRightParams);

        // Menu buttons
        marginLeft = screenScaler.designHeight * 8 / 1280;
        marginTop = screenScaler.designHeight * 15 / 1280;
        int btnSize = screenScaler.designHeight * 80 / 1280;
        // messageButton, chatButton and notificationButton share this instance. buddiesButton gets a
        // separate instance with equal values, so editing navBtnParams later leaves buddiesButton
        // unchanged.
        LinearLayout.LayoutParams navBtnParams = new LinearLayout.LayoutParams(btnSize, btnSize);
        navBtnParams.setMargins(marginLeft, marginTop, 0, 0);
        messageButton.setLayoutParams(navBtnParams);
        chatButton.setLayoutParams(navBtnParams);
        notificationButton.setLayoutParams(navBtnParams);
        LinearLayout.LayoutParams buddiesParams = new LinearLayout.LayoutParams(btnSize, btnSize);
        buddiesParams.setMargins(marginLeft, marginTop, 0, 0);
        buddiesButton.setLayoutParams(buddiesParams);

        int passBtnSize = screenScaler.designHeight * 80 / 1280;
        LinearLayout.LayoutParams passBtnParams = new LinearLayout.LayoutParams(passBtnSize, passBtnSize);
        passBtnParams.setMargins(marginLeft, 0, 0, 0);
        playbackButton.setLayoutParams(passBtnParams);

        marginLeft = screenScaler.designHeight * 18 / 1280;
        int slot7BtnSize = screenScaler.designHeight * 80 / 1280;
        LinearLayout.LayoutParams slot7BtnParams = new LinearLayout.LayoutParams(slot7BtnSize, slot7BtnSize);
        slot7BtnParams.setMargins(marginLeft, 0, 0, 0);
        screenshotButton.setLayoutParams(slot7BtnParams);

        // Menu icon badges, pulled slightly outside the icon's top-right corner
        int badgeWidth = screenScaler.designHeight * 30 / 1280;
        int badgeHeight = screenScaler.designHeight * 27 / 1280;
        // Gravity 8388661 is TOP|END. With designHeight 1280 the badge is 30x27 px, shifted 8 px
        // up and 8 px past the end edge.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeWidth, badgeHeight, 8388661);
        int badgeOffset = screenScaler.designHeight * 8 / 1280;
        // All four badges share this one instance.
        badgeParams.setMargins(0, 0 - badgeOffset, 0 - badgeOffset, 0);
        notificationCount.setLayoutParams(badgeParams);
        notificationCount.setGravity(17);
        buddiesCountText.setLayoutParams(badgeParams);
        buddiesCountText.setGravity(17);
        chatCounterText.setLayoutParams(badgeParams);
        chatCounterText.setGravity(17);
        messageText.setLayoutParams(badgeParams);
        messageText.setGravity(17);

        int coinRowHeight = screenScaler.designHeight * 100 / 1280;
        LinearLayout.LayoutParams coinRowParams = new LinearLayout.LayoutParams(-2, coinRowHeight, 8.388693E06F);
        coinRow.setLayoutParams(coinRowParams);

        // Magic box image
        int boxWidth = screenScaler.designHeight * 60 / 1280;
        int boxHeight = screenScaler.designHeight * 70 / 1280;
        // Gravity 8388693 is BOTTOM|END.
        FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(boxWidth, boxHeight, 8388693);
        magicBoxImage.setLayoutParams(boxParams);

        // Coin images, created hidden inside the coin row
        int coinSize = screenScaler.designHeight * 48 / 1280;
        FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(coinSize, coinSize, 17);
        // Each call appends ten more views to coinRow. The array keeps only the newest ten, so
        // earlier ones stay in the row without a reference.
        for (int i = 0; i < boxImages.length; i++) {
            boxImages[i] = new ImageView(getApplicationContext());
            boxImages[i].setImageResource(R.drawable.coin_icon);
            coinRow.addView(boxImages[i]);
            // Visibility 8 is View.GONE, so hidden coins take no space in the row.
            boxImages[i].setVisibility(View.GONE);
        }
        for (int i = 0; i < boxImages.length; i++) {
            // Params are applied after addView, which replaces the default params the row gave
            // each child. All ten coins share coinParams.
            boxImages[i].setLayoutParams(coinParams);
        }

        // Chips button and chest
        int chipTargetW = screenScaler.designHeight * 287 / 1280;
        int chipTargetH = screenScaler.designHeight * 113 / 1280;
        marginLeft = screenScaler.designHeight * 15 / 1280;
        marginTop = screenScaler.designHeight * 5 / 1280;
        LinearLayout.LayoutParams chipsFrameParams = new LinearLayout.LayoutParams(-2, -2);
        chipsFrameParams.setMargins(marginLeft, marginTop, 0, 0);
        chipsFrame.setLayoutParams(chipsFrameParams);
        FrameLayout.LayoutParams chipButtonsParams = new FrameLayout.LayoutParams(chipTargetW, chipTargetH);
        chipsButton.setLayoutParams(chipButtonsParams);
        chipsButton.setTextSize(0, screenScaler.scaleToHeight(30.0F));

        int chestWidth = screenScaler.designHeight * 85 / 1280;
        int chestHeight = GameConfig.designWidth * 70 / 720;
        marginLeft = GameConfig.designWidth * 45 / 1280;
        // Gravity 8388627 is START|CENTER_VERTICAL.
        FrameLayout.LayoutParams chestParams = new FrameLayout.LayoutParams(chestWidth, chestHeight, 8388627);
        chestParams.leftMargin = marginLeft;
        chestImage.setLayoutParams(chestParams);

        selectSeriesText.setTextSize(0, screenScaler.scaleToHeight(20.0F));
        chipsButton.setTypeface(FontLoader.typeface);
        selectSeriesText.setTypeface(FontLoader.typeface);

        // Final cards stack
        int finalCardW = screenScaler.designHeight * 80 / 1280;
        int finalCardH = screenScaler.designHeight * 60 / 1280;
        marginTop = GameConfig.designWidth * 30 / 720;
        // The three image slots and bottomSeatArrow share one instance and stack at the same centered
        // spot.
        FrameLayout.LayoutParams finalStackParams = new FrameLayout.LayoutParams(finalCardW, finalCardH, 17);
        finalStackParams.topMargin = marginTop;
        topSeatArrow.setLayoutParams(finalStackParams);
        leftSeatArrow.setLayoutParams(finalStackParams);
        rightSeatArrow.setLayoutParams(finalStackParams);
        bottomSeatArrow.setLayoutParams(finalStackParams);

        // Turn indicators
        int turnIndicatorSize = screenScaler.designHeight * 50 / 1280;
        // marginLeft is zeroed here and also read by the bottom card params below. Changing it
        // moves both the turn indicators and bottomCardView.
        marginLeft = 0;
        FrameLayout.LayoutParams turnIndicatorParams = new FrameLayout.LayoutParams(turnIndicatorSize, turnIndicatorSize, 8388627);
        turnIndicatorParams.setMargins(marginLeft, 0, 0, 0);
        avatarSeat2.setLayoutParams(turnIndicatorParams);
        topSeatArrow.setLayoutParams(turnIndicatorParams);
        avatarSeat1.setLayoutParams(turnIndicatorParams);

        int bottomCardSize = screenScaler.designHeight * 60 / 1280;
        FrameLayout.LayoutParams bottomCardParams = new FrameLayout.LayoutParams(bottomCardSize, bottomCardSize, 8388627);
        bottomCardParams.setMargins(marginLeft, 0, 0, 0);
        bottomCardView.setLayoutParams(bottomCardParams);
        // The turn indicators start GONE and take no space.
        avatarSeat2.setVisibility(View.GONE);
        avatarSeat1.setVisibility(View.GONE);
        topSeatArrow.setVisibility(View.GONE);

        // Seat count labels
        int bottomRightLabelSize = screenScaler.designHeight * 180 / 1280;
        int bottomRightLabelHeight = GameConfig.designWidth * 100 / 720;
        int seatLabelSize = screenScaler.designHeight * 40 / 1280;
        marginTop = GameConfig.designWidth * 4 / 720;
        marginLeft = screenScaler.designHeight * 27 / 1280;
        FrameLayout.LayoutParams brLabelParams = (FrameLayout.LayoutParams) bottomRemainingCards.getLayoutParams();
        brLabelParams.leftMargin = marginLeft;
        brLabelParams.width = seatLabelSize;
        brLabelParams.height = seatLabelSize;
        bottomRemainingCards.setLayoutParams(brLabelParams);
        FrameLayout.LayoutParams cs3Params = (FrameLayout.LayoutParams) rightRemainingCards.getLayoutParams();
        cs3Params.leftMargin = marginLeft;
        cs3Params.width = seatLabelSize;
        cs3Params.height = seatLabelSize;
        rightRemainingCards.setLayoutParams(cs3Params);
        FrameLayout.LayoutParams cs2Params = (FrameLayout.LayoutParams) topRemainingCards.getLayoutParams();
        cs2Params.leftMargin = marginLeft;
        cs2Params.width = seatLabelSize;
        cs2Params.height = seatLabelSize;
        topRemainingCards.setLayoutParams(cs2Params);

        int btcLabelSize = screenScaler.designHeight * 40 / 1280;
        marginTop = GameConfig.designWidth * 3 / 720;
        marginLeft = screenScaler.designHeight * 27 / 1280;
        FrameLayout.LayoutParams btcParams = (FrameLayout.LayoutParams) leftRemainingCards.getLayoutParams();
        btcParams.leftMargin = marginLeft;
        btcParams.width = btcLabelSize;
        btcParams.height = btcLabelSize;
        leftRemainingCards.setLayoutParams(btcParams);

        // Params below are edited in place without being set again
        LinearLayout.LayoutParams startGameParams = (LinearLayout.LayoutParams) switchButton.getLayoutParams();
        startGameParams.width = screenScaler.designHeight * 250 / 1280;
        // The height follows the width at a 250:80 ratio. designHeight 1280 gives 250x80, and
        // designHeight 720 gives 140 x (140 * 80 / 250) = 140x44.
        startGameParams.height = startGameParams.width * 80 / 250;
        // Gravity 81 is BOTTOM|CENTER_HORIZONTAL.
        startGameParams.gravity = 81;

        FrameLayout.LayoutParams okParams = (FrameLayout.LayoutParams) okButtonLayout.getLayoutParams();
        okParams.bottomMargin = GameConfig.designWidth * 20 / 720;
        // Gravity 80 is BOTTOM.
        okParams.gravity = 80;

        LinearLayout.LayoutParams watchingParams = (LinearLayout.LayoutParams) watchingModeText.getLayoutParams();
        watchingParams.height = GameConfig.designWidth * 100 / 720;
        watchingParams.gravity = 17;
        watchingModeText.setTextSize(0, screenScaler.scaleToHeight(30.0F));

        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) cardNumSelectionFrame.getLayoutParams();
        menuParams.height = GameConfig.designWidth * 210 / 720;
        cardNumSelectionFrame.setLayoutParams(menuParams);

        FrameLayout.LayoutParams overlayParams = (FrameLayout.LayoutParams) lifeWarningFrame.getLayoutParams();
        // The overlay's height equals cardNumSelectionFrame's (210/720 of designWidth), so the two cover
        // the same vertical band.
        overlayParams.height = GameConfig.designWidth * 210 / 720;
        overlayParams.width = screenScaler.designHeight * 500 / 1280;
        lifeWarningFrame.setLayoutParams(overlayParams);

        seriesText.setTextSize(0, screenScaler.scaleToHeight(35.0F));
        alertText.setTextSize(0, screenScaler.scaleToHeight(30.0F));
        blindLabel.setTextSize(0, screenScaler.scaleToHeight(30.0F));
        FrameLayout.LayoutParams blindParams = (FrameLayout.LayoutParams) blindLabel.getLayoutParams();
        blindParams.topMargin = GameConfig.designWidth * 15 / 720;
        blindLabel.setLayoutParams(blindParams);

        FrameLayout.LayoutParams waitParams = (FrameLayout.LayoutParams) waitingText.getLayoutParams();
        waitParams.height = GameConfig.designWidth * 80 / 720;
        waitParams.gravity = 17;
        // Any bottom margin from the inflated layout is cleared, so the text centers on the full
        // frame.
        waitParams.bottomMargin = 0;

        FrameLayout.LayoutParams frame2Params = (FrameLayout.LayoutParams) winnerFrame.getLayoutParams();
        frame2Params.gravity = 17;
        // winnerFrame and bustedFrame are both centered. They are pushed by the same 185/1280 amount,
        // one from the left and one from the right, so they sit mirrored about the center.
        frame2Params.leftMargin = screenScaler.designHeight * 185 / 1280;

        FrameLayout.LayoutParams frameFParams = (FrameLayout.LayoutParams) bustedFrame.getLayoutParams();
        frameFParams.gravity = 17;
        frameFParams.rightMargin = screenScaler.designHeight * 185 / 1280;

        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) topHeartLinear.getLayoutParams();
        centerParams.topMargin = GameConfig.designWidth * 140 / 720;
        topHeartLinear.setLayoutParams(centerParams);

        // Card icons for each seat; the last icon in a row has no right margin
        int cardIconSize = screenScaler.designHeight * 32 / 1280;
        for (int i = 0; i < leftHearts.length; i++) {
            // A fresh instance is made for each column, so the last column can drop its right
            // margin. The four seats share the instance for the same column.
            LinearLayout.LayoutParams cardIconParams = new LinearLayout.LayoutParams(cardIconSize, cardIconSize);
            if (i < leftHearts.length - 1) {
                // With designHeight 1280, each row is 32 + 7 + 32 + 7 + 32 = 110 px wide.
                cardIconParams.rightMargin = screenScaler.designHeight * 7 / 1280;
            }
            leftHearts[i].setLayoutParams(cardIconParams);
            rightHearts[i].setLayoutParams(cardIconParams);
            topHearts[i].setLayoutParams(cardIconParams);
            bottomHearts[i].setLayoutParams(cardIconParams);
        }

        FrameLayout.LayoutParams topCenterParams = (FrameLayout.LayoutParams) topCenterLayout.getLayoutParams();
        topCenterParams.topMargin = GameConfig.designWidth * 70 / 720;
        topCenterLayout.setLayoutParams(topCenterParams);

        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        headerParams.leftMargin = screenScaler.designHeight * 40 / 1280;
        headerParams.rightMargin = screenScaler.designHeight * 40 / 1280;
        headerText.setLayoutParams(headerParams);

        LinearLayout.LayoutParams squareParams = (LinearLayout.LayoutParams) leftSquareText.getLayoutParams();
        squareParams.height = screenScaler.designHeight * 40 / 1280;
        // The width copies the height, so the boxes stay square. Both square texts then share this
        // instance.
        squareParams.width = squareParams.height;
        leftSquareText.setLayoutParams(squareParams);
        rightSquareText.setLayoutParams(squareParams);

        FrameLayout.LayoutParams rightInfoParams = (FrameLayout.LayoutParams) rightInfoText.getLayoutParams();
        rightInfoParams.topMargin = GameConfig.designWidth * 200 / 720;
        rightInfoParams.rightMargin = screenScaler.designHeight * 250 / 1280;

        // Text sizes
        buddiesCountText.setTextSize(0, screenScaler.scaleToHeight(15.0F));
        notificationCount.setTextSize(0, screenScaler.scaleToHeight(15.0F));
        rightInfoText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        statusText.setTextSize(0, screenScaler.scaleToHeight(20.0F));
        headerText.setTextSize(0, screenScaler.scaleToHeight(35.0F));
        leftSquareText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        rightSquareText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        detailText1.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        detailText2.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        detailText3.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        detailText4.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        selectSeriesText.setText("00:00");
        // The flag is raised only after selectSeriesText has been sized, given its typeface and
        // set to "00:00".
        timerInitialized = true;
        card9Button.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        card10Button.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        card11Button.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        card12Button.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        card13Button.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        card14Button.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        waitingText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        centerTitleText.setTextSize(0, screenScaler.scaleToHeight(48.0F));

        // Gravity 49 is TOP|CENTER_HORIZONTAL.
        FrameLayout.LayoutParams noticeParams = new FrameLayout.LayoutParams(-2, -2, 49);
        noticeParams.topMargin = GameConfig.designWidth * 170 / 720;
        noticeText.setLayoutParams(noticeParams);
        noticeText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        noticeText.setTypeface(FontLoader.typeface);
        adjustExtraViews();
        ((FrameLayout.LayoutParams) floatingText.getLayoutParams()).leftMargin = screenScaler.scaleHeightInt(160);
        // bringToFront moves floatingText above its siblings; the parent's reorder also requests a
        // new layout.
        floatingText.bringToFront();
    }

    DisplayImageOptions cardOptions;
    DisplayImageOptions avatarOptions;
    /**
     * Field initializers run in order, so screenScaler above must stay declared before this one.
     * Sizes scale a 1280 by 720 design: with designHeight 1920 the width is 1920 * 350 / 1280 =
     * 525.
     */
    FrameLayout.LayoutParams tutorialLayoutParams = new FrameLayout.LayoutParams(
            screenScaler.designHeight * 350 / 1280, GameConfig.designWidth * 200 / 720);
    AlertDialog dialog;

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
                                .equals(PreferenceManager.getUserID())) {
                            if (!autoPassed) {
                                soundPlayer
                                        .playLastTenSeconds();
                            }
                        }
                        // From two seconds left, the user's own seat gets the timeout warning each
                        // second. At zero, outside the tutorial, it also dismisses any open dialog
                        // and drops the selected cards before passing the turn.
                        if (secondsLeft <= 2) {
                            if (GlobalState.cachedResponses.get("s" + activeSeatId) != null && GlobalState.cachedResponses.get("s" + activeSeatId).get("id")
                                    .equals(PreferenceManager.getUserID())) {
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
                                            hideBottomMenu();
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
                        topPlayerStar.setRotation(turnsToDegrees(elapsedFraction));
                        rightPlayerStar.setRotation(turnsToDegrees(elapsedFraction));
                        leftPlayerStar.setRotation(turnsToDegrees(elapsedFraction));
                        bottomPlayerStar.setRotation(turnsToDegrees(elapsedFraction));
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

            leftPlayerImage.setEnabled(false);
            rightPlayerImage.setEnabled(false);
            topPlayerImage.setEnabled(false);
            bottomPlayerImage.setEnabled(false);
            avatarSeat2.setEnabled(false);
            coinContainer.setEnabled(false);
            avatarSeat1.setEnabled(false);
            bottomCardView.setEnabled(false);

            playbackButton.setEnabled(false);
            actionButton7.setEnabled(false);
            // isTutorial is always true at this point, so only canRaise decides whether
            // buttonSlot8 shows.
            if (isTutorial && canRaise) {
                buttonSlot8.setVisibility(View.VISIBLE);
            } else {
                buttonSlot8.setVisibility(View.GONE);
            }
            card9Button.setEnabled(false);
            card10Button.setEnabled(false);
            card11Button.setEnabled(false);
            card12Button.setEnabled(false);
            card13Button.setEnabled(false);
            card14Button.setEnabled(false);
            ViewHelper.setAlpha(card9Button, 0.5f);
            ViewHelper.setAlpha(card10Button, 0.5f);
            ViewHelper.setAlpha(card11Button, 0.5f);
            ViewHelper.setAlpha(card12Button, 0.5f);
            ViewHelper.setAlpha(card13Button, 0.5f);
            ViewHelper.setAlpha(card14Button, 0.5f);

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
                            rightRemainingCards.setVisibility(View.VISIBLE);
                            rightRemainingCards.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            rightRemainingCards.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(rightSeatArrow, rightSeat);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                rightPlayerImage, avatarOptions);
                        rightPlayerNameText.setText(PreferenceManager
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
                            topRemainingCards.setVisibility(View.VISIBLE);
                            topRemainingCards.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            topRemainingCards.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(topSeatArrow, seat4Id);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                topPlayerImage, avatarOptions);

                        topPlayerNameText.setText(PreferenceManager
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
                            leftRemainingCards.setVisibility(View.VISIBLE);
                            leftRemainingCards.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            leftRemainingCards.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(leftSeatArrow, bottomSeat);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                leftPlayerImage, avatarOptions);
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
                            bottomRemainingCards.setVisibility(View.VISIBLE);
                            bottomRemainingCards.setText(""
                                    + GlobalState.cachedResponses
                                    .get(seatKey).get("cnt"));
                        } else {
                            bottomRemainingCards.setVisibility(View.GONE);
                        }
                        if (betPlaced) {
                            updateSeatInvite(bottomSeatArrow, mySeat);
                        }

                        ImageLoader.getInstance().displayImage(avatarUrl,
                                bottomPlayerImage, avatarOptions);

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
            watchingBar.setVisibility(View.VISIBLE);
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
            fullWidthParams.topMargin = GameConfig.designWidth * 5 / 720;
            bottomMessage.setLayoutParams(fullWidthParams);
            leftMessage.setLayoutParams(fullWidthParams);
            topMessage.setLayoutParams(fullWidthParams);

            FrameLayout.LayoutParams wrapParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            wrapParams.topMargin = GameConfig.designWidth * 25 / 720;
            rightMessage.setLayoutParams(wrapParams);

            // The chat timer is cancelled before the bubble is shown and started after it, so its
            // period runs from the latest message.
            if (seatHideTimer != null) {
                seatHideTimer.cancel();
            }
            if (findSeatByValue(rootSeatId) == mySeat) {
                bottomMessageFrame.setBackgroundResource(R.drawable.bgchatpopup);
                bottomMessageFrame.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 30 / 1280);
                bottomMessage.setText("" + chatMsg);
                bottomMessage.setTextColor(getResources().getColor(android.R.color.white));
                bottomMessageFrame.setVisibility(View.VISIBLE);
            } else {
                // Every message not from mySeat raises the unread badge, including ones also shown
                // in a seat bubble.
                unreadCount++;
                chatCounterText.setText("" + unreadCount);
                chatCounterText.setVisibility(View.VISIBLE);
            }
            if (findSeatByValue(rootSeatId) == bottomSeat) {
                leftMessageFrame.setBackgroundResource(R.drawable.bgchatpopup);
                leftMessageFrame.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 30 / 1280);
                leftMessage.setText("" + chatMsg);
                leftMessage.setTextColor(getResources().getColor(android.R.color.white));
                leftMessageFrame.setVisibility(View.VISIBLE);
            }
            if (findSeatByValue(rootSeatId) == rightSeat) {
                rightMessageFrame.setBackgroundResource(R.drawable.toprightpointchatbg);
                rightMessageFrame.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 10 / 1280);
                rightMessage.setText("" + chatMsg);
                rightMessageFrame.setVisibility(View.VISIBLE);
                rightMessage.setTextColor(getResources().getColor(android.R.color.white));
            }
            if (findSeatByValue(rootSeatId) == seat4Id) {
                topMessageFrame.setBackgroundResource(R.drawable.bgchatpopup);
                topMessageFrame.setPadding(
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 2 / 1280,
                        screenScaler.designHeight * 30 / 1280,
                        screenScaler.designHeight * 30 / 1280);
                topMessage.setText("" + chatMsg);
                topMessageFrame.setVisibility(View.VISIBLE);
                topMessage.setTextColor(getResources().getColor(android.R.color.white));
            }
            if (seatHideTimer != null) {
                seatHideTimer.start();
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
                GameConfig.designWidth * 100 / 720;
        if (seriesLabel.equals("13")) {
            tutorialLayoutParams.topMargin =
                    GameConfig.designWidth * 270 / 720;
            tutorialLayoutParams.leftMargin =
                    screenScaler.designHeight * 610 / 1280;
        } else {
            if (seriesLabel.equals("10")) {
                tutorialLayoutParams.topMargin =
                        GameConfig.designWidth * 270 / 720;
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
     * count always goes to topRemainingCards, whatever seatId is. With timedOut, the timeout graphic
     * replaces the pass or bluff display and topSeriesLabel keeps its old value.
     */
    private void showResult(int seatId, int bluffSeat, int count, boolean timedOut) {
        topRemainingCards.setText("" + count);

        if (!timedOut) {
            // sequenceNumber 0 is shown as a pass; any other value is shown as a bluff call.
            if (sequenceNumber == 0) {
                topSeatOverlay.setVisibility(View.GONE);
                topSeriesFrame.setVisibility(View.VISIBLE);

                topSeriesLabel.setText("Pass");
                topSeriesCount.setVisibility(View.GONE);
                topSeatOverlay.setBackgroundResource(R.drawable.textpassed);
                topSeatOverlay.setRotation(0);
                // The card slides from one card height above cardOrigin to two thirds of a card
                // above cardPosition. With cardHeight 90 it ends at cardPosition[1] - (90 - 30) =
                // cardPosition[1] - 60; integer division rounds, so cardHeight 100 ends 67 above.
                animateCardIn(topSeatOverlay, cardOrigin[1] - cardHeight, cardPosition[1] - (cardHeight - cardHeight / 3), "translationY");
            } else {
                topSeatOverlay.setVisibility(View.VISIBLE);
                topSeatOverlay.setBackgroundResource(R.drawable.cardbackside);
                topSeriesFrame.setVisibility(View.VISIBLE);
                topSeatOverlay.setRotation(0);
                topSeriesLabel.setText("Bluff of " + bluffSeat);
                topSeriesCount.setVisibility(View.VISIBLE);
                playCardAnimation(topSeatOverlay, cardOrigin[1] - cardHeight, cardPosition[1] - (cardHeight - cardHeight / 3), "translationY");
            }
        } else {
            topSeatOverlay.setBackgroundResource(R.drawable.texttimeout);
            topSeatOverlay.setRotation(0);
            animateCardIn(topSeatOverlay, cardOrigin[1] - cardHeight, cardPosition[1] - (cardHeight - cardHeight / 3), "translationY");
        }
    }

    /**
     * Returns the table to its between-rounds state. When keepGifts is false, the four gift
     * buttons also get the default gift drawable back.
     */
    private void resetTable(boolean keepGifts) {
        leftRemainingCards.setVisibility(View.GONE);
        topRemainingCards.setVisibility(View.GONE);
        rightRemainingCards.setVisibility(View.GONE);
        bottomRemainingCards.setVisibility(View.GONE);
        topHeartLinear.setVisibility(View.GONE);
        leftHeartLinear.setVisibility(View.GONE);
        rightHeartLinear.setVisibility(View.GONE);
        bottomHeartLinear.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the panel keeps its space in the layout.
        bootValueLinear.setVisibility(View.INVISIBLE);
        bootValueText.setText("0");
        // Every seat count starts again at "12".
        leftRemainingCards.setText("12");
        topRemainingCards.setText("12");
        rightRemainingCards.setText("12");
        bottomRemainingCards.setText("12");
        leftSeriesFrame.setVisibility(View.GONE);
        rightSeriesFrame.setVisibility(View.GONE);
        topSeriesFrame.setVisibility(View.GONE);
        bottomSeriesFrame.setVisibility(View.GONE);
        lifeWarningFrame.setVisibility(View.GONE);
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
            watchingBar.setVisibility(View.GONE);
        }
        // These views are hidden only if an animation is still attached; a view with no animation
        // keeps its current visibility.
        if (rightSeatOverlay != null
                && rightSeatOverlay.getAnimation() != null) {
            rightSeatOverlay.clearAnimation();
            rightSeatOverlay.setVisibility(View.GONE);
        }
        if (leftSeatOverlay != null
                && leftSeatOverlay.getAnimation() != null) {
            leftSeatOverlay.clearAnimation();

            leftSeatOverlay.setVisibility(View.GONE);
        }
        if (bottomSeatOverlay != null
                && bottomSeatOverlay.getAnimation() != null) {
            bottomSeatOverlay.clearAnimation();
            bottomSeatOverlay.setVisibility(View.GONE);
        }
        if (topSeatOverlay != null && topSeatOverlay.getAnimation() != null) {
            Logger.log("_CCClear Animation Top");
            topSeatOverlay.clearAnimation();
            topSeatOverlay.setVisibility(View.GONE);
        }

        // dealtCardViews itself is not emptied; only its animated entries are cleared and hidden.
        // cardList and cardViews may be null and are emptied only when present.
        centerCardsFrame.removeAllViews();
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
        chatCounterText.setText("" + unreadCount);
        chatCounterText.setVisibility(View.GONE);
        bootValueLinear.setVisibility(View.INVISIBLE);
        bootValueText.setText("0");
    }

    FrameLayout frameTable, frameCards, animationLayer;



    /**
     * A value of 0 means the action panel height has not been measured yet.
     */
    int betLayoutOffset = 0;


    /**
     * The score is written before the timeout check, so the count updates even when the seat timed
     * out.
     */
    private void showRightSeatResult(int seatId, int remainingCards, int score, boolean timedOut) {
        int distance = cardPosition[0] - rightSeatPos[0];
        rightRemainingCards.setText("" + score);

        if (timedOut) {
            rightSeatOverlay.setBackgroundResource(R.drawable.texttimeout);
            rightSeatOverlay.setRotation(0);
            animateCardIn(rightSeatOverlay, 0, distance, "translationX");
            return;
        }
        // A sequenceNumber of 0 shows the pass state; any other value shows "Bluff of" with the
        // remaining-card count.
        if (sequenceNumber == 0) {
            rightSeatOverlay.setVisibility(View.GONE);
            rightSeriesFrame.setVisibility(View.VISIBLE);
            rightSeriesLabel.setText("Pass");
            rightSeriesCount.setVisibility(View.GONE);
            rightSeatOverlay.setBackgroundResource(R.drawable.textpassed);
            rightSeatOverlay.setRotation(0);
            animateCardIn(rightSeatOverlay, 0, distance, "translationX");
        } else {
            rightSeatOverlay.setVisibility(View.VISIBLE);
            rightSeatOverlay.setBackgroundResource(R.drawable.cardbackside);
            rightSeriesFrame.setVisibility(View.VISIBLE);
            rightSeriesLabel.setText("Bluff of " + remainingCards);
            rightSeatOverlay.setRotation(0);
            rightSeriesCount.setVisibility(View.VISIBLE);

            playCardAnimation(rightSeatOverlay, 0, distance, "translationX");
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
        tutorialLayoutParams.topMargin = GameConfig.designWidth * 400 / 720;
        if (seatId == 2) {
            tutorialLayoutParams.width = screenScaler.designHeight * 300 / 1280;
            tutorialLayoutParams.height = GameConfig.designWidth * 100 / 720;
            tutorialLayoutParams.leftMargin = screenScaler.designHeight * 500 / 1280;

            tutorialText.setText(getResources().getString(R.string.dhapBtnTut));
        } else if (seatId == 1) {
            tutorialLayoutParams.width = screenScaler.designHeight * 330 / 1280;
            tutorialLayoutParams.height = GameConfig.designWidth * 120 / 720;
            tutorialLayoutParams.topMargin = GameConfig.designWidth * 390 / 720;
            tutorialLayoutParams.leftMargin = screenScaler.designHeight * 380 / 1280;
            tutorialText.setText(getResources().getString(R.string.openBtnTut));
        } else if (seatId == 4) {
            tutorialLayoutParams.topMargin = GameConfig.designWidth * 250 / 720;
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

        bootValueLinear.setVisibility(View.VISIBLE);
        bootValueText.setText(0 + "");
        // The panel's measured height is read only while betLayoutOffset is 0. It lifts every
        // flight's end point by that amount.
        if (betLayoutOffset == 0) {
            betLayoutOffset = bootValueLinear.getMeasuredHeight();

        }
        if (seatId == bottomSeat) {
            leftBootValueText.setVisibility(View.VISIBLE);
            leftBootValueText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - leftSeatPos[0], 0, (betOrigin[1] - leftSeatPos[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);

            leftBootValueText.startAnimation(translateAnimation);

        }
        if (seatId == seat4Id) {
            topBootValueText.setVisibility(View.VISIBLE);
            topBootValueText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - cardOrigin[0], 0, (betOrigin[1] - cardOrigin[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);


            topBootValueText.startAnimation(translateAnimation);

        }
        if (seatId == rightSeat) {
            rightBootValueText.setVisibility(View.VISIBLE);
            rightBootValueText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - rightSeatPos[0], 0, (betOrigin[1] - rightSeatPos[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);
            rightBootValueText.startAnimation(translateAnimation);
        }

        if (seatId == mySeat) {
            bottomBootValueText.setVisibility(View.VISIBLE);
            bottomBootValueText.setText("" + PreferenceManager.formatThousands(String.valueOf(betValue)));
            TranslateAnimation translateAnimation = new TranslateAnimation(0, betOrigin[0] - bottomSeatPos[0], 0, (betOrigin[1] - bottomSeatPos[1]) - betLayoutOffset);
            translateAnimation.setDuration(700);
            bottomBootValueText.startAnimation(translateAnimation);

        }

        TrackingEvents.trackStep27();
        // 700 ms matches the flight duration, so the flying labels are hidden as they land.
        new CountDownTimer(700, 100) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish() {

                leftBootValueText.setVisibility(View.INVISIBLE);
                rightBootValueText.setVisibility(View.INVISIBLE);
                topBootValueText.setVisibility(View.INVISIBLE);
                bottomBootValueText.setVisibility(View.INVISIBLE);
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
        leftRemainingCards.setText("" + score);

        if (timedOut) {
            leftSeatOverlay.setBackgroundResource(R.drawable.texttimeout);
            leftSeatOverlay.setRotation(0);
            animateCardIn(leftSeatOverlay, leftSeatPos[0] - cardWidth, cardPosition[0] - cardWidth, "translationX");
            return;
        }
        if (sequenceNumber == 0) {
            leftSeatOverlay.setVisibility(View.GONE);
            leftSeriesFrame.setVisibility(View.VISIBLE);
            leftSeriesLabel.setText("Pass");
            leftSeriesCount.setVisibility(View.GONE);
            leftSeatOverlay.setBackgroundResource(R.drawable.textpassed);
            leftSeatOverlay.setRotation(0);
            animateCardIn(leftSeatOverlay, leftSeatPos[0] - cardWidth,
                    cardPosition[0] - cardWidth,
                    "translationX");

            // In the tutorial, a pass by this seat starts the next turn countdown.
            if (isTutorial) {
                sequenceTimer.start();
            }
        } else {
            leftSeatOverlay.setVisibility(View.VISIBLE);
            leftSeriesFrame.setVisibility(View.VISIBLE);
            leftSeriesLabel.setText("Bluff of " + remainingCards);
            leftSeatOverlay.setRotation(0);
            leftSeriesCount.setVisibility(View.VISIBLE);
            leftSeatOverlay.setBackgroundResource(R.drawable.cardbackside);
            playCardAnimation(leftSeatOverlay,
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
            if (leftPlayerStar.getAnimation() != null) {
                leftPlayerStar.clearAnimation();
            }

            leftPlayerStar.setVisibility(View.GONE);
        }

        if (exceptSeatId != seat4Id) {
            if (topPlayerStar.getAnimation() != null) {
                topPlayerStar.clearAnimation();
            }

            topPlayerStar.setVisibility(View.GONE);
        }


        if (exceptSeatId != rightSeat) {
            if (rightPlayerStar.getAnimation() != null) {
                rightPlayerStar.clearAnimation();
            }

            rightPlayerStar.setVisibility(View.GONE);
        }

        if (exceptSeatId != mySeat) {

            if (bottomPlayerStar.getAnimation() != null) {
                bottomPlayerStar.clearAnimation();
            }

            bottomPlayerStar.setVisibility(View.GONE);
        }

        bootValueLinear.setVisibility(View.INVISIBLE);
        // A cancelled java.util.Timer cannot be rescheduled, so the field is nulled and a fresh
        // one must be created.
        if (countdownTimer3 != null) {
            countdownTimer3.cancel();
            countdownTimer3 = null;
        }
    }


    private void showBetLabel(int seatId, int amount) {
        try {
            bootValueText.setText(PreferenceManager.formatThousands(String.valueOf(amount)) + "\n" + "Bet");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Seat roles follow the code, not the view names. bottomSeat drives the left-side views and
     * leftSeatPos, seat4Id drives cardOrigin and topRemainingCards, and mySeat drives the bottom views.
     */
    void animateSeatBet(int preferredSeat, int seatId, int amount, int cardValue) {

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

            bottomRemainingCards.setText(amount + "");

        } else if (seatId == bottomSeat) {

            int fX = cardPosition[0], fY;

            int dX = leftSeatPos[0] - cardPosition[0];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, dX, 0, 0);
            fY = cardPosition[1];
            int tX = leftSeatPos[0], tY = leftSeatPos[1];
            translateAnimation.setDuration(600);

            moveCardToSeat(fX, tX, fY, tY, seatId, cardValue);

            leftRemainingCards.setText(amount + "");
        } else if (seatId == rightSeat) {


            int dX = rightSeatPos[0] - cardPosition[0];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, dX, 0, 0);

            translateAnimation.setDuration(600);

            int fX = cardPosition[0], fY = cardPosition[1], tX = rightSeatPos[0], tY = rightSeatPos[1];
            moveCardToSeat(fX, tX, fY, tY, seatId, cardValue);

            rightRemainingCards.setText(amount + "");


        } else if (seatId == seat4Id) {

            int dY = cardPosition[1] - cardOrigin[1];
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -dY);

            translateAnimation.setDuration(600);

            int tX, tY, fX = cardPosition[0], fY = cardPosition[1];
            tX = cardOrigin[0];
            tY = cardOrigin[1];
            moveCardToSeat(fX, tX, fY, tY, seatId, cardValue);

            topRemainingCards.setText(amount + "");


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

        // The card must be in innerPlayFrame before its animation starts, or nothing is drawn.
        innerPlayFrame.addView(dealtCardViews.get(dealtCardViews.size() - 1));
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
            bottomRemainingCards.setVisibility(View.VISIBLE);
            Logger.log("bottom");
            Logger.log("sea::::::" + targetSeatId);

            dealAnimationSet.addAnimation(bottomMoveAnim);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            bottomRemainingCards.setVisibility(View.VISIBLE);
            bottomHeartLinear.setVisibility(View.VISIBLE);
        }
        if (rightSeat == targetSeatId) {
            rightRemainingCards.setVisibility(View.VISIBLE);
            Logger.log("right");
            Logger.log("sea::::::" + targetSeatId);
            dealAnimationSet.addAnimation(rightMoveAnim);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            rightRemainingCards.setVisibility(View.VISIBLE);
            rightHeartLinear.setVisibility(View.VISIBLE);
        }
        if (seat4Id == targetSeatId) {
            topRemainingCards.setVisibility(View.VISIBLE);
            Logger.log("top");
            Logger.log("sea::::::" + targetSeatId);
            dealAnimationSet.addAnimation(slideUpAnimation);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            topRemainingCards.setVisibility(View.VISIBLE);
            topHeartLinear.setVisibility(View.VISIBLE);
        }
        if (bottomSeat == targetSeatId) {
            leftRemainingCards.setVisibility(View.VISIBLE);
            Logger.log("left");
            Logger.log("sea::::::" + targetSeatId);
            dealAnimationSet.addAnimation(leftMoveAnim);
            dealtCardViews.get(dealtCardViews.size() - 1).startAnimation(dealAnimationSet);
            leftRemainingCards.setVisibility(View.VISIBLE);
            leftHeartLinear.setVisibility(View.VISIBLE);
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
                if (bottomRemainingCards.getVisibility() == View.VISIBLE || betPlaced) {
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
        if (centerCardsFrame.getAnimation() != null) {
            centerCardsFrame.clearAnimation();
        }
        Logger.log("AAAAAAAAAAAAAAAA:::::" + dmX + "::" + targetRowPropriete);
        TranslateAnimation translateAnim = new TranslateAnimation(0, dmX, 0, targetRowPropriete);
        translateAnim.setDuration(500);
        translateAnim.setFillAfter(false);
        if (canAnimateCards() || isTutorial) {
            centerCardsFrame.startAnimation(translateAnim);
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
                centerCardsFrame.removeAllViews();


                // The card selection is rebuilt only when the card went to this device's seat and
                // the cached "s" entry for that seat carries the logged-in user's id.
                if (cardValue == mySeat && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase
                        (PreferenceManager.getUserID())) {
                    buildCardSelection();
                }
                try {
                    // Seats and table are redrawn unless it is this player's own turn and the card
                    // went to another seat.
                    if (activeSeatId != mySeat || cardValue == mySeat) {
                        updatePlayerStatus();
                        updateSeatVisibility();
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
                leftSeriesFrame.setVisibility(View.VISIBLE);
                leftSeriesLabel.setText("Bluff of " + claimedCards);
                leftSeriesCount.setVisibility(View.VISIBLE);
            } else {
                leftSeriesFrame.setVisibility(View.VISIBLE);

                leftSeriesLabel.setText("Pass");

                leftSeriesCount.setVisibility(View.GONE);
            }
        } else if (seatId == mySeat) {
            if (actionType.equalsIgnoreCase("move")) {
                bottomSeriesFrame.setVisibility(View.VISIBLE);
                bottomSeriesLabel.setText("Bluff of " + claimedCards);
                bottomSeriesCount.setVisibility(View.VISIBLE);
            } else {

                bottomSeriesFrame.setVisibility(View.VISIBLE);
                bottomSeriesLabel.setText("Pass");
                bottomSeriesCount.setVisibility(View.GONE);
            }
        } else if (seatId == rightSeat) {
            if (actionType.equalsIgnoreCase("move")) {
                rightSeriesFrame.setVisibility(View.VISIBLE);
                rightSeriesLabel.setText("Bluff of " + claimedCards);
                rightSeriesCount.setVisibility(View.VISIBLE);
            } else {

                rightSeriesFrame.setVisibility(View.VISIBLE);
                rightSeriesLabel.setText("Pass");
                rightSeriesCount.setVisibility(View.GONE);
            }
        } else if (seatId == seat4Id) {
            if (actionType.equalsIgnoreCase("move")) {
                topSeriesFrame.setVisibility(View.VISIBLE);
                topSeriesLabel.setText("Bluff of " + claimedCards);
                topSeriesCount.setVisibility(View.VISIBLE);
            } else {
                topSeriesFrame.setVisibility(View.VISIBLE);
                topSeriesLabel.setText("Pass");
                topSeriesCount.setVisibility(View.GONE);
            }
        }
    }

    TextView cardNumberText4;
    TextView roundStatusText;


    /**
     * Four keys, one per seat position.
     */
    final String[] seatKeys = {"k", "f", "s", "l"};
    /**
     * Keys used to build the slot drawable name in prepareRound; only the first three are ever
     * picked.
     */
    final String[] altSlotKeys = {"k", "f", "c", "l"};

    int lives = 0;
    float elapsedTime = 0.0F;
    int selectedIndex;

    // Reveals the challenged card and, once the flip is done, settles the round
    private void applyRoundData(String payload) {
        try {
            leftSeriesFrame.setVisibility(View.GONE);
            topSeriesFrame.setVisibility(View.GONE);
            rightSeriesFrame.setVisibility(View.GONE);
            bottomSeriesFrame.setVisibility(View.GONE);
            sequenceTimer.cancel();
            loader.hideLoader();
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
                if (lSeat == mySeat && GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserID())) {
                    cardList.add(lastCardNames[i]);
                }
            }
            this.getResources().getIdentifier("wcardc" + sequenceNumber, "drawable", this.getPackageName());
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
                        resetCardViews();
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

    // Clears the previous action bubbles and shows the move of the given seat
    private void prepareRound(int curSeat, int seat, int player, boolean calling, String cards) {
        sequenceTimer.cancel();
        loader.hideLoader();
        disableCardButtons();
        if (animatingCard != null && animatingCard.getAnimation() != null) {
            animatingCard.clearAnimation();
            animatingCard.setVisibility(View.GONE);
        }
        // Only a "move" hides the bubbles; the backgrounds and text colours below are reapplied on
        // every call.
        if (cards.equalsIgnoreCase("move")) {
            leftSeriesFrame.setVisibility(View.GONE);
            topSeriesFrame.setVisibility(View.GONE);
            rightSeriesFrame.setVisibility(View.GONE);
            bottomSeriesFrame.setVisibility(View.GONE);
        }

        leftSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
        topSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
        rightSeriesFrame.setBackgroundResource(R.drawable.righttooltip);
        bottomSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);

        bottomSeriesLabel.setTextColor(this.getResources().getColor(R.color.blueText));
        rightSeriesLabel.setTextColor(this.getResources().getColor(R.color.blueText));
        topSeriesLabel.setTextColor(this.getResources().getColor(R.color.blueText));
        bottomSeriesLabel.setTextColor(this.getResources().getColor(R.color.blueText));

        Random rnd = new Random();
        // nextInt(3) picks one of the first three keys, so "l" is never used. With sequence 5 the
        // name looks like "wcardf5".
        int randomIndex = rnd.nextInt(3);
        String selectedSlotKey = altSlotKeys[randomIndex];
        int cardResId = this.getResources().getIdentifier("wcard" + selectedSlotKey + sequenceNumber, "drawable",
                this.getPackageName());

        if (calling) {
            resetCardViews();
        }

        if (sequenceNumber != 0) {

            Logger.log("sssssss:::::::" + sequenceNumber);
            updateSeriesText();
        }
        if (previousSeat != sequenceNumber && sequenceNumber != 0) {
            centerCardsFrame.setVisibility(View.INVISIBLE);
            updateSeriesText();
        }

        // Integer scaling from a 1280 design height; 720 gives 10800 / 1280 = 8.
        bottomMargin = screenScaler.designHeight * 15 / 1280;
        bottomMarginPx = (int) (bottomMargin);
        // The float product is truncated before dividing, so 720 gives 5400 / 1280 = 4.
        horizontalMarginRight = cardLeftMargin = (int) (7.5f * screenScaler.designHeight) / 1280;
        // previousSeat is updated only after the comparison above has used its old value; moving
        // this line earlier changes when the series text is refreshed.
        previousSeat = sequenceNumber;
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

        Logger.log("SSSSSSSSSSSSSSSs:::::" + sequenceNumber + ":::" + seat);
    }

    // Shows the own seat's move: pass, bluff or timeout
    private void showCardResult(int cardResId, int seat, int player, boolean calling) {
        // Vertical distance from the bottom seat to the card position. Both arrays hold {x, y}.
        int targetYOffset = cardPosition[1] - bottomSeatPos[1];
        bottomRemainingCards.setText("" + player);
        // calling means the turn timed out. Otherwise a sequence of 0 is a pass and any other
        // value is a bluff of that many cards.
        if (!calling) {
            if (sequenceNumber == 0) {
                bottomSeatOverlay.setVisibility(View.GONE);
                bottomSeriesFrame.setVisibility(View.VISIBLE);
                bottomSeriesLabel.setText("Pass");
                bottomSeriesCount.setVisibility(View.GONE);
                bottomSeatOverlay.setBackgroundResource(R.drawable.textpassed);
                bottomSeatOverlay.setRotation(0);
                animateCardIn(bottomSeatOverlay, 0, targetYOffset - cardHeight / 7, "translationY");
            } else {
                bottomSeatOverlay.setVisibility(View.VISIBLE);
                bottomSeatOverlay.setBackgroundResource(R.drawable.cardbackside);
                bottomSeriesFrame.setVisibility(View.VISIBLE);
                bottomSeriesLabel.setText("Bluff of " + seat);
                bottomSeatOverlay.setRotation(0);
                bottomSeriesCount.setVisibility(View.VISIBLE);
                playCardAnimation(bottomSeatOverlay, 0, targetYOffset - cardHeight / 6, "translationY");
            }
        } else {
            bottomSeatOverlay.setBackgroundResource(R.drawable.texttimeout);
            bottomSeatOverlay.setRotation(0);
            animateCardIn(bottomSeatOverlay, 0, targetYOffset - cardHeight / 7, "translationY");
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
            soundPlayer.playButtonClickSound();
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
        if (!this.isTutorial && Dashboard.handler != null && SocketManager.socket != null && SocketManager.socket.connected()) {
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
            for (int i = 0; i < leftHearts.length; i++) {
                // Hearts beyond heartCount are drawn disabled, so a count above three shows all
                // three full and zero or less shows none.
                if (i < heartCount) {
                    leftHearts[i].setBackgroundResource(R.drawable.heart);
                } else {
                    leftHearts[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            if (heartCount == 0) {
                leftRemainingCards.setVisibility(View.GONE);
                leftHeartLinear.setVisibility(View.GONE);
            } else {
                leftHeartLinear.setVisibility(View.VISIBLE);
            }
        } else if (seatIndex == rightSeat) {
            for (int i = 0; i < rightHearts.length; i++) {
                if (i < heartCount) {
                    rightHearts[i].setBackgroundResource(R.drawable.heart);
                } else {
                    rightHearts[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            if (heartCount == 0) {
                rightRemainingCards.setVisibility(View.GONE);
                rightHeartLinear.setVisibility(View.GONE);
            } else {
                rightHeartLinear.setVisibility(View.VISIBLE);
            }
        } else if (seatIndex == seat4Id) {
            for (int i = 0; i < topHearts.length; i++) {
                if (i < heartCount) {
                    topHearts[i].setBackgroundResource(R.drawable.heart);
                } else {
                    topHearts[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            if (heartCount == 0) {
                topRemainingCards.setVisibility(View.GONE);
                topHeartLinear.setVisibility(View.GONE);
            } else {
                topHeartLinear.setVisibility(View.VISIBLE);
            }
        } else if (seatIndex == mySeat) {
            for (int i = 0; i < bottomHearts.length; i++) {
                if (i < heartCount) {
                    bottomHearts[i].setBackgroundResource(R.drawable.heart);
                } else {
                    bottomHearts[i].setBackgroundResource(R.drawable.disableheart);
                }
            }
            bottomHeartLinear.setVisibility(View.VISIBLE);
            // After a bet is placed the own hearts are only redrawn; neither the lock-out nor the
            // drop to watching mode applies.
            if (!betPlaced) {
                // A last heart that was not bought back locks the action button for 5 seconds.
                if (heartCount == 1 && !isRebuy) {
                    lifeWarningFrame.setVisibility(View.VISIBLE);
                    ViewHelper.setAlpha(actionButton, 0.2f);
                    actionButton.setEnabled(false);
                    new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            lifeWarningFrame.setVisibility(View.GONE);
                            ViewHelper.setAlpha(actionButton, 1f);
                            actionButton.setEnabled(true);
                        }
                    }.start();
                } else if (heartCount == 0) {
                    bottomSeriesFrame.setVisibility(View.GONE);
                    bottomHeartLinear.setVisibility(View.GONE);
                    bottomHeartLinear.setVisibility(View.GONE);
                    if (bottomTimer.getAnimation() != null) {
                        bottomTimer.clearAnimation();
                    }
                    if (bottomPlayerStar.getAnimation() != null) {
                        bottomPlayerStar.clearAnimation();
                    }
                    bottomTimer.setVisibility(View.GONE);
                    bottomPlayerStar.setVisibility(View.GONE);
                    bottomAvatar.setVisibility(View.GONE);
                    bottomRemainingCards.setVisibility(View.GONE);
                    cardContainer.removeAllViews();
                    disableCardButtons();
                    watchingModeText.setText("Please wait for next round.");
                    watchingBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    private void showPlayerTurn(int seatIndex, String responseData) {

        if (seatIndex == mySeat) {
            Logger.log("_RunninnnnngggBottom::" + totalTime);
            bottomTimer.setVisibility(View.VISIBLE);
            bottomAvatar.setVisibility(View.VISIBLE);
            bottomPlayerStar.setVisibility(View.VISIBLE);
            // Only the own seat parses the turn data and gets the controls; every other seat
            // greys the cards and hides the turn buttons.
            parseGameData(responseData);
            showControls();
        } else if (seatIndex == bottomSeat) {
            Logger.log("_RunninnnnngggLeft::" + totalTime);
            leftTimer.setVisibility(View.VISIBLE);
            leftAvatar.setVisibility(View.VISIBLE);
            leftPlayerStar.setVisibility(View.VISIBLE);
            disableCardButtons();
        } else if (seatIndex == rightSeat) {
            Logger.log("_RunninnnnngggRight::" + totalTime);
            rightTimer.setVisibility(View.VISIBLE);
            rightAvatar.setVisibility(View.VISIBLE);
            rightPlayerStar.setVisibility(View.VISIBLE);
            disableCardButtons();
        } else if (seatIndex == seat4Id) {
            Logger.log("_Runninnnnngggtop::" + totalTime);
            topTimer.setVisibility(View.VISIBLE);
            topAvatar.setVisibility(View.VISIBLE);
            topPlayerStar.setVisibility(View.VISIBLE);
            disableCardButtons();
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
        int mainFrameHeight = GameConfig.designWidth * 720 / 720;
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
        messageLayoutParams.topMargin = messageLayoutParams.bottomMargin = GameConfig.designWidth * 15 / 720;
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


	// Views
	LinearLayout mainLinearLayout;
	FrameLayout mainFrameLayout, frame3;

	private void showCallingState(int minimumGuaranteedCardCount,
			int minimumGuaranteedCardSeat, int indicatedCardSeat,
			int callerSeat, boolean isCaller) {
		try {

			// Seat -1, or a seat with no cached entry, skips the alert avatar and name. Cached
			// entries are keyed as "s" plus the seat number.
			if (minimumGuaranteedCardSeat == -1
					|| !GlobalState.cachedResponses.containsKey("s" + minimumGuaranteedCardSeat)
					|| GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat) == null) {
				// Do nothing

			} else {

				String mgcplayerName = GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get(
						"name");
				// A "pp" value containing "http" is used as it is. Any other value is treated as a
				// file name under the CDN base.
				if(GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get("pp").contains("http")) {
					avatarUrl = GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get(
							"pp");
				}else{
					avatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get("pp");
				}
				// Putting Alert Screen
				ImageLoader.getInstance().displayImage(avatarUrl,
						bustedPlayerImage, avatarOptions);
				bustedPlayerNameText.setText(PreferenceManager.shortenName(mgcplayerName));
				int temp = indicatedCardSeat;
				// When the indicated seat is the same as the minimum-guaranteed seat, the caller
				// is shown in the second slot instead, so the same player is not shown twice.
				if (indicatedCardSeat == minimumGuaranteedCardSeat) {
					temp = callerSeat;
				}

				// Seats below 1 leave winnerImage and winnerNameText as they were.
				if (temp >= 1) {
					String queen1AvatarUrl;
					if (GlobalState.cachedResponses.get("s" + temp).get("pp").contains("http")) {
						queen1AvatarUrl = GlobalState.cachedResponses.get("s" + temp).get("pp");
					} else {
						queen1AvatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + temp).get("pp");
					}
					ImageLoader.getInstance().displayImage(queen1AvatarUrl,winnerImage, avatarOptions);
					winnerNameText.setText(PreferenceManager.shortenName(GlobalState.cachedResponses.get("s" + temp).get(
							"name")));
				}
			}

			if (isCaller == true) {
				winnerFrame.setVisibility(View.GONE);
				bustedFrame.setVisibility(View.GONE);
				// The array holds exactly minimumGuaranteedCardCount slots. Zero builds no cards,
				// and a negative count throws NegativeArraySizeException, which the
				// NullPointerException catch at the end does not handle.
				cardSlots = new ImageView[minimumGuaranteedCardCount];
				// Card size scales from a 1280 design height, and the height keeps a 90:130 ratio.
				// At designHeight 720, the width is 64800/1280 = 50 and the height is 6500/90 =
				// 72.
				cardWidth = (screenScaler.designHeight * 90) / 1280;
				cardHeight = (cardWidth * 130) / 90;
				String callerPlayerName = GlobalState.cachedResponses.get("s" + callerSeat).get(
						"name");
				// secondName stays null when the indicated seat is not cached, and the texts below
				// then show it as null.
				String secondName = null;
				if(GlobalState.cachedResponses.containsKey("s" + indicatedCardSeat)) {
					secondName = GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("name");
				}
				String cAvatarUrl;
				String qAvatarUrl;
				if(GlobalState.cachedResponses.get("s" + callerSeat).get("pp").contains("http")){
					cAvatarUrl = GlobalState.cachedResponses.get("s" + callerSeat).get(
							"pp");
				}else{
					cAvatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + callerSeat).get("pp");
				}
				ImageLoader.getInstance().displayImage(cAvatarUrl, openPlayerImage, avatarOptions);

				if(GlobalState.cachedResponses.containsKey("s" + indicatedCardSeat)) {
					if (GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("pp").contains("http")) {
						qAvatarUrl = GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("pp");
					} else {
						qAvatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("pp");
					}
					ImageLoader.getInstance().displayImage(qAvatarUrl, lastDhapPlayerImage, avatarOptions);
				}

				openNameText.setText(PreferenceManager.shortenName(callerPlayerName));
				lastDhapNameText.setText(PreferenceManager.shortenName(secondName));

				// The message depends on whether the local user is the caller, the challenged
				// player, or neither. Names are compared without case.
				if(PreferenceManager.getUsername().equalsIgnoreCase(callerPlayerName)){
					selectSeriesText.setText("You are calling "+secondName+"'s BLUFF");
				}else if(PreferenceManager.getUsername().equalsIgnoreCase(secondName)){
					selectSeriesText.setText(callerPlayerName+" is calling your BLUFF");
				}else{
					selectSeriesText.setText(callerPlayerName+" is calling "+secondName+"'s BLUFF");
				}

				seriesButtonsLinear.setVisibility(View.GONE);

				seriesInfoLinear.setVisibility(View.VISIBLE);
				openCardsRow.setVisibility(View.VISIBLE);
				bustedText.setVisibility(View.GONE);
				selectSeriesText.setVisibility(View.VISIBLE);

				openCardsLinear.setVisibility(View.VISIBLE);
				// Cards from an earlier call are removed first, so the side layout holds only this
				// round's slots.
				openCardsLinear.removeAllViews();
				LinearLayout.LayoutParams sideCardParams = new LinearLayout.LayoutParams(cardWidth,
						cardHeight);
				sideCardParams.rightMargin = (screenScaler.designHeight * 10) / 1280;
				sideCardParams.topMargin = (screenScaler.designHeight * 18) / 1280;
				// Forming the Min Guaranteed Cards
				for (int index = 0; index < minimumGuaranteedCardCount; index++) {
					cardSlots[index] = new ImageView(getApplicationContext());
					cardSlots[index].setBackgroundResource(R.drawable.cardbackside);
					// Setting the Cards Params
					cardSlots[index].setLayoutParams(sideCardParams);
					// Adding card to Side Layout
					openCardsLinear.addView(cardSlots[index]);
					// Setting the Card Tag
					cardSlots[index].setTag(index);
					// Setting Listener to the Card Slot
					cardSlots[index].setOnClickListener(v -> {
						if (v.getTag() == null) {
							return;
						} else {
							// Retrieving Card Index
							int cardIdx = Integer.parseInt(v.getTag().toString());
							// Check for Tutorial Mode
							if (!isTutorial) {
								// Non Tutorial
								// Preparing Data
								// For Card Selection
								try {
									JSONObject options = new JSONObject();
									// Filling Options
									options.put("id", PreferenceManager.getUserID());
									options.put("s_no", mySeat);
									options.put("t_id", GlobalState.serverUrl);
									options.put("index", cardIdx);
									JSONObject served = new JSONObject();
									served.put("data", options);
									served.put("en", "SELECT");

									// Sending Card Selection
									SocketManager.emitEvent("req", served);
									sequenceTimer.start();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Tutorial Mode
							} else {
								// Clearing Tutorial Frame
								hideView(tutorialFrame);
								// Creating Stub Data
								try {
									// In tutorial mode nothing is emitted. Stub data is posted to
									// gameHandler as ROUND_INITIALIZE instead. When gameHandler is
									// null, the stub is dropped.
									gameData = new JSONObject(readTutorialJson("crsn1"));
									// Sending Data to Handler
									if (gameHandler != null) {
										Message msg = new Message();
										msg.what = StatusCodes.ROUND_INITIALIZE;
										msg.obj = gameData;
										gameHandler.sendMessage(msg);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							// Disabling All Cards
							for (int idx = 0; idx < cardSlots.length; idx++) {
								cardSlots[idx].setEnabled(false);
							}
						}
					});

					// Only the caller can pick a card. This comparison is case-sensitive.
					if (!callerPlayerName.equals(PreferenceManager.getUsername())) {
						cardSlots[index].setEnabled(false);

					}

				}
				// Disabling the Action Button and Showing the Menu
				ViewHelper.setAlpha(actionButton, 0.2f);
				actionButton.setEnabled(false);
				slideViewVertically(cardNumSelectionFrame, true);
			}
		} catch (NullPointerException nex) {
		}
	}

	/**
	 * Showing always makes the view visible first. Hiding a view that is not visible returns
	 * without animating.
	 */
	private void slideViewVertically(final View view, final boolean isAnimate) {
		try {
			if (isAnimate) {
				view.setVisibility(View.VISIBLE);
			} else if (view.getVisibility() != View.VISIBLE) {
				return;
			}

			// animate the view
			com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
			if (isAnimate) {
				// appearing
				set.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY", new float[] {
						-500, 0 }));
			} else {

				// disappearing
				set.playSequentially(com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY", new float[] { 0,
						100 }), com.nineoldandroids.animation.ObjectAnimator.ofFloat(view, "translationY",
						new float[] { 100, -500 }));
			}
			set.setDuration(350L);
			// start the animation
			set.start();
			// add an animation listener on end
			set.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationEnd(Animator animator) {
					// Only the hide path hides the view. It also hides winnerFrame and bustedFrame.
					if (!isAnimate) {
						view.setVisibility(View.GONE);
						winnerFrame.setVisibility(View.GONE);
						bustedFrame.setVisibility(View.GONE);
					}

				}

				@Override
				public void onAnimationRepeat(Animator animator) {
				}

				@Override
				public void onAnimationStart(Animator animator) {
				}

				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Function to Animate Seat Cards
	private void animateSeatCards(int seat, String strId, String cardJson) {
		Logger.log("gggggg::::" + strId);
		Logger.log("gggggg::::" + GlobalState.cachedResponses.get("s" + seat).get("id"));
		// Preparing Card Image Url
		cardImageUrl = "https://cdn.example/files/" + cardJson;
		// Checking Seats
		if (seat == mySeat) {
			Logger.log("gggggg::::" + seat);
			// Preloading the Card into the Flying Views
			for (int index = 0; index < mySeatCards.length; index++) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						mySeatCards[index], cardOptions);
				mySeatCards[index].setVisibility(View.GONE);
			}

			// Downloading Card
			if (strId.equalsIgnoreCase("public")
					|| PreferenceManager.getUserID().equalsIgnoreCase(strId)) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						bottomCardView, cardOptions);
			}

			if (bottomSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| GlobalState.cachedResponses.get("s" + bottomSeat).containsValue(
								strId)) {
					int xDelta = seatOnePos[0]
							- bottomSeatPos[0];
					int yDelta = seatOnePos[1]
							- bottomSeatPos[1];
					// Flying Card to Bottom Seat
					flyCardToSlot(mySeatCards[0],
							bottomCardView, avatarSeat2);
				}
			}

			if (rightSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + rightSeat)
								.get("id"))) {
					// Flying Card to Right Seat
					int xDelta = rightCardLocation[0]
							- bottomSeatPos[0];
					int yDelta = rightCardLocation[1]
							- bottomSeatPos[1];
					flyCardToSlot(mySeatCards[1],bottomCardView, coinContainer);
				}
			}

			if (seat4Id != 0) {
				System.out.println("gggggg::::"
						+ GlobalState.cachedResponses.get("s" + seat4Id).get("id"));
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + seat4Id)
								.get("id"))) {
					// Flying Card to Seat Four
					int xDelta = leftCardLocation[0]
							- bottomSeatPos[0];
					int yDelta = leftCardLocation[1]
							- bottomSeatPos[1];
					Logger.log("GGGGGGGGGGG:::::"
							+ xDelta
							+ ":::"
							+ yDelta);
					flyCardToSlot(mySeatCards[2],
							bottomCardView, avatarSeat1);
				}
			}
		}

		// These seat checks are separate ifs, not else-ifs. A seat number equal to more than one
		// field runs more than one block.
		if (seat == bottomSeat) {

			if (strId.equalsIgnoreCase("public")) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						avatarSeat2, cardOptions);
			}
			// Preloading the Card into the Flying Views
			for (int index = 0; index < mySeatCards.length; index++) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						seatOneCards[index], cardOptions);
				seatOneCards[index].setVisibility(View.GONE);
			}

			if (mySeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + mySeat).get(
								"id"))) {
					// Flying Card to My Seat
					int xDelta = bottomCardLocation[0]
							- leftSeatPos[0];
					int yDelta = bottomCardLocation[1]
							- leftSeatPos[1];
					flyCardToSlot(seatOneCards[0],avatarSeat2,bottomCardView);
				}
			}

			if (rightSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + rightSeat)
								.get("id"))) {
					// Flying Card to Right Seat
					int xDelta = leftSeatPos[0]
							- rightCardLocation[0];
					int yDelta = leftSeatPos[1]
							- rightCardLocation[1];
					flyCardToSlot(seatOneCards[1],avatarSeat2,coinContainer);
				}
			}

			if (seat4Id != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + seat4Id).get(
								"id"))) {
					// Flying Card to Seat Four
					int xDelta = leftSeatPos[0]
							- leftCardLocation[0];
					int yDelta = leftSeatPos[1]
							- leftCardLocation[1];
					flyCardToSlot(seatOneCards[2],avatarSeat2,avatarSeat1);
				}
			}
		}

		if (seat == rightSeat) {

			if (strId.equalsIgnoreCase("public")) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						coinContainer, cardOptions);
			}

			for (int index = 0; index < seatTwoCards.length; index++) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						seatTwoCards[index]);
				seatTwoCards[index].setVisibility(View.GONE);
			}

			if (mySeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + mySeat).get(
								"id"))) {
					// Flying Card to My Seat
					int xDelta = rightSeatPos[0]
							- bottomCardLocation[0];
					int yDelta = rightSeatPos[1]
							- bottomCardLocation[1];
					flyCardToSlot(seatTwoCards[0],coinContainer, bottomCardView);
				}
			}

			if (bottomSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + bottomSeat)
								.get("id"))) {
					// Flying Card to Bottom Seat
					int xDelta = seatOnePos[0]
							- rightSeatPos[0];
					int yDelta = 0;
					flyCardToSlot(seatTwoCards[1],coinContainer,avatarSeat2);
				}
			}

			if (seat4Id != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + seat4Id)
								.get("id"))) {
					// Flying Card to Seat Four
					int xDelta = leftCardLocation[0]
							- rightSeatPos[0];
					int yDelta = rightSeatPos[1]
							- leftCardLocation[1];
					flyCardToSlot(seatTwoCards[2],coinContainer,
							avatarSeat1);
				}
			}
		}

		if (seat == seat4Id) {

			if (strId.equalsIgnoreCase("public")) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						avatarSeat1, cardOptions);
			}

			for (int index = 0; index < topSeatCards.length; index++) {
				ImageLoader.getInstance().displayImage(cardImageUrl,
						topSeatCards[index]);
				topSeatCards[index].setVisibility(View.GONE);
			}

			if (bottomSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + bottomSeat)
								.get("id"))) {
					// Flying Card to Bottom Seat
					int xDelta = seatOnePos[0]
							- bottomSeatPos[0];
					int yDelta = cardOrigin[1]
							- seatOnePos[1];

					flyCardToSlot(topSeatCards[0],avatarSeat1,
							avatarSeat2);
				}
			}

			if (rightSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + rightSeat)
								.get("id"))) {
					// Flying Card to Right Seat
					int xDelta = bottomSeatPos[0]
							- rightCardLocation[0];
					int yDelta = rightCardLocation[1]
							- cardOrigin[1];
					flyCardToSlot(topSeatCards[1],avatarSeat1,
							coinContainer);
				}
			}

			if (mySeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + mySeat).get(
								"id"))) {
					// Flying Card to My Seat
					int xDelta = leftCardLocation[0]
							- bottomCardLocation[0];
					int yDelta = leftCardLocation[1]
							- bottomCardLocation[1];
					Logger.log("OOOOOOOOOBBB:::::"
							+ bottomCardLocation[0]
							+ ":::"
							+ bottomCardLocation[1]);
					Logger.log("OOOOOOOOOTTT:::::"
							+ leftCardLocation[0]
							+ ":::"
							+ leftCardLocation[1]);
					flyCardToSlot(topSeatCards[2],avatarSeat1,
							bottomCardView);
				}
			}
		}
	}

	// Function to Fly Cards
	private void flyCardToSlot(ImageView from, ImageView seatCard,
			ImageView to) {
		Logger.log("GGGGGGGGGGGG");
		// Initialising Co-ordinates
		float xDelta = 0;
		float yDelta = 0;
		// Calculating Delta
		xDelta = getAbsoluteLeft(to)
				- getAbsoluteLeft(seatCard);
		yDelta = (getOffsetTop(to) - getOffsetTop(seatCard));
		// Making Card Visible
		from.setVisibility(View.VISIBLE);
		from.bringToFront();
		// Flying Card to the Target Slot
		TranslateAnimation animation = new TranslateAnimation(0,
				xDelta, 0, yDelta);
		// After 600 ms the target shows cardImageUrl and the flying copy is hidden again.
		animation.setDuration(600);
		from.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Showing the Card on the Target View
				ImageLoader.getInstance().displayImage(cardImageUrl, to, cardOptions);
				from.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The dialog cannot be cancelled, so only its button closes it.
	 */
	private void showAlertDialog(String strHeader, String strMessage,
			String strButtonName, final boolean isExit) {
		final Dialog alert = new Dialog(PlayingScreen.this,
				R.style.Theme_Transparent);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.alert_dialog);
		alert.setCancelable(false);

		FrameLayout main_layout = (FrameLayout) alert
				.findViewById(R.id.main_frame);
		LinearLayout main_linear = (LinearLayout) alert
				.findViewById(R.id.main_linear);
		TextView text_header = (TextView) alert.findViewById(R.id.title);
		ImageView line = (ImageView) alert.findViewById(R.id.line);
		TextView text_msg = (TextView) alert.findViewById(R.id.message);
		Button btn_ok = (Button) alert.findViewById(R.id.button1);

		// Scaling Text
		text_header.setTextSize(0, screenScaler.scaleToHeight(40.0F));
		text_msg.setTextSize(0, screenScaler.scaleToHeight(30.0F));
		btn_ok.setTextSize(0, screenScaler.scaleToHeight(30.0F));
		// Setting Fonts
		text_header.setTypeface(FontLoader.typeface);
		text_msg.setTypeface(FontLoader.typeface);
		btn_ok.setTypeface(FontLoader.typeface);
		// Setting Values
		text_header.setText("" + strHeader);
		text_msg.setText("" + strMessage);
		btn_ok.setText("" + strButtonName);
		// Scaling the Dialog Pane
		int width = (1280 * screenScaler.designHeight) / 1280;
		int height = (720 * GameConfig.designWidth) / 720;
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
				width, height, Gravity.CENTER);
		main_layout.setLayoutParams(mainParams);
		// Setting Linear Layout Params
		width = (650 * screenScaler.designHeight) / 1280;
		FrameLayout.LayoutParams mainLinearParams = new FrameLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		main_linear.setLayoutParams(mainLinearParams);
		// ImageView
		width = (160 * screenScaler.designHeight) / 1280;
		// The divider keeps a 160:6 ratio. At designHeight 1280 it is 160 by 6.
		height = (width * 6) / 160;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				width, height);
		lineParams.bottomMargin = 15;
		lineParams.topMargin = 15;
		line.setLayoutParams(lineParams);
		// TextView
		LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		msgParams.bottomMargin = msgParams.topMargin = (15 * GameConfig.designWidth) / 720;
		text_msg.setLayoutParams(msgParams);
		// Button
		width = (167 * screenScaler.designHeight) / 1280;
		// The button keeps a 167:77 ratio, and its top margin is a fifth of its height. At
		// designHeight 1280 it is 167 by 77 with a margin of 15.
		height = (width * 77) / 167;
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				width, height);
		buttonParams.topMargin = height / 5;
		btn_ok.setLayoutParams(buttonParams);

		btn_ok.setOnClickListener(v -> {

			// hiding the dialog
			SocketManager.dismissDialogSafely(alert);
			soundPlayer.playButtonClickSound();

		});
		SocketManager.showDialogFullscreen(alert, this);
	}

	private Notification buildNotification(Context applicationContext,
			String strType, String strBumpMsg, PendingIntent intent) {
		System.currentTimeMillis();
		Bitmap contentView = BitmapFactory.decodeResource(
				applicationContext.getResources(), R.drawable.icon);
		Notification.Builder mBuilder = new Notification.Builder(this);
		mBuilder.setSmallIcon(R.drawable.icon).setLargeIcon(contentView)
				.setContentTitle(strType).setContentText(strBumpMsg)
				.setContentIntent(intent);
		Notification notification = mBuilder.getNotification();
		// Both flags are added to the existing defaults, so sound and vibration are on together
		// with anything already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		return notification;

	}

	/**
	 * The back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * countdownSecond must not be null, because each tick unboxes it. A new Timer is created on
	 * every call.
	 */
	private void startCountdown(Long countdownSecond) {
		Logger.log("secccccc:::" + countdownSecond);
		waitingText.setVisibility(View.VISIBLE);
		countdownTimer2 = new Timer();
		countdownSeconds = countdownSecond;
		// The first tick runs at once, then once a second. Each tick shows the value and then
		// decrements it. Starting from 3, the ticks show 3, 2, 1 and 0, and the timer stops when
		// the value reaches -1.
		countdownTimer2.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Ticks run on the Timer thread, so view changes are posted to the UI thread.
				runOnUiThread(() -> {
					Logger.log("in run : "
								+ countdownSeconds);
					String countdownMessage = "Your game will start in "
							+ countdownSeconds + " second(s).";
					waitingText.setText(countdownMessage);
					countdownSeconds = countdownSeconds - 1L;
					if (countdownSeconds < 0) {
						// Only tutorial mode swaps the waiting text for the turn prompt.
						// nextButton's "finishtime" tag marks that state.
						if (isTutorial) {
							waitingText.setVisibility(View.GONE);
							turnLayout.setVisibility(View.VISIBLE);
							turnText.setText(getResources().getString(R.string.turndecide));
							nextButton.setTag("finishtime");
						}
						countdownTimer2.cancel();
					}

				});
			}

		}, 0, 1000);
	}

	private void animateSeatHints(ImageView view) {

		int height = (40 * screenScaler.designHeight) / 1280;
		// The hint rises 40/1280 of designHeight and reverses every 500 ms, without end. At
		// designHeight 720 that is 22 pixels.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -height);
		anim.setFillAfter(false);
		anim.setRepeatCount(TranslateAnimation.INFINITE);
		anim.setRepeatMode(TranslateAnimation.REVERSE);
		anim.setDuration(500);

		view.startAnimation(anim);
		// Empty seats, where the seat value is 0, get the bouncing "Seat Here" hint only after
		// betPlaced is set. All hints share one animation object, so they bounce in step.
		if (betPlaced) {

			if (bottomSeat == 0) {
				leftSeatArrow.setVisibility(View.VISIBLE);
				leftSeatArrow.startAnimation(anim);
				avatarSeat2.setVisibility(View.GONE);
				leftPlayerImage.setImageResource(R.drawable.bgseathere);
				leftPlayerNameText.setText("Seat Here");
			}

			if (rightSeat == 0) {
				rightSeatArrow.setVisibility(View.VISIBLE);
				coinContainer.setVisibility(View.GONE);
				rightSeatArrow.startAnimation(anim);
				rightPlayerImage.setImageResource(R.drawable.bgseathere);
				rightPlayerNameText.setText("Seat Here");
			}

			if (seat4Id == 0) {
				topSeatArrow.setVisibility(View.VISIBLE);
				avatarSeat1.setVisibility(View.GONE);
				topSeatArrow.startAnimation(anim);
				topPlayerImage.setImageResource(R.drawable.bgseathere);
				topPlayerNameText.setText("Seat Here");
			}
		}

	}
	
	/**
	 * Any running hint on view is stopped and the view is hidden first.
	 */
	private void updateSeatInvite(ImageView view, int pos){
		if(view.getAnimation() != null){
			view.clearAnimation();
			view.setVisibility(View.GONE);	
		}
		
		
		// The seat counts as the local user's when its id contains the user id, so a partial match
		// also counts. Empty seats then switch from "Seat Here" to "Invite".
		if(GlobalState.cachedResponses.get("s" + pos).get("id").contains(PreferenceManager.getUserID())) {
			if (bottomSeat == 0) {
				if(leftSeatArrow.getAnimation() != null) {
					leftSeatArrow.clearAnimation();
					leftSeatArrow.setVisibility(View.GONE);
				}
				leftPlayerImage.setImageResource(R.drawable.inviteimg);
				leftPlayerNameText.setText("Invite");
			}

			if (rightSeat == 0) {
				if(rightSeatArrow.getAnimation() != null) {
					rightSeatArrow.clearAnimation();
					rightSeatArrow.setVisibility(View.GONE);
				}
				rightPlayerImage.setImageResource(R.drawable.inviteimg);
				rightPlayerNameText.setText("Invite");
			}

			if (seat4Id == 0) {
				if(topSeatArrow.getAnimation() != null) {
					topSeatArrow.clearAnimation();
					topSeatArrow.setVisibility(View.GONE);
				}
				topPlayerImage.setImageResource(R.drawable.inviteimg);
				topPlayerNameText.setText("Invite");
			}
		}
	}

}
