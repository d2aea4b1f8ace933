// Stand-in for the ad SDK's load types (com.bytedance.sdk.openadsdk, not served here).
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
