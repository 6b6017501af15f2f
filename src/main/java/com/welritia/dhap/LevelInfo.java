/*
 * Shows the player's level screen: the current and next level badges with names, how many wins the
 * next level needs, a progress bar with a moving percentage label, and a horizontal strip of all
 * level icons with the current one enlarged and coloured. onCreate can replace the default level
 * names from a "levels" JSON-array intent extra. It then calls initViews, which binds views, fills
 * the strip, styles text and sizes everything. Last it calls updateLevelDisplay, which reads the
 * stored level and progress to fill in the player's state. Sizes come from fixed reference numbers
 * scaled through GameConfig, and layoutViews must run before updateLevelDisplay because it builds
 * the two icon layout params that the latter applies.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevel.utils.SocketManager;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.SoundManager;

import org.json.JSONArray;

public class LevelInfo extends BaseActivity implements View.OnClickListener {

    ImageView closeButton;
    ImageView dividerLine;
    TextView titleText;
    FrameLayout topFrame;
    LinearLayout mainLayout;
    LinearLayout firstLevelLayout;
    FrameLayout firstLevelFrame;
    ImageView firstLevelIcon;
    LinearLayout nextLevelLayout;
    FrameLayout nextLevelFrame;
    ImageView nextLevelIcon;
    TextView winText;
    LinearLayout seekbarProgressLayout;
    SeekBar progressSeek;
    TextView percentageBox;
    TextView currentLevelText;
    FrameLayout secondFrame;
    ImageView previousArrow;
    ImageView nextArrow;
    FrameLayout scrollFrame;
    HorizontalScrollView levelScrollView;
    LinearLayout bottomLayout;
    Button okButton;
    TextView firstLevelText;
    TextView nextLevelText;

    SoundManager soundManager;

    /**
     * Shared GameConfig instance, taken when the activity object is built; its designHeight,
     * designWidth and scaling helpers size the views here.
     */
    GameConfig screenConfig = GameConfig.getInstance();

    /**
     * Ten small icons looked up as icon_1 to icon_10; initViews hides them, gives them the first
     * ten level images, and layoutViews sizes them.
     */
    ImageView[] iconImages = new ImageView[10];
    /**
     * Strip slots l1 to l27, with images i1 to i27 and texts t1 to t27 held at the same index;
     * slots 0 and 1 are spacers, so level n sits in slot n+1.
     */
    LinearLayout[] levelLayouts = new LinearLayout[27];
    ImageView[] levelImages = new ImageView[27];
    TextView[] levelTexts = new TextView[27];
    /**
     * Parsed form of the "levels" extra; its strings replace levelNames in onCreate.
     */
    JSONArray levelsArray;

    /**
     * Badge images in level order, matched by index with the default levelNames, so level n uses
     * index n-1. The "levels" extra replaces only the names, so these 25 icons stay the same.
     */
    int[] levelIconRes = new int[]{
            R.drawable.i_1_rounded_bronz, R.drawable.i_2_rounded_silver,
            R.drawable.i_3_rounded_gold, R.drawable.i_4_rounded_platinum,
            R.drawable.i_5_rounded_diamond, R.drawable.i_6_rounded_ruby,
            R.drawable.i_7_rounded_gem, R.drawable.i_8_rounded_crown,
            R.drawable.i_9_rounded_saphhire, R.drawable.i_10_rounded_vip,
            R.drawable.i_11_rounded_vvip,
            R.drawable.i_12_rounded_topaz, R.drawable.i_13_rounded_sugilite,
            R.drawable.i_14_rounded_palm_wood, R.drawable.i_15_rounded_opal,
            R.drawable.i_16_rounded_larimar, R.drawable.i_17_rounded_lapis_lazuli,
            R.drawable.i_18_rounded_jade, R.drawable.i_19_rounded_amethyst,
            R.drawable.i_20_rounded_blue_sapphire, R.drawable.i_21_rounded_cats_eye,
            R.drawable.i_22_rounded_coral, R.drawable.i_23_rounded_crystal_quartz,
            R.drawable.i_24_rounded_emerald, R.drawable.i_25_rounded_gamet
    };

    /**
     * Default display names, 25 entries. Their count also marks the top level, because
     * updateLevelDisplay treats a level at or above it as having no next level.
     */
    String[] levelNames = new String[]{
            "Bronze", "Silver", "Gold", "Platinum", "Diamond",
            "Ruby", "Gem", "Crown", "Sapphire", "VIP", "VVIP",
            "Topaz", "Sugilite", "Palm Wood", "Opal", "Larimar",
            "Lapis Lazuli", "Jade", "Amethyst", "Blue Sapphire",
            "Cat's Eye", "Coral", "Crystal Quartz", "Emerald", "Gamet"
    };
    /**
     * Built in layoutViews and applied in updateLevelDisplay: the current level's icon gets the
     * 100-unit square and the other strip icons share the 80-unit one. Because one object is
     * shared by all those images, changing its fields would resize them all.
     */
    LinearLayout.LayoutParams selectedIconParams;
    LinearLayout.LayoutParams iconParams;

    /**
     * Binds views by id, fills the strip with icons and names, applies text styles and sizes, then
     * hooks up the click listeners. Only fixed content is set here; the player's own level is
     * applied later by updateLevelDisplay.
     */
    private void initViews() {

        nextLevelText = (TextView) findViewById(R.id.next_level_txt);

        firstLevelText = (TextView) findViewById(R.id.first_level_txt);

        titleText = (TextView) findViewById(R.id.title);

        closeButton = (ImageView) findViewById(R.id.close);

        dividerLine = (ImageView) findViewById(R.id.line);

        mainLayout = (LinearLayout) findViewById(R.id.main_linear);

        topFrame = (FrameLayout) findViewById(R.id.top_frame);

        firstLevelLayout = (LinearLayout) findViewById(R.id.first_linear);

        firstLevelFrame = (FrameLayout) findViewById(R.id.first_frame);

        firstLevelIcon = (ImageView) findViewById(R.id.first_level);

        nextLevelLayout = (LinearLayout) findViewById(R.id.next_linear);

        nextLevelFrame = (FrameLayout) findViewById(R.id.next_frame);

        nextLevelIcon = (ImageView) findViewById(R.id.next_level);

        winText = (TextView) findViewById(R.id.win_text);

        seekbarProgressLayout = (LinearLayout) findViewById(R.id.seekbar_progress);

        progressSeek = (SeekBar) findViewById(R.id.progress_seek);

        percentageBox = (TextView) findViewById(R.id.percentage_box);

        currentLevelText = (TextView) findViewById(R.id.current_level);

        secondFrame = (FrameLayout) findViewById(R.id.second_frame);

        previousArrow = (ImageView) findViewById(R.id.previous_arrow);

        nextArrow = (ImageView) findViewById(R.id.next_arrow);

        scrollFrame = (FrameLayout) findViewById(R.id.scroll_frame);
        levelScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);

        int viewCount = iconImages.length;
        for (int index = 0; index < viewCount; ++index) {
            // Ids are resolved by name at run time, so the layout must define icon_1 to icon_10;
            // getIdentifier returns 0 for a name it can't find.
            iconImages[index] = (ImageView) findViewById(getResources().
                    getIdentifier("icon_" + (index + 1), "id", getPackageName()));
            iconImages[index].setVisibility(View.GONE);

        }

        LinearLayout levelScrollLayout = (LinearLayout) findViewById(R.id.scroll_layout);

        viewCount = levelLayouts.length;
        for (int index = 0; index < viewCount; ++index) {
            // The same number joins a slot's layout, image and text, so l5, i5 and t5 land
            // together at index 4.
            levelLayouts[index] = (LinearLayout) findViewById(getResources().
                    getIdentifier("l" + (index + 1), "id", getPackageName()));
            levelImages[index] = (ImageView) findViewById(getResources().
                    getIdentifier("i" + (index + 1), "id", getPackageName()));
            levelTexts[index] = (TextView) findViewById(getResources().
                    getIdentifier("t" + (index + 1), "id", getPackageName()));

            // The first two slots are spacers; real levels start at the third one
            if (index >= 2) {
                // Slot index - 2 is the level index, so slots 2..26 take all 25 icons. A slot with
                // no matching name, as with a shorter "levels" extra, keeps its text unset.
                levelImages[index].setImageResource(levelIconRes[index - 2]);
                if (index - 2 < levelNames.length) {
                    levelTexts[index].setText(levelNames[index - 2]+"");
                }
            }
        }

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_linear);

        okButton = (Button) findViewById(R.id.ok_button);

        // Text sizes and fonts are set first; both steps only need the views bound above.
        applyTextStyles();

        layoutViews();

        // Takes the first ten entries of levelIconRes, one per small icon.
        viewCount = iconImages.length;
        for (int index = 0; index < viewCount; ++index) {
            iconImages[index].setImageResource(levelIconRes[index]);
        }

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        previousArrow.setOnClickListener(this);
        nextArrow.setOnClickListener(this);

        // Returning true consumes every touch, so the bar can't be dragged and only shows the
        // progress set in updateLevelDisplay.
        progressSeek.setOnTouchListener((v, event) -> true);
    }

    @SuppressLint("WrongViewCast")
    private void layoutViews() {
        // Widths are reference pixels on a 1280-unit axis scaled by designHeight, and vertical
        // margins use a 720-unit axis scaled by designWidth. Multiplying before dividing keeps the
        // integer result close. With designHeight 1920 the close button is 1920*84/1280 = 126 wide
        // and 126*83/84 = 124 high, which keeps its 84:83 shape.
        int width = screenConfig.designHeight * 84 / 1280;
        int height = width * 83 / 84;
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(width, height, Gravity.END | Gravity.TOP);
        closeButtonParams.rightMargin = screenConfig.designHeight * 18 / 1280;
        closeButtonParams.topMargin = GameConfig.designWidth * 14 / 720;
        closeButton.setLayoutParams(closeButtonParams);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        titleParams.topMargin = GameConfig.designWidth * 43 / 720;
        titleText.setLayoutParams(titleParams);

        width = screenConfig.designHeight * 850 / 1280;
        // Keeps the divider's 850:8 shape.
        height = width * 8 / 850;
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        dividerParams.topMargin = GameConfig.designWidth * 100 / 720;
        dividerLine.setLayoutParams(dividerParams);

        FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mainLayoutParams.topMargin = GameConfig.designWidth * 140 / 720;
        mainLayout.setLayoutParams(mainLayoutParams);

        width = screenConfig.designHeight * 655 / 1280;
        // Keeps the top frame's 535:220 shape: at designHeight 1280 the width is 655 and the
        // height is 655*220/535 = 269.
        height = (int) ((width * 220) / 535);
        LinearLayout.LayoutParams topFrameParams = new LinearLayout.LayoutParams(width, height);
        topFrame.setLayoutParams(topFrameParams);

        width = screenConfig.designHeight * 200 / 1280;
        // Each level frame is 200 by 220 reference units. The next-level frame below reuses this
        // width and height but gets its own params object.
        height = (int) ((width * 220) / 200);
        LinearLayout.LayoutParams firstFrameParams = new LinearLayout.LayoutParams(width, height);
        firstFrameParams.bottomMargin = screenConfig.scaleHeightInt(5);
        firstLevelFrame.setLayoutParams(firstFrameParams);

        LinearLayout.LayoutParams nextFrameParams = new LinearLayout.LayoutParams(width, height);
        nextFrameParams.bottomMargin = screenConfig.scaleHeightInt(5);
        nextLevelFrame.setLayoutParams(nextFrameParams);

        // These params are read from the views and changed in place, so the cast assumes both
        // parents are FrameLayouts. The gravity pins the current level to the left and the next
        // level to the right.
        FrameLayout.LayoutParams firstLinearParams = (FrameLayout.LayoutParams)
                findViewById(R.id.first_linear).getLayoutParams();
        firstLinearParams.gravity = Gravity.LEFT | Gravity.TOP;
        firstLinearParams.topMargin = screenConfig.scaleHeightInt(10);

        FrameLayout.LayoutParams nextLinearParams = (FrameLayout.LayoutParams)
                findViewById(R.id.next_linear).getLayoutParams();
        nextLinearParams.gravity = Gravity.RIGHT | Gravity.TOP;
        nextLinearParams.topMargin = screenConfig.scaleHeightInt(10);

        width = screenConfig.designHeight * 170 / 1280;
        // One square params object is shared by both badge icons.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(width, width, Gravity.CENTER);
        firstLevelIcon.setLayoutParams(imageParams);
        nextLevelIcon.setLayoutParams(imageParams);

        width = screenConfig.designHeight * 280 / 1280;
        FrameLayout.LayoutParams winTextParams = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        winTextParams.topMargin = GameConfig.designWidth * 22 / 720;
        winText.setLayoutParams(winTextParams);

        LinearLayout.LayoutParams currentLevelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        currentLevelParams.topMargin = GameConfig.designWidth * 30 / 720;
        currentLevelText.setLayoutParams(currentLevelParams);

        width = screenConfig.designHeight * 831 / 1280;
        // Keeps the strip's 831:166 shape. At designHeight 1280 the frame is 831 by 166, so each
        // of the five visible slots is 166 wide.
        height = (int) ((width * 166) / 831);
        FrameLayout.LayoutParams scrollFrameParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        scrollFrame.setLayoutParams(scrollFrameParams);

        // Five level slots are visible in the scroll area at once
        int subWidth = width / 5;
        // All 27 slots, including the two spacers, share this object and so have the same width
        // and height.
        LinearLayout.LayoutParams levelLayoutParams = new LinearLayout.LayoutParams(subWidth, height);

        int levelCount = levelLayouts.length;
        for (int index = 0; index < levelCount; ++index) {
            levelLayouts[index].setLayoutParams(levelLayoutParams);
        }

        subWidth = screenConfig.designHeight * 100 / 1280;
        selectedIconParams = new LinearLayout.LayoutParams(subWidth, subWidth);

        subWidth = screenConfig.designHeight * 80 / 1280;
        iconParams = new LinearLayout.LayoutParams(subWidth, subWidth);

        width = screenConfig.designHeight * 960 / 1280;

        // Reuses the strip's height, so the arrow frame is 960 units wide and exactly as tall as
        // the scroll area.
        LinearLayout.LayoutParams secondFrameParams = new LinearLayout.LayoutParams(width, height);
        secondFrame.setLayoutParams(secondFrameParams);

        width = screenConfig.designHeight * 100 / 1280;
        FrameLayout.LayoutParams previousArrowParams = new FrameLayout.LayoutParams(width, width, Gravity.START | Gravity.CENTER_VERTICAL);
        previousArrow.setLayoutParams(previousArrowParams);

        FrameLayout.LayoutParams nextArrowParams = new FrameLayout.LayoutParams(width, width, Gravity.END | Gravity.CENTER_VERTICAL);
        nextArrow.setLayoutParams(nextArrowParams);

        LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.topMargin = GameConfig.designWidth * 30 / 720;
        bottomLayout.setLayoutParams(bottomLayoutParams);

        width = screenConfig.designHeight * 55 / 1280;
        LinearLayout.LayoutParams iconSizeParams = new LinearLayout.LayoutParams(width, width);
        // All ten small icons share these params: 55-unit squares with 6 units of margin on each
        // side.
        iconSizeParams.leftMargin = iconSizeParams.rightMargin = screenConfig.designHeight * 6 / 1280;

        int viewCount = iconImages.length;
        for (int index = 0; index < viewCount; ++index) {
            iconImages[index].setLayoutParams(iconSizeParams);
        }

        width = screenConfig.designHeight * 150 / 1280;
        height = (int) ((width * 70) / 150);
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(width, height);
        okParams.leftMargin = okParams.rightMargin = screenConfig.designHeight * 15 / 1280;
        okButton.setLayoutParams(okParams);
    }

    /**
     * Fills in the player's state from PreferenceManager.getLevel, which is used as 1-based (level
     * n is name index n-1 and strip slot n+1), from getLevelProgress, used as a percentage, and
     * from GameConfig.winPoints. onCreate catches and prints any exception thrown here, and the
     * screen keeps whatever had been set by then.
     */
    private void updateLevelDisplay() {

        // Singular wording is used only for exactly one point; winPoints 3 gives "Win 3 Points to"
        // with "reach next level" on a second line.
        if (screenConfig.winPoints == 1) {
            winText.setText("Win " + screenConfig.winPoints + " Point to\nreach next level");
        } else {
            winText.setText("Win " + screenConfig.winPoints + " Points to\nreach next level");
        }

        int viewCount = levelLayouts.length;
        // Every strip icon first gets the smaller size; the current one is enlarged further down.
        for (int i = 0; i < viewCount; i++) {
            levelImages[i].setLayoutParams(iconParams);
        }

        for (int i = 0; i < viewCount; i++) {
            levelTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25.0F));
            levelTexts[i].setTypeface(FontLoader.typeface);
        }

        Logger.log("WWWWWWWWWWWWW LLLLLLLLLLLLLL:: " + PreferenceManager.getLevel());

        // Hides spacers so the current level lands third of the five visible slots. At level 1
        // both spacers are invisible but still take space, so slot 2 is third. At level 2 the
        // first spacer is gone and the second kept, so slot 3 is third. At level 3 and up both are
        // gone and the scroll below does the centring. A level of 0 or less leaves them as the
        // layout defines.
        if (PreferenceManager.getLevel() >= 3) {
            levelLayouts[0].setVisibility(View.GONE);
            levelLayouts[1].setVisibility(View.GONE);
        } else if (PreferenceManager.getLevel() >= 2) {
            levelLayouts[0].setVisibility(View.GONE);
            levelLayouts[1].setVisibility(View.INVISIBLE);
        } else if (PreferenceManager.getLevel() >= 1) {
            levelLayouts[0].setVisibility(View.INVISIBLE);
            levelLayouts[1].setVisibility(View.INVISIBLE);
        }

        // Slot level+1 holds this level's icon, so level 4 highlights slot 5, which shows
        // levelIconRes[3]. Its text keeps the same size as the rest; only the colour marks it.
        levelImages[PreferenceManager.getLevel() + 1].setLayoutParams(selectedIconParams);
        levelTexts[PreferenceManager.getLevel() + 1].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25.0F));
        levelTexts[PreferenceManager.getLevel() + 1].setTextColor(Color.parseColor("#fecc0c"));

        // Scroll so that the current level is brought into view
        levelScrollView.post(() -> {
            // post runs after the strip is laid out, so child widths are real. The loop sums the
            // widths of the first level-1 children of the strip's inner layout, and the gone
            // spacers count as 0. At level 5 with slot width w, children 0 to 3 give 0+0+w+w = 2w,
            // so the view starts at slot 4 and slot 6 is third. At level 3 only the two gone
            // spacers are summed, giving 0 and no shift.
            if (PreferenceManager.getLevel() != 0) {
                int scrolllll = 0;
                for (int jj = 0; jj < PreferenceManager.getLevel() - 1; jj++) {
                    scrolllll += ((LinearLayout) levelScrollView.getChildAt(0)).getChildAt(jj).getWidth();
                }

                levelScrollView.scrollTo(scrolllll, 0);
            }

        });


        int width = screenConfig.designHeight * 47 / 1280;
        int height = (int) ((width * 33) / 47);

        LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams(width, height);
        percentageBox.setLayoutParams(percentParams);

        // Keeps the bar's 287:25 shape.
        width = screenConfig.designHeight * 287 / 1280;
        height = (int) ((width * 25) / 287);
        LinearLayout.LayoutParams seekbarLayoutParams = new LinearLayout.LayoutParams(width, height);
        // A margin of half the label's width on each side means a label moved right by p is
        // centred over the point p along the bar, provided both start from the same edge.
        seekbarLayoutParams.leftMargin = seekbarLayoutParams.rightMargin = percentParams.width / 2;
        progressSeek.setLayoutParams(seekbarLayoutParams);

        // Offset of the percentage label along the seek bar
        int progress = (width * PreferenceManager.getLevelProgress()) / 100;

        // Fresh params replace those set above and carry the offset as a left margin. At
        // designHeight 1280 the bar is 287 wide, so 40% progress gives 287*40/100 = 114.
        width = screenConfig.designHeight * 47 / 1280;
        height = (int) ((width * 33) / 47);
        percentParams = new LinearLayout.LayoutParams(width, height);
        percentParams.leftMargin = progress;

        percentageBox.setLayoutParams(percentParams);
        percentageBox.setText(PreferenceManager.getLevelProgress() + "%");
        progressSeek.setProgress(PreferenceManager.getLevelProgress());

        // The current level's badge and name both come from index level-1.
        firstLevelIcon.setImageResource(levelIconRes[PreferenceManager.getLevel() - 1]);
        firstLevelText.setText(levelNames[PreferenceManager.getLevel() - 1]);
        // A next level exists only while the level is below the number of names. At the top level
        // the next badge and name keep what the layout gave them.
        if (PreferenceManager.getLevel() < levelNames.length) {
            nextLevelIcon.setImageResource(levelIconRes[PreferenceManager.getLevel()]);
            nextLevelText.setText(levelNames[PreferenceManager.getLevel()]);
        }

        try {
            Logger.log("execute above " + PreferenceManager.getLevel());
            // At or past the top level, the wins text, the next-level column and the progress row
            // are hidden, and the current column is centred instead of left-aligned.
            if (PreferenceManager.getLevel() < levelNames.length) {
                Logger.log("execute first ");
            } else {
                Logger.log("execute second ");
                winText.setVisibility(View.GONE);
                nextLevelLayout.setVisibility(View.GONE);
                seekbarProgressLayout.setVisibility(View.GONE);

                // The existing params object is changed in place without calling setLayoutParams.
                FrameLayout.LayoutParams firstLinearParams = (FrameLayout.LayoutParams)
                        firstLevelLayout.getLayoutParams();
                firstLinearParams.gravity = Gravity.CENTER_HORIZONTAL;
                firstLinearParams.topMargin = screenConfig.scaleHeightInt(10);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sizes are pixel values that scaleToHeight scales from reference sizes. The typeface comes
     * from FontLoader, which onCreate constructs before initViews runs.
     */
    private void applyTextStyles() {
        firstLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30.0F));
        nextLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30.0F));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40.0F));
        winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(27.0F));
        percentageBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(20.0F));
        currentLevelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40.0F));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30.0F));

        titleText.setTypeface(FontLoader.typeface);
        winText.setTypeface(FontLoader.typeface);
        percentageBox.setTypeface(FontLoader.typeface);
        currentLevelText.setTypeface(FontLoader.typeface);
        okButton.setTypeface(FontLoader.typeface);
        firstLevelText.setTypeface(FontLoader.typeface);
        nextLevelText.setTypeface(FontLoader.typeface);
    }

    /**
     * Back closes the screen with the same exit animation as the close and OK buttons.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.none, R.anim.lefttoright);
    }

    @Override
    public void onClick(View inView) {
        // Close and OK both finish the screen. R.anim.none is used for the screen coming back and
        // lefttoright for this one leaving.
        if (inView == closeButton || inView == okButton) {
            soundManager.playButtonClickSound();
            finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        } else if (inView == previousArrow) {
            soundManager.playButtonClickSound();
            // Each arrow pages the strip by the scroll view's own width: previous moves left, next
            // moves right.
            levelScrollView.smoothScrollTo(levelScrollView.getScrollX() - levelScrollView.getWidth(), levelScrollView.getScrollY());
        } else if (inView == nextArrow) {
            soundManager.playButtonClickSound();
            levelScrollView.smoothScrollTo(levelScrollView.getScrollX() + levelScrollView.getWidth(), levelScrollView.getScrollY());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.level_icon_screen);

        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        new FontLoader(getApplicationContext());

        // Set before any view can be clicked, since onClick plays its sound on every handled
        // click.
        soundManager = SoundManager.getInstance(getApplicationContext());

        // The optional "levels" extra is a JSON array string whose entries become the level names.
        // If the string does not parse, the defaults stay. If an entry fails after the new array
        // is made, that entry and the ones after it stay null.
        if (getIntent() != null && getIntent().hasExtra("levels")) {
            try {
                levelsArray = new JSONArray(getIntent().getStringExtra("levels"));
                levelNames = new String[levelsArray.length()];

                for (int i = 0; i < levelsArray.length(); i++) {
                    levelNames[i] = levelsArray.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must come before updateLevelDisplay, which needs the bound views, the final level names
        // and the icon params built in layoutViews.
        initViews();

        // A failure while applying the level state is printed, and the screen still opens with its
        // fixed content.
        try {
            updateLevelDisplay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception while clearing backgrounds is swallowed, so destroying the screen
            // never fails here.
            SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the current activity for SocketManager each time it returns to
        // the foreground.
        SocketManager.currentActivity = LevelInfo.this;
    }
}
