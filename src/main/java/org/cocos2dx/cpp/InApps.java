/*
 * Connects a BillingWrapper to native code for one-time in-app products. The constructor registers
 * itself as the singleton and creates the static product list and BillingWrapper, so it must run
 * before addProduct, requestDetails or the restore calls. Native code queues ids with addProduct,
 * then asks for details, purchases or restores through the wrapper. Results come back as
 * BillingWrapper.Listener callbacks. These read cached ProductDetails from the wrapper for price
 * and currency and forward them to the native result methods. A completed purchase is also
 * reported to Tenjin, and to AppMetrica when its app key resource is set.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.Revenue;

import java.util.ArrayList;
import java.util.Currency;

public class InApps implements BillingWrapper.Listener {

    /**
     * Holds the ids gathered by addProduct and sent together by requestDetails. The list is reset
     * only by a new InApps or by a failed requestDetails.
     */
    private static ArrayList<String> products;
    private static BillingWrapper billingWrapper;

    /**
     * The most recently constructed InApps. Each construction also replaces the static product
     * list and the wrapper.
     */
    private static InApps instance;
    static InApps getSelf()
    {
        return instance;
    }
    private final Activity activity;

    InApps(Activity activity){
        this.activity = activity;
        instance = this;
        products = new ArrayList<>();
        billingWrapper = new BillingWrapper();
        billingWrapper.initialize(activity, this);
    }

    /**
     * Prefers the first entry of the offer list and falls back to the single-offer accessor when
     * the list is null or empty. Null details give null, which callers treat as having no price.
     */
    private ProductDetails.OneTimePurchaseOfferDetails getOffer(final ProductDetails  details) {
        if (details == null) return null;
        if (details.getOneTimePurchaseOfferDetailsList() != null && !details.getOneTimePurchaseOfferDetailsList().isEmpty()) {
            return details.getOneTimePurchaseOfferDetailsList().get(0);
        }
        return details.getOneTimePurchaseOfferDetails();
    }

    private String getCurrency(final String item) {
        final ProductDetails details = billingWrapper.getProductDetails(item);
        final ProductDetails.OneTimePurchaseOfferDetails offer = getOffer(details);
        if (offer == null) return "";
        return offer.getPriceCurrencyCode();
    }
    private double getPrice(final String item) {
        final ProductDetails details = billingWrapper.getProductDetails(item);
        final ProductDetails.OneTimePurchaseOfferDetails offer = getOffer(details);
        if (offer ==null  ) return 0.0;
        // Converts price micros to major units, so 1990000 becomes 1.99.
        return offer.getPriceAmountMicros() / 1000000.0;
    }

    /**
     * Starts the same owned-products reload as requestRestoreProducts, whatever productId is.
     * Results arrive through onRestoreProduct and onRestoreProductsFinished, and the return value
     * is false on every call.
     */
    public boolean requestRestoreProduct(String productId)
    {
        billingWrapper.loadOwnedProducts();
        return false;
    }

    public static void requestConsume(String productId)
    {
    }

    public static void requestRestoreProducts()
    {
        billingWrapper.loadOwnedProducts();
    }

    public static void addProduct(String productId)
    {
        products.add(productId);
    }

    public static void requestDetails()
    {
        try
        {
            // If loading throws, the error is logged and the queued ids are cleared. They must be
            // added again before a retry.
            billingWrapper.loadProductDetails(products);
        }
        catch (Exception e)
        {
            Log.d("InApps", e.toString());
            products.clear();
        }
    }

    public static void requestPurchase(String productId)
    {
        if(billingWrapper != null)
            billingWrapper.purchase(productId);
    }

    public static native void nativeResultPurchaseFailed(String message, int code, String productId);
    public static native void nativeResultPurchase(String orderId, float price, String productId,
                                                   String purchaseData, String signature, String purchaseToken);
    public static native void nativeResultDetails(boolean have, float price, String priceString, String productId,
                                                  String description, String name, String currencyCode);
    public static native void nativeOnBillingUnavailable();
    public static native void nativeResultRestored(String orderId, String  purchaseData);
    public static native void nativeResultRestoreFinished();


    @Override
    public void onGotDetails(ProductDetails productDetails)
    {
        final ProductDetails.OneTimePurchaseOfferDetails offer = getOffer(productDetails);

        if(offer == null) {
            // Products with no one-time offer are still reported, with have=false, a zero price
            // and an empty price string and currency.
            nativeResultDetails(false, 0, "", productDetails.getProductId(), productDetails.getDescription(), productDetails.getTitle(), "");
            return;
        }
        // The price goes to native code as a float in major units, so 4990000 micros becomes
        // 4.99f.
        nativeResultDetails(true, offer.getPriceAmountMicros() / 1000000.0f, offer.getFormattedPrice(),  productDetails.getProductId(), productDetails.getDescription(), productDetails.getTitle(), offer.getPriceCurrencyCode());
    }

    @Override
    public void onPurchased(final String productId, final Purchase purchaseData)
    {
        // If the details are not cached, native code gets a failure with empty fields, and nothing
        // is sent to Tenjin or AppMetrica.
        final ProductDetails.OneTimePurchaseOfferDetails offer = getOffer(billingWrapper.getProductDetails(productId));
        if(offer == null) {
            nativeResultPurchaseFailed("", 0, "");
            return;
        }

        final double price = getPrice(productId);
        final String currency = getCurrency(productId);

        // Tenjin receives the price in major units together with the original purchase JSON and
        // its signature.
        TenjinWrapper.onPurchased(productId, price, currency, purchaseData.getOriginalJson(), purchaseData.getSignature());

        nativeResultPurchase(currency, (float) price, productId, "", purchaseData.getSignature(), purchaseData.getPurchaseToken());

        // AppMetrica reporting happens only when the id_yandex_app resource is non-empty.
        String appKey = Utils.getResourceString(activity, "id_yandex_app");

        if (appKey != null && !appKey.isEmpty()) {
            Revenue.Receipt receipt = Revenue.Receipt.newBuilder()
                    .withData(purchaseData.getOriginalJson())
                    .withSignature(purchaseData.getSignature())
                    .build();

            // AppMetrica's Revenue builder takes the price in micros, so the raw offer micros are
            // passed, not the converted price. The currency code comes from the same offer.
            Revenue revenue = Revenue.newBuilder(offer.getPriceAmountMicros(), Currency.getInstance(currency))
                    .withProductID(productId)
                    .withQuantity(1)
                    .withReceipt(receipt)
                    .withPayload("{\"source\":\"Google Play\"}")
                    .build();

            AppMetrica.getReporter(activity, appKey).reportRevenue(revenue);
        }

    }

    @Override
    public void onPurchaseError()
    {
        nativeResultPurchaseFailed("", 0, "");
    }

    @Override
    public void onRestoreProduct(String productId, String purchaseToken)
    {
        nativeResultRestored(productId, purchaseToken);
    }

    @Override
    public void onRestoreProductsFinished()
    {
        nativeResultRestoreFinished();
    }

    @Override
    public void onBillingUnavailable()
    {
        nativeOnBillingUnavailable();
    }
}
