/*
 * Robolectric shadow that turns WritableNativeMap's put calls into writes on the HashMap inherited
 * from ShadowReadableNativeMap, which getLocalMap returns. A repeated key replaces the earlier
 * value, and putNull keeps the key with a null value instead of removing it.
 */
package com.cydazo.xingqiu.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WritableNativeMap.class)
public class ShadowWritableNativeMap extends ShadowReadableNativeMap {
    @Implementation
    protected static HybridData initHybrid() {
        // No native peer exists under Robolectric, so no HybridData is created.
        return null;
    }

    @Implementation
    protected void putBoolean(String key, boolean value) {
        map.put(key, value);
    }

    @Implementation
    protected void putDouble(String key, double value) {
        map.put(key, value);
    }

    @Implementation
    protected void putInt(String key, int value) {
        // Widened, so putInt("n", 2) stores 2.0, the same Double type that putDouble leaves.
        map.put(key, (double) value);
    }

    @Implementation
    protected void putNull(String key) {
        map.put(key, null);
    }

    @Implementation
    protected void putString(String key, String value) {
        map.put(key, value);
    }

    @Implementation
    protected void putNativeMap(String key, ReadableNativeMap value) {
        map.put(key, value);
    }

    @Implementation
    protected void putNativeArray(String key, ReadableNativeArray value) {
        map.put(key, value);
    }
}
