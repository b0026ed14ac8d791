/*
 * Records every call the Java bridges make into native code so that tests can assert on it. Each
 * nested class is a Robolectric shadow whose @Implementation methods replace the native methods of
 * the class named in @Implements, and each passes its name and arguments to record. record appends
 * one string to the shared calls list. The list is static and keeps every entry from the process
 * until a test clears it, which is why tests clear it before acting. The launcher sets print to
 * also echo each entry.
 */
package org.cocos2dx.cpp;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.cocos2dx.cpp.playgames.GooglePlayGamesServices;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for the game's native code: shadows of the classes that declare native methods keep
 * every native call, as "Class.method[arguments]", in one list (registered in
 * robolectric.properties).
 */
public final class NativeCalls {
	/**
	 * Order matters: tests compare the whole list, so entries must be appended in the order the
	 * calls happen.
	 */
	public static final List<String> calls = new ArrayList<>();
	/**
	 * When true, record also prints each entry with a "native " prefix.
	 */
	public static boolean print;

	/**
	 * Never instantiated; all state is static.
	 */
	private NativeCalls() {}

	static void record(String call, Object... args) {
		// Arrays.asList(args).toString() adds brackets and comma-space separators and prints nulls
		// as "null", so record("A.b", 1, "x") stores "A.b[1, x]" and a call with no arguments
		// stores "A.b[]".
		final String entry = call + Arrays.asList(args);
		calls.add(entry);
		if (print) {
			System.out.println("native " + entry);
		}
	}

	@Implements(DungeonActivity.class)
	public static class ShadowDungeonActivity extends ShadowActivity {
		@Implementation
		protected static void nativeAddAppArgument(String key, String value) { record("DungeonActivity.nativeAddAppArgument", key, value); }
	}

	@Implements(InApps.class)
	public static class ShadowInApps {
		@Implementation
		protected static void nativeResultPurchaseFailed(String message, int code, String productId) { record("InApps.nativeResultPurchaseFailed", message, code, productId); }
		@Implementation
		protected static void nativeResultPurchase(String orderId, float price, String productId, String purchaseData, String signature, String purchaseToken) {
			// price is a float, so an entry shows its float text, e.g. 4.99.
			record("InApps.nativeResultPurchase", orderId, price, productId, purchaseData, signature, purchaseToken);
		}
		@Implementation
		protected static void nativeResultDetails(boolean have, float price, String priceString, String productId, String description, String name, String currencyCode) {
			// The first value is the have flag; a product without an offer appears as false with
			// price 0.0.
			record("InApps.nativeResultDetails", have, price, priceString, productId, description, name, currencyCode);
		}
		@Implementation
		protected static void nativeOnBillingUnavailable() { record("InApps.nativeOnBillingUnavailable"); }
		@Implementation
		protected static void nativeResultRestored(String orderId, String purchaseData) { record("InApps.nativeResultRestored", orderId, purchaseData); }
		@Implementation
		protected static void nativeResultRestoreFinished() { record("InApps.nativeResultRestoreFinished"); }
	}

	@Implements(TenjinWrapper.class)
	public static class ShadowTenjinWrapper {
		@Implementation
		protected static void onGotDeeplink() { record("TenjinWrapper.onGotDeeplink"); }
		@Implementation
		protected static void setInstallSource(String sourceName) { record("TenjinWrapper.setInstallSource", sourceName); }
		@Implementation
		protected static void setInstallReferrer(String referrerParams) { record("TenjinWrapper.setInstallReferrer", referrerParams); }
		@Implementation
		protected static void setInstallCampaign(String campaignName) { record("TenjinWrapper.setInstallCampaign", campaignName); }
	}

	@Implements(YouMoneyWrapper.class)
	public static class ShadowYouMoneyWrapper {
		@Implementation
		protected static void onGotToken(String token) { record("YouMoneyWrapper.onGotToken", token); }
	}

	@Implements(FirebaseGoogleAuth.class)
	public static class ShadowFirebaseGoogleAuth {
		@Implementation
		protected static void nativeOnSuccess(String idToken, String name, String email) { record("FirebaseGoogleAuth.nativeOnSuccess", idToken, name, email); }
		@Implementation
		protected static void nativeOnError(String message) { record("FirebaseGoogleAuth.nativeOnError", message); }
	}

	@Implements(GameAnalyticsWrapper.class)
	public static class ShadowGameAnalyticsWrapper {
		/**
		 * Recorded once per remote-config update, which the analytics test counts.
		 */
		@Implementation
		protected static void nativeRemoteConfigsUpdated() { record("GameAnalyticsWrapper.nativeRemoteConfigsUpdated"); }
	}

	@Implements(AdsAppLovinMax.class)
	public static class ShadowAdsAppLovinMax {
		@Implementation
		protected static void onRewardedOpened() { record("AdsAppLovinMax.onRewardedOpened"); }
		@Implementation
		protected static void onRewardedClosed() { record("AdsAppLovinMax.onRewardedClosed"); }
		@Implementation
		protected static void onRewardedReward() { record("AdsAppLovinMax.onRewardedReward"); }
		@Implementation
		protected static void onRewardedLoaded() { record("AdsAppLovinMax.onRewardedLoaded"); }
		@Implementation
		protected static void onRewardedLoadedFailed() { record("AdsAppLovinMax.onRewardedLoadedFailed"); }
		@Implementation
		protected static void onInterstitialOpened() { record("AdsAppLovinMax.onInterstitialOpened"); }
		@Implementation
		protected static void onInterstitialClosed() { record("AdsAppLovinMax.onInterstitialClosed"); }
		/**
		 * revenue is a float, so 0.25 prints as "0.25", followed by network and ad unit.
		 */
		@Implementation
		protected static void onAdRevenuePaid(float revenue, String adNetwork, String adUnit) { record("AdsAppLovinMax.onAdRevenuePaid", revenue, adNetwork, adUnit); }
	}

	@Implements(GooglePlayGamesServices.class)
	public static class ShadowGooglePlayGamesServices {
		@Implementation
		protected static void nativeOnSign() { record("GooglePlayGamesServices.nativeOnSign"); }
		@Implementation
		protected static void nativeOnSignFailed() { record("GooglePlayGamesServices.nativeOnSignFailed"); }
		@Implementation
		protected static void nativeOnSignOut() { record("GooglePlayGamesServices.nativeOnSignOut"); }
		@Implementation
		protected static void nativeOnError() { record("GooglePlayGamesServices.nativeOnError"); }
		@Implementation
		protected static void nativeOnSavedData() { record("GooglePlayGamesServices.nativeOnSavedData"); }
		/**
		 * Receives the loaded save text as is; tests compare it with the exact JSON that was
		 * saved.
		 */
		@Implementation
		protected static void nativeOnLoadedData(String data) { record("GooglePlayGamesServices.nativeOnLoadedData", data); }
		@Implementation
		protected static void nativeOnRemovedData() { record("GooglePlayGamesServices.nativeOnRemovedData"); }
	}
}
