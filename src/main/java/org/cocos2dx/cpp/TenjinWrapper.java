/*
 * A static bridge to the Tenjin SDK. configure stores the activity, API key and store type.
 * getTenjinInstance checks these, fetches the SDK instance and applies the store type on every
 * call, so each purchase and event method throws IllegalStateException until configure has run.
 * onResume connects and requests deeplink data. Any ad network, campaign name and referrer params
 * it returns go to native setters before onGotDeeplink.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.tenjin.android.Callback;
import com.tenjin.android.TenjinSDK;

import java.util.Map;

public class TenjinWrapper {
    private static Activity activity;
    private static String apiKey;
    private static TenjinSDK.AppStoreType appStore;

    public static void configure(Activity activity, String apiKey, TenjinSDK.AppStoreType appStore) {
        TenjinWrapper.activity = activity;
        TenjinWrapper.apiKey = apiKey;
        TenjinWrapper.appStore = appStore;
    }

    public void onResume(){
        TenjinSDK inst = getTenjinInstance();
        inst.connect();
        inst.getDeeplink(new Callback() {
            @Override
            public void onSuccess(boolean isDeferred, boolean isFirstInstall, Map<String, String> deeplinkParams) {
                // Each of the three values is forwarded only when its key is present.
                // onGotDeeplink runs after the setters on every success callback, even when all
                // three are absent.
                String adNetwork = deeplinkParams.containsKey("ad_network") ? deeplinkParams.get("ad_network") : null;
                String campaignName = deeplinkParams.containsKey("campaign_name") ? deeplinkParams.get("campaign_name") : null;
                String referrerParams = deeplinkParams.containsKey("referrer_params") ? deeplinkParams.get("referrer_params") : null;

                if (adNetwork != null) {
                    setInstallSource(adNetwork);
                }

                if (campaignName != null) {
                    setInstallCampaign(campaignName);
                }

                if (referrerParams != null) {
                    setInstallReferrer(referrerParams);
                }

                onGotDeeplink();
            }
        });
    }

    public static TenjinSDK getTenjinInstance() {
        if (activity == null || apiKey == null || appStore == null)
            throw new IllegalStateException("TenjinWrapper.configure() was not called");

        TenjinSDK instance = TenjinSDK.getInstance(activity, apiKey);
        // The store type is applied again on each fetch of the SDK instance.
        instance.setAppStore(appStore);

        return instance;
    }

  public static void onVerifyPurchase(String eventId, String inAppPurchaseData, String marketPurchaseSig, String currencyCode, float rev)
  {
    // Records one unit at price rev, along with the purchase data and signature.
    getTenjinInstance().transaction(eventId, currencyCode, 1, rev, inAppPurchaseData, marketPurchaseSig);
  }

    public static void onPurchased(String eventId, Double rev, String currencyCode, String inAppPurchaseData, String marketPurchaseSig) {
        getTenjinInstance().transaction(eventId, currencyCode, 1, rev, inAppPurchaseData, marketPurchaseSig);
    }

    public static void onPurchased(String eventId, Double rev, String currencyCode) {
        // Same transaction with quantity 1, but with empty strings for the purchase data and
        // signature.
        getTenjinInstance().transaction(eventId, currencyCode, 1, rev, "", "");
    }

    public static void customEvent(String eventId) {
        getTenjinInstance().eventWithName(eventId);
    }

    public static native void onGotDeeplink();
    public static native void setInstallSource(String sourceName);
    public static native void setInstallReferrer(String referrerParams);
    public static native void setInstallCampaign(String campaignName);
}
