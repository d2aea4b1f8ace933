/*
 * Loads feed ads through TTAdNative for one Activity. The width and FeedAdListener are fixed at
 * construction. loadAdWithCallback records the unit id, count and style, then builds an AdSlot and
 * starts loadFeedAd, and results go straight to that listener. destroy drops the references to the
 * loader, Activity and listener, so a later load would have no Activity or listener to use.
 */
package com.cydazo.xingqiu.XQAds;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdFeedManager {
    private static final String TAG = "xqapp.AdFeedManager";
    private Integer adWidth;
    private int mStyleType;
    private int mAdCount;
    private TTAdNative mGMUnifiedNativeAd;
    private String mAdUnitId;
    private TTAdNative.FeedAdListener mGMNativeAdLoadCallback;
    private Activity mActivity;

    public AdFeedManager(Activity activity, Integer adWidth, TTAdNative.FeedAdListener gmNativeAdLoadCallback) {
        mActivity = activity;
        this.adWidth = adWidth;
        mGMNativeAdLoadCallback = gmNativeAdLoadCallback;
    }

    public void loadAdWithCallback(String adUnitId, int adCount, int styleType) {
        mAdUnitId = adUnitId;
        mAdCount = adCount;
        mStyleType = styleType;
        loadAd(mAdUnitId, mAdCount, mStyleType);
    }

    private void loadAd(String adUnitId, int adCount, int styleType) {
        // With no width, the method returns before any request, so the listener is never called
        // for this load.
        if(adWidth == null) {
            Log.e(TAG, "adWidth is null/0, loadAd canceled");
            return;
        }

        TTAdNative mAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // The slot uses the stored mAdUnitId, the width with a height of 0, and a count of 2.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setImageAcceptedSize(adWidth, 0)
                .setAdCount(2)
                .build();

        mGMUnifiedNativeAd = mAdNative;
        mGMUnifiedNativeAd.loadFeedAd(adSlot, mGMNativeAdLoadCallback);
    }

    public void printLoadAdInfo() {
    }

    public void printLoadFailAdnInfo() {
    }

    public void destroy() {
        if (mGMUnifiedNativeAd != null) {
               mGMUnifiedNativeAd = null;
        }
        mActivity = null;
        mGMNativeAdLoadCallback = null;
    }
}
