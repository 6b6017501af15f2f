/*
 * Shows a leaderboard screen that asks the server for ranked players and draws them in two parts.
 * The first three entries go into podium slots, and the rest go into a ListView. onCreate sizes
 * every view from the GameConfig design dimensions and sends the first request through BetService
 * while a loader is shown. onResume registers this screen's Handler with the shared GameConfig and
 * SocketManager. Replies reach that Handler, where handleResponse parses the JSON into two lists
 * of string maps and refreshes both parts. Tab clicks change the scope or period fields and send a
 * new request, whose reply runs through the same path.
 */
package com.welritia.dhap;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderBoard extends BaseActivity implements View.OnClickListener {

    /**
     * selectFrame1 holds the scope tabs (friend, national, global) and selectFrame2 the period
     * tabs. onClick swaps each frame's background drawable to mark the chosen tab.
     */
    FrameLayout selectFrame1, selectFrame2;
    TextView title, friendSelected, nationalSelected, globalSelected,
            thisWeekSelected, monthlySelected, allTimeSelected, noData;
    ImageView crown, verticalDivider, closeButton, imageFrame2;
    ListView leaderList;
    LeaderBoardAdapter adapter;
    LoaderDialog loadingDialog;
    Handler handler;
    SoundManager soundManager;
    SocketManager socketManager;
    DisplayImageOptions displayOptions, listDisplayOptions;
    /**
     * Holds every entry after the first three, in server order. The adapter keeps a reference to
     * this same list, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<HashMap<String, String>> allUsers = new ArrayList<HashMap<String, String>>();
    /**
     * Holds at most the first three entries of a reply, in server order.
     */
    ArrayList<HashMap<String, String>> topThree = new ArrayList<HashMap<String, String>>();
    /**
     * Both values go with every request. scope is set to "friend", "country" or "global" by the
     * tab clicks.
     */
    String scope = "global", boardType = "LB";// WLB for weekly and LB for all
    // time
    GameConfig screenScaler = GameConfig.getInstance();
    private LinearLayout bottomDataLayout;
    /**
     * Podium arrays are indexed 0 for the left slot, 1 for the middle and 2 for the right,
     * matching layout ids with the suffixes 1 to 3.
     */
    LinearLayout[] topLinears = new LinearLayout[3];
    TextView[] numberTexts = new TextView[3], nameTexts = new TextView[3],
            chipIcons = new TextView[3], chipTexts = new TextView[3];
    FrameLayout[] userFrames = new FrameLayout[3];
    LinearLayout[] chipLayouts = new LinearLayout[3];
    CircularImageView[] avatars = new CircularImageView[3];
    ImageView[] deviceIcons = new ImageView[3];
    /**
     * elapsedRealtime of the last accepted click, used by onClick to drop clicks that come sooner
     * than 1000 ms after it.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leaderboard);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingDialog = new LoaderDialog(this);
        // Constructed before setupViews reads the static FontLoader.typeface; the instance itself
        // is not kept.
        new FontLoader(getApplicationContext());
        socketManager = new SocketManager();
        soundManager = SoundManager.getInstance(getApplicationContext());
        // GameConfig.designWidth is static and shared by every screen, so this swap changes it
        // for all of them. Afterwards designHeight is the longer edge, scaled against 1280, and
        // designWidth the shorter, scaled against 720. For example, 720 and 1280 become 1280 and
        // 720.
        if (screenScaler.designHeight < GameConfig.designWidth) {
            int temp = GameConfig.designWidth;
            GameConfig.designWidth = screenScaler.designHeight;
            screenScaler.designHeight = temp;
        }

        // Options for list-row avatars: memory and disk caching, exact scaling, and a corner
        // radius of 1000 px, far larger than the row image (50 px on a 1280 long edge), so rows
        // show round avatars.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.displayer(new RoundedBitmapDisplayer(1000));
        this.listDisplayOptions = builder.build();

        // setupViews must run before anything touches the view fields. The loader is shown before
        // the request so that the Handler's hideLoader call has something to dismiss.
        setupViews();
        createHandler();
        loadingDialog.showLoader();
        BetService.sendLoadBuddies(scope, boardType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception while clearing backgrounds is swallowed so teardown carries on.
        try {
            SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
        } catch (Exception ie) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are process-wide slots rather than per-screen fields. Setting them on every resume
        // instead of once in onCreate points them back at this screen each time it returns to the
        // foreground.
        screenScaler.handler = handler;
        SocketManager.currentActivity = this;
        socketManager.setMessageHandler(handler);
    }

    /**
     * Binds views, styles and positions them, then attaches listeners. bindViews comes first
     * because its scaling step needs the podium arrays filled.
     */
    private void setupViews() {

        bindViews();
        // Options for the podium avatars: the default user image is shown while loading, on
        // failure and for an empty URI; images are cached in memory only.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.user_default);
        builder.showImageOnFail(R.drawable.user_default);
        builder.showImageOnLoading(R.drawable.user_default);
        builder.cacheInMemory(true);
        displayOptions = builder.build();

        FrameLayout main = (FrameLayout) findViewById(R.id.main_frame);

        selectFrame1 = (FrameLayout) findViewById(R.id.select_frame1);
        selectFrame2 = (FrameLayout) findViewById(R.id.select_frame2);

        title = (TextView) findViewById(R.id.title);
        friendSelected = (TextView) findViewById(R.id.friend_selected);
        nationalSelected = (TextView) findViewById(R.id.national_selected);
        globalSelected = (TextView) findViewById(R.id.global_selected);
        thisWeekSelected = (TextView) findViewById(R.id.thisweek_selected);
        monthlySelected = (TextView) findViewById(R.id.monthly_selected);
        allTimeSelected = (TextView) findViewById(R.id.alltime_selected);
        noData = (TextView) findViewById(R.id.no_data);

        closeButton = (ImageView) findViewById(R.id.close);
        imageFrame2 = (ImageView) findViewById(R.id.image_frame2);

        leaderList = (ListView) findViewById(R.id.leader_list);

        // Initial tab state: the national tab is shown, the monthly tab and the bottom strip are
        // hidden, and the scope frame shows the background that onClick uses for "global",
        // matching the field's starting value.
        nationalSelected.setVisibility(View.VISIBLE);
        monthlySelected.setVisibility(View.GONE);
        imageFrame2.setVisibility(View.GONE);
        selectFrame1.setBackgroundResource(R.drawable.selected3rd);

        applyTextStyles();

        layoutViews();
        closeButton.setOnClickListener(this);
        friendSelected.setOnClickListener(this);
        nationalSelected.setOnClickListener(this);
        globalSelected.setOnClickListener(this);
        thisWeekSelected.setOnClickListener(this);
        monthlySelected.setOnClickListener(this);
        allTimeSelected.setOnClickListener(this);

    }

    private void bindViews() {
        crown = (ImageView) findViewById(R.id.crown1);
        bottomDataLayout = (LinearLayout) findViewById(R.id.bottom_data_linear);
        for (int i = 0; i < nameTexts.length; i++) {
            // getIdentifier returns 0 when a name is absent, so every layout id from these nine
            // name patterns must exist with the suffixes 1, 2 and 3.
            nameTexts[i] = (TextView) findViewById(getResources().getIdentifier("username" + (1 + i), "id", getPackageName()));
            numberTexts[i] = (TextView) findViewById(getResources().getIdentifier("text_number" + (1 + i), "id", getPackageName()));
            chipIcons[i] = (TextView) findViewById(getResources().getIdentifier("user_chip_icn" + (1 + i), "id", getPackageName()));
            chipTexts[i] = (TextView) findViewById(getResources().getIdentifier("user_chip" + (1 + i), "id", getPackageName()));
            topLinears[i] = (LinearLayout) findViewById(getResources().getIdentifier("left_linear" + (1 + i), "id", getPackageName()));
            chipLayouts[i] = (LinearLayout) findViewById(getResources().getIdentifier("left_chip_linear" + (1 + i), "id", getPackageName()));
            avatars[i] = (CircularImageView) findViewById(getResources().getIdentifier("circularimage" + (1 + i), "id", getPackageName()));
            deviceIcons[i] = (ImageView) findViewById(getResources().getIdentifier("device_type" + (1 + i), "id", getPackageName()));
            userFrames[i] = (FrameLayout) findViewById(getResources().getIdentifier("user_frame" + (1 + i), "id", getPackageName()));
        }
        verticalDivider = (ImageView) findViewById(R.id.vertical_devider_leaderboard);

        applyScaledSizes();
    }

    /**
     * Sizes, fonts and colours for the three podium slots, in design units passed to GameConfig.
     */
    private void applyScaledSizes() {
        for (int i = 0; i < nameTexts.length; i++) {
            // The middle slot (index 1) holds first place, so it gets a 170-unit frame instead of
            // 150, plus margins of its own.
            if (i == 1) {
                screenScaler.applyLayout(userFrames[i], 170, 170, 0, 5, 0, 5);
                // -2 and -1 match the values of LayoutParams.WRAP_CONTENT and MATCH_PARENT.
                screenScaler.applyLayout(topLinears[i], -2, -2, 20, 0, 20, 60);

            } else {
                screenScaler.applyLayout(userFrames[i], 150, 150, 0, 5, 0, 5);
                screenScaler.applyLayout(topLinears[i], -2, -2, 0, 0, 0, 0);
            }
            screenScaler.applyLayout(chipIcons[i], 25, 25, 0, 0, 5, 0);
            screenScaler.applyLayout(chipLayouts[i], 47, -1, 0, 0, 0, 0);
            screenScaler.applyLayout(deviceIcons[i], 47, 47, 0, 0, 0, 0);
            nameTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(22));
            numberTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
            chipTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(22));

            nameTexts[i].setTypeface(FontLoader.typeface);
            numberTexts[i].setTypeface(FontLoader.typeface);
            chipTexts[i].setTypeface(FontLoader.typeface);
            nameTexts[i].setTextColor(ContextCompat.getColor(this, R.color.fontColor));
            numberTexts[i].setTextColor(ContextCompat.getColor(this, R.color.fontColor));
            chipTexts[i].setTextColor(ContextCompat.getColor(this, R.color.fontColor));
        }

        screenScaler.applyLayout(crown, 85, 88, -28, -28, 0, 0);
        screenScaler.applyLayout(verticalDivider, -1, 5, 0, 0, 0, 0);

    }

    /**
     * Builds pixel sizes from the swapped design dimensions: horizontal values scale against 1280
     * on designHeight, vertical ones against 720 on designWidth. Integer division truncates each
     * result.
     */
    private void layoutViews() {

        // close button
        int closebtnWidth = (screenScaler.designHeight * 84 / 1280);
        // Example: with designHeight 1920 the width is 1920*84/1280 = 126, the height is 126*83/84
        // = 124, and the right margin is 1920*18/1280 = 27.
        int closebtnHeight = (closebtnWidth * 83 / 84);
        LayoutParams rl3 = new FrameLayout.LayoutParams(closebtnWidth,
                closebtnHeight, Gravity.TOP | Gravity.END);
        rl3.rightMargin = (screenScaler.designHeight * 18 / 1280);
        rl3.topMargin = GameConfig.designWidth * 14 / 720;
        closeButton.setLayoutParams(rl3);

        // title
        LayoutParams rl1 = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        rl1.topMargin = GameConfig.designWidth * 10 / 720;
        title.setLayoutParams(rl1);
        // The title underline is 600/1280 of the long edge wide and keeps a 600:10 ratio, so it is
        // 600 by 10 at 1280.
        int widthOfLayout = (screenScaler.designHeight * 600 / 1280);

        // The cast needs horizontalline to be a bitmap resource; any other drawable type throws a
        // ClassCastException here.
        Bitmap divieder = ((BitmapDrawable) getResources().getDrawable(
                R.drawable.horizontalline)).getBitmap();
        Bitmap scaledDeviader = null;
        scaledDeviader = Bitmap
                .createScaledBitmap(divieder, widthOfLayout, (widthOfLayout * 10 / 600),
                        true);
        BitmapDrawable bd = new BitmapDrawable(getResources(), scaledDeviader);
        // Attaching the scaled bitmap as the bottom compound drawable draws it under the title
        // text at its own size.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, bd);

        // selected top
        int frameWidth = screenScaler.designHeight * 850 / 1280;
        int frameHeight = frameWidth * 58 / 850;
        FrameLayout.LayoutParams selectFrameLP = new FrameLayout.LayoutParams(
                frameWidth, frameHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        selectFrameLP.topMargin = GameConfig.designWidth * 122 / 720;
        selectFrame1.setLayoutParams(selectFrameLP);

        selectFrameLP = new FrameLayout.LayoutParams(frameWidth,
                frameHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        selectFrameLP.topMargin = GameConfig.designWidth * 185 / 720;
        selectFrame2.setLayoutParams(selectFrameLP);

        // The bottom strip is 8/850 of the frame width, which is 8 px when the frame is 850.
        int heightOfSelect = frameWidth * 8 / 850;
        FrameLayout.LayoutParams lpF = new FrameLayout.LayoutParams(
                frameWidth, heightOfSelect, Gravity.CENTER_HORIZONTAL
                | Gravity.BOTTOM);
        imageFrame2.setLayoutParams(lpF);
        // Left-hand tabs sit at a start margin and right-hand tabs at an end margin. The middle
        // tabs keep whatever position the layout file gives them.
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        lp1.leftMargin = (screenScaler.designHeight * 120 / 1280);
        friendSelected.setLayoutParams(lp1);

        lp1 = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        lp1.rightMargin = (screenScaler.designHeight * 120 / 1280);
        globalSelected.setLayoutParams(lp1);

        lp1 = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        lp1.leftMargin = (screenScaler.designHeight * 100 / 1280);
        thisWeekSelected.setLayoutParams(lp1);

        lp1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        lp1.rightMargin = (screenScaler.designHeight * 110 / 1280);
        allTimeSelected.setLayoutParams(lp1);

        // The podium area is 466/720 of the short edge high. It is edited in place without
        // setLayoutParams, which works because this runs in onCreate, before the first layout
        // pass.
        int topLayoutHeight = GameConfig.designWidth * 466 / 720;
        LayoutParams layoutParams = (LayoutParams) bottomDataLayout.getLayoutParams();
        layoutParams.height = topLayoutHeight;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    }

    private void createHandler() {
        // The Handler is created in onCreate on the main thread's looper, so handleResponse
        // updates views on the UI thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // trackStep4 carries the leaderboard JSON in msg.obj, so msg.obj must be non-null.
                // The other three codes only dismiss the loader.
                if (msg.what == StatusCodes.trackStep4) {
                    loadingDialog.hideLoader();
                    handleResponse(msg.obj.toString());
                } else if (msg.what == 1060)
                    loadingDialog.hideLoader();
                else if (msg.what == 2010)
                    loadingDialog.hideLoader();
                else if (msg.what == 2005)
                    loadingDialog.hideLoader();
                // Returning false lets the Handler's own handleMessage run after the callback.
                return false;
            }
        });
    }

    /**
     * Parses a reply and refreshes the list and the podium. A missing "err" key or a parse error
     * is caught and printed, and the views stay as they were. When "err" is true, nothing is
     * changed.
     */
    private void handleResponse(String res) {
        try {
            JSONObject response = new JSONObject(res);
            boolean isError = response.getBoolean("err");
            if (!isError) {
                JSONObject user;
                HashMap<String, String> User;
                // "data" is optional. When it is absent, the no-data text replaces the list.
                JSONArray userlist = response.optJSONArray("data");
                allUsers.clear();
                topThree.clear();

                if (userlist != null) {
                    // Entries at indexes 0 to 2 fill topThree and later ones fill allUsers.
                    // Example: a reply of 5 entries gives topThree indexes 0, 1 and 2, and gives
                    // allUsers indexes 3 and 4, shown as ranks 4 and 5.
                    for (int i = 0; i < userlist.length(); i++) {
                        if (i <= 2) {
                            user = userlist.getJSONObject(i);
                            User = new HashMap<String, String>();
                            // Each entry must carry _id, un, chips, pp, det and level. chips is
                            // read as a long and stored as text, so later code parses it back with
                            // Long.parseLong.
                            User.put("id", user.getString("_id"));
                            User.put("name", user.getString("un"));
                            User.put(IntentKeys.chips, String.valueOf(user.getLong("chips")));
                            User.put(IntentKeys.image, user.getString("pp"));
                            User.put(IntentKeys.details, user.getString("det"));
                            User.put(IntentKeys.level, user.getString("level"));
                            if (user.has("onf"))
                                User.put(IntentKeys.online, user.getString("onf"));// pass
                                    // either
                                    // 0
                                    // (offline)
                                    // or
                                    // 1(online)
                            else
                                User.put(IntentKeys.online, "0");
                            topThree.add(User);
                        } else {
                            // Later entries are read with the same required keys and the same
                            // default for "onf" as the first three.
                            user = userlist.getJSONObject(i);
                            User = new HashMap<String, String>();
                            User.put("id", user.getString("_id"));
                            User.put("name", user.getString("un"));
                            User.put(IntentKeys.chips, String.valueOf(user.getLong("chips")));
                            User.put(IntentKeys.image, user.getString("pp"));
                            User.put(IntentKeys.details, user.getString("det"));
                            User.put(IntentKeys.level, user.getString("level"));
                            if (user.has("onf"))
                                User.put(IntentKeys.online, user.getString("onf"));
                            else
                                User.put(IntentKeys.online, "0");
                            allUsers.add(User);
                        }
                    }

                    if (userlist.length() > 0) {
                        leaderList.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        verticalDivider.setVisibility(View.VISIBLE);
                    } else {
                        leaderList.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    leaderList.setVisibility(View.GONE);
                    verticalDivider.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }

                // The adapter is created lazily and only once allUsers has entries. If a reply
                // holds three players or fewer, creation waits for a later reply. Once it exists,
                // refilling the shared list and notifying is enough.
                if (adapter == null) {
                    try {
                        if (allUsers.size() != 0) {
                            adapter = new LeaderBoardAdapter(allUsers);
                            leaderList.setAdapter(adapter);
                            leaderList.smoothScrollToPosition(0);
                            verticalDivider.setVisibility(View.VISIBLE);
                        } else {
                            leaderList.setVisibility(View.GONE);
                            verticalDivider.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    adapter.notifyDataSetChanged();
                    if (allUsers.size() == 0) {
                        leaderList.setVisibility(View.GONE);
                        verticalDivider.setVisibility(View.GONE);
                    }
                }

                // Runs for every reply without an error, including an empty one, which hides the
                // podium.
                updateTopThree();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows one, two or three podium slots to match topThree's size, which handleResponse caps at
     * three. Example: with two entries, the middle and left slots are visible and the right slot
     * is gone.
     */
    private void updateTopThree() {
        bottomDataLayout.setVisibility(View.VISIBLE);
        if (topThree.size() <= 0) {
            bottomDataLayout.setVisibility(View.GONE);

        } else if (topThree.size() == 1) {
            topLinears[0].setVisibility(View.GONE);
            topLinears[1].setVisibility(View.VISIBLE);
            topLinears[2].setVisibility(View.GONE);

        } else if (topThree.size() == 2) {
            topLinears[0].setVisibility(View.VISIBLE);
            topLinears[1].setVisibility(View.VISIBLE);
            topLinears[2].setVisibility(View.GONE);

        } else if (topThree.size() == 3) {
            topLinears[0].setVisibility(View.VISIBLE);
            topLinears[1].setVisibility(View.VISIBLE);
            topLinears[2].setVisibility(View.VISIBLE);

        }
        // first place is shown in the middle slot, second on the left, third on the right
        for (int i = 0; i < topThree.size(); i++) {
            if (i == 0) {
                nameTexts[1].setText("" + topThree.get(i).get("name"));
                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(topThree.get(i).get(IntentKeys.image)), avatars[1], displayOptions);
                // Chips come back from the stored string as a long and are formatted by
                // PreferenceManager.formatChips.
                chipTexts[1].setText("" + PreferenceManager.formatChips(Long.parseLong(topThree.get(i).get(IntentKeys.chips))));
                chipTexts[1].setText("" + PreferenceManager.formatChips(Long.parseLong(topThree.get(i).get(IntentKeys.chips))));

                setDeviceIcon(i, deviceIcons[1]);
            } else if (i == 1) {
                nameTexts[0].setText("" + topThree.get(i).get("name"));
                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(topThree.get(i).get(IntentKeys.image)), avatars[0], displayOptions);
                chipTexts[0].setText("" + PreferenceManager.formatChips(Long.parseLong(topThree.get(i).get(IntentKeys.chips))));

                setDeviceIcon(i, deviceIcons[0]);

            } else if (i == 2) {
                nameTexts[2].setText("" + topThree.get(i).get("name"));
                ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(topThree.get(i).get(IntentKeys.image)), avatars[2], displayOptions);
                chipTexts[2].setText("" + PreferenceManager.formatChips(Long.parseLong(topThree.get(i).get(IntentKeys.chips))));

                setDeviceIcon(i, deviceIcons[2]);
            }

        }
    }

    /**
     * i indexes topThree, not the slot. The icon comes from det, compared case-insensitively with
     * "android" and "ios", with a third icon set for any other value. An online flag of "1" picks
     * the plain drawable, and any other value picks the one suffixed 2.
     */
    private void setDeviceIcon(int i, ImageView deviceView) {
        if (topThree.get(i).get(IntentKeys.details).equalsIgnoreCase("android")) {
            if (topThree.get(i).get(IntentKeys.online).equals("1"))
                deviceView
                        .setBackgroundResource(R.drawable.le_android);
            else
                deviceView
                        .setBackgroundResource(R.drawable.le_android2);

        } else if (topThree.get(i).get(IntentKeys.details)
                .equalsIgnoreCase("ios")) {
            if (topThree.get(i).get(IntentKeys.online).equals("1"))
                deviceView
                        .setBackgroundResource(R.drawable.le_apple);
            else
                deviceView
                        .setBackgroundResource(R.drawable.le_apple2);
        } else {
            if (topThree.get(i).get(IntentKeys.online).equals("1"))
                deviceView
                        .setBackgroundResource(R.drawable.le_flash);
            else
                deviceView
                        .setBackgroundResource(R.drawable.le_flash2);
        }
    }

    /**
     * Text sizes are pixel values from scaleToHeight: 40 for the title, 30 for the scope tabs, 25
     * for the period tabs and 26 for the no-data text.
     */
    private void applyTextStyles() {

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
        friendSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleToHeight(30));
        nationalSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleToHeight(30));
        globalSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleToHeight(30));
        thisWeekSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleToHeight(25));
        monthlySelected.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleToHeight(25));
        allTimeSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                screenScaler.scaleToHeight(25));
        noData.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(26));

        title.setTypeface(FontLoader.typeface);
        friendSelected.setTypeface(FontLoader.typeface);
        nationalSelected.setTypeface(FontLoader.typeface);
        globalSelected.setTypeface(FontLoader.typeface);
        thisWeekSelected.setTypeface(FontLoader.typeface);
        monthlySelected.setTypeface(FontLoader.typeface);
        allTimeSelected.setTypeface(FontLoader.typeface);
        noData.setTypeface(FontLoader.typeface);
    }

    @Override
    public void onClick(View v) {
        // Debounce: a rejected click does not move lastClickTime. Example: clicks at 1000 ms and
        // 1500 ms keep only the first, and a click at 2001 ms is accepted.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == closeButton) {
            soundManager.playButtonClickSound();
            // overridePendingTransition follows finish so the exit animation applies to this
            // close.
            finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        } else if (v == friendSelected) {
            soundManager.playButtonClickSound();
            // Each scope tab stores its scope, shows the loader, requests with the current
            // boardType, and marks selectFrame1. The period tabs do the same with boardType and
            // selectFrame2.
            scope = "friend";
            loadingDialog.showLoader();
            BetService.sendLoadBuddies(scope, boardType);
            selectFrame1.setBackgroundResource(R.drawable.selected1st);

        } else if (v == nationalSelected) {
            soundManager.playButtonClickSound();
            scope = "country";
            loadingDialog.showLoader();
            BetService.sendLoadBuddies(scope, boardType);
            selectFrame1.setBackgroundResource(R.drawable.selected2nd);

        } else if (v == globalSelected) {
            soundManager.playButtonClickSound();
            scope = "global";
            loadingDialog.showLoader();
            BetService.sendLoadBuddies(scope, boardType);
            selectFrame1.setBackgroundResource(R.drawable.selected3rd);

        } else if (v == thisWeekSelected) {
            soundManager.playButtonClickSound();
            boardType = "WLB";
            loadingDialog.showLoader();
            BetService.sendLoadBuddies(scope, boardType);
            selectFrame2.setBackgroundResource(R.drawable.selected1st);

        } else if (v == monthlySelected) {
            soundManager.playButtonClickSound();
            loadingDialog.showLoader();
            BetService.sendLoadBuddies(scope, boardType);
            selectFrame2.setBackgroundResource(R.drawable.submenuselectedlineright);

        } else if (v == allTimeSelected) {
            soundManager.playButtonClickSound();
            boardType = "LB";
            loadingDialog.showLoader();
            BetService.sendLoadBuddies(scope, boardType);
            selectFrame2.setBackgroundResource(R.drawable.selected3rd);
        }
    }

    /**
     * Row adapter over the shared allUsers list. Row position 0 is the fourth entry of the reply.
     */
    private class LeaderBoardAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> items;

        public LeaderBoardAdapter(ArrayList<HashMap<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the position rather than the map; rows read items directly.
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public boolean isEnabled(int position) {
            // Every row is disabled, so rows cannot be clicked or selected.
            return false;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Sizing and fonts are applied only when a row is inflated. Recycled rows reuse the
            // sizes through the ViewHolder tag but still get all their data set again below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.leader_list_item,
                        parent, false);
                holder = new ViewHolder();
                holder.mainLinear = (LinearLayout) convertView
                        .findViewById(R.id.main_linear);
                holder.rank = (TextView) convertView.findViewById(R.id.rank);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.level = (TextView) convertView.findViewById(R.id.level);
                holder.online = (ImageView) convertView.findViewById(R.id.online);
                holder.cup = (TextView) convertView.findViewById(R.id.cup);
                holder.chip = (TextView) convertView.findViewById(R.id.chip);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.imageFrame = (FrameLayout) convertView
                        .findViewById(R.id.image_frame);
                holder.chipLinear = (LinearLayout) convertView
                        .findViewById(R.id.chipLinear);
                holder.chipIcon = (ImageView) convertView.findViewById(R.id.chipIcon);

                holder.icnDevice = (ImageView) convertView.findViewById(R.id.icnDevice);

                // Row height is 75/720 of the short edge, so 75 px at 720.
                FrameLayout.LayoutParams area_two_layout_params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, (GameConfig.designWidth * 75 / 720));
                holder.mainLinear.setLayoutParams(area_two_layout_params);

                LinearLayout.LayoutParams area_two_linear_params = new LinearLayout.LayoutParams(
                        (screenScaler.designHeight * 50 / 1280),
                        (screenScaler.designHeight * 50 / 1280));
                // A right margin of a third of the 50-unit avatar frame, so 16 px at 1280, spaces
                // the image from the next item. The rank cell below gets the same size and margin.
                area_two_linear_params.rightMargin = ((screenScaler.designHeight * 50 / 1280) / 3);
                holder.imageFrame.setLayoutParams(area_two_linear_params);

                FrameLayout.LayoutParams area_layout_params = new FrameLayout.LayoutParams(
                        (screenScaler.designHeight * 50 / 1280),
                        (screenScaler.designHeight * 50 / 1280),
                        Gravity.CENTER);
                holder.image.setLayoutParams(area_layout_params);

                area_two_linear_params = new LinearLayout.LayoutParams(
                        (screenScaler.designHeight * 50 / 1280),
                        (screenScaler.designHeight * 50 / 1280));
                area_two_linear_params.rightMargin = ((screenScaler.designHeight * 50 / 1280) / 3);
                holder.rank.setLayoutParams(area_two_linear_params);


                area_layout_params = new FrameLayout.LayoutParams(
                        (screenScaler.designHeight * 17 / 1280),
                        (screenScaler.designHeight * 17 / 1280), Gravity.TOP
                        | Gravity.END);
                holder.online.setLayoutParams(area_layout_params);

                int nameLayoutWidth = (screenScaler.designHeight * 225 / 1280);
                area_two_linear_params = new LinearLayout.LayoutParams(
                        nameLayoutWidth, LayoutParams.WRAP_CONTENT);
                holder.name.setLayoutParams(area_two_linear_params);

                area_two_linear_params = new LinearLayout.LayoutParams(
                        (nameLayoutWidth / 2),
                        LayoutParams.WRAP_CONTENT);
                // At 1280 the name is 225 wide, the level is 112 wide, and the level's top margin
                // is 225*5/325 = 3.
                area_two_linear_params.topMargin = (nameLayoutWidth * 5 / 325);
                holder.level.setLayoutParams(area_two_linear_params);

                area_two_linear_params = new LinearLayout.LayoutParams(
                        (screenScaler.designHeight * 42 / 1280),
                        (screenScaler.designHeight * 42 / 1280) * 40 / 42);
                holder.cup.setLayoutParams(area_two_linear_params);
                holder.cup.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Bottom padding is the cup height divided by 2.5. At 1280 the cup is 42 by 40, so
                // the padding is 16.
                holder.cup.setPadding(0, 0, 0,
                        (int) ((double) ((screenScaler.designHeight * 42 / 1280) * 40 / 42) / 2.5));
                area_two_linear_params = new LinearLayout.LayoutParams(
                        (screenScaler.designHeight * 150 / 1280),
                        LayoutParams.WRAP_CONTENT);
                area_two_linear_params.rightMargin = ((screenScaler.designHeight * 150 / 1280) / 15);

                holder.chipLinear.setLayoutParams(area_two_linear_params);

                int chipIconWidth = (screenScaler.designHeight * 21 / 1280);
                int chipIconHeight = (chipIconWidth * 22 / 21);
                // The chip icon's existing params are resized in place. The row is not laid out
                // yet, so the new size applies at its first layout.
                area_two_linear_params = (LinearLayout.LayoutParams) holder.chipIcon.getLayoutParams();
                area_two_linear_params.width = chipIconWidth;
                area_two_linear_params.height = chipIconHeight;

                // At 1280 the device icon is 30 by 40 with a right margin of 10.
                int iconWidth = (screenScaler.designHeight * 30 / 1280);
                int iconHeight = iconWidth * 40 / 30;
                area_two_linear_params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
                area_two_linear_params.rightMargin = iconWidth / 3;
                holder.icnDevice.setLayoutParams(area_two_linear_params);

                holder.rank.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleToHeight(25));
                holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleToHeight(23));
                holder.level.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleToHeight(20));
                holder.chip.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleToHeight(28));
                holder.cup.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        screenScaler.scaleToHeight(28));

                holder.rank.setTypeface(FontLoader.typeface);
                holder.name.setTypeface(FontLoader.typeface);
                holder.chip.setTypeface(FontLoader.typeface);
                holder.cup.setTypeface(FontLoader.typeface);
                holder.level.setTypeface(FontLoader.typeface);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // list rows start after the top three, so ranks begin at 4
            if (items.get(pos).get("id").equals(PreferenceManager.getUserID())) {
                // The signed-in user's row shows "Me" and a highlight background. Other rows reset
                // the background to 0 so that a recycled highlighted row does not carry its
                // highlight onto another player.
                holder.rank.setText("Me");
                holder.mainLinear
                        .setBackgroundResource(R.drawable.leader_my_bg);
            } else {
                holder.rank.setText("" + (pos + 4));
                holder.mainLinear.setBackgroundResource(0);
            }

            // Same device-icon rule as setDeviceIcon, applied to the row's own entry.
            if (items.get(pos).get(IntentKeys.details)
                    .equalsIgnoreCase("android")) {
                if (items.get(pos).get(IntentKeys.online).equals("1"))
                    holder.icnDevice
                            .setBackgroundResource(R.drawable.le_android);
                else
                    holder.icnDevice
                            .setBackgroundResource(R.drawable.le_android2);

            } else if (items.get(pos).get(IntentKeys.details)
                    .equalsIgnoreCase("ios")) {
                if (items.get(pos).get(IntentKeys.online).equals("1"))
                    holder.icnDevice.setBackgroundResource(R.drawable.le_apple);
                else
                    holder.icnDevice
                            .setBackgroundResource(R.drawable.le_apple2);
            } else {
                if (items.get(pos).get(IntentKeys.online).equals("1"))
                    holder.icnDevice.setBackgroundResource(R.drawable.le_flash);
                else
                    holder.icnDevice
                            .setBackgroundResource(R.drawable.le_flash2);
            }

            // The level text is filled but the view is gone. INVISIBLE on cup and online hides
            // them while keeping their space in the row.
            holder.level.setText("Level : " + items.get(pos).get(IntentKeys.level));
            holder.level.setVisibility(View.GONE);
            holder.cup.setVisibility(View.INVISIBLE);
            holder.name.setText("" + items.get(pos).get("name"));
            ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(items.get(pos).get(IntentKeys.image)), holder.image, listDisplayOptions);

            // Logs each bound row's name and chip count.
            Logger.log("<<<<<>>>>>>>>> : name : " + items.get(pos).get("name") + " : " + Long.parseLong(items.get(pos).get(IntentKeys.chips)));
            holder.chip.setText("" + PreferenceManager.formatChips(Long.parseLong(items.get(pos).get(IntentKeys.chips))));
            holder.online.setVisibility(View.INVISIBLE);

            return convertView;
        }

        /**
         * Caches the row's child views so recycled rows skip the findViewById calls.
         */
        class ViewHolder {
            LinearLayout mainLinear, chipLinear;
            TextView rank, name, cup, chip, level;
            ImageView image, online, chipIcon, icnDevice;
            FrameLayout imageFrame;

        }
    }

}
