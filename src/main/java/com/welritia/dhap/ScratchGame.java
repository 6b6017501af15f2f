/*
 * Runs a five-card scratch game screen whose rounds are driven by server replies that arrive on
 * the static handler. A start tap is allowed when the stored coin balance is at least 2, and it
 * sends a bonus request. The reply (what 1090) stores a card key and unlocks the cards through
 * restoreCardState. The first scratch progress on any card sends that card's 0-based index with
 * the key, and the reply (what 1091) fills the slot values. Whichever comes second, the full
 * reveal or the result, calls showRevealOutcome, which restarts the screen and either opens the
 * share screen for a win or shows the lose text.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.ScratchTextView;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, animation and touch listener, so onClick and onTouch tell views apart by
 * comparing them against the bound fields.
 */
public class ScratchGame extends BaseActivity
		implements View.OnClickListener, Animation.AnimationListener, View.OnTouchListener {

	/**
	 * Loaded in onCreate with this activity as its listener; the three animation callbacks below
	 * are empty, so its events trigger nothing.
	 */
	private Animation toMiddleAnimation;

	LinearLayout startButtonLayout;
	LinearLayout cardLayout;
	/**
	 * 1-based number of the last card passed to revealCard; the matching 0-based slot index is
	 * kept separately in revealedIndex.
	 */
	int selectedCard;
	/**
	 * Boxed flag set to true by every onRevealed callback; it stays null until the first full
	 * reveal.
	 */
	Boolean revealed;
	/**
	 * Static, so each new instance replaces it in createHandler; onResume passes it to
	 * dialogManager so server replies reach this instance.
	 */
	public static Handler handler;

	/**
	 * Shown while a request is pending; most handler branches hide it again when a reply arrives.
	 */
	LoaderDialog progressController;

	// ============================ GLOBAL VARIABLES FOR RESULT
	JSONArray slotsArray;
	/**
	 * Values from the last result reply: slotsArray is the raw JSON list, slotValues is its int
	 * copy sized to the list length, and slotRevealed marks each nonzero slot.
	 */
	int[] slotValues;
	boolean[] slotRevealed;
	/**
	 * Set in onCreate from the orientation-adjusted config sizes, then overwritten in
	 * applyLayoutSizes with the raw display metrics, so these two fields change meaning partway
	 * through setup.
	 */
	int screenHeight;
	int screenWidth;
	SoundManager soundPlayer;
	private TextView playAgainText;
	LinearLayout playAgainLayout;
	TextView resultChipsText;
	TextView playAgainChipText;
	ImageView resultChipIcon;
	ImageView playAgainChipIcon;
	Button userChipsButton;
	ImageView cardImage1;
	ImageView cardImage2;
	ImageView cardImage3;
	ImageView cardImage4;
	ImageView cardImage5;
	SocketManager dialogManager;
	Dialog alertDialog;
	ImageView closeButton;

	ImageView coinIcon;
	ImageView homeButton;

	private ScratchTextView scratchView1, scratchView2, scratchView3, scratchView4, scratchView5;

	TextView chipText1, chipText2, chipText3, chipText4, chipText5;
	TextView startButtonText;
	TextView resultText;
	TextView titleText;

	/**
	 * Lock flags read by onTouch: true means the card's touches are consumed before its scratch
	 * view sees them, and false lets that card be scratched. setCardsClickable sets all five at
	 * once.
	 */
	boolean clickable1 = true;
	boolean clickable2 = true;
	boolean clickable3 = true;
	boolean clickable4 = true;
	boolean clickable5 = true;

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	ArrayList<String> shuffledIndices = new ArrayList<String>();
	/**
	 * Shared config singleton: designHeight and the static designWidth feed the scale helpers, and
	 * loadAttempts, overwritten by any reply that carries dscl, selects the free-play text in
	 * updateButtons.
	 */
	GameConfig appConfig = GameConfig.getInstance();

	@Override
	public void onClick(View view) {

		// check for double click
		if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000L) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if (view == startButtonLayout) {
			try {
				soundPlayer.playButtonClickSound();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			Logger.log("WWWWWW  START CLICKED  " + startButtonText.getText().toString());

			// The balance is stored as a string. With 2 or more coins the loader stays up until
			// the handler gets the 1090 reply; otherwise the store opens and this screen closes. A
			// non-numeric balance makes parseLong throw NumberFormatException, which this method
			// does not catch.
			if (Long.parseLong(PreferenceManager.getCoins()) >= 2) {
				progressController.showLoader();
				BetService.sendGetScbBonus();
			} else {
				Intent intentShop = new Intent(ScratchGame.this, CoinStore.class);
				startActivity(intentShop);
				ScratchGame.this.finish();
			}

			Logger.log("wwww : SCRATCH FINISH 5");
		} else if (view == homeButton) {
			soundPlayer.playButtonClickSound();
			// Message 2009 goes to the mini game screen only when that screen has published its
			// handler; this screen then closes with a slide-out.
			if (MiniGame.messageHandler != null) {
				MiniGame.messageHandler.sendEmptyMessage(2009);
			}

			ScratchGame.this.finish();
			overridePendingTransition(0, android.R.anim.slide_out_right);
		} else if (view == closeButton) {
			// Skipped while the activity is already finishing.
			if (!isFinishing()) {
				if (soundPlayer != null) {
					soundPlayer.playButtonClickSound();
				}
				ScratchGame.this.finish();
				overridePendingTransition(0, android.R.anim.slide_out_right);
			}

		} else if (view == userChipsButton) {
			soundPlayer.playButtonClickSound();

			// Opens the store on top of this screen without finishing it, unlike the low-balance
			// start path.
			Intent intentShop = new Intent(getApplicationContext(), CoinStore.class);
			startActivity(intentShop);
		}

	}

	/**
	 * Elapsed-realtime stamp of the last accepted tap, used by the 1000 ms debounce in onClick.
	 */
	private long lastClickTime = 0;
	/**
	 * Key from the start reply (what 1090); it is sent back together with the scratched card index
	 * in sendScratchResult.
	 */
	public String cardKey = "";
	/**
	 * 0-based slot index of the card whose scratch progress was reported; showSlotResults,
	 * restoreCardState and showRevealOutcome read the slot at this index.
	 */
	private int revealedIndex = 0;
	/**
	 * Set by the first positive scratch progress on any card, so only one sendScratchResult goes
	 * out per activity instance.
	 */
	private boolean winReported = false;
	/**
	 * True once a 1091 reply without error arrives; together with cardScratched it decides when
	 * showRevealOutcome may run.
	 */
	private boolean resultReceived = false;
	/**
	 * Set when any card finishes revealing.
	 */
	private boolean cardScratched = false;
	/**
	 * restoreCardState hides the scratch layers only when this is false; it starts as true.
	 */
	boolean fetchDone = true;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scratch_game);
		dialogManager = new SocketManager();

		// Metrics are read before bindViews because the scratch text size there is scaled from
		// screenWidth.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		try {
			int orientation = this.getResources().getConfiguration().orientation;
			// Sizes are stored landscape-style. In portrait the display width goes to designWidth
			// and the height to designHeight; in landscape they are swapped. Either way, the same
			// physical side of the device lands in each field.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				GameConfig.designWidth = displayMetrics.widthPixels;
				appConfig.designHeight = displayMetrics.heightPixels;
			} else {
				GameConfig.designWidth = displayMetrics.heightPixels;
				appConfig.designHeight = displayMetrics.widthPixels;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// screenHeight takes designWidth and screenWidth takes designHeight. For a 1080 by 1920
		// portrait display that gives screenHeight 1080 and screenWidth 1920.
		screenHeight = GameConfig.designWidth;
		screenWidth = appConfig.designHeight;

		// initialises FontLoader.typeface
		new FontLoader(this);

		// Order matters here: the views must be bound before setCardsClickable and
		// setupRevealListeners use the scratch views, and the handler must exist before onResume
		// hands it to dialogManager.
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		progressController = new LoaderDialog(ScratchGame.this);
		bindViews();
		// Starts with every card locked; restoreCardState unlocks them after the start reply.
		setCardsClickable(true);
		createHandler();
		setupRevealListeners();

		toMiddleAnimation = AnimationUtils.loadAnimation(ScratchGame.this, R.anim.to_middle);
		toMiddleAnimation.setAnimationListener(this);

		Collections.shuffle(shuffledIndices);
		for (int i = 0; i < 5; i++) {
			shuffledIndices.add(String.valueOf(i));
		}

		// Sizes are applied and the start prompt is shown before any server reply arrives;
		// updateButtons also hides the card row.
		applyLayoutSizes();
		updateButtons(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			Logger.log("wwww : SCRATCH DESTROY 1");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dialog Pause State
	 */

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Dialog Resume State
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {

			Logger.log("wwww : SCRATCH RESUME 1");
			// Re-registered on every resume so that replies routed through SocketManager reach
			// this instance's handler.
			SocketManager.setCurrentActivity(this);
			dialogManager.setMessageHandler(ScratchGame.handler);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up every view. It wires this activity as the click listener for the four buttons and
	 * as the touch listener for the five scratch views, and it shows the scratch layers with red
	 * text.
	 */
	private void bindViews() {
		FrameLayout imageLayout1 = (FrameLayout) findViewById(R.id.layout_image1);
		FrameLayout imageLayout2 = (FrameLayout) findViewById(R.id.layout_image2);
		FrameLayout imageLayout3 = (FrameLayout) findViewById(R.id.layout_image3);
		FrameLayout imageLayout4 = (FrameLayout) findViewById(R.id.layout_image4);
		FrameLayout imageLayout5 = (FrameLayout) findViewById(R.id.layout_image5);
		playAgainLayout = (LinearLayout) findViewById(R.id.play_again_linear);
		resultChipsText = (TextView) findViewById(R.id.resultchips);
		playAgainChipIcon = (ImageView) findViewById(R.id.playagain_chip_icon);
		resultChipIcon = (ImageView) findViewById(R.id.result_chip_icon);
		playAgainChipText = (TextView) findViewById(R.id.playagain_chip_text);
		cardLayout = (LinearLayout) findViewById(R.id.layout_src);
		userChipsButton = (Button) findViewById(R.id.userchips_button);
		userChipsButton.setOnClickListener(this);
		homeButton = (ImageView) findViewById(R.id.scratch_home);
		homeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.scratch_title);
		titleText.setTypeface(FontLoader.typeface);
		resultText = (TextView) findViewById(R.id.resultwin_lose);
		startButtonText = (TextView) findViewById(R.id.scr_txtonbtn);
		startButtonText.setTypeface(FontLoader.typeface, Typeface.BOLD);
		coinIcon = (ImageView) findViewById(R.id.scr_coinicon);
		startButtonLayout = (LinearLayout) findViewById(R.id.scr_startBtn);
		startButtonLayout.setOnClickListener(this);
		chipText1 = (TextView) findViewById(R.id.scratch_chiptxt1);
		chipText2 = (TextView) findViewById(R.id.scratch_chiptxt2);
		chipText3 = (TextView) findViewById(R.id.scratch_chiptxt3);
		chipText4 = (TextView) findViewById(R.id.scratch_chiptxt4);
		chipText5 = (TextView) findViewById(R.id.scratch_chiptxt5);
		closeButton = (ImageView) findViewById(R.id.close_btn_scratch);
		closeButton.setOnClickListener(this);
		cardImage1 = (ImageView) findViewById(R.id.image1);
		cardImage2 = (ImageView) findViewById(R.id.image2);
		cardImage3 = (ImageView) findViewById(R.id.image3);
		cardImage4 = (ImageView) findViewById(R.id.image4);
		cardImage5 = (ImageView) findViewById(R.id.image5);
		scratchView1 = (ScratchTextView) findViewById(R.id.scratch_view1);
		scratchView2 = (ScratchTextView) findViewById(R.id.scratch_view2);
		scratchView3 = (ScratchTextView) findViewById(R.id.scratch_view3);
		scratchView4 = (ScratchTextView) findViewById(R.id.scratch_view4);
		scratchView5 = (ScratchTextView) findViewById(R.id.scratch_view5);

		scratchView1.setVisibility(View.VISIBLE);
		scratchView2.setVisibility(View.VISIBLE);
		scratchView3.setVisibility(View.VISIBLE);
		scratchView4.setVisibility(View.VISIBLE);
		scratchView5.setVisibility(View.VISIBLE);

		scratchView1.setTextColor(getResources().getColor(R.color.red_texts));
		scratchView2.setTextColor(getResources().getColor(R.color.red_texts));
		scratchView3.setTextColor(getResources().getColor(R.color.red_texts));
		scratchView4.setTextColor(getResources().getColor(R.color.red_texts));
		scratchView5.setTextColor(getResources().getColor(R.color.red_texts));

		// The text size is one design unit: scaleWidth(1, 1920) = 1920 / 1280 = 1 px after integer
		// truncation.
		scratchView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(1, screenWidth));
		scratchView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(1, screenWidth));
		scratchView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(1, screenWidth));
		scratchView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(1, screenWidth));
		scratchView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(1, screenWidth));

		scratchView1.setOnTouchListener(this);
		scratchView2.setOnTouchListener(this);
		scratchView3.setOnTouchListener(this);
		scratchView4.setOnTouchListener(this);
		scratchView5.setOnTouchListener(this);
	}

	/**
	 * Returning false lets a scratch view handle the touch itself; this only
	 * happens for a card whose clickable flag is cleared.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches left of x = 1 or above y = 0 are consumed and never reach a scratch view.
		if (event.getX() < 1) {
			return true;
		}

		if (event.getY() < 0) {
			return true;
		}

		// Once a touch lands on an unlocked card, the other four flags are set to true, so only
		// this card can be scratched until setCardsClickable changes them again.
		if (v == scratchView1 && !clickable1) {
			clickable2 = true;
			clickable3 = true;
			clickable4 = true;
			clickable5 = true;

			Logger.log("wwwwwwwwwwwwwwww " + event.getX());
			Logger.log("wwwwwwwwwwwwwwww " + event.getY());

			Logger.log("wwwwwwwwwwwwwwww tttttttttttt111111tttttttt");

			return clickable1;
		} else if (v == scratchView2 && !clickable2) {
			clickable1 = true;
			clickable3 = true;
			clickable4 = true;
			clickable5 = true;

			Logger.log("wwwwwwwwwwwwwwww " + event.getX());
			Logger.log("wwwwwwwwwwwwwwww " + event.getY());

			Logger.log("wwwwwwwwwwwwwwww tttttttttttttttttttt222222222");

			return clickable2;
		} else if (v == scratchView3 && !clickable3) {
			clickable2 = true;
			clickable1 = true;
			clickable4 = true;
			clickable5 = true;

			Logger.log("wwwwwwwwwwwwwwww " + event.getX());
			Logger.log("wwwwwwwwwwwwwwww " + event.getY());

			Logger.log("wwwwwwwwwwwwwwww tttttttttttttttttttt33333333333");

			return clickable3;
		} else if (v == scratchView4 && !clickable4) {
			clickable2 = true;
			clickable3 = true;
			clickable1 = true;
			clickable5 = true;

			Logger.log("wwwwwwwwwwwwwwww " + event.getX());
			Logger.log("wwwwwwwwwwwwwwww " + event.getY());

			Logger.log("wwwwwwwwwwwwwwww tttttttttttttttttttt4444444444444");
			return clickable4;
		} else if (v == scratchView5 && !clickable5) {
			clickable2 = true;
			clickable3 = true;
			clickable4 = true;
			clickable1 = true;
			Logger.log("wwwwwwwwwwwwwwww " + event.getX());
			Logger.log("wwwwwwwwwwwwwwww " + event.getY());

			Logger.log("wwwwwwwwwwwwwwww tttttttttttttttttttt5555555555");

			return clickable5;
		}

		// Touches on a locked card end here and are consumed. Under View's standard dispatch, a
		// listener that returns true keeps the event from the view's own onTouchEvent, so no
		// scratching happens.
		return true;
	}

	/**
	 * Calls hideScratchViews off the main thread. That method only posts the visibility changes
	 * back through runOnUiThread, so the views actually change on the main thread after the post.
	 */
	private class HideViewsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			hideScratchViews();
			return null;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Records the 1-based card number, hides all five scratch layers and locks every card again.
	 */
	private void revealCard(int cardIndex, int arrayIndex) {
		selectedCard = cardIndex;
		new HideViewsTask().execute();
		setCardsClickable(true);
	}

	/**
	 * Sizes every view from 1280 by 720 design units. For a 1920 by 1080 display, scaleWidth(180,
	 * 1920) gives 270 px and scaleHeight(220, 1080) gives 330 px for the card images.
	 */
	private void applyLayoutSizes() {

		// These paddings are set before the reassignment below, so they scale with screenHeight as
		// set in onCreate, not with the raw display height.
		scratchView1.setPadding(0, 0, 0, scaleHeight(30, screenHeight));
		scratchView2.setPadding(0, 0, 0, scaleHeight(30, screenHeight));
		scratchView3.setPadding(0, 0, 0, scaleHeight(30, screenHeight));
		scratchView4.setPadding(0, 0, 0, scaleHeight(30, screenHeight));
		scratchView5.setPadding(0, 0, 0, scaleHeight(30, screenHeight));

		// From here on, both fields hold the raw display metrics for the current orientation.
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		FrameLayout.LayoutParams userChipsParams = (FrameLayout.LayoutParams) userChipsButton.getLayoutParams();
		// The width is 240 of 1280 units of designHeight, and the height keeps the 240:78 ratio:
		// 1920 * 240 / 1280 = 360 px wide and 360 * 78 / 240 = 117 px high.
		int userChipsWidth = appConfig.designHeight * 240 / 1280;
		int userChipsHeight = userChipsWidth * 78 / 240;
		userChipsParams.width = userChipsWidth;
		userChipsParams.height = userChipsHeight;
		// scaleToConfigHeight also divides by 1280: 1920 * 7 / 1280 = 10 px after integer
		// truncation.
		userChipsParams.topMargin = scaleToConfigHeight(7);
		userChipsParams.leftMargin = scaleToConfigHeight(88);

		FrameLayout.LayoutParams homeParams = (FrameLayout.LayoutParams) homeButton.getLayoutParams();
		// A square button 78 design units wide: 1920 * 78 / 1280 = 117 px per side.
		int homeWidth = appConfig.designHeight * 78 / 1280;
		int homeHeight = homeWidth;
		homeParams.width = homeWidth;
		homeParams.height = homeHeight;
		homeParams.topMargin = scaleToConfigHeight(7);
		homeParams.leftMargin = scaleToConfigHeight(7);

		final View layoutScreach = findViewById(R.id.layout_screatch);
		final FrameLayout.LayoutParams paramsscreach = (FrameLayout.LayoutParams) layoutScreach.getLayoutParams();

		// The container spans the full design canvas, which is the current screen width and
		// height.
		int widthscreach = scaleWidth(1280, screenWidth);
		int heightscreach = scaleHeight(720, screenHeight);

		paramsscreach.width = widthscreach;
		paramsscreach.height = heightscreach;

		final LinearLayout.LayoutParams scrttitle = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		int scrttopmargin = (scaleHeight(20, screenHeight));
		scrttitle.topMargin = scrttopmargin;

		final TextView title = (TextView) findViewById(R.id.scratch_title);
		int titlescrtsize = (scaleWidth(40, screenWidth));
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titlescrtsize);

		final LinearLayout.LayoutParams paramsline3 = (LinearLayout.LayoutParams) findViewById(R.id.line3)
				.getLayoutParams();
		int widthline3 = (scaleWidth(490, screenWidth));
		int heightline3 = (scaleHeight(2, screenHeight));
		paramsline3.topMargin = scaleToConfigHeight(15);

		final View frame1 = findViewById(R.id.layout_frame1);
		final FrameLayout.LayoutParams paramsframe1 = (FrameLayout.LayoutParams) frame1.getLayoutParams();
		int topmarginframe1 = scaleHeight(200, screenHeight);
		paramsframe1.topMargin = topmarginframe1;

		final View frameframechild = findViewById(R.id.frmae_child);
		final FrameLayout.LayoutParams paramsframechild = (FrameLayout.LayoutParams) frameframechild.getLayoutParams();
		int lftmgnimg10scrt = scaleHeight(30, screenHeight);
		int rgtmgnimg10scrt = scaleHeight(30, screenHeight);
		paramsframechild.leftMargin = lftmgnimg10scrt;
		paramsframechild.rightMargin = rgtmgnimg10scrt;

//--------------------------image1 code start------------------------------
		final View img1 = findViewById(R.id.layout_image1);
		// Each of the five card blocks repeats this pattern: a 240-unit-high frame with 10-unit
		// side margins, a 180 by 220 image with its scratch layer on top, and chip text 30 units
		// above the bottom in a 30-unit font.
		final LinearLayout.LayoutParams paramsimg1 = (LinearLayout.LayoutParams) img1.getLayoutParams();
		int heightimg1 = (scaleHeight(240, screenHeight));
		int lftmgnimg1 = (scaleHeight(10, screenHeight));
		int rgtmgnimg1 = (scaleHeight(10, screenHeight));
		paramsimg1.leftMargin = lftmgnimg1;
		paramsimg1.rightMargin = rgtmgnimg1;
		paramsimg1.height = heightimg1;

		final ImageView image1 = (ImageView) findViewById(R.id.image1);
		final FrameLayout.LayoutParams paramsimage1 = (FrameLayout.LayoutParams) image1.getLayoutParams();
		int widthimage1 = scaleWidth(180, screenWidth);
		int heightimage1 = scaleHeight(220, screenHeight);
		paramsimage1.width = widthimage1;
		paramsimage1.height = heightimage1;

		final TextView chiptxt1 = (TextView) findViewById(R.id.scratch_chiptxt1);
		final FrameLayout.LayoutParams paramschiptxt1 = (FrameLayout.LayoutParams) chiptxt1.getLayoutParams();
		int bottommarginchip1 = scaleHeight(30, screenHeight);
		paramschiptxt1.bottomMargin = bottommarginchip1;
		int chipfontsize1 = scaleWidth(30, screenWidth);
		chiptxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipfontsize1);

		final ScratchTextView scrtview1 = (ScratchTextView) findViewById(R.id.scratch_view1);
		final FrameLayout.LayoutParams paramscrtview1 = (FrameLayout.LayoutParams) scrtview1.getLayoutParams();
		int widthscrtview1 = scaleWidth(180, screenWidth);
		int heightscrtview1 = scaleHeight(220, screenHeight);
		paramscrtview1.width = widthscrtview1;
		paramscrtview1.height = heightscrtview1;
//--------------------------image1 code end------------------------------

//--------------------------image2 code start------------------------------
		final View img2 = findViewById(R.id.layout_image2);
		final LinearLayout.LayoutParams paramsimg2 = (LinearLayout.LayoutParams) img2.getLayoutParams();
		int heightimg2 = (scaleHeight(240, screenHeight));
		int lftmgnimg2 = (scaleHeight(10, screenHeight));
		int rgtmgnimg2 = (scaleHeight(10, screenHeight));
		paramsimg2.leftMargin = lftmgnimg2;
		paramsimg2.rightMargin = rgtmgnimg2;
		paramsimg2.height = heightimg2;

		final ImageView image2 = (ImageView) findViewById(R.id.image2);
		final FrameLayout.LayoutParams paramsimage2 = (FrameLayout.LayoutParams) image2.getLayoutParams();
		int widthimage2 = scaleWidth(180, screenWidth);
		int heightimage2 = scaleHeight(220, screenHeight);
		paramsimage2.width = widthimage2;
		paramsimage2.height = heightimage2;

		final TextView chiptxt2 = (TextView) findViewById(R.id.scratch_chiptxt2);
		final FrameLayout.LayoutParams paramschiptxt2 = (FrameLayout.LayoutParams) chiptxt2.getLayoutParams();
		int bottommarginchip2 = scaleHeight(30, screenHeight);
		paramschiptxt2.bottomMargin = bottommarginchip2;
		int chipfontsize2 = scaleWidth(30, screenWidth);
		chiptxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipfontsize2);

		final ScratchTextView scrtview2 = (ScratchTextView) findViewById(R.id.scratch_view2);
		final FrameLayout.LayoutParams paramscrtview2 = (FrameLayout.LayoutParams) scrtview2.getLayoutParams();
		int widthscrtview2 = scaleWidth(180, screenWidth);
		int heightscrtview2 = scaleHeight(220, screenHeight);
		paramscrtview2.width = widthscrtview2;
		paramscrtview2.height = heightscrtview2;
//--------------------------image2 code end------------------------------

//--------------------------image3 code start------------------------------
		final View img3 = findViewById(R.id.layout_image3);
		final LinearLayout.LayoutParams paramsimg3 = (LinearLayout.LayoutParams) img3.getLayoutParams();
		int heightimg3 = (scaleHeight(240, screenHeight));
		int lftmgnimg3 = (scaleHeight(10, screenHeight));
		int rgtmgnimg3 = (scaleHeight(10, screenHeight));
		paramsimg3.leftMargin = lftmgnimg3;
		paramsimg3.rightMargin = rgtmgnimg3;
		paramsimg3.height = heightimg3;

		final ImageView image3 = (ImageView) findViewById(R.id.image3);
		final FrameLayout.LayoutParams paramsimage3 = (FrameLayout.LayoutParams) image3.getLayoutParams();
		int widthimage3 = scaleWidth(180, screenWidth);
		int heightimage3 = scaleHeight(220, screenHeight);
		paramsimage3.width = widthimage3;
		paramsimage3.height = heightimage3;

		final TextView chiptxt3 = (TextView) findViewById(R.id.scratch_chiptxt3);
		final FrameLayout.LayoutParams paramschiptxt3 = (FrameLayout.LayoutParams) chiptxt3.getLayoutParams();
		int bottommarginchip3 = scaleHeight(30, screenHeight);
		paramschiptxt3.bottomMargin = bottommarginchip3;
		int chipfontsize3 = scaleWidth(30, screenWidth);
		chiptxt3.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipfontsize3);

		final ScratchTextView scrtview3 = (ScratchTextView) findViewById(R.id.scratch_view3);
		final FrameLayout.LayoutParams paramscrtview3 = (FrameLayout.LayoutParams) scrtview3.getLayoutParams();
		int widthscrtview3 = scaleWidth(180, screenWidth);
		int heightscrtview3 = scaleHeight(220, screenHeight);
		paramscrtview3.width = widthscrtview3;
		paramscrtview3.height = heightscrtview3;
//--------------------------image3 code end------------------------------

//--------------------------image4 code start------------------------------
		final View img4 = findViewById(R.id.layout_image4);
		final LinearLayout.LayoutParams paramsimg4 = (LinearLayout.LayoutParams) img4.getLayoutParams();
		int heightimg4 = (scaleHeight(240, screenHeight));
		int lftmgnimg4 = (scaleHeight(10, screenHeight));
		int rgtmgnimg4 = (scaleHeight(10, screenHeight));
		paramsimg4.leftMargin = lftmgnimg4;
		paramsimg4.rightMargin = rgtmgnimg4;
		paramsimg4.height = heightimg4;

		final ImageView image4 = (ImageView) findViewById(R.id.image4);
		final FrameLayout.LayoutParams paramsimage4 = (FrameLayout.LayoutParams) image4.getLayoutParams();
		int widthimage4 = scaleWidth(180, screenWidth);
		int heightimage4 = scaleHeight(220, screenHeight);
		paramsimage4.width = widthimage4;
		paramsimage4.height = heightimage4;

		final TextView chiptxt4 = (TextView) findViewById(R.id.scratch_chiptxt4);
		final FrameLayout.LayoutParams paramschiptxt4 = (FrameLayout.LayoutParams) chiptxt4.getLayoutParams();
		int bottommarginchip4 = scaleHeight(30, screenHeight);
		paramschiptxt4.bottomMargin = bottommarginchip4;
		int chipfontsize4 = scaleWidth(30, screenWidth);
		chiptxt4.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipfontsize4);

		final ScratchTextView scrtview4 = (ScratchTextView) findViewById(R.id.scratch_view4);
		final FrameLayout.LayoutParams paramscrtview4 = (FrameLayout.LayoutParams) scrtview4.getLayoutParams();
		int widthscrtview4 = scaleWidth(180, screenWidth);
		int heightscrtview4 = scaleHeight(220, screenHeight);
		paramscrtview4.width = widthscrtview4;
		paramscrtview4.height = heightscrtview4;
//--------------------------image4 code end------------------------------

//--------------------------image5 code start------------------------------
		final View img5 = findViewById(R.id.layout_image5);
		final LinearLayout.LayoutParams paramsimg5 = (LinearLayout.LayoutParams) img5.getLayoutParams();
		int heightimg5 = (scaleHeight(240, screenHeight));
		int lftmgnimg5 = (scaleHeight(10, screenHeight));
		int rgtmgnimg5 = (scaleHeight(10, screenHeight));
		paramsimg5.leftMargin = lftmgnimg5;
		paramsimg5.rightMargin = rgtmgnimg5;
		paramsimg5.height = heightimg5;

		final ImageView image5 = (ImageView) findViewById(R.id.image5);
		final FrameLayout.LayoutParams paramsimage5 = (FrameLayout.LayoutParams) image5.getLayoutParams();
		int widthimage5 = scaleWidth(180, screenWidth);
		int heightimage5 = scaleHeight(220, screenHeight);
		paramsimage5.width = widthimage5;
		paramsimage5.height = heightimage5;

		final TextView chiptxt5 = (TextView) findViewById(R.id.scratch_chiptxt5);
		final FrameLayout.LayoutParams paramschiptxt5 = (FrameLayout.LayoutParams) chiptxt5.getLayoutParams();
		int bottommarginchip5 = scaleHeight(30, screenHeight);
		paramschiptxt5.bottomMargin = bottommarginchip5;
		int chipfontsize5 = scaleWidth(30, screenWidth);
		chiptxt5.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipfontsize5);

		final ScratchTextView scrtview5 = (ScratchTextView) findViewById(R.id.scratch_view5);
		final FrameLayout.LayoutParams paramscrtview5 = (FrameLayout.LayoutParams) scrtview5.getLayoutParams();
		int widthscrtview5 = scaleWidth(180, screenWidth);
		int heightscrtview5 = scaleHeight(220, screenHeight);
		paramscrtview5.width = widthscrtview5;
		paramscrtview5.height = heightscrtview5;
//--------------------------image5 code end------------------------------	

		final LinearLayout srclayout = (LinearLayout) findViewById(R.id.layout_src);
		final FrameLayout.LayoutParams paramssrc = (FrameLayout.LayoutParams) srclayout.getLayoutParams();
		// The card row sits 210 height units above the bottom; for a 1080 px height that is 315
		// px.
		int bottommargin = scaleHeight(210, screenHeight);
		paramssrc.bottomMargin = bottommargin;

		playAgainText = (TextView) findViewById(R.id.play_again_text);
		int chipplayagain = scaleWidth(30, screenWidth);
		playAgainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipplayagain);
		playAgainChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, chipplayagain);

		final FrameLayout.LayoutParams paramsplayagain = (FrameLayout.LayoutParams) playAgainLayout.getLayoutParams();
		int bottommarginplayagain = scaleHeight(160, screenHeight);
		paramsplayagain.bottomMargin = bottommarginplayagain;

		// Overrides the fifth card's left margin set above, now scaling it from screenWidth
		// instead of screenHeight.
		int lftmgnimg5new = scaleWidth(10, screenWidth);
		paramsimg5.leftMargin = lftmgnimg5new;

		int resultfontsize = scaleWidth(27, screenWidth);
		resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultfontsize);
		resultChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultfontsize);

		resultText.setTypeface(FontLoader.typeface);
		resultChipsText.setTypeface(FontLoader.typeface);
		playAgainText.setTypeface(FontLoader.typeface);
		playAgainChipText.setTypeface(FontLoader.typeface);

		final FrameLayout.LayoutParams paramsbtn = (FrameLayout.LayoutParams) startButtonLayout.getLayoutParams();
		int widthbutton = scaleWidth(195, screenWidth);
		int heightbutton = scaleHeight(66, screenHeight);
		int bottommarginbtn = scaleHeight(40, screenHeight);
		paramsbtn.bottomMargin = bottommarginbtn;
		paramsbtn.width = widthbutton;
		paramsbtn.height = heightbutton;

		int fontsizeonbtn = scaleWidth(26, screenWidth);
		startButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontsizeonbtn);

		final FrameLayout.LayoutParams paramsclosescrtbtn = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		int widthclsbtn = scaleWidth(75, screenWidth);
		int heightclsbtn = scaleHeight(75, screenHeight);
		int topclsbtn = scaleHeight(15, screenWidth);
		int rghtclsbtn = scaleWidth(20, screenWidth);
		paramsclosescrtbtn.topMargin = topclsbtn;
		paramsclosescrtbtn.rightMargin = rghtclsbtn;
		paramsclosescrtbtn.width = widthclsbtn;
		paramsclosescrtbtn.height = heightclsbtn;

		// The local names shadow the icon fields, so this. is used to reach the fields.
		final LinearLayout.LayoutParams playAgainChipIcon = (LinearLayout.LayoutParams) this.playAgainChipIcon
				.getLayoutParams();
		// Both chip icons are square, 25 units of designHeight: 1920 * 25 / 1280 = 37 px.
		int playChipIconSize = scaleToConfigHeight(25);
		playAgainChipIcon.width = playChipIconSize;
		playAgainChipIcon.height = playChipIconSize;

		final LinearLayout.LayoutParams resultChipIcon = (LinearLayout.LayoutParams) this.resultChipIcon
				.getLayoutParams();
		int resultChipIconSize = scaleToConfigHeight(25);
		resultChipIcon.width = resultChipIconSize;
		resultChipIcon.height = resultChipIconSize;
	}

	// Restarts this activity without a transition animation
	public void restartActivity() {
		Intent mIntent = getIntent();
		overridePendingTransition(0, 0);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		// finish is called before startActivity, and overridePendingTransition is repeated after
		// finish so that neither the close nor the open is animated.
		finish();
		overridePendingTransition(0, 0);
		startActivity(mIntent);
		progressController.showLoader();
	}

	/**
	 * Posts to the UI thread because HideViewsTask calls this from its background thread;
	 * exceptions inside the post are printed and ignored.
	 */
	private void hideScratchViews() {
		runOnUiThread(() -> {
			try {
				scratchView1.setVisibility(View.GONE);
				scratchView2.setVisibility(View.GONE);
				scratchView3.setVisibility(View.GONE);
				scratchView4.setVisibility(View.GONE);
				scratchView5.setVisibility(View.GONE);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		});
	}

	/**
	 * All five listeners follow one pattern. Progress reports whichever card moves first, and only
	 * once. A full reveal hides the layers, locks the cards, and calls showRevealOutcome if the
	 * result is already in; otherwise the 1091 handler branch calls it later.
	 */
	private void setupRevealListeners() {
		scratchView1.setRevealListener(new ScratchTextView.RevealListener() {
			@Override
			public void onRevealed(ScratchTextView tv) {
				try {
					revealed = true;
					cardScratched = true;
					revealCard(1, 0);
					// Card one runs the outcome before it sets the other views non-clickable; the
					// other four listeners do it after.
					if (resultReceived) {
						showRevealOutcome();
					}
					scratchView2.setClickable(false);
					scratchView3.setClickable(false);
					scratchView4.setClickable(false);
					scratchView5.setClickable(false);
					scratchView5.setClickable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealProgress(ScratchTextView tv, float i) {

				// Any positive progress counts, so the first scratched pixel reports this card,
				// and winReported blocks reports from every later progress event on any card.
				if (i > 0 && !winReported) {
					winReported = true;
					revealedIndex = 0;
					// Sends index 0 with the key from the start reply; the server's answer comes
					// back as message 1091.
					BetService.sendScratchResult(0, cardKey);
				}
			}
		});

		scratchView2.setRevealListener(new ScratchTextView.RevealListener() {
			@Override
			public void onRevealed(ScratchTextView tv) {
				try {
					revealed = true;
					cardScratched = true;
					revealCard(2, 1);
					scratchView1.setClickable(false);
					scratchView3.setClickable(false);
					scratchView4.setClickable(false);
					scratchView5.setClickable(false);
					if (resultReceived) {
						showRevealOutcome();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealProgress(ScratchTextView tv, float i) {

				if (i > 0 && !winReported) {
					winReported = true;
					revealedIndex = 1;
					BetService.sendScratchResult(1, cardKey);
				}
			}
		});

		scratchView3.setRevealListener(new ScratchTextView.RevealListener() {
			@Override
			public void onRevealed(ScratchTextView tv) {
				try {
					revealed = true;
					cardScratched = true;
					revealCard(3, 2);
					scratchView2.setClickable(false);
					scratchView1.setClickable(false);
					scratchView4.setClickable(false);
					scratchView5.setClickable(false);
					if (resultReceived) {
						showRevealOutcome();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealProgress(ScratchTextView tv, float i) {

				if (i > 0 && !winReported) {
					winReported = true;
					revealedIndex = 2;
					BetService.sendScratchResult(2, cardKey);
				}
			}
		});

		scratchView4.setRevealListener(new ScratchTextView.RevealListener() {
			@Override
			public void onRevealed(ScratchTextView tv) {
				try {
					revealed = true;
					cardScratched = true;
					revealCard(4, 3);
					scratchView2.setClickable(false);
					scratchView3.setClickable(false);
					scratchView1.setClickable(false);
					scratchView5.setClickable(false);
					if (resultReceived) {
						showRevealOutcome();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealProgress(ScratchTextView tv, float i) {

				if (i > 0 && !winReported) {
					winReported = true;
					revealedIndex = 3;
					BetService.sendScratchResult(3, cardKey);
				}
			}
		});

		scratchView5.setRevealListener(new ScratchTextView.RevealListener() {
			@Override
			public void onRevealed(ScratchTextView tv) {
				try {
					revealed = true;
					cardScratched = true;
					revealCard(5, 4);
					scratchView2.setClickable(false);
					scratchView3.setClickable(false);
					scratchView1.setClickable(false);
					scratchView4.setClickable(false);
					if (resultReceived) {
						showRevealOutcome();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRevealProgress(ScratchTextView tv, float i) {

				if (i > 0 && !winReported) {
					winReported = true;
					revealedIndex = 4;
					BetService.sendScratchResult(4, cardKey);
				}
			}
		});

	}

	/**
	 * Copies the slot list into slotValues and draws each of the first five cards as a win
	 * (formatted chip amount over the coin image) or a blank (hidden chip text over the
	 * better-luck image). For example, slots [0, 500, 0, 0, 1000] show cards two and five as wins.
	 * A list shorter than five throws inside the try and leaves the cards from the missing index
	 * onward unchanged.
	 */
	private void showSlotResults() {
		System.out.println("@@@@@@@@@@@@@@@@@:");

		// Does nothing until a result reply has set resultReceived and sized slotValues.
		if (resultReceived && slotValues != null) {
			try {
				slotRevealed = new boolean[slotValues.length];
				for (int i = 0; i < slotValues.length; i++) {

					slotValues[i] = (Integer) slotsArray.get(i);
					slotRevealed[i] = false;

					System.out.println("@@@@@@@@@@@@@@@@@:[" + i + "]" + slotValues[i]);
				}

				for (int i = 0; i < slotValues.length; i++) {
					slotRevealed[i] = (slotValues[i] != 0);
				}

				int selectedCardBonus = slotValues[revealedIndex];

				// In its blank case, card one also puts the better-luck image on its scratch
				// layer; the other cards clear their scratch layer background instead.
				if (slotValues[0] == 0) {
					chipText1.setVisibility(View.INVISIBLE);
					cardImage1.setBackgroundResource(R.drawable.betterluck);
					scratchView1.setText("0");
					scratchView1.setBackgroundResource(R.drawable.betterluck);
				} else {
					chipText1.setText("" + PreferenceManager.formatChipsShort(slotValues[0]));
					scratchView1.setText("0");
					chipText1.setVisibility(View.VISIBLE);
					cardImage1.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[1] == 0) {
					chipText2.setVisibility(View.INVISIBLE);
					cardImage2.setBackgroundResource(R.drawable.betterluck);
					scratchView2.setText("0");
					scratchView2.setBackgroundResource(0);
				} else {
					scratchView2.setText("0");
					chipText2.setText("" + PreferenceManager.formatChipsShort(slotValues[1]));
					chipText2.setVisibility(View.VISIBLE);
					cardImage2.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[2] == 0) {
					chipText3.setVisibility(View.INVISIBLE);
					cardImage3.setBackgroundResource(R.drawable.betterluck);
					scratchView3.setText("0");
					scratchView3.setBackgroundResource(0);
				} else {
					scratchView3.setText("0");
					chipText3.setText("" + PreferenceManager.formatChipsShort(slotValues[2]));
					chipText3.setVisibility(View.VISIBLE);
					cardImage3.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[3] == 0) {
					chipText4.setVisibility(View.INVISIBLE);
					cardImage4.setBackgroundResource(R.drawable.betterluck);
					scratchView4.setText("0");
					scratchView4.setBackgroundResource(0);
				} else {
					scratchView4.setText("0");
					chipText4.setText("" + PreferenceManager.formatChipsShort(slotValues[3]));
					chipText4.setVisibility(View.VISIBLE);
					cardImage4.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[4] == 0) {
					chipText5.setVisibility(View.INVISIBLE);
					cardImage5.setBackgroundResource(R.drawable.betterluck);
					scratchView5.setText("0");
					scratchView5.setBackgroundResource(0);
				} else {
					scratchView5.setText("0");
					chipText5.setText("" + PreferenceManager.formatChipsShort(slotValues[4]));
					chipText5.setVisibility(View.VISIBLE);
					cardImage5.setBackgroundResource(R.drawable.scratch_coinimage);
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs only when the card is fully revealed and the result is in, and it is reached from
	 * whichever of those two events comes second. It restarts the screen first, then branches on
	 * the revealed slot: a positive value plays the open sound and opens EarnFreeChips with the
	 * amount; zero or less plays the lose sound and sets the lose text.
	 */
	private void showRevealOutcome() {
		if (cardScratched && resultReceived) {
			try {
				// restartActivity finishes this instance before the branch below, so the text and
				// visibility changes are made on a finishing activity.
				restartActivity();
				if ((Integer) slotsArray.get(revealedIndex) > 0) {
					try {
						soundPlayer.playHukumOpenSound();
					} catch (Exception e) {
						e.printStackTrace();
					}

					resultChipsText.setVisibility(View.GONE);
					resultChipIcon.setVisibility(View.GONE);

					Intent shareIntent = new Intent(ScratchGame.this, EarnFreeChips.class);
					shareIntent.putExtra("ScratchResult", true);
					shareIntent.putExtra("Tmsg", "Scratch Card");
					shareIntent.putExtra("isShare", true);
					// Read with getLong from the same slot, so a value of 500 arrives as 500L
					// under the chips extra.
					shareIntent.putExtra("chips", slotsArray.getLong(revealedIndex));
					startActivity(shareIntent);
				} else {
					try {
						soundPlayer.playLoseSound();
					} catch (Exception e) {
						e.printStackTrace();
					}

					resultText.setText("Oops!! Better Luck for Next Time!!");

					resultChipsText.setVisibility(View.GONE);
					resultChipIcon.setVisibility(View.GONE);

				}

			} catch (JSONException ex) {
				ex.printStackTrace();
			}

			// Runs after either branch, and also after a JSONException, resetting the start button
			// text for the next round.
			updateButtons(false);
		}
	}

	/**
	 * Maps a 1280-unit design width to pixels, multiplying before dividing so small values keep
	 * precision: scaleWidth(30, 1920) = 57600 / 1280 = 45.
	 */
	public int scaleWidth(int sourceWidth, int screenWidth) {
		return (screenWidth * sourceWidth) / 1280;
	}

	/**
	 * Prepares the board after the start reply. It shows the balance, hides the start and
	 * play-again controls, sets the prompt, redraws the slots if a result is already held, and
	 * finally unlocks all cards. Any exception is caught and printed, and if one is thrown before
	 * setCardsClickable the cards stay locked.
	 */
	private void restoreCardState() {
		try {
			showCoinCount(Long.parseLong(PreferenceManager.getCoins()));
			resultText.setVisibility(View.VISIBLE);
			resultChipIcon.setVisibility(View.GONE);
			resultChipsText.setVisibility(View.GONE);
			startButtonLayout.setVisibility(View.GONE);
			playAgainLayout.setVisibility(View.GONE);

			resultText.setText("Scratch the card and Get Chance to win Millions chips!");

			// The same slot drawing as showSlotResults, run only when a result is already held,
			// for example when a 1091 reply arrived before this 1090 handling.
			if (resultReceived && slotValues != null) {
				slotRevealed = new boolean[slotValues.length];
				for (int i = 0; i < slotValues.length; i++) {
					slotValues[i] = (Integer) slotsArray.get(i);
					slotRevealed[i] = false;
				}

				for (int i = 0; i < slotValues.length; i++) {
					slotRevealed[i] = (slotValues[i] != 0);
				}

				int selectedCardBonus = slotValues[revealedIndex];

				if (slotValues[0] == 0) {
					chipText1.setVisibility(View.INVISIBLE);
					cardImage1.setBackgroundResource(R.drawable.betterluck);
					scratchView1.setText("0");
					scratchView1.setBackgroundResource(R.drawable.betterluck);
				} else {
					chipText1.setText("" + PreferenceManager.formatChipsShort(slotValues[0]));
					scratchView1.setText("0");
					chipText1.setVisibility(View.VISIBLE);
					cardImage1.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[1] == 0) {
					chipText2.setVisibility(View.INVISIBLE);
					cardImage2.setBackgroundResource(R.drawable.betterluck);
					scratchView2.setText("0");
					scratchView2.setBackgroundResource(0);
				} else {
					scratchView2.setText("0");
					chipText2.setText("" + PreferenceManager.formatChipsShort(slotValues[1]));
					chipText2.setVisibility(View.VISIBLE);
					cardImage2.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[2] == 0) {
					chipText3.setVisibility(View.INVISIBLE);
					cardImage3.setBackgroundResource(R.drawable.betterluck);
					scratchView3.setText("0");
					scratchView3.setBackgroundResource(0);
				} else {
					scratchView3.setText("0");
					chipText3.setText("" + PreferenceManager.formatChipsShort(slotValues[2]));
					chipText3.setVisibility(View.VISIBLE);
					cardImage3.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[3] == 0) {
					chipText4.setVisibility(View.INVISIBLE);
					cardImage4.setBackgroundResource(R.drawable.betterluck);
					scratchView4.setText("0");
					scratchView4.setBackgroundResource(0);
				} else {
					scratchView4.setText("0");
					chipText4.setText("" + PreferenceManager.formatChipsShort(slotValues[3]));
					chipText4.setVisibility(View.VISIBLE);
					cardImage4.setBackgroundResource(R.drawable.scratch_coinimage);
				}
				if (slotValues[4] == 0) {
					chipText5.setVisibility(View.INVISIBLE);
					cardImage5.setBackgroundResource(R.drawable.betterluck);
					scratchView5.setText("0");
					scratchView5.setBackgroundResource(0);
				} else {
					scratchView5.setText("0");
					chipText5.setText("" + PreferenceManager.formatChipsShort(slotValues[4]));
					chipText5.setVisibility(View.VISIBLE);
					cardImage5.setBackgroundResource(R.drawable.scratch_coinimage);
				}

			}
			// HideViewsTask runs only when fetchDone is false; fetchDone starts as true.
			if (!fetchDone) {
				new HideViewsTask().execute();
			}

			Logger.log("WWWW :: GAME START");
			// Unlocks the cards: false flags let onTouch pass touches through to the scratch
			// views.
			setCardsClickable(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a 720-unit design height to pixels: scaleHeight(200, 1080) = 216000 / 720 = 300.
	 */
	public int scaleHeight(int sourceHeight, int screenHeight) {
		return (screenHeight * sourceHeight) / 720;
	}

	/**
	 * Chooses the start button text from the balance and loadAttempts. Every branch hides the card
	 * row and shows the play-again area.
	 */
	private void updateButtons(boolean show) {
		boolean canAfford = true;
		playAgainText.setVisibility(View.VISIBLE);
		// Uses the same 2-coin threshold as onClick, so the button text matches what a start tap
		// will do; with fewer than 2 coins the tap opens the store.
		long coins = Long.parseLong(PreferenceManager.getCoins());
		if (coins >= 2) {
			canAfford = true;
		} else {
			canAfford = false;
		}

		if (canAfford) {
			// A positive loadAttempts (from a dscl field) switches the text to free play; the tap
			// itself still goes through the 2-coin check in onClick.
			if (appConfig.loadAttempts > 0) {
				cardLayout.setVisibility(View.GONE);
				playAgainChipText.setVisibility(View.VISIBLE);
				playAgainChipIcon.setVisibility(View.VISIBLE);
				playAgainLayout.setVisibility(View.VISIBLE);
				playAgainText.setVisibility(View.GONE);
				playAgainChipText.setText("Scratch the card and Get a chance to win Millions chips!");
				playAgainChipIcon.setVisibility(View.GONE);

				startButtonLayout.setVisibility(View.VISIBLE);
				startButtonText.setText("Play for Free");
			} else {
				cardLayout.setVisibility(View.GONE);
				playAgainChipText.setVisibility(View.VISIBLE);
				playAgainChipIcon.setVisibility(View.VISIBLE);
				playAgainLayout.setVisibility(View.VISIBLE);
				startButtonLayout.setVisibility(View.VISIBLE);
				playAgainText.setText("Use");
				playAgainChipText.setText("to Scratch card and win up to Millions chips!");
				startButtonText.setText("Play for 2");
				coinIcon.setVisibility(View.VISIBLE);
			}
		} else {
			cardLayout.setVisibility(View.GONE);
			playAgainChipText.setVisibility(View.VISIBLE);
			playAgainChipIcon.setVisibility(View.VISIBLE);
			playAgainLayout.setVisibility(View.VISIBLE);
			playAgainText.setVisibility(View.GONE);
			playAgainChipText.setText("You Don't have enough coins to play. Buy More Coins to continue");
			playAgainChipIcon.setVisibility(View.GONE);

			startButtonLayout.setVisibility(View.VISIBLE);
			startButtonText.setText("Buy Coins?");
		}

		// Reads the stored balance again rather than using the value read above.
		showCoinCount(Long.parseLong(PreferenceManager.getCoins()));

	}

	@Override
	public void onBackPressed() {
	}

	/**
	 * Writes the short-formatted amount onto the balance button. Callers pass the stored balance
	 * or, after the start reply, the server's coin value.
	 */
	private void showCoinCount(long coinCount) {
		userChipsButton.setText("" + PreferenceManager.formatChipsShort(coinCount));
	}

	/**
	 * Builds the handler on the thread running onCreate, so its callbacks run on the main thread.
	 * The codes are: 2009 closes the screen after sendSccCheck, 1060 only hides the loader, 1090
	 * is the start reply, 1091 is the scratch result, 1107 refreshes the balance, and 404 carries
	 * an error object.
	 */
	private void createHandler() {
		handler = new Handler(message -> {
			if (message.what == 2009) {

				progressController.hideLoader();
				BetService.sendSccCheck();

				Logger.log("wwww : SCRATCH FINISH 1");
				ScratchGame.this.finish();

			} else if (message.what == 1060) {
				progressController.hideLoader();
			} else if (message.what == 1090) {

				progressController.hideLoader();

				// toString is called on message.obj, so a null payload throws NullPointerException
				// in the handler.
				handleScratchResult(message.obj.toString());
			} else if (message.what == 1091) {
				progressController.hideLoader();
				Logger.log("WWWW : SCRATCH_CARD_RESULT IN SCRATCH GAME ");
				try {
					JSONObject obj = new JSONObject(message.obj.toString());
					boolean error = obj.getBoolean("err");
					if (!error) {
						// Set before the data is parsed, so a reply whose data or slots field is
						// missing still leaves resultReceived true with slotValues unchanged.
						resultReceived = true;

						JSONObject data = obj.getJSONObject("data");
						int isFree = data.getInt("isFree");
						slotsArray = data.getJSONArray("slots");
						// Sized from the slot list; showSlotResults copies the values in.
						slotValues = new int[data.getJSONArray("slots").length()];

						if (data.has("dscl")) {
							appConfig.loadAttempts = data.getInt("dscl");
						}
						showSlotResults();
						// If the reveal has already finished, this is the second of the two events
						// and the outcome runs now; otherwise onRevealed runs it later.
						if (cardScratched) {
							showRevealOutcome();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (message.what == 1107) {

				showCoinCount(Long.parseLong(PreferenceManager.getCoins()));
			} else if (message.what == 404) {
				progressController.hideLoader();
				try {

					JSONObject obj = new JSONObject(message.obj.toString());
					// Code 1111 sends message 2009 with arg1 2 to the dashboard and closes the
					// screen; 2222 shows the alert with a Buy Coins button; any other code shows a
					// single-button alert. A missing errcode, title or msg ends in the
					// JSONException catch.
					if (obj.getInt("errcode") == 1111) {

						Message msg = new Message();
						msg.what = 2009;
						msg.arg1 = 2;
						Dashboard.handler.sendMessage(msg);

						ScratchGame.this.finish();

					} else if (obj.getInt("errcode") == 2222) {

						showAlertDialog(obj.getString("title"), obj.getString("msg"), "Ok", true);
					} else {
						showAlertDialog(obj.getString("title"), obj.getString("msg"), "Ok", false);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Returning false lets Handler.handleMessage run after this callback as well.
			return false;
		});

	}

	/**
	 * Scales against designHeight over 1280 rather than the current screenWidth: 1920 * 15 / 1280
	 * = 22 px.
	 */
	private int scaleToConfigHeight(int baseHeight) {
		return appConfig.designHeight * baseHeight / 1280;
	}

	/**
	 * true locks every card, because onTouch then consumes its touches; false unlocks them. The
	 * views' clickable state is set to the same value.
	 */
	private void setCardsClickable(boolean isClickable) {

		clickable1 = isClickable;
		clickable2 = isClickable;
		clickable3 = isClickable;
		clickable4 = isClickable;
		clickable5 = isClickable;

		scratchView1.setClickable(isClickable);
		scratchView2.setClickable(isClickable);
		scratchView3.setClickable(isClickable);
		scratchView4.setClickable(isClickable);
		scratchView5.setClickable(isClickable);

	}

	/**
	 * Builds a full-screen, non-cancelable alert sized from the config. With showSecond, it adds a
	 * Buy Coins button that dismisses the alert, opens the store and closes this screen; the first
	 * button only dismisses. The dialog is kept in alertDialog so the Buy Coins lambda can check
	 * that it is still showing.
	 */
	private void showAlertDialog(String title, String message, String buttonText, final boolean showSecond) {
		alertDialog = new Dialog(ScratchGame.this, R.style.Theme_Transparent);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_dialog);
		alertDialog.setCancelable(false);

		FrameLayout mainFrame;
		LinearLayout mainLinear;

		TextView titleTv, messageTv;
		Button button, button2;
		ImageView line;

		mainFrame = (FrameLayout) alertDialog.findViewById(R.id.main_frame);
		mainLinear = (LinearLayout) alertDialog.findViewById(R.id.main_linear);

		titleTv = (TextView) alertDialog.findViewById(R.id.title);
		line = (ImageView) alertDialog.findViewById(R.id.line);
		messageTv = (TextView) alertDialog.findViewById(R.id.message);
		button = (Button) alertDialog.findViewById(R.id.button1);
		button2 = (Button) alertDialog.findViewById(R.id.button2);

		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToHeight(40f));
		messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToHeight(30f));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToHeight(30f));

		titleTv.setTypeface(FontLoader.typeface);
		messageTv.setTypeface(FontLoader.typeface);
		button.setTypeface(FontLoader.typeface);

		titleTv.setText("" + title);
		messageTv.setText("" + message);
		button.setText("" + buttonText);

		/**
		 * MAIN FRAME LAYOUT
		 */

		FrameLayout.LayoutParams params;
		// Multiplying and dividing by the same constant leaves the frame at designHeight by
		// designWidth, the whole canvas.
		params = new FrameLayout.LayoutParams((appConfig.designHeight * 1280) / 1280,
				(GameConfig.designWidth * 720) / 720, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		/**
		 * MAIN LINEAR
		 */

		params = new FrameLayout.LayoutParams((appConfig.designHeight * 650) / 1280, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		// The inner panel is 650 of 1280 units wide: 1920 * 650 / 1280 = 975 px.
		mainLinear.setLayoutParams(params);

		/**
		 * LINE
		 */
		int width = (appConfig.designHeight * 160) / 1280;
		// The height keeps a 160:6 ratio to the width: for 1920, a 240 px wide line is 9 px high.
		// The margins below are fixed at 15 px, not scaled.
		int height = (width * 6) / 160;
		LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(width, height);
		paramsLinear.bottomMargin = 15;
		paramsLinear.topMargin = 15;
		line.setLayoutParams(paramsLinear);

		/**
		 * MESSAGE
		 */
		paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The message margins are 15 of 720 units of designWidth: 1080 * 15 / 720 = 22 px.
		paramsLinear.topMargin = paramsLinear.bottomMargin = (GameConfig.designWidth * 15) / 720;
		messageTv.setLayoutParams(paramsLinear);

		if (showSecond) {

			/**
			 * OK BUTTON
			 */

			width = (appConfig.designHeight * 167) / 1280;
			// The buttons keep a 167:77 ratio: 1920 * 167 / 1280 = 250 px wide and 250 * 77 / 167
			// = 115 px high, with a top margin of a fifth of the height (23 px).
			height = (width * 77) / 167;
			paramsLinear = new LinearLayout.LayoutParams(width, height);
			paramsLinear.topMargin = height / 5;
			button.setLayoutParams(paramsLinear);

			/**
			 * BUY BUTTON
			 */
			width = (appConfig.designHeight * 167) / 1280;
			height = (width * 77) / 167;
			paramsLinear = new LinearLayout.LayoutParams(width, height);
			paramsLinear.topMargin = height / 5;
			// The second button is also offset to the right by a fifth of its width, 50 px for a
			// 250 px button.
			paramsLinear.leftMargin = width / 5;
			button2.setLayoutParams(paramsLinear);
			button2.setVisibility(View.VISIBLE);
			button2.setText("Buy Coins");
			button2.setOnClickListener(view -> {
				try {
					// Acts only while the dialog is still showing, so a tap after dismissal does
					// not open the store; the click sound plays either way.
					if (alertDialog != null && alertDialog.isShowing()) {
						try {
							SocketManager.dismissDialogSafely(alertDialog);
							Intent intentShop = new Intent(ScratchGame.this, CoinStore.class);
							startActivity(intentShop);
							ScratchGame.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					soundPlayer.playButtonClickSound();
				} catch (Exception e) {
					e.printStackTrace();
				}
			});

		}

		// The first button only dismisses the alert; without showSecond it keeps the size given in
		// the dialog layout file.
		button.setOnClickListener(view -> {
			SocketManager.dismissDialogSafely(alertDialog);
			soundPlayer.playButtonClickSound();
		});

		SocketManager.showDialogFullscreen(alertDialog, ScratchGame.this);
	}

	/**
	 * Handles the start reply. When err is false, it stores the card key, shows the server's coin
	 * value, updates loadAttempts from dscl and prepares the board. When err is true, nothing
	 * changes beyond the loader the handler has already hidden, and parse errors are printed.
	 */
	private void handleScratchResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			boolean error = obj.getBoolean("err");
			if (!error) {
				JSONObject data = obj.getJSONObject("data");
				cardKey = data.getString("key");
				showCoinCount(data.getLong("coin"));
				if (data.has("dscl")) {
					appConfig.loadAttempts = data.getInt("dscl");
				}
				restoreCardState();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
