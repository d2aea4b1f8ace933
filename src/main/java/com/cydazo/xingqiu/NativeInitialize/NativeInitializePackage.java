/*
 * Exposes NativeInitializeModule to JS: each time React Native asks this package for modules, it
 * returns a list holding one new module bound to the given context. It adds no view managers.
 */
package com.cydazo.xingqiu.NativeInitialize;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeInitializePackage implements ReactPackage {
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>emptyList();
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new NativeInitializeModule(reactContext)
        );
    }
}
