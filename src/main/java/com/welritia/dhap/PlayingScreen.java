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
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;
import com.facebook.f_2;
import com.facebook.login.m;
import util.view.anim.ViewAnimator;
import util.image.loader.core.ImageOptions;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {
    public static Handler gameHandler;
    FrameLayout bottomPanel;
    ImageView callerAvatar;
    CircularProgress rightTimer;
    FrameLayout bottomFrame;
    ImageView bustedPlayerImage;
    CircularProgress bottomTimer;
    FrameLayout cardLayer;
    ImageView player4Image;
    FrameLayout bottomMenuFrame;
    ImageView player2Image;
    FrameLayout bottomLeftSeatFrame;
    ImageView leftCardIcon;
    int gameSpeed;
    FrameLayout bottomBubble;
    ImageView bottomCardIcon;
    Button buttonDhap2;
    int previousSeat;
    FrameLayout animatingCardFrame;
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
    TextView bluffText;
    CircularImageView bottomAvatar;
    ImageView cardContainer;
    TextView normalModeLabel;
    TextView betText1;
    ImageView avatarSeat2;
    ImageView avatarImage;
    TextView helpLabel;
    m loginManager;
    TextView betText2;
    ImageView avatarSeat1;
    ImageView imageSeat2;
    LinearLayout backToLobbyLayout;
    f_2 callbackManager;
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
    ImageView avatarSeat3;
    int cardWidth;
    FrameLayout actionPanel;
    String[] lastCardNames;
    TextView giftText;
    ImageView avatarSeat0;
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
    TextView callerName;
    Button buttonSlot7;
    LinearLayout popupLayout;
    String cardImageUrl;
    TextView actionTitle;
    Button buttonSlot9;
    TextView bluffLabel;
    Timer countdownTimer;
    TextView chat;
    Button buttonPass;
    int activeSeatId;
    TextView notificationCount;
    TextView actionSub;
    Button actionButton1;
    float totalTime;
    Button nextButton;
    TextView challengeMessage;
    Button actionButton2;
    int seat1Id;
    Button skipTutorialButton;
    TextView bottomPlayerNameText;
    TextView balanceText;
    int seat2Id;
    Long countdownSeconds;
    TextView watchingModeText;
    TextView bottomSeriesLabel;
    int sequenceNumber;
    Timer countdownTimer2;
    TextView arrowText;
    TextView bottomBetFlyText;
    int seat3Id;
    TextView arrowText2;
    TextView leftBetFlyText;
    int[] turnPoints;
    TextView magicBoxLabel;
    TextView bottomBluffText;
    int seatWidth;
    ImageView[] seatOneCards;
    Dialog popupDialog;
    LinearLayout cardLayout;
    TextView zeroLabel;
    TextView addedChipsText;
    ImageView[] seatTwoCards;
    private TextView nameSeat3;
    LinearLayout actionLayout;
    TextView bottomPlayerCount;
    TextView blindLabel;
    ImageView[] topSeatCards;
    LinearLayout bottomLayout;
    FrameLayout mailButton;
    TextView seriesText;
    ImageView[] mySeatCards;
    private TextView chatTextSeat3;
    LinearLayout actionsLayout;
    FrameLayout notificationButton;
    TextView alertText;
    int seatHeight;
    Timer countdownTimer3;
    private TextView vibrateCheckText;
    LinearLayout buttonLayout;
    FrameLayout chatButton;
    TextView bottomLeftLabel;
    int turnCount;
    private TextView soundCheckText;
    LinearLayout rightLayout;
    FrameLayout topUserFrame;
    TextView bottomRightLabel;
    LinearLayout centerLayout;
    FrameLayout bottomUserFrame;
    TextView bottomCountLabel;
    LinearLayout dealLayout;
    FrameLayout rightUserFrame;
    TextView cardNumberText2;
    LoaderDialog loaderDialog;
    LinearLayout turnLayout;
    FrameLayout leftUserFrame;
    TextView cardNumberText5;
    int rightSeat;
    LinearLayout leftLayout;
    FrameLayout chipsFrame;
    TextView cardTextThree;
    int leftSeat;
    LinearLayout magicBoxLayout;
    FrameLayout buddiesLayout;
    TextView cardTextTwo;
    int seat4Id;
    AlertDialog alertDialog;
    LinearLayout bottomPanel2;
    FrameLayout coinRow;
    TextView bustedPlayerNameText;
    int bottomSeat;
    TextView waitingText;
    LinearLayout bottomMenuLinear;
    FrameLayout outerPlayFrame;
    TextView leftPlayerNameText;
    ImageOptions displayOptions;
    TextView countSeat2;
    LinearLayout bottomHeartLayout;
    FrameLayout cooldownOverlay;
    TextView magicBoxLabel2;
    ImageOptions avatarDisplayOptions;
    TextView countSeat3;
    LinearLayout bottomMenuLayout;
    ImageView mailFrame;
    Button buttonOpen;
    Animation slideUpAnim;
    TextView nameSeat2;
    LinearLayout buttonsLayout2;
    ImageView cardView;
    Button actionButton7;
    Animation bottomMenuAnimation;
    ArrayList<ImageView> cardViews;
    ImageView bottomOverlayImage;
    Button actionButton3;
    TranslateAnimation slideUpAnimation;
    FrameLayout bottomFrame2;
    ImageView cardPreviewImage;
    Button actionButton4;
    TranslateAnimation slideDownAnimation;
    FrameLayout bottomFrame3;
    ImageView currentCardImage;
    Button actionButton5;
    TranslateAnimation bottomSlideDownAnimation;
    FrameLayout bottomUserFrame2;
    ImageView animatingCard;
    Button buttonSlot8;
    TranslateAnimation bottomMoveAnim;
    FrameLayout frameSlot3;
    ImageView openBombImage;
    Button actionButton6;
    SocketManager socketManager;
    FrameLayout chatBubbleSeat1;
    ImageView chestImage;
    CircularProgress topTimer;
    FrameLayout chatBubbleSeat3;
    ImageView avatar1;
    CircularProgress leftTimer;
    SoundManager dialogManager;
    final String[] seatKeys = {"k", "f", "s", "l"};
    final String[] altSlotKeys = {"k", "f", "c", "l"};
    ImageView[] cardImages = new ImageView[3];
    ImageView[] cardImagesRow3 = new ImageView[3];
    ImageView[] cardImagesRow2 = new ImageView[3];
    ImageView[] bottomHeartImages = new ImageView[3];
    boolean allIn = false;
    boolean canRaise = false;
    boolean canCall = false;
    boolean isFirstMove = true;
    boolean isBoxOpened = false;
    String avatarUrl = null;
    int[] location = {0, 0};
    int[] location2 = {0, 0};
    int unreadCount = 0;
    Long serverTime = 0l;
    AppSettings appSettings = AppSettings.getInstance();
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
    ArrayList<String> filteredCards = new ArrayList<String>();
    int[] betOrigin = {0, 0};
    int[] leftSeatPos = {0, 0};
    int[] rightSeatPos = {0, 0};
    int[] cardOrigin = {0, 0};
    int[] bottomSeatPos = {0, 0};
    int betLayoutOffset = 0;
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
            bottomFrame.setVisibility(View.INVISIBLE);
            chatBubbleSeat1.setVisibility(View.INVISIBLE);
            chatBubbleSeat3.setVisibility(View.INVISIBLE);
            bottomPanel.setVisibility(View.INVISIBLE);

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
                            msg.what = StatusCodes.TrackStep16;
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
                            msg.what = StatusCodes.TrackStep16;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                        // This is sent after TrackStep16 to the same handler, so the handler queue
                        // processes them in that order. gameData is left holding this second step.
                        gameData = new JSONObject(readTutorialJson("sn1turn2"));
                        if (gameHandler != null) {
                            Message msg1 = new Message();
                            msg1.what = StatusCodes.TrackStep15;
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
                            msg.what = StatusCodes.TrackStep16;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                        // The same two-step order applies here: TrackStep16 first, then
                        // TrackStep15. gameData ends as the sn3turn2 step.
                        gameData = new JSONObject(readTutorialJson("sn3turn2"));
                        if (gameHandler != null) {
                            Message msg = new Message();
                            msg.what = StatusCodes.TrackStep15;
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
                            msg.what = StatusCodes.TrackStep22;
                            msg.obj = gameData;
                            gameHandler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Outside the tutorial, the timer only brings up the loader.
                loaderDialog.showLoader();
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
    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(appSettings.designHeight * 350 / 1280, AppSettings.screenHeight * 200 / 720);
    private long magicBoxBonus = 0;

    /**
     * Visibility is read on the calling thread and only VISIBLE triggers the slide. The slide and
     * the re-enabling of actionButton at full alpha are then posted to the UI thread.
     */
    private void hideBottomMenu() {
        if (bottomMenuFrame.getVisibility() == View.VISIBLE) {
            runOnUiThread(() -> {
                slideViewVertically(bottomMenuFrame, false);
                ViewAnimator.setAlpha(actionButton, 1.0F);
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
     * Returns false when ActivityManager is unavailable or the top task belongs to another
     * package. The package name comparison ignores case.
     */
    private boolean isAppInForeground() {
        boolean isForground = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> services = activityManager != null ? activityManager.getRunningTasks(Integer.MAX_VALUE) : null;
        // getRunningTasks lists the most recent task first, so index 0 is the task currently on
        // top.
        if (services != null && services.get(0).topActivity.getPackageName().equalsIgnoreCase(getPackageName())) {
            isForground = true;
        }

        return isForground;
    }

    /**
     * Hides timer, avatar and card icon for all four seats. GONE also frees their layout space.
     */
    private void hideSeatIcons() {
        bottomTimer.setVisibility(View.GONE);
        bottomAvatar.setVisibility(View.GONE);
        bottomCardIcon.setVisibility(View.GONE);
        leftTimer.setVisibility(View.GONE);
        leftAvatar.setVisibility(View.GONE);
        leftCardIcon.setVisibility(View.GONE);
        rightTimer.setVisibility(View.GONE);
        rightAvatar.setVisibility(View.GONE);
        player2Image.setVisibility(View.GONE);
        topTimer.setVisibility(View.GONE);
        topAvatar.setVisibility(View.GONE);
        player4Image.setVisibility(View.GONE);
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

}
