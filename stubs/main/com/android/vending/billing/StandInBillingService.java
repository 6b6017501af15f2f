// Stand-in for Google Play's in-app billing service, in this process: no prices unless a test sets them, and nothing is bought unless a test allows the next purchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInBillingService extends Service {
    private static final Map<String, JSONObject> purchases = new ConcurrentHashMap<>();
    private static final Map<String, String> prices = new ConcurrentHashMap<>();
    private static volatile String nextPurchaseSku;

    /** For tests: the store price the SKU details give for this sku (none is given otherwise). */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** For tests: the next getBuyIntent for this sku succeeds. */
    public static void succeedNextPurchase(String sku) {
        nextPurchaseSku = sku;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST"), details = new ArrayList<>();
            if (skus == null) {
                return response(5);
            }
            for (String sku : skus)
                if (prices.containsKey(sku))
                    details.add(new JSONObject(Map.of("productId", sku, "type", type, "price", prices.get(sku))).toString());
            Bundle answer = response(0);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // Unlike Play, which would show its purchase screen, any sku not armed by
            // succeedNextPurchase is refused with code 1, user canceled, and each arming serves
            // one call.
            if (nextPurchaseSku == null || !nextPurchaseSku.equals(sku)) {
                return response(1);
            }
            nextPurchaseSku = null;
            String token = UUID.randomUUID().toString();
            JSONObject purchase = new JSONObject(Map.of("orderId", "GPA.standin-" + token, "packageName", packageName,
                    "productId", sku, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                    "developerPayload", developerPayload == null ? "" : developerPayload, "purchaseToken", token));
            purchases.put(token, purchase);
            // The signature is empty, where Play supplies a signature of the purchase data.
            Intent result = new Intent(StandInBillingService.this, StandInBuyActivity.class)
                    .putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                    .putExtra("INAPP_DATA_SIGNATURE", "");
            Bundle answer = response(0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(StandInBillingService.this, 0, result,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            // Type and continuation token are ignored: every purchase not yet consumed comes back
            // in one page, unlike Play, which lists only the asked type.
            for (JSONObject purchase : purchases.values()) {
                skus.add(purchase.optString("productId"));
                data.add(purchase.toString());
                signatures.add("");
            }
            Bundle answer = response(0);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return purchases.remove(purchaseToken) != null ? 0 : 8;
        }
    };

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
