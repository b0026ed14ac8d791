// Stand-in for Play Core's update information.
package com.google.android.play.core.appupdate;

import java.util.List;

public final class AppUpdateInfo {
    private final int availability;
    private final List<Integer> allowedTypes;

    AppUpdateInfo(int availability, List<Integer> allowedTypes) {
        this.availability = availability;
        this.allowedTypes = allowedTypes;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return allowedTypes.contains(appUpdateType);
    }
}
