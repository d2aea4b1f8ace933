/*
 * Initialises the TTAdSdk ad SDK once per application and reports the result to a React Native
 * Promise. doInit checks the adSDKInited flag on MainApplication. If the flag is unset, it calls
 * TTAdSdk.init with a config built from the app id, app name and current night mode. On confirmed
 * success it sets the flag, resolves the promise, and then preloads a feed ad view on a background
 * thread into app.adFeedPreloader. The custom controller limits which device data the SDK may
 * read.
 */
package com.cydazo.xingqiu.XQAds;

import android.app.UiModeManager;
import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.facebook.react.bridge.Promise;
import com.cydazo.xingqiu.MainApplication;

public class TTAdManagerHolder {

    private static final String TAG = "xqapp.TTAdManagerHolder";

    /**
     * Set to true as soon as TTAdSdk.init has been called, before its callback runs and whatever
     * the outcome.
     */
    private static boolean sInit;

    public static TTAdManager get () {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, Promise promise) {
        doInit(context, promise);
    }

    /**
     * 初始化穿山甲sdk
     */
    private static void doInit(Context context, Promise promise) {
        // The cast requires the application context to be a MainApplication. That object holds the
        // init flag, app id, app name, feed width and preload slot.
        final MainApplication app = (MainApplication)context.getApplicationContext();
        if(app.adSDKInited){
            Log.i(TAG, "广告SDK已初始化过，不再重复初始化");
            // Resolves with 1 when the SDK was already initialised and with 0 on a fresh success,
            // so JS can tell the two apart.
            promise.resolve(1);
        }else{
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    // Even inside success() the state is checked again. If isInitSuccess is false,
                    // the promise is rejected and the flag stays false, so a later call tries to
                    // initialise again.
                    if(TTAdSdk.isInitSuccess()){
                        Log.i(TAG, "广告SDK初始化成功, success=" + TTAdSdk.isInitSuccess());
                        app.adSDKInited = true;
                        promise.resolve(0);
                        // Preloading starts only after the promise resolves, and only on the first
                        // successful init.
                        asyncPreloadAds(context);
                    }else{
                        Log.i(TAG, "广告SDK初始化失败: isInitSuccess返回false");
                        promise.reject(new Exception("广告SDK初始化失败: isInitSuccess返回false"));
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i(TAG, "广告SDK初始化失败:  code = "+code+" msg = "+msg);
                    // On failure adSDKInited stays false, so calling init again retries the whole
                    // SDK setup.
                    promise.reject(new Exception("广告SDK初始化失败:  code = "+code+",msg = "+msg));
                }
            });
            sInit = true;
        }
    }

    private static void asyncPreloadAds(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final MainApplication app = (MainApplication)context.getApplicationContext();
                Log.d(TAG, "预缓存信息流广告");
                // The view is built with the given context on a worker thread. It is stored in
                // app.adFeedPreloader before loading, sized from app.feedAdWidth, and then
                // loadNativeAdsFromSP starts its load.
                XQFeedAdView feedAdView = new XQFeedAdView(context);
                app.adFeedPreloader = feedAdView;
                feedAdView.setAdWidth2(app.feedAdWidth);
                feedAdView.loadNativeAdsFromSP();
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private static TTAdConfig buildConfig(Context context) {
        final MainApplication app = (MainApplication)context.getApplicationContext();
        final UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // theme is 1 only when the system night mode is MODE_NIGHT_YES. Any other mode, such as
        // auto, gives 0. The same value sets both the theme status and the title bar theme.
        int theme = UiModeManager.MODE_NIGHT_YES == uiModeManager.getNightMode() ? 1 : 0;
        Log.i(TAG, "当前颜色模式theme=" + theme);
        return new TTAdConfig.Builder()
                .appId(app.appId)
                .appName(app.appName)
                .debug(Config.DEBUG)
                .useMediation(true)
                .allowShowNotify(true)
                .directDownloadNetworkType()
                .customController(getTTCustomController())
                .themeStatus(theme)
                .titleBarTheme(theme)
                .build();
    }

    private static TTCustomController getTTCustomController() {
        // This controller answers false for audio recording, external write, Android ID, alist and
        // phone state, and returns null as the location provider. Every other query falls back to
        // the TTCustomController default.
        return new TTCustomController() {
            public boolean isCanUsePermissionRecordAudio() {
                return false;
            }

            public boolean isCanUseWifiState() {
                return super.isCanUseWifiState();
            }

            public String getDevOaid() {
                return super.getDevOaid();
            }

            public boolean isCanUseWriteExternal() {
                return false;
            }

            public boolean isCanUseAndroidId() {
                return false;
            }

            public String getAndroidId() {
                return super.getAndroidId();
            }

            public boolean alist() {
                return false;
            }

            public LocationProvider getTTLocation() {
                return null;
            }

            public String getMacAddress() {
                return super.getMacAddress();
            }

            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // Both mediation privacy settings are left at the library defaults.
                return new MediationPrivacyConfig() {
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            public boolean isCanUseLocation() {
                return super.isCanUseLocation();
            }

            public String getDevImei() {
                return super.getDevImei();
            }

            public boolean isCanUsePhoneState() {
                return false;
            }
        };
    }
}
