/*
 * Runs a high/low card screen: the player sees an open card, taps high or low, and the server's
 * reply flips a face-down card to show the next one. Server replies arrive as Messages on the
 * static messageHandler, which onResume passes to the SocketManager instance, and the message code
 * picks between loading game data, resolving a guess, showing an error, updating the coin count
 * and closing. A guess goes out through BetService with the gameKey read from the game data. The
 * reply starts a chain of flip animations whose end callbacks swap card faces through the shared
 * cardCode, isCardReady and winFlag fields. onCreate must bind views and create the loader before
 * it parses the intent's game data.
 */
package com.welritia.dhap;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the end callbacks of the three card animations, so onClick and
 * onAnimationEnd compare the view or animation they receive against fields to choose a branch.
 */
public class High_Low extends BaseActivity implements View.OnClickListener,
		Animation.AnimationListener {

	FrameLayout firstFrame, mainFrame;
	SoundManager soundPlayer;
	Dialog alertDialog, helpDialog;
	ImageView helpButton, homeButton, closeButton, lowButton, highButton,
			coinIcon, helpCloseButton, resultChipIcon, playAgainChipIcon,
			closeCard;

	ProgressBar progressBar;
	Button coinButton, startButton, doneButton, playAgainButton;
	private Animation toMiddleAnim, transAnim, fromMiddleAnim;
	TextView chipText, freeCountText, animText, winChipsText, playForText,
			titleText, chipsWonText, resultText,
			playAgainChipText, resultChipsText;
	private TextView playAgainText;
	int screenHeight, screenWidth;
	SocketManager dialogUtil;
	LoaderDialog loader;
	/**
	 * Set to true before each flip starts. onAnimationEnd flips it when fromMiddleAnim or
	 * transAnim ends, so it is true again only after a full win sequence or a new reply.
	 */
	private boolean isCardReady = true;
	/**
	 * Kept as the text "true" or "false". onAnimationEnd compares it with equals("true") to decide
	 * whether a finished fromMiddleAnim goes on into transAnim.
	 */
	String winFlag = "false";
	TranslateAnimation textMoveAnim;
	LinearLayout resultLayout, leftButtonLayout, playAgainLayout,
			freeCountLayout;
	String cardCode;
	/**
	 * Static so other code can post to this screen. createMessageHandler assigns it, onResume
	 * hands it to dialogUtil, and clearCardBackgrounds sets it back to null.
	 */
	public static Handler messageHandler;
	GameConfig settings = GameConfig.getInstance();
	/**
	 * Held in a field because the delayed result Runnable in the 1105 and 1088 cases reads it
	 * after the handler case has returned.
	 */
	long winChips = 0;
	/**
	 * Fifty-two codes in four blocks of 13, and each block runs 14, 2, 3 … 13. Index i here pairs
	 * with cardDrawables[i], so the order must match the loop in bindViews.
	 */
	String[] cardCodes = { "S-14", "S-2", "S-3", "S-4", "S-5", "S-6", "S-7",
			"S-8", "S-9", "S-10", "S-11", "S-12", "S-13", "F-14", "F-2", "F-3",
			"F-4", "F-5", "F-6", "F-7", "F-8", "F-9", "F-10", "F-11", "F-12",
			"F-13", "K-14", "K-2", "K-3", "K-4", "K-5", "K-6", "K-7", "K-8",
			"K-9", "K-10", "K-11", "K-12", "K-13", "L-14", "L-2", "L-3", "L-4",
			"L-5", "L-6", "L-7", "L-8", "L-9", "L-10", "L-11", "L-12", "L-13" };
	/**
	 * Letters in drawable names. Their order fixes which block of cardDrawables each suit fills,
	 * and so which cardCodes prefix it pairs with: 'c' with "S-", 'f' with "F-", 'k' with "K-",
	 * 'l' with "L-".
	 */
	char[] suits = { 'c', 'f', 'k', 'l' };
	/**
	 * Resource ids filled once in bindViews. getIdentifier returns 0 for a missing name, and
	 * setBackgroundResource(0) then clears the card.
	 */
	int[] cardDrawables = new int[52];
	ImageView openCard;

	/**
	 * Order matters: views are bound and the handler created before loadGameData touches them, and
	 * the loader exists before loadGameData calls hideLoader on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.high__low);
		new FontLoader(this);
		// These two fields drive scaleToBaseWidth and the scaleToHeight calls in applyLayoutSizes
		// that pass screenHeight.
		this.screenHeight = GameConfig.designWidth;
		this.screenWidth = settings.designHeight;
		dialogUtil = new SocketManager();
		bindViews();
		createMessageHandler();
		soundPlayer = SoundManager.getInstance(getApplicationContext());

		// bindViews has just set mainFrame to GONE, so the else branch runs here. It creates the
		// loader and resets both choice buttons to full opacity and clickable.
		if (mainFrame.getVisibility() == View.VISIBLE) {
			mainFrame.setVisibility(View.GONE);
		} else {
			chipText.setText("");
			loader = new LoaderDialog(this);
			lowButton.setAlpha(1.0f);
			highButton.setAlpha(1.0f);
			lowButton.setClickable(true);
			highButton.setClickable(true);
			this.isCardReady = true;
			closeCard.setBackgroundResource(R.drawable.cardbackside);

		}
		// The launching Intent must carry extras with a "data" JSON string; without extras
		// getExtras() returns null and this line throws.
		loadGameData(getIntent().getExtras().getString("data"));
		// Each animation gets this activity as listener, so all three end events come back to
		// onAnimationEnd, which chains them.
		fromMiddleAnim = AnimationUtils
				.loadAnimation(this, R.anim.from_middle);
		fromMiddleAnim.setAnimationListener(this);
		toMiddleAnim = AnimationUtils.loadAnimation(this, R.anim.to_middle);
		toMiddleAnim.setAnimationListener(this);
		transAnim = AnimationUtils.loadAnimation(this, R.anim.hilowcard_trans);
		transAnim.setAnimationListener(this);

		// Runs last because it resizes views found in bindViews and registers click listeners for
		// the home, coin and help buttons.
		applyLayoutSizes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on every resume, including the return from CoinStore, so SocketManager points at this
	 * activity and dialogUtil holds the current handler again. Any exception is only printed.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			SocketManager.setCurrentActivity(this);
			dialogUtil.setMessageHandler(messageHandler);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Scales a size from a 1280-wide design to the given width. Multiplying first keeps integer
	 * precision: size 81 at width 1920 gives 1920*81/1280 = 121 (121.5 truncated).
	 */
	public int scaleToWidth(int size, int screenWid) {
		return screenWid * size / 1280;
	}

	/**
	 * Same idea against a 720-high design: size 130 at height 1080 gives 1080*130/720 = 195.
	 */
	public int scaleToHeight(int size, int screenHeight) {
		return screenHeight * size / 720;
	}

	/**
	 * Like scaleToWidth but always uses the screenWidth field set in onCreate. For example, 23 at
	 * 1920 gives 34.
	 */
	public int scaleToBaseWidth(int size) {
		return screenWidth * size / 1280;
	}

	/**
	 * The Handler is built on the thread running onCreate, so each case below runs on the UI
	 * thread and may touch views. Returning false lets the Handler's own handleMessage run after
	 * the callback.
	 */
	private void createMessageHandler() {
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// A new game payload: the same parse and setup used at start-up in loadGameData,
				// which also replaces gameKey.
				case 1104:
					loader.hideLoader();
					loadGameData(msg.obj.toString());
					break;
				// Result of a high/low guess. It flips the closed card to nCard, shows the win or
				// loss outcome, and refreshes the counters 100 ms later. Any JSONException skips
				// the rest of the case.
				case 1105:
					progressBar.setVisibility(View.GONE);
					loader.hideLoader();
					try {
						JSONObject resObj = new JSONObject(msg.obj.toString());
						if (!resObj.getBoolean("err")) {
							JSONObject dataobj = resObj.getJSONObject("data");
							final boolean win = dataobj.getBoolean("win");

							long coins;

							// dfhl, when present, resets the free-play count from the server, and
							// it is then lowered by one for the round just played. For example,
							// dfhl 3 becomes 2 and the label shows "Free Play Count : 2", while
							// dfhl 1 becomes 0 and the label is left for refreshCounters to show
							// coins.
							if (dataobj.has("dfhl")) {
								settings.failureCount = dataobj.getInt("dfhl");
							}
							if (settings.failureCount > 0) {
								if (settings.failureCount != 0)
									settings.failureCount = settings.failureCount - 1;
							}

							if (settings.failureCount > 0) {
								updateFreePlayCount();
							}

							// A missing or bad chips value falls back to 0 rather than abandoning
							// the result.
							try {
								coins = dataobj.getLong("chips");
							} catch (JSONException e) {
								e.printStackTrace();
								coins = 0;
							}
							final String cardcodeval = dataobj
									.getString("nCard");
							final Handler handler = new Handler();
							isCardReady = true;
							cardCode = cardcodeval;
							Logger.log("HIGH_LO_CARD_REQUEST 1  ::");
							// Starting toMiddleAnim here leads to onAnimationEnd, which reads
							// cardCode and isCardReady as set just above. winFlag is set below,
							// still before the animation can end, because the end callback runs on
							// a later frame of the same thread.
							if (cardCode != null) {
								Logger.log("HIGH_LO_CARD_REQUEST 2  ::");
								closeCard.clearAnimation();
								closeCard.setAnimation(toMiddleAnim);
								closeCard.startAnimation(toMiddleAnim);
								try {
									soundPlayer.playHukumOpenSound();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Loss path. The round's winChips is stored in the field and the
							// result panel is filled 150 ms later, after the flip has begun.
							if (!win) {
								winFlag = "false";
								long roundWinChips = dataobj.getLong("winChips");
								dataobj.getInt("isFree");
								winChips = roundWinChips;

								playAgainChipText.setText(PreferenceManager
										.formatThousands(String.valueOf(coins)));
								// With winChips 0 the result line reads "Oops!" and the chip
								// amount and icon are hidden. Otherwise the amount is shown, for
								// example 25000 formatted by formatThousands and followed by "
								// chips!!".
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (winChips == 0) {

											resultText
													.setText("Oops! Better Luck Next Time!");
											resultChipsText.setVisibility(View.GONE);
											resultChipIcon.setVisibility(View.GONE);

										} else {

											resultText
													.setText("Congratulations! You won  ");
											resultChipsText.setText(PreferenceManager
													.formatThousands(String
															.valueOf(winChips))
													+ " chips!!");
											resultChipsText
													.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.VISIBLE);
											resultChipIcon
													.setVisibility(View.VISIBLE);

										}
										try {
											soundPlayer.playLoseSound();
										} catch (Exception e) {
											e.printStackTrace();
										}
										// A free-play count of 0 means the next round is charged
										// ("1 coin"). A positive count labels it "Free" and hides
										// the chip icon before showRoundEnd runs.
										if (settings.failureCount == 0) {

											playAgainChipText.setText("1 coin");
											showRoundEnd(true);

										} else {
											playAgainChipText.setText("Free");

											playAgainChipIcon
													.setVisibility(View.GONE);

											showRoundEnd(true);

										}
									}

								}, 150);

							} else {

								// Win path. The reward floats up as "+reward" text, and winFlag
								// "true" makes onAnimationEnd continue into transAnim, which later
								// re-enables the choice buttons.
								long reward = dataobj.getLong("reward");
								winFlag = "true";
								try {
									soundPlayer.playHukumOpenSound();
								} catch (Exception e) {
									e.printStackTrace();
								}

								chipText.getText().toString();
								chipText.setText(PreferenceManager
										.formatChipsShort(coins));
								animText = (TextView) findViewById(R.id.da_hilow_animtext);
								animText.setVisibility(View.VISIBLE);
								animText.setText("+" + reward);
								// measure(0, 0) passes UNSPECIFIED specs, so the frame reports its
								// natural height even while hidden. The text moves up a third of
								// it; a height of 300 gives a 100-pixel rise over 2 seconds.
								firstFrame.measure(0, 0);
								int height = firstFrame.getMeasuredHeight();
								textMoveAnim = new TranslateAnimation(0, 0, 0,
										-height / 3);
								textMoveAnim.setDuration(2000);
								animText.setAnimation(textMoveAnim);
								textMoveAnim.setFillAfter(false);
								textMoveAnim
										.setAnimationListener(new HideViewOnAnimationEnd(
												High_Low.this));

							}
							// Both paths refresh the counters 100 ms later so they read the coin
							// value and free-play count after this case has updated them.
							handler.postDelayed(new Runnable() {
								public void run() {
									refreshCounters();
								}

							}, 100);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 1060:
					loader.hideLoader();
					break;
				// Server error. errcode 1111 sends message 2009 with arg1 2 to Dashboard.handler
				// and closes this screen. errcode 2222 shows an alert whose OK closes the screen
				// and which offers Buy Coins. Any other code shows an alert that only dismisses. A
				// missing errcode throws and is printed.
				case 404:
					loader.hideLoader();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						if (object.getInt("errcode") == 1111) {
							Message msg1 = new Message();
							msg1.what = 2009;
							msg1.arg1 = 2;
							Dashboard.handler.sendMessage(msg1);
							finish();

						} else if (object.getInt("errcode") == 2222) {
							showAlertDialog(object.getString("title"),
									object.getString("msg"), "Ok", true);
						} else {
							showAlertDialog(object.getString("title"),
									object.getString("msg"), "Ok", false);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Fresh-game payload that takes the price as the coin value and reads neither key
				// nor dfhl, so gameKey and the free-play count keep their earlier values.
				case 1087:
					loader.hideLoader();
					try {
						JSONObject resObj = new JSONObject(msg.obj.toString());
						if (!resObj.getBoolean("err")) {
							JSONObject dataobj = resObj.getJSONObject("data");
							long coins = dataobj.getLong("price");
							String cardcodeval = dataobj.getString("card");
							mainFrame.setVisibility(View.VISIBLE);
							freeCountLayout.setVisibility(View.VISIBLE);
							lowButton.setAlpha(1.0f);
							highButton.setAlpha(1.0f);
							lowButton.setClickable(true);
							highButton.setClickable(true);
							progressBar.setVisibility(View.GONE);
							loader.hideLoader();
							firstFrame.setVisibility(View.GONE);
							chipText.setText(""
									+ PreferenceManager
											.formatChipsShort(coins));
							refreshCounters();
							closeCard.setBackgroundResource(R.drawable.cardbackside);
							isCardReady = true;
							showCardFace(cardcodeval);

							resultText
									.setText("Play Hi-Lo game and Win up to Millions of Chips!");
							showResultLayout();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				// Guess result in the same form as 1105, but coins come from "price" and the
				// free-play count is left alone. The play-again label shows that price in chips.
				case 1088:
					progressBar.setVisibility(View.GONE);
					loader.hideLoader();
					try {
						JSONObject resObj = new JSONObject(msg.obj.toString());
						if (!resObj.getBoolean("err")) {
							JSONObject dataobj = resObj.getJSONObject("data");
							final boolean win = dataobj.getBoolean("win");
							long coins;
							try {
								coins = dataobj.getLong("price");
							} catch (JSONException e) {
								coins = 0;
								e.printStackTrace();
							}
							final String cardcodeval = dataobj
									.getString("nCard");
							final Handler handler = new Handler();
							isCardReady = true;
							cardCode = cardcodeval;
							Logger.log("HIGH_LO_CARD_REQUEST 1  ::");
							if (cardCode != null) {
								Logger.log("HIGH_LO_CARD_REQUEST 2  ::");
								closeCard.clearAnimation();
								closeCard.setAnimation(toMiddleAnim);
								closeCard.startAnimation(toMiddleAnim);
								try {
									soundPlayer.playHukumOpenSound();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (!win) {
								winFlag = "false";
								winChips = dataobj.getLong("winChips");
								playAgainChipText.setText(PreferenceManager
										.formatThousands(String.valueOf(coins)));
								// Copied into a final local so the delayed Runnable below can
								// capture it.
								final long roundPrice = coins;
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										if (winChips == 0) {
											resultText
													.setText("Oops! Better Luck Next Time!");
											resultChipsText.setVisibility(View.GONE);
											resultChipIcon.setVisibility(View.GONE);
										} else {
											resultText
													.setText("Congratulations! You won  ");
											resultChipsText.setText(PreferenceManager
													.formatThousands(String
															.valueOf(winChips))
													+ " chips!!");
											resultChipsText
													.setVisibility(View.VISIBLE);
											resultText.setVisibility(View.VISIBLE);
											resultChipIcon
													.setVisibility(View.VISIBLE);
										}
										try {
											soundPlayer.playLoseSound();
										} catch (Exception e) {
											e.printStackTrace();
										}
										// A positive price labels the next round, for example 500
										// as formatChipsShort(500) + " chips". A zero price skips
										// the label and still calls showRoundEnd.
										if (roundPrice > 0) {

											playAgainChipText
													.setText(PreferenceManager
															.formatChipsShort(roundPrice)
															+ " chips");
											showRoundEnd(true);
										} else {
											showRoundEnd(false);
										}
									}
								}, 150);

							} else {
								long reward = dataobj.getLong("reward");
								winFlag = "true";
								try {
									soundPlayer.playHukumOpenSound();
								} catch (Exception e) {
									e.printStackTrace();
								}

								chipText.getText().toString();
								chipText.setText(PreferenceManager
										.formatChipsShort(coins));
								animText = (TextView) findViewById(R.id.da_hilow_animtext);
								animText.setVisibility(View.VISIBLE);
								animText.setText("+" + reward);
								firstFrame.measure(0, 0);
								int height = firstFrame.getMeasuredHeight();
								textMoveAnim = new TranslateAnimation(0, 0, 0,
										-height / 3);
								textMoveAnim.setDuration(2000);
								animText.setAnimation(textMoveAnim);
								textMoveAnim.setFillAfter(false);
								textMoveAnim
										.setAnimationListener(new HideViewAfterAnimation(
												High_Low.this));

							}
							handler.postDelayed(new Runnable() {
								public void run() {
									refreshCounters();
								}

							}, 100);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				// Puts the server's coin value, as the raw string, on the coin button.
				case 1107:
					try {
						JSONObject object = new JSONObject(msg.obj.toString())
								.getJSONObject("data");
						String coin = object.getString("coin");
						coinButton.setText("" + coin);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;

				// Refreshes the free-play or coin label and the coin button from stored values.
				case 52:
					refreshCounters();

					break;

				// Close request, also sent by this class's own callers of message 2009.
				// isFinishing stops a second 2009 from finishing and clearing twice.
				case 2009:
					try {
						if (!isFinishing()) {
							loader.hideLoader();
							finish();
							overridePendingTransition(R.anim.none,
									R.anim.lefttoright);

							clearCardBackgrounds();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				}
				return false;
			}
		});

	}

	/**
	 * Shows the free-play count and hides the coin icon, because free rounds cost no coins.
	 */
	private void updateFreePlayCount() {
		freeCountText.setText("Free Play Count : " + settings.failureCount);
		coinIcon.setVisibility(View.GONE);

	}

	/**
	 * Called on the close, done, home, play-again-purchase and 2009 exits after finish(). Nulling
	 * the static handler means code reading High_Low.messageHandler no longer reaches this screen,
	 * and clearing backgrounds drops the button and card images. Each step's exception is only
	 * printed.
	 */
	private void clearCardBackgrounds() {
		try {
			if (messageHandler != null)
				messageHandler = null;
			try {
				highButton.setBackgroundResource(0);
				lowButton.setBackgroundResource(0);
				openCard.setBackgroundResource(0);
				closeCard.setBackgroundResource(0);
				startButton.setBackgroundResource(0);
				doneButton.setBackgroundResource(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a JSON payload of the form {err, data:{chips, card, coin, key, dfhl?}}. getLong and
	 * getString throw when chips, card, coin or key is missing, so the whole setup is skipped and
	 * mainFrame stays hidden. When err is false it shows the main frame, re-enables both choice
	 * buttons, puts the closed card face down and draws the open card from card. The loader must
	 * already exist.
	 */
	private void loadGameData(String gameData) {
		try {
			JSONObject resObj = new JSONObject(gameData);
			if (!resObj.getBoolean("err")) {
				JSONObject dataobj = resObj.getJSONObject("data");
				long coins = dataobj.getLong("chips");
				String cardcodeval = dataobj.getString("card");
				dataobj.getLong("coin");
				gameKey = dataobj.getString("key");

				if (dataobj.has("dfhl")) {
					settings.failureCount = dataobj.getInt("dfhl");
				}

				mainFrame.setVisibility(View.VISIBLE);
				freeCountLayout.setVisibility(View.VISIBLE);
				lowButton.setAlpha(1.0f);
				highButton.setAlpha(1.0f);
				lowButton.setClickable(true);
				highButton.setClickable(true);
				progressBar.setVisibility(View.GONE);
				loader.hideLoader();
				firstFrame.setVisibility(View.GONE);
				chipText.setText(""
						+ PreferenceManager.formatChipsShort(coins));

				refreshCounters();
				closeCard.setBackgroundResource(R.drawable.cardbackside);
				isCardReady = true;
				showCardFace(cardcodeval);

				resultText
						.setText("Play Hi-Lo game and Win up to Millions of Chips!");
				showResultLayout();
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Starting state of the bottom panel: only the message line shows, and the chip amount,
	 * play-again row and button stay hidden until showRoundEnd.
	 */
	private void showResultLayout() {
		resultText.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		resultChipIcon.setVisibility(View.GONE);
		resultChipsText.setVisibility(View.GONE);
		playAgainLayout.setVisibility(View.GONE);
		playAgainButton.setVisibility(View.GONE);
	}

	/**
	 * getLayoutParams returns the view's own params object and this runs in onCreate before the
	 * first layout pass, so editing fields takes effect without setLayoutParams. Most sizes scale
	 * against the real display pixels, while some use the screenWidth/screenHeight fields from
	 * GameConfig.
	 */
	private void applyLayoutSizes() {
		FrameLayout.LayoutParams leftButtonLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.layout_src_hi)
				.getLayoutParams();
		leftButtonLayoutParams.bottomMargin = scaleToHeight(130,
				screenHeight);
		leftButtonLayoutParams = (FrameLayout.LayoutParams) playAgainLayout
				.getLayoutParams();
		leftButtonLayoutParams.bottomMargin = scaleToHeight(85, screenHeight);

		LinearLayout.LayoutParams rightButtonLayoutParams = (LinearLayout.LayoutParams) playAgainChipIcon
				.getLayoutParams();
		rightButtonLayoutParams.width = scaleToBaseWidth(23);
		rightButtonLayoutParams.height = rightButtonLayoutParams.width;
		rightButtonLayoutParams = (LinearLayout.LayoutParams) resultChipIcon
				.getLayoutParams();
		rightButtonLayoutParams.width = scaleToBaseWidth(23);
		rightButtonLayoutParams.height = rightButtonLayoutParams.width;
		FrameLayout.LayoutParams FrameLayoutParams = (FrameLayout.LayoutParams) playAgainButton
				.getLayoutParams();
		FrameLayoutParams.width = scaleToBaseWidth(160);
		// The play-again button keeps a 2.5:1 shape. For example, 160 scaled at width 1280 is 160
		// wide and 64 high.
		FrameLayoutParams.height = (int) (FrameLayoutParams.width / 2.5);

		resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(28,
				screenWidth));
		resultChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(
				28, screenWidth));
		playAgainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(
				26, screenWidth));
		freeCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
				screenWidth));

		resultText.setTypeface(FontLoader.typeface);
		resultChipsText.setTypeface(FontLoader.typeface);
		playAgainText.setTypeface(FontLoader.typeface);
		playAgainChipText.setTypeface(FontLoader.typeface);
		playAgainButton.setTypeface(FontLoader.typeface);
		freeCountText.setTypeface(FontLoader.typeface);

		playAgainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(28,
				screenWidth));
		playAgainChipText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToWidth(28, screenWidth));

		// Real display size in pixels, used as the base for the scaling calls below that pass
		// width or height.
		int height = getResources().getDisplayMetrics().heightPixels;
		int width = getResources().getDisplayMetrics().widthPixels;

		FrameLayout.LayoutParams gridDescLayoutParamsone = (FrameLayout.LayoutParams) findViewById(
				R.id.hilobg).getLayoutParams();
		// scaleToWidth(1280, width) returns width itself, for example 1920*1280/1280 = 1920, so
		// the background fills the display.
		gridDescLayoutParamsone.width = scaleToWidth(1280, width);
		gridDescLayoutParamsone.height = scaleToHeight(720, height);

		LinearLayout.LayoutParams polinearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.hilopo_title).getLayoutParams();
		polinearLayoutParams.topMargin = scaleToHeight(30, height);
		((TextView) (findViewById(R.id.hilopo_title))).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(40, width));
		polinearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.line3).getLayoutParams();
		polinearLayoutParams.topMargin = scaleToHeight(10, height);
		polinearLayoutParams.width = scaleToWidth(850, width);

		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_Right_button).getLayoutParams();
		frameLayoutParams.topMargin = scaleToHeight(10, height);
		frameLayoutParams.rightMargin = scaleToWidth(20, width);

		leftButtonLayoutParams = (FrameLayout.LayoutParams) leftButtonLayout
				.getLayoutParams();
		leftButtonLayoutParams.topMargin = scaleToHeight(10, height);
		leftButtonLayoutParams.leftMargin = scaleToWidth(20, width);

		rightButtonLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.acthilo_close).getLayoutParams();
		rightButtonLayoutParams.width = scaleToWidth(81, width);
		rightButtonLayoutParams.height = scaleToWidth(81, width);

		rightButtonLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_hilo_help).getLayoutParams();
		rightButtonLayoutParams.width = scaleToWidth(81, width);
		rightButtonLayoutParams.height = scaleToWidth(81, width);
		rightButtonLayoutParams.rightMargin = scaleToWidth(
				(10), (settings.designHeight));
		helpButton.setLayoutParams(rightButtonLayoutParams);

		rightButtonLayoutParams = (LinearLayout.LayoutParams) homeButton
				.getLayoutParams();
		rightButtonLayoutParams.width = scaleToWidth(81, width);
		rightButtonLayoutParams.height = scaleToWidth(81, width);
		homeButton.setLayoutParams(rightButtonLayoutParams);

		int coin__width = scaleToWidth(200, width);
		int coin__height = scaleToHeight(78, height);
		LinearLayout.LayoutParams coinButtonLayoutParams = (LinearLayout.LayoutParams) coinButton
				.getLayoutParams();
		coinButtonLayoutParams.width = coin__width;
		coinButtonLayoutParams.height = coin__height;
		coinButton.setLayoutParams(coinButtonLayoutParams);
		homeButton.setOnClickListener(this);
		coinButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		// Assumes PreferenceManager.getCoins() returns a decimal string that Long.parseLong
		// accepts.
		coinButton.setText(PreferenceManager.formatChipsShort(Long
				.parseLong(PreferenceManager.getCoins())));

		leftButtonLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_Free_Count).getLayoutParams();
		leftButtonLayoutParams.topMargin = scaleToHeight(180, height);

		LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_hilowcoinicon).getLayoutParams();
		linearLayoutParams.leftMargin = scaleToWidth(6, width);
		linearLayoutParams.height = scaleToWidth(25, width);
		linearLayoutParams.width = scaleToWidth(25, width);

		FrameLayout.LayoutParams leftButtonLayout_frameLayoutParamsone = (FrameLayout.LayoutParams) findViewById(
				R.id.layout_left_Button).getLayoutParams();
		leftButtonLayout_frameLayoutParamsone.topMargin = scaleToHeight(10,
				height);
		leftButtonLayout_frameLayoutParamsone.rightMargin = scaleToWidth(20,
				width);

		FrameLayout.LayoutParams da_hilowmainFrame_layoutparms = (FrameLayout.LayoutParams) findViewById(
				R.id.da_hilowmainFrame).getLayoutParams();
		da_hilowmainFrame_layoutparms.width = scaleToWidth(600, width);
		da_hilowmainFrame_layoutparms.height = scaleToHeight(600, height);

		FrameLayout.LayoutParams opencard_relativelayout_frameLayoutParamsone = (FrameLayout.LayoutParams) findViewById(
				R.id.da_highlow_opencard).getLayoutParams();
		opencard_relativelayout_frameLayoutParamsone.width = scaleToWidth(135,
				width);
		opencard_relativelayout_frameLayoutParamsone.height = scaleToHeight(
				170, height);

		LinearLayout.LayoutParams opencard_layput_linearlayoutparms = (LinearLayout.LayoutParams) findViewById(
				R.id.card_bg_highlow).getLayoutParams();
		opencard_layput_linearlayoutparms.width = scaleToWidth(135, width);
		opencard_layput_linearlayoutparms.height = scaleToHeight(200, height);

		linearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_high_btn).getLayoutParams();
		linearLayoutParams.width = scaleToWidth(120, width);
		linearLayoutParams.height = scaleToHeight(65, height);
		linearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_hilowchiptxt).getLayoutParams();
		(((TextView) findViewById(R.id.da_hilowchiptxt))).setPadding(
				scaleToWidth(20, width), 0, 0, 0);
		(((TextView) findViewById(R.id.da_hilowchiptxt))).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(20, width));
		linearLayoutParams.width = scaleToWidth(137, width);
		linearLayoutParams.height = scaleToHeight(47, height);
		linearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_low_btn).getLayoutParams();
		linearLayoutParams.width = scaleToWidth(116, width);
		linearLayoutParams.height = scaleToHeight(64, height);
		linearLayoutParams.topMargin = scaleToHeight(6, height);

		linearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.card_bg_highlow1).getLayoutParams();
		linearLayoutParams.topMargin = GameConfig.scaleDesignWidth(10);
		FrameLayout.LayoutParams openCard_frameLayoutParams = (FrameLayout.LayoutParams) findViewById(
				R.id.da_highlow_closecard).getLayoutParams();
		openCard_frameLayoutParams.width = scaleToWidth(135, width);
		openCard_frameLayoutParams.height = scaleToHeight(165, height);
		openCard_frameLayoutParams.topMargin = scaleToBaseWidth(2);
		openCard_frameLayoutParams.leftMargin = scaleToBaseWidth(2);
		openCard_frameLayoutParams.rightMargin = scaleToBaseWidth(2);
		openCard_frameLayoutParams.bottomMargin = scaleToBaseWidth(2);

		((TextView) (findViewById(R.id.da_hilow_animtext))).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(24, width));
		leftButtonLayout_frameLayoutParamsone = (FrameLayout.LayoutParams) findViewById(
				R.id.da_hilowFirstFrame1).getLayoutParams();
		leftButtonLayout_frameLayoutParamsone.width = scaleToWidth(1280, width);
		leftButtonLayout_frameLayoutParamsone.height = scaleToHeight(720, height);

		leftButtonLayout_frameLayoutParamsone = (FrameLayout.LayoutParams) findViewById(
				R.id.da_hilow_winchips).getLayoutParams();
		leftButtonLayout_frameLayoutParamsone.topMargin = scaleToHeight(160, height);
		(((TextView) findViewById(R.id.da_hilow_winchips))).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(30, width));
		leftButtonLayout_frameLayoutParamsone.leftMargin = scaleToHeight(6, height);

		RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) findViewById(
				R.id.layout_pay_for).getLayoutParams();
		r.topMargin = scaleToWidth(30, width);

		((TextView) (findViewById(R.id.da_hilowtextplayfor))).setTextSize(
				TypedValue.COMPLEX_UNIT_PX, scaleToWidth(36, width));
		linearLayoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_hilowcoinimage).getLayoutParams();
		linearLayoutParams.width = scaleToWidth(25, width);
		linearLayoutParams.height = scaleToHeight(25, height);
		linearLayoutParams.leftMargin = scaleToWidth(2, width);

		r = (RelativeLayout.LayoutParams) findViewById(
				R.id.layout_da_hilowstart_btn).getLayoutParams();
		r.topMargin = scaleToHeight(100, height);

		LinearLayout.LayoutParams closelyoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_hilowstart_btn).getLayoutParams();
		closelyoutParams.topMargin = scaleToHeight(10, height);
		closelyoutParams.width = scaleToWidth(180, width);
		closelyoutParams.height = scaleToHeight(70, height);

		closelyoutParams = (LinearLayout.LayoutParams) findViewById(
				R.id.da_hilowclose_btn1).getLayoutParams();
		closelyoutParams.topMargin = scaleToHeight(10, height);
		closelyoutParams.width = scaleToWidth(180, width);
		closelyoutParams.height = scaleToHeight(70, height);

	}

	/**
	 * With no free plays left (count 0 or below), the counter shows the stored coin value with the
	 * coin icon. Otherwise it shows the free-play count without the icon. The coin button is
	 * refreshed either way.
	 */
	private void refreshCounters() {
		if (settings.failureCount <= 0) {
			freeCountText.setText("" + PreferenceManager.getCoins());
			coinIcon.setVisibility(View.VISIBLE);
		} else {
			updateFreePlayCount();
		}
		coinButton.setText(PreferenceManager.formatChipsShort(Long
				.parseLong(PreferenceManager.getCoins())));

	}

	/**
	 * Finds every view once, sets fonts and base text sizes, and fills cardDrawables. The
	 * scaleToBaseWidth calls here rely on screenWidth being set first in onCreate.
	 */
	private void bindViews() {

		leftButtonLayout = (LinearLayout) findViewById(R.id.layout_Left_button);

		homeButton = (ImageView) findViewById(R.id.hi_lo_home);
		coinButton = (Button) findViewById(R.id.coin_icon);

		resultLayout = (LinearLayout) findViewById(R.id.layout_src_hi);
		playAgainLayout = (LinearLayout) findViewById(R.id.play_again_linear_hi);

		resultChipsText = (TextView) findViewById(R.id.resultchips_hi);
		playAgainChipIcon = (ImageView) findViewById(R.id.playagain_chip_icon_hi);
		resultChipIcon = (ImageView) findViewById(R.id.result_chip_icon_hi);
		playAgainChipText = (TextView) findViewById(R.id.playagain_chip_text_hi);
		playAgainText = (TextView) findViewById(R.id.play_again_text_hi);
		resultText = (TextView) findViewById(R.id.resultwin_lose_hi);

		playAgainButton = (Button) findViewById(R.id.playagain_btn_hi);
		playAgainButton.setOnClickListener(this);

		freeCountLayout = (LinearLayout) findViewById(R.id.layout_Free_Count);
		freeCountLayout.setVisibility(View.GONE);

		chipsWonText = (TextView) findViewById(R.id.da_hilowtextplaychipswon);
		FrameLayout gridDesc = (FrameLayout) findViewById(R.id.hilobg);

		progressBar = (ProgressBar) findViewById(R.id.progress);

		titleText = (TextView) findViewById(R.id.hilopo_title);
		titleText.setTypeface(FontLoader.typeface);

		mainFrame = (FrameLayout) findViewById(R.id.da_hilowmainFrame);

		mainFrame.setVisibility(View.GONE);
		firstFrame = (FrameLayout) findViewById(R.id.da_hilowFirstFrame);
		firstFrame.setVisibility(View.GONE);
		closeButton = (ImageView) findViewById(R.id.acthilo_close);
		closeButton.setOnClickListener(this);

		chipText = (TextView) findViewById(R.id.da_hilowchiptxt);
		chipText.setTypeface(FontLoader.typeface);
		openCard = (ImageView) findViewById(R.id.da_highlow_opencard);
		closeCard = (ImageView) findViewById(R.id.da_highlow_closecard);

		coinIcon = (ImageView) findViewById(R.id.da_hilowcoinicon);
		freeCountText = (TextView) findViewById(R.id.da_hilowfreecount);
		freeCountText.setTypeface(FontLoader.typeface);
		winChipsText = (TextView) findViewById(R.id.da_hilow_winchips);
		winChipsText.setTypeface(FontLoader.typeface);
		playForText = (TextView) findViewById(R.id.da_hilowtextplayfor);
		playForText.setTypeface(FontLoader.typeface);
		ImageView coinImage = (ImageView) findViewById(R.id.da_hilowcoinimage);
		highButton = (ImageView) findViewById(R.id.da_high_btn);
		highButton.setOnClickListener(this);
		lowButton = (ImageView) findViewById(R.id.da_low_btn);
		lowButton.setOnClickListener(this);
		startButton = (Button) findViewById(R.id.da_hilowstart_btn);
		startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToBaseWidth(28));
		startButton.setTypeface(FontLoader.typeface);
		startButton.setOnClickListener(this);
		doneButton = (Button) findViewById(R.id.da_hilowclose_btn1);
		doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToBaseWidth(28));
		doneButton.setTypeface(FontLoader.typeface);
		doneButton.setOnClickListener(this);
		chipsWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToBaseWidth(29));
		chipsWonText.setTypeface(FontLoader.typeface);
		playForText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleToBaseWidth(29));
		helpButton = (ImageView) findViewById(R.id.da_hilo_help);
		int index = 0;
		// Index runs 0–51 as suit*13 + (j-1). For example, i=2, j=5 gives index 30, name
		// "wcardk5", which pairs with cardCodes[30] = "K-5".
		for (int i = 0; i < suits.length; i++) {
			for (int j = 1; j <= 13; j++) {
				int num = j;
				// Rank 1 is named 14 so each drawable block starts the way its cardCodes block
				// does. For example, i=0, j=1 looks up "wcardc14" for index 0, which pairs with
				// "S-14".
				if (j == 1)
					num = 14;
				int drawableResId = getResources().getIdentifier(
						"wcard" + suits[i] + num, "drawable",
						getPackageName());
				cardDrawables[index] = drawableResId;
				index++;
			}
		}
	}

	/**
	 * Left empty so the back key does nothing; the screen closes only through the close, done,
	 * home or play-again paths or a 2009 message.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Time of the last accepted click, read by the tap filter in onClick.
	 */
	private long lastClickTime = 0;
	/**
	 * Game key from loadGameData, sent with every high/low choice.
	 */
	String gameKey = "";

	/**
	 * Close, help-close and help work in any state. High, low, done, play-again, coin and home
	 * respond only while mainFrame is visible.
	 */
	@Override
	public void onClick(View v) {

		// Prevent rapid taps
		long currentTime = SystemClock.elapsedRealtime();
		// elapsedRealtime is monotonic, so clock changes cannot affect the filter. Only accepted
		// taps move lastClickTime: taps at 5000 and 5600 ms keep 5000, so a tap at 6100 ms is
		// accepted.
		if (currentTime - lastClickTime < 1000) {
			return;
		}
		lastClickTime = currentTime;

		// Sends sendHighLowCard before closing. The code then reaches the mainFrame check, where
		// no branch matches this view.
		if (v == closeButton) {

			try {
				soundPlayer.playButtonClickSound();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BetService.sendHighLowCard();
			finish();
			overridePendingTransition(0, android.R.anim.slide_out_right);
			clearCardBackgrounds();
		} else if (v == helpCloseButton) {
			soundPlayer.playButtonClickSound();
			if (helpDialog != null && helpDialog.isShowing())
				SocketManager.dismissDialogSafely(helpDialog);
		} else if (v == helpButton) {
			soundPlayer.playButtonClickSound();
			showHelpDialog();
		}
		if (mainFrame.getVisibility() == View.VISIBLE) {
			if (v == highButton) {
				try {
					soundPlayer.playButtonClickSound();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Both buttons are dimmed to 0.4 and made unclickable until a reply re-enables
				// them: transAnim's end on a win, or new game data.
				loader.showLoader();
				sendChoice("H");
				lowButton.setAlpha(0.4f);
				lowButton.setClickable(false);
				highButton.setAlpha(0.4f);
				highButton.setClickable(false);

			}

			if (v == lowButton) {
				try {
					soundPlayer.playButtonClickSound();
				} catch (Exception e) {
					e.printStackTrace();
				}
				loader.showLoader();
				sendChoice("L");

				highButton.setAlpha(0.4f);
				highButton.setClickable(false);
				lowButton.setAlpha(0.4f);
				lowButton.setClickable(false);

			}

			// Same closing steps as the close button, but it also hides the game frame first.
			if (v == doneButton) {
				try {
					soundPlayer.playButtonClickSound();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mainFrame.setVisibility(View.GONE);
				freeCountLayout.setVisibility(View.GONE);
				BetService.sendHighLowCard();
				finish();
				overridePendingTransition(0, android.R.anim.slide_out_right);
				clearCardBackgrounds();
			}
			if (v == playAgainButton) {
				try {
					soundPlayer.playButtonClickSound();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The label that showRoundEnd set chooses the action. "Play Again?" resets the
				// board and requests a new round through sendShopList. Any other label, such as
				// "Buy Coins", opens CoinStore and closes this screen.
				if (playAgainButton.getText().toString()
						.equalsIgnoreCase("Play Again?")) {
					loader.showLoader();
					playAgainButton.setVisibility(View.GONE);

					chipText.setText(" ");
					lowButton.setAlpha(1.0f);
					highButton.setAlpha(1.0f);
					lowButton.setClickable(true);
					highButton.setClickable(true);
					firstFrame.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					isCardReady = true;
					BetService.sendShopList();

				} else {
					startActivity(new Intent(this, CoinStore.class));
					BetService.sendHighLowCard();
					finish();
					clearCardBackgrounds();
				}
			} else if (v == coinButton) {
				// Opens CoinStore over this screen without finishing it, so onResume hands the
				// handler to dialogUtil again on return.
				soundPlayer.playButtonClickSound();
				startActivity(new Intent(getApplicationContext(),
						CoinStore.class));
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
			} else if (v == homeButton) {
				soundPlayer.playButtonClickSound();
				// Tells MiniGame to close too, through its message code 2009, when its handler
				// exists.
				if (MiniGame.messageHandler != null)
					MiniGame.messageHandler
							.sendEmptyMessage(2009);
				finish();
				overridePendingTransition(R.anim.none, R.anim.lefttoright);
				clearCardBackgrounds();
			}

		}
	}

	/**
	 * Sends the choice, "H" or "L", with the current game key.
	 */
	private void sendChoice(String choice) {
		BetService.sendHighLowAction(choice, gameKey);
	}

	/**
	 * Builds the end-of-round panel. The choice between playing again and buying coins depends
	 * only on the stored coin value: "0" shows the not-enough-coins text with "Buy Coins", which
	 * onClick routes to CoinStore.
	 */
	private void showRoundEnd(boolean showTextOnEnd) {
		resultLayout.setVisibility(View.VISIBLE);
		playAgainLayout.setVisibility(View.VISIBLE);

		if (Long.parseLong(PreferenceManager.getCoins()) > 0) {
			playAgainText.setVisibility(View.VISIBLE);
			playAgainChipText.setVisibility(View.VISIBLE);
			playAgainChipIcon.setVisibility(View.VISIBLE);
			playAgainButton.setVisibility(View.VISIBLE);
			playAgainButton.setText("Play Again?");
		} else {
			playAgainText.setVisibility(View.VISIBLE);
			playAgainText.setText("You don't have enough coins for next Round");
			playAgainChipText.setVisibility(View.GONE);
			playAgainChipIcon.setVisibility(View.GONE);
			playAgainButton.setVisibility(View.VISIBLE);
			playAgainButton.setText("Buy Coins");
		}

		coinButton.setText(PreferenceManager.formatChipsShort(Long
				.parseLong(PreferenceManager.getCoins())));
	}

	/**
	 * Matches by substring, so a code with extra characters around a table entry still finds its
	 * face. If nothing matches, openCard keeps its old background. For example, "K-5" finds index
	 * 30.
	 */
	private void showCardFace(String cardcodeval) {
		for (int i = 0; i < cardCodes.length; i++) {
			try {
				if (cardcodeval.contains(cardCodes[i])) {
					openCard.setBackgroundResource(cardDrawables[i]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only fromMiddleAnim, toMiddleAnim and transAnim call back here. On a win the chain is
	 * toMiddle → fromMiddle → trans; on a loss it stops after fromMiddle.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		Logger.log("HIGH_LO_CARD_REQUEST 3  ::");
		// At the midpoint the closed card's image is swapped for the new face, then the card turns
		// back out with fromMiddleAnim. This match uses equalsIgnoreCase, unlike the substring
		// match in the transAnim step.
		if (animation == toMiddleAnim) {
			if (isCardReady) {
				Logger.log("HIGH_LO_CARD_REQUEST 4  ::");
				for (int i = 0; i < cardCodes.length; i++) {
					try {
						if (cardCode.equalsIgnoreCase(cardCodes[i])) {
							Logger.log("HIGH_LO_CARD_REQUEST 5  ::");
							closeCard.setBackgroundResource(cardDrawables[i]);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Logger.log("HIGH_LO_CARD_REQUEST 6  ::");
			closeCard.clearAnimation();
			closeCard.setAnimation(fromMiddleAnim);
			closeCard.startAnimation(fromMiddleAnim);
		} else {
			// Reached for fromMiddleAnim and transAnim. Starting from true, fromMiddle's end makes
			// it false and trans's end makes it true again.
			isCardReady = !isCardReady;
			Logger.log("HIGH_LO_CARD_REQUEST 7  ::");
		}
		// Continues only on a win, as set in winFlag by the reply handler before this animation
		// ended.
		if (animation == fromMiddleAnim && winFlag.equals("true")) {
			Logger.log("HIGH_LO_CARD_REQUEST 8  ::");
			closeCard.startAnimation(transAnim);
		}
		// After the slide, the closed card turns face down again, the new card becomes the open
		// card, and both choice buttons are re-enabled for the next guess.
		if (animation == transAnim) {
			Logger.log("HIGH_LO_CARD_REQUEST 9  ::");
			closeCard.setBackgroundResource(R.drawable.cardbackside);
			for (int i = 0; i < cardCodes.length; i++) {
				try {
					if (cardCode.contains(cardCodes[i])) {
						openCard.setBackgroundResource(cardDrawables[i]);
						Logger.log("HIGH_LO_CARD_REQUEST 10  ::");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			lowButton.setAlpha(1.0f);
			highButton.setAlpha(1.0f);
			lowButton.setClickable(true);
			highButton.setClickable(true);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Builds a new non-cancelable alert on each call, so the back key cannot dismiss it. With
	 * onClickFinish true, both OK and the sized Buy Coins button close this screen.
	 */
	private void showAlertDialog(String title, String msg,
			String tvPositiveText, final boolean onClickFinish) {
		alertDialog = new Dialog(this, R.style.Theme_Transparent);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.alert_dialog);
		alertDialog.setCancelable(false);
		FrameLayout frameLayout = (FrameLayout) alertDialog
				.findViewById(R.id.main_frame);
		LinearLayout linearLayout = (LinearLayout) alertDialog
				.findViewById(R.id.main_linear);

		TextView tvtitle = (TextView) alertDialog.findViewById(R.id.title);
		ImageView lineImage = (ImageView) alertDialog.findViewById(R.id.line);
		TextView tvMessage = (TextView) alertDialog.findViewById(R.id.message);
		Button btnOk = (Button) alertDialog.findViewById(R.id.button1);
		Button btnBuyCoin = (Button) alertDialog.findViewById(R.id.button2);

		tvtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				settings.scaleToHeight(40.0f));
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				settings.scaleToHeight(30.0f));
		btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				settings.scaleToHeight(30.0f));
		tvtitle.setTypeface(FontLoader.typeface);
		tvMessage.setTypeface(FontLoader.typeface);
		btnOk.setTypeface(FontLoader.typeface);

		tvtitle.setText("" + title);
		tvMessage.setText("" + msg);
		btnOk.setText("" + tvPositiveText);
		btnBuyCoin.setText("Buy Coins");

		// These reduce to designHeight by designWidth, the full design area. The panel is 650/1280
		// of designHeight wide: 975 at 1920.
		int frameLayoutParamsWidth = (settings.designHeight * 1280) / 1280;
		int frameLayoutParamsHeight = (GameConfig.designWidth * 720) / 720;
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				frameLayoutParamsWidth, frameLayoutParamsHeight, Gravity.CENTER);
		frameLayout.setLayoutParams(frameLayoutParams);

		int linearLayoutParamsWidth = (settings.designHeight * 650) / 1280;
		FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(
				linearLayoutParamsWidth, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER);
		linearLayout.setLayoutParams(linearLayoutParams);

		// Keeps the divider at 160:6. At designHeight 1920 it is 240 wide and 9 high.
		int lineImageParamsWidht = (settings.designHeight * 160) / 1280;
		int lineImageParamsHeight = (lineImageParamsWidht * 6) / 160;

		LinearLayout.LayoutParams lineImageParams = new LinearLayout.LayoutParams(
				lineImageParamsWidht, lineImageParamsHeight);
		lineImageParams.bottomMargin = 15;
		lineImageParams.topMargin = 15;
		lineImage.setLayoutParams(lineImageParams);

		LinearLayout.LayoutParams tvMessageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvMessageParams.topMargin = tvMessageParams.bottomMargin = (GameConfig.designWidth * 15) / 720;
		tvMessage.setLayoutParams(tvMessageParams);

		// Both buttons keep a 167:77 shape. At designHeight 1920 that is 250 by 115 (truncated),
		// with a top margin of 23 and, for Buy Coins, a left margin of 50.
		if (onClickFinish) {

			int btnOkWidth = ((settings.designHeight * 167) / 1280);
			int btnOkHeight = (btnOkWidth * 77) / 167;
			LinearLayout.LayoutParams btnOkParams = new LinearLayout.LayoutParams(
					btnOkWidth, btnOkHeight);
			btnOkParams.topMargin = btnOkHeight / 5;
			btnOk.setLayoutParams(btnOkParams);

			int width = ((settings.designHeight * 167) / 1280);
			int height = (width * 77) / 167;
			LinearLayout.LayoutParams btnBuyCoinParams = new LinearLayout.LayoutParams(
					width, height);
			btnBuyCoinParams.topMargin = height / 5;
			btnBuyCoinParams.leftMargin = width / 5;
			btnBuyCoin.setLayoutParams(btnBuyCoinParams);

			btnBuyCoin.setVisibility(View.VISIBLE);
			btnBuyCoin.setText("Buy Coins");
			// Buy Coins closes the alert, opens CoinStore and finishes this screen only while the
			// alert is showing. The click sound plays afterwards either way.
			btnBuyCoin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						if (alertDialog != null && alertDialog.isShowing())
							try {
								SocketManager.dismissDialogSafely(alertDialog);
								startActivity(new Intent(High_Low.this,
										CoinStore.class));
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						soundPlayer.playButtonClickSound();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		}

		// OK always dismisses; it closes the screen only for alerts built with onClickFinish true.
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SocketManager.dismissDialogSafely(alertDialog);
				soundPlayer.playButtonClickSound();
				if (onClickFinish) {
					finish();
				}
			}
		});
		SocketManager.showDialogFullscreen(alertDialog, this);
	}

	/**
	 * The dialog is built and sized only on the first call and reused after that. Its close button
	 * uses this activity as listener, so the tap filter in onClick also applies to it.
	 */
	private void showHelpDialog() {
		if (helpDialog == null) {

			helpDialog = new Dialog(this, R.style.Theme_Transparent);
			helpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			helpDialog.setContentView(R.layout.activity_hilowhelp);
			helpDialog.setCancelable(false);

			helpCloseButton = (ImageView) helpDialog
					.findViewById(R.id.hilow_help_close);
			helpCloseButton.setOnClickListener(this);

			TextView tvHelp1 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text1);

			TextView tvHelp2 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text2);

			TextView tvHelp3 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text3);
			TextView tvHelp4 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text4);
			TextView tvHelp5 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text5);
			TextView tvHelp6 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text6);
			TextView tvHelp7 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text7);
			TextView tvHelp8 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text8);
			TextView tvHelp9 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text9);
			TextView tvHelp10 = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_text10);

			ImageView various3 = (ImageView) helpDialog
					.findViewById(R.id.text3chips);
			ImageView various4 = (ImageView) helpDialog
					.findViewById(R.id.text4chips);
			ImageView various5 = (ImageView) helpDialog
					.findViewById(R.id.text5chips);
			ImageView various6 = (ImageView) helpDialog
					.findViewById(R.id.text6chips);
			ImageView various7 = (ImageView) helpDialog
					.findViewById(R.id.text7chips);
			ImageView various8 = (ImageView) helpDialog
					.findViewById(R.id.text8chips);
			ImageView various9 = (ImageView) helpDialog
					.findViewById(R.id.text9chips);
			ImageView various10 = (ImageView) helpDialog
					.findViewById(R.id.text10chips);
			TextView tvHelpTitle = (TextView) helpDialog
					.findViewById(R.id.hilo_hlp_title);

			TextView blank = (TextView) helpDialog.findViewById(R.id.blank);
			TextView blank1 = (TextView) helpDialog.findViewById(R.id.blank1);

			tvHelp1.setTypeface(FontLoader.typeface);
			tvHelp2.setTypeface(FontLoader.typeface);
			tvHelp3.setTypeface(FontLoader.typeface);
			tvHelp4.setTypeface(FontLoader.typeface);
			tvHelp5.setTypeface(FontLoader.typeface);
			tvHelp6.setTypeface(FontLoader.typeface);
			tvHelp7.setTypeface(FontLoader.typeface);
			tvHelp8.setTypeface(FontLoader.typeface);
			tvHelp9.setTypeface(FontLoader.typeface);
			tvHelp10.setTypeface(FontLoader.typeface);
			tvHelpTitle.setTypeface(FontLoader.typeface);

			tvHelp1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(28,
					settings.designHeight));
			tvHelp2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(28,
					settings.designHeight));
			tvHelp3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp6.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp7.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp8.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			blank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			blank1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp9.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));
			tvHelp10.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToWidth(26,
					settings.designHeight));

			applyHelpLayout();
			// One params object is shared by all eight chip icons, so all get the same square
			// side, for example 1920*25/1280 = 37.
			LinearLayout.LayoutParams chipsLayoutParams = (LinearLayout.LayoutParams) various3
					.getLayoutParams();
			chipsLayoutParams.width = chipsLayoutParams.height = scaleToBaseWidth(25);

			various4.setLayoutParams(chipsLayoutParams);
			various5.setLayoutParams(chipsLayoutParams);
			various6.setLayoutParams(chipsLayoutParams);
			various7.setLayoutParams(chipsLayoutParams);
			various8.setLayoutParams(chipsLayoutParams);
			various9.setLayoutParams(chipsLayoutParams);
			various10.setLayoutParams(chipsLayoutParams);
		}

		// The guard keeps the dialog from being shown on a closing activity or shown twice.
		if (!isFinishing() && helpDialog != null && !helpDialog.isShowing()) {
			SocketManager.showDialogFullscreen(helpDialog, this);
			helpDialog.show();
		}
	}

	/**
	 * Scales the help layout against the settings.designHeight and GameConfig.designWidth design
	 * values rather than the display metrics. Row heights use 50 of 720 and dividers 2 of 720, so
	 * at a height base of 1080 rows are 75 and dividers 3.
	 */
	private void applyHelpLayout() {

		FrameLayout.LayoutParams helpMainlayoutParams = (FrameLayout.LayoutParams) helpDialog
				.findViewById(R.id.hilowhelp).getLayoutParams();
		int width = scaleToWidth(1280, settings.designHeight);
		int height = scaleToHeight(720, GameConfig.designWidth);
		helpMainlayoutParams.width = width;
		helpMainlayoutParams.height = height;
		LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) helpDialog
				.findViewById(R.id.hilo_hlp_title).getLayoutParams();
		titleParams.topMargin = scaleToHeight(20, GameConfig.designWidth);
		titleParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.hilo_hlp_title).getLayoutParams();
		titleParams.topMargin = scaleToHeight(20, GameConfig.designWidth);

		helpMainlayoutParams = (FrameLayout.LayoutParams) helpDialog
				.findViewById(R.id.help_Main_layout).getLayoutParams();
		helpMainlayoutParams.topMargin = helpMainlayoutParams.bottomMargin = scaleToHeight(10,
				GameConfig.designWidth);
		helpMainlayoutParams.leftMargin = helpMainlayoutParams.rightMargin = scaleToWidth(10,
				settings.designHeight);

		FrameLayout.LayoutParams childLayoutParams = (FrameLayout.LayoutParams) helpDialog
				.findViewById(R.id.help_child_layout).getLayoutParams();
		width = scaleToWidth(800, settings.designHeight);
		height = scaleToHeight(400, GameConfig.designWidth);
		childLayoutParams.topMargin = scaleToHeight(20, GameConfig.designWidth);
		childLayoutParams.width = width;
		childLayoutParams.height = height;

		LinearLayout.LayoutParams lineImageParams = (LinearLayout.LayoutParams) helpDialog
				.findViewById(R.id.lin1).getLayoutParams();
		// Every divider in the help layout shares this one width and height.
		int lineImageWidth = scaleToWidth(850, settings.designHeight);
		int lineImageHeight = scaleToHeight(2, GameConfig.designWidth);
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) helpDialog
				.findViewById(R.id.layout_hilo_hlp_text1).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);
		textParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.layout_hilo_hlp_text2).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);

		lineImageParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.lin2).getLayoutParams();
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		textParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.layout_hilo_hlp_text3).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);

		lineImageParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.len3).getLayoutParams();
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		textParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.layout_hilo_hlp_text5).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);
		lineImageParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.len4).getLayoutParams();
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		textParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.layout_hilo_hlp_text7).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);
		lineImageParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.len5).getLayoutParams();
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		textParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.layout_hilo_hlp_text8).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);
		lineImageParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.len6).getLayoutParams();
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		textParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.layout_hilo_hlp_text9).getLayoutParams();
		textParams.height = scaleToHeight(50, GameConfig.designWidth);
		lineImageParams = (LinearLayout.LayoutParams) helpDialog.findViewById(
				R.id.len7).getLayoutParams();
		lineImageParams.width = lineImageWidth;
		lineImageParams.height = lineImageHeight;

		// The close icon is square in design units, 81 by 81, placed 20 units in from the top-left
		// corner.
		FrameLayout.LayoutParams closeHelpParams = (FrameLayout.LayoutParams) helpDialog
				.findViewById(R.id.hilow_help_close).getLayoutParams();
		closeHelpParams.leftMargin = scaleToWidth(20, settings.designHeight);
		closeHelpParams.topMargin = scaleToHeight(20, GameConfig.designWidth);
		width = scaleToWidth(81, settings.designHeight);
		height = scaleToHeight(81, GameConfig.designWidth);
		closeHelpParams.width = width;
		closeHelpParams.height = height;
	}

}
