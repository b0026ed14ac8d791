// Stand-in for the GameAnalytics SDK: keeps its configuration and the events it receives in
// `events`, so that a test can read them; nothing is sent anywhere. Remote configs become ready
// only when a test supplies them through setRemoteConfigs, which calls the registered listeners.
package com.gameanalytics.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class GameAnalytics {
    public static final List<String> events = new ArrayList<>();
    public static String gameKey;
    public static String secretKey;
    public static List<String> resourceCurrencies = new ArrayList<>();
    public static List<String> resourceItemTypes = new ArrayList<>();
    private static final List<IRemoteConfigsListener> remoteConfigsListeners = new ArrayList<>();
    private static String remoteConfigs;

    private GameAnalytics() {}

    public static void configureAutoDetectAppVersion(boolean flag) {
        // The stand-in has no app version to report.
    }

    public static void configureAvailableResourceCurrencies(String[] currencies) {
        resourceCurrencies = Arrays.asList(currencies);
    }

    public static void configureAvailableResourceItemTypes(String[] itemTypes) {
        resourceItemTypes = Arrays.asList(itemTypes);
    }

    public static void addRemoteConfigsListener(IRemoteConfigsListener listener) {
        remoteConfigsListeners.add(listener);
    }

    public static void initialize(Activity activity, String gameKey, String secretKey) {
        GameAnalytics.gameKey = gameKey;
        GameAnalytics.secretKey = secretKey;
    }

    public static void setRemoteConfigs(String json) {
        remoteConfigs = json;
        for (IRemoteConfigsListener listener : remoteConfigsListeners) {
            listener.onRemoteConfigsUpdated();
        }
    }

    public static boolean isRemoteConfigsReady() {
        return remoteConfigs != null;
    }

    public static String getRemoteConfigsContentAsString() {
        return remoteConfigs;
    }

    public static String getABTestingId() {
        return "";
    }

    public static String getABTestingVariantId() {
        return "";
    }

    public static void addBusinessEvent(String currency, int amount, String itemType, String itemId, String cartType) {
        record("business", currency, amount, itemType, itemId, cartType);
    }

    public static void addDesignEvent(String eventId) {
        record("design", eventId);
    }

    public static void addDesignEvent(String eventId, double value) {
        record("design", eventId, value);
    }

    /**
     * Records the event whatever its currency and item type, while GameAnalytics drops a resource
     * event whose currency or item type was not configured.
     */
    public static void addResourceEvent(GAResourceFlowType flowType, String currency, float amount, String itemType, String itemId) {
        record("resource", flowType, currency, amount, itemType, itemId);
    }

    public static void addProgressionEvent(GAProgressionStatus status, String progression01, String progression02) {
        record("progression", status, progression01, progression02);
    }

    private static void record(Object... event) {
        events.add(Arrays.asList(event).toString());
    }
}
