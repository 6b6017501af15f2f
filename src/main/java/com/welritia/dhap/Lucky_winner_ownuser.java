/*
 * Shows the outcome of a lucky card draw, built from the JSON string passed in the launching
 * intent's "DATA" extra. If the signed-in user is among the winners, it shows their picture and
 * reward and offers a collect action. Otherwise it lists the other winners, or a no-data message,
 * and shows a close button. Collect shows a loader and calls BetService.sendCollectReward; a later
 * message 2072 on the static uiHandler, which onResume hands to GameConfig, hides the loader and
 * opens a Facebook link share. Close and every share outcome finish the screen and, when
 * Dashboard.handler exists, send it 2071.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lucky_winner_ownuser extends BaseActivity implements View.OnClickListener {
	FrameLayout transparentFrame;
	ImageView cardImage, userImage, verticalLine;
	Button closeButton, leftButton, rightButton;
	SoundManager soundManager;
	TextView titleView, title1View, title2View, title3View;
	/**
	 * Shared singleton whose designHeight and designWidth drive every size computed here; onResume
	 * also stores uiHandler in it.
	 */
	GameConfig screenConfig = GameConfig.getInstance();
	/**
	 * Time of the last accepted click, taken from SystemClock.elapsedRealtime so that wall-clock
	 * changes cannot break the one-second click filter.
	 */
	private long lastClickTime = 0;
	ListView winnersList;
	Dialog dialog;
	private TextView noDataText;
	TextView collectText, totalCollectText;
	FrameLayout winnersListFrame, shareFrame;
	LinearLayout collectLayout;
	LoaderDialog loader;
	DisplayImageOptions displayOptions;
	/**
	 * The user's own reward as read from the payload; it stays 0 when the user is not among the
	 * winners.
	 */
	long reward = 0;
	private String shareText;
	/**
	 * Created in onCreate and created again in shareWin; onActivityResult forwards to whichever
	 * instance is current, which is the one the share dialog registered with.
	 */
	private CallbackManager callbackManager;

	/**
	 * Image options for the round profile picture: a large corner radius rounds the bitmap,
	 * user_default stands in while loading, for an empty URI and on failure, and nothing is kept
	 * in the memory cache.
	 */
	public Lucky_winner_ownuser() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(new RoundedBitmapDisplayer(1000))
			.showStubImage(R.drawable.user_default).showImageForEmptyUri(R.drawable.user_default)
			.showImageOnFail(R.drawable.user_default).cacheInMemory(false);
		displayOptions = builder.build();
		shareText = "";
	}

	/**
	 * Static so that code outside the activity can post to it; finish clears it to null, so
	 * senders must check for null first.
	 */
	public static Handler uiHandler = null;

	private void initHandler(){
		// Runs on the thread that calls initHandler (the main thread from onCreate), so loader and
		// view calls inside are made from the UI thread.
		uiHandler = new Handler( message -> {
			switch(message.what){
				// Messages 1060, 2010 and 2005 only dismiss the loader; each is wrapped so that a
				// failure to hide it is logged and does not end message handling.
				case 1060:{
					try{
						loader.hideLoader();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				case 2010:{
					try{
						loader.hideLoader();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
				case 2005:{
					try{
						loader.hideLoader();
					}
					catch(Exception e){
						e.printStackTrace();
					}
					break;
				}
			}
			// Checked after the switch, so 2072 also gets its own loader hide here before the
			// share dialog opens.
			if( message.what == 2072){
				loader.hideLoader();
				try{
					// A null message.obj throws here, and the catch below then closes the screen
					// instead of sharing.
					Logger.log("<<<<<<<<<<<<< Uc Lucky_winner_ownuser in "+message.obj.toString());
					shareWin();
				}
				catch(Exception e){
					e.printStackTrace();
					finish();
					if(Dashboard.handler != null){
						Dashboard.handler.sendEmptyMessage(2071);
					}
				}
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		});
	}

	private void shareWin(){
		// A fresh CallbackManager per share so that the result delivered through onActivityResult
		// reaches this dialog's callback.
		callbackManager = CallbackManager.Factory.create();
		final FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(Lucky_winner_ownuser.this);
		// All three outcomes finish the screen and notify Dashboard with 2071; only success also
		// reports the share through BetService.sendQuestShare.
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						Logger.log("WWWWWW onSuccess");
						BetService.sendQuestShare();
						finish();
						if(Dashboard.handler != null){
							Dashboard.handler.sendEmptyMessage(2071);
						}
					}

					@Override
					public void onCancel() {
						Logger.log("WWWWWW onCancel");
						finish();
						if(Dashboard.handler != null){
							Dashboard.handler.sendEmptyMessage(2071);
						}
					}

					@Override
					public void onError(FacebookException error) {
						Logger.log("WWWWWW onError");
						finish();
						if(Dashboard.handler != null){
							Dashboard.handler.sendEmptyMessage(2071);
						}
					}
				});

		// When link content cannot be shown, no dialog opens and no callback fires, so the screen
		// stays open.
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			final ShareLinkContent.Builder linkContentBuilder = new ShareLinkContent.Builder().setContentTitle("I just Won Lucky Card").setContentDescription(shareText)
					.setImageUrl(Uri.parse(PreferenceManager.toAbsoluteUrl("images/FB_Lucky-Draw.png")))
					.setContentUrl((Uri.parse("https://share.example/lucky-card")));
			// The shared image URL is made absolute by PreferenceManager; the title and content
			// URL are fixed, and the description comes from shareText set in onCreate.
			shareDialog.show( ((ShareLinkContent.Builder) linkContentBuilder).build());
		}
	}

	private void initViews(){
		transparentFrame =(FrameLayout) findViewById(R.id.transparent);
		titleView =(TextView) findViewById(R.id.lucky_winner_title);
		title1View =(TextView) findViewById(R.id.title_1);
		title2View =(TextView) findViewById(R.id.title_2);
		title3View =(TextView) findViewById(R.id.title_3);
		winnersList =(ListView) findViewById(R.id.looser_list);
		
		winnersListFrame =(FrameLayout) findViewById(R.id.looser_list_frame);
		noDataText =(TextView) findViewById(R.id.no_data);
		closeButton =(Button) findViewById(R.id.close_btn);
		title1View.setText("Congratulations...!");
		title2View.setText("You Won ");

		leftButton =(Button) findViewById(R.id.textView4);
		// Pixel sizes come from design values: with designHeight 1920, scaleToScreenWidth(35)
		// gives 1920 * 35 / 1280 = 52 px, truncated by integer division.
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(35));
		leftButton.setTypeface(FontLoader.typeface);
		rightButton =(Button) findViewById(R.id.textView5);

		verticalLine =(ImageView) findViewById(R.id.vertical_line);
		title1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth( 40,  screenConfig.designHeight));
		title1View.setTypeface(FontLoader.typeface);
		title2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth( 40, screenConfig.designHeight));
		title2View.setTypeface(FontLoader.typeface);
		title3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth( 40, screenConfig.designHeight));
		title3View.setTypeface(FontLoader.typeface);
	
		screenConfig.applyLayout(winnersList, LinearLayout.LayoutParams.WRAP_CONTENT, 500, 0, 0, 0, 0);
		
		screenConfig.applyLayout(winnersListFrame, 400, 520, 0, 0, 80, 0);
		screenConfig.applyLayout(closeButton, 70, 70, 0, 10, 10, 0);

		screenConfig.applyLayout(verticalLine, 600, 2, 0, 0, 0, 0);
		
		closeButton.setOnClickListener(this);
		cardImage=(ImageView) findViewById(R.id.card);
		userImage=(ImageView) findViewById(R.id.user_img);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth( 40, screenConfig.designHeight));
		titleView.setTypeface(FontLoader.typeface);

		totalCollectText =(TextView) findViewById(R.id.total_collect_txt);
		collectText =(TextView) findViewById(R.id.collect_txt);
		collectText.setText("Collect".toUpperCase());
		collectLayout =(LinearLayout) findViewById(R.id.button_lin_collect);
		shareFrame =(FrameLayout) findViewById(R.id.button_frm_collect_share);
		totalCollectText.setTypeface(FontLoader.typeface);
		collectText.setTypeface(FontLoader.typeface);
		noDataText.setTypeface(FontLoader.typeface);
		totalCollectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(30));
		collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(20));
		noDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreenWidth(35));
		shareFrame.setOnClickListener(this);
		collectLayout.setOnClickListener(this);

		// Must run after the lookups above, because adjustLayouts edits the LayoutParams of views
		// already inflated by setContentView.
		adjustLayouts();
	}

	/**
	 * Edits each view's existing LayoutParams in place without calling setLayoutParams. The edits
	 * apply because this runs from onCreate, before the first layout pass. Each cast must match
	 * the view's parent layout type, or it throws ClassCastException.
	 */
	private void adjustLayouts(){
		LinearLayout.LayoutParams linearLayParams = null;
		FrameLayout.LayoutParams frameParams = null;
		int width, height;

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.lucky_winner_title).getLayoutParams();
		linearLayParams.topMargin = scaleToHeight(20, GameConfig.designWidth);

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.line3).getLayoutParams();
		linearLayParams.topMargin = scaleToScreenHeight(10);
		linearLayParams.height = scaleToScreenHeight(8);
		linearLayParams.width = scaleToScreenWidth(850);

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.user_bg).getLayoutParams();
		frameParams.leftMargin = scaleToScreenWidth(120);
		height = scaleToHeight(502, GameConfig.designWidth);
		width = scaleToWidth(486, screenConfig.designHeight);
		frameParams.width = width;
		frameParams.height = height;

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.extra_txt).getLayoutParams();
		// Same arithmetic as scaleToScreenHeight(8), written out by hand.
		frameParams.topMargin = (GameConfig.designWidth * 8) / 720;

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.button_lin_collect).getLayoutParams();
		linearLayParams.height = scaleToScreenHeight(90);
		linearLayParams.width = scaleToScreenWidth(200);
		linearLayParams.bottomMargin = scaleToScreenHeight(15);

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.button_frm_collect_share).getLayoutParams();
		linearLayParams.height = scaleToScreenHeight(78);
		linearLayParams.width = scaleToScreenWidth(183);
		linearLayParams.bottomMargin = scaleToScreenHeight(15);
		linearLayParams.leftMargin = scaleToScreenWidth(20);

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.textView4).getLayoutParams();
		linearLayParams.height = scaleToScreenHeight(81);
		linearLayParams.width = scaleToScreenWidth(253);
		linearLayParams.topMargin = scaleToScreenHeight(30);
		linearLayParams.rightMargin = scaleToScreenWidth(30);

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.textView5).getLayoutParams();
		linearLayParams.height = scaleToScreenHeight(81);
		linearLayParams.width = scaleToScreenWidth(260);
		linearLayParams.topMargin = scaleToScreenHeight(30);

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.extra_chips).getLayoutParams();
		linearLayParams.rightMargin = scaleToScreenWidth(100);
		linearLayParams.topMargin = scaleToScreenWidth(5);

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.chips_img).getLayoutParams();
		// Width and height share one value so that the chips icon stays square; user_img and
		// progress_1 below do the same.
		height = scaleToWidth(38, screenConfig.designHeight);
		linearLayParams.height = height;
		linearLayParams.width = height;

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.frm_2).getLayoutParams();
		frameParams.rightMargin = scaleToScreenWidth(100);

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.f1).getLayoutParams();
		frameParams.leftMargin = scaleToScreenWidth(289);
		frameParams.topMargin = scaleToScreenHeight(135);

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.user_img).getLayoutParams();
		height = scaleToWidth(155, screenConfig.designHeight);
		frameParams.height = height;
		frameParams.width = height;

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.progress_1).getLayoutParams();
		height = scaleToWidth(70, screenConfig.designHeight);
		frameParams.height = height;
		frameParams.width = height;

		frameParams =(FrameLayout.LayoutParams) findViewById(R.id.card).getLayoutParams();
		frameParams.leftMargin = scaleToScreenWidth(435);
		frameParams.topMargin = scaleToScreenHeight(140);
		width = scaleToWidth(100, screenConfig.designHeight);
		height = scaleToHeight(130, GameConfig.designWidth);
		frameParams.width = width;
		frameParams.height = height;

		linearLayParams =(LinearLayout.LayoutParams) findViewById(R.id.button_lin).getLayoutParams();
		linearLayParams.topMargin = scaleToScreenHeight(10);
	}

	@Override
    public void finish() {
        if (uiHandler != null) {
        	uiHandler.removeCallbacksAndMessages(null);
        	uiHandler = null;
        }
        super.finish();
    }
    

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is not forwarded, so no share callback runs for it.
		if (data != null) {
			try {
				if(callbackManager != null) {
					callbackManager.onActivityResult(requestCode, resultCode, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ignore clicks arriving within a second of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
			return;
	    }
	    // The timestamp updates only for accepted clicks, so a burst of taps is measured from its
	    // first accepted tap.
	    lastClickTime = SystemClock.elapsedRealtime();
	    // The loader stays up until the server answers through uiHandler; message 2072 then moves
	    // on to the share dialog.
	    if(v == collectLayout){
	    	if (soundManager != null) soundManager.playButtonClickSound();
			try {
				loader.showLoader();
				BetService.sendCollectReward();
			} catch (Exception e) {
				e.printStackTrace();
			}

	    }
		else if(v == closeButton){
			finish();
			overridePendingTransition(R.anim.none,R.anim.lefttoright);
			if(Dashboard.handler != null){
				Dashboard.handler.sendEmptyMessage(2071);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An initial CallbackManager so that onActivityResult has a target even before shareWin
		// creates its own.
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.activity_lucky_winner_ownuser);
		loader = new LoaderDialog(this);
		new FontLoader(getApplicationContext());
		soundManager = SoundManager.getInstance(getApplicationContext());
		shareText = "I just won lucky card draw. Try your luck on Mindi Multiplayer and won million of chips and coins!";
		initViews();
		// Runs after initViews because it fills the views found there; the handler is created only
		// afterwards, and onResume publishes it.
		loadWinners(getIntent().getStringExtra("DATA"));
		initHandler();
	}

	@Override
	protected void onDestroy() {
		try {
			if(loader != null){
				loader.hideLoader();
				loader = null;
			}
			if (dialog != null) {
				if (dialog.isShowing()) {
					SocketManager.dismissDialogSafely(dialog);
					dialog = null;
	            }
	        }
			transparentFrame.setBackgroundResource(0);
			userImage.setBackgroundResource(0);
			leftButton.setBackgroundResource(0);
			rightButton.setBackgroundResource(0);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Publishes this screen's handler through GameConfig when the screen comes to the front.
		screenConfig.handler = uiHandler;
		SocketManager.setCurrentActivity(Lucky_winner_ownuser.this);
	}

	/**
	 * Splits the winners list into the signed-in user and everyone else, then picks one of two
	 * layouts. IDs are compared case-insensitively; if the user's ID appears more than once, the
	 * last match wins and none of the matches join the others list. A JSON error hides the list,
	 * shows the no-data text and leaves the card image unset.
	 */
	private void loadWinners(String response) {
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.getJSONObject("data");
			JSONArray list = data.getJSONArray("users");
			JSONArray users = new JSONArray();
			int myIndex = -1;
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("_id")
						.equalsIgnoreCase(PreferenceManager.getUserID())) {
					myIndex = i;
				} else {
					users.put(list.get(i));
				}
			}
			// Own-win layout: the list frame and close button are hidden, so the screen can be
			// left only by collecting and then going through the share flow.
			if(myIndex != -1){
				String urlProfilePic = list.getJSONObject(myIndex).getString("pp");
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(urlProfilePic), userImage, displayOptions);
				reward = list.getJSONObject(myIndex).getLong("reward");
				// The reward is shown twice, in the headline and on the collect button, in
				// PreferenceManager's short chip format.
				title3View.setText(String.format(" %s", PreferenceManager.formatChipsShort(reward)));
				totalCollectText.setText(String.format("%s", PreferenceManager.formatChipsShort(reward)));
				winnersListFrame.setVisibility(View.GONE);
				closeButton.setVisibility(View.GONE);
			}
			else{
				findViewById(R.id.f1).setVisibility(View.GONE);
				findViewById(R.id.frm_2).setVisibility(View.GONE);
				findViewById(R.id.user_bg).setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
				// With at least one other winner the list adapter shows them; an empty list shows
				// the no-data text instead.
				if (users.length() > 0) {
					findViewById(R.id.card).setRotation(0f);
					noDataText.setVisibility(View.GONE);
					FrameLayout.LayoutParams frameParams =(FrameLayout.LayoutParams) findViewById(R.id.card).getLayoutParams();
					frameParams.height = scaleToScreenWidth(190);
					frameParams.width = scaleToScreenWidth(150);
					frameParams.leftMargin = scaleToScreenWidth(305);
					frameParams.topMargin = 0;
					frameParams.gravity = Gravity.CENTER_VERTICAL;


					LuckyDrawWinnerAdapter adapter = new LuckyDrawWinnerAdapter(
							users, this);
					winnersList.setAdapter(adapter);
				} else {
					findViewById(R.id.card).setRotation(0f);
					FrameLayout.LayoutParams frameParams =(FrameLayout.LayoutParams) findViewById(R.id.card).getLayoutParams();
					frameParams.height = scaleToScreenWidth(190);
					frameParams.width = scaleToScreenWidth(150);
					frameParams.leftMargin = scaleToScreenWidth(305);
					frameParams.topMargin = 0;
					frameParams.gravity = Gravity.CENTER_VERTICAL;
					winnersList.setVisibility(View.GONE);
					noDataText.setVisibility(View.VISIBLE);
				}
			}


			// The winning card name from the payload picks the drawable shown on the card image.
			String card = data.getString("lCard");
			cardImage.setBackgroundResource(getCardResId(card));
		} catch (JSONException e) {
			e.printStackTrace();
			winnersList.setVisibility(View.GONE);
			noDataText.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds a drawable name by replacing hyphens with underscores and adding the card_ prefix;
	 * for example, "a-b" looks up card_a_b. getIdentifier returns 0 when no such drawable exists.
	 */
	public int getCardResId(String name) {
		if (name.contains("-")) {
			name = name.replace("-", "_");
		}
		return getResources().getIdentifier("card_" + name, "drawable",
				getPackageName());
	}

	/**
	 * Scales against designWidth on a 720 base: with designWidth 1080, scaleToScreenHeight(10)
	 * gives 1080 * 10 / 720 = 15.
	 */
	private int scaleToScreenHeight(int designValue) {
		return ((GameConfig.designWidth * designValue) / 720);
	}

	public int scaleToHeight(int designValue, int designHeight) {
		return ((designHeight * designValue) / 720);
	}

	/**
	 * Scales against designHeight on a 1280 base: with designHeight 1920, scaleToScreenWidth(200)
	 * gives 300.
	 */
	private int scaleToScreenWidth(int designValue) {
		return ((screenConfig.designHeight * designValue) / 1280);
	}

	public int scaleToWidth(int designValue, int designHeight) {
		return ((designHeight * designValue) / 1280);
	}

}
