// Stand-in for SafeDK's click reports: it keeps them and does nothing else.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class BrandSafetyUtils {
    public static final List<Intent> clicks = new ArrayList<>();

    private BrandSafetyUtils() {}

    public static void detectAdClick(Intent intent, String sdkPackage) {
        clicks.add(intent);
    }
}
