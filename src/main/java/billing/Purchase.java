/*
 * Wraps the purchase JSON and signature that the billing service returns and parses the JSON once,
 * in the constructor, so its getters read named fields from the parsed object.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the billing service reports it: its INAPP_PURCHASE_DATA JSON and signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        // Malformed JSON throws JSONException here, so a Purchase always holds a parsed object.
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        // optString gives "" when the key is missing; the other getters do the same.
        return json.optString("productId");
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getToken() {
        return json.optString("purchaseToken");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getPurchaseData() {
        // Returns the same string as getOriginalJson.
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + originalJson;
    }
}
