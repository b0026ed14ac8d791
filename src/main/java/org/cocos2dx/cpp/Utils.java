package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * Static helpers shared by the bridges. configure() must run before getDeviceId().
 */
public class Utils {
	private static Activity activity;
	private static String deviceId;
	private static String storePageUrl;

	/**
	 * A null deviceId makes getDeviceId() fall back to the device's ANDROID_ID.
	 */
	public static void configure(Activity activity, String deviceId) {
		Utils.activity = activity;
		Utils.deviceId = deviceId;
	}

	public static String getDeviceId() {
		if (deviceId != null) {
			return deviceId;
		}
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Throws IllegalStateException naming the resource when the string does not exist.
	 */
	public static String getResourceString(Context context, String name) {
		final int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		if (id == 0) {
			throw new IllegalStateException("String resource is missing: " + name);
		}
		return context.getString(id);
	}

	public static void setStorePageUrl(String url) {
		storePageUrl = url;
	}
}
