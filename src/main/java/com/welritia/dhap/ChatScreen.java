/*
 * Shows a chat panel over a list of earlier room messages and lets the user send typed text or one
 * of several preset phrases. onCreate inflates the layout, finds and sizes the views through
 * initViews and applyLayout, then binds the message list passed in the intent extra DATA to
 * ChatAdapter. Each send path posts the text through BetService.sendRoomChat as a public message
 * and then finishes the screen with a left-to-right exit animation. All sizes are scaled from the
 * shared GameConfig instance, and onResume registers this activity as
 * SocketManager.currentActivity.
 */
package com.welritia.dhap;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatScreen extends BaseActivity implements View.OnClickListener {
	/**
	 * Adapter over messages; it is created in onCreate, and onClick builds a new one only if it is
	 * still null.
	 */
	ChatAdapter chatAdapter;
	/**
	 * One button per entry of screen.pathList, in the same order, so a button's index picks the
	 * phrase that onClick sends.
	 */
	Button[] quickButtons;
	EditText chatInput;
	ListView chatList;
	LinearLayout defaultChatLayout;
	Button sendButton;
	SoundManager soundPlayer;
	/**
	 * Placeholder list; onCreate replaces it with the list from the intent, and the adapter holds
	 * that same reference.
	 */
	ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();
	GameConfig screen = GameConfig.getInstance();
	Handler handler;
	ImageView closeButton;
	TextView title;
	ImageView titleLine;

	/**
	 * Looks up the layout views, creates the preset-phrase buttons, applies the shared font and
	 * scaled text sizes, then sizes everything in applyLayout and attaches this activity as the
	 * click listener. It must run after setContentView, since every lookup reads the chat_screen
	 * layout.
	 */
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		titleLine = (ImageView) findViewById(R.id.line);
		chatList = (ListView) findViewById(R.id.chat_list);
		chatInput = (EditText) findViewById(R.id.edit_chat);
		sendButton = (Button) findViewById(R.id.send_chat);
		defaultChatLayout = (LinearLayout) findViewById(R.id.defaultChatLinear);
		// Buttons are added to defaultChatLayout as they are made; an empty pathList leaves the
		// panel empty, and the later loops do nothing.
		quickButtons = new Button[screen.pathList.length];
		for (int i = 0; i < screen.pathList.length; i++) {
			quickButtons[i] = new Button(this);
			defaultChatLayout.addView(quickButtons[i]);
			quickButtons[i].setText(screen.pathList[i]);
			quickButtons[i].setBackgroundResource(R.drawable.button_chat_rounded);
			quickButtons[i].setTextColor(getResources().getColor(android.R.color.white));
			quickButtons[i].setSingleLine(false);
			// Text sizes are raw pixels from scaleToHeight, so they follow the same scaling as the
			// layout sizes instead of the system font scale.
			quickButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(30));
		}

		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(30));
		chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(30));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleToHeight(12));
		title.setTypeface(FontLoader.typeface);
		chatInput.setTypeface(FontLoader.typeface);
		sendButton.setTypeface(FontLoader.typeface);
		for (int i = 0; i < quickButtons.length; i++)
			quickButtons[i].setTypeface(FontLoader.typeface);
		// applyLayout replaces the buttons' layout params, so it has to come after the buttons
		// exist.
		applyLayout();
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		for (int i = 0; i < quickButtons.length; i++)
			quickButtons[i].setOnClickListener(this);

	}

	/**
	 * Sets pixel sizes from design constants: widths and side margins scale screen.designHeight
	 * against 1280, while top margins and the list height scale GameConfig.designWidth against
	 * 720. Every result uses integer division that rounds down.
	 */
	private void applyLayout() {
		int titleLineHeight, titleLineWidth;
		int closeSize = 84, closeWidth, closeHeight;
		int sendWidth, sendHeight;
		int quickChatWidth, quickChatHeight;
		int inputWidth, inputHeight;
		int ChatListHeight;
		int margin, padding;
		titleLineWidth = screen.designHeight * 797 / 1280;
		titleLineHeight = titleLineWidth * 83 / 84;

		// With designHeight 1280 the close button is 84 wide and 84*83/84 = 83 high, keeping an
		// 84:83 shape.
		closeWidth = screen.designHeight * closeSize / 1280;
		closeHeight = closeWidth * 83 / 84;

		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeWidth, closeHeight,
				Gravity.TOP | Gravity.END);
		closeParams.rightMargin = screen.designHeight * 18 / 1280;
		closeParams.topMargin = GameConfig.designWidth * 14 / 720;
		closeButton.setLayoutParams(closeParams);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		title.setLayoutParams(params);

		// The line height is 2/400 of a 400/1280 slice, taken in two steps: designHeight 1280
		// gives 400 and then 2 px, and 1920 gives 600 and then 3 px. Small values can round down
		// to 0.
		int lineHeight = screen.designHeight * 400 / 1280;
		lineHeight = lineHeight * 2 / 400;

		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, lineHeight,
				Gravity.TOP);
		layout.topMargin = GameConfig.designWidth * 115 / 720;
		titleLine.setLayoutParams(layout);

		margin = screen.designHeight * 10 / 1280;
		padding = screen.designHeight * 15 / 1280;
		ChatListHeight = GameConfig.designWidth * 500 / 720;

		// Edits the params the layout file already gave chatList, so the list must sit inside a
		// LinearLayout or the cast fails.
		LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) chatList.getLayoutParams();
		listParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
		listParams.height = ChatListHeight;
		listParams.gravity = Gravity.CENTER;
		listParams.topMargin = GameConfig.designWidth * 15 / 720;
		chatList.setLayoutParams(listParams);
		chatList.setDividerHeight(screen.designHeight * 10 / 1280);
		// The preset panel fills its parent's height at a fixed width of 400/1280 of designHeight.
		quickChatHeight = FrameLayout.LayoutParams.MATCH_PARENT;
		quickChatWidth = screen.designHeight * 400 / 1280;
		FrameLayout.LayoutParams quickChatParams = new FrameLayout.LayoutParams(quickChatWidth, quickChatHeight);
		defaultChatLayout.setLayoutParams(quickChatParams);

		inputWidth = screen.designHeight * 500 / 1280;
		// Keeps a 471:80 shape: designHeight 1280 gives a field 500 wide and 40000/471 = 84 high.
		inputHeight = inputWidth * 80 / 471;
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(inputWidth, inputHeight);
		inputParams.topMargin = GameConfig.designWidth * 7 / 720;
		inputParams.leftMargin = margin;
		chatInput.setLayoutParams(inputParams);

		chatInput.setPadding(padding, 0, padding, 0);

		sendWidth = screen.designHeight * 138 / 1280;
		// Keeps a 138:80 shape, so designHeight 1280 gives a 138 by 80 send button.
		sendHeight = sendWidth * 80 / 138;
		LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(sendWidth, sendHeight);
		sendParams.topMargin = GameConfig.designWidth * 7 / 720;
		sendParams.leftMargin = margin;
		sendButton.setLayoutParams(sendParams);

		quickChatWidth = screen.designHeight * 300 / 1280;
		quickChatHeight = quickChatWidth * 46 / 181;
		// One params object is shared by every preset button, so a later change to it affects them
		// all; the height wraps the multi-line text.
		LinearLayout.LayoutParams quickChatButtonParams = new LinearLayout.LayoutParams(quickChatWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		quickChatButtonParams.topMargin = GameConfig.designWidth * 7 / 720;
		quickChatButtonParams.leftMargin = margin;
		quickChatButtonParams.rightMargin = margin;
		for (int i = 0; i < quickButtons.length; i++) {
			quickButtons[i].setLayoutParams(quickChatButtonParams);
			quickButtons[i].setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onClick(View v) {
		// Closing plays the click sound and leaves without sending anything.
		if (v == closeButton) {
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		} else if (v == sendButton) {
			// Input that is empty or only whitespace is ignored, but the untrimmed text is what
			// gets sent.
			if (chatInput.getText().toString().trim().length() == 0)
				return;
			else {
				soundPlayer.playButtonClickSound();
				String message = chatInput.getText().toString();
				// Refreshes the list and scrolls to its last row; if the adapter was never
				// created, it is built over messages instead.
				if (chatAdapter != null) {
					chatAdapter.notifyDataSetChanged();
					chatList.setSelection(chatAdapter.getCount() - 1);
				} else {
					chatAdapter = new ChatAdapter(messages);
					chatList.setAdapter(chatAdapter);
				}
				// The user ID fills both of the first two arguments, and the last argument marks
				// the message as public.
				BetService.sendRoomChat(PreferenceManager.getUserID(), PreferenceManager.getUserID(), message,
						"public");
				chatInput.getText().clear();
				// Sending ends the screen with the same exit animation as the close button.
				finish();
				overridePendingTransition(R.anim.none, R.anim.lefttoright);
			}
		}
		// This loop runs for every click, including close and send, but it only acts when the
		// click came from a preset button. That button's phrase at the same pathList index is sent
		// without the click sound.
		for (int i = 0; i < quickButtons.length; i++) {
			if (v == quickButtons[i]) {
				BetService.sendRoomChat(PreferenceManager.getUserID(), PreferenceManager.getUserID(), screen.pathList[i],
						"public");
				chatInput.getText().clear();
				finish();
				overridePendingTransition(R.anim.none, R.anim.lefttoright);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout is set before initViews looks up views, and FontLoader is
		// constructed and SoundManager fetched before initViews applies FontLoader.typeface.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		new FontLoader(getApplicationContext());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		initViews();
		// The message list must arrive as the serializable extra DATA, since getCount reads its
		// size.
		messages = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("DATA");
		chatAdapter = new ChatAdapter(messages);
		chatList.setAdapter(chatAdapter);
	}

	/**
	 * Lists chat entries, each a map with name and msg keys, as one styled line per row.
	 */
	private class ChatAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> items;

		public ChatAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Returns the position itself rather than the map.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View view, ViewGroup parent) {
			ChatItemHolder holder;
			// Inflates and styles a row only when no recycled view is offered; a recycled row
			// reuses the holder stored in its tag.
			if (view == null) {
				LayoutInflater inflater = ChatScreen.this.getLayoutInflater();
				view = inflater.inflate(R.layout.chat_item, parent, false);
				holder = new ChatItemHolder();
				holder.messageText = (TextView) view.findViewById(R.id.textView);
				holder.messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChatScreen.this.screen.scaleToHeight(25));
				holder.messageText.setTypeface(FontLoader.typeface);
				view.setTag(holder);
			} else {
				holder = (ChatItemHolder) view.getTag();
			}
			// The name must be non-null because equals is called on it; a name equal to the saved
			// username is shown as Me.
			String name = items.get(index).get("name");
			String finaltext = "<font color=#F4C514> ";
			if (name.equals(PreferenceManager.getUsername())) {
				name = "Me";
			}

			// user-supplied text is escaped so it cannot inject markup
			finaltext += TextUtils.htmlEncode(name) + ": ";
			finaltext += "</font>";
			finaltext += "<font color=#FFFFFF>";
			// String.valueOf turns a missing msg into the text null before escaping; Html.fromHtml
			// then renders the name span and the message span in their two colors.
			finaltext += TextUtils.htmlEncode(String.valueOf(items.get(index).get("msg"))) + "</font>";
			holder.messageText.setText(Html.fromHtml(finaltext));
			return view;
		}

		class ChatItemHolder {
			TextView messageText;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from clearing backgrounds is swallowed, so destruction always completes.
		try {
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard tied to the input field before the activity pauses.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On every return to the front, this marks the screen as SocketManager's current activity
		// and hands the handler field to the shared GameConfig.
		SocketManager.currentActivity = ChatScreen.this;
		screen.handler = handler;
	}
}
