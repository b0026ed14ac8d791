// Stand-in for GameAnalytics' remote configs listener.
package com.gameanalytics.sdk;

public interface IRemoteConfigsListener {
    void onRemoteConfigsUpdated();
}
