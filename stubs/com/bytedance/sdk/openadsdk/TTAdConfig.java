// Stand-in for the ad SDK's init config (com.bytedance.sdk.openadsdk, not served here).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String mAppId;
    private String mAppName;
    private boolean mDebug;
    private boolean mUseMediation;
    private boolean mAllowShowNotify;
    private int[] mDirectDownloadNetworkType;
    private TTCustomController mCustomController;
    private int mThemeStatus;
    private int mTitleBarTheme;

    /**
     * Only the app id can be read back in this stub; the SDK's TTAdConfig also has getters for
     * settings such as the app name.
     */
    public String getAppId() {
        return mAppId;
    }

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder debug(boolean debug) {
            mConfig.mDebug = debug;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            mConfig.mUseMediation = useMediation;
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            mConfig.mAllowShowNotify = allowShowNotify;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            mConfig.mDirectDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder customController(TTCustomController customController) {
            mConfig.mCustomController = customController;
            return this;
        }

        public Builder themeStatus(int themeStatus) {
            mConfig.mThemeStatus = themeStatus;
            return this;
        }

        public Builder titleBarTheme(int titleBarTheme) {
            mConfig.mTitleBarTheme = titleBarTheme;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
