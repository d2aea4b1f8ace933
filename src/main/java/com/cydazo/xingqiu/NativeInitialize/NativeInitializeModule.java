/*
 * Takes ad configuration from JavaScript, stores it on the shared MainApplication instance and
 * starts the ad SDK through TTAdManagerHolder. Ad sets and closed keys left from an earlier run
 * are cleared first, so calling initGroMore again starts from empty state.
 */
package com.cydazo.xingqiu.NativeInitialize;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.cydazo.xingqiu.MainApplication;
import com.cydazo.xingqiu.XQAds.TTAdManagerHolder;

public class NativeInitializeModule extends ReactContextBaseJavaModule {
  private ReactApplicationContext mReactContext;
  private static final String TAG = "xqapp.NativeInitialize";

  public NativeInitializeModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mReactContext = reactContext;
  }

  @ReactMethod
  public void initGroMore(String appId, String appName, String mediaIdFeed, String mediaIdDetail, Integer feedAdWidth, Integer detailAdWidth, Integer extra, Promise promise) {
    try {
      Log.d(TAG, "初始化GroMore, appId=" + appId + ", appName=" + appName + ", mediaIdFeed=" + mediaIdFeed + ", mediaIdDetail=" + mediaIdDetail + ", feedAdWidth=" + feedAdWidth + ", detailAdWidth=" + detailAdWidth);
      // The application context must be MainApplication, whose public fields hold the ad state
      // that other code reads.
      MainApplication mainApplication = (MainApplication) mReactContext.getApplicationContext();
      if (mainApplication.unusedFeedAdSet.size() > 0) {
        mainApplication.unusedFeedAdSet.clear();
      }
      if (mainApplication.unusedDetailAdSet.size() > 0) {
        mainApplication.unusedDetailAdSet.clear();
      }
      if (mainApplication.closedAdKeys.size() > 0) {
        mainApplication.closedAdKeys.clear();
      }
      mainApplication.appId = appId;
      mainApplication.appName = appName;
      mainApplication.mediaIdFeed = mediaIdFeed;
      mainApplication.mediaIdDetail = mediaIdDetail;
      mainApplication.feedAdWidth = feedAdWidth;
      mainApplication.detailAdWidth = detailAdWidth;

      // Permissions are requested before init; the promise is handed to init, so this method
      // settles it itself only when an exception is thrown here.
      TTAdManagerHolder.get().requestPermissionIfNecessary(mReactContext);
      TTAdManagerHolder.init(mReactContext, promise);
    } catch (Exception e) {
      e.printStackTrace();
      promise.reject(e);
    }
  }

  @Override
  @ReactMethod
  public String getName() {
    return "NativeInitialize";
  }
}
