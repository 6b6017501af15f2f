/*
 * Runs the game lobby screen. onCreate sizes every view from the screen's longer and shorter
 * sides, builds the static message handler, binds the clicks, sends the first lobby requests
 * through BetService and starts the screen's timers. Server replies come back as Message objects
 * to that handler, which branches on msg.what. Each branch stores values in PreferenceManager,
 * GlobalState or the shared GameConfig instance, redraws the header through refreshHeaderData, or
 * opens another screen or dialog. Several java.util.Timer tasks (idle ticks, inactivity,
 * maintenance and free-chips countdowns, challenge auto-close) run off the main thread and post
 * their view work back with runOnUiThread. initHandler must run before the handler is registered
 * or used, and initViews must run before scaleViews and refreshHeaderData, because both read the
 * view fields it fills.
 */
package com.welritia.dhap;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.ButtonBinding;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.TrackingEvents;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import billing.BillingActivity;
import billing.BillingListener;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Dashboard extends BillingActivity implements View.OnClickListener, View.OnFocusChangeListener, RewardedVideoAdListener, BillingListener {

	/**
	 * Static, so code holding Dashboard.handler reaches whichever instance last ran initHandler.
	 * Each onCreate replaces it, and onCreate and onResume register it with dialogHelper.
	 */
	public static Handler handler;
	/**
	 * Static and null until the first layout pass in onCreate has run initRewardedVideoAd, which
	 * is why loadRewardedVideo and the video click both check it for null first.
	 */
	public static RewardedVideoAd rewardedVideoAd;

	/**
	 * The view fields from here down are filled by initViews from the dashboard layout and resized
	 * by scaleViews. Both run in onCreate before any handler branch or refreshHeaderData reads
	 * them.
	 */
	FrameLayout mainFrame, inviteFrame, friendFrame0, friendFrame1, friendFrame2, specialButtonFrame;
	LinearLayout magicLinear, shareBottomLinear, rightBottomLinear, leftBottomLinear, chipsLinear;
	TextView nameText, buddiesCountText, notificationCountText, dailyMessageCountText, timerMinutesText, giftAmountText,
			collectText, versionText, friendsText, onlineUsernameText, onlineUserChipsText, specialOfferText;
	Button chipsButton, coinsButton, leaderboardButton, weeklyButton, giftButton, settingsButton, playNowButton,
			privateTableButton, selectTableButton, inviteFriendsButton, whatsAppShareButton, fbShareButton, fbConnectButton,
			miniGamesButton;
	public Dialog videoDialog;
	LoaderDialog progressHelper;
	SeekBar levelProgress;
	ImageView profileImage, magicBoxImage, logoImage, coinsIcon, onlineUserImage, onlineIcon, specialOfferImage, inviteImage,
			friendImage0, friendImage1, friendImage2, specialOfferImage1;
	ProgressBar specialOfferProgress, inviteProgress;
	FrameLayout profileFrame, buddiesButton, notificationButton, messageButton, specialFrame;

	/**
	 * Built once when the object is constructed, so it carries the code URL stored at that moment.
	 * A later setCodeUrl from the sign-up reply does not change this string for this screen
	 * instance.
	 */
	String shareMessage = "Join me on world's first classic Bluff Multiplayer " + PreferenceManager.getCodeUrl();
	DisplayImageOptions imageOptions;
	String profileUrl;
	/**
	 * Instance created in onCreate. It is used to register the handler and to show the
	 * out-of-chips dialogs from several handler branches.
	 */
	SocketManager dialogHelper;
	/**
	 * Shared state object from GameConfig.getInstance. Handler branches write offer, reward, timer
	 * and flag fields here, and later calls such as updateSpecialOffer, loadSkuDetails and
	 * onPurchaseFinished read them back.
	 */
	GameConfig myData = GameConfig.getInstance();
	SoundManager soundPlayer;
	LinearLayout requestFrame, onlineFrame;
	FrameLayout imageFrame;
	TextView requestText;
	ImageView closeRequestImage, acceptRequestImage;
	Animation slideInRightAnim, slideInLeftAnim;

	/**
	 * Identify the most recent challenge: the table id, notification id and seat index.
	 * showChallengePopup fills them. They are read by the accept and reject buttons, the request
	 * frame images in onClick, and the second option-alert button.
	 */
	String requestTableId = "";
	String requestNid;
	String requestIndex;

	DisplayMetrics displayMetrics;
	ImageView videoChip1Image, videoChip2Image, videoIconCircle, videoBackImage;
	FrameLayout videoIconFrame;
	TextView videoText;
	FrameLayout videoAdFrame;
	Animation buttonVibrateAnim, zoomInOutAnim;

	/**
	 * Two-element x,y screen positions, rewritten after every layout pass by the listeners that
	 * enableImmersiveMode adds.
	 */
	int[] chipsLocation = { 0, 0 }, magicBoxLocation = { 0, 0 };

	TextView maintenanceText;
	/**
	 * Seconds left before maintenance. The message 2011 branch or myData.offset in onCreate sets
	 * it, and startMaintenanceCountdown lowers it once per second.
	 */
	int maintenanceSeconds;
	Timer maintenanceTimer;
	Dialog optionDialog;
	/**
	 * Tap guard stamp for onClick, which ignores a tap less than 1500 ms after this value.
	 * onCreate sets it 1.5 s ahead, so taps are ignored for the first 3 s. onPause pushes it about
	 * 2.8 hours ahead, and onResume sets it back to now.
	 */
	long lastClickTime = 0;
	boolean offerClicked = false;
	/**
	 * Built on the first back press and reused by showExitDialog and onBackPressed for the rest of
	 * the screen's life.
	 */
	Dialog exitDialog = null;
	Timer idleTimer = null;
	Timer inactivityTimer = null;
	/**
	 * Seconds counted by the inactivity timer since its last start. startInactivityTimer resets it
	 * to 0.
	 */
	int inactiveSeconds = 0;
	/**
	 * Idle timer ticks since the last message 2014. The timer thread increments it, and the
	 * main-thread handler clears it.
	 */
	int idleCounter = 0;
	CallbackManager callbackManager;
	Dialog challengeDialog;
	Timer challengeTimer;
	/**
	 * Seconds left before the free-chips video button unlocks. startFreeChipsTimer copies it from
	 * myData.clickCount.
	 */
	int freeChipsCountdown = 0;
	Timer freeChipsTimer;
	IInAppBillingService billingService;
	ImageView lightsImage;
	/**
	 * At most one rate dialog is kept here. Message 50 dismisses the previous one before it builds
	 * the next.
	 */
	RateUsDialog rateUsDialog;

	private FrameLayout luckyCardFrame;
	private Button luckyCardButton;
	private ImageView luckyHandImage;
	private Button playWithFriendsButton;
	private FrameLayout levelTextFrame;
	private FrameLayout inviteFriendsFrame;
	private Button levelButton;
	/**
	 * Set by message 1065 only while the timeout dialog is up. Closing that dialog clears it only
	 * when myData.purchaseList has entries.
	 */
	private boolean isLoadMoreAppsRequested = false;
	/**
	 * True from showTimeoutDialog until its OK button is pressed.
	 */
	private boolean isPopupOpen = false;
	/**
	 * True between onStart and onStop. Message 1108 uses it to decide whether a level-up screen
	 * opens now or waits for onStart.
	 */
	private boolean isStarted = false;
	/**
	 * Level-up reply kept while the screen is stopped. onStart shows it, and showLevelUpScreen
	 * empties it so it opens only once.
	 */
	private String pendingLevelUpData = "";
	private ServiceConnection billingConnection;
	/**
	 * Result of the last getSkuDetails call. It is written from the worker thread in
	 * loadSkuDetails.
	 */
	private Bundle skuDetailsBundle = new Bundle();
	/**
	 * Set by onSetupFinished. The special-offer frame in onClick launches a purchase only once
	 * this is true.
	 */
	private boolean isBillingReady = false;

	/**
	 * Sends a heartbeat every 5 s, starting 5 s after the call. Each tick raises idleCounter, and
	 * only message 2014 resets it to zero. When the counter passes 10 without a reset (the 11th
	 * tick, about 55 s after the last reset), the connection flags are cleared, the socket is
	 * dropped and the timer cancels itself. This method never resets idleCounter, so restarting it
	 * after a timeout disconnects again on the first tick unless a 2014 arrives first. onDestroy
	 * stops it.
	 */
	private void startIdleTimer() {
		// An existing timer is cancelled first, so restarting never leaves two tick sources
		// raising the counter.
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
		idleTimer = new Timer();
		idleTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				idleCounter++;
				// Sent on every tick from the timer thread, including the tick that ends the
				// timer.
				BetService.sendHourlyBonus();
				if (idleCounter > 10) {
					// Both flags are cleared before this disconnect, while loginWithFacebook sets
					// the same two flags to true before its own disconnect.
					myData.manualDisconnect = false;
					myData.dirty = false;
					SocketManager.disconnectSocket(false, true);
					if (idleTimer != null) {
						idleTimer.cancel();
						idleTimer = null;
					}
				}
			}
		}, 5000, 5000);
	}

	/**
	 * Creates the Handler on the looper of the calling thread. onCreate calls this on the main
	 * thread, so every branch may touch views directly. The callback holds two if/else chains that
	 * run one after the other for the same message, so a code matched in both chains runs both
	 * branches. Most branches parse msg.obj as JSON text with org.json, whose getters throw
	 * JSONException on a missing key, which skips the rest of that branch.
	 */
	private void initHandler() {
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Stores the raw reply text as myData.reward. checkLuckyWinner opens the winner
				// screen only when that text parses and its err is false.
				if (msg.what == StatusCodes.trackStep2066) {
					myData.reward = msg.obj.toString();
					checkLuckyWinner(2);
				} else if (msg.what == 2069) {
					// Opens the private-table flow through the handler. Unlike the button, this
					// path skips the 1.5 s tap guard in onClick.
					onPrivateTableClicked();
				} else if (msg.what == 2023) {
					// The loader is hidden for every 2023 reply. An alert follows only when err is
					// true, and a reply without err throws and shows nothing.
					progressHelper.hideLoader();
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						boolean err = jsonObj.getBoolean("err");
						if (err) {
							String msgTxt = jsonObj.getString("msg");
							String title = jsonObj.getString("title");
							showSimpleAlert(title, msgTxt, "OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 50) {
					// Dismissing and dropping the old dialog first keeps at most one rate dialog
					// referenced by this screen.
					if (rateUsDialog != null) {
						rateUsDialog.dismissIfShowing();
						rateUsDialog = null;
					}
					rateUsDialog = new RateUsDialog(Dashboard.this, new DashboardRateListener(Dashboard.this));
					rateUsDialog.showSafely();
				} else if (msg.what == 2070) {
					onSelectTableClicked();
				} else if (msg.what == StatusCodes.trackStepVideoRewards) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						// data.time must be stored before startFreeChipsTimer, which copies
						// myData.clickCount as its countdown. For example, time 300 shows 04:59
						// after the first tick.
						myData.clickCount = jsonObject.getJSONObject("data").getInt("time");

						// The bonus is read as an int and widened to long for formatChipsShort.
						String tutorialDesign = PreferenceManager.formatChipsShort((long) jsonObject.getJSONObject("data").getInt("bonus")) + " Chips credited in your account.Watch more videos to get more FREE Chips!";
						startFreeChipsTimer();
						// The popup goes to whatever activity SocketManager.currentActivity holds,
						// which need not be this screen.
						SocketManager.showTutorialPopup(tutorialDesign, "Video Rewards", SocketManager.currentActivity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2019) {
					Logger.log("_FB_LOGIN : received message");
					// Here msg.obj must be the LoginResult object itself, not JSON text, or the
					// cast fails. startIdleTimer is restarted without clearing idleCounter.
					fetchFacebookProfile((LoginResult) msg.obj);
					startIdleTimer();
					BetService.requestBuddies();
					BetService.sendLevelUpdate();
				} else if (msg.what == 2011) {
					progressHelper.hideLoader();
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						// StartAfter is in seconds. For example, 300 shows 04:59 after the first
						// tick, one second later.
						maintenanceSeconds = jsonObj.getJSONObject("data").getInt("StartAfter");
						startMaintenanceCountdown();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2018) {
					progressHelper.showLoader();
				} else if (msg.what == 1056 || msg.what == 1107) {
					// UC and UCO have stored the new chips and coins.
					refreshHeaderData(false);
				} else if (msg.what == 1070) {
					// The new Handler is bound to the main looper, so the play request is sent
					// from the main thread 2.5 s after the loader appears.
					progressHelper.showLoader();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									BetService.sendPlayTutorial(false);
								}
							});
						}
					}, 2500);
				} else if (msg.what == StatusCodes.trackStep1) {
					Logger.log("_FB_LOGIN : received sign up in dashboard");

					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());

						// The top-level offerData copies InAppId into orderId and _id into token.
						// onClick, onPurchaseFinished and the billing SKU query read these later.
						if (jsonObj.has("offerData")) {
							JSONObject res1 = jsonObj.getJSONObject("offerData");

							if (res1.has("InAppId")) {
								myData.orderId = res1.getString("InAppId");
							}
							if (res1.has("_id")) {
								myData.token = res1.getString("_id");
							}
							if (res1.has("FreeItems")) {
								// FreeItems goes to startTime and Items to endTime. loadSkuDetails
								// adds the two values back together for the offer's chip count.
								myData.startTime = res1.getLong("FreeItems");
							}
							if (res1.has("Items")) {
								myData.endTime = res1.getLong("Items");
							}
							if (res1.has("OfferImage")) {
								myData.tag = res1.getString("OfferImage");
							}
						}

						// These reads are not optional. A missing chips, coin, pp, _ftp, level,
						// l_name, l_p or uin key jumps to the outer catch, so none of the steps
						// below run.
						GlobalState.chips = jsonObj.getJSONObject("data").getLong("chips");
						GlobalState.coins = jsonObj.getJSONObject("data").getLong("coin");
						GlobalState.profilePic = jsonObj.getJSONObject("data").getString("pp");
						int isLoginPause = jsonObj.getJSONObject("data").getInt("_ftp");
						// _ftp equal to 1 marks a first-time player. Any other number clears the
						// tutorial flag.
						if (isLoginPause == 1) {
							GlobalState.isTutorial = true;
						} else {
							GlobalState.isTutorial = false;
						}

						PreferenceManager.setLevel(jsonObj.getJSONObject("data").getInt("level"));
						PreferenceManager.setLevelName(jsonObj.getJSONObject("data").getString("l_name"));
						PreferenceManager.setLevelProgress(jsonObj.getJSONObject("data").getInt("l_p"));
						PreferenceManager.setUniqueId(jsonObj.getJSONObject("data").getString("uin"));
						// The four settings flags have their own try block. A missing key stops
						// the flags after it but not the rest of the sign-up handling.
						try {
							int ic = jsonObj.getJSONObject("data").getInt("ic");
							if (ic == 1) {
								PreferenceManager.setChallenge(true);
							} else {
								PreferenceManager.setChallenge(false);
							}
							ic = jsonObj.getJSONObject("data").getInt("noti");
							if (ic == 1) {
								PreferenceManager.setNoti(true);
							} else {
								PreferenceManager.setNoti(false);
							}
							ic = jsonObj.getJSONObject("data").getInt("su");
							if (ic == 1) {
								PreferenceManager.setSound(true);
							} else {
								PreferenceManager.setSound(false);
							}
							ic = jsonObj.getJSONObject("data").getInt("vi");
							if (ic == 1) {
								PreferenceManager.setVibrate(true);
							} else {
								PreferenceManager.setVibrate(false);
							}
						} catch (Exception e) {}

						try {
							GlobalState.userName = jsonObj.getJSONObject("data").getString("un");
							GlobalState.userId = jsonObj.getJSONObject("data").getString("_id");
							// adFlag equal to 1 turns ads on. onResume and initViews read
							// GlobalState.showAds before creating or loading an interstitial.
							GlobalState.showAds = jsonObj.getJSONObject("data").getInt("adFlag") == 1;
							if (jsonObj.getJSONObject("data").has("adProb"))
								GlobalState.adProbability = jsonObj.getJSONObject("data").getInt("adProb");

							// ib is optional. A nonzero value makes onCreate open EarnFreeChips
							// with it as referrerBonus the next time this screen is created.
							if (jsonObj.getJSONObject("data").has("ib"))
								myData.selectedIndex = jsonObj.getJSONObject("data").getInt("ib");

							Logger.log("_CHIPS from preference : 555 : " + PreferenceManager.getChips());

							// Chips and coins are stored as decimal strings. refreshHeaderData and
							// the level branches parse them back with Long.parseLong.
							PreferenceManager.setChips(String.valueOf(GlobalState.chips));
							PreferenceManager.setCoins(String.valueOf(GlobalState.coins));

							Logger.log("_CHIPS from preference : 559 : " + PreferenceManager.getChips());

							if (jsonObj.getJSONObject("data").has("ult"))
								PreferenceManager.setLogin(jsonObj.getJSONObject("data").getString("ult").toLowerCase());
							PreferenceManager.setUserId(GlobalState.userId);
							PreferenceManager.setUsername(GlobalState.userName);
							// refreshHeaderData adds the image host in front of the profile picture
							// unless it already contains http.
							PreferenceManager.setProfilePic(GlobalState.profilePic);
							PreferenceManager.setCode(jsonObj.getJSONObject("data").getString("rfc"));
							PreferenceManager.setCodeUrl(jsonObj.getJSONObject("data").getString("rfl"));
							PreferenceManager.setLoggedIn(true);

							Logger.log("LuckyDrawWinnerList  DashBoard :: msg.arg2 :: " + msg.arg2);

							// Any arg2 other than 2020 takes the full lobby path below. 2020 only
							// hides the loader.
							boolean isTutorial = (msg.arg2 == 2020) ? false : true;

							Logger.log("LuckyDrawWinnerList  DashBoard call :: " + isTutorial);

							if (isTutorial) {
								Logger.log("LuckyDrawWinnerList DashBoard  C.isTutorial :: " + GlobalState.isTutorial);
								// A first-time player gets the tutorial prompt and skips the six
								// lobby requests below. Everyone else gets those requests without
								// the prompt.
								if (GlobalState.isTutorial) {
									GlobalState.isTutorial = false;
									showTutorialPopup();
								} else {
									Logger.log("LDWL send 33");
									BetService.sendLoadDailyWinnersList();
									BetService.sendLoadWinnersList();
									BetService.requestBuddies();
									BetService.sendLevelUpdate();
									BetService.requestNotificationCount();
									BetService.sendSpecialOffer();
								}
							} else {
								progressHelper.hideLoader();
							}
							// Does nothing unless a Facebook access token is present.
							loadInvitableFriends();

							// This offerData is the one nested in data, unlike the top-level one
							// read above. Its text becomes myData.resultText, which
							// updateSpecialOffer parses.
							if (jsonObj.getJSONObject("data").has("offerData")) {
								myData.resultText = jsonObj.getJSONObject("data").getJSONObject("offerData").toString();
								updateSpecialOffer();
							}
							// True also reloads the background and invite images, which the plain
							// header refresh skips.
							refreshHeaderData(true);
						} catch (JSONException e) {
							Logger.log("_FB_LOGIN : signup exception");
							e.printStackTrace();
						}

					} catch (JSONException e) {
						Logger.log("_FB_LOGIN : signup exception");
						e.printStackTrace();
					}
				} else if (msg.what == 1055) {
					// During the tutorial, the challenge is dropped and true is returned, so the
					// second chain below is skipped for this message.
					if (GlobalState.isTutorial)
						return true;
					try {
						// showChallengePopup reuses one dialog and restarts its close timer, so a
						// newer challenge replaces the one on screen.
						showChallengePopup(msg.obj.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1108) {
					// The loader is hidden whatever the reply. Nothing else changes when err is
					// true.
					progressHelper.hideLoader();
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						boolean err = jsonObject.getBoolean("err");
						if (!err) {
							PreferenceManager.setLevelProgress(jsonObject.getJSONObject("data").getInt("l_p"));
							levelProgress.setProgress(PreferenceManager.getLevelProgress());
							// The level badge slides along the bar. For example, l_p 75 gives 75 *
							// 130 / 100 = 97 design units, and l_p 100 gives 130 at the bar's end,
							// both then scaled by scaleHeightInt.
							int leftMargin = PreferenceManager.getLevelProgress() * 130 / 100;
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(myData.scaleHeightInt(29), myData.scaleHeightInt(29));
							params.leftMargin = myData.scaleHeightInt(leftMargin);
							levelButton.setLayoutParams(params);
							levelButton.setText(PreferenceManager.getLevel() + "");
							int lc = 0;
							// The same text is parsed again to read lc, which is optional and
							// treated as 0 when absent.
							JSONObject jobject = new JSONObject(msg.obj.toString());
							if (jobject.has("data") && jobject.getJSONObject("data").has("lc")) {
								lc = jobject.getJSONObject("data").getInt("lc");
							}
							// lc 1 means a level-up screen. If the screen is stopped, the reply
							// waits in pendingLevelUpData until onStart.
							if (lc == 1) {
								String data = msg.obj.toString();
								if (isStarted) {
									showLevelUpScreen(data);
								} else {
									pendingLevelUpData = data;
								}
							}
							chipsButton.setText(" " + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
							refreshHeaderData(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == StatusCodes.trackStep34) {
					// The loader is hidden on every reply. Nothing more happens when err is false.
					progressHelper.hideLoader();
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						boolean err = jsonObj.getBoolean("err");
						Logger.log("EEEEEEEEEEEEEEEEEEE" + err);
						if (err) {
							String title = jsonObj.getString("title");
							String msgTxt = jsonObj.getString("msg");
							int errCode = jsonObj.getInt("errcode");
							// errcode 1111 shows the out-of-chips dialog instead of the server's
							// title and text.
							if (errCode == 1111) {
								dialogHelper.showOutOfChipsDialog(Dashboard.this, false, false);
							} else {
								showOptionAlert(title, msgTxt, "OK", false);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1062) {
					try {
						// Without err, the previous table id is kept and requested. With err, the
						// login-time replies are replayed after one second through
						// handleLoginInfoExtras.
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						boolean err = jsonObj.getBoolean("err");
						if (!err) {
							// The t_id value is stored in GlobalState.serverUrl before
							// requestPreviousTable sends the request.
							GlobalState.serverUrl = jsonObj.getJSONObject("data").getString("t_id");
							requestPreviousTable();
						} else {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									BetService.onUserReady();
									handleLoginInfoExtras();
								}
							}, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 52) {
					// Both counts are saved to preferences so that refreshHeaderData later shows
					// the same numbers.
					Logger.log("Dashboar event recieved DASHBOARD_COUNTER");
					// These counts come from GlobalState, which is filled before message 52
					// arrives.
					buddiesCountText.setText("" + GlobalState.buddiesCount);
					chipsButton.setText(" " + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
					levelProgress.setProgress(PreferenceManager.getLevelProgress());
					int leftMargin = PreferenceManager.getLevelProgress() * 130 / 100;
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(myData.scaleHeightInt(29), myData.scaleHeightInt(29));
					params.leftMargin = myData.scaleHeightInt(leftMargin);
					levelButton.setLayoutParams(params);
					levelButton.setText(PreferenceManager.getLevel() + "");

					// A zero count hides both the button and its badge and disables the button.
					// refreshHeaderData applies the same rule.
					if (GlobalState.notificationCount == 0) {
						notificationButton.setVisibility(View.GONE);
						notificationCountText.setVisibility(View.GONE);
						notificationButton.setEnabled(false);
					} else {
						notificationButton.setBackgroundResource(R.drawable.btnnotification);
						notificationButton.setVisibility(View.VISIBLE);
						notificationCountText.setVisibility(View.VISIBLE);
						notificationButton.setEnabled(true);
						notificationCountText.setText(GlobalState.notificationCount + "");
					}

					// Same rule as refreshOfferCount: any positive count shows the badge and
					// enables the button, while zero dims the button to half alpha.
					if (myData.rewardCount > 0) {
						messageButton.setAlpha(1.0f);
						dailyMessageCountText.setVisibility(View.VISIBLE);
						dailyMessageCountText.setText(myData.rewardCount + "");
						messageButton.setEnabled(true);
					} else {
						messageButton.setAlpha(0.5f);
						messageButton.setEnabled(false);
						dailyMessageCountText.setVisibility(View.GONE);
						dailyMessageCountText.setText("");
					}

					if (GlobalState.buddiesCount == 0) {
						buddiesCountText.setVisibility(View.GONE);
					} else {
						buddiesCountText.setVisibility(View.VISIBLE);
					}
					PreferenceManager.setNotificationCount(GlobalState.notificationCount);
					PreferenceManager.setBuddies(GlobalState.buddiesCount);
					refreshHeaderData(false);
				} else if (msg.what == 2006) {
					int timeDiff = msg.arg1;
				} else if (msg.what == 2014) {
					// The only place idleCounter is reset. Without this message arriving at least
					// every 55 s, the idle timer disconnects the socket.
					idleCounter = 0;
				} else if (msg.what == 2013) {
					// Restarts the inactivity countdown from zero.
					startInactivityTimer();
				} else if (msg.what == StatusCodes.trackStep45) {
					// Special-offer reply. If lastSku is longer than one character, it is sent to
					// the server first, once. With err set, both offer entry points are hidden.
					// Otherwise the offer screen opens with offerClicked, which is then reset.
					try {
						progressHelper.hideLoader();
						boolean err = new JSONObject(msg.obj.toString()).getBoolean("err");
						// A lastSku longer than one character triggers one gift-bonus request and
						// is then cleared, so a repeated reply does not send it again.
						if (myData.lastSku.length() > 1) {
							BetService.sendGiftBonus();
							myData.lastSku = "";
						}
						if (err) {
							specialFrame.setVisibility(View.GONE);
							specialButtonFrame.setVisibility(View.GONE);
						} else {
							specialFrame.setVisibility(View.VISIBLE);
							specialButtonFrame.setVisibility(View.VISIBLE);
							JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
							// The offer's InAppId becomes the SKU bought from the special frame
							// and matched in onPurchaseFinished. Its _id is passed on as the order
							// id in handlePurchaseResult.
							myData.orderId = data.getString("InAppId");
							myData.token = data.getString("_id");
							Intent intent = new Intent(getApplicationContext(), SpecialOffer.class);
							intent.putExtra("DATA", msg.obj.toString());
							intent.putExtra("isClicked", offerClicked);
							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft, R.anim.none);
							offerClicked = false;
						}
						// Replies replayed by handleLoginInfoExtras carry arg1 2, so only live
						// replies send the follow-up request.
						if (msg.arg1 != 2) {
							BetService.sendDbcnRequest();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == 32) {
					// Also reached with stored JSON replayed from the login extras. Only a reply
					// with err false opens the bonus screen.
					Logger.log("WWWWW DAILY_BONUS DASHBOARD SCREEN");
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						boolean err = jsonObject.getBoolean("err");
						if (!err) {
							Intent intent = new Intent(getApplicationContext(), DailyBonus_New.class);
							intent.putExtra("DATA", msg.obj.toString());
							startActivity(intent);
							overridePendingTransition(R.anim.righttoleft, R.anim.none);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 2009) {
					// For 2009, arg1 is a sub-code from 1 to 5 and msg.obj is used only by code 1.
					int errCode = msg.arg1;
					if (errCode == 1) {
						// Code 1 requires msg.obj to be a Boolean, and it shares only when that
						// value is true.
						if ((Boolean) msg.obj) {
							shareDailyBonusOnFacebook();
						}
					} else if (errCode == 2) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dialogHelper.showOutOfChipsDialog(Dashboard.this, false, false);
							}
						});
					} else if (errCode == 3) {
						// Code 3 shows the loader and requests both winner lists again.
						progressHelper.showLoader();
						BetService.sendLoadWinnersList();
						BetService.sendLoadDailyWinnersList();
						Logger.log("LDWL send 44");
					} else if (errCode == 4) {
						// On the main thread, runOnUiThread runs the task at once, so codes 2, 4
						// and 5 take effect before this callback returns.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.log("_BUG_BUG_BUG : received time out calling method");
								showTimeoutDialog();
							}
						});
					} else if (errCode == 5) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.log("_BUG_BUG_BUG : received Finish from alert");
								finish();
							}
						});
					}
				} else if (msg.what != StatusCodes.trackStep8 && msg.what != 1060
						&& msg.what != 2005 && msg.what != 2001) {
					if (msg.what == 2008) {
						String loginType = PreferenceManager.getLogin();
						// Only a guest is sent into the Facebook login. Other login types ignore
						// 2008.
						if (loginType.equals(myData.GUEST)) {
							loginWithFacebook();
						}
					} else if (msg.what == 48) {
						progressHelper.hideLoader();
						// The feedback reply's title is read from the top level here, and from
						// inside data in the second chain.
						try {
							JSONObject jsonObj = new JSONObject(msg.obj.toString());
							boolean err = jsonObj.getBoolean("err");
							if (!err) {
								String msgTxt = jsonObj.getJSONObject("data").getString("msg");
								showSimpleAlert(jsonObj.getString("title"), msgTxt, "OK");
							} else {
								showSimpleAlert("Message", "Feedback could not be sent.", "OK");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (msg.what == 49) {
						// The bonus value is read but not used. An err reply or a missing key only
						// logs.
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							boolean err = jsonObject.getBoolean("err");
							if (!err) {
								jsonObject.getJSONObject("data").getInt("bonus");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// This second chain runs for every message that reached this point, including
				// those already handled above.
				if (msg.what == 9) {
					// The reply text is forwarded to PlayingScreen without checking err.
					Intent intent = new Intent(getApplicationContext(), PlayingScreen.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					progressHelper.hideLoader();
				} else if (msg.what == 1066) {
					// The table opens only when err is false. Otherwise the server's title and
					// message are shown.
					progressHelper.hideLoader();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						boolean err = object.getBoolean("err");
						if (!err) {
							Intent intent = new Intent(getApplicationContext(), PlayingScreen.class);
							intent.putExtra("DATA", msg.obj.toString());
							startActivity(intent);
						} else {
							showOptionAlert(object.getString("title"), object.getString("msg"), "Ok", false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == StatusCodes.trackStep42) {
					// Also reached with JSON replayed from the login extras. The screen receives
					// the text as is.
					Intent intent = new Intent(getApplicationContext(), WeeklyWinners.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} else if (msg.what == 48) {
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						boolean err = jsonObj.getBoolean("err");
						if (!err) {
							String msgTxt = jsonObj.getJSONObject("data").getString("msg");
							showSimpleAlert(jsonObj.getJSONObject("data").getString("title"), msgTxt, "OK");
						} else {
							showSimpleAlert("Message", "Feedback could not be sent.", "OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.what == StatusCodes.trackStep30) {
					Intent intent = new Intent(Dashboard.this, PlayOnTable.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} else if (msg.what == 404) {
					// errcode 1111 shows the out-of-chips dialog. Any other code shows the
					// server's title and message.
					progressHelper.hideLoader();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						int errCode = object.getInt("errcode");
						if (errCode == 1111) {
							dialogHelper.showOutOfChipsDialog(Dashboard.this, false, false);
						} else {
							showSimpleAlert(object.getString("title"), object.getString("msg"), "Ok");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1065) {
					Logger.log("_BUG_BUG_BUG : received show more apps");
					// The request is only remembered while the timeout dialog is up, and closing
					// that dialog reads it.
					if (isPopupOpen) {
						Logger.log("_BUG_BUG_BUG : popup open loadMoreApps is now true");
						isLoadMoreAppsRequested = true;
					}
				} else if (msg.what == 1050) {
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						boolean err = jsonObj.getBoolean("err");
						// The banner shows only when err is false and isShow equals 1.
						if (!err && jsonObj.getJSONObject("data").getInt("isShow") == 1) {
							onlineUsernameText.setText("" + jsonObj.getJSONObject("data").getString("name"));
							onlineUserChipsText.setText("" + PreferenceManager.formatChips(jsonObj.getJSONObject("data").getLong("chips")));
							String imageUrl = jsonObj.getJSONObject("data").getString("pp");
							// A bare file name gets the fixed image host in front of it. A value
							// containing http is used as is, the same rule refreshHeaderData uses.
							if (imageUrl.contains("http")) {
								profileUrl = imageUrl;
							} else {
								profileUrl = "https://s3.amazonaws.com/dhap/" + imageUrl;
							}

							ImageLoader.getInstance().displayImage(profileUrl, onlineUserImage, imageOptions);

							// The banner slides in, then slides out and is hidden again 5 s later.
							onlineFrame.setVisibility(View.VISIBLE);
							onlineFrame.startAnimation(slideInRightAnim);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										public void run() {
											onlineFrame.startAnimation(slideInLeftAnim);
											onlineFrame.setVisibility(View.GONE);
										}
									});
								}
							}, 5000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == 1071) {
					Logger.log("_GOT MESSAGE FROM ADMIN");
					progressHelper.hideLoader();
					try {
						final JSONObject jsonObject = new JSONObject(msg.obj.toString());
						boolean err = jsonObject.getBoolean("err");
						// Skipped when myData.hasPurchased is set. Otherwise the admin text is
						// shown one second later and myData.restored is set.
						if (!err && !myData.hasPurchased) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										myData.restored = true;
										SocketManager.showTutorialPopup(jsonObject.getJSONObject("data").getString("msg"), jsonObject.getString("title"), SocketManager.currentActivity);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what != 2021) {
					// Codes other than 2021 are checked against the five cases below.
					if (msg.what == 1101) {
						try {
							// Restarts the countdown from the current myData.clickCount.
							startFreeChipsTimer();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (msg.what == 1103) {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							boolean err = jsonObject.getBoolean("err");
							// Without err, the referral bonus chips open EarnFreeChips with
							// Referell 1. With err, the server message is shown.
							if (!err) {
								int bonus = jsonObject.getJSONObject("data").getInt("chips");
								Intent intent = new Intent(getApplicationContext(), EarnFreeChips.class);
								intent.putExtra("Referell", 1);
								intent.putExtra("DATA", bonus);
								startActivity(intent);
								overridePendingTransition(R.anim.righttoleft, R.anim.none);
							} else {
								showSimpleAlert("Alert", jsonObject.getString("msg"), "Ok");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (msg.what == 2022) {
						// Shows the loader and asks for fresh level data, which comes back as
						// 1108.
						progressHelper.showLoader();
						BetService.sendLevelUpdate();
					} else if (msg.what == 51) {
						// A reply that cannot be read is shown as a failed purchase, like err
						// true.
						progressHelper.hideLoader();
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							boolean err = jsonObject.getBoolean("err");
							if (err) {
								showPurchaseDialog(false);
							} else {
								showPurchaseDialog(true);
							}
						} catch (Exception ex) {
							showPurchaseDialog(false);
							ex.printStackTrace();
						}
					} else if (msg.what == 1109) {
						dialogHelper.showSecondOutOfChipsDialog(Dashboard.this, false, false, true);
					}
				}
				// Returning false lets the Handler's own handleMessage run too. The only early
				// return of true is a challenge received during the tutorial.
				return false;
			}
		});
	}

	/**
	 * Opens the lucky card screen with the slide-in used by most screens here. It is reached from
	 * both the lucky card frame and its button.
	 */
	private void openLuckyCard() {
		Intent intent = new Intent(getApplicationContext(), LuckyCard.class);
		startActivity(intent);
		overridePendingTransition(R.anim.righttoleft, R.anim.none);
	}

	/**
	 * Starts a once-per-second countdown from maintenanceSeconds, first tick after 1 s, replacing
	 * any running one. The text is made visible at once and keeps the final 00:00 message after
	 * the count ends.
	 */
	private void startMaintenanceCountdown() {
		if (maintenanceTimer != null) {
			maintenanceTimer.cancel();
			maintenanceTimer = null;
		}
		maintenanceText.setVisibility(View.VISIBLE);
		maintenanceTimer = new Timer();
		maintenanceTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Decremented on the timer thread, while the text update below runs on the main
				// thread.
				maintenanceSeconds--;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// For example, 125 seconds gives 124 on the first tick, which shows as
						// 02:04. A start of 0 gives -1 and formats as 00:-1 until the label is
						// reset below.
						int minutes = maintenanceSeconds / 60;
						int seconds = maintenanceSeconds % 60;
						String time = String.format("%02d:%02d", minutes, seconds);
						maintenanceText.setText("Server goes in Maintenance after " + time);
						// The playing screen, when its static handler exists, gets the same time
						// string as a 2011 message.
						if (PlayingScreen.gameHandler != null) {
							Message message = new Message();
							message.what = 2011;
							message.obj = time;
							PlayingScreen.gameHandler.sendMessage(message);
						}
						// At zero or below, the timer cancels itself and the label is set to
						// 00:00.
						if (maintenanceSeconds <= 0) {
							if (maintenanceTimer != null) {
								maintenanceTimer.cancel();
								maintenanceTimer = null;
							}
							maintenanceText.setText("Server goes in Maintenance after 00:00");
						}
					}
				});
			}
		}, 1000, 1000);
	}

	/**
	 * Same rules as the private-table branch in onClick, but without the tap guard. Guest-locked
	 * guests go to the connect screen and nothing is tracked. Facebook players below
	 * threadCount get an alert. Other guests go to the connect screen, and everyone else
	 * opens PrivateTable.
	 */
	private void onPrivateTableClicked() {
		Logger.log("Private Table Clicked ");
		soundPlayer.playButtonClickSound();

		if (PreferenceManager.isGuestLocked()) {
			String loginType = PreferenceManager.getLogin();
			if (loginType.contentEquals(myData.GUEST)) {
				Logger.log("Private Table Clicked  111 ");
				startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
				return;
			}
		}

		Logger.log("Private Table Clicked  222 ");

		// login fb is compared ignoring case. For example, with threadCount 5, a Facebook player
		// at level 3 gets the alert and stays on this screen.
		if (PreferenceManager.getLogin().equalsIgnoreCase("fb") && PreferenceManager.getLevel() < myData.threadCount) {
			Logger.log("Private Table Clicked  333 ");
			showSimpleAlert("Alert", "You must be at level " + myData.threadCount + " or higher to create private table.", "Ok");
		} else {
			Logger.log("Private Table Clicked  444 ");

			String loginType = PreferenceManager.getLogin();
			if (loginType.contentEquals(myData.GUEST)) {
				startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			} else {
				startActivity(new Intent(getApplicationContext(), PrivateTable.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			}
		}
		TrackingEvents.trackStep11();
	}

	/**
	 * Opens the share dialog for the player's code link. A new CallbackManager is created on each
	 * call, and onActivityResult forwards results only to the newest one.
	 */
	private void shareAppOnFacebook() {
		callbackManager = CallbackManager.Factory.create();

		FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.log("WWWWWW onSuccess");
				// The success alert appears only when the result carries a post id.
				if (result.getPostId() != null) {
					showSimpleAlert("Message", "Your code is shared on Facebook successfully !", "OK");
				}
			}

			@Override
			public void onCancel() {
				Logger.log("WWWWWW onCancel");
			}

			@Override
			public void onError(FacebookException error) {
				Logger.log("WWWWWW onError");
			}
		});

		// When the share dialog cannot be shown, nothing is displayed, but callbackManager has
		// already been replaced.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			Logger.log("_SHARE_LINK :: " + PreferenceManager.getCodeUrl());
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
			hashtagBuilder.setHashtag("#Bluff_Multiplayer");
			linkBuilder.setShareHashtag(hashtagBuilder.build());
			linkBuilder.setContentUrl(Uri.parse(PreferenceManager.getCodeUrl()));
			shareDialog.show(linkBuilder.build());
		}
	}

	/**
	 * Reached from handler message 2009 code 1. Its callbacks do nothing, so the outcome of the
	 * share is not reported.
	 */
	private void shareDailyBonusOnFacebook() {
		callbackManager = CallbackManager.Factory.create();

		FacebookDialogBase<ShareContent, Sharer.Result> shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {

			}

			@Override
			public void onSuccess(Sharer.Result result) {

			}
		});

		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
			ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
			hashtagBuilder.setHashtag("#Daily_Bonus_Collected_on_Bluff_Multiplayer");
			linkBuilder.setShareHashtag(hashtagBuilder.build());
			linkBuilder.setQuote("Got free chips on Daily Bonus! \nJoin me on world's first classic Bluff Multiplayer!");
			// The link is built from getPackageName, so it points at this app's own store page.
			linkBuilder.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
			shareDialog.show(linkBuilder.build());
		}
	}

	/**
	 * Not cancellable, so the player must pick a button. Yes opens the tutorial game. The second
	 * button only hides the loader and closes.
	 */
	private void showTutorialPopup() {
		final Dialog dialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.tutopopup);
		dialog.setCancelable(false);
		LinearLayout tutoLinear = (LinearLayout) dialog.findViewById(R.id.parentLinear);
		final TextView txtTuto = (TextView) dialog.findViewById(R.id.txtTutorial);
		final TextView txtDisc = (TextView) dialog.findViewById(R.id.txtDescription);
		final Button yesBtn = (Button) dialog.findViewById(R.id.btnYes);
		final Button noBtn = (Button) dialog.findViewById(R.id.btnExpert);

		txtTuto.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
		txtDisc.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		yesBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
		noBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));

		txtTuto.setTypeface(FontLoader.typeface);
		txtDisc.setTypeface(FontLoader.typeface);
		yesBtn.setTypeface(FontLoader.typeface);
		noBtn.setTypeface(FontLoader.typeface);

		// Sizes scale from a 1280 x 720 design. For example, designHeight 1920 gives a width of
		// 825, and designWidth 1080 gives a height of 525.
		int popupWidth = (550 * myData.designHeight) / 1280;
		int popupHeight = (350 * GameConfig.designWidth) / 720;

		FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) tutoLinear.getLayoutParams();
		params1.width = popupWidth;
		params1.height = popupHeight;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = params.bottomMargin = (50 * GameConfig.designWidth) / 720;
		txtDisc.setLayoutParams(params);

		int btnWidth = (177 * myData.designHeight) / 1280;
		// The buttons keep a 177 : 77 ratio. For example, designHeight 1920 gives 265 x 115, with
		// 88 pixels between them.
		int btnHeight = (btnWidth * 77) / 177;

		LinearLayout.LayoutParams btnParam = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		yesBtn.setLayoutParams(btnParam);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		btnParams.leftMargin = btnWidth / 3;
		noBtn.setLayoutParams(btnParams);
		noBtn.setVisibility(View.VISIBLE);

		yesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SocketManager.dismissDialogSafely(dialog);
				soundPlayer.playButtonClickSound();
				// PlayingScreen is told through the isTutorial extra to start the tutorial game.
				Intent in = new Intent(Dashboard.this, PlayingScreen.class);
				in.putExtra("isTutorial", true);
				startActivity(in);
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			}
		});

		noBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (progressHelper != null)
					progressHelper.hideLoader();
				SocketManager.dismissDialogSafely(dialog);
				soundPlayer.playButtonClickSound();
			}
		});

		SocketManager.showDialogFullscreen(dialog, this);
	}

	/**
	 * Replays replies the login screen stored in the loginInfo extra (keys ww, so and db) as if
	 * they had arrived over the socket. Absent keys are skipped.
	 */
	private void handleLoginInfoExtras() {
		if (getIntent().hasExtra("loginInfo")) {
			// The extra is cast without checking, so it must be a HashMap of strings.
			HashMap<String, String> loginInfo = (HashMap<String, String>) getIntent().getSerializableExtra("loginInfo");
			if (loginInfo.containsKey("ww")) {
				try {
					Message message = new Message();
					message.what = StatusCodes.trackStep42;
					message.obj = new JSONObject(loginInfo.get("ww"));
					// sendMessage only queues the message, so each branch runs after the current
					// handler call returns, in the order queued.
					handler.sendMessage(message);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
			if (loginInfo.containsKey("so")) {
				try {
					Message message = new Message();
					message.what = StatusCodes.trackStep45;
					message.obj = new JSONObject(loginInfo.get("so"));
					// arg1 2 marks the special offer as replayed, so its branch does not send the
					// follow-up request.
					message.arg1 = 2;
					handler.sendMessage(message);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
			if (loginInfo.containsKey("db")) {
				try {
					Message message = new Message();
					message.what = 32;
					message.obj = new JSONObject(loginInfo.get("db"));
					handler.sendMessage(message);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Stamps the tap guard so onClick ignores taps for the next 1.5 s while the loader shows.
	 */
	private void requestPreviousTable() {
		lastClickTime = SystemClock.elapsedRealtime();
		soundPlayer.playButtonClickSound();
		progressHelper.showLoader();
		progressHelper.setMessage("Getting previous table...");
		BetService.sendRejectTable();
	}

	/**
	 * Counts myData.clickCount seconds down, first tick at once and then every second. The video
	 * frame stays disabled while time remains.
	 */
	private void startFreeChipsTimer() {
		freeChipsCountdown = myData.clickCount;
		String.format("%02d", 1);
		if (freeChipsTimer != null) {
			freeChipsTimer.cancel();
			freeChipsTimer = null;
		}
		freeChipsTimer = new Timer();
		freeChipsTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// For example, clickCount 90 shows 01:29 on the first tick, which runs straight
				// away. A start of 0 unlocks on that first tick.
				if (freeChipsCountdown > 0) {
					freeChipsCountdown--;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// At zero, the label returns to Free Chips, the frame is enabled, the full
						// sound plays once, and the timer cancels itself.
						if (freeChipsCountdown <= 0) {
							freeChipsCountdown = 0;
							videoText.setText(new StringBuilder().append("").append("Free \n Chips").toString());
							videoAdFrame.setEnabled(true);
							soundPlayer.playMagicFullSound();
							if (freeChipsTimer != null) {
								freeChipsTimer.cancel();
								freeChipsTimer = null;
							}
						} else {
							int minutes = freeChipsCountdown / 60;
							int seconds = freeChipsCountdown % 60;
							String time = String.format("%02d:%02d", minutes, seconds);
							videoText.setText("" + time);
							videoAdFrame.setEnabled(false);
						}
					}
				});
			}
		}, 0, 1000);
	}

	/**
	 * Shows the missed-turn notice and sets isPopupOpen until OK is pressed, so message 1065 can
	 * record a request meanwhile.
	 */
	private void showTimeoutDialog() {
		isPopupOpen = true;
		Logger.log("_BUG_BUG_BUG : UserrTimeOutFromPlaying() called isPopupOpen : " + isPopupOpen);
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);

		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		Button button1 = (Button) dialog.findViewById(R.id.button1);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		titleText.setTypeface(FontLoader.typeface);
		messageText.setTypeface(FontLoader.typeface);
		button1.setTypeface(FontLoader.typeface);

		titleText.setText("Time out");
		messageText.setText("You missed your turn twice! Don't forget to take your turn next time.");
		button1.setText("OK");

		// The outer frame fills the whole design area: designHeight wide and designWidth high.
		int dialogWidth = (1280 * myData.designHeight) / 1280;
		int dialogHeight = (720 * GameConfig.designWidth) / 720;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		int popupWidth = (650 * myData.designHeight) / 1280;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		mainLinear.setLayoutParams(params1);

		int lineWidth = (160 * myData.designHeight) / 1280;
		int lineHeight = (lineWidth * 6) / 160;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		params2.bottomMargin = 15;
		params2.topMargin = 15;
		line.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.topMargin = params3.bottomMargin = (15 * GameConfig.designWidth) / 720;
		messageText.setLayoutParams(params3);

		int buttonSize = (177 * myData.designHeight) / 1280;
		int buttonHeight = (buttonSize * 77) / 177;

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(buttonSize, buttonHeight);
		params4.topMargin = buttonHeight / 5;
		button1.setLayoutParams(params4);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				soundPlayer.playButtonClickSound();
				SocketManager.dismissDialogSafely(dialog);
				isPopupOpen = false;
				Logger.log("_BUG_BUG_BUG : UserrTimeOutFromPlaying() called isPopupOpen : " + isPopupOpen);
				Logger.log("_BUG_BUG_BUG : UserrTimeOutFromPlaying() loadMoreApps : " + isLoadMoreAppsRequested);
				// The stored request is cleared only when purchaseList has entries. Otherwise it
				// stays set after the dialog closes.
				if (isLoadMoreAppsRequested) {
					if (myData.purchaseList.size() > 0) {
						isLoadMoreAppsRequested = false;
					}
				}
			}
		});
		SocketManager.showDialogFullscreen(dialog, this);

		Logger.log("WWWWWWWWWWWWW DIALOG OPEN");
	}

	/**
	 * Opens a game request dialog addressed to myData.inviteFriendIds and replaces
	 * callbackManager, so onActivityResult reaches this dialog's callback.
	 */
	private void inviteFriendsOnFacebook() {
		FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> requestDialog = new GameRequestDialog(this);
		callbackManager = CallbackManager.Factory.create();
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				Logger.log("INVITE FRDDD IDSSSS  " + result.getRequestRecipients());
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException error) {

			}
		});
		GameRequestContent.Builder requestBuilder = new GameRequestContent.Builder();
		requestBuilder.setTitle("Invite Friends");
		requestBuilder.setMessage("Invited you to play Bluff");
		requestBuilder.setRecipients(myData.inviteFriendIds);
		requestDialog.show(requestBuilder.build());
	}

	private void startInactivityTimer() {
		// Restarting clears the count, so each message 2013 grants a fresh ten minutes.
		if (inactivityTimer != null) {
			inactivityTimer.cancel();
			inactivityTimer = null;
		}
		inactiveSeconds = 0;
		inactivityTimer = new Timer();
		inactivityTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				inactiveSeconds++;
				// The 601st tick, about ten minutes after the start, cancels the timer and opens
				// the reconnect alert once.
				if (inactiveSeconds > 10 * 60) {
					if (inactivityTimer != null) {
						inactivityTimer.cancel();
						inactivityTimer = null;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(IntentKeys.alertTitle, "Anyone Home?");
							map.put(IntentKeys.message, "You were away for long time.\nClick Reconnect to get back to the game.");
							map.put(IntentKeys.buttonText, "Reconnect");
							Intent intent = new Intent(getApplicationContext(), AlertBox.class);
							// AlertBox receives code 2013 and the title, message and button text
							// in the DATA map.
							intent.putExtra("Code", 2013);
							intent.putExtra("DATA", map);
							startActivity(intent);
						}
					});
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Starts a load only when the ad object exists and holds no loaded ad. The result arrives in
	 * onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad.
	 */
	private void loadRewardedVideo() {
		if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
			rewardedVideoAd.loadAd(getResources().getString(R.string.video_ads_id),
					new AdRequest.Builder().build());
		}
	}

	/**
	 * The invite dialog opens only when the AppInviteDialog.canShow() check passes. Otherwise nothing
	 * happens, and the callback manager field has still been replaced.
	 */
	private void shareFacebookLink() {
		callbackManager = CallbackManager.Factory.create();

		if (AppInviteDialog.canShow()) {
			AppInviteContent.Builder contentBuilder = new AppInviteContent.Builder();
			contentBuilder.setApplinkUrl("https://fb.me/APP_LINK_ID");
			contentBuilder.setPreviewImageUrl("http://someurl/13_dp.png");
			AppInviteContent content = contentBuilder.build();

			AppInviteDialog inviteDialog = new AppInviteDialog(this);
			inviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
				@Override
				public void onCancel() {

				}

				@Override
				public void onError(FacebookException error) {

				}

				@Override
				public void onSuccess(AppInviteDialog.Result result) {

				}
			});
			inviteDialog.show(content);
		}
	}

	/**
	 * Same rules as the select-table branch of onClick, without the tap guard. Guest-locked guests
	 * go to the connect screen and nothing is sent or tracked.
	 */
	private void onSelectTableClicked() {
		Logger.log("Select Table Clicked");
		soundPlayer.playButtonClickSound();

		if (PreferenceManager.isGuestLocked()) {
			String loginType = PreferenceManager.getLogin();
			if (loginType.contentEquals(myData.GUEST)) {
				Logger.log("Select Table Clicked  111 ");
				startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
				return;
			}
		}

		Logger.log("Select Table Clicked  222 ");

		try {
			// The request is an object with en MTI and data holding the user id, emitted under the
			// req event.
			JSONObject inerObject = new JSONObject();
			inerObject.put("id", PreferenceManager.getUserID());
			JSONObject reqObject1 = new JSONObject();
			reqObject1.put("data", inerObject);
			reqObject1.put("en", "MTI");
			JSONArray all = new JSONArray();
			all.put(reqObject1);
			Logger.log("JArray Login :: " + all);
			progressHelper.showLoader();
			SocketManager.emitEvent("req", reqObject1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		TrackingEvents.trackStep12();
	}

	/**
	 * Applies the reward count to the message badge with the same rule as message 52.
	 */
	private void refreshOfferCount() {
		dailyMessageCountText.setText("" + myData.rewardCount);
		if (myData.rewardCount > 0) {
			dailyMessageCountText.setText("" + myData.rewardCount);
			messageButton.setAlpha(1.0f);
			dailyMessageCountText.setVisibility(View.VISIBLE);
			messageButton.setEnabled(true);
		} else {
			messageButton.setAlpha(0.5f);
			messageButton.setEnabled(false);
			dailyMessageCountText.setVisibility(View.GONE);
			dailyMessageCountText.setText("");
		}
	}

	/**
	 * Reads the offer held in myData.resultText. A missing key raises JSONException, which leaves
	 * the views as they were at that point.
	 */
	private void updateSpecialOffer() {
		try {
			JSONObject data = new JSONObject(myData.resultText);
			int spImgShow = Integer.parseInt(data.getString("spImgShow"));
			// Items and FreeItems are strings that are added as longs. For example, 50000 and
			// 10000 give formatChipsShort(60000) followed by CHIPS and the price.
			String totalItems = PreferenceManager.formatChipsShort(Long.parseLong(data.getString("Items")) + Long.valueOf(data.getString("FreeItems")).longValue());
			String itemPrice = data.getString("Price");
			// spImgShow 0 shows the text version of the offer, 1 loads the server image, and any
			// other value changes nothing.
			if (spImgShow == 0) {
				specialOfferImage1.setVisibility(View.VISIBLE);
				specialOfferText.setVisibility(View.VISIBLE);
				specialOfferImage.setVisibility(View.GONE);
				specialOfferProgress.setVisibility(View.GONE);
				specialOfferText.setText(totalItems + "\nCHIPS\nIN $" + itemPrice);
			} else if (spImgShow == 1) {
				specialOfferText.setVisibility(View.GONE);
				specialOfferImage1.setVisibility(View.GONE);
				DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
				optionsBuilder.cacheInMemory(false);
				optionsBuilder.cacheOnDisk(false);
				DisplayImageOptions options = optionsBuilder.build();
				Logger.log(">>>>>>>>>>>>>>>>>>>>>>>>>>>>> image url" + SocketManager.serverUrl + data.getString("OfferImage"));

				// The image is loaded without memory or disk cache, from SocketManager.serverUrl
				// followed by OfferImage. The default offer picture shows until it arrives.
				ImageLoader.getInstance().loadImage(SocketManager.serverUrl + data.getString("OfferImage"), options,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								try {
									runOnUiThread(new Runnable() {
										public void run() {
											specialOfferImage.setBackgroundResource(R.drawable.defaultspecialoffer);
										}
									});
									specialOfferProgress.setVisibility(View.GONE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								try {
									try {
										specialOfferImage.setBackgroundResource(0);
										BitmapDrawable drawable = new BitmapDrawable(getResources(), loadedImage);
										specialOfferImage.setBackground(drawable);
										specialOfferImage.setVisibility(View.VISIBLE);
										specialOfferProgress.setVisibility(View.GONE);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (NoSuchMethodError e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			}

			data.getString("InAppId");
			data.getString("_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the message screen filtered to messages.
	 */
	private void openMessageNotification() {
		Intent intent = new Intent(Dashboard.this, MessageNotification.class);
		intent.putExtra("filter", "message");
		startActivity(intent);
	}

	/**
	 * Starts endless rotations on the three video icon parts. rotateView turns the second chip the
	 * other way.
	 */
	private void initRotateIcons() {
		rotateView(videoIconCircle);
		rotateView(videoChip1Image);
		rotateView(videoChip2Image);
	}

	/**
	 * Takes the shared rewarded-video instance and makes this screen its listener, so onRewarded
	 * and the load callbacks arrive here.
	 */
	private void initRewardedVideoAd() {
		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(this);
	}

	/**
	 * Part of a loop that runs until the screen is destroyed. startButtonVibrate shakes the share
	 * button and calls this method 200 ms later. This method zooms two buttons and, after delay ms
	 * (8000), calls startVibrateDelayed unless the screen has been destroyed. That method shakes
	 * the other share button and calls startButtonVibrate again 400 ms later. One round takes
	 * about 8.6 s.
	 */
	private void animateButtonsDelayed(int delay) {
		playWithFriendsButton.startAnimation(zoomInOutAnim);
		fbConnectButton.startAnimation(zoomInOutAnim);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// The loop stops once the screen is destroyed. Otherwise the next step runs 400 ms
				// later.
				if (!isDestroyed())
					startVibrateDelayed(400);
			}
		}, delay);
	}

	/**
	 * An installed package is found by its application info. NameNotFoundException means it is not
	 * installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		boolean found = true;
		try {
			getPackageManager().getApplicationInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}
		return found;
	}

	/**
	 * Fills and shows the challenge dialog from the reply JSON. The dialog is created once and
	 * then reused, and each call sets new sizes, text and button listeners.
	 */
	private void showChallengePopup(String data) {
		if (challengeDialog == null) {
			challengeDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
			challengeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			challengeDialog.setContentView(R.layout.challenge_popup);
			challengeDialog.setCancelable(false);
		} else if (challengeDialog.isShowing()) {
			challengeDialog.dismiss();
		}

		FrameLayout mainFrame = (FrameLayout) challengeDialog.findViewById(R.id.main_frame);
		TextView title = (TextView) challengeDialog.findViewById(R.id.title);
		LinearLayout imageLinear = (LinearLayout) challengeDialog.findViewById(R.id.image_linear);
		FrameLayout imageBack = (FrameLayout) challengeDialog.findViewById(R.id.image_back);
		final ImageView userImage = (ImageView) challengeDialog.findViewById(R.id.image);
		TextView userName = (TextView) challengeDialog.findViewById(R.id.user_name);
		TextView invitedText = (TextView) challengeDialog.findViewById(R.id.invited_text);
		FrameLayout frame1 = (FrameLayout) challengeDialog.findViewById(R.id.frame1);
		ImageView frame1pattern1 = (ImageView) challengeDialog.findViewById(R.id.frame1_pattern1);
		TextView betText = (TextView) challengeDialog.findViewById(R.id.bet_text);
		ImageView frame1pattern2 = (ImageView) challengeDialog.findViewById(R.id.frame1_pattern2);
		TextView betAmount = (TextView) challengeDialog.findViewById(R.id.bet_amount);
		LinearLayout linear2 = (LinearLayout) challengeDialog.findViewById(R.id.linear2);
		FrameLayout frame2 = (FrameLayout) challengeDialog.findViewById(R.id.frame2);
		ImageView frame2pattern1 = (ImageView) challengeDialog.findViewById(R.id.frame2_pattern1);
		TextView roomText = (TextView) challengeDialog.findViewById(R.id.room_text);
		TextView tableType = (TextView) challengeDialog.findViewById(R.id.table_type);
		ImageView frame2pattern2 = (ImageView) challengeDialog.findViewById(R.id.frame2_pattern2);
		Button acceptBtn = (Button) challengeDialog.findViewById(R.id.accept_btn);
		Button rejectBtn = (Button) challengeDialog.findViewById(R.id.reject_btn);
		Button neverBtn = (Button) challengeDialog.findViewById(R.id.never_btn);
		final ProgressBar progressBar = (ProgressBar) challengeDialog.findViewById(R.id.progressBar1);
		LinearLayout bottomLinear = (LinearLayout) challengeDialog.findViewById(R.id.bottom_linear);

		// Sizes scale from a 580 x 445 popup. For example, designHeight 1280 gives 580 x 445, and
		// the outer frame is 638 wide, 1.1 times that.
		int popupWidth = (580 * myData.designHeight) / 1280;
		int popupHeight = (445 * popupWidth) / 580;

		FrameLayout.LayoutParams mainFrameParam = new FrameLayout.LayoutParams(
				(int) (popupWidth * 1.1),
				popupHeight, Gravity.CENTER);
		mainFrameParam.bottomMargin = (20 * GameConfig.designWidth) / 720;
		mainFrame.setLayoutParams(mainFrameParam);

		LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParam.topMargin = (32 * popupHeight) / 445;
		title.setLayoutParams(titleParam);

		LinearLayout.LayoutParams imageLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		imageLinearParam.topMargin = (53 * popupHeight) / 445;
		imageLinearParam.bottomMargin = (28 * popupHeight) / 445;
		imageLinear.setLayoutParams(imageLinearParam);

		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams((120 * popupWidth) / 580, (120 * popupWidth) / 580);
		backParams.rightMargin = (30 * popupWidth) / 580;
		imageBack.setLayoutParams(backParams);

		FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams((112 * popupWidth) / 580, (112 * popupWidth) / 580, Gravity.CENTER);
		userImage.setLayoutParams(imageParam);

		FrameLayout.LayoutParams progressBarParam = new FrameLayout.LayoutParams((20 * popupWidth) / 580, (20 * popupWidth) / 580, Gravity.CENTER);
		progressBar.setLayoutParams(progressBarParam);

		LinearLayout.LayoutParams frame1Param = new LinearLayout.LayoutParams((270 * popupWidth) / 580, (30 * popupHeight) / 445);
		frame1Param.bottomMargin = (20 * popupHeight) / 445;
		frame1.setLayoutParams(frame1Param);

		LinearLayout.LayoutParams frame2Param = new LinearLayout.LayoutParams((270 * popupWidth) / 580, (30 * popupHeight) / 445);
		frame2Param.bottomMargin = (20 * popupHeight) / 445;
		frame2.setLayoutParams(frame2Param);

		int patternWidth = (57 * popupWidth) / 580;
		int patternHeight = (patternWidth * 2) / 57;

		FrameLayout.LayoutParams pattern1Params = new FrameLayout.LayoutParams(patternWidth, patternHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		frame1pattern1.setLayoutParams(pattern1Params);
		frame2pattern1.setLayoutParams(pattern1Params);

		FrameLayout.LayoutParams pattern2Params = new FrameLayout.LayoutParams(patternWidth, patternHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		frame1pattern2.setLayoutParams(pattern2Params);
		frame2pattern2.setLayoutParams(pattern2Params);

		LinearLayout.LayoutParams acceptParams = new LinearLayout.LayoutParams((174 * popupWidth) / 580, (63 * ((174 * popupWidth) / 580)) / 174);
		acceptBtn.setLayoutParams(acceptParams);

		LinearLayout.LayoutParams rejectParams = new LinearLayout.LayoutParams((174 * popupWidth) / 580, (63 * ((174 * popupWidth) / 580)) / 174);
		rejectParams.leftMargin = (10 * popupWidth) / 580;
		rejectBtn.setLayoutParams(rejectParams);
		neverBtn.setLayoutParams(rejectParams);

		LinearLayout.LayoutParams bottomLinearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomLinearParam.leftMargin = (15 * popupWidth) / 580;
		linear2.setLayoutParams(bottomLinearParam);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(35));
		userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		invitedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
		betText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
		tableType.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
		betAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		roomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
		acceptBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		rejectBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		neverBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		title.setTypeface(FontLoader.typeface);
		userName.setTypeface(FontLoader.typeface);
		invitedText.setTypeface(FontLoader.typeface);
		betText.setTypeface(FontLoader.typeface);
		tableType.setTypeface(FontLoader.typeface);
		betAmount.setTypeface(FontLoader.typeface);
		roomText.setTypeface(FontLoader.typeface);
		acceptBtn.setTypeface(FontLoader.typeface);
		rejectBtn.setTypeface(FontLoader.typeface);
		neverBtn.setTypeface(FontLoader.typeface);

		if (challengeDialog != null && challengeDialog.isShowing()) {
			try {
				SocketManager.dismissDialogSafely(challengeDialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// name, bv, t_id, nid, index, category, speed and pp are read from data. A missing key
			// stops here, and the request fields keep whatever was read before it.
			JSONObject data1 = new JSONObject(data).getJSONObject("data");
			userName.setText("" + data1.getString("name"));
			betAmount.setText("" + PreferenceManager.formatChipsShort(data1.getLong("bv")));
			// These three values stay in fields so the button listeners below and the option alert
			// use the latest challenge.
			requestTableId = data1.getString("t_id");
			requestNid = data1.getString("nid");
			requestIndex = data1.getString("index");
			String time = data1.getString("category") + "-" + data1.getString("speed");
			tableType.setText("" + time);
			String imageUrl = data1.getString("pp");

			// The progress bar shows while the picture loads. A failure shows the default user
			// picture.
			ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(imageUrl), userImage, imageOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					progressBar.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					super.onLoadingCancelled(imageUri, view);
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					try {
						progressBar.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					try {
						progressBar.setVisibility(View.GONE);
						userImage.setBackgroundResource(R.drawable.user_default);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Accept joins the challenger's table at the given index, deletes the notification, closes
		// the dialog and stops the close timer.
		acceptBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					soundPlayer.playButtonClickSound();
					progressHelper.showLoader();
					BetService.sendJoinTableBet(requestTableId, requestIndex);
					BetService.sendDeleteNotification(requestNid);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (challengeDialog != null && challengeDialog.isShowing()) {
					try {
						SocketManager.dismissDialogSafely(challengeDialog);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (challengeTimer != null) {
					challengeTimer.cancel();
					challengeTimer = null;
				}
			}
		});

		// Reject only deletes the notification, then closes the dialog and stops the timer.
		rejectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					soundPlayer.playButtonClickSound();
					BetService.sendDeleteNotification(requestNid);
					if (challengeDialog != null && challengeDialog.isShowing()) {
						try {
							SocketManager.dismissDialogSafely(challengeDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (challengeTimer != null) {
						challengeTimer.cancel();
						challengeTimer = null;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// Never opens a confirm alert. Its second button turns challenges off and closes this
		// dialog.
		neverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					showOptionAlert("Alert", "Are you sure? You will not receive play requests from others.", "Cancel", true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		// The dialog is not shown while the screen is finishing, but the close timer below is
		// still started.
		if (!isFinishing()) {
			if (challengeDialog != null && !challengeDialog.isShowing())
				challengeDialog.show();
		}
		if (challengeTimer != null) {
			challengeTimer.cancel();
			challengeTimer = null;
		}
		// the request popup closes itself after ten seconds
		challengeTimer = new Timer();
		// The first run, 10 s later, also closes an open option alert and then cancels the timer,
		// so it runs once.
		challengeTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (challengeDialog != null && challengeDialog.isShowing()) {
								try {
									SocketManager.dismissDialogSafely(challengeDialog);
									if (optionDialog != null && optionDialog.isShowing())
										SocketManager.dismissDialogSafely(optionDialog);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						if (challengeTimer != null) {
							challengeTimer.cancel();
							challengeTimer = null;
						}
					}
				});
			}
		}, 10 * 1000, 10 * 1000);
	}

	/**
	 * Binds every view field from the layout and routes all clickable views to onClick. scaleViews
	 * and refreshHeaderData depend on these fields being set first.
	 */
	private void initViews() {
		// An interstitial is prepared only when ads are on and none exists yet.
		if (GlobalState.showAds) {
			if (myData.interstitialAd == null) {
				myData.initInterstitial(this);
			}
		}
		maintenanceText = (TextView) findViewById(R.id.maintenance_text);
		levelProgress = (SeekBar) findViewById(R.id.profile_progress);
		levelTextFrame = (FrameLayout) findViewById(R.id.level_text_frame);
		levelButton = (Button) findViewById(R.id.level_profile);
		profileFrame = (FrameLayout) findViewById(R.id.profileFrame);
		buddiesButton = (FrameLayout) findViewById(R.id.buddiesBtn);
		notificationButton = (FrameLayout) findViewById(R.id.notificationBtn);
		imageFrame = (FrameLayout) findViewById(R.id.image_frame);
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		friendFrame0 = (FrameLayout) findViewById(R.id.friendFrame0);
		friendFrame1 = (FrameLayout) findViewById(R.id.friendFrame1);
		friendFrame2 = (FrameLayout) findViewById(R.id.friendFrame2);
		FrameLayout magicFrame = (FrameLayout) findViewById(R.id.MagicFrameDash);
		specialFrame = (FrameLayout) findViewById(R.id.special_frame);
		inviteFrame = (FrameLayout) findViewById(R.id.invite_frame);
		specialButtonFrame = (FrameLayout) findViewById(R.id.specialButton_frame);
		requestFrame = (LinearLayout) findViewById(R.id.request_frame);
		onlineFrame = (LinearLayout) findViewById(R.id.online_frame);
		chipsLinear = (LinearLayout) findViewById(R.id.chipsLinear);
		magicLinear = (LinearLayout) findViewById(R.id.MagicLinearDash);
		shareBottomLinear = (LinearLayout) findViewById(R.id.ShareBottomLinear);
		leftBottomLinear = (LinearLayout) findViewById(R.id.leftBottomLinear);
		rightBottomLinear = (LinearLayout) findViewById(R.id.rightBottomLinear);
		profileImage = (ImageView) findViewById(R.id.profileImage);
		magicBoxImage = (ImageView) findViewById(R.id.magicBoxDash);
		// The magic box starts disabled, and tapping it also disables it again in onClick.
		magicBoxImage.setEnabled(false);
		logoImage = (ImageView) findViewById(R.id.logo);
		coinsIcon = (ImageView) findViewById(R.id.coinsIcon);
		onlineUserImage = (ImageView) findViewById(R.id.online_userimage);
		inviteImage = (ImageView) findViewById(R.id.imgInvitefriends);
		onlineIcon = (ImageView) findViewById(R.id.online);
		specialOfferImage1 = (ImageView) findViewById(R.id.imgSpecialOffer1);
		specialOfferText = (TextView) findViewById(R.id.txtspecialoffer);
		onlineFrame.setVisibility(View.GONE);
		specialOfferImage = (ImageView) findViewById(R.id.imgSpecialOffer);
		closeRequestImage = (ImageView) findViewById(R.id.close_request);
		acceptRequestImage = (ImageView) findViewById(R.id.accept_request);
		requestFrame.setVisibility(View.GONE);
		nameText = (TextView) findViewById(R.id.name);
		buddiesCountText = (TextView) findViewById(R.id.buddiesCount);
		notificationCountText = (TextView) findViewById(R.id.notificationCount);
		dailyMessageCountText = (TextView) findViewById(R.id.da_msg_cnt);
		timerMinutesText = (TextView) findViewById(R.id.timer_minites);
		onlineUsernameText = (TextView) findViewById(R.id.online_username_text);
		onlineUserChipsText = (TextView) findViewById(R.id.online_user_chips);
		giftAmountText = (TextView) findViewById(R.id.giftamt);
		collectText = (TextView) findViewById(R.id.get);
		requestText = (TextView) findViewById(R.id.request_text);
		versionText = (TextView) findViewById(R.id.txtVersion);
		friendsText = (TextView) findViewById(R.id.txtFriends);
		chipsButton = (Button) findViewById(R.id.chips);
		coinsButton = (Button) findViewById(R.id.coins);
		leaderboardButton = (Button) findViewById(R.id.leaderboard);
		weeklyButton = (Button) findViewById(R.id.WeeklyBtn);
		giftButton = (Button) findViewById(R.id.gift);
		settingsButton = (Button) findViewById(R.id.settings);
		playNowButton = (Button) findViewById(R.id.playnow);
		privateTableButton = (Button) findViewById(R.id.privatetable);
		selectTableButton = (Button) findViewById(R.id.selecttable);
		inviteFriendsButton = (Button) findViewById(R.id.invitefriends);
		whatsAppShareButton = (Button) findViewById(R.id.whatsAppShare);
		fbShareButton = (Button) findViewById(R.id.fbShare);
		fbConnectButton = (Button) findViewById(R.id.fbconnect);
		inviteFriendsFrame = (FrameLayout) findViewById(R.id.frmInviteFriends);
		lightsImage = (ImageView) findViewById(R.id.ivLights);
		// The lights background must be an animation drawable, since it is cast and started here.
		AnimationDrawable lightsAnim = (AnimationDrawable) lightsImage.getBackground();
		lightsAnim.start();

		miniGamesButton = (Button) findViewById(R.id.btnMiniGames);
		Button sbtSpecialOffer = (Button) findViewById(R.id.btnSpecialOffer);
		playWithFriendsButton = (Button) findViewById(R.id.play_with_friends);
		HorizontalScrollView layoutScrollView = (HorizontalScrollView) findViewById(R.id.hsl_scrollView);

		giftButton.setVisibility(View.GONE);

		videoIconFrame = (FrameLayout) findViewById(R.id.video_icon);
		videoChip1Image = (ImageView) findViewById(R.id.video_chip1);
		videoChip2Image = (ImageView) findViewById(R.id.video_chip2);
		videoIconCircle = (ImageView) findViewById(R.id.video_iconcircle);
		videoText = (TextView) findViewById(R.id.video_text);
		videoBackImage = (ImageView) findViewById(R.id.video_back);
		videoAdFrame = (FrameLayout) findViewById(R.id.videoAdframe);

		videoAdFrame.setOnClickListener(this);

		// The video frame is shown only when myData.billingReady is set.
		if (myData.billingReady)
			videoAdFrame.setVisibility(View.VISIBLE);
		else
			videoAdFrame.setVisibility(View.GONE);

		specialOfferProgress = (ProgressBar) findViewById(R.id.prgSpecialOffer);
		inviteProgress = (ProgressBar) findViewById(R.id.prgInviteFriends);

		friendImage0 = (ImageView) findViewById(R.id.friendImg0);
		friendImage1 = (ImageView) findViewById(R.id.friendImg1);
		friendImage2 = (ImageView) findViewById(R.id.friendImg2);
		luckyCardButton = (Button) findViewById(R.id.luck_card_btn);
		luckyCardFrame = (FrameLayout) findViewById(R.id.lucky_card_frame);
		luckyHandImage = (ImageView) findViewById(R.id.lucky_hand_img);

		inviteFriendsButton.setVisibility(View.GONE);

		messageButton = (FrameLayout) findViewById(R.id.btn_message);
		messageButton.setOnClickListener(this);

		// Every listener is this screen, so onClick tells the views apart by identity.
		profileFrame.setOnClickListener(this);
		specialFrame.setOnClickListener(this);
		buddiesButton.setOnClickListener(this);
		notificationButton.setOnClickListener(this);
		magicBoxImage.setOnClickListener(this);
		chipsButton.setOnClickListener(this);
		coinsButton.setOnClickListener(this);
		weeklyButton.setOnClickListener(this);
		leaderboardButton.setOnClickListener(this);
		giftButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		playNowButton.setOnClickListener(this);
		privateTableButton.setOnClickListener(this);
		selectTableButton.setOnClickListener(this);
		inviteFriendsButton.setOnClickListener(this);
		whatsAppShareButton.setOnClickListener(this);
		fbShareButton.setOnClickListener(this);
		fbConnectButton.setOnClickListener(this);
		inviteFriendsFrame.setOnClickListener(this);
		inviteFrame.setOnClickListener(this);
		miniGamesButton.setOnClickListener(this);
		playWithFriendsButton.setOnClickListener(this);
		acceptRequestImage.setOnClickListener(this);
		closeRequestImage.setOnClickListener(this);
		specialButtonFrame.setOnClickListener(this);

		int rightMargin = (myData.designHeight * 48) / 1280;
		// the level bar only displays progress, touches are swallowed
		levelProgress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// The lucky card frame, button and ring are sized through myData.applyLayout in design
		// units.
		myData.applyLayout(luckyCardFrame, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 10, 0);
		myData.applyLayout(luckyCardButton, 120, 120, 0, 0, 0, 0);
		myData.applyLayout(findViewById(R.id.luck_card_ring), 133, 133, 0, 0, 0, 0);

		luckyCardFrame.setOnClickListener(this);
		luckyCardButton.setOnClickListener(this);

		luckyCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(22));
		luckyCardButton.setTypeface(FontLoader.typeface);
	}

	/**
	 * Sizes and places the lobby views. Most values are a design pixel count times designHeight /
	 * 1280 or designWidth / 720, using integer division.
	 */
	private void scaleViews() {
		// For example, designHeight 1920 gives a profile frame of 355 x 119, since 237 * 1920 /
		// 1280 = 355 and 355 * 80 / 237 = 119.
		int profileWidth = (myData.designHeight * 237) / 1280;
		int profileHeight = (profileWidth * 80) / 237;

		int profileMargin = (myData.designHeight * 20) / 1280;
		int profileMarginTop = (myData.designHeight * 8) / 1280;
		FrameLayout.LayoutParams profileParam = new FrameLayout.LayoutParams(profileWidth, profileHeight);
		profileParam.leftMargin = profileMargin;
		profileParam.topMargin = profileMarginTop;
		profileFrame.setLayoutParams(profileParam);

		int imageSize = (myData.designHeight * 60) / 1280;
		int imageMargin = (myData.designHeight * 15) / 1280;
		FrameLayout.LayoutParams imageParam = new FrameLayout.LayoutParams(imageSize, imageSize, Gravity.START | Gravity.CENTER_VERTICAL);
		imageParam.setMargins(imageMargin, 0, imageMargin, 0);
		profileImage.setLayoutParams(imageParam);

		int usernameWidth = (myData.designHeight * 150) / 1280;
		FrameLayout.LayoutParams usernameParam = new FrameLayout.LayoutParams(usernameWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
		usernameParam.topMargin = imageSize / 5;
		usernameParam.leftMargin = (myData.designHeight * 80) / 1280;
		nameText.setLayoutParams(usernameParam);

		int levelProgressWidth = (myData.designHeight * 140) / 1280;
		int levelProgressHeight = (levelProgressWidth * 6) / 140;

		FrameLayout.LayoutParams levelParam = new FrameLayout.LayoutParams(levelProgressWidth, levelProgressHeight, Gravity.START | Gravity.BOTTOM);
		levelParam.bottomMargin = imageSize / 2;
		levelParam.rightMargin = imageSize / 3;
		levelParam.leftMargin = (myData.designHeight * 80) / 1280;
		levelProgress.setLayoutParams(levelParam);

		myData.applyLayout(levelTextFrame, FrameLayout.LayoutParams.WRAP_CONTENT,
				(myData.designHeight * 170) / 1280,
				75, 0, 0, 18);

		myData.applyLayout(findViewById(R.id.top_frame_dashboard), FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT,
				0, 10, 0, 0);

		// The same badge formula as the handler branches: progress 75 gives a left margin of 97
		// design units.
		int leftMargin = PreferenceManager.getLevelProgress() * 130 / 100;
		levelButton.setPadding(0, 0, 0, myData.scaleHeightInt(2));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(myData.scaleHeightInt(29), myData.scaleHeightInt(29));
		params.leftMargin = myData.scaleHeightInt(leftMargin);
		levelButton.setLayoutParams(params);
		levelButton.setText(PreferenceManager.getLevel() + "");

		FrameLayout.LayoutParams chipsParam = (FrameLayout.LayoutParams) chipsLinear.getLayoutParams();
		chipsParam.leftMargin = (myData.designHeight * 307) / 1280;
		chipsParam.topMargin = (myData.designHeight * 8) / 1280;
		chipsLinear.setLayoutParams(chipsParam);
		chipsLinear.setGravity(Gravity.TOP);

		int topButtonSize = (myData.designHeight * 80) / 1280;
		int topButtonMargin = (myData.designHeight * 8) / 1280;
		LinearLayout.LayoutParams topButtonParams = new LinearLayout.LayoutParams(topButtonSize, topButtonSize, Gravity.CENTER_VERTICAL);
		topButtonParams.setMargins(0, 0, topButtonMargin, 0);
		leaderboardButton.setLayoutParams(topButtonParams);
		settingsButton.setLayoutParams(topButtonParams);
		weeklyButton.setLayoutParams(topButtonParams);
		inviteFriendsButton.setLayoutParams(topButtonParams);

		int notificationSize = (myData.designHeight * 80) / 1280;
		FrameLayout.LayoutParams notificationParam = new FrameLayout.LayoutParams(notificationSize, notificationSize, Gravity.END);
		notificationParam.setMargins(0, (myData.designHeight * 120) / 1280, (myData.designHeight * 25) / 1280, 0);
		notificationButton.setLayoutParams(notificationParam);

		int carWidth = (myData.designHeight * 237) / 1280;
		int carHeight = (carWidth * 80) / 237;

		// One params object goes to both the chips and coins buttons, so the left margin set after
		// the first call ends up on both.
		LinearLayout.LayoutParams chipsButtonParams = new LinearLayout.LayoutParams(carWidth, carHeight, 1);
		chipsButton.setLayoutParams(chipsButtonParams);
		chipsButton.setGravity(Gravity.CENTER);

		chipsButtonParams.leftMargin = myData.scaleHeightInt(5);

		coinsButton.setLayoutParams(chipsButtonParams);
		coinsButton.setGravity(Gravity.CENTER);

		int messageSize = (myData.designHeight * 85) / 1280;
		LinearLayout.LayoutParams messageParam = new LinearLayout.LayoutParams(messageSize, messageSize, Gravity.END);
		messageParam.setMargins((myData.designHeight * 10) / 1280, 0, (myData.designHeight * 10) / 1280, 0);
		messageButton.setLayoutParams(messageParam);

		int playNowWidth = (myData.designHeight * 180) / 1280;
		int playNowHeight = (GameConfig.designWidth * 75) / 720;
		LinearLayout.LayoutParams playNowParams = new LinearLayout.LayoutParams(playNowWidth, playNowHeight, Gravity.CENTER_VERTICAL);
		playNowParams.setMargins(0, 0, topButtonMargin, 0);

		int sizeDaily = (myData.designHeight * 30) / 1280;
		int gap = (myData.designHeight * 27) / 1280;
		// One params object is shared by all three count badges. The negative top and right
		// margins push each badge past its parent's corner. For example, designHeight 1920 gives a
		// 45 x 40 badge offset by 12.
		FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(sizeDaily, gap, Gravity.END | Gravity.TOP);
		msgParams.setMargins(0, 0 - (myData.designHeight * 8) / 1280, 0 - (myData.designHeight * 8) / 1280, 0);

		notificationCountText.setLayoutParams(msgParams);
		dailyMessageCountText.setLayoutParams(msgParams);

		notificationCountText.setGravity(Gravity.CENTER);
		dailyMessageCountText.setGravity(Gravity.CENTER);

		buddiesCountText.setLayoutParams(msgParams);
		buddiesCountText.setGravity(Gravity.CENTER);

		chipsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(25));
		coinsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(20));
		specialOfferText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		levelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(19));

		buddiesCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(15));
		notificationCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(15));
		dailyMessageCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(15));

		int playNowWidth1 = (myData.designHeight * 350) / 1280;
		int playNowHeight1 = (myData.designHeight * 320) / 1280;
		LinearLayout.LayoutParams playNowParams1 = new LinearLayout.LayoutParams(playNowWidth1, playNowHeight1, Gravity.CENTER_VERTICAL);
		playNowParams1.setMargins(0, 0, topButtonMargin, 0);

		playNowButton.setLayoutParams(playNowParams1);
		privateTableButton.setLayoutParams(playNowParams1);
		selectTableButton.setLayoutParams(playNowParams1);
		FrameLayout.LayoutParams offerImageParam = new FrameLayout.LayoutParams(
				playNowWidth1, playNowHeight1, Gravity.CENTER_VERTICAL);
		offerImageParam.setMargins(0, 0, topButtonMargin, 0);

		specialOfferImage.setLayoutParams(offerImageParam);
		inviteImage.setLayoutParams(offerImageParam);

		FrameLayout.LayoutParams offerImageParam1 = new FrameLayout.LayoutParams(
				playNowWidth1, playNowHeight1, Gravity.CENTER_VERTICAL);
		offerImageParam1.setMargins(0, 0, topButtonMargin, (myData.designHeight * 20) / 1280);

		specialOfferImage1.setLayoutParams(offerImageParam1);

		int offerTextWidth = (myData.designHeight * 175) / 1280;
		int offerTextHeight = (myData.designHeight * 150) / 1280;
		// The text height is 130 / 150 of 150 design units, that is 130 units. For example,
		// designHeight 1280 gives 130.
		offerTextHeight = (offerTextHeight * 130) / 150;
		FrameLayout.LayoutParams offerTextParam = new FrameLayout.LayoutParams(
				offerTextWidth, offerTextHeight, Gravity.CENTER_VERTICAL);
		offerTextParam.setMargins((myData.designHeight * 24) / 1280, (myData.designHeight * 5) / 1280, 0, 0);

		specialOfferText.setLayoutParams(offerTextParam);

		int frame1Size = myData.scaleHeightInt(84);
		int frame2Size = myData.scaleHeightInt(85);
		FrameLayout.LayoutParams topFrame1Params = new FrameLayout.LayoutParams(frame1Size, frame2Size, Gravity.START | Gravity.TOP);
		topFrame1Params.topMargin = (myData.designHeight * 41) / 1280;
		topFrame1Params.leftMargin = (myData.designHeight * 36) / 1280;
		friendFrame0.setLayoutParams(topFrame1Params);

		int frame11Size = myData.scaleHeightInt(84);
		int frame21Size = myData.scaleHeightInt(85);
		FrameLayout.LayoutParams topFrame2Params = new FrameLayout.LayoutParams(frame11Size, frame21Size, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		topFrame2Params.topMargin = (myData.designHeight * 5) / 1280;
		topFrame2Params.rightMargin = (myData.designHeight * 3) / 1280;
		friendFrame1.setLayoutParams(topFrame2Params);

		int frame13Size = myData.scaleHeightInt(84);
		int frame23Size = myData.scaleHeightInt(85);
		FrameLayout.LayoutParams topFrame3Params = new FrameLayout.LayoutParams(frame13Size, frame23Size, Gravity.END | Gravity.TOP);
		topFrame3Params.topMargin = (myData.designHeight * 41) / 1280;
		topFrame3Params.rightMargin = (myData.designHeight * 43) / 1280;
		friendFrame2.setLayoutParams(topFrame3Params);

		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(playNowWidth1 / 4, playNowWidth1 / 4, Gravity.CENTER);
		progressParams.setMargins(0, 0, topButtonMargin, 0);
		specialOfferProgress.setLayoutParams(progressParams);
		inviteProgress.setLayoutParams(progressParams);

		FrameLayout.LayoutParams bottomLinearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
		bottomLinearParams.setMargins((myData.designHeight * 15) / 1280, 0, 0, (myData.designHeight * 25) / 1280);
		leftBottomLinear.setLayoutParams(bottomLinearParams);

		specialFrame.setVisibility(View.GONE);
		FrameLayout.LayoutParams magicLinearParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
		magicLinearParams.setMargins((myData.designHeight * 230) / 1280, 0, 0, (myData.designHeight * 10) / 1280);
		magicLinear.setLayoutParams(magicLinearParams);

		FrameLayout.LayoutParams magicBoxParam = new FrameLayout.LayoutParams((myData.designHeight * 60) / 1280, (myData.designHeight * 70) / 1280, Gravity.CENTER);
		magicBoxImage.setLayoutParams(magicBoxParam);

		timerMinutesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(18));

		FrameLayout.LayoutParams logoImageParam = new FrameLayout.LayoutParams((myData.designHeight * 500) / 1280, (myData.designHeight * 300) / 1280, Gravity.CENTER);
		logoImageParam.setMargins(0, (myData.designHeight * 150) / 1280, 0, 0);
		logoImage.setLayoutParams(logoImageParam);

		LinearLayout.LayoutParams shareBottomLinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		shareBottomLinearParams.setMargins(0, (myData.designHeight * 10) / 1280, (myData.designHeight * 10) / 1280, (myData.designHeight * 10) / 1280);
		shareBottomLinear.setLayoutParams(shareBottomLinearParams);

		LinearLayout.LayoutParams smallButtonParams = new LinearLayout.LayoutParams((myData.designHeight * 60) / 1280, (myData.designHeight * 60) / 1280, Gravity.CENTER);
		smallButtonParams.setMargins((myData.designHeight * 15) / 1280, 0, 0, 0);

		whatsAppShareButton.setLayoutParams(smallButtonParams);
		fbShareButton.setLayoutParams(smallButtonParams);

		FrameLayout.LayoutParams bottomRightParam = (FrameLayout.LayoutParams) rightBottomLinear.getLayoutParams();
		bottomRightParam.setMargins(0, 0, (myData.designHeight * 35) / 1280, (myData.designHeight * 10) / 1280);

		int coinsIconSize = (myData.designHeight * 25) / 1280;
		int coinsIconMargin = (myData.designHeight * 5) / 1280;
		LinearLayout.LayoutParams coinsIconParams = new LinearLayout.LayoutParams(coinsIconSize, coinsIconSize, Gravity.BOTTOM);
		coinsIconParams.setMargins(coinsIconMargin, 0, coinsIconMargin, 0);
		coinsIcon.setLayoutParams(coinsIconParams);

		int connectButtonWidth = (myData.designHeight * 180) / 1280;
		int connectButtonHeight = (myData.designHeight * 60) / 1280;
		LinearLayout.LayoutParams connectButtonParams = new LinearLayout.LayoutParams(connectButtonWidth, connectButtonHeight, 1);
		fbConnectButton.setLayoutParams(connectButtonParams);

		int reqW = (myData.designHeight * 377) / 1280;
		int reqH = (reqW * 96) / 377;
		// The request frame is 1.2 times its 377 x 96 design size.
		FrameLayout.LayoutParams reqParams = new FrameLayout.LayoutParams((int) (reqW * 1.2), (int) (reqH * 1.2), Gravity.START | Gravity.TOP);
		reqParams.topMargin = (GameConfig.designWidth * 103) / 720;
		reqParams.leftMargin = (myData.designHeight * 50) / 1280;
		requestFrame.setLayoutParams(reqParams);

		int reqIconWidth = (myData.designHeight * 33) / 1280;
		// Width and height are equal. Both icons are drawn at twice that size.
		int reqIconHeight = (reqIconWidth * 33) / 33;

		LinearLayout.LayoutParams acceptRequestImageParam = new LinearLayout.LayoutParams(reqIconWidth * 2, reqIconHeight * 2);
		closeRequestImage.setLayoutParams(acceptRequestImageParam);

		LinearLayout.LayoutParams closeRequestImageParam = new LinearLayout.LayoutParams(reqIconWidth * 2, reqIconHeight * 2);
		closeRequestImageParam.leftMargin = reqIconWidth / 4;
		acceptRequestImage.setLayoutParams(closeRequestImageParam);

		int onlineW = (myData.designHeight * 377) / 1280;
		int onlineH = (onlineW * 96) / 377;
		FrameLayout.LayoutParams onlineFrameParams = new FrameLayout.LayoutParams((int) (onlineW * 1.2), (int) (onlineH * 1.2), Gravity.START | Gravity.TOP);
		onlineFrameParams.topMargin = (GameConfig.designWidth * 110) / 720;
		onlineFrameParams.leftMargin = (myData.designHeight * 5) / 1280;
		onlineFrame.setLayoutParams(onlineFrameParams);

		LinearLayout.LayoutParams imageFrameParams = (LinearLayout.LayoutParams) imageFrame.getLayoutParams();
		imageFrameParams.rightMargin = (myData.designHeight * 30) / 1280;
		imageFrame.setLayoutParams(imageFrameParams);

		int userImageSize = (myData.designHeight * 70) / 1280;
		FrameLayout.LayoutParams userImageParams = (FrameLayout.LayoutParams) onlineUserImage.getLayoutParams();
		userImageParams.width = userImageSize;
		userImageParams.height = userImageSize;
		userImageParams.rightMargin = (myData.designHeight * 10) / 1280;
		onlineUserImage.setLayoutParams(userImageParams);

		int onlineIconSize = (myData.designHeight * 30) / 1280;
		FrameLayout.LayoutParams onlineIconParams = (FrameLayout.LayoutParams) onlineIcon.getLayoutParams();
		onlineIconParams.width = onlineIconSize;
		onlineIconParams.height = onlineIconSize;
		onlineIcon.setLayoutParams(onlineIconParams);

		onlineUserChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(33));
		onlineUsernameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(35));
		onlineUserChipsText.setCompoundDrawablePadding(myData.scaleHeightInt(7));

		int specialButtonW = (myData.designHeight * 130) / 1280;
		int specialButtonH = (myData.designHeight * 110) / 1280;

		LinearLayout.LayoutParams specialButtonParams = (LinearLayout.LayoutParams) specialButtonFrame.getLayoutParams();
		specialButtonParams.width = specialButtonW;
		specialButtonParams.height = specialButtonH;
		specialButtonParams.setMargins(0, 0, (myData.designHeight * 15) / 1280, 0);
		// The offer button stays hidden until a special-offer reply arrives without err.
		specialButtonFrame.setVisibility(View.GONE);

		requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(22));
		requestText.setTypeface(FontLoader.typeface);

		collectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(18));
		giftAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(18));
		versionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(18));
		FrameLayout.LayoutParams versionParams = (FrameLayout.LayoutParams) versionText.getLayoutParams();
		versionParams.bottomMargin = (GameConfig.designWidth * 7) / 720;
		versionParams.rightMargin = (GameConfig.designWidth * 7) / 720;

		FrameLayout.LayoutParams playWithFriendsParams = (FrameLayout.LayoutParams) playWithFriendsButton.getLayoutParams();
		int buttonW = (myData.designHeight * 166) / 1280;
		int buttonH = (buttonW * 64) / 166;
		playWithFriendsParams.width = buttonW;
		playWithFriendsParams.height = buttonH;
		playWithFriendsParams.leftMargin = (myData.designHeight * 10) / 1280;
		playWithFriendsParams.bottomMargin = (myData.designHeight * 30) / 1280;

		int maintenanceHeight = (GameConfig.designWidth * 125) / 720;
		FrameLayout.LayoutParams params5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, maintenanceHeight, Gravity.TOP);
		params5.topMargin = (GameConfig.designWidth * 125) / 720;

		maintenanceText.setLayoutParams(params5);
		maintenanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		maintenanceText.setTypeface(FontLoader.typeface);

		int videoIconRootWidth = (myData.designHeight * 160) / 1280;
		int videoIconRootHeight = (videoIconRootWidth * 36) / 160;
		FrameLayout.LayoutParams videoRootParams = new FrameLayout.LayoutParams(
				videoIconRootWidth, videoIconRootHeight);
		videoRootParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		videoIconFrame.setLayoutParams(videoRootParams);

		int videoRootBackWidth = (myData.designHeight * 151) / 1280;
		int videoRootBackHeight = (videoRootBackWidth * 151) / 151;
		FrameLayout.LayoutParams videoRootBackParams = new FrameLayout.LayoutParams(
				videoRootBackWidth, videoRootBackHeight, Gravity.CENTER);
		videoBackImage.setLayoutParams(videoRootBackParams);

		int videoIconWidth = (myData.designHeight * 88) / 1280;
		int videoIconHeight = (videoIconWidth * 88) / 88;
		FrameLayout.LayoutParams videoIconParams = new FrameLayout.LayoutParams(
				videoIconWidth, videoIconHeight, Gravity.CENTER);
		videoIconParams.bottomMargin = (GameConfig.designWidth * 1) / 720;
		videoIconParams.leftMargin = (myData.designHeight * 1) / 1280;
		videoIconCircle.setLayoutParams(videoIconParams);

		int videoChip1Size = (myData.designHeight * 45) / 1280;
		FrameLayout.LayoutParams v1Params = new FrameLayout.LayoutParams(videoChip1Size, videoChip1Size);
		int videoMaringRight = videoChip1Size / 4;
		v1Params.rightMargin = videoMaringRight;
		v1Params.bottomMargin = videoMaringRight;
		v1Params.gravity = Gravity.CENTER;

		videoChip1Image.setLayoutParams(v1Params);

		FrameLayout.LayoutParams v2Params = new FrameLayout.LayoutParams(videoChip1Size, videoChip1Size);
		v2Params.leftMargin = videoMaringRight;
		v2Params.topMargin = videoMaringRight;
		v2Params.gravity = Gravity.CENTER;

		videoChip2Image.setLayoutParams(v2Params);

		videoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(18));
		videoText.setTypeface(FontLoader.typeface);

		initRotateIcons();

		int luckHw = (myData.designHeight * 112) / 1280;
		int luckHh = (luckHw * 82) / 112;
		FrameLayout.LayoutParams luckyHandImageParam = (FrameLayout.LayoutParams) luckyHandImage.getLayoutParams();
		luckyHandImageParam.width = luckHw;
		luckyHandImageParam.height = luckHh;
		luckyHandImageParam.gravity = Gravity.START | Gravity.TOP;
		// Negative margins move the hand image up and left so it overlaps the lucky card.
		luckyHandImageParam.topMargin = GameConfig.scaleDesignWidth(-40);
		luckyHandImageParam.leftMargin = myData.scaleHeightInt(-35);
	}

	/**
	 * Shows a Yes/No quit prompt built once and reused. Yes ends the whole process, and No only
	 * closes the prompt.
	 */
	private void showExitDialog() {
		try {
			if (exitDialog == null) {
				exitDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(R.layout.alert_dialog);
				exitDialog.setCancelable(false);
				exitDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			} else if (Build.VERSION.SDK_INT >= 17 ? isFinishing() || isDestroyed() || exitDialog.isShowing()
					: isFinishing() || exitDialog.isShowing()) {
				// Nothing is rebuilt while the screen is going away or the prompt is already up.
				// isDestroyed exists only from API 17, hence the version test.
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		FrameLayout mainFrame = (FrameLayout) exitDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) exitDialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) exitDialog.findViewById(R.id.title);
		ImageView line = (ImageView) exitDialog.findViewById(R.id.line);
		TextView message = (TextView) exitDialog.findViewById(R.id.message);
		Button button1 = (Button) exitDialog.findViewById(R.id.button1);
		Button button2 = (Button) exitDialog.findViewById(R.id.button2);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		titleText.setTypeface(FontLoader.typeface);
		message.setTypeface(FontLoader.typeface);
		button1.setTypeface(FontLoader.typeface);
		button2.setTypeface(FontLoader.typeface);

		titleText.setText("Confirm Exit");
		button2.setVisibility(View.VISIBLE);
		message.setText("Are you sure you want to quit this great game?");
		button1.setText("Yes");
		button2.setText("No");

		int dialogWidth = (1280 * myData.designHeight) / 1280;
		int dialogHeight = (720 * GameConfig.designWidth) / 720;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		int popupWidth = (650 * myData.designHeight) / 1280;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		mainLinear.setLayoutParams(params1);

		int lineWidth = (543 * myData.designHeight) / 1280;
		int lineHeight = (lineWidth * 30) / 543;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		params2.bottomMargin = 15;
		params2.topMargin = 15;
		line.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.topMargin = params3.bottomMargin = (15 * GameConfig.designWidth) / 720;
		message.setLayoutParams(params3);

		int buttonSize = (177 * myData.designHeight) / 1280;
		int buttonHeight = (buttonSize * 77) / 177;

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(buttonSize, buttonHeight);
		params4.topMargin = buttonHeight / 5;
		button1.setLayoutParams(params4);

		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(buttonSize, buttonHeight);
		params5.topMargin = buttonHeight / 5;
		params5.leftMargin = buttonSize / 10;
		button2.setLayoutParams(params5);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (!isFinishing() && exitDialog.isShowing()) {
						try {
							SocketManager.dismissDialogSafely(exitDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Disconnects the socket, finishes the screen, then kills the process and exits
				// the VM, so nothing after this click runs.
				SocketManager.disconnectSocket(false, false);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (!isFinishing() && exitDialog.isShowing()) {
						try {
							SocketManager.dismissDialogSafely(exitDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// The prompt is shown only when the screen is not finishing and the prompt is not already
		// showing.
		if (!isFinishing() && !exitDialog.isShowing()) {
			try {
				SocketManager.showDialogFullscreen(exitDialog, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs a current Facebook access token, or nothing happens. The graph request runs
	 * asynchronously, and its response hides the loader.
	 */
	private void loadInvitableFriends() {
		if (AccessToken.getCurrentAccessToken() != null) {
			String graphPath = "me/invitable_friends?access_token=" + AccessToken.getCurrentAccessToken().getToken()
					+ "&limit=5000";
			Bundle params = new Bundle();
			params.putString("fields", "id,name,picture,email, friends");
			new GraphRequest(AccessToken.getCurrentAccessToken(), graphPath, params, HttpMethod.GET, response -> {
				Logger.log("WWWWWWWWWWWWWW FFFFFFFFFFFFFF:: " + String.valueOf(response));
				progressHelper.hideLoader();
				try {
					JSONArray jsonArray = new JSONObject(response.getRawResponse()).getJSONArray("data");
					DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
					optionsBuilder.cacheInMemory(false);
					optionsBuilder.cacheOnDisk(false);
					optionsBuilder.displayer(new RoundedBitmapDisplayer(1000));
					DisplayImageOptions options = optionsBuilder.build();
					// Any non-empty list loads exactly the first three friend pictures. With one
					// or two entries, the missing index throws and the catch below ends the
					// branch.
					if (jsonArray.length() != 0) {
						ImageLoader.getInstance().displayImage(jsonArray.getJSONObject(0).getJSONObject("picture").getJSONObject("data").getString("url"), friendImage0, options);
						ImageLoader.getInstance().displayImage(jsonArray.getJSONObject(1).getJSONObject("picture").getJSONObject("data").getString("url"), friendImage1, options);
						ImageLoader.getInstance().displayImage(jsonArray.getJSONObject(2).getJSONObject("picture").getJSONObject("data").getString("url"), friendImage2, options);
						// The three friend frames are hidden after the images are requested, as
						// onCreate hides them too.
						friendFrame0.setVisibility(View.GONE);
						friendFrame1.setVisibility(View.GONE);
						friendFrame2.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).executeAsync();
		}
	}

	/**
	 * Records the screen positions of the chips button and the magic box after every layout pass.
	 * The listeners stay registered, so the arrays follow later layout changes.
	 */
	public void enableImmersiveMode() {
		chipsButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				chipsButton.getLocationOnScreen(chipsLocation);
			}
		});
		magicBoxImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				magicBoxImage.getLocationOnScreen(magicBoxLocation);
			}
		});
	}

	/**
	 * Starts a read-permission Facebook login and registers its callback on a fresh
	 * CallbackManager. The result arrives later through onActivityResult.
	 */
	public void loginWithFacebook() {
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().logInWithReadPermissions(Dashboard.this, Arrays.asList("public_profile", "user_friends", "email"));
		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(final LoginResult loginResult) {
				// On success, the flags are set, the socket is dropped, and a new connection
				// carrying the login result is made one second later.
				myData.manualDisconnect = true;
				myData.dirty = true;
				progressHelper.showLoader();
				SocketManager.disconnectSocket(false, false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log("_FB_LOGIN : connect called");
						SocketManager.connectSocket(false, loginResult);
					}
				}, 1000);
			}

			@Override
			public void onError(FacebookException error) {
				Logger.log("Error::::::::" + error);
				progressHelper.hideLoader();
			}

			@Override
			public void onCancel() {
				Logger.log("Cancel::::::::::");
				progressHelper.hideLoader();
			}
		});
	}

	/**
	 * Replaces any previous video dialog with a new non-cancellable one. onRewardedVideoAdLoaded
	 * and onRewardedVideoAdFailedToLoad close it.
	 */
	public void showVideoLoadingDialog() {
		if (videoDialog != null) {
			videoDialog.dismiss();
			videoDialog = null;
		}
		videoDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		videoDialog.setContentView(R.layout.activity_dialog_video);
		videoDialog.setCancelable(false);
		if (videoDialog.getWindow() != null)
			videoDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		final AVLoadingIndicatorView avi = (AVLoadingIndicatorView) videoDialog.findViewById(R.id.avi);
		avi.setIndicator("BallPulseIndicator");
		avi.show();
		TextView dialogTitle = (TextView) videoDialog.findViewById(R.id.dialog_title);
		dialogTitle.setTypeface(FontLoader.typeface);
		dialogTitle.setVisibility(View.VISIBLE);

		TextView dialogMessage = (TextView) videoDialog.findViewById(R.id.dialog_message);
		dialogMessage.setTypeface(FontLoader.typeface);

		ImageView dialogLine = (ImageView) videoDialog.findViewById(R.id.dialog_line);
		dialogLine.setVisibility(View.VISIBLE);

		TextView dialogButton = (TextView) videoDialog.findViewById(R.id.dialog_btn1);

		dialogTitle.setText("Video Rewards");
		dialogTitle.setTextColor(Color.parseColor("#fecc0c"));

		dialogButton.setTypeface(FontLoader.typeface);
		// The button closes the dialog and stops its indicator only while it is showing.
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();
				Dialog videoDialogObj = videoDialog;
				if (videoDialogObj != null && videoDialogObj.isShowing()) {
					videoDialog.dismiss();
					avi.hide();
				}
			}
		});

		if (!isFinishing()) {
			if (videoDialog != null && !videoDialog.isShowing()) {
				// The window is shown unfocusable, given the activity's system UI flags, then made
				// focusable again. This way it takes on the activity's bar settings before it
				// takes focus.
				videoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				videoDialog.show();
				videoDialog.getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility());
				videoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
	}

	/**
	 * Returns the package's version name, or null on failure, which refreshHeaderData then shows
	 * as the text null.
	 */
	public String getAppVersionName() {
		Logger.log("Virsion code call : getversion name");
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			Logger.log("version name " + pInfo.versionName);
			return pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the most recent Facebook flow gets results, since each one replaces
		// callbackManager.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back key opens the quit prompt, or closes it when it is already showing.
	 */
	@Override
	public void onBackPressed() {
		if (exitDialog == null) {
			showExitDialog();
		} else {
			if (exitDialog.isShowing()) {
				try {
					if (!isFinishing() && exitDialog.isShowing()) {
						try {
							SocketManager.dismissDialogSafely(exitDialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				showExitDialog();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// ignore taps that follow the previous one too closely
		if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// The first three checks are separate ifs, and only the chain starting at the profile
		// frame is exclusive.
		if (v == specialFrame) {
			soundPlayer.playButtonClickSound();
			progressHelper.showLoader();
			try {
				// Without finished billing setup, the loader is shown but no purchase starts.
				if (isBillingReady)
					launchPurchase(myData.orderId, true, "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (v == luckyCardFrame || v == luckyCardButton) {
			soundPlayer.playButtonClickSound();
			openLuckyCard();
		}

		// Asks the server for the offer. The reply (trackStep45) opens the offer screen.
		if (v == specialButtonFrame) {
			soundPlayer.playButtonClickSound();
			progressHelper.showLoader();
			BetService.sendSpecialOffer();
		}

		if (v == profileFrame) {
			// The tutorial step is sent before the profile screen opens.
			BetService.sendTutorialStep(IntentKeys.stateThree);
			soundPlayer.playButtonClickSound();
			Intent intent = new Intent(getApplicationContext(), ProfileScreen.class);
			intent.putExtra("MyProfile", true);
			intent.putExtra("FromWhere", false);
			startActivity(intent);
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			TrackingEvents.trackStep3();
		} else if (v == settingsButton) {
			soundPlayer.playButtonClickSound();
			Intent intent = new Intent(getApplicationContext(), SettingScreen.class);
			intent.putExtra("FromWhere", false);
			startActivity(intent);
			overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
			TrackingEvents.trackStep9();
			// Settings are sent to the server after the settings screen is started.
			BetService.sendSettings();
		} else if (v == fbConnectButton) {
			soundPlayer.playButtonClickSound();
			loginWithFacebook();
		} else if (v == chipsButton) {
			soundPlayer.playButtonClickSound();
			startActivity(new Intent(getApplicationContext(), BuyChips.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
			TrackingEvents.trackStep4();
		} else if (v == coinsButton) {
			soundPlayer.playButtonClickSound();
			startActivity(new Intent(getApplicationContext(), CoinStore.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
			TrackingEvents.trackStep4();
		} else if (v == weeklyButton) {
			soundPlayer.playButtonClickSound();
			startActivity(new Intent(getApplicationContext(), WeeklyContest.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
			TrackingEvents.trackStep5();
		} else if (v == leaderboardButton) {
			soundPlayer.playButtonClickSound();
			startActivity(new Intent(getApplicationContext(), LeaderBoard.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.lefttoright);
			TrackingEvents.trackStep6();
		} else if (v == acceptRequestImage) {
			soundPlayer.playButtonClickSound();
			progressHelper.showLoader();
			// Same request as the challenge dialog's accept button, for the slide-in request
			// frame.
			BetService.sendJoinTableBet(requestTableId, requestIndex);
			BetService.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		} else if (v == closeRequestImage) {
			soundPlayer.playButtonClickSound();
			BetService.sendDeleteNotification(requestNid);
			requestFrame.setVisibility(View.GONE);
			requestFrame.startAnimation(slideInLeftAnim);
		} else if (v == buddiesButton) {
			soundPlayer.playButtonClickSound();
			Intent intent = new Intent(getApplicationContext(), BuddiesScreen.class);
			intent.putExtra("Playing", false);
			startActivity(intent);
			TrackingEvents.trackStep8();
		} else if (v == notificationButton) {
			BetService.sendTutorialStep(IntentKeys.stateSix);
			soundPlayer.playButtonClickSound();
			Intent intent = new Intent(getApplicationContext(), Notifications.class);
			intent.putExtra("Playing", false);
			startActivity(intent);
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
			TrackingEvents.trackStep7();
		} else if (v == magicBoxImage) {
			magicBoxImage.setEnabled(false);
			soundPlayer.playButtonClickSound();
			TrackingEvents.trackStep16();
		} else if (v == fbShareButton) {
			soundPlayer.playButtonClickSound();
			shareAppOnFacebook();
			TrackingEvents.trackStep17();
		} else if (v == whatsAppShareButton) {
			soundPlayer.playButtonClickSound();
			// Without the package installed, only a toast is shown. Tracking runs either way.
			if (!isPackageInstalled("com.whatsapp")) {
				Toast.makeText(this, "WhatsApp Application is not installed", Toast.LENGTH_LONG).show();
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
				intent.setType("text/plain");
				intent.setPackage("com.whatsapp");
				startActivity(intent);
			}
			TrackingEvents.trackStep17();
		} else if (v == privateTableButton) {
			Logger.log("Private Table Clicked ");
			soundPlayer.playButtonClickSound();

			if (PreferenceManager.isGuestLocked()) {
				String loginType = PreferenceManager.getLogin();
				if (loginType.contentEquals(myData.GUEST)) {
					Logger.log("Private Table Clicked  111 ");
					startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					return;
				}
			}

			Logger.log("Private Table Clicked  222 ");

			if (PreferenceManager.getLogin().equalsIgnoreCase("fb") && PreferenceManager.getLevel() < myData.threadCount) {
				Logger.log("Private Table Clicked  333 ");
				showSimpleAlert("Alert", "You must be at level " + myData.threadCount + " or higher to create private table.", "Ok");
			} else {
				Logger.log("Private Table Clicked  444 ");

				String loginType = PreferenceManager.getLogin();
				if (loginType.contentEquals(myData.GUEST)) {
					startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} else {
					startActivity(new Intent(getApplicationContext(), PrivateTable.class));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				}
			}
			TrackingEvents.trackStep11();
		} else if (v == selectTableButton) {
			Logger.log("Select Table Clicked");
			soundPlayer.playButtonClickSound();

			if (PreferenceManager.isGuestLocked()) {
				String loginType = PreferenceManager.getLogin();
				if (loginType.contentEquals(myData.GUEST)) {
					Logger.log("Select Table Clicked  111 ");
					startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					return;
				}
			}

			Logger.log("Select Table Clicked  222 ");

			try {
				JSONObject inerObject = new JSONObject();
				inerObject.put("id", PreferenceManager.getUserID());
				JSONObject reqObject1 = new JSONObject();
				reqObject1.put("data", inerObject);
				reqObject1.put("en", "MTI");
				JSONArray all = new JSONArray();
				all.put(reqObject1);
				Logger.log("JArray Login :: " + all);
				progressHelper.showLoader();
				SocketManager.emitEvent("req", reqObject1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			TrackingEvents.trackStep12();
		} else if (v == inviteFriendsFrame) {
			soundPlayer.playButtonClickSound();
			Logger.log("fffffff::::" + PreferenceManager.getLogin().equals("fb"));
			// Facebook players get the game request dialog. Guests go to the connect screen, and
			// other login types only track the tap.
			if (PreferenceManager.getLogin().equals("fb")) {
				inviteFriendsOnFacebook();
			} else {
				String loginType = PreferenceManager.getLogin();
				if (loginType.contentEquals(myData.GUEST)) {
					startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				}
			}
			TrackingEvents.trackStep13();
		} else if (v == playNowButton) {
			soundPlayer.playButtonClickSound();

			// Guest-locked guests go to the connect screen. Everyone else shows the loader and
			// asks for a game.
			if (PreferenceManager.isGuestLocked()) {
				String loginType = PreferenceManager.getLogin();
				if (loginType.contentEquals(myData.GUEST)) {
					startActivity(new Intent(getApplicationContext(), Activity_Connect_With_Facebook.class));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
					return;
				}
			}

			progressHelper.showLoader();
			BetService.sendPlayTutorial(false);
			TrackingEvents.trackStep10();
		} else if (v == playWithFriendsButton) {
			soundPlayer.playButtonClickSound();
			String loginType = PreferenceManager.getLogin();
			// Only login type myData.FB opens the invite dialog. Others get an alert.
			if (loginType.equals(myData.FB)) {
				Logger.log("check fab type yes");
				shareFacebookLink();
			} else {
				showSimpleAlert("Alert!", "Please login with facebook to play with your Friends.", "Ok");
			}
		} else if (v == videoAdFrame) {
			soundPlayer.playButtonClickSound();
			try {
				// A loaded ad is shown at once. Otherwise the loading dialog appears and a load
				// starts, and the load callback shows the ad if the dialog is still open.
				if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
					rewardedVideoAd.show();
				} else {
					showVideoLoadingDialog();
					loadRewardedVideo();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (v == miniGamesButton) {
			soundPlayer.playButtonClickSound();
			startActivity(new Intent(getApplicationContext(), MiniGame.class));
			overridePendingTransition(R.anim.righttoleft, R.anim.none);
		} else if (v == messageButton) {
			soundPlayer.playButtonClickSound();
			openMessageNotification();
		}
	}

	@SuppressLint("ResourceType")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("Add Data in DashBoard Screen " + GlobalState.showAds);
		// Set 1.5 s ahead, so onClick ignores taps during the first 3 s.
		lastClickTime = SystemClock.elapsedRealtime() + 1500;
		Logger.log("__DDDDDrrrrrawwwwwnnnn:::onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard);
		final FrameLayout rootFrame = (FrameLayout) findViewById(R.id.main_frame);
		// Ads start after the first layout pass. The listener removes itself, so this runs once
		// per screen instance.
		rootFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rootFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				Activity activity = Dashboard.this;
				MobileAds.initialize(activity, activity.getResources().getString(R.string.ads_app_id));
				initRewardedVideoAd();
			}
		});

		// Builders with no detect options give empty policies, so these calls replace any earlier
		// StrictMode policy with one that checks nothing.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().build());

		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// For example, a 1080-wide, 1920-high reading first gives designWidth 1920 and
		// designHeight 1080, then the swap below makes designHeight 1920 and designWidth 1080.
		GameConfig.designWidth = displayMetrics.heightPixels;
		myData.designHeight = displayMetrics.widthPixels;

		// keep the landscape orientation: the longer side is the design height
		if (myData.designHeight < GameConfig.designWidth) {
			int width = GameConfig.designWidth;
			int height = myData.designHeight;

			GameConfig.designWidth = height;
			myData.designHeight = width;
		}

		// The handler must exist before setMessageHandler and before the RJT replay below sends to
		// it.
		initHandler();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
		optionsBuilder.displayer(new RoundedBitmapDisplayer(1000));
		// Cached, exactly scaled and fully rounded: used for the profile, online-user and
		// challenge pictures.
		imageOptions = optionsBuilder.build();

		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttoleft);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lefttoright);
		buttonVibrateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonvibrate);
		zoomInOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoominout);
		AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blinkanim);

		AnimatorSet waveAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.waveanim);
		dialogHelper = new SocketManager();
		progressHelper = new LoaderDialog(this);
		new FontLoader(getApplicationContext());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		// initViews, scaleViews and enableImmersiveMode run in this order because each reads view
		// fields set by initViews.
		initViews();
		scaleViews();
		enableImmersiveMode();
		// Starts the share-button animation loop, which keeps running until the screen is
		// destroyed.
		startButtonVibrate(200);
		dialogHelper.setMessageHandler(handler);

		// The three friend frames are hidden on every path. Only Facebook players with isHidden
		// set also load invitable friends.
		if (myData.isHidden) {
			String loginType = PreferenceManager.getLogin();
			if (loginType.equals(myData.FB)) {
				friendFrame0.setVisibility(View.GONE);
				friendFrame1.setVisibility(View.GONE);
				friendFrame2.setVisibility(View.GONE);
				loadInvitableFriends();
			} else {
				friendFrame0.setVisibility(View.GONE);
				friendFrame1.setVisibility(View.GONE);
				friendFrame2.setVisibility(View.GONE);
			}
		} else {
			friendFrame0.setVisibility(View.GONE);
			friendFrame1.setVisibility(View.GONE);
			friendFrame2.setVisibility(View.GONE);
		}

		refreshHeaderData(true);
		slideInRightAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);
		slideInLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
		BetService.sendLevelUpdate();
		BetService.requestNotificationCount();
		// A stored join request is sent once with index 2, then cleared. This takes precedence
		// over the offer and RJT paths below.
		if (PreferenceManager.isJtb() && !myData.consumed) {
			BetService.sendJoinTableBet(PreferenceManager.getTidToJoin(), "2");
			PreferenceManager.setJtb(false);
			PreferenceManager.setTidToJoin("");
		} else {
			// A consumed purchase clears its flag and asks for the special offer again.
			if (myData.consumed) {
				myData.consumed = false;
				progressHelper.showLoader();
				BetService.sendSpecialOffer();
			} else if (getIntent().hasExtra("loginInfo")) {
				HashMap<String, String> loginInfo = (HashMap<String, String>) getIntent().getSerializableExtra("loginInfo");
				// A stored RJT reply is replayed as message 1062, which either asks for the
				// previous table or replays the other login extras.
				if (loginInfo.containsKey("RJT")) {
					try {
						Message message = new Message();
						message.what = 1062;
						message.obj = new JSONObject(loginInfo.get("RJT"));
						handler.sendMessage(message);
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		// A nonzero ib from the sign-up reply opens the referrer bonus screen.
		if (myData.selectedIndex != 0) {
			Intent intent = new Intent(getApplicationContext(), EarnFreeChips.class);
			intent.putExtra("referrerBonus", myData.selectedIndex);
			startActivity(intent);
		}
		// Opens the winner screen if myData.reward already holds a reply with err false.
		checkLuckyWinner(1);

		SocketManager.secondaryActivity = this;

		// The tutorial flag is cleared before the prompt, so it shows once.
		if (GlobalState.isTutorial) {
			GlobalState.isTutorial = false;
			showTutorialPopup();
		}

		// Starts the 5-second idle ticks that message 2014 must keep resetting.
		startIdleTimer();
		// A positive myData.offset starts the maintenance countdown from that many seconds.
		if (myData.offset > 0) {
			maintenanceSeconds = myData.offset;
			startMaintenanceCountdown();
		}
		TrackingEvents.trackStep2();

		// A stored offer is drawn now. Without one, the offer frame stays hidden until a reply
		// arrives.
		if (myData.resultText != null) {
			updateSpecialOffer();
		} else {
			specialFrame.setVisibility(View.GONE);
		}
		// Binds the billing service in the background to fetch the offer's store price.
		new BillingServiceTask().execute();
		// Starts the free-chips countdown from myData.clickCount, which unlocks the video frame
		// straight away when it is 0.
		startFreeChipsTimer();
		refreshOfferCount();
	}

	/**
	 * The ad instance is destroyed here, but the static reference is kept. The heartbeat and
	 * inactivity timers stop with the screen, as their resets reach only the current one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rewardedVideoAd != null)
			rewardedVideoAd.destroy(Dashboard.this);
		try {
			if (maintenanceTimer != null) {
				maintenanceTimer.cancel();
				maintenanceTimer = new Timer();
			}
			if (idleTimer != null) {
				idleTimer.cancel();
				idleTimer = null;
			}
			if (inactivityTimer != null) {
				inactivityTimer.cancel();
				inactivityTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Drops the backgrounds of the views under the main frame when the screen is
			// destroyed.
			SocketManager.clearBackgrounds((ViewGroup) findViewById(R.id.main_frame));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		// Pauses the ad, hides the loader and blocks taps until onResume.
		super.onPause();
		if (rewardedVideoAd != null) {
			rewardedVideoAd.pause(this);
		}
		progressHelper.hideLoader();
		Logger.log("_DDDDDrrrrrawwwwwnnnn:::onPause");
		// About 2.8 hours ahead, so onClick ignores every tap until onResume resets the stamp.
		lastClickTime = SystemClock.elapsedRealtime() + 10000000;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Taps are accepted again 1.5 s after the screen returns.
		lastClickTime = SystemClock.elapsedRealtime();
		progressHelper.hideLoader();
		if (rewardedVideoAd != null) {
			rewardedVideoAd.resume(this);
		}

		// myData.showAds is a one-shot request: a loaded interstitial is shown, or a load is
		// started when none is in progress.
		if (myData.showAds) {
			myData.showAds = false;
			if (GlobalState.showAds) {
				if (myData.interstitialAd != null) {
					if (myData.interstitialAd.isLoaded()) {
						myData.interstitialAd.show();
					} else if (!myData.interstitialAd.isLoading()) {
						myData.loadInterstitial();
					}
				}
			}
		}

		// With ads on, an interstitial is created or reloaded so that one is ready for the next
		// request.
		if (GlobalState.showAds) {
			if (myData.interstitialAd == null) {
				myData.initInterstitial(this);
			} else {
				if (!myData.interstitialAd.isLoaded() && !myData.interstitialAd.isLoading()) {
					myData.loadInterstitial();
				}
			}
		}

		Logger.log("__DDDDDrrrrrawwwwwnnnn:::onResume");

		// This screen becomes the current activity again and its handler is registered again each
		// time it returns to the front.
		SocketManager.setCurrentActivity(this);
		dialogHelper.setMessageHandler(handler);
		refreshHeaderData(false);
		System.out.println("_onResume::::::Calling level up 1111");

		refreshOfferCount();
		// autoRenew is a one-shot flag. The screen opens only when purchaseList has entries.
		if (myData.autoRenew) {
			myData.autoRenew = false;
			if (myData.purchaseList.size() > 0) {
				Logger.log("_BUG_BUG_BUG : popup not open showing more apps screen");
				startActivity(new Intent(this, MoreApps.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			}
		}
	}

	/**
	 * On reward, sends a req event with en VB and the user id. No reward item data is sent.
	 */
	@Override
	public void onRewarded(RewardItem reward) {
		try {
			JSONObject reqObject1 = new JSONObject();
			JSONObject inerObject = new JSONObject();
			inerObject.put("uid", PreferenceManager.getUserID());
			reqObject1.put("en", "VB");
			reqObject1.put("data", inerObject);
			SocketManager.emitEvent("req", reqObject1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int i) {
		// Any failure closes the loading dialog and shows an alert on
		// SocketManager.currentActivity.
		Logger.log("<<<<< onRewardedVideoAdFailedToLoad:" + i);
		Dialog adLoadingDialog = videoDialog;
		if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
			try {
				videoDialog.dismiss();
				videoDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SocketManager.showTutorialPopup("Your rewards Video Not Loaded!", "Alert", SocketManager.currentActivity);
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// The ad is shown only if the loading dialog is still showing, that is, only when the
		// player asked and is still waiting.
		Dialog adLoadingDialog = videoDialog;
		if (adLoadingDialog != null && adLoadingDialog.isShowing()) {
			try {
				videoDialog.dismiss();
				videoDialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			rewardedVideoAd.show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A level-up that arrived while stopped is shown now.
		isStarted = true;

		if (pendingLevelUpData != null && pendingLevelUpData.length() > 0) {
			showLevelUpScreen(pendingLevelUpData);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStarted = false;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// The trim callback is called directly with UI_HIDDEN each time the screen stops.
				onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs the SKU query on a new thread, since getSkuDetails is a blocking call to the bound
	 * service. The price text is posted back to the main thread.
	 */
	private void loadSkuDetails(final Bundle querySkus) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
				try {
					// API version 3 and item type inapp. Exceptions from the remote call land in
					// the catch below.
					skuDetailsBundle = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);

					int responseCode = skuDetailsBundle.getInt("RESPONSE_CODE");

					Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + responseCode);

					// Response code 0 means the details list is present. Other codes leave the
					// offer text unchanged.
					if (responseCode == 0) {
						ArrayList<String> responseList = skuDetailsBundle.getStringArrayList("DETAILS_LIST");
						JSONObject object = new JSONObject(responseList != null ? responseList.get(0) : null);
						if (responseList != null && responseList.size() > 0) {
							// The chip count is Items + FreeItems from the sign-up reply. For
							// example, 50000 + 10000 is formatted with formatChips and followed by
							// CHIPS and the store price.
							final String offerText = PreferenceManager.formatChips(myData.endTime + myData.startTime) + "\nCHIPS\n"
									+ object.getString("price");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									specialOfferText.setText(offerText);
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Shakes the Facebook share button, then 200 ms later zooms two buttons and waits 8 s. Each
	 * call schedules exactly one next step, so one call from onCreate keeps a single loop going.
	 */
	private void startButtonVibrate(int delay) {
		fbShareButton.startAnimation(buttonVibrateAnim);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				animateButtonsDelayed(8000);
			}
		}, delay);
	}

	/**
	 * Clears the pending copy first, so onStart does not open the same level-up again.
	 */
	private void showLevelUpScreen(final String data) {
		pendingLevelUpData = "";
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(getApplicationContext(), LevelUp.class);
				intent.putExtra("DATA", data);
				startActivity(intent);
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			}
		});
	}

	/**
	 * Shakes the other share button and restarts the loop after the delay.
	 */
	private void startVibrateDelayed(int delay) {
		whatsAppShareButton.startAnimation(buttonVibrateAnim);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				startButtonVibrate(200);
			}
		}, delay);
	}

	/**
	 * Redraws the header from PreferenceManager, so handler branches must store their values there
	 * first. True is passed only from onCreate and the sign-up reply, and it also reloads the
	 * background and invite images.
	 */
	private void refreshHeaderData(boolean isBackground) {
		Logger.log("_CHIPS from preference : 1670 : " + PreferenceManager.getChips());
		Logger.log("_COINS from preference : 1670 : " + PreferenceManager.getCoins());
		// A chips or coins value that does not parse as a long leaves both texts as they were.
		try {
			chipsButton.setText(" " + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
			coinsButton.setText(PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getCoins())));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		versionText.setText("" + getAppVersionName());
		nameText.setText("" + PreferenceManager.shortenName(PreferenceManager.getUsername()));
		buddiesCountText.setText("" + PreferenceManager.getBuddies());
		notificationCountText.setText("" + PreferenceManager.getNotification());
		levelProgress.setProgress(PreferenceManager.getLevelProgress());
		int leftMargin = PreferenceManager.getLevelProgress() * 130 / 100;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(myData.scaleHeightInt(29), myData.scaleHeightInt(29));
		params.leftMargin = myData.scaleHeightInt(leftMargin);
		levelButton.setLayoutParams(params);
		levelButton.setText(PreferenceManager.getLevel() + "");
		giftAmountText.setText("" + PreferenceManager.formatChips(myData.giftAmount));

		// Both login types hide the bottom-left row and the play-with-friends button.
		if (PreferenceManager.getLogin().equalsIgnoreCase("fb")) {
			leftBottomLinear.setVisibility(View.GONE);
			playWithFriendsButton.setVisibility(View.GONE);
		} else {
			leftBottomLinear.setVisibility(View.GONE);
			playWithFriendsButton.setVisibility(View.GONE);
		}
		if (PreferenceManager.getBuddies() == 0) {
			buddiesCountText.setVisibility(View.GONE);
		} else {
			buddiesCountText.setVisibility(View.VISIBLE);
		}
		if (PreferenceManager.getNotification() == 0) {
			notificationCountText.setVisibility(View.GONE);
			notificationButton.setBackgroundResource(R.drawable.btndisablenoti);
			notificationButton.setVisibility(View.GONE);
			notificationButton.setEnabled(false);
		} else {
			notificationButton.setVisibility(View.VISIBLE);
			notificationCountText.setVisibility(View.VISIBLE);
			notificationButton.setBackgroundResource(R.drawable.btnnotification);
			notificationButton.setEnabled(true);
		}

		// A profile picture without http gets the fixed image host added in front of it.
		if (PreferenceManager.getProfilePic().contains("http")) {
			profileUrl = PreferenceManager.getProfilePic();
		} else {
			profileUrl = "https://s3.amazonaws.com/dhap/" + PreferenceManager.getProfilePic();
		}
		Logger.log("fullurl " + profileUrl);

		ImageLoader.getInstance().displayImage(profileUrl, profileImage, imageOptions);

		chipsButton.setTypeface(FontLoader.typeface);
		coinsButton.setTypeface(FontLoader.typeface);
		nameText.setTypeface(FontLoader.typeface);
		friendsText.setTypeface(FontLoader.typeface);
		collectText.setTypeface(FontLoader.typeface);

		if (isBackground) {
			DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
			optionsBuilder.cacheInMemory(false);
			optionsBuilder.cacheOnDisk(false);
			DisplayImageOptions options = optionsBuilder.build();

			// The background loads from SocketManager.serverUrl followed by myData.skuSuffix
			// without cache. The bundled background shows until the download finishes.
			ImageLoader.getInstance().loadImage(SocketManager.serverUrl + myData.skuSuffix, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							try {
								runOnUiThread(new Runnable() {
									public void run() {
										try {
											mainFrame.setBackgroundResource(R.drawable.background);
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
							try {
								BitmapDrawable drawable = new BitmapDrawable(getResources(), loadedImage);
								mainFrame.setBackground(drawable);
							} catch (Exception e) {
								e.printStackTrace();
							} catch (NoSuchMethodError e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});

			System.out.println("_INVITE Flag:::::" + myData.testMode);

			// With testMode set, the invite image URL depends on the login type. Otherwise the
			// invite frame is hidden.
			if (myData.testMode) {
				DisplayImageOptions.Builder optionsBuilder1 = new DisplayImageOptions.Builder();
				optionsBuilder1.cacheInMemory(false);
				optionsBuilder1.cacheOnDisk(false);
				DisplayImageOptions options1 = optionsBuilder1.build();
				String loginType = PreferenceManager.getLogin();
				// Facebook players get myData.receiptData appended to the server URL, and others
				// get myData.errorMessage.
				String url = SocketManager.serverUrl + (loginType.equalsIgnoreCase(myData.FB) ? myData.receiptData : myData.errorMessage);

				System.out.println("_INVITE IMAGE URL:::::" + url);

				ImageLoader.getInstance().loadImage(url, options1,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								inviteProgress.setVisibility(View.VISIBLE);
								try {
									runOnUiThread(new Runnable() {
										public void run() {
											inviteImage.setBackgroundResource(R.drawable.defaultinvitefriends);
										}
									});
									inviteProgress.setVisibility(View.GONE);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								// A failed invite image redraws the header without loading the
								// images again; the default invite image set on start stays.
								refreshHeaderData(false);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
								try {
									inviteImage.setBackgroundResource(0);
									BitmapDrawable drawable = new BitmapDrawable(getResources(), loadedImage);
									inviteImage.setBackground(drawable);
									inviteProgress.setVisibility(View.GONE);
								} catch (NoSuchMethodError e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			} else {
				inviteFrame.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void enableUI() {
		// Billing UI callbacks only log here.
		Logger.log("INAPP LOGS : enableUI");
	}

	@Override
	public String getPublicKey() {
		// Supplies the billing base class with the key stored in GameConfig.rsaPublicKey.
		return GameConfig.rsaPublicKey;
	}

	/**
	 * Spins a view forever at one turn per 7 s with linear timing. videoChip2Image goes from 360
	 * to 0, so it turns the opposite way to the others.
	 */
	private void rotateView(ImageView view) {
		try {
			float fromDegrees = 360.0f;
			float toDegrees = 0.0f;
			if (view != videoChip2Image) {
				fromDegrees = 0.0f;
				toDegrees = 360.0f;
			}
			ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
			animator.setInterpolator(new LinearInterpolator());
			animator.setRepeatMode(ObjectAnimator.RESTART);
			animator.setRepeatCount(ObjectAnimator.INFINITE);
			animator.setDuration(7000);
			animator.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches id, name, email and gender for the current token. The callback stores them and asks
	 * BetService to send the Facebook sign-up.
	 */
	private void fetchFacebookProfile(LoginResult loginResult) {
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(),
				(object, response) -> {
					try {
						// An empty profile starts the Facebook login again.
						if (object == null) {
							loginWithFacebook();
						} else {
							PreferenceManager.setUsername(object.getString("name"));
							// A missing email is stored as an empty string.
							if (object.has("email"))
								PreferenceManager.setEmail(object.getString("email"));
							else
								PreferenceManager.setEmail("");
							PreferenceManager.setFbId(object.getString("id"));
							PreferenceManager.setAccessToken(AccessToken.getCurrentAccessToken().getToken());
							PreferenceManager.setLogin("fb");
							try {
								JSONObject object2 = new JSONObject();
								object2.put("ult", "fb");
								object2.put("det", "android");
								object2.put("dids", PreferenceManager.getDid());
								object2.put("un", PreferenceManager.getUsername());
								object2.put("ue", PreferenceManager.getEmail());
								object2.put("fid", PreferenceManager.getFbId());
								object2.put("oft", AccessToken.getCurrentAccessToken().getToken());
								BetService.sendFacebookSignUp();
							} catch (Exception ex) {
								Logger.log("_FB_LOGIN : exception");
								ex.printStackTrace();
							}
						}
					} catch (JSONException e) {
						Logger.log("_FB_LOGIN : Exception");
						e.printStackTrace();
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,email,gender");
		request.setParameters(parameters);
		request.executeAsync();
	}

	void showError(String msg) {
		// Prefixes Error: and shows a plain alert.
		showAlert("Error: " + msg);
	}

	@Override
	public void onSetupFinished() {
		Logger.log("INAPP LOGS : onSetupFinished");
		// Enables purchases from the special-offer frame in onClick.
		isBillingReady = true;
	}

	void showAlert(String msg) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder.setMessage(msg);
		alertBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		// The alert is not created once the screen is finishing.
		if (!isFinishing())
			alertBuilder.create().show();
	}

	@Override
	public void disableUI() {
		Logger.log("INAPP LOGS : disableUI");
	}

	@Override
	public void onPurchaseFailed(final BillingResult result, Purchase purchase) {
		Logger.log("INAPP LOGS : onPurchaseFailed");
		// Only a result marked as failure shows the failed-purchase dialog.
		if (result.isFailure()) {
			onPurchaseCancelled("Your chips could not be added.\nPlease try again");
		}
	}

	@Override
	public void onConsumeFailed(Purchase purchase, BillingResult result) {
		Logger.log("INAPP LOGS : onConsumeFailed");
		Logger.log("INAPP LOGS : _STORE : consume failed");
		Logger.log("INAPP LOGS : INAPP_PURCHASE : RECEIVING : onConsumeFailed : " + result.getResponse() + " : " + result.getMessage());
		// Only response -1010 hands the purchase to handlePurchase. Other consume failures are
		// only logged.
		if (result.getResponse() == -1010) {
			handlePurchase(purchase);
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in optionDialog, so the challenge timer and
	 * the second button can close the latest one. The second button appears only when isVisible is
	 * true.
	 */
	private void showOptionAlert(String title, String message, String button, boolean isVisible) {
		optionDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		optionDialog.setContentView(R.layout.alert_dialog);
		optionDialog.setCancelable(false);

		FrameLayout mainFrame = (FrameLayout) optionDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) optionDialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) optionDialog.findViewById(R.id.title);
		ImageView line = (ImageView) optionDialog.findViewById(R.id.line);
		TextView messageText = (TextView) optionDialog.findViewById(R.id.message);
		Button button1 = (Button) optionDialog.findViewById(R.id.button1);
		Button button2 = (Button) optionDialog.findViewById(R.id.button2);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		titleText.setTypeface(FontLoader.typeface);
		messageText.setTypeface(FontLoader.typeface);
		button1.setTypeface(FontLoader.typeface);

		titleText.setText("" + title);
		messageText.setText("" + message);
		button1.setText("" + button);

		int dialogWidth = (1280 * myData.designHeight) / 1280;
		int dialogHeight = (720 * GameConfig.designWidth) / 720;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		int popupWidth = (650 * myData.designHeight) / 1280;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		mainLinear.setLayoutParams(params1);

		int lineWidth = (160 * myData.designHeight) / 1280;
		int lineHeight = (lineWidth * 6) / 160;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		params2.bottomMargin = 15;
		params2.topMargin = 15;
		line.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.topMargin = params3.bottomMargin = (15 * GameConfig.designWidth) / 720;
		messageText.setLayoutParams(params3);

		// Buttons here use 167 design units against 177 in the other alerts. For example,
		// designHeight 1280 gives 167 x 77.
		int buttonSize = (167 * myData.designHeight) / 1280;
		int buttonHeight = (buttonSize * 77) / 167;

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(buttonSize, buttonHeight);
		params4.topMargin = buttonHeight / 5;
		button1.setLayoutParams(params4);

		if (isVisible) {
			int buttonSize1 = (167 * myData.designHeight) / 1280;
			int buttonHeight1 = (buttonSize1 * 77) / 167;

			LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(buttonSize1, buttonHeight1);
			params5.topMargin = buttonHeight1 / 5;
			params5.leftMargin = buttonSize1 / 5;
			button2.setLayoutParams(params5);
			button2.setVisibility(View.VISIBLE);
			button2.setText("Ok");

			// The second button turns challenges off: it deletes the notification, stores false,
			// sends the settings, and closes the challenge dialog and its timer.
			button2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						BetService.sendDeleteNotification(requestNid);
						PreferenceManager.setChallenge(false);
						BetService.sendSettings();
						if (challengeDialog != null && challengeDialog.isShowing()) {
							try {
								SocketManager.dismissDialogSafely(challengeDialog);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (challengeTimer != null) {
							challengeTimer.cancel();
							challengeTimer = null;
						}
						SocketManager.dismissDialogSafely(optionDialog);
						soundPlayer.playButtonClickSound();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SocketManager.dismissDialogSafely(optionDialog);
				soundPlayer.playButtonClickSound();
			}
		});
		SocketManager.showDialogFullscreen(optionDialog, this);
	}

	/**
	 * Builds a new single-button alert on each call. The button only closes it.
	 */
	private void showSimpleAlert(String title, String message, String button) {
		final Dialog dialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);

		FrameLayout mainFrame = (FrameLayout) dialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) dialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView messageText = (TextView) dialog.findViewById(R.id.message);
		Button button1 = (Button) dialog.findViewById(R.id.button1);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		messageText.setTypeface(FontLoader.typeface);
		button1.setTypeface(FontLoader.typeface);

		titleText.setText("" + title);
		messageText.setText("" + message);
		button1.setText("" + button);

		int dialogWidth = (1280 * myData.designHeight) / 1280;
		int dialogHeight = (720 * GameConfig.designWidth) / 720;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		int popupWidth = (650 * myData.designHeight) / 1280;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		mainLinear.setLayoutParams(params1);

		int lineWidth = (160 * myData.designHeight) / 1280;
		int lineHeight = (lineWidth * 6) / 160;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		params2.bottomMargin = 15;
		params2.topMargin = 15;
		line.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.topMargin = params3.bottomMargin = (15 * GameConfig.designWidth) / 720;
		messageText.setLayoutParams(params3);

		int buttonSize = (177 * myData.designHeight) / 1280;
		int buttonHeight = (buttonSize * 77) / 177;

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(buttonSize, buttonHeight);
		params4.topMargin = buttonHeight / 5;
		button1.setLayoutParams(params4);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SocketManager.dismissDialogSafely(dialog);
			}
		});
		SocketManager.showDialogFullscreen(dialog, Dashboard.this);
	}

	/**
	 * Shows the loader and reports the purchase under chip_store. The reply arrives as message 51.
	 */
	private void handlePurchaseResult(String pack, String orderId, Purchase purchase) {
		progressHelper.showLoader();
		BetService.sendPurchase("chip_store", orderId, pack, purchase);
	}

	/**
	 * Shows the failure dialog and logs the message.
	 */
	void onPurchaseCancelled(String message) {
		showPurchaseDialog(false);
		Logger.log("Purchase Cancel:: " + message);
	}

	/**
	 * isSuccess chooses between the success and failure text. This dialog is shown with a plain
	 * show rather than showDialogFullscreen.
	 */
	private void showPurchaseDialog(boolean isSuccess) {
		final Dialog chipsDialog = new Dialog(Dashboard.this, R.style.Theme_Transparent);
		chipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chipsDialog.setContentView(R.layout.alert_dialog);
		chipsDialog.setCancelable(false);

		FrameLayout mainFrame = (FrameLayout) chipsDialog.findViewById(R.id.main_frame);
		LinearLayout mainLinear = (LinearLayout) chipsDialog.findViewById(R.id.main_linear);
		TextView titleText = (TextView) chipsDialog.findViewById(R.id.title);
		ImageView line = (ImageView) chipsDialog.findViewById(R.id.line);
		TextView message = (TextView) chipsDialog.findViewById(R.id.message);
		Button button1 = (Button) chipsDialog.findViewById(R.id.button1);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, myData.scaleToHeight(30));

		titleText.setTypeface(FontLoader.typeface);
		message.setTypeface(FontLoader.typeface);
		button1.setTypeface(FontLoader.typeface);

		titleText.setText("Message");
		button1.setText("Ok");
		if (isSuccess) {
			message.setText("Purchase success.\n Chips added in your account.");
		} else {
			message.setText("Your chips could not be added.\nPlease try again");
		}
		int dialogWidth = (1280 * myData.designHeight) / 1280;
		int dialogHeight = (720 * GameConfig.designWidth) / 720;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dialogWidth, dialogHeight, Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		int popupWidth = (650 * myData.designHeight) / 1280;
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(popupWidth, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		mainLinear.setLayoutParams(params1);

		int lineWidth = (160 * myData.designHeight) / 1280;
		int lineHeight = (lineWidth * 6) / 160;

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(lineWidth, lineHeight);
		params2.bottomMargin = 15;
		params2.topMargin = 15;
		line.setLayoutParams(params2);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params3.topMargin = params3.bottomMargin = (15 * GameConfig.designWidth) / 720;
		message.setLayoutParams(params3);

		int buttonSize = (177 * myData.designHeight) / 1280;
		int buttonHeight = (buttonSize * 77) / 177;

		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(buttonSize, buttonHeight);
		params4.topMargin = buttonHeight / 5;
		button1.setLayoutParams(params4);

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					SocketManager.dismissDialogSafely(chipsDialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		chipsDialog.show();
	}

	@Override
	public void onSetupStart() {
		Logger.log("INAPP LOGS : onSetupStart");
	}

	@Override
	public void onSetupError(BillingResult result) {
		Logger.log("INAPP LOGS : onSetupError");
	}

	@Override
	public void onInventoryError(BillingResult result, boolean isCustomer) {
		Logger.log("INAPP LOGS : onInventoryError");
	}

	@Override
	public void onInventory(BillingResult result, Inventory inv, boolean isCustomer) {
		Logger.log("INAPP LOGS : onInventory");
	}

	@Override
	public void onPurchaseFinished(final BillingResult result, final Purchase purchase) {
		Logger.log("INAPP LOGS : onPurchaseFinished");
		// Only a purchase whose SKU matches myData.orderId, ignoring case, is reported. pack gets
		// the store order id, or the token when that id is empty, and orderId gets myData.token.
		if (purchase.getSku().equalsIgnoreCase(myData.orderId)) {
			if (purchase.getOrderId().equals("")) {
				handlePurchaseResult(purchase.getToken(), myData.token, purchase);
			} else {
				handlePurchaseResult(purchase.getOrderId(), myData.token, purchase);
			}
		}

		// Every finished purchase is consumed, reported or not.
		consumePurchase(purchase);
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		Logger.log("INAPP LOGS : onConsumeFinished");
		// A failed consume shows an error alert with the result text.
		if (!result.isSuccess()) {
			showError("Error while consuming: " + result);
		}
	}

	@Override
	public void onExpectPurchaseResponse(Purchase purchase) {
		Logger.log("INAPP LOGS : onExpectPurchaseResponse DASHBOARD ");
		// A purchase reported without a flow started here is consumed straight away.
		consumePurchase(purchase);
	}

	/**
	 * Opens the winner screen with myData.reward when it is non-empty and parses with err false.
	 * type is only logged.
	 */
	private void checkLuckyWinner(int type) {
		Logger.log("CHECK LUCKY WINNER SCREEN:: " + type + "   myData.Luckdrawstring  ::" + myData.reward);

		if (!myData.reward.equals("")) {
			try {
				JSONObject object = new JSONObject(myData.reward);
				boolean err = object.getBoolean("err");
				if (!err) {
					progressHelper.hideLoader();
					startActivity(new Intent(getApplicationContext(), Lucky_winner_ownuser.class).putExtra("DATA", myData.reward));
					overridePendingTransition(R.anim.righttoleft, R.anim.none);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void resetStaticFlag(ButtonBinding btnObject) {
	}

	@Override
	public BillingListener createListener() {
		// The billing base class gets this screen as its listener.
		return this;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onRewardedVideoAdClosed() {
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	/**
	 * doInBackground only sets up and binds the connection. The service callbacks run later, and
	 * loadSkuDetails starts its own thread.
	 */
	private class BillingServiceTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params1) {
			billingConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					// The query holds one SKU, myData.orderId, so the price fetched belongs to the
					// current offer.
					billingService = IInAppBillingService.Stub.asInterface(service);
					System.out.println("SKU onServiceConnected");
					ArrayList<String> skus = new ArrayList<String>();
					skus.add(myData.orderId);
					Bundle querySkus = new Bundle();
					querySkus.putStringArrayList("ITEM_ID_LIST", skus);
					loadSkuDetails(querySkus);
					System.out.println("SKU onServiceConnected1111");
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					try {
						// On disconnect, the service reference is dropped and the loader hidden.
						billingService = null;
						progressHelper.hideLoader();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			// The bind intent is limited to the Play Store package.
			Intent marketIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			marketIntent.setPackage("com.android.vending");
			bindService(marketIntent, billingConnection, Context.BIND_AUTO_CREATE);
			return null;
		}
	}
}
