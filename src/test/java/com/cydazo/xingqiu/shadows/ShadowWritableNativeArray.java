/*
 * Robolectric shadow that turns WritableNativeArray's push calls into appends on the ArrayList
 * inherited from ShadowReadableNativeArray, so getLocalArray returns the pushed values in call
 * order. Nested arrays and maps are stored as the given objects, and a null push still takes up a
 * slot.
 */
package com.cydazo.xingqiu.shadows;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WritableNativeArray.class)
public class ShadowWritableNativeArray extends ShadowReadableNativeArray {
    @Implementation
    protected static HybridData initHybrid() {
        return null;
    }

    @Implementation
    protected void pushNull() {
        list.add(null);
    }

    @Implementation
    protected void pushBoolean(boolean value) {
        list.add(value);
    }

    @Implementation
    protected void pushDouble(double value) {
        list.add(value);
    }

    @Implementation
    protected void pushInt(int value) {
        // Widened, so pushInt(3) stores 3.0, the same Double that pushDouble(3) leaves.
        list.add((double) value);
    }

    @Implementation
    protected void pushString(String value) {
        list.add(value);
    }

    @Implementation
    protected void pushNativeArray(ReadableNativeArray value) {
        list.add(value);
    }

    @Implementation
    protected void pushNativeMap(ReadableNativeMap value) {
        list.add(value);
    }
}
