// Stand-in for Alipay's PayTask (billing; the Alipay SDK is not served by any registry here). It needs an
// activity to pay from and always answers unpaid, unless a test's own call to setPaid makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean sPaid;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /** Pays from the given activity, so there must be one. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (activity == null) {
            throw new IllegalStateException("PayTask needs an activity to pay from");
        }
        // A fixed result with no payment made, unlike Alipay's payV2, which pays.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sPaid ? "9000" : "4000");
        result.put("memo", sPaid ? "" : "unpaid: no payment service in this build");
        return result;
    }
}
