/*
 * Gates a store update check and prompt on the activity lifecycle. onResume starts checkUpdate,
 * the subclass answers through offer, and the update flow reports back through finished or failed.
 * The static fields are shared by every instance in the process, so a dismissal or a pending retry
 * carries over to a recreated activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Abstraction of checking and launching a store-based app update flow.
 */
public abstract class AppUpdater {

	protected final static String TAG = "AppUpdater";

	private final static long RETRY_DELAY_MS = 60000;

	private static boolean prompted;

	private static boolean dismissed;

	/**
	 * Elapsed-realtime deadline before which onResume skips checks; for example, a failure at
	 * 100000 ms sets it to 160000 ms.
	 */
	private static long retryAfter;

	protected final Activity activity;

	private boolean resumed;

	private boolean checking;

	private boolean flowActive;

	private boolean destroyed;

	protected AppUpdater(Activity activity) {
		this.activity = activity;
	}

	public final void onResume() {
		resumed = true;
		// Only one check or flow runs at a time, and none runs after destroy or a dismissal.
		if (destroyed || checking || flowActive || dismissed || SystemClock.elapsedRealtime() < retryAfter) {
			return;
		}
		Log.i(TAG, "Checking store update");
		checking = true;
		try {
			checkUpdate();
		} catch (RuntimeException e) {
			failed(e);
		}
	}

	public final void onPause() {
		resumed = false;
	}

	public final void onDestroy() {
		destroyed = true;
		resumed = false;
	}

	protected abstract void checkUpdate();

	protected final void offer(boolean updateAvailable, boolean inUpdateProgress, Runnable updateWork) {
		checking = false;
		Log.i(TAG, "Update available=" + updateAvailable
				+ ", inProgress=" + inUpdateProgress
				+ ", resumed=" + resumed
				+ ", prompted=" + prompted
				+ ", dismissed=" + dismissed);
		// An update already in progress is resumed even if prompted is set; a fresh update is
		// offered only once, until failed clears prompted.
		if (destroyed || !resumed || activity.isFinishing() || activity.isDestroyed() || flowActive
				|| dismissed || !inUpdateProgress && (!updateAvailable || prompted)) {
			return;
		}
		prompted = true;
		flowActive = true;
		try {
			updateWork.run();
		} catch (RuntimeException e) {
			failed(e);
		}
	}

	protected final void finished(int resultCode) {
		if (destroyed) {
			return;
		}
		// Success and cancellation both end prompting for the process; any other code counts as a
		// failure and schedules a retry.
		if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
			flowActive = false;
			dismissed = true;
			Log.i(TAG, "Store update finished: " + resultCode);
		} else {
			failed(new IllegalStateException("Store update result: " + resultCode));
		}
	}

	protected final void failed(Throwable e) {
		if (destroyed) {
			return;
		}
		checking = false;
		flowActive = false;
		prompted = false;
		retryAfter = SystemClock.elapsedRealtime() + RETRY_DELAY_MS;
		Log.w(TAG, "Store update unavailable", e);
	}
}
