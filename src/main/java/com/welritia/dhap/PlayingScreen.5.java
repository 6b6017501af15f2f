package com.welritia.dhap;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.TrackingEvents;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.FontLoader;
import d.e.a.b.c_2;
import d.e.a.b.d_2;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Game table screen: it lays out the four seats from the local player's point of view, builds the
 * local hand, and sends moves to the server. Seat data is read from GlobalState.cachedResponses,
 * keyed "s1" to "s4".
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {

	public static Handler gameHandler;

	FrameLayout topMessageFrame;
	FrameLayout bottomMessageFrame;
	FrameLayout bottomMenuFrame;
	FrameLayout cardActionFrame;
	FrameLayout turnActionFrame;

	ArrayList<String> cardList;

	TextView leftSeriesLabel;
	TextView rightSeriesLabel;
	TextView topSeriesLabel;
	TextView bottomSeriesLabel;
	ImageView leftGift;
	TextView leftMessage;
	ImageView topGift;
	TextView rightMessage;
	ImageView myGift;
	int bubbleMarginLeft;
	TextView topMessage;
	ImageView rightGift;
	int bubbleMarginTop;
	TextView bottomMessage;
	int bubbleMarginRight;
	TextView challengeMessage;
	int bubbleMarginBottom;
	TextView statusText;
	ImageView imgAvatar;
	int activeSeatId;
	TextView hintText;
	TextView arrowText;
	TextView betText;
	TextView topCardCount;
	int sequenceNumber;
	TextView leftCardCount;
	TextView leftSeriesCount;
	TextView myCardCount;
	TextView rightSeriesCount;
	TextView rightCardCount;
	int betAmount;
	LinearLayout bottomLinear;
	TextView topSeriesCount;
	TextView notificationCountText;
	private TextView addedChipsText;
	LinearLayout cardContainer;
	TextView bottomSeriesCount;
	TextView badgeText;
	LinearLayout betLayout;
	FrameLayout playFrame;
	TextView waitingText;
	LinearLayout actionLayout;
	FrameLayout notificationButton;
	LinearLayout sideLayout;
	TextView myNameText;

	int mySeat;
	int rightSeat;
	int topSeat;
	int leftSeat;

	c_2 avatarOptions;
	c_2 giftOptions;

	LinearLayout bottomPanelLayout;
	LinearLayout actionsLayout;
	Button throwButton;
	Animation bottomMenuAnimation;
	ArrayList<ImageView> cardViews;
	Button passButton;
	TranslateAnimation slideAnimation;

	FrameLayout leftSeriesFrame;
	FrameLayout rightSeriesFrame;
	Button chipsButton;
	FrameLayout topSeriesFrame;
	FrameLayout bottomSeriesFrame;
	ImageView myAvatar;
	FrameLayout leftMessageFrame;
	FrameLayout rightMessageFrame;

	SoundManager soundManager;

	/**
	 * The two suit tables differ only in the third entry, "s" against "c". submitMove sends both
	 * letters to the server as "S".
	 */
	final String[] suitCodes = { "k", "f", "s", "l" };
	final String[] altSuitCodes = { "k", "f", "c", "l" };

	String imageUrl = null;
	int[] cardOffset = { 0, 0 };
	int moveCount = 0;
	AppSettings screenScaler = AppSettings.getInstance();
	int[] seatIds = new int[4];
	boolean isTutorial = false;
	float touchOffset = 0.0F;
	boolean moveSent = false;
	boolean betPlaced = false;
	ArrayList<String> selectedCards = new ArrayList<>();

	/** Whether the device is currently showing the lock screen */
	private boolean isScreenLocked() {
		// "keyguard" is the Context.KEYGUARD_SERVICE name. When the service is unavailable the
		// screen is reported as unlocked.
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
		if (keyguardManager != null) {
			return keyguardManager.inKeyguardRestrictedInputMode();
		}
		return false;
	}

	/** Update waiting text, card counts and gift icons of every seat */
	private void updatePlayerStatus() {
		// Only this first lookup is guarded, so a missing entry for the local seat just logs and
		// leaves the waiting text unchanged.
		try {
			if (!GlobalState.cachedResponses.get("s" + this.mySeat).get("status").equalsIgnoreCase("P")) {
				this.waitingText.setVisibility(0);
				this.waitingText.setText(getResources().getString(R.string.waitingforPlayersTxt));
			} else {
				this.waitingText.setVisibility(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (GlobalState.isInitialized) {
			this.waitingText.setText(getResources().getString(R.string.waitingforNewGameTxt));
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.waitingText.getLayoutParams();
			// Gravity 80 is BOTTOM. The margin scales from a 720-pixel-high layout, e.g. a 1080
			// screen gives 1080 * 45 / 720 = 67 pixels.
			layoutParams.gravity = 80;
			layoutParams.bottomMargin = AppSettings.screenHeight * 45 / 720;
			// A sequence number of 0 means no series has been declared yet, so there is nothing to
			// show.
			if (this.sequenceNumber != 0) {
				showCurrentSeries();
			}
			// Only seats with status "P" get a card count and gift image. Seats are matched to a
			// side by comparing with leftSeat, topSeat and rightSeat.
			for (int seat = 1; seat <= 4; seat++) {
				String seatKey = "s" + seat;
				if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
					Logger.log("seeeee::::::" + seatKey);
					Logger.log("_SSSSSSTATUSSSSSS:::" + GlobalState.cachedResponses.get(seatKey).get("status"));
					if (seat == this.leftSeat) {
						Logger.log("_SSSSSSTATUSSSSSS Left:::" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
							this.leftCardCount.setVisibility(0);
							this.leftCardCount.setText("" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						} else {
							this.leftCardCount.setVisibility(8);
						}
						this.leftGift.setVisibility(0);
						// An empty or null gift name falls back to the default gift drawable.
						// Otherwise the name is appended to the bucket base URL.
						if (!GlobalState.cachedResponses.get(seatKey).get("giftImage").equals("")
								&& GlobalState.cachedResponses.get(seatKey).get("giftImage") != null) {
							this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(seatKey).get("giftImage");
							d_2.b().a(this.imageUrl, this.leftGift, this.giftOptions);
						} else {
							this.leftGift.setImageResource(R.drawable.btgift);
						}
					}
					if (seat == this.topSeat) {
						Logger.log("_SSSSSSTATUSSSSSS Top:::" + GlobalState.cachedResponses.get(seatKey).get("status"));
						if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
							this.topCardCount.setVisibility(0);
							this.topCardCount.setText("" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						} else {
							this.topCardCount.setVisibility(8);
						}
						this.topGift.setVisibility(0);
						if (GlobalState.cachedResponses.get(seatKey).get("giftImage") == null
								|| GlobalState.cachedResponses.get(seatKey).get("giftImage").equals("")) {
							this.topGift.setImageResource(R.drawable.btgift);
						} else {
							this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(seatKey).get("giftImage");
							d_2.b().a(this.imageUrl, this.topGift, this.giftOptions);
						}
					}
					if (seat == this.rightSeat) {
						Logger.log("_SSSSSSTATUSSSSSS right:::" + GlobalState.cachedResponses.get(seatKey).get("status"));
						if (GlobalState.cachedResponses.get(seatKey).get("status").equalsIgnoreCase("P")) {
							this.rightCardCount.setVisibility(0);
							this.rightCardCount.setText("" + GlobalState.cachedResponses.get(seatKey).get("cnt"));
						} else {
							this.rightCardCount.setVisibility(8);
						}
						this.rightGift.setVisibility(0);
						if (GlobalState.cachedResponses.get(seatKey).get("giftImage") == null
								|| GlobalState.cachedResponses.get(seatKey).get("giftImage").equals("")) {
							this.rightGift.setImageResource(R.drawable.btgift);
						} else {
							this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(seatKey).get("giftImage");
							d_2.b().a(this.imageUrl, this.rightGift, this.giftOptions);
						}
					}
				}
			}
			this.betLayout.setVisibility(0);
			this.betText.setText(PreferenceManager.formatAmount(String.valueOf(this.betAmount)) + "\n Bet");
			Logger.log("EEEEEEEEEEEEE::::::::::" + this.leftSeat + "::" + this.topSeat + "::" + this.rightSeat + "::" + this.mySeat);
		} else {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.waitingText.getLayoutParams();
			// Gravity 17 is CENTER. It is used while no game is initialized, so the waiting text
			// sits in the middle of the table.
			layoutParams.gravity = 17;
			layoutParams.bottomMargin = 0;
		}
		// A side seat value of 0 means that position is empty. Its count and gift are hidden
		// whether or not a game is running.
		if (this.leftSeat == 0) {
			this.leftCardCount.setVisibility(8);
			this.leftGift.setVisibility(8);
		} else {
			// Status "I" hides the card count but keeps the gift visible and enabled.
			if (GlobalState.cachedResponses.get("s" + this.leftSeat).get("status").equalsIgnoreCase("I")) {
				this.leftCardCount.setVisibility(8);
			}
			this.leftGift.setVisibility(0);
			this.leftGift.setEnabled(true);
		}
		if (this.topSeat == 0) {
			this.topCardCount.setVisibility(8);
			this.topGift.setVisibility(8);
		} else {
			if (GlobalState.cachedResponses.get("s" + this.topSeat).get("status").equalsIgnoreCase("I")) {
				this.topCardCount.setVisibility(8);
			}
			this.topGift.setVisibility(0);
			this.topGift.setEnabled(true);
		}
		if (this.rightSeat == 0) {
			this.rightCardCount.setVisibility(8);
			this.rightGift.setVisibility(8);
		} else {
			if (GlobalState.cachedResponses.get("s" + this.rightSeat).get("status").equalsIgnoreCase("I")) {
				this.rightCardCount.setVisibility(8);
			}
			this.rightGift.setVisibility(0);
			this.rightGift.setEnabled(true);
		}
		if (this.mySeat == 0) {
			this.myCardCount.setVisibility(8);
			this.myGift.setVisibility(8);
		} else {
			if (GlobalState.cachedResponses.get("s" + this.mySeat).get("status").equalsIgnoreCase("I")) {
				this.myCardCount.setVisibility(8);
			}
			this.myGift.setVisibility(0);
			this.myGift.setEnabled(true);
		}
	}

	/** Refresh players, avatars, and seat UIs */
	private void refreshPlayers() {
		// Long.parseLong throws NumberFormatException if the stored chips value is not a plain
		// whole number.
		this.chipsButton.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));

		this.notificationCountText.setText("" + GlobalState.notificationCount);
		this.badgeText.setText("" + GlobalState.badgeCount);

		// The counters and notification button are only hidden or disabled here when zero. Nothing
		// in this method shows or enables them again.
		if (GlobalState.notificationCount == 0) {
			this.notificationCountText.setVisibility(8);
			this.notificationButton.setBackgroundResource(R.drawable.btndisablenoti);
			this.notificationButton.setEnabled(false);
		}
		if (GlobalState.badgeCount == 0) {
			this.badgeText.setVisibility(8);
		}
		resetSeats();

		for (int i = 1; i <= 4; ++i) {
			String s = "s" + i;
			Logger.log("tttttttt:::::" + GlobalState.cachedResponses.get(s).get("id") + "::" + PreferenceManager.getUserId());

			// The seat whose id matches the stored user id becomes the local seat. If none
			// matches, mySeat keeps its previous value.
			if (GlobalState.cachedResponses.get(s).get("id").equalsIgnoreCase(PreferenceManager.getUserId())) {
				Logger.log("tttttttt:::::" + s);

				// A picture value that already contains "http" is used as is. Otherwise it is
				// treated as a name inside the bucket.
				if (GlobalState.cachedResponses.get(s).get("pp").contains("http")) {
					this.imageUrl = GlobalState.cachedResponses.get(s).get("pp");
				} else {
					this.imageUrl = "https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(s).get("pp");
				}

				// The seat number is taken from the key, e.g. "s3" gives 3.
				this.mySeat = Integer.parseInt(s.substring(1));
				updateSeatInvite(this.imgAvatar, this.mySeat);

				Logger.log("urrllllll:::" + this.imageUrl);
				d_2.b().a(this.imageUrl, this.myAvatar, this.avatarOptions);

				Logger.log("urrllllllgift:::https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(s).get("giftImage"));
				// A gift name of one character or less counts as no gift.
				if (GlobalState.cachedResponses.get(s).get("giftImage").length() > 1) {
					d_2.b().a(
							"https://s3.amazonaws.com/sample-bucket/" + GlobalState.cachedResponses.get(s).get("giftImage"),
							this.myGift, this.giftOptions);
				} else {
					this.myGift.setImageResource(R.drawable.btgift);
				}

				this.myNameText.setText(PreferenceManager.getUsername());
				this.myGift.setVisibility(View.VISIBLE);

				if (GlobalState.cachedResponses.get(s).get("status").equalsIgnoreCase("P")
						&& GlobalState.isInitialized) {
					this.myCardCount.setText("" + GlobalState.cachedResponses.get(s).get("cnt"));
					this.myCardCount.setVisibility(View.VISIBLE);
				} else {
					this.myCardCount.setVisibility(View.GONE);
				}

				this.myGift.setEnabled(true);
				this.betPlaced = false;

				// seat numbers in table order, starting from the local player
				for (int j = 0; j < this.seatIds.length; ++j) {
					int lSeat = this.mySeat + j;
					if (lSeat > 4) lSeat -= 4;
					this.seatIds[j] = lSeat;
				}
			}
		}

		// The loop starts at the seat after the local one and ends on it, e.g. mySeat 2 visits 3,
		// 4, 1, 2. If mySeat is 0, it visits 1 to 4.
		int currSeat = this.mySeat;
		for (int idx = 1; idx <= 4; ++idx) {
			if (++currSeat > 4) currSeat = 1;
			showSeatInfo(currSeat);
		}

		// Last-action bubbles from the previous state are hidden on every refresh.
		this.leftSeriesFrame.setVisibility(View.GONE);
		this.rightSeriesFrame.setVisibility(View.GONE);
		this.topSeriesFrame.setVisibility(View.GONE);
		this.bottomSeriesFrame.setVisibility(View.GONE);
		this.leftMessageFrame.setVisibility(View.GONE);
		this.rightMessageFrame.setVisibility(View.GONE);
		this.topMessageFrame.setVisibility(View.GONE);
		this.bottomMessageFrame.setVisibility(View.GONE);

		// In tutorial mode the seat status update is skipped.
		if (!this.isTutorial) updatePlayerStatus();
	}

	/** Debug: print current thread stack trace */
	private void logStackTrace() {
		// The trace includes the getStackTrace and logStackTrace frames themselves.
		StackTraceElement[] elements = Thread.currentThread().getStackTrace();
		for (int i = 0; i < elements.length; ++i) {
			Logger.log("_PLAYING STACKTRACE" + elements[i].toString());
		}
	}

	/** Build the hand of selectable cards, ordered by rank */
	@SuppressLint("ResourceAsColor")
	private void buildCardSelection() {
		TrackingEvents.trackStep29();
		this.cardContainer.removeAllViews();
		this.cardViews = new ArrayList<ImageView>();

		int marginLeft = 0;
		// The outer loop over ranks 9 to 14 orders the hand by rank. Cards of equal rank keep
		// their order in cardList.
		for (int cardRank = 9; cardRank <= 14; cardRank++) {
			for (int cardIndex = 0; cardIndex < this.cardList.size(); cardIndex++) {
				Logger.log("SELECTION ====>>>" + this.cardList.get(cardIndex) + "::" + cardRank);
				// A card matches a rank when its string contains that rank's digits, so the rank
				// must be the only place those digits appear.
				if (this.cardList.get(cardIndex).contains("" + cardRank)) {
					// Sizes scale from a 1280x720 layout, e.g. a 1920-wide screen gives
					// 135-pixel-wide cards.
					int width = this.screenScaler.screenWidth * 90 / 1280;
					int height = AppSettings.screenHeight * 130 / 720;
					// The third argument is the layout weight, not a gravity.
					LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(width, height, 17.0F);
					cardLp.leftMargin = marginLeft;
					// The drawable name is "wcard" followed by the suit letter and rank, e.g.
					// "wcardk12". A missing resource gives id 0.
					String cardValue = this.cardList.get(cardIndex).substring(1, 2);
					char type = this.cardList.get(cardIndex).charAt(0);
					ImageView cardView = new ImageView(getApplicationContext());
					Logger.log("SELECTION ====>>>wcard" + cardValue + cardRank);
					cardView.setImageResource(getResources().getIdentifier("wcard" + cardValue + cardRank, "drawable", getPackageName()));
					cardView.setLayoutParams(cardLp);
					// The tag holds type, suit and rank after a leading "0", joined by "-".
					cardView.setTag("0-" + type + "-" + cardValue + "-" + cardRank);
					this.cardViews.add(cardView);
					this.cardContainer.addView(this.cardViews.get(this.cardViews.size() - 1));
					// following cards overlap the previous one
					marginLeft = -(this.screenScaler.screenWidth * 20) / 1280;
					cardView = this.cardViews.get(this.cardViews.size() - 1);
					cardView.setOnClickListener(v -> this.onCardTapped(v));
				}
			}
		}

		// When it is not the local player's turn, the freshly built hand starts with no selection.
		if (this.activeSeatId != this.mySeat) {
			this.resetCardSelection();
		}
	}

	/** Build the last-action bubbles shown beside each seat */
	private void createSeatLayouts() {
		int countWidth = this.screenScaler.screenWidth * 40 / 1280;
		int countHeight = AppSettings.screenHeight * 70 / 1280;
		// One params object is shared by all four count views.
		LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(countWidth, countHeight);
		int screenWidth = this.screenScaler.screenWidth;
		countParams.leftMargin = screenWidth * 15 / 1280;
		int cardWidth = screenWidth * 90 / 1280;

		FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(-2, -2, 17);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -1);

		// === Bottom View === //
		this.bubbleMarginBottom = this.screenScaler.screenWidth * 130 / 1280;
		this.bubbleMarginLeft = this.screenScaler.screenWidth * 135 / 1280;
		// 8388691 is START|BOTTOM.
		FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(-2, -2, 8388691);
		bottomParams.setMargins(this.bubbleMarginLeft, 0, 0, this.bubbleMarginBottom);
		this.bottomSeriesFrame = new FrameLayout(this);
		this.bottomMessageFrame = new FrameLayout(this);
		this.bottomSeriesFrame.setLayoutParams(bottomParams);
		// Series and message frames on the same side share one params object, so changing the
		// margins of one moves both.
		this.bottomMessageFrame.setLayoutParams(bottomParams);

		LinearLayout bottomRow = new LinearLayout(this);
		bottomRow.setLayoutParams(rowParams);
		bottomRow.setOrientation(LinearLayout.HORIZONTAL);

		this.bottomSeriesLabel = new TextView(this);
		this.bottomMessage = new TextView(this);

		this.bottomSeriesLabel.setLayoutParams(labelParams);
		this.bottomSeriesLabel.setText("Bluff of 4 ");
		this.bottomMessage.setLayoutParams(labelParams);
		this.bottomMessage.setText("Bluff of 4 ");

		this.bottomSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));
		this.bottomMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.bottomSeriesCount = new TextView(this);
		this.bottomSeriesCount.setLayoutParams(countParams);
		this.bottomSeriesCount.setBackgroundResource(R.drawable.bgseries);

		bottomRow.addView(this.bottomSeriesLabel);
		bottomRow.addView(this.bottomSeriesCount);

		this.bottomMessageFrame.addView(this.bottomMessage);
		this.bottomSeriesFrame.addView(bottomRow);

		// === Right View === //
		this.bubbleMarginRight = this.screenScaler.screenWidth * 130 / 1280;
		this.bubbleMarginBottom = this.screenScaler.screenWidth * 70 / 1280;
		// 8388629 is END|CENTER_VERTICAL. The negative bottom margin shifts the bubble below the
		// vertical centre, e.g. 70 pixels at width 1280.
		FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(-2, -2, 8388629);
		rightParams.setMargins(0, 0, this.bubbleMarginRight, -this.bubbleMarginBottom);
		this.rightSeriesFrame = new FrameLayout(this);
		this.rightMessageFrame = new FrameLayout(this);
		this.rightSeriesFrame.setLayoutParams(rightParams);
		this.rightMessageFrame.setLayoutParams(rightParams);

		LinearLayout rightRow = new LinearLayout(this);
		rightRow.setLayoutParams(rowParams);
		rightRow.setOrientation(LinearLayout.HORIZONTAL);

		this.rightSeriesLabel = new TextView(this);
		this.rightSeriesLabel.setLayoutParams(labelParams);
		this.rightSeriesLabel.setText("Bluff of 4 ");
		this.rightSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));

		this.rightMessage = new TextView(this);
		this.rightMessage.setLayoutParams(labelParams);
		this.rightMessage.setText("Hello");
		this.rightMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.rightSeriesCount = new TextView(this);
		this.rightSeriesCount.setLayoutParams(countParams);
		this.rightSeriesCount.setBackgroundResource(R.drawable.bgseries);

		rightRow.addView(this.rightSeriesLabel);
		rightRow.addView(this.rightSeriesCount);

		this.rightSeriesFrame.addView(rightRow);
		this.rightMessageFrame.addView(this.rightMessage);

		// === Top View === //
		this.bubbleMarginLeft = this.screenScaler.screenWidth * 130 / 1280;
		this.bubbleMarginTop = AppSettings.screenHeight * 15 / 720;
		// 49 is TOP|CENTER_HORIZONTAL. The left margin shifts the bubble right of centre.
		FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(-2, -2, 49);
		topParams.setMargins(this.bubbleMarginLeft, this.bubbleMarginTop, 0, 0);
		this.topSeriesFrame = new FrameLayout(this);
		this.topSeriesFrame.setLayoutParams(topParams);
		this.topMessageFrame = new FrameLayout(this);
		this.topMessageFrame.setLayoutParams(topParams);

		LinearLayout topRow = new LinearLayout(this);
		topRow.setLayoutParams(rowParams);
		topRow.setOrientation(LinearLayout.HORIZONTAL);

		this.topSeriesLabel = new TextView(this);
		this.topSeriesLabel.setLayoutParams(labelParams);
		this.topSeriesLabel.setText("Bluff of 4 ");
		this.topSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));

		this.topMessage = new TextView(this);
		this.topMessage.setLayoutParams(labelParams);
		this.topMessage.setText("Hello");
		this.topMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.topSeriesCount = new TextView(this);
		this.topSeriesCount.setLayoutParams(countParams);
		this.topSeriesCount.setBackgroundResource(R.drawable.bgseries);

		topRow.addView(this.topSeriesLabel);
		topRow.addView(this.topSeriesCount);

		this.topSeriesFrame.addView(topRow);
		this.topMessageFrame.addView(this.topMessage);

		// === Left View === //
		this.bubbleMarginLeft = this.screenScaler.screenWidth * 120 / 1280;
		this.bubbleMarginBottom = this.screenScaler.screenWidth * 90 / 1280;
		// 8388627 is START|CENTER_VERTICAL.
		FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(-2, -2, 8388627);
		leftParams.setMargins(this.bubbleMarginLeft, 0, 0, this.bubbleMarginBottom);
		this.leftSeriesFrame = new FrameLayout(this);
		this.leftSeriesFrame.setLayoutParams(leftParams);
		this.leftMessageFrame = new FrameLayout(this);
		this.leftMessageFrame.setLayoutParams(leftParams);

		LinearLayout leftRow = new LinearLayout(this);
		leftRow.setLayoutParams(rowParams);
		leftRow.setOrientation(LinearLayout.HORIZONTAL);

		this.leftSeriesLabel = new TextView(this);
		this.leftSeriesLabel.setLayoutParams(labelParams);
		this.leftSeriesLabel.setText("Bluff of 4 ");
		this.leftSeriesLabel.setTextColor(getResources().getColor(R.color.blueText));

		this.leftMessage = new TextView(this);
		this.leftMessage.setLayoutParams(labelParams);
		this.leftMessage.setText("Hello");
		this.leftMessage.setTextColor(getResources().getColor(android.R.color.white));

		this.leftSeriesCount = new TextView(this);
		this.leftSeriesCount.setLayoutParams(countParams);
		this.leftSeriesCount.setBackgroundResource(R.drawable.bgseries);

		leftRow.addView(this.leftSeriesLabel);
		leftRow.addView(this.leftSeriesCount);

		this.leftSeriesFrame.addView(leftRow);
		this.leftMessageFrame.addView(this.leftMessage);

		// Message frames are added after series frames, so they draw on top where both sides
		// overlap.
		this.playFrame.addView(this.bottomSeriesFrame);
		this.playFrame.addView(this.topSeriesFrame);
		this.playFrame.addView(this.leftSeriesFrame);
		this.playFrame.addView(this.rightSeriesFrame);
		this.playFrame.addView(this.bottomMessageFrame);
		this.playFrame.addView(this.topMessageFrame);
		this.playFrame.addView(this.leftMessageFrame);
		this.playFrame.addView(this.rightMessageFrame);

		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is used directly as pixels.
		this.leftSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.rightSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.topSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomSeriesLabel.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomSeriesFrame.setVisibility(View.GONE);
		this.topSeriesFrame.setVisibility(View.GONE);
		this.leftSeriesFrame.setVisibility(View.GONE);
		this.rightSeriesFrame.setVisibility(View.GONE);
		this.bottomMessageFrame.setVisibility(View.GONE);
		this.topMessageFrame.setVisibility(View.GONE);
		this.leftMessageFrame.setVisibility(View.GONE);
		this.rightMessageFrame.setVisibility(View.GONE);
		this.bottomSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
		this.topSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
		this.leftSeriesFrame.setBackgroundResource(R.drawable.bglastactionplay);
		this.rightSeriesFrame.setBackgroundResource(R.drawable.righttooltip);
		this.leftSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.rightSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.topSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.bottomSeriesCount.setTextColor(Color.parseColor("#FECC0C"));
		this.leftSeriesCount.setGravity(17);
		this.rightSeriesCount.setGravity(17);
		this.topSeriesCount.setGravity(17);
		this.bottomSeriesCount.setGravity(17);
		// Style 1 is Typeface.BOLD.
		this.leftSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.rightSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.topSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.bottomSeriesCount.setTypeface(FontLoader.typeface, 1);
		this.leftSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.rightSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.topSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomSeriesCount.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.leftMessage.setGravity(17);
		this.rightMessage.setGravity(17);
		this.topMessage.setGravity(17);
		this.bottomMessage.setGravity(17);
		this.leftMessage.setTypeface(FontLoader.typeface, 1);
		this.rightMessage.setTypeface(FontLoader.typeface, 1);
		this.topMessage.setTypeface(FontLoader.typeface, 1);
		this.bottomMessage.setTypeface(FontLoader.typeface, 1);
		this.addedChipsText.setTypeface(FontLoader.typeface);
		this.leftMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.rightMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.topMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
		this.bottomMessage.setTextSize(0, screenScaler.scaleToHeight(22.0F));
	}

	/** Slide the bottom menu in */
	private void showBottomMenu() {
		Animation menuAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottommenuin);
		// The layout is made visible before the animation starts, so the slide-in is drawn.
		this.bottomLinear.setVisibility(View.VISIBLE);
		this.bottomLinear.startAnimation(menuAnimation);
	}

	/** Send the selected cards as a move, or ask for the series when none is set yet */
	private void submitMove() {
		this.soundManager.playButtonClickSound();
		if ((this.selectedCards.size() >= 1) && (this.sequenceNumber != 0)) {
			JSONArray validCards = new JSONArray();
			for (int j = 0; j < this.selectedCards.size(); j++) {
				Logger.log("taggggg:::::" + this.selectedCards.get(j));
				String cardType = this.selectedCards.get(j).substring(0, 1);
				// Each entry becomes "SUIT-rank-type" with the suit upper-cased and "C" sent as
				// "S", e.g. "ac12" becomes "S-12-a".
				String cardValue = this.selectedCards.get(j).substring(1, 2).toUpperCase(Locale.getDefault());
				if (cardValue.equals("C")) {
					cardValue = "S";
				}

				validCards.put(cardValue + "-" + this.selectedCards.get(j).substring(2) + "-" + cardType);
			}

			try {
				JSONObject data = new JSONObject();
				data.put("id", PreferenceManager.getUserId());
				data.put("s_no", this.mySeat);
				data.put("seq", this.sequenceNumber);
				data.put("card", validCards);
				// The t_id field carries GlobalState.serverUrl.
				data.put("t_id", GlobalState.serverUrl);

				JSONObject json1 = new JSONObject();
				json1.put("data", data);
				json1.put("en", "MOVE");

				// This array is only logged. The event sent is the single object json1.
				JSONArray jsonArray = new JSONArray();
				jsonArray.put(json1);

				Logger.log("JArray Login :: " + jsonArray);
				SocketManager.emitEvent("req", json1);

				// The throw button is disabled so another tap cannot send the move again. Nothing
				// here enables it. If building the JSON throws, these steps are skipped and the
				// button stays enabled.
				this.throwButton.setEnabled(false);
				this.soundManager.stopLastTenSeconds();
				this.moveSent = true;
				startSpinner();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((this.sequenceNumber == 0) && (this.selectedCards.size() > 0)) {
			this.sideLayout.setVisibility(8);
			this.actionLayout.setVisibility(View.VISIBLE);
			this.challengeMessage.setText("SELECT CARDS SERIES");
			this.challengeMessage.setVisibility(View.VISIBLE);
			this.cardActionFrame.setVisibility(View.GONE);
			this.turnActionFrame.setVisibility(View.GONE);
			this.bottomPanelLayout.setVisibility(View.GONE);
			this.actionsLayout.setVisibility(View.GONE);
			this.arrowText.setVisibility(View.GONE);
			// Slides the bottom menu frame in so the player picks a series before the cards can be
			// sent.
			slideViewVertically(this.bottomMenuFrame, true);
		} else {
			showMessageDialog("Alert", "Select at least ont Cards for Bluff", "Ok", false);
		}
	}
}
