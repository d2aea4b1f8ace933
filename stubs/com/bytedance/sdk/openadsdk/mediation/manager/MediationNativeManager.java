// Stand-in for the ad SDK's per-ad mediation manager (not served here): the stand-in's ads are ready
// express ads.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager {
    public boolean isReady() {
        return true;
    }

    public boolean isExpress() {
        return true;
    }
}
