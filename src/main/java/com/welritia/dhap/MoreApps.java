/*
 * Builds a horizontal list of app entries from GameConfig.purchaseList, each with a name and an
 * icon loaded through Universal Image Loader, and opens the store page for an entry's tag when it
 * is tapped. onCreate finishes at once if the list is empty or if loadApps throws; otherwise it
 * calls loadApps and creates the static handler if none exists. onResume hands that handler to the
 * SocketManager and marks this as the current activity, so incoming socket messages reach
 * handleMessage, and onDestroy clears the handler. Message code 2009 closes the screen and code 9
 * opens PlayingScreen with the message object's text.
 */
package com.welritia.dhap;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.IntentKeys;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MoreApps extends BaseActivity{
	
	/**
	 * Per-entry arrays, all sized to purchaseList in loadApps and indexed by the same entry
	 * position.
	 */
	TextView[] applicationName;
	Button[] downloadButtons;
	LinearLayout[] linearLayout;
	ImageView[] lightImage;
	ProgressBar loadings[];
	/**
	 * Static, so it outlives any one instance. onCreate creates it only when it is null, and
	 * onDestroy sets it back to null so the next instance creates its own.
	 */
	public static Handler handler;
	SocketManager socketManager;
	
	GameConfig layoutScaler = GameConfig.getInstance();
	
	private void createHandler(){
		// The two code checks run independently, and the callback returns false in every case.
		handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==2009){
					// Drops any queued messages and callbacks before finishing, so none of them
					// run against the closing screen.
					if(handler!=null)
						handler.removeCallbacksAndMessages(null);
					
					finish();
				}
				if (msg.what == 9) {
					Logger.log("__________MORE aPPPPP");
					Intent i = new Intent(getApplicationContext(),PlayingScreen.class);
					// The DATA extra is msg.obj's string form, so a message with code 9 must carry
					// a non-null obj.
					i.putExtra("DATA", msg.obj.toString());
					startActivity(i);
					finish();
				}
				return false;
			}
		});
	}

	private ImageView[] imageView;
	/**
	 * Reads purchaseList entries by the keys name, tag and IntentKeys.image. It scales the popup
	 * and close button first, then inflates one entry per list item, adding a separator image
	 * after every entry except the last.
	 */
	private void loadApps()
	{
		final SoundManager soundPlayer = SoundManager.getInstance(getApplicationContext());
		
		ImageView close = (ImageView)findViewById(R.id.close);
		LinearLayout hslLayout = (LinearLayout)findViewById(R.id.hsl_btn_layout);
		LinearLayout mainLinear = (LinearLayout) findViewById(R.id.gamesLinear);
		FrameLayout gamesPopup = (FrameLayout)findViewById(R.id.moreGamesPopup);
		ImageView mainDivider = (ImageView)findViewById(R.id.mainDivider);
		TextView calculatedChips = (TextView)findViewById(R.id.calculatedChips);
		TextView titleMore = (TextView)findViewById(R.id.titleMoreApps);
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// The launcher icon is shown while loading, for an empty URI and on failure; loaded images
		// are cached in memory and on disk.
		builder.showImageOnLoading(R.drawable.ic_launcher);
		builder.showImageForEmptyUri(R.drawable.ic_launcher);
		builder.showImageOnFail(R.drawable.ic_launcher);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		DisplayImageOptions options = builder.build();
		
		close.setOnClickListener(v -> {
			soundPlayer.playButtonClickSound();
			finish();
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		});
		
		// Calculate sizes and margins
		int closeSize = (84 * layoutScaler.designHeight) / 1280;
		int closeHeight = (closeSize * 83) / 84; // Keep aspect ratio
		FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeSize, closeHeight, Gravity.END | Gravity.TOP);
		closeParams.rightMargin = (18 * layoutScaler.designHeight) / 1280;
		closeParams.topMargin = (14 * layoutScaler.designWidth) / 720;
		close.setLayoutParams(closeParams);
		
		// These params are edited in place rather than reassigned, which takes effect because
		// loadApps runs from onCreate before the first layout pass. The casts assume the parent
		// types; any other parent makes the cast throw, and onCreate catches that by finishing.
		FrameLayout.LayoutParams mainLinearParams = (FrameLayout.LayoutParams) mainLinear.getLayoutParams();
		
		mainLinearParams.width = (850 * layoutScaler.designHeight) / 1280;
		mainLinearParams.height = (400 * layoutScaler.designWidth) / 720;
		mainLinearParams.bottomMargin = layoutScaler.scaleHeightInt(80);
		
		FrameLayout.LayoutParams tParams = (FrameLayout.LayoutParams) gamesPopup.getLayoutParams();
		tParams.width = (900 * layoutScaler.designHeight) / 1280;
		tParams.height = (600 * layoutScaler.designWidth) / 720;
		
		LinearLayout.LayoutParams calculatedChipsParams = (LinearLayout.LayoutParams) calculatedChips.getLayoutParams();
		calculatedChipsParams.topMargin = calculatedChipsParams.bottomMargin = layoutScaler.scaleDesignWidth(10);
		calculatedChips.setCompoundDrawablePadding(layoutScaler.scaleHeightInt(10));
		// Shows the absolute value of layoutScaler.elapsedMs, grouped by
		// PreferenceManager.formatThousands.
		calculatedChips.setText(""+PreferenceManager.formatThousands(String.valueOf(Math.abs(layoutScaler.elapsedMs))));
		calculatedChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(50));
		
		LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) mainDivider.getLayoutParams();
		dividerParams.height = (20 * layoutScaler.designWidth) / 720;
		dividerParams.bottomMargin = (20 * layoutScaler.designWidth) / 720;
		dividerParams.rightMargin = dividerParams.leftMargin = (40 * layoutScaler.designHeight) / 1280;
		
		// Edits the same params object set on the close button above, so its 90-unit square size
		// and margins replace the 84 by 83 size. The negative right margin pushes the button
		// partly past the frame's right edge.
		FrameLayout.LayoutParams closeButtonParam =(FrameLayout.LayoutParams) close.getLayoutParams();
		closeButtonParam.height =  closeButtonParam.width = (90 * layoutScaler.designHeight) / 1280;
		closeButtonParam.rightMargin = -(20*layoutScaler.designHeight)/1280;
		closeButtonParam.topMargin = (45*layoutScaler.designHeight)/1280;
		
		FrameLayout.LayoutParams titleMoreParams = (FrameLayout.LayoutParams) titleMore.getLayoutParams();
		titleMoreParams.topMargin = (20 * layoutScaler.designWidth) / 720;
		
		titleMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(45));
		
		// Clearing first keeps repeated calls from stacking entries.
		hslLayout.removeAllViews();
		linearLayout = new LinearLayout[layoutScaler.purchaseList.size()];
		imageView = new ImageView[layoutScaler.purchaseList.size()];
		lightImage = new ImageView[layoutScaler.purchaseList.size()];
		loadings = new ProgressBar[layoutScaler.purchaseList.size()];
		applicationName = new TextView[layoutScaler.purchaseList.size()];
		downloadButtons = new Button[layoutScaler.purchaseList.size()];
		// One fewer separator than entries; e.g. 4 entries give 3 separators. onCreate's
		// empty-list check keeps this length from going negative.
		ImageView[] lineImage = new ImageView[layoutScaler.purchaseList.size()-1];
		
		System.out.println("_MOre appssss:::::::::"+layoutScaler.purchaseList);
		for(int i=0;i<layoutScaler.purchaseList.size();i++){
			
			View mainLayout = getLayoutInflater().inflate(R.layout.more_apps_list, null);
			
			linearLayout[i] = (LinearLayout)mainLayout.findViewById(R.id.main_linear);
			imageView[i] = (ImageView)mainLayout.findViewById(R.id.app_icon);
			loadings[i] = (ProgressBar) mainLayout.findViewById(R.id.imgLoading);
			lightImage[i] = (ImageView)mainLayout.findViewById(R.id.light);
			downloadButtons[i] = (Button)mainLayout.findViewById(R.id.btnDownload);
			applicationName[i] = (TextView)mainLayout.findViewById(R.id.app_name);
			
			// Main linear layout for app items
			int linearWidth = (180 * layoutScaler.designHeight) / 1280; // Px
			int linearHeight = (320 * layoutScaler.designWidth) / 720; // Px
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) linearLayout[i].getLayoutParams();
			params.width = linearWidth;
			params.height = linearHeight;
			
			// App icon
			int iconSize = (180 * layoutScaler.designHeight) / 1280; // Px, square icon
			int iconMarginTop = (15 * layoutScaler.designHeight) / 1280; // Px
			FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
			iconParams.topMargin = iconMarginTop;
			imageView[i].setLayoutParams(iconParams);
			
			// Light view
			int lightHeight = (70 * layoutScaler.designWidth) / 720; // Px
			int lightMarginBottom = (50 * layoutScaler.designHeight) / 1280; // Px
			LinearLayout.LayoutParams lightParams = new LinearLayout.LayoutParams(iconSize, lightHeight, 1.0f);
			// The negative top margin pulls the light up so it overlaps the view above it by that
			// amount.
			lightParams.topMargin = -lightMarginBottom;
			lightImage[i].setLayoutParams(lightParams);
			
			// Download button
			int buttonHeight = (80 * layoutScaler.designWidth) / 720; // Px
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(iconSize, buttonHeight, 1.0f);
			downloadButtons[i].setLayoutParams(buttonParams);
			downloadButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(25));
			downloadButtons[i].setTypeface(FontLoader.typeface);
			
			// Application name
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(iconSize, LinearLayout.LayoutParams.MATCH_PARENT, 17.0f);
			applicationName[i].setLayoutParams(nameParams);
			applicationName[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutScaler.scaleToHeight(28));
			applicationName[i].setTypeface(FontLoader.typeface);
			
			// Progress bar
			int loadingSize = (50 * layoutScaler.designHeight) / 1280; // Px
			FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(loadingSize, loadingSize, Gravity.CENTER);
			loadings[i].setLayoutParams(loadingParams);
			
			applicationName[i].setText(""+layoutScaler.purchaseList.get(i).get("name"));
			downloadButtons[i].setVisibility(View.GONE);
			lightImage[i].setVisibility(View.GONE);
			
			// A final copy of the position, because the listener methods below run later and need
			// this entry's index.
			final int index = i;
			
			ImageLoader.getInstance().displayImage(layoutScaler.purchaseList.get(i).get(IntentKeys.image),imageView[i],options,
					new ImageLoadingListener()
					{
						@Override 
						public void onLoadingStarted(String arg0, View arg1) {
							// While loading, the spinner is visible and the icon hidden. Both
							// failure and success swap them back, so a failed load shows the
							// fallback launcher icon.
							imageView[index].setVisibility(View.INVISIBLE);
							loadings[index].setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							imageView[index].setVisibility(View.VISIBLE);
							loadings[index].setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							imageView[index].setVisibility(View.VISIBLE);
							loadings[index].setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							
						}
					});
			
			hslLayout.addView(mainLayout);
			// Separators go only between entries, matching lineImage's length of size minus one.
			if(i<layoutScaler.purchaseList.size()-1){
				lineImage[i] = new ImageView(this);
				lineImage[i].setBackgroundResource(R.drawable.verticalsaperator);
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutScaler.scaleHeightInt(20),
						linearHeight);
				layoutParams.rightMargin = (25*layoutScaler.designHeight)/1280;
				layoutParams.leftMargin = (25*layoutScaler.designHeight)/1280;
				lineImage[i].setLayoutParams(layoutParams);
				hslLayout.addView(lineImage[i]);
			}
			// Finds the tapped entry by identity in linearLayout and uses that entry's tag as the
			// package name.
			linearLayout[i].setOnClickListener(v -> {
				
				soundPlayer.playButtonClickSound();
				for(int j=0; j<linearLayout.length; j++){
					if(linearLayout[j] == v){
						
						String packageName = layoutScaler.purchaseList.get(j).get("tag");
						try
						{
							// Tries the market: scheme first; if no app handles it, falls back to
							// the web store page.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
						}
						catch (ActivityNotFoundException ex)
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
						}
					}
				}
			});
		}
		
		
		
	}
	
	@Override
	public void onBackPressed() {
		
		finish();
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);
		socketManager = new SocketManager();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		// An empty list closes the screen before loadApps runs, which also keeps the separator
		// array length at zero or more.
		if(layoutScaler.purchaseList.size()<=0){
			finish();
			return;
		}
		try
		{
			loadApps();
		} catch (Exception e) {
			Logger.log("MoreApps loadApps failed: " + e);
			finish();
			return;
		}
		if(handler==null)
			createHandler();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler = null;
		try
		{
			// Any exception from clearing the backgrounds is caught and dropped, so onDestroy
			// still completes.
			SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
		} catch (Exception e) {}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both assignments must happen on each resume so socket messages go to this instance
		// through the current static handler.
		SocketManager.currentActivity = this;
		socketManager.setMessageHandler(handler);
	}
}
