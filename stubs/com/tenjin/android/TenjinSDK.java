// Stand-in for the Tenjin SDK: one instance per API key that keeps what it is sent, so that a test
// can read it; the deeplink answer carries the attribution parameters that a test put in
// `attribution`, none by default.
package com.tenjin.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenjinSDK {
    public static final Map<String, String> attribution = new HashMap<>();
    private static final Map<String, TenjinSDK> instances = new HashMap<>();

    public final String apiKey;
    public final List<String> sent = new ArrayList<>();
    public AppStoreType appStore;
    public int connections;

    public enum AppStoreType {
        googleplay
    }

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return instances.computeIfAbsent(apiKey, TenjinSDK::new);
    }

    public void setAppStore(AppStoreType appStore) {
        this.appStore = appStore;
    }

    public void connect() {
        connections++;
    }

    public void getDeeplink(Callback callback) {
        final Map<String, String> params = new HashMap<>(attribution);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(false, connections == 1, params));
    }

    public void transaction(String productName, String currencyCode, int quantity, double unitPrice,
            String purchaseData, String dataSignature) {
        sent.add(Arrays.asList("transaction", appStore, productName, currencyCode, quantity, unitPrice,
                purchaseData, dataSignature).toString());
    }

    public void eventWithName(String name) {
        sent.add(Arrays.asList("event", appStore, name).toString());
    }
}
