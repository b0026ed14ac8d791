/*
 * Checks what launching DungeonActivity does with its intent and window: each extra goes to native
 * code as a key and value, the screen is kept on, and the flavor returns the store page URL for
 * the app's package.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launchPassesExtrasKeepsScreenOnAndSetsStorePage() {
		NativeCalls.calls.clear();
		// level is an int extra, and its value reaches native code as null; only string extras
		// carry their values.
		final Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("-scenario", "intro").putExtra("level", 3);
		final DungeonActivity activity = Robolectric.buildActivity(DungeonActivity.class, intent).setup().get();

		assertTrue(NativeCalls.calls.contains("DungeonActivity.nativeAddAppArgument[-scenario, intro]"));
		assertTrue(NativeCalls.calls.contains("DungeonActivity.nativeAddAppArgument[level, null]"));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// The expected URL ends with the app's package name.
		assertEquals("https://play.google.com/store/apps/details?id=org.ixrivex.cpp", activity.flavor.getStorePageUrl());
	}
}
