/*
 * Shows a gift picker for a table player and sends the chosen gift either privately or to
 * everyone. onCreate requests the gift catalogue through BetService with a loader showing. The
 * reply comes back on the main thread through the static messageHandler, which onResume attaches
 * to SocketManager. loadGifts sorts the reply into four category lists, and GiftAdapter shows one
 * list at a time in the grid. Tapping a tab, tapping a gift and pressing a send button all share
 * selectedGiftId and selectedPosition. A send result is forwarded to PlayingScreen.gameHandler,
 * and then the screen closes.
 */
package com.welritia.dhap;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection state in the fields below is written both by the adapter's tap listener and by
 * onClick, so the grid, the price labels and the id that gets sent stay in step.
 */
public class TableGift extends BaseActivity implements View.OnClickListener {
	SocketManager socketManager;
	ImageView closeButton;
	LinearLayout mainLinear;
	TextView animalTab;
	TextView carTab;
	TextView christmasTab;
	TextView drinkTab;
	ImageView divider;
	GridView giftGrid;
	LinearLayout bottomLinear;
	Button sendGiftButton;
	Button sendAllButton;
	TextView userText;
	TextView allText;
	LoaderDialog loadingDialog;
	String username;
	String userData;
	/**
	 * An empty string means no gift is chosen, and both send buttons do nothing while it stays
	 * empty. loadGifts, the tab clicks and grid taps set it.
	 */
	String selectedGiftId = "";
	/**
	 * Index into the list currently shown in the grid; the adapter draws the select icon only at
	 * this index, and each tab switch resets it to 0.
	 */
	int selectedPosition = 0;
	/**
	 * These are filled only by loadGifts, which appends, so a second catalogue reply would add
	 * every gift again.
	 */
	ArrayList<HashMap<String, String>> animalGifts = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> carGifts = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> christmasGifts = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> drinkGifts = new ArrayList<HashMap<String, String>>();
	/**
	 * Scratch layout params reused by applyLayout and the adapter; each assignment replaces the
	 * previous object, so they hold no lasting state.
	 */
	FrameLayout.LayoutParams flp;
	LinearLayout.LayoutParams llp;
	/**
	 * Static, so it always points at the handler of the most recently created instance;
	 * initHandler builds it and onResume hands it to socketManager.
	 */
	public static Handler messageHandler;
	GameConfig scaler = GameConfig.getInstance();
	DisplayImageOptions displayOptions;
	SoundManager clickSound;
	/**
	 * Time of the last accepted click in elapsedRealtime milliseconds, used by onClick to drop
	 * clicks less than 1000 ms apart.
	 */
	private long lastClickTime = 0;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_gift);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		loadingDialog = new LoaderDialog(this);
		new FontLoader(getApplicationContext());
		socketManager = new SocketManager();
		clickSound = SoundManager.getInstance(getApplicationContext());
		bindViews();
		initHandler();
		// The launching intent must carry extras, and USERNAME must be non-null because equals is
		// called on it below. DATA is passed unchanged to every sendGift call.
		this.username = getIntent().getExtras().getString("USERNAME");
		this.userData = getIntent().getExtras().getString("DATA");
		// The loader stays up until the handler receives the trackStep24 reply.
		loadingDialog.showLoader();
		BetService.sendGetAllGifts();
		if (username.equals(PreferenceManager.getUsername())) {
			userText.setText("For You");
		}
		else
			userText.setText("For "+username);
		allText.setText("For All");
		// The handler runs on this thread's looper, so no reply is handled before onCreate
		// returns, and displayOptions is built before any adapter uses it. Images are cached in
		// memory and on disc and are scaled exactly to the view.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		displayOptions = builder.build();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any exception while clearing backgrounds is swallowed so teardown still completes.
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume rather than onCreate re-attaches this screen as the socket
		// target whenever it returns to the foreground.
		SocketManager.currentActivity = this;
		socketManager.setMessageHandler(messageHandler);
		SocketManager.setCurrentActivity(this);
	}
	/**
	 * Adapts one category list to grid cells. It keeps the list reference it is given and does not
	 * copy it.
	 */
	private class GiftAdapter extends BaseAdapter
	{
		ArrayList<HashMap<String, String>> gifts;
		public GiftAdapter(ArrayList<HashMap<String, String>> gifts)
		{
			this.gifts = gifts;
		}
		@Override
		public int getCount() {
			return gifts.size();
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the gift map; callers that need the gift read gifts
			// directly.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position,  View convertView, ViewGroup parent) {
			GiftViewHolder viewHolder;
			// Sizing, fonts and the holder are set up only when a cell is first inflated; recycled
			// cells reuse the holder stored in the tag.
			if(convertView==null){
				convertView = getLayoutInflater().inflate(R.layout.gift_list_item, parent, false);
				viewHolder = new GiftViewHolder();
				viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.main_linear);
				viewHolder.frame = (FrameLayout) convertView.findViewById(R.id.main_frame);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.select);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.price);
				viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.giftProgress);
				viewHolder.image.setImageResource(0);
				viewHolder.image.setBackgroundResource(0);
				// Sizes scale a 1280 by 720 design, for example 137*1920/1280 = 205 px when
				// designHeight is 1920, with integer division truncating.
				int imageSize = 137*scaler.designHeight/1280;
				flp = new FrameLayout.LayoutParams(imageSize, 180*scaler.designWidth/720, Gravity.CENTER);
				viewHolder.itemLayout.setLayoutParams(flp);
				llp = new LinearLayout.LayoutParams(imageSize, imageSize);
				viewHolder.frame.setLayoutParams(llp);
				// Changes the progress bar's existing params object in place, so no
				// setLayoutParams call is needed for the new 85-unit size.
				flp = (FrameLayout.LayoutParams) viewHolder.progress.getLayoutParams();
				flp.width = 85*scaler.designHeight/1280;
				flp.height = 85*scaler.designHeight/1280;
				int margin = 10*scaler.designWidth/720;
				flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				flp.setMargins(margin, margin, margin, margin);
				viewHolder.image.setLayoutParams(flp);
				// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled value is applied as raw
				// pixels.
				viewHolder.priceText.setTextSize(0, scaler.scaleToHeight(30));
				viewHolder.priceText.setTypeface(FontLoader.typeface);
				convertView.setTag(viewHolder);
			}
			else
				viewHolder = (GiftViewHolder)convertView.getTag();
			// A final copy is needed so the anonymous loading listener can reach this cell's
			// progress bar.
			final GiftViewHolder currentHolder = viewHolder;
			// show the progress bar while the gift image is loading
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(PreferenceManager.toAbsoluteMediaUrl(gifts.get(position).get(IntentKeys.image)), viewHolder.image, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							currentHolder.progress.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
							currentHolder.progress.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							currentHolder.progress.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							currentHolder.progress.setVisibility(View.GONE);
						}
					});
			// The icon is set both ways on every bind, because a recycled cell may still show the
			// icon from an earlier position.
			if(selectedPosition==position)
				viewHolder.selectIcon.setVisibility(View.VISIBLE);
			else
				viewHolder.selectIcon.setVisibility(View.GONE);
			// Concatenating with an empty string turns a missing price into the text "null"
			// instead of throwing.
			viewHolder.priceText.setText(""+gifts.get(position).get(IntentKeys.price));
			// Only the image takes taps. The captured position picks the gift, and
			// notifyDataSetChanged redraws the cells so the select icon moves. updatePrices then
			// refreshes both button labels.
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickSound.playButtonClickSound();
					selectedGiftId = gifts.get(position).get("id");
					selectedPosition = position;
					notifyDataSetChanged();
					updatePrices(gifts.get(position).get(IntentKeys.price));
				}
			});
			return convertView;
		}
		class GiftViewHolder
		{
			LinearLayout itemLayout;
			FrameLayout frame;
			ImageView image;
			ImageView selectIcon;
			TextView priceText;
			ProgressBar progress;
		}
	};
	/**
	 * Must run after setContentView because it looks views up in the inflated layout. It scales
	 * the text, sets the font, lays out views, wires clicks, and marks the animal tab as the
	 * default before any gifts arrive.
	 */
	private void bindViews() {
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		title = (TextView)findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.close);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		animalTab = (TextView) findViewById(R.id.animal_text);
		carTab = (TextView) findViewById(R.id.car_text);
		christmasTab = (TextView) findViewById(R.id.christmas_text);
		drinkTab = (TextView) findViewById(R.id.drink_text);
		divider = (ImageView) findViewById(R.id.divider);
		giftGrid = (GridView) findViewById(R.id.grid_gift);
		bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
		sendGiftButton = (Button) findViewById(R.id.send_gift);
		sendAllButton = (Button) findViewById(R.id.send_all);
		userText = (TextView) findViewById(R.id.text_for_user);
		allText = (TextView) findViewById(R.id.text_for_all);

		// Size unit 0 means pixels, so each design size is converted by scaleToHeight first.
		title.setTextSize(0, scaler.scaleToHeight(40));
		animalTab.setTextSize(0, scaler.scaleToHeight(33));
		carTab.setTextSize(0, scaler.scaleToHeight(33));
		christmasTab.setTextSize(0, scaler.scaleToHeight(33));
		drinkTab.setTextSize(0, scaler.scaleToHeight(33));
		sendGiftButton.setTextSize(0, scaler.scaleToHeight(25));
		sendAllButton.setTextSize(0, scaler.scaleToHeight(25));
		userText.setTextSize(0, scaler.scaleToHeight(30));
		allText.setTextSize(0, scaler.scaleToHeight(30));

		title.setTypeface(FontLoader.typeface);
		animalTab.setTypeface(FontLoader.typeface);
		carTab.setTypeface(FontLoader.typeface);
		christmasTab.setTypeface(FontLoader.typeface);
		drinkTab.setTypeface(FontLoader.typeface);
		sendGiftButton.setTypeface(FontLoader.typeface);
		sendAllButton.setTypeface(FontLoader.typeface);
		userText.setTypeface(FontLoader.typeface);
		allText.setTypeface(FontLoader.typeface);

		applyLayout();

		closeButton.setOnClickListener(this);
		animalTab.setOnClickListener(this);
		carTab.setOnClickListener(this);
		christmasTab.setOnClickListener(this);
		drinkTab.setOnClickListener(this);
		sendGiftButton.setOnClickListener(this);
		sendAllButton.setOnClickListener(this);
		// Only sets the background; the white text colour for this tab is applied later by
		// loadGifts.
		highlightTab(animalTab);
	}

	/**
	 * Widths scale with designHeight/1280 and heights with designWidth/720, so the dialog keeps
	 * the design's proportions on any screen.
	 */
	@SuppressWarnings("deprecation")
	private void applyLayout() {
		int closeButtonWidth = 74*scaler.designHeight/1280;
		// Keeps the close icon's 74:73 aspect ratio.
		int closeButtonHeight = closeButtonWidth*73/74;
		flp = new FrameLayout.LayoutParams(closeButtonWidth, closeButtonHeight, Gravity.END|Gravity.TOP);
		flp.rightMargin = scaler.designHeight*18/1280;
		flp.topMargin = scaler.designWidth*14/720;
		closeButton.setLayoutParams(flp);

		flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		flp.topMargin = scaler.designWidth*30/720;
		title.setLayoutParams(flp);

		int buttonHeight = 75*scaler.designWidth/720;
		flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, buttonHeight, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		flp.leftMargin = scaler.designHeight*180/1280;
		bottomLinear.setLayoutParams(flp);

		int buttonWidth = 127*scaler.designHeight/1280;
		// Keeps the 127:61 button aspect ratio.
		buttonHeight = buttonWidth*61/127;
		llp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 17.0f);
		llp.leftMargin = 17*scaler.designHeight/1280;
		llp.topMargin = 5*scaler.designWidth/720;
		sendGiftButton.setLayoutParams(llp);
		// Both send buttons share one params object, so a change to llp at this point would affect
		// both.
		sendAllButton.setLayoutParams(llp);
		// Left padding of a fifth of the button width pushes the price text right of the button's
		// left edge.
		int leftPadding = buttonWidth/5;
		sendGiftButton.setPadding(leftPadding, 0, 0, 0);
		sendAllButton.setPadding(leftPadding, 0, 0, 0);

		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.leftMargin = 120*scaler.designHeight/1280;
		allText.setLayoutParams(llp);

		buttonWidth = 207*scaler.designHeight/1280;
		buttonHeight = buttonWidth*64/207;
		llp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		animalTab.setLayoutParams(llp);
		// Car, christmas and drink share one params object carrying a 40-unit top gap; the animal
		// tab, first in the column, gets none.
		llp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
		llp.topMargin = 40*scaler.designWidth/720;
		carTab.setLayoutParams(llp);
		christmasTab.setLayoutParams(llp);
		drinkTab.setLayoutParams(llp);

		int dividerWidth = 2*scaler.designHeight/1280;
		llp = new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		llp.leftMargin = 145*scaler.designHeight/1280;
		divider.setLayoutParams(llp);

		// The same 495-unit height sizes both the grid and mainLinear, which holds it.
		buttonHeight = 495*scaler.designWidth/720;
		llp = new LinearLayout.LayoutParams(710*scaler.designHeight/1280, buttonHeight);
		llp.leftMargin = 20*scaler.designHeight/1280;
		giftGrid.setLayoutParams(llp);

		flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, buttonHeight, Gravity.TOP|Gravity.CENTER_HORIZONTAL);
		flp.topMargin = 110*scaler.designWidth/720;
		mainLinear.setLayoutParams(flp);

		int space = 15*scaler.designWidth/720;
		giftGrid.setVerticalSpacing(space);
	}

	/**
	 * The callback returns false, so Handler.handleMessage also runs after it. Message codes not
	 * listed below are ignored.
	 */
	private void initHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				// Carries the catalogue JSON; the loader is hidden before parsing, so it also
				// closes when parsing fails.
				if(msg.what == StatusCodes.trackStep24)
				{
					loadingDialog.hideLoader();
					loadGifts(msg.obj.toString());
				}
				else if(msg.what==StatusCodes.trackStep25)
				{
					loadingDialog.hideLoader();
					// forward the gift result to the playing screen
					android.os.Message sendMessage = new android.os.Message();
					sendMessage.what = StatusCodes.trackStep25;
					sendMessage.obj = msg.obj.toString();
					if(PlayingScreen.gameHandler!=null)
						PlayingScreen.gameHandler.sendMessage(sendMessage);
					finish();
				}
				else if(msg.what==1056)
				{
					// Reads data.chips as a long only for the log line and stores its string form
					// in preferences. A JSON error is printed and changes nothing else.
					try {
						JSONObject object = new JSONObject(msg.obj.toString());
						Long chips = object.getJSONObject("data").getLong("chips");
						PreferenceManager.setChips(""+object.getJSONObject("data").getString("chips"));
						Logger.log("CCCCCCCCCC::::"+chips);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				else if(msg.what==1060)
				{
					loadingDialog.hideLoader();
				}
				else if(msg.what==2010)
				{
					loadingDialog.hideLoader();
				}
				else if(msg.what==2005)
				{
					loadingDialog.hideLoader();
				}
				else if(msg.what==2009)
				{
					// This code also closes the screen after clearing the loader.
					loadingDialog.hideLoader();
					finish();
				}
				return false;
			}
		});
	}

	/**
	 * The price must be an integer string, or parseInt throws. The all-players label shows price
	 * times scaler.pageIndex, for example 50 and 4 give 200.
	 */
	private void updatePrices(String price)
	{
		int price2 = Integer.parseInt(price);
		sendGiftButton.setText(""+price);
		sendAllButton.setText(""+scaler.pageIndex*price2);
	}
	/**
	 * Expects {err, data:[{CategoryName, Gifts:[{GiftId, GiftImage, GiftPrice}]}]}, and does
	 * nothing when err is true. Any exception is printed; with no Animal gifts, get(0) throws and
	 * the grid gets no adapter.
	 */
	private void loadGifts(String response)
	{
		try {
			JSONObject object = new JSONObject(response);
			boolean err = object.getBoolean("err");
			if(!err)
			{
				JSONArray dataArray = object.getJSONArray("data");
				for(int i=0;i<dataArray.length();i++)
				{
					String categoryName = dataArray.getJSONObject(i).getString("CategoryName");
					JSONArray giftsArray = dataArray.getJSONObject(i).getJSONArray("Gifts");
					for(int j=0;j<giftsArray.length();j++)
					{
						JSONObject giftObject = giftsArray.getJSONObject(j);
						HashMap<String, String> gift = new HashMap<String, String>();
						gift.put("id", giftObject.getString("GiftId"));
						gift.put(IntentKeys.image, giftObject.getString("GiftImage"));
						gift.put(IntentKeys.price, giftObject.getString("GiftPrice"));
						// Matching is exact and case-sensitive, and gifts in any other category
						// are dropped.
						if(categoryName.equals("Animal"))
							animalGifts.add(gift);
						else if(categoryName.equals("Car"))
							carGifts.add(gift);
						else if(categoryName.equals("Christmas"))
							christmasGifts.add(gift);
						else if(categoryName.equals("Drink"))
							drinkGifts.add(gift);
					}
				}
				// Defaults to the first animal gift, which matches selectedPosition's initial 0.
				selectedGiftId = animalGifts.get(0).get("id");
				giftGrid.setAdapter(new GiftAdapter(animalGifts));
				animalTab.setTextColor(Color.parseColor("#FFFFFF"));
				updatePrices(animalGifts.get(0).get(IntentKeys.price));
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets all four tabs to the plain background before marking the chosen one, so only one tab
	 * looks selected at a time.
	 */
	private void highlightTab(TextView tab)
	{
		animalTab.setBackgroundResource(R.drawable.bgdailydetails);
		carTab.setBackgroundResource(R.drawable.bgdailydetails);
		christmasTab.setBackgroundResource(R.drawable.bgdailydetails);
		drinkTab.setBackgroundResource(R.drawable.bgdailydetails);
		tab.setBackgroundResource(R.drawable.bgtypeselected);
	}

	@Override
	public void onClick(View view) {
		// ignore clicks that come within a second of the previous one
		long currentClickTime = SystemClock.elapsedRealtime();
		// The early return keeps lastClickTime unchanged, so rapid taps do not keep extending the
		// 1000 ms window.
		if((currentClickTime - lastClickTime)<1000) return;
		else lastClickTime = SystemClock.elapsedRealtime();
		if(view == closeButton)
		{
			clickSound.playButtonClickSound();
			// Leaves with the lefttoright animation, while the back key uses righttoleft.
			finish();
			overridePendingTransition(R.anim.none,R.anim.lefttoright);
		}
		else if(view == sendGiftButton)
		{
			// The loader shown here stays up until the handler gets the send result or one of the
			// codes that hide it.
			if(!selectedGiftId.equals(""))
			{
				clickSound.playButtonClickSound();
				loadingDialog.showLoader();
				// The last argument sets the audience: private for the named player, public for
				// the table.
				BetService.sendGift(PreferenceManager.getUserID(), userData, selectedGiftId, "private");
			}
		}
		else if(view == sendAllButton)
		{
			if(!selectedGiftId.equals(""))
			{
				clickSound.playButtonClickSound();
				loadingDialog.showLoader();
				BetService.sendGift(PreferenceManager.getUserID(), userData, selectedGiftId, "public");
			}
		}
		else if(view == animalTab)
		{
			// If this list is empty, the tab is highlighted but the grid, selectedGiftId and
			// prices keep the previous tab's values.
			highlightTab(animalTab);
			if(animalGifts.size()>0)
			{
				clickSound.playButtonClickSound();
				selectedPosition = 0;
				selectedGiftId = animalGifts.get(0).get("id");
				giftGrid.setAdapter(new GiftAdapter(animalGifts));
				updatePrices(animalGifts.get(0).get(IntentKeys.price));
			}
			// Text colours are applied whether or not the list is empty, so the tab styling always
			// follows the click.
			animalTab.setTextColor(Color.parseColor("#FFFFFF"));
			carTab.setTextColor(getResources().getColor(R.color.fontColor));
			christmasTab.setTextColor(getResources().getColor(R.color.fontColor));
			drinkTab.setTextColor(getResources().getColor(R.color.fontColor));
		}
		else if(view == carTab)
		{
			highlightTab(carTab);
			if(carGifts.size()>0)
			{
				clickSound.playButtonClickSound();
				selectedPosition = 0;
				selectedGiftId = carGifts.get(0).get("id");
				giftGrid.setAdapter(new GiftAdapter(carGifts));
				updatePrices(carGifts.get(0).get(IntentKeys.price));
			}
			carTab.setTextColor(Color.parseColor("#FFFFFF"));
			animalTab.setTextColor(getResources().getColor(R.color.fontColor));
			christmasTab.setTextColor(getResources().getColor(R.color.fontColor));
			drinkTab.setTextColor(getResources().getColor(R.color.fontColor));
		}
		else if(view == christmasTab)
		{
			highlightTab(christmasTab);
			if(christmasGifts.size()>0)
			{
				clickSound.playButtonClickSound();
				selectedPosition = 0;
				selectedGiftId = christmasGifts.get(0).get("id");
				giftGrid.setAdapter(new GiftAdapter(christmasGifts));
				updatePrices(christmasGifts.get(0).get(IntentKeys.price));
			}
			christmasTab.setTextColor(Color.parseColor("#FFFFFF"));
			carTab.setTextColor(getResources().getColor(R.color.fontColor));
			animalTab.setTextColor(getResources().getColor(R.color.fontColor));
			drinkTab.setTextColor(getResources().getColor(R.color.fontColor));
		}
		else if(view == drinkTab)
		{
			highlightTab(drinkTab);
			if(drinkGifts.size()>0)
			{
				clickSound.playButtonClickSound();
				selectedPosition = 0;
				selectedGiftId = drinkGifts.get(0).get("id");
				giftGrid.setAdapter(new GiftAdapter(drinkGifts));
				updatePrices(drinkGifts.get(0).get(IntentKeys.price));
			}
			drinkTab.setTextColor(Color.parseColor("#FFFFFF"));
			carTab.setTextColor(getResources().getColor(R.color.fontColor));
			christmasTab.setTextColor(getResources().getColor(R.color.fontColor));
			animalTab.setTextColor(getResources().getColor(R.color.fontColor));
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.none,R.anim.righttoleft);
	}
}
