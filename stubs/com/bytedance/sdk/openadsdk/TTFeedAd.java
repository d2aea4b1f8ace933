// Stand-in for the ad SDK's feed ad (com.bytedance.sdk.openadsdk, not served here): a ready express ad
// whose view is a solid-colour 2:1 placeholder as wide as the slot's accepted width.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.HashMap;
import java.util.Map;

public class TTFeedAd {
    private final View mAdView;
    private final int mWidth;
    private final int mHeight;
    private final MediationNativeManager mMediationManager = new MediationNativeManager();
    private MediationExpressRenderListener mRenderListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    TTFeedAd(Context context, int width) {
        mWidth = width;
        mHeight = width / 2;
        mAdView = new View(context);
        mAdView.setBackgroundColor(Color.rgb(255, 152, 0));
        mAdView.setMinimumWidth(mWidth);
        mAdView.setMinimumHeight(mHeight);
    }

    public MediationNativeManager getMediationManager() {
        return mMediationManager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        mRenderListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeCallback = callback;
    }

    /** The callback that the user's choice in the dislike dialog goes to. */
    public TTAdDislike.DislikeInteractionCallback getDislikeCallback() {
        return mDislikeCallback;
    }

    public int getAdViewWidth() {
        return mWidth;
    }

    public int getAdViewHeight() {
        return mHeight;
    }

    public View getAdView() {
        return mAdView;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void render() {
        mRenderListener.onRenderSuccess(mAdView, mWidth, mHeight, true);
        mRenderListener.onAdShow();
    }
}
