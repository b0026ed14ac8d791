// Stand-in for a Play Games snapshot's contents: bytes in memory. While a test sets `readFails`,
// reading them fails as an unreadable download does.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public final class SnapshotContents {
    public static boolean readFails;
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] readFully() throws IOException {
        if (readFails) {
            throw new IOException("Snapshot contents are unavailable");
        }
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
