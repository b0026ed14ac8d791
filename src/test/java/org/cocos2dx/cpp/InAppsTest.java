/*
 * Tests the Play Billing bridge: product details, purchases, restores and store response codes.
 * Effects are checked in NativeCalls and in the static state of the billing, AppMetrica and Tenjin
 * classes. Before each test one product goes into the static catalogue, then the activity launches
 * and the calls are cleared. A product must be added and its details requested, as loadDetails
 * does, before a purchase can succeed; a purchase without loaded details fails at once.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.tenjin.android.TenjinSDK;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.Revenue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppsTest {
	/**
	 * The fields follow nativeResultDetails: availability, price, formatted price, id,
	 * description, name, currency; 4990000 micros divided by 1,000,000 gives 4.99.
	 */
	private static final String GEMS_DETAILS = "InApps.nativeResultDetails[true, 4.99, $4.99, gems_100, A pile of gems, 100 Gems, USD]";
	/**
	 * The failure entry, with code 0.
	 */
	private static final String FAILED = "InApps.nativeResultPurchaseFailed[, 0, ]";
	private DungeonActivity activity;

	@Before
	public void launch() {
		// The price is given in micros: 4990000 is 4.99 USD.
		BillingClient.catalogue.put("gems_100", new ProductDetails("gems_100", "100 Gems", "A pile of gems",
				new ProductDetails.OneTimePurchaseOfferDetails(4990000, "USD", "$4.99")));
		activity = Robolectric.buildActivity(DungeonActivity.class).setup().get();
		idle();
		NativeCalls.calls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void loadDetails() {
		InApps.addProduct("gems_100");
		InApps.requestDetails();
		idle();
	}

	@Test
	public void detailsPaidPurchaseAndRestore() throws Exception {
		loadDetails();
		assertEquals(List.of(GEMS_DETAILS), NativeCalls.calls);

		// Makes the next purchase complete as paid.
		BillingClient.nextPurchasePaid = true;
		InApps.requestPurchase("gems_100");
		idle();
		final Revenue revenue = AppMetrica.getReporter(activity, "appmetrica-api-key").revenues.get(0);
		// AppMetrica gets the price in micros unchanged, while native code and Tenjin get 4.99.
		assertEquals(4990000, revenue.priceMicros);
		assertEquals("USD", revenue.currency.getCurrencyCode());
		assertEquals("gems_100", revenue.productID);
		final String receipt = revenue.receipt.data;
		final String signature = revenue.receipt.signature;
		final String token = new JSONObject(receipt).getString("purchaseToken");
		// The signature and token are read back from the recorded receipt, so the expected entry
		// matches whatever the billing layer generated.
		assertEquals(List.of(GEMS_DETAILS, "InApps.nativeResultPurchase[USD, 4.99, gems_100, , " + signature + ", " + token + "]"), NativeCalls.calls);
		// Tenjin gets a transaction with quantity 1, price 4.99, the full receipt JSON and its
		// signature.
		assertEquals(List.of(Arrays.asList("transaction", "googleplay", "gems_100", "USD", 1, 4.99, receipt, signature).toString()),
				TenjinSDK.getInstance(activity, "tenjin-api-key").sent);
		// The owned map is empty because the purchase was acknowledged and then consumed.
		assertTrue("acknowledged, then consumed", BillingClient.owned.isEmpty());

		NativeCalls.calls.clear();
		// Nothing is owned after consumption, so the restore reports only that it finished.
		InApps.requestRestoreProducts();
		idle();
		assertEquals(List.of("InApps.nativeResultRestoreFinished[]"), NativeCalls.calls);
	}

	@Test
	public void unknownProductUnpaidPurchaseAndProductWithoutOffer() {
		// No details have been requested yet, so this fails immediately, with no idling needed.
		InApps.requestPurchase("gems_100");
		assertEquals(List.of(FAILED), NativeCalls.calls);

		// A product with no one-time offer is reported with have false and price 0.0.
		BillingClient.catalogue.put("starter", new ProductDetails("starter", "Starter pack", "Soon", null));
		InApps.addProduct("starter");
		loadDetails();
		// This test never sets nextPurchasePaid, so the purchase ends unpaid and reports the same
		// failure entry.
		InApps.requestPurchase("gems_100");
		idle();
		assertEquals(List.of(FAILED, "InApps.nativeResultDetails[false, 0.0, , starter, Soon, Starter pack, ]", GEMS_DETAILS, FAILED), NativeCalls.calls);
	}

	@Test
	public void storeAnswersUnavailableAndAlreadyOwned() throws Exception {
		loadDetails();
		// Code 3 makes the purchase report billing unavailable, as the expected list shows.
		BillingClient.nextResponseCode = 3;
		InApps.requestPurchase("gems_100");
		idle();

		BillingClient.owned.put("owned-token", new Purchase("{\"productId\":\"gems_100\",\"purchaseToken\":\"owned-token\",\"purchaseState\":0}", "sig"));
		// Code 7 makes the bridge restore what is already owned: each purchase is reported with
		// its product id and token, then the restore finishes and the purchase is consumed.
		BillingClient.nextResponseCode = 7;
		InApps.requestPurchase("gems_100");
		idle();
		assertEquals(List.of(GEMS_DETAILS, "InApps.nativeOnBillingUnavailable[]",
				"InApps.nativeResultRestored[gems_100, owned-token]", "InApps.nativeResultRestoreFinished[]"), NativeCalls.calls);
		assertTrue("restored purchases are consumed", BillingClient.owned.isEmpty());
	}
}
