/*
 * Holds app-wide state in one lazily created object reached through getInstance, as public fields
 * that callers read and write directly. Its scaling methods map sizes drawn for a 720 by 1280
 * design to the screen, using the instance's designHeight (base 1280) and the static designWidth
 * (base 720). applyLayout combines them to resize a view and set its margins in place. It also
 * sets up and preloads an interstitial ad; initInterstitial must run before loadInterstitial does
 * anything. Finally, it clears images and backgrounds from a view tree.
 */
package com.quanevel.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welritia.dhap.GlobalState;
import com.welritia.dhap.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class GameConfig {

    /**
     * Set by createInstance and public, so it can also be read or replaced directly; getInstance
     * rebuilds it whenever it is null.
     */
    public static GameConfig instance;
    public String tag;
    public boolean active;
    public boolean enabled = true;
    public int rateBonus;
    public boolean pending;
    public long timestamp;
    public long balance;
    public String label;
    public String lastKey;
    public String[] pathList;
    public long bonusChips;
    public String resultText;
    public int rewardCount;
    public int spinCount = 5;
    public static String s3BaseUrl = "https://s3.amazonaws.com/example-bucket/";

    public boolean dirty = false;

    public boolean manualDisconnect = false;
    public static String rsaPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6l3wgFzThk1IsxKGOrOQvuv2uHLFkDQGZNkoY269Luey5dC0VfLOJEBcfLHH+vkGeQVsaUJ6U2Ux+s6Kxw9F5h/Zj4znKhXpHB5A5tvB5iSahiyfIRlznXDhCamIAvB5Xkm5Y0MhGr4DLFcCQW38d/qFBe8OvaiUD3Mx58UzPeef9ib/W0SmWs//Duv6VB5/jhkIXX4LFDY4JuteQTHvOMpLWNOMquCG5rjAUaSV+GjbJ8Gkd+PIGoHVkBOBv3lFiTryroF9Ij7bp1cqVmA8guW++QBxCuDS4+QL32zzfb9Fy5wQ1M7/nkIkGHqAn6HAhCDJm3k6uW7VJJcTnryBZQIDAQAB";
    public static String pendingMessage = "";

    public String errorMessage = "";
    public String statusText = "";


    public static String emptyValue = "";
    public long lastRequestTime = 0;
    public int pageSize = 50;
    public int pageIndex = 1;
    public int stepCount = 1;
    public boolean loaded;
    //
    public static int designWidth = 720;
    /**
     * Height that height-based scaling measures against a base of 1280; ChatAdapter also uses it
     * as its row width base. A value of 0 is replaced when used: with 1280 in scaleToHeight and
     * 720 in scaleToHeightSafe.
     */
    public int designHeight = 1280;
    //
    // AdMob Properties
    public int clickCount;
    public InterstitialAd interstitialAd;
    public int adTimeoutMs = 15000;
    public int failureCount;

    public Handler handler;
    public boolean showAds = false;
    public boolean debugMode = false;

    public int retryAttempts = 0;
    public int loadAttempts = 0;
    public int maxLength = 16;
    public String storageKey = "scbt";
    public String nameKey = "name";
    public int successCount;


    public int spanCount = 2;
    public int requestTimeout=15000;
    public int concurrency = 1;



    public int offset = 0;
    public int maxCacheBytes = 100000;
    public int midCacheBytes = 50000;
    public int minCacheBytes = 25000;



    public String termsUrl = "https://app.example:3039/Term_Conditions";
    public String privacyUrl = "https://app.example:3039/privacy_policy";
    // InApp purchase


    public int threadCount = 4;
    //
    public boolean hasPurchased = false;
    public ArrayList<HashMap<String, String>> productList = new ArrayList<HashMap<String, String>>();
    public ArrayList<HashMap<String, String>> purchaseList = new ArrayList<HashMap<String, String>>();
    public boolean restored = false;
    public boolean billingReady = true;

    public boolean consumed = false;
    public String skuSuffix = "";
    public boolean autoRenew = true;
    public boolean testMode = false;
    public String receiptData = "";
    public String skuKey = "sku_id";
    public String chipsKey = "chips";
    public String priceKey = "price";
    public String idKey = "_id";
    public int selectedIndex = 0;
    public ArrayList<String> skuIds = new ArrayList<String>();

    public String lastSku = "";
    public String orderId = "";
    public String token = "";

    public long startTime = 0;
    public long endTime = 0;
    public long elapsedMs = 0;

    public long maxChips = 1000000;
    public int midBytes = 100;
    public int minBytes = 100;

    public long lastSyncTime;
    public long lastSaveTime;

    public String facebookAppId = "YOUR_FACEBOOK_APP_ID";

    public String GUEST = "guest";
    public String FB = "fb";
    public String reward = "";
    public int completionPoints;
    public int winPoints;
    public String betSide = "";
    public boolean isConnecting;
    public boolean isHidden;
    public long giftAmount;
    public ArrayList<String> inviteFriendIds = new ArrayList<String>();

    /**
     * Creates the object on first use; every later call returns that same object, so field changes
     * made through it are seen by all callers.
     */
    public static GameConfig getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Does nothing when an instance already exists, so calling it again does not discard stored
     * state.
     */
    public static void createInstance() {
        if (instance == null)
            // Create the instance
            instance = new GameConfig();
    }

    /**
     * Returns value scaled by designHeight/1280 as a float; for example, 100 at designHeight 1920
     * gives 150.0. A designHeight of 0 is first overwritten with 1280 in the field, which makes
     * later scaling 1:1.
     */
    public float scaleToHeight(float value) {
        if (designHeight == 0) {
            designHeight = 1280;
        }

        float newValue = value * (float) designHeight;
        newValue /= 1280.0f;
        return newValue;
    }
    /**
     * Integer scaling by the static designWidth over 720, multiplying first so the fraction is not
     * lost early: 360 at designWidth 1080 gives 540, and 25 at designWidth 480 gives 12000/720 =
     * 16.
     */
    public static int scaleDesignWidth(int value) {
        return (value * GameConfig.designWidth) / 720;
    }

    /**
     * Integer form of scaleToHeight without the zero guard, truncating: 27 at designHeight 720
     * gives 19440/1280 = 15.
     */
    public int scaleHeightInt(int value) {
        return (value * designHeight) / 1280;
    }

    // Resizes the view and applies scaled margins
    public void applyLayout(View view, int height, int width,
                                    float marginLeft, float marginTop,
                                    float marginRight, float marginBottom) {

        // Both helpers write into the LayoutParams object the view already holds, and neither
        // calls setLayoutParams or requestLayout, so the values take effect on the view's next
        // layout pass. The size array that applySize returns is not used here.
        applySize(view, height, width);

        applyMargins(view, marginLeft, marginTop, marginRight, marginBottom);
    }


    /**
     * Same as scaleToHeight except that a designHeight of 0 becomes 720, not 1280, while the
     * divisor stays 1280; after that reset, 100 maps to 56.25.
     */
    public float scaleToHeightSafe(float value) {
        if (designHeight == 0) {
            designHeight = 720;
        }

        float newValue = value * (float) designHeight;
        newValue /= 1280.0f;
        return newValue;
    }

    /**
     * Width is scaled by designHeight/1280, and height then follows the requested width-to-height
     * ratio, so a 200 by 100 request at designHeight 1920 becomes 300 by 150. A requested height
     * of 0 yields 0. When the width is -1 or -2 it is kept, and only the height is scaled, through
     * scaleToHeightSafe.
     */
    private int[] applySize(View view, int height, int width) {
        int viewWidth;

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT and are kept as they are
        if (width != -2 && width != -1) {
            if (width != 0) {
                viewWidth = (getInstance().designHeight * width) / 1280;
            } else {
                viewWidth = 0;
            }
            int sameSizeHeight = height == width ? viewWidth : 0;
            if (height != -2 && height != -1) {
                if (height != 0) {
                    // Keep the aspect ratio of the requested size
                    height = width != 0 ? height * viewWidth / width
                            : (getInstance().designHeight * height) / 1280;
                } else {
                    height = sameSizeHeight;
                }
            }
        } else {
            if (height != -2 && height != -1) {
                height = (int) scaleToHeightSafe(height);
            }
            viewWidth = width;
        }

        // If the view has no LayoutParams these writes throw; the exception is logged and the
        // computed size is still returned.
        try {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = viewWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The returned array holds the height first, then the width.
        return new int[]{height, viewWidth};
    }

    /**
     * Left and right margins scale by designHeight/1280 and top and bottom by designWidth/720;
     * zero stays zero and results are truncated. So marginLeft 20 at designHeight 1920 gives 30,
     * and marginTop 10 at designWidth 1080 gives 15. The view's LayoutParams must be
     * MarginLayoutParams, or the cast throws ClassCastException.
     */
    private void applyMargins(View view,
                              float marginLeft,
                              float marginTop,
                              float marginRight,
                              float marginBottom) {

        float scaledLeft = marginLeft == 0 ? 0
                : (getInstance().designHeight * marginLeft) / 1280.0f;

        float scaledTop = marginTop == 0 ? 0
                : (getInstance().designWidth * marginTop) / 720.0f;

        float scaledRight = marginRight == 0 ? 0
                : (getInstance().designHeight * marginRight) / 1280.0f;

        float scaledBottom = marginBottom == 0 ? 0
                : (getInstance().designWidth * marginBottom) / 720.0f;

        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        params.leftMargin = (int) scaledLeft;
        params.topMargin = (int) scaledTop;
        params.rightMargin = (int) scaledRight;
        params.bottomMargin = (int) scaledBottom;
    }




    ////**Create the AdMob interstitial**/////
    public void initInterstitial(Context context) {
        // Builds the interstitial with the ad unit id from the app's string resources. It must run
        // before loadInterstitial, which skips loading while interstitialAd is null.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ads_id));
        // Each callback only defers to AdListener's default, so ad events trigger no further
        // action here.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    // Pre-load
    public void loadInterstitial() {
        // Loads only while GlobalState.showAds. Skipping when an ad is loaded or loading keeps
        // repeated calls from stacking requests.
        if (GlobalState.showAds) {
            if (interstitialAd != null && !interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    //***************To release the images of the ImageViews =========================================
    public static void recycleViews(ViewGroup viewGroup) {
        if (viewGroup == null)
            return;
        // Children are visited from last to first; nothing is removed, so the same views are
        // reached in either order.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                recycleViews((ViewGroup)
                        child);
            } else {
                if (child != null) {
                    try {
                        if (child instanceof ImageView) {

                            // Errors are caught per view, so one failing child does not stop the
                            // rest of the walk.
                            try {
                                ((ImageView)
                                        child).setImageResource(0);
                                ((ImageView)
                                        child).setImageBitmap(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        child.setBackgroundResource(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
