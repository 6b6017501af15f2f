package com.welritia.dhap;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;

import d.d.a.i_2;
import d.d.c.a_2;
import d.e.a.b.c_2;
import d.e.a.b.d_2;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayingScreen extends BaseActivity implements View.OnClickListener {

	public static Handler gameHandler;

	// Views
	LinearLayout mainLinearLayout, actionLayout, sideLayout, cardLayout, bottomPanel2,
			buttonLinear, rightLayout, actionsLayout, turnLayout;
	FrameLayout bottomMenuFrame, bottomFrame2, frameF, actionButton, tutorialFrame,
			mainFrameLayout, frame3;
	ImageView bustedPlayerImage, imageSeat2, avatarSeat2, avatarSeat1, bottomCardView,
			coinContainer, imageSlot7, imageSlot8, mailFrame, avatarSeat12, avatarSeat22,
			avatarSeat3, callerAvatar, imageSlot16;
	TextView challengeMessage, statusText, callerName, labelV, bustedPlayerNameText,
			arrowText, turnText, waitingText, leftPlayerNameText, nameSeat3, nameSeat2, labelQ1;
	Button nextButton, actionButton1;
	Animation bottomMenuAnimation;
	// Array of Keys
	final String[] seatKeys = { "k", "f", "s", "l" };

	// Array of Alternative Keys
	final String[] altSlotKeys = { "k", "f", "c", "l" };
	String avatarUrl = null;

	// Arrays of Cards
	ImageView[] cardSlots, seatOneCards, seatTwoCards, cardImages,
			mySeatCards;
	// Array of Co-ords
	int[] cardOffset = new int[] { 0, 0 };
	// Scaling Class
	AppSettings screenScaler = AppSettings.getInstance();
	// Scaling Setters
	int cardWidth, cardHeight;
	// Tutorial Boolean
	boolean isTutorial = false;

	// Seat Co-ordinates
	int[] seatOnePos = new int[] {0,0},  rightCardLocation = new int[] {0,0}, leftCardLocation = new int[] {0,0}, bottomCardLocation = new int[] {0,0};

	float scaleFactor = 0.0F;
	int mySeat, rightSeat, seat4Id, bottomSeat;

	boolean betPlaced = false;
	int[] betOrigin = new int[] {0,0}, leftSeatPos = new int[] {0,0}, rightSeatPos = new int[] {0,0},cardOrigin = new int[] {0,0},bottomSeatPos = new int[] {0,0};

	SoundManager soundManager;
	// Downloading Images
	c_2 avatarOptions, cardOptions;
	// Card Url to be Downloaded
	String cardImageUrl;

	// Game Data
	JSONObject gameData;
	Long countdownSeconds;

	Timer countdownTimer;

	private void showCallingState(int minimumGuaranteedCardCount,
			int minimumGuaranteedCardSeat, int indicatedCardSeat,
			int callerSeat, boolean isCaller) {
		try {

			// Seat -1, or a seat with no cached entry, skips the alert avatar and name. Cached
			// entries are keyed as "s" plus the seat number.
			if (minimumGuaranteedCardSeat == -1
					|| !GlobalState.cachedResponses.containsKey("s" + minimumGuaranteedCardSeat)
					|| GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat) == null) {
				// Do nothing

			} else {

				String mgcplayerName = GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get(
						"name");
				// A "pp" value containing "http" is used as it is. Any other value is treated as a
				// file name under the CDN base.
				if(GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get("pp").contains("http")) {
					avatarUrl = GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get(
							"pp");
				}else{
					avatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + minimumGuaranteedCardSeat).get("pp");
				}
				// Putting Alert Screen
				d_2.b().a(avatarUrl,
						bustedPlayerImage, avatarOptions);
				bustedPlayerNameText.setText(PreferenceManager.formatName(mgcplayerName));
				int temp = indicatedCardSeat;
				// When the indicated seat is the same as the minimum-guaranteed seat, the caller
				// is shown in the second slot instead, so the same player is not shown twice.
				if (indicatedCardSeat == minimumGuaranteedCardSeat) {
					temp = callerSeat;
				}

				// Seats below 1 leave imageSeat2 and labelQ1 as they were.
				if (temp >= 1) {
					String queen1AvatarUrl;
					if (GlobalState.cachedResponses.get("s" + temp).get("pp").contains("http")) {
						queen1AvatarUrl = GlobalState.cachedResponses.get("s" + temp).get("pp");
					} else {
						queen1AvatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + temp).get("pp");
					}
					d_2.b().a(queen1AvatarUrl,imageSeat2, avatarOptions);
					labelQ1.setText(PreferenceManager.formatName(GlobalState.cachedResponses.get("s" + temp).get(
							"name")));
				}
			}

			if (isCaller == true) {
				bottomFrame2.setVisibility(View.GONE);
				frameF.setVisibility(View.GONE);
				// The array holds exactly minimumGuaranteedCardCount slots. Zero builds no cards,
				// and a negative count throws NegativeArraySizeException, which the
				// NullPointerException catch at the end does not handle.
				cardSlots = new ImageView[minimumGuaranteedCardCount];
				// Card size scales from a 1280 design height, and the height keeps a 90:130 ratio.
				// At designHeight 720, the width is 64800/1280 = 50 and the height is 6500/90 =
				// 72.
				cardWidth = (screenScaler.designHeight * 90) / 1280;
				cardHeight = (cardWidth * 130) / 90;
				String callerPlayerName = GlobalState.cachedResponses.get("s" + callerSeat).get(
						"name");
				// secondName stays null when the indicated seat is not cached, and the texts below
				// then show it as null.
				String secondName = null;
				if(GlobalState.cachedResponses.containsKey("s" + indicatedCardSeat)) {
					secondName = GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("name");
				}
				String cAvatarUrl;
				String qAvatarUrl;
				if(GlobalState.cachedResponses.get("s" + callerSeat).get("pp").contains("http")){
					cAvatarUrl = GlobalState.cachedResponses.get("s" + callerSeat).get(
							"pp");
				}else{
					cAvatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + callerSeat).get("pp");
				}
				d_2.b().a(cAvatarUrl, callerAvatar, avatarOptions);

				if(GlobalState.cachedResponses.containsKey("s" + indicatedCardSeat)) {
					if (GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("pp").contains("http")) {
						qAvatarUrl = GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("pp");
					} else {
						qAvatarUrl = "https://cdn.example/files/" + GlobalState.cachedResponses.get("s" + indicatedCardSeat).get("pp");
					}
					d_2.b().a(qAvatarUrl, imageSlot16, avatarOptions);
				}

				callerName.setText(PreferenceManager.formatName(callerPlayerName));
				labelV.setText(PreferenceManager.formatName(secondName));

				// The message depends on whether the local user is the caller, the challenged
				// player, or neither. Names are compared without case.
				if(PreferenceManager.getUserName().equalsIgnoreCase(callerPlayerName)){
					challengeMessage.setText("You are calling "+secondName+"'s BLUFF");
				}else if(PreferenceManager.getUserName().equalsIgnoreCase(secondName)){
					challengeMessage.setText(callerPlayerName+" is calling your BLUFF");
				}else{
					challengeMessage.setText(callerPlayerName+" is calling "+secondName+"'s BLUFF");
				}

				actionLayout.setVisibility(View.GONE);

				rightLayout.setVisibility(View.VISIBLE);
				actionsLayout.setVisibility(View.VISIBLE);
				arrowText.setVisibility(View.GONE);
				challengeMessage.setVisibility(View.VISIBLE);

				sideLayout.setVisibility(View.VISIBLE);
				// Cards from an earlier call are removed first, so the side layout holds only this
				// round's slots.
				sideLayout.removeAllViews();
				LinearLayout.LayoutParams sideCardParams = new LinearLayout.LayoutParams(cardWidth,
						cardHeight);
				sideCardParams.rightMargin = (screenScaler.designHeight * 10) / 1280;
				sideCardParams.topMargin = (screenScaler.designHeight * 18) / 1280;
				// Forming the Min Guaranteed Cards
				for (int index = 0; index < minimumGuaranteedCardCount; index++) {
					cardSlots[index] = new ImageView(getApplicationContext());
					cardSlots[index].setBackgroundResource(R.drawable.cardbackside);
					// Setting the Cards Params
					cardSlots[index].setLayoutParams(sideCardParams);
					// Adding card to Side Layout
					sideLayout.addView(cardSlots[index]);
					// Setting the Card Tag
					cardSlots[index].setTag(index);
					// Setting Listener to the Card Slot
					cardSlots[index].setOnClickListener(v -> {
						if (v.getTag() == null) {
							return;
						} else {
							// Retrieving Card Index
							int cardIdx = Integer.parseInt(v.getTag().toString());
							// Check for Tutorial Mode
							if (!isTutorial) {
								// Non Tutorial
								// Preparing Data
								// For Card Selection
								try {
									JSONObject options = new JSONObject();
									// Filling Options
									options.put("id", PreferenceManager.getUserId());
									options.put("s_no", mySeat);
									options.put("t_id", GlobalState.serverUrl);
									options.put("index", cardIdx);
									JSONObject served = new JSONObject();
									served.put("data", options);
									served.put("en", "SELECT");

									// Sending Card Selection
									SocketManager.emit("req", served);
									turnCountdown.start();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Tutorial Mode
							} else {
								// Clearing Tutorial Frame
								hideView(tutorialFrame);
								// Creating Stub Data
								try {
									// In tutorial mode nothing is emitted. Stub data is posted to
									// gameHandler as SELECT_RESPONSE instead. When gameHandler is
									// null, the stub is dropped.
									gameData = new JSONObject(readTutorialJson("crsn1"));
									// Sending Data to Handler
									if (gameHandler != null) {
										Message msg = new Message();
										msg.what = StatusCodes.SELECT_RESPONSE;
										msg.obj = gameData;
										gameHandler.sendMessage(msg);
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}

							// Disabling All Cards
							for (int idx = 0; idx < cardSlots.length; idx++) {
								cardSlots[idx].setEnabled(false);
							}
						}
					});

					// Only the caller can pick a card. This comparison is case-sensitive.
					if (!callerPlayerName.equals(PreferenceManager.getUserName())) {
						cardSlots[index].setEnabled(false);

					}

				}
				// Disabling the Action Button and Showing the Menu
				a_2.a(actionButton, 0.2f);
				actionButton.setEnabled(false);
				slideViewVertically(bottomMenuFrame, true);
			}
		} catch (NullPointerException nex) {
		}
	}

	/**
	 * Showing always makes the view visible first. Hiding a view that is not visible returns
	 * without animating.
	 */
	private void slideViewVertically(final View view, final boolean isAnimate) {
		try {
			if (isAnimate) {
				view.setVisibility(View.VISIBLE);
			} else if (view.getVisibility() != View.VISIBLE) {
				return;
			}

			// animate the view
			d.d.a.c_2 set = new d.d.a.c_2();
			if (isAnimate) {
				// appearing
				set.b(i_2.a(view, "translationY", new float[] {
						-500, 0 }));
			} else {

				// disappearing
				set.a(i_2.a(view, "translationY", new float[] { 0,
						100 }), i_2.a(view, "translationY",
						new float[] { 100, -500 }));
			}
			set.a(350L);
			// start the animation
			set.b();
			// add an animation listener on end
			set.a(new d.d.a.a_2.a_3() {

				@Override
				public void a(d.d.a.a_2 animator) {
					// Only the hide path hides the view. It also hides bottomFrame2 and frameF.
					if (!isAnimate) {
						view.setVisibility(View.GONE);
						bottomFrame2.setVisibility(View.GONE);
						frameF.setVisibility(View.GONE);
					}

				}

				@Override
				public void b(d.d.a.a_2 animator) {
				}

				@Override
				public void c(d.d.a.a_2 animator) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Function to Animate Seat Cards
	private void animateSeatCards(int seat, String strId, String cardJson) {
		Logger.log("gggggg::::" + strId);
		Logger.log("gggggg::::" + GlobalState.cachedResponses.get("s" + seat).get("id"));
		// Preparing Card Image Url
		cardImageUrl = "https://cdn.example/files/" + cardJson;
		// Checking Seats
		if (seat == mySeat) {
			Logger.log("gggggg::::" + seat);
			// Preloading the Card into the Flying Views
			for (int index = 0; index < mySeatCards.length; index++) {
				d_2.b().a(cardImageUrl,
						mySeatCards[index], cardOptions);
				mySeatCards[index].setVisibility(View.GONE);
			}

			// Downloading Card
			if (strId.equalsIgnoreCase("public")
					|| PreferenceManager.getUserId().equalsIgnoreCase(strId)) {
				d_2.b().a(cardImageUrl,
						bottomCardView, cardOptions);
			}

			if (bottomSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| GlobalState.cachedResponses.get("s" + bottomSeat).containsValue(
								strId)) {
					int xDelta = seatOnePos[0]
							- bottomSeatPos[0];
					int yDelta = seatOnePos[1]
							- bottomSeatPos[1];
					// Flying Card to Bottom Seat
					flyCardToSlot(mySeatCards[0],
							bottomCardView, avatarSeat2);
				}
			}

			if (rightSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + rightSeat)
								.get("id"))) {
					// Flying Card to Right Seat
					int xDelta = rightCardLocation[0]
							- bottomSeatPos[0];
					int yDelta = rightCardLocation[1]
							- bottomSeatPos[1];
					flyCardToSlot(mySeatCards[1],bottomCardView, coinContainer);
				}
			}

			if (seat4Id != 0) {
				System.out.println("gggggg::::"
						+ GlobalState.cachedResponses.get("s" + seat4Id).get("id"));
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + seat4Id)
								.get("id"))) {
					// Flying Card to Seat Four
					int xDelta = leftCardLocation[0]
							- bottomSeatPos[0];
					int yDelta = leftCardLocation[1]
							- bottomSeatPos[1];
					Logger.log("GGGGGGGGGGG:::::"
							+ xDelta
							+ ":::"
							+ yDelta);
					flyCardToSlot(mySeatCards[2],
							bottomCardView, avatarSeat1);
				}
			}
		}

		// These seat checks are separate ifs, not else-ifs. A seat number equal to more than one
		// field runs more than one block.
		if (seat == bottomSeat) {

			if (strId.equalsIgnoreCase("public")) {
				d_2.b().a(cardImageUrl,
						avatarSeat2, cardOptions);
			}
			// Preloading the Card into the Flying Views
			for (int index = 0; index < mySeatCards.length; index++) {
				d_2.b().a(cardImageUrl,
						seatOneCards[index], cardOptions);
				seatOneCards[index].setVisibility(View.GONE);
			}

			if (mySeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + mySeat).get(
								"id"))) {
					// Flying Card to My Seat
					int xDelta = bottomCardLocation[0]
							- leftSeatPos[0];
					int yDelta = bottomCardLocation[1]
							- leftSeatPos[1];
					flyCardToSlot(seatOneCards[0],avatarSeat2,bottomCardView);
				}
			}

			if (rightSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + rightSeat)
								.get("id"))) {
					// Flying Card to Right Seat
					int xDelta = leftSeatPos[0]
							- rightCardLocation[0];
					int yDelta = leftSeatPos[1]
							- rightCardLocation[1];
					flyCardToSlot(seatOneCards[1],avatarSeat2,coinContainer);
				}
			}

			if (seat4Id != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + seat4Id).get(
								"id"))) {
					// Flying Card to Seat Four
					int xDelta = leftSeatPos[0]
							- leftCardLocation[0];
					int yDelta = leftSeatPos[1]
							- leftCardLocation[1];
					flyCardToSlot(seatOneCards[2],avatarSeat2,avatarSeat1);
				}
			}
		}

		if (seat == rightSeat) {

			if (strId.equalsIgnoreCase("public")) {
				d_2.b().a(cardImageUrl,
						coinContainer, cardOptions);
			}

			for (int index = 0; index < seatTwoCards.length; index++) {
				d_2.b().a(cardImageUrl,
						seatTwoCards[index]);
				seatTwoCards[index].setVisibility(View.GONE);
			}

			if (mySeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + mySeat).get(
								"id"))) {
					// Flying Card to My Seat
					int xDelta = rightSeatPos[0]
							- bottomCardLocation[0];
					int yDelta = rightSeatPos[1]
							- bottomCardLocation[1];
					flyCardToSlot(seatTwoCards[0],coinContainer, bottomCardView);
				}
			}

			if (bottomSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + bottomSeat)
								.get("id"))) {
					// Flying Card to Bottom Seat
					int xDelta = seatOnePos[0]
							- rightSeatPos[0];
					int yDelta = 0;
					flyCardToSlot(seatTwoCards[1],coinContainer,avatarSeat2);
				}
			}

			if (seat4Id != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + seat4Id)
								.get("id"))) {
					// Flying Card to Seat Four
					int xDelta = leftCardLocation[0]
							- rightSeatPos[0];
					int yDelta = rightSeatPos[1]
							- leftCardLocation[1];
					flyCardToSlot(seatTwoCards[2],coinContainer,
							avatarSeat1);
				}
			}
		}

		if (seat == seat4Id) {

			if (strId.equalsIgnoreCase("public")) {
				d_2.b().a(cardImageUrl,
						avatarSeat1, cardOptions);
			}

			for (int index = 0; index < cardImages.length; index++) {
				d_2.b().a(cardImageUrl,
						cardImages[index]);
				cardImages[index].setVisibility(View.GONE);
			}

			if (bottomSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + bottomSeat)
								.get("id"))) {
					// Flying Card to Bottom Seat
					int xDelta = seatOnePos[0]
							- bottomSeatPos[0];
					int yDelta = cardOrigin[1]
							- seatOnePos[1];

					flyCardToSlot(cardImages[0],avatarSeat1,
							avatarSeat2);
				}
			}

			if (rightSeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + rightSeat)
								.get("id"))) {
					// Flying Card to Right Seat
					int xDelta = bottomSeatPos[0]
							- rightCardLocation[0];
					int yDelta = rightCardLocation[1]
							- cardOrigin[1];
					flyCardToSlot(cardImages[1],avatarSeat1,
							coinContainer);
				}
			}

			if (mySeat != 0) {
				// Checking for Public Card Broadcast
				if (strId.equalsIgnoreCase("public")
						|| strId.equalsIgnoreCase(GlobalState.cachedResponses.get("s" + mySeat).get(
								"id"))) {
					// Flying Card to My Seat
					int xDelta = leftCardLocation[0]
							- bottomCardLocation[0];
					int yDelta = leftCardLocation[1]
							- bottomCardLocation[1];
					Logger.log("OOOOOOOOOBBB:::::"
							+ bottomCardLocation[0]
							+ ":::"
							+ bottomCardLocation[1]);
					Logger.log("OOOOOOOOOTTT:::::"
							+ leftCardLocation[0]
							+ ":::"
							+ leftCardLocation[1]);
					flyCardToSlot(cardImages[2],avatarSeat1,
							bottomCardView);
				}
			}
		}
	}

	// Function to Fly Cards
	private void flyCardToSlot(ImageView from, ImageView seatCard,
			ImageView to) {
		Logger.log("GGGGGGGGGGGG");
		// Initialising Co-ordinates
		float xDelta = 0;
		float yDelta = 0;
		// Calculating Delta
		xDelta = getAbsoluteLeft(to)
				- getAbsoluteLeft(seatCard);
		yDelta = (getOffsetTop(to) - getOffsetTop(seatCard));
		// Making Card Visible
		from.setVisibility(View.VISIBLE);
		from.bringToFront();
		// Flying Card to the Target Slot
		TranslateAnimation animation = new TranslateAnimation(0,
				xDelta, 0, yDelta);
		// After 600 ms the target shows cardImageUrl and the flying copy is hidden again.
		animation.setDuration(600);
		from.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Showing the Card on the Target View
				d_2.b().a(cardImageUrl, to, cardOptions);
				from.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * The dialog cannot be cancelled, so only its button closes it.
	 */
	private void showAlertDialog(String strHeader, String strMessage,
			String strButtonName, final boolean isExit) {
		final Dialog alert = new Dialog(PlayingScreen.this,
				R.style.Theme_Transparent);

		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.alert_dialog);
		alert.setCancelable(false);

		FrameLayout main_layout = (FrameLayout) alert
				.findViewById(R.id.main_frame);
		LinearLayout main_linear = (LinearLayout) alert
				.findViewById(R.id.main_linear);
		TextView text_header = (TextView) alert.findViewById(R.id.title);
		ImageView line = (ImageView) alert.findViewById(R.id.line);
		TextView text_msg = (TextView) alert.findViewById(R.id.message);
		Button btn_ok = (Button) alert.findViewById(R.id.button1);

		// Scaling Text
		text_header.setTextSize(0, screenScaler.scaleToHeight(40.0F));
		text_msg.setTextSize(0, screenScaler.scaleToHeight(30.0F));
		btn_ok.setTextSize(0, screenScaler.scaleToHeight(30.0F));
		// Setting Fonts
		text_header.setTypeface(FontLoader.typeface);
		text_msg.setTypeface(FontLoader.typeface);
		btn_ok.setTypeface(FontLoader.typeface);
		// Setting Values
		text_header.setText("" + strHeader);
		text_msg.setText("" + strMessage);
		btn_ok.setText("" + strButtonName);
		// Scaling the Dialog Pane
		int width = (1280 * screenScaler.designHeight) / 1280;
		int height = (720 * AppSettings.designWidth) / 720;
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
				width, height, Gravity.CENTER);
		main_layout.setLayoutParams(mainParams);
		// Setting Linear Layout Params
		width = (650 * screenScaler.designHeight) / 1280;
		FrameLayout.LayoutParams mainLinearParams = new FrameLayout.LayoutParams(
				width, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		main_linear.setLayoutParams(mainLinearParams);
		// ImageView
		width = (160 * screenScaler.designHeight) / 1280;
		// The divider keeps a 160:6 ratio. At designHeight 1280 it is 160 by 6.
		height = (width * 6) / 160;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				width, height);
		lineParams.bottomMargin = 15;
		lineParams.topMargin = 15;
		line.setLayoutParams(lineParams);
		// TextView
		LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		msgParams.bottomMargin = msgParams.topMargin = (15 * AppSettings.designWidth) / 720;
		text_msg.setLayoutParams(msgParams);
		// Button
		width = (167 * screenScaler.designHeight) / 1280;
		// The button keeps a 167:77 ratio, and its top margin is a fifth of its height. At
		// designHeight 1280 it is 167 by 77 with a margin of 15.
		height = (width * 77) / 167;
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				width, height);
		buttonParams.topMargin = height / 5;
		btn_ok.setLayoutParams(buttonParams);

		btn_ok.setOnClickListener(v -> {

			// hiding the dialog
			SocketManager.dismissDialog(alert);
			soundManager.play();

		});
		SocketManager.showDialog(alert, this);
	}

	private Notification buildNotification(Context applicationContext,
			String strType, String strBumpMsg, PendingIntent intent) {
		System.currentTimeMillis();
		Bitmap contentView = BitmapFactory.decodeResource(
				applicationContext.getResources(), R.drawable.icon);
		Notification.Builder mBuilder = new Notification.Builder(this);
		mBuilder.setSmallIcon(R.drawable.icon).setLargeIcon(contentView)
				.setContentTitle(strType).setContentText(strBumpMsg)
				.setContentIntent(intent);
		Notification notification = mBuilder.getNotification();
		// Both flags are added to the existing defaults, so sound and vibration are on together
		// with anything already set.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		return notification;

	}

	/**
	 * The back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * countdownSecond must not be null, because each tick unboxes it. A new Timer is created on
	 * every call.
	 */
	private void startCountdown(Long countdownSecond) {
		Logger.log("secccccc:::" + countdownSecond);
		waitingText.setVisibility(View.VISIBLE);
		countdownTimer = new Timer();
		countdownSeconds = countdownSecond;
		// The first tick runs at once, then once a second. Each tick shows the value and then
		// decrements it. Starting from 3, the ticks show 3, 2, 1 and 0, and the timer stops when
		// the value reaches -1.
		countdownTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Ticks run on the Timer thread, so view changes are posted to the UI thread.
				runOnUiThread(() -> {
					Logger.log("in run : "
								+ countdownSeconds);
					String countdownMessage = "Your game will start in "
							+ countdownSeconds + " second(s).";
					waitingText.setText(countdownMessage);
					countdownSeconds = countdownSeconds - 1L;
					if (countdownSeconds < 0) {
						// Only tutorial mode swaps the waiting text for the turn prompt.
						// nextButton's "finishtime" tag marks that state.
						if (isTutorial) {
							waitingText.setVisibility(View.GONE);
							turnLayout.setVisibility(View.VISIBLE);
							turnText.setText(getResources().getString(R.string.turndecide));
							nextButton.setTag("finishtime");
						}
						countdownTimer.cancel();
					}

				});
			}

		}, 0, 1000);
	}

	private void animateSeatHints(ImageView view) {

		int height = (40 * screenScaler.designHeight) / 1280;
		// The hint rises 40/1280 of designHeight and reverses every 500 ms, without end. At
		// designHeight 720 that is 22 pixels.
		final TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -height);
		anim.setFillAfter(false);
		anim.setRepeatCount(TranslateAnimation.INFINITE);
		anim.setRepeatMode(TranslateAnimation.REVERSE);
		anim.setDuration(500);

		view.startAnimation(anim);
		// Empty seats, where the seat value is 0, get the bouncing "Seat Here" hint only after
		// betPlaced is set. All hints share one animation object, so they bounce in step.
		if (betPlaced) {

			if (bottomSeat == 0) {
				imageSlot7.setVisibility(View.VISIBLE);
				imageSlot7.startAnimation(anim);
				avatarSeat2.setVisibility(View.GONE);
				avatarSeat12.setImageResource(R.drawable.bgseathere);
				leftPlayerNameText.setText("Seat Here");
			}

			if (rightSeat == 0) {
				imageSlot8.setVisibility(View.VISIBLE);
				coinContainer.setVisibility(View.GONE);
				imageSlot8.startAnimation(anim);
				avatarSeat3.setImageResource(R.drawable.bgseathere);
				nameSeat3.setText("Seat Here");
			}

			if (seat4Id == 0) {
				mailFrame.setVisibility(View.VISIBLE);
				avatarSeat1.setVisibility(View.GONE);
				mailFrame.startAnimation(anim);
				avatarSeat22.setImageResource(R.drawable.bgseathere);
				nameSeat2.setText("Seat Here");
			}
		}

	}
	
	/**
	 * Any running hint on view is stopped and the view is hidden first.
	 */
	private void updateSeatInvite(ImageView view, int pos){
		if(view.getAnimation() != null){
			view.clearAnimation();
			view.setVisibility(View.GONE);	
		}
		
		
		// The seat counts as the local user's when its id contains the user id, so a partial match
		// also counts. Empty seats then switch from "Seat Here" to "Invite".
		if(GlobalState.cachedResponses.get("s" + pos).get("id").contains(PreferenceManager.getUserId())) {
			if (bottomSeat == 0) {
				if(imageSlot7.getAnimation() != null) {
					imageSlot7.clearAnimation();
					imageSlot7.setVisibility(View.GONE);
				}
				avatarSeat12.setImageResource(R.drawable.inviteimg);
				leftPlayerNameText.setText("Invite");
			}

			if (rightSeat == 0) {
				if(imageSlot8.getAnimation() != null) {
					imageSlot8.clearAnimation();
					imageSlot8.setVisibility(View.GONE);
				}
				avatarSeat3.setImageResource(R.drawable.inviteimg);
				nameSeat3.setText("Invite");
			}

			if (seat4Id == 0) {
				if(mailFrame.getAnimation() != null) {
					mailFrame.clearAnimation();
					mailFrame.setVisibility(View.GONE);
				}
				avatarSeat22.setImageResource(R.drawable.inviteimg);
				nameSeat2.setText("Invite");
			}
		}
	}
}
