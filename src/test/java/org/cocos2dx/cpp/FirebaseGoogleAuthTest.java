/*
 * Exercises the Google sign-in bridge built on Firebase Auth and the Credential Manager. Before
 * each test the activity is built, the Firebase user signed out and the credential manager's
 * accounts and authorized sets emptied, so no session carries over; calls are cleared after
 * idling. signIn() starts a sign-in, runs queued main-looper work and returns the last native
 * call: either the success callback with token, name and email, or the error callback.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.credentials.CredentialManager;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FirebaseGoogleAuthTest {
	/**
	 * The error entry reported when the credential manager holds no accounts.
	 */
	private static final String NO_ACCOUNT = "FirebaseGoogleAuth.nativeOnError[No credentials available]";
	private ActivityController<DungeonActivity> controller;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(DungeonActivity.class).setup();
		FirebaseAuth.getInstance().signOut();
		CredentialManager.accounts.clear();
		CredentialManager.authorized.clear();
		shadowOf(Looper.getMainLooper()).idle();
		NativeCalls.calls.clear();
	}

	private static String signIn() {
		FirebaseGoogleAuth.signIn();
		shadowOf(Looper.getMainLooper()).idle();
		// Takes the last entry, so the sign-in must have recorded at least one call, or this
		// throws.
		return NativeCalls.calls.get(NativeCalls.calls.size() - 1);
	}

	@Test
	public void signInWithGoogleAccount() {
		CredentialManager.accounts.put("ann@example.com", "Ann Lee");
		final String success = signIn();

		// Only the prefix, built from the signed-in user's uid, is checked; the rest of the token
		// is not compared.
		final String token = "firebase." + FirebaseAuth.getInstance().getCurrentUser().getUid() + ".";
		assertTrue(success, success.startsWith("FirebaseGoogleAuth.nativeOnSuccess[" + token));
		// The account's display name comes before the email in the success entry.
		assertTrue(success, success.endsWith(", Ann Lee, ann@example.com]"));
		// A successful sign-in adds the account to the authorized set.
		assertEquals(Set.of("ann@example.com"), CredentialManager.authorized);
	}

	@Test
	public void noAccountSecondCallExistingSessionAndSignOut() {
		assertEquals(NO_ACCOUNT, signIn());

		// An empty display name makes the email fill the name slot, as the next assertion shows.
		CredentialManager.accounts.put("bob@example.com", "");
		// Started without idling, so the signIn() below runs while this one is still pending; only
		// one result arrives for both.
		FirebaseGoogleAuth.signIn();
		final String first = signIn();
		assertEquals("the second call is dropped", 2, NativeCalls.calls.size());
		assertTrue(first, first.endsWith(", bob@example.com, bob@example.com]"));

		CredentialManager.accounts.clear();
		// No accounts remain, so this result comes from the current Firebase user alone.
		assertEquals("the existing session gives its token again", first, signIn());

		FirebaseGoogleAuth.signOut();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(FirebaseAuth.getInstance().getCurrentUser());
		// signOut also empties the authorized set, so the next sign-in finds no account.
		assertTrue(CredentialManager.authorized.isEmpty());
		assertEquals(NO_ACCOUNT, signIn());
		assertEquals(List.of(NO_ACCOUNT, first, first, NO_ACCOUNT), NativeCalls.calls);
	}

	@Test
	public void signInFinishesAfterTheActivityStops() {
		CredentialManager.accounts.put("ann@example.com", "Ann Lee");
		CredentialManager.authorized.add("ann@example.com");
		FirebaseGoogleAuth.signIn();
		// runOneTask runs only the first queued step, so the rest of the sign-in finishes after
		// the activity has paused and stopped.
		shadowOf(Looper.getMainLooper()).runOneTask();
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NativeCalls.calls.toString(), NativeCalls.calls.get(0).startsWith("FirebaseGoogleAuth.nativeOnSuccess["));
	}
}
