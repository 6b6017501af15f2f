/*
 * Lets the player pick an amount of chips to send to the user given by the "chipUserId" and "un"
 * extras. onCreate builds the views, installs the static responseHandler and, with the loader
 * shown, calls BetService.sendSocialChipsInvite. A trackStep2063 message fills chipOptions in
 * steps of 100, and the seek bar indexes into that list. The yes button sends the selected amount.
 * A trackStep2061 message shows a result dialog and forwards the receiving id to BuddiesScreen.
 * onResume points SocketManager and GameConfig.handler at this screen, and finish clears the
 * handler.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.BetService;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySendChips extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so code outside this class may read it; it is created in initResponseHandler, copied
     * to GameConfig.handler on each resume, and emptied and set to null in finish.
     */
    public static Handler responseHandler;
    LoaderDialog loader;
    Dialog resultDialog;
    TextView resultTitleText;
    TextView resultMessageText;
    Button resultOkButton;
    Button resultCancelButton;
    SoundManager soundPlayer;
    /**
     * Limits from the trackStep2063 reply; maxChips is lowered to the player's balance when the
     * balance is smaller.
     */
    int minChips;
    int maxChips;
    GameConfig scaler = GameConfig.getInstance();
    private TextView chipsToSendText;
    private TextView userNameText;
    private TextView minChipsText;
    private TextView maxChipsText;
    private TextView userChipsText;
    private String userId = "";
    private String userName = "";
    private SeekBar chipsSeekBar;
    /**
     * Amounts the seek bar can select: progress i picks chipOptions.get(i). The list is empty
     * until the limits reply arrives, and it stays empty when the balance is below minChips.
     */
    private ArrayList<Integer> chipOptions = new ArrayList<Integer>();
    private Button yesButton;
    private Button noButton;
    /**
     * Elapsed-realtime of the last accepted click, used by onClick to ignore taps that come less
     * than one second apart.
     */
    private long lastClickTime = 0L;

    @Override
    public void finish() {
        // Messages still queued on the handler are discarded before the reference is dropped and
        // the screen finishes.
        if (responseHandler != null) {
            responseHandler.removeCallbacksAndMessages(null);
            responseHandler = null;
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Debounce shared by both buttons: with a click accepted at 5000 ms, one at 5600 ms is
        // ignored and one at 6100 ms is taken; ignored clicks do not move the timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (v == yesButton) {
            // A failure to play the click sound is printed and does not stop the send.
            try {
                soundPlayer.playButtonClickSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Guards the list lookup: before the limits arrive, or when the balance is below
            // minChips, the list is empty, progress 0 is not below size 0, and nothing is sent.
            if (chipsSeekBar.getProgress() < chipOptions.size()) {
                long chipsToSend = chipOptions.get(chipsSeekBar.getProgress());
                if (chipsToSend >= 0) {
                    // The loader stays up until responseHandler hides it on a trackStep2061
                    // message.
                    loader.showLoader();
                    BetService.sendSendChipsToFriend(userId, chipsToSend, userName);
                }
            }
        }
        if (v == noButton) {
            // The no button closes the screen with a slide to the right and sends nothing to
            // BetService.
            finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_chips);
        loader = new LoaderDialog(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Without the chipUserId extra, userId and userName stay empty strings, and the request
        // below is still sent with the empty id.
        if (getIntent().hasExtra("chipUserId")) {
            userId = getIntent().getStringExtra("chipUserId");
            userName = getIntent().getStringExtra("un");
        }
        // Constructed before initViews, which applies FontLoader.typeface to every text view.
        new FontLoader(getApplicationContext());
        // initViews must come before adjustLayoutSizes, which reads the view fields it assigns,
        // such as chipsSeekBar, chipsToSendText and the yes and no buttons.
        initViews();
        initResponseHandler();
        adjustLayoutSizes();

        loader.showLoader();
        Logger.log("useridTo   :: " + userId);
        // The loader shown just above is hidden when responseHandler receives trackStep2061 or
        // trackStep2063.
        BetService.sendSocialChipsInvite(userId);
    }

    @Override
    protected void onDestroy() {
        try {
            // After this, a handled reply calling loader.hideLoader throws, and the surrounding
            // catch blocks print the error and let the handling continue.
            loader = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, not only at creation, so SocketManager's current activity and
        // GameConfig.handler are set back to this screen after another screen replaced them.
        SocketManager.setCurrentActivity(this);
        scaler.handler = responseHandler;
    }

    private void showResultDialog(String message) {
        try {
            // Only one result dialog is kept: an open one is cancelled and the field replaced
            // before the next is built.
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.cancel();
            }

            resultDialog = null;

            resultDialog = new Dialog(this, R.style.Theme_Transparent);
            resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resultDialog.setContentView(R.layout.alert_dialog);
            // Not cancelable, so the OK button is the only way to close it, and OK also finishes
            // the screen.
            resultDialog.setCancelable(false);

            resultDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;


            FrameLayout main_frame = resultDialog.findViewById(R.id.main_frame);
            LinearLayout main_linear = resultDialog.findViewById(R.id.main_linear);
            resultTitleText = resultDialog.findViewById(R.id.title);
            ImageView line = resultDialog.findViewById(R.id.line);
            resultMessageText = resultDialog.findViewById(R.id.message);
            resultOkButton = resultDialog.findViewById(R.id.button1);
            resultCancelButton = resultDialog.findViewById(R.id.button2);

            //set the fonts....
            resultTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(40));
            resultMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
            resultOkButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
            resultCancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
            resultTitleText.setTypeface(FontLoader.typeface);
            resultMessageText.setTypeface(FontLoader.typeface);
            resultOkButton.setTypeface(FontLoader.typeface);
            resultCancelButton.setTypeface(FontLoader.typeface);

            //align width and height


            main_frame.setLayoutParams(new FrameLayout.LayoutParams(scaler.designHeight, GameConfig.designWidth, Gravity.CENTER));
            // The frame above takes designHeight as its width and designWidth as its height; the
            // inner column is 650/1280 of designHeight wide, for example 650 px at 1280 or 975 px
            // at 1920.
            main_linear.setLayoutParams(new FrameLayout.LayoutParams(scaler.designHeight * 650 / 1280, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // The divider is 160/1280 of designHeight wide with a 160:6 ratio, so 160 by 6 px at
            // 1280, plus fixed 15 px margins.
            LinearLayout.LayoutParams lineParams = new
                    LinearLayout.LayoutParams(scaler.designHeight * 160 / 1280, (scaler.designHeight * 160 / 1280) * 6 / 160);
            lineParams.bottomMargin = 15;
            lineParams.topMargin = 15;
            line.setLayoutParams(lineParams);

            LinearLayout.LayoutParams msgParams = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Vertical margins are 15/720 of designWidth, so 15 px at 720.
            msgParams.topMargin = msgParams.bottomMargin = GameConfig.designWidth * 15 / 720;
            resultMessageText.setLayoutParams(msgParams);

            // Buttons are 177/1280 of designHeight wide at a 177:77 ratio; at 1280 that is 177 by
            // 77, and the top margin is 77 / 5 = 15 after integer division.
            LinearLayout.LayoutParams okParams = new
                    LinearLayout.LayoutParams(scaler.designHeight * 177 / 1280, (scaler.designHeight * 177 / 1280) * 77 / 177);
            okParams.topMargin = okParams.height / 5;
            resultOkButton.setLayoutParams(okParams);

            LinearLayout.LayoutParams cancelparams = new
                    LinearLayout.LayoutParams(scaler.designHeight * 177 / 1280, (scaler.designHeight * 177 / 1280) * 77 / 177);
            cancelparams.topMargin = cancelparams.height / 5;
            // Cancel gets a left gap of a tenth of its width, 17 px at 1280, but it is hidden just
            // below, so only OK shows.
            cancelparams.leftMargin = cancelparams.width / 10;
            resultCancelButton.setLayoutParams(cancelparams);

            resultCancelButton.setVisibility(View.GONE);
            resultOkButton.setVisibility(View.VISIBLE);
            // OK dismisses the dialog and closes the screen with the same slide as the no button;
            // the isFinishing check skips all of this once closing has begun.
            resultOkButton.setOnClickListener(v -> {
                if (!isFinishing()) {
                    soundPlayer.playButtonClickSound();
                    try {
                        SocketManager.dismissDialogSafely(resultDialog);
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.lefttoright);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            resultTitleText.setText("Result");
            resultMessageText.setText(String.format("%s", message));
            resultOkButton.setText("Ok");

            Logger.log("Dialog open called ");
            // The dialog is shown only if it is not already up and the activity is not closing;
            // SocketManager.showDialogFullscreen does the actual showing.
            if (resultDialog != null && !resultDialog.isShowing() && !isFinishing()) {
                Logger.log("Dialog open called 2");
                SocketManager.showDialogFullscreen(resultDialog, this);
            }

        } catch (Exception e) {
            // Any failure while building the dialog is printed, and no dialog appears.
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Fetched first, so it is set before the yes button, which plays a click sound, gets its
        // listener.
        soundPlayer = SoundManager.getInstance(getApplicationContext());

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(48));
        tvTitle.setTypeface(FontLoader.typeface);

        TextView tvText1 = findViewById(R.id.tvText1);
        tvText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(36));
        tvText1.setTypeface(FontLoader.typeface);

        chipsToSendText = findViewById(R.id.tvBetChips);
        chipsToSendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(36));
        chipsToSendText.setTypeface(FontLoader.typeface);

        userNameText = findViewById(R.id.tvUserName);
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(36));
        userNameText.setTypeface(FontLoader.typeface);
        // Reads userName, so onCreate must take it from the intent before calling initViews.
        userNameText.setText(String.format(" chips to %s ?", userName));

        chipsSeekBar = findViewById(R.id.skSendChips);
        chipsSeekBar.setPadding(scaler.scaleHeightInt(25), 0, scaler.scaleHeightInt(25), 0);
        chipsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the amount line and the balance left after sending: with a balance of
                // 5000 and options 100, 200, 300, progress 2 shows 300 and 4700.
                if (progress < chipOptions.size()) {
                    chipsToSendText.setText(PreferenceManager.formatThousands(String.valueOf(chipOptions.get(progress))));
                    userChipsText.setText(PreferenceManager.formatThousands(String.valueOf(Long.parseLong(PreferenceManager.getChips()) - chipOptions.get(progress))));
                }
            }
        });


        TextView tvMintext = findViewById(R.id.tvMintext);
        tvMintext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        tvMintext.setTypeface(FontLoader.typeface);
        tvMintext.setPadding(0, 0, scaler.scaleHeightInt(6), 0);

        minChipsText = findViewById(R.id.tvMinChips);
        minChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        minChipsText.setTypeface(FontLoader.typeface);
        minChipsText.setPadding(scaler.scaleHeightInt(6), 0, 0, 0);

        TextView tvMaxtext = findViewById(R.id.tvMaxtext);
        tvMaxtext.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        tvMaxtext.setTypeface(FontLoader.typeface);
        tvMaxtext.setPadding(0, 0, scaler.scaleHeightInt(6), 0);

        maxChipsText = findViewById(R.id.tvMaxChips);
        maxChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        maxChipsText.setTypeface(FontLoader.typeface);
        maxChipsText.setPadding(scaler.scaleHeightInt(6), 0, 0, 0);

        TextView tvYouHave = findViewById(R.id.tvYouHave);
        tvYouHave.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        tvYouHave.setTypeface(FontLoader.typeface);

        userChipsText = findViewById(R.id.tvUserChips);
        userChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        userChipsText.setTypeface(FontLoader.typeface);
        userChipsText.setPadding(scaler.scaleHeightInt(6), 0, 0, 0);
        // Shows the full balance until the limits reply replaces it with the balance minus
        // minChips.
        userChipsText.setText(PreferenceManager.formatThousands(String.valueOf(PreferenceManager.getChips())));

        TextView tvRemainText = findViewById(R.id.tvRemainText);
        tvRemainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        tvRemainText.setTypeface(FontLoader.typeface);
        tvRemainText.setPadding(scaler.scaleHeightInt(6), 0, 0, 0);

        yesButton = findViewById(R.id.btnYes);
        yesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(36));
        yesButton.setTypeface(FontLoader.typeface);
        yesButton.setOnClickListener(this);

        noButton = findViewById(R.id.btnNo);
        noButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(36));
        noButton.setTypeface(FontLoader.typeface);
        noButton.setOnClickListener(this);

        // Scale the seek bar thumb once, right before the first draw
        chipsSeekBar.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {

                        Resources res = getResources();

                        Drawable thumb =
                                res.getDrawable(R.drawable.thumb_send_chips);

                        int thumbWidth = scaler.scaleHeightInt(60);
                        int thumbHeight = scaler.scaleHeightInt(60);

                        // The cast requires thumb_send_chips to resolve to a BitmapDrawable; its
                        // bitmap is then scaled to a square of scaleHeightInt(60) pixels.
                        Bitmap bitmap = ((BitmapDrawable) thumb).getBitmap();

                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                                bitmap, thumbWidth, thumbHeight, true);

                        Drawable newThumb =
                                new android.graphics.drawable.BitmapDrawable(res, scaledBitmap);

                        newThumb.setBounds(0, 0,
                                newThumb.getIntrinsicWidth(),
                                newThumb.getIntrinsicHeight());

                        chipsSeekBar.setThumb(newThumb);

                        // Prevent infinite call
                        chipsSeekBar.getViewTreeObserver()
                                .removeOnPreDrawListener(this);

                        // Returning true lets this first frame draw, now with the scaled thumb.
                        return true;
                    }
                });
    }

    private void initResponseHandler() {
        // The Handler binds to the Looper of the thread that creates it, the main thread in
        // onCreate, so both branches can update views directly.
        responseHandler = new Handler(msg -> {
            if (msg.what == StatusCodes.trackStep2061) {
                try {
                    // The loader is hidden before parsing, so it goes away even when the reply
                    // cannot be read.
                    loader.hideLoader();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("CHip Store Resp : " + msg.obj.toString());

                try {
                    long chips;
                    // msg.obj is turned into text and parsed. A JSONException, including one from
                    // a missing "err" key here, is printed and no dialog is shown.
                    JSONObject objData = new JSONObject(msg.obj.toString());
                    if (!objData.getBoolean("err")) {
                        chips = objData.getJSONObject("data").getLong("chips");
                        String toUserId = objData.getJSONObject("data").getString("toid");
                        // The receiving id goes to BuddiesScreen as a trackStep2062 message, but
                        // only while BuddiesScreen's handler is set.
                        if (BuddiesScreen.messageHandler != null) {
                            Message message = new Message();
                            message.what = StatusCodes.trackStep2062;
                            message.obj = toUserId;
                            BuddiesScreen.messageHandler.sendMessage(message);
                        }
                        showResultDialog(PreferenceManager.formatThousands(String.valueOf(chips)) + " chips successfully transfered");
                    } else {
                        showResultDialog(objData.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == StatusCodes.trackStep2063) {
                try {
                    loader.hideLoader();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("CHip Store Resp : " + msg.obj.toString());

                try {

                    JSONObject objData = new JSONObject(msg.obj.toString());
                    // Unlike the send reply, a missing "err" key here counts as success.
                    boolean err = objData.has("err") && objData.getBoolean("err");
                    if (!err) {
                        minChips = objData.getJSONObject("data").getInt("minChips");
                        maxChips = objData.getJSONObject("data").getInt("maxChips");
                        // Caps the maximum at the balance. The cast keeps the value, because in
                        // this branch the balance is below maxChips, which is an int.
                        if (Long.parseLong(PreferenceManager.getChips()) < maxChips) {
                            maxChips = (int) Long.parseLong(PreferenceManager.getChips());
                        }
                        minChipsText.setText(PreferenceManager.formatThousands(String.valueOf(minChips)));
                        maxChipsText.setText(PreferenceManager.formatThousands(String.valueOf(maxChips)));
                        if (minChips <= Long.parseLong(PreferenceManager.getChips())) {
                            // Builds amounts from minChips upward in steps of 100, never past
                            // maxChips. With min 100, max 1000 and a balance of 650, max becomes
                            // 650, length is (650 - 100) / 100 = 5, the options are 100 to 600,
                            // and the seek bar max is 5.
                            int length = (maxChips - minChips) / 100;
                            for (int i = 0; i <= length; i++) {
                                chipOptions.add(minChips + (i * 100));
                            }
                            if (chipOptions.size() > 0) {
                                chipsSeekBar.setMax(chipOptions.size() - 1);
                                chipsSeekBar.setProgress(0);
                            }
                        } else {
                            // When the balance is below minChips, the seek bar gets a single
                            // position and the list stays empty, so the yes button sends nothing.
                            chipsSeekBar.setMax(0);
                        }

                        // Set after both branches above, so the amount line shows minChips even
                        // when nothing can be sent.
                        chipsToSendText.setText(PreferenceManager.formatThousands(String.valueOf(minChips)));
                        userChipsText.setText(PreferenceManager.formatThousands(String.valueOf(Long.parseLong(PreferenceManager.getChips()) - minChips)));
                        Logger.log("Progress value array :: " + chipOptions.toString());
                    } else {
                        showResultDialog(objData.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        });
    }

    /**
     * Casts each view's params to ConstraintLayout.LayoutParams, so these views must sit in a
     * ConstraintLayout. The params are changed in place, and the change takes effect because this
     * runs in onCreate, before the first layout pass.
     */
    @SuppressLint("WrongViewCast")
    private void adjustLayoutSizes() {
        //iv_seperator
        LayoutParams seperatorParam = (LayoutParams) findViewById(R.id.ivSeperator).getLayoutParams();
        int seperatorWidth = scaler.scaleHeightInt(560);
        // The separator keeps a 560:16 ratio, for example 16 px tall at 560 px wide.
        int seperatorHeight = seperatorWidth * 16 / 560;
        seperatorParam.width = seperatorWidth;
        seperatorParam.height = seperatorHeight;

        //iv_chips_icon
        LayoutParams ivChipsParam = (LayoutParams) findViewById(R.id.ivChipsIcon).getLayoutParams();
        // The chip icon's left margin, and the same margin on the amount and user name texts, is
        // 10/36 of the icon size, which is 10 px at 36.
        int ivChipsSize = scaler.scaleHeightInt(36);
        ivChipsParam.width = ivChipsSize;
        ivChipsParam.height = ivChipsSize;
        ((LayoutParams) ivChipsParam).leftMargin = ivChipsSize * 10 / 36;

        ((LayoutParams) chipsToSendText.getLayoutParams()).leftMargin = ivChipsSize * 10 / 36;
        ((LayoutParams) userNameText.getLayoutParams()).leftMargin = ivChipsSize * 10 / 36;

        // ->skSendChips
        int baseWidthNormal = scaler.scaleHeightInt(628);
        LayoutParams seekBarParams = (LayoutParams) chipsSeekBar.getLayoutParams();
        ((LayoutParams) seekBarParams).width = baseWidthNormal;

        //iv_min_Coins_Icon
        LayoutParams ivMinCoinIconParams = (LayoutParams) findViewById(R.id.ivMinCoinIcon).getLayoutParams();
        int ivMinCoinIconSize = scaler.scaleHeightInt(30);
        ivMinCoinIconParams.width = ivMinCoinIconSize;
        ivMinCoinIconParams.height = ivMinCoinIconSize;

        //iv_max_Coins_Icon
        LayoutParams ivMaxCoinIconParams = (LayoutParams) findViewById(R.id.ivMaxCoinIcon).getLayoutParams();
        int ivMaxCoinIconSize = scaler.scaleHeightInt(30);
        ivMaxCoinIconParams.width = ivMaxCoinIconSize;
        ivMaxCoinIconParams.height = ivMaxCoinIconSize;

        //iv_you_have_chips_icn
        LayoutParams ivYouHaveChipIconParams = (LayoutParams) findViewById(R.id.ivYouHaveChipsIcn).getLayoutParams();
        int ivYouHaveChipIconSize = scaler.scaleHeightInt(30);
        ivYouHaveChipIconParams.width = ivYouHaveChipIconSize;
        ivYouHaveChipIconParams.height = ivYouHaveChipIconSize;
        ((LayoutParams) ivYouHaveChipIconParams).leftMargin = ivYouHaveChipIconSize * 10 / 30;

        //btn_yes
        LayoutParams layoutParams_yes = (LayoutParams) yesButton.getLayoutParams();
        int yesButtonWidth = scaler.scaleHeightInt(228);
        layoutParams_yes.width = yesButtonWidth;
        // Both buttons keep a 228:76 ratio, and the no button is offset by 56/228 of its width, 56
        // px at a width of 228.
        layoutParams_yes.height = yesButtonWidth * 76 / 228;

        //btn_no
        LayoutParams layoutParams_no = (LayoutParams) noButton.getLayoutParams();
        int noButtonWidth = scaler.scaleHeightInt(228);
        layoutParams_no.width = noButtonWidth;
        layoutParams_no.height = noButtonWidth * 76 / 228;
        ((LayoutParams) layoutParams_no).leftMargin = noButtonWidth * 56 / 228;

    }
}
