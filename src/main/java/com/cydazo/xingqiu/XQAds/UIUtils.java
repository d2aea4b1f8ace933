package com.cydazo.xingqiu.XQAds;

import android.content.Context;

public class UIUtils {
    /**
     * Converts dp to px by the display density.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest for positive values: 10 dp at density 2.75 gives 27.5 + 0.5
        // = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
