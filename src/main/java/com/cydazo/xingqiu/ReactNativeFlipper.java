/*
 * Keeps a no-op Flipper hook so callers can invoke initializeFlipper without any setup happening.
 */
package com.cydazo.xingqiu;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(
      Context context, ReactInstanceManager reactInstanceManager) {
    // do nothing
  }
}
