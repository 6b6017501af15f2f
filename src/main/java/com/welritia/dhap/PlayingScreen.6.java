package com.welritia.dhap;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanevel.utils.AppSettings;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.ServerRequests;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.TrackingEvents;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import ui.anim.effect.ViewEffect;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves every clickable view on the table screen. Branches match the clicked view by
 * identity, so each click runs only the branch for that view. The position of a branch relative to
 * the bottom-menu check below decides whether it still works while that menu is open.
 */
public class PlayingScreen extends BaseActivity implements View.OnClickListener {

	int betValue, gameSpeed, screenWidth, seat4Id;
	String category;
	LoaderDialog actionHelper;
	JSONObject gameData;
	SoundManager dialogManager;
	boolean isBoxOpened = false;
	ImageView bottomCardView;
	ImageView[] cardImages;
	ImageView avatarSeat0, avatarSeat1, avatarSeat2, avatarSeat3, magicBoxImage, avatarSeat12, avatarSeat22, showIcon;
	int[] cardOffset = { 0, 0 };
	ImageView coinContainer;
	Button buttonDhap2;
	private TextView vibrateCheckText;
	private TextView soundCheckText;

	Animation bottomMenuAnimation;
	Button buttonSlot7, buttonSlot8, buttonSlot9, actionButton1, actionButton2, actionButton3, actionButton4, actionButton5, actionButton6, actionButton7;
	Button buttonOpen, chipsButton, buttonPass;
	FrameLayout actionButton, buddiesLayout, bottomPanel;
	FrameLayout bottomFrame, actionPanel, tutorialFrame, chatButton, notificationButton;
	public static Handler gameHandler;

	FrameLayout bottomMenuFrame, mailButton;
	LinearLayout actionLayout, centerLayout, labelV, cardRowLayout;

	TextView statusText, alertText, callerName;
	TextView cardTextTwo, cardTextThree, chatTextSeat3;
	TextView normalModeLabel, watchingModeText;
	TextView helpText, hideControlText, helpLabel;
	TextView headerName, infoText;

	FrameLayout chatBubbleSeat1, chatBubbleSeat3;
	int unreadCount = 0;

	int mySeat, rightSeat, bottomSeat;
	Animation popupInAnim;
	AppSettings screenScaler = AppSettings.getInstance();
	boolean isTutorial = false;
	boolean isJoining=false;
	boolean autoPassed = false;
	boolean betPlaced = false;
	boolean hasShownHelp = false;
	long lastClickTime = 0L;
	ArrayList<String> selectedCards = new ArrayList<>();

	int sequenceNumber;
	float scaleFactor = 0;

	/**
	 * Runs only when AccessToken.n() is non-null. Otherwise nothing happens, so callers get no
	 * share and no login prompt.
	 */
	private void checkPublishPermission() {
		if (AccessToken.n() != null) {

			String graphPath = "/" + PreferenceManager.getFbId() + "/permissions";
			new GraphRequest(AccessToken.n(), graphPath, null, HttpMethod.GET, response -> {
				Logger.log("WWWWWWWWWWWW :: " + response);
				try {
					JSONObject jsonobject = new JSONObject(response.c());
					Logger.log("WWWWWWWWWWWW json:: " + jsonobject);
					JSONArray dataarray = jsonobject.getJSONArray("data");

					boolean isPublishPermissionSet = false;
					// Stops at the first "publish_actions" entry. Only status "granted" leads to
					// sharing. Any other status, or no such entry at all, falls through to the
					// Facebook login. A parse failure only prints the stack trace.
					for (int i = 0; i < dataarray.length(); i++) {
						if (dataarray.getJSONObject(i).getString("permission").equals("publish_actions")) {
							if (dataarray.getJSONObject(i).getString("status").equals("granted")) {
								shareScreenshot();
							} else {
								loginWithFacebook();
							}
							isPublishPermissionSet = true;
							break;
						}

					}
					if (!isPublishPermissionSet)
						loginWithFacebook();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).b();

		}
	}

	@SuppressLint("DefaultLocale") @Override
	public void onClick(View view) {

		// ignore clicks that come within 1.5 s of the previous one
		if (SystemClock.elapsedRealtime() - lastClickTime < 1500){
			return;
			}
		 // The window restarts only from an accepted click. A steady stream of taps spaced under
		 // 1.5 s lets one through every 1.5 s, and this applies to every view, settings toggles
		 // included.
		 lastClickTime = SystemClock.elapsedRealtime();	
		
		if (view == actionButton6) {

			dialogManager.playButtonClickSound();

			// actionButton1 to actionButton6 map to sequence numbers 9 to 14 in order. submitMove
			// reads the field, so it must be set before the call.
			sequenceNumber = 14;
			submitMove();

			slideViewVertically(bottomMenuFrame, false);
		}

		if (view == actionButton1) {

			dialogManager.playButtonClickSound();

			sequenceNumber = 9;
			submitMove();

			slideViewVertically(bottomMenuFrame, false);
		}

		
		if (view == vibrateCheckText) {
		
			dialogManager.playButtonClickSound();
			// The preference is flipped first and then read back, so the label and icon always
			// show the stored value. Settings are sent after the change.
			PreferenceManager.setVibrate(!PreferenceManager.isVibrate());

			if (PreferenceManager.isVibrate()) {
				vibrateCheckText.setText("Vibrate ON");
				// Icon size scales a 35 px design against a 1280 design height, using integer
				// division. A designHeight of 1280 gives 35, and 720 gives 19. This overwrites the
				// screenWidth field each time.
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnvibrationon1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);
			} else {
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnvibrationoff1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				vibrateCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);
				vibrateCheckText.setText("Vibrate OFF");
			}

			ServerRequests.sendSettings();

		}  else if (view == mailButton) {

			dialogManager.playButtonClickSound();

			Intent intent=new Intent(getApplicationContext(), MessageNotification.class);
			intent.putExtra("filter", "message");
			startActivity(intent);
			this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
		}

		if (view == soundCheckText) {			
			dialogManager.playButtonClickSound();
			PreferenceManager.setSound(!PreferenceManager.isSound());

			if (PreferenceManager.isSound()) {
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnsoundon1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				soundCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);
				soundCheckText.setText("Sound ON");

			} else {
				soundCheckText.setText("Sound OFF");
				screenWidth = (35 * screenScaler.designHeight) / 1280;
				Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.icnsoundoff1)).getBitmap();
				BitmapDrawable resizedDrawable = new BitmapDrawable(getResources(),Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, true));
				soundCheckText.setCompoundDrawablesWithIntrinsicBounds(resizedDrawable, null, null, null);

			}

			ServerRequests.sendSettings();

		}

		if (view == actionButton2) {

			dialogManager.playButtonClickSound();

			sequenceNumber = 10;

			// In the tutorial the move is not submitted. A scripted turn is posted to gameHandler
			// instead. If gameHandler is null, the step is silently dropped.
			if (isTutorial) {
				if (tutorialFrame.getAnimation() != null) {
					tutorialFrame.clearAnimation();
				}
				tutorialFrame.setVisibility(View.GONE);
				try {
					gameData = new JSONObject(readTutorialJson("tocsn1turn2"));
					if (gameHandler != null) {
						Message msg = new Message();
						msg.what = StatusCodes.trackStep16;
						msg.obj = gameData;
						gameHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				submitMove();
			}

			slideViewVertically(bottomMenuFrame, false);

		}

		if (view == actionButton3) {

			dialogManager.playButtonClickSound();

			sequenceNumber = 11;
			submitMove();

			slideViewVertically(bottomMenuFrame, false);

		}

		if (view == actionButton4) {

			dialogManager.playButtonClickSound();

			sequenceNumber = 12;
			submitMove();

			slideViewVertically(bottomMenuFrame, false);
		}

		if (view == actionButton5) {

			dialogManager.playButtonClickSound();

			sequenceNumber = 13;

			// Same tutorial path as actionButton2, but with the first scripted turn.
			if (isTutorial) {
				if (tutorialFrame.getAnimation() != null) {
					tutorialFrame.clearAnimation();
				}
				tutorialFrame.setVisibility(View.GONE);
				try {
					gameData = new JSONObject(readTutorialJson("tocsn1turn1"));
					if (gameHandler != null) {
						Message msg = new Message();
						msg.what = StatusCodes.trackStep16;
						msg.obj = gameData;
						gameHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				submitMove();
			}

			slideViewVertically(bottomMenuFrame, false);

		}

		if (view == buttonDhap2) {

			dialogManager.playButtonClickSound();

			actionPanel.startAnimation(bottomMenuAnimation);
			actionPanel.setVisibility(View.GONE);
			// Pairs with the switch branch below, which sets isJoining to true.
			isJoining=false;
		}

		if (view == normalModeLabel || view == buttonSlot9) {

			// The loader is shown before the switch request, so it stays up until something else
			// hides it.
			actionHelper.showLoader();
			ServerRequests.sendSwitchAccount();

			dialogManager.playButtonClickSound();
			if (actionPanel.getVisibility() == View.VISIBLE)
				actionPanel.setVisibility(View.GONE);

			isJoining=true;
			TrackingEvents.trackStep20();
		}

		if (view == helpText) {
			dialogManager.playButtonClickSound();
			Logger.log("lllllllllllooooo");

			try {
				showHelpDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}

			TrackingEvents.trackStep19();

		}

		if (view == hideControlText) {
			dialogManager.playButtonClickSound();
			actionHelper.showLoader();

			ServerRequests.sendBlockBet(mySeat, false);

			TrackingEvents.trackStep18();
		}

		// Every branch below this line is ignored while the bottom menu is visible. The branches
		// above it, such as the move buttons, settings, help and the switch action, still work and
		// can close the menu.
		if (bottomMenuFrame.getVisibility() == View.VISIBLE) {
			return;
		}

		if (view == helpLabel) {
			ServerRequests.sendTutorialStep(IntentKeys.stateNineteen);
			dialogManager.playButtonClickSound();
			Logger.log("CCCCCCCCCC");
			Intent helpScreen = new Intent(getApplicationContext(),HelpInfo.class);
			helpScreen.putExtra("DATA", true);
			helpScreen.putExtra("Boot", betValue);
			helpScreen.putExtra("Speed", gameSpeed);
			helpScreen.putExtra("Category", category);
			startActivity(helpScreen);
			this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
			actionPanel.setVisibility(View.GONE);

			TrackingEvents.trackStep21();

		}

		if (view == magicBoxImage) {

			// Acts only while the box is marked open. Clearing the flag makes repeat taps do
			// nothing until it is set again. Tracking fires on every tap regardless.
			if (isBoxOpened) {
				dialogManager.playButtonClickSound();
				isBoxOpened = false;
				playMagicBoxAnimation();
				ServerRequests.sendGetMyBonusBoard();
			}
			TrackingEvents.trackStep16();
		} else if (view == buddiesLayout) {
			dialogManager.playButtonClickSound();
			Intent buddies = new Intent(getApplicationContext(),BuddiesScreen.class);
			buddies.putExtra("Playing", true);
			startActivity(buddies);
			TrackingEvents.trackStep8();
		}else if (view == notificationButton) {
			dialogManager.playButtonClickSound();
			ServerRequests.sendTutorialStep(IntentKeys.stateSix);
			dialogManager.playButtonClickSound();
			Intent intent=new Intent(getApplicationContext(), Notifications.class);
			intent.putExtra("Playing", true);
			startActivity(intent);
			this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
			TrackingEvents.trackStep7();
		}

		if (view == avatarSeat12) {

			if (isTutorial)
				return;
			dialogManager.playButtonClickSound();

			// Seat value 0 means no occupant is known for that position. Before a bet is placed
			// the tap opens invites; after that it sends an aid request. An occupied seat opens
			// that player's profile.
			if (bottomSeat == 0) {

				if (!betPlaced) {
					Intent inviteFriends = new Intent(getApplicationContext(),InviteFriends.class);
					inviteFriends.putExtra("Facebook", false);
					inviteFriends.putExtra("INDEX", bottomSeat);
					inviteFriends.putExtra("isFromPlaying", true);
					startActivity(inviteFriends);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

					TrackingEvents.trackStep24();
				} else {
					actionHelper.showLoader();
					ServerRequests.sendAidRequest(getSeatForDirection("left"));
				}
			} else {
				try {
					// A missing "s" + seat entry throws a NullPointerException. That exception is
					// swallowed, so the tap does nothing.
					String data = TableState.seatInfo.get("s" + bottomSeat).get("id");
					Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
					profile.putExtra("MyProfile", false);
					profile.putExtra("ID", data);	
					profile.putExtra("FromWhere", true);
					startActivity(profile);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		}

		if (view == avatarSeat3) {

			if (isTutorial)
				return;

			dialogManager.playButtonClickSound();

			if (rightSeat == 0) {

				if (!betPlaced) {
					Intent inviteFriends = new Intent(getApplicationContext(),InviteFriends.class);
					inviteFriends.putExtra("Facebook", false);
					inviteFriends.putExtra("INDEX", rightSeat);
					inviteFriends.putExtra("isFromPlaying", true);
					startActivity(inviteFriends);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

					TrackingEvents.trackStep24();
				} else {
					actionHelper.showLoader();
					ServerRequests.sendAidRequest(getSeatForDirection("right"));
				}
			} else {
				try {
					String data = TableState.seatInfo.get("s" + rightSeat).get("id");
					Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
					profile.putExtra("MyProfile", false);
					profile.putExtra("ID", data);	
					profile.putExtra("FromWhere", true);
					startActivity(profile);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		}

		if (view == avatarSeat22) {

			if (isTutorial)
				return;
			dialogManager.playButtonClickSound();
			if (seat4Id == 0) {

				if (!betPlaced) {
					Intent inviteFriends = new Intent(getApplicationContext(),InviteFriends.class);
					inviteFriends.putExtra("Facebook", false);
					inviteFriends.putExtra("INDEX", seat4Id);
					inviteFriends.putExtra("isFromPlaying", true);
					startActivity(inviteFriends);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

					TrackingEvents.trackStep24();
				} else {
					actionHelper.showLoader();
					ServerRequests.sendAidRequest(getSeatForDirection("top"));
				}
			} else {
				try {
					String data = TableState.seatInfo.get("s" + seat4Id).get("id");
					Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
					profile.putExtra("MyProfile", false);
					profile.putExtra("ID", data);	
					profile.putExtra("FromWhere", true);
					startActivity(profile);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		}

		if (view == avatarSeat0) {

			if (isTutorial)
				return;

			dialogManager.playButtonClickSound();
			if (mySeat != 0) {

				if (isTutorial)
					return;
				try {
					// Uses contains, not equals, against the stored user id to choose between the
					// own profile and another player's.
					if (!TableState.seatInfo.get("s" + mySeat).get("id").contains(PreferenceManager.getUserId())) {
						Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
						profile.putExtra("MyProfile", false);
						profile.putExtra("ID",TableState.seatInfo.get("s" + mySeat).get("id"));
						profile.putExtra("FromWhere", true);
						startActivity(profile);
						this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
					} else {
						Intent profile = new Intent(getApplicationContext(),ProfileScreen.class);
						profile.putExtra("MyProfile", true);
						profile.putExtra("FromWhere", true);
						startActivity(profile);
						this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}
				} catch (NullPointerException e) {
				}
			} else {
				// With mySeat at 0 and no bet placed, the tap does nothing.
				if (betPlaced) {

					actionHelper.showLoader();
					ServerRequests.sendAidRequest(getSeatForDirection("bottom"));
				} 
			}
		}

		if (view == chatButton) {
			// Chat is requested only while betPlaced is false. Otherwise a notice shows and is
			// dismissed after 2 s. onTick is intentionally empty because only onFinish matters.
			if (!betPlaced) {
				dialogManager.playButtonClickSound();

				actionHelper.showLoader();

				ServerRequests.sendChatRequest();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(PlayingScreen.this);
				builder.setTitle("Take a seat");
				builder.setMessage("Please take any seat to send a message...");
				final AlertDialog alert = builder.create();
				alert.show();

				new CountDownTimer(2000, 1000) {

					@Override
					public void onTick(long arg0) {

					}

					@Override
					public void onFinish() {
						try {
							SocketManager.dismissDialogSafely(alert);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}.start();

			}

			TrackingEvents.trackStep25();

		} else if (view == bottomCardView || view == avatarSeat2 || view == coinContainer || view == avatarSeat1) {

			if (isTutorial)
				return;

			dialogManager.playButtonClickSound();

			// Set before any gift screen opens, whichever avatar was tapped.
			screenScaler.pageIndex = countOccupiedSeats();

			if (view == avatarSeat2) {

				try {
					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					intent.putExtra("DATA", TableState.seatInfo.get("s" + bottomSeat).get("id"));
					intent.putExtra("USERNAME", TableState.seatInfo.get("s" + bottomSeat).get("name"));
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} catch (NullPointerException e) {
				}

			}
			if (view == bottomCardView) {
				try {

					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					Logger.log("EEEEees" + mySeat);
					intent.putExtra("DATA", TableState.seatInfo.get("s" + mySeat).get("id"));
					intent.putExtra("USERNAME", "You");
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);

				} catch (NullPointerException e) {
				}

			}
			if (view == avatarSeat1) {

				try {
					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					intent.putExtra("DATA", TableState.seatInfo.get("s" + seat4Id).get("id"));
					intent.putExtra("USERNAME", TableState.seatInfo.get("s" + seat4Id).get("name"));
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}

			}
			if (view == coinContainer) {
				try {
					Intent intent = new Intent(getApplicationContext(),TableGift.class);
					intent.putExtra("DATA", TableState.seatInfo.get("s" + rightSeat).get("id"));
					intent.putExtra("USERNAME", TableState.seatInfo.get("s" + rightSeat).get("name"));
					startActivity(intent);
					this.overridePendingTransition(R.anim.righttoleft, R.anim.none);
				} catch (NullPointerException e) {
				}
			}

		} else if (view == buttonSlot8) {

			dialogManager.playButtonClickSound();

			tutorialFrame.setVisibility(View.GONE);

			if (bottomMenuFrame.getVisibility() != View.VISIBLE) {
				resetCardViews();
				selectedCards.clear();
				updateCardSelection();
			}

			// The tutorial feeds the scripted open-card data through gameHandler, then advances
			// the tutorial to step 4.
			if (isTutorial) {
				statusText.setText("Tap on First card to open!");
				Logger.log("__OOOOOPENNNN");
				try {
					gameData = new JSONObject(readTutorialJson("ocsn1"));
					if (gameHandler != null) {
						Message msg = new Message();
						msg.what = StatusCodes.openCardMessage;
						msg.obj = gameData;
						gameHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				updateTutorialStep(4);
			}

		}

		if (view == buttonOpen) {
			// In the tutorial this button is inert. The pass is never sent.
			if (isTutorial)
				return;

			dialogManager.playButtonClickSound();

			if (tutorialFrame != null) {
				if (tutorialFrame.getAnimation() != null)
					tutorialFrame.clearAnimation();
				tutorialFrame.setVisibility(View.GONE);
			}

			hideActionButtons();
			// Local selection is cleared before the PASS request goes out, so the UI does not wait
			// for the server.
			selectedCards.clear();

			updateCardSelection();

			try {
				JSONObject passJson = new JSONObject();

				passJson.put("id", PreferenceManager.getUserId());
				passJson.put("s_no", mySeat);
				passJson.put("t_id", TableState.serverUrl);

				JSONObject dataJson = new JSONObject();
				dataJson.put("data", passJson);
				dataJson.put("en", "PASS");

				actionButton7.setVisibility(View.GONE);
				// The PASS request carries the user id, seat number and table value under "id",
				// "s_no" and "t_id", wrapped with "en" set to "PASS".
				SocketManager.emitEvent("req", dataJson);
				
				// Disabling the button and setting autoPassed keep this pass from being sent twice
				// while passTimer runs.
				buttonOpen.setEnabled(false);
				resetActionState();
				dialogManager.stopLastTenSeconds();

				autoPassed = true;
				passTimer.start();

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (view == actionButton7) {
			if(isTutorial){
				// The first tutorial tap hints "13" and locks everything but actionButton5. Later
				// taps hint "10" and lock to actionButton2. These match the sequence numbers of
				// those buttons. Opening the bottom menu here blocks this branch until the menu
				// closes.
				sequenceNumber = 0;
				if(!hasShownHelp){
					showSelectHint("13");
					lockControls(actionButton5);
					hasShownHelp = true;
					slideViewVertically(bottomMenuFrame, true);
				}else{
					showSelectHint("10");
					lockControls(actionButton2);
					slideViewVertically(bottomMenuFrame, true);
				}
			}			
			// submitMove runs in the tutorial too, with sequenceNumber already reset to 0.
			submitMove();
		}
		if (view == buttonSlot7) {

			dialogManager.playButtonClickSound();

			// Only Facebook logins capture a screenshot, with a short tap effect. Other logins get
			// the share dialog.
			if (PreferenceManager.getLogin().equals("fb")) {

				ViewEffect tapView = new ViewEffect(actionButton);
				tapView.setRepeatCount(1);
				tapView.setDuration(100L);
				tapView.start();
				captureScreenshot();

			} else {
				showShareDialog(false);
			}

		}

		if (view == chipsButton) {

			dialogManager.playButtonClickSound();

			Intent buychips = new Intent(getApplicationContext(),BuyChips.class);
			startActivity(buychips);

		}

		if (view == buttonPass) {
			dialogManager.playButtonClickSound();
			actionPanel.setVisibility(View.VISIBLE);
			actionPanel.startAnimation(popupInAnim);
			
			// The hide-control option and its icon are offered only while no bet is placed.
			if(betPlaced){
				hideControlText.setVisibility(View.GONE);
        		showIcon.setVisibility(View.GONE);				
			}else{
				hideControlText.setVisibility(View.VISIBLE);
        		showIcon.setVisibility(View.VISIBLE);
			}

		}

	}

}
