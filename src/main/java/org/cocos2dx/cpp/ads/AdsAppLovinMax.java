/*
 * Wraps AppLovin MAX rewarded and interstitial ads for the game's native side, using static state
 * and native callbacks. The setters store the activity, SDK key and ad unit ids, and init then
 * reads them. init starts the consent flow and SDK initialization, and once the SDK is ready it
 * creates each format whose id is non-empty and loads that format's first ad. Listener callbacks
 * forward ad events to native methods and reload ads after they close or fail. The is-loaded and
 * show methods let the game poll readiness and display an ad, and revenue from both formats goes
 * through one shared listener.
 */
package org.cocos2dx.cpp.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.util.concurrent.TimeUnit;

public class AdsAppLovinMax {
    private static String rewardedId;
    private static String interstitialId;
    private static String SDKKey;
    private static MaxRewardedAd rewardedAd;
    private static MaxInterstitialAd interstitialAd;
    private static Activity app;
    /**
     * Failure count used only by the rewarded backoff; a successful rewarded load resets it and
     * each rewarded load failure raises it.
     */
    private static int retryAttempt;
    private native static void onRewardedOpened();
    private native static void onRewardedClosed();
    private native static void onRewardedReward();
    private native static void onRewardedLoaded();
    private native static void onRewardedLoadedFailed();
    private native static void onInterstitialOpened();
    private native static void onInterstitialClosed();
    private native static void onAdRevenuePaid(float revenue, String adNetwork, String adUnit);
    /**
     * Shared by both ad formats; it narrows the double revenue to float before passing it, with
     * the network name and ad unit id, to native code.
     */
    private static final MaxAdRevenueListener revenueListener = ad -> onAdRevenuePaid((float) ad.getRevenue(), ad.getNetworkName(), ad.getAdUnitId());

    private static GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    public static void setSDKKey(String value) {
        SDKKey = value;
    }
    public static void setRewardedId(String value) {
        rewardedId = value;
    }
    public static void setInterstitialId(String value) {
        interstitialId = value;
    }
    public static void setActivity(Activity activity) {
        app = activity;
    }
    /**
     * Needs setActivity and setSDKKey called first, and the ad id setters too, because the SDK
     * callback reads the ids when it fires; an id left null or empty skips that format.
     */
    public static void init() {
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(app);
        googleMobileAdsConsentManager.gatherConsent(app, error -> {
            googleMobileAdsConsentManager.canRequestAds();
        });
        // SDK initialization starts right away and does not wait for the consent callback above.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(SDKKey)
                .setMediationProvider( "max" )
                .build();
        // The ad formats are only created inside this completion callback, so isRewardedLoaded and
        // isInterstitialLoaded return false and showRewarded does nothing until it has run.
        AppLovinSdk.getInstance(app).initialize(initConfig, sdkConfig -> {
            // AppLovin SDK is initialized, start loading ads
            if (rewardedId != null && !rewardedId.isEmpty()) {
                AdsAppLovinMax.createRewardedAd();
            }
            if (interstitialId != null && !interstitialId.isEmpty()) {
                AdsAppLovinMax.createInterstitialAd();
            }
        });
    }

    private static void createRewardedAd() {

        rewardedAd = MaxRewardedAd.getInstance( rewardedId, app );

        MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                // A load restarts the backoff of later failures.
                retryAttempt = 0;
                AdsAppLovinMax.onRewardedLoaded();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {AdsAppLovinMax.onRewardedOpened();}
            @Override
            public void onAdHidden(final MaxAd ad) {
                // Starts loading the next ad before telling native code the ad closed, so a new
                // one can be ready for the next show.
                AdsAppLovinMax.rewardedAd.loadAd();
                AdsAppLovinMax.onRewardedClosed();
            }
            @Override
            public void onAdClicked(final MaxAd ad) {}
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Rewarded ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay (in this case 64 seconds)
                Log.d("ApplovinSdk", "Load ad error:");
                Log.d("ApplovinSdk", error.getMessage());
                AdsAppLovinMax.onRewardedLoadedFailed();
                retryAttempt++;
                // The delay is 2^min(6, retryAttempt) seconds, taken after the increment: the
                // first failure waits 2 s, the second 4 s, the third 8 s, and the sixth and every
                // later failure wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
                // Handler() with no argument binds to the looper of the thread running this
                // callback.
                new Handler().postDelayed(() -> rewardedAd.loadAd(), delayMillis );
            }
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Rewarded ad failed to display, load the next ad
                AdsAppLovinMax.rewardedAd.loadAd();
            }
            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                AdsAppLovinMax.onRewardedReward();
            }
        };
        // Both listeners are attached before the first load below, whose result is reported
        // through them.
        rewardedAd.setListener( rewardedListener );
        rewardedAd.setRevenueListener( revenueListener );

        // Load the first ad
        AdsAppLovinMax.loadRewarded();
    }

    private static void createInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(interstitialId, app);
        MaxAdListener maxInterListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("ApplovinWrapper", "loaded");
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.d("ApplovinWrapper", "displayed");
                onInterstitialOpened();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.d("ApplovinWrapper", "hiden");
                AdsAppLovinMax.onInterstitialClosed();
                // Reloads after notifying native code, the reverse of the order in the rewarded
                // hidden callback.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.d("ApplovinWrapper", "clicked");
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                Log.d("ApplovinWrapper", "load failed");
                // There is no backoff here: each failure retries after a fixed 2 seconds, with no
                // limit on attempts and no native callback.
                long delayMillis = TimeUnit.SECONDS.toMillis(2);
                new Handler().postDelayed(() -> interstitialAd.loadAd(), delayMillis );
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.d("ApplovinWrapper", "display failed");
            }
        };
        interstitialAd.setListener(maxInterListener);
        interstitialAd.setRevenueListener(revenueListener);
        interstitialAd.loadAd();
    }

    public static boolean isRewardedLoaded() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    public static boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    public static void loadInterstitial() {
        interstitialAd.loadAd();
    }

    public static void loadRewarded() {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    /**
     * Runs on the calling thread and does nothing when no ad is ready; native code can check
     * isRewardedLoaded first to know which case applies.
     */
    public static void showRewarded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd(app);
        }
    }

    public static void showInterstitial() {
        // Showing is posted to the UI thread, so this returns before the ad opens; an
        // IllegalStateException from the ad is caught and dropped.
        app.runOnUiThread(() -> {
            try {
                if (interstitialAd.isReady()) {
                    interstitialAd.showAd(app);
                }
            } catch (IllegalStateException e) {
            }
        });
    }

    /**
     * Opens the SDK's mediation debugger on the stored activity.
     */
    public static void debugView() {
        AppLovinSdk.getInstance( app ).showMediationDebugger();
    }
}
