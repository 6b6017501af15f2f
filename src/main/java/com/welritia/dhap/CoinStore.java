/*
 * Shows a grid of coin packs and sells them through Google Play in-app billing. onCreate asks the
 * game server for the pack list. The reply reaches the static handler, which fills parallel
 * arrays, builds the grid, then binds the Play billing service so store-formatted prices can
 * replace the server's. A tap on a pack goes back through the handler to launchPurchase, and the
 * billing callbacks then report the purchase to the server and consume it. The server's answer
 * arrives on the handler again and opens the chips screen or a failure dialog. The arrays ids,
 * prices, productIds, coins and enabled share one index per pack.
 */
package com.welritia.dhap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.quanevel.utils.GameConfig;
import com.quanevel.utils.FontLoader;
import com.quanevel.utils.LoaderDialog;
import com.quanevel.utils.Logger;
import com.quanevel.utils.PreferenceManager;
import com.quanevel.utils.BetService;
import com.quanevel.utils.SocketManager;
import com.quanevel.utils.SoundManager;
import com.quanevel.utils.StatusCodes;

import billing.BillingActivity;
import billing.BillingListener;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinStore extends BillingActivity implements View.OnClickListener,BillingListener{

	GameConfig appConfig               = GameConfig.getInstance();
	/**
	 * Shared by all instances; generateRandomString draws each character from it.
	 */
	static SecureRandom rnd             = new SecureRandom();
	/**
	 * Set on the UI thread once store prices replace the server's; the adapter then shows prices
	 * without the "$ " prefix.
	 */
	boolean pricesLoaded                =false;

	/**
	 * Design dimensions copied from GameConfig in onCreate; scaleWidth and scaleHeight divide by
	 * 720 and 1280, so these must be set before any scaling call.
	 */
	int screenWidth,screenHeight;
	CoinListAdapter adapter;
	ImageView closeButton;
	GridView coinGrid;
	TextView  titleText;

	/**
	 * Static so the adapter's click code can post to it; created in initHandler during onCreate
	 * and handed to billingManager2 in onResume, which relies on onCreate having run first.
	 */
	public static Handler handler;
	LoaderDialog progressHelper;
	SoundManager soundPlayer;
	SocketManager billingManager2;

	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only
	 * when it is set.
	 */
	IInAppBillingService billingService;
	ServiceConnection serviceConnection;

	TextView chipsText;

	
	/**
	 * One icon per grid position; getView indexes it by position, so the grid relies on having at
	 * most six packs.
	 */
	int[] packIcons={R.drawable.pack1,
			R.drawable.pack2,
			R.drawable.pack3,
			R.drawable.pack4,
			R.drawable.pack5,
			R.drawable.pack6
	};

	/**
	 * Coin count of the last tapped pack, kept until the server confirms the purchase and then
	 * passed to the chips screen.
	 */
	int selectedCoins=0;
	/**
	 * Parallel arrays filled by populateCoins: ids holds the server's _id, productIds the store
	 * InAppId, and prices the shown price text.
	 */
	String[] ids,prices,productIds;
	int[] coins;
	boolean[] enabled;

	TextView purchaseText;

	/**
	 * Multiplies before dividing to keep integer precision; with screenWidth 1080, scaleWidth(20)
	 * is 20*1080/720 = 30.
	 */
	private int scaleWidth(int width) {
		return (width * screenWidth / 720);
	}

	private int scaleHeight(int height) {
		return (height * screenHeight / 1280);
	}

	

	private void initHandler() {

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// 1102 carries the server's pack list as JSON text.
				if(msg.what==1102){
					
					populateCoins(msg.obj.toString());


				}else if(msg.what==StatusCodes.trackStep2058){
					// arg1 is the grid position sent by onCoinClicked; it picks both the coin
					// count to remember and the store product to buy.
					int pos=msg.arg1;
					try{
						selectedCoins=coins[pos];
						launchPurchase(productIds[pos], true, "");
					}catch(Exception e){
						e.printStackTrace();
					}

				}

				else if(msg.what==51){
					// 51 is the server's answer to a sent purchase; the loader shown by
					// startPurchase is hidden first in every case.
					hideProgress(2);
					try {
						JSONObject obj=new JSONObject(msg.obj.toString());
						// err false means the chips were granted: the chips screen opens with
						// Referell 4 and the tapped pack's coin count, and the purchase text is
						// hidden.
						if(!obj.getBoolean("err")){
							Intent i = new Intent(getApplicationContext(),
									EarnFreeChips.class);
							i.putExtra("Referell", 4);
							i.putExtra("DATA",selectedCoins);  //chips added though coin purchase value
							startActivity(i);	
							purchaseText.setVisibility(View.GONE);
						}else{
							// err true ends in the failure dialog; a body that fails to parse is
							// only logged.
							showResultDialog(false);
						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

				// Returning false lets the Handler go on to its own handleMessage.
				return false;
			}

		});
	}

	@SuppressLint("WrongViewCast")
	private void applyLayout() {

		purchaseText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig.scaleToHeight(30));
		purchaseText.setTypeface(FontLoader.typeface);
		// The purchase text shows only when GlobalState.showAds is set.
		if(!GlobalState.showAds)
			purchaseText.setVisibility(View.GONE);


		// The underline is 600 of 1280 units of design height wide, with height one sixtieth of
		// that; at designHeight 1280 the bitmap is scaled to 600 by 10 pixels.
		int w=(appConfig.designHeight * 600) / 1280;
		int h=(w*10)/600;

		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.horizontalline)).getBitmap();

		Bitmap n=Bitmap.createScaledBitmap(bitmap, w, h, true);

		BitmapDrawable d1=new BitmapDrawable( getResources(),n);
		// Drawn below the title text as its bottom compound drawable.
		titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,d1);

		FrameLayout.LayoutParams fp=(FrameLayout.LayoutParams) 
				findViewById(R.id.close_btn_coin).getLayoutParams();

		// The close button is square, both sides scaleHeight(81); at screenHeight 1280 that is 81
		// pixels.
		int height=scaleHeight(81);
		fp.topMargin=scaleWidth(20);
		fp.rightMargin=scaleHeight(20);
		fp.height=height;
		fp.width=height;
		
		coinGrid.setHorizontalSpacing(appConfig
				.scaleHeightInt(20));
		coinGrid.setVerticalSpacing(appConfig.scaleHeightInt(20));


	}

	/**
	 * OK-only alert; skipped while the activity is finishing so no dialog is shown on a closing
	 * window.
	 */
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				try {
					dialogInterface.dismiss();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		if (!isFinishing())
			bld.create().show();
	}



	@Override
	public String getPublicKey(){
		return GameConfig.rsaPublicKey;
	}

	/**
	 * Works on copies of the price, amount and enabled arrays. Later changes to the activity's
	 * prices therefore stay hidden until a new adapter is built, which querySkuDetails does.
	 */
	public class CoinListAdapter extends BaseAdapter {

		LayoutInflater inflater = null;

		String[] prices;
		int[] amounts;
		boolean[] enabled;

		GameConfig appConfig = GameConfig.getInstance();

		Context context;

		CoinListAdapter(CoinStore act, String[] prices, int[] amounts,
				boolean[] enabled) {

			this.prices = new String[prices.length];
			this.amounts = new int[amounts.length];
			this.enabled = new boolean[enabled.length];
			this.prices = prices.clone();
			this.amounts = amounts.clone();
			this.context = act;
			this.enabled = enabled.clone();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// This sets the activity's soundPlayer, not a field of the adapter.
			soundPlayer = SoundManager.getInstance(act.getApplicationContext());
		}

		@Override
		public int getCount() {
			// The count follows prices, so amounts and enabled must be at least as long.
			return prices.length;
		}

		@Override
		public Object getItem(int position) {
			return prices[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View vi = convertView;
			final CoinItemHolder holder;

			// Views are inflated, styled and sized once; recycled views reuse the holder stored in
			// their tag.
			if (vi == null) {
				vi = inflater.inflate(R.layout.buy_coin_list_item, parent,
						false);
				holder = new CoinItemHolder();
				holder.containerLayout = (LinearLayout) vi
						.findViewById(R.id.coinContainer);
				holder.chipsText = (TextView) vi.findViewById(R.id.chips_text);
				holder.priceButton = (Button) vi.findViewById(R.id.price);
				holder.iconView = (ImageView) vi
						.findViewById(R.id.icon_buy1);

				holder.chipsText.setTypeface(FontLoader.typeface);
				holder.priceButton.setTypeface(FontLoader.typeface);
				holder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						appConfig.scaleHeightInt(30));
				holder.priceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						appConfig.scaleHeightInt(36));

				vi.setTag(holder);

				resizeItem(vi);
			} else {
				holder = (CoinItemHolder) vi.getTag();
			}

			holder.chipsText.setText(PreferenceManager.formatChipsShort(amounts[position])+" Paid Coins");


			// Before store prices arrive, the server's price string gets a "$ " prefix; afterwards
			// the store's own formatted price is shown as is.
			if (pricesLoaded)
				holder.priceButton.setText(prices[position]+"");
			else
				holder.priceButton.setText("$ " + prices[position]+"");

			holder.iconView.setImageResource(packIcons[position]);

			// Only enabled packs get a click listener; populateCoins marks every pack enabled.
			if (enabled[position]) {
				holder.containerLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onCoinClicked(position);

					}
				});
			}

			return vi;
		}

		/**
		 * Shared by all items of this adapter, so a second tap on any pack within one second is
		 * ignored.
		 */
		long lastClickTime;

		void onCoinClicked(int pos) {

			// Taps less than 1000 ms after the last accepted tap are dropped; a tap at 5300 ms
			// after one at 4800 ms (500 ms apart) is ignored.
			if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {

				return;
			}
			lastClickTime = SystemClock.elapsedRealtime();

			try {
				soundPlayer.playButtonClickSound();
			} catch (Exception e1) {
				e1.printStackTrace();
			}


			// The purchase is started by the activity's handler, not here; arg1 carries the
			// position.
			Message msg=new Message();
			msg.arg1=pos;
			msg.what=StatusCodes.trackStep2058;
			handler.sendMessage(msg);

			Logger.log(" COIN POSITION CLICK :3333:::::: "+pos);


		}

		class CoinItemHolder {
			LinearLayout containerLayout;
			TextView chipsText;
			Button priceButton;
			ImageView iconView;
		}

		private void resizeItem(View vi) {

			// Item width uses the height-based scale of 280, while item height uses the
			// design-width scale of 270.
			FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) vi.findViewById(R.id.coinContainer).getLayoutParams();
			fp.width =  appConfig
					.scaleHeightInt(280);
			fp.height =GameConfig.scaleDesignWidth(270);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Forwards unchanged, so BillingActivity sees every result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {

		// Leaves with the same slide-out animation as the close button.
		finish();
		overridePendingTransition(R.anim.none, R.anim.lefttoright);
	}

	@Override
	public void onClick(View v) {

		// Only the close button uses this listener.
		if (v == closeButton) {
			try {
				soundPlayer.playButtonClickSound();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
			overridePendingTransition(R.anim.none, R.anim.lefttoright);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.coin_store);
		// Its message handler is set in onResume, after initHandler has run.
		billingManager2=new SocketManager();

		progressHelper = new LoaderDialog(this);
		new FontLoader(this);

		soundPlayer = SoundManager.getInstance(getApplicationContext());

		// Must be set before scaleHeight(50) below.
		screenWidth = GameConfig.designWidth;
		screenHeight = appConfig.designHeight;

		titleText = (TextView) findViewById(R.id.coin_title);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(50));
		titleText.setTypeface(FontLoader.typeface);

		purchaseText = (TextView) findViewById(R.id.purchase_txt);


		chipsText = (TextView) findViewById(R.id.chips_text);

		coinGrid = (GridView) findViewById(R.id.conis_list);


		closeButton = (ImageView) findViewById(R.id.close_btn_coin);
		closeButton.setOnClickListener(this);


		// The loader stays up until the pack list is shown or the billing service connects.
		progressHelper.showLoader();

		// The reply arrives at the handler as message 1102.
		BetService.sendCnsRequest();


		// The handler must exist before onResume passes it to billingManager2.
		initHandler();
		applyLayout();



	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unbinds only while connected; billingService is null before a connection and after a
		// disconnect.
		if(billingService!=null)
			unbindService(serviceConnection);

		try {

			if (progressHelper != null) {
				progressHelper.hideLoader();
				progressHelper = null;
			}
			closeButton.setBackgroundResource(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshed on every resume so the balance shows changes made on other screens; the stored
		// coins are parsed as a long.
		chipsText.setText((PreferenceManager.formatChipsShort(Long
				.parseLong(PreferenceManager.getCoins()))));
		// Registers this screen and its handler so socket messages reach it.
		SocketManager.setCurrentActivity(this);
		billingManager2.setMessageHandler(handler);


	}

	private void populateCoins(String message) {

		try {
			JSONObject obj = null;
			obj = new JSONObject(message);

			// optJSONArray gives null when data is missing or not an array; that case shows a
			// toast and closes the screen.
			JSONArray arr = obj.optJSONArray("data");

			if(arr==null){
				Toast.makeText(getApplicationContext(), "Something went to Wrong try again", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}


			// An empty list returns with the loader still shown and no grid.
			if (arr.length() <= 0) {

				return;
			}
			// All five arrays are sized to the pack count and filled at the same index, so one
			// index names one pack.
			ids = new String[arr.length()];
			prices = new String[arr.length()];
			productIds= new String[arr.length()];
			coins = new int[arr.length()];
			enabled = new boolean[arr.length()];

			ArrayList<String> idss = new ArrayList<String>();

			ArrayList<Integer> amount = new ArrayList<Integer>();

			ArrayList<String> price = new ArrayList<String>();
			
			ArrayList<String> inAppId = new ArrayList<String>();

			// getString and getInt throw JSONException when a field is missing; the catch then
			// logs and returns before billing is bound.
			for (int i = 0; i < arr.length(); i++) {
				idss.add((arr.getJSONObject(i).getString("_id")));

				amount.add(arr.getJSONObject(i).getInt("Coins"));

				price.add(arr.getJSONObject(i).getString("Price"));
				inAppId.add(arr.getJSONObject(i).getString("InAppId"));
			}
			// Reverse the order received from the server
			Collections.reverse(idss);
			// The four lists are reversed together so they stay aligned; server order A, B, C
			// becomes C, B, A at indexes 0, 1, 2.
			Collections.reverse(amount);
			Collections.reverse(price);
			Collections.reverse(inAppId);

			for (int i = 0; i < arr.length(); i++) {
				ids[i] = idss.get(i);
				coins[i] = amount.get(i);

				prices[i] = price.get(i);
				productIds[i]	= inAppId.get(i);
				enabled[i] = true;

			}




			coinGrid.setAdapter(null);
			// The new adapter takes copies of the arrays as they are now.
			adapter = new CoinListAdapter(this,
					prices, coins, enabled);

			coinGrid.setAdapter(adapter);

			progressHelper.hideLoader();
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}


		try{
			// Billing is bound only after a list was parsed, since onServiceConnected reads
			// productIds.
			new BillingBindTask().execute();	
		}catch(Exception e){  
			e.printStackTrace();      }  

	}

	/**
	 * Binds the Play billing service; the connection callbacks, not this task's result, carry the
	 * outcome.
	 */
	private class BillingBindTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {

	     
	          serviceConnection=new ServiceConnection() {
	                 @Override
	                 public void onServiceDisconnected(ComponentName name) {
	                	 try {
	                    // Clearing it makes onDestroy skip unbinding.
	                    billingService = null;
	                    if(progressHelper!=null)
	                    	 progressHelper.hideLoader();
	                 	} catch (Exception e) {
	 						
	 						e.printStackTrace();
	 					}
	                 }
	          
	                 @Override
	                 public void onServiceConnected(ComponentName name,
						IBinder service) {
					// Wraps the binder in the AIDL interface that querySkuDetails calls.
					billingService = IInAppBillingService.Stub.asInterface(service);
					
					System.out.println("SKU onServiceConnected");
					
					ArrayList<String> skuList = new ArrayList<String> ();
				        // Ids are lowercased for the query; querySkuDetails compares without case,
				        // so the results still map back to productIds.
				        for(String item:productIds){
				        	skuList.add(item.toLowerCase());
				        }
				        Bundle querySkus = new Bundle();
				        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				 		progressHelper.hideLoader();
				        // The query runs on its own thread because this callback runs on the main
				        // thread.
				        querySkuDetails(querySkus);
				        System.out.println("SKU onServiceConnected1111");
					
				}
	    	  };
	          
	          
	          // The explicit package aims the bind at the Play Store's billing service.
	          Intent serviceIntent =
               new Intent("com.android.vending.billing.InAppBillingService.BIND");
             serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

	          return null;
	     }

	}

	/**
	 * Last response bundle from getSkuDetails, written by the query thread.
	 */
	Bundle skuDetails = new Bundle();

	private void querySkuDetails(final Bundle querySkus ) {

		Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
		// getSkuDetails is a blocking remote call, so it runs off the main thread.
		new Thread(new Runnable() {

	         @Override
	         public void run() {
	           try{
	        	   

		        	  // API version 3 and type inapp ask for this package's one-time products.
		        	  skuDetails = billingService.getSkuDetails(3, getPackageName()
					, "inapp", querySkus);  

	                int response = skuDetails.getInt("RESPONSE_CODE");
	                
	                Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: "+response);
	                // Only response 0 updates prices; any other code or exception leaves the
	                // server prices and the "$ " display.
	                if (response == 0) {
	                   ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
	                   
	                   Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333 ");
	                   
	                   for (int i = 0; i < responseList.size(); i++) {
	                       JSONObject object = new JSONObject(responseList.get(i));
	                       System.out.println("SKU DETAIL:::"+object.toString());
	                       
	                       String sku = object.getString("price");
	                       String productId= object.getString("productId");
	                       
	                       // Each returned price goes to the first productIds entry equal to its
	                       // productId, ignoring case; products with no match are skipped.
	                       for(int j=0;j<productIds.length;j++){
	                    	   
	                    	   if(productId.equalsIgnoreCase(productIds[j])){
	                    		   prices[j]=sku;
	                    		   
	                    		   break;
	                    	   }
	                       }

	                   }
	                   
	                   Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails4444444444444444444444");
	                   
	                   // prices was changed off the main thread; the flag and a new adapter, which
	                   // clones the updated prices, are set on the UI thread.
	                   runOnUiThread(new Runnable() {

	                	   public void run() {
	                	
	                		 	pricesLoaded=true;
	       
	         					coinGrid.setAdapter(null);
	         					adapter=new CoinListAdapter(CoinStore.this,prices,coins,enabled);
	         					coinGrid.setAdapter(adapter);
	         					System.out.println("SKU onServiceConnected22222");
	         					
	                				
	               }
	         });
	              }

	         }
	          catch(Exception e){
	      		
	      		e.printStackTrace();
	      	}
	         }
		}).start();


	}


	/**
	 * Sends the purchase to the server under coin_store with the server's pack id and a
	 * transaction id; the loader stays until message 51.
	 */
	public void startPurchase(String transactionId, String productId, Purchase purchase) {
		showProgress("");
		BetService.sendPurchase("coin_store", productId, transactionId, purchase);

	}

	private void showProgress(String text) {
		try {
			progressHelper.showLoader();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	String payload;

	private void hideProgress(int type) {
		try {
			progressHelper.hideLoader();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds len characters, each drawn uniformly by SecureRandom from 62 digits and ASCII
	 * letters; onPurchaseFinished asks for 15 when a purchase has no payload.
	 */
	String generateRandomString(int len){
		char[] chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
		StringBuilder sb = new StringBuilder(len);
		for( int i = 0; i < len; i++ )
			sb.append( chars[rnd.nextInt(chars.length)] );
		return sb.toString();
	}

	void showError(String message) {
		showAlert("Error: " + message);
	}

	/**
	 * Builds the full-screen result dialog; res true shows the success text, false the retry text.
	 */
	private void showResultDialog(boolean res) {

		final Dialog purchaseDialog = new Dialog(CoinStore.this,
				R.style.Theme_Transparent);
		purchaseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		purchaseDialog.setContentView(R.layout.alert_dialog);
		purchaseDialog.setCancelable(false);

		purchaseDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

		FrameLayout fp=(FrameLayout) purchaseDialog.findViewById(R.id.main_frame);
		LinearLayout linear=(LinearLayout) purchaseDialog.findViewById(R.id.main_linear);
		TextView dialogTitle = (TextView) purchaseDialog
				.findViewById(R.id.title);
		ImageView line = (ImageView) purchaseDialog
				.findViewById(R.id.line);

		TextView message = (TextView) purchaseDialog
				.findViewById(R.id.message);
		Button okButton = (Button) purchaseDialog
				.findViewById(R.id.button1);


		dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig
				.scaleToHeight(40));
		message.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig
				.scaleToHeight(30));
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appConfig
				.scaleToHeight(30));

		dialogTitle.setTypeface(FontLoader.typeface);
		message.setTypeface(FontLoader.typeface);
		okButton.setTypeface(FontLoader.typeface);

		dialogTitle.setText("Message");
		okButton.setText("Ok");

		if (res) {
			message.setText("Purchase success.\nChips added in your account.");
		} else {
			message.setText("Your chips could not be added.\nPlease try again");

		}

		// The outer frame spans designHeight by designWidth, because the 1280/1280 and 720/720
		// factors cancel.
		int w=(appConfig.designHeight * 1280) / 1280;
		int h=( GameConfig.designWidth* 720)/720;

		fp.setLayoutParams(new FrameLayout.LayoutParams(w, h,Gravity.CENTER));

		w=(appConfig.designHeight * 650) / 1280;

		h=FrameLayout.LayoutParams.WRAP_CONTENT;

		linear.setLayoutParams(new FrameLayout.LayoutParams(w, h,Gravity.CENTER));
		w=(appConfig.designHeight * 160) / 1280;
		h=(w*6)/160;

		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(w, h);
		p.bottomMargin=15;
		p.topMargin=15;
		line.setLayoutParams(p);

		p=new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		// Message margins are 15 scaled by designWidth over 720; at 1080 that is 22 after integer
		// division.
		p.topMargin=p.bottomMargin=(GameConfig.designWidth * 15)/720;
		message.setLayoutParams(p);

		w=(appConfig.designHeight * 177) / 1280;
		h=(w*77)/177;
		p=new LinearLayout.LayoutParams(w, h);
		p.topMargin=h/5;

		okButton.setLayoutParams(p);

		okButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				soundPlayer.playButtonClickSound();
				try {
					SocketManager.dismissDialogSafely(purchaseDialog);
				} catch (Exception e) {


					e.printStackTrace();
				}

			}
		});

		// Not shown while the activity is finishing.
		if (!isFinishing()) {

			SocketManager.showDialogFullscreen(purchaseDialog,
					CoinStore.this);
		}

	}



	/**
	 * Setup and UI-state callbacks only log; the grid stays usable throughout.
	 */
	@Override
	public void onSetupStart() {
		Logger.log("INAPP LOGS : onSetupStart");
	}

	@Override
	public void onSetupFinished() {
		Logger.log("IN APP LOGS : onSetupFinished");
	}

	@Override
	public void disableUI() {
		Logger.log("INAPP LOGS : disableUI");
	}

	@Override
	public void enableUI() {
		Logger.log("INAPP LOGS : enableUI");
	}

	@Override
	public void onSetupError(BillingResult result) {
		Logger.log("INAPP LOGS : onSetupError");
	}

	@Override
	public void onInventoryError(BillingResult result, boolean disposalHandled) {
		Logger.log("INAPP LOGS : onInventoryError");
		// An inventory failure is shown as an alert with the result text.
		showError("Failed to query inventory: " + result);
	}

	@Override
	public void onPurchaseFailed(BillingResult result, Purchase purchase) {
		Logger.log("INAPP LOGS : onPurchaseFailed");
		// Only a failed result shows the failure dialog; the result text goes to the log.
		if(result.isFailure()) {
			cancelPurchase("Error purchasing: " + result);
		}
	}

	@Override
	public void onConsumeFailed(Purchase purchase, BillingResult result) {
		Logger.log("INAPP LOGS : onConsumeFailed");
		Logger.log("INAPP LOGS : _STORE : consume failed");
		Logger.log("INAPP LOGS : INAPP_PURCHASE : RECEIVING : onConsumeFailed : "+result.getResponse()+" : "+result.getMessage());

		// Only response -1010 hands the purchase back to handlePurchase; other consume failures
		// are only logged.
		if(result.getResponse()==-1010){ 
			handlePurchase(purchase);
		}

	}

	@Override
	public void onInventory(BillingResult result,
			Inventory inventory, boolean disposalHandled) {
		// Inventory results are logged but not used.
		Logger.log("INAPP LOGS : onInventory");
	}

	@Override
	public void onPurchaseFinished(BillingResult result,
			Purchase purchase) {



		Logger.log("INAPP LOGS : onPurchaseFinished");

		// Every productIds entry that equals the purchase's SKU, ignoring case, is reported to the
		// server under its server id and then consumed; with no match, only logs are written.
		for(int i=0;i<productIds.length;i++){

			Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: ----111 ");

			if(purchase.getSku().equalsIgnoreCase(productIds[i])){


				Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 0000 ");

				// An empty developer payload is replaced by a fresh 15-character random id;
				// otherwise the payload itself becomes the transaction id.
				if(purchase.getDeveloperPayload().equals("")){
					payload = generateRandomString(15);
					startPurchase(payload, ids[i], purchase);
					Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 111 ");
				}
				else{
					startPurchaseFlow(purchase.getDeveloperPayload(), ids[i],purchase);
					Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 22222 ");
				}

				// Consumed right after reporting, so the same product can be bought again.
				consumePurchase(purchase);
				showProgress("");

			}else{

				Logger.log("SUCCCCESSSSSSSSSSSSSSS  :: 11122222222222 ");
			}
		}





	}


	/**
	 * Sends the same request as startPurchase; used when the purchase carries its own payload.
	 */
	public void startPurchaseFlow(String transactionId, String productId, Purchase purchase) {

		showProgress("");
		BetService.sendPurchase("coin_store", productId, transactionId, purchase);

	}

	@Override
	public void onExpectPurchaseResponse(Purchase purchase) {
		Logger.log("INAPP LOGS : onExpectPurchaseResponse Coin Store ");
		consumePurchase(purchase);
	}

	@Override
	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		Logger.log("INAPP LOGS : onConsumeFinished");

		// Only a failed consume shows an alert; success needs no action here.
		if(!result.isSuccess()) {
			showError("Error while consuming: " + result);
		}

	}

	@Override
	public BillingListener createListener(){
		return this;
	}

	/**
	 * Shows the failure dialog; the message goes only to the log.
	 */
	void cancelPurchase(String message){

		showResultDialog(false);
		Logger.log("Purchase Cancel:: "+message);
	}

}
