/*
 * Shows a reward or purchase result dialog whose title and message come from the launching
 * Intent's extras, and closes it through a coin-flight animation or a social share. onCreate binds
 * and sizes the views through initViews and layoutViews, then one extras branch sets the texts and
 * may lock the buttons and start startCoinAnimation after a second. The coin at index 0, on
 * landing, shakes the icon and calls refreshBalanceAndFinish, which updates the balance label and
 * then finishes. In share mode the OK button calls shareToFacebook, whose callback, fed by
 * onActivityResult through shareManager, closes the screen on each outcome.
 */
package com.welritia.dhap;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.TranslateAnimationGroup;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class EarnFreeChips extends BaseActivity implements View.OnClickListener {

	Handler handler;
	FrameLayout bgFrame;
	
	TextView 	title		, 
				earnText1	,
				earnText2	;
	ImageView 	closeButton	,
				chipsBig	,
				chipsBig2	,
				chipsSmall	,
				line		,
				titleUnderline;
	Button 		watchNowButton;
	LinearLayout descLayout;
	
	FrameLayout magicBoxFrame		,
				chipsFrame			;
	Button 		chipBtn;
	ImageView 	chipsIconBuy		;
	
	GameConfig screen = GameConfig.getInstance();
	
	private TranslateAnimationGroup animationGroup;
	/**
	 * Ten coin views, created in initViews and added hidden to magicBoxFrame; the array length
	 * sets how many animations startCoinAnimation allocates.
	 */
	ImageView[] coins = new ImageView[10];
	/**
	 * Pixel start and end points of the coin flight, set in layoutViews; with designHeight 1280
	 * and designWidth 720 the coins fly from (555, 615) to (60, 55).
	 */
	private int coinStartX;
	private int coinStartY;
	private int coinEndX;
	private int coinEndY;
	
	SoundManager soundPlayer;
	/**
	 * Amount shown in the bonus and purchase texts; stays 100 unless the Intent carries a DATA
	 * extra.
	 */
	int chipsAmount = 100;
	/**
	 * Value of the Referell extra; 1 to 4 select the gift, video, chip purchase and coin purchase
	 * texts, and any other value leaves the layout's default text.
	 */
	int referralType = 0;
	Animation shakeAnimation;

	/**
	 * When false, startCoinAnimation closes the screen without animating.
	 */
	boolean canAnimate = true;
	/**
	 * Set for a ScratchResult Intent with isShare true; the OK button then shares instead of
	 * animating, and the close button finishes directly.
	 */
	private boolean isShareMode = false;
	/**
	 * Set for referral type 4 so refreshBalanceAndFinish shows the coin balance instead of chips.
	 */
	private boolean isCoinPurchase = false;

	/**
	 * Receives share dialog results through onActivityResult and routes them to the callback
	 * registered in shareToFacebook.
	 */
	CallbackManager shareManager;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are not forwarded; any exception raised while forwarding is printed
		// and swallowed, so the screen stays open.
		try {
			if (data != null) {
				if (shareManager != null) {
					shareManager.onActivityResult(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any view work so the callback manager exists whenever onActivityResult
		// arrives.
		shareManager = CallbackManager.Factory.create();
		setContentView(R.layout.earn_free_chips);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		new FontLoader(this);
		
		soundPlayer = SoundManager.getInstance(getApplicationContext());

		// Must run before the extras branches below, which write to the fields initViews fills.
		initViews();
		
		// The stored chip balance is a string parsed as a long; a non-numeric value throws here.
		chipBtn.setText(""+PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
		
		// Only one branch runs, tested in the order referrerBonus, Referell, ScratchResult; with
		// none of them the OK text and hidden close button set by initViews remain.
		if(getIntent().hasExtra("referrerBonus")){
			title.setText("Referral Bonus");
			earnText1.setVisibility(View.VISIBLE);
			earnText1.setText("You got ");
			// The amount shown comes from the shared GameConfig selectedIndex, not from
			// chipsAmount.
			earnText2.setText(PreferenceManager.formatThousands(""+screen.selectedIndex)+" chips as invite friend referral.");
				
		}else if(getIntent().hasExtra("Referell")){
			referralType = getIntent().getExtras().getInt("Referell");
			if(getIntent().hasExtra("DATA")) chipsAmount = getIntent().getExtras().getInt("DATA");
			// Type 1 shows the gift amount when DATA is present, otherwise the msg extra; with
			// neither, only the title changes.
			if(referralType == 1){
				title.setText("Congratulations");
				if(getIntent().hasExtra("DATA")) {
					earnText1.setVisibility(View.VISIBLE);
					earnText1.setText("You got ");
					earnText2.setText(PreferenceManager.formatThousands(""+chipsAmount)+" chips as Gift bonus.");
					chipsSmall.setVisibility(View.VISIBLE);
				} else if(getIntent().hasExtra("msg")){
					earnText2.setText(getIntent().getExtras().getString("msg"));
					chipsSmall.setVisibility(View.GONE);
				}
				canAnimate = true;
			}else if(referralType == 2){
				title.setText("Watching Video Bonus");
				earnText2.setText("Congratulations! You got "+PreferenceManager.formatThousands(""+chipsAmount)+" chips as watching video bonus.");
				chipsSmall.setVisibility(View.VISIBLE);
			}else if(referralType == 3){
				title.setText("Chips Purchase");
				earnText2.setText("Congratulations! You have purchase "+PreferenceManager.formatThousands(""+chipsAmount)+" chip is success.");
				chipsSmall.setVisibility(View.VISIBLE);
				// Both buttons are disabled so no second animation can start; the screen closes by
				// itself after the coins land.
				watchNowButton.setEnabled(false);
				closeButton.setEnabled(false);
				// Waits one second before the coins fly; the Handler belongs to the UI thread, so
				// runOnUiThread runs the animation at once on that thread.
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						EarnFreeChips.this.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								startCoinAnimation();
							}
						});
					}
				}, 1000);
			}else if(referralType == 4){
				isCoinPurchase = true;
				title.setText("Coins Purchase");
				earnText2.setText("Congratulations! You have purchase "+PreferenceManager.formatThousands(""+chipsAmount)+" coin is success.");
				chipsSmall.setVisibility(View.VISIBLE);
				watchNowButton.setEnabled(false);
				closeButton.setEnabled(false);
				
				// Swaps every coin image to the coin drawable so the flight matches a coin
				// purchase.
				for (int i = 0; i < coins.length; i++) {
					coins[i].setImageResource(R.drawable.coinicon);
				}
				// Overrides the VISIBLE set earlier in this branch, so the small chip icon stays
				// hidden for coin purchases.
				chipsSmall.setVisibility(View.GONE);
				// For this type the balance button shows coins instead of chips.
				chipBtn.setText(PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getCoins())));
				new Handler().postDelayed(new Runnable(){

					@Override
					public void run() {
						EarnFreeChips.this.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								startCoinAnimation();
							}
						});
					}
				}, 1000);
			}
		} else if(getIntent().hasExtra("ScratchResult")){
			title.setText(getIntent().getExtras().getString("Tmsg"));
			earnText2.setText("Congratulation!\nYou Got "+PreferenceManager.formatChipsShort(getIntent().getExtras().getLong("chips"))+" Chips");
			earnText2.setTextColor(getResources().getColor(android.R.color.white));
			watchNowButton.setTextColor(getResources().getColor(android.R.color.white));
			if(getIntent().getExtras().getBoolean("isShare")){
				watchNowButton.setBackgroundResource(R.drawable.btn_fb);
				watchNowButton.setText("Share!");
				// Left padding of 15 design pixels, truncated by integer division: 1920*15/1280
				// gives 22 when designHeight is 1920.
				watchNowButton.setPadding(screen.designHeight*15/1280,  0, 0, 0);
				isShareMode  = true;
				// Share mode hides the balance frame, shows the close button and swaps the large
				// chip image for its second variant.
				chipsFrame.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				chipsBig.setVisibility(View.GONE);
				chipsBig2.setVisibility(View.VISIBLE);
				((android.widget.LinearLayout.LayoutParams)descLayout.getLayoutParams()).topMargin = screen.designHeight*200/1280;
			}
		}
	}

	/**
	 * Binds the views, creates the coins, sets text sizes and font, then calls layoutViews and
	 * sets the default OK state; the coins must exist before layoutViews, which assigns their
	 * layout params.
	 */
	private void initViews() {
		FrameLayout 	bg			= (FrameLayout)findViewById(R.id.main_frame);
		LinearLayout 	mainLayout	= (LinearLayout)findViewById(R.id.main_linear);
		
		title			= (TextView)findViewById(R.id.title);	
		earnText1		= (TextView)findViewById(R.id.earn_text1);	
		earnText2		= (TextView)findViewById(R.id.earn_text2);	
		closeButton		= (ImageView)findViewById(R.id.close);	

		chipsBig		= (ImageView)findViewById(R.id.chips_big);	
		chipsBig2		= (ImageView)findViewById(R.id.chips_big_2);	
		chipsSmall		= (ImageView)findViewById(R.id.chips_snall);	
		line			= (ImageView)findViewById(R.id.line);	
		titleUnderline	= (ImageView)findViewById(R.id.title_underline);
		watchNowButton	= (Button)findViewById(R.id.watch_now);	
		descLayout		= (LinearLayout)findViewById(R.id.desc_text_lin);	

		
		// A failed cast is printed and leaves bgFrame null; onDestroy catches the error this later
		// causes.
		try{
			bgFrame = (FrameLayout)findViewById(R.id.mainbgfrm);
		}catch (Exception e) {
			e.printStackTrace();
		}

		magicBoxFrame	= (FrameLayout)findViewById(R.id.magic_box_frame);	
		chipsFrame		= (FrameLayout)findViewById(R.id.chips_frame);	
		chipBtn			= (Button)findViewById(R.id.chip_btn);	
		chipsIconBuy	= (ImageView)findViewById(R.id.chips_icon_buy);	

		// The coins use the application context and stay hidden until startCoinAnimation shows
		// them.
		for (int i = 0; i < coins.length; i++) {
			coins[i] = new ImageView(getApplicationContext());
			coins[i].setImageResource(R.drawable.coin_icon);
			magicBoxFrame.addView(coins[i]);
			coins[i].setVisibility(View.GONE);
		}
		shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		// Sizes are raw pixels from GameConfig.scaleToHeight, so text follows the scaled design
		// height rather than the user's font scale.
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(40));
		earnText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(25));
		earnText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(25));
		watchNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(30));
		chipBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(25));
		
		title.setTypeface(FontLoader.typeface);
		earnText1.setTypeface(FontLoader.typeface);
		earnText2.setTypeface(FontLoader.typeface);
		watchNowButton.setTypeface(FontLoader.typeface);
		chipBtn.setTypeface(FontLoader.typeface);
		
		// Hidden by default; only the onCreate branches that need them show them again.
		earnText1.setVisibility(View.GONE);
		chipsSmall.setVisibility(View.GONE);
		
		layoutViews();
		
		closeButton.setOnClickListener(this);
		watchNowButton.setOnClickListener(this);
		
		// Default for the non-share branches: no close button, and OK starts the coin animation
		// through onClick.
		closeButton.setVisibility(View.GONE);
		watchNowButton.setText("OK");
		
		int tempH = screen.designHeight*84/1280;
		int tempW = tempH*83/84;
		new LinearLayout.LayoutParams(tempH, tempW);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(tempH, tempW);
		param.topMargin = tempW/17;
	}

	/**
	 * Every size comes from a 1280-by-720 design grid: horizontal values scale by
	 * screen.designHeight/1280, vertical ones by designWidth/720, and heights follow widths by
	 * each image's aspect ratio, truncating at each integer division.
	 */
	private void layoutViews() {
		// With designHeight 1920: 1920*84/1280 = 126 wide and 126*83/84 = 124 high after
		// truncation.
		int tempH = screen.designHeight*84/1280;
		int tempW = tempH*83/84;
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(tempH, tempW, Gravity.RIGHT|Gravity.TOP);
		param.rightMargin = screen.designHeight*18/1280;
		param.topMargin = GameConfig.designWidth*14/720;
		closeButton.setLayoutParams(param);
		
		param = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		param.topMargin = GameConfig.designWidth*20/720;
		title.setLayoutParams(param);
		
		// The large chip image is 447 wide at design size and 277/447 of that high, so 447 by 277
		// when designHeight is 1280.
		tempW = screen.designHeight*447/1280;
		tempH = tempW*277/447;
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(tempW, tempH);
		param2.bottomMargin = GameConfig.designWidth*35/720;
		param2.topMargin = GameConfig.designWidth*225/720;
		chipsBig.setLayoutParams(param2);
		
		param2 = new LinearLayout.LayoutParams(tempW, tempH);
		param2.topMargin = GameConfig.designWidth*35/720;
		chipsBig2.setLayoutParams(param2);
		
		tempW = screen.designHeight*211/1280;
		tempH = tempW*81/211;
		param2 = new LinearLayout.LayoutParams(tempW, tempH);
		param2.topMargin = GameConfig.designWidth*15/720;
		watchNowButton.setLayoutParams(param2);
		
		// The start point equals the margins given to every coin at the end of this method, so
		// each flight begins where the coin already sits.
		coinStartX = screen.designHeight*555/1280;
		coinStartY = GameConfig.designWidth*615/720;
		coinEndX = screen.designHeight*60/1280;
		coinEndY = GameConfig.designWidth*55/720;
		
		// The divider is 6/211 of the OK button width computed just above, so 6 pixels at design
		// size, with a top gap of twice that.
		int tempH2 = tempW*6/211;
		param2 = new LinearLayout.LayoutParams(tempW, tempH2);
		param2.topMargin = tempH2*2;
		line.setLayoutParams(param2);
		
		tempW = screen.designHeight*22/1280;
		tempH = tempW*21/22;
		param2 = new LinearLayout.LayoutParams(tempW, tempH);
		param2.leftMargin = param2.rightMargin = tempW/3;
		chipsSmall.setLayoutParams(param2);
		
		tempW = screen.designHeight*307/1280;
		tempH = tempW*83/307;
		param = new FrameLayout.LayoutParams(tempW, tempH);
		param.leftMargin = screen.designHeight*18/1280;
		param.topMargin = GameConfig.designWidth*14/720;
		chipsFrame.setLayoutParams(param);
		
		param = new FrameLayout.LayoutParams(tempW, tempH, Gravity.CENTER);
		chipBtn.setLayoutParams(param);
		
		tempW = screen.designHeight*507/1280;
		// At design size 507*8/307 = 13.2 truncates to 13 pixels of underline height.
		tempH = tempW*8/307;
		param = new FrameLayout.LayoutParams(tempW, tempH, Gravity.CENTER_HORIZONTAL);
		param.topMargin = screen.designHeight*80/1280;
		titleUnderline.setLayoutParams(param);
		
		tempW = screen.designHeight*37/1280;
		tempH = tempW*34/37;
		param = new FrameLayout.LayoutParams(tempW, tempH, Gravity.START|Gravity.CENTER_VERTICAL);
		param.leftMargin = screen.designHeight*22/1280;
		chipsIconBuy.setLayoutParams(param);
		
		// One params object is shared by all ten coins, each 48 pixels square at design size and
		// placed at the start point.
		tempW = screen.designHeight*48/1280;
		param = new FrameLayout.LayoutParams(tempW, tempW);
		param.leftMargin = coinStartX;
		param.topMargin = coinStartY;
		
		for (int i = 0; i < coins.length; i++) {
			coins[i].setLayoutParams(param);
		}
	}

	/**
	 * Each call builds a fresh TranslateAnimationGroup holding one start-to-end animation per
	 * coin, plays the collect sound, shows every coin and starts its animation, so repeated calls
	 * replace animationGroup.
	 */
	private void startCoinAnimation() {
		if(!canAnimate){
			finish();
			return;
		}
			
		animationGroup = new TranslateAnimationGroup();
		animationGroup.allocateAnimations(coins.length);
		animationGroup.createAnimations(coinStartX, coinEndX, coinStartY, coinEndY);
		soundPlayer.playMagicCollectSound();
		for (int i = 0; i < coins.length; i++) {
			final int index = i;
			coins[index].setVisibility(View.VISIBLE);
			coins[index].startAnimation(animationGroup.animations[index]);
			animationGroup.animations[index].setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					coins[index].setVisibility(View.GONE);
					// Only the coin at index 0 triggers the shake and the refresh-and-close, so
					// that happens once per run.
					if(index == 0){
						chipsIconBuy.startAnimation(shakeAnimation);
						refreshBalanceAndFinish(((int)(Long.parseLong(PreferenceManager.getChips())-chipsAmount)), (int)Long.parseLong(PreferenceManager.getChips()));
					}
					// The last coin stops the shake if it is still attached to the icon.
					if(index == coins.length-1
							&& chipsIconBuy.getAnimation() != null){
						chipsIconBuy.clearAnimation();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Outside share mode both buttons start the coin animation, which ends by closing the
		// screen.
		if(v == closeButton || v == watchNowButton){
			soundPlayer.playButtonClickSound();
			if(!isShareMode){
				startCoinAnimation();
			}else{
				if(v == closeButton){
					finish();
				}else if(v == watchNowButton){
					shareToFacebook();
				}
			}
		}
	}
	
	/**
	 * Registers the result callback on shareManager, then builds a link share with a hashtag, a
	 * quote and the URL from PreferenceManager.getCodeUrl; success, cancel and error all finish
	 * the screen, and error also shows a toast.
	 */
	private void shareToFacebook() {
		FacebookDialogBase<ShareContent, Sharer.Result> shareDialog;
		shareDialog = new ShareDialog(EarnFreeChips.this);
		shareDialog.registerCallback(shareManager, new FacebookCallback<Sharer.Result>(){

			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.log("WWWWWW onSuccess");
				EarnFreeChips.this.finish();
			}

			@Override
			public void onCancel() {
				Logger.log("WWWWWW onCancel");
				EarnFreeChips.this.finish();
			}

			@Override
			public void onError(FacebookException error) {
				Logger.log("WWWWWW onError");
				EarnFreeChips.this.finish();
				Toast.makeText(getApplicationContext(), "Error Occur", Toast.LENGTH_SHORT).show();
			}
		});
		
		// If the link dialog cannot be shown, nothing happens and the screen stays open on the
		// share button.
		if(ShareDialog.canShow(ShareLinkContent.class)) {
			ShareContent.Builder<ShareLinkContent, ShareLinkContent.Builder> builder = new ShareLinkContent.Builder();
			ShareHashtag.Builder hash = new ShareHashtag.Builder();
			hash.setHashtag("#Bluff_Multiplayer");
			builder.setShareHashtag(hash.build());
			// The builder is declared through the generic ShareContent.Builder type, so it is cast
			// back to reach setQuote and setContentUrl; both names refer to the same object.
			ShareLinkContent.Builder contentBuilder = (ShareLinkContent.Builder) builder;
			contentBuilder.setQuote("Won chips in playing Minigame");
			contentBuilder.setContentUrl(Uri.parse(PreferenceManager.getCodeUrl()));
			ShareLinkContent content = contentBuilder.build();
			
			shareDialog.show(content);

		}
	}
	
	/**
	 * Drops the drawables by setting resource 0; if bgFrame is null the first call throws and the
	 * catch skips every later reset.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			bgFrame.setBackgroundResource(0);
			closeButton.setImageResource(0);
			chipBtn.setBackgroundResource(0);
			chipsIconBuy.setBackgroundResource(0);
			chipsBig.setImageResource(0);
			chipsSmall.setImageResource(0);
			line.setImageResource(0);
			watchNowButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try{
			// On each resume, the shared GameConfig handler is pointed at this screen's handler
			// field.
			screen.handler = handler;
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Back does nothing, so the screen closes only through the buttons, the coin animation or the
	 * share callback.
	 */
	@Override
	public void onBackPressed() {
		
	}

	// Shows the updated balance shortly after the coins land, then closes the screen
	private void refreshBalanceAndFinish(final int from, final int to){
		
		// The label update runs at 100 ms and the finish at 300 ms, both timed from this call, so
		// the new balance shows for about 200 ms.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				EarnFreeChips.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						Logger.log("WWWWWWWWWWWWWW INCREMENT COUNTER");
						// Coin purchases show the coin balance and all other cases the chips, each
						// read again from storage at this moment.
						if(isCoinPurchase) {
							chipBtn.setText(""+PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getCoins())));
						}else{
							chipBtn.setText(""+PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
						}
					}
				});
			}
			
		}, 100);
		
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				EarnFreeChips.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						finish();
						// Called after finish so the exit uses the left-to-right slide instead of
						// the default transition.
						overridePendingTransition(R.anim.none, R.anim.lefttoright);
					}
				});
			}
			
		}, 300);
		
	}
}
