// Stand-in for Google Play services' Task: a result or an exception that is already known, whose
// listeners are called on the main looper, as on a device. A listener tied to an activity is
// dropped once that activity stops, as Play services does.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        // A failed task throws IllegalStateException here, where Play services throws
        // RuntimeExecutionException with the failure as its cause.
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful()) {
            post(() -> listener.onFailure(exception));
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        post(() -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        final boolean[] stopped = {false};
        activity.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity stoppedActivity) {
                stopped[0] = true;
            }

            @Override
            public void onActivityCreated(Activity createdActivity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity startedActivity) {}

            @Override
            public void onActivityResumed(Activity resumedActivity) {}

            @Override
            public void onActivityPaused(Activity pausedActivity) {}

            @Override
            public void onActivitySaveInstanceState(Activity savingActivity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity destroyedActivity) {}
        });
        post(() -> {
            if (!stopped[0]) {
                listener.onComplete(this);
            }
        });
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
