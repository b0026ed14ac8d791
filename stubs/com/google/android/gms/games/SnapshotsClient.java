// Stand-in for Play Games saved games: snapshots live in memory by name in `saved`. A conflict
// arises only where a test puts the other device's content in `conflicts`; only a resolution or a
// delete ends it, and a commit writes the snapshot but leaves the conflict.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final Map<String, byte[]> saved = new HashMap<>();
    public static final Map<String, byte[]> conflicts = new HashMap<>();

    SnapshotsClient() {}

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound) {
        if (!saved.containsKey(name)) {
            if (!createIfNotFound) {
                return Tasks.forException(new IOException("Snapshot not found: " + name));
            }
            saved.put(name, new byte[0]);
        }
        final Snapshot snapshot = new Snapshot(name, saved.get(name));
        if (conflicts.containsKey(name)) {
            // The conflict id here is the snapshot's name, whereas Play Games gives each conflict
            // its own id apart from the name.
            return Tasks.forResult(new DataOrConflict<>(null, new SnapshotConflict(name, snapshot, new Snapshot(name, conflicts.get(name)))));
        }
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        write(snapshot);
        return Tasks.forResult(snapshot.getMetadata());
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        write(snapshot);
        conflicts.remove(conflictId);
        return Tasks.forResult(new DataOrConflict<>(snapshot, null));
    }

    private static void write(Snapshot snapshot) {
        try {
            saved.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        conflicts.remove(metadata.getUniqueName());
        if (saved.remove(metadata.getUniqueName()) == null) {
            return Tasks.forException(new IOException("Snapshot not found: " + metadata.getUniqueName()));
        }
        return Tasks.forResult(metadata.getUniqueName());
    }

    /**
     * Title, buttons and maximum are ignored here; Play Games' intent carries them to its snapshot
     * list screen.
     */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return Tasks.forResult(new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT"));
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final String conflictId;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.conflictId = conflictId;
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }
    }
}
