// Stand-in for the Play Store's update service. It reports no update unless a test sets
// `availability` (and `allowedTypes`); `startUpdateFlow` records the update type of each flow in
// `flows` and answers `flowResult`, RESULT_OK unless a test sets another; a test's
// `reachable = false` makes the store fail every request.
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateManager {
    public static int availability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    public static List<Integer> allowedTypes = new ArrayList<>();
    public static int flowResult = Activity.RESULT_OK;
    public static boolean reachable = true;
    public static final List<Integer> flows = new ArrayList<>();

    AppUpdateManager() {}

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        if (!reachable) {
            return Tasks.forException(new IllegalStateException("The store cannot be reached"));
        }
        return Tasks.forResult(new AppUpdateInfo(availability, new ArrayList<>(allowedTypes)));
    }

    public Task<Integer> startUpdateFlow(AppUpdateInfo info, Activity activity, AppUpdateOptions options) {
        if (!reachable) {
            return Tasks.forException(new IllegalStateException("The store cannot be reached"));
        }
        flows.add(options.appUpdateType);
        return Tasks.forResult(flowResult);
    }
}
