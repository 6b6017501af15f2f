/*
 * Shows a screen where the player picks a stake from a fixed chip table with a slider and a speed
 * mode, then asks BetService to create a private table. onCreate builds the views and only then
 * the Handler. onResume hands that Handler to the SocketManager, so server replies come back
 * through it. selectedChips and selectedMode are written by the slider and the mode toggles, and
 * are read when Create is pressed. Reply codes decide whether to open PlayingScreen, show an error
 * dialog, store login data and return to Dashboard, or just hide the loader.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so one onClick handles every clickable view by comparing
 * the view reference.
 */
public class PrivateTable extends BaseActivity implements View.OnClickListener{
	/**
	 * The slider position is used directly as an index into this table, so its 13 entries give
	 * slider positions 0 to 12. For example, position 3 selects 2000 chips.
	 */
	public static int[] chipAmounts = {
		100,500,1000,2000,5000,
		10000,20000,50000,100000, 1500000, 3000000, 5000000, 10000000
	};
	/**
	 * Stays null until initHandler runs at the end of onCreate, and is given to dialogManager only
	 * in onResume.
	 */
	Handler handler;
	LinearLayout linearMain, secondLayout, facebookLayout, userChipsLayout;
	TextView title, tableSpeed, ordinaryTxt, fastTxt, body, chipsAmount, youHave, chipsValue, chipsText;
	ImageView close, line1, div, line2, coinIcon, chipsIcon;
	Button createTable, btnFacebook;
	SeekBar loadingSlider;
	LoaderDialog mProgressDialog;
	/**
	 * The default of 100 equals chipAmounts[0], which matches the slider's starting position of 0.
	 * selectedMode is sent as the second argument of sendPrivateTableBet.
	 */
	int selectedChips = 100, selectedMode = 0;	//ZERO for Ordinary mode and 1 for Fast mode

	GameConfig screenScaler	= GameConfig.getInstance();		//	instance of the screenScaler
	/**
	 * This SocketManager instance both shows the out-of-chips dialog and receives this screen's
	 * message handler in onResume.
	 */
	SocketManager dialogManager;
	SoundManager soundManager;
	/*==============================================================================
	 * 
	 * Initializing all views
	 * 
	 =============================================================================*/
	private void initViews() {
		FrameLayout layout = (FrameLayout)findViewById(R.id.main_frame);
		title = (TextView)findViewById(R.id.title);
		close = (ImageView)findViewById(R.id.close);
		linearMain = (LinearLayout)findViewById(R.id.main_linear);
		tableSpeed = (TextView)findViewById(R.id.table_speed_text);
		ordinaryTxt = (TextView)findViewById(R.id.ordinary_text);
		fastTxt = (TextView)findViewById(R.id.fast_text);
		youHave = (TextView)findViewById(R.id.txtYouHave);
		chipsAmount = (TextView)findViewById(R.id.chips_amount);
		chipsValue = (TextView)findViewById(R.id.chips_value);
		line1 = (ImageView)findViewById(R.id.line1);
		div = (ImageView)findViewById(R.id.divider);
		line2 = (ImageView)findViewById(R.id.line2);
		coinIcon = (ImageView)findViewById(R.id.coin_icon);
		loadingSlider = (SeekBar)findViewById(R.id.loading_slider);
		createTable = (Button)findViewById(R.id.create_table);
		ordinaryTxt.setBackgroundResource(R.drawable.bgtypeselected);
		fastTxt.setBackgroundResource(R.drawable.bgdailydetails);
		
		
		secondLayout = (LinearLayout)findViewById(R.id.second_linear);
		facebookLayout = (LinearLayout)findViewById(R.id.facebook_linear);
		body = (TextView)findViewById(R.id.body_text);
		btnFacebook = (Button)findViewById(R.id.facebook_btn);
		userChipsLayout = (LinearLayout)findViewById(R.id.user_chips);
		chipsIcon = (ImageView)findViewById(R.id.chips_icon);
		chipsText = (TextView)findViewById(R.id.chips_text);
		
		/*Setting the test size of all text views*/
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(50)); 
		tableSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(35));
		ordinaryTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(35));
		fastTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(35));
		chipsAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
		youHave.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
		chipsValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
		createTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
		body.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
	
		
		title.setTypeface(FontLoader.typeface);
		tableSpeed.setTypeface(FontLoader.typeface);
		ordinaryTxt.setTypeface(FontLoader.typeface);
		fastTxt.setTypeface(FontLoader.typeface);
		chipsAmount.setTypeface(FontLoader.typeface);
		chipsValue.setTypeface(FontLoader.typeface);
		createTable.setTypeface(FontLoader.typeface);
		body.setTypeface(FontLoader.typeface);
		chipsText.setTypeface(FontLoader.typeface);
		youHave.setTypeface(FontLoader.typeface);
		
		// Must run after all the findViewById calls above, because layoutViews sets params on
		// these fields directly.
		layoutViews();
		
		/*Setting Click Listener*/
		close.setOnClickListener(this);
		ordinaryTxt.setOnClickListener(this);
		fastTxt.setOnClickListener(this);
		createTable.setOnClickListener(this);
		btnFacebook.setOnClickListener(this);
		// A maximum of length-1 keeps every slider position a valid index into chipAmounts; with
		// 13 amounts the maximum is 12.
		loadingSlider.setMax(chipAmounts.length-1); 
		//Listener for the slider
		loadingSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {		}			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {		}
			//Seek Bar progress change listener
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				// Updates both the shown amount and selectedChips on every change, so the value
				// sent on Create always matches the label.
				setChipAmount(getChipAmount(loadingSlider.getProgress()));
				getWindow().getDecorView().invalidate();
			}
		});
		loadingSlider.setProgress(0);
		loadingSlider.setSecondaryProgress(0);
		// SeekBar does not call its listener when setProgress gets the value it already has, so
		// the first amount is set here directly.
		setChipAmount(getChipAmount(loadingSlider.getProgress()));
		getWindow().getDecorView().invalidate();
		// Players whose stored login is "fb" get the stake controls; everyone else gets the layout
		// holding btnFacebook.
		if(PreferenceManager.getLogin().equals("fb")){
			secondLayout.setVisibility(View.VISIBLE);
			facebookLayout.setVisibility(View.GONE);
		}else{
			secondLayout.setVisibility(View.GONE);
			facebookLayout.setVisibility(View.VISIBLE);
		}
		// Starts every opening of the screen in Ordinary mode (0), with its highlight and white
		// text.
		selectedMode = 0;
		ordinaryTxt.setBackgroundResource(R.drawable.bgtypeselected);
		fastTxt.setBackgroundResource(R.drawable.bgdailydetails);
		ordinaryTxt.setTextColor(Color.parseColor("#FFFFFF"));
		fastTxt.setTextColor(getResources().getColor(R.color.fontColor));
		// The stored chip balance is parsed as a long before short formatting, so a non-numeric
		// stored value throws NumberFormatException here.
		chipsText.setText(""+PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
		
	}
	/*==============================================================================
	 * 
	 * Setting Layout Parameters of all views
	 * 
	 =============================================================================*/
	private void layoutViews() {
		//		CLOSE - TOP END
		int close_Width =  84*screenScaler.designHeight/1280;
		// Sizes are scaled from a 1280-unit design height while keeping the art's ratio. With
		// designHeight 640, the width is 84*640/1280 = 42 and the height is 83*42/84 = 41 after
		// integer division.
		int close_Height = 83*close_Width/84;
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(close_Width,close_Height, Gravity.TOP|Gravity.END);
		closeParams.rightMargin = 18* screenScaler.designHeight/1280; 
		// Vertical offsets here scale with designWidth over 720, while widths scale with
		// designHeight over 1280.
		closeParams.topMargin = 14*GameConfig.designWidth/720;
		close.setLayoutParams(closeParams);

		//		TITLE - TOP
		FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		titleParam.topMargin = 10* GameConfig.designWidth/720;
		title.setLayoutParams(titleParam);
		//		horizontal LINE under TITLE - BELOW TITLE		
		int line_width = 600*screenScaler.designHeight/1280;
		int line_height = 10*line_width/600;

		Bitmap lineBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.horizontalline)).getBitmap();
		// The underline bitmap is rescaled to line_width by line_height (600 by 10 when
		// designHeight is 1280) and drawn as the title's bottom compound drawable, so it follows
		// the title's position.
		BitmapDrawable dLeft = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(lineBitmap,line_width, line_height, true));
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, dLeft);

		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		// Pushes the main column 135 design units down, below the title and its underline.
		layoutParam.topMargin = 135* GameConfig.designWidth/720;
		linearMain.setLayoutParams(layoutParam);
		//		LINES
		int line1_width = 220*screenScaler.designHeight/1280;
		int line1_height = 7*line1_width/220;
		int line2_width = 680*screenScaler.designHeight/1280;
		int line2_height = 8*line2_width/680;
		LinearLayout.LayoutParams line1_params = new LinearLayout.LayoutParams(line1_width, line1_height);
		line1_params.bottomMargin = line1_height;
		line1_params.topMargin = line1_height;
		line1.setLayoutParams(line1_params);
		
		int facebook_button_width = 470*screenScaler.designHeight/1280;
		int facebook_button_height = 86*facebook_button_width/470;
		LinearLayout.LayoutParams offer_button_params = new LinearLayout.LayoutParams(facebook_button_width, facebook_button_height);
		offer_button_params.topMargin = facebook_button_height/3;
		btnFacebook.setLayoutParams(offer_button_params);
		
		int typeTextWidth = 156*screenScaler.designHeight/1280;
		int typeTextHeight = 72 * typeTextWidth/156;
		LinearLayout.LayoutParams typeParam = new LinearLayout.LayoutParams(typeTextWidth, typeTextHeight);
		typeParam.topMargin = 12* GameConfig.designWidth/720;
		ordinaryTxt.setLayoutParams(typeParam);
		// Both mode labels share one LayoutParams object, so they always get the same size and
		// margin.
		fastTxt.setLayoutParams(typeParam);
		
		// The divider is sized from design width. With designWidth 720 it is 480 tall and
		// 3*480/480 = 3 wide.
		int div_height = 480*GameConfig.designWidth/720;
		int div_width = 3*div_height/480;
		LinearLayout.LayoutParams divParams = new LinearLayout.LayoutParams(div_width, div_height);
		divParams.leftMargin = divParams.rightMargin = 65* screenScaler.designHeight/1280;
		div.setLayoutParams(divParams);

		LinearLayout.LayoutParams line2_params = new LinearLayout.LayoutParams(line2_width, line2_height);
		line2_params.topMargin = line2_height;
		line2_params.bottomMargin = line2_height*4;
		line2.setLayoutParams(line2_params);
		int coin_width = 40*screenScaler.designHeight/1280;
		int coin_height = 40*coin_width/40;
		LinearLayout.LayoutParams coin_icon_params = new LinearLayout.LayoutParams(coin_width, coin_height);
		coin_icon_params.rightMargin = 10* screenScaler.designHeight/1280;
		coinIcon.setLayoutParams(coin_icon_params);
		//		CREATE_TABLE
		int createTable_width =241*screenScaler.designHeight/1280;
		int createTable_height = 81*createTable_width/241;
		LinearLayout.LayoutParams createParams = new LinearLayout.LayoutParams(createTable_width,createTable_height);
		// The Create button sits half its own height below the row above it.
		createParams.topMargin = createTable_height/2;
		createTable.setLayoutParams(createParams);
		
		int wLayout =  600*screenScaler.designHeight/1280;
		LinearLayout.LayoutParams facebook_params = new LinearLayout.LayoutParams(wLayout, LinearLayout.LayoutParams.WRAP_CONTENT);
		facebookLayout.setLayoutParams(facebook_params);
		
		FrameLayout.LayoutParams userHaveParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		// The balance row is placed 100 design units from the top, above the main column's 135.
		userHaveParams.topMargin = 100* GameConfig.designWidth/720;
		userChipsLayout.setLayoutParams(userHaveParams);
		int chips_icon_width = 40*screenScaler.designHeight/1280;
		LinearLayout.LayoutParams chips_icon_params = new LinearLayout.LayoutParams(chips_icon_width, chips_icon_width);
		// Side margins are a third of the icon size; for a 40-pixel icon that is 13.
		chips_icon_params.leftMargin = chips_icon_params.rightMargin = chips_icon_width/3;
		chipsIcon.setLayoutParams(chips_icon_params);
	}
	/*===================================================================
			Initializing handler
	====================================================================*/
	private void initHandler() { 
		// Dispatches on msg.what. The callback always returns false, so the Handler's own
		// handleMessage still runs after it.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				int what = msg.what;
				if (what == 9) {
					//response for creating private table
					mProgressDialog.hideLoader();
					Intent intent = new Intent(getApplicationContext(), PlayingScreen.class);
					// The reply object is passed on as a string extra. finish() removes this
					// screen, so going back from the game does not return here.
					intent.putExtra("DATA", msg.obj.toString());
					intent.putExtra("showTutorial", false);
					startActivity(intent);
					finish();
				} else if (what == 1067) {
					mProgressDialog.hideLoader();
					try {
						// The reply is only acted on when "err" is true. A missing key throws
						// JSONException, which is caught and logged, leaving just the hidden
						// loader.
						JSONObject json = new JSONObject(msg.obj.toString());
						if(json.getBoolean("err")){
							mProgressDialog.hideLoader();
							final JSONObject jsonpo = json;
							try {
								// Error code 1111 opens the out-of-chips dialog. Any other error
								// shows the server's title and message with only an Ok button,
								// because visible is true.
								if(jsonpo.getInt("errcode") == 1111){								
									dialogManager.showOutOfChipsDialog(PrivateTable.this, false, false);
								}
								else{
									showAlert(jsonpo.getString("title"), jsonpo.getString("msg"), "Ok", true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				} else if (what == StatusCodes.trackStep1) {
					//response from server after login
					try {
					JSONObject json = new JSONObject(msg.obj.toString());
					
					GlobalState.chips = json.getJSONObject("data").getLong("chips");
					GlobalState.profilePic = json.getJSONObject("data").getString("pp");
					GlobalState.userName = json.getJSONObject("data").getString("un");
					GlobalState.userId = json.getJSONObject("data").getString("_id");
					
					PreferenceManager.setChips(String.valueOf(GlobalState.chips));
				 	PreferenceManager.setUserId(GlobalState.userId);
					PreferenceManager.setUsername(GlobalState.userName);	
					PreferenceManager.setProfilePic(GlobalState.profilePic);
					PreferenceManager.setCode(json.getJSONObject("data").getString("rfc"));
					PreferenceManager.setCodeUrl(json.getJSONObject("data").getString("rfl"));
					PreferenceManager.setLoggedIn(true);				
					Intent intent2 = new Intent(getApplicationContext(),Dashboard.class);
					// CLEAR_TASK together with NEW_TASK empties the back stack, so Dashboard
					// becomes the only activity.
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent2);
					finish();
					overridePendingTransition(R.anim.righttoleft,R.anim.none);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (what == 404) {
					mProgressDialog.hideLoader();
				} else if (what == 1060) {
					mProgressDialog.hideLoader();
				} else if (what == 2010) {
					mProgressDialog.hideLoader();
				} else if (what == 2005) {
					mProgressDialog.hideLoader();
				}
				return false;

			}
		});
	}
	/*=========================================================
		Sets the chip amount
	========================================================*/
	public void setChipAmount(int chipPoints){
		// formatThousands is given the amount as a string. selectedChips always holds the last
		// amount shown.
		chipsValue.setText(""+PreferenceManager.formatThousands(""+chipPoints));
		selectedChips = chipPoints;
	}
	/*=========================================================
		When back button pressed
	========================================================*/
	@Override
	public void onBackPressed() {
		// Behaves like the close button, but without the click sound.
		finish();
		overridePendingTransition(R.anim.none,R.anim.lefttoright);
	}
	/**
	 * One timestamp shared by every button: a click within 1000 ms of the previous accepted click
	 * is dropped, even if it is on a different view.
	 */
	private long lastClickTime = 0;
	@Override
	public void onClick(View v) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
			return;
		}

		// The time is recorded before dispatch, so the debounce also counts clicks that match none
		// of the branches.
		lastClickTime = SystemClock.elapsedRealtime();
		
		if(v==close){
			soundManager.playButtonClickSound();
			finish();
			overridePendingTransition(R.anim.none,R.anim.lefttoright);
		} else if(v==ordinaryTxt){
			soundManager.playButtonClickSound();
			selectedMode = 0;
			ordinaryTxt.setBackgroundResource(R.drawable.bgtypeselected);
			fastTxt.setBackgroundResource(R.drawable.bgdailydetails);
			ordinaryTxt.setTextColor(Color.parseColor("#FFFFFF"));
			fastTxt.setTextColor(getResources().getColor(R.color.fontColor));
		} else if(v==fastTxt){
			soundManager.playButtonClickSound();
			selectedMode = 1;
			ordinaryTxt.setBackgroundResource(R.drawable.bgdailydetails);
			fastTxt.setBackgroundResource(R.drawable.bgtypeselected);
			fastTxt.setTextColor(Color.parseColor("#FFFFFF"));
			ordinaryTxt.setTextColor(getResources().getColor(R.color.fontColor));
		} else if(v==createTable){
			// The button is disabled and then re-enabled 100 ms later whatever the outcome, which
			// blocks repeated taps while the request starts.
			createTable.setEnabled(false);
			soundManager.playButtonClickSound();
			Logger.log("CCCCCCC:::"+Long.parseLong(PreferenceManager.getChips())+"::"+selectedChips);
			// Local balance check before sending. A balance equal to the stake passes. With 1500
			// chips and a 2000 stake, no request is sent and the out-of-chips dialog opens.
			if(Long.parseLong(PreferenceManager.getChips())>=selectedChips){
				// The loader stays up until a reply code that hides it arrives at the handler.
				mProgressDialog.showLoader();
				BetService.sendPrivateTableBet(selectedChips, selectedMode);
			} else{
				dialogManager.showOutOfChipsDialog(PrivateTable.this, false,false);
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
				    createTable.setEnabled(true);
				}
			}, 100);
		} else if(v==btnFacebook){
			soundManager.playButtonClickSound();
			Message msg = new Message();
	    	msg.what = 2008; 
	    	// Sends code 2008 through Dashboard's static handler, so that handler must exist when
	    	// this button is tapped; the screen then closes.
	    	Dashboard.handler.sendMessage(msg);
	    	finish();
			overridePendingTransition(R.anim.none,R.anim.lefttoright);
		} 
	}
	/*=========================================================
		get chip amount according to the selected type
	========================================================*/
	public int getChipAmount(int progress){
		// Position goes straight into the array; any value outside 0 to 12 throws
		// ArrayIndexOutOfBoundsException.
		return chipAmounts[progress];
	}
	/*=========================================================
		On Create
	========================================================*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_table);
		// Keeps the display on while this screen is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mProgressDialog = new LoaderDialog(this);
		// Constructed before initViews, which reads FontLoader.typeface for every label.
		new FontLoader(getApplicationContext());
		// Created before initHandler, because the handler's error branches call
		// showOutOfChipsDialog on it.
		dialogManager = new SocketManager();
		soundManager = SoundManager.getInstance(getApplicationContext());
		
		initViews();
		
		initHandler();	
	}
	/*=========================================================
		On Destroy releases all the resource held by the screen
	========================================================*/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception from clearing the backgrounds is swallowed, so destruction always
			// finishes.
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		}catch(Exception e){}
	}
	/*===========================================================
	   When screen start to interact with user 
	============================================================*/
	@Override
	protected void onResume() {
		super.onResume();
		// Marks this screen as SocketManager's current activity and reattaches the handler on
		// every resume, including a return from BuyChips.
		SocketManager.currentActivity = PrivateTable.this;
		dialogManager.setMessageHandler(handler);
	}
	/*=========================================================
		Shows alert when a particular action is performed 
	========================================================*/
	private void showAlert(String title, String body, String btnText, boolean visible) {

		final Dialog dialog = new Dialog(this,R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		// Not cancelable, so the dialog closes only through one of its buttons.
		dialog.setCancelable(false);

		FrameLayout layout = (FrameLayout)dialog.findViewById(R.id.main_frame);
		LinearLayout linearMain = (LinearLayout)dialog.findViewById(R.id.main_linear);
		TextView headTxt = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView)dialog.findViewById(R.id.line);
		TextView bodyTxt = (TextView) dialog.findViewById(R.id.message);
		Button btnOK = (Button) dialog.findViewById(R.id.button1);
		Button btnNO = (Button) dialog.findViewById(R.id.button2);

		headTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(40));
		bodyTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
		btnOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));
		btnNO.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(30));

		headTxt.setTypeface(FontLoader.typeface);
		bodyTxt.setTypeface(FontLoader.typeface);
		btnOK.setTypeface(FontLoader.typeface);
		btnNO.setTypeface(FontLoader.typeface);
		headTxt.setText(""+title); 
		bodyTxt.setText(""+body); 
		btnOK.setText(""+btnText); 
		// The second button always reads "Buy Chips"; its visibility is decided later by the
		// visible flag.
		btnNO.setText("Buy Chips"); 
		btnNO.setVisibility(View.VISIBLE);

		//		FRAME LAYOUT
		int width =  1280*screenScaler.designHeight/1280;
		int height =  720*GameConfig.designWidth/720;
		FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(width, height,Gravity.CENTER);
		layout.setLayoutParams(frame_params);
		//		MAIN LINEAR
		int mainL_width =  650*screenScaler.designHeight/1280;
		FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(mainL_width, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER);	
		linearMain.setLayoutParams(linearParams);	
		//		horizontal LINE - INSIDE MAIN LINEAR
		int line_width = 160*screenScaler.designHeight/1280;
		int line_height = 6*line_width/160;
		LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(line_width, line_height);
		// These margins are a fixed 15 pixels and are not scaled like the other sizes.
		line_params.bottomMargin = 15;
		line_params.topMargin = 15;
		line.setLayoutParams(line_params);
		//		MESSAGE - INSIDE MAIN LINEAR
		LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		bodyParams.topMargin = bodyParams.bottomMargin = 15*GameConfig.designWidth/720;
		bodyTxt.setLayoutParams(bodyParams);		
		//		BUTTON1 - INSIDE MAIN LINEAR
		int btn1_width = 177*screenScaler.designHeight/1280;
		int btn1_height = 77*btn1_width/177;
		LinearLayout.LayoutParams btn1Params = new LinearLayout.LayoutParams(btn1_width,btn1_height);
		btn1Params.topMargin = btn1_height/5;
		btnOK.setLayoutParams(btn1Params);
		//		BUTTON2 - INSIDE MAIN LINEAR
		int btn2_width = 177*screenScaler.designHeight/1280;
		int btn2_height = 77*btn2_width/177;
		LinearLayout.LayoutParams btn2Params = new LinearLayout.LayoutParams(btn2_width,btn2_height);
		// Copies the first button's top margin, so both buttons line up.
		btn2Params.topMargin = btn1Params.topMargin;
		btn2Params.leftMargin = btn2_width/10;
		btnNO.setLayoutParams(btn2Params);
		// Passing true hides Buy Chips and leaves only the Ok button; passing false shows both.
		if(visible)
			btnNO.setVisibility(View.GONE);

		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try { 
					// Ok only closes the dialog; any exception while dismissing is logged.
					SocketManager.dismissDialogSafely(dialog);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try { 
					SocketManager.dismissDialogSafely(dialog);
				} catch(Exception e) {
					e.printStackTrace();
				}
				// Buy Chips opens BuyChips after dismissing the dialog and leaves this screen
				// underneath it.
				startActivity(new Intent(getApplicationContext(), BuyChips.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			}
		});
		try {
			// A failure while showing the dialog is logged, and nothing is shown.
			SocketManager.showDialogFullscreen(dialog, PrivateTable.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
