/*
 * Supplies XQDetailAdViewManager as its only view manager and adds no native modules. The package
 * must be in the app's React Native package list for the XQDetailAd component to resolve.
 */
package com.cydazo.xingqiu.XQAds;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class XQDetailAdViewPackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(
                new XQDetailAdViewManager(reactContext)
        );
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.<NativeModule>emptyList();
    }
}
