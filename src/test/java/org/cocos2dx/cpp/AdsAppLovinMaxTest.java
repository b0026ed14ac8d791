/*
 * Drives the rewarded and interstitial ad bridge under Robolectric and checks, through
 * NativeCalls, which native callbacks fire and in what order. Each test launches DungeonActivity,
 * idles the main looper so startup work finishes, and clears the recorded calls. It then calls the
 * static bridge methods and idles again so queued callbacks run. One test follows a full show
 * cycle with revenue and the debugger view; the other makes every load fail and times the retries
 * on the shadow looper's virtual clock.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.applovin.sdk.AppLovinSdk;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAppLovinMaxTest {
	/**
	 * The entry record builds for onRewardedLoadedFailed; it takes no arguments, so it ends in an
	 * empty list.
	 */
	private static final String FAILED = "AdsAppLovinMax.onRewardedLoadedFailed[]";
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private Activity activity;

	@Before
	public void launch() {
		// Reset here because the flag is static and the failure test sets it; without this a later
		// test would inherit failing loads.
		MaxFullscreenAd.loadsFail = false;
		activity = Robolectric.buildActivity(DungeonActivity.class).setup().get();
		looper.idle();
		// Cleared after launch so assertions see only calls made by the test itself, not those
		// from activity setup.
		NativeCalls.calls.clear();
	}

	@Test
	public void initShowRewardedAndInterstitialWithRevenue() {
		MaxFullscreenAd.revenue = 0.25;
		AdsAppLovinMax.init();
		looper.idle();
		// Only the rewarded load reports to native code; the interstitial load is seen only
		// through isInterstitialLoaded.
		assertEquals(List.of("AdsAppLovinMax.onRewardedLoaded[]"), NativeCalls.calls);
		assertTrue(AdsAppLovinMax.isRewardedLoaded());
		assertTrue(AdsAppLovinMax.isInterstitialLoaded());

		AdsAppLovinMax.showRewarded();
		AdsAppLovinMax.showInterstitial();
		looper.idle();
		// The list ends with a second onRewardedLoaded, so a fresh rewarded ad loads after the
		// first one closes.
		assertEquals(List.of("AdsAppLovinMax.onRewardedLoaded[]",
				"AdsAppLovinMax.onRewardedOpened[]", "AdsAppLovinMax.onAdRevenuePaid[0.25, AppLovin, applovin-rewarded-unit]",
				"AdsAppLovinMax.onRewardedReward[]", "AdsAppLovinMax.onRewardedClosed[]",
				"AdsAppLovinMax.onInterstitialOpened[]", "AdsAppLovinMax.onAdRevenuePaid[0.25, AppLovin, applovin-interstitial-unit]",
				"AdsAppLovinMax.onInterstitialClosed[]", "AdsAppLovinMax.onRewardedLoaded[]"), NativeCalls.calls);
		assertTrue("the interstitial reloads after closing", AdsAppLovinMax.isInterstitialLoaded());

		AdsAppLovinMax.debugView();
		assertTrue(AppLovinSdk.getInstance(activity).mediationDebuggerShown);
	}

	@Test
	public void failedLoadsShowNothingAndRetry() {
		MaxFullscreenAd.loadsFail = true;
		AdsAppLovinMax.init();
		looper.idle();
		AdsAppLovinMax.showRewarded();
		AdsAppLovinMax.showInterstitial();
		looper.idle();
		assertFalse(AdsAppLovinMax.isRewardedLoaded());
		assertFalse(AdsAppLovinMax.isInterstitialLoaded());
		// Only the rewarded load's failure appears; neither show adds an entry, since nothing is
		// loaded.
		assertEquals(List.of(FAILED), NativeCalls.calls);

		// Rewarded retries land at 2000 ms and then 4000 ms later (6000 ms in all), so the delay
		// doubles after each failure.
		looper.idleFor(Duration.ofMillis(1999));
		assertEquals(1, NativeCalls.calls.size());
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(2, NativeCalls.calls.size());
		looper.idleFor(Duration.ofMillis(3999));
		assertEquals(2, NativeCalls.calls.size());
		looper.idleFor(Duration.ofMillis(1));
		assertEquals(Collections.nCopies(3, FAILED), NativeCalls.calls);

		MaxFullscreenAd.loadsFail = false;
		// The interstitial retries every 2 s, so it loads within this step, while the rewarded's
		// next delay has doubled to 8 s.
		looper.idleFor(Duration.ofSeconds(2));
		assertTrue("the interstitial retries every 2 s", AdsAppLovinMax.isInterstitialLoaded());
		assertFalse("the next rewarded retry waits 8 s", AdsAppLovinMax.isRewardedLoaded());
	}
}
