// Stand-in for AndroidX Credential Manager with Google's credential provider behind it. It finds
// the Google accounts that a test put in `accounts` (email to display name), only those already
// authorized for the app when the option filters by authorized accounts; the account it returns
// becomes authorized, and clearing the credential state forgets that. The Google ID token it gives
// is an unsigned JWT of the account's claims. Answers go through the caller's executor.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

public class CredentialManager {
    public static final Map<String, String> accounts = new LinkedHashMap<>();
    public static final Set<String> authorized = new HashSet<>();

    private CredentialManager() {}

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        for (CredentialOption option : request.credentialOptions) {
            if (!(option instanceof GetGoogleIdOption)) {
                continue;
            }
            final GetGoogleIdOption googleOption = (GetGoogleIdOption) option;
            for (Map.Entry<String, String> account : accounts.entrySet()) {
                if (googleOption.getFilterByAuthorizedAccounts() && !authorized.contains(account.getKey())) {
                    continue;
                }
                authorized.add(account.getKey());
                final Credential credential = new GoogleIdTokenCredential(idToken(googleOption.getServerClientId(), account.getKey(), account.getValue()));
                executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
                return;
            }
        }
        executor.execute(() -> callback.onError(new GetCredentialException("No credentials available")));
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        authorized.clear();
        executor.execute(() -> callback.onResult(null));
    }

    private static String idToken(String audience, String email, String name) {
        try {
            final JSONObject claims = new JSONObject()
                    .put("iss", "https://accounts.google.com")
                    .put("aud", audience)
                    .put("sub", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString())
                    .put("email", email)
                    .put("name", name);
            final int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            return Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                    + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
