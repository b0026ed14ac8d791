// Stand-in for SafeDK's touch reports: it keeps them and does nothing else.
package com.safedk.android.analytics.brandsafety;

import android.app.Activity;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public final class DetectTouchUtils {
    public static final List<String> touches = new ArrayList<>();

    private DetectTouchUtils() {}

    public static void activityOnTouch(Activity activity, String sdkPackage, MotionEvent event) {
        touches.add(sdkPackage + ":" + event.getActionMasked());
    }
}
