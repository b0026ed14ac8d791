// Stand-in for the AppLovin SDK's configuration, which the app does not read.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    AppLovinSdkConfiguration() {}
}
