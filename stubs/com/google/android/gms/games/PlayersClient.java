// Stand-in for Play Games' players: the signed-in player, or a failure when nobody is signed in.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {}

    public Task<Player> getCurrentPlayer() {
        if (GamesSignInClient.playerId == null) {
            return Tasks.forException(new IllegalStateException("Sign-in required"));
        }
        return Tasks.forResult(new Player(GamesSignInClient.playerId));
    }
}
