// Stand-in for GameAnalytics' resource flow types.
package com.gameanalytics.sdk;

public enum GAResourceFlowType {
    Source, Sink
}
