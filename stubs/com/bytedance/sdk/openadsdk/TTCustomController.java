// Stand-in for the ad SDK's privacy controller (com.bytedance.sdk.openadsdk, not served here): the
// defaults that an app's overrides fall back on.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUseWifiState() {
        return true;
    }

    public String getDevOaid() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getMacAddress() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public String getDevImei() {
        return null;
    }
}
