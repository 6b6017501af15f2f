/*
 * Shows a prompt to connect an account, with scaled feature tiles, a chips-and-coins offer and two
 * buttons. onCreate clears the show-connect-popup setting in PreferenceManager and takes the
 * GameConfig instance. It then styles the texts, sizes the layout, and creates a Handler that it
 * hands to a new SocketManager; onResume hands it over again and makes this the current activity.
 * The Facebook button posts message 2008 to Dashboard.handler when that is set and closes the
 * screen, while the no-thanks button only closes it.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;

import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;

public class Activity_Connect_With_Facebook extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before setupViews and adjustLayoutSizes, both of which scale sizes through
     * it.
     */
    private GameConfig scaler;
    private Handler handler;
    private Button facebookButton;
    private Button noThanksButton;

    /**
     * A separate instance is created for each screen in onCreate, and it receives this screen's
     * handler in onCreate and on each resume.
     */
    SocketManager socketManager;

    private void setupViews() {
        //tv_title
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(48));
        tvTitle.setTypeface(FontLoader.typeface);

        //btn_watch_video
        TextView btnWatchVideo = (TextView) findViewById(R.id.btnWatchVideo);
        btnWatchVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        btnWatchVideo.setTypeface(FontLoader.typeface);

        //btn_get_chips
        TextView btnGetChips = (TextView) findViewById(R.id.btnGetChips);
        btnGetChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        btnGetChips.setTypeface(FontLoader.typeface);
        // Html.fromHtml renders GameConfig's requestTimeout and adTimeoutMs values, with thousands
        // separators, in a highlight colour on two lines.
        btnGetChips.setText(Html.fromHtml("Get <font color='#e1b718'>"
                + PreferenceManager.formatThousands(String.valueOf(scaler.requestTimeout)) + "</font> Chips<br/><font color='#e1b718'>"
                + PreferenceManager.formatThousands(String.valueOf(scaler.adTimeoutMs)) + "</font> Coins"));

        //btn_device
        TextView btnDevice = (TextView) findViewById(R.id.btnDevice);
        btnDevice.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        btnDevice.setTypeface(FontLoader.typeface);

        //btn_sync_progress
        TextView btnSyncProgress = (TextView) findViewById(R.id.btnSyncProgress);
        btnSyncProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        btnSyncProgress.setTypeface(FontLoader.typeface);

        //btn_facebook
        facebookButton = (Button) findViewById(R.id.btnFacebook);
        // Unlike the other texts, the two buttons get the typeface but keep the text size from the
        // layout.
        facebookButton.setTypeface(FontLoader.typeface);
        facebookButton.setOnClickListener(this);

        //btn_no_thanks
        noThanksButton = (Button) findViewById(R.id.btnNoThanks);
        noThanksButton.setTypeface(FontLoader.typeface);
        noThanksButton.setOnClickListener(this);
        //tv_never
        TextView tvNeverPost = (TextView) findViewById(R.id.tvNeverPost);
        tvNeverPost.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        tvNeverPost.setTypeface(FontLoader.typeface);

        //tv_only_fb
        TextView tvOnlyFbTerms = (TextView) findViewById(R.id.tvOnlyFbTerms);
        tvOnlyFbTerms.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleHeightInt(28));
        tvOnlyFbTerms.setTypeface(FontLoader.typeface);
    }

    private void initHandler() {
        // Its callback returns false for every message, so each message goes on to Handler's
        // default handleMessage.
        handler = new Handler(msg -> false);
    }

    /**
     * Casts the params of each view to ConstraintLayout.LayoutParams and changes them in place
     * while still in onCreate, so the first layout pass uses the new sizes.
     */
    private void adjustLayoutSizes() {

        //iv_seperator
        LayoutParams seperatorParam = (LayoutParams) findViewById(R.id.ivSeperator).getLayoutParams();
        int seperatorWidth = scaler.scaleHeightInt(560);
        int seperatorHeight = seperatorWidth * 16 / 560;
        seperatorParam.width = seperatorWidth;
        seperatorParam.height = seperatorHeight;

        //cl_playwith_friends
        LayoutParams playWithFriendsParam = (LayoutParams) findViewById(R.id.clPlayWithFriends).getLayoutParams();
        // The four tiles clPlayWithFriends, clDevice, clGetChips and clSyncProgress all get the
        // same scaled width of 250.
        int playWithFriendsWidth = scaler.scaleHeightInt(250);
        playWithFriendsParam.width = playWithFriendsWidth;

        //cl_device
        LayoutParams inviteParams = (LayoutParams) findViewById(R.id.clDevice).getLayoutParams();
        int inviteWidth = scaler.scaleHeightInt(250);
        inviteParams.width = inviteWidth;

        //cl_get_chips
        LayoutParams shareOtherParams = (LayoutParams) findViewById(R.id.clGetChips).getLayoutParams();
        int shareOtherWidth = scaler.scaleHeightInt(250);
        shareOtherParams.width = shareOtherWidth;

        //cl_sync_progress
        LayoutParams nickNameParams = (LayoutParams) findViewById(R.id.clSyncProgress).getLayoutParams();
        int nickNameWidth = scaler.scaleHeightInt(250);
        nickNameParams.width = nickNameWidth;

        //iv_play_with_friends
        LayoutParams playWithFriendsImageParam = (LayoutParams) findViewById(R.id.ivPlayWithFriends).getLayoutParams();
        // Each tile image is a square of scaleHeightInt(197) pixels with a bottom margin of 20/197
        // of its size, so 20 px when the size is 197.
        int playWithFriendsImageSize = scaler.scaleHeightInt(197);
        playWithFriendsImageParam.width = playWithFriendsImageSize;
        playWithFriendsImageParam.height = playWithFriendsImageSize;
        ((LayoutParams) playWithFriendsImageParam).bottomMargin = playWithFriendsImageSize * 20 / 197;

        //iv_get_chips
        LayoutParams inviteImageParams = (LayoutParams) findViewById(R.id.ivGetChips).getLayoutParams();
        int inviteImageSize = scaler.scaleHeightInt(197);
        inviteImageParams.width = inviteImageSize;
        inviteImageParams.height = inviteImageSize;
        ((LayoutParams) inviteImageParams).bottomMargin = inviteImageSize * 20 / 197;

        //iv_device
        LayoutParams shareOtherImageParams = (LayoutParams) findViewById(R.id.ivDevice).getLayoutParams();
        int shareOtherImageSize = scaler.scaleHeightInt(197);
        shareOtherImageParams.width = shareOtherImageSize;
        shareOtherImageParams.height = shareOtherImageSize;
        ((LayoutParams) shareOtherImageParams).bottomMargin = shareOtherImageSize * 20 / 197;

        //iv_share_other
        LayoutParams nickNameImageParams = (LayoutParams) findViewById(R.id.ivShareOther).getLayoutParams();
        int nickNameImageSize = scaler.scaleHeightInt(197);
        nickNameImageParams.width = nickNameImageSize;
        nickNameImageParams.height = nickNameImageSize;
        ((LayoutParams) nickNameImageParams).bottomMargin = nickNameImageSize * 20 / 197;

        //iv_sep1
        LayoutParams separator1Params = (LayoutParams) findViewById(R.id.ivSep1).getLayoutParams();
        // Separators keep a 12:389 ratio with side margins of 30/12 of their width. If
        // scaleHeightInt(12) gives 18, the height is 18 * 389 / 12 = 583 after integer division,
        // and each margin is 45.
        int separatorImageWidth = scaler.scaleHeightInt(12);
        int separatorImageHeight = separatorImageWidth * 389 / 12;
        separator1Params.width = separatorImageWidth;
        separator1Params.height = separatorImageHeight;
        ((LayoutParams) separator1Params).leftMargin = separatorImageWidth * 30 / 12;
        ((LayoutParams) separator1Params).rightMargin = separatorImageWidth * 30 / 12;

        //iv_sep2
        LayoutParams separator2Params = (LayoutParams) findViewById(R.id.ivSep2).getLayoutParams();
        // ivSep2 and ivSep3 reuse the sizes computed for ivSep1.
        separator2Params.width = separatorImageWidth;
        separator2Params.height = separatorImageHeight;
        ((LayoutParams) separator2Params).leftMargin = separatorImageWidth * 30 / 12;
        ((LayoutParams) separator2Params).rightMargin = separatorImageWidth * 30 / 12;

        //iv_sep3
        LayoutParams separator3Params = (LayoutParams) findViewById(R.id.ivSep3).getLayoutParams();
        separator3Params.width = separatorImageWidth;
        separator3Params.height = separatorImageHeight;
        ((LayoutParams) separator3Params).leftMargin = separatorImageWidth * 30 / 12;
        ((LayoutParams) separator3Params).rightMargin = separatorImageWidth * 30 / 12;

    }

    @Override
    public void onClick(View v) {
        if (v == facebookButton) {
            if (Dashboard.handler != null) {
                // The message is skipped when Dashboard.handler is null, but the screen still
                // closes.
                Dashboard.handler.sendEmptyMessage(2008);
            }
            finish();
            // Both buttons close the screen with the same slide to the right.
            overridePendingTransition(R.anim.none, R.anim.lefttoright);

        } else if (v == noThanksButton) {
            finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_connect_with_fb);
        // Cleared each time this screen is created, before any view is set up.
        PreferenceManager.setShowConnectPopup(false);
        scaler = GameConfig.getInstance();
        socketManager = new SocketManager();
        setupViews();
        adjustLayoutSizes();
        // initHandler must run before setMessageHandler below, or the handler field would still be
        // null when it is passed.
        initHandler();

        socketManager.setMessageHandler(handler);

    }

    @Override
    protected void onResume() {
        super.onResume();

        SocketManager.setCurrentActivity(this);
        // Repeated on each resume, so SocketManager's current activity and message handler go back
        // to this screen, replacing whatever another screen set in the meantime.
        socketManager.setMessageHandler(handler);
    }

}
