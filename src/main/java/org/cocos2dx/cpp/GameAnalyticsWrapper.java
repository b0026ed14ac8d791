/*
 * Bridges native game code to the GameAnalytics SDK through static methods. init() reads the game
 * and secret keys from string resources, registers a remote-config listener and starts the SDK on
 * the current Cocos2d-x activity, and only then sets the initialized flag. Each event method
 * returns silently while that flag is false, so events logged before a successful init are
 * dropped. Remote-config changes reach native code through nativeRemoteConfigsUpdated, and native
 * code can then pull the JSON with requestRemoteConfig.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;
import com.gameanalytics.sdk.IRemoteConfigsListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameAnalyticsWrapper {
    /**
     * Volatile because the event methods read it without synchronization, so they see the write
     * made inside the synchronized init().
     */
    private static volatile boolean initialized;
    private static Listener remoteConfigListener; // Prevent from GC.

    /**
     * The SDK calls this when remote configs change. It queries the A/B testing ids and then
     * notifies native code, which can then fetch the content through requestRemoteConfig.
     */
    private static class Listener implements IRemoteConfigsListener {
        @Override
        public void onRemoteConfigsUpdated() {
            GameAnalytics.getABTestingId();
            GameAnalytics.getABTestingVariantId();
            nativeRemoteConfigsUpdated();
        }
    }

    /**
     * Synchronized, with the early return, so setup runs at most once after a success. Attempts
     * that fail for lack of an activity or keys leave the flag false, so a later call can retry.
     */
    public static synchronized void init() {
        if (initialized)
            return;

        final Context context = Cocos2dxActivity.getContext();

        // initialize needs an Activity. Any other context ends init without setting the flag.
        if (!(context instanceof Activity)) {
            Log.w("GameAnalyticsWrapper", "Activity is not available");
            return;
        }

        // Trimmed so that a value made only of whitespace counts as missing in the check below.
        String gameKey = Utils.getResourceString(context, "id_gameanalytics_game_key").trim();
        String secretKey = Utils.getResourceString(context, "id_gameanalytics_secret_key").trim();

        if (gameKey.isEmpty() || secretKey.isEmpty()) {
            Log.w("GameAnalyticsWrapper", "GameAnalytics keys are not configured");
            return;
        }

        // Both configuration calls come before initialize so they are in effect when the SDK
        // starts.
        GameAnalytics.configureAutoDetectAppVersion(true);
        GameAnalytics.addRemoteConfigsListener(remoteConfigListener = new Listener());

        GameAnalytics.initialize((Activity) context, gameKey, secretKey);

        // Set last, only after initialize has returned without throwing.
        initialized = true;
    }

    private static native void nativeRemoteConfigsUpdated();

    /**
     * Returns an empty string rather than null when the SDK is not initialized, when configs are
     * not ready yet, or when the SDK returns null.
     */
    public static String requestRemoteConfig() {
        String json = "";

        if (initialized && GameAnalytics.isRemoteConfigsReady()) {
            json = GameAnalytics.getRemoteConfigsContentAsString();

            if (json == null) {
                json = "";
            }
        }

        return json;
    }

    /**
     * Splits comma-separated lists, so "coins,gems" becomes {"coins","gems"}. Entries are not
     * trimmed: "coins, gems" yields " gems". String.split drops trailing empty entries. Unlike the
     * event methods, this ignores the initialized flag.
     */
    public static void setResources(String currencies, String itemTypes) {
        String[] availableCurrencies = currencies.split(",");
        String[] availableItemTypes = itemTypes.split(",");

        GameAnalytics.configureAvailableResourceCurrencies(availableCurrencies);
        GameAnalytics.configureAvailableResourceItemTypes(availableItemTypes);
    }

    public static void onPurchased(String sku, int value) {
        if (!initialized) {
            return;
        }

        // A null or empty sku, or a value of zero or less, is ignored. Otherwise the value is sent
        // as given, with currency USD and type "inapp".
        if (sku != null && !sku.isEmpty() && value > 0) {
            GameAnalytics.addBusinessEvent("USD", value, "inapp", sku, "");
        }
    }

    public static void logCustomEvent(String eventId) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addDesignEvent(eventId);
    }

    public static void logCustomEventWithValue(String eventId, float value) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addDesignEvent(eventId, value);
    }

    public static void onSpendResource(String currency, int amount, String itemType, String itemId) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addResourceEvent(GAResourceFlowType.Sink, currency, amount, itemType, itemId);
    }

    public static void onEarnResource(String currency, int amount, String itemType, String itemId) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addResourceEvent(GAResourceFlowType.Source, currency, amount, itemType, itemId);
    }

    public static void onLevelStart(String prefix, String levelId) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addProgressionEvent(GAProgressionStatus.Start, prefix, levelId);
    }

    public static void onLevelFinish(String prefix, String levelId, int status) {
        if (!initialized) {
            return;
        }

        // Status 1 maps to Complete. Any other value, such as 0 or 2, maps to Fail.
        GameAnalytics.addProgressionEvent(status == 1 ? GAProgressionStatus.Complete : GAProgressionStatus.Fail, prefix, levelId);
    }

    public static void onTutorialBegin(String tutorialId) {
        if (!initialized) {
            return;
        }

        // Tutorials are progression events under the fixed prefix "tutorial". Begin maps to Start,
        // complete to Complete and skip to Fail.
        GameAnalytics.addProgressionEvent(GAProgressionStatus.Start, "tutorial", tutorialId);
    }

    public static void onTutorialComplete(String tutorialId) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addProgressionEvent(GAProgressionStatus.Complete, "tutorial", tutorialId);
    }

    public static void onTutorialSkip(String tutorialId) {
        if (!initialized) {
            return;
        }

        GameAnalytics.addProgressionEvent(GAProgressionStatus.Fail, "tutorial", tutorialId);
    }
}
