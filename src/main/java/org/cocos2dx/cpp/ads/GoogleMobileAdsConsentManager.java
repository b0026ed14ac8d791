package org.cocos2dx.cpp.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent through Google's User Messaging Platform. One instance per process.
 */
public class GoogleMobileAdsConsentManager {
	private static GoogleMobileAdsConsentManager instance;
	private final ConsentInformation consentInformation;

	public interface OnConsentGatheringCompleteListener {
		/**
		 * Receives null when consent was gathered, or is not required, without an error.
		 */
		void consentGatheringComplete(FormError error);
	}

	private GoogleMobileAdsConsentManager(Context context) {
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}

	public static GoogleMobileAdsConsentManager getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleMobileAdsConsentManager(context);
		}
		return instance;
	}

	/**
	 * Updates the consent information, then shows the consent form only where it is required.
	 */
	public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
		final ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
		consentInformation.requestConsentInfoUpdate(activity, params,
				() -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener::consentGatheringComplete),
				listener::consentGatheringComplete);
	}

	public boolean canRequestAds() {
		return consentInformation.canRequestAds();
	}
}
