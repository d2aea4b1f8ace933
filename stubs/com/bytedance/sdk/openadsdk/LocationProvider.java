// Stand-in for the ad SDK's location type (com.bytedance.sdk.openadsdk, not served here).
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
