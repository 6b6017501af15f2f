/*
 * Sells in-app items through the Play billing service and reports each step to the BillingListener
 * that createListener() returns. onCreate binds the service, and the connection callback runs
 * setUp on a worker thread, which checks billing support and then reads the owned purchases.
 * launchPurchase starts the Play purchase screen, whose answer comes back through onActivityResult
 * and ends in handlePurchase or failPurchase. consumePurchase consumes a purchase on a worker
 * thread. Listener calls are posted back with runOnUiThread, and the fields service, listener and
 * pendingSku are shared between these steps.
 */
package billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.welritia.dhap.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Screen that sells in-app items through the Play billing service (API 3). It binds the service
 * on create, reports owned purchases, launches purchases and consumes them, and tells the
 * listener from createListener() the outcome of each step. A purchase is reported as finished
 * only when the service returned it; its data and signature go to the server for checking.
 */
public abstract class BillingActivity extends BaseActivity {
    /**
     * Request code that onActivityResult matches to know the result comes from the purchase
     * screen.
     */
    private static final int PURCHASE_REQUEST = 10001;

    private BillingListener listener;
    private IInAppBillingService service;
    private boolean bound;
    /**
     * Product id of the purchase in progress; failPurchase reports it, so it must be set before
     * any failure path can run.
     */
    private String pendingSku = "";

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            // The binder calls in setUp block, so they run off the main thread.
            new Thread(BillingActivity.this::setUp).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, launchPurchase fails at once with code 3, and a consume throws
            // and is reported as -1001.
            service = null;
        }
    };

    public abstract BillingListener createListener();

    public abstract String getPublicKey();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener must exist before the bind, because a failed bind reports to it right away.
        listener = createListener();
        listener.onSetupStart();
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bound records whether unbindService is needed in onDestroy.
        bound = bindService(intent, connection, BIND_AUTO_CREATE);
        if (!bound)
            listener.onSetupError(new BillingResult(3, "Billing service unavailable"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bound)
            unbindService(connection);
    }

    private void setUp() {
        int response;
        try {
            // A null service counts as response 3, the same as a service that says billing is
            // unsupported.
            response = service == null ? 3 : service.isBillingSupported(3, getPackageName(), "inapp");
        } catch (Exception e) {
            // A remote call that throws becomes code -1001.
            response = -1001;
        }
        if (response != 0) {
            BillingResult result = new BillingResult(response, "Billing not available");
            runOnUiThread(() -> listener.onSetupError(result));
            return;
        }
        // Setup is reported finished before the inventory is read, so the listener may act before
        // onInventory arrives.
        runOnUiThread(listener::onSetupFinished);
        Inventory inventory = new Inventory();
        try {
            Bundle owned = service.getPurchases(3, getPackageName(), "inapp", null);
            response = owned.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Item i of the data list is paired with item i of the signature list; a missing
                // list or bad JSON throws and is reported as -1002.
                for (int i = 0; i < data.size(); i++)
                    inventory.purchases.add(new Purchase(data.get(i), signatures.get(i)));
            }
        } catch (Exception e) {
            response = -1002;
        }
        BillingResult result = new BillingResult(response, response == 0 ? "Inventory refreshed" : "Error refreshing inventory");
        runOnUiThread(() -> {
            if (result.isFailure()) {
                listener.onInventoryError(result, false);
                return;
            }
            listener.onInventory(result, inventory, false);
            // Every owned, unconsumed purchase is handed on as one whose response this screen
            // never got, so it can be processed again.
            for (Purchase purchase : inventory.purchases)
                listener.onExpectPurchaseResponse(purchase);
        });
    }

    public void launchPurchase(String sku, boolean inApp, String payload) {
        pendingSku = sku;
        // Every failure below re-enables the UI through failPurchase; on success it stays disabled
        // until onActivityResult.
        listener.disableUI();
        if (service == null) {
            failPurchase(new BillingResult(3, "Billing service unavailable"));
            return;
        }
        try {
            Bundle buy = service.getBuyIntent(3, getPackageName(), sku, inApp ? "inapp" : "subs", payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != 0) {
                failPurchase(new BillingResult(response, "Unable to buy item"));
                return;
            }
            // The intent sender's result comes back to onActivityResult with PURCHASE_REQUEST.
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            failPurchase(new BillingResult(-1004, "Failed to send purchase intent: " + e));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PURCHASE_REQUEST)
            return;
        // Missing data counts as a cancel, and a missing RESPONSE_CODE counts as OK. For example,
        // a user backing out gives a non-OK result with response 0, which is turned into 1 and
        // reported as "User cancelled".
        int response = data == null ? 1 : data.getIntExtra("RESPONSE_CODE", 0);
        if (resultCode != RESULT_OK && response == 0)
            response = 1;
        if (response != 0) {
            failPurchase(new BillingResult(response, response == 1 ? "User cancelled" : "Purchase failed"));
            return;
        }
        Purchase purchase;
        try {
            // Bad or missing purchase JSON throws and is reported as -1002 rather than as a
            // finished purchase.
            purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        } catch (Exception e) {
            failPurchase(new BillingResult(-1002, "Bad purchase data"));
            return;
        }
        // The UI is enabled before the listener hears of the purchase, so the listener can disable
        // it again.
        listener.enableUI();
        handlePurchase(purchase);
    }

    /** Hands a purchase the billing service returned to the listener as bought. */
    public void handlePurchase(Purchase purchase) {
        listener.onPurchaseFinished(new BillingResult(0, "Purchase successful"), purchase);
    }

    public void consumePurchase(Purchase purchase) {
        listener.disableUI();
        new Thread(() -> {
            BillingResult result;
            try {
                // A null service or a call that throws lands in the catch as -1001.
                result = new BillingResult(service.consumePurchase(3, getPackageName(), purchase.getToken()), "Consume purchase");
            } catch (Exception e) {
                result = new BillingResult(-1001, "Consume failed: " + e);
            }
            BillingResult done = result;
            runOnUiThread(() -> {
                listener.enableUI();
                // Only that -1001 case goes to onConsumeFailed; every code the service returns,
                // failing or not, goes to onConsumeFinished, which must check the result.
                if (done.getResponse() == -1001)
                    listener.onConsumeFailed(purchase, done);
                else
                    listener.onConsumeFinished(purchase, done);
            });
        }).start();
    }

    private void failPurchase(BillingResult result) {
        listener.enableUI();
        try {
            // The listener gets a Purchase whose JSON holds only productId, with an empty
            // signature, so it can tell which item failed; quote escapes the id.
            listener.onPurchaseFailed(result, new Purchase("{\"productId\":" + JSONObject.quote(pendingSku) + "}", ""));
        } catch (JSONException e) {
            // If this throws, the UI has already been enabled but onPurchaseFailed is not called.
            e.printStackTrace();
        }
    }
}
