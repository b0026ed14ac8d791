// Stand-in for Google Play Billing's purchase: its JSON receipt and the stand-in store's
// signature, a Base64 SHA-256 digest of that receipt.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    static Purchase create(String productId) {
        try {
            return signed(new JSONObject()
                    .put("productId", productId)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("acknowledged", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    Purchase acknowledged() {
        try {
            return signed(new JSONObject(originalJson).put("acknowledged", true));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase signed(JSONObject receipt) throws JSONException {
        final String data = receipt.toString();
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return new Purchase(data, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public List<String> getProducts() {
        final String productId = json.optString("productId");
        return productId.isEmpty() ? Collections.emptyList() : Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        // Only a stored state of 0 reads as PURCHASED here; Play Billing reads only a raw
        // purchaseState of 4 as PENDING and any other value as PURCHASED.
        return json.optInt("purchaseState") == 0 ? PurchaseState.PURCHASED : PurchaseState.PENDING;
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }
}
