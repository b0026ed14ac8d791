// Stand-in for AppMetrica: keeps the activation and one reporter per API key, so that what the
// app reports can be read back; nothing is sent anywhere.
package io.appmetrica.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AppMetrica {
    public static AppMetricaConfig activatedConfig;
    private static final Map<String, IReporter> reporters = new HashMap<>();

    private AppMetrica() {}

    public static void activate(Context context, AppMetricaConfig config) {
        activatedConfig = config;
    }

    public static IReporter getReporter(Context context, String apiKey) {
        return reporters.computeIfAbsent(apiKey, key -> new IReporter());
    }
}
