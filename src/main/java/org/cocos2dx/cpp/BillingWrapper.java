/*
 * Wraps the Play Billing client for one-time in-app products and reports results to a Listener.
 * initialize must run first: it builds the client, creates the details cache and starts the
 * connection. loadProductDetails fills the cache that purchase reads its offer from. purchase
 * launches the flow, whose results arrive in the updates listener and go through handlePurchase.
 * loadOwnedProducts restores and consumes purchases that are already owned. Each public entry
 * point restarts the connection when it finds the client disconnected instead of waiting for it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsParams.Product;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingWrapper {

	private Activity activity;

	interface Listener {

		void onBillingUnavailable();

		void onGotDetails(ProductDetails productDetails);

		void onPurchased(String product, Purchase purchase);

		void onRestoreProduct(String product, String token);

		void onRestoreProductsFinished();

		void onPurchaseError();

	}

	private Listener listener;

	private BillingClient billingClient;

	/**
	 * Maps each product id to its details from the latest query; a later query for the same id
	 * replaces the entry.
	 */
	private HashMap<String, ProductDetails> productDetails;

	public void initialize(Activity activity, Listener listener) {
		this.activity = activity;
		this.listener = listener;

		PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
			int responseCode = billingResult.getResponseCode();
			// A non-zero code takes this branch even when purchases were returned, and code 0 with
			// a null list ends in onPurchaseError.
			if(purchases == null || responseCode != 0){
				// Code 7 restores owned purchases instead of failing, code 3 reports billing as
				// unavailable, and code 1 or any unlisted code reports a purchase error.
				if (  responseCode == 7 ) {
					loadOwnedProducts();
				}else if(  responseCode == 1 ){
					listener.onPurchaseError();
				}else if(  responseCode == 3 ){
					listener.onBillingUnavailable();
				} else {
					listener.onPurchaseError();
				}
			}else{
				for (Purchase purchase: purchases) {
					handlePurchase(purchase);
				}
			}
			Log.d("BillingWrapper",Integer.toString(responseCode));
			Log.d("BillingWrapper",billingResult.getDebugMessage());
		};

		billingClient = BillingClient.newBuilder(activity)
		.setListener(purchasesUpdatedListener)
		.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
		.enableAutoServiceReconnection()
		.build();

		productDetails = new HashMap<>();

		// The setup listener ignores its results, so readiness is seen only later through
		// getConnectionState.
		startConnection();
	}

	public void loadOwnedProducts() {
		// When disconnected, the restore reports an error and returns without calling
		// onRestoreProductsFinished.
		if (billingClient.getConnectionState()==BillingClient.ConnectionState.DISCONNECTED) {
			startConnection();
			listener.onPurchaseError();
			return;
		}
		QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.INAPP)
				.build();

		billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchases) -> {
			if (billingClient != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
				if (purchases != null) {
					for (Purchase purchase : purchases) {
						final List<String> products = purchase.getProducts();
						if (products.isEmpty()) {
							continue;
						}
						// Only the first product id of a purchase is reported, and each restored
						// purchase is then consumed.
						final String product = products.get(0);
						listener.onRestoreProduct(product, purchase.getPurchaseToken());
						consume(purchase);
					}
				}
			}
			// Called after every completed query, whether it succeeded or not.
			listener.onRestoreProductsFinished();
		});
	}

	private void startConnection() {
		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
			}

			@Override
			public void onBillingServiceDisconnected() {
			}
		});
	}

	public void loadProductDetails(List<String> productsIds) {
		// While disconnected, the request is dropped with no listener call, so callers get no
		// details until they ask again.
		if (billingClient.getConnectionState()==BillingClient.ConnectionState.DISCONNECTED) {
			startConnection();
			return;
		}
		List<Product> productList = new ArrayList<>();

		for (String productId: productsIds) {
			productList.add(
					Product.newBuilder()
							.setProductId(productId)
							.setProductType(BillingClient.ProductType.INAPP)
							.build());
		}

		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(productList)
				.build();

		billingClient.queryProductDetailsAsync(params,
				(billingResult, detailList) -> {
					if (detailList != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						for (ProductDetails details : detailList.getProductDetailsList()) {
							productDetails.put(details.getProductId(), details);
							listener.onGotDetails(details);
						}
					}
				}
		);
	}

	public ProductDetails getProductDetails(String productId){
		return productDetails.get(productId);
	}

	/**
	 * Product id passed to the last launched purchase flow; handlePurchase attributes incoming
	 * purchases to it.
	 */
	private String currentPurchasedProduct;

	public void purchase(String product){
		if (billingClient.getConnectionState()==BillingClient.ConnectionState.DISCONNECTED) {
			startConnection();
			listener.onPurchaseError();
			return;
		}
		ProductDetails details = getProductDetails(product);
		final List<ProductDetails.OneTimePurchaseOfferDetails> offers = details == null ? null : details.getOneTimePurchaseOfferDetailsList();
		// The first entry of the offer list is preferred, with the single-offer accessor as
		// fallback; missing details or no offer reports an error before any flow starts.
		final ProductDetails.OneTimePurchaseOfferDetails primaryOffer = offers != null && !offers.isEmpty() ? offers.get(0) : details == null ? null : details.getOneTimePurchaseOfferDetails();
		if (primaryOffer == null) {
			listener.onPurchaseError();
			return;
		}
		currentPurchasedProduct = product;

		List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
		productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder()
				.setProductDetails(details)
				.setOfferToken(primaryOffer.getOfferToken())
				.build());

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setProductDetailsParamsList(productDetailsParamsList)
				.build();

		billingClient.launchBillingFlow(activity, billingFlowParams);
		
	}

	public void consume(Purchase purchase) {
		ConsumeParams consumeParams =
				ConsumeParams.newBuilder()
						.setPurchaseToken(purchase.getPurchaseToken())
						.build();

		// The consume result is ignored.
		ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
		};

		billingClient.consumeAsync(consumeParams, listener);
	}

	private void handlePurchase(Purchase purchase) {
		// Purchases in any other state, such as pending, are only logged and not reported.
		if (purchase.getPurchaseState()== Purchase.PurchaseState.PURCHASED) {
			listener.onPurchased(currentPurchasedProduct, purchase);
			// An unacknowledged purchase is acknowledged and then consumed in the callback,
			// whatever the acknowledge result; an already acknowledged one is reported but not
			// consumed here.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
					consume(purchase);
				});
			}
		}else{
			Log.d("BillingWrapper", purchase.toString());
		}
	}


}
