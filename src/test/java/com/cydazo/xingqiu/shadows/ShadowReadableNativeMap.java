package com.cydazo.xingqiu.shadows;

import com.facebook.react.bridge.ReadableNativeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

/** React Native's native map, backed by a HashMap; numbers are stored as Double, as the bridge does. */
@Implements(ReadableNativeMap.class)
public class ShadowReadableNativeMap {
    protected final HashMap<String, Object> map = new HashMap<>();

    /**
     * Returns the live map, not a copy, so callers see later puts.
     */
    @Implementation
    protected HashMap<String, Object> getLocalMap() {
        return map;
    }
}
