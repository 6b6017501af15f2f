package com.welritia.dhap;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.TrackingEvents;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;

import d.e.a.b.c_2;
import d.e.a.b.j.d_2;
import d.e.a.b.l.b_2;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements
		View.OnClickListener
{
	SocketManager notifyHelper;
	SoundManager dialogManager;
	ImageView avatarSeat12, avatarSeat3, avatarSeat22, avatarSeat0, callerAvatar, imageSlot16;
	FrameLayout mailButton;
	TextView buttonL;	
	ImageView bustedPlayerImage, imageSeat2;
	LinearLayout actionPanel2;
	FrameLayout frameSlot2, frameSlot3, bottomLeftSeatFrame, bottomBubble;
	FrameLayout chatBubbleSeat1, chatBubbleSeat3;
	LinearLayout bottomPanel2, actionLayout, sideLayout, centerLayout, rightLayout, dealLayout;
	CircularImageView leftAvatar, topAvatar, rightAvatar, bottomAvatar;
	ImageView avatarSeat2, avatarSeat1, bottomCardView;
	LinearLayout bottomLinear, cardContainer;
	LinearLayout buttonLinear;
	FrameLayout cooldownOverlay;
	TextView bottomLeftLabel;
	FrameLayout bottomFrame;
	TextView bottomCountLabel;
	TextView bottomSeriesLabel;
	TextView bottomRightLabel;
	TextView bottomPlayerCount;
	TextView waitingText;
	TextView countSeat2;
	TextView countSeat3;
	TextView rightLabel;
	TextView blindLabel;
	TextView betText;
	TextView bluffText, bottomAmountLabel;
	Button actionButton1;
	Button actionButton2;
	Button actionButton3;
	Button actionButton4;
	Button actionButton5;
	Button actionButton6;

	Button buttonDhap2;
	Button buttonDone;
	TextView badgeB, badgeN;
	TextView notificationCount;
	FrameLayout bottomPanel, notificationButton;
	FrameLayout bottomMenuFrame;
	CircularProgress leftTimer, rightTimer, topTimer, bottomTimer;
	ImageView mailFrame;
	
	FrameLayout actionPanel;
	int pendingSeat;
	ImageView avatarImage;
	LoaderDialog actionHelper;
	Dialog popupDialog;
	int mySeat, sequenceNumber;
	JSONObject gameData;
	boolean allIn = false, canRaise = false, canCall = false;
	ArrayList<String> selectedCards = new ArrayList<String>();

	int cardWidth, cardHeight;
	int activeSeatId;
	TextView cardNumberText2;
	ArrayList<String> cardList;
	final String seatKeys[] = { "k", "f", "s", "l" };
	final String altSlotKeys[] = { "k", "f", "c", "l" };
	int currentSeat;
	ImageView cardImagesRow1[] = new ImageView[3], cardImagesRow2[] = new ImageView[3], cardImagesRow3[] = new ImageView[3];
	ImageView bottomHeartImages[] = new ImageView[3];
	ImageView currentCardImage, cardView, cardPreviewImage;
	FrameLayout overlayFrame;
	ImageView bottomOverlayImage;
	boolean isFirstMove = true;
	float totalTime;
	int screenWidth, screenHeight, cardLeftMargin;
	public static Handler gameHandler;
	FrameLayout animatingCardFrame;
	ArrayList<ImageView> cardViews;
	ImageView animatingCard;
	boolean isTutorial = false;
	Animation popupInAnim, bottomMenuAnimation;
	int unreadCount = 0;
	Timer countdownTimer3;
	AppSettings screenScaler = AppSettings.getInstance();
	ImageView coinContainer;

	c_2 avatarOptions, cardOptions;
	int randomIndex = 0;
	float scaleFactor = 0;
	TextView bluffLabel;
	ImageView chestImage;
	Button actionButton7;
	Button chipsButton;
	Button buttonSlot7;
	Button buttonSlot8, buttonSlot9;
	Button buttonOpen;
	Button buttonPass;
	ImageView imageSlot7, imageSlot8;
	int[] cardOffset = { 0, 0 };
	boolean hasShownHelp = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// This screen depends on Dashboard's handler. When that handler is null, the whole process
		// is ended instead of opening the table.
		if (Dashboard.handler == null)
		{
			Logger.log("_Destroying Playinggggggg onCreate(1)........");
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			return;
		}
		setContentView(R.layout.playingscreen);

		screenScaler.debugMode = true;
		
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= 14)
			{
				// Runs the activity's own low-memory callback once at start. The check keeps it
				// off API levels below 14, where ComponentCallbacks2 does not exist.
				onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		c_2.b_2 builderData = new c_2.b_2();
		builderData.a(true);
		builderData.b(true);
		builderData.a(d_2.EXACTLY);
		builderData.c(R.drawable.user_default);
		builderData.a(new b_2(1000));
		avatarOptions = builderData.a();

		c_2.b_2 builderData2 = new c_2.b_2();
		builderData2.a(true);
		builderData2.c(0);
		builderData2.b(true);
		builderData2.a(d_2.EXACTLY);
		cardOptions = builderData2.a();

		// Keep designHeight as the larger of the two design dimensions
		if (screenScaler.designHeight < AppSettings.designWidth)
		{
			int i = screenScaler.designHeight;
			int j = AppSettings.designWidth;
			AppSettings.designWidth = i;
			screenScaler.designHeight = j;
		}
		
		new FontLoader(getApplicationContext());
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		Logger.log("displaaayyyyy:::::::::" + screenWidth + "::" + screenHeight);
		// Card size scales from a 1280-wide design with a 90:130 card. At 1920 px wide,
		// 1920*90/1280 = 135 and 135*130/90 = 195, using integer division.
		cardWidth = screenWidth * 90 / 1280;
		cardHeight = cardWidth * 130 / 90;

		// 4194304 is Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT, the same flag showNotification sets on
		// its intent, so a launch carrying that flag finishes here instead of building a second
		// table.
		if ((getIntent().getFlags() & 4194304) != 0)
		{
			Logger.log("_Destroying Playinggggggg onCreate(2)........");
			finish();
			return;
		}

		notifyHelper = new SocketManager();
		actionHelper = new LoaderDialog(this);
		dialogManager = SoundManager.getInstance(getApplicationContext());
		// The intent must carry extras, and outside the tutorial it must also carry a "DATA"
		// string.
		isTutorial = getIntent().getExtras().getBoolean("isTutorial", false);
		screenScaler.hasPurchased = isTutorial;

		setupViews();
		applyLayoutSizes();
		setupButtons();
		registerLayoutListeners();
		createSlideAnimations();
		setupTutorial();

		// loaded is reset before the first table state is applied.
		screenScaler.loaded = false;
		if (!isTutorial)
		{
			applyTableState(getIntent().getExtras().getString("DATA"));
		}
		else
		{
			TrackingEvents.trackStep32();
			String gtiData = readTutorialJson("gti");
			applyTableState(gtiData);

			// Tutorial replay: nu1 is sent on ticks, then nu2 and gs when the 3000 ms run ends.
			// Each message is posted only if gameHandler exists and is dropped otherwise.
			new CountDownTimer(3000, 1500)
			{

				@Override
				public void onTick(long millisUntilFinished)
				{
					Logger.log("___NNNNUUUUUUU");
					try
					{
						// Each tick reads nu1 again and resends it under trackStep13.
						gameData = new JSONObject(readTutorialJson("nu1"));
						if (gameHandler != null)
						{
							Message msg = new Message();
							msg.what = StatusCodes.trackStep13;
							msg.obj = gameData.toString();
							gameHandler.sendMessage(msg);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}

				}

				@Override
				public void onFinish()
				{
					try
					{
						gameData = new JSONObject(readTutorialJson("nu2"));
						// Replaces the "data" array with one randomly chosen element, so the
						// handler gets a single object. An empty array makes nextInt throw
						// IllegalArgumentException, which the JSONException catch does not handle.
						randomIndex = new Random().nextInt(gameData.getJSONArray("data").length());
						gameData.put("data", gameData.getJSONArray("data").getJSONObject(randomIndex));
						if (gameHandler != null)
						{
							Message msg = new Message();
							msg.what = StatusCodes.trackStep13;
							msg.obj = gameData.toString();
							gameHandler.sendMessage(msg);
						}
						// nu2 is posted before gs on the same handler, so they arrive in that
						// order.
						gameData = new JSONObject(readTutorialJson("gs"));
						if (gameHandler != null)
						{
							Message msg = new Message();
							msg.what = StatusCodes.trackStep12;
							msg.obj = gameData.toString();
							gameHandler.sendMessage(msg);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}.start();

		}

		AnimationUtils.loadAnimation(this, R.anim.zoomin);
		AnimationUtils.loadAnimation(this, R.anim.zoomout);
		popupInAnim = AnimationUtils.loadAnimation(this, R.anim.exitpopupin);
		bottomMenuAnimation = AnimationUtils.loadAnimation(this, R.anim.exitpopupout);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popupinanim);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popupoutanim);
		TrackingEvents.trackStep26();

		if (GlobalState.isRunning)
		{
			// Ads are prepared only while GlobalState.isRunning. An existing ad is reloaded only
			// when it is neither loaded nor loading, and a missing one is created.
			if (screenScaler.interstitialAd != null && !screenScaler.interstitialAd.isLoaded()
					&& !screenScaler.interstitialAd.isLoading())
			{
				screenScaler.loadInterstitial();
			}
			else if (screenScaler.interstitialAd == null)
			{
				screenScaler.initInterstitial(this);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Other screens are told first, so they hear of the close even if the cleanup below
		// throws.
		if (WinnerScreen.messageHandler != null)
			WinnerScreen.messageHandler.sendEmptyMessage(2009);
		if (Dashboard.handler != null)
			Dashboard.handler.sendEmptyMessage(2022);

		Logger.log("_Destroying Playinggggggg........");
		try
		{
			if (countdownTimer3 != null)
				countdownTimer3.cancel();
			
			dialogManager.stopLastTenSeconds();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			int sdkInt = Build.VERSION.SDK_INT;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Clearing images and backgrounds drops drawable references so their bitmaps can be freed.
		// Everything here shares one try, so the first null view silently skips every later line.
		try
		{
			avatarSeat12.setImageResource(0);
			avatarSeat3.setImageResource(0);
			avatarSeat22.setImageResource(0);
			avatarSeat0.setImageResource(0);
			callerAvatar.setImageResource(0);
			imageSlot16.setImageResource(0);
			bustedPlayerImage.setImageResource(0);

			imageSeat2.setImageResource(0);
			actionPanel2.setBackgroundResource(0);
			frameSlot2.setBackgroundResource(0);
			frameSlot3.setBackgroundResource(0);
			bottomLeftSeatFrame.setBackgroundResource(0);
			bottomBubble.setBackgroundResource(0);

			chatBubbleSeat1.setBackgroundResource(0);
			chatBubbleSeat3.setBackgroundResource(0);

			bottomPanel.setBackgroundResource(0);
			bottomFrame.setBackgroundResource(0);
			bottomMenuFrame.setBackgroundResource(0);
			cooldownOverlay.setBackgroundResource(0);
			notificationButton.setBackgroundResource(0);
			bottomSeriesLabel.setBackgroundResource(0);
			cardNumberText2.setBackgroundResource(0);
			bluffLabel.setBackgroundResource(0);
			bluffText.setBackgroundResource(0);
			chestImage.setBackgroundResource(0);
			imageSlot7.setBackgroundResource(0);
			imageSlot8.setBackgroundResource(0);
			mailFrame.setBackgroundResource(0);
			avatarImage.setBackgroundResource(0);
			countSeat2.setBackgroundResource(0);
			bottomCountLabel.setBackgroundResource(0);
			bottomPlayerCount.setBackgroundResource(0);
			countSeat3.setBackgroundResource(0);
			notificationCount.setBackgroundResource(0);
			badgeB.setBackgroundResource(0);

			waitingText.setBackgroundResource(0);
			buttonOpen.setBackgroundResource(0);
			actionButton7.setBackgroundResource(0);
			buttonPass.setBackgroundResource(0);
			buttonSlot7.setBackgroundResource(0);

			chipsButton.setBackgroundResource(0);
			buttonSlot8.setBackgroundResource(0);
			buttonSlot9.setBackgroundResource(0);
			currentCardImage.setBackgroundResource(0);
			cardView.setBackgroundResource(0);
			cardPreviewImage.setBackgroundResource(0);
			bottomOverlayImage.setBackgroundResource(0);

			actionButton1.setBackgroundResource(0);
			actionButton2.setBackgroundResource(0);
			actionButton3.setBackgroundResource(0);
			actionButton4.setBackgroundResource(0);
			actionButton5.setBackgroundResource(0);
			actionButton6.setBackgroundResource(0);
			buttonDhap2.setBackgroundResource(0);
			buttonDone.setBackgroundResource(0);
			actionPanel.setBackgroundResource(0);
			animatingCard.setImageResource(0);

			leftAvatar.setImageResource(0);
			topAvatar.setImageResource(0);
			rightAvatar.setImageResource(0);
			bottomAvatar.setImageResource(0);
			avatarSeat2.setImageResource(0);
			avatarSeat1.setImageResource(0);
			bottomCardView.setImageResource(0);
			coinContainer.setImageResource(0);
			for (int i = 0; i < cardImagesRow1.length; i++)
			{
				cardImagesRow1[i].setBackgroundResource(0);
				cardImagesRow3[i].setBackgroundResource(0);
				cardImagesRow2[i].setBackgroundResource(0);
				bottomHeartImages[i].setBackgroundResource(0);
			}

			leftTimer.destroyDrawingCache();
			rightTimer.destroyDrawingCache();
			topTimer.destroyDrawingCache();
			bottomTimer.destroyDrawingCache();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The handler must exist before the queue below is drained and before notifyHelper is
		// given it.
		if (gameHandler == null)
		{
			Logger.log("__SSSSSSSSSSdfsdin:");
			createMessageHandler();
		}
		Logger.log("__SSSSSSSSSSdfsdout:");
		SocketManager.currentActivity = this;
		notifyHelper.setMessageHandler(gameHandler);
		// The stored chips value must parse as a long, or NumberFormatException escapes onResume.
		chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
		// The list is read from its last entry to its first, so the handler gets the messages in
		// reverse list order. Each one is removed right after sending, so the list ends empty and
		// no Message object is sent twice.
		for (int i = GlobalState.pendingMessages.size() - 1; i >= 0; i--)
		{
			Logger.log("YYYYYYYYYYYYY:::::" + i);
			Logger.log("YYYYYYYYYYYYY:::::" + GlobalState.pendingMessages.get(i).what);
			gameHandler.sendMessage(GlobalState.pendingMessages.get(i));
			GlobalState.pendingMessages.remove(i);
		}

		// The badge shows the reward count only when it is above zero.
		if (screenScaler.rewardCount > 0)
		{
			mailButton.setBackgroundResource(R.drawable.btn_mail);
			badgeN.setVisibility(View.VISIBLE);
			mailButton.setEnabled(true);
			badgeN.setText(screenScaler.rewardCount + "");
		}
		else
		{
			badgeN.setVisibility(View.GONE);
			badgeN.setText("");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			int xco = (int) event.getX();
			int yco = (int) event.getY();
			Logger.log("xxxxxxxxxxx1111::::" + xco);
			Logger.log("xxxxxxxxxxx2222::::" + yco);
		}
		// Returning false leaves the event unconsumed. Only move coordinates are logged.
		return false;
	}

	private void showNotification(String message)
	{
		try
		{
			// Nothing is shown unless notifications are enabled in preferences. Any failure is
			// only printed.
			if (PreferenceManager.isNoti())
			{
				Intent intent = new Intent(this, PlayingScreen.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				intent.putExtra("ReloadData", true);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

				Notification noti = buildNotification(this, "Bluff Multiplayer", message, pendingIntent);
				noti.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager notificationManager = (NotificationManager) (this
						.getSystemService(Context.NOTIFICATION_SERVICE));
				// A fixed id of 0 means each call replaces the previously shown notification.
				notificationManager.notify(0, noti);
			}

		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	public void setupBottomButtons()
	{
		int pw, ph;
		// At a 1280 x 720 design size the buttons are 180 x 80 px with a 25 px left margin.
		pw = (screenScaler.designHeight * 180) / 1280;
		ph = (AppSettings.designWidth * 80) / 720;

		cardLeftMargin = (screenScaler.designHeight * 25) / 1280;

		bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
		cardContainer = (LinearLayout) findViewById(R.id.cardLinear);
		buttonLinear = (LinearLayout) findViewById(R.id.btnLinear);

		animatingCard = (ImageView) findViewById(R.id.cardLoader);
		animatingCard.setVisibility(View.GONE);
		FrameLayout.LayoutParams cardAnimLp = (FrameLayout.LayoutParams) animatingCard.getLayoutParams();

		cardAnimLp.bottomMargin = (AppSettings.designWidth * 80) / 720;

		int cardAnimSize = (screenScaler.designHeight * 70) / 1280;
		cardAnimLp.width = cardAnimSize;
		cardAnimLp.height = cardAnimSize;

		// One LayoutParams instance is shared by all three buttons, so changing it resizes all of
		// them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pw, ph, 16.0F);
		lp.leftMargin = cardLeftMargin;

		buttonOpen = new Button(this);
		actionButton7 = new Button(this);

		buttonSlot8 = new Button(this);
		buttonSlot8.setLayoutParams(lp);
		buttonSlot8.setBackgroundResource(R.drawable.btnopen);
		buttonSlot8.setPadding(5, 0, 0, 0);
		buttonSlot8.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(20.0F));

		buttonOpen.setLayoutParams(lp);
		buttonOpen.setBackgroundResource(R.drawable.btnpass);
		buttonOpen.setPadding(5, 0, 0, 0);
		buttonOpen.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(20.0F));

		actionButton7.setLayoutParams(lp);
		actionButton7.setBackgroundResource(R.drawable.btndhap);
		actionButton7.setPadding(5, 0, 0, 0);
		actionButton7.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenScaler.scaleToHeight(20.0F));

		actionButton7.setOnClickListener(this);
		buttonOpen.setOnClickListener(this);
		buttonSlot8.setOnClickListener(this);

		buttonLinear.addView(actionButton7);
		buttonLinear.addView(buttonSlot8);
		buttonLinear.addView(buttonOpen);

		// All three buttons start hidden.
		buttonOpen.setVisibility(View.GONE);
		actionButton7.setVisibility(View.GONE);
		buttonSlot8.setVisibility(View.GONE);

		// This is 143 px tall at a design width of 720.
		cardContainer.getLayoutParams().height = (AppSettings.designWidth * 143) / 720;
		cardContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER);
	}

	private void animateCardIn(final View view, int x, int y, String animType)
	{
		if (!isFinishing())
		{
			if (popupDialog != null && popupDialog.isShowing())
			{
				SocketManager.dismissDialogSafely(popupDialog);
			}
		}
		try
		{
			view.setVisibility(View.VISIBLE);

			// The size is fixed in design units: 250 x 150 px at 1280 x 720.
			int finalWidth = (screenScaler.designHeight * 250) / 1280;
			int finalHeight = (AppSettings.designWidth * 150) / 720;

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.width = finalWidth;
			lp.height = finalHeight;
			view.setLayoutParams(lp);

			// x and y are the start and end values of the property named by animType, not a screen
			// position.
			d.d.a.i_2 animX = d.d.a.i_2.a(view, animType, new float[] { x, y });
			d.d.a.i_2 animSX = d.d.a.i_2.a(view, "scaleX", new float[] { 0.5f, 1.2f });
			d.d.a.i_2 animSY = d.d.a.i_2.a(view, "scaleY", new float[] { 0.5f, 0.8f });

			d.d.a.c_2 set = new d.d.a.c_2();
			set.b(animX, animSX, animSY);
			set.a(1500L);
			set.b();
			set.a(new d.d.a.a_2.a_3()
			{

				@Override
				public void a(d.d.a.a_2 animation)
				{
					view.setVisibility(View.GONE);

				}

				@Override
				public void b(d.d.a.a_2 animation)
				{

				}

				@Override
				public void c(d.d.a.a_2 animation)
				{

				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void parseGameData(String responseData)
	{
		JSONObject jsonObject;
		try
		{
			jsonObject = new JSONObject(responseData);

			// The turn seat comes from "turn", or from "seat" if "turn" is absent. The sequence
			// comes from "cs", or else "seq", and "N" means 0. A missing key throws, and fields
			// not yet reached keep their old values.
			activeSeatId = jsonObject.getJSONObject("data").has("turn") ? jsonObject.getJSONObject("data").getInt("turn") :jsonObject.getJSONObject("data").getInt("seat");
			String seqKey = jsonObject.getJSONObject("data").has("cs") ? "cs" : "seq";
			if(!jsonObject.getJSONObject("data").getString(seqKey).equals("N")){
			sequenceNumber = Integer.parseInt(jsonObject.getJSONObject("data").getString(seqKey));
			} else{
				sequenceNumber = 0;
			}
			totalTime = jsonObject.getJSONObject("data").getInt("time");
			isFirstMove = jsonObject.getJSONObject("data").getInt("move") == 0 ? true : false;
			// When sf is 1, raising is turned off. If cont is also 1, any card left in
			// animatingCardFrame is cleared.
			if(jsonObject.getJSONObject("data").getInt("sf") == 1){
				allIn = true;
				canRaise = false;
				Logger.log("ppppppppp:" + sequenceNumber + "::" + currentSeat);
				updateSeriesText();
				if (jsonObject.getJSONObject("data").getInt("cont") == 1)
				{
					animatingCardFrame.removeAllViews();
				}
			} else{
				allIn = false;
				canRaise = true;
				updateSeriesText();
			}
			// Calling is turned off only when pass is 1.
			canCall = jsonObject.getJSONObject("data").getInt("pass") == 1 ? false : true;
			// The off-turn reset happens only when the cached entry for this client's seat holds
			// this user's id.
			if(mySeat != activeSeatId){
				if(GlobalState.cachedResponses.containsKey("s" + mySeat)){
					if(GlobalState.cachedResponses.get("s" + mySeat).get("id").equalsIgnoreCase(PreferenceManager.getUserId())){
						resetTableSlots();
						buttonL.setVisibility(View.GONE);
					}
				}
			}
		
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void hideView(View view)
	{
		// A view with a running animation is still drawn after going GONE, so the animation is
		// cleared first.
		if (view.getAnimation() != null)
			view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	private void onCardTapped(View v)
	{

		// Taps are ignored while the bottom menu is showing.
		if (bottomMenuFrame.getVisibility() == View.VISIBLE)
			return;
		for (int i = 0; i < cardViews.size(); i++)
		{
			if (cardViews.get(i) == v)
			{
				// Tag: selection flag ("0"/"1") followed by the card's three parts
				String[] cardTagData = v.getTag().toString().split("-");
				// A tag must have four dash-separated parts, or the indexing below throws.
				if (cardTagData[0].equals("0"))
				{

					// At most six cards can be raised. A seventh tap shows the limit alert and
					// changes nothing.
					if (selectedCards.size() >= 6)
					{
						showSelectionLimitAlert();
						return;
					}

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
					// The card is raised by 10/1280 of designHeight, which is 10 px at 1280 and 15
					// px at 1920.
					lp.bottomMargin = (screenScaler.designHeight * 10) / 1280;
					v.setLayoutParams(lp);

					v.setTag("1-" + cardTagData[1] + "-" + cardTagData[2] + "-" + cardTagData[3]);
					// Selected cards use "ycard" drawables and unselected cards use "wcard", named
					// from tag parts 2 and 3. getIdentifier returns 0 when no such drawable
					// exists, and that clears the image.
					int cardRes = getResources().getIdentifier("ycard" + cardTagData[2] + cardTagData[3], "drawable",
							getPackageName());
					cardViews.get(i).setImageResource(cardRes);
					// The entry is tag parts 1, 2 and 3 joined together. The removal below matches
					// this string ignoring case.
					selectedCards.add(cardTagData[1] + cardTagData[2] + cardTagData[3]);
					if (isTutorial)
					{
						if (selectedCards.size() == 6)
						{
							showTutorial(2);
							lockControls(actionButton7);
						}
						if (hasShownHelp)
						{
							if (selectedCards.size() == 6)
							{
								showTutorial(2);
								lockControls(actionButton7);
							}
						}
					}
				}
				else
				{

					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
					lp.bottomMargin = 0;
					v.setLayoutParams(lp);

					v.setTag("0-" + cardTagData[1] + "-" + cardTagData[2] + "-" + cardTagData[3]);
					int cardRes = getResources().getIdentifier("wcard" + cardTagData[2] + cardTagData[3], "drawable",
							getPackageName());
					cardViews.get(i).setImageResource(cardRes);
					for (int j = 0; j < selectedCards.size(); j++)
						if ((cardTagData[1] + cardTagData[2] + cardTagData[3]).equalsIgnoreCase(selectedCards.get(j)))
							selectedCards.remove(j);
					// In the tutorial, dropping below six selected cards disables actionButton7
					// again. It shows hint "13" with twelve cards in hand or "10" with six.
					if (isTutorial)
					{
						if (cardList.size() == 12)
						{
							if (selectedCards.size() < 6)
							{
								actionButton7.setEnabled(false);
								showTutorialHint("13");
							}
						}
						else if (cardList.size() == 6)
						{
							if (selectedCards.size() < 6)
							{
								actionButton7.setEnabled(false);
								showTutorialHint("10");
							}
						}

					}
				}
			}
		}
	}

}
