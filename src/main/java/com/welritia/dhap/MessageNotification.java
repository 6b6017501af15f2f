/*
 * Runs a screen with two switchable lists, server notifications and inbox messages, plus a chat
 * dialog opened from an inbox row. Requests go out through BetService, and replies arrive on the
 * static handler, which dispatches by message code to handleResponse, removeNotification or the
 * chat-thread code. The parsed payloads are cached in notificationData and messageData. Row
 * buttons edit these caches in place and re-render them through showNotifications or showInbox.
 * One lastClickTime debounce is shared by every button on the screen. onCreate must build the
 * views and the handler before setupTab fires the first request, and onResume re-registers the
 * handler with the socket layer.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.ChatAdapter;
import com.quanevel.utils.ChatMessage;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.TimeAgoFormatter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for the close button and both tab labels; row and chat
 * buttons use their own anonymous listeners.
 */
public class MessageNotification extends BaseActivity implements OnClickListener
{

	/**
	 * Built once in onCreate and shared by both list adapters. Images are cached neither in memory
	 * nor on disk, a default user picture shows while loading, and corners are rounded.
	 */
	private DisplayImageOptions imageOptions;
	private TextView titleText;
	private LinearLayout tabBar;
	private TextView notificationTab;
	private TextView inboxTab;
	private ListView notificationList;
	private Button closeButton;
	private TextView emptyText;
	private LoaderDialog loader;
	SocketManager socketManager;
	private SoundManager soundPlayer;

	private  GameConfig scaler = GameConfig.getInstance();

	/**
	 * Static so other components can post to it; finish and message code 2009 null it, and code
	 * that sends through it checks for null first.
	 */
	public static Handler handler;
	/**
	 * Maps a command string ("GN" or "CSM") to true once any response for it has arrived. setupTab
	 * replaces the map, so the inbox tab re-requests after a fresh setup.
	 */
	private HashMap<String, Boolean> pendingRequests;
	/**
	 * Set when the inbox tab is tapped before CSM data exists, so the later CSM reply is rendered
	 * even if currentTab is not yet "inbox".
	 */
	private boolean awaitingMessages;
	/**
	 * Last GN payload, shaped as data.list plus data.time. Accept, cancel and server-driven
	 * deletes remove entries from it in place before re-rendering.
	 */
	private JSONObject notificationData;
	/**
	 * Last CSM payload with arrays data.unread and data.read; delete and read actions edit these
	 * arrays in place.
	 */
	private JSONObject messageData;
	/**
	 * Either "noti" or "inbox"; set by setupTab and by the two render methods, and read by
	 * handleResponse to decide whether a reply should replace the visible list.
	 */
	private String currentTab = "";
	TimeAgoFormatter timeFormatter;
	/**
	 * Shared by every button here: a tap within 1000 ms of any accepted tap, on any button, is
	 * ignored.
	 */
	private long lastClickTime = 0;
	/**
	 * True when the launching intent carries a "Playing" extra; it decides whether a table join
	 * goes to PlayingScreen or Dashboard.
	 */
	private boolean fromPlaying;

	FrameLayout topFrame,dialogFrame;
	ImageView titleLine;

	//Chat Variables
	ChatAdapter chatAdapter;
	/**
	 * Backing list of chatAdapter. It is cleared and refilled on each chat-thread reply, and
	 * appended to on send and on each incoming message for the open peer.
	 */
	ArrayList<ChatMessage> chatMessages=new ArrayList<>();
	String lastMessage="";
	/**
	 * Id of the peer whose chat is open; set by an inbox row's read button and cleared when the
	 * dialog closes. Outgoing messages go to it, and incoming ones from other ids are ignored.
	 */
	private String chatUserId = "";

	/**
	 * Stamped in onDestroy right before releaseViews, whose 8000 ms guard measures from it.
	 */
	private long hideTime=0;

	/**
	 * Every exit from the screen (close button, table join, code 2009) goes through here. Removing
	 * queued callbacks and nulling the static handler stops later socket replies from touching
	 * this closing activity.
	 */
	public void finish()
	{
		if(handler != null)
		{
			handler.removeCallbacksAndMessages(null);
		}
		handler = null;
		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		// Debounce example: a tap accepted at 5000 ms blocks a tap at 5600 ms, but one at 6000 ms
		// passes, because 6000 - 5000 = 1000 is not below 1000.
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();
		switch (v.getId())
		{
			case R.id.close:
				soundPlayer.playButtonClickSound();
				finish();
				overridePendingTransition(R.anim.righttoleft, R.anim.none);
				break;

			// The swapped tab-bar background is what marks the selected tab; both labels get the
			// same text colour.
			case R.id.tab_inbox:
				soundPlayer.playButtonClickSound();
				inboxTab.setTextColor(getResources().getColor(R.color.fontColor));
				notificationTab.setTextColor(getResources().getColor(R.color.fontColor));
				tabBar.setBackgroundResource(R.drawable.message_right);

				// Reuses the cached messageData only after a CSM reply has arrived since setupTab.
				// Otherwise it shows the loader and asks again, and handleResponse hides the
				// loader.
				if(pendingRequests.containsKey("CSM") && pendingRequests.get("CSM"))
				{
					showInbox(messageData);
				}
				else
				{
					awaitingMessages = true;
					loader.showLoader();
					BetService.sendCsmRequest();
				}

				break;

			// Re-renders only the cached notificationData without a new request. Before any GN
			// reply this is the empty object from setupTab, so showNotifications falls into its
			// catch and shows the empty text.
			case R.id.tab_notification:
				soundPlayer.playButtonClickSound();
				notificationTab.setTextColor(getResources().getColor(R.color.fontColor));
				inboxTab.setTextColor(getResources().getColor(R.color.fontColor));
				tabBar.setBackgroundResource(R.drawable.message_left);
				showNotifications(notificationData);
				break;

		}
	}

	/**
	 * Order matters here: bindViews must run before layoutViews, which sizes the bound views.
	 * createHandler must run before the handler is copied into scaler.handler, or null would be
	 * stored. setupTab comes last because it sends the first request.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_notification);

		socketManager = new SocketManager();

		new FontLoader(getApplicationContext());

		soundPlayer = SoundManager.getInstance(getApplicationContext());

		// Image options for both adapters; the corner radius follows the same height scaling as
		// the text sizes.
		DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
		displayOptionsBuilder.cacheInMemory(false);
		displayOptionsBuilder.cacheOnDisk(false);
		displayOptionsBuilder.showImageOnLoading(R.drawable.user_default);
		int cornerRadius = (int) scaler.scaleToHeight(15);
		RoundedBitmapDisplayer rounded = new RoundedBitmapDisplayer(cornerRadius);
		displayOptionsBuilder.displayer(rounded);
		imageOptions = displayOptionsBuilder.build();

		notificationData = new JSONObject();
		messageData = new JSONObject();

		loader = new LoaderDialog(this);

		pendingRequests = new HashMap<String, Boolean>();

		awaitingMessages = false;

		bindViews();
		layoutViews();
		createHandler();

		scaler.handler = handler;

		// Defaults to "Notification"; only a "filter" extra equal to "message", ignoring case,
		// switches to "Message". The chosen word is shown as the title and also picks the first
		// request.
		String filter = "Notification";
		try
		{
			if(getIntent().getExtras() != null)
			{
				if(getIntent().getExtras().containsKey("filter"))
				{
					if (getIntent().getExtras().getString("filter") != null &&
							getIntent().getExtras().getString("filter").equalsIgnoreCase("message"))
					{
						filter = "Message";
					}
				}

			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		titleText.setText(filter);
		setupTab(filter);
	}

	/**
	 * Dismisses a showing chat dialog so its window does not outlive the activity, then drops both
	 * payload caches.
	 */
	protected void onDestroy()
	{
		if(chatDialog != null && chatDialog.isShowing())
		{
			chatDialog.dismiss();
		}
		messageData = notificationData = new JSONObject();
		notificationData = null;
		messageData = null;

		try
		{
			// Stamped immediately before releaseViews so its elapsed-time guard is close to zero
			// here and the walk proceeds.
			hideTime = SystemClock.elapsedRealtime();
			releaseViews((ViewGroup) findViewById(R.id.main_frame));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Runs on every resume, so after returning from another screen, socket replies are routed
	 * again to this activity and its handler.
	 */
	protected void onResume()
	{
		super.onResume();
		SocketManager.currentActivity = this;
		socketManager.setMessageHandler(handler);
	}

	/**
	 * Resets pendingRequests and both caches, shows the loader, and sends exactly one request: CSM
	 * for the message filter, otherwise GN. handleResponse hides the loader. Notifications are
	 * requested only here, while inbox data is also requested on a tab tap when not cached.
	 */
	private void setupTab(String filter)
	{
		Bundle bundle = getIntent().getExtras();

		if(bundle != null)
		{
			if(bundle.containsKey("Playing"))
			{
				fromPlaying = true;
			}
		}

		pendingRequests = new HashMap<String, Boolean>();
		loader.showLoader();
		notificationData = new JSONObject();
		messageData = new JSONObject();
		if(filter.equalsIgnoreCase("message"))
		{
			BetService.sendCsmRequest();
			currentTab = "inbox";
		}
		else
		{
			BetService.sendGetNotifications();
			currentTab = "noti";
		}
	}

	/**
	 * Text sizes are given in pixels from scaleToHeight, so they follow the screen scaling rather
	 * than the system font size. FontLoader is constructed in onCreate before this runs.
	 */
	private void bindViews()
	{
		timeFormatter = new TimeAgoFormatter(this);

		topFrame = (FrameLayout) this.findViewById(R.id.message_top_frm);

		titleLine = (ImageView) this.findViewById(R.id.title_line);

		titleText = (TextView) findViewById(R.id.message_title);
		tabBar = (LinearLayout) findViewById(R.id.message_notif_tab_linear);
		notificationTab = (TextView) findViewById(R.id.tab_notification);
		inboxTab = (TextView) findViewById(R.id.tab_inbox);
		notificationList = (ListView) findViewById(R.id.grid_message_not);
		closeButton = (Button) findViewById(R.id.close);
		emptyText = (TextView) findViewById(R.id.no_data2);

		notificationTab.setOnClickListener(this);
		inboxTab.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(60));
		notificationTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
		inboxTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));
		emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(30));

		emptyText.setTypeface(FontLoader.typeface,Typeface.BOLD);
		titleText.setTypeface(FontLoader.typeface,Typeface.BOLD);
		notificationTab.setTypeface(FontLoader.typeface,Typeface.BOLD);
		inboxTab.setTypeface(FontLoader.typeface,Typeface.BOLD);

	}




	/**
	 * The chat dialog and its views are created once on the first showChatDialog call and reused
	 * afterwards.
	 */
	Dialog chatDialog;
	ListView chatList;
	private EditText chatInput;
	Button closeChatButton;
	Button sendButton;
	private TextView chatTitle;
	/**
	 * Builds and sizes the dialog on first use, rebinds the button and editor listeners on every
	 * call, and shows the dialog only if it is not already showing and the activity is not
	 * finishing.
	 */
	private void showChatDialog()
	{

		if(chatDialog == null)
		{
			chatDialog = new Dialog(this, R.style.Theme_Transparent);
			chatDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			chatDialog.setContentView(R.layout.chatdialog);

			dialogFrame = (FrameLayout) chatDialog.findViewById(R.id.frmMainFrame);
			chatTitle = (TextView) chatDialog.findViewById(R.id.tvTitle);
			chatList = (ListView) chatDialog.findViewById(R.id.lvMessages);
			chatInput = (EditText) chatDialog.findViewById(R.id.etChatMessage);
			closeChatButton = (Button) chatDialog.findViewById(R.id.btnClose);
			sendButton = (Button) chatDialog.findViewById(R.id.btnSend);

			int owidth = 770;
			int oheight = 670;
			// Frame width scales with designHeight and height keeps the 770:670 ratio. With
			// designHeight 1280 the frame is 770 x 670; with 640 it is 385 x (385*670/770) = 335.
			int adjustedWidth = (scaler.designHeight*owidth)/1280;
			int adjustedHeight = (adjustedWidth*oheight)/owidth;
			FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(adjustedWidth, adjustedHeight, Gravity.CENTER);
			dialogFrame.setLayoutParams(frame);

			owidth = 770;
			oheight = 60;

			adjustedWidth = FrameLayout.LayoutParams.MATCH_PARENT;

			// Title spans the frame width, and its height is 60/1280 of designHeight, e.g. 30 px
			// at 640.
			adjustedHeight = (scaler.designHeight*oheight)/1280;


			FrameLayout.LayoutParams lp2;
			lp2 = new FrameLayout.LayoutParams(adjustedWidth, adjustedHeight,Gravity.CENTER_HORIZONTAL);
			// Vertical margins are fractions of the frame height over 532. With a 670 px frame,
			// 670*20/532 = 25 after integer division.
			lp2.topMargin = (dialogFrame.getLayoutParams().height * 20) / 532;
			chatTitle.setLayoutParams(lp2);
			chatTitle.setGravity(Gravity.CENTER);


			owidth = 543;
			oheight = 56;
			// Input is 543/770 of the frame width and keeps a 543:56 ratio, sitting 82/532 of the
			// frame height above the bottom.
			adjustedWidth = (owidth * dialogFrame.getLayoutParams().width) / 770;
			adjustedHeight = (adjustedWidth * oheight) / 543;
			lp2 = new FrameLayout.LayoutParams(adjustedWidth, adjustedHeight,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			lp2.bottomMargin = (dialogFrame.getLayoutParams().height * 82) / 532;
			chatInput.setLayoutParams(lp2);


			owidth = 770;
			oheight = 400;
			// The message list spans the frame width, with a height of 400/770 of that width, e.g.
			// 400 px for a 770 px frame.
			adjustedWidth = (owidth * dialogFrame.getLayoutParams().width) / 770;
			adjustedHeight = (adjustedWidth * oheight) / 770;
			lp2 = new FrameLayout.LayoutParams(adjustedWidth, adjustedHeight,Gravity.CENTER_HORIZONTAL);
			lp2.topMargin = (dialogFrame.getLayoutParams().height * 85) / 532;
			chatList.setLayoutParams(lp2);


			owidth = 175;
			oheight = 85;
			// Both buttons are 175/770 of the frame width with a 175:85 ratio. They take
			// LinearLayout params, so they must stay children of a LinearLayout. The send button
			// gets a left gap of 21/770 of the width.
			adjustedWidth = (owidth * dialogFrame.getLayoutParams().width) / 770;
			adjustedHeight = (adjustedWidth * oheight) / 175;
			LinearLayout.LayoutParams lp;
			lp = new LinearLayout.LayoutParams(adjustedWidth, adjustedHeight);

			closeChatButton.setLayoutParams(lp);
			lp = new LinearLayout.LayoutParams(adjustedWidth, adjustedHeight);
			lp.leftMargin = (dialogFrame.getLayoutParams().width * 21) / 770;
			sendButton.setLayoutParams(lp);

			chatTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(32));
			chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(28));

			// Padding on all sides is 5/770 of the frame width, e.g. 5 px at 770.
			int pads = (dialogFrame.getLayoutParams().width * 5) / 770;
			chatInput.setPadding(pads, pads, pads, pads);
			closeChatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(28));
			sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaler.scaleToHeight(28));


			chatTitle.setTypeface(FontLoader.typeface,Typeface.BOLD);
			chatInput.setTypeface(FontLoader.typeface,Typeface.BOLD);
			closeChatButton.setTypeface(FontLoader.typeface,Typeface.BOLD);
			sendButton.setTypeface(FontLoader.typeface,Typeface.BOLD);

		}


		// Clearing chatUserId makes later incoming messages (code 203711 and 203713 paths) stop
		// matching this peer once the dialog is closed.
		closeChatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					soundPlayer.playButtonClickSound();

				}catch (Exception e){e.printStackTrace();}
				chatUserId="";
				SocketManager.dismissDialogSafely(chatDialog);
			}
		});

		// Trimmed input that is empty sends nothing. Otherwise the message is added to the local
		// list and shown first, the input is cleared, and only then is it sent to chatUserId.
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{
					soundPlayer.playButtonClickSound();

				}catch (Exception e){e.printStackTrace();}

				try{
					lastMessage = chatInput.getText().toString().trim();
					// Literal 'Z' plus the GMT zone writes the current time as a UTC string in the
					// same pattern parseTimestamp reads back.
					SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
					simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
					String currentDateAndTime = simpleDateFormat.format(Calendar.getInstance().getTime());
					if (lastMessage.length() > 0)
					{
						ChatMessage msg = new ChatMessage();
						msg.setUserId(PreferenceManager.getUserID());
						msg.setUserName(PreferenceManager.getUsername());
						msg.setMessage(lastMessage);
						msg.setTimeMillis(currentDateAndTime);
						msg.setImageUrl(PreferenceManager.getProfilePic());

						chatMessages.add(msg);

						if (chatAdapter != null)
						{
							chatAdapter.notifyDataSetChanged();
						}
						scrollChatToEnd();

						chatInput.setText("");

						try
						{
							JSONObject sendJson = new JSONObject();
							sendJson.put("tu", chatUserId);
							sendJson.put("m", lastMessage);
							Logger.log("CHAT....sending ...event of   SUM....CHAT MSG = " + lastMessage);
							BetService.sendChatMessage(chatUserId , lastMessage);
						}
						catch (JSONException obj)
						{
							obj.printStackTrace();
						}
					}
				}catch (Exception e){e.printStackTrace();}
			}
		});

		// The keyboard's Done action is routed to the send button. Returning false leaves the
		// event unconsumed, so default editor handling still runs.
		chatInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE){
					sendButton.performClick();
				}
				return false;
			}
		});


		if(chatDialog != null)
		{
			if(!chatDialog.isShowing() && !isFinishing())
			{

				SocketManager.showDialogFullscreen(chatDialog, this);
			}
		}
	}

	/**
	 * Posted so the selection runs after the list has taken the new item; it relies on chatAdapter
	 * already being set.
	 */
	private void scrollChatToEnd() {
		chatList.post(new Runnable() {
			@Override
			public void run() {
				chatList.setSelection(chatAdapter.getCount() -1);
			}
		});
	}

	/**
	 * Top margins scale with GameConfig.designWidth over 720, and widths with designHeight over
	 * 1280. For example, designWidth 720 gives a 20 px title margin and 140 px list margin, and
	 * designHeight 1280 gives a 1000 x 560 list.
	 */
	private void layoutViews()
	{

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		params.topMargin = (20*GameConfig.designWidth) / 720;
		topFrame.setLayoutParams(params);

		FrameLayout.LayoutParams lineParams;
		int owidth = 683;
		int oheight = 5;

		int width = (owidth * scaler.designHeight) / 1280;
		int height = (oheight * width) / owidth;
		lineParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
		lineParams.topMargin = (80 * GameConfig.designWidth) / 720;
		titleLine.setLayoutParams(lineParams);

		FrameLayout.LayoutParams fl;

		owidth = 1000;
		oheight = 560;

		width = (owidth * scaler.designHeight) / 1280;
		height = (oheight * width) / owidth;

		fl = new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL);
		fl.topMargin = (140 * GameConfig.designWidth) / 720;
		notificationList.setLayoutParams(fl);


		owidth = 83;
		oheight = 83;

		// The close button is square, because both sides use the same designHeight factor, e.g. 83
		// x 83 at 1280 and 41 x 41 at 640.
		width = (owidth * scaler.designHeight )/ 1280;
		height = (oheight * scaler.designHeight) / 1280;

		fl = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.RIGHT);
		fl.rightMargin = ((20 * scaler.designHeight) / 1280);
		fl.topMargin = (10 * GameConfig.designWidth) / 720;
		closeButton.setLayoutParams(fl);
	}

	/**
	 * Called from the handler for GN and CSM replies. It hides the loader and marks the command
	 * answered before parsing, so a malformed reply still counts as received. JSON errors are
	 * printed and otherwise ignored.
	 */
	private void handleResponse(String cmd, String data)
	{
		loader.hideLoader();

		pendingRequests.put(cmd, true);

		if(cmd.equals("GN"))
		{
			try
			{
				boolean data2;

				// A reply without data.direct is treated as false, which takes the branch that
				// always re-renders the notification list.
				if (new JSONObject(data).getJSONObject("data").has("direct")) {
					data2 = new JSONObject(data).getJSONObject("data").getBoolean("direct");
				} else {
					data2 = false;
				}



				// A missing "err" counts as success; a true "err" hides the list and shows the
				// empty text.
				boolean isError = new JSONObject(data).has("err") ?
						new JSONObject(data).getBoolean("err") : false;
				if(!isError)
				{

					// With direct set, the list is replaced only while the notification tab is
					// current. On the inbox tab only the count label is refreshed, so the visible
					// inbox is not swapped out.
					if(data2)
					{
						if(currentTab.equals("noti")) {
							notificationData = new JSONObject(data);
							if (notificationData.getJSONObject("data").getJSONArray("list").length() > 0) {
								// The tab label carries the entry count, e.g. three entries give
								// the tab text followed by " (3)"; an empty list shows the plain
								// text.
								notificationTab.setText(getResources().getString(R.string.notification_tab_text) + " (" + notificationData.getJSONObject("data").getJSONArray("list").length() + ")");
							} else {
								notificationTab.setText(getResources().getString(R.string.notification_tab_text));
							}

							showNotifications(notificationData);
						}
						else
						{
							notificationData = new JSONObject(data);
							if (notificationData.getJSONObject("data").getJSONArray("list").length() > 0) {
								notificationTab.setText(getResources().getString(R.string.notification_tab_text) + " (" + notificationData.getJSONObject("data").getJSONArray("list").length() + ")");
							} else {
								notificationTab.setText(getResources().getString(R.string.notification_tab_text));
							}
						}

					}
					else
					{
						notificationData = new JSONObject(data);
						if (notificationData.getJSONObject("data").getJSONArray("list").length() > 0) {
							notificationTab.setText(getResources().getString(R.string.notification_tab_text) + " (" + notificationData.getJSONObject("data").getJSONArray("list").length() + ")");
						} else {
							notificationTab.setText(getResources().getString(R.string.notification_tab_text));
						}

						showNotifications(notificationData);
					}

				}
				else
				{
					emptyText.setVisibility(View.VISIBLE);
					notificationList.setVisibility(View.INVISIBLE);
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else if(cmd.equals("CSM"))
		{
			try
			{
				// Unlike the GN branch, a missing "err" here throws and is caught, so nothing is
				// cached or shown.
				if(!new JSONObject(data).getBoolean("err"))
				{
					messageData = new JSONObject(data);

					// Renders when the user asked for the inbox (awaitingMessages) or it is
					// already current, then clears the waiting flag; otherwise the reply is only
					// cached.
					if(awaitingMessages || currentTab.equals("inbox"))
					{
						showInbox(messageData);
						awaitingMessages = false;
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Flattens data.unread then data.read into one list, tagging rows "UNREAD" or "READ". An empty
	 * section becomes one invisible placeholder tagged in lower case, so each section still gets a
	 * header. Any missing required key falls to the catch, which shows the empty text.
	 */
	private void showInbox(JSONObject data)
	{
		JSONObject itemJson;
		ArrayList<MessageItem> messages = new ArrayList<MessageItem>();

		currentTab = "inbox";
		try {

			emptyText.setText(getResources().getString(R.string.no_message));

			JSONArray unreadArray = data.getJSONObject("data").getJSONArray("unread");
			JSONArray readArray = data.getJSONObject("data").getJSONArray("read");


			// The inbox label counts only unread entries, e.g. 2 unread and 5 read give " (2)".
			if (unreadArray.length() > 0)
			{
				inboxTab.setText(getResources().getString(R.string.inbox_tab_text) + " (" + unreadArray.length() + ")");
			} else {
				inboxTab.setText(getResources().getString(R.string.inbox_tab_text));
			}


			if(unreadArray.length() > 0)
			{
				for(int i = 0; i < unreadArray.length(); i++)
				{
					MessageItem message = new MessageItem();
					itemJson = (JSONObject) unreadArray.get(i);
					message.setId(itemJson.getString("_id"));
					message.setText(itemJson.getString("msg"));
					message.setDate(itemJson.getString("cd"));

					// Only unread entries read the "ol" flag; read entries keep the default 0 and
					// show no online badge.
					if(itemJson.has("ol"))
					{
						message.setOnline(itemJson.getInt("ol"));
					}
					else
					{
						message.setOnline(0);
					}

					// A missing "un" shows the name "Admin", and a missing "pp" becomes an empty
					// picture string.
					try {
						message.setName(itemJson.getString("un"));
					}catch (Exception e){e.printStackTrace();message.setName("Admin");}

					try {
						message.setPicture(itemJson.getString("pp"));
					}catch (Exception e){message.setPicture("");}


					message.setTag("UNREAD");
					messages.add(message);
				}
			}
			else
			{
				MessageItem spaceMsg = new MessageItem();
				spaceMsg.setTag("unread");
				spaceMsg.setVisible(false);
				messages.add(spaceMsg);
			}

			if (readArray.length() > 0)
			{

				for (int j = 0; j < readArray.length(); j++)
				{

					MessageItem message = new MessageItem();
					itemJson = (JSONObject) readArray.get(j);
					message.setId(itemJson.getString("_id"));
					message.setText(itemJson.getString("msg"));
					message.setDate(itemJson.getString("cd"));

					try {
						message.setName(itemJson.getString("un"));
					}catch (Exception e){e.printStackTrace();message.setName("Admin");}

					try {
						message.setPicture(itemJson.getString("pp"));
					}catch (Exception e){message.setPicture("");}
					message.setTag("READ");
					messages.add(message);
				}
			}
			else
			{
				MessageItem spaceMsg = new MessageItem();
				spaceMsg.setTag("read");
				spaceMsg.setVisible(false);
				messages.add(spaceMsg);
			}

			// The list is detached from its old adapter before a new one is built from the fresh
			// items.
			try {
				MessageAdapter mAdapter = null;
				notificationList.setAdapter(mAdapter);
			}catch (Exception e){e.printStackTrace();}

			if(messages.size() > 0)
			{
				MessageAdapter mAdapter2 = null;
				mAdapter2= new MessageAdapter(messages,
						data.getJSONObject("data").getString("time"));
				notificationList.setAdapter(mAdapter2);
				notificationList.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.INVISIBLE);
			}
			else
			{
				emptyText.setVisibility(View.VISIBLE);
				notificationList.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			emptyText.setVisibility(View.VISIBLE);
			notificationList.setVisibility(View.INVISIBLE);
		}
	}

	private boolean isChatShowing()
	{
		if(chatDialog == null || !chatDialog.isShowing())
		{
			return false;
		}

		return true;
	}

	/**
	 * Turns data.list into rows by their "mt" type. Only "buddy", "table" and "invitation_bonus"
	 * entries are kept, and the last is stored with type "bonus". Each type that ends up empty
	 * gets one invisible placeholder, then the list is sorted by type so the adapter can draw a
	 * header where the type changes. Any missing key in a kept entry aborts the render into the
	 * empty state.
	 */
	private void showNotifications(JSONObject data)
	{
		emptyText.setText(getResources().getString(R.string.no_notification));

		ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();

		HashMap<String, Integer> tags;
		tags = new HashMap<String, Integer>();

		tags.put("buddy", 0);
		tags.put("table", 0);
		tags.put("invitation_bonus", 0);
		currentTab = "noti";

		try {
			notificationTab.setTextColor(getResources().getColor(R.color.fontColor));
			inboxTab.setTextColor(getResources().getColor(R.color.fontColor));
			tabBar.setBackgroundResource(R.drawable.message_left);
			JSONArray notificationRawData = data.getJSONObject("data").getJSONArray("list");

			for (int i = 0; i < notificationRawData.length(); i++) {
				NotificationItem notification = new NotificationItem();
				JSONObject itemJson;
				itemJson = (JSONObject) notificationRawData.get(i);

				// Set first so the branches below can test it; for invitation bonuses it is
				// overwritten with "bonus".
				notification.setType(itemJson.getString("mt"));
				if (notification.getType().equals("buddy")) {
					notification.setId(itemJson.getString("id"));
					notification.setName(itemJson.getString("name"));
					notification.setUnusedLabel(itemJson.getString("cf"));
					notification.setPicture(itemJson.getString("pp"));
					notification.setType(itemJson.getString("mt"));
					notification.setDate(itemJson.getString("date"));
					notification.setNid(itemJson.getString("nid"));
					notification.setOnline(itemJson.getInt("online"));

					notifications.add(notification);
					tags.put("buddy", tags.get("buddy") + 1);
				}

				if (notification.getType().equals("table"))
				{
					notification.setId(itemJson.getString("id"));
					notification.setName(itemJson.getString("name"));
					notification.setUnusedLabel(itemJson.getString("cf"));
					notification.setPicture(itemJson.getString("pp"));
					notification.setTableId(itemJson.getString("t_id"));
					notification.setType(itemJson.getString("mt"));
					notification.setBootValue(itemJson.getInt("bv"));
					notification.setTableType(itemJson.getString("type"));
					notification.setDate(itemJson.getString("date"));
					// "index" is optional and stays 0 when absent; it is later passed as arg2 of
					// the table-join message.
					if(itemJson.has("index"))
					{
						notification.setIndex(itemJson.getInt("index"));
					}
					notification.setNid(itemJson.getString("nid"));
					notification.setOnline(itemJson.getInt("online"));
					notifications.add(notification);
					tags.put("table", tags.get("table") + 1);
				}

				if (notification.getType().equals("invitation_bonus"))
				{
					notification.setId(itemJson.getString("id"));
					notification.setName(itemJson.getString("name"));
					notification.setUnusedLabel(itemJson.getString("cf"));
					notification.setPicture(itemJson.getString("pp"));
					notification.setType("bonus");
					notification.setDate(itemJson.getString("date"));
					notification.setNid(itemJson.getString("nid"));
					notification.setUnusedChips(itemJson.getLong("chips"));
					notification.setBonus(itemJson.getLong("bonus"));
					notification.setOnline(itemJson.getInt("online"));
					notifications.add(notification);
					tags.put("invitation_bonus", tags.get("invitation_bonus") + 1);
				}
			}


			// The count is read from the cached notificationData, not from the argument, and it
			// includes entries of types that were not rendered.
			if (notificationData.getJSONObject("data").getJSONArray("list").length() > 0) {
				notificationTab.setText(getResources().getString(R.string.notification_tab_text) + " (" + notificationData.getJSONObject("data").getJSONArray("list").length() + ")");
			} else {
				notificationTab.setText(getResources().getString(R.string.notification_tab_text));
			}

			// Placeholders carry only a type and visible=false, so the adapter draws just a
			// section header with its no-data note.
			if (tags.get("buddy") == 0) {
				NotificationItem spaceNotification = new NotificationItem();
				spaceNotification.setVisible(false);
				spaceNotification.setType("buddy");
				notifications.add(spaceNotification);
			}

			if (tags.get("invitation_bonus") == 0) {
				NotificationItem spaceNotification = new NotificationItem();
				spaceNotification.setVisible(false);
				spaceNotification.setType("bonus");
				notifications.add(spaceNotification);
			}

			if (tags.get("table") == 0) {
				NotificationItem spaceNotification = new NotificationItem();
				spaceNotification.setVisible(false);
				spaceNotification.setType("table");
				notifications.add(spaceNotification);
			}

			if (notifications.size() > 0) {
				emptyText.setVisibility(View.INVISIBLE);
				notificationList.setVisibility(View.VISIBLE);
				// Collections.sort is stable, so rows keep server order within a type. Types end
				// up ordered "bonus", "buddy", "table"; e.g. buddy, table, buddy with no bonus
				// becomes bonus placeholder, buddy, buddy, table.
				Collections.sort(notifications, new NotificationComparator());
				try {
					notificationList.setAdapter(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (notifications.size() > 0) {
					notificationList.setAdapter(new NotificationAdapter(notifications, data.getJSONObject("data").getString("time")));

					emptyText.setVisibility(View.INVISIBLE);
					notificationList.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.VISIBLE);
					notificationList.setVisibility(View.INVISIBLE);
				}
			} else {
				try {
					notificationList.setAdapter(null);
				} catch (Exception e) {
					e.printStackTrace();
				}

				emptyText.setVisibility(View.VISIBLE);
				notificationList.setVisibility(View.INVISIBLE);

			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			emptyText.setVisibility(View.VISIBLE);
			notificationList.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends the delete to the server first, then removes the first cached entry with the same nid
	 * and re-renders. If no entry matches, the cache is left as is and nothing is redrawn here.
	 */
	private void removeNotification(String nid)
	{
		BetService.sendDeleteNotification(nid);
		JSONObject itemJson;
		JSONArray notificationRawData;
		try {
			notificationRawData = notificationData.getJSONObject("data").getJSONArray("list");

			for (int i = 0; i < notificationRawData.length(); i++) {
				itemJson = (JSONObject) notificationRawData.get(i);
				if (itemJson.getString("nid").equals(nid)) {
					try {

						// JSONArray.remove exists only from API 19; older devices replace the
						// array with a copy that skips index i.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
							notificationData.getJSONObject("data").getJSONArray("list").remove(i);
						} else {
							notificationData.getJSONObject("data").put("list", removeJsonItem(
									notificationData.getJSONObject("data").getJSONArray("list"), i));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					showNotifications(notificationData);
					break;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * One notification row. Real rows fill the fields that match their type, while placeholders
	 * set only type and visible=false.
	 */
	private class NotificationItem
	{
		private String name;
		private String type;
		private String picture;
		private String tableId;
		private String date;
		private String id;
		private String tableType;
		private String nid;
		private int index;
		private int online;
		private long bonus;
		private int bootValue;
		private boolean visible = true;


		public long getBonus() {
			return bonus;
		}


		public int getBootValue() {
			return bootValue;
		}

		void setUnusedLabel(String pic)
		{

		}
		public void setUnusedChips(long chips)
		{

		}
		public void setBonus(long bonus)
		{
			this.bonus  = bonus;
		}
		public void setId(String id)
		{
			this.id  = id;
		}
		public String getId()
		{
			return id;
		}
		public void setName(String name)
		{
			this.name = name;
		}

		public String getType()
		{
			return type;
		}
		public String getName()
		{
			return name;
		}
		public void setTableId(String id)
		{
			this.tableId = id;
		}
		public void setTableType(String id)
		{
			this.tableType = id;
		}
		public void setPicture(String pic)
		{
			this.picture = pic;
		}
		public String getPicture()
		{
			return picture;
		}
		public String getTableId()
		{
			return tableId;
		}
		public String getTableType()
		{
			return tableType;
		}
		void setType(String type)
		{
			this.type = type;
		}

		public void setBootValue(int bv )
		{
			this.bootValue = bv;
		}

		public void setDate(String date)
		{
			this.date = date;
		}
		public String getDate()
		{
			return date;
		}
		void setVisible(boolean visible)
		{
			this.visible = visible;
		}
		public boolean isVisible()
		{
			return visible;
		}
		public void setNid(String nid)
		{
			this.nid = nid;
		}
		public String getNid()
		{
			return nid;
		}
		public void setIndex(int index)
		{
			this.index = index;
		}
		public int getIndex()
		{
			return index;
		}

		public void setOnline(int online)
		{
			this.online = online;
		}
		public int getOnline()
		{
			return online;
		}

	}

	/**
	 * Renders notification rows. chatTime is the server's data.time, used as "now" so row ages are
	 * measured against the server clock rather than the device clock.
	 */
	@SuppressLint("InflateParams")
	private class NotificationAdapter extends BaseAdapter
	{
		private ArrayList<NotificationItem> items = new ArrayList<NotificationItem>();
		private String chatTime;

		public NotificationAdapter(ArrayList<NotificationItem> list, String chatTime)
		{
			HashMap<String, Object> button;
			button = new HashMap<String, Object>();

			items = list;
			this.chatTime = chatTime;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent)
		{
			final NotificationViewHolder holder;
			// Rows are recycled, so the holder is built once per inflated view. Every branch below
			// must set each visibility and image it may have changed for an earlier item.
			if (v == null)
			{
				v = getLayoutInflater().inflate(R.layout.notification_item, parent, false);
				holder = new NotificationViewHolder();
				holder.tagLayout = (LinearLayout) v.findViewById(R.id.tag_linear);
				holder.tagLayout.setVisibility(View.GONE);

				holder.tagText = (TextView) v.findViewById(R.id.tag);
				FrameLayout bgTag = (FrameLayout) v.findViewById(R.id.tag_bg);
				ImageView tagDivider = (ImageView) v.findViewById(R.id.tag_divider);
				holder.newsLayout = (RelativeLayout) v.findViewById(R.id.news);
				holder.userImage = (ImageView) v.findViewById(R.id.user_image);
				holder.picLoader = (ProgressBar) v.findViewById(R.id.pic_loader);
				holder.onlineTag = (ImageView) v.findViewById(R.id.online_tag);
				LinearLayout linearFrameTXT = (LinearLayout) v.findViewById(R.id.user_time_frame);
				holder.fromText = (TextView) v.findViewById(R.id.txtFrom);
				holder.whenText = (TextView) v.findViewById(R.id.txtWhen);
				holder.shortMessage = (TextView) v.findViewById(R.id.short_message);
				holder.shortMessage2 = (TextView) v.findViewById(R.id.short_message2);
				holder.jarButton = (Button) v.findViewById(R.id.btn_jar);
				holder.cancelButton = (Button) v.findViewById(R.id.btn_cancel);
				holder.noDataNote = (TextView) v.findViewById(R.id.no_data_note);

				holder.noDataNote.setVisibility(View.GONE);
				holder.divider = (ImageView) v.findViewById(R.id.divider);

				v.setTag(holder);
			}
			else
			{
				holder = (NotificationViewHolder) v.getTag();
			}

			final NotificationItem currentApp = items.get(pos);

			if(currentApp.isVisible())
			{
				// The picture path is turned into a full URL. The spinner shows while loading and
				// is hidden on failure, completion or cancel.
				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(currentApp.getPicture()),
						holder.userImage,
						imageOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holder.picLoader.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
										  FailReason failReason) {
								holder.picLoader.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
								holder.picLoader.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								holder.picLoader.setVisibility(View.GONE);
							}
						}
				);

				if(currentApp.getOnline() == 1)
				{
					holder.onlineTag.setImageResource(R.drawable.online_tag);
				}
				else
				{
					// Clears both image and background so a recycled row that showed the online
					// badge does not keep it.
					holder.onlineTag.setImageResource(0);
					holder.onlineTag.setBackgroundResource(0);
				}
				holder.fromText.setText(currentApp.getName());

				// Headers appear on the first row and wherever the type differs from the previous
				// row, which depends on the sort in showNotifications; e.g. type "buddy" shows
				// "Buddy ".
				if (pos == 0)
				{
					holder.tagLayout.setVisibility(View.VISIBLE);
					holder.tagText.setText(currentApp.getType().substring(0,1).toUpperCase()+
							currentApp.getType().substring(1)+" ");

				}
				else
				{
					if(items.get(pos-1).getType().equals(currentApp.getType()))
					{
						holder.tagLayout.setVisibility(View.GONE);
					}
					else
					{
						holder.tagLayout.setVisibility(View.VISIBLE);
						holder.tagText.setText(currentApp.getType().substring(0,1).toUpperCase()+
								currentApp.getType().substring(1)+" ");
					}
				}


				// Relative age against the server time, e.g. an entry 90 minutes older than
				// chatTime shows "1 Hour(s) ago...".
				holder.whenText.setText(timeAgo(currentApp.getDate(), chatTime));

				Logger.log("TIME IN MILLIS CHAT MESSAGE NOTI : " + parseTimestamp(chatTime)+" : S "+chatTime);

				// Buddy rows get an accept button tagged with the sender id. It accepts and
				// deletes the notification on the server, removes the first cached entry with that
				// id, and rebuilds the list.
				if(currentApp.getType().equals("buddy"))
				{
					holder.shortMessage.setText(getResources().getString(R.string.add_buddy));

					holder.shortMessage2.setVisibility(View.GONE);
					holder.jarButton.setText(getResources().getString(R.string.button_accept));
					holder.jarButton.setVisibility(View.VISIBLE);
					holder.jarButton.setTag(currentApp.getId());
					holder.jarButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v3)
						{
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
								return;
							lastClickTime = SystemClock.elapsedRealtime();

							soundPlayer.playButtonClickSound();

							BetService.sendAcceptBuddy(PreferenceManager.getUserID(), v3.getTag().toString());
							BetService.sendDeleteNotification(currentApp.getNid());

							try
							{
								JSONObject itemJson;
								JSONArray notificationRawData;

								notificationRawData = notificationData.getJSONObject("data").getJSONArray("list");

								for (int i = 0; i < notificationRawData.length(); i++)
								{
									itemJson = (JSONObject) notificationRawData.get(i);
									if (itemJson.getString("id").equals(v3.getTag().toString()))
									{
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
										{
											notificationData.getJSONObject("data").getJSONArray("list").remove(i);
										}
										else
										{
											notificationData.getJSONObject("data").put("list", removeJsonItem(
													notificationData.getJSONObject("data").getJSONArray("list"), i));
										}
										break;
									}
								}
								// Removed from this adapter's list too, though showNotifications
								// then installs a new adapter built from notificationData.
								items.remove(items.get(pos));

								showNotifications(notificationData);
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
				}
				else if(currentApp.getType().equals("bonus"))
				{
					// Bonus rows have no action button; the cancel button below still deletes
					// them.
					holder.shortMessage.setText("You got bonus chips "+currentApp.getBonus());
					holder.jarButton.setVisibility(View.GONE);
					holder.shortMessage2.setVisibility(View.GONE);
				}
				else if(currentApp.getType().equals("table"))
				{

					holder.shortMessage.setText(getResources().getString(R.string.invite_join));

					// Shows the boot value in short chip format and adds ", Type : Private" when
					// the table type equals "PR" ignoring case.
					String v3="Boot Value : " +PreferenceManager.formatChipsShort((long) currentApp.getBootValue());

					if(currentApp.getTableType().equalsIgnoreCase("PR"))
					{
						v3=v3+" , Type : Private";
					}

					holder.shortMessage2.setText(v3);
					holder.shortMessage2.setVisibility(View.VISIBLE);
					holder.jarButton.setText(getResources().getString(R.string.join));
					holder.jarButton.setVisibility(View.VISIBLE);
					holder.jarButton.setTag(currentApp.getTableId());
					// Join deletes the notification and sends StatusCodes.trackStep59, with the
					// table id as obj and the row index as arg2, to the game screen when opened
					// from play, or else to Dashboard. The screen closes even when the target
					// handler is null and nothing is sent.
					holder.jarButton.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
								return;
							lastClickTime = SystemClock.elapsedRealtime();

							String tableId = v.getTag().toString();

							soundPlayer.playButtonClickSound();
							BetService.sendDeleteNotification(currentApp.getNid());
							if (fromPlaying)
							{
								final Message msg = new Message();
								msg.what = StatusCodes.trackStep59;
								msg.obj = tableId;
								msg.arg1 = 0;
								msg.arg2 = currentApp.getIndex();
								if (PlayingScreen.gameHandler != null)
								{
									PlayingScreen.gameHandler.sendMessage(msg);
								}
							}
							else
							{
								if (Dashboard.handler != null)
								{
									final Message msg = new Message();
									msg.what = StatusCodes.trackStep59;
									msg.obj = tableId;
									msg.arg2 = currentApp.getIndex();
									Dashboard.handler.sendMessage(msg);
								}
							}
							finish();
							overridePendingTransition(R.anim.righttoleft, R.anim.none);
						}
					});
				}

				holder.cancelButton.setTag(currentApp.getNid());
				// removeNotification re-renders when it finds the nid; the second render here also
				// runs when it does not.
				holder.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v2)
					{
						if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
							return;
						lastClickTime = SystemClock.elapsedRealtime();

						soundPlayer.playButtonClickSound();
						removeNotification(currentApp.getNid());
						showNotifications(notificationData);
					}
				});

				holder.newsLayout.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.noDataNote.setVisibility(View.GONE);


			}
			else
			{
				// Placeholder rows show only the type header and the no-data note; the news body
				// and divider are hidden.
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tagText.setText(currentApp.getType().substring(0,1).toUpperCase()+
						currentApp.getType().substring(1)+" ");
				holder.newsLayout.setVisibility(View.GONE);
				holder.noDataNote.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.GONE);
			}
			return v;
		}

		class NotificationViewHolder
		{
			LinearLayout tagLayout;
			TextView tagText, noDataNote;


			RelativeLayout newsLayout;
			ImageView userImage, onlineTag;
			ProgressBar picLoader;
			TextView fromText, whenText, shortMessage, shortMessage2;
			Button jarButton, cancelButton;
			ImageView divider;
		}
	}

	/**
	 * Turns both ISO strings into "yyyy MM dd HH mm ss" by swapping T, dashes and colons for
	 * spaces and cutting at the first '.', so both inputs must contain one. The largest whole unit
	 * wins: 10:00:00 and 12:30:00 on the same day give 9000000 ms, hence "2 Hour(s) ago...". Under
	 * a minute, or a past date later than the current one, gives "few seconds ago". A parse
	 * failure gives "".
	 */
	private String timeAgo(String pastDate, String currentDate)
	{
		String dateStart = pastDate;
		String dateStop = currentDate;

		dateStart = dateStart.replace("T", " ");
		dateStart = dateStart.replace("-", " ");
		dateStart = dateStart.replace(":", " ");
		dateStart = dateStart.substring(0, dateStart.indexOf("."));



		dateStop = dateStop.replace("T", " ");
		dateStop = dateStop.replace("-", " ");
		dateStop = dateStop.replace(":", " ");
		dateStop = dateStop.substring(0, dateStop.indexOf("."));

		// Custom date format
		SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH mm ss");

		Date d1 = null;
		Date d2 = null;

		try {
			d1 = format.parse(dateStart);
			d2 = format.parse(dateStop);

			// Get msec from each, and subtract.
			long diff = d2.getTime() - d1.getTime();
			// Each unit is computed from the full difference by integer division, e.g. 150 s gives
			// 2 minutes and 0 hours.
			long diffSeconds = diff / 1000;
			long diffMinutes = diff / (60 * 1000);
			long diffHours = diff / (60 * 60 * 1000);
			long diffInDays = diff / (24 * 60 * 60 * 1000);

			if(diffInDays>0)
			{
				return diffInDays+" Day(s) ago...";
			}
			else if(diffHours>0)
			{
				return diffHours+" Hour(s) ago...";
			}
			else if(diffMinutes>0)
			{
				return diffMinutes+" Minute(s) ago...";
			}
			else
			{
				return "few seconds ago";
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * One inbox row. Tag "UNREAD" or "READ" marks real rows, and lower-case tags mark invisible
	 * section placeholders.
	 */
	private class MessageItem
	{
		private String id;
		private String name;
		private String picture;
		private String text;
		private String tag;
		private String date;
		private int online;
		/**
		 * Only showInbox's placeholders set this to false.
		 */
		private boolean visible = true;

		public String getDate()
		{
			return date;
		}

		public  String getText()
		{
			return  text;
		}
		public void setId(String id)
		{
			this.id = id;
		}
		public void setPicture(String pic)
		{
			this.picture = pic;
		}
		public String getPicture()
		{
			return picture;
		}
		public void setName(String name)
		{
			this.name = name;
		}
		public String getId()
		{
			return id;
		}
		public boolean isVisible()
		{
			return visible;
		}

		void setDate(String date)
		{
			this.date = date;
		}
		public void setText(String text)
		{
			this.text = text;
		}

		public int getOnline() {
			return online;
		}


		public void setTag(String tag)
		{
			this.tag = tag;
		}
		public String getTag()
		{
			return tag;
		}

		public String getName() {
			return name;
		}

		void setOnline(int online) {
			this.online = online;
		}

		void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	/**
	 * Renders inbox rows with delete and read/reply actions; the header logic relies on unread
	 * rows preceding read rows.
	 */
	@SuppressLint("InflateParams")
	private class MessageAdapter extends BaseAdapter
	{
		private ArrayList<MessageItem> items;

		MessageAdapter(ArrayList<MessageItem> list, String currentTime)
		{
			items = list;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int pos, View v, ViewGroup parent)
		{
			final MessageViewHolder holder;
			// Layout sizes and fonts are applied once per inflated row. The default header
			// background is captured before any change, so a recycled row that turned red can be
			// restored.
			if (v == null)
			{
				v = getLayoutInflater().inflate(R.layout.message_item, parent, false);
				holder = new MessageViewHolder();
				holder.tagLayout = (LinearLayout) v.findViewById(R.id.tag_linear);
				holder.tagLayout.setVisibility(View.GONE);

				holder.tagText = (TextView) v.findViewById(R.id.tag);
				holder.tagBg = (FrameLayout) v.findViewById(R.id.tag_bg);
				holder.tagDefaultBg = holder.tagBg.getBackground();
				holder.tagDivider = (ImageView) v.findViewById(R.id.tag_divider);
				holder.messageLayout = (RelativeLayout) v.findViewById(R.id.message);
				holder.userImage = (ImageView) v.findViewById(R.id.user_image);
				holder.picLoader = (ProgressBar) v.findViewById(R.id.pic_loader);

				holder.onlineTag = (ImageView) v.findViewById(R.id.online_tag);
				LinearLayout linearFrameTXT = (LinearLayout) v.findViewById(R.id.user_time_frame);
				holder.fromText = (TextView) v.findViewById(R.id.txtFrom);
				holder.whenText = (TextView) v.findViewById(R.id.txtWhen);
				holder.shortMessage = (TextView) v.findViewById(R.id.short_message);
				holder.readButton = (Button) v.findViewById(R.id.btn_read);
				holder.cancelButton = (Button) v.findViewById(R.id.btn_cancel);
				holder.noDataNote = (TextView) v.findViewById(R.id.no_data_note);
				holder.divider = (ImageView) v.findViewById(R.id.divider);

				// Width Height Set


				int w = scaler.scaleHeightInt(200);
				int h = GameConfig.scaleDesignWidth(2);

				LinearLayout.LayoutParams  lpp = new LinearLayout.LayoutParams(w,h);
				lpp.topMargin = GameConfig.scaleDesignWidth(10);
				lpp.leftMargin = scaler.scaleHeightInt(10);

				holder.tagDivider.setLayoutParams(lpp);


				// These edit the layout params the inflated views already have, so the casts must
				// match each view's parent layout type.
				FrameLayout.LayoutParams  lp2 = (FrameLayout.LayoutParams) holder.tagText.getLayoutParams();
				lp2.setMargins(scaler.scaleHeightInt(8), 0, 0, 0);
				lp2.width = scaler.scaleHeightInt(90);

				LinearLayout.LayoutParams  lp3 = (LinearLayout.LayoutParams ) holder.tagBg.getLayoutParams();
				lp3.width = scaler.scaleHeightInt(470+6);
				lp3.height = GameConfig.scaleDesignWidth(25+5);

				lp3.setMargins(scaler.scaleHeightInt(20), scaler.scaleHeightInt(20), 0, 0);

				LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) holder.noDataNote.getLayoutParams();
				lp5.setMargins(scaler.scaleHeightInt(20), 0, scaler.scaleHeightInt(10), 0);

				RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) holder.userImage.getLayoutParams();
				r.width = scaler.scaleHeightInt(60);
				r.height = GameConfig.scaleDesignWidth(60);
				r.rightMargin = scaler.scaleHeightInt(20);


				RelativeLayout.LayoutParams r2 = (RelativeLayout.LayoutParams) holder.cancelButton.getLayoutParams();
				r2.width = scaler.scaleHeightInt(60);
				r2.height = GameConfig.scaleDesignWidth(60);

				RelativeLayout.LayoutParams  r3 = (RelativeLayout.LayoutParams) holder.onlineTag.getLayoutParams();
				r3.width = scaler.scaleHeightInt(20);
				r3.height = scaler.scaleHeightInt(20);

				int w2 = scaler.scaleHeightInt(69*2);
				int h2 = GameConfig.scaleDesignWidth(32*2);
				RelativeLayout.LayoutParams r4 = (RelativeLayout.LayoutParams) holder.readButton.getLayoutParams();
				r4.width = w2;
				r4.height = h2;


				LinearLayout.LayoutParams  r5 = (LinearLayout.LayoutParams) holder.messageLayout.getLayoutParams();
				r5.height = GameConfig.scaleDesignWidth(40 * 2);
				r5.setMargins(GameConfig.scaleDesignWidth(20), 0, GameConfig.scaleDesignWidth(20), 0);


				int pad2 = scaler.scaleHeightInt(50);

				LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) holder.shortMessage.getLayoutParams();
				lp4.rightMargin = pad2;


				holder.tagText.setTypeface(FontLoader.typeface,Typeface.BOLD);
				holder.tagText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(20));

				holder.fromText.setTypeface(FontLoader.typeface,Typeface.BOLD);
				holder.fromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(28));

				holder.whenText.setTypeface(FontLoader.typeface,Typeface.BOLD);
				holder.whenText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(19));

				holder.readButton.setTypeface(FontLoader.typeface,Typeface.BOLD);
				holder.readButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(28));

				holder.shortMessage.setTypeface(FontLoader.typeface,Typeface.BOLD);
				holder.shortMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(27));

				holder.noDataNote.setTypeface(FontLoader.typeface,Typeface.BOLD);
				holder.noDataNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameConfig.scaleDesignWidth(30));




				v.setTag(holder);
			}
			else
			{
				holder = (MessageViewHolder) v.getTag();
			}


			final MessageItem currentApp = items.get(pos);

			if(currentApp.isVisible())
			{
				holder.tagLayout.setVisibility(View.GONE);
				holder.messageLayout.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				holder.noDataNote.setVisibility(View.GONE);

				// Delete uses the row tag lower-cased ("unread" or "read") as the name of the
				// cached array to search. It removes the first entry whose _id matches and
				// re-renders. Only read rows show this button.
				holder.cancelButton.setTag(currentApp.getId());
				holder.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v2)
					{
						if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
							return;
						lastClickTime = SystemClock.elapsedRealtime();

						soundPlayer.playButtonClickSound();

						BetService.sendDeleteUserMessage(currentApp.getId());

						try
						{
							JSONObject itemJson;
							JSONArray msgRawData;
							String oneValue = items.get(pos).getTag().toLowerCase();
							msgRawData = messageData.getJSONObject("data").getJSONArray(oneValue);

							for (int i = 0; i < msgRawData.length(); i++)
							{
								itemJson = (JSONObject) messageData.getJSONObject("data").getJSONArray(oneValue).get(i);
								if (itemJson.getString("_id").equals(v2.getTag().toString()))
								{
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
									{
										messageData.getJSONObject("data").getJSONArray(oneValue).remove(i);
									}
									else
									{
										messageData.getJSONObject("data").put(
												oneValue, removeJsonItem(messageData.getJSONObject("data").getJSONArray(oneValue), i));
									}

									break;
								}
							}

							showInbox(messageData);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
				});

				holder.readButton.setTag(currentApp.getId());
				// Opens a chat with this row's id: it requests the thread, which comes back as
				// code 203711, and deletes the matching notification. For an unread row it also
				// moves the cached entry from unread to read and re-renders, so the row turns into
				// "Reply".
				holder.readButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v2)
					{
						if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
							return;
						lastClickTime = SystemClock.elapsedRealtime();

						soundPlayer.playButtonClickSound();

						chatUserId = currentApp.getId();

						BetService.sendSumRequest(currentApp.getId());
						BetService.sendDeleteNotification(currentApp.getId());
						try
						{
							if (items.get(pos).getTag().equals("UNREAD"))
							{
								JSONObject itemJson = new JSONObject();
								JSONArray msgRawData = messageData.getJSONObject("data").getJSONArray("unread");

								for (int i = 0; i < msgRawData.length(); i++)
								{
									itemJson = (JSONObject) messageData.getJSONObject("data").getJSONArray("unread").get(i);
									if (itemJson.getString("_id").equals(v2.getTag().toString()))
									{
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
										{
											messageData.getJSONObject("data").getJSONArray("unread").remove(i);
										}
										else
										{
											messageData.getJSONObject("data").put(
													"unread", removeJsonItem(messageData.getJSONObject("data").getJSONArray("unread"), i));
										}
										break;
									}
								}

								// Appended at the end of the read array, so the just-read message
								// shows as the last read row.
								messageData.getJSONObject("data").getJSONArray("read").put(itemJson);
								showInbox(messageData);
							}
						}catch (Exception e){e.printStackTrace();}
					}
				});

				ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(currentApp.getPicture()),
						holder.userImage,
						imageOptions,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
								holder.picLoader.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
										  FailReason failReason) {
								holder.picLoader.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
										  Bitmap loadedImage) {
								holder.picLoader.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								holder.picLoader.setVisibility(View.GONE);
							}
						}
				);

				if(currentApp.getOnline() == 1)
				{
					holder.onlineTag.setImageResource(R.drawable.online_tag);
				}
				else
				{
					holder.onlineTag.setImageResource(0);
					holder.onlineTag.setBackgroundResource(0);
				}
				holder.fromText.setText(currentApp.getName());


				// The ISO UTC date is converted to epoch milliseconds for the shared formatter; an
				// unparsable date counts as the current time.
				holder.whenText.setText(timeFormatter.formatTimeAgo(parseTimestamp(currentApp.getDate())));

				holder.shortMessage.setText(currentApp.getText());

				// Unread rows hide the delete button and say "Read"; read rows show it and say
				// "Reply".
				if(currentApp.getTag().equalsIgnoreCase("unread"))
				{
					holder.cancelButton.setVisibility(View.INVISIBLE);
					holder.readButton.setText("Read");
				}
				else
				{
					holder.cancelButton.setVisibility(View.VISIBLE);
					holder.readButton.setText("Reply");
				}

				// Headers group by exact tag equality, while the red background tests "unread"
				// ignoring case, so placeholders are coloured the same as real rows. E.g. "UNREAD"
				// shows "Unread ".
				if (pos == 0)
				{
					holder.tagLayout.setVisibility(View.VISIBLE);

					if(currentApp.getTag().equalsIgnoreCase("unread"))
					{
						holder.tagBg.setBackgroundResource(R.drawable.tag_red);
					}
					else
					{
						holder.tagBg.setBackgroundDrawable(holder.tagDefaultBg);
					}

					holder.tagText.setText(currentApp.getTag().substring(0,1).toUpperCase()+
							currentApp.getTag().substring(1).toLowerCase()+" ");
				}
				else
				{
					if(items.get(pos-1).getTag().equals(currentApp.getTag()))
					{
						holder.tagLayout.setVisibility(View.GONE);
					}
					else
					{
						if(currentApp.getTag().equalsIgnoreCase("unread"))
						{
							holder.tagBg.setBackgroundResource(R.drawable.tag_red);
						}
						else
						{
							holder.tagBg.setBackgroundDrawable(holder.tagDefaultBg);
						}
						holder.tagLayout.setVisibility(View.VISIBLE);
						holder.tagText.setText(currentApp.getTag().substring(0,1).toUpperCase()+
								currentApp.getTag().substring(1).toLowerCase()+" ");
					}
				}
			}
			else
			{
				// Placeholder rows show only the section header, in its section colour, and the
				// no-data note.
				holder.tagLayout.setVisibility(View.VISIBLE);
				holder.tagText.setText(currentApp.getTag().substring(0,1).toUpperCase()+
						currentApp.getTag().substring(1).toLowerCase()+" ");

				if(currentApp.getTag().equalsIgnoreCase("unread"))
				{
					holder.tagBg.setBackgroundResource(R.drawable.tag_red);
				}
				else
				{
					holder.tagBg.setBackgroundDrawable(holder.tagDefaultBg);
				}

				holder.divider.setVisibility(View.GONE);
				holder.messageLayout.setVisibility(View.GONE);
				holder.noDataNote.setVisibility(View.VISIBLE);
			}
			return v;
		}

		class MessageViewHolder
		{
			LinearLayout tagLayout;
			TextView tagText, noDataNote;
			FrameLayout tagBg;
			Drawable tagDefaultBg;
			ImageView tagDivider;

			RelativeLayout messageLayout;
			ImageView userImage, onlineTag;
			ProgressBar picLoader;
			TextView fromText, whenText, shortMessage;
			Button readButton, cancelButton;
			ImageView divider;
		}
	}

	/**
	 * Orders rows by the natural string order of their type, which groups each type together for
	 * the adapters' header logic.
	 */
	public class NotificationComparator implements Comparator<NotificationItem>
	{
		public int compare(NotificationItem notification1, NotificationItem notification2)
		{
			return notification1.getType().compareTo(notification2.getType());
		}
	}

	/**
	 * The handler is built in onCreate, so its callbacks run on the main thread and may touch
	 * views directly. Cases that return false handle the message themselves. Cases that break (9
	 * and 203711) also reach the block after the switch that forwards a copy to PlayingScreen.
	 */
	private void createHandler()
	{
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 9:
						// only forwarded to the playing screen
						break;

					// Notification-list reply, handled as "GN".
					case 41:
						handleResponse("GN", msg.obj.toString());
						return false;



					// Closes the screen at the server's request; the loader is hidden first so it
					// does not stay on screen.
					case 2009:
						if (handler != null) {
							handler.removeCallbacksAndMessages(null);
						}
						handler = null;
						loader.hideLoader();
						finish();
						overridePendingTransition(R.anim.righttoleft, R.anim.none);
						return false;


					// Inbox reply, handled as "CSM".
					case 2029:
						handleResponse("CSM", msg.obj.toString());
						return false;



					// The payload is a notification nid; it is deleted on the server and dropped
					// from the cache.
					case 2037: {

						removeNotification(msg.obj.toString());
						return false;
					}

					// Chat-thread reply: it deletes each notification id in data.notiArr, then
					// rebuilds chatMessages from data.msg. Entries addressed to chatUserId are
					// drawn as the current user's own, and entries addressed to the current user
					// as the peer's, with the picture from data.opp. Every entry takes the name
					// from data.opp.un.
					case 203711: {

						Logger.log("MSG....get_chat_thread....event comes...msg screen...");
						loader.hideLoader();

						try
						{
							JSONObject data = new JSONObject(msg.obj.toString());


							if(!data.getBoolean("err"))
							{
								JSONObject data2 = data.getJSONObject("data");



								if(data2.has("notiArr")) {
									try {
										JSONArray nidJsonArray = new JSONArray();

										nidJsonArray = data2.getJSONArray("notiArr");
										JSONArray notiArr = data2.getJSONArray("notiArr");
										for (int i = 0; i < notiArr.length(); i++) {
											if (handler != null) {
												BetService.sendDeleteNotification(notiArr.getString(i));
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								JSONArray notiArr = data2.optJSONArray("msg");
								if(notiArr != null)
								{
									chatMessages.clear();
									for(int i = 0; i < notiArr.length(); i++)
									{
										Logger.log("MSG....get_chat_thread.... i = "+i+" ,,to = "+
												notiArr.getJSONObject(i).getString("to"));
										ChatMessage msg2 = new ChatMessage();

										if(notiArr.getJSONObject(i).getString("to")
												.equals(chatUserId))
										{
											msg2.setUserId(PreferenceManager.getUserID());
											msg2.setImageUrl(PreferenceManager.getProfilePic());
										}
										else if(notiArr.getJSONObject(i).getString("to")
												.equals(PreferenceManager.getUserID()))
										{
											msg2.setUserId(chatUserId);
											msg2.setImageUrl(data2.getJSONObject("opp").getString("pp"));
										}
										msg2.setUserName(data2.getJSONObject("opp").getString("un"));
										msg2.setMessage(notiArr.getJSONObject(i).getString("msg"));
										msg2.setTimeMillis(notiArr.getJSONObject(i).getString("cd"));

										chatMessages.add(msg2);
									}
								}

								// A new adapter is attached only when the dialog actually showed;
								// while finishing it stays hidden and no adapter is set.
								showChatDialog();
								if(isChatShowing())
								{


									chatAdapter = new ChatAdapter(MessageNotification.this, chatMessages);
									chatList.setAdapter(chatAdapter);

								}



							}
						}
						catch (JSONException ex)
						{
							ex.printStackTrace();
						}

						break;
					}
					// Live message while the chat is open: only the first entry of data.list is
					// read, and it is appended only if its id is the open peer. Its time is the
					// local receive moment written in UTC, not a server value.
					case 203713:
					{
						Logger.log("MSG....last_user_msg....event comes");
						if(isChatShowing())
						{

							try
							{
								SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
								simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
								String currentDateAndTime = simpleDateFormat.format(Calendar.getInstance().getTime());

								JSONObject data = new JSONObject(msg.obj.toString());
								JSONObject data2 = data.getJSONObject("data");

								Logger.log("MSG...@last_user_msg....data = "+data2);

								if(data.getJSONObject("data").has("list"))
								{
									data2 = data2.getJSONArray("list").getJSONObject(0);

									if(data2.getString("id").contentEquals(chatUserId))
									{
										ChatMessage msg2 = new ChatMessage();
										msg2.setUserId(data2.getString("id"));

										msg2.setUserName(data2.getString("name"));
										msg2.setMessage(data2.getString("msg"));
										msg2.setTimeMillis(currentDateAndTime);
										msg2.setImageUrl(data2.getString("pp"));

										chatMessages.add(msg2);

										if (chatAdapter != null) {
											chatAdapter.notifyDataSetChanged();
										}
										scrollChatToEnd();
									}
								}
							}
							catch (JSONException obj)
							{
								obj.printStackTrace();
							}
						}
						return false;
					}

					// Unlisted codes are neither handled nor forwarded.
					default:
						return false;
				}

				// A fresh Message is built because the incoming one is still being dispatched and
				// cannot be sent a second time; only what, obj, arg1 and arg2 are copied.
				if (PlayingScreen.gameHandler != null)
				{
					final Message newMessageObject = new Message();
					newMessageObject.what = msg.what;
					newMessageObject.obj = msg.obj;
					newMessageObject.arg1 = msg.arg1;
					newMessageObject.arg2 = msg.arg2;
					PlayingScreen.gameHandler.sendMessage(newMessageObject);
				}
				return false;
			}
		});
	}

	/**
	 * Returns a new array of every element except index pos, e.g. [a, b, c] with pos 1 gives [a,
	 * c]. An index outside the range copies the whole array. The input array is left unchanged.
	 */
	public JSONArray removeJsonItem(JSONArray jarray, int pos) {
		JSONArray Njarray = new JSONArray();
		int length = jarray.length();
		for (int i = 0; i < length; i++) {
			if (i != pos) {
				try {
					Njarray.put(jarray.get(i));
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return Njarray;
	}

	/**
	 * Walks the tree depth first, children in reverse order, clearing the image and background
	 * resource of every non-group view. Group views are only descended into, and their own
	 * backgrounds are left alone. The walk is skipped when more than 8000 ms have passed since
	 * hideTime.
	 */
	public void releaseViews(ViewGroup view)
	{
		if(SystemClock.elapsedRealtime() - hideTime > 8000)
		{
			return;
		}

		if(view == null)
		{
			return;
		}

		int childCount = view.getChildCount();
		for(int i=childCount-1; i>=0; i--)
		{
			View child = view.getChildAt(i);
			if (child instanceof ViewGroup)
			{
				releaseViews((ViewGroup) child);
			}
			else if(child != null)
			{
				try
				{
					if (child instanceof ImageView)
					{
						try
						{
							((ImageView) child).setImageResource(0);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					child.setBackgroundResource(0);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Parses a UTC "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" string to epoch milliseconds. The Date is
	 * created before parsing, so a malformed string yields the current time instead of failing.
	 */
	public long parseTimestamp(String timestamp)
	{
		Date date = new Date();
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = format.parse(timestamp);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date.getTime();
	}
}
