/*
 * Shows the app's settings panel, where sound, vibration, push notices and play challenges are
 * switched on or off, and which links to help, feedback, tutorial, weekly winners, chip history
 * and policy pages. onCreate calls bindViews. bindViews finds every view, sets the icons from
 * PreferenceManager, runs applyTextStyles and applyLayoutParams, attaches the listeners and then
 * syncs the check boxes. Each toggle goes through onCheckedChanged, which stores the value, calls
 * BetService.sendSettings and swaps the icon. Turning challenges off first goes through a cached
 * confirm dialog. onClick handles navigation and the Facebook login or logout button.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.TrackingEvents;
import com.facebook.login.LoginManager;

/**
 * Acts as the single click and checked-change listener for its own views, telling senders apart by
 * reference comparison against the fields bound in bindViews.
 */
public class SettingScreen extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	FrameLayout settingFrame, mainFrame;
	LinearLayout soundAndVibrateLayout, vibrateLayout, pushLayout, challengeLayout;
	ImageView closeIcon, vibrateIcon, soundIcon, challengeIcon, pushIcon,
			helpIcon, facebookCoin, versionIcon, userIdIcon, helpArrow,
			feedbackIcon, feedbackArrow, privacyIcon, privacyArrow,
			 	termsIcon,termsArrow, howToIcon, howToArrow, weeklyIcon, weeklyArrow, chipsHistoryIcon, chipsHistoryArrow ;
	/**
	 * Filled from the layout ids line1 to line14, so the length must match how many line views the
	 * layout defines. Index 0 sits in a FrameLayout and the rest in LinearLayouts, which is why
	 * they get different params.
	 */
	ImageView[] lineViews = new ImageView[14];

	TextView title, vibrateText, soundText, pushText, challengeText, helpText,
			feedbackText, privacyText, termsText, howToText, weeklyWinnersText, chipsHistoryText,
			userIdText, versionText;

	CheckBox vibrateCheck, soundCheck, pushCheck, challengeCheck;
	Button fbButton;
	ScrollView scrollView;

	SoundManager soundPlayer;
	/**
	 * Shared GameConfig singleton that supplies the design sizes, the policy URLs and the restored
	 * and manualDisconnect flags written on logout.
	 */
	GameConfig screenScale = GameConfig.getInstance();
	/**
	 * Read from the FromWhere extra; when true the Facebook button is hidden.
	 */
	boolean isFromMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		new FontLoader(getApplicationContext());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The intent must carry an extras bundle, since getExtras() is dereferenced directly; a
		// bundle without FromWhere gives false.
		isFromMenu= (boolean) getIntent().getExtras().getBoolean("FromWhere");
		// All view work happens in bindViews, after the content view is set, so every findViewById
		// below can resolve against R.layout.settings.
		bindViews();
	}

	private void bindViews() {
		soundAndVibrateLayout= (LinearLayout) findViewById(R.id.soundandVibrateLinear);
		soundAndVibrateLayout.setOnClickListener(this);
		vibrateLayout= (LinearLayout) findViewById(R.id.VibrateLinear);
		vibrateLayout.setOnClickListener(this);
		pushLayout= (LinearLayout) findViewById(R.id.pushnoti_lin);
		pushLayout.setOnClickListener(this);
		challengeLayout= (LinearLayout) findViewById(R.id.challangelin);
		challengeLayout.setOnClickListener(this);
		
		
		settingFrame = (FrameLayout) findViewById(R.id.frame1);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);

		title = (TextView) findViewById(R.id.title);
		closeIcon = (ImageView) findViewById(R.id.close);
		scrollView = (ScrollView) findViewById(R.id.scroll_view);

		LinearLayout ll = (LinearLayout) findViewById(R.id.setting_linear);
		vibrateText = (TextView) findViewById(R.id.vibrate_text);
		vibrateCheck = (CheckBox) findViewById(R.id.vibrate_check);

		soundText = (TextView) findViewById(R.id.sound_text);
		weeklyWinnersText = (TextView) findViewById(R.id.txtWeeklyWinners);
		chipsHistoryText = (TextView) findViewById(R.id.txtChipsHistory);
		soundCheck = (CheckBox) findViewById(R.id.sound_check);
		vibrateIcon = (ImageView) findViewById(R.id.icn_vibrate);
		soundIcon = (ImageView) findViewById(R.id.icn_sound);
		weeklyIcon = (ImageView) findViewById(R.id.txtWeeklyWinners_icon);
		helpIcon = (ImageView) findViewById(R.id.help_text_icon);
		feedbackIcon = (ImageView) findViewById(R.id.feedback_text_icon);
		termsIcon = (ImageView) findViewById(R.id.terms_text_icon);
		privacyIcon = (ImageView) findViewById(R.id.privacy_text_icon);
		chipsHistoryIcon = (ImageView) findViewById(R.id.txtChipsHistory_icon);

		challengeIcon = (ImageView) findViewById(R.id.icn_challenge);
		pushIcon = (ImageView) findViewById(R.id.icn_pushnoti);
		userIdIcon = (ImageView) findViewById(R.id.UserUniqueId_icon);
		howToIcon = (ImageView) findViewById(R.id.how_to_text_icon);
		facebookCoin = (ImageView) findViewById(R.id.facebook_coin);
		versionIcon = (ImageView) findViewById(R.id.version_icon);

		// Icons are set from the stored preferences before the check boxes exist in a known state;
		// onCheckedChanged keeps them in step afterwards.
		if (PreferenceManager.isNoti()) {
			pushIcon.setBackgroundResource(R.drawable.icnnoti);
		} else {
			pushIcon.setBackgroundResource(R.drawable.icnnoti_off);
		}

		if(PreferenceManager.isChallengeEnabled()){
			challengeIcon.setBackgroundResource(R.drawable.icn_challenge);
		}else{
			challengeIcon.setBackgroundResource(R.drawable.icn_challenge_off);
		}
		if (PreferenceManager.isSound()) {
			soundIcon.setBackgroundResource(R.drawable.icnsoundon);
		} else {
			soundIcon.setBackgroundResource(R.drawable.icnsoundoff);
		}
		if (PreferenceManager.isVibrate()) {
			vibrateIcon.setBackgroundResource(R.drawable.icnvibrationon);
		} else {
			vibrateIcon.setBackgroundResource(R.drawable.icnvibrationoff);
		}

		PreferenceManager.isChallengeEnabled();

		pushText = (TextView) findViewById(R.id.push_text);
		challengeText = (TextView) findViewById(R.id.challenge_text);
		privacyArrow = (ImageView) findViewById(R.id.privacy_arrow);
		termsArrow = (ImageView) findViewById(R.id.terms_arrow);
		helpText = (TextView) findViewById(R.id.help_text);
		helpArrow = (ImageView) findViewById(R.id.help_arrow);
		feedbackArrow = (ImageView) findViewById(R.id.feedback_arrow);
		feedbackText = (TextView) findViewById(R.id.feedback_text);

		privacyText = (TextView) findViewById(R.id.privacy_text);
		termsText = (TextView) findViewById(R.id.terms_text);

		howToText = (TextView) findViewById(R.id.how_to_text);
		howToArrow = (ImageView) findViewById(R.id.how_to_arrow);

		weeklyArrow = (ImageView) findViewById(R.id.ww_arrow);
		chipsHistoryArrow = (ImageView) findViewById(R.id.chipsHistory_arrow);

		pushCheck = (CheckBox) findViewById(R.id.push_check);
		challengeCheck = (CheckBox) findViewById(R.id.challenge_check);

		fbButton = (Button) findViewById(R.id.fb_btn);
		// Left padding is scaled by screen height, so it grows with the device.
		fbButton.setPadding(screenScale.scaleHeightInt(10), 0, 0, 0);

		userIdText = (TextView) findViewById(R.id.UserUniqueId);
		versionText = (TextView) findViewById(R.id.txtVersion);

		// Concatenating with an empty string turns whatever getUniqueId returns into text.
		userIdText.setText(PreferenceManager.getUniqueId() + "");
		// getVersionName returns null when the package info can't be read, and the concatenation
		// then shows "Version :- null".
		versionText
				.setText("Version :- " + this.getVersionName());
		if (isFromMenu) {
			fbButton.setVisibility(View.GONE);
		}

		// getIdentifier resolves "line1" to "line14" by name at run time. Index i maps to id
		// line(i+1).
		for (int i = 0; i < lineViews.length; i++) {
			lineViews[i] = (ImageView) findViewById(getResources()
					.getIdentifier("line" + (i + 1), "id", getPackageName()));
		}

		// Only the exact value "guest" gets the login label; every other login value, including an
		// empty one, shows Logout.
		if (PreferenceManager.getLogin().equals("guest")) {
			fbButton.setText("Log in with Facebook");
		} else {
			fbButton.setText("Logout");
		}

		// Must run after lineViews is filled and every field is bound, because both helpers
		// dereference the views without checks.
		applyTextStyles();
		applyLayoutParams();

		settingFrame.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		helpText.setOnClickListener(this);
		helpArrow.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		feedbackArrow.setOnClickListener(this);
		privacyText.setOnClickListener(this);
		privacyArrow.setOnClickListener(this);
		termsText.setOnClickListener(this);
		termsArrow.setOnClickListener(this);
		howToText.setOnClickListener(this);
		howToArrow.setOnClickListener(this);
		weeklyArrow.setOnClickListener(this);
		mainFrame.setOnClickListener(this);
		fbButton.setOnClickListener(this);
		weeklyWinnersText.setOnClickListener(this);
		chipsHistoryText.setOnClickListener(this);
		chipsHistoryArrow.setOnClickListener(this);
		// Listeners are attached before the boxes are set below. Any box whose stored value
		// differs from its current checked state therefore fires onCheckedChanged during setup,
		// which plays the click sound and sends the unchanged settings.
		vibrateCheck.setOnCheckedChangeListener(this);
		soundCheck.setOnCheckedChangeListener(this);
		pushCheck.setOnCheckedChangeListener(this);
		challengeCheck.setOnCheckedChangeListener(this);

		vibrateCheck.setChecked(PreferenceManager.isVibrate());
		soundCheck.setChecked(PreferenceManager.isSound());
		pushCheck.setChecked(PreferenceManager.isNoti());
		challengeCheck.setChecked(PreferenceManager.isChallengeEnabled());

	}

	/**
	 * Sizes every view from the design dimensions. The fixed numbers are pixel sizes on a 1280 by
	 * 720 design, so scaling keeps the proportions on other screens. Worked at designHeight 1920:
	 * the close icon is 126 wide and 124 tall (126*83/84 = 124.5, truncated).
	 */
	private void applyLayoutParams() {
		FrameLayout.LayoutParams flparams = null;
		LinearLayout.LayoutParams llParams = null;
		// Horizontal sizes scale from screenScale.designHeight over 1280 and vertical ones from
		// GameConfig.designWidth over 720. Integer division truncates, so at designHeight 1280
		// the panel is 797 px wide.
		flparams = new FrameLayout.LayoutParams((screenScale.designHeight * 797)
				/ 1280,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.TOP);
		mainFrame.setLayoutParams(flparams);

		// At designHeight 1280 this is 84 px, with a height of 83 px, a right margin of 18 and, at
		// designWidth 720, a top margin of 14.
		int closeWidth = (screenScale.designHeight * 84) / 1280;
		flparams = new FrameLayout.LayoutParams(
				closeWidth,
				(closeWidth * 83) / 84, Gravity.RIGHT | Gravity.TOP);
		flparams.rightMargin = screenScale.designHeight * 18
				/ 1280; 
		flparams.topMargin = GameConfig.designWidth * 14
				/ 720;
		closeIcon.setLayoutParams(flparams);

		flparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER
						| Gravity.TOP);
		flparams.topMargin = GameConfig.designWidth * 45
				/ 720; 
		// Shifting the centred title by twice the close width keeps it clear of the close icon; at
		// designHeight 1280 that is 168 px.
		flparams.leftMargin = closeWidth * 2;
		title.setLayoutParams(flparams);

		// The first divider is 400 by 2 px at designHeight 1280 and sits 115 px down. The scroll
		// view starts at 118, just below it.
		int lineWidth = (screenScale.designHeight * 400) / 1280;
		flparams = new FrameLayout.LayoutParams(
				lineWidth,
				(lineWidth * 2) / 400, Gravity.RIGHT | Gravity.TOP);
		flparams.topMargin = GameConfig.designWidth * 115
				/ 720; 
		lineViews[0].setLayoutParams(flparams);

		flparams = new FrameLayout.LayoutParams(
				lineWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		flparams.topMargin = GameConfig.designWidth * 118
				/ 720; 
		scrollView.setLayoutParams(flparams);

		// One params object is shared by all fourteen icons, making each a 50 by 50 px square with
		// a 5 px gap at designHeight 1280.
		llParams = new LinearLayout.LayoutParams(
				(screenScale.designHeight * 50) / 1280,
				(screenScale.designHeight * 50) / 1280);
		llParams.rightMargin = screenScale.designHeight * 5
				/ 1280;

		helpIcon.setLayoutParams(llParams);

		weeklyIcon.setLayoutParams(llParams);
		howToIcon.setLayoutParams(llParams);
		soundIcon.setLayoutParams(llParams);
		vibrateIcon.setLayoutParams(llParams);
		facebookCoin.setLayoutParams(llParams);
		versionIcon.setLayoutParams(llParams);
		userIdIcon.setLayoutParams(llParams);
		feedbackIcon.setLayoutParams(llParams);
		pushIcon.setLayoutParams(llParams);
		challengeIcon.setLayoutParams(llParams);
		termsIcon.setLayoutParams(llParams);
		privacyIcon.setLayoutParams(llParams);
		chipsHistoryIcon.setLayoutParams(llParams);

		// Linear Layout params

		llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(GameConfig.designWidth * 78) / 720, 1.0f);
		vibrateText.setLayoutParams(llParams);
		soundText.setLayoutParams(llParams);
		pushText.setLayoutParams(llParams);
		challengeText.setLayoutParams(llParams);
		helpText.setLayoutParams(llParams);
		feedbackText.setLayoutParams(llParams);
		privacyText.setLayoutParams(llParams);
		termsText.setLayoutParams(llParams);
		howToText.setLayoutParams(llParams);
		userIdText.setLayoutParams(llParams);
		versionText.setLayoutParams(llParams);
		weeklyWinnersText.setLayoutParams(llParams);
		chipsHistoryText.setLayoutParams(llParams);

		// Facebook button

		int newHeight = (screenScale.designHeight * 356)
				/ 1280;
		// The first argument below is the width and the second the height, so the button is 356 by
		// 60 px at designHeight 1280, with 9 px above and below at designWidth 720.
		int newWidth = (60 * newHeight) / 356;

		llParams = new LinearLayout.LayoutParams(newHeight, newWidth);
		llParams.topMargin = (GameConfig.designWidth * 9)
				/ 720;
		llParams.bottomMargin = (GameConfig.designWidth * 9)
				/ 720;

		fbButton.setLayoutParams(llParams);

		newHeight = (screenScale.designHeight * 80) / 1280;
		newWidth = (46 * newHeight) / 90;
		// At designHeight 1280: 46*80/90 = 40 after truncation, then 40/3 = 13, giving a 13 px
		// margin.
		newWidth = newWidth / 3;
		// The check boxes' right margin is reused for the arrows below
		int checkMargin = newWidth;

		// The check boxes are sized 0 by 0, so only their right margin takes space; the row icon
		// shows the state instead.
		llParams = new LinearLayout.LayoutParams(0, 0);
		llParams.rightMargin = checkMargin;

		vibrateCheck.setLayoutParams(llParams);
		soundCheck.setLayoutParams(llParams);
		pushCheck.setLayoutParams(llParams);
		challengeCheck.setLayoutParams(llParams);

		newHeight = (screenScale.designHeight * 16) / 1280;
		// Arrows are 16 px wide and 32 px tall at designHeight 1280, with the same 13 px right
		// margin as the check boxes.
		newWidth = (32 * newHeight) / 16;
		llParams = new LinearLayout.LayoutParams(newHeight, newWidth);
		llParams.rightMargin = checkMargin;

		helpArrow.setLayoutParams(llParams);
		feedbackArrow.setLayoutParams(llParams);
		privacyArrow.setLayoutParams(llParams);
		termsArrow.setLayoutParams(llParams);
		howToArrow.setLayoutParams(llParams);
		weeklyArrow.setLayoutParams(llParams);
		chipsHistoryArrow.setLayoutParams(llParams);

		newHeight = (screenScale.designHeight * 400) / 1280;
		newWidth = (2 * newHeight) / 400;
		llParams = new LinearLayout.LayoutParams(newHeight, newWidth);

		// Starts at 1 because lineViews[0] already has FrameLayout params above.
		for (int j = 1; j < lineViews.length; j++) {
			lineViews[j].setLayoutParams(llParams);
		}

		// The compound drawable gap matches the 5 px icon margin at designHeight 1280.
		userIdText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		helpText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		howToText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		feedbackText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		termsText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		privacyText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		chipsHistoryText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
		weeklyWinnersText.setCompoundDrawablePadding(screenScale.designHeight * 5
				/ 1280);
	}

	/**
	 * All text sizes are set in raw pixels from screenScale.scaleToHeight, so system font scaling
	 * does not apply. The title uses 30, the rows 27 and the Facebook button 25. The shared
	 * typeface is read from the static FontLoader.typeface.
	 */
	private void applyTextStyles() {
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(30f)));
		weeklyWinnersText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float)(screenScale.scaleToHeight(27f)));
		chipsHistoryText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float)(screenScale.scaleToHeight(27f)));
		vibrateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		soundText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		pushText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		challengeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		helpText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		feedbackText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		privacyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		howToText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		fbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(25f)));

		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));
		userIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (screenScale.scaleToHeight(27f)));

		title.setTypeface(FontLoader.typeface);
		vibrateText.setTypeface(FontLoader.typeface);
		soundText.setTypeface(FontLoader.typeface);
		pushText.setTypeface(FontLoader.typeface);
		challengeText.setTypeface(FontLoader.typeface);
		helpText.setTypeface(FontLoader.typeface);
		feedbackText.setTypeface(FontLoader.typeface);
		privacyText.setTypeface(FontLoader.typeface);
		termsText.setTypeface(FontLoader.typeface);
		howToText.setTypeface(FontLoader.typeface);
		weeklyWinnersText.setTypeface(FontLoader.typeface);
		chipsHistoryText.setTypeface(FontLoader.typeface);
		userIdText.setTypeface(FontLoader.typeface);
		versionText.setTypeface(FontLoader.typeface);
	}

	/**
	 * Back behaves like the close icon, closing with the same slide-out animation.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each branch plays the click sound, stores the new value, pushes all settings through
		// BetService.sendSettings and updates the matching icon. Vibrate and sound pick the icon
		// from the re-read preference; push picks it from isChecked.
		if (buttonView == vibrateCheck) {
			soundPlayer.playButtonClickSound();
			PreferenceManager.setVibrate(isChecked);
			Logger.log("VVVVVVVVVVV::" + PreferenceManager.isVibrate());
			BetService.sendSettings();
			try{
				if (PreferenceManager.isVibrate()) {
					vibrateIcon.setBackgroundResource(R.drawable.icnvibrationon);
				} else {
					vibrateIcon.setBackgroundResource(R.drawable.icnvibrationoff);
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}else if (buttonView == soundCheck) {
			soundPlayer.playButtonClickSound();
			PreferenceManager.setSound(isChecked);

			BetService.sendSettings();
			try{
				if (PreferenceManager.isSound()) {
					soundIcon.setBackgroundResource(R.drawable.icnsoundon);
				} else {
					soundIcon.setBackgroundResource(R.drawable.icnsoundoff);
				}
			}catch(Exception e){
				e.printStackTrace();
			}

		}else if (buttonView == pushCheck) {
			soundPlayer.playButtonClickSound();
			PreferenceManager.setNoti(isChecked);
			BetService.sendSettings();
			try{
				if (isChecked)
					pushIcon.setBackgroundResource(R.drawable.icnnoti);
				else
					pushIcon.setBackgroundResource(R.drawable.icnnoti_off);
			}catch(Exception e){
				e.printStackTrace();
			}

		}else if (buttonView == challengeCheck) {
			soundPlayer.playButtonClickSound();
			try{
				if (isChecked){
					challengeIcon.setBackgroundResource(R.drawable.icn_challenge);
					PreferenceManager.setChallenge(isChecked);
					BetService.sendSettings();
				}else{
					// Shows the dialog only while the stored value is still true. When the box is
					// cleared with challenges already off, nothing happens.
					if(PreferenceManager.isChallengeEnabled()){
						showConfirmDialog(isChecked);
					}

				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		// settingFrame is the outer frame and mainFrame the panel inside it, so a tap outside the
		// panel closes the screen.
		if (v == closeIcon || v == settingFrame) {
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);

		} else if (v == helpText || v == helpArrow) {
			// Help, feedback, tutorial and chip history each finish this screen after starting the
			// next one, so back from there skips the settings. The tracking calls still run after
			// finish because finish does not stop the method.
			soundPlayer.playButtonClickSound();
			Intent helpIntent = new Intent(getApplicationContext(),
					HelpInfo.class);
			// HelpInfo is given DATA false.
			helpIntent.putExtra("DATA", false);
			startActivity(helpIntent);
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			finish();
			TrackingEvents.trackStep14();

		} else if (v == feedbackText || v == feedbackArrow) {
			soundPlayer.playButtonClickSound();
			Intent feedbackIntent = new Intent(getApplicationContext(),
					Feedback.class);
			startActivity(feedbackIntent);
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			finish();

		} else if (v == privacyText || v == privacyArrow) {
			soundPlayer.playButtonClickSound();
			// Opens the URL from GameConfig in whatever app handles ACTION_VIEW for it; this
			// screen stays open.
			openUrl(screenScale.privacyUrl);

		} else if (v == termsText || v == termsArrow) {
			soundPlayer.playButtonClickSound();
			openUrl(screenScale.termsUrl);

		} else if (v == howToText || v == howToArrow) {
			soundPlayer.playButtonClickSound();
			Intent intentTutorial = new Intent(SettingScreen.this,
					PlayingScreen.class);
			// Reuses PlayingScreen in tutorial mode through the isTutorial extra.
			intentTutorial.putExtra("isTutorial", true);
			startActivity(intentTutorial);
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			finish();
			TrackingEvents.trackStep22();

		} else if (v == weeklyWinnersText || v == weeklyArrow) {
			// Unlike the other links, this screen is not finished, so returning from WeeklyContest
			// lands back here.
			soundPlayer.playButtonClickSound();
			Intent intent = new Intent(getApplicationContext(), WeeklyContest.class);
			startActivity(intent);
			overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
		}else if (v == chipsHistoryArrow || v == chipsHistoryText) {
			soundPlayer.playButtonClickSound();
			Intent intent = new Intent(SettingScreen.this, ChipsHistory.class);
			startActivity(intent);
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			finish();
		} else if (v == mainFrame) {
			// Taps inside the panel are consumed so they don't close the screen
		} else if (v == fbButton) {
			soundPlayer.playButtonClickSound();
			System.out.println("_LOGIN TYPE:::::::::::"
					+ PreferenceManager.getLogin());
			// The comparison ignores case, so "fb" in any case counts. Every other login type
			// takes the else branch.
			if (PreferenceManager.getLogin()
					.equalsIgnoreCase("fb")) {
				// Logs out of the Facebook SDK, blanks the stored identity fields and clears the
				// Facebook link flag before the socket is dropped. The screen stays open
				// afterwards.
				LoginManager.getInstance().logOut();
				PreferenceManager.setLogin("");
				PreferenceManager.setUserId("");
				PreferenceManager.setUsername("");
				PreferenceManager.setEmail("");
				PreferenceManager.setProfilePic("");
				PreferenceManager.setAccessToken("");
				PreferenceManager.setFbId("");
				PreferenceManager.setConnectWithFb(false);
				// restored and manualDisconnect are shared GameConfig flags, set before
				// disconnectSocket is called.
				screenScale.restored = false;
				screenScale.manualDisconnect = true;
				SocketManager.disconnectSocket(true, false);
			} else {
				// Sends what = 2008 to Dashboard's static handler and then closes this screen, so
				// Dashboard must have created that handler by now.
				Message msg = new Message();
				msg.what = 2008;
				Dashboard.handler.sendMessage(msg);
				finish();
				overridePendingTransition(R.anim.none, R.anim.lefttoright);
			}
		} else if (v == soundAndVibrateLayout) {
			// Tapping a whole row calls performClick on its check box, which toggles it and routes
			// through onCheckedChanged like a direct tap.
			soundCheck.performClick();
		} else if (v == vibrateLayout) {
			vibrateCheck.performClick();
		} else if (v == pushLayout) {
			pushCheck.performClick();
		} else if (v == challengeLayout) {
			challengeCheck.performClick();
		}
	}

	/**
	 * ACTION_VIEW with the parsed URI lets the system pick the viewer.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Passes the outer frame to SocketManager.clearBackgrounds; any exception it throws is
			// ignored, since the activity is going away.
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.frame1));
		} catch (Exception e) {
			
		}
		
	}

	/**
	 * Built once on first use and kept for the activity's life, so later calls only show it again.
	 */
	private Dialog confirmDialog;

	/**
	 * Builds the challenge-off confirm dialog the first time, sizing it the same way as the main
	 * panel, and shows it only if it is not already showing and the activity is not finishing.
	 */
	private void showConfirmDialog(final boolean isChecked) {
		if (confirmDialog == null) {
			confirmDialog = new Dialog(SettingScreen.this,
					R.style.Theme_Transparent);
			confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			confirmDialog.setContentView(R.layout.alert_dialog);
			confirmDialog.setCancelable(false);
			confirmDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

			FrameLayout frame = (FrameLayout) confirmDialog.findViewById(R.id.main_frame);
			LinearLayout main_linear = (LinearLayout) confirmDialog.findViewById(R.id.main_linear);


			TextView title = (TextView) confirmDialog.findViewById(R.id.title);
			ImageView line = (ImageView) confirmDialog.findViewById(R.id.line);
			TextView message = (TextView) confirmDialog.findViewById(R.id.message);
			Button ok = (Button) confirmDialog.findViewById(R.id.button1);
			Button cancel = (Button) confirmDialog.findViewById(R.id.button2);



			title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (screenScale.scaleToHeight(40f)));
			message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (screenScale.scaleToHeight(30f)));
			ok.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (screenScale.scaleToHeight(30f)));
			cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (screenScale.scaleToHeight(30f)));

			title.setTypeface(FontLoader.typeface);
			message.setTypeface(FontLoader.typeface);
			ok.setTypeface(FontLoader.typeface);
			cancel.setTypeface(FontLoader.typeface);

			title.setText("Confirm !");

			cancel.setVisibility(View.VISIBLE);

			// Multiplying and dividing by the same constant leaves designHeight and designWidth,
			// so the outer frame covers the full design area.
			int width=(screenScale.designHeight*1280)/1280;
			int height=(GameConfig.designWidth*720)/720;
			FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(width, height,Gravity.CENTER);
			frame.setLayoutParams(flParams);


			// The dialog body is 650 px wide at designHeight 1280 and as tall as its content.
			width=(screenScale.designHeight*650)/1280;
			flParams = new FrameLayout.LayoutParams(width,
					FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			main_linear.setLayoutParams(flParams);

			int newWidth=(screenScale.designHeight*160)/1280;
			int newHeight=(6*newWidth)/160;
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(newWidth, newHeight);
			// These 15 px margins are fixed and do not scale with the screen.
			llParams.topMargin = 15;
			llParams.bottomMargin=15;

			line.setLayoutParams(llParams);


			llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			llParams.topMargin = (GameConfig.designWidth * 15)
					/ 720;
			llParams.bottomMargin = (GameConfig.designWidth * 15)
					/ 720;
			message.setLayoutParams(llParams);


			// At designHeight 1280 each button is 177 by 77 px with a top margin of 15 (77/5). The
			// cancel button gets a further 17 px left gap (177/10).
			newWidth=(screenScale.designHeight*177)/1280;
			newHeight=(77*newWidth)/177;
			llParams = new LinearLayout.LayoutParams(newWidth ,newHeight); 
			llParams.topMargin = newHeight / 5;
			ok.setLayoutParams(llParams);

			llParams = new LinearLayout.LayoutParams(newWidth ,newHeight); 
			llParams.topMargin = newHeight / 5;
			llParams.leftMargin = newWidth / 10;
			cancel.setLayoutParams(llParams);


			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Acts only while the dialog is up and the activity is alive. It then turns
					// the icon and preference off, sends the settings and dismisses the dialog.
					// The check box is already cleared, so nothing re-checks it.
					if (confirmDialog != null && confirmDialog.isShowing()
							&& !isFinishing()) {
						try {
							challengeIcon.setBackgroundResource(R.drawable.icn_challenge_off);
							PreferenceManager.setChallenge(false);
							BetService.sendSettings();
							SocketManager.dismissDialogSafely(confirmDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The click sound plays even when the guard above skips the rest.
					try {
						soundPlayer.playButtonClickSound();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (confirmDialog != null && confirmDialog.isShowing()
							&& !isFinishing()) {
						try {
							soundPlayer.playButtonClickSound();
							// Re-checking the box re-enters onCheckedChanged with isChecked true,
							// which stores challenges as on, sends the settings and restores the
							// icon, undoing the tap that opened the dialog.
							challengeCheck.setChecked(true);
						} catch (Exception e1) {
							e1.printStackTrace();
						} 

						try {
							SocketManager.dismissDialogSafely(confirmDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			message.setText("Are you sure? You will not receive play requests from other?");
			ok.setText("Yes");
			cancel.setText("No");


		}
		// Both checks keep a second show off an already visible dialog and keep a dialog off a
		// finishing activity.
		if (confirmDialog != null && !confirmDialog.isShowing() && !isFinishing()) {
			SocketManager.showDialogSafely(confirmDialog);
		}

	}

	/**
	 * Returns the installed version name, or null if it cannot be read.
	 */
	public String getVersionName() {
		Logger.log("Virsion code call : getversion name");
		try {
			// Flag 0 asks for no extra package data; only versionName is read.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			Logger.log("version name "+packageInfo.versionName);
			return packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing package, gives null, which the caller prints as
			// "Version :- null".
			return null;
		}
	}

}
