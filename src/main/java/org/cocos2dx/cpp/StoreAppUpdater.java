/*
 * Checks Google Play for an app update and drives an immediate update flow through AppUpdater's
 * offer, finished and failed hooks. checkUpdate asks the manager for update info. On success, it
 * tells offer whether an immediate update is available and whether a developer-triggered update is
 * already in progress. It also gives offer an action that starts the flow, and the flow's result
 * goes to finished or failed. Each callback is moved to the activity's UI thread before it reaches
 * AppUpdater.
 */
package org.cocos2dx.cpp;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class StoreAppUpdater extends AppUpdater {
    private final AppUpdateManager manager;

    public StoreAppUpdater(Activity activity) {
        super(activity);

        // The manager uses the application context, while the activity is still passed to
        // startUpdateFlow.
        manager = AppUpdateManagerFactory.create(activity.getApplicationContext());
    }

    @Override
    protected void checkUpdate()  {
        manager.getAppUpdateInfo().addOnSuccessListener((info) -> {
            activity.runOnUiThread(() -> {
                // The first flag is true only when an update is available and the IMMEDIATE type
                // is allowed for it.
                offer(
                        info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE),
                        info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS,
                        () -> manager.startUpdateFlow(info, activity, AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build())
                                .addOnSuccessListener((value) -> {
                                    activity.runOnUiThread(() -> {
                                        finished(value);
                                    });
                                })
                                .addOnFailureListener((error) -> {
                                    activity.runOnUiThread(() -> {
                                        failed(error);
                                    });
                                })
                );
            });
        }).addOnFailureListener((error ) -> {
            activity.runOnUiThread(() -> {
                failed(error);
            });
        });
    }

}
