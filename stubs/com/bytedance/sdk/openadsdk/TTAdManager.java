// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk, not served here).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** Nothing to ask for here: the stand-in reads no device data. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
