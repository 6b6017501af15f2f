package com.welritia.dhap;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.CircularProgress;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;

/**
 * Game-table screen; every view registered here routes its clicks to this activity's onClick.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {
	AppSettings screenScaler = AppSettings.getInstance();
	FrameLayout chipsFrame, cardNumSelectionFrame, bustedFrame, winnerFrame, lifeWarningFrame, parentFrame, overlayFrame, popupFrame;
	FrameLayout outerPlayFrame, innerPlayFrame, notificationButton, topUserFrame, bottomUserFrame, rightUserFrame, leftUserFrame, buddiesButton, magicFrame, centerCardsFrame, chatButton, messageButton;

	ImageView bustedPlayerImage, winnerImage, topPlayerStar, rightPlayerStar, leftPlayerStar, bottomPlayerStar;
	ImageView leftSeatOverlay, topSeatOverlay, rightSeatOverlay, bottomSeatOverlay;
	ImageView leftSeatArrow, rightSeatArrow, topSeatArrow, bottomSeatArrow;
	ImageView magicBoxImage, chipsToAnimate, openPlayerImage, lastDhapPlayerImage;
	ImageView leftPlayerImage, topPlayerImage, rightPlayerImage, bottomPlayerImage;
	ImageView[] topHearts = new ImageView[3], leftHearts = new ImageView[3], rightHearts = new ImageView[3], bottomHearts = new ImageView[3];
	Button playbackButton, screenshotButton, chipsButton, switchButton, actionButton;
	Button card14Button, card9Button, card10Button, card11Button, card12Button, card13Button;
	TextView leftBootValueText, rightBootValueText, topBootValueText, bottomBootValueText;
	TextView notificationCount, chatCounterText, messageText, buddiesCountText;
	TextView waitingText, leftPlayerNameText, topPlayerNameText, rightPlayerNameText, bottomPlayerNameText, magicBoxTimerText;
	TextView topRemainingCards, leftRemainingCards, bottomRemainingCards, rightRemainingCards, openCardInfoText, bootValueText;
	TextView selectSeriesText, seriesText, currentClaimText, seriesOneText, seriesTwoText, openNameText, lastDhapNameText, bustedPlayerNameText;
	TextView winnerNameText, bustedText, winnerText, privateTableText, watchingModeText, alertText, lifeWarningText;
	LinearLayout topLinearLeft, topLinearRight, bootValueLinear, seriesButtonLinear, openCardsLinear, seriesInfoLinear, openLinear, lastDhapLinear, innerSwitchLinear;
	LinearLayout topHeartLinear, leftHeartLinear, rightHeartLinear, bottomHeartLinear, bottomLinear;
	CircularProgress topTimer, bottomTimer, leftTimer, rightTimer;
	CircularImageView leftAvatar, topAvatar, rightAvatar, bottomAvatar;
	private TextView addedChipsText, vibrateCheckText, maintenanceText, soundCheckText;

	int screenWidth, screenHeight;
	int cardWidth, cardHeight;
	int cardLeftMargin, bottomMargin;
	int horizontalMarginRight, topMargin;
	int currentIndex = 0;
	boolean isTutorial = false;
	FrameLayout.LayoutParams cardLayoutParams;
	final String[] seatKeys = {"k", "f", "s", "l"};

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

		// bottomLinear and actionButton are not looked up in this method but are used below, so
		// they must be assigned by the time these three calls return.
		setupBottomButtons();
		initSeatOverlays();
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




}
