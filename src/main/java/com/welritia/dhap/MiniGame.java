/*
 * Runs a menu screen that offers three mini games (Andar Bahar, Scratch and High Low), sizes every
 * view from the design dimensions in GameConfig, and routes socket replies to the next screen.
 * Lifecycle order matters. onCreate loads the font, finds and sizes the views and builds
 * messageHandler. onResume then registers this activity and that handler with SocketManager and
 * only after that sets ready, which onClick requires. Play buttons show the loader and send a
 * BetService request. The reply comes back as a Message whose code chooses whether to open a game
 * activity, show the Andar Bahar bet dialog or show an alert.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.TrackingEvents;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGame extends BaseActivity implements View.OnClickListener {
    /**
     * Shared sizing and game state; showAndarBaharDialog and the 1092 reply write timestamp,
     * lastKey and betSide into this instance, so other screens reading GameConfig see them.
     */
    GameConfig displayInfo = GameConfig.getInstance();
    /**
     * Static, so it outlives any one instance; built in initMessageHandler, handed to dialogHelper
     * in onResume and set to null in onDestroy.
     */
    public static Handler messageHandler;
    LoaderDialog progressHelper;
    SoundManager soundManager;

    /**
     * Stays false until onResume has registered the handler, so onClick ignores taps that arrive
     * before replies could be received.
     */
    boolean ready = false;
    LinearLayout hiLoChipLayout,scratchChipLayout,andarChipLayout;
    TextView hiLoChipText1,hiLoChipText2,scratchChipText1,scratchChipText2,andarChipText1,andarChipText2;
    LinearLayout titleLayout;
    Button userChipsButton;
    TextView  titleText,andarBaharText,scratchText,highLowText;
    ImageView highLowImage,scratchImage,andarBaharImage,titleUnderline,firstLine,secondLine,bottomLine,hiLoChipIcon,andarChipIcon,scratchChipIcon;
    Button playAndarBaharButton,playScratchButton,playHiLoButton,closeMiniButton;
    SocketManager dialogHelper;

    /**
     * Each entry is a suit letter plus a rank from 2 to 14, in four blocks of 13.
     * showAndarBaharDialog matches entries by index, and the same index selects from
     * cardDrawableIds.
     */
    String cardCodes[] = {"S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7", "S-8", "S-9", "S-10", "S-11", "S-12", "S-13",
            "F-14", "F-2", "F-3", "F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12", "F-13",
            "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8", "K-9", "K-10", "K-11", "K-12", "K-13",
            "L-14", "L-2", "L-3", "L-4", "L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13"};

    ImageView chipsToAnimate;
    /**
     * The order of this array follows the suit blocks of cardCodes. Four suits times 13 ranks fill
     * all 52 slots of cardDrawableIds.
     */
    char suits[] = {'c', 'f', 'k', 'l'};
    /**
     * Filled by findViews, in step with cardCodes by index; getIdentifier leaves 0 in any slot
     * whose drawable name does not exist.
     */
    int cardDrawableIds[] = new int[52];

    /**
     * Must run before layoutViews and applyTextStyles, which read these fields without null
     * checks; it also fills cardDrawableIds before any dialog needs it.
     */
    private void findViews() {
        hiLoChipLayout = (LinearLayout) findViewById(R.id.hi_lo_chip_linear);
        andarChipLayout = (LinearLayout) findViewById(R.id.andar_chip_linear);
        scratchChipLayout = (LinearLayout) findViewById(R.id.scratch_chip_linear);

        hiLoChipText1 = (TextView) findViewById(R.id.hi_lo_chip1);
        hiLoChipText2 = (TextView) findViewById(R.id.hi_lo_chip2);
        scratchChipText1 = (TextView) findViewById(R.id.scratch_chip1);
        scratchChipText2 = (TextView) findViewById(R.id.scratch_chip2);
        andarChipText1 = (TextView) findViewById(R.id.andar_chip1);
        andarChipText2 = (TextView) findViewById(R.id.andar_chip2);

        hiLoChipIcon = (ImageView) findViewById(R.id.hi_lo_chip_icon);
        andarChipIcon = (ImageView) findViewById(R.id.andar_chip_icon);
        scratchChipIcon = (ImageView) findViewById(R.id.scratch_chip_icon);

        chipsToAnimate = (ImageView) findViewById(R.id.chipsToAnimate);
        LinearLayout mainLinear = (LinearLayout) findViewById(R.id.main_linear);
        LinearLayout hiLoLinear = (LinearLayout) findViewById(R.id.hi_lo_linear);
        LinearLayout scratchGameLinear = (LinearLayout) findViewById(R.id.scratch_game_linear);
        LinearLayout andarBaharLinear = (LinearLayout) findViewById(R.id.andar_bahar_linear);
        titleLayout = (LinearLayout) findViewById(R.id.title_linear);
        userChipsButton = (Button) findViewById(R.id.userchips_button);
        titleText = (TextView) findViewById(R.id.mini_game_title);
        andarBaharText = (TextView) findViewById(R.id.tvAndarBahar);
        scratchText = (TextView) findViewById(R.id.tvScratch);
        highLowText = (TextView) findViewById(R.id.tvHighLow);

        highLowImage = (ImageView) findViewById(R.id.hi_lo_game);
        scratchImage = (ImageView) findViewById(R.id.scratch_game);
        andarBaharImage = (ImageView) findViewById(R.id.andar_bahar_game);

        titleUnderline = (ImageView) findViewById(R.id.title_underline);
        firstLine = (ImageView) findViewById(R.id.line1);
        secondLine = (ImageView) findViewById(R.id.line2);
        bottomLine = (ImageView) findViewById(R.id.bottom_line);

        playAndarBaharButton = (Button) findViewById(R.id.play_andar_bahar);
        playScratchButton = (Button) findViewById(R.id.play_scratch_game);
        playHiLoButton = (Button) findViewById(R.id.play_hi_lo);
        closeMiniButton = (Button) findViewById(R.id.close_mini);

        playAndarBaharButton.setOnClickListener(this);
        playScratchButton.setOnClickListener(this);
        playHiLoButton.setOnClickListener(this);
        closeMiniButton.setOnClickListener(this);
        userChipsButton.setOnClickListener(this);

        // Resolve card drawables in suit order; the ace is stored as rank 14
        int i = 0, j = 0;
        int temp;
        // Index is i*13 + j - 1, so each suit takes one block of 13. For example, i = 1 with j = 1
        // gives temp 14, the name "wcardf14" and slot 13, while j = 5 gives "wcardf5" in slot 17.
        for (i = 0; i < suits.length; i++) {
            for (j = 1; j <= 13; j++) {
                temp = j;
                if (j == 1)
                    temp = 14;

                int id = getResources().getIdentifier("wcard" + suits[i] + temp
                        , "drawable", getPackageName());

                cardDrawableIds[i * 13 + j - 1] = id;

            }
        }

    }

    /**
     * Scales each size by designHeight/1280 (through scaleToScreen) or by designWidth/720. At the
     * 1280 reference, the chips button is 330 by 125, play buttons are 143 by 73 and the divider
     * lines are 524 tall.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams titleLayParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        titleLayParms.topMargin= GameConfig.designWidth / 60;
        titleLayout.setLayoutParams(titleLayParms);

        int gameIconWidth = scaleToScreen(225);
        int gameIconHeight = scaleToScreen(200);

        // One params object is shared by all three game images, so changing it later would resize
        // all three.
        LinearLayout.LayoutParams hiLoParms = new LinearLayout.LayoutParams(gameIconWidth, gameIconHeight);
        hiLoParms.gravity = Gravity.CENTER;
        hiLoParms.topMargin = ((gameIconWidth * 30) / 160);
        // getChips must return a decimal string; otherwise Long.parseLong throws here, and
        // onCreate has nothing to catch it.
        userChipsButton.setText(PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));

        highLowImage.setLayoutParams(hiLoParms);
        scratchImage.setLayoutParams(hiLoParms);
        andarBaharImage.setLayoutParams(hiLoParms);

        int layoutWidth = displayInfo.designHeight * 330 / 1280;
        // Height keeps the 330:125 ratio of the width; for example, designHeight 1920 gives a
        // width of 495 and a height of 187.
        int layoutHeight = (layoutWidth * 125) / 330;

        FrameLayout.LayoutParams back = (FrameLayout.LayoutParams) userChipsButton.getLayoutParams();
        back.height = layoutHeight;
        back.width = layoutWidth;
        back.topMargin = scaleToScreen( 7);
        back.leftMargin = scaleToScreen(7);

        userChipsButton.setPadding(scaleToScreen(85), 0, 0, 0);


        int chipsToAnimateWidth = displayInfo.designHeight*95/1280;
        int chipsToAnimateHeight = GameConfig.designWidth*80/720;
        int chipsToAnimateLeftMargin = displayInfo.designHeight*40/1280;

        FrameLayout.LayoutParams chipsMarginLayout = new FrameLayout.LayoutParams(chipsToAnimateWidth, chipsToAnimateHeight, Gravity.START|Gravity.CENTER_VERTICAL);
        chipsMarginLayout.leftMargin = chipsToAnimateLeftMargin;
        chipsToAnimate.setLayoutParams(chipsMarginLayout);


        // These params are taken from hiLoChipIcon and changed in place, so the same 20-unit size
        // also applies to hiLoChipIcon, and all three icons share one object.
        LinearLayout.LayoutParams chipParams = (LinearLayout.LayoutParams) hiLoChipIcon.getLayoutParams();
        chipParams.height = scaleToScreen(20);
        chipParams.width = scaleToScreen(20);
        scratchChipIcon.setLayoutParams(chipParams);
        andarChipIcon.setLayoutParams(chipParams);

        LinearLayout.LayoutParams chipLayParams = (LinearLayout.LayoutParams) hiLoChipLayout.getLayoutParams();
        // Derived from the animated-chip width rather than scaleToScreen; at 1280, 95 * 22 / 60 =
        // 34.
        chipLayParams.topMargin = (chipsToAnimateWidth) * 22 / 60;
        scratchChipLayout.setLayoutParams(chipLayParams);
        andarChipLayout.setLayoutParams(chipLayParams);

        hiLoChipText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(22));
        hiLoChipText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(22));
        scratchChipText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(22));
        scratchChipText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(20));
        andarChipText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(22));
        andarChipText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(22));

        hiLoChipText1.setTypeface(FontLoader.typeface);
        hiLoChipText2.setTypeface(FontLoader.typeface);
        scratchChipText1.setTypeface(FontLoader.typeface);
        scratchChipText2.setTypeface(FontLoader.typeface);
        andarChipText1.setTypeface(FontLoader.typeface);
        andarChipText2.setTypeface(FontLoader.typeface);

        int titleUnderlineWidth = scaleToScreen(700);
        LinearLayout.LayoutParams titleUnderlineParams = new LinearLayout.LayoutParams(titleUnderlineWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleUnderlineParams.gravity = Gravity.CENTER;
        titleUnderlineParams.topMargin = scaleToScreen( 8);
        titleUnderline.setLayoutParams(titleUnderlineParams);

        int playButtonWidth = scaleToScreen(143);
        // 143 * 31 / 60 = 73 at the 1280 reference; integer division drops the fraction.
        int playButtonHeight = (playButtonWidth * 31) / 60;

        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(playButtonWidth, playButtonHeight);
        playParams.gravity = Gravity.CENTER;
        playParams.topMargin = scaleToScreen( 7);
        playHiLoButton.setLayoutParams(playParams);
        playScratchButton.setLayoutParams(playParams);
        playAndarBaharButton.setLayoutParams(playParams);

        int imageLineWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Tied to the play button width rather than to screen height: 143 * 110 / 30 = 524 at
        // 1280.
        int imageLineHeight = (playButtonWidth * 110) / 30;

        LinearLayout.LayoutParams imageLineParams = new LinearLayout.LayoutParams(imageLineWidth, imageLineHeight);
        imageLineParams.gravity = Gravity.CENTER;
        imageLineParams.leftMargin = scaleToScreen( 40);
        imageLineParams.rightMargin = scaleToScreen( 40);
        firstLine.setLayoutParams(imageLineParams);

        secondLine.setLayoutParams(imageLineParams);

        int bottomLineWidth = scaleToScreen(700);
        int bottomLineHeight = LinearLayout.LayoutParams.WRAP_CONTENT;

        FrameLayout.LayoutParams bottomLineParams = new FrameLayout.LayoutParams(bottomLineWidth, bottomLineHeight,Gravity.BOTTOM|Gravity.CENTER);
        // Keeps the 55/700 ratio of the line width, which is 55 at the 1280 reference.
        bottomLineParams.bottomMargin = (bottomLineWidth * 55) / 700;
        bottomLine.setLayoutParams(bottomLineParams);

        int closeWidth = displayInfo.designHeight * 84 / 1280;
        // Keeps the close image's 84:83 aspect.
        int closeHeight = (closeWidth * 83) / 84;
        FrameLayout.LayoutParams closeParms = new FrameLayout.LayoutParams(closeWidth, closeHeight, Gravity.TOP|Gravity.RIGHT);
        closeParms.rightMargin = displayInfo.designHeight * 18 / 1280;
        closeParms.topMargin= GameConfig.designWidth*14/720;

        closeMiniButton.setLayoutParams(closeParms);
    }

    /**
     * Reads FontLoader.typeface, which onCreate sets by constructing FontLoader before this runs.
     */
    private void applyTextStyles() {


        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(40));
        andarBaharText.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(30));
        scratchText.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(30));
        highLowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(30));
        playAndarBaharButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(20));
        playScratchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(20));
        playHiLoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(20));
        userChipsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(27));
        titleText.setTypeface(FontLoader.typeface);
        andarBaharText.setTypeface(FontLoader.typeface);
        scratchText.setTypeface(FontLoader.typeface);
        highLowText.setTypeface(FontLoader.typeface);
        userChipsButton.setTypeface(FontLoader.typeface);
        playAndarBaharButton.setTypeface(FontLoader.typeface);
        playScratchButton.setTypeface(FontLoader.typeface);
        playHiLoButton.setTypeface(FontLoader.typeface);

    }

    // Dispatches server responses by message code
    private void initMessageHandler() {
        // Created with no Looper argument, so it binds to the thread running onCreate. Callbacks
        // therefore run on the UI thread and may touch views and start activities.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int event = msg.what;
                // Each reply branch hides the loader before parsing, so a failed parse still
                // clears it. A missing or false "err" key stops navigation, because getBoolean
                // throws JSONException and the catch only prints it.
                if (event == 1104) {
                    progressHelper.hideLoader();
                    Logger.log("WWWW : HI_LO_INFORMATION IN MINI GAME ");
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (!json.getBoolean("err")) {
                            // The whole reply JSON is passed on as the "data" extra for High_Low
                            // to parse.
                            Intent i = new Intent(getApplicationContext(), High_Low.class);
                            i.putExtra("data",json.toString());
                            startActivity(i);
                            overridePendingTransition(R.anim.righttoleft,R.anim.none);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Logger.log("WWWW : HI_LO_INFORMATION  " + msg.obj.toString());
                }
                else if (event == 1090) {
                    progressHelper.hideLoader();
                    try {
                        // No "err" check here: any 1090 payload is forwarded as a string, and the
                        // broad catch covers a failed startActivity.
                        Intent itemIntent = new Intent(getApplicationContext(),ScratchGame.class);
                        itemIntent.putExtra("data", msg.obj.toString());
                        startActivity(itemIntent);
                        overridePendingTransition(R.anim.righttoleft, R.anim.none);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(event==1092)
                {
                    progressHelper.hideLoader();
                    Logger.log("WWWW : ANDAR_BAHAR_INFORMATION IN MINI GAME ");
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (!json.getBoolean("err")) {
                            // price and discard come from the nested "data" object. price is also
                            // stored in displayInfo.timestamp before the dialog shows it and its
                            // double.
                            long price =json.getJSONObject("data").getLong("price");
                            int discard = json.getJSONObject("data").getInt("discard");

                            displayInfo.timestamp = price;
                            showAndarBaharDialog(price, discard);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if(event==1093)
                {
                    progressHelper.hideLoader();
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (!json.getBoolean("err")) {
                            Intent iToAndar = new Intent(getApplicationContext(), Andar_Bahar.class);
                            iToAndar.putExtra("data",json.toString());
                            startActivity(iToAndar);
                            overridePendingTransition(R.anim.righttoleft,R.anim.none);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else if (event == 1087) {

                    progressHelper.hideLoader();
                    Logger.log("WWWW : HI_LO_REQUEST IN MINI GAME ");
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        if (!json.getBoolean("err")) {
                            JSONObject data = json.getJSONObject("data");
                            long price = data.getLong("price");
                            String card = data.getString("card");

                            // Unlike the 1104 path, this sends price and card as separate extras
                            // and uses no transition animation.
                            Intent i = new Intent(getApplication(), High_Low.class);
                            i.putExtra("PRICE",price);
                            i.putExtra("CARD",card);
                            startActivity(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (event == 1096) {
                    // Shows the loader again before sending, so it stays up until a later reply
                    // hides it.
                    progressHelper.showLoader();
                    BetService.sendSocialSignIn();
                } else if (event == 1060) {
                    try {
                        progressHelper.hideLoader();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event == 2009) {
                    try {
                        progressHelper.hideLoader();
                        // finish is inside the try so that a failure in hideLoader or finish is
                        // only printed.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (event == 1099) {
                    try {
                        progressHelper.showLoader();
                        BetService.sendMyGamePlayList();
                    } catch (Exception e) {
                    }
                } else if (event == 404) {
                    progressHelper.hideLoader();
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        // Error code 1111 tells Dashboard, through its static handler, to process
                        // code 2009 with arg1 2, then closes this screen. Code 2222 shows an alert
                        // with the buy button, and any other code shows an alert without it.
                        if (json.getInt("errcode") == 1111) {
                            Message destroyMsg = new Message();
                            destroyMsg.what = 2009;
                            destroyMsg.arg1 = 2;
                            Dashboard.handler.sendMessage(destroyMsg);
                            finish();
                        } else if (json.getInt("errcode") == 2222) {
                            showAlertDialog(json.getString("title"), json.getString("msg"), "Ok", true);
                        } else {
                            showAlertDialog(json.getString("title"), json.getString("msg"), "Ok", false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Logger.log("WWWW : SOMETHING IN MINI GAME ");
                }
                // Returning false lets the Handler fall through to its own handleMessage, which a
                // plain Handler leaves empty.
                return false;
            }


        });
    }

    /**
     * Shared with the Andar/Bahar dialog listener, so a tap in either place starts one 1000 ms
     * quiet period for both.
     */
    private long lastClickTime;

    @Override
    public void onClick(View view) {
        // The time check comes before the ready check and before the stamp is updated, so an
        // ignored tap does not extend the quiet period.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        if(!ready)
            return;
        lastClickTime = SystemClock.elapsedRealtime();
        // The network-backed buttons show the loader first; a handled reply hides it in
        // messageHandler.
        if (view == playAndarBaharButton) {
            progressHelper.showLoader();
            BetService.sendSabRequest();
            soundManager.playButtonClickSound();
        } else if (view == playHiLoButton) {
            progressHelper.showLoader();
            BetService.sendShopList();
            soundManager.playButtonClickSound();
        } else if (view == playScratchButton) {
            soundManager.playButtonClickSound();
            try {
                // Opens ScratchGame with no "data" extra, whereas the 1090 reply path passes one.
                Intent itemIntent = new Intent(getApplicationContext(),ScratchGame.class);
                startActivity(itemIntent);
                overridePendingTransition(R.anim.righttoleft, R.anim.none);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == closeMiniButton) {
            try {
                // The isFinishing guard stops a second tap from calling finish and running the
                // exit animation again; soundManager is null-checked only on this path.
                if (!isFinishing()) {
                    if (soundManager != null)
                        soundManager.playButtonClickSound();
                    finish();
                    overridePendingTransition(R.anim.none, R.anim.lefttoright);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == userChipsButton) {
            soundManager.playButtonClickSound();
            // Uses righttoleft for the entering screen and lefttoright for this one, unlike the
            // other transitions here, which use none for the exit.
            startActivity(new Intent(getApplicationContext(), BuyChips.class));
            overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
            // Records the step with TrackingEvents each time this button opens BuyChips.
            TrackingEvents.trackStep4();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order is fixed: the font must exist before styling, views before layout and the
        // handler before onResume registers it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mini_game);
        new FontLoader(MiniGame.this);
        progressHelper = new LoaderDialog(MiniGame.this);
        dialogHelper = new SocketManager();
        soundManager = SoundManager.getInstance(getApplicationContext());

        findViews();
        layoutViews();
        applyTextStyles();
        initMessageHandler();
    }

    @Override
    protected void onDestroy() {
        // Clears both static handlers so they no longer point at this destroyed screen's callback.
        super.onDestroy();
        this.messageHandler = null;

        try {
            if (ScratchGame.handler != null) {
                ScratchGame.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Every step is in one try, so if the chips text throws, the registration and ready below
        // are skipped and taps stay ignored.
        super.onResume();
        try {
            if (userChipsButton != null) {
                userChipsButton.setText(PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
            }
            if (ScratchGame.handler != null) {
                ScratchGame.handler = null;
            }
            // Registers this activity first, then the handler, and sets ready last so clicks are
            // accepted only once replies can reach messageHandler.
            SocketManager.setCurrentActivity(MiniGame.this);
            dialogHelper.setMessageHandler(messageHandler);

            ready = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Multiplies before dividing to keep precision; for example, designHeight 1920 turns 225 into
     * 225 * 1920 / 1280 = 337.
     */
    private int scaleToScreen(int pixels) {
        return (pixels * displayInfo.designHeight / 1280);
    }

    /**
     * Builds the non-cancelable bet dialog. The bet shows amount and the win shows amount*2, and
     * the four cards show rank cardCode in the K, L, F and S suits. cardCode is also stored in
     * displayInfo.lastKey.
     */
    private void showAndarBaharDialog(long amount, int cardCode){
        displayInfo.lastKey=String.valueOf(cardCode);
        String kCode,lCode,fCode,sCode;
        kCode="K-"+String.valueOf(cardCode);
        lCode="L-"+String.valueOf(cardCode);
        fCode="F-"+String.valueOf(cardCode);
        sCode="S-"+String.valueOf(cardCode);

        final Dialog b1Dialog = new Dialog(MiniGame.this, R.style.Theme_Transparent);
        b1Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b1Dialog.setContentView(R.layout.andar_bahar_begin);
        b1Dialog.setCancelable(false);
        b1Dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        LinearLayout mainAndarBahar = (LinearLayout) b1Dialog.findViewById(R.id.main_andar_bahar);
        LinearLayout aNabRowOne = (LinearLayout) b1Dialog.findViewById(R.id.bet_linear);
        LinearLayout aNarowTwo = (LinearLayout) b1Dialog.findViewById(R.id.chip_linear_main);
        LinearLayout aNabCoinsLinear1 = (LinearLayout) b1Dialog.findViewById(R.id.chip_linear_1);
        LinearLayout aNabCoinsLinear2 = (LinearLayout) b1Dialog.findViewById(R.id.chip_linear_2);
        LinearLayout aNabCardsLinear = (LinearLayout) b1Dialog.findViewById(R.id.card_linear_main);
        LinearLayout aNabHelpTextLinear = (LinearLayout) b1Dialog.findViewById(R.id.help_andar_bahar_linear);
        LinearLayout aNButtonLinear = (LinearLayout) b1Dialog.findViewById(R.id.andar_bahar_button_linear);

        ImageView imgBetBorder = (ImageView) b1Dialog.findViewById(R.id.img_bet_border);
        ImageView imgWinBorder = (ImageView) b1Dialog.findViewById(R.id.img_win_border);
        ImageView coin1 = (ImageView) b1Dialog.findViewById(R.id.coin1);
        ImageView coin2 = (ImageView) b1Dialog.findViewById(R.id.coin2);
        ImageView card1 = (ImageView) b1Dialog.findViewById(R.id.card1);
        ImageView card2 = (ImageView) b1Dialog.findViewById(R.id.card2);
        ImageView card3 = (ImageView) b1Dialog.findViewById(R.id.card3);
        ImageView card4 = (ImageView) b1Dialog.findViewById(R.id.card4);

        TextView betTextAndar = (TextView) b1Dialog.findViewById(R.id.bet_text_andar);
        TextView winTextAndar = (TextView) b1Dialog.findViewById(R.id.win_text_andar);
        TextView amountText1 = (TextView) b1Dialog.findViewById(R.id.betamount_text1);
        TextView amountText2 = (TextView) b1Dialog.findViewById(R.id.winamount_text2);
        TextView helpAndarBahar1 = (TextView) b1Dialog.findViewById(R.id.help_andar_bahar1);
        TextView helpAndarBahar2 = (TextView) b1Dialog.findViewById(R.id.help_andar_bahar2);

        final Button btnAndar = (Button) b1Dialog.findViewById(R.id.btn_andar);
        final Button btnBahar = (Button)b1Dialog.findViewById(R.id.btn_bahar);
        final ImageView closeAndarBahar = (ImageView)b1Dialog.findViewById(R.id.close_andar_bahar);
        //Layout logic
        FrameLayout.LayoutParams mainAndarBaharParams = (FrameLayout.LayoutParams) mainAndarBahar.getLayoutParams();
        mainAndarBaharParams.width = scaleToScreen(815);
        // Height keeps the 815:400 panel ratio; at the 1280 reference it is 400.
        mainAndarBaharParams.height = (mainAndarBaharParams.width * 400) / 815;
        mainAndarBaharParams.gravity = Gravity.CENTER;

        LinearLayout.LayoutParams row1LinearParams = (LinearLayout.LayoutParams) aNabRowOne.getLayoutParams();
        row1LinearParams.bottomMargin = scaleToScreen(2);

        LinearLayout.LayoutParams row2LinearParams = (LinearLayout.LayoutParams) aNarowTwo.getLayoutParams();
        row2LinearParams.bottomMargin = scaleToScreen(15);

        LinearLayout.LayoutParams aNabCardsLinearParams = (LinearLayout.LayoutParams) aNabCardsLinear.getLayoutParams();
        aNabCardsLinearParams.bottomMargin = scaleToScreen(15);

        LinearLayout.LayoutParams aNButtonLinearParams = (LinearLayout.LayoutParams) aNButtonLinear.getLayoutParams();
        aNButtonLinearParams.topMargin = scaleToScreen(20);

        FrameLayout.LayoutParams imgBetBorderParams = (FrameLayout.LayoutParams) imgBetBorder.getLayoutParams();
        imgBetBorderParams.width = scaleToScreen(170);
        imgBetBorder.setLayoutParams(imgBetBorderParams);
        imgWinBorder.setLayoutParams(imgBetBorderParams);

        // Taken from coin1 and changed in place, so coin1 and coin2 share one size object.
        LinearLayout.LayoutParams coinParams = (LinearLayout.LayoutParams) coin1.getLayoutParams();
        coinParams.width = scaleToScreen(32);
        coinParams.height = scaleToScreen(32);
        coinParams.rightMargin=scaleToScreen(2);
        coin2.setLayoutParams(coinParams);

        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) card1.getLayoutParams();
        cardParams.width = scaleToScreen(95);
        // At the 1280 reference this gives 94 * 138 / 94 = 138, about a 95:138 card.
        cardParams.height = (scaleToScreen(94) * 138) / 94;
        cardParams.rightMargin=scaleToScreen(5);
        card2.setLayoutParams(cardParams);
        card3.setLayoutParams(cardParams);
        // A copy is needed: card1 to card3 share cardParams, so setting rightMargin 0 on it would
        // remove their gaps as well.
        LinearLayout.LayoutParams lastCardParams = new LinearLayout.LayoutParams(cardParams);
        lastCardParams.rightMargin=0;
        card4.setLayoutParams(lastCardParams);

        LinearLayout.LayoutParams button1Params = (LinearLayout.LayoutParams) btnAndar.getLayoutParams();
        button1Params.width = scaleToScreen(151);
        button1Params.height = (button1Params.width * 63) / 151;
        button1Params.rightMargin=scaleToScreen(12);
        LinearLayout.LayoutParams button2Params = (LinearLayout.LayoutParams) btnBahar.getLayoutParams();
        button2Params.width = scaleToScreen(151);
        button2Params.height = (button2Params.width * 63) / 151;
        button2Params.leftMargin=scaleToScreen(12);

        int layoutWidth = displayInfo.designHeight * 80 / 1280;
        int layoutHeight = (layoutWidth * 79) / 80;

        FrameLayout.LayoutParams close = new FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.TOP|Gravity.RIGHT);
        close.rightMargin = displayInfo.designHeight * 18 / 1280;
        close.topMargin= GameConfig.designWidth*14/720;

        closeAndarBahar.setLayoutParams(close);

        /* * * * Text Styling * * * */
        betTextAndar.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(15));
        winTextAndar.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(15));
        amountText1.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(23));
        amountText2.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(23));
        helpAndarBahar1.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(21));
        helpAndarBahar2.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(21));
        btnBahar.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayInfo.scaleToHeight(19));
        btnAndar.setTextSize(TypedValue.COMPLEX_UNIT_PX, displayInfo.scaleToHeight(19));


        amountText1.setText(PreferenceManager.formatChipsShort(amount));
        amountText2.setText(PreferenceManager.formatChipsShort(amount*2));


        // Both buttons share the activity's lastClickTime debounce. Each button writes its side
        // ("A" or "B") into displayInfo.betSide before opening Andar_Bahar, which gets no extras,
        // and then dismisses the dialog.
        View.OnClickListener btnAndarBaharClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (v == btnAndar) {//Andar button click
                    soundManager.playButtonClickSound();
                    displayInfo.betSide = "A";
                    startActivity(new Intent(getApplicationContext(),Andar_Bahar.class));
                    overridePendingTransition(R.anim.righttoleft,0);
                    if (!isFinishing()) {
                        try {
                            SocketManager.dismissDialogSafely(b1Dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (v == btnBahar) { //Bahar button click
                    soundManager.playButtonClickSound();
                    displayInfo.betSide = "B";
                    startActivity(new Intent(getApplicationContext(),Andar_Bahar.class));
                    overridePendingTransition(R.anim.righttoleft,0);
                    if (!isFinishing()) {
                        try {
                            SocketManager.dismissDialogSafely(b1Dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        // Sends BetService.sendAcceptBuddyChips and dismisses the dialog without opening
        // Andar_Bahar or setting betSide.
        View.OnClickListener closeBuddyListener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                soundManager.playButtonClickSound();
                BetService.sendAcceptBuddyChips();
                if (!isFinishing()) {
                    try {
                        SocketManager.dismissDialogSafely(b1Dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        btnAndar.setOnClickListener(btnAndarBaharClick);
        btnBahar.setOnClickListener(btnAndarBaharClick);
        closeAndarBahar.setOnClickListener(closeBuddyListener);


        // Each entry begins with one suit letter, so at most one branch matches it. For example,
        // discard 5 makes kCode "K-5", which matches index 30 and sets card1 to the drawable built
        // from suit 'k' and rank 5. Codes outside 2 to 14 match nothing and leave the layout's
        // card images.
        for (int k = 0; k < cardCodes.length; k++) {
            if(kCode.contains(cardCodes[k])) {
                card1.setBackgroundResource(cardDrawableIds[k]);
            }
            else if(lCode.contains(cardCodes[k])) {
                card2.setBackgroundResource(cardDrawableIds[k]);
            }
            else if(fCode.contains(cardCodes[k])) {
                card3.setBackgroundResource(cardDrawableIds[k]);
            }
            else if(sCode.contains(cardCodes[k])) {
                card4.setBackgroundResource(cardDrawableIds[k]);
            }

        }
        b1Dialog.show();
    }

    /**
     * Holds the most recent alert; the listeners read this field, so a newer alert replaces the
     * one they dismiss.
     */
    Dialog dialog;

    /**
     * Builds a non-cancelable alert with the given title, message and first-button text, then
     * shows it full screen through SocketManager. The second "Buy Coins" button is sized and wired
     * only when hasBuyChipsButton is true.
     */
    private void showAlertDialog(String title, String msg,
                                 String bnt1TextString, boolean hasBuyChipsButton) {
        dialog = new Dialog(MiniGame.this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);

        FrameLayout fl = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainlinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView dtitle = (TextView) dialog.findViewById(R.id.title);
        ImageView alertLine = (ImageView) dialog.findViewById(R.id.line);
        TextView dmessage = (TextView) dialog.findViewById(R.id.message);
        final Button bnt1 = (Button) dialog.findViewById(R.id.button1);
        final Button bnt2 = (Button) dialog.findViewById(R.id.button2);

        dtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(40));
        dmessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(30));
        bnt1.setTextSize(TypedValue.COMPLEX_UNIT_PX,displayInfo.scaleToHeight(30));
        dtitle.setTypeface(FontLoader.typeface);
        dmessage.setTypeface(FontLoader.typeface);
        bnt1.setTypeface(FontLoader.typeface);


        dtitle.setText("" + title);
        dmessage.setText("" + msg);
        bnt1.setText("" + bnt1TextString);
        bnt2.setText("Buy Coins");

        // The frame is designHeight wide and designWidth tall, because the first constructor
        // argument is the width.
        int flHeight = displayInfo.designHeight * 1280 / 1280;
        int flWidth = GameConfig.designWidth*720/720;
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(flHeight, flWidth, Gravity.CENTER);
        fl.setLayoutParams(fparams);

        int mainLinHeight = displayInfo.designHeight * 650 / 1280;
        FrameLayout.LayoutParams mainLinparams = new FrameLayout.LayoutParams(mainLinHeight, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainlinear.setLayoutParams(mainLinparams);

        int alertLinHeight = displayInfo.designHeight * 160 / 1280;
        // At 1280 the divider is 160 wide and 6 tall; its 15-pixel margins below are not scaled.
        int alertLinWidth = (alertLinHeight * 6) / 160;
        LinearLayout.LayoutParams alertLinParms = new LinearLayout.LayoutParams(alertLinHeight, alertLinWidth);
        alertLinParms.bottomMargin = 15;
        alertLinParms.topMargin = 15;

        alertLine.setLayoutParams(alertLinParms);

        LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mparams.topMargin = mparams.bottomMargin =GameConfig.designWidth*15/720;
        dmessage.setLayoutParams(mparams);

      if (hasBuyChipsButton) {
            int widthOfButton = displayInfo.designHeight*167/1280;
           // At the 1280 reference, each button is 167 by 77, with a top margin of 15 and, for the
           // second button, a left margin of 33.
           int heightOfButton = (widthOfButton * 77) / 167;

            LinearLayout.LayoutParams bparams = new LinearLayout.LayoutParams(widthOfButton, heightOfButton);
            bparams.topMargin = heightOfButton/5;

            bnt1.setLayoutParams(bparams);

           int widthOfButton2 = displayInfo.designHeight*167/1280;
           int heightOfButton2 = (widthOfButton2 * 77) / 167;

            LinearLayout.LayoutParams bparams2 = new LinearLayout.LayoutParams(widthOfButton2, heightOfButton2);
           bparams2.topMargin = heightOfButton2/5;
           bparams2.leftMargin = widthOfButton2/5;
            bnt2.setLayoutParams(bparams2);

            bnt2.setVisibility(View.VISIBLE);
            bnt2.setText("Buy Coins");

           bnt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                 try {
                         // Only acts while the dialog is showing: it dismisses the dialog, opens
                         // CoinStore and closes this screen. The click sound plays either way.
                         if (dialog != null) {
                             if (dialog.isShowing()) {
                                 try {
                                     SocketManager.dismissDialogSafely(dialog);
                                     startActivity(new Intent(MiniGame.this, CoinStore.class));
                                     finish();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                     soundManager.playButtonClickSound();
                 } catch (Exception e) {
                    e.printStackTrace();
               }
                }
            });
      }

            // Set on every alert, so the first button always just dismisses the current alert and
            // plays the click sound.
            bnt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SocketManager.dismissDialogSafely(dialog);
                soundManager.playButtonClickSound();
            }
        });

        SocketManager.showDialogFullscreen(dialog, MiniGame.this);
    }
    /**
     * Leaves the body empty, so the back key does nothing here; the close button is the way out of
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
