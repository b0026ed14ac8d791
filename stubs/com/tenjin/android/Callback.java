// Stand-in for the Tenjin SDK's deeplink callback.
package com.tenjin.android;

import java.util.Map;

public interface Callback {
    void onSuccess(boolean isDeferred, boolean isFirstInstall, Map<String, String> deeplinkParams);
}
