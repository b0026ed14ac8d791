// Stand-in for Firebase Authentication with no server behind it: signing in with a Google ID
// token makes a Firebase user out of that token's claims, and the session lasts until signOut().
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            final String[] parts = credential.idToken.split("\\.");
            final JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            currentUser = new FirebaseUser(claims.getString("sub"), claims.optString("name", null), claims.optString("email", null));
            return Tasks.forResult(new AuthResult());
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new IllegalArgumentException("Invalid Google ID token", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
