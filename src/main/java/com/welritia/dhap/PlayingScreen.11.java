package com.welritia.dhap;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.FontLoader;
import com.welritia.dhap.ScreenConfig;

/**
 * Every size on this screen is a fraction of ScreenConfig's design dimensions:
 * screenScaler.designHeight over 1280 and ScreenConfig.designWidth over 720. The view fields must
 * already be bound before applyLayoutSizes runs, because most steps call getLayoutParams or
 * setLayoutParams on them.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {
    CircularProgress timerProgress3;
    CircularProgress userTimerProgress;
    FrameLayout chipsFrame;
    ImageView playerStar1;
    FrameLayout bottomMenuFrame;
    ImageView playerStar2;
    FrameLayout bottomFrame2;
    ImageView playerStar3;
    int popupWidth;
    FrameLayout frameF;
    ImageView userStar;
    int popupHeight;
    FrameLayout cooldownOverlay;
    CircularImageView playerAvatar1;
    CircularImageView playerAvatar2;
    CircularImageView playerAvatar3;
    CircularImageView userAvatar;
    ImageView avatarSeat2;
    ImageView mailFrame;
    ImageView bottomCardView;
    int marginLeft;
    ImageView avatarSeat1;
    int marginTop;
    TextView titleText;
    ImageView imageSlot6;
    int marginRight;
    TextView seriesText;
    ImageView imageSlot7;
    int marginBottom;
    TextView headerText;
    ImageView imageSlot8;
    TextView leftSquareText;
    ImageView avatarImage;
    TextView rightSquareText;
    Button countButton1;
    TextView statusText;
    Button countButton2;
    TextView detailText1;
    Button countButton3;
    TextView detailText2;
    Button countButton4;
    TextView detailText3;
    Button countButton5;
    TextView centerTitleText;
    Button countButton6;
    TextView watchingModeText;
    TextView tableInfoText;
    TextView alertText;
    TextView countSeat2;
    TextView blindLabel;
    TextView bottomRightLabel;
    TextView bottomCountLabel;
    TextView countSeat3;
    TextView notificationCount;
    private TextView floatingText;
    TextView badgeB;
    LinearLayout sideInfoLayout;
    TextView waitingText;
    private TextView noticeText;
    FrameLayout notificationButton;
    FrameLayout playerSlot3;
    LinearLayout topCenterLayout;
    FrameLayout userSlot;
    LinearLayout okButtonLayout;
    FrameLayout playerSlot2;
    TextView challengeMessage;
    LinearLayout centerLayout;
    FrameLayout playerSlot1;
    TextView bottomMessageText;
    FrameLayout buddiesLayout;
    TextView badgeM;
    FrameLayout coinRow;
    TextView badgeN;
    FrameLayout popupFrame;
    TextView rightInfoText;
    LinearLayout topLeftLayout;
    FrameLayout sendBtn;
    LinearLayout topRightLayout;
    FrameLayout chatButton;
    TextView detailText4;
    ImageView magicBoxImage;
    ImageView chestImage;
    Button buttonPass;
    Button buttonSlot7;
    Button chipsButton;
    Button buttonSlot9;
    CircularProgress timerProgress1;
    CircularProgress timerProgress2;
    ImageView[] cardIcons1 = new ImageView[3];
    ImageView[] cardIcons2 = new ImageView[3];
    ImageView[] cardIcons3 = new ImageView[3];
    ImageView[] cardIcons4 = new ImageView[3];
    boolean timerInitialized = false;
    /**
     * A single shared ScreenConfig instance is taken when the activity is constructed, so every
     * ratio below reads the same design dimensions.
     */
    ScreenConfig screenScaler = ScreenConfig.getInstance();
    ImageView[] boxImages = new ImageView[10];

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
        LinearLayout.LayoutParams slot1Params = (LinearLayout.LayoutParams) playerSlot1.getLayoutParams();
        slot1Params.width = slotW;
        slot1Params.height = slotH;
        // The top margin scales with designWidth, not designHeight. A designWidth of 720 gives 7
        // px, and 1080 gives 10 px (10.5 truncated).
        slot1Params.topMargin = ScreenConfig.designWidth * 7 / 720;
        playerSlot1.setLayoutParams(slot1Params);
        LinearLayout.LayoutParams slot2Params = (LinearLayout.LayoutParams) playerSlot2.getLayoutParams();
        slot2Params.width = slotW;
        slot2Params.height = slotH;
        slot2Params.topMargin = ScreenConfig.designWidth * 7 / 720;
        playerSlot2.setLayoutParams(slot2Params);
        FrameLayout.LayoutParams slot3Params = (FrameLayout.LayoutParams) playerSlot3.getLayoutParams();
        slot3Params.width = slotW;
        slot3Params.height = slotH;
        playerSlot3.setLayoutParams(slot3Params);

        int userSlotW = screenScaler.designHeight * 205 / 1280;
        int userSlotH = screenScaler.designHeight * 155 / 1280;
        LinearLayout.LayoutParams userSlotParams = (LinearLayout.LayoutParams) userSlot.getLayoutParams();
        userSlotParams.width = userSlotW;
        userSlotParams.height = userSlotH;
        userSlot.setLayoutParams(userSlotParams);

        // Timer progress rings
        int progressSize = screenScaler.designHeight * 145 / 1280;
        // Gravity 17 is Gravity.CENTER. One params instance is shared by all three rings, so
        // mutating it resizes all three.
        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(progressSize, progressSize, 17);
        timerProgress1.setLayoutParams(progressParams);
        timerProgress2.setLayoutParams(progressParams);
        timerProgress3.setLayoutParams(progressParams);
        int userProgressSize = screenScaler.designHeight * 170 / 1280;
        FrameLayout.LayoutParams userProgressParams = new FrameLayout.LayoutParams(userProgressSize, userProgressSize, 17);
        userTimerProgress.setLayoutParams(userProgressParams);

        // Avatars
        int avatarSize = screenScaler.designHeight * 135 / 1280;
        FrameLayout.LayoutParams avatarParams = new FrameLayout.LayoutParams(avatarSize, avatarSize, 17);
        playerAvatar2.setLayoutParams(avatarParams);
        playerAvatar1.setLayoutParams(avatarParams);
        playerAvatar3.setLayoutParams(avatarParams);
        int userAvatarSize = screenScaler.designHeight * 160 / 1280;
        FrameLayout.LayoutParams userAvatarParams = new FrameLayout.LayoutParams(userAvatarSize, userAvatarSize, 17);
        userAvatar.setLayoutParams(userAvatarParams);

        // Stars behind avatars
        int starBaseSize = screenScaler.designHeight * 145 / 1280;
        playerStar3.setBackgroundResource(R.drawable.star);
        playerStar1.setBackgroundResource(R.drawable.star);
        playerStar2.setBackgroundResource(R.drawable.star);
        userStar.setBackgroundResource(R.drawable.star);
        // The stars are larger than the avatars they sit behind (219 vs 135 on a 1280 base). This
        // lets the star show around the avatar's edge.
        FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(screenScaler.designHeight * 219 / 1280,
                screenScaler.designHeight * 219 / 1280, 17);
        playerStar3.setLayoutParams(starParams);
        playerStar1.setLayoutParams(starParams);
        playerStar2.setLayoutParams(starParams);
        FrameLayout.LayoutParams userStarParams = new FrameLayout.LayoutParams(screenScaler.designHeight * 250 / 1280,
                screenScaler.designHeight * 250 / 1280, 17);
        userStar.setLayoutParams(userStarParams);

        // popupWidth and popupHeight are read as they stand. Until they are assigned, both are 0
        // and the popup gets zero size.
        FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(popupWidth, popupHeight, 17);
        popupParams.bottomMargin = ScreenConfig.designWidth * 50 / 720;
        popupFrame.setLayoutParams(popupParams);
        // Visibility 4 is View.INVISIBLE: hidden, but the popup still takes part in layout.
        popupFrame.setVisibility(4);

        // Count buttons share one params object
        int countButtonSize = screenScaler.designHeight * 80 / 1280;
        // countButton1's own params instance is edited and then handed to the other five buttons.
        // After this, all six share one object, and a later change to any of them moves every
        // count button.
        LinearLayout.LayoutParams countButtonParams = (LinearLayout.LayoutParams) countButton1.getLayoutParams();
        countButtonParams.width = countButtonSize;
        countButtonParams.height = countButtonSize;
        countButtonParams.rightMargin = screenScaler.designHeight * 10 / 1280;
        countButton1.setLayoutParams(countButtonParams);
        countButton2.setLayoutParams(countButtonParams);
        countButton3.setLayoutParams(countButtonParams);
        countButton4.setLayoutParams(countButtonParams);
        countButton5.setLayoutParams(countButtonParams);
        countButton6.setLayoutParams(countButtonParams);

        int cornerSize = screenScaler.designHeight * 80 / 1280;
        marginTop = screenScaler.designHeight * 10 / 1280;
        marginRight = marginTop;
        new FrameLayout.LayoutParams(cornerSize, cornerSize, 8388661).setMargins(0, marginTop, marginRight, 0);

        FrameLayout.LayoutParams bottomMessageParams = (FrameLayout.LayoutParams) bottomMessageText.getLayoutParams();
        bottomMessageParams.bottomMargin = ScreenConfig.designWidth * 50 / 720;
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
        topLeftLayout.setLayoutParams(topLeftParams);
        // Orientation 0 is LinearLayout.HORIZONTAL.
        topLeftLayout.setOrientation(0);
        topLeftLayout.setGravity(16);

        marginRight = screenScaler.designHeight * 15 / 1280;
        FrameLayout.LayoutParams topRightParams = (FrameLayout.LayoutParams) topRightLayout.getLayoutParams();
        topRightParams.setMargins(0, 0, marginRight, 0);
        topRightLayout.setLayoutParams(topRightParams);

        // Menu buttons
        marginLeft = screenScaler.designHeight * 8 / 1280;
        marginTop = screenScaler.designHeight * 15 / 1280;
        int btnSize = screenScaler.designHeight * 80 / 1280;
        // sendBtn, chatButton and notificationButton share this instance. buddiesLayout gets a
        // separate instance with equal values, so editing navBtnParams later leaves buddiesLayout
        // unchanged.
        LinearLayout.LayoutParams navBtnParams = new LinearLayout.LayoutParams(btnSize, btnSize);
        navBtnParams.setMargins(marginLeft, marginTop, 0, 0);
        sendBtn.setLayoutParams(navBtnParams);
        chatButton.setLayoutParams(navBtnParams);
        notificationButton.setLayoutParams(navBtnParams);
        LinearLayout.LayoutParams buddiesParams = new LinearLayout.LayoutParams(btnSize, btnSize);
        buddiesParams.setMargins(marginLeft, marginTop, 0, 0);
        buddiesLayout.setLayoutParams(buddiesParams);

        int passBtnSize = screenScaler.designHeight * 80 / 1280;
        LinearLayout.LayoutParams passBtnParams = new LinearLayout.LayoutParams(passBtnSize, passBtnSize);
        passBtnParams.setMargins(marginLeft, 0, 0, 0);
        buttonPass.setLayoutParams(passBtnParams);

        marginLeft = screenScaler.designHeight * 18 / 1280;
        int slot7BtnSize = screenScaler.designHeight * 80 / 1280;
        LinearLayout.LayoutParams slot7BtnParams = new LinearLayout.LayoutParams(slot7BtnSize, slot7BtnSize);
        slot7BtnParams.setMargins(marginLeft, 0, 0, 0);
        buttonSlot7.setLayoutParams(slot7BtnParams);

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
        badgeB.setLayoutParams(badgeParams);
        badgeB.setGravity(17);
        badgeM.setLayoutParams(badgeParams);
        badgeM.setGravity(17);
        badgeN.setLayoutParams(badgeParams);
        badgeN.setGravity(17);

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
            boxImages[i].setVisibility(8);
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
        int chestHeight = ScreenConfig.designWidth * 70 / 720;
        marginLeft = ScreenConfig.designWidth * 45 / 1280;
        // Gravity 8388627 is START|CENTER_VERTICAL.
        FrameLayout.LayoutParams chestParams = new FrameLayout.LayoutParams(chestWidth, chestHeight, 8388627);
        chestParams.leftMargin = marginLeft;
        chestImage.setLayoutParams(chestParams);

        challengeMessage.setTextSize(0, screenScaler.scaleToHeight(20.0F));
        chipsButton.setTypeface(FontLoader.typeface);
        challengeMessage.setTypeface(FontLoader.typeface);

        // Final cards stack
        int finalCardW = screenScaler.designHeight * 80 / 1280;
        int finalCardH = screenScaler.designHeight * 60 / 1280;
        marginTop = ScreenConfig.designWidth * 30 / 720;
        // The three image slots and avatarImage share one instance and stack at the same centered
        // spot.
        FrameLayout.LayoutParams finalStackParams = new FrameLayout.LayoutParams(finalCardW, finalCardH, 17);
        finalStackParams.topMargin = marginTop;
        imageSlot6.setLayoutParams(finalStackParams);
        imageSlot7.setLayoutParams(finalStackParams);
        imageSlot8.setLayoutParams(finalStackParams);
        avatarImage.setLayoutParams(finalStackParams);

        // Turn indicators
        int turnIndicatorSize = screenScaler.designHeight * 50 / 1280;
        // marginLeft is zeroed here and also read by the bottom card params below. Changing it
        // moves both the turn indicators and bottomCardView.
        marginLeft = 0;
        FrameLayout.LayoutParams turnIndicatorParams = new FrameLayout.LayoutParams(turnIndicatorSize, turnIndicatorSize, 8388627);
        turnIndicatorParams.setMargins(marginLeft, 0, 0, 0);
        avatarSeat2.setLayoutParams(turnIndicatorParams);
        mailFrame.setLayoutParams(turnIndicatorParams);
        avatarSeat1.setLayoutParams(turnIndicatorParams);

        int bottomCardSize = screenScaler.designHeight * 60 / 1280;
        FrameLayout.LayoutParams bottomCardParams = new FrameLayout.LayoutParams(bottomCardSize, bottomCardSize, 8388627);
        bottomCardParams.setMargins(marginLeft, 0, 0, 0);
        bottomCardView.setLayoutParams(bottomCardParams);
        // The turn indicators start GONE and take no space.
        avatarSeat2.setVisibility(8);
        avatarSeat1.setVisibility(8);
        mailFrame.setVisibility(8);

        // Seat count labels
        int bottomRightLabelSize = screenScaler.designHeight * 180 / 1280;
        int bottomRightLabelHeight = ScreenConfig.designWidth * 100 / 720;
        int seatLabelSize = screenScaler.designHeight * 40 / 1280;
        marginTop = ScreenConfig.designWidth * 4 / 720;
        marginLeft = screenScaler.designHeight * 27 / 1280;
        FrameLayout.LayoutParams brLabelParams = (FrameLayout.LayoutParams) bottomRightLabel.getLayoutParams();
        brLabelParams.leftMargin = marginLeft;
        brLabelParams.width = seatLabelSize;
        brLabelParams.height = seatLabelSize;
        bottomRightLabel.setLayoutParams(brLabelParams);
        FrameLayout.LayoutParams cs3Params = (FrameLayout.LayoutParams) countSeat3.getLayoutParams();
        cs3Params.leftMargin = marginLeft;
        cs3Params.width = seatLabelSize;
        cs3Params.height = seatLabelSize;
        countSeat3.setLayoutParams(cs3Params);
        FrameLayout.LayoutParams cs2Params = (FrameLayout.LayoutParams) countSeat2.getLayoutParams();
        cs2Params.leftMargin = marginLeft;
        cs2Params.width = seatLabelSize;
        cs2Params.height = seatLabelSize;
        countSeat2.setLayoutParams(cs2Params);

        int btcLabelSize = screenScaler.designHeight * 40 / 1280;
        marginTop = ScreenConfig.designWidth * 3 / 720;
        marginLeft = screenScaler.designHeight * 27 / 1280;
        FrameLayout.LayoutParams btcParams = (FrameLayout.LayoutParams) bottomCountLabel.getLayoutParams();
        btcParams.leftMargin = marginLeft;
        btcParams.width = btcLabelSize;
        btcParams.height = btcLabelSize;
        bottomCountLabel.setLayoutParams(btcParams);

        // Params below are edited in place without being set again
        LinearLayout.LayoutParams startGameParams = (LinearLayout.LayoutParams) buttonSlot9.getLayoutParams();
        startGameParams.width = screenScaler.designHeight * 250 / 1280;
        // The height follows the width at a 250:80 ratio. designHeight 1280 gives 250x80, and
        // designHeight 720 gives 140 x (140 * 80 / 250) = 140x44.
        startGameParams.height = startGameParams.width * 80 / 250;
        // Gravity 81 is BOTTOM|CENTER_HORIZONTAL.
        startGameParams.gravity = 81;

        FrameLayout.LayoutParams okParams = (FrameLayout.LayoutParams) okButtonLayout.getLayoutParams();
        okParams.bottomMargin = ScreenConfig.designWidth * 20 / 720;
        // Gravity 80 is BOTTOM.
        okParams.gravity = 80;

        LinearLayout.LayoutParams watchingParams = (LinearLayout.LayoutParams) watchingModeText.getLayoutParams();
        watchingParams.height = ScreenConfig.designWidth * 100 / 720;
        watchingParams.gravity = 17;
        watchingModeText.setTextSize(0, screenScaler.scaleToHeight(30.0F));

        FrameLayout.LayoutParams menuParams = (FrameLayout.LayoutParams) bottomMenuFrame.getLayoutParams();
        menuParams.height = ScreenConfig.designWidth * 210 / 720;
        bottomMenuFrame.setLayoutParams(menuParams);

        FrameLayout.LayoutParams overlayParams = (FrameLayout.LayoutParams) cooldownOverlay.getLayoutParams();
        // The overlay's height equals bottomMenuFrame's (210/720 of designWidth), so the two cover
        // the same vertical band.
        overlayParams.height = ScreenConfig.designWidth * 210 / 720;
        overlayParams.width = screenScaler.designHeight * 500 / 1280;
        cooldownOverlay.setLayoutParams(overlayParams);

        seriesText.setTextSize(0, screenScaler.scaleToHeight(35.0F));
        alertText.setTextSize(0, screenScaler.scaleToHeight(30.0F));
        blindLabel.setTextSize(0, screenScaler.scaleToHeight(30.0F));
        FrameLayout.LayoutParams blindParams = (FrameLayout.LayoutParams) blindLabel.getLayoutParams();
        blindParams.topMargin = ScreenConfig.designWidth * 15 / 720;
        blindLabel.setLayoutParams(blindParams);

        FrameLayout.LayoutParams waitParams = (FrameLayout.LayoutParams) waitingText.getLayoutParams();
        waitParams.height = ScreenConfig.designWidth * 80 / 720;
        waitParams.gravity = 17;
        // Any bottom margin from the inflated layout is cleared, so the text centers on the full
        // frame.
        waitParams.bottomMargin = 0;

        FrameLayout.LayoutParams frame2Params = (FrameLayout.LayoutParams) bottomFrame2.getLayoutParams();
        frame2Params.gravity = 17;
        // bottomFrame2 and frameF are both centered. They are pushed by the same 185/1280 amount,
        // one from the left and one from the right, so they sit mirrored about the center.
        frame2Params.leftMargin = screenScaler.designHeight * 185 / 1280;

        FrameLayout.LayoutParams frameFParams = (FrameLayout.LayoutParams) frameF.getLayoutParams();
        frameFParams.gravity = 17;
        frameFParams.rightMargin = screenScaler.designHeight * 185 / 1280;

        FrameLayout.LayoutParams centerParams = (FrameLayout.LayoutParams) centerLayout.getLayoutParams();
        centerParams.topMargin = ScreenConfig.designWidth * 140 / 720;
        centerLayout.setLayoutParams(centerParams);

        // Card icons for each seat; the last icon in a row has no right margin
        int cardIconSize = screenScaler.designHeight * 32 / 1280;
        for (int i = 0; i < cardIcons1.length; i++) {
            // A fresh instance is made for each column, so the last column can drop its right
            // margin. The four seats share the instance for the same column.
            LinearLayout.LayoutParams cardIconParams = new LinearLayout.LayoutParams(cardIconSize, cardIconSize);
            if (i < cardIcons1.length - 1) {
                // With designHeight 1280, each row is 32 + 7 + 32 + 7 + 32 = 110 px wide.
                cardIconParams.rightMargin = screenScaler.designHeight * 7 / 1280;
            }
            cardIcons1[i].setLayoutParams(cardIconParams);
            cardIcons2[i].setLayoutParams(cardIconParams);
            cardIcons3[i].setLayoutParams(cardIconParams);
            cardIcons4[i].setLayoutParams(cardIconParams);
        }

        FrameLayout.LayoutParams topCenterParams = (FrameLayout.LayoutParams) topCenterLayout.getLayoutParams();
        topCenterParams.topMargin = ScreenConfig.designWidth * 70 / 720;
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
        rightInfoParams.topMargin = ScreenConfig.designWidth * 200 / 720;
        rightInfoParams.rightMargin = screenScaler.designHeight * 250 / 1280;

        // Text sizes
        badgeB.setTextSize(0, screenScaler.scaleToHeight(15.0F));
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
        challengeMessage.setText("00:00");
        // The flag is raised only after challengeMessage has been sized, given its typeface and
        // set to "00:00".
        timerInitialized = true;
        countButton1.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        countButton2.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        countButton3.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        countButton4.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        countButton5.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        countButton6.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        waitingText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        centerTitleText.setTextSize(0, screenScaler.scaleToHeight(48.0F));

        // Gravity 49 is TOP|CENTER_HORIZONTAL.
        FrameLayout.LayoutParams noticeParams = new FrameLayout.LayoutParams(-2, -2, 49);
        noticeParams.topMargin = ScreenConfig.designWidth * 170 / 720;
        noticeText.setLayoutParams(noticeParams);
        noticeText.setTextSize(0, screenScaler.scaleToHeight(25.0F));
        noticeText.setTypeface(FontLoader.typeface);
        adjustExtraViews();
        ((FrameLayout.LayoutParams) floatingText.getLayoutParams()).leftMargin = screenScaler.scaleSize(160);
        // bringToFront moves floatingText above its siblings; the parent's reorder also requests a
        // new layout.
        floatingText.bringToFront();
    }
}
