/*
 * Lets the player pick an avatar from a grid built from a JSON string passed in the "DATA" extra.
 * Any avatar whose image path appears in the stored profile picture URL is checked. Tapping a tile
 * records its index in pendingIndex, shows the loader and sends the avatar id through BetService.
 * The reply reaches the Handler that onResume registers with SocketManager. On success, the check
 * mark moves to that index and the stored profile picture may be updated. The avatars list, the
 * selected array and pendingIndex are shared between the adapter and the handler, so a tile tap
 * must come before its reply.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevel.utils.BetService;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvatarScreen extends BaseActivity implements View.OnClickListener{
    ImageView closeButton;
    DisplayImageOptions imageOptions;
    ImageView changeNameButton;

    TextView titleView;

    GridView avatarGrid;
    LinearLayout topLayout;
    /**
     * Filled once by loadAvatars; the adapter shares this same list, so indices match across
     * avatars, selected and grid positions.
     */
    ArrayList<HashMap<String, String>> avatars = new ArrayList<HashMap<String, String>>();
    Handler handler;
    GameConfig appState = GameConfig.getInstance();
    /**
     * One flag per avatar, parallel to avatars; stays null if the avatar JSON reports an error or
     * fails to parse.
     */
    boolean[] selected;
    SocketManager socketHelper;
    /**
     * Copied from pendingIndex only after the server confirms the choice.
     */
    int selectedIndex = 0;
    LoaderDialog loader;
    SoundManager soundPlayer;
    /**
     * Index of the tile whose request is in flight; stays at -1 until the first tap.
     */
    private int pendingIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avatar_screen);
        this.getWindow().addFlags(128);
        loader = new LoaderDialog(this);
        FontLoader fontLoader = new FontLoader(this.getApplicationContext());
        socketHelper = new SocketManager();
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        // Image options for the grid tiles: memory and disk cache, the default user image while
        // loading, and exact scaling.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.showImageOnLoading(R.drawable.user_default);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        this.imageOptions = optionsBuilder.build();
        this.initViews();
        setupHandler();
        // The "DATA" extra is a raw JSON string here, not a map; loadAvatars parses it after the
        // views and handler exist, since it fills the grid.
        Bundle bundle = this.getIntent().getExtras();
        String data = bundle.getString("DATA");
        loadAvatars(data);
    }

    /**
     * Sizes are fractions of a 1280 by 720 design, scaled by designHeight and designWidth. The
     * first LayoutParams argument is the width. Multiplying before dividing keeps integer
     * precision.
     */
    private void layoutViews() {
        // Example: a designHeight of 1920 gives 1920*84/1280 = 126 wide and 126*83/84 = 124 tall
        // after integer division.
        int h = appState.designHeight * 84/1280;
        int w = h*83/84;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(h, w, Gravity.END| Gravity.TOP);
        params.rightMargin = appState.designHeight * 18/1280;
        params.topMargin = GameConfig.designWidth * 14/720;
        closeButton.setLayoutParams(params);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL| Gravity.TOP);
        params.topMargin = (GameConfig.designWidth * 68/720);
        topLayout.setLayoutParams(params);

        // The change-name button is 240 by 8 at a designHeight of 1280.
        h = appState.designHeight * 240/1280;
        w = h*8/240;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams( h, w);
        changeNameButton.setLayoutParams(params1);

        // The grid is 910/1280 of designHeight wide and 550/720 of designWidth tall, pinned to the
        // bottom centre.
        h = appState.designHeight * 910/1280;
        w = GameConfig.designWidth * 550/720;
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(h, w, Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM);
        params2.bottomMargin = GameConfig.designWidth * 10/720;
        avatarGrid.setLayoutParams(params2);
    }

    /**
     * Replies are parsed from message.obj as JSON. Each known reply code hides the loader except
     * 1056, which is only forwarded. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private void setupHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 47){
                    loader.hideLoader();
                    try {
                        JSONObject avatarDetails = new JSONObject(message.obj.toString());
                        // On success, the server's name is saved and shown as the title; on error,
                        // a fixed dialog is shown. Parse failures are only logged.
                        if (!avatarDetails.getBoolean("err")){
                            PreferenceManager.setUsername(avatarDetails.getJSONObject("data").getString("name"));
                            titleView.setText("" + PreferenceManager.getUsername());
                        }
                        else {
                            showDialog("Message", "UserName Not Changed", "OK");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                else if (message.what == StatusCodes.trackStep29){
                    loader.hideLoader();
                    try {
                        JSONObject avatarDetails = new JSONObject(message.obj.toString());
                        if (!avatarDetails.getBoolean("err")){
                            for (int i = 0; i < selected.length; i++) {
                                selected[i] = false;
                            }
                            // Relies on pendingIndex having been set by a tile tap; any exception
                            // from here on is absorbed by the outer catch.
                            selected[pendingIndex] = true;
                            try
                            {
                                if(avatarAdapter!=null) {
                                    avatarAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            selectedIndex = pendingIndex;
                            // Only a flag of 1 stores the chosen avatar's absolute image URL as
                            // the profile picture; requireNonNull throws if that avatar has no
                            // image entry.
                            int flag = avatarDetails.getJSONObject("data").getInt("flag");
                            if (flag == 1) {
                                PreferenceManager.setProfilePic(PreferenceManager.toAbsoluteMediaUrl(Objects.requireNonNull(avatars.get(selectedIndex).get(IntentKeys.image))));
                            }
                        }else{
                            String message_title = avatarDetails.getString("title");
                            String message_msg = avatarDetails.getString("msg");
                            int errorCode = avatarDetails.getInt("errcode");
                            // Error code 1111 hands off to showOutOfChipsDialog; any other error
                            // shows the server's own title and msg.
                            if(errorCode == 1111)
                                socketHelper.showOutOfChipsDialog(AvatarScreen.this, false, false);
                            else
                                showDialog(message_title, message_msg, "Ok");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (message.what == 1056) {
                    // A fresh Message carries the same obj because the one being handled is still
                    // in use and cannot be queued again.
                    Message msg = new Message();
                    msg.what = 1056;
                    msg.obj = message.obj;
                    ProfileScreen.messageHandler.sendMessage(msg);
                }
                else if (message.what == 1060) {
                    loader.hideLoader();
                }
                else if (message.what == 2010) {
                    loader.hideLoader();
                }
                else if (message.what == 2005) {
                    loader.hideLoader();
                }
                else if (message.what == 404) {
                    loader.hideLoader();
                    try {
                        JSONObject exceptionJson  = new JSONObject(message.obj.toString());
                        showDialog(exceptionJson.getString("title"), exceptionJson.getString("msg"), "Ok");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the views, sets the title text, then calls layoutViews, which needs the views found
     * here. The change-name button only plays a click sound in onClick.
     */
    private void initViews() {
        FrameLayout main_frame = (FrameLayout) findViewById(R.id.main_frame);
        closeButton = (ImageView) findViewById(R.id.close);
        changeNameButton = (ImageView) findViewById(R.id.change_name);
        topLayout = (LinearLayout) findViewById(R.id.top_linear);
        titleView = (TextView) findViewById(R.id.title);
        avatarGrid = (GridView) findViewById(R.id.avatar_grid);

        titleView.setTextSize(0,appState.scaleToHeight(40.0F));
        titleView.setText("" + PreferenceManager.getUsername());
        titleView.setTypeface(FontLoader.typeface);

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageOnLoading(R.drawable.user_default);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000));
        DisplayImageOptions options = optionsBuilder.build();

        layoutViews();
        closeButton.setOnClickListener(this);
        changeNameButton.setOnClickListener(this);
        changeNameButton.setVisibility(View.VISIBLE);
    }

    /**
     * Close finishes the screen and swaps the exit animation; overridePendingTransition follows
     * finish so it applies to this exit.
     */
    @Override
    public void onClick(View view) {
        if(view==closeButton)
        {
            soundPlayer.playButtonClickSound();
            this.finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        }
        else if (view == changeNameButton)
        {
            soundPlayer.playButtonClickSound();
        }
    }

    /**
     * Backgrounds of the root frame are cleared on the way out; any exception there is ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
        } catch (Exception e) {
        }
    }

    /**
     * Re-registers this screen and its handler on each resume, so socket replies reach this
     * handler while the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        socketHelper.currentActivity = this;
        socketHelper.setMessageHandler(handler);
    }

    /**
     * Only a reply with err false builds the list, the flags and the adapter. Otherwise, or if
     * parsing fails part way, no adapter is set and the grid stays empty.
     */
    private void loadAvatars(String obj) {
        try {
            JSONObject loginDetails = new JSONObject(obj);
            if (!loginDetails.getBoolean("err")) {
                JSONArray data = loginDetails.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject avatarJsonObject = data.getJSONObject(i);
                    HashMap<String, String> avatarMap = new HashMap<String, String>();
                    avatarMap.put("id", avatarJsonObject.getString("_id"));
                    avatarMap.put(IntentKeys.image, avatarJsonObject.getString("AvatarImage"));
                    avatarMap.put(IntentKeys.price, avatarJsonObject.getString("AvatarPrice"));
                    avatarMap.put(IntentKeys.title, avatarJsonObject.getString("AvatarTitle"));
                    avatars.add(avatarMap);
                }
                // contains() matches on a substring. Example: a stored URL ending in "/img/a3.png"
                // checks the avatar whose image is "img/a3.png", and more than one avatar can be
                // checked if one path is contained in another.
                selected = new boolean[avatars.size()];
                for (int i = 0; i < avatars.size(); i++) {
                    if(PreferenceManager.getProfilePic().contains(avatars.get(i).get(IntentKeys.image)))
                        selected[i] = true;
                }
                avatarAdapter = new AvatarAdapter(avatars);
                avatarGrid.setAdapter(avatarAdapter);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Null until loadAvatars succeeds, which is why the handler checks it before refreshing.
     */
    private AvatarAdapter avatarAdapter;
    /**
     * Adapter over the shared avatar list; it reads selected directly for each tile's check mark.
     */
    private class AvatarAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> items;
        public AvatarAdapter(ArrayList<HashMap<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        /**
         * Returns the position itself; the adapter reads its data from items by position instead.
         */
        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new view is inflated and sized once, then reused through its ViewHolder tag. The check
         * mark, image, price and click listener are set again on every call, so a recycled view
         * always reflects its current position.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View view2;
            final ViewHolder viewHolder;
            if (view == null){
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.avatar_grid_item, parent, false);
                viewHolder.frameLayout = (FrameLayout)view.findViewById(R.id.main_frame);
                viewHolder.linearLayout = (LinearLayout) view.findViewById(R.id.main_linear);
                viewHolder.avatarImage = (CircularImageView) view.findViewById(R.id.image);
                viewHolder.checkIcon = (ImageView) view.findViewById(R.id.check);
                viewHolder.priceView = (TextView) view.findViewById(R.id.price);
                viewHolder.chipsIcon = (ImageView) view.findViewById(R.id.chips_icon);
                viewHolder.progressBar = view.findViewById(R.id.avatarProgress);
                // Example at a designHeight of 1280: the frame is 180 square, the row 240 high,
                // and the check icon and avatar 154 square with a top margin of 154/17 = 9. The
                // chips icon is 21 square with a right margin of 5.
                int layoutHeight = appState.designHeight * 180/1280;
                LinearLayout.LayoutParams chipsIconParams = new LinearLayout.LayoutParams(layoutHeight , layoutHeight);
                viewHolder.frameLayout.setLayoutParams(chipsIconParams);
                layoutHeight = appState.designHeight * 240/1280;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, layoutHeight);
                viewHolder.linearLayout.setLayoutParams(params);
                layoutHeight = appState.designHeight * 154/1280;
                params = new FrameLayout.LayoutParams(layoutHeight, layoutHeight, Gravity.CENTER);
                viewHolder.checkIcon.setLayoutParams(params);
                params = new FrameLayout.LayoutParams(layoutHeight, layoutHeight, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
                params.topMargin = layoutHeight/17;
                viewHolder.avatarImage.setLayoutParams(params);
                layoutHeight = appState.designHeight * 21/1280;
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(layoutHeight, layoutHeight);
                params1.rightMargin = layoutHeight/4;
                viewHolder.chipsIcon.setLayoutParams(params1);
                // The progress bar's existing params are resized in place to 85/1280 of
                // designHeight.
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) viewHolder.progressBar.getLayoutParams();
                params2.width = appState.designHeight * 85/1280;
                params2.height = appState.designHeight * 85/1280;
                viewHolder.priceView.setTextSize(0,appState.scaleToHeight(40.0F));
                viewHolder.priceView.setTypeface(FontLoader.typeface);
                // This second call overrides the size of 40 set above, so prices render at 25.
                viewHolder.priceView.setTextSize(0,appState.scaleToHeight(25.0F));
                view.setTag(viewHolder);
                view2 = view;
            }
            else
            {
                view2 = view;
                viewHolder = (ViewHolder) view.getTag();
            }
            // Drives the check mark from the shared flags; notifyDataSetChanged from the handler
            // re-runs this after a confirmed choice.
            if (selected[position]){
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            final ViewHolder finalViewHolder = viewHolder;
            final int index = position;

                // The listener shows the progress bar while the image loads and hides it on
                // completion, failure or cancel.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(items.get(position).get(IntentKeys.image)), finalViewHolder.avatarImage, imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view3) {
                        finalViewHolder.progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view3, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        finalViewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view3, Bitmap bitmap) {
                        finalViewHolder.progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view3) {
                        finalViewHolder.progressBar.setVisibility(View.GONE);
                    }
                });

            // The price string "0" shows as "Free"; any other value goes through formatThousands.
            if (items.get(position).get(IntentKeys.price).equals("0")){
                viewHolder.priceView.setText("Free");
            }else{
                viewHolder.priceView.setText("" + PreferenceManager.formatThousands(items.get(position).get(IntentKeys.price)));
            }
            // A tap records the index and sends the request; the check mark moves only when the
            // reply arrives in the handler.
            finalViewHolder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    soundPlayer.playButtonClickSound();
                            pendingIndex = index;
                            loader.showLoader();
                            BetService.sendAidRequest(items.get(index).get("id"));
                }
            });
            return view2;
        }
        /**
         * Caches each tile's child views so a recycled view skips findViewById.
         */
        class ViewHolder
        {
            FrameLayout frameLayout;
            LinearLayout linearLayout;
            CircularImageView avatarImage;
            ImageView checkIcon;
            TextView priceView;
            ImageView chipsIcon;
            ProgressBar progressBar;
        }
    }
    /**
     * Empty override: the back key does nothing, so the close button is the way out.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Builds a non-cancelable dialog, so only its button dismisses it. Sizes follow the same 1280
     * by 720 design scaling as the screen.
     */
    private void showDialog(String title, String message, String btn) {
        final Dialog dialog = new  Dialog(this,R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alert_dialog);
        dialog.setCancelable(false);
        FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        ImageView lineView = (ImageView) dialog.findViewById(R.id.line);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        Button button = (Button) dialog.findViewById(R.id.button1);
        titleView.setTextSize(0,appState.scaleToHeight(40.0F));
        messageView.setTextSize(0,appState.scaleToHeight(30.0F));
        button.setTextSize(0,appState.scaleToHeight(30.0F));
        titleView.setTypeface(FontLoader.typeface);
        messageView.setTypeface(FontLoader.typeface);
        button.setTypeface(FontLoader.typeface);

        titleView.setText("" + title);
        messageView.setText("" + message);
        button.setText("" + btn);

        // Multiplying and dividing by the same number leaves the full design size, so the outer
        // frame covers the whole design area.
        int viewHeight = (appState.designHeight * 1280 / 1280);
        int viewWidth = (GameConfig.designWidth * 720 / 720);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewHeight, viewWidth, Gravity.CENTER);
        mainFrame.setLayoutParams(params);

        viewHeight = (appState.designHeight * 650/1280);
        params = new FrameLayout.LayoutParams(viewHeight, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainLinear.setLayoutParams(params);

        // Example at a designHeight of 1280: the divider is 160 by 6 with fixed 15-pixel margins.
        int viewHeight1 = (appState.designHeight * 160/1280);
        int viewWidth1 = (viewHeight1 * 6/160);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(viewHeight1, viewWidth1);
        params1.bottomMargin = 15;
        params1.topMargin = 15;
        lineView.setLayoutParams(params1);

        LinearLayout.LayoutParams params2;
        params2 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and bottom message margins are 15/720 of designWidth, for example 15 at a
        // designWidth of 720.
        params2.bottomMargin = params2.topMargin =  (GameConfig.designWidth * 15/720);
        messageView.setLayoutParams(params2);

        // Example at a designHeight of 1280: the button is 177 by 77 with a top margin of 77/5 =
        // 15.
        viewHeight1 = (appState.designHeight * 177/1280);
        viewWidth1 = (viewHeight1 * 77/177);
        params2 = new LinearLayout.LayoutParams(viewHeight1, viewWidth1);
        params2.topMargin = viewWidth1/5;
        button.setLayoutParams(params2);

        // Dismissal goes through SocketManager.dismissDialogSafely, and any exception from it is
        // only logged.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPlayer.playButtonClickSound();
                try {
                    SocketManager.dismissDialogSafely(dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
