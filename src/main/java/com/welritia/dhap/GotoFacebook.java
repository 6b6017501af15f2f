/*
 * Shows a fixed-layout prompt whose close, Facebook and No buttons each end the activity with a
 * fade. onCreate inflates the layout, keeps the screen on and takes the shared sound player, then
 * calls layoutViews. layoutViews sizes text and views from GameConfig's design dimensions and
 * makes this activity the click listener for the three buttons. onClick throttles taps through
 * lastClickTime. onResume hands the activity to SocketManager, and onDestroy clears backgrounds
 * under the main frame while timing and logging that step.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

/*
 This screen asks the user to connect with Facebook; every button just closes it.
 */

public class GotoFacebook extends BaseActivity implements View.OnClickListener{
	SoundManager soundPlayer; // used for playing sound
	/**
	 * Time of the last accepted click, from SystemClock.elapsedRealtime; 0 means no click has been
	 * accepted yet.
	 */
	private long lastClickTime = 0;
	/**
	 * Set in onDestroy so the log can report how long releasing the backgrounds took.
	 */
	private long releaseStartTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before layoutViews, whose findViewById calls return views from this layout.
		setContentView(R.layout.facebook_new_mode);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		layoutViews();
	}

	/**
	 * This method is used to scale the screen according to screen size of device.
	 */
	private void layoutViews()
	{
		ImageView close = (ImageView) findViewById(R.id.close);
		TextView title = (TextView) findViewById(R.id.title);
		ImageView line = (ImageView) findViewById(R.id.line);
		TextView textUnlock = (TextView) findViewById(R.id.unlock_text);
		ImageView icon1 = (ImageView) findViewById(R.id.icon1);
		TextView text1 = (TextView) findViewById(R.id.text1);
		ImageView divider1 = (ImageView) findViewById(R.id.divider1);
		ImageView icon2 = (ImageView) findViewById(R.id.icon2);
		TextView text2 = (TextView) findViewById(R.id.text2);
		ImageView divider2 = (ImageView) findViewById(R.id.divider2);
		ImageView icon3 = (ImageView) findViewById(R.id.icon3);
		TextView text3 = (TextView) findViewById(R.id.text3);
		Button facebookBtn = (Button) findViewById(R.id.facebook_btn);
		TextView textPermission = (TextView) findViewById(R.id.permission);
		Button btnNo = (Button) findViewById(R.id.no_btn);

		// Sizes below are written for a 1280 by 720 design and scaled by integer division, so a
		// length of 84 becomes 84 px when designHeight is 1280 and 42 px when it is 640.
		GameConfig scaler = GameConfig.getInstance();

		//Setting text size
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(40));
		textUnlock.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(33));
		text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
		text3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
		textPermission.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(25));
		btnNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(25));

		//Setting text Fonts
		title.setTypeface(FontLoader.typeface);
		textUnlock.setTypeface(FontLoader.typeface);
		text1.setTypeface(FontLoader.typeface);
		text2.setTypeface(FontLoader.typeface);
		text3.setTypeface(FontLoader.typeface);
		textPermission.setTypeface(FontLoader.typeface);
		btnNo.setTypeface(FontLoader.typeface);

		//Setting Click Listener
		close.setOnClickListener(this);
		facebookBtn.setOnClickListener(this);
		btnNo.setOnClickListener(this);

		// The height follows from the width by the 84:83 image ratio; with designHeight 1280 and
		// designWidth 720 the close button is 84 by 83 px, pinned top-right with 18 and 14 px
		// margins.
		int width = 84*scaler.designHeight/1280;
		int height = 83*width/84;
		FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(width,height,Gravity.TOP | Gravity.END);
		params.rightMargin = 18*scaler.designHeight/1280;
		params.topMargin = 14*scaler.designWidth/720;
		close.setLayoutParams(params);

		width = 600*scaler.designHeight/1280;
		height = 10*width/600;
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(width,height);
		layoutParams.bottomMargin = 55*scaler.designWidth/720;
		layoutParams.topMargin = 5*scaler.designWidth/720;
		line.setLayoutParams(layoutParams);

		layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
		width = 383*scaler.designHeight/1280;
		height = 61*width/383;
		layoutParams =new LinearLayout.LayoutParams(width,height);
		layoutParams.bottomMargin = 25*scaler.designWidth/720;
		textUnlock.setLayoutParams(layoutParams);

		width = 240*scaler.designWidth/720;
		height = 2*width/240;
		// The params take (height, width), so the divider is narrow and tall: with designWidth 720
		// it is 2 px wide and 240 px tall, and both dividers share this one params object.
		layoutParams =new LinearLayout.LayoutParams(height,width);
		layoutParams.leftMargin = 40*scaler.designHeight/1280;
		layoutParams.rightMargin = 40*scaler.designHeight/1280;
		divider1.setLayoutParams(layoutParams);
		divider2.setLayoutParams(layoutParams);


		width = 97*scaler.designWidth/720;
		height = 113*width/97;
		// Also passed as (height, width): with designWidth 720 the outer icons are 113 px wide and
		// 97 px tall, and the middle icon's params below make it 166 by 97.
		layoutParams =new LinearLayout.LayoutParams(height,width);
		layoutParams.bottomMargin = 15*scaler.designWidth/720;
		icon1.setLayoutParams(layoutParams);
		icon3.setLayoutParams(layoutParams);
		height = 166*width/97;
		layoutParams =new LinearLayout.LayoutParams(height,width);
		layoutParams.bottomMargin = 15*scaler.designWidth/720;
		icon2.setLayoutParams(layoutParams);

		width = 338*scaler.designHeight/1280;
		height = 75*width/338;
		layoutParams =new LinearLayout.LayoutParams(width,height);
		layoutParams.bottomMargin = 12*scaler.designWidth/720;
		layoutParams.topMargin = 18*scaler.designWidth/720;
		facebookBtn.setLayoutParams(layoutParams);

		width = 157*scaler.designHeight/1280;
		height = 57*width/157;
		layoutParams =new LinearLayout.LayoutParams(width,height);
		layoutParams.topMargin = 37*scaler.designWidth/720;
		btnNo.setLayoutParams(layoutParams);
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// A tap within 2500 ms of the last accepted one is dropped, so a double tap cannot run
		// finish twice; for example, a tap accepted at 10000 ms blocks every tap until 12500 ms.
		if(SystemClock.elapsedRealtime() - lastClickTime < 2500)
			return;
		else
			lastClickTime = SystemClock.elapsedRealtime();

		if(v.getId() == R.id.close){
			soundPlayer.playButtonClickSound();
			finish();
			// Swaps the default exit animation for a fade; it must follow finish to apply to this
			// closing.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}else if(v.getId() == R.id.facebook_btn){
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			
		}else if(v.getId() == R.id.no_btn){
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; any exception while releasing is logged and swallowed, so
		// destruction is not interrupted.
		try {
			releaseStartTime = SystemClock.elapsedRealtime();
			Logger.log("_RELEASING_MEMORY : start " + releaseStartTime);
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
			Logger.log("_RELEASING_MEMORY : time taken " + (SystemClock.elapsedRealtime() - releaseStartTime));
		} catch (Exception e) {
			Logger.log("_RELEASING_MEMORY : start exception occured");
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including the first show after onCreate.
		SocketManager.setCurrentActivity(this);
	}

	/**
	 * Back navigation is disabled on this screen
	 */
	@Override
	public void onBackPressed() {
		// Ignoring Back leaves the three buttons as the only way out.
		return;
	}
}
