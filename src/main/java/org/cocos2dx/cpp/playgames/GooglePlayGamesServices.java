/*
 * Connects the game's native code to Google Play Games for sign-in, the player id, cloud saves
 * kept in one named snapshot, leaderboards and the saved-games picker. Every call takes its
 * activity from the static DungeonActivity.instance. Results go back to native code only through
 * the native callback methods, mostly from asynchronous task listeners. Save and load each use a
 * static flag to drop a request while an earlier one of the same kind is still opening its
 * snapshot. Both resolve a snapshot conflict by keeping the version with more bytes before writing
 * or reading, while delete and leaderboard calls have no such guard.
 */
package org.cocos2dx.cpp.playgames;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.cocos2dx.cpp.DungeonActivity;

public class GooglePlayGamesServices {
    static String TAG = "GooglePlayGamesServices";
    private static boolean inProcess = false;
    private static final int RC_LEADERBOARD_UI = 9004;
    /**
     * Empty until the player request in onConnected succeeds; getUserId returns it as it stands.
     */
    private static String playerId = "";
    private static final int RC_SIGN_IN = 123;
    private static final int RC_SAVED_GAMES = 9005;
    /**
     * The only snapshot name used, so save, load and delete all act on the same cloud save.
     */
    static String snapshotName = "MyGameSave";
    /**
     * Set when a request starts and cleared once its open result is handled or the open fails.
     */
    private static Boolean loadInProcess = false;
    private static Boolean saveInProcess = false;

    /**
     * Initializes the SDK on every call, then only checks whether the player is already
     * authenticated, without sign-in UI. An authenticated result goes to onConnected; a failed
     * task or an unauthenticated result calls nativeOnSignFailed, and the unauthenticated result
     * is also logged.
     */
    public static void signInSilently() {
        PlayGamesSdk.initialize(getActivity());
        PlayGames.getGamesSignInClient(getActivity()).isAuthenticated().addOnCompleteListener(task -> {
            if(task.isSuccessful() && task.getResult().isAuthenticated()) {
                onConnected();
                Log.d(TAG, "Authenticated");
            } else {
                Log.d(TAG, "Authenticated failed");
                if (task.isSuccessful()) {
                    AuthenticationResult result = task.getResult();
                    Log.d(TAG, result.toString());
                }
                nativeOnSignFailed();
            }
        });
    }
    public void onResume() {
        signInSilently();
    }
    private static void onConnected() {
        PlayGames.getPlayersClient(getActivity()).getCurrentPlayer().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                playerId = task.getResult().getPlayerId();
                Log.d(TAG, playerId);
            }
        });
        // Native code is told of sign-in right away, before the player request above completes, so
        // getUserId may still return the empty string when nativeOnSign runs.
        nativeOnSign();
    }
    /**
     * Interactive sign-in; unlike signInSilently, a failure here is reported through nativeOnError
     * rather than nativeOnSignFailed.
     */
    public static void signIn() {
        PlayGames.getGamesSignInClient(getActivity()).signIn().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                onConnected();
            } else {
                nativeOnError();
            }
        });
    }
    public static String getUserEmail() {
        return "";
    }
    public static String getUserId() {
        return playerId;
    }
    private static void saveGameData(String gameData) {
        // A second save while one is still opening its snapshot is dropped with no callback.
        if(saveInProcess){
            return;
        }
        saveInProcess = true;

        Log.d(TAG, "Start save game data...");

        // Opening with create set to true makes the first save create the snapshot.
        PlayGames.getSnapshotsClient(getActivity())
                .open(snapshotName, true)
                .addOnSuccessListener(dataOrConflict -> {
                    if (!dataOrConflict.isConflict()) {
                        // With no conflict, the opened snapshot is written and committed directly.
                        saveDataFromSnapshot(gameData, dataOrConflict.getData());
                    } else {
                        // Разрешаем конфликт, выбирая более "полный" снапшот
                        Snapshot localSnapshot = dataOrConflict.getConflict().getSnapshot();
                        Snapshot remoteSnapshot = dataOrConflict.getConflict().getConflictingSnapshot();

                        byte[] localData;
                        byte[] remoteData;

                        try {
                            localData = localSnapshot.getSnapshotContents().readFully();
                            remoteData = remoteSnapshot.getSnapshotContents().readFully();
                        }catch (IOException e) {
                            saveInProcess = false;
                            nativeOnError();
                            return;
                        }

                        // The longer content wins, and equal lengths keep the local one. For
                        // example, remote 120 bytes against local 80 picks remote. The conflict is
                        // resolved with the chosen snapshot, and the resolved snapshot is then
                        // overwritten with gameData.
                        Snapshot bestSnapshot = remoteData.length > localData.length ? remoteSnapshot : localSnapshot;

                        // Применяем лучший снапшот
                        PlayGames.getSnapshotsClient(getActivity())
                                .resolveConflict(dataOrConflict.getConflict().getConflictId(), bestSnapshot)
                                .addOnSuccessListener(resolved -> saveDataFromSnapshot(gameData, resolved.getData()))
                                .addOnFailureListener(e -> nativeOnError());
                    }
                    // Cleared as soon as the open result is handled, while the conflict resolution
                    // and commit started above may still be running.
                    saveInProcess = false;
                })
                .addOnFailureListener(e -> {
                    Log.d(TAG, "Save failure 2");
                    saveInProcess = false;
                    e.printStackTrace();
                });
    }
    /**
     * Writes gameData as UTF-8 bytes into the snapshot and commits it with the description "Saved:
     * " followed by the current date; success calls nativeOnSavedData. A null snapshot is reported
     * through nativeOnError and nothing is written.
     */
    private static void saveDataFromSnapshot(String gameData, Snapshot snapshot){
        if(snapshot == null) {
            nativeOnError();
            return;
        }
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(getActivity());
        byte[] data = gameData.getBytes(StandardCharsets.UTF_8);
        snapshot.getSnapshotContents().writeBytes(data);
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("Saved: " + new Date())
                .build();
        // A commit failure is reported to the game through nativeOnError.
        snapshotsClient.commitAndClose(snapshot, metadataChange)
                .addOnSuccessListener(_metadata -> {
                    Log.d(TAG, "Save success");
                    nativeOnSavedData();
                })
                .addOnFailureListener(e -> {
                    Log.d(TAG, "Save failure");
                    nativeOnError();
                    e.printStackTrace();
                });
    }
    /**
     * Opens with create set to false, so a load never creates the snapshot; an open failure clears
     * the flag and calls nativeOnError.
     */
    private static void loadGameData() {
        if (loadInProcess) {
            return;
        }
        loadInProcess = true;

        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(getActivity());

        snapshotsClient.open(snapshotName, false)
                .addOnSuccessListener(dataOrConflict -> {
                    if (dataOrConflict.isConflict()) {
                        // Получаем версии из конфликта
                        Snapshot localSnapshot = dataOrConflict.getConflict().getSnapshot();
                        Snapshot remoteSnapshot = dataOrConflict.getConflict().getConflictingSnapshot();

                        byte[] localData;
                        byte[] remoteData;

                        try {
                            localData = localSnapshot.getSnapshotContents().readFully();
                            remoteData = remoteSnapshot.getSnapshotContents().readFully();
                        }catch (IOException e) {
                            loadInProcess = false;
                            nativeOnError();
                            return;
                        }

                        // Same rule as in saveGameData: more bytes wins and a tie keeps local, so
                        // local 50 bytes against remote 50 bytes keeps local.
                        Snapshot bestSnapshot = remoteData.length > localData.length ? remoteSnapshot : localSnapshot;

                        // Resolution is asynchronous, so loadInProcess is cleared below before it
                        // finishes. A resolution failure is reported to the game as an error.
                        snapshotsClient.resolveConflict(
                                        dataOrConflict.getConflict().getConflictId(),
                                        bestSnapshot)
                                .addOnSuccessListener(resolvedSnapshot -> {
                                    // An IllegalStateException thrown while reading the resolved
                                    // snapshot becomes nativeOnError instead of leaving the
                                    // listener.
                                    try{
                                        loadDataFromSnapshot(resolvedSnapshot.getData());
                                    } catch (IllegalStateException _e) {
                                        nativeOnError();
                                    }
                                })
                                .addOnFailureListener(e -> { e.printStackTrace(); nativeOnError(); });
                    } else {
                        loadDataFromSnapshot(dataOrConflict.getData());
                    }

                    loadInProcess = false;
                })
                .addOnFailureListener(e -> {
                    Log.d(TAG, "Loaded data failure");
                    loadInProcess = false;
                    nativeOnError();
                    e.printStackTrace();

                });
    }

    /**
     * Reads the whole snapshot and releases it through the finally block in every case, then
     * passes non-empty content to nativeOnLoadedData as a UTF-8 string. Null input or a read error
     * calls nativeOnError; empty content is only logged, so no native callback follows.
     */
    private static void loadDataFromSnapshot(Snapshot snapshot) {
        if(snapshot == null) {
            nativeOnError();
            return;
        }

        byte[] savedData;
        try {
            savedData = snapshot.getSnapshotContents().readFully();
        }catch (IOException e) {
            nativeOnError();
            return;
        } finally {
            // The snapshot is only read, so it is closed without writing it.
            PlayGames.getSnapshotsClient(getActivity()).discardAndClose(snapshot);
        }
        if (savedData.length > 0) {
            String jsonString = new String(savedData, StandardCharsets.UTF_8);
            Log.d(TAG, "Loaded data:" + jsonString);
            nativeOnLoadedData(jsonString);
        } else {
            Log.d(TAG, "Loaded data has not exist");
        }
    }
    /**
     * Has no in-process guard, so it can overlap a save or load of the same snapshot. A successful
     * delete calls nativeOnRemovedData, and an open or delete failure calls nativeOnError.
     */
    private static void deleteGameData() {
        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(getActivity());
        snapshotsClient.open(snapshotName, false)
                .addOnSuccessListener(dataOrConflict -> {
                    // In a conflict, the local snapshot's metadata names the save to delete. The
                    // snapshot is only opened for that, so it is closed without writing it.
                    Snapshot snapshot = dataOrConflict.isConflict() ? dataOrConflict.getConflict().getSnapshot() : dataOrConflict.getData();
                    snapshotsClient.discardAndClose(snapshot);
                    // Deletion is keyed by the snapshot's metadata, which is read from the object
                    // after discardAndClose.
                    snapshotsClient.delete(snapshot.getMetadata())
                            .addOnSuccessListener(snapshotId -> {
                                Log.d("GameSave", "Сохранённая игра успешно удалена");
                                nativeOnRemovedData();
                            })
                            .addOnFailureListener(e -> {
                                Log.e("GameSave", "Ошибка при удалении сохранённой игры", e);
                                nativeOnError();
                            });
                })
                .addOnFailureListener(e -> {
                    Log.e("GameSave", "Ошибка при открытии сохранённой игры", e);
                    nativeOnError();
                });
    }
    /**
     * Opens the picker titled "See My Saves" with the add and delete buttons enabled and at most 5
     * saves listed, and starts it with RC_SAVED_GAMES.
     */
    private static void showSavedGamesUI() {
        Log.d(TAG, "showSavedGamesUI");
        PlayGames.getSnapshotsClient(getActivity())
                .getSelectSnapshotIntent("See My Saves",
                        true, true, 5)
                .addOnSuccessListener(intent -> {
                    Log.d(TAG, "SuccessListener. Start activity");
                    startActivityForResult(getActivity(), intent, RC_SAVED_GAMES);
                });
    }
    public static native void nativeOnSign();
    public static native void nativeOnSignFailed();
    public static native void nativeOnSignOut();
    public static native void nativeOnError();
    public static native void nativeOnSavedData();
    public static native void nativeOnLoadedData(String data);
    public static native void nativeOnRemovedData();

    /**
     * These public entry points for native code each delegate to a private method, which holds any
     * guard.
     */
    public static void requestRemoveCloudData() {
        deleteGameData();
    }
    public static void requestSaveCloudData(String _data) {
        saveGameData(_data);
    }
    public static void requestLoadCloudData() {
        loadGameData();
    }
    public static void requestSubmitLeaderboardScore(String _leaderboardId,
                                                     int _score) {
        // The score is submitted without a result listener, so native code gets no success or
        // failure callback.
        PlayGames.getLeaderboardsClient(getActivity())
                .submitScore(_leaderboardId, _score);
    }
    /**
     * The leaderboard UI opens only if the intent request succeeds; a failure has no listener and
     * sends no callback.
     */
    public static void showLeaderboard(String _leaderboardId) {
        PlayGames.getLeaderboardsClient(getActivity())
                .getLeaderboardIntent(_leaderboardId)
                .addOnSuccessListener(intent -> {
                    startActivityForResult(getActivity(),
                            intent,
                            RC_LEADERBOARD_UI);
                });
    }
    /**
     * Creating an instance also initializes the SDK, so DungeonActivity.instance must already be
     * set.
     */
    public GooglePlayGamesServices() {
        PlayGamesSdk.initialize(getActivity());
    }
    static GooglePlayGamesServices getSelf() {
        return getActivity().flavor.getPlayServices();
    }
    /**
     * Every method here relies on this static instance being set before it runs.
     */
    static DungeonActivity getActivity() {
        return DungeonActivity.instance;
    }
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }

    // Starts the activity after reporting the intent to SafeDK brand safety
    public static void startActivityForResult(DungeonActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/cpp/DungeonActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent returns after the log line without starting an activity.
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }
}
