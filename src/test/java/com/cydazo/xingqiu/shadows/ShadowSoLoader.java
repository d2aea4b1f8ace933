package com.cydazo.xingqiu.shadows;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** No native libraries under Robolectric: loading one succeeds and does nothing. */
@Implements(SoLoader.class)
public class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }

    /**
     * Reports every library as loaded, so callers that check the result carry on without native
     * code.
     */
    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }
}
