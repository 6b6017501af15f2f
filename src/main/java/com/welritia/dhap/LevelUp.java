/*
 * Shows a level-up screen built from a JSON string that the launching intent carries under "DATA".
 * onCreate binds and sizes the views, then populateFromJson saves the new level state through
 * PreferenceManager, fills the labels, picks rank icons by name and starts a countdown that closes
 * the screen by itself. Tapping continue stops the countdown and opens a Facebook share dialog.
 * Its result comes back through onActivityResult, and every outcome finishes the activity. The
 * timer field is shared by the UI thread and the timer's background thread, and whichever side
 * cancels the countdown first sets it back to null.
 */
package com.welritia.dhap;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LevelUp extends BaseActivity {
    TextView titleText;
    TextView messageText;
    ImageView lineImage;
    Button continueButton;
    LinearLayout middleLayout;
    FrameLayout firstFrame;
    TextView levelFrom;
    FrameLayout secondFrame;
    ImageView levelAnimation;
    ImageView leftArrow;
    ImageView rightArrow;
    FrameLayout yellowFrame;
    ImageView middleIcon;
    TextView labelText;
    FrameLayout thirdFrame;
    TextView levelTo;
    ImageView firstIcon;
    TextView thirdText;
    SoundManager soundManager;
    /**
     * Null means no countdown is running. startTimer sets it; the timer task, the back press and
     * the continue click each cancel it and clear it.
     */
    Timer timer;
    /**
     * Filled from "title" in populateFromJson and read by shareLevel. It stays null if parsing
     * stops before that key.
     */
    String hashtag;
    /**
     * Filled from "desc" in populateFromJson and used as the share quote.
     */
    String shareDescription;
    /**
     * Created only in shareLevel. Until then onActivityResult skips forwarding because this is
     * null.
     */
    CallbackManager callbackManager;
    GameConfig screen = GameConfig.getInstance();

    /**
     * Index-aligned with rankNames, with 25 entries each. The matching loop runs to
     * rankNames.length and indexes this array, so both arrays must keep the same length and order.
     */
    int[] rankIcons = {
            R.drawable.i_1_rounded_bronz,
            R.drawable.i_2_rounded_silver,
            R.drawable.i_3_rounded_gold,
            R.drawable.i_4_rounded_platinum,
            R.drawable.i_5_rounded_diamond,
            R.drawable.i_6_rounded_ruby,
            R.drawable.i_7_rounded_gem,
            R.drawable.i_8_rounded_crown,
            R.drawable.i_9_rounded_saphhire,
            R.drawable.i_10_rounded_vip,
            R.drawable.i_11_rounded_vvip,
            R.drawable.i_12_rounded_topaz,
            R.drawable.i_13_rounded_sugilite,
            R.drawable.i_14_rounded_palm_wood,
            R.drawable.i_15_rounded_opal,
            R.drawable.i_16_rounded_larimar,
            R.drawable.i_17_rounded_lapis_lazuli,
            R.drawable.i_18_rounded_jade,
            R.drawable.i_19_rounded_amethyst,
            R.drawable.i_20_rounded_blue_sapphire,
            R.drawable.i_21_rounded_cats_eye,
            R.drawable.i_22_rounded_coral,
            R.drawable.i_23_rounded_crystal_quartz,
            R.drawable.i_24_rounded_emerald,
            R.drawable.i_25_rounded_gamet
    };

    /**
     * Compared with equals, so a server name must match exactly, including case and spacing, for
     * its icon to be used.
     */
    String[] rankNames = {
            "Bronze", "Silver", "Gold", "Platinum", "Diamond", "Ruby", "Gem", "Crown",
            "Sapphire", "VIP", "VVIP", "Topaz", "Sugilite", "Palm Wood", "Opal",
            "Larimar", "Lapis Lazuli", "Jade", "Amethyst", "Blue Sapphire",
            "Cat's Eye", "Coral", "Crystal Quartz", "Emerald", "Gamet"
    };

    /**
     * Counts timer ticks on the timer thread. startTimer resets it to 0 before each countdown.
     */
    int elapsedSeconds = 0;


    /**
     * Widths scale from designHeight against a 1280 reference, and each height is derived from its
     * width to keep the artwork's aspect ratio. Margins scale from designWidth against 720. Every
     * product is taken before dividing so integer truncation happens only once.
     */
    private void applyLayoutParams() {
        // Title text - top margin
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = GameConfig.designWidth * 65 / 720;
        titleText.setLayoutParams(titleParams);

        // Line image - aspect 850x8
        int lineW = (screen.designHeight * 850 / 1280);
        // For example, a designHeight of 1920 gives lineW = 1920*850/1280 = 1275 and lineH =
        // 1275*8/850 = 12.
        int lineH = (lineW * 8 / 850);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineW, lineH);
        lineParams.topMargin = GameConfig.designWidth * 15 / 720;
        lineImage.setLayoutParams(lineParams);

        // Middle linear layout - negative top margin to pull it up
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a designWidth of 1080, this pulls the row up by 22 px so it overlaps the space
        // under the line.
        midParams.topMargin = -(GameConfig.designWidth * 15 / 720);
        middleLayout.setLayoutParams(midParams);

        // First and third frames - aspect 156x201, bottom margin
        int firstFrameW = (screen.designHeight * 156 / 1280);
        // With a designHeight of 1920, the width is 234 and the height is 234*201/156 = 301 after
        // truncation.
        int firstFrameH = (firstFrameW * 201 / 156);
        LinearLayout.LayoutParams firstFrameParams = new LinearLayout.LayoutParams(firstFrameW, firstFrameH);
        firstFrameParams.bottomMargin = GameConfig.designWidth * 7 / 720;
        firstFrame.setLayoutParams(firstFrameParams);
        // One params object serves both side frames, so any change to it resizes both.
        thirdFrame.setLayoutParams(firstFrameParams);

        // Second frame - aspect 465x464, side margins
        int secondFrameW = (screen.designHeight * 465 / 1280);
        int secondFrameH = (secondFrameW * 464 / 465);
        LinearLayout.LayoutParams secondFrameParams = new LinearLayout.LayoutParams(secondFrameW, secondFrameH);
        // The chained assignment gives the centre frame equal space on both sides.
        secondFrameParams.leftMargin = secondFrameParams.rightMargin = screen.designHeight * 30 / 1280;
        secondFrame.setLayoutParams(secondFrameParams);

        // Level animation - square, centered
        int lpAnimSize = (screen.designHeight * 465 / 1280);
        FrameLayout.LayoutParams lpAnimParams = new FrameLayout.LayoutParams(lpAnimSize, lpAnimSize, Gravity.CENTER);
        levelAnimation.setLayoutParams(lpAnimParams);

        // Left arrow - aspect 87x62, at the start of the second frame
        int arrowW = (screen.designHeight * 87 / 1280);
        int arrowH = (arrowW * 62 / 87);
        FrameLayout.LayoutParams leftArrowParams = new FrameLayout.LayoutParams(arrowW, arrowH, Gravity.START | Gravity.CENTER_VERTICAL);
        leftArrow.setLayoutParams(leftArrowParams);

        // Right arrow - aspect 87x62, at the end of the second frame
        FrameLayout.LayoutParams rightArrowParams = new FrameLayout.LayoutParams(arrowW, arrowH, Gravity.END | Gravity.CENTER_VERTICAL);
        rightArrow.setLayoutParams(rightArrowParams);

        // Yellow frame - aspect 218x279, centered
        int yellowW = (screen.designHeight * 218 / 1280);
        int yellowH = (yellowW * 279 / 218);
        FrameLayout.LayoutParams yellowParams = new FrameLayout.LayoutParams(yellowW, yellowH, Gravity.CENTER);
        yellowFrame.setLayoutParams(yellowParams);

        // Middle icon - aspect 143x147, centered
        int midIconW = (screen.designHeight * 143 / 1280);
        int midIconH = (midIconW * 147 / 143);
        FrameLayout.LayoutParams midIconParams = new FrameLayout.LayoutParams(midIconW, midIconH, Gravity.CENTER);
        middleIcon.setLayoutParams(midIconParams);

        // Label text - aspect 340x89, bottom aligned, bottom margin
        int labelW = (screen.designHeight * 340 / 1280);
        int labelH = (labelW * 89 / 340);
        FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(labelW, labelH, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With bottom gravity, this margin lifts the label off the frame's bottom edge.
        labelParams.bottomMargin = GameConfig.designWidth * 60 / 720;
        labelText.setLayoutParams(labelParams);
        labelText.setPadding(0, GameConfig.designWidth * 7 / 720, 0, 0);

        // Message text - negative top margin
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        msgParams.topMargin = -(GameConfig.designWidth * 40 / 720);
        messageText.setLayoutParams(msgParams);

        // Continue button - aspect 184x85, top margin
        int btnW = (screen.designHeight * 184 / 1280);
        int btnH = (btnW * 85 / 184);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnW, btnH);
        btnParams.topMargin = GameConfig.designWidth * 30 / 720;
        continueButton.setLayoutParams(btnParams);
        continueButton.setPadding(screen.scaleHeightInt(17), 0, 0, 0);

        // First icon - aspect 104x101, centered
        int fIconW = (screen.designHeight * 104 / 1280);
        int fIconH = (fIconW * 101 / 104);
        FrameLayout.LayoutParams fIconParams = new FrameLayout.LayoutParams(fIconW, fIconH, Gravity.CENTER);
        firstIcon.setLayoutParams(fIconParams);

        // Third text - square, centered
        int thirdTextW = (screen.designHeight * 130 / 1280);
        // The height is deliberately equal to the width, which keeps the text box square.
        int thirdTextH = (thirdTextW * 130 / 130);
        FrameLayout.LayoutParams thirdTextParams = new FrameLayout.LayoutParams(thirdTextW, thirdTextH, Gravity.CENTER);
        thirdText.setLayoutParams(thirdTextParams);
    }

    /**
     * Each call builds a fresh CallbackManager, so a repeated tap replaces the earlier one that
     * onActivityResult forwards to. Success, cancel and error all finish the activity.
     */
    private void shareLevel() {
        callbackManager = CallbackManager.Factory.create();
        FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new com.facebook.share.widget.ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
            }

            @Override
            public void onCancel() {
                // Cancelled
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
            }
        });
        // Only link content is checked. When it cannot be shown, no dialog opens, no callback
        // fires and the activity stays open with its countdown already stopped.
        if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
            com.facebook.share.model.ShareLinkContent.Builder builder =
                    new com.facebook.share.model.ShareLinkContent.Builder();
            ShareHashtag.Builder tagBuilder = new ShareHashtag.Builder();
            tagBuilder.setHashtag("#" + hashtag);
            builder.setShareHashtag(tagBuilder.build());
            builder.setQuote(shareDescription);
            // The shared link comes from PreferenceManager rather than from the JSON payload.
            builder.setContentUrl(Uri.parse(PreferenceManager.getCodeUrl()));

            shareDialog.show(builder.build());
        }
    }

    /**
     * Cancelling any earlier timer first keeps a single countdown alive. With a delay of 0 and a
     * period of 1000, the ticks run at about 0, 1, …, 6 s. The count reaches 7 on the seventh
     * tick, so the screen closes roughly six seconds after the timer starts.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        elapsedSeconds = 0;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                if (elapsedSeconds >= 7) {
                    // The field is read once into a local, so the null check and the cancel act on
                    // the same Timer even if the UI thread clears the field in between.
                    Timer current = timer;
                    if (current != null) {
                        current.cancel();
                        timer = null;
                    }
                    // TimerTask runs on the Timer's background thread, so finishing the activity
                    // and setting the exit animation are posted to the UI thread.
                    runOnUiThread(() -> {
                        finish();
                        overridePendingTransition(R.anim.none, R.anim.lefttoright);
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * The share dialog reports its outcome through the activity result. Forwarding it here is what
     * makes the registered callbacks run and finish the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The countdown is stopped first so the timer task cannot call finish a second time after
        // this close.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        finish();
        overridePendingTransition(R.anim.none, R.anim.lefttoright);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_up);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The new instance is discarded. bindViews later reads the static FontLoader.typeface, so
        // this line must run before it.
        new FontLoader(getApplicationContext());
        soundManager = SoundManager.getInstance(getApplicationContext());

        bindViews();
        // The level-up payload arrives as a JSON string under the "DATA" extra.
        String jsonResponse = getIntent().getExtras().getString("DATA");
        // This must follow bindViews because it writes straight into the bound views.
        populateFromJson(jsonResponse);

        // Stopping the countdown keeps the timer from closing the screen while the share dialog is
        // open. The share callbacks then finish it instead.
        continueButton.setOnClickListener(v -> {
            soundManager.playButtonClickSound();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            shareLevel();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any failure while clearing backgrounds is ignored so the activity's teardown still
        // completes.
        try {
            FrameLayout mainFrame = (FrameLayout) findViewById(R.id.main_frame);
            SocketManager.clearBackgrounds(mainFrame);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as SocketManager's current one each time it comes to the foreground.
        SocketManager.currentActivity = this;
    }


    private void bindViews() {
        titleText = findViewById(R.id.title);
        messageText = findViewById(R.id.text);
        lineImage = findViewById(R.id.line);
        continueButton = findViewById(R.id.button);
        middleLayout = findViewById(R.id.middle_linear);
        LinearLayout firstLinear = findViewById(R.id.first_linear);
        firstFrame = findViewById(R.id.first_frame);
        levelFrom = findViewById(R.id.level_from);
        secondFrame = findViewById(R.id.second_frame);
        levelAnimation = findViewById(R.id.lp_animation);
        leftArrow = findViewById(R.id.left_arrow);
        rightArrow = findViewById(R.id.right_arrow);
        yellowFrame = findViewById(R.id.yellow_frame);
        middleIcon = findViewById(R.id.middle_icon);
        labelText = findViewById(R.id.label_text);
        LinearLayout thirdLinear = findViewById(R.id.third_linear);
        thirdFrame = findViewById(R.id.third_frame);
        levelTo = findViewById(R.id.level_to);
        firstIcon = findViewById(R.id.first_icon);
        thirdText = findViewById(R.id.third_text);

        // Set text sizes
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 40.0));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 30.0));
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 30.0));
        levelFrom.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 30.0));
        levelTo.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 30.0));
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 45.0));
        thirdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight((float) 25.0));
        // Runs only after every field has been bound, because it sets params on each of them.
        applyLayoutParams();

        // Set fonts
        titleText.setTypeface(FontLoader.typeface);
        messageText.setTypeface(FontLoader.typeface);
        continueButton.setTypeface(FontLoader.typeface);
        levelFrom.setTypeface(FontLoader.typeface);
        levelTo.setTypeface(FontLoader.typeface);
        // Only the centre label uses the bold style of the shared typeface.
        labelText.setTypeface(FontLoader.typeface, Typeface.BOLD);
        thirdText.setTypeface(FontLoader.typeface);
    }

    /**
     * A missing key or bad JSON throws, and the catch skips every later step. If that happens
     * before startTimer, the screen has no countdown and stays until the user taps continue or
     * presses back.
     */
    private void populateFromJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");

            // The level state is saved first because labelText reads the level name back from
            // PreferenceManager below.
            PreferenceManager.setLevel(data.getInt("level"));
            PreferenceManager.setLevelName(data.getString("c_l_name"));
            PreferenceManager.setLevelProgress(data.getInt("l_p"));
            // Chips are read as a long and stored as its decimal string.
            PreferenceManager.setChips(String.valueOf(data.getLong("chips")));

            levelFrom.setText("" + data.getString("p_l_name"));
            labelText.setText("" + PreferenceManager.getLevelName());
            levelTo.setText("" + data.getString("n_l_name"));
            messageText.setText("Congratulations! You won " + PreferenceManager.formatThousands("" + data.getInt("bonus")) + " Chips.");
            // The side text shows n_l_points, the points needed for the next level named in
            // levelTo.
            thirdText.setText("Get " + data.getInt("n_l_points") + " points to reach this level");

            // Match level name to icon
            for (int i = 0; i < rankNames.length; i++) {
                if (data.getString("p_l_name").equals(rankNames[i]))
                    firstIcon.setImageResource(rankIcons[i]);
                if (data.getString("c_l_name").equals(rankNames[i]))
                    middleIcon.setImageResource(rankIcons[i]);
            }

            // The countdown starts only when every field up to this point has parsed. Its ticks
            // then run on the timer thread while the share fields below are read.
            startTimer();

            hashtag = data.getString("title");
            shareDescription = data.getString("desc");
            String imageUrl = data.getString("image_url");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
