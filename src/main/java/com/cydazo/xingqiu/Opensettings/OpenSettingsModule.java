/*
 * Exposes one React Native method, under the name OpenSettings, that opens the system app-details
 * settings screen for the package com.cydazo.xingqiu from the current Activity and reports the
 * outcome through a callback.
 */
package com.cydazo.xingqiu.Opensettings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OpenSettingsModule extends ReactContextBaseJavaModule {
        public OpenSettingsModule(ReactApplicationContext reactContext) {
            super(reactContext);
        }

        @Override
        public String getName() {
            return "OpenSettings";
        }

        @ReactMethod
        public void openAppSettings(Callback cb) {
            // If there is no foreground Activity, nothing can start the intent, so the callback
            // gets false and no screen opens.
            Activity currentActivity = getCurrentActivity();
            if(currentActivity == null){
                cb.invoke(false);
                return;
            }
            try {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package name is fixed here and not read from the context, so the data Uri is
                // always package:com.cydazo.xingqiu.
                String pkgName = "com.cydazo.xingqiu";
                intent.setData(Uri.parse("package:" + pkgName));
                currentActivity.startActivity(intent);
                // The callback gets true only after startActivity returns. On an exception it gets
                // the message string instead, so JS receives either a boolean or a string.
                cb.invoke(true);
            } catch(Exception e){
                cb.invoke(e.getMessage());
            }
        }
    }
