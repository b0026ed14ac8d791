package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric: `mvn -q test -Dtest=DungeonLauncher -Dlaunch.extras=k=v,k2=v2`.
 * It launches DungeonActivity with those string extras, resumes it, then pauses and destroys it,
 * printing what the app logs and each native call as it happens.
 */
@RunWith(RobolectricTestRunner.class)
public class DungeonLauncher {
	@Test
	public void launch() {
		ShadowLog.stream = System.out;
		NativeCalls.print = true;
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (String extra : System.getProperty("launch.extras", "").split(",")) {
			if (!extra.isEmpty()) {
				final String[] pair = extra.split("=", 2);
				intent.putExtra(pair[0], pair.length > 1 ? pair[1] : "");
			}
		}
		System.out.println("Launching DungeonActivity with extras " + intent.getExtras());
		try (ActivityController<DungeonActivity> controller = Robolectric.buildActivity(DungeonActivity.class, intent)) {
			controller.setup();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("DungeonActivity resumed; pausing and destroying it");
			controller.pause().stop().destroy();
		}
	}
}
