/*
 * Shows a player profile inside one Android activity, either the signed-in user's own or another
 * player's, and lets the user act on it. onCreate reads the intent extras, sizes every view from
 * GameConfig's design dimensions, registers a static Handler and asks BetService for player info.
 * Replies arrive as Messages on that Handler, which fills the screen through populateProfile and
 * drives the chat, name-change and avatar-upload flows. In own-profile mode the avatar can come
 * from the avatar store, the gallery or the camera; a photo passes through a temp file, a crop
 * activity and ImageUploadTask. In other-profile mode the screen offers friend, block and chat
 * actions, and the chat dialog is kept in fields and refilled from server replies.
 */
package com.welritia.dhap;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.BetService;
import com.quanevel.utils.ChatAdapter;
import com.quanevel.utils.ChatMessage;
import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.ImageUploadTask;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick serves most views, matching them by identity
 * against the fields below. A view must therefore be bound by bindViews before its listener is set
 * or its branch can match.
 */
public class ProfileScreen extends BaseActivity implements OnClickListener {

	FrameLayout statisticsFrame;
	FrameLayout shareFrame;
	LinearLayout topLinear;

	ImageView shareBg, shareIcon, closeButton, deviceTypeIcon, verticalDivider,
			chipsIcon, coinsIcon, logoutIcon, statisticsIcon,
			changeNameButton,
			levelDivider, progressIndicator, infoButton;
	CircularImageView userImage;
	TextView chipsText, coinsText, progressText, logoutText, statisticsText,
			titleText, uniqueIdText, changeAvatarText, levelText, levelNumber;
	SeekBar profileProgress;
	LinearLayout userFrame, userProgressLayout, statisticsLayout,
			logoutLayout, userCoinsLayout, userChipsLayout;
	LinearLayout lastResultsHolder, winLossContainer;
	Button sendGiftButton, addFriendButton, sendMsgButton;

	/**
	 * The four statistics slots are filled by bindViews through resource names, so index i maps to
	 * ids ending in i+1. populateProfile writes ffc, gp, gw and bcw into slots 0 to 3 in that
	 * fixed order.
	 */
	LinearLayout statLayouts[] = new LinearLayout[4];
	TextView statTitles[] = new TextView[4];
	ImageView statDividers[] = new ImageView[4];
	TextView statDetails[] = new TextView[4];
	/**
	 * Ids here are built as "text_detail1" + (i+1), so slot 0 looks up text_detail11 and slot 3
	 * looks up text_detail14. Only slot 2 ever receives text, the win percentage from
	 * populateProfile.
	 */
	TextView statDetails1[] = new TextView[4];
	/**
	 * The default is overwritten in onCreate from the MyProfile extra before bindViews runs.
	 * bindViews, layoutViews, onResume, onClick and populateProfile all branch on it, so it must
	 * be set first.
	 */
	boolean isMyProfile = true;
	boolean isBlocked = false;
	boolean isBuddy = false;
	LoaderDialog loader;
	String profileId;
	/**
	 * Stays true unless the FromWhere extra says otherwise. When false, the close button turns
	 * displayConfig.showAds on; when true, onCreate hides the avatar and name-change controls.
	 */
	boolean isFromPlaying = true;
	/**
	 * Pixel sizes set by layoutViews. populateProfile uses progressWidth to place the level
	 * indicator, so layoutViews must have run before any profile reply is handled.
	 */
	int indicatorWidth = 0, progressWidth = 0;
	private ShareDialog shareDialog;
	/**
	 * Built in populateProfile from the bcw value and used as the quote in shareOnFacebook; it
	 * stays null until a profile reply has been handled.
	 */
	private String shareText;
	/**
	 * Static so code outside this activity can post to the current instance. initHandler replaces
	 * it on every onCreate and onResume hands it to dialogHelper, so the most recently created
	 * ProfileScreen receives the messages.
	 */
	public static Handler messageHandler;
	FontLoader fontHelper;
	private String levelsJson;
	TextView userChipsText;
	/**
	 * Created in onCreate and replaced on every share tap; onActivityResult forwards results to
	 * whichever instance is current at that moment.
	 */
	private CallbackManager callbackManager;
	SoundManager soundPlayer;
	SocketManager dialogHelper;
	/**
	 * The shared GameConfig singleton, so changes made here (the designHeight swap, showAds,
	 * skuIds, maxLength) outlive this screen.
	 */
	GameConfig displayConfig = GameConfig.getInstance();
	/**
	 * Remembers which picker the user chose, so onRequestPermissionsResult opens the gallery when
	 * true and the camera when false.
	 */
	boolean galleryPending = false;
	/**
	 * Built in onCreate as a scaled copy of the profile-code icon and placed before the unique id
	 * text when populateProfile receives a uin.
	 */
	Drawable idIcon;

	private EditText chatMessageInput;
	/**
	 * Created lazily by the first showChatDialog call and reused for every later chat, together
	 * with the chat views bound from it.
	 */
	Dialog chatDialog;
	FrameLayout chatFrame;
	Button chatCloseButton;
	Button chatSendButton;
	String chatInput = "";
	ListView chatList;
	ChatAdapter chatAdapter;

	/**
	 * Backing list of chatAdapter. It is cleared and refilled from a chat thread reply, and
	 * appended to when the user sends a message or a matching message arrives.
	 */
	ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
	/**
	 * Shared by onClick and the edit-name OK button, so a tap on one delays the other: the main
	 * screen needs a one-second gap and the OK button a two-second gap from the last accepted tap.
	 */
	private long lastClickTime = 0;
	/**
	 * Id of the player whose chat is open. It is set from profileId when Send Message is tapped,
	 * reset to empty when the chat closes, and used to tell sent messages from received ones.
	 */
	private String chatTargetId = "";
	
	/**
	 * Single file shared by the camera output, the gallery copy and the crop input. It is assigned
	 * at the end of onCreate and is overwritten by each new photo.
	 */
	private File tempPhotoFile;
	/**
	 * onActivityResult compares requestCode with the literals 1, 2 and 3, which equal these three
	 * constants. Changing a value here also needs the matching literal changed there.
	 */
	private static final int REQUEST_CODE_GALLERY = 0x1;
	private static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	private static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	/**
	 * Notification ids from the last chat thread reply; the chat close button sends a delete for
	 * each one.
	 */
	JSONArray notifications;
	
	/**
	 * Returns false both when the dialog was never created and when it exists but is hidden.
	 */
	private boolean isChatDialogShowing() {
		if (chatDialog != null && chatDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Asks a camera app to write a full photo into tempPhotoFile; the REQUEST_CODE_TAKE_PICTURE
	 * result then goes straight to cropping, since the image is already in place.
	 */
	private void openCamera() {
		Logger.log("INSIDE CAMERA MATHOD :: 1");
		try {
			Uri mImageCaptureUri = null;
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				if (Build.VERSION.SDK_INT >= 24) {
					// This authority string has to match the provider declared in the app
					// manifest, or getUriForFile throws and the camera never starts.
					mImageCaptureUri = FileProvider.getUriForFile(
							this,
							"com.welritia.dhap.provider",
							tempPhotoFile);
				} else {
					mImageCaptureUri = Uri.fromFile(tempPhotoFile);
				}
			} else {
				// With no mounted external storage the output Uri stays null, so the camera app
				// gets no target file from EXTRA_OUTPUT.
				mImageCaptureUri = null;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent,
					REQUEST_CODE_TAKE_PICTURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the chat dialog on the first call only and shows it on every call. The listeners are
	 * attached again each time, so they use the current field values.
	 */
	private void showChatDialog() {
		if (chatDialog == null) {
			chatDialog = new Dialog(this,
					R.style.Theme_Transparent);
			chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			chatDialog.setContentView(R.layout.chatdialog);
			chatFrame = (FrameLayout) chatDialog
					.findViewById(R.id.frmMainFrame);
			TextView tvTitle = (TextView) chatDialog
					.findViewById(R.id.tvTitle);
			chatList = (ListView) chatDialog.findViewById(R.id.lvMessages);
			chatMessageInput = (EditText) chatDialog
					.findViewById(R.id.etChatMessage);
			chatCloseButton = (Button) chatDialog
					.findViewById(R.id.btnClose);
			chatSendButton = (Button) chatDialog
					.findViewById(R.id.btnSend);

			// The dialog is sized from designHeight alone. For example, designHeight 1920 gives
			// width 1920*770/1280 = 1155 and height 1155*670/770 = 1005.
			int chatbasedw = displayConfig.designHeight * 770
					/ 1280;
			int chatbasedh = chatbasedw * 670 / 770;
			FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
					chatbasedw, chatbasedh, Gravity.CENTER);
			chatFrame.setLayoutParams(flp);

			FrameLayout.LayoutParams chttflp = new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					displayConfig.designHeight * 60 / 1280,
					Gravity.CENTER_HORIZONTAL);
			// Vertical margins divide by 532 while the height ratio uses 670. With chatbasedh 1005
			// the title sits 1005*20/532 = 37 px from the top.
			chttflp.topMargin = chatbasedh * 20 / 532;
			tvTitle.setLayoutParams(chttflp);
			tvTitle.setGravity(Gravity.CENTER);

			// Integer math is left to right: with chatbasedw 1155 the input is 1155*543/770 = 814
			// wide and 814*56/543 = 83 tall.
			FrameLayout.LayoutParams chtflp = new FrameLayout.LayoutParams(
					chatbasedw * 543 / 770, chatbasedw * 543 / 770 * 56 / 543,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			chtflp.bottomMargin = chatbasedh * 82 / 532;
			chatMessageInput.setLayoutParams(chtflp);

			// The list spans the full dialog width (770/770) and is 400/770 of it tall, so 1155
			// wide gives a list 600 px tall.
			FrameLayout.LayoutParams clflp = new FrameLayout.LayoutParams(
					chatbasedw * 770 / 770, chatbasedw * 770 / 770 * 400 / 770, Gravity.CENTER_HORIZONTAL);
			clflp.topMargin = chatbasedh * 85 / 532;
			chatList.setLayoutParams(clflp);

			// Both buttons hold this same params instance, so the leftMargin set below reaches the
			// close button as well as the send button.
			LinearLayout.LayoutParams cbblp = new LinearLayout.LayoutParams(
					chatbasedw * 175 / 770,
					chatbasedw * 175 / 770 * 85 / 175);
			chatCloseButton.setLayoutParams(cbblp);

			cbblp.leftMargin = chatbasedw * 21 / 770;
			chatSendButton.setLayoutParams(cbblp);

			// font

			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) displayConfig.scaleToHeight(32));
			chatMessageInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) displayConfig.scaleToHeight(28));
			int padding = chatbasedw * 5 / 770;
			chatMessageInput.setPadding(padding, padding, padding, padding);
			chatCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) displayConfig.scaleToHeight(28));
			chatSendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) displayConfig.scaleToHeight(28));

			tvTitle.setTypeface(FontLoader.typeface, Typeface.BOLD);
			chatMessageInput.setTypeface(FontLoader.typeface,
					Typeface.BOLD);
			chatCloseButton.setTypeface(FontLoader.typeface, Typeface.BOLD);
			chatSendButton.setTypeface(FontLoader.typeface, Typeface.BOLD);

		}

		// Closing deletes the notifications from the last thread reply. If no reply has set
		// notifications, the call throws and is caught, so the dialog still closes and
		// chatTargetId is still cleared.
		chatCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					soundPlayer.playButtonClickSound();
					int size = notifications.length();
					if (size > 0) {
						for (int i = 0; i < notifications.length(); i++) {
							BetService.sendDeleteNotification(notifications
									.getString(i));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clearing the target makes later incoming messages (code 203713) fail the id
				// match, so nothing is appended to a closed chat.
				chatTargetId = "";
				SocketManager.dismissDialogSafely(chatDialog);
			}
		});

		chatSendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					soundPlayer.playButtonClickSound();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The text is trimmed, and input that is empty or only spaces is ignored without
				// clearing the field.
				chatInput = chatMessageInput.getText().toString().trim();
				// The timestamp is the device clock in GMT, with a literal Z appended by the
				// pattern, giving the form yyyy-MM-ddTHH:mm:ss.SSSZ.
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				Calendar calendar = Calendar.getInstance();
				String date = dateFormat.format(calendar.getTime());
				if (chatInput.length() > 0) {
					ChatMessage chatMessage = new ChatMessage();
					chatMessage.setUserId(PreferenceManager.getUserID());
					chatMessage.setUserName(PreferenceManager.getUsername());
					chatMessage.setMessage(chatInput);
					chatMessage.setTimeMillis(date);
					chatMessage.setImageUrl(PreferenceManager.getProfilePic());

					// The message is shown locally before being sent, so it appears even if the
					// server call fails.
					chatMessages.add(chatMessage);
					if (chatAdapter != null) {
						chatAdapter.notifyDataSetChanged();
					}
					scrollChatToBottom();
					chatMessageInput.setText("");
					try {

						JSONObject jobj = new JSONObject();
						jobj.put("tu", chatTargetId);
						jobj.put("m", chatInput);

						// Only the target id and the trimmed text reach BetService; the
						// JSONException catch covers the put calls on the object built above.
						BetService.sendChatMessage(
								chatTargetId, chatInput);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});

		chatMessageInput
				.setOnEditorActionListener(new OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int actionId,
							KeyEvent event) {
						// The keyboard's Done action acts as a tap on Send, so the same checks and
						// sound apply.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							chatSendButton.performClick();
						}

						// Returning false leaves the action unconsumed, so the editor still runs
						// its default Done handling.
						return false;
					}
				});
		// The check avoids showing a window for an activity that is finishing and avoids a second
		// show while the dialog is already visible.
		if (chatDialog != null && !chatDialog.isShowing() && !isFinishing()) {
			SocketManager.showDialogFullscreen(chatDialog, this);
		}
	}

	/**
	 * Opens the system image picker; the chosen image comes back as REQUEST_CODE_GALLERY and is
	 * copied into tempPhotoFile before cropping.
	 */
	private void openGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent,
					REQUEST_CODE_GALLERY);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posting defers the selection until the list has laid out its new rows. It needs chatAdapter
	 * to be non-null when the runnable runs.
	 */
	private void scrollChatToBottom() {
		chatList.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				chatList.setSelection(chatAdapter.getCount() - 1);
			}
		});
	}

	/**
	 * Sends tempPhotoFile's path to the crop activity with a 6:6 aspect, which is a square crop.
	 * The cropped path comes back as REQUEST_CODE_CROP_IMAGE.
	 */
	private void startCropImage() {
		try {
			Intent intent = new Intent(getApplicationContext(),
					CropImage.class);
			intent.putExtra("image-path",
					tempPhotoFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("aspectX", 6);
			intent.putExtra("aspectY", 6);

			startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
			Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: startCropImage");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles two things: results for the Facebook share dialog, and the three steps of the avatar
	 * flow (pick, shoot, crop).
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			Intent intent) {
		Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode
				+ ",, resultCode:: " + resultCode);
		// Results are forwarded to super and the Facebook CallbackManager only when a result
		// intent exists, so a share result with no data is not delivered to the share callbacks.
		if (intent != null) {
			try {
				if (callbackManager != null) {
					super.onActivityResult(requestCode, resultCode,
							intent);
					callbackManager.onActivityResult(requestCode,
							resultCode, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cancelled or failed picks, shots and crops fall through without action.
		if (resultCode == RESULT_OK) {
			Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: " + requestCode
					+ ",, data:: " + intent);
			// Gallery: the picked content is streamed into tempPhotoFile so the crop activity can
			// read it as a file path. If the intent is null, the copy throws, the catch logs it
			// and no crop starts.
			if (requestCode == 1) {
				Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_GALLERY");
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				try {
					if (intent != null) {
						inputStream = ProfileScreen.this
								.getContentResolver()
								.openInputStream(intent.getData());
					}

					fileOutputStream = new FileOutputStream(
							tempPhotoFile);
					copyStream(inputStream, fileOutputStream);
					// The streams are closed before cropping so the file is fully written when the
					// crop activity reads it. The finally block closes them again, and closing a
					// closed stream has no effect.
					fileOutputStream.close();
					inputStream.close();
					startCropImage();

				} catch (Exception e) {
					Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_GALLERY catch");
					e.printStackTrace();
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 2) {
				Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_TAKE_PICTURE");
				startCropImage();

			} else if (requestCode == 3) {
				Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_CROP_IMAGE");
				String path = intent == null ? null : intent
						.getStringExtra("image-path");
				if (path == null) {
					return;
				}
				Logger.log("WWWWWWWWWWWWWWWWWWWWWWW:: onActivityResult:: REQUEST_CODE_CROP_IMAGE11111111111111111111");
				String msg = "Choose: " + path;
				// Starts ImageUploadTask on the cropped file; the unused msg string above has no
				// effect on it.
				new ImageUploadTask(ProfileScreen.this, path).execute();
			}
		}
	}

	/**
	 * A tap within one second of the last accepted tap is dropped, and the timestamp is left
	 * unchanged. For example, taps at 5000 and 5600 ms drop the second, but a tap at 6100 is
	 * accepted because 6100 - 5000 = 1100.
	 */
	@Override
	public void onClick(View view) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if (view == closeButton) {
			// Ads are re-enabled only when the screen was not opened from play.
			if (!isFromPlaying) {
				displayConfig.showAds = true;
			}
			soundPlayer.playButtonClickSound();
			finish();
			// The close button calls the only finish in this class, because onBackPressed is
			// empty.
			overridePendingTransition(R.anim.none,
					R.anim.lefttoright);

		} else if (view == shareFrame) {
			soundPlayer.playButtonClickSound();
			shareOnFacebook();

		} else if (view == sendMsgButton) {
			soundPlayer.playButtonClickSound();
			// Opening a chat records the target first, so the thread reply (code 203711) can tell
			// sent messages from received ones. The loader stays up until that reply arrives.
			chatTargetId = profileId;

			if (!chatTargetId.equals("")) {
				loader.showLoader();
				BetService.sendSumRequest(profileId);
			}

		} else if (view == changeAvatarText) {
			soundPlayer.playButtonClickSound();
			// Own profile: this label opens the avatar picker dialog. For another player it would
			// open MessageScreen for profileId instead, though bindViews hides the label in that
			// mode.
			if (isMyProfile) {
				showAvatarDialog();
			} else {
				Intent i = new Intent(getApplicationContext(),
						MessageScreen.class);
				i.putExtra("DATA", profileId);
				i.putExtra("IsFrom", false);
				startActivity(i);
				overridePendingTransition(R.anim.righttoleft,
						R.anim.none);
			}
		} else if (view.getId() == R.id.btnInvite) {
			soundPlayer.playButtonClickSound();
			Logger.log("fffffff::::" + PreferenceManager.getLogin().equals("fb"));

			Intent intent = new Intent(getApplicationContext(), InviteFriends.class);
			intent.putExtra("Facebook", true);
			intent.putExtra("isFromPlaying", false);
			startActivity(intent);

		} else if (view == addFriendButton) {
			soundPlayer.playButtonClickSound();
			// Toggles friendship optimistically. If already a buddy, it sends sendRbrRequest and
			// restores the add label. Otherwise it sends sendAcceptBuddyRequest and disables the
			// button, so it cannot be tapped again until populateProfile resets it.
			if (isBuddy) {
				isBuddy = false;
				BetService.sendRbrRequest(PreferenceManager.getUserID(),
						profileId);
				addFriendButton.setText("Add as a Friend");
				addFriendButton.setEnabled(true);
			} else {
				isBuddy = true;
				// The id is recorded in skuIds so that populateProfile still shows the request as
				// sent for robot profiles. That record lasts while the GameConfig instance does.
				displayConfig.skuIds.add(profileId);
				BetService.sendAcceptBuddyRequest(PreferenceManager.getUserID(),
						profileId);
				addFriendButton.setText("Request sent");
				addFriendButton.setEnabled(false);
				addFriendButton.setAlpha(0.5f);
			}
		} else if (view == sendGiftButton) {

		} else if (view == logoutLayout || view == logoutIcon
				|| view == logoutText) {
			soundPlayer.playButtonClickSound();
			if (isMyProfile) {
				logoutLayout.setVisibility(View.GONE);
			} else {
				logoutLayout.setVisibility(View.VISIBLE);
				if (isBlocked) {
					BetService.sendUpdateBuddy(profileId);
					logoutText.setText("Block");
					isBlocked = false;
				} else {
					BetService.sendBuddyUpdate(profileId);
					logoutText.setText("Unblock");
					isBlocked = true;
				}
			}
		} else if (view == changeNameButton) {
			soundPlayer.playButtonClickSound();
			showEditNameDialog();
		} else if (view == userChipsLayout || view == chipsIcon
				|| view == chipsText) {
			// The chips and coins shortcuts react only on the own profile; on another profile the
			// tap is swallowed silently, without the click sound.
			if (isMyProfile) {
				soundPlayer.playButtonClickSound();
				Intent intent = new Intent(getApplicationContext(), BuyChips.class);
				startActivity(intent);
			}
		} else if (view == userCoinsLayout || view == coinsIcon
				|| view == coinsText) {
			if (isMyProfile) {
				soundPlayer.playButtonClickSound();
				Intent intent = new Intent(getApplicationContext(), CoinStore.class);
				startActivity(intent);
			}
		} else if (view == userProgressLayout || view == infoButton) {
			soundPlayer.playButtonClickSound();
			Intent i = new Intent(getApplicationContext(),
					LevelInfo.class);
			i.putExtra("levels", levelsJson);
			startActivity(i);
			overridePendingTransition(R.anim.righttoleft,
					R.anim.none);
		}
	}

	/**
	 * Order matters here. isMyProfile and the design-size swap must come before bindViews,
	 * bindViews before initHandler, and the handler must exist before onResume registers it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.profile_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loader = new LoaderDialog(ProfileScreen.this);
		fontHelper = new FontLoader(getApplicationContext());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		// Callers must start this activity with extras that include MyProfile. Without them
		// getExtras returns null and this line throws.
		isMyProfile = getIntent().getExtras().getBoolean("MyProfile");

		dialogHelper = new SocketManager();
		// keep the larger screen dimension in designHeight
		int width = displayConfig.designHeight;
		int height = GameConfig.designWidth;
		if (width < height) {
			GameConfig.designWidth = width;
			displayConfig.designHeight = height;
		}
		bindViews();
		initHandler();
		// The icon is rescaled to 44 by 34 design units through scaleHeightInt, so it keeps its
		// size relative to the screen height.
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.ic_code_profile)).getBitmap();
		idIcon = new BitmapDrawable(getResources(),
				Bitmap.createScaledBitmap(bitmap,
						displayConfig.scaleHeightInt(44),
						displayConfig.scaleHeightInt(34), true));
		try {
			// Bundle.getBoolean returns false for a missing key, so a caller that omits FromWhere
			// gets the not-from-play behaviour.
			isFromPlaying = getIntent().getExtras().getBoolean("FromWhere");
			Logger.log("_IS FROM PLAYING" +isFromPlaying);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (isMyProfile) {
			loader.showLoader();
			BetService.sendUpdatePlayerInfo(PreferenceManager.getUserID());
			sendMsgButton.setVisibility(View.GONE);
		} else {
			sendMsgButton.setVisibility(View.VISIBLE);
			// Another player's profile needs the ID extra. A missing ID leaves profileId null,
			// which the Send Message branch would dereference.
			profileId = getIntent().getExtras().getString("ID");
			loader.showLoader();
			BetService.sendUpdatePlayerInfo(profileId);
			changeAvatarText.setVisibility(View.GONE);
		}
		// The temp photo goes to external storage when it is mounted and to app-private files
		// otherwise; the same path is reused for every pick.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
		}
		if (isFromPlaying) {
			changeAvatarText.setVisibility(View.GONE);
			changeNameButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Background cleanup failures are ignored, so destruction never stops on them.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			SocketManager
					.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {

		}
	}

	/**
	 * Acts on any granted result regardless of requestCode, reopening whichever picker
	 * galleryPending points to. A denial leaves the avatar flow stopped.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (galleryPending) {
				openGallery();
			} else {
				openCamera();
			}
		}
	}

	/**
	 * Makes this activity current for SocketManager and registers the Handler, so server messages
	 * reach this screen whenever it is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SocketManager.currentActivity = this;
		dialogHelper.setMessageHandler(messageHandler);
		if(isMyProfile){
			try {
				// Balances are re-read from PreferenceManager on every resume, not only once. A
				// value that does not parse as a long leaves the old text, because the exception
				// is swallowed.
				chipsText.setText("" + PreferenceManager.formatChipsShort(Long
						.parseLong(PreferenceManager.getChips())));
				coinsText.setText("" + PreferenceManager.formatChipsShort(Long
						.parseLong(PreferenceManager.getCoins())));
				userChipsText.setText("" + PreferenceManager.formatChipsShort(Long
						.parseLong(PreferenceManager.getChips())));
				
			} catch (Exception e) {
			}
			titleText.setText("" + PreferenceManager.getUsername());
			ImageLoader
			.getInstance()
			.displayImage(PreferenceManager.toAbsoluteMediaUrl(PreferenceManager.getProfilePic()), userImage);
		}
		
	}

	/**
	 * Binds every view, applies text styles and layout, then sets visibility, labels and listeners
	 * per mode. It reads isMyProfile, so onCreate must set that first.
	 */
	private void bindViews() {

		FrameLayout main_frame = (FrameLayout) findViewById(R.id.main_frame);
		userFrame = (LinearLayout) findViewById(R.id.user_frame);
		winLossContainer = (LinearLayout) findViewById(R.id.llWillLossStatusContainer);
		topLinear = (LinearLayout) findViewById(R.id.top_linear);
		shareFrame = (FrameLayout) findViewById(R.id.share_frm);
		shareBg = (ImageView) findViewById(R.id.share_bg);
		shareIcon = (ImageView) findViewById(R.id.icn_share);
		statisticsFrame = (FrameLayout) findViewById(R.id.user_statistics_frame);

		titleText = (TextView) findViewById(R.id.title);
		chipsText = (TextView) findViewById(R.id.chips_text);
		coinsText = (TextView) findViewById(R.id.coins_text);
		progressText = (TextView) findViewById(R.id.progress_text);

		logoutText = (TextView) findViewById(R.id.logout_text);
		statisticsText = (TextView) findViewById(R.id.user_statistics_text);
		uniqueIdText = (TextView) findViewById(R.id.UserUniqueId);
		changeAvatarText = (TextView) findViewById(R.id.change_avatar);

		closeButton = (ImageView) findViewById(R.id.close);
		deviceTypeIcon = (ImageView) findViewById(R.id.deviceType);
		verticalDivider = (ImageView) findViewById(R.id.vertical_devider);
		chipsIcon = (ImageView) findViewById(R.id.chips_icon_profile);
		coinsIcon = (ImageView) findViewById(R.id.coins_icon_profile);
		logoutIcon = (ImageView) findViewById(R.id.logout_icon);
		statisticsIcon = (ImageView) findViewById(R.id.user_statistics_patti);
		changeNameButton = (ImageView) findViewById(R.id.change_name);

		userImage = (CircularImageView) findViewById(R.id.user_image);
		userChipsLayout = (LinearLayout) findViewById(R.id.user_chips);
		userCoinsLayout = (LinearLayout) findViewById(R.id.user_coins);
		userProgressLayout = (LinearLayout) findViewById(R.id.user_progress);
		logoutLayout = (LinearLayout) findViewById(R.id.logout);
		statisticsLayout = (LinearLayout) findViewById(R.id.statistics_linear);
		profileProgress = (SeekBar) findViewById(R.id.profile_progress);
		sendGiftButton = (Button) findViewById(R.id.send_gift);
		addFriendButton = (Button) findViewById(R.id.add_friend);
		infoButton = (ImageView) findViewById(R.id.info_btn);
		levelText = (TextView) findViewById(R.id.level_text);
		levelNumber = (TextView) findViewById(R.id.level_no);
		levelDivider = (ImageView) findViewById(R.id.level_divider);
		progressIndicator = (ImageView) findViewById(R.id.progress_indicator);
		lastResultsHolder = (LinearLayout) findViewById(R.id.llLast5WinLoseHolder);
		sendMsgButton = (Button) findViewById(R.id.sendMsg);
		sendMsgButton.setOnClickListener(this);
		// The text size is designHeight*30/1280 px, for example 45 px when designHeight is 1920.
		sendMsgButton.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				(float) (displayConfig.designHeight * 30 / 1280));
		// Ids are resolved by name at runtime, so a missing layout id gives a null entry and the
		// setTextSize calls in this loop throw.
		for (int i = 0; i < statLayouts.length; i++) {
			statLayouts[i] = (LinearLayout) findViewById(getResources()
					.getIdentifier("linear" + (i + 1), "id", getPackageName()));
			statTitles[i] = (TextView) findViewById(getResources()
					.getIdentifier("text" + (i + 1), "id", getPackageName()));
			statDividers[i] = (ImageView) findViewById(getResources()
					.getIdentifier("data_line" + (i + 1), "id",
							getPackageName()));
			statDetails[i] = (TextView) findViewById(getResources()
					.getIdentifier("text_detail" + (i + 1), "id",
							getPackageName()));
			statDetails1[i] = (TextView) findViewById(getResources()
					.getIdentifier("text_detail1" + (i + 1), "id",
							getPackageName()));

			// These 30-unit sizes are overwritten by applyTextStyles, which runs right after the
			// loop with 23, 23 and 18.
			statTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (displayConfig.scaleToHeight(30)));
			statDetails[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (displayConfig.scaleToHeight(30)));
			statDetails1[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (displayConfig.scaleToHeight(30)));

		}
		changeNameButton.setOnClickListener(this);
		// Accounts logged in through Facebook cannot rename here, so the edit button is hidden for
		// them.
		if (PreferenceManager.getLogin().equals("fb")) {
			changeNameButton.setVisibility(View.GONE);
		}
		// Styles come before sizing because layoutViews reads the bound views and sets their
		// params, and both use displayConfig's already-swapped dimensions.
		applyTextStyles();
		layoutViews();

		// Own-profile mode: the chips and coins rows get a button background and become tappable,
		// the logout row reads Log Out, and the friend and gift buttons are hidden.
		if (isMyProfile) {

			userChipsLayout.setBackgroundResource(R.drawable.bgbutton);
			userCoinsLayout.setBackgroundResource(R.drawable.bgbutton);
			logoutIcon.setVisibility(View.VISIBLE);
			logoutText.setText("Log Out");
			addFriendButton.setVisibility(View.GONE);
			sendGiftButton.setVisibility(View.GONE);
			profileProgress.setProgressDrawable(getResources().getDrawable(
					R.drawable.profile_dash_progress));

			userProgressLayout.setOnClickListener(this);
			userChipsLayout.setOnClickListener(this);
			userCoinsLayout.setOnClickListener(this);
			chipsIcon.setOnClickListener(this);
			coinsIcon.setOnClickListener(this);
			chipsText.setOnClickListener(this);
			coinsText.setOnClickListener(this);
			changeAvatarText.setOnClickListener(this);
			infoButton.setVisibility(View.VISIBLE);
			uniqueIdText.setCompoundDrawablesWithIntrinsicBounds(
					idIcon, null, null, null);
			uniqueIdText.setText(PreferenceManager.getUniqueId());
		} else {
			userChipsLayout.setBackgroundResource(0);
			userCoinsLayout.setBackgroundResource(0);
			logoutIcon.setVisibility(View.GONE);
			logoutText.setText("Block");
			addFriendButton.setVisibility(View.VISIBLE);
			sendGiftButton.setVisibility(View.GONE);
			profileProgress.setProgressDrawable(getResources().getDrawable(
					R.drawable.profile_other_progress));
			addFriendButton.setOnClickListener(this);
			sendGiftButton.setOnClickListener(this);
			changeAvatarText.setVisibility(View.GONE);
			infoButton.setVisibility(View.GONE);
			uniqueIdText.setVisibility(View.INVISIBLE);
		}

		// Listeners shared by both modes; onClick decides per mode what each of these views does.
		closeButton.setOnClickListener(this);
		changeAvatarText.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		logoutIcon.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		infoButton.setOnClickListener(this);

		// the progress bar only displays the level, it takes no input
		profileProgress.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}

		});
	}

	/**
	 * Sizes and positions views in pixels from a 1280 by 720 design grid: widths scale by
	 * designHeight/1280 and vertical offsets by designWidth/720. Several later blocks reuse the
	 * fLayoutWidth and fLayoutHeight values left by earlier ones, so reordering blocks changes
	 * sizes.
	 */
	private void layoutViews() {

		int fLayoutWidth = LayoutParams.WRAP_CONTENT;
		int fLayoutHeight = LayoutParams.WRAP_CONTENT;
		int lLayoutWidth = LayoutParams.WRAP_CONTENT;
		int lLayoutHeight = LayoutParams.WRAP_CONTENT;
		int iconWidth = lLayoutWidth;
		int iconHeight = iconWidth;
		int margin = 0;
		LinearLayout.LayoutParams llLayoutParams = null;
		FrameLayout.LayoutParams flLayoutParams = null;
		Button button = null;
		TextView textView = null;
		// For example, at designHeight 1280 the close button is 84 by 83 px with an 18 px right
		// margin.
		fLayoutWidth = displayConfig.designHeight * 84 / 1280;
		fLayoutHeight = fLayoutWidth * 83 / 84;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.TOP | Gravity.END);
		flLayoutParams.rightMargin = displayConfig.designHeight * 18 / 1280;
		flLayoutParams.topMargin =
				GameConfig.designWidth * 14 / 720;
		closeButton.setLayoutParams(flLayoutParams);

		fLayoutWidth = LayoutParams.WRAP_CONTENT;
		fLayoutHeight = LayoutParams.WRAP_CONTENT;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

	
		// The top row sits 68/720 of the design width down, for example 68 px when designWidth is
		// 720.
		flLayoutParams.topMargin = GameConfig.designWidth * 68 / 720;
		topLinear.setLayoutParams(flLayoutParams);

		fLayoutWidth = displayConfig.designHeight * 56 / 1280;
		fLayoutHeight = fLayoutWidth;
		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight);
		llLayoutParams.leftMargin = fLayoutWidth / 3;
		changeNameButton.setLayoutParams(llLayoutParams);

		// The divider is created with its arguments in height-then-length order, giving a thin
		// vertical bar. At designWidth 720 it is 330 px long and 330*2/350 = 1 px wide.
		fLayoutWidth = GameConfig.designWidth * 330 / 720;
		fLayoutHeight = fLayoutWidth * 2 / 350;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutHeight,
				fLayoutWidth, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		flLayoutParams.topMargin = GameConfig.designWidth * 150 / 720;
		verticalDivider.setLayoutParams(flLayoutParams);

		displayConfig.applyLayout(shareBg, 65, 65, 0, 0, 0, 0);
		displayConfig.applyLayout(shareIcon, 65, 65, 0, 0, 0, 0);
		shareFrame.setOnClickListener(this);

		fLayoutWidth = LayoutParams.WRAP_CONTENT;
		fLayoutHeight = LayoutParams.WRAP_CONTENT;
		// A weight of 49 lets the title take the spare width of its row.
		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, 49);
		titleText.setLayoutParams(llLayoutParams);

		// Avatar
		fLayoutWidth = displayConfig.designHeight * 330 / 1280;
		// At designHeight 1280 the avatar frame is 330 px square, 260 px from the left, and holds
		// a 230 px circular image.
		fLayoutHeight = fLayoutWidth;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.TOP | Gravity.START);
		flLayoutParams.leftMargin = displayConfig.designHeight * 260 / 1280;
		flLayoutParams.topMargin = GameConfig.designWidth * 163 / 720;
		userFrame.setLayoutParams(flLayoutParams);

		fLayoutWidth = displayConfig.designHeight * 230 / 1280;
		fLayoutHeight = fLayoutWidth;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.CENTER);
		userImage.setLayoutParams(flLayoutParams);
		fLayoutWidth = displayConfig.designHeight * 200 / 1280;
		fLayoutHeight = displayConfig.designHeight * 60 / 1280;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.BOTTOM);
		flLayoutParams.leftMargin = displayConfig.designHeight * 15 / 1280;
		flLayoutParams.bottomMargin = displayConfig.designHeight * 4 / 1280;
		changeAvatarText.setLayoutParams(flLayoutParams);

		fLayoutWidth = displayConfig.designHeight * 56 / 1280;
		fLayoutHeight = fLayoutWidth;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.TOP | Gravity.END);
		// The margin is a tenth of the icon, truncated: a 56 px icon gets 5 px.
		margin = (int) (fLayoutWidth * .1);
		flLayoutParams.topMargin = margin;
		flLayoutParams.rightMargin = margin;
		deviceTypeIcon.setLayoutParams(flLayoutParams);

		// These logout-row sizes (253 by 81 at designHeight 1280) stay in fLayoutWidth and
		// fLayoutHeight and are reused below for the chips, coins, invite, message and friend
		// buttons.
		fLayoutWidth = displayConfig.designHeight * 253 / 1280;
		fLayoutHeight = fLayoutWidth * 81 / 253;
		flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight, Gravity.TOP | Gravity.START);
		flLayoutParams.leftMargin = displayConfig.designHeight * 707 / 1280;
		flLayoutParams.topMargin = GameConfig.designWidth * 385 / 720;
		logoutLayout.setLayoutParams(flLayoutParams);

		button = (Button) findViewById(R.id.btnInvite);
		textView = (TextView) findViewById(R.id.lblChips);
		ImageView ivChip = (ImageView) findViewById(R.id.userChipsIcon);
		userChipsText = (TextView) findViewById(R.id.txtUserChips);
		LinearLayout linear = (LinearLayout) findViewById(R.id.coinLinear);

		// These params are changed in place rather than replaced, so the new sizes take effect at
		// the next layout pass.
		llLayoutParams = (LinearLayout.LayoutParams) ivChip.getLayoutParams();
		llLayoutParams.height = llLayoutParams.width = displayConfig.designHeight * 21 / 1280;
		llLayoutParams.rightMargin = displayConfig.designHeight * 5 / 1280;

		llLayoutParams = (LinearLayout.LayoutParams) linear.getLayoutParams();
		llLayoutParams.setMargins(0, GameConfig.designWidth * 7 / 720, 0, GameConfig.designWidth * 7 / 720);

		button.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		textView.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		userChipsText.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));

		button.setTypeface(FontLoader.typeface);
		textView.setTypeface(FontLoader.typeface);
		userChipsText.setTypeface(FontLoader.typeface);

		// Own profile: the options row is laid out horizontally beside the avatar, and the chips,
		// coins and invite buttons each take the 253 by 81 logout size.
		if (isMyProfile) {
			flLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			flLayoutParams.leftMargin = displayConfig.designHeight * 707 / 1280;
			flLayoutParams.topMargin = GameConfig.designWidth * 182 / 720;
			LinearLayout options = (LinearLayout) findViewById(R.id.options);
			options.setOrientation(LinearLayout.HORIZONTAL);
			options.setLayoutParams(flLayoutParams);

			llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight);
			userChipsLayout.setLayoutParams(llLayoutParams);
			userChipsLayout.setOrientation(LinearLayout.HORIZONTAL);

			llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight);
			userCoinsLayout.setLayoutParams(llLayoutParams);
			userCoinsLayout.setOrientation(LinearLayout.HORIZONTAL);

			llLayoutParams = (LinearLayout.LayoutParams) button
					.getLayoutParams();
			llLayoutParams.height = fLayoutHeight;
			llLayoutParams.width = fLayoutWidth;

			button.setOnClickListener(this);
			// The invite button is sized and wired but kept invisible, so it still takes space in
			// the row.
			button.setVisibility(View.INVISIBLE);

			flLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.START);
			flLayoutParams.leftMargin = displayConfig.designHeight * 707 / 1280;
			flLayoutParams.topMargin = GameConfig.designWidth * 279 / 720;
			userProgressLayout.setLayoutParams(flLayoutParams);

			// The statistics frame is 1085/1280 of the design height wide; its icon's height,
			// fLayoutWidth*2/1085, is a 2 px line at designHeight 1280.
			fLayoutWidth = displayConfig.designHeight * 1085 / 1280;
			fLayoutHeight = fLayoutWidth * 2 / 1085;
			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			flLayoutParams.topMargin = GameConfig.designWidth * 545 / 720;
			statisticsFrame.setLayoutParams(flLayoutParams);
			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.CENTER);
			statisticsIcon.setLayoutParams(flLayoutParams);
			flLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			flLayoutParams.topMargin = GameConfig.designWidth * 594 / 720;
			statisticsLayout.setLayoutParams(flLayoutParams);

			iconWidth = displayConfig.designHeight * 61 / 1280;
			iconHeight = iconWidth;
			llLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
			chipsIcon.setLayoutParams(llLayoutParams);

			iconWidth = displayConfig.designHeight * 61 / 1280;
			iconHeight = iconWidth;
			llLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
			coinsIcon.setLayoutParams(llLayoutParams);

			iconWidth = displayConfig.designHeight * 83 / 1280;
			iconHeight = iconWidth * 81 / 83;
			llLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
			logoutIcon.setLayoutParams(llLayoutParams);

			// The logout row is hidden on the own profile, after being sized above.
			logoutLayout.setVisibility(View.GONE);
		} else {
			// Other profile: Send Message and Add Friend share the 253 by 81 size and sit at x 960
			// and 707 on the same row, with progress and block rows below.
			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.TOP | Gravity.START);
			flLayoutParams.leftMargin = displayConfig.designHeight * 960 / 1280;
			flLayoutParams.topMargin = GameConfig.designWidth * 182 / 720;
			sendMsgButton.setLayoutParams(flLayoutParams);

			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.TOP | Gravity.START);
			flLayoutParams.leftMargin = displayConfig.designHeight * 707 / 1280;
			flLayoutParams.topMargin = GameConfig.designWidth * 182 / 720;
			addFriendButton.setLayoutParams(flLayoutParams);

			// GONE rather than INVISIBLE, so the invite button takes no space here.
			button.setVisibility(View.GONE);

			flLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.START);
			flLayoutParams.leftMargin = displayConfig.designHeight * 707 / 1280;
			flLayoutParams.topMargin = GameConfig.designWidth * 385 / 720;
			userProgressLayout.setLayoutParams(flLayoutParams);

			fLayoutWidth = displayConfig.designHeight * 253 / 1280;
			fLayoutHeight = fLayoutWidth * 81 / 253;
			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.TOP | Gravity.START);
			flLayoutParams.leftMargin = displayConfig.designHeight * 707 / 1280;
			flLayoutParams.topMargin = GameConfig.designWidth * 279 / 720;
			logoutLayout.setLayoutParams(flLayoutParams);

			llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.TOP | Gravity.START);
			llLayoutParams.leftMargin = displayConfig.designHeight * 290 / 1280;
			llLayoutParams.topMargin = GameConfig.designWidth * 452 / 720;
			userChipsLayout.setLayoutParams(llLayoutParams);
			// The chips and coins rows are sized but hidden for other players.
			userChipsLayout.setVisibility(View.GONE);

			llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.TOP | Gravity.START);
			llLayoutParams.leftMargin = displayConfig.designHeight * 290 / 1280;
			llLayoutParams.topMargin = GameConfig.designWidth * 452 / 720;
			userCoinsLayout.setLayoutParams(llLayoutParams);
			userCoinsLayout.setVisibility(View.GONE);

			// The small icons are 21 by 22 units with a right margin of half the width, for
			// example 21 by 22 px with a 10 px margin at designHeight 1280.
			iconWidth = displayConfig.designHeight * 21 / 1280;
			iconHeight = iconWidth * 22 / 21;
			llLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
			llLayoutParams.rightMargin = iconWidth / 2;
			chipsIcon.setLayoutParams(llLayoutParams);

			iconWidth = displayConfig.designHeight * 21 / 1280;
			iconHeight = iconWidth * 22 / 21;
			llLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
			llLayoutParams.rightMargin = iconWidth / 2;
			coinsIcon.setLayoutParams(llLayoutParams);

			fLayoutWidth = displayConfig.designHeight * 1085 / 1280;
			fLayoutHeight = fLayoutWidth * 2 / 1085;
			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			flLayoutParams.topMargin = GameConfig.designWidth * 545 / 720;
			statisticsFrame.setLayoutParams(flLayoutParams);

			flLayoutParams = new FrameLayout.LayoutParams(fLayoutWidth,
					fLayoutHeight, Gravity.CENTER);
			statisticsIcon.setLayoutParams(flLayoutParams);

			flLayoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			flLayoutParams.topMargin = GameConfig.designWidth * 594 / 720;
			statisticsLayout.setLayoutParams(flLayoutParams);
		}

		// statistics

		fLayoutWidth = displayConfig.designHeight * 260 / 1280;
		// At designHeight 1280 each slot is 260 px wide and each divider 8 px tall, with 8 px
		// above and 16 px below; 8 px is also the gap after each detail text.
		fLayoutHeight = fLayoutWidth * 8 / 260;
		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				LayoutParams.WRAP_CONTENT);

		// All four slots hold one params instance, so editing it later moves all four together;
		// the same holds for the dividers and details below.
		statLayouts[0].setLayoutParams(llLayoutParams);
		statLayouts[1].setLayoutParams(llLayoutParams);
		statLayouts[2].setLayoutParams(llLayoutParams);
		statLayouts[3].setLayoutParams(llLayoutParams);

		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight);
		int stH = fLayoutHeight;
		llLayoutParams.topMargin = stH;
		llLayoutParams.bottomMargin = stH * 2;
		statDividers[0].setLayoutParams(llLayoutParams);
		statDividers[1].setLayoutParams(llLayoutParams);
		statDividers[2].setLayoutParams(llLayoutParams);
		statDividers[3].setLayoutParams(llLayoutParams);

		llLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llLayoutParams.rightMargin = stH;
		statDetails[0].setLayoutParams(llLayoutParams);
		statDetails[1].setLayoutParams(llLayoutParams);
		statDetails[2].setLayoutParams(llLayoutParams);
		statDetails[3].setLayoutParams(llLayoutParams);

		// The indicator width is saved so the progress bar can be inset by half of it on each
		// side, which lines up the indicator's centre with the bar ends.
		iconWidth = displayConfig.designHeight * 36 / 1280;
		iconHeight = iconWidth * 43 / 36;
		llLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
		progressIndicator.setLayoutParams(llLayoutParams);
		indicatorWidth = iconWidth;

		// At designHeight 1280 the bar is 300 px wide and 14 px tall with 14 px above and below;
		// progressWidth keeps the 300 px for populateProfile.
		fLayoutWidth = displayConfig.designHeight * 300 / 1280;
		lLayoutHeight = fLayoutWidth * 14 / 300;
		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				lLayoutHeight);

		llLayoutParams.topMargin = lLayoutHeight;
		llLayoutParams.bottomMargin = lLayoutHeight;

		llLayoutParams.leftMargin = llLayoutParams.rightMargin = indicatorWidth / 2;
		profileProgress.setLayoutParams(llLayoutParams);
		progressWidth = fLayoutWidth;

		// The level divider is 99 by 8 px at designHeight 1280, with 4 px above and below.
		fLayoutWidth = displayConfig.designHeight * 99 / 1280;
		fLayoutHeight = fLayoutWidth * 8 / 99;
		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight);
		llLayoutParams.topMargin = llLayoutParams.bottomMargin = fLayoutHeight / 2;
		levelDivider.setLayoutParams(llLayoutParams);

		fLayoutWidth = displayConfig.designHeight * 49 / 1280;
		fLayoutHeight = fLayoutWidth;
		llLayoutParams = new LinearLayout.LayoutParams(fLayoutWidth,
				fLayoutHeight);
		infoButton.setLayoutParams(llLayoutParams);

	}

	/**
	 * Opens a non-cancelable rename dialog prefilled with the stored name. The only exit is the OK
	 * button, which closes it for an unchanged name or sends the new one.
	 */
	private void showEditNameDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);

		FrameLayout main_frame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout main_linear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		TextView title = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView message = (TextView) dialog.findViewById(R.id.message);
		Button button1 = (Button) dialog.findViewById(R.id.button1);
		final EditText editName = (EditText) dialog.findViewById(R.id.edit_name);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		editName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		button1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		title.setTypeface(FontLoader.typeface);
		editName.setTypeface(FontLoader.typeface);
		button1.setTypeface(FontLoader.typeface);
		message.setVisibility(View.GONE);
		editName.setVisibility(View.VISIBLE);
		title.setText("Edit Name");
		button1.setText("OK");
		editName.setText("" + PreferenceManager.getUsername());

		// These reduce to the full design size: the frame covers designHeight by designWidth.
		int w = displayConfig.designHeight * 1280 / 1280;

		int h = GameConfig.designWidth * 720 / 720;

		FrameLayout.LayoutParams main_frameparams = new FrameLayout.LayoutParams(
				w, h, Gravity.CENTER);
		main_frame.setLayoutParams(main_frameparams);

		h = displayConfig.designHeight * 650 / 1280;

		FrameLayout.LayoutParams main_linearparams = new FrameLayout.LayoutParams(
				h, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		main_linear.setLayoutParams(main_linearparams);

		h = displayConfig.designHeight * 160 / 1280;
		LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(h,
				h * 6 / 160);
		// These 15 px margins are fixed and do not scale with the screen.
		lineparams.bottomMargin = 15;
		lineparams.topMargin = 15;
		line.setLayoutParams(lineparams);

		h = displayConfig.designHeight * 550 / 1280;
		LinearLayout.LayoutParams editparams = new LinearLayout.LayoutParams(h, h * 60 / 550);
		editparams.bottomMargin = 15;
		editparams.topMargin = 15;
		editName.setLayoutParams(editparams);
		h = displayConfig.designHeight * 15 / 1280;
		editName.setPadding(h, 0, h, 0);

		h = displayConfig.designHeight * 177 / 1280;
		LinearLayout.LayoutParams button1params = new LinearLayout.LayoutParams(
				h, h * 77 / 177);
		button1params.topMargin = h * 77 / 177 / 5;
		button1.setLayoutParams(button1params);

		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// This uses a two-second gap and shares lastClickTime with onClick. The tap that
				// opened the dialog counts, so an OK at 11500 ms after opening at 10000 is
				// dropped, because 1500 < 2000.
				if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
					return;
				}
				lastClickTime = SystemClock.elapsedRealtime();
				soundPlayer.playButtonClickSound();
			    String changednametext  = editName.getText().toString().trim();
			    // A trimmed name must be 1 to 15 characters; names outside that range only raise a
			    // toast and keep the dialog open.
			    if(changednametext.length() <1){
					Toast.makeText(ProfileScreen.this, "Please enter valid name",
							Toast.LENGTH_SHORT).show();

			    }else if(changednametext.length() > 15){
					Toast.makeText(ProfileScreen.this, "Character length excceds maximum limit of 15 characters.",
							Toast.LENGTH_SHORT).show();
			    }else
			    	if(changednametext.equals(PreferenceManager.getUsername())){
			    		try {
							SocketManager.dismissDialogSafely(dialog);
						} catch (Exception e) {
							e.printStackTrace();
						}
			    	}else{
			    		try {
			    		SocketManager.dismissDialogSafely(dialog);
			    		} catch (Exception e) {
						e.printStackTrace();
			    		}
					    // The loader stays up until the name-change reply (code 47) hides it.
					    loader.showLoader();
						BetService.sendEditName(changednametext);
			    	}

			}
		});

		dialog.show();
	}

	/**
	 * One-button, non-cancelable message dialog sized like the rename dialog; the button only
	 * closes it.
	 */
	private void showAlertDialog(String title, String message, String buttontext) {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.alert_dialog);
		dialog.setCancelable(false);

		FrameLayout main_frame = (FrameLayout) dialog
				.findViewById(R.id.main_frame);
		LinearLayout main_linear = (LinearLayout) dialog
				.findViewById(R.id.main_linear);
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		ImageView line = (ImageView) dialog.findViewById(R.id.line);
		TextView dialogMessage = (TextView) dialog.findViewById(R.id.message);
		Button button = (Button) dialog.findViewById(R.id.button1);

		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(40));
		dialogMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		dialogTitle.setTypeface(FontLoader.typeface);
		dialogMessage.setTypeface(FontLoader.typeface);
		button.setTypeface(FontLoader.typeface);
		// Concatenating with "" turns a null argument into the text "null" rather than throwing.
		dialogTitle.setText("" + title);
		dialogMessage.setText("" + message);
		button.setText("" + buttontext);

		int w = displayConfig.designHeight * 1280 / 1280;

		int h = GameConfig.designWidth * 720 / 720;

		FrameLayout.LayoutParams main_frameparams = new FrameLayout.LayoutParams(
				w, h, Gravity.CENTER);
		main_frame.setLayoutParams(main_frameparams);

		h = displayConfig.designHeight * 650 / 1280;

		FrameLayout.LayoutParams main_linearparams = new FrameLayout.LayoutParams(
				h, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		main_linear.setLayoutParams(main_linearparams);

		h = displayConfig.designHeight * 160 / 1280;
		LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(h,
				h * 6 / 160);
		lineparams.bottomMargin = 15;
		lineparams.topMargin = 15;
		line.setLayoutParams(lineparams);

		LinearLayout.LayoutParams mess = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mess.bottomMargin = GameConfig.designWidth * 15 / 720;
		mess.topMargin = GameConfig.designWidth * 15 / 720;
		dialogMessage.setLayoutParams(mess);

		h = displayConfig.designHeight * 177 / 1280;
		LinearLayout.LayoutParams buttonparams = new LinearLayout.LayoutParams(
				h, h * 77 / 177);
		buttonparams.topMargin = h * 77 / 177 / 5;
		button.setLayoutParams(buttonparams);

		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();
				try {
					SocketManager.dismissDialogSafely(dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		dialog.show();
	}

	/**
	 * Left empty, so the back key does nothing and the close button is the only way out.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * The Handler is created on the thread running onCreate, which is the UI thread, so every
	 * branch may touch views directly.
	 */
	private void initHandler() {
		messageHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				JSONObject list;
				// name change result
				if (msg.what == 47) {
					loader.hideLoader();
					try {
						list = new JSONObject(msg.obj.toString());
						boolean isError = list.getBoolean("err");
						if (isError) {
							showAlertDialog("Message", "UserName Not Changed", "OK");
						} else {
							JSONObject data = list.getJSONObject("data");
							PreferenceManager.setUsername(data.getString("name"));
							titleText.setText("" + PreferenceManager.getUsername());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Opens AvatarScreen with the raw reply payload as its DATA extra.
				if (msg.what == StatusCodes.trackStep7) {
					loader.hideLoader();

					Intent intent = new Intent(getApplicationContext(),
							AvatarScreen.class);
					intent.putExtra("DATA", msg.obj.toString());
					startActivity(intent);

				} else if (msg.what == 46) {
					loader.showLoader();
					try {
						JSONObject jsonObject = null;
						Logger.log("WWWWWWWWWWWWWWWW IMAGE_UPLOAD:: "
								+ msg.obj.toString());
						jsonObject = new JSONObject(msg.obj.toString());
						if (jsonObject.getBoolean("isUploaded")) {
							String url = jsonObject.getString("image");
							PreferenceManager.setProfilePic(PreferenceManager.toAbsoluteMediaUrl(url));
							ImageLoader
									.getInstance()
									.displayImage(
											PreferenceManager.toAbsoluteMediaUrl(url),
											userImage,
											new ImageLoadingListener() {

												@Override
												public void onLoadingCancelled(String arg0,
														View arg1) {
													loader.hideLoader();
												}

												@Override
												public void onLoadingStarted(String arg0,
														View arg1) {

												}

												@Override
												public void onLoadingFailed(String arg0,
														View arg1, FailReason arg2) {
													loader.hideLoader();
												}

												@Override
												public void onLoadingComplete(String arg0,
														View arg1, Bitmap arg2) {
													loader.hideLoader();
												}
											});
						} else {
							loader.hideLoader();
							showAlertDialog("Message", "Image upload failed",
									"OK");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (msg.what == 1056) {
					try {
						JSONObject jsonObject = new JSONObject(msg.obj.toString());
						long amount = jsonObject.getJSONObject("data").getLong("chips");
						PreferenceManager
								.setChips(jsonObject.getJSONObject("data").getString(
										"chips"));
						Logger.log("CCCCCCCCCC::::" + amount);
						userChipsText.setText(PreferenceManager.formatChipsShort(amount)+ "");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (msg.what == 1060) {
					loader.hideLoader();
				} else if (msg.what == 2010) {
					loader.hideLoader();
				} else if (msg.what == 2005) {
					loader.hideLoader();
				} else if (msg.what == StatusCodes.trackStep8) {
					loader.hideLoader();
					populateProfile(msg.obj.toString());
				}
				else if (msg.what == 203711) {
					// chat thread with the shown user
					loader.hideLoader();
					try {

						JSONObject jobject = new JSONObject(msg.obj.toString());
						boolean error = jobject.getBoolean("err");
						if (!error) {
							Logger.log("MSG.....jobject = " + jobject);
							JSONObject data = jobject.getJSONObject("data");
							Logger.log("MSG....get_chat_thread....event comes...data = " + data);
							// Each pending notification id is forwarded to MessageNotification's
							// handler as its own Message with what 2037, and the ids are kept so
							// that closing the chat can delete them.
							if (data.has("notiArr")) {
								try {
									notifications = new JSONArray();
									notifications = data.getJSONArray("notiArr");
									Logger.log("<<<<<<< GET ARRAY:" + notifications);
									int size = data.getJSONArray("notiArr").length();
									if (size > 0) {
										for (int i = 0; i < size; i++) {
											Message message = new Message();
											message.what = 2037;
											message.obj = data.getJSONArray("notiArr").getString(i);
											if (MessageNotification.handler != null) {
												MessageNotification.handler.sendMessage(message);
											}
										}
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// A reply without a msg array keeps the current messages; one with an
							// array replaces them all.
							JSONArray array = data.optJSONArray("msg");
							if (array != null) {
								chatMessages.clear();
								for (int i = 0; i < array.length(); i++) {
									Logger.log("MSG....get_chat_thread.... i = " + i + " ,,to = " + array.getJSONObject(i).getString("to"));
									ChatMessage chatMessage = new ChatMessage();
									// Direction comes from to: sent to the target means written by
									// the user, sent to the user means written by the target. A
									// message matching neither keeps no user id or image.
									if (array.getJSONObject(i).getString("to")
											.equals(chatTargetId)) {
										chatMessage.setUserId(PreferenceManager.getUserID());
										chatMessage.setImageUrl(PreferenceManager.getProfilePic());
									} else if (array.getJSONObject(i)
											.getString("to")
											.equals(PreferenceManager.getUserID())) {
										chatMessage.setUserId(chatTargetId);
										chatMessage.setImageUrl(data.getJSONObject("opp").getString("pp"));
									}
									// Every row gets the other player's name from opp.un,
									// whichever side wrote it.
									chatMessage.setUserName(data.getJSONObject("opp")
											.getString("un"));
									chatMessage.setMessage(array.getJSONObject(i).getString("msg"));
									chatMessage.setTimeMillis(array.getJSONObject(i).getString("cd"));
									chatMessages.add(chatMessage);
								}
							}
							// The adapter is created only after the dialog shows, because the list
							// view is bound when the dialog is first built.
							showChatDialog();
							if (isChatDialogShowing()) {
								chatAdapter = new ChatAdapter(ProfileScreen.this,
										chatMessages);
								chatList.setAdapter(chatAdapter);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (msg.what == 203713) {
					Logger.log("MSG....last_user_msg....event comes");
					if (isChatDialogShowing()) {
						try {
							DateFormat dateFormat = new SimpleDateFormat(
									"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
							dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
							Calendar calendar = Calendar.getInstance();
							String date = dateFormat.format(calendar.getTime());
							JSONObject jobject = new JSONObject(msg.obj.toString());
							JSONObject jdata = jobject.getJSONObject("data");
							Logger.log("MSG...@last_user_msg....data = " + jdata);
							if (jobject.getJSONObject("data").has("list")) {
								JSONArray array = jdata.getJSONArray("list");
								JSONObject obj = array.getJSONObject(0);
								if (obj.getString("id").contentEquals(chatTargetId)) {
									ChatMessage chatMessage = new ChatMessage();
									chatMessage.setUserId(obj.getString("id"));
									chatMessage.setUserName(obj.getString("name"));
									chatMessage.setMessage(obj.getString("msg"));
									chatMessage.setTimeMillis(date);
									chatMessage.setImageUrl(obj.getString("pp"));
									chatMessages.add(chatMessage);
									if (chatAdapter != null) {
										chatAdapter.notifyDataSetChanged();
									}
									scrollChatToBottom();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing here.
				return false;
			}
		});
	}

	/**
	 * Shares a link with a fixed hashtag and the shareText quote through the Facebook share
	 * dialog. A new CallbackManager and dialog are made on every tap, and the callbacks only hide
	 * the loader.
	 */
	private void shareOnFacebook() {

		Logger.log("publish share dialog method");
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(ProfileScreen.this);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onSuccess(Sharer.Result result) {
				Logger.log("WWWWWW onSuccess");
				loader.hideLoader();
			}

			@Override
			public void onCancel() {
				Logger.log("WWWWWW onCancel");
				loader.hideLoader();
			}

			@Override
			public void onError(FacebookException error) {
				Logger.log("WWWWWW onError");
				loader.hideLoader();
			}
		});

		// When the dialog cannot show link content, nothing happens and no loader appears.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			String url = "https://fanpage.example/game";
			String picture = "#Compete_with_me_in_Biggest_Chips_Won!";
			com.facebook.share.model.ShareContent.Builder<ShareLinkContent, ShareLinkContent.Builder> builder = new ShareLinkContent.Builder();
			ShareHashtag.Builder hashtagBuilder = new ShareHashtag.Builder();
			hashtagBuilder.setHashtag(picture);
			builder.setShareHashtag(hashtagBuilder.build());
			((ShareLinkContent.Builder) builder).setQuote(shareText);
			((ShareLinkContent.Builder) builder).setContentUrl(Uri.parse(url));
			ShareLinkContent shareContent = ((ShareLinkContent.Builder) builder).build();

			Logger.log("Data share on facebook " + shareContent.toString());
			shareDialog.show(shareContent);
			// The loader is raised after show and is hidden by onSuccess, onCancel or onError, all
			// of which arrive through onActivityResult.
			loader.showLoader();
		}

	}

	/**
	 * Sets text sizes in pixels scaled to the screen height and applies the shared typeface; the
	 * stat sizes here replace the ones set in bindViews.
	 */
	private void applyTextStyles() {

		float fontSize = displayConfig.scaleToHeight(40);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		fontSize = displayConfig.scaleToHeight(30);

		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		coinsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		logoutText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		addFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		sendGiftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		statisticsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (displayConfig.scaleToHeight(33)));
		uniqueIdText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		// The avatar border is 3 design units of height, truncated to whole pixels.
		userImage.setBorderWidth((int) displayConfig.scaleToHeight(3));
		levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		levelNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (displayConfig.scaleToHeight(40)));
		for (int i = 0; i < statTitles.length; i++) {
			statTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (displayConfig.scaleToHeight(23)));
			statDetails[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (displayConfig.scaleToHeight(23)));
			statDetails1[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					(float) (displayConfig.scaleToHeight(18)));
		}
		titleText.setTypeface(FontLoader.typeface);
		chipsText.setTypeface(FontLoader.typeface);
		coinsText.setTypeface(FontLoader.typeface);
		progressText.setTypeface(FontLoader.typeface);
		logoutText.setTypeface(FontLoader.typeface);
		addFriendButton.setTypeface(FontLoader.typeface);
		sendGiftButton.setTypeface(FontLoader.typeface);
		statisticsText.setTypeface(FontLoader.typeface);
		levelText.setTypeface(FontLoader.typeface);
		levelNumber.setTypeface(FontLoader.typeface);
		sendMsgButton.setTypeface(FontLoader.typeface);
		for (int i = 0; i < statTitles.length; i++) {
			statTitles[i].setTypeface(FontLoader.typeface);
			statDetails[i].setTypeface(FontLoader.typeface);
			statDetails1[i].setTypeface(FontLoader.typeface);
		}

	}

	/**
	 * Shows the avatar source choice. Store asks the server for avatars, while Gallery and Camera
	 * check the storage permission and, if it is already granted, open their picker; otherwise
	 * they wait for onRequestPermissionsResult.
	 */
	private void showAvatarDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.avatarselection);
		dialog.setCancelable(false);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		TextView message = (TextView) dialog
				.findViewById(R.id.messageAvatarSelect);
		ImageView line = (ImageView) dialog.findViewById(R.id.lineAvatarSelection);
		ImageView star = (ImageView) dialog.findViewById(R.id.MainStar);
		Button avatarStore = (Button) dialog.findViewById(R.id.btnAvatarStore);
		Button gallery = (Button) dialog.findViewById(R.id.btnGallery);
		Button camera = (Button) dialog.findViewById(R.id.btnCamera);
		ImageView btnClose = (ImageView) dialog.findViewById(R.id.closeAvatarSelection);

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(55));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(35));
		avatarStore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		gallery.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));
		camera.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) displayConfig.scaleToHeight(30));

		title.setTypeface(FontLoader.typeface);
		message.setTypeface(FontLoader.typeface);
		avatarStore.setTypeface(FontLoader.typeface);
		gallery.setTypeface(FontLoader.typeface);
		camera.setTypeface(FontLoader.typeface);

		avatarStore.setText("Avatar Store");
		gallery.setText("Gallery");
		camera.setText("Camera");
		title.setText("Profile Pic!");
		message.setText("Select Avatar from");

		avatarStore.setVisibility(View.VISIBLE);
		gallery.setVisibility(View.VISIBLE);
		camera.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		star.setVisibility(View.GONE);

		int w = displayConfig.designHeight * 84 / 1280;

		int h = w * 83 / 84;
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		frameParam.topMargin = displayConfig.designHeight * 40 / 1280;
		title.setLayoutParams(frameParam);

		frameParam = new FrameLayout.LayoutParams(w, h,
				Gravity.TOP | Gravity.END);
		frameParam.rightMargin = displayConfig.designHeight * 18 / 1280;
		frameParam.topMargin = GameConfig.designWidth * 14 / 720;
		btnClose.setLayoutParams(frameParam);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = params.bottomMargin = GameConfig.designWidth * 15 / 720;
		message.setLayoutParams(params);

		// The three buttons share one params: at designHeight 1280 each is 250 by 250*80/210 = 95
		// px with a 19 px top margin.
		w = displayConfig.designHeight * 250 / 1280;

		h = w * 80 / 210;
		params = new LinearLayout.LayoutParams(w, h);
		params.topMargin = h / 5;
		avatarStore.setLayoutParams(params);
		camera.setLayoutParams(params);
		gallery.setLayoutParams(params);

		// Closes the dialog and waits with the loader for the avatar list reply.
		avatarStore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();

				try {
					SocketManager.dismissDialogSafely(dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loader.showLoader();
				BetService.sendGaaRequest();
			}
		});
		// The dialog is closed before the permission check, and galleryPending is set so a later
		// grant still opens the gallery.
		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();

				try {
					SocketManager.dismissDialogSafely(dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				galleryPending = true;
				if (checkStoragePermission()) {
					openGallery();
				}
			}
		});

		// Here the flag is cleared and the camera is opened before the dialog closes, the reverse
		// of the gallery order.
		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();
				galleryPending = false;
				if (checkStoragePermission()) {
					openCamera();
				}
				try {
					SocketManager.dismissDialogSafely(dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();

				try {
					SocketManager.dismissDialogSafely(dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Shown through SocketManager in full-screen mode, like the chat dialog.
		SocketManager.showDialogFullscreen(dialog, this);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. It neither flushes nor closes, so the
	 * caller owns both streams.
	 */
	private static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] bytes = new byte[1024];
		int count;
		while ((count = is.read(bytes)) != -1) {
			os.write(bytes, 0, count);
		}
	}

	/**
	 * Fills the screen from a profile reply whose data object must carry every key read with a get
	 * call. A missing key throws, the catch only prints, and fields already set before it stay as
	 * they are.
	 */
	private void populateProfile(String json) {
		try {
			JSONObject list;
			list = new JSONObject(json);
			boolean isError = list.getBoolean("err");
			if (!isError) {
				JSONObject data = list.getJSONObject("data");
				// Each wlt entry becomes a 40-unit square label: W in any case gets the win
				// background and anything else the lose one. An empty array hides the whole
				// recent-results holder.
				if (data.has("wlt")) {

					JSONArray array = data.getJSONArray("wlt");
					LayoutParams llps = new LinearLayout.LayoutParams(
							(int) displayConfig.scaleHeightInt(40),
							(int) displayConfig.scaleHeightInt(40));
					if (array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							TextView text = new TextView(this);
							text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									(float) (displayConfig.scaleToHeight(28)));
							text.setTypeface(FontLoader.typeface, Typeface.BOLD);
							if (array.getString(i).equalsIgnoreCase("W")) {
								text.setBackgroundResource(R.drawable.win_label);
							} else {
								text.setBackgroundResource(R.drawable.lose_label);
							}
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									(int) (llps.width), (int) (llps.height),
									17f);
							params.leftMargin = (int) displayConfig.scaleHeightInt(5);
							winLossContainer.addView(text, params);
						}
					} else {
						lastResultsHolder.setVisibility(View.GONE);
					}
				}
				// The level is set as progress first, but l_p replaces it below, so the bar shows
				// l_p.
				profileProgress.setProgress(data.getInt("level"));

				statDetails[0].setText(data.getInt("ffc") + "");
				statDetails[1].setText(data.getInt("gp") + "");
				statDetails[2].setText(data.getInt("gw") + "");
				statDetails[3].setText(PreferenceManager.formatThousands((data.getInt("bcw")
						+ "")));
				if (data.has("levelsArr")) {
					levelsJson = data.getJSONArray("levelsArr").toString();
				}
				// A bcw of zero or less hides the share button, but only on the own profile.
				if (data.getInt("bcw") <= 0) {
					if (isMyProfile) {
						shareFrame.setVisibility(View.GONE);
					}
				}

				shareText = "Yay! | Complete " + data.getInt("bcw")
						+ " at Bluff Multiplayer Biggest Chips Won! Can anyone beat me in this Highest Won?";

				// The win rate is truncated integer math guarded against zero games: gw 7 of gp 20
				// gives 35, gw 1 of gp 3 gives 33, and gp 0 gives 0.
				int per = 0;
				if (data.getInt("gp") != 0) {
					per = (data.getInt("gw") * 100) / data.getInt("gp");
				}
				statDetails1[2].setText("(" + per + "%)");
				titleText.setText("" + data.getString("un"));
				String userImageUrl = data.getString("pp");
				userImage.setImageResource(R.drawable.user_default);
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(userImageUrl),
						userImage);
				int percentage = data.getInt("l_p");
				profileProgress.setProgress(percentage);

				// The indicator's left margin is that share of the bar width; at designHeight 1280
				// the width is 300 px, so l_p 40 gives 120 px.
				int l = (progressWidth * percentage) / 100;

				int w = displayConfig.designHeight * 36 / 1280;

				int h = w * 43 / 36;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						w, h);
				params.leftMargin = l;
				progressIndicator.setLayoutParams(params);

				userChipsText.setText("" + PreferenceManager.formatChipsShort(data
						.getLong("chips")));
				progressText.setText("" + data.getString("l_name"));
				// det picks the platform icon: android and ios match in any case, and every other
				// value gets the third icon.
				String defice = data.getString("det");
				System.out.println("DDDDDDDEEEETTT::" + defice);
				if (defice.equalsIgnoreCase("android")) {
					deviceTypeIcon
							.setBackgroundResource(R.drawable.android1);
				} else if (defice.equalsIgnoreCase("ios")) {
					deviceTypeIcon.setBackgroundResource(R.drawable.apple1);
				} else {
					deviceTypeIcon.setBackgroundResource(R.drawable.flash2);
				}

				if (data.has("level")) {
					levelNumber.setText(data.getInt("level") + "");
				}
				if (data.has("uin")) {
					uniqueIdText.setCompoundDrawablesWithIntrinsicBounds(
							idIcon, null, null, null);
					uniqueIdText.setText(data.getString("uin"));
				}
				// The own profile's chips, coins and level progress are cached in
				// PreferenceManager, which onResume reads back. pt, when present, sets
				// displayConfig.maxLength.
				if (isMyProfile) {
					PreferenceManager.setChips(data.getString("chips"));
					PreferenceManager.setCoins(data.getString("coin"));
					PreferenceManager.setLevelProgress(percentage);
					if (data.has("pt")) {
						displayConfig.maxLength = data.getInt("pt");
					}
				} else {

					int isRobot = data.getInt("isRobot");

					// A blocked player disables and dims both action buttons. An unblocked one
					// re-enables messaging, and re-enables friending only when isFB is not 1.
					if (data.getInt("isblock") == 1) {
						logoutText.setText("UnBlock");
						isBlocked = true;
						addFriendButton.setEnabled(false);
						sendMsgButton.setEnabled(false);
						addFriendButton.setAlpha(0.5f);
						sendMsgButton.setAlpha(0.5f);
					} else {
						logoutText.setText("Block");
						isBlocked = false;
						sendMsgButton.setEnabled(true);
						sendMsgButton.setAlpha(1f);
						if (data.getInt("isFB") != 1) {
							addFriendButton.setEnabled(true);
							addFriendButton.setAlpha(1f);
						}
					}

					// A robot's friend button is changed only when skuIds already holds its id;
					// otherwise it keeps the state set by the block check above.
					if (isRobot == 1) {

						if (displayConfig.skuIds
								.contains(profileId)) {
							addFriendButton.setText("Request Sent");
							addFriendButton.setAlpha(0.5f);
							addFriendButton.setEnabled(false);
						}
					} else {

						// For real players this runs after the block check and can set the friend
						// button's enabled state again. isFB, then isRS, then isbuddy decide the
						// label, and only the last case sets isBuddy.
						if (data.getInt("isFB") == 1) {
							addFriendButton.setText("Add as a Friend");
							addFriendButton.setAlpha(0.5f);
							addFriendButton.setEnabled(false);
						} else if (data.getInt("isRS") == 1) {
							addFriendButton.setText("Request Sent");
							addFriendButton.setAlpha(0.5f);
							addFriendButton.setEnabled(false);
						} else {
							if (data.getInt("isbuddy") == 1) {
								addFriendButton.setText("Remove Buddy");
								addFriendButton.setAlpha(1f);
								addFriendButton.setEnabled(true);
								isBuddy = true;
							} else {
								addFriendButton.setText("Add as a Friend");
								addFriendButton.setAlpha(1f);
								addFriendButton.setEnabled(true);
								isBuddy = false;
							}

						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * From API 23 the storage permission is checked at runtime; when it is missing, a request goes
	 * out with code 1 and false is returned, so the caller does not open a picker yet. Older
	 * versions grant it at install, so true is returned.
	 */
	public boolean checkStoragePermission() {
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				return false;
			}
		}
		return true;
	}

}
