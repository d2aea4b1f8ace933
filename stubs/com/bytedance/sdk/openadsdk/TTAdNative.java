// Stand-in for the ad SDK's ad loader (com.bytedance.sdk.openadsdk, not served here): answers on the
// main looper with onError for a blank code id, else with the slot's ad count of ready express ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private final Context mContext;

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    TTAdNative(Context context) {
        mContext = context;
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adSlot.getCodeId() == null || adSlot.getCodeId().trim().isEmpty()) {
                listener.onError(40006, "code id is empty");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new TTFeedAd(mContext, adSlot.getImgAcceptedWidth()));
            }
            listener.onFeedAdLoad(ads);
        });
    }
}
