/*
 * Concrete activity that plugs FlavorActivity into the common lifecycle hooks and forwards launch
 * arguments to native code. It also turns on saving the payment method and store updates.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.ixrivex.cpp.FlavorActivity;

public class DungeonActivity extends CommonDungeonActivity {

	public static DungeonActivity instance;
	public FlavorActivity flavor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because initializeFlavor runs inside it, and
		// FlavorActivity.getStorePageUrl reads this instance.
		DungeonActivity.instance = this;

		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getPaymentReturnUrl() {
		return Utils.getResourceString(this, "id_evtatia_return_url");
	}

	@Override
	protected void initializeFlavor() {
		flavor = new FlavorActivity(this);
		Utils.setStorePageUrl(flavor.getStorePageUrl());
	}

	@Override
	protected void onFlavorResume() {
		// flavor stays null when the activity is not the task root or setup threw before
		// initializeFlavor.
		if (flavor != null) {
			flavor.onResume();
		}
	}

	@Override
	protected void onFlavorActivityResult(int requestCode, int resultCode, Intent data) {
		if (flavor != null) {
			flavor.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void addAppArgument(String key, String value) {
		// Each string launch extra reaches the native side through this.
		nativeAddAppArgument(key, value);
	}

	public native static void nativeAddAppArgument(String key, String value);
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		DetectTouchUtils.activityOnTouch(this, "org.coco2dx", ev);
	    return super.dispatchTouchEvent(ev);
	}

	@Override
	protected boolean shouldSavePaymentMethod() {
		return true;
	}

	@Override
	protected boolean isAppUpdateEnabled() {
		return true;
	}
}
