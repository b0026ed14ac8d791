/*
 * Walks one activity through the in-app update rules. A launch with a -scenario extra starts no
 * update flow. A check that fails because the store is unreachable, or a flow that ends without
 * RESULT_OK, allows a new check only on a resume at least 60 s of virtual time later. An update
 * already in progress is resumed even when no update type is allowed.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/**
 * One test, since AppUpdater's flags are shared by the process: each step starts from the state
 * that the one before left.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateRulesTest {
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

	/**
	 * Advances the virtual clock by after, then pauses and resumes, since the check runs on
	 * resume, and idles so the check's callbacks complete.
	 */
	private void resume(ActivityController<DungeonActivity> controller, Duration after) {
		looper.idleFor(after);
		controller.pause().resume();
		looper.idle();
	}

	@Test
	public void scenarioLaunchRetryAfterFailureAndUpdateInProgress() {
		AppUpdateManager.availability = UpdateAvailability.UPDATE_AVAILABLE;
		AppUpdateManager.allowedTypes = List.of(AppUpdateType.IMMEDIATE);
		Robolectric.buildActivity(DungeonActivity.class, new Intent().putExtra("-scenario", "intro")).setup();
		looper.idle();
		assertEquals("a -scenario launch has no updater", List.of(), AppUpdateManager.flows);

		// This launch's check fails, which starts the 60 s wait.
		AppUpdateManager.reachable = false;
		final ActivityController<DungeonActivity> controller = Robolectric.buildActivity(DungeonActivity.class).setup();
		looper.idle();
		AppUpdateManager.reachable = true;
		// Result 1 is not Activity.RESULT_OK, so the flow started next counts as failed.
		AppUpdateManager.flowResult = 1;
		// At 59 s the check is still too early; one more second crosses the 60 s limit.
		resume(controller, Duration.ofSeconds(59));
		assertEquals("no check before 60 s", List.of(), AppUpdateManager.flows);
		resume(controller, Duration.ofSeconds(1));
		assertEquals(List.of(AppUpdateType.IMMEDIATE), AppUpdateManager.flows);

		AppUpdateManager.availability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
		// No type is allowed, so a second flow can only come from the in-progress state.
		AppUpdateManager.allowedTypes = List.of();
		AppUpdateManager.flowResult = Activity.RESULT_OK;
		// The previous flow failed with result 1, so again nothing happens before 60 s.
		resume(controller, Duration.ofSeconds(59));
		assertEquals("a failed flow waits 60 s too", 1, AppUpdateManager.flows.size());
		resume(controller, Duration.ofSeconds(1));
		assertEquals("the update in progress is resumed", 2, AppUpdateManager.flows.size());
	}
}
