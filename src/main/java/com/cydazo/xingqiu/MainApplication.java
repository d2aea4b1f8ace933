/*
 * Boots React Native for the app and keeps state for the whole process. The host lists the
 * packages whose modules and views JS can reach. onCreate prepares native library loading before
 * anything asks the host for its instance manager. The ad views read and write the public ad
 * fields through the application context, and the static register promise lets push receivers
 * settle a request JS made earlier.
 */
package com.cydazo.xingqiu;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cydazo.xingqiu.ImagePicker.ImagePickerPackage;
import com.cydazo.xingqiu.NativeInitialize.NativeInitializePackage;
import com.cydazo.xingqiu.Opensettings.OpenSettingsPackage;
import com.cydazo.xingqiu.PayUtil.PayUtilPackage;
import com.cydazo.xingqiu.XQAds.XQDetailAdViewPackage;
import com.cydazo.xingqiu.XQAds.XQFeedAdView;
import com.cydazo.xingqiu.XQAds.XQFeedAdViewPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the ad state shared by the XQAds code and the pending push register promise.
 */
public class MainApplication extends Application implements ReactApplication {
  public String appId;
  public String appName;
  public String mediaIdFeed;
  public String mediaIdDetail;
  public Integer feedAdWidth;
  public Integer detailAdWidth;
  /**
   * Starts false; AdsTest expects it to stay false when the ad SDK's init fails.
   */
  public boolean adSDKInited;
  /**
   * Ads loaded ahead of time and not yet shown: a feed view takes one from here, and the list is
   * refilled afterwards, while XQDetailAdView reads the detail list instead.
   */
  public List<TTFeedAd> unusedFeedAdSet = new ArrayList<>();
  public List<TTFeedAd> unusedDetailAdSet = new ArrayList<>();
  /**
   * AdsTest expects that a key whose ad was disliked loads nothing when it is asked for again.
   */
  public Set<String> closedAdKeys = new HashSet<>();
  public XQFeedAdView adFeedPreloader;
  public XQFeedAdView adDetailPreloader;

  /**
   * Static so that push receivers, which hold no reference to this instance, can reach it;
   * PushReceiversTest expects them to do nothing while it is null.
   */
  private static Promise registerPromise;

  public static Promise getRegisterPromise() {
    return registerPromise;
  }

  public static void setRegisterPromise(Promise promise) {
    registerPromise = promise;
  }

  private final ReactNativeHost mReactNativeHost = new DefaultReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With developer support off, the JS bundle is not fetched from a development server.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new NativeInitializePackage(),
          new OpenSettingsPackage(),
          new PayUtilPackage(),
          new ImagePickerPackage(),
          new XQFeedAdViewPackage(),
          new XQDetailAdViewPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must come before the instance manager is built on the next line, because React Native loads
    // its native libraries through SoLoader.
    SoLoader.init(this, false);
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}
