/*
 * Runs a chip store screen: it lays out views scaled to the design size, asks the server for chip
 * packs, shows them in a grid, and sells them through the in-app billing service. onCreate shows a
 * loader and calls BetService.sendCheckStatus; the handler's trackStep3 branch passes the reply to
 * populateChips. populateChips fills chipItems, binds the billing service, and replaces the listed
 * prices with store prices. A tap on a pack stores its index in position and starts
 * launchPurchase. onPurchaseFinished reports and consumes the purchase, and message 51 then opens
 * the result dialog, which reads position and resets it to -1.
 */
package com.welritia.dhap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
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

import billing.BillingActivity;
import billing.BillingListener;
import billing.BillingResult;
import billing.Inventory;
import billing.Purchase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works as its own billing listener: createListener returns this, so the inherited BillingActivity
 * reports setup, purchase and consume results to the callbacks below.
 */
public class BuyChips extends BillingActivity implements BillingListener {
    TextView titleText, chipsText, buyChipsText, youHaveText, noAdsText;
    ImageView closeImage, lineImage;
    LoaderDialog loadingDialog;
    Handler handler;
    GameConfig settings = GameConfig.getInstance();
    GridView chipsList;
    /**
     * Pack icons are chosen by grid index, not by server data; the adapter reuses the last icon
     * for any index past the end of this array.
     */
    int[] packImages = {R.drawable.pack1, R.drawable.pack2, R.drawable.pack3, R.drawable.pack4, R.drawable.pack5, R.drawable.pack6};
    SoundManager soundPlayer;
    /**
     * Each map holds one pack's strings: id, SKU, prices, chip count, discount, tag, image URL
     * and, for offers, the crossed-out chip count. querySkuDetails overwrites prices in place on a
     * worker thread, and the adapter and result dialog read from the same list.
     */
    ArrayList<HashMap<String, String>> chipItems = new ArrayList<HashMap<String, String>>();
    /**
     * pendingChips and position are set on each pack tap; position stays -1 when no purchase is in
     * progress, and showResultDialog resets it to -1.
     */
    int pendingChips, position = -1;
    LinearLayout myChipsLinear;
    IInAppBillingService mService;
    /**
     * Holds the last getSkuDetails reply; the request bundle built in onServiceConnected is a
     * separate local that shares this name.
     */
    Bundle querySkus = new Bundle();
    /**
     * Set by onSetupFinished and only logged when a pack is tapped; the purchase launches whatever
     * its value.
     */
    private boolean setupDone = false;
    SocketManager socketManager;

    /**
     * Parses the server's pack list. It runs only when "err" is false; a parse failure anywhere
     * drops the whole update because the outer catch swallows it.
     */
    private void populateChips(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getBoolean("err") == false) {
                // Cleared before refilling so a repeated reply replaces the list instead of
                // appending duplicates.
                chipItems.clear();
                JSONArray data = obj.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj2 = data.getJSONObject(i);
                    String id = obj2.getString("_id");
                    String skuId = obj2.getString("InAppId");
                    String basePrice = obj2.getString("BasePrice");
                    String price = obj2.getString("Price");
                    String chipItem = obj2.getString("Items");
                    String discount = obj2.getString("Discount");
                    // The image path is relative, so the server base URL and a slash are added in
                    // front, e.g. "img/p1.png" becomes serverUrl + "/img/p1.png".
                    String imagePath = SocketManager.serverUrl + "/" + obj2.getString("PlanImage");

                    // Keeps only the integer part for display: "25.5" splits on the escaped dot
                    // (split takes a regex) into "25". A value without a dot, such as "30", stays
                    // as it is.
                    if (discount.contains(".")) {
                        discount = discount.split("\\.")[0];
                    }

                    // Packs without a Tag field get "0".
                    String tag = "0";
                    if (obj2.has("Tag"))
                        tag = obj2.getString("Tag");

                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("id", id);
                    item.put(IntentKeys.skuId, skuId);
                    item.put(IntentKeys.basePrice, basePrice);
                    // Prefixes the rupee sign to a short-formatted price; a price that is not a
                    // whole number, such as "99.50", throws NumberFormatException and is shown raw
                    // as "₹ 99.50".
                    try {
                        item.put(IntentKeys.price, "\u20B9 " + PreferenceManager.formatChipsShort(Long.parseLong(price)));
                    } catch (Exception e) {
                        item.put(IntentKeys.price, "\u20B9 " + price);
                    }

                    // Only packs with spo equal to 1 get the cancelledChips entry, and the adapter
                    // uses that key to decide whether to show the offer frame, label and
                    // animation.
                    if (obj2.has("spo") && obj2.getInt("spo") == 1) {
                        item.put(IntentKeys.cancelledChips, obj2.getString("TotalItems"));
                    }

                    item.put(IntentKeys.chips, chipItem);
                    item.put(IntentKeys.discount, discount);
                    item.put(IntentKeys.tag, tag);
                    item.put(IntentKeys.image, imagePath);
                    chipItems.add(item);

                }
                chipsList.setAdapter(new ChipsAdapter(chipItems));
                // The headline takes the discount of the first pack. If data is empty, get(0)
                // throws, the outer catch swallows it, and the billing service is never bound.
                buyChipsText.setText("Up to " + chipItems.get(0).get(IntentKeys.discount) + "% OFF! Grab it Now!");

                // Binding waits until chipItems is filled, because onServiceConnected builds its
                // SKU query from this list.
                try {
                    new BindServiceTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the screen's views, sets text sizes scaled from design pixels and the shared
     * typeface, shows the current chip balance, and then positions everything through layoutViews.
     */
    private void bindViews() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.main_frame);
        titleText = (TextView) findViewById(R.id.title);
        closeImage = (ImageView) findViewById(R.id.close);
        lineImage = (ImageView) findViewById(R.id.line);
        chipsText = (TextView) findViewById(R.id.chips_text);
        buyChipsText = (TextView) findViewById(R.id.buy_chips_text);
        myChipsLinear = (LinearLayout) findViewById(R.id.my_chips_linear);
        ImageView iconBuy = (ImageView) findViewById(R.id.chips_icon);
        chipsList = (GridView) findViewById(R.id.chips_list);
        youHaveText = (TextView) findViewById(R.id.you_have);
        noAdsText = (TextView) findViewById(R.id.purchaseNoAds);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(40));
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(35));
        buyChipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(40));
        youHaveText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(24));
        noAdsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(24));

        titleText.setTypeface(FontLoader.typeface);
        noAdsText.setTypeface(FontLoader.typeface);
        chipsText.setTypeface(FontLoader.typeface);
        buyChipsText.setTypeface(FontLoader.typeface);
        youHaveText.setTypeface(FontLoader.typeface);
        // Hides the no-ads line when GlobalState.showAds is false, and the handler also hides it
        // after a successful reply to message 51.
        if (!GlobalState.showAds) {
            noAdsText.setVisibility(View.GONE);
        }

        // The stored chip balance is parsed as a long; a value that is not a number throws here
        // and stops onCreate.
        chipsText.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));

        layoutViews();
        // Close plays the click sound, finishes, and replaces the exit animation with a
        // left-to-right slide.
        closeImage.setOnClickListener((v) -> {
            soundPlayer.playButtonClickSound();
            finish();
            overridePendingTransition(R.anim.none, R.anim.lefttoright);
        });
    }

    /**
     * Sizes and positions views from ratios of a 1280-by-720 design; the multiplication comes
     * before the division so integer math keeps precision.
     */
    private void layoutViews() {
        // With designHeight 1280, closeHeight is 84 and closeWidth is 83 * 84 / 84 = 83; at 640
        // they become 42 and 41.
        int closeHeight = 84 * settings.designHeight / 1280;
        int closeWidth = (83 * closeHeight) / 84;
        LayoutParams params = new LayoutParams(closeHeight, closeWidth, Gravity.TOP | Gravity.END);
        params.rightMargin = 18 * settings.designHeight / 1280;
        params.topMargin = GameConfig.designWidth * 14 / 720;
        closeImage.setLayoutParams(params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = GameConfig.designWidth * 20 / 720;
        titleText.setLayoutParams(params);

        // The underline under the title is the horizontal line bitmap scaled to 600 by 10 design
        // pixels; at designHeight 1280 that is 600 by 10, and at 640 it is 300 by 5.
        int width = 600 * settings.designHeight / 1280;
        int height = 10 * width / 600;
        // The drawable is cast to BitmapDrawable, so this resource has to be a bitmap, not a
        // vector or shape.
        Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.horizontalline)).getBitmap();
        Bitmap newB = Bitmap.createScaledBitmap(b, width, height, true);
        Drawable d = new BitmapDrawable(getResources(), newB);
        titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, d);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
        params.topMargin = GameConfig.designWidth * 17 / 720;
        params.leftMargin = GameConfig.designWidth * 22 / 720;
        myChipsLinear.setLayoutParams(params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = 98 * GameConfig.designWidth / 720;
        buyChipsText.setLayoutParams(params);

        params = (LayoutParams) noAdsText.getLayoutParams();
        params.topMargin = 135 * GameConfig.designWidth / 720;

        width = 600 * settings.designHeight / 1280;
        height = 10 * width / 600;
        params = new LayoutParams(width, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = 170 * GameConfig.designWidth / 720;
        lineImage.setLayoutParams(params);

        int listHeight = 500 * GameConfig.designWidth / 720;
        width = 900 * settings.designHeight / 1280;
        params = new LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = 195 * GameConfig.designWidth / 720;
        chipsList.setLayoutParams(params);
        chipsList.setHorizontalSpacing(settings.scaleHeightInt(20));
        chipsList.setVerticalSpacing(GameConfig.scaleDesignWidth(20));
    }

    /**
     * Routes socket replies by msg.what. The handler is created in onCreate and handed to
     * socketManager in onResume, which runs after onCreate.
     */
    private void createHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The trackStep3 reply carries the pack list JSON in msg.obj.
                if (msg.what == StatusCodes.trackStep3) {
                    loadingDialog.hideLoader();
                    populateChips(msg.obj.toString());
                } else if (msg.what == 1060) {
                    loadingDialog.hideLoader();
                } else if (msg.what == 2010) {
                    loadingDialog.hideLoader();
                } else if (msg.what == 2005) {
                    loadingDialog.hideLoader();
                } else if (msg.what == 51) {
                    loadingDialog.hideLoader();
                    try {
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        boolean err = obj.getBoolean("err");
                        if (err == true) {
                            showResultDialog(false);
                        } else {
                            noAdsText.setVisibility(View.GONE);
                            showResultDialog(true);
                        }

                    } catch (Exception e) {
                        showResultDialog(false);
                        e.printStackTrace();
                    }

                } else if (msg.what == 52) {
                    // Refreshes the balance in thousands format rather than the short format used
                    // elsewhere on this screen.
                    chipsText.setText("" + PreferenceManager.formatThousands("" + PreferenceManager.getChips()));
                }

                // Returning false lets the Handler's own handleMessage also run.
                return false;
            }
        });
    }

    /**
     * Adapts the pack maps to grid cells; a new adapter is set after the server list arrives and
     * again after store prices arrive.
     */
    private class ChipsAdapter extends BaseAdapter {
        ArrayList<HashMap<String, String>> items;

        public ChipsAdapter(ArrayList<HashMap<String, String>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }


        /**
         * Builds and sizes a cell's views only when no recycled view is passed; recycled cells
         * take their holder from the tag and are only refilled with the item's data below.
         */
        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.buy_chips_list_item, parent, false);
                holder = new ViewHolder();

                FrameLayout mainFrame = (FrameLayout) convertView.findViewById(R.id.main_frame);
                holder.cancelledFrame = (FrameLayout) convertView.findViewById(R.id.cancelledFrame);
                holder.priceLinear = (LinearLayout) convertView.findViewById(R.id.priceLinear);
                holder.chipsContainer = (LinearLayout) convertView.findViewById(R.id.chipsContainer);
                holder.iconImage = (ImageView) convertView.findViewById(R.id.icon_buy);
                holder.chipsText = (TextView) convertView.findViewById(R.id.chips_text);
                holder.packName = (TextView) convertView.findViewById(R.id.packname);
                holder.priceButton = (Button) convertView.findViewById(R.id.price);
                holder.cancelledChips = (TextView) convertView.findViewById(R.id.cancelledChips);
                holder.cancelledPrice = (TextView) convertView.findViewById(R.id.cancelledPrice);
                holder.crossLineChips = (View) convertView.findViewById(R.id.crossLineChips);
                holder.crossLinePrice = (View) convertView.findViewById(R.id.crossLineprice);
                holder.offerLabel = (ImageView) convertView.findViewById(R.id.offer_label);

                // A square chips container of 250 design units: at designWidth 720 that is 250 by
                // 250 pixels.
                int containerWidth = 300 * GameConfig.designWidth / 720;
                int width = 250 * GameConfig.designWidth / 720;
                LayoutParams params = (LayoutParams) holder.chipsContainer.getLayoutParams();
                params.width = width;
                params.height = width;
                holder.chipsContainer.setPadding(settings.scaleHeightInt(15), 0, settings.scaleHeightInt(15), settings.scaleHeightInt(15));

                params = (LayoutParams) holder.offerLabel.getLayoutParams();
                params.height = GameConfig.scaleDesignWidth(70);
                params.width = settings.scaleHeightInt(70);

                params = (LayoutParams) holder.crossLineChips.getLayoutParams();
                params.height = GameConfig.scaleDesignWidth(3);
                params.width = settings.scaleHeightInt(80);

                params = (LayoutParams) holder.crossLinePrice.getLayoutParams();
                params.height = GameConfig.scaleDesignWidth(3);
                params.width = settings.scaleHeightInt(80);

                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.iconImage.getLayoutParams();
                linearParams.setMargins(settings.scaleHeightInt(15),
                        settings.scaleHeightInt(15), settings.scaleHeightInt(15), settings.scaleHeightInt(15));

                holder.chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(20));
                holder.packName.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(22));
                holder.cancelledChips.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(18));
                holder.cancelledPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(18));
                holder.priceButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(24));

                holder.chipsText.setTypeface(FontLoader.typeface);
                holder.packName.setTypeface(FontLoader.typeface);
                holder.priceButton.setTypeface(FontLoader.typeface);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Index 6 or higher uses pack6, so lists longer than six share the last icon.
            if (index >= packImages.length) {
                holder.iconImage.setImageResource(packImages[packImages.length - 1]);
            } else {
                holder.iconImage.setImageResource(packImages[index]);
            }

            // Recycled cells need both branches: an offer cell shows the frame and label and
            // pulses its price, while other cells hide them with INVISIBLE (keeping their space)
            // and drop any animation left from before.
            if (items.get(index).containsKey(IntentKeys.cancelledChips)) {
                holder.cancelledChips.setText("" + PreferenceManager.formatThousands(items.get(index).get(IntentKeys.cancelledChips)));
                holder.cancelledFrame.setVisibility(View.VISIBLE);
                holder.offerLabel.setVisibility(View.VISIBLE);
                holder.priceLinear.setAnimation(zoomAnimation);
            } else {
                holder.cancelledFrame.setVisibility(View.INVISIBLE);
                holder.offerLabel.setVisibility(View.INVISIBLE);
                holder.priceLinear.clearAnimation();
            }

            holder.chipsText.setText("" + PreferenceManager.formatThousands(items.get(index).get(IntentKeys.chips)));

            holder.chipsText.setText("" + PreferenceManager.formatThousands(items.get(index).get(IntentKeys.chips)));
            holder.priceButton.setText("In " + items.get(index).get(IntentKeys.price));

            // The listener reads the index captured for this call, so a recycled cell always buys
            // the pack it currently shows.
            holder.chipsContainer.setOnClickListener((v) -> {
                soundPlayer.playButtonClickSound();
                // The SKU and chip count are read through settings.skuKey and settings.chipsKey.
                // Integer.parseInt throws on a non-integer count before position is set, and that
                // exception is not caught here.
                String skuId = items.get(index).get(settings.skuKey);
                // pendingChips holds the chip count of the tapped pack; position is what
                // showResultDialog later uses to name the amount.
                pendingChips = Integer.parseInt(items.get(index).get(settings.chipsKey));
                position = index;
                try {
                    Logger.log("Inapp Log ::: isSetUpcomplete = " + setupDone);
                    launchPurchase(skuId, true, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            return convertView;
        }

        /**
         * Caches the cell's child views in the view tag so rebinding skips findViewById.
         */
        class ViewHolder {
            LinearLayout chipsContainer, priceLinear;
            android.widget.ImageView iconImage, offerLabel;
            TextView chipsText, packName, cancelledChips, cancelledPrice;
            FrameLayout cancelledFrame;
            Button priceButton;
            View crossLineChips, crossLinePrice;
        }
    }

    /**
     * Shows a plain alert with an OK button, but not once the activity is finishing, since a
     * dialog on a finishing activity cannot be shown.
     */
    void showMessage(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", (DialogInterface dialog, int which) -> {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        if (!isFinishing())
            bld.create().show();
    }

    void showError(String message) {
        showMessage("Error: " + message);
    }


    /**
     * Supplies the key that the inherited billing code uses to verify purchases.
     */
    @Override
    public String getPublicKey() {
        return GameConfig.rsaPublicKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: views must exist before createHandler and before the loader. The animation
     * must be loaded before the adapter first runs, which happens only after the server reply
     * triggered by sendCheckStatus.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_chips);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingDialog = new LoaderDialog(this);
        FontLoader fontLoader = new FontLoader(getApplicationContext());
        soundPlayer = SoundManager.getInstance(getApplicationContext());
        socketManager = new SocketManager();
        bindViews();
        createHandler();
        zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoominoutchipsstore);
        loadingDialog.showLoader();
        BetService.sendCheckStatus();
    }

    Animation zoomAnimation;

    /**
     * Tears down in reverse: drops the handler reference, unbinds billing only if a service is
     * connected, hides the loader, and clears backgrounds, ignoring any failure there.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }

        // mService is null both before connection and after onServiceDisconnected, and in those
        // cases no unbind is attempted.
        if (mService != null) {
            unbindService(mServiceConn);
        }

        loadingDialog.hideLoader();
        try {
            SocketManager.clearBackgrounds((FrameLayout) findViewById(R.id.main_frame));
        } catch (Exception e) {

        }
    }

    /**
     * Registers this activity and its handler with socketManager each time it resumes, so replies
     * reach whichever screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        socketManager.currentActivity = this;
        socketManager.setMessageHandler(handler);
    }

    /**
     * Only records that billing setup completed; the flag is logged on each purchase tap.
     */
    @Override
    public void onSetupFinished() {
        Logger.log("INAPP LOGS : onSetupFinished");
        setupDone = true;
    }

    /**
     * Asks the billing service for store details of the given SKUs on a new thread and writes each
     * returned localized price into the matching pack.
     */
    private void querySkuDetails(final Bundle skuRequest) {
        Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
        Thread thread = new Thread(() -> {
            try {
                // Calls billing API version 3 for "inapp" products; the reply bundle replaces the
                // querySkus field.
                querySkus = mService.getSkuDetails(3, getPackageName(), "inapp", skuRequest);

                int response = querySkus.getInt("RESPONSE_CODE");
                Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + response);
                // A response code of 0, which the billing API uses for success, is the only case
                // that updates prices or refreshes the grid; other codes and exceptions leave the
                // loader state and list unchanged.
                if (response == 0) {
                    ArrayList<String> responseList = querySkus.getStringArrayList("DETAILS_LIST");
                    Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333 ");
                    if (responseList != null) {
                        for (int i = 0; i < responseList.size(); ++i) {
                            JSONObject object = new JSONObject(responseList.get(i));
                            System.out.println("SKU DETAIL:::" + object.toString());
                            String pp = object.getString("price");
                            String sku = object.getString("productId");

                            // Matches productId to a pack SKU ignoring case, because the request
                            // list was lowercased; the first match gets the price and the search
                            // stops.
                            for (int g = 0; g < chipItems.size(); g++) {
                                if (sku.equalsIgnoreCase(chipItems.get(g).get(settings.skuKey))) {
                                    HashMap<String, String> cItem = chipItems.get(g);
                                    cItem.put(settings.priceKey, pp);
                                    chipItems.set(g, cItem);
                                    break;
                                }
                            }
                        }
                    }
                    Logger.log("WWWWWWWWWWWWWWWWWW:: getSkuDetails4444444444444444444444");

                    // Adapter and view changes must run on the UI thread, so the grid is rebuilt
                    // there with the updated prices.
                    runOnUiThread(() -> {
                        loadingDialog.hideLoader();
                        chipsList.setAdapter(new ChipsAdapter(chipItems));
                        System.out.println("SKU onServiceConnected22222");
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.start();
    }

    /**
     * Created inside BindServiceTask and used by onDestroy to unbind.
     */
    ServiceConnection mServiceConn;

    /**
     * Binds to the store's billing service off the UI thread; the connection callbacks fill
     * mService and start the SKU price query.
     */
    private class BindServiceTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            mServiceConn = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    try {
                        {
                            mService = null;
                            loadingDialog.hideLoader();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Wraps the binder as the billing interface and then builds the price query
                    // from the packs already loaded.
                    mService = IInAppBillingService.Stub.asInterface(service);
                    System.out.println("SKU onServiceConnected");
                    ArrayList<String> skuList = new ArrayList<String>();
                    for (int i = 0; i < chipItems.size(); i++) {
                        // SKUs are lowercased here, so querySkuDetails compares them ignoring
                        // case.
                        String sku = chipItems.get(i).get(settings.skuKey).toLowerCase();
                        skuList.add(sku);
                    }

                    // This local bundle is the request and is separate from the querySkus field
                    // that later holds the reply.
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    loadingDialog.hideLoader();
                    querySkuDetails(querySkus);
                }
            };

            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");

            // Setting the package makes the intent explicit, which the platform requires for
            // binding to a service.
            serviceIntent.setPackage("com.android.vending");

            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

            return null;
        }

    }


    @Override
    public void disableUI() {
        Logger.log("INAPP LOGS : disableUI");
    }

    /**
     * Only a result reporting failure leads to the failure dialog; other results are just logged.
     */
    @Override
    public void onPurchaseFailed(BillingResult result, Purchase purchase) {
        Logger.log("INAPP LOGS : onPurchaseFailed " + result.toString() + " " + purchase.toString());
        if (result.isFailure()) {
            onPurchaseCancelled("Error purchasing: " + result);
        }
    }

    /**
     * For response -1010 the purchase is passed to the inherited handlePurchase; any other consume
     * failure is only logged.
     */
    @Override
    public void onConsumeFailed(Purchase purchase, BillingResult result) {
        Logger.log("INAPP LOGS : onConsumeFailed " + purchase.toString() + " " + result.toString());
        Logger.log("INAPP LOGS : _STORE : consume failed");
        Logger.log("INAPP LOGS : INAPP_PURCHASE : RECEIVING : onConsumeFailed : " + result.getResponse() + " : " + result.getMessage());
        if (result.getResponse() == -1010) {
            handlePurchase(purchase);
        }
    }

    /**
     * Shows the loader and sends the pack id, the order reference and the purchase to the server
     * under the "chip_store" source.
     */
    private void recordPurchase(String data, String id, Purchase purchase) {
        loadingDialog.showLoader();
        BetService.sendPurchase("chip_store", id, data, purchase);
    }


    /**
     * Shows the failure dialog; the message is only logged.
     */
    void onPurchaseCancelled(String message) {

        showResultDialog(false);
        Logger.log("Purchase Cancel:: " + message);
    }

    /**
     * Builds the full-screen result dialog. On success it names the chip amount of the pack at
     * position, and it resets position to -1 once the dialog is shown.
     */
    private void showResultDialog(boolean resultVal) {
        final Dialog dialog = new Dialog(BuyChips.this, R.style.Theme_Transparent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.alert_dialog);

        // Not cancelable, so the only way to close the dialog is its button, which also refreshes
        // the balance.
        dialog.setCancelable(false);

        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.main_frame);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.main_linear);
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.line);
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        Button button = (Button) dialog.findViewById(R.id.button1);

        LinearLayout.LayoutParams params;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(40));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.scaleToHeight(30));
        titleView.setTypeface(FontLoader.typeface);

        messageView.setTypeface(FontLoader.typeface);
        button.setTypeface(FontLoader.typeface);

        titleView.setText("Message");
        button.setText("Ok");

        // With position at -1 or stale, get throws and the generic success text is used instead of
        // the chip amount.
        if (resultVal) {
            try {
                messageView.setText("Transaction successful.\n" + PreferenceManager.formatChipsShort(Long.parseLong("" + chipItems.get(position).get(IntentKeys.chips))) + " Chips has been added to your account.");
            } catch (Exception e) {
                messageView.setText("Transaction successful.\nChips has been added to your account.");
            }
        } else {
            messageView.setText("Your chips could not be added.\nPlease try again");
        }

        // layout
        int width = settings.designHeight * 1280 / 1280;
        // Both ratios equal 1, so the frame covers the full design size.
        int height = GameConfig.designWidth * 720 / 720;
        FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        frameLayout.setLayoutParams(frame_params);

        // The content column is 650 design units wide, for example 650 pixels at designHeight
        // 1280.
        width = 650 * settings.designHeight / 1280;
        frame_params = new FrameLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        linearLayout.setLayoutParams(frame_params);

        // The divider keeps a 160:6 ratio, giving 160 by 6 at designHeight 1280; its margins are
        // fixed 15-pixel values and are not scaled.
        width = 160 * settings.designHeight / 1280;
        height = 6 * width / 160;
        params = new LinearLayout.LayoutParams(width, height);
        params.bottomMargin = 15;
        params.topMargin = 15;
        imageView.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 15 * GameConfig.designWidth / 720;
        params.topMargin = 15 * GameConfig.designWidth / 720;
        messageView.setLayoutParams(params);

        // The button keeps a 177:77 ratio: at designHeight 1280 it is 177 by 77 with a top margin
        // of 77 / 5 = 15.
        width = 177 * settings.designHeight / 1280;
        height = 77 * width / 177;
        params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = height / 5;
        button.setLayoutParams(params);

        // Closing re-reads the stored balance so the header shows chips granted by the server.
        button.setOnClickListener((v) -> {
            soundPlayer.playButtonClickSound();
            try {
                SocketManager.dismissDialogSafely(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                chipsText.setText("" + PreferenceManager.formatChipsShort(Long.parseLong(PreferenceManager.getChips())));
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        dialog.show();
        // Cleared once the dialog is shown, so a later dialog without a new tap cannot name this
        // pack.
        position = -1;
    }

    @Override
    public void enableUI() {
        Logger.log("INAPP LOGS : enableUI");
    }

    @Override
    public void onSetupStart() {
        Logger.log("INAPP LOGS : onSetupStart");
    }

    @Override
    public void onSetupError(BillingResult result) {
        Logger.log("INAPP LOGS : onSetupError " + result.toString());
    }

    /**
     * Shows the inventory error in an alert.
     */
    @Override
    public void onInventoryError(BillingResult result, boolean tag) {
        Logger.log("INAPP LOGS : onInventoryError " + result.toString() + " :::: " + tag);
        String errorMessage = "Failed to query inventory: " + result;
        showError(errorMessage);
    }

    /**
     * Only logs the inventory; nothing here grants or consumes it.
     */
    @Override
    public void onInventory(BillingResult result, Inventory inventory, boolean tag) {
        Logger.log("INAPP LOGS : onInventory " + result.toString() + " " + inventory.toString());
    }

    /**
     * Finds the pack whose SKU matches the purchase, ignoring case, reports it to the server, and
     * consumes it. The loop has no break, so every matching pack triggers its own report and
     * consume.
     */
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Logger.log("INAPP LOGS : onPurchaseFinished " + result.toString() + " " + purchase.toString());
        try {
            {
                for (int i = 0; i < chipItems.size(); i++) {
                    String sku = chipItems.get(i).get(settings.skuKey);
                    String chipsId = chipItems.get(i).get("id");
                    if (purchase.getSku().equalsIgnoreCase(sku)) {
                        {
                            // An empty order ID is replaced by the purchase token, so the server
                            // always gets a non-empty reference for the purchase.
                            if (purchase.getOrderId().equals("")) {
                                recordPurchase(purchase.getToken(), chipsId, purchase);
                            } else {
                                recordPurchase(purchase.getOrderId(), chipsId, purchase);
                            }
                        }
                        // Consumption runs right after the report is sent, without waiting for the
                        // server's reply.
                        consumePurchase(purchase);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only a failed consume is surfaced, as an error alert.
     */
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Logger.log("INAPP LOGS : onConsumeFinished " + purchase.toString() + " " + result.toString());
        if (!result.isSuccess()) {
            String errorMessage = "Error while consuming: " + result;
            showError(errorMessage);
        }
    }

    /**
     * The purchase is consumed at once, without being reported through recordPurchase.
     */
    @Override
    public void onExpectPurchaseResponse(Purchase purchase) {
        Logger.log("INAPP LOGS : onExpectPurchaseResponse STORE " + purchase.toString());
        consumePurchase(purchase);
    }

    /**
     * Returns this activity, so it receives the callbacks above.
     */
    @Override
    public BillingListener createListener() {
        return this;
    }
}
