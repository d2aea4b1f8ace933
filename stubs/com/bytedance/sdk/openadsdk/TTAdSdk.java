// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk, not served by any registry here):
// init succeeds for a config with an appId and fails without one, answering on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class TTAdSdk {
    private static volatile boolean sInitSuccess;
    private static final TTAdManager sAdManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            sInitSuccess = !TextUtils.isEmpty(config.getAppId());
            if (sInitSuccess) {
                callback.success();
            } else {
                callback.fail(4000, "appId is empty");
            }
        });
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
