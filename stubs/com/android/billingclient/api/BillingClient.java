// Stand-in for Google Play Billing: a store with no server behind it. Its catalogue holds only the
// products that a test puts in `catalogue`, and `owned` the purchases not yet consumed. The
// purchase flow answers USER_CANCELED with no purchase unless a test has set `nextPurchasePaid`,
// or the code a test put in `nextResponseCode`. Every answer reaches its listener on the main
// looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
    public static final Map<String, Purchase> owned = new LinkedHashMap<>();
    public static boolean nextPurchasePaid;
    public static Integer nextResponseCode;

    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    public static final class ConnectionState {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enableAutoServiceReconnection() {
            return this;
        }

        /**
         * Builds without a listener or with pending purchases not enabled; Play Billing's build()
         * throws in both cases.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public int getConnectionState() {
        return connectionState;
    }

    /**
     * Reports CONNECTED at once, while Play Billing reports CONNECTING until setup finishes.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (catalogue.containsKey(product.productId)) {
                found.add(catalogue.get(product.productId));
            }
        }
        post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener purchasesListener) {
        final List<Purchase> purchases = new ArrayList<>(owned.values());
        post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    /**
     * The activity and any product after the first are ignored, and the launch always returns OK,
     * even when the posted purchase result is a failure; Play Billing returns launch errors here.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        final int code = nextResponseCode != null ? nextResponseCode
                : nextPurchasePaid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED;
        nextResponseCode = null;
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK) {
            nextPurchasePaid = false;
            final Purchase purchase = Purchase.create(productId);
            owned.put(purchase.getPurchaseToken(), purchase);
            purchases = Collections.singletonList(purchase);
        }
        final List<Purchase> result = purchases;
        post(() -> listener.onPurchasesUpdated(new BillingResult(code), result));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        final Purchase purchase = owned.get(params.purchaseToken);
        if (purchase != null) {
            owned.put(params.purchaseToken, purchase.acknowledged());
        }
        post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        final Purchase purchase = owned.remove(params.purchaseToken);
        post(() -> consumeListener.onConsumeResponse(new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK), params.purchaseToken));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
