// Stand-in for Play Core's update options: the update type.
package com.google.android.play.core.appupdate;

public final class AppUpdateOptions {
    /**
     * No appUpdateType() accessor here, unlike Play Core's options.
     */
    final int appUpdateType;

    private AppUpdateOptions(int appUpdateType) {
        this.appUpdateType = appUpdateType;
    }

    public static Builder newBuilder(int appUpdateType) {
        return new Builder(appUpdateType);
    }

    public static final class Builder {
        private final int appUpdateType;

        private Builder(int appUpdateType) {
            this.appUpdateType = appUpdateType;
        }

        public AppUpdateOptions build() {
            return new AppUpdateOptions(appUpdateType);
        }
    }
}
