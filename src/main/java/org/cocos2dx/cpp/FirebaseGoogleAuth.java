/*
 * Signs a user in to Firebase with a Google ID token and reports the Firebase ID token, name and
 * email to native code. signIn reuses an existing Firebase user, or else asks Credential Manager
 * for a Google credential, first among already authorized accounts and then among all accounts.
 * The credential is exchanged for a Firebase sign-in, and then its ID token is fetched. A static
 * flag blocks overlapping sign-ins; fail, a successful token or signOut clears it.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Google Sign-In implementation based on Firebase Authentication.
 */
public final class FirebaseGoogleAuth {

	/**
	 * Stays true from the start of a sign-in until its result or error reaches native code; a
	 * second signIn in the meantime is ignored with no callback.
	 */
	private static boolean signInInProgress;

	private FirebaseGoogleAuth() {}

	public static void signIn() {
		final Activity activity = getActivity();
		// Without an activity, the error is reported at once and the flag is left untouched.
		if (activity == null) {
			nativeOnError("Activity is not available");
			return;
		}
		activity.runOnUiThread(() -> {
			if (signInInProgress) {
				return;
			}
			signInInProgress = true;
			final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
			if (currentUser != null) {
				// An already signed-in user skips the account picker; only the token is fetched.
				returnFirebaseIdToken(currentUser);
			} else {
				requestGoogleCredential(activity, true);
			}
		});
	}

	public static void signOut() {
		// Clearing the flag lets a new signIn start even if an earlier one has not answered yet.
		signInInProgress = false;
		FirebaseAuth.getInstance().signOut();
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(() -> {
			CredentialManager.create(activity).clearCredentialStateAsync(
					new ClearCredentialStateRequest(),
					new CancellationSignal(),
					ContextCompat.getMainExecutor(activity),
					new CredentialManagerCallback<Void, ClearCredentialException>() {
						@Override
						public void onResult(Void result) {
						}

						@Override
						public void onError(ClearCredentialException e) {
						}
					});
		});
	}

	private static Activity getActivity() {
		final Context context = Cocos2dxActivity.getContext();
		return context instanceof Activity ? (Activity) context : null;
	}

	/**
	 * The first pass filters to authorized accounts with auto-select on; its error triggers a
	 * second pass over all accounts, whose error is final.
	 */
	private static void requestGoogleCredential(Activity activity, boolean authorizedAccountsOnly) {
		final String webClientId;
		try {
			webClientId = Utils.getResourceString(activity, "default_web_client_id");
		} catch (IllegalStateException e) {
			fail(e.getMessage());
			return;
		}
		// A missing resource surfaces as the IllegalStateException above; an empty value is also
		// rejected before any request.
		if (webClientId.isEmpty()) {
			fail("Google Web client ID is empty");
			return;
		}

		final GetGoogleIdOption option = new GetGoogleIdOption.Builder()
				.setFilterByAuthorizedAccounts(authorizedAccountsOnly)
				.setServerClientId(webClientId)
				.setAutoSelectEnabled(authorizedAccountsOnly)
				.build();
		final GetCredentialRequest request = new GetCredentialRequest.Builder()
				.addCredentialOption(option)
				.build();

		CredentialManager.create(activity).getCredentialAsync(
				activity,
				request,
				new CancellationSignal(),
				ContextCompat.getMainExecutor(activity),
				new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
					@Override
					public void onResult(GetCredentialResponse result) {
						handleCredential(activity, result.getCredential());
					}

					@Override
					public void onError(GetCredentialException e) {
						if (authorizedAccountsOnly) {
							requestGoogleCredential(activity, false);
						} else {
							fail(e.getLocalizedMessage());
						}
					}
				});
	}

	private static void handleCredential(Activity activity, Credential credential) {
		// Only a custom credential of the Google ID token type is accepted; any other kind ends
		// the sign-in with an error.
		if (!(credential instanceof CustomCredential)
				|| !GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
			fail("Credential is not a Google ID token");
			return;
		}
		try {
			final GoogleIdTokenCredential googleCredential = GoogleIdTokenCredential.createFrom(((CustomCredential) credential).getData());
			// The access token argument is null, so only the ID token is used.
			final AuthCredential firebaseCredential = GoogleAuthProvider.getCredential(googleCredential.getIdToken(), null);
			// The listener is not activity-scoped, so a sign-in that ends after the activity stops
			// still answers and clears the in-progress flag.
			FirebaseAuth.getInstance().signInWithCredential(firebaseCredential).addOnCompleteListener(task -> {
				final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
				if (task.isSuccessful() && user != null) {
					returnFirebaseIdToken(user);
				} else {
					fail(task.getException() == null
							? "Firebase authentication failed"
							: task.getException().getLocalizedMessage());
				}
			});
		} catch (RuntimeException e) {
			fail(e.getLocalizedMessage());
		}
	}

	private static void returnFirebaseIdToken(FirebaseUser user) {
		// Passing false asks for the cached token rather than forcing a refresh.
		user.getIdToken(false).addOnCompleteListener(task -> {
			final String idToken = task.isSuccessful() && task.getResult() != null
					? task.getResult().getToken()
					: null;
			// A failed task, a null result or an empty token all end in fail, with the task's
			// message when it has one.
			if (idToken == null || idToken.isEmpty()) {
				fail(task.getException() == null ? "Firebase ID token is empty" : task.getException().getLocalizedMessage());
				return;
			}
			// The flag is cleared before native code is called, so a callback there may start a
			// new sign-in.
			signInInProgress = false;
			nativeOnSuccess(idToken, getAccountName(user), getAccountEmail(user));
		});
	}

	/**
	 * Falls back from display name to email to uid; a user with an empty display name and a set
	 * email gets the email as name.
	 */
	private static String getAccountName(FirebaseUser user) {
		if (user.getDisplayName() != null && !user.getDisplayName().isEmpty()) {
			return user.getDisplayName();
		}
		if (user.getEmail() != null && !user.getEmail().isEmpty()) {
			return user.getEmail();
		}
		return user.getUid();
	}

	private static String getAccountEmail(FirebaseUser user) {
		// A missing or empty email is replaced by the uid.
		return user.getEmail() == null || user.getEmail().isEmpty() ? user.getUid() : user.getEmail();
	}

	/**
	 * A null message, such as one from an exception without a message, is replaced by a generic
	 * text.
	 */
	private static void fail(String message) {
		signInInProgress = false;
		nativeOnError(message == null ? "Google sign-in failed" : message);
	}

	public static native void nativeOnSuccess(String idToken, String name, String email);

	public static native void nativeOnError(String message);
}
