/*
 * Checks the analytics bridges for GameAnalytics, Tenjin and AppMetrica under Robolectric. Before
 * each test the recorded calls and the Tenjin SDK's static attribution map are cleared. launch()
 * builds the activity through setup and idles the main looper so asynchronous startup work runs.
 * Assertions read the static fields the SDK classes keep, and NativeCalls entries are filtered by
 * class prefix so calls from other bridges don't disturb the expected lists.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gameanalytics.sdk.GameAnalytics;
import com.tenjin.android.TenjinSDK;

import io.appmetrica.analytics.AppMetrica;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Before
	public void clear() {
		NativeCalls.calls.clear();
		// The attribution map is static; the deeplink test fills it, and the AppMetrica test
		// expects it empty.
		TenjinSDK.attribution.clear();
	}

	private static void launch() {
		Robolectric.buildActivity(DungeonActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gameAnalyticsReceivesEventsOnlyAfterInit() {
		// Sent before launch and init, so it must not reach GameAnalytics.events.
		GameAnalyticsWrapper.onLevelFinish("world1", "level3", 1);
		launch();
		// Sent after launch but before init, and also dropped: launching alone does not enable
		// events.
		GameAnalyticsWrapper.onSpendResource("gold", 10, "weapon", "sword");
		GameAnalyticsWrapper.init();
		// Comma-separated names arrive as lists, so "gold,gems" becomes ["gold", "gems"].
		GameAnalyticsWrapper.setResources("gold,gems", "weapon,armor");
		GameAnalyticsWrapper.onLevelFinish("world1", "level3", 1);
		// The third argument picks the status: 1 gave Complete for level3, 0 gives Fail here.
		GameAnalyticsWrapper.onLevelFinish("world1", "level4", 0);
		GameAnalyticsWrapper.onEarnResource("gems", 5, "armor", "helmet");
		GameAnalyticsWrapper.onSpendResource("gold", 10, "weapon", "sword");
		assertEquals("gameanalytics-game-key", GameAnalytics.gameKey);
		assertEquals("gameanalytics-secret-key", GameAnalytics.secretKey);
		assertEquals(List.of("gold", "gems"), GameAnalytics.resourceCurrencies);
		assertEquals(List.of("weapon", "armor"), GameAnalytics.resourceItemTypes);
		assertEquals(List.of("[progression, Complete, world1, level3]", "[progression, Fail, world1, level4]",
				"[resource, Source, gems, 5.0, armor, helmet]", "[resource, Sink, gold, 10.0, weapon, sword]"), GameAnalytics.events);

		// No remote configs exist yet, so the wrapper has nothing to return.
		assertEquals("", GameAnalyticsWrapper.requestRemoteConfig());
		GameAnalytics.setRemoteConfigs("{\"hard_mode\":\"on\"}");
		assertEquals("{\"hard_mode\":\"on\"}", GameAnalyticsWrapper.requestRemoteConfig());
		// Setting the configs leads to exactly one nativeRemoteConfigsUpdated call.
		assertEquals(List.of("GameAnalyticsWrapper.nativeRemoteConfigsUpdated[]"),
				NativeCalls.calls.stream().filter(call -> call.startsWith("GameAnalytics")).toList());
	}

	@Test
	public void tenjinDeeplinkOnResumeAndEvents() {
		// Each attribution key maps to one native call: ad_network to setInstallSource,
		// campaign_name to setInstallCampaign and referrer_params to setInstallReferrer, reported
		// in that order before onGotDeeplink.
		TenjinSDK.attribution.put("ad_network", "admob");
		TenjinSDK.attribution.put("campaign_name", "winter");
		TenjinSDK.attribution.put("referrer_params", "utm_source=ads");
		launch();
		assertEquals(List.of("TenjinWrapper.setInstallSource[admob]", "TenjinWrapper.setInstallCampaign[winter]",
				"TenjinWrapper.setInstallReferrer[utm_source=ads]", "TenjinWrapper.onGotDeeplink[]"),
				NativeCalls.calls.stream().filter(call -> call.startsWith("Tenjin")).toList());

		TenjinWrapper.customEvent("level_up");
		TenjinWrapper.onPurchased("gems_100", 4.99, "USD");
		// The purchase goes out as a transaction with quantity 1 and empty receipt and signature
		// fields.
		assertEquals(List.of("[event, googleplay, level_up]", "[transaction, googleplay, gems_100, USD, 1, 4.99, , ]"),
				TenjinSDK.getInstance(null, "tenjin-api-key").sent);
	}

	@Test
	public void appMetricaActivatedAtLaunchAndDeeplinkWithoutParameters() {
		// With no attribution data the launch still reports onGotDeeplink, but no install-source
		// calls.
		launch();
		assertEquals("appmetrica-api-key", AppMetrica.activatedConfig.apiKey);
		assertEquals(List.of("TenjinWrapper.onGotDeeplink[]"),
				NativeCalls.calls.stream().filter(call -> call.startsWith("Tenjin")).toList());
	}
}
