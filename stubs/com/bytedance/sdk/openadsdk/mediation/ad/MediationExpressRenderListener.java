// Stand-in for the ad SDK's express render listener (not served here).
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public abstract class MediationExpressRenderListener {
    public abstract void onRenderSuccess(View view, float width, float height, boolean isExpress);

    public abstract void onRenderFail(View view, String msg, int code);

    public abstract void onAdClick();

    public abstract void onAdShow();
}
