/*
 * Base Cocos2d-x activity that sets up utilities, payments, ads, in-app purchases, analytics and
 * store updates, and passes lifecycle events on to them. onCreate configures the shared helpers
 * for every instance but builds the rest only when this activity is the task root. Subclasses
 * supply the payment settings and the flavor hooks, and initializeFlavor runs inside onCreate.
 * Intents go to the RuStore Pay handler both at creation and on each new intent.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

import org.cocos2dx.cpp.ads.AdsAppLovinMax;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Contains common Dungeon activity behavior for all flavors.
 */
public abstract class CommonDungeonActivity extends Cocos2dxActivity {
	/**
	 * Request code whose results onActivityResult hands to YouMoney.
	 */
	protected final static int REQUEST_CODE_TOKENIZE = 999;
	protected InApps inapp;
	private AppUpdater appUpdater;
	protected TenjinWrapper tenjin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setEnableVirtualButton(false);

		super.onCreate(savedInstanceState);
		// These run before the task-root check, so every instance configures them.
		Utils.configure(this, null);
		LocalNotification.configure(this);
		YouMoney.configure(this, REQUEST_CODE_TOKENIZE, Utils.getDeviceId(), getPaymentReturnUrl(), shouldSavePaymentMethod());

		// A non-root instance stops here and leaves inapp, tenjin and appUpdater null, which is
		// why the lifecycle methods check them for null.
		if (!isTaskRoot()) {
			return;
		}

		try {
			configureAds();
			inapp = new InApps(this);
			initializeFlavor();
			String yandexAppKey = Utils.getResourceString(this, "id_yandex_app");
			if (!yandexAppKey.isEmpty() ) {
				final AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(yandexAppKey).build();
				AppMetrica.activate(this, config);
			}
			tenjin = new TenjinWrapper();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		parseLaunchArgs();
		proceedRuStorePayIntent(getIntent());

		// Store updates are skipped when the activity is launched with a scenario extra, and a
		// constructor failure only disables them.
		if (isAppUpdateEnabled() && !getIntent().hasExtra("-scenario")) {
			try {
				appUpdater = new StoreAppUpdater(this);
			} catch (RuntimeException e) {
				Log.w("DungeonActivity", "Cannot initialize store updates", e);
			}
		}
	}

	private void configureAds(){
		setAdValue(AdsAppLovinMax::setSDKKey, "id_applovin_sdk");
		setAdValue(AdsAppLovinMax::setRewardedId, "id_applovin_rewarded");
		setAdValue(AdsAppLovinMax::setInterstitialId, "id_applovin_interstitial");
		AdsAppLovinMax.setActivity(this);
	}

	private void parseLaunchArgs(){
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (final String key : extras.keySet()) {
				// getString yields null for an extra that is not a string, and that null is passed
				// on.
				final String value = extras.getString(key);
				addAppArgument(key, value);
				Log.d("Dungeon Activity", "args: " + key + "=" + value);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (appUpdater != null) {
			appUpdater.onResume();
		}
		onFlavorResume();
		LocalNotification.saveAppInForegroundState(true);
		if (tenjin != null) {
			tenjin.onResume();
		}
	}

	@Override
	public void onPause() {
		if (appUpdater != null) {
			appUpdater.onPause();
		}
		LocalNotification.saveAppInForegroundState(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (appUpdater != null) {
			appUpdater.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the launch intent.
		setIntent(intent);
		proceedRuStorePayIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flavor sees the result before the superclass, and YouMoney gets a fresh instance
		// only for its own request code.
		onFlavorActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_TOKENIZE) {
			YouMoney youmoney = new YouMoney();
			youmoney.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void proceedRuStorePayIntent(Intent intent) {
		try {
			// Resolved by reflection: a build without the RuStore Pay SDK reaches
			// ClassNotFoundException, which is ignored, and any other failure is only logged.
			Class<?> ruStorePayClientClass = Class.forName("ru.rustore.sdk.pay.RuStorePayClient");
			Object instance = ruStorePayClientClass.getField("Companion").get(null);
			Object client = instance.getClass().getMethod("getInstance").invoke(instance);
			Object interactor = ruStorePayClientClass.getMethod("getIntentInteractor").invoke(client);

			Class<?> sdkThemeClass = Class.forName("ru.rustore.sdk.pay.model.SdkTheme");
			@SuppressWarnings({"rawtypes", "unchecked"})
			Object lightTheme = Enum.valueOf((Class) sdkThemeClass.asSubclass(Enum.class), "LIGHT");
			interactor.getClass().getMethod("proceedIntent", Intent.class, sdkThemeClass).invoke(interactor, intent, lightTheme);
		} catch (ClassNotFoundException ignored) {
		} catch (Throwable error) {
			Log.w("DungeonActivity", "RuStore Pay intent handling failed", error);
		}
	}

	private interface AdValueSetter {
		void set(String value);
	}

	private void setAdValue(AdValueSetter setter, String resName){
		final int id =  getResources().getIdentifier(resName, "string", getPackageName());
		// getIdentifier returns 0 for a missing resource, and in that case the ad setting is left
		// unset.
		if (id != 0) {
			setter.set(getString(id));
		}
	}

	/**
	 * Subclasses turn on store updates by overriding this.
	 */
	protected boolean isAppUpdateEnabled() {
		return false;
	}

	protected abstract String getPaymentReturnUrl();

	protected abstract boolean shouldSavePaymentMethod();

	protected abstract void initializeFlavor();

	protected abstract void onFlavorResume();

	protected void addAppArgument(String key, String value) {
	}

	protected abstract void onFlavorActivityResult(int requestCode, int resultCode, Intent data);
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		DetectTouchUtils.activityOnTouch(this, "org.coco2dx", ev);
	    return super.dispatchTouchEvent(ev);
	}
}
