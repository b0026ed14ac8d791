/*
 * Tests the Play Games bridge: sign-in, saving, loading and removing one cloud snapshot, conflict
 * handling, read failures and the leaderboard screen. Before each test the recorded calls, the
 * signed-in player id and the saved snapshots are reset, then the activity launches, which tries a
 * silent sign-in that fails because no player id is set. Each request is followed by idle() so its
 * asynchronous tasks complete before the next step. Results come back only as native calls, which
 * tests compare in request order.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.SnapshotContents;

import org.cocos2dx.cpp.playgames.GooglePlayGamesServices;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	/**
	 * The snapshot name the bridge saves under, checked directly in SnapshotsClient.saved.
	 */
	private static final String SAVE = "MyGameSave";
	private ActivityController<DungeonActivity> controller;

	@Before
	public void launch() {
		// Cleared before launch so the failed silent sign-in recorded during launch stays visible
		// to silentSignInFailsUntilSignedIn.
		NativeCalls.calls.clear();
		GamesSignInClient.playerId = null;
		SnapshotsClient.saved.clear();
		controller = Robolectric.buildActivity(DungeonActivity.class).setup();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] bytes(String text) {
		// Saves are compared as UTF-8 bytes, so non-ASCII text like "Ærwyn" must round-trip
		// unchanged.
		return text.getBytes(StandardCharsets.UTF_8);
	}

	@Test
	public void signInSaveLoadAndRemove() {
		// Drops the launch's sign-in failure so the list starts with this test's own sign-in.
		NativeCalls.calls.clear();
		GooglePlayGamesServices.signIn();
		idle();
		// Whatever player id the explicit sign-in leaves in GamesSignInClient is what getUserId
		// returns.
		assertEquals(GamesSignInClient.playerId, GooglePlayGamesServices.getUserId());

		GooglePlayGamesServices.requestSaveCloudData("{\"gold\":5,\"hero\":\"Ærwyn\"}");
		idle();
		assertArrayEquals(bytes("{\"gold\":5,\"hero\":\"Ærwyn\"}"), SnapshotsClient.saved.get(SAVE));
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		GooglePlayGamesServices.requestRemoveCloudData();
		idle();
		assertFalse(SnapshotsClient.saved.containsKey(SAVE));
		assertEquals(List.of("GooglePlayGamesServices.nativeOnSign[]", "GooglePlayGamesServices.nativeOnSavedData[]",
				"GooglePlayGamesServices.nativeOnLoadedData[{\"gold\":5,\"hero\":\"Ærwyn\"}]",
				"GooglePlayGamesServices.nativeOnRemovedData[]"), NativeCalls.calls);
	}

	@Test
	public void silentSignInFailsUntilSignedIn() {
		assertTrue(NativeCalls.calls.contains("GooglePlayGamesServices.nativeOnSignFailed[]"));
		assertFalse(NativeCalls.calls.contains("GooglePlayGamesServices.nativeOnSign[]"));
		GamesSignInClient.playerId = "player-1";
		NativeCalls.calls.clear();
		// The resume repeats the silent sign-in, which now finds a player id and succeeds.
		controller.pause().resume();
		idle();
		assertTrue(NativeCalls.calls.contains("GooglePlayGamesServices.nativeOnSign[]"));
		assertFalse(NativeCalls.calls.contains("GooglePlayGamesServices.nativeOnSignFailed[]"));
	}

	@Test
	public void loadWithoutSaveOrEmptySaveAndConflictRule() {
		NativeCalls.calls.clear();
		// Of the two loads, one with no snapshot and one with an empty snapshot, only a single
		// error is reported in all.
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		SnapshotsClient.saved.put(SAVE, new byte[0]);
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		assertEquals(List.of("GooglePlayGamesServices.nativeOnError[]"), NativeCalls.calls);

		SnapshotsClient.saved.put(SAVE, bytes("{}"));
		// The two conflict cases resolve differently: a conflicting {"a":1} wins over the saved
		// {}, but a conflicting [] loses to it, as the expected list shows.
		SnapshotsClient.conflicts.put(SAVE, bytes("{\"a\":1}"));
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		SnapshotsClient.saved.put(SAVE, bytes("{}"));
		SnapshotsClient.conflicts.put(SAVE, bytes("[]"));
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		assertEquals(List.of("GooglePlayGamesServices.nativeOnError[]", "GooglePlayGamesServices.nativeOnLoadedData[{\"a\":1}]",
				"GooglePlayGamesServices.nativeOnLoadedData[{}]"), NativeCalls.calls);
	}

	@Test
	public void saveAndRemoveInConflict() {
		NativeCalls.calls.clear();
		SnapshotsClient.saved.put(SAVE, bytes("{}"));
		// Saving during a conflict writes the new data and clears the conflict.
		SnapshotsClient.conflicts.put(SAVE, bytes("[1]"));
		GooglePlayGamesServices.requestSaveCloudData("{\"b\":2}");
		idle();
		assertArrayEquals(bytes("{\"b\":2}"), SnapshotsClient.saved.get(SAVE));
		assertTrue("the save resolves the conflict", SnapshotsClient.conflicts.isEmpty());

		// Removing during a conflict still deletes the snapshot.
		SnapshotsClient.conflicts.put(SAVE, bytes("[]"));
		GooglePlayGamesServices.requestRemoveCloudData();
		idle();
		assertFalse(SnapshotsClient.saved.containsKey(SAVE));
		assertEquals(List.of("GooglePlayGamesServices.nativeOnSavedData[]", "GooglePlayGamesServices.nativeOnRemovedData[]"),
				NativeCalls.calls);
	}

	@Test
	public void unreadableSnapshotsReportErrorsAndLaterCallsWork() {
		NativeCalls.calls.clear();
		SnapshotsClient.saved.put(SAVE, bytes("{}"));
		SnapshotsClient.conflicts.put(SAVE, bytes("[]"));
		// With reads failing, the save during a conflict, the load during a conflict and the plain
		// load after it each report one error.
		SnapshotContents.readFails = true;
		GooglePlayGamesServices.requestSaveCloudData("{}");
		idle();
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		SnapshotsClient.conflicts.clear();
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		// Once reads work again, save and load both succeed, so earlier failures leave no stuck
		// state behind.
		SnapshotContents.readFails = false;
		GooglePlayGamesServices.requestSaveCloudData("{\"c\":3}");
		idle();
		GooglePlayGamesServices.requestLoadCloudData();
		idle();
		assertEquals(List.of("GooglePlayGamesServices.nativeOnError[]", "GooglePlayGamesServices.nativeOnError[]",
				"GooglePlayGamesServices.nativeOnError[]", "GooglePlayGamesServices.nativeOnSavedData[]",
				"GooglePlayGamesServices.nativeOnLoadedData[{\"c\":3}]"), NativeCalls.calls);
	}

	@Test
	public void showLeaderboardOpensTheRequestedBoard() {
		GooglePlayGamesServices.showLeaderboard("board_weekly");
		idle();
		final ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
		// The leaderboard screen starts with request code 9004 and carries the requested board id
		// as an extra.
		assertEquals(9004, started.requestCode);
		assertEquals("board_weekly", started.intent.getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
	}
}
