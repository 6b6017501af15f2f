/*
 * Collects a feedback comment from the signed-in user and sends it through BetService. initViews
 * sizes the fields via layoutViews, fills the locked name and, when one is stored, the email from
 * PreferenceManager, and focuses the first editable field with the soft keyboard. onClick accepts
 * one tap per second, validates the fields in order and on success sends the comment and closes.
 */
package com.welritia.dhap;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;

public class Feedback extends BaseActivity implements View.OnClickListener{
	
	TextView title;
	ImageView close;
	LinearLayout mainLayout;
	EditText 	nameField	,
				emailField	,
				commentField;
	Button sendButton;
	
	GameConfig screen = GameConfig.getInstance();
	SoundManager soundPlayer;
	/**
	 * Elapsed-clock time of the last accepted click, used by onClick to drop rapid repeat taps.
	 */
	private long lastClickTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		new FontLoader(getApplicationContext());
		
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		initViews();
	}
	
	private void initViews() {
		FrameLayout 	bg			= (FrameLayout)findViewById(R.id.main_frame);		
		title			= (TextView)findViewById(R.id.title);	
		close			= (ImageView)findViewById(R.id.close);	
		mainLayout		= (LinearLayout)findViewById(R.id.main_linear);	

		nameField		= (EditText)findViewById(R.id.name);	
		emailField		= (EditText)findViewById(R.id.email);
		commentField	= (EditText)findViewById(R.id.comment);	
		sendButton		= (Button)findViewById(R.id.send_now);
		
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(40));
		nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(26));
		emailField.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(26));
		commentField.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(26));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(40));
		
		title.setTypeface(FontLoader.typeface);
		nameField.setTypeface(FontLoader.typeface);
		emailField.setTypeface(FontLoader.typeface);
		commentField.setTypeface(FontLoader.typeface);
		sendButton.setTypeface(FontLoader.typeface);
		
		layoutViews();
		
		close.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		
		// The name comes from storage and cannot be edited; the email is locked only when one is
		// already stored.
		nameField.setText(""+PreferenceManager.getUsername());
		nameField.setEnabled(false);
		if(!PreferenceManager.getEmail().equals("")){
			emailField.setText(""+PreferenceManager.getEmail());
			emailField.setEnabled(false);
			commentField.requestFocus();
			// The keyboard is requested for the first field the user can type in.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(commentField, InputMethodManager.SHOW_IMPLICIT);
		}else{
			emailField.requestFocus();
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(emailField, InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	/**
	 * Sizes follow the 1280-by-720 design grid; the comment field is 920 by 290 at design size,
	 * and the main layout takes the same width.
	 */
	private void layoutViews() {
		int tempH = screen.designHeight*84/1280;
		int tempW = tempH*83/84;
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(tempH, tempW, Gravity.END|Gravity.TOP);
		param.rightMargin = screen.designHeight*18/1280;
		param.topMargin = GameConfig.designWidth*14/720;
		close.setLayoutParams(param);
		
		tempW = screen.designHeight*920/1280;
		tempH = GameConfig.designWidth*290/720;
		
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(tempW, tempH);
		param2.topMargin = GameConfig.designWidth*20/720;
		param2.bottomMargin = GameConfig.designWidth*38/720;
		commentField.setLayoutParams(param2);
		
		param = new FrameLayout.LayoutParams(tempW, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainLayout.setLayoutParams(param);
		
		tempW = screen.designHeight*450/1280;
		// Name and email are 450 wide and 56/450 of that high; START and END gravity put them at
		// opposite sides.
		tempH = tempW*56/450;
		
		param = new FrameLayout.LayoutParams(tempW, tempH, Gravity.START);
		nameField.setLayoutParams(param);
		
		param = new FrameLayout.LayoutParams(tempW, tempH, Gravity.END);
		emailField.setLayoutParams(param);
		
		tempW = screen.designHeight*255/1280;
		// At design size 255*80/256 truncates to 79 pixels of button height.
		tempH = tempW*80/256;
		param2 = new LinearLayout.LayoutParams(tempW, tempH);
		sendButton.setLayoutParams(param2);
		
		param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.bottomMargin = GameConfig.designWidth*100/720;
		title.setLayoutParams(param2);

		int pad = screen.designHeight*15/1280;
		nameField.setPadding(pad, 0, pad, 0);
		emailField.setPadding(pad, 0, pad, 0);
		commentField.setPadding(pad, pad, pad, 0);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}
	
	@Override
	public void onClick(View v) {
		// Taps within 1000 ms of the last accepted one are ignored, and lastClickTime moves only
		// on accepted taps: taps at 5000, 5600 and 6100 ms run the first and third. Failed
		// validation also starts the wait.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		if(v == close){
			soundPlayer.playButtonClickSound();
			// Hides the keyboard from whichever field has focus, falling back to the comment
			// field.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			if(emailField.hasFocus()){
				imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
			}else if(nameField.hasFocus()){
				imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
			}else{
				imm.hideSoftInputFromWindow(commentField.getWindowToken(), 0);
			}
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		}else if(v == sendButton){
			// Checks stop at the first failing field, which gets an error message; nothing is sent
			// until all pass.
			if(nameField.getText().toString().trim().length() == 0){
				nameField.setError("Please enter your name");
			}else if(emailField.getText().toString().trim().length() == 0){
				emailField.setError("Please enter your email.");
			}else if(!isValidEmail(emailField.getText().toString())){
				emailField.setError("Please enter valid email.");
			}else if(commentField.getText().toString().trim().length() == 0){
				commentField.setError("Please enter your comment");
			}else{
				soundPlayer.playButtonClickSound();
				// Only the user ID and the trimmed comment are passed; the name and email are
				// checked but not sent.
				BetService.sendFeedback(PreferenceManager.getUserID(), commentField.getText().toString().trim());
				finish();
			}
		}
	}
	
	/**
	 * Returns false for null, otherwise whether the whole sequence matches the platform's email
	 * address pattern.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static response handler on ChipsHistory as this screen closes; failures while
		// clearing backgrounds are ignored.
		ChipsHistory.responseHandler = null;
		try{
			SocketManager.clearBackgrounds((FrameLayout)findViewById(R.id.main_frame));
		}catch (Exception e) {
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On each resume this screen registers as the current activity for SocketManager.
		SocketManager.currentActivity = this;
	}
}
