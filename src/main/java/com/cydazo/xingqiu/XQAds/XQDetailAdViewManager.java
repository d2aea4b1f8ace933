/*
 * Registers the native component XQDetailAd with React Native. Each instance is an XQDetailAdView.
 * The adWidth prop is passed to setAdWidth2, and the onAdDidRendered event is exported as a
 * bubbling event. The JS command loadNativeAds, with id 1, calls loadNativeAds on the view with
 * the first command argument.
 */
package com.cydazo.xingqiu.XQAds;

import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class XQDetailAdViewManager extends SimpleViewManager<XQDetailAdView> {
    private final Object mCallerContext;
    private static final String TAG = "xqapp.XQDetailAdViewManager";
    /**
     * JS looks up the component by this name, so changing it breaks the JS side that requires
     * XQDetailAd.
     */
    public static final String REACT_CLASS = "XQDetailAd";

    public static final int COMMAND_LOADAD = 1;

    public XQDetailAdViewManager(
            ReactApplicationContext reactContext)
    {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public XQDetailAdView createViewInstance(ThemedReactContext reactContext) {
        XQDetailAdView adView = new XQDetailAdView(reactContext);
        return adView;
    }

    @ReactProp(name = "adWidth")
    public void setAdWidth(XQDetailAdView view, @Nullable Integer value) {
        //重写的时候必须用@ReactProp注解定义参数名称，方法型参数不可修改
        view.setAdWidth2(value);
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Maps the event onAdDidRendered to a bubbled handler prop of the same name, so a JS
        // onAdDidRendered handler receives the events the view dispatches under that name.
        return MapBuilder.builder()
                .put(
                        "onAdDidRendered",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onAdDidRendered")))
                .build();
    }


    /**
     * 注册ts里自定义的 loadNativeAds 方法
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // JS sends the command by name, and React Native converts it to COMMAND_LOADAD, the id
        // that receiveCommand switches on.
        return MapBuilder.of(
                "loadNativeAds",
                COMMAND_LOADAD);
    }

    /**
     * 响应ts端调用
     */
    @Override
    public void receiveCommand(
            final XQDetailAdView view,
            int commandId,
            @Nullable ReadableArray args) {
        Log.d(TAG, "receiveCommand,cmd=" + commandId);
        // Both assertions must pass before args.getString(0) runs. The first argument must
        // therefore be present and must be a string.
        Assertions.assertNotNull(view);
        Assertions.assertNotNull(args);
        switch (commandId) {
            case COMMAND_LOADAD:
                view.loadNativeAds(args.getString(0));
                return;
            default:
                // Any command id other than 1 throws, and the message names the id and this class.
                throw new IllegalArgumentException(
                        String.format(
                                "Unsupported command %d received by %s.",
                                commandId,
                                getClass().getSimpleName()));
        }
    }
}
