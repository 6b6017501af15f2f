/*
 * Shows a one-to-one chat screen. onCreate fills the messages list either from a notification
 * payload or by filtering the shared productList by the peer id, and MessageAdapter renders each
 * row map's name and msg as coloured HTML. initViews wires the views after setContentView,
 * applyLayoutParams scales sizes from fixed design units, and onClick handles closing and sending.
 * Sending appends the new row map to both the shared productList and the local list, calls
 * BetService.sendRoomChat, then closes the screen. userId is set once in onCreate and is the peer
 * id used by every sent row and by the send call.
 */
package com.welritia.dhap;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.BetService;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SoundManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageScreen extends BaseActivity implements View.OnClickListener
{
	LinearLayout mainLinear, bottomLinear;
	TextView titleView;
	ImageView closeButton;
	ListView messageList;
	Button sendButton,deleteHistoryButton,userProfileButton,blockUserButton;
	SoundManager soundPlayer;
	EditText chatInput;
	/**
	 * True when the intent extra IsFrom says the screen was opened from a notification; it selects
	 * which branch of onCreate builds the list.
	 */
	boolean fromNotification = false;
	/**
	 * Peer id, taken in onCreate from either the notification map's id or the DATA string; stored
	 * on every sent row and passed to sendRoomChat as the recipient.
	 */
	String userId = "";

	MessageAdapter adapter;
	/**
	 * Backing list for MessageAdapter. The adapter holds this same list, so adding a row and
	 * calling notifyDataSetChanged is enough to show it.
	 */
	ArrayList<HashMap<String, String>> messages = new ArrayList<>();
	
	GameConfig layoutScaler = GameConfig.getInstance();

	/**
	 * Must run after setContentView, since every field here comes from findViewById. It sizes text
	 * in pixels through scaleToHeight, applies the shared typeface, lays out the views, registers
	 * this activity as click listener, and then hides the bottom row of delete, profile and block
	 * buttons.
	 */
	private void initViews()
	{
		FrameLayout mainFrame = findViewById(R.id.main_frame);
		
		titleView = findViewById(R.id.title);
		closeButton = findViewById(R.id.close);
		mainLinear = findViewById(R.id.main_linear);
		messageList = findViewById(R.id.message_list);
		chatInput = findViewById(R.id.edit_chat);
		sendButton = findViewById(R.id.send);
		deleteHistoryButton = findViewById(R.id.delete_history);
		userProfileButton = findViewById(R.id.user_profile);
		blockUserButton = findViewById(R.id.block_user);
		bottomLinear = findViewById(R.id.bottom_linear);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(40));
		chatInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(25));
		sendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(25));
		deleteHistoryButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(30));
		userProfileButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(30));
		blockUserButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(30));

		titleView.setTypeface(FontLoader.typeface);
		chatInput.setTypeface(FontLoader.typeface);
		sendButton.setTypeface(FontLoader.typeface);
		deleteHistoryButton.setTypeface(FontLoader.typeface);
		userProfileButton.setTypeface(FontLoader.typeface);
		blockUserButton.setTypeface(FontLoader.typeface);
		
		applyLayoutParams();
		
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		deleteHistoryButton.setOnClickListener(this);
		userProfileButton.setOnClickListener(this);
		blockUserButton.setOnClickListener(this);
		bottomLinear.setVisibility(View.GONE);
	}
	
	/**
	 * Each size is a design value scaled with integer arithmetic: widths and horizontal margins by
	 * designHeight/1280, heights and vertical margins by designWidth/720. Multiplying before
	 * dividing keeps precision; e.g. with designHeight 1920 the close button is 84*1920/1280 = 126
	 * px wide and 126*83/84 = 124 px tall after truncation.
	 */
	private void applyLayoutParams() {
		
		// Close button
		int closeSize = (84 * layoutScaler.designHeight) / 1280;
		int closeHeight = (closeSize * 83) / 84; // Keep ratio
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeHeight, Gravity.END | Gravity.TOP);
		closeParams.rightMargin = (18 * layoutScaler.designHeight) / 1280;
		closeParams.topMargin = (14 * layoutScaler.designWidth) / 720;
		closeButton.setLayoutParams(closeParams);

		// Title
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		titleParams.topMargin = (35 * layoutScaler.designWidth) / 720;
		titleView.setLayoutParams(titleParams);

		// Main linear (chat container)
		FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		mainParams.topMargin = (135 * layoutScaler.designWidth) / 720;
		mainLinear.setLayoutParams(mainParams);

		// Chat list
		int messageListWidth = (500 * layoutScaler.designHeight) / 1280;
		int messageListHeight = (400 * layoutScaler.designWidth) / 720;
		LinearLayout.LayoutParams messageListParams = new LinearLayout.LayoutParams(messageListWidth, messageListHeight);
		messageList.setLayoutParams(messageListParams);

		// Edit chat input
		int numPadding = (15 * layoutScaler.designHeight) / 1280;
		int inputWidth = (400 * layoutScaler.designHeight) / 1280;
		// Height follows width at 61/400; e.g. a 600 px wide input is 600*61/400 = 91 px tall.
		int inputHeight = (inputWidth * 61) / 400; // Keep ratio
		LinearLayout.LayoutParams chatParams = new LinearLayout.LayoutParams(inputWidth, inputHeight);
		chatParams.topMargin = (10 * layoutScaler.designWidth) / 720;
		chatInput.setLayoutParams(chatParams);
		
		// Edit chat input
		chatInput.setPadding(numPadding,0,numPadding,0);


		// Send button
		int sendWidth = (88 * layoutScaler.designHeight) / 1280;
		int sendHeight = (sendWidth * 62) / 88; // Keep ratio
		LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(sendWidth, sendHeight);
		sendParams.leftMargin = (10 * layoutScaler.designHeight) / 1280;
		sendParams.topMargin = (10 * layoutScaler.designWidth) / 720;
		sendButton.setLayoutParams(sendParams);

		// Bottom linear (delete, profile, block buttons)
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		bottomParams.topMargin = (70 * layoutScaler.designWidth) / 720;
		bottomLinear.setLayoutParams(bottomParams);

		// Buttons (delete, profile, block)
		int btnWidth = (237 * layoutScaler.designHeight) / 1280;
		int btnHeight = (btnWidth * 79) / 237; // Keep ratio
		LinearLayout.LayoutParams delParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		deleteHistoryButton.setLayoutParams(delParams);

		// One params object is given to both the profile and block buttons, so both get the same
		// size and 30-unit left margin, and a later change to its fields affects both.
		LinearLayout.LayoutParams profileParams = new LinearLayout.LayoutParams(btnWidth, btnHeight);
		profileParams.leftMargin = (30 * layoutScaler.designHeight) / 1280;
		userProfileButton.setLayoutParams(profileParams); // Apply profileParams
		blockUserButton.setLayoutParams(profileParams); // Apply profileParams
	}
	
	
	/**
	 * Adapter over a list of row maps read by the keys name and msg. getItem and getItemId both
	 * return the position itself, so code that needs row data reads the list directly.
	 */
	private class MessageAdapter extends BaseAdapter
	{
		class ViewHolder
		{
			TextView text;
			ImageView dots;
		}
		ArrayList<HashMap<String, String>> messages;
		public MessageAdapter(ArrayList<HashMap<String,String>> message)
		{
			this.messages = message;
		}
		
		public int getCount()
		{
			return messages.size();
		}

		public Object getItem(int arg0)
		{
			return arg0;
		}

		public long getItemId(int arg0)
		{
			return arg0;
		}

		public View getView(int pos, View arg1, ViewGroup arg2)
		{
			ViewHolder holder;
			// Row views are recycled. A new row is inflated, and its one-time setup done (text
			// size, typeface, hidden dots), only when the list has no view to reuse. The
			// ViewHolder is kept in the view tag so reused rows skip findViewById.
			if(arg1 == null)
			{
				arg1 = getLayoutInflater().inflate(R.layout.text_list_item, arg2, false);
				holder = new ViewHolder();
				holder.text = (TextView)arg1.findViewById(R.id.text);
				holder.dots = (ImageView)arg1.findViewById(R.id.dots);
				holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(18));
				holder.text.setTypeface(FontLoader.typeface);
				holder.dots.setVisibility(View.GONE);
				arg1.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)arg1.getTag();
			}
			// Both values are HTML-escaped before being wrapped in font tags, so text with markup
			// characters shows literally; e.g. msg "a<b" becomes "a&lt;b" and renders as a<b in
			// white after the yellow name. A missing key renders as the text null through
			// String.valueOf.
			String name = TextUtils.htmlEncode(String.valueOf(messages.get(pos).get("name")));
			String msg = TextUtils.htmlEncode(String.valueOf(messages.get(pos).get("msg")));
			String str = "<font color=#F4C514> "+name+"</font><font color=#FFFFFF>"+msg+"</font>";
			holder.text.setText(Html.fromHtml(str));
			return arg1;
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_screen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		// The FontLoader is constructed before initViews, which reads FontLoader.typeface.
		new FontLoader(getApplicationContext());
		soundPlayer = SoundManager.getInstance(getApplicationContext());
		initViews();

		fromNotification = getIntent().getExtras().getBoolean("IsFrom");
		messages.clear();
		if(fromNotification)
		{
			// The notification payload is a map carrying id, name and msg; every row built from it
			// gets the name with a " : " suffix.
			HashMap<String,String> msg = (HashMap<String,String>) getIntent().getSerializableExtra("DATA");
			userId = msg.get("id");
			// A list-shaped string is parsed as a JSON array and each element becomes its own
			// row, e.g. ["hi","yo"] gives rows "hi" and "yo". Any other text is one row.
			String msgStr = msg.get("msg");
			ArrayList<String> parts = new ArrayList<String>();
			try
			{
				JSONArray arr = new JSONArray(msgStr);
				for(int i=0; i<arr.length(); i++)
				{
					// optString gives the text form of each element, so numbers or nested JSON
					// become their string text. An empty array "[]" yields no rows, while object
					// text such as {"a":1} throws JSONException and becomes a single row.
					parts.add(arr.optString(i));
				}
			}
			catch(JSONException e)
			{
				parts.add(msgStr);
			}
			for(int i=0; i<parts.size(); i++)
			{
				HashMap<String, String> m1 = new HashMap<String, String>();
				m1.put("id", userId);
				m1.put("name", msg.get("name")+" : ");
				m1.put("msg", parts.get(i));
				messages.add(m1);
			}
			adapter = new MessageAdapter(messages);
			messageList.setAdapter(adapter);
			
		} else {
			// Otherwise DATA is the peer id as a string. The rows are the entries of the shared
			// productList whose id equals it, kept in productList order, and the same map objects
			// are added rather than copies.
			userId = getIntent().getExtras().getString("DATA");
			for(int i=0; i<layoutScaler.productList.size(); i++)
			{
				if(layoutScaler.productList.get(i).get("id").equals(userId))
				{
					messages.add(layoutScaler.productList.get(i));
				}
			}
			adapter = new MessageAdapter(messages);
			messageList.setAdapter(adapter);
		}
		
	}

	@Override
	public void onClick(View arg0) {
		
		// Dispatches by comparing the clicked view against the stored button fields.
		if(arg0 == closeButton)
		{
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		}
		else if(arg0 == sendButton)
		{
			// Input that is empty or only whitespace is ignored, but the text stored and sent is
			// the untrimmed original.
			if(chatInput.getText().toString().trim().length()!=0){
			soundPlayer.playButtonClickSound();
			String msg = chatInput.getText().toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", userId);
			map.put("name", "Me : ");
			map.put("msg", msg);
			// Adding to the shared productList lets the non-notification branch of onCreate find
			// this row the next time the screen opens for the same peer.
			layoutScaler.productList.add(map);
			messages.add(map);
			if(adapter!=null)
			{
				adapter.notifyDataSetChanged();
				messageList.setSelection(adapter.getCount()-1);
			}
			else
			{
				adapter = new MessageAdapter(messages);
				messageList.setAdapter(adapter);
			}
			// Sent with the own user id from PreferenceManager, the peer userId, the raw text and
			// the literal type private.
			BetService.sendRoomChat(PreferenceManager.getUserID(), userId, msg,"private");
			chatInput.getText().clear();
			// The screen closes right after sending, with the righttoleft exit animation rather
			// than the close button's lefttoright one.
			finish();
			overridePendingTransition(R.anim.none, R.anim.righttoleft);
		  }
		}
		else if(arg0 == deleteHistoryButton)
		{
			
		}
		else if(arg0 == userProfileButton)
		{
			
		}
	}
}
