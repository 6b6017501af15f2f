/*
 * Shows one in-app offer (paid items plus free items at a discount) and runs its purchase.
 * onCreate sizes every view from the GameConfig design dimensions, then parses the offer JSON from
 * the "DATA" intent extra, which fills inAppId, offerId and the amounts. After that it binds the
 * billing service in the background and asks for that SKU's store price, which replaces the buy
 * button text. Purchase callbacks report the purchase through BetService and then consume it. The
 * Handler registered in onResume receives server replies such as new offer data or the purchase
 * result, and the result dialog reads the same shared fields, so parseOffer must run before any
 * query or purchase.
 */
package com.welritia.dhap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import billing.BillingActivity;
import billing.BillingListener;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialOffer extends BillingActivity implements View.OnClickListener,
		BillingListener {

	/**
	 * Product id from the offer's "InAppId". It stays empty until parseOffer succeeds, and it is
	 * used to build the SKU query, to launch the purchase and to match finished purchases
	 * (case-insensitively).
	 */
	String							inAppId				= "";
	/**
	 * Offer "_id", sent with the purchase report so the server can tell which offer was bought.
	 */
	String							offerId				= "";
	ImageView						closeButton;
	TextView						titleText;
	TextView						firstPrize;
	TextView						firstValue;
	TextView						secondPrize;
	TextView						secondValue;
	TextView						totalLabel;
	TextView						totalValue;
	TextView						discountPercentText;
	TextView						line1Text;
	TextView						line2Text;
	Button							discountLabel;
	Button							buyButton;
	ImageView						firstIcon;
	ImageView						secondIcon;
	TextView						plusSign;
	ImageView						firstChip;
	ImageView						secondChip;
	ImageView						thirdChip;
	TextView						limitedText;
	TextView						removeAdsText;
	TextView						descriptionText;

	FrameLayout						mainFrame;
	FrameLayout						buttonFrame;
	LoaderDialog					loader;
	SoundManager					soundPlayer;
	LinearLayout					linearMiddle;
	SocketManager					viewHelper;

	/**
	 * Offer amounts set by parseOffer. items + freeItems is the total shown on screen and in the
	 * success dialog; for example, 1000 + 500 gives 1500.
	 */
	long							items				= 0;
	long							freeItems			= 0;
	long							price				= 0;
	long							discount			= 0;
	/**
	 * Null until onServiceConnected and reset to null on disconnect. onDestroy unbinds only while
	 * it is non-null.
	 */
	private IInAppBillingService	billingService;
	private ServiceConnection		billingConnection;
	/**
	 * Created lazily in onResume and cleared in onDestroy, so a resumed screen gets a fresh
	 * handler registered again.
	 */
	Handler							handler;
	private String					popMessage			= "";
	/**
	 * When 1, popMessage is shown in the description text; any other value hides that view.
	 */
	private int						popupFlag			= 0;

	/**
	 * Shared singleton. After the swap in onCreate, designHeight holds the larger screen
	 * dimension, and every size below is derived from it.
	 */
	GameConfig						screenConfig		= GameConfig.getInstance();

	/**
	 * Time of the last accepted click, on the elapsedRealtime clock, used for the one-second
	 * debounce in onClick.
	 */
	private long					lastClickTime		= 0;

	/**
	 * Replaced by each background SKU query.
	 */
	private Bundle					skuDetails			= new Bundle();

	/**
	 * Hands results straight to BillingActivity with no extra handling here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		// Clicks within 1000 ms of the last accepted click are dropped. For example, after an
		// accepted click at 5000 ms, a click at 5600 ms is ignored and one at 6100 ms goes
		// through. Dropped clicks do not move lastClickTime.
		if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == closeButton) {
			soundPlayer.playButtonClickSound();
			finish();
			// Called after finish so the exit uses these animations instead of the default.
			overridePendingTransition(R.anim.none, R.anim.lefttoright);

		} else if (v == buyButton) {
			soundPlayer.playButtonClickSound();
			try {
				launchPurchase(inAppId, true, "");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_offer);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The instance is thrown away; bindViews reads the static FontLoader.typeface afterwards,
		// so this has to run first.
		new FontLoader(getApplicationContext());
		loader = new LoaderDialog(this);
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		viewHelper = new SocketManager();

		// Swap the stored dimensions so that the larger one is kept in designHeight
		GameConfig settings = screenConfig;
		int currentHeight = settings.designHeight;
		int currentWidth = GameConfig.designWidth;
		// For example, designHeight 720 and designWidth 1280 are swapped to 1280 and 720. The
		// layout math divides designHeight by 1280 and designWidth by 720, so it assumes landscape
		// values.
		if (currentHeight < currentWidth) {
			GameConfig.designWidth = currentHeight;
			settings.designHeight = currentWidth;
		}
		// Runs after the swap because the view sizes are computed from it.
		bindViews();

		// Any failure reading the extras is only logged, and the screen keeps its layout defaults.
		try {
			boolean isSpecialOffer = getIntent().getExtras().getBoolean(
					"isClicked");

			String offersList = getIntent().getExtras().getString("DATA");

			parseOffer(offersList, isSpecialOffer);

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Started after parseOffer so that inAppId is already set when onServiceConnected builds
		// the SKU list.
		new BillingBindTask().execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			// Unbinding is tried only after a connection was made. An exception here, such as the
			// service not being bound, is logged and ignored.
			if (billingService != null)
				unbindService(billingConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (handler != null)
			handler = null;
		try {
			// Failures while clearing backgrounds are ignored because the activity is already
			// going away.
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));

		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Reuses an existing handler and registers it with GameConfig and SocketManager, so
			// server messages arrive here while this screen is in front.
			if (handler == null)
				createHandler();
			screenConfig.handler = handler;
			if (viewHelper == null)
				viewHelper = new SocketManager();
			viewHelper.setMessageHandler(handler);
			SocketManager.setCurrentActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * doInBackground only creates the connection and calls bindService. The ServiceConnection
	 * callbacks run later on the main thread.
	 */
	private class BillingBindTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			billingConnection = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					try {
						billingService = null;
						loader.hideLoader();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				}

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {

					// On connect it builds an ITEM_ID_LIST holding just inAppId and starts the
					// price query.
					billingService = IInAppBillingService.Stub.asInterface(service);
					System.out.println("SKU onServiceConnected");
					ArrayList<String> additionalSkuList = new ArrayList<String>();
					additionalSkuList.add(inAppId);
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST",
							additionalSkuList);
					loader.hideLoader();
					querySkuDetails(querySkus);
					System.out.println("SKU onServiceConnected1111");
				}
			};

			Intent serviceIntent = new Intent(
					"com.android.vending.billing.InAppBillingService.BIND");
			// An explicit package is required because the platform rejects implicit intents for
			// bindService on newer Android versions.
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, billingConnection,
					Context.BIND_AUTO_CREATE);

			return null;
		}
	}

	/**
	 * Calls getSkuDetails (API version 3, type "inapp") on its own thread because it is a blocking
	 * remote call. Only a RESPONSE_CODE of 0 (success) updates the UI, and that update is posted
	 * back to the UI thread.
	 */
	private void querySkuDetails(final Bundle querySkus) {
		Thread queryThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					skuDetails = billingService.getSkuDetails(3,
							getPackageName(), "inapp",
							querySkus);
					final int response = skuDetails.getInt("RESPONSE_CODE");
					Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: "
							+ response);
					if (response == 0) {
						final ArrayList<String> yourSkuList = skuDetails
								.getStringArrayList("DETAILS_LIST");
						Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333");
						runOnUiThread(new Runnable() {
							public void run() {

								try {

									// Each entry overwrites the button text, so the last entry
									// wins. Only one SKU is requested, so this is normally that
									// SKU's price; for example, a "price" of 80.00 gives "Only For
									// 80.00".
									for (int i = 0; i < yourSkuList.size(); ++i) {
										JSONObject object = new JSONObject(
												yourSkuList.get(i));
										System.out.println(
												"SKU DETAIL:::" + object.toString());
										buyButton.setText(String.format(
												"Only For %s",
												object.getString("price")));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}

				} catch (Exception e1) {
					// Any failure, including a null billingService, leaves the button text set by
					// parseOffer.
					e1.printStackTrace();
				}
			}
		});

		queryThread.start();
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	/**
	 * Looks up every view, then sets pixel text sizes scaled from design values, the shared
	 * typeface, layout params and click listeners, in that order.
	 */
	private void bindViews() {
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		closeButton = (ImageView) findViewById(R.id.close);
		titleText = (TextView) findViewById(R.id.title);
		linearMiddle = (LinearLayout) findViewById(R.id.linear_middle);
		firstIcon = (ImageView) findViewById(R.id.icon1);
		firstPrize = (TextView) findViewById(R.id.prize1);
		firstChip = (ImageView) findViewById(R.id.chip1);
		firstValue = (TextView) findViewById(R.id.value1);
		plusSign = (TextView) findViewById(R.id.plus);
		secondIcon = (ImageView) findViewById(R.id.icon2);
		secondPrize = (TextView) findViewById(R.id.prize2);
		secondChip = (ImageView) findViewById(R.id.chip2);
		secondValue = (TextView) findViewById(R.id.value2);
		totalLabel = (TextView) findViewById(R.id.total_text);
		thirdChip = (ImageView) findViewById(R.id.chip3);
		totalValue = (TextView) findViewById(R.id.total_value);
		buttonFrame = (FrameLayout) findViewById(R.id.button_frame);
		discountLabel = (Button) findViewById(R.id.label);
		buyButton = (Button) findViewById(R.id.button);
		limitedText = (TextView) findViewById(R.id.limited);
		removeAdsText = (TextView) findViewById(R.id.removeads);
		descriptionText = (TextView) findViewById(R.id.description);
		line1Text = (TextView) findViewById(R.id.line1);
		line2Text = (TextView) findViewById(R.id.line2);
		discountPercentText = (TextView) findViewById(R.id.discount_percentange);

		// Sizes are given in raw pixels, so scaleToHeight's result is applied as-is with no
		// density conversion.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(35));
		firstPrize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		firstValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		secondPrize.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		secondValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		totalValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		discountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(28));
		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(28));
		limitedText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		removeAdsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(20));
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(30));
		discountPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		line1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		line2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(25));
		plusSign.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(50));

		titleText.setTypeface(FontLoader.typeface);
		firstPrize.setTypeface(FontLoader.typeface);
		firstValue.setTypeface(FontLoader.typeface);
		secondPrize.setTypeface(FontLoader.typeface);
		secondValue.setTypeface(FontLoader.typeface);
		totalLabel.setTypeface(FontLoader.typeface);
		totalValue.setTypeface(FontLoader.typeface);
		discountLabel.setTypeface(FontLoader.typeface);
		buyButton.setTypeface(FontLoader.typeface);
		limitedText.setTypeface(FontLoader.typeface);
		discountPercentText.setTypeface(FontLoader.typeface);
		line1Text.setTypeface(FontLoader.typeface);
		line2Text.setTypeface(FontLoader.typeface);
		removeAdsText.setTypeface(FontLoader.typeface);
		descriptionText.setTypeface(FontLoader.typeface);

		// Must come after the lookups above because it writes layout params on those fields.
		applyLayoutParams();

		closeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		buyButton.setBackgroundResource(R.drawable.special_offer_button);
		((AnimationDrawable) buyButton.getBackground()).start();

	}

	/**
	 * Widths and horizontal margins scale by designHeight/1280, vertical margins by
	 * designWidth/720, and heights keep each asset's aspect ratio. With designHeight 1920,
	 * cripleWidth is 84*1920/1280 = 126 and cripleHeight is 83*126/84 = 124 after integer
	 * division.
	 */
	private void applyLayoutParams() {

		int cripleWidth = 84 * screenConfig.designHeight / 1280;
		int cripleHeight = 83 * cripleWidth / 84;
		LayoutParams layoutParams = new LayoutParams(cripleWidth, cripleHeight,
				Gravity.TOP | Gravity.RIGHT);

		// A negative margin pushes the close button slightly past the right edge, -3 px at
		// designHeight 1280.
		layoutParams.rightMargin = ((-3 * screenConfig.designHeight) / 1280);
		layoutParams.topMargin = (50 * GameConfig.designWidth) / 720;
		closeButton.setLayoutParams(layoutParams);

		// linear layout middle
		android.widget.LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = (35 * GameConfig.designWidth) / 720;
		layoutParams2.bottomMargin = margin;
		layoutParams2.topMargin = margin;
		layoutParams2.leftMargin = margin;
		linearMiddle.setLayoutParams(layoutParams2);

		// Both icons share one params object, 215 x 122 at designHeight 1280.
		int iconWidth = 215 * screenConfig.designHeight / 1280;
		int iconHeight = 122 * iconWidth / 215;
		android.widget.LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				iconWidth, iconHeight);
		layoutParams3.bottomMargin = (15 * GameConfig.designWidth) / 720;
		firstIcon.setLayoutParams(layoutParams3);
		secondIcon.setLayoutParams(layoutParams3);

		android.widget.LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.leftMargin = 5 * screenConfig.designHeight / 1280;
		layoutParams4.rightMargin = 5 * screenConfig.designHeight / 1280;
		plusSign.setLayoutParams(layoutParams4);

		// Square chips of 40 px at 1280, with side margins of width/5, which is 8 px.
		int width = 40 * screenConfig.designHeight / 1280;
		int height = 40 * width / 40;
		android.widget.LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
				width, height);
		layoutParams5.leftMargin = width / 5;
		layoutParams5.rightMargin = width / 5;
		firstChip.setLayoutParams(layoutParams5);
		secondChip.setLayoutParams(layoutParams5);
		thirdChip.setLayoutParams(layoutParams5);

		int labelWidth = 160 * screenConfig.designHeight / 1280;
		int labelhieght = 161 * labelWidth / 160;
		LayoutParams layoutParams6 = new LayoutParams(labelWidth, labelhieght,
				Gravity.START | Gravity.CENTER_VERTICAL);
		discountLabel.setLayoutParams(layoutParams6);
		// The label background is set in a runnable queued on the view, so it is applied after the
		// current setup finishes rather than immediately.
		discountLabel.post(new Runnable() {
			@Override
			public void run() {
				discountLabel.setBackgroundResource(R.drawable.special_label);
			}
		});

		// The button frame height comes from labelWidth, 175 px at 1280, so the frame stays a bit
		// taller than the 161 px label.
		int frameHeight = 175 * labelWidth / 160;
		int frameWidth = 575 * screenConfig.designHeight / 1280;
		android.widget.LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(
				frameWidth, frameHeight);
		layoutParams7.topMargin = (10 * GameConfig.designWidth) / 720;
		buttonFrame.setLayoutParams(layoutParams7);

		// The buy button is 309 x 72 at 1280 and is centred in buttonFrame.
		int buttonWidth = 309 * screenConfig.designHeight / 1280;
		int buttonHeight = 72 * buttonWidth / 309;
		LayoutParams layoutParams8 = new LayoutParams(buttonWidth, buttonHeight,
				Gravity.CENTER);
		buyButton.setLayoutParams(layoutParams8);

		// limited text
		LayoutParams layoutParams9 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.END);
		layoutParams9.rightMargin = 140 * screenConfig.designHeight / 1280;
		layoutParams9.bottomMargin = (20 * GameConfig.designWidth) / 720;
		limitedText.setLayoutParams(layoutParams9);

		LayoutParams layoutParams10 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		removeAdsText.setLayoutParams(layoutParams10);

		// Description
		android.widget.LinearLayout.LayoutParams layoutParams11 = (android.widget.LinearLayout.LayoutParams) descriptionText
				.getLayoutParams();
		layoutParams11.leftMargin = 100 * screenConfig.designHeight / 1280;
		layoutParams11.rightMargin = 100 * screenConfig.designHeight / 1280;
		layoutParams11.topMargin = (20 * GameConfig.designWidth) / 720;

		// frame
		int width2 = screenConfig.designHeight * 1000 / 1280;
		int height2 = width2 * 600 / 1000;

		LayoutParams layoutParams12 = (LayoutParams) mainFrame
				.getLayoutParams();
		layoutParams12.width = width2;
		layoutParams12.height = height2;

	}

	/**
	 * The setup and UI-toggle callbacks only log.
	 */
	@Override
	public void onSetupStart() {
		Logger.log("INAPP LOGS : onSetupStart");
	}

	@Override
	public void disableUI() {
		Logger.log("INAPP LOGS : disableUI");
	}

	@Override
	public void onSetupFinished() {
		Logger.log("INAPP LOGS : onSetupFinished");
	}

	@Override
	public void enableUI() {
		Logger.log("INAPP LOGS : enableUI");
	}

	@Override
	public void onSetupError(BillingResult billingResult) {
		Logger.log("INAPP LOGS : onSetupError");
	}

	@Override
	public void onInventoryError(BillingResult billingResult, boolean isFailure) {
		Logger.log("INAPP LOGS : onInventoryError");
		// Shows the failure text from billingResult in a plain dialog.
		showMessageDialog("Failed to query inventory: " + billingResult);
	}

	@Override
	public void onInventory(BillingResult billingResult, Inventory inventory,
			boolean isFailure) {
		Logger.log("INAPP LOGS : onInventory");

	}

	@Override
	public void onPurchaseFinished(BillingResult billingResult, Purchase purchase) {
		Logger.log("INAPP LOGS : onPurchaseFinished");
		// Only a purchase whose SKU matches inAppId is reported to the server. The token is sent
		// when present, otherwise the raw purchase JSON is sent.
		if (purchase.getSku().equalsIgnoreCase(inAppId)) {
			if (purchase.getToken().equals(""))
				reportPurchase(purchase.getOriginalJson(), offerId, purchase);
			else
				reportPurchase(purchase.getToken(), offerId, purchase);
		}
		// The purchase is consumed whether or not it matched this offer.
		consumePurchase(purchase);
	}

	@Override
	public BillingListener createListener() {
		return this;
	}

	@Override
	public void onPurchaseFailed(BillingResult billingResult, Purchase puchuse) {
		Logger.log("INAPP LOGS : onPurchaseFailed");
		// A dialog appears only when the result is a failure.
		if (billingResult.isFailure()) {
			showMessageDialog("Error purchasing: " + billingResult);
		}

	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult billingResult) {
		Logger.log("INAPP LOGS : onConsumeFinished");
		// Any consumption result other than success shows the error.
		if (!billingResult.isSuccess()) {
			showMessageDialog("Error while consuming: " + billingResult);
		}
	}

	@Override
	public String getPublicKey() {
		return GameConfig.rsaPublicKey;
	}

	@Override
	public void onExpectPurchaseResponse(Purchase purchase) {
		Logger.log("INAPP LOGS : onExpectPurchaseResponse Special Offer ");
		consumePurchase(purchase);
	}

	@Override
	public void onConsumeFailed(Purchase purchase, BillingResult billingResult) {
		Logger.log("INAPP LOGS : onConsumeFailed");

		Logger.log("INAPP LOGS : _STORE : consume failed");

		Logger.log("INAPP LOGS : INAPP_PURCHASE : RECEIVING : onConsumeFailed : "
				+ billingResult.getResponse() + " : " + billingResult.getMessage());
		// Only this response code hands the purchase to the inherited handlePurchase; other
		// consume failures are only logged.
		if (billingResult.getResponse() == -1010) {
			handlePurchase(purchase);
		}
	}

	private void createHandler() {
		// Returning false lets the Handler's own handleMessage run as well. Every branch that
		// handles a server reply hides the loader first.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == StatusCodes.trackStep45)// offers
				{
					loader.hideLoader();
					// New offer data replaces the current one. Invalid data closes the screen via
					// parseOffer.
					parseOffer(msg.obj.toString(), false);
				}

				else if (msg.what == 1060) {
					loader.hideLoader();
				} else if (msg.what == 2010) {
					loader.hideLoader();

				} else if (msg.what == 2005) {
					loader.hideLoader();
				} else if (msg.what == 51) {
					loader.hideLoader();
					try {
						// A reply with "err" false shows the success dialog. "err" true or a reply
						// that cannot be parsed shows the failure dialog.
						JSONObject object = new JSONObject(msg.obj.toString());
						boolean isError = object.getBoolean("err");
						if (isError)
							showResultDialog(false);
						else
							showResultDialog(true);
					} catch (Exception e) {
						showResultDialog(false);
						e.printStackTrace();
					}

				} else if (msg.what == 52) {
					// A new message with what 52 and no payload is forwarded to Dashboard's static
					// handler.
					Message msg2 = new Message();
					msg2.what = 52;
					Dashboard.handler.sendMessage(msg2);
				}
				return false;
			}
		});
	}

	/**
	 * Expects an object with "err" and "data". If err is true, or any key read or parse fails, the
	 * screen closes. Fields are assigned one after another, so values read before a failing key
	 * stay updated. isClicked is not read here.
	 */
	private void parseOffer(String data, boolean isClicked) {

		try {
			JSONObject object = new JSONObject(data);
			boolean error = object.getBoolean("err");
			if (!error) {

				JSONObject item = object.getJSONObject("data");
				inAppId = item.getString("InAppId");
				offerId = item.getString("_id");
				items = item.getLong("Items");
				freeItems = item.getLong("FreeItems");
				price = item.getLong("Price");
				discount = item.getInt("Discount");
				popMessage = item.getString("popmsg");
				popupFlag = item.getInt("popup");

				System.out.println("_SPECIAL OFFER ........." + popMessage);

				if (popupFlag == 1) {
					descriptionText.setVisibility(View.VISIBLE);
					descriptionText.setText(popMessage);
					System.out.println("_SPECIAL OFFER .........");

				} else {
					descriptionText.setVisibility(View.GONE);
				}

				// For example, Price 100, Items 1000, FreeItems 500 and Discount 50 give "50%
				// More", "Rs. 100", a total from 1500 and "Only For Rs.100". The SKU query may
				// later replace the button text.
				discountPercentText.setText(discount + "% More");
				firstPrize.setText("Rs. " + price);
				firstValue.setText(""
						+ PreferenceManager.formatChipsShort(items));
				secondValue.setText(""
						+ PreferenceManager.formatChipsShort(freeItems));
				secondPrize.setText("Free");
				totalLabel.setText("Total");
				totalValue.setText(""
						+ PreferenceManager.formatChipsShort(items + freeItems));
				discountLabel.setText(item.getInt("Discount") + "%\nMORE");
				buyButton.setText("Only For Rs." + price);

				// The title changes only when "flag" is present; flag 1 selects the first-purchase
				// wording.
				if (item.has("flag")) {
					if (item.getInt("flag") == 1) {
						titleText.setText("First Time\nPurchase Offer");
					} else {
						titleText.setText("Special Offer");
					}
				}

			}

			else {
				finish();
			}
		} catch (Exception e) {
			finish();
			e.printStackTrace();
		}

	}

	private void reportPurchase(String purchases, String offerId,
			Purchase purchase) {
		// The loader stays up until a handler message or a service disconnect hides it.
		loader.showLoader();
		BetService.sendPurchase("chip_store", offerId, purchases, purchase);
	}

	void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The dialog is not shown once the activity is finishing, because showing a dialog on a
		// dying window throws.
		if (!isFinishing())
			builder.create().show();
	}

	/**
	 * The dialog cannot be cancelled, so OK is the only way out. On success OK also closes the
	 * offer screen; on failure the offer stays open so the user can retry.
	 */
	private void showResultDialog(final boolean isSuccess) {

		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);

		FrameLayout mainFrame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		final Button okButton = (Button) dialog.findViewById(R.id.button1);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenConfig.scaleToHeight(30));

		title.setTypeface(FontLoader.typeface);
		message.setTypeface(FontLoader.typeface);
		okButton.setTypeface(FontLoader.typeface);

		title.setText("Message");
		okButton.setText("Ok");
		if (isSuccess)
			message.setText("Purchase success.\n" + (items + freeItems)
					+ " Chips added in your account.");
		else
			message.setText("Your chips could not be added.\n"
					+ "Please try again");

		// Width works out to designHeight and height to designWidth, so the frame covers the whole
		// design area.
		final int width = 1280 * screenConfig.designHeight / 1280;
		final int height = 720 * GameConfig.designWidth / 720;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		int llWidth = 650 * screenConfig.designHeight / 1280;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(llWidth,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mainLinear.setLayoutParams(params1);

		int lineWidth = 160 * screenConfig.designHeight / 1280;
		int lineHeight = lineWidth * 6 / 160;

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				lineWidth, lineHeight);
		// These margins are fixed pixels, not scaled like the rest.
		params3.bottomMargin = 15;
		params3.topMargin = 15;
		line.setLayoutParams(params3);

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params2.topMargin = params2.bottomMargin = (15 * GameConfig.designWidth) / 720;
		message.setLayoutParams(params2);

		int width2 = 177 * screenConfig.designHeight / 1280;
		// The OK button keeps a 177:77 ratio, and its top margin is a fifth of its height.
		int height2 = width2 * 77 / 177;

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(width2, height2);
		params4.topMargin = height2 / 5;
		okButton.setLayoutParams(params4);

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					SocketManager.dismissDialogSafely(dialog);

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (isSuccess) {
					finish();
					overridePendingTransition(R.anim.none, R.anim.lefttoright);
				}
			}
		});
		dialog.show();
	}

}
