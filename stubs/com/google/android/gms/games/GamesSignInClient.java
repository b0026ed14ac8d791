// Stand-in for Play Games sign-in: the player is not signed in until signIn(), which signs in a
// new player id, kept in `playerId` for the process.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GamesSignInClient {
    public static String playerId;

    GamesSignInClient() {}

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(playerId != null));
    }

    public Task<AuthenticationResult> signIn() {
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
        }
        return isAuthenticated();
    }
}
