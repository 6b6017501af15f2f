package billing;

/**
 * Callbacks of BillingActivity, delivered on the UI thread.
 */
public interface BillingListener {
    void onSetupStart();

    void onSetupFinished();

    void onSetupError(BillingResult result);

    void disableUI();

    void enableUI();

    void onInventory(BillingResult result, Inventory inventory, boolean querySkuDetails);

    void onInventoryError(BillingResult result, boolean querySkuDetails);

    void onPurchaseFinished(BillingResult result, Purchase purchase);

    void onPurchaseFailed(BillingResult result, Purchase purchase);

    void onConsumeFinished(Purchase purchase, BillingResult result);

    void onConsumeFailed(Purchase purchase, BillingResult result);

    /** An owned purchase found at setup, whose purchase response this screen never got. */
    void onExpectPurchaseResponse(Purchase purchase);
}
