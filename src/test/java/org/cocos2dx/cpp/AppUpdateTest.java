/*
 * Checks that an available update allowing the immediate type starts one immediate flow at launch,
 * and that a later pause and resume starts no second flow. The test runs alone in its class
 * because the updater's flags last for the whole process.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * AppUpdater's flags are shared by the process, and each test class runs in a fresh one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
	@Test
	public void availableUpdateStartsImmediateFlowOnce() {
		AppUpdateManager.availability = UpdateAvailability.UPDATE_AVAILABLE;
		AppUpdateManager.allowedTypes = List.of(AppUpdateType.IMMEDIATE);
		final ActivityController<DungeonActivity> controller = Robolectric.buildActivity(DungeonActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(AppUpdateType.IMMEDIATE), AppUpdateManager.flows);

		// A resume runs the update check again; the flow count must stay at one.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no second prompt after OK", 1, AppUpdateManager.flows.size());
	}
}
