/*
 * Shows the user's pending notifications from the server and lets them act on each one. onCreate
 * binds and sizes the views, builds a Handler and requests the list with a loader showing.
 * onResume registers that Handler with the socket manager and GameConfig, so server replies arrive
 * here as Messages keyed by their what code. A code 41 reply fills notificationList, a list of
 * string maps that NotificationAdapter draws. Row buttons send accept, reject or delete requests,
 * then drop the row through selectedPosition and refreshList. When the screen was opened from the
 * playing screen, results go to PlayingScreen.gameHandler instead of starting a new screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevel.utils.CircularImageView;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.StatusCodes;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.BetService;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends BaseActivity implements OnClickListener {
	/**
	 * Built by createHandler and registered in onResume; every server reply this screen reacts to
	 * comes through it.
	 */
	Handler handler;
	/**
	 * Shared singleton that gives the design sizes and scaleToHeight used for layout; onResume
	 * points its handler field at this screen's handler.
	 */
	GameConfig screenScaler = GameConfig.getInstance();
	FrameLayout mainFrame;
	TextView title;
	ImageView close, line;
	ListView mListView;
	Button readAll;
	TextView no_data;

	
	LoaderDialog progressHelper;
	SoundManager soundPlayer;
	SocketManager socketManager;
	/**
	 * One map per notification, keyed as parseNotifications writes them. The adapter holds this
	 * same list, so a removal here also removes the row the adapter draws.
	 */
	ArrayList<HashMap<String, String>> notificationList = new ArrayList<HashMap<String, String>>();
	NotificationAdapter adapter;
	/**
	 * Index of the row whose button was pressed last; refreshList removes the entry at this index.
	 */
	int selectedPosition = 0;
	/**
	 * Read from the "Playing" extra; when true, a join result is forwarded to
	 * PlayingScreen.gameHandler rather than opening a new PlayingScreen.
	 */
	boolean fromPlaying=false;
	/**
	 * Stays empty unless fromPlaying is true. A table notification whose t_id equals this value
	 * makes the row buttons send code 55 to the game handler first.
	 */
	String currentTableId="";
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

	@Override
	public void onClick(View v) {
		// Taps within 1000 ms of the last recorded tap are dropped. The accept buttons and the
		// code 9 reply also set lastClickTime, so they share one window. Example: a tap at 5000 ms
		// and another at 5600 ms give 600 < 1000, so the second is ignored.
		long currentTime = SystemClock.elapsedRealtime();
		if ((currentTime - lastClickTime) < 1000) {
			// Too fast! Ignore the click.
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		if (v == close) {
			// Disabled so a later tap on close can't run the finish path again while the exit
			// animation plays.
			v.setEnabled(false);
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		} 
		}


	/**
	 * Starts at 0, so the first tap passes once the device has been running for more than a
	 * second.
	 */
	private long lastClickTime = 0L;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.notifications);
		 // Keeps the display awake while this screen is open.
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 progressHelper = new LoaderDialog(this);
		 // Created before bindViews and showAlertDialog read the static FontLoader.typeface.
		 new FontLoader(getApplicationContext());
	     socketManager = new SocketManager();
		 soundPlayer = SoundManager.getInstance(getApplicationContext());
		// Must follow setContentView, since it looks up views from that layout and sizes them
		// through layoutViews.
		bindViews();
	
		// The handler has to exist before onResume passes it to the socket manager.
		createHandler();

		Intent i = getIntent();
		Bundle bundle = i.getExtras();
		// Bundle.getBoolean gives false when the "Playing" key is absent.
		fromPlaying = bundle.getBoolean("Playing");
		if(fromPlaying){
			currentTableId=GlobalState.serverUrl;
		}
	// The loader stays up until a reply case in the handler hides it; the list itself arrives as
	// code 41.
	progressHelper.showLoader();
	BetService.sendGetNotifications();
	
		}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Backgrounds of the main frame are cleared on teardown; any exception is swallowed so
		// onDestroy finishes.
		try {
			FrameLayout layout = findViewById(R.id.main_frame);
			SocketManager.clearBackgrounds(layout);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen comes to the front, taking the handler back from whichever
		// screen set it last. The code 9 path hands it to the game handler.
		screenScaler.handler = handler;
		socketManager.currentActivity = this;
		socketManager.setMessageHandler(handler);
	}

	private void createHandler() {
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Code 54: hides the loader and lowers the stored notification count by one. The
				// count is lowered whether "err" is true or false, as long as the JSON parses and
				// has "err".
				if (msg.what == 54) {
				
					progressHelper.hideLoader();
					try {
						JSONObject object = new JSONObject(msg.obj.toString());

						boolean error = object.getBoolean("err");

						if (!error) {
							String message = object.getJSONObject("data")
									.getString("msg");
							String title = object.getString("title");
						}

						// The decrement only runs while the count is positive, so 3 becomes 2 and
						// 0 stays 0.
						if (PreferenceManager.getNotification() > 0) {
							PreferenceManager.setNotificationCount(PreferenceManager
									.getNotification() - 1);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} 
				else if (msg.what == 9) {
					lastClickTime = SystemClock.elapsedRealtime();
					progressHelper.hideLoader();
					Logger.log("__IISSSS:::"+fromPlaying);
					if(fromPlaying){

				        	// A new Message is built because the one being handled belongs to this
				        	// dispatch and is recycled once handleMessage returns.
				        	Message pMsg=new Message();
				        	pMsg.what=9;
				        	pMsg.obj=msg.obj.toString();
				        	
				        	if(PlayingScreen.gameHandler!=null){
				        		PlayingScreen.gameHandler.sendMessage(pMsg);
				        		// The socket handler is handed to the game screen before this one
				        		// finishes, so later replies reach it.
				        		socketManager.setMessageHandler(PlayingScreen.gameHandler);
				        	}
	   	 				
				        	finish();
				        
				        }
				        else{
				        	// Opened from elsewhere: PlayingScreen starts with the raw payload
				        	// under "DATA" and "TUT" set to 0.
				        	Intent in1 = new Intent(getApplicationContext(),
				        			PlayingScreen.class);

				        	in1.putExtra("DATA", msg.obj.toString());
				        	in1.putExtra("TUT", 0);
				        	startActivity(in1);
				        	finish();
				        }
					
				}
				else if (msg.what == 404) {
					
					progressHelper.hideLoader();


					try {
						JSONObject object = new JSONObject(msg.obj.toString());

						String title = object.getString("title");
						String message = object.getString("msg");

						showAlertDialog(title, message, "Ok");

					}
					catch (JSONException ex) {
						ex.printStackTrace();
					}
				

				}
				else if(msg.what==52){
					progressHelper.hideLoader();

					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						object.getBoolean("err");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				else if (msg.what == 1060) {
					progressHelper.hideLoader();
				}


			
				else if (msg.what == 2010) {
					progressHelper.hideLoader();
					
				} else if (msg.what == 41) {
					progressHelper.hideLoader();

					parseNotifications(msg.obj.toString());

				} else if (msg.what == 2005) {
					
					progressHelper.hideLoader();
				} 
			
			
				   else if (msg.what == StatusCodes.trackStep34) {
		                	progressHelper.hideLoader();
							try {
								JSONObject object = new JSONObject(msg.obj.toString());
								boolean error = object.getBoolean("err");
								Logger.log("EEEEEEEEEEEEEEEEEEE"+error);

								if (error) {
									String title = object.getString("title");
									String message = object.getString("msg");
									showAlertDialog(title, message, "OK");
								} else {

									if (PreferenceManager.getNotification() > 0) {
										PreferenceManager
												.setNotificationCount(PreferenceManager
														.getNotification() - 1);
									}
									if (fromPlaying) {
										Message msgg1=new Message();
										msgg1.what=2006;
										msgg1.arg1=StatusCodes.trackStep34;

										if (PlayingScreen.gameHandler != null) {
											
											PlayingScreen.gameHandler
													.sendMessage(msgg1);
											
										}

									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
			
				
				// Returning false lets the Handler's own handleMessage run as well; this Handler
				// doesn't override it.
				return false;
			}
		});
	}

	/**
	 * Removes the row at selectedPosition only when that index exists. Example: with 3 items,
	 * index 1 removes the second; index 3 removes nothing. A new adapter is attached while rows
	 * remain; otherwise the empty text shows and the screen closes.
	 */
	private void refreshList(){
		if(notificationList.size()>selectedPosition){
			notificationList.remove(selectedPosition);
		}
		
		Logger.log("WWWWWWWWWWW NOTI LIST SIZE:: "+notificationList.size());
		
		mListView.setAdapter(null);
		
		if(notificationList.size()>0){
			adapter = new NotificationAdapter(notificationList);
			mListView.setAdapter(adapter);
		}else{
			
			no_data.setVisibility(View.VISIBLE);
			readAll.setVisibility(View.GONE);
			finish();
		}
	}
	/**
	 * Sizes are scaled from a 1280 by 720 design: designHeight drives widths and horizontal
	 * margins, and designWidth drives vertical margins. Example: designHeight 1920 gives a panel
	 * width of 1920*797/1280 = 1195 px, pinned to the top end.
	 */
	private void layoutViews() {
		int w1 = screenScaler.designHeight;
		int w2 = GameConfig.designWidth;
		int w = (w1 * 797) / 1280;
		int h = (w * 83) / 84;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.END);
		mainFrame.setLayoutParams(params);

		// Close button is 84/1280 of designHeight wide and 83/84 of that high; at 1280 that is 84
		// by 83 px.
		int w3 = (w1 * 84) / 1280;
		int h3 = (w3 * 83) / 84;

		params = new FrameLayout.LayoutParams(w3, h3, Gravity.TOP | Gravity.END);
		params.rightMargin = (w1 * 18) / 1280;
		params.topMargin = (w2 * 14) / 720;
		close.setLayoutParams(params);

		params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,  Gravity.TOP | Gravity.CENTER);
		params.topMargin = (w2 * 45) / 720;
		// With centre gravity, this left margin of two close-button widths pushes the title right
		// of centre.
		params.leftMargin = w3 * 2;
		title.setLayoutParams(params);
		
		
		 w1 = screenScaler.designHeight;
		 w2 = GameConfig.designWidth;
		 w = (w1 * 400) / 1280;
		 // Divider is 400/1280 wide and 2/400 of that high, so 400 by 2 px at 1280.
		 h = (w * 2) / 400;

		params = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.END);
		params.topMargin = (w2 * 115) / 720;
		line.setLayoutParams(params);

		 w1 = screenScaler.designHeight;
		 w2 = GameConfig.designWidth;
		 w = (w1 * 500) / 1280;
		

		params = new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.END);
		// Top margin 118/720 places the list just under the divider at 115/720.
		params.topMargin = (w2 * 118) / 720;
		mListView.setLayoutParams(params);
		
		// no_data gets the same LayoutParams object as the list, so both fill the same area and
		// any later change to it moves both.
		no_data.setLayoutParams(params);

		 w1 = screenScaler.designHeight;
		 w2 = GameConfig.designWidth;
		 w = (w1 * 148) / 1280;
		 // Button is 148 by 60 at the 1280 design; the left margin of 1.40 widths is 207 px there.
		 h = (w * 60) / 148;

		params = new FrameLayout.LayoutParams( w, h,  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		double a=1.40;
		params.leftMargin = (int)(w*a);
		readAll.setLayoutParams(params);
	
	}

	/**
	 * Views are looked up, given pixel text sizes from scaleToHeight and the shared typeface, and
	 * sized. The empty text and the read-all button start hidden until a reply decides.
	 */
	private void bindViews() {
		mainFrame = findViewById(R.id.main_frame);
		title=findViewById(R.id.title);
		close=findViewById(R.id.close);
		line=findViewById(R.id.line);
		mListView = findViewById(R.id.list_view);
		readAll = findViewById(R.id.read_all);
		no_data = findViewById(R.id.no_data);
		
		no_data.setVisibility(View.GONE);
		readAll.setVisibility(View.GONE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleToHeight(30));
		readAll.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleToHeight(22));
		no_data.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleToHeight(27));
	
		title.setTypeface(FontLoader.typeface);
		readAll.setTypeface(FontLoader.typeface);
		no_data.setTypeface(FontLoader.typeface);
	
		layoutViews();
		close.setOnClickListener(this);
		readAll.setOnClickListener(this);
		}

	/**
	 * On err false, the list is rebuilt from "data". Each entry's "mt" picks which JSON fields
	 * fill the fixed map keys, and unknown mt values are skipped. Any missing field throws. The
	 * catch then shows the empty text, keeps the entries already added and sets no adapter. On err
	 * true, nothing changes.
	 */
	private void parseNotifications(String result) {
		try {
			JSONObject object = new JSONObject(result);
			boolean error = object.getBoolean("err");
			if (!error) {
				JSONArray data = object.getJSONArray("data");
				// Cleared first so a repeated reply replaces the rows instead of adding
				// duplicates.
				notificationList.clear();
				if (data.length() != 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObj = data.getJSONObject(i);
						String mt = jObj.getString("mt");
						HashMap<String, String> map = new HashMap<String, String>();
						// Only table entries store "index", which the accept button sends with
						// t_id to join.
						if (mt.equals("table")) {
							map.put(IntentKeys.notificationType, mt);
							map.put("id", jObj.getString("id"));
							map.put("t_id", jObj.getString("t_id"));
							map.put("name", jObj.getString("name"));
							map.put(IntentKeys.bootValue, jObj.getString("bv"));
							map.put("type", jObj.getString("type"));
							map.put(IntentKeys.image, jObj.getString("pp"));
							map.put(IntentKeys.notificationId, jObj.getString("nid"));
							map.put("msg", "");
							map.put("index", jObj.getString("index"));
							notificationList.add(map);

						}
						else if (mt.equals("chat")) {
							map.put(IntentKeys.notificationType, mt);
							map.put("id", jObj.getString("s_id"));
							map.put("t_id", "");
							map.put("name", jObj.getString("s_name"));
							map.put(IntentKeys.bootValue, "");
							map.put("type", jObj.getString("type"));
							map.put(IntentKeys.image, jObj.getString("pp"));
							map.put(IntentKeys.notificationId, jObj.getString("nid"));
							map.put("msg", jObj.getString("msg"));
							notificationList.add(map);

						} else if (mt.equals("buddy")) {
							map.put(IntentKeys.notificationType, mt);
							map.put("id", jObj.getString("id"));
							map.put("t_id", "");
							map.put("name", jObj.getString("name"));
							map.put(IntentKeys.bootValue, "");
							map.put("type", "");
							map.put(IntentKeys.image, jObj.getString("pp"));
							map.put(IntentKeys.notificationId, jObj.getString("nid"));
							map.put("msg", "");
							notificationList.add(map);

						} else if (mt.equals("chips")) {
							map.put(IntentKeys.notificationType, mt);
							map.put("id", jObj.getString("id"));
							map.put("t_id", "");
							map.put("name", jObj.getString("name"));
							map.put(IntentKeys.bootValue, jObj.getString("uc"));
							map.put("type", "");
							map.put(IntentKeys.image, jObj.getString("pp"));
							map.put(IntentKeys.notificationId, jObj.getString("nid"));
							map.put("msg", "");
							notificationList.add(map);

						} else if (mt.equals("reject")) {
							map.put(IntentKeys.notificationType, mt);
							map.put("id", jObj.getString("id"));
							map.put("name", jObj.getString("name"));
							map.put(IntentKeys.image, jObj.getString("pp"));
							map.put(IntentKeys.notificationId, jObj.getString("nid"));
							map.put("msg", jObj.getString("msg"));
							notificationList.add(map);

						}
					}

					// Set even when every entry had an unknown mt, which gives an empty list with
					// no empty text.
					adapter = new NotificationAdapter(notificationList);
					mListView.setAdapter(adapter);
					

				} else {
					

					// An empty data array shows the empty text instead of a list.
					no_data.setVisibility(View.VISIBLE);
					readAll.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			no_data.setVisibility(View.VISIBLE);
			readAll.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}

	/**
	 * The dialog can't be cancelled, so only its button closes it. The "" + joins turn a null
	 * argument into the text "null".
	 */
	private void showAlertDialog(String title, String msg, String buttonText) {

		final Dialog builder = new Dialog(this, R.style.Theme_Transparent);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.alert_dialog);
		builder.setCancelable(false);

		FrameLayout mainFrame = builder.findViewById(R.id.main_frame);
		LinearLayout main_linear = builder.findViewById(R.id.main_linear);
		TextView title_txt = builder.findViewById(R.id.title);
		ImageView line = builder.findViewById(R.id.line);
		TextView msg_txt = builder.findViewById(R.id.message);
		Button btn1 = builder.findViewById(R.id.button1);

		title_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleToHeight(40));
		msg_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleToHeight(30));
		btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenScaler.scaleToHeight(30));

		title_txt.setTypeface(FontLoader.typeface);
		msg_txt.setTypeface(FontLoader.typeface);
		btn1.setTypeface(FontLoader.typeface);

		title_txt.setText("" + title);
		msg_txt.setText("" + msg);

		btn1.setText("" + buttonText);

		// Multiplying and dividing by the same number leaves the full design size, so the dialog
		// frame covers designHeight by designWidth.
		int w1 = screenScaler.designHeight * 1280 / 1280;
		int h1 = GameConfig.designWidth * 720 / 720;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w1, h1,
				Gravity.CENTER);
		mainFrame.setLayoutParams(params);

		w1 = (int) (screenScaler.designHeight * 650) / 1280;
		params = new FrameLayout.LayoutParams(w1,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		main_linear.setLayoutParams(params);

		w1 = (int) (screenScaler.designHeight * 160) / 1280;
		h1 = (w1 * 6) / 160;
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(w1,
				h1);
		// These 15 margins are raw pixels and aren't scaled like the others.
		params1.bottomMargin = 15;
		params1.topMargin = 15;
		line.setLayoutParams(params1);
		int h2 = ViewGroup.LayoutParams.WRAP_CONTENT;
		int w2 = ViewGroup.LayoutParams.WRAP_CONTENT;
		params1 = new LinearLayout.LayoutParams(w2, h2);
		params1.topMargin = (GameConfig.designWidth * 15) / 720;
		params1.bottomMargin = (GameConfig.designWidth * 15) / 720;
		msg_txt.setLayoutParams(params1);
		w1 = (screenScaler.designHeight * 177) / 1280;
		h1 = (w1 * 77) / 177;
		params1 = new LinearLayout.LayoutParams(w1, h1);
		params1.topMargin = h1 / 5;
		btn1.setLayoutParams(params1);

		// Plays the click sound, then dismisses through the SocketManager helper, logging any
		// exception.
		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				soundPlayer.playButtonClickSound();
				try {
					SocketManager.dismissDialogSafely(builder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
		
		 SocketManager.showDialogFullscreen( builder, this);

	}

	/**
	 * Wraps the activity's own list by reference. getItem returns the position rather than the
	 * map.
	 */
	private class NotificationAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> items;

		public NotificationAdapter(ArrayList<HashMap<String, String>> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			NotificationViewHolder holder = null;
			// Views are looked up and sized only when a row is first inflated; recycled rows reuse
			// the holder from the tag, so per-row state is reset further down.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.notifications_list_item, parent, false);
				holder = new NotificationViewHolder();
				holder.mainLayout = convertView.findViewById(R.id.main_linear);
				holder.circularImageView = convertView.findViewById(R.id.image);
				holder.name = convertView.findViewById(R.id.name);
				holder.desc = convertView.findViewById(R.id.desc);
				holder.accept = convertView.findViewById(R.id.accept);
				holder.block = convertView.findViewById(R.id.block);
				holder.ignore = convertView.findViewById(R.id.ignore);
				holder.message = convertView.findViewById(R.id.message);
				holder.chip_liner = convertView.findViewById(R.id.chip_wala_linear);
				holder.before = convertView.findViewById(R.id.before_txt);
				holder.afetr = convertView.findViewById(R.id.after_txt);
				holder.chip_icon = convertView.findViewById(R.id.chip_icn);
				int w1 = screenScaler.designHeight;
				int w2 = GameConfig.designWidth;
				// Row height is 180/720 of designWidth.
				int h = (w2 * 180) / 720;
				LinearLayout.LayoutParams chip_icon_params = (android.widget.LinearLayout.LayoutParams) holder.chip_icon.getLayoutParams();
				// Changes the chip icon's existing params in place to a square 18/1280 of
				// designHeight.
				chip_icon_params.width=chip_icon_params.height= (w1 * 18) / 1280;


				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, h);
				holder.mainLayout.setLayoutParams(params);

				w1 = screenScaler.designHeight;
				w2 = (w1 * 52) / 1280;
				
				
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
						w2, w2);
				params1.rightMargin = w2 / 5;
				holder.circularImageView.setLayoutParams(params1);

				w1 = screenScaler.designHeight;
				w2 = (w1 * 65) / 1280;
				int w3 = w2 / 7;
				params1 = new LinearLayout.LayoutParams(w2, w2);
				params1.rightMargin = w3;
				holder.message.setLayoutParams(params1);

				w1 = screenScaler.designHeight;
				w2 = (w1 * 110) / 1280;
				// Buttons are 110/1280 wide and 61/120 of that high. At 1280 that gives w2=110,
				// w4=55, left margin w5=27, top margin w6=7 and right margin w3=65/7=9.
				int w4 = (w2 * 61) / 120;
				int w5 = w2 / 4;
				int w6 = w4 / 7;
				params1 = new LinearLayout.LayoutParams(w2, w4);
				params1.setMargins(w5, w6, w3, 0);
				holder.accept.setLayoutParams(params1);

				params1 = new LinearLayout.LayoutParams(w2, w4);
				params1.setMargins(0, w6, w3, 0);
				holder.block.setLayoutParams(params1);
				
				// ignore shares block's LayoutParams object, so both always get the same size and
				// margins.
				holder.ignore.setLayoutParams(params1);

				holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(25));
				holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(19));

				holder.accept.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(25));
				holder.block.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(25));
				holder.ignore.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(25));
				holder.before.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(20));
				holder.afetr.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						screenScaler.scaleToHeight(20));
				


				
				holder.name.setTypeface(FontLoader.typeface);
				holder.desc.setTypeface(FontLoader.typeface);
				holder.accept.setTypeface(FontLoader.typeface);
				holder.before.setTypeface(FontLoader.typeface);
				holder.afetr.setTypeface(FontLoader.typeface);
				holder.block.setTypeface(FontLoader.typeface);
				holder.ignore.setTypeface(FontLoader.typeface);
				holder.message.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (NotificationViewHolder) convertView.getTag();
			}

			// Visibility is reset on every bind, since a recycled row may still carry the hidden
			// buttons of a chips or reject row.
			holder.accept.setVisibility(View.VISIBLE);
			holder.block.setVisibility(View.VISIBLE);
			holder.desc.setVisibility(View.VISIBLE);
			holder.message.setVisibility(View.GONE);
			holder.chip_liner.setVisibility(View.GONE);
			holder.chip_icon.setVisibility(View.VISIBLE);
			if (items.get(position).get(IntentKeys.notificationType).equals("table")) {
				holder.ignore.setVisibility(View.VISIBLE);
				 holder.accept.setText("Accept");
				 // bv is parsed as a long before formatting; type "PR" picks the private-table
				 // wording.
				 String text=items.get(position).get("type").equalsIgnoreCase("PR")? "invited you on private table (bv: "+ PreferenceManager.formatChipsShort(Long.parseLong(items.get(position).get(IntentKeys.bootValue))) +")." : "invited you on table" + " (bv: " + PreferenceManager.formatChipsShort(Long.parseLong(items.get(position).get(IntentKeys.bootValue))) + ").";
				 holder.desc.setText(""+text);
			} else if (items.get(position).get(IntentKeys.notificationType).equals("chat")) {
				holder.ignore.setVisibility(View.GONE);
				 holder.accept.setText("Reply");	
				 holder.desc.setText("sent a message to you.");
			}
			else if (items.get(position).get(IntentKeys.notificationType).equals("chips")) {

				holder.accept.setVisibility(View.GONE);
				holder.block.setVisibility(View.GONE);
				holder.ignore.setVisibility(View.GONE);


				holder.message.setVisibility(View.VISIBLE);
				holder.message.setImageResource(R.drawable.btn_close_play);
				holder.desc.setVisibility(View.GONE);
				holder.chip_liner.setVisibility(View.VISIBLE);
				holder.before.setText("Sent You :- ");
				// Chips rows show the amount kept under the bootValue key.
				holder.afetr.setText(String.format("%s chips",PreferenceManager.formatChipsShort(Long.parseLong(items.get(position).get(IntentKeys.bootValue)))));

			}

			else if (items.get(position).get(IntentKeys.notificationType).equals("reject")) {
				Logger.log("NOTI_....");
				holder.accept.setVisibility(View.GONE);
				holder.block.setVisibility(View.GONE);
				holder.ignore.setVisibility(View.GONE);


				holder.message.setVisibility(View.VISIBLE);
				holder.message.setImageResource(R.drawable.btn_close_play);
				holder.desc.setVisibility(View.GONE);
				holder.chip_liner.setVisibility(View.VISIBLE);
				// Reject rows reuse the chip line to show the server msg without the chip icon.
				holder.chip_icon.setVisibility(View.GONE);
				holder.before.setText("");
				holder.afetr.setText(items.get(position).get("msg"));
			}
			else if (items.get(position).get(IntentKeys.notificationType).equals("buddy")) {
				holder.ignore.setVisibility(View.VISIBLE);
				holder.accept.setText("Accept");	
				holder.desc.setText("sent a buddy request");
			}
			// A value containing "http" is loaded as given; any other value is treated as a file
			// name under the profile image base address.
			if(items.get(position).get(IntentKeys.image).contains("http")){

				ImageLoader.getInstance().displayImage(items.get(position).get(IntentKeys.image), holder.circularImageView);
			}
			else{
				ImageLoader.getInstance().displayImage(
						"https://cdn.example/profile/"+ items.get(position).get(IntentKeys.image),
						holder.circularImageView);
			}
			holder.name.setText("" + items.get(position).get("name"));

			
			
			// Shares lastClickTime with the close button but uses a 1500 ms window.
			// selectedPosition is set before refreshList reads it. Buddy rows send an accept, chat
			// rows open MessageScreen, and table rows send a join with t_id and index. Every type
			// then deletes the notification. Table rows close this screen and the others refresh
			// the list.
			holder.accept.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					long currentTime = SystemClock.elapsedRealtime();
					if ((currentTime - lastClickTime) < 1500) {
						// Too fast! Ignore the click.
						return;
					}
					lastClickTime = SystemClock.elapsedRealtime();
					 progressHelper.showLoader();
					selectedPosition=position;
					soundPlayer.playButtonClickSound();
					Logger.log("EEEEEEEE"+items.get(position).get(IntentKeys.notificationType));
					if(items.get(position).get(IntentKeys.notificationType).equals("buddy")){
						Logger.log("EEEEEEEE"+items.get(position).get(IntentKeys.notificationType));
						BetService.sendAcceptBuddy(PreferenceManager.getUserID(), items.get(position).get("id"));
					}else if(items.get(position).get(IntentKeys.notificationType).equals("chat")){

						Intent in = new Intent(getApplicationContext(), MessageScreen.class);
						// The row's map goes to MessageScreen as a Serializable HashMap under
						// "DATA".
						in.putExtra("DATA", items.get(position));

						in.putExtra("IsFrom", true);
						startActivity(in);


						overridePendingTransition(R.anim.righttoleft, R.anim.none);
					}
					else if(items.get(position).get(IntentKeys.notificationType).equals("table")){
						// Joining the table already being played sends code 55 to the game handler
						// before the join request.
						if(!currentTableId.equals("") && items.get(position).get("t_id").equals(currentTableId)){
							Message msg=new Message();
							msg.what=55;
							if(PlayingScreen.gameHandler!=null){
								PlayingScreen.gameHandler.sendMessage(msg);	
							}
						}
						BetService.sendJoinTableBet(items.get(position).get("t_id"),items.get(position).get("index"));
					}
					
					BetService.sendDeleteNotification(items.get(position).get(IntentKeys.notificationId));
					if(items.get(position).get(IntentKeys.notificationType).equals("table")){
						finish();
					}else{
						
						refreshList();
					}
					// When opened from play, the game handler gets what 2006 with arg1 41 after
					// any accept.
					if(fromPlaying){
			        	Message pMsg=new Message();
			        	pMsg.what=2006;
			        	pMsg.arg1=41;
			        	
			        	if(PlayingScreen.gameHandler!=null){
			        			PlayingScreen.gameHandler.sendMessage(pMsg);
	        			}
	        			
					 }
				}
			});
			// Has no tap throttle. For any row type it sends a buddy reject, the delete and a
			// buddy update for the row's id, then drops the row.
			holder.block.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedPosition=position;
					soundPlayer.playButtonClickSound();
					if(items.get(position).get(IntentKeys.notificationType).equals("table") 
							&& !currentTableId.equals("") && items.get(position).get("t_id").equals(currentTableId)){
						Message msg=new Message();
						msg.what=55;
						if(PlayingScreen.gameHandler!=null){
							PlayingScreen.gameHandler.sendMessage(msg);	
						}
					}
					BetService.sendRejectBuddyRequest(PreferenceManager.getUserID(), items.get(position).get("id"));
					BetService.sendDeleteNotification(items.get(position).get(IntentKeys.notificationId));
					 BetService.sendBuddyUpdate(items.get(position).get("id"));

					refreshList();
					
					
				}
			});

			// Does the same as block except for the buddy update.
			holder.ignore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					soundPlayer.playButtonClickSound();
					selectedPosition=position;
					if(items.get(position).get(IntentKeys.notificationType).equals("table") 
							&& !currentTableId.equals("") && items.get(position).get("t_id").equals(currentTableId)){
						Message msg=new Message();
						msg.what=55;
						if(PlayingScreen.gameHandler!=null){
							PlayingScreen.gameHandler.sendMessage(msg);
						}
					}
					BetService.sendRejectBuddyRequest(PreferenceManager.getUserID(), items.get(position).get("id"));
					BetService.sendDeleteNotification(items.get(position).get(IntentKeys.notificationId));


					refreshList();

				}
			});

			// Shown only on chips and reject rows; it deletes the notification and drops the row.
			holder.message.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						soundPlayer.playButtonClickSound();
					} catch (Exception e) {
						e.printStackTrace();
					}
					selectedPosition=position;
					BetService.sendDeleteNotification(items.get(position).get(IntentKeys.notificationId));


					refreshList();

				}
			});

			return convertView;
		}

		/**
		 * Caches a row's views in its tag so getView looks them up and sizes them once per
		 * inflated row.
		 */
		class NotificationViewHolder {
			LinearLayout mainLayout, chip_liner;
			CircularImageView circularImageView;
			TextView name, desc, before, afetr;
			Button accept, block, ignore;
			ImageView message, chip_icon;

		}

	}
}
