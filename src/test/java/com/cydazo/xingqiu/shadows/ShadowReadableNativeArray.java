package com.cydazo.xingqiu.shadows;

import com.facebook.react.bridge.ReadableNativeArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/** React Native's native array, backed by an ArrayList; numbers are stored as Double. */
@Implements(ReadableNativeArray.class)
public class ShadowReadableNativeArray {
    /**
     * The writable shadow appends to this same list, so items read back in push order.
     */
    protected final ArrayList<Object> list = new ArrayList<>();

    @Implementation
    protected Object[] getLocalArray() {
        // Each call returns a new array, so later pushes do not show in an earlier result.
        return list.toArray();
    }
}
