/*
 * Shows a full-screen maintenance notice with back navigation disabled and the screen kept on. It
 * sizes its views from GameConfig design values and shows the wait time given in seconds by the
 * intent's "DATA" extra. With a positive wait, a Timer counts down once per second and redraws the
 * text on the UI thread. When the count reaches zero, the timer stops, the socket is disconnected
 * and MainActivity starts in a fresh task.
 */
package com.welritia.dhap;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import java.util.Timer;
import java.util.TimerTask;

public class Maintenance extends BaseActivity{
	TextView titleView, text1View, text2View, text3View;
	ImageView lineImage, iconImage, closeImage;
	SoundManager soundManager;
	/**
	 * Seconds left until the countdown finishes; the timer thread decrements it and the UI-thread
	 * update reads it.
	 */
	int remainingSeconds = 0;
	Timer countdownTimer;
	GameConfig screenConfig = GameConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.maintenance);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		new FontLoader(getApplicationContext());
		soundManager = SoundManager.getInstance(getApplicationContext());

		titleView = (TextView) findViewById(R.id.title);
		text1View = (TextView) findViewById(R.id.text1);
		text2View = (TextView) findViewById(R.id.text2);
		text3View = (TextView) findViewById(R.id.text3);

		lineImage = (ImageView) findViewById(R.id.line);
		iconImage = (ImageView) findViewById(R.id.icon);
		closeImage = (ImageView) findViewById(R.id.close);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(40f));
		text1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30f));
		text2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(30f));
		text3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenConfig.scaleToHeight(25f));

		titleView.setTypeface(FontLoader.typeface);
		text1View.setTypeface(FontLoader.typeface);
		text2View.setTypeface(FontLoader.typeface);
		text3View.setTypeface(FontLoader.typeface);

		// Close icon sized from designHeight on a 1280 base; with designHeight 1280 it is 84 px
		// wide and 84 * 83 / 84 = 83 px tall.
		int closeImgSize = screenConfig.designHeight * 84 /1280;
		int topMargin, rightMargin;

//		Close Button
		int imgHeight = (closeImgSize * 83) / 84;
		FrameLayout.LayoutParams screenConfigParams = new FrameLayout.LayoutParams(closeImgSize, imgHeight,  Gravity.TOP | Gravity.END);
		rightMargin = (screenConfig.designHeight * 18) / 1280;
		topMargin = (GameConfig.designWidth * 14) /720;

		screenConfigParams.rightMargin = rightMargin;
		screenConfigParams.topMargin = topMargin;
		closeImage.setLayoutParams(screenConfigParams);


//		Title
		topMargin = (GameConfig.designWidth * 40) /720;
		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parms.topMargin = topMargin;
		titleView.setLayoutParams( parms );

//		Line
		imgHeight = (screenConfig.designHeight * 550) /1280;
		int height = (imgHeight * 9) /550;
		topMargin = (GameConfig.designWidth * 10) /720;

		parms = new LinearLayout.LayoutParams( imgHeight, height);
		parms.topMargin = topMargin;
		lineImage.setLayoutParams( parms );

//		Text 1
		topMargin = (GameConfig.designWidth * 12) /720;
		parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parms.topMargin = topMargin;
		text1View.setLayoutParams( parms );

//		Icon
		height = (GameConfig.designWidth * 330) /720;
		imgHeight = (height * 822) /330;
		topMargin = (GameConfig.designWidth * 17) /720;

		parms = new LinearLayout.LayoutParams( imgHeight, height);
		parms.topMargin = topMargin;
		iconImage.setLayoutParams( parms );

//		Text 2
		topMargin = (GameConfig.designWidth * 30) /720;
		parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parms.topMargin = topMargin;
		text2View.setLayoutParams( parms );


//		Text 3
		topMargin = (GameConfig.designWidth * 25) /720;
		parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parms.topMargin = topMargin;
		text3View.setLayoutParams( parms );

		// The listener is attached, but the button is hidden just below.
		closeImage.setOnClickListener( view -> {
			soundManager.playButtonClickSound();
			finish();
		});

//		The close button is kept hidden.
		closeImage.setVisibility( View.GONE );

		if(getIntent().getExtras() != null){
			remainingSeconds = getIntent().getExtras().getInt("DATA");
			// A zero or negative wait shows a fixed message and starts no countdown.
			if(remainingSeconds <= 0){
				text3View.setText("Bluff Game wil be up in shortly");
			}
			else{
				// The first display is mm:ss, for example 125 seconds shows 02:05; the timer ticks
				// then switch to hh:mm:ss.
				int minutes = remainingSeconds / 60;
				int seconds = remainingSeconds % 60;
				String timeStr = String.format("%02d:%02d", minutes, seconds);
				text3View.setText("Bluff Game wil be up in " + timeStr);
				startCountdown();
			}
		}
	}

	/**
	 * Cancels any earlier timer first, so only one countdown ever decrements remainingSeconds.
	 */
	private void startCountdown(){
		if ( countdownTimer != null ) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		// The first tick comes one second after start and then every second, so 125 seconds shows
		// 00:02:04 after the first tick.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread; views are touched only through
				// runOnUiThread below.
				remainingSeconds--;
				if(remainingSeconds <= 0){
					if ( countdownTimer != null ) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					// Marks the disconnect as manual in GameConfig before closing the socket, then
					// restarts at MainActivity with the task cleared.
					screenConfig.manualDisconnect = true;
					SocketManager.disconnectSocket(true, false);
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				// Still runs on the final tick, so the text shows 00:00:00 while MainActivity
				// starts.
				runOnUiThread( () -> {
					int hours = remainingSeconds / 3600;
					int minutes = (remainingSeconds % 3600) / 60;
					int seconds = remainingSeconds % 60;
					String timeStr = String.format("%02d:%02d:%02d", hours,minutes, seconds);
					text3View.setText("Bluff Game wil be up in " + timeStr);
				});
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		if ( countdownTimer != null ) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled during maintenance
	}
}
